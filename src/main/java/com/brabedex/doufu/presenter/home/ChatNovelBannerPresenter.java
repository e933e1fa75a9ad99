/*
 * Loads the chat-novel banner list either from a local JSON cache file or from the API, and
 * delivers it on the main thread through OnHomeBannerView.onBannerNext. The network path writes
 * each whole response bean as JSON into the CommmonImp.Home_novel_chat_banner file. The cache path
 * reads that same file back and takes its "data" array, so both paths depend on the serialized
 * response keeping that field name. The Context is cast to Activity for observeOnMainThread, so it
 * must be an Activity.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ChatNovelBannerPresenter{

    public interface OnHomeBannerView {
        /**
         * isCached is true when the list comes from the cache file and false when it comes from
         * the network.
         */
        void onBannerNext(List<DFHomeBannerBean> homeBannerList, boolean isCached);
    }

    private OnHomeBannerView onHomeBannerView;
    private Context mContext;

    public ChatNovelBannerPresenter(Context context, OnHomeBannerView onHomeBannerView) {
        this.onHomeBannerView = onHomeBannerView;
        mContext = context;
    }

    /**
     * Emits exactly one value. If the "data" array is missing, the JSONException is caught and a
     * null list is emitted, which onNext below then drops.
     */
    public void loadCNBannerCache() {
        Observable.create(new Observable.OnSubscribe<List<DFHomeBannerBean>>() {
            @Override
            public void call(Subscriber<? super List<DFHomeBannerBean>> subscriber) {
                JSONObject jsonObject = CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_novel_chat_banner));
                List<DFHomeBannerBean> cacheBannerBeanList = null;
                try {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    // Gson parses into an array type, which GsonUtil turns into the list.
                    cacheBannerBeanList = GsonUtil.jsonToList(dataArray.toString(), DFHomeBannerBean[].class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(cacheBannerBeanList);
            }
        }).compose(RxJavaHelper.<List<DFHomeBannerBean>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<DFHomeBannerBean>>() {
                    @Override
                    public void onNext(List<DFHomeBannerBean> homeBannerList) {
                        super.onNext(homeBannerList);
                        // Skips the null list produced when the cache could not be parsed.
                        if (onHomeBannerView != null && homeBannerList != null) {
                            onHomeBannerView.onBannerNext(homeBannerList, true);
                        }
                    }
                });
    }

    /**
     * isNeedCache is passed to ApiClient.setUseCache before the service call is made. The map step
     * saves the full response to the cache file before compose moves delivery to the main thread.
     */
    public void getHomeNovelBanner(boolean isNeedCache) {

        ApiClient.getInstance().setUseCache(isNeedCache).getService().getChatNovelBanner().map(new Func1<BaseResponseBean<List<DFHomeBannerBean>>, BaseResponseBean<List<DFHomeBannerBean>>>() {
            @Override
            public BaseResponseBean<List<DFHomeBannerBean>> call(BaseResponseBean<List<DFHomeBannerBean>> responseBean) {
                // Saves the whole response wrapper, not just the list, which is why
                // loadCNBannerCache looks up a "data" key.
                CacheUtil.saveJsonDataToCache(new Gson().toJson(responseBean), new File(CommmonImp.Home_novel_chat_banner));
                return responseBean;
            }
        }).compose(RxJavaHelper.<BaseResponseBean<List<DFHomeBannerBean>>>observeOnMainThread((Activity) mContext)).subscribe(new BaseSubscriber<BaseResponseBean<List<DFHomeBannerBean>>>() {
            @Override
            public void onNext(BaseResponseBean<List<DFHomeBannerBean>> listBaseResponseBean) {
                super.onNext(listBaseResponseBean);
                if (onHomeBannerView != null && listBaseResponseBean != null) {
                    // Only the data list is passed on, flagged as not cached.
                    onHomeBannerView.onBannerNext(listBaseResponseBean.getData(),false);
                }
            }


        });
    }

}
