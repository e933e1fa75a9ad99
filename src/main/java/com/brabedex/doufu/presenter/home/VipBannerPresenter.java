/*
 * Loads VIP banner entries from a fixed cache file or from the network and passes them to an
 * OnHomeBannerView on the main thread of the Activity the context must be. The network path writes
 * the whole response to that file before delivering it, and the cache path reads back its "data"
 * array. Each network load therefore refreshes what the next cache load returns. The isCache flag
 * tells the view which source a list came from.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.base.BaseResponseBean;
import com.brabedex.doufu.listener.CommmonImp;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.GsonUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class VipBannerPresenter {
    private Context mContext;
    private OnHomeBannerView onHomeBannerView;

    /**
     * mContext is cast to Activity on every load, so it must be one.
     */
    public VipBannerPresenter(Context mContext, OnHomeBannerView onHomeBannerView) {
        this.mContext = mContext;
        this.onHomeBannerView = onHomeBannerView;
    }

    /**
     * Reads the saved response and turns its "data" array into banner beans; a JSONException
     * leaves the list null, and the view is then not called.
     */
    public void loadVipBannerCache(){
        Observable.create(new Observable.OnSubscribe<List<DFHomeBannerBean>>() {
            @Override
            public void call(Subscriber<? super List<DFHomeBannerBean>> subscriber) {
                List<DFHomeBannerBean> cachemModels = null;
                try {
                    cachemModels = GsonUtil.jsonToList(CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_novel_vip_banner)).getJSONArray("data").toString(), DFHomeBannerBean[].class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(cachemModels);
            }
        }).compose(RxJavaHelper.<List<DFHomeBannerBean>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<DFHomeBannerBean>>() {
                    @Override
                    public void onNext(List<DFHomeBannerBean> list) {
                        super.onNext(list);
                        if (onHomeBannerView != null && list != null){
                            onHomeBannerView.onBannerNext(list, true);
                        }
                    }
                });
    }

    public void getHomeNovelBanner(boolean useCache){
        ApiClient.getInstance().setUseCache(useCache).getService().getVipBanner()
                .map(new Func1<BaseResponseBean<List<DFHomeBannerBean>>, BaseResponseBean<List<DFHomeBannerBean>>>() {
                    @Override
                    public BaseResponseBean<List<DFHomeBannerBean>> call(BaseResponseBean<List<DFHomeBannerBean>> listBaseResponseBean) {
                        // The entire response is saved, so loadVipBannerCache finds the list under
                        // "data".
                        CacheUtil.saveJsonDataToCache(new Gson().toJson(listBaseResponseBean),new File(CommmonImp.Home_novel_vip_banner));
                        return listBaseResponseBean;
                    }
                })
                .compose(RxJavaHelper.<BaseResponseBean<List<DFHomeBannerBean>>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<BaseResponseBean<List<DFHomeBannerBean>>>() {
                    @Override
                    public void onNext(BaseResponseBean<List<DFHomeBannerBean>> bean) {
                        super.onNext(bean);
                        if (onHomeBannerView != null && bean != null) {
                            // bean.getData() is passed on as is, even if it is null, with isCache
                            // false.
                            onHomeBannerView.onBannerNext(bean.getData(), false);
                        }
                    }
                });
    }

    /**
     * isCache is true only for banners read from the cache file.
     */
    public interface OnHomeBannerView{
        void onBannerNext(List<DFHomeBannerBean> banners, boolean isCache);
    }
}
