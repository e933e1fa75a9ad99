/*
 * Loads the top banner list for one page type, from either a JSON cache file or the network.
 * pageType is fixed in the constructor and picks both the request path (getUrl) and the cache file
 * (getCachePath), so each page type reads and writes its own file. The network path saves the
 * whole response envelope before delivery, and the cache path reads its "data" array back. The
 * context is cast to Activity for the main-thread step.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.base.BaseResponseBean;
import com.brabedex.doufu.constant.HomePageType;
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

public class HomeBannerPresenter {
    private Context mContext;
    private OnHomeBannerView onHomeBannerView;
    /**
     * Compared with equals against HomePageType constants only, so null or an unknown value takes
     * the default in both getUrl and getCachePath.
     */
    private String pageType;

    public interface OnHomeBannerView {
        void onBannerNext(List<DFHomeBannerBean> dfHomeBannerBeans, boolean fromCache);
    }

    public HomeBannerPresenter(Context context, String pageType, OnHomeBannerView onHomeBannerView) {
        this.onHomeBannerView = onHomeBannerView;
        this.mContext = context;
        this.pageType = pageType;
    }

    private String getUrl() {
        String url = "/index.php/banner/get?place=home.novel&sexType=3";
        if (HomePageType.RAINBOW_FINISHED.equals(pageType)) {
            url = "/banner/get?place=finished.block&sexType=1";  //已完结
        } else if (HomePageType.COPYRIGHT.equals(pageType)) {
            url = "/banner/get?place=copyright.block";    //版权
        } else if (HomePageType.RAINBOW.equals(pageType)) {
            url = "/index.php/banner/get?place=home.novel&sexType=1";
        }
        return url;
    }

    /**
     * The first assignment is always replaced, because the final else sets the same default. Both
     * load methods call this, so for one instance they use the same file.
     */
    private String getCachePath() {
        String cachePath = CommmonImp.Home_novel_UN_banner;
        if (HomePageType.RAINBOW_FINISHED.equals(pageType)) {
            cachePath = CommmonImp.Home_novel_banner_finished;    //已完结
        } else if (HomePageType.COPYRIGHT.equals(pageType)) {
            cachePath = CommmonImp.Home_novel_banner_copyright;    //版权
        } else if (HomePageType.RAINBOW.equals(pageType)) {
            cachePath = CommmonImp.Home_novel_banner;
        } else {
            cachePath = CommmonImp.Home_novel_UN_banner;
        }
        return cachePath;
    }

    public void loadBannerCache() {
        Observable.create(new Observable.OnSubscribe<List<DFHomeBannerBean>>() {
            @Override
            public void call(Subscriber<? super List<DFHomeBannerBean>> subscriber) {
                List<DFHomeBannerBean> dfHomeBannerBeans = null;
                try {
                    // A missing "data" array is caught as JSONException and null is emitted, which
                    // onNext drops.
                    dfHomeBannerBeans = GsonUtil.jsonToList(CacheUtil.readJsonDataFromCache(new File(getCachePath())).getJSONArray("data").toString(), DFHomeBannerBean[].class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(dfHomeBannerBeans);
            }
        }).compose(RxJavaHelper.<List<DFHomeBannerBean>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<DFHomeBannerBean>>() {
                    @Override
                    public void onNext(List<DFHomeBannerBean> dfHomeBannerBeans) {
                        super.onNext(dfHomeBannerBeans);
                        if (onHomeBannerView != null && dfHomeBannerBeans != null) {
                            onHomeBannerView.onBannerNext(dfHomeBannerBeans, true);
                        }
                    }
                });
    }


    /**
     * 首页顶部banner
     *
     * @param sexType
     */
    public void getHomeNovelBanner(String sexType, boolean isUseCache) {
        // The sexType argument goes to the client through setSexType and is separate from any
        // sexType already written into the query by getUrl.
        ApiClient.getInstance().setUseCache(isUseCache).setSexType(sexType).getService().getNovelBanner(getUrl())
                .map(new Func1<BaseResponseBean<List<DFHomeBannerBean>>, BaseResponseBean<List<DFHomeBannerBean>>>() {
                    @Override
                    public BaseResponseBean<List<DFHomeBannerBean>> call(BaseResponseBean<List<DFHomeBannerBean>> dfHomeBannerBeanBaseResponseBean) {
                        // The whole envelope is written to the page type's file, which matches the
                        // "data" lookup in loadBannerCache.
                        CacheUtil.saveJsonDataToCache(new Gson().toJson(dfHomeBannerBeanBaseResponseBean),
                                new File(getCachePath()));
                        return dfHomeBannerBeanBaseResponseBean;
                    }
                })
                .compose(RxJavaHelper.<BaseResponseBean<List<DFHomeBannerBean>>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<BaseResponseBean<List<DFHomeBannerBean>>>() {
                    @Override
                    public void onNext(BaseResponseBean<List<DFHomeBannerBean>> listBaseResponseBean) {
                        super.onNext(listBaseResponseBean);
                        // Only the envelope is null-checked, so a null getData() still reaches the
                        // view with fromCache false.
                        if (onHomeBannerView != null && listBaseResponseBean != null) {
                            onHomeBannerView.onBannerNext(listBaseResponseBean.getData(), false);
                        }
                    }

                });
    }


}
