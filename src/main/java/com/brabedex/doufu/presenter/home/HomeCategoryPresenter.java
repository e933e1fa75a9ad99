/*
 * Loads the home page's category entries for one page type, either from a JSON file on disk or
 * from the network, and passes them to an OnHomeCategoryView. The page type given to the
 * constructor picks both the request path (getUrl) and the cache file (getCachePath), so a network
 * load and a later cache load on the same instance use the same file. Each network response is
 * written to that file before it is delivered, and both routes deliver on the main thread of the
 * Activity the context must be. A flag in the callback tells the view whether the list came from
 * the file or from the network, and a separate method loads a fixed category set through another
 * endpoint with its own cache file.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.brabedex.doufu.bean.DFHomeCategoryBean;
import com.brabedex.doufu.bean.base.BaseResponseBean;
import com.brabedex.doufu.constant.HomePageType;
import com.brabedex.doufu.listener.CommmonImp;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class HomeCategoryPresenter {
    private OnHomeCategoryView onHomeCategoryView;
    private Context mContext;
    /**
     * Compared against the HomePageType constants; any other value, null included, falls to the
     * last branch of getUrl and getCachePath.
     */
    private String pageType;

    /**
     * mContext must be an Activity, because every load casts it to Activity for the main-thread
     * transformer, and any other Context type throws ClassCastException as soon as a load starts.
     */
    public HomeCategoryPresenter(Context mContext, String pageType, OnHomeCategoryView onHomeCategoryView) {
        this.onHomeCategoryView = onHomeCategoryView;
        this.mContext = mContext;
        this.pageType = pageType;
    }

    private String getUrl(){
        if (HomePageType.RAINBOW_FINISHED.equals(pageType)) {
            return "/new_home/new_home/entrance?sexType=1&type=finished";
        } else if (HomePageType.COPYRIGHT.equals(pageType)){
            // 版权页没有分类入口
            return "";
        } else if (HomePageType.RAINBOW.equals(pageType)){
            return "/index.php/new_home/new_home/entrance?sexType=1";
        } else {
            return "/index.php/new_home/new_home/entrance?sexType=3";
        }
    }

    private String getCachePath(){
        if (HomePageType.RAINBOW_FINISHED.equals(pageType)) {
            return CommmonImp.Home_novel_category_finished;
        } else if (HomePageType.COPYRIGHT.equals(pageType)){
            return CommmonImp.Home_novel_category_copyright;
        } else if (HomePageType.RAINBOW.equals(pageType)){
            return CommmonImp.Home_novel_category;
        } else {
            return CommmonImp.Home_novel_UN_category;
        }
    }

    /**
     * Reads the cached response for this page type and turns its "data" array into beans; a
     * JSONException leaves the list null, and onNext drops a null list so the view then gets no
     * callback.
     */
    public void loadCategoryCache(String sexType){
        Observable.create(new Observable.OnSubscribe<List<DFHomeCategoryBean>>() {
            @Override
            public void call(Subscriber<? super List<DFHomeCategoryBean>> subscriber) {
                List<DFHomeCategoryBean> cachemModels = null;
                try {
                    // The file holds the whole serialized response written by
                    // getHomeNovelCategory, which is why the list sits under the "data" key.
                    cachemModels = GsonUtil.jsonToList(CacheUtil.readJsonDataFromCache(new File(getCachePath())).getJSONArray("data").toString(), DFHomeCategoryBean[].class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A single value, which may be null, is emitted.
                subscriber.onNext(cachemModels);
            }
        }).compose(RxJavaHelper.<List<DFHomeCategoryBean>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<DFHomeCategoryBean>>() {
                    @Override
                    public void onNext(List<DFHomeCategoryBean> list) {
                        super.onNext(list);
                        // true marks the list as coming from the cache file.
                        if (list != null && onHomeCategoryView != null){
                            onHomeCategoryView.onCategoryNext(list,true);
                        }
                    }
                });
    }

    public void getHomeNovelCategory(boolean useCache, String sexType){
        if (getUrl().isEmpty()){
            if (onHomeCategoryView != null){
                onHomeCategoryView.onCategoryNext(new ArrayList<>(), false);
            }
            return;
        }
        // The cache flag and sex type are set on ApiClient.getInstance() before getService is
        // called.
        ApiClient.getInstance().setUseCache(useCache).setSexType(sexType).getService().getNovelCategory(getUrl())
                .map(new Func1<BaseResponseBean<List<DFHomeCategoryBean>>, BaseResponseBean<List<DFHomeCategoryBean>>>() {
                    @Override
                    public BaseResponseBean<List<DFHomeCategoryBean>> call(BaseResponseBean<List<DFHomeCategoryBean>> homeCategoryBeanBaseResponseBean) {
                        // The full response, not only its list, is serialized with Gson and
                        // written to the cache file before delivery, so loadCategoryCache can
                        // later read it back from "data".
                        CacheUtil.saveJsonDataToCache(new Gson().toJson(homeCategoryBeanBaseResponseBean),new File(getCachePath()));
                        return homeCategoryBeanBaseResponseBean;
                    }
                })
                .compose(RxJavaHelper.<BaseResponseBean<List<DFHomeCategoryBean>>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<BaseResponseBean<List<DFHomeCategoryBean>>>() {
                    @Override
                    public void onNext(BaseResponseBean<List<DFHomeCategoryBean>> bean) {
                        super.onNext(bean);
                        // bean.getData() is passed on as is, even if it is null.
                        if (onHomeCategoryView != null && bean != null) {
                            onHomeCategoryView.onCategoryNext(bean.getData(), false);
                        }
                    }
                });
    }

    /**
     * Same flow as getHomeNovelCategory, but with a fixed sex type "0", a separate endpoint and
     * its own cache file, and without the empty-path check.
     */
    public void getHomeNovelGAYCategory(boolean useCache){
        ApiClient.getInstance().setUseCache(useCache).setSexType("0").getService().getNovelCpCategory("0")
                .map(new Func1<BaseResponseBean<List<DFHomeCategoryBean>>, BaseResponseBean<List<DFHomeCategoryBean>>>() {
                    @Override
                    public BaseResponseBean<List<DFHomeCategoryBean>> call(BaseResponseBean<List<DFHomeCategoryBean>> homeCategoryBeanBaseResponseBean) {
                        CacheUtil.saveJsonDataToCache(new Gson().toJson(homeCategoryBeanBaseResponseBean),new File(CommmonImp.Home_novel_gay_category));
                        return homeCategoryBeanBaseResponseBean;
                    }
                })
                .compose(RxJavaHelper.<BaseResponseBean<List<DFHomeCategoryBean>>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<BaseResponseBean<List<DFHomeCategoryBean>>>() {
                    @Override
                    public void onNext(BaseResponseBean<List<DFHomeCategoryBean>> bean) {
                        super.onNext(bean);
                        if (onHomeCategoryView != null && bean != null) {
                            onHomeCategoryView.onCategoryNext(bean.getData(), false);
                        }
                    }
                });
    }

    /**
     * isCache is true only for lists read back from a cache file.
     */
    public interface OnHomeCategoryView {
        void onCategoryNext(List<DFHomeCategoryBean> categoryBeans, boolean isCache);
    }
}
