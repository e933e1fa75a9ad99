/*
 * Loads the recommended topic blocks of the home page from the network or from a cache file and
 * flattens them into one mixed list for an OnHomeTopicView. The page type given to the constructor
 * picks the request path and the cache file. Every load path ends in formatData: it puts banner
 * entries (models 8 and 1) at the head of the list, then changeData appends the remaining blocks,
 * either as a whole block or as single book entries that carry title, "more" link, tag and divider
 * flags. Network results are saved as the full response before formatting, so the cache path can
 * parse the same shape back into ResponseCpIndexDataBean. Network failures reach the view through
 * onTopicError.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean;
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

import rx.Observable;

public class HomeTopicPresenter {
    private OnHomeTopicView onHomeTopicView;
    private Context mContext;
    private String pageType;

    /**
     * mContext must be an Activity, since each load casts it for the main-thread transformer.
     */
    public HomeTopicPresenter(Context mContext, String pageType, OnHomeTopicView onHomeTopicView) {
        this.onHomeTopicView = onHomeTopicView;
        this.mContext = mContext;
        this.pageType = pageType;
    }

    private String getUrl(){
        if (HomePageType.RAINBOW_FINISHED.equals(pageType)) {
            return "/index.php/new_home/new_home/recommend?sexType=1&type=finished";
        } else if (HomePageType.COPYRIGHT.equals(pageType)){
            return "/new_home/new_home/recommend/?type=copyright";
        } else if (HomePageType.RAINBOW.equals(pageType)){
            return "/index.php/new_home/new_home/recommend?sexType=1";
        } else {
            return "/index.php/new_home/new_home/recommend?sexType=3";
        }
    }

    /**
     * The branches run in the same order as getUrl, so each page type has one file that
     * getHomeNovelTopic writes and loadTopicCache reads.
     */
    private String getCachePath(){
        if (HomePageType.RAINBOW_FINISHED.equals(pageType)) {
            return CommmonImp.Home_novel_list1_finished;
        } else if (HomePageType.COPYRIGHT.equals(pageType)){
            return CommmonImp.Home_novel_copyright;
        } else if (HomePageType.RAINBOW.equals(pageType)){
            return CommmonImp.Home_novel_list1;
        } else {
            return CommmonImp.Home_novel_un_list1;
        }
    }

    /**
     * The cached text is parsed with the same bean type the network returns and passed through
     * formatData, so the view gets the same list layout as for a network load, only flagged with
     * isCache true.
     */
    public void loadTopicCache(String sexType){
        Observable.<List<Object>>create(subscriber -> {
            String dataJson = CacheUtil.readJsonDataFromCache(new File(getCachePath())).toString();
            //解析JSON数据
            ResponseCpIndexDataBean data = GsonUtil.parseJsonWithGson(dataJson, ResponseCpIndexDataBean.class);
            // formatData reads data.getData().getList() without a null check, so the cache must
            // hold a response that has a list.
            List<Object> cacheData = formatData(data);
            subscriber.onNext(cacheData);
        }).compose(RxJavaHelper.<List<Object>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<Object>>() {
                    @Override
                    public void onNext(List<Object> objects) {
                        super.onNext(objects);
                        if (onHomeTopicView != null){
                            onHomeTopicView.onTopicNext(objects,true);
                        }
                    }
                });
    }

    /**
     * The map step runs the save and the formatting on each response, so the subscriber receives
     * the already flattened list, with isCache false.
     */
    public void getHomeNovelTopic(boolean useCache, String sexType){
        ApiClient.getInstance().setUseCache(useCache).setSexType(sexType).getService().getNovelTopic(getUrl())
                .map(data ->{
                    //返回的数据保存到文件
                    CacheUtil.saveJsonDataToCache(new Gson().toJson(data), new File(getCachePath()));
                    //格式化数据
                    return formatData(data);
                }).compose(RxJavaHelper.<List<Object>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<Object>>() {
                    @Override
                    public void onNext(List<Object> topicBeans) {
                        super.onNext(topicBeans);
                        if (onHomeTopicView != null){
                            onHomeTopicView.onTopicNext(topicBeans,false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseSubscriber handles the error first, then the view is told to show
                        // its error state.
                        super.onError(e);
                        if (onHomeTopicView != null){
                            onHomeTopicView.onTopicError();
                        }
                    }
                });
    }

    /**
     * Same flow as getHomeNovelTopic, but with a fixed endpoint and no sex type set, and the
     * response is written to its own cache file rather than the page type's file.
     */
    public void getHomeGAYNovelTopic(boolean useCache) {
        ApiClient.getInstance().setUseCache(useCache).getService().getCpIndexData()
                .map(data ->{
                    //返回的数据保存到文件
                    CacheUtil.saveJsonDataToCache(new Gson().toJson(data),new File(CommmonImp.Home_novel_gay_list1));
                    //格式化数据
                    return formatData(data);
                }).compose(RxJavaHelper.<List<Object>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<Object>>() {
                    @Override
                    public void onNext(List<Object> topicBeans) {
                        super.onNext(topicBeans);
                        if (onHomeTopicView != null){
                            onHomeTopicView.onTopicNext(topicBeans,false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (onHomeTopicView != null){
                            onHomeTopicView.onTopicError();
                        }
                    }
                });
    }

    /**
     * 格式化数据（分开轮播）
     *
     * @param data
     */
    private List<Object> formatData(ResponseCpIndexDataBean data) {
        // This list is the result: banner entries first, then whatever changeData appends to it in
        // place.
        List<Object> bannerDataList = new ArrayList<Object>();
        List<ResponseCpIndexDataBean.DataBean.ListBean> dataList = new ArrayList<ResponseCpIndexDataBean.DataBean.ListBean>();
        // The response must contain data and a list; a null at either level throws
        // NullPointerException here.
        List<ResponseCpIndexDataBean.DataBean.ListBean> dataAd = data.getData().getList();
        // Models 8 and 1 stay as raw ListBean objects in the result, and every other model is
        // collected for conversion; for example, models [1, 5, 8, 10] give a result starting [1,
        // 8], with [5, 10] left for changeData.
        for (int i = 0; i < dataAd.size(); i++) {
            ResponseCpIndexDataBean.DataBean.ListBean dataBean = dataAd.get(i);
            // 轮播广告条（广告商）
            if (dataBean.getModel() == 8) {
                bannerDataList.add(dataBean);
            } else if (dataBean.getModel() == 1) {
                // 轮播广告条（广告商）
                bannerDataList.add(dataBean);
            } else {
                dataList.add(dataBean);
            }
        }

        // 解析非banner数据
        // 交由 changeData 处理
        List<DFHomeNovelContentBeans> dataArray = JSONArray.parseArray(new Gson().toJson(dataList),DFHomeNovelContentBeans.class);
        // changeData appends to bannerDataList itself, so the list returned below already holds
        // the converted blocks after the banners.
        changeData(dataArray, bannerDataList);

        return bannerDataList;
    }

    /**
     * 处理数据
     */
    private synchronized void changeData(List<DFHomeNovelContentBeans> homeNovelContentBeans, List<Object> imageArray) {
        // Any exception inside is printed and swallowed, so imageArray keeps whatever had been
        // appended before the failure.
        try {
            if (homeNovelContentBeans != null) {
                if (homeNovelContentBeans.size() > 0) {
                    for (int t = 0; t < homeNovelContentBeans.size(); t++) {
                        // A block with a null or empty list is skipped, even when its model is one
                        // that would be added as a whole block; models 10 to 13, 15 to 19 and 21
                        // to 25 are added as one entry each, and all other models are expanded
                        // below.
                        if (homeNovelContentBeans.get(t).getList() == null
                                || homeNovelContentBeans.get(t).getList()
                                .size() <= 0) {
                            continue;
                        } else if ((homeNovelContentBeans.get(t).getModel() == 10 || homeNovelContentBeans
                                .get(t).getModel() == 12 || homeNovelContentBeans.get(t).getModel() == 11
                                || homeNovelContentBeans.get(t).getModel() == 13 || homeNovelContentBeans.get(t).getModel() == 15
                                || homeNovelContentBeans.get(t).getModel() == 16 || homeNovelContentBeans.get(t).getModel() == 17
                                || homeNovelContentBeans.get(t).getModel() == 18 || homeNovelContentBeans.get(t).getModel() == 21
                                || homeNovelContentBeans.get(t).getModel() == 19 || homeNovelContentBeans.get(t).getModel() == 22
                                || homeNovelContentBeans.get(t).getModel() == 24 || homeNovelContentBeans.get(t).getModel() == 25
                                || homeNovelContentBeans.get(t).getModel() == 23)) {
                            // 这些模型整块加入

                            imageArray.add(homeNovelContentBeans.get(t));

                        } else {
                            // The block's tag flag is copied to each of its books.
                            boolean isShowTag = homeNovelContentBeans.get(t).isTag();
                            for (int j = 0; j < homeNovelContentBeans.get(t).getList().size(); j++) {
                                DFHomeNovelBeans dfHomeNovelBeans = homeNovelContentBeans.get(t).getList().get(j);
                                // Only the first book carries the block title and, when more_url
                                // is non-empty, the "more" link; every later book has both flags
                                // cleared. A block with three books yields three entries: the
                                // first with hasTitleA true, the last with isShowLine false.
                                if (j == 0) {
                                    dfHomeNovelBeans.hasTitleA = true;
                                    dfHomeNovelBeans.upTitleNameA = homeNovelContentBeans.get(t).getTitle();
                                    if (homeNovelContentBeans.get(t).getMore_url() != null
                                            && homeNovelContentBeans.get(t).getMore_url().length() > 0) {
                                        dfHomeNovelBeans.isMoreUrlA = true;
                                        dfHomeNovelBeans.moreUrlAddress = homeNovelContentBeans.get(t).getMore_url();
                                    } else {
                                        dfHomeNovelBeans.isMoreUrlA = false;
                                    }
                                } else {
                                    dfHomeNovelBeans.hasTitleA = false;
                                    dfHomeNovelBeans.isMoreUrlA = false;
                                }
                                dfHomeNovelBeans.isShowTag = isShowTag;
                                // isShowLine is only ever set to false, on the last book; the
                                // other books keep the value the bean already had.
                                if (j == homeNovelContentBeans.get(t).getList().size() - 1) {
                                    dfHomeNovelBeans.isShowLine = false;
                                }
                                imageArray.add(dfHomeNovelBeans);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onTopicError is called only from the two network loads.
     */
    public interface OnHomeTopicView{
        void onTopicNext(List<Object> cpIndexDatas, boolean isCache);
        void onTopicError();
    }
}
