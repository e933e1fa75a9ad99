/*
 * Loads the home category entries either from a JSON cache file or from the network, and hands
 * each result to the view callback. The network path writes the whole response envelope to that
 * same file with Gson before delivery, and the cache path reads the "data" array back out of it,
 * so the two methods share one file format. Both paths pass through
 * RxJavaHelper.observeOnMainThread with the stored context cast to Activity, so that context must
 * be an Activity or the cast throws.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.brabedex.doufu.bean.DFHomeCategoryBean;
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

public class ChoiceCategoryPresenter {
    /**
     * Cast to Activity in both load methods, so it must hold an Activity instance.
     */
    private Context mContext;
    private OnHomeCategoryView onHomeCategoryView;

    public interface OnHomeCategoryView {
        /**
         * fromCache is true when the list came from loadCategoryCache and false when it came from
         * getHomeNovelCategory.
         */
        void onCategoryNext(List<DFHomeCategoryBean> dfHomeCategoryBeans, boolean fromCache);
    }

    public ChoiceCategoryPresenter(Context context, OnHomeCategoryView onHomeCategoryView) {
        this.onHomeCategoryView = onHomeCategoryView;
        this.mContext = context;
    }

    /**
     * 金刚区数据-缓存
     */
    public void loadCategoryCache() {
        // The cache file holds a serialized BaseResponseBean, so the list sits under its "data"
        // key. If that key is missing or not an array, the JSONException is caught and null is
        // emitted instead of a list.
        Observable.create(new Observable.OnSubscribe<List<DFHomeCategoryBean>>() {
            @Override
            public void call(Subscriber<? super List<DFHomeCategoryBean>> subscriber) {
                List<DFHomeCategoryBean> dfHomeNovelBeans = null;
                try {
                    dfHomeNovelBeans = GsonUtil.jsonToList(CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_novel_gay_category))
                            .getJSONArray("data").toString(), DFHomeCategoryBean[].class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(dfHomeNovelBeans);
            }
        }).compose(RxJavaHelper.<List<DFHomeCategoryBean>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<DFHomeCategoryBean>>() {
                    @Override
                    public void onNext(List<DFHomeCategoryBean> dfHomeNovelBeans) {
                        super.onNext(dfHomeNovelBeans);
                        // A null list from a failed cache parse stops here, so the view is only
                        // called with a parsed list.
                        if (dfHomeNovelBeans != null && onHomeCategoryView != null) {
                            onHomeCategoryView.onCategoryNext(dfHomeNovelBeans,true);
                        }

                    }
                });
    }


    /**
     * 金刚区数据
     */
    public void getHomeNovelCategory(boolean isUseCache) {
        // setUseCache is applied to the instance returned by getInstance before getService is
        // taken, so the flag is in place for this request.
        ApiClient.getInstance().setUseCache(isUseCache).getService().getChoiceCategory()
                .map(new Func1<BaseResponseBean<List<DFHomeCategoryBean>>, BaseResponseBean<List<DFHomeCategoryBean>>>() {
                    @Override
                    public BaseResponseBean<List<DFHomeCategoryBean>> call(BaseResponseBean<List<DFHomeCategoryBean>> dfHomeBannerBeanBaseResponseBean) {
                        // The full envelope is saved, not just the list, inside map and so before
                        // the observeOnMainThread step; loadCategoryCache depends on this shape to
                        // find "data".
                        CacheUtil.saveJsonDataToCache(new Gson().toJson(dfHomeBannerBeanBaseResponseBean),
                                new File(CommmonImp.Home_novel_gay_category));
                        return dfHomeBannerBeanBaseResponseBean;
                    }
                })
                .compose(RxJavaHelper.<BaseResponseBean<List<DFHomeCategoryBean>>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<BaseResponseBean<List<DFHomeCategoryBean>>>() {
                    @Override
                    public void onNext(BaseResponseBean<List<DFHomeCategoryBean>> listBaseResponseBean) {
                        super.onNext(listBaseResponseBean);
                        // Only the envelope is null-checked, so a null getData() is still passed
                        // to the view.
                        if (onHomeCategoryView != null && listBaseResponseBean != null) {
                            onHomeCategoryView.onCategoryNext(listBaseResponseBean.getData(),false);
                        }
                    }

                });

    }



}
