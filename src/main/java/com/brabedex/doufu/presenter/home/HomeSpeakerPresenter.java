/*
 * Loads the home notice ("speaker") list for a sex type, either from a cache file chosen by that
 * sex type or from the network, and passes it to an OnHomeSpeakerView on the main thread of the
 * Activity the context must be. The network path saves the data part of the response to the same
 * file the cache path reads, so the two stay paired by sex type. Gson serializes the data, and
 * fastjson converts the JSON into MarketNovelNoticeBean lists.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.brabedex.doufu.bean.MarketNovelNoticeBean;
import com.brabedex.doufu.bean.base.BaseResponseListBean;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.util.CacheUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class HomeSpeakerPresenter {
    private OnHomeSpeakerView onHomeSpeakerView;
    private Context mContext;

    /**
     * mContext is cast to Activity on every load, so it must be one.
     */
    public HomeSpeakerPresenter(Context mContext, OnHomeSpeakerView onHomeSpeakerView) {
        this.onHomeSpeakerView = onHomeSpeakerView;
        this.mContext = mContext;
    }

    /**
     * The file holds the serialized getData() of an earlier response, and its "list" array is
     * converted to beans; a JSONException leaves the list null and the view is then not called.
     */
    public void loadSpeakerCache(String sexType){
        Observable.create(new Observable.OnSubscribe<List<MarketNovelNoticeBean>>() {
            @Override
            public void call(Subscriber<? super List<MarketNovelNoticeBean>> subscriber) {
                List<MarketNovelNoticeBean> cachemModels = null;
                try {
                    cachemModels = JSONArray.parseArray(CacheUtil.readJsonDataFromCache(new File(CacheUtil.getMarketCachePathBySexType(sexType))).getJSONArray("list").toString(), MarketNovelNoticeBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(cachemModels);
            }
        }).compose(RxJavaHelper.<List<MarketNovelNoticeBean>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<MarketNovelNoticeBean>>() {
                    @Override
                    public void onNext(List<MarketNovelNoticeBean> list) {
                        super.onNext(list);
                        if (onHomeSpeakerView != null && list != null){
                            onHomeSpeakerView.onSpeakerNext(list, true);
                        }
                    }
                });
    }

    /**
     * The sex type both configures ApiClient and is sent as the request argument, and it also
     * selects the cache file, so a later loadSpeakerCache with the same value reads this response.
     */
    public void getHomeNovelSpeaker(String sexType, boolean useCache){
        ApiClient.getInstance().setUseCache(useCache).setSexType(sexType).getService().getNovelSpeaker(sexType)
                .map(new Func1<BaseResponseListBean<MarketNovelNoticeBean>, List<MarketNovelNoticeBean>>() {
                    @Override
                    public List<MarketNovelNoticeBean> call(BaseResponseListBean<MarketNovelNoticeBean> doufuResponseBean) {
                        // Only the data part is saved, which is why loadSpeakerCache finds "list"
                        // at the top level of the file.
                        CacheUtil.saveJsonDataToCache(new Gson().toJson(doufuResponseBean.getData()),new File(CacheUtil.getMarketCachePathBySexType(sexType)));
                        // The list is turned into a JSON string with Gson and parsed again with
                        // fastjson, giving a new list of MarketNovelNoticeBean objects.
                        return JSONArray.parseArray(new Gson().toJsonTree(doufuResponseBean.getData().getList()).getAsJsonArray().toString(), MarketNovelNoticeBean.class);
                    }
                }).compose(RxJavaHelper.<List<MarketNovelNoticeBean>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<MarketNovelNoticeBean>>() {
                    @Override
                    public void onNext(List<MarketNovelNoticeBean> s) {
                        super.onNext(s);
                        if (onHomeSpeakerView != null){
                            // false marks the list as network data.
                            onHomeSpeakerView.onSpeakerNext(s, false);
                        }
                    }
                });
    }

    public interface OnHomeSpeakerView {
        void onSpeakerNext(List<MarketNovelNoticeBean> speakerBeans, boolean isCache);
    }
}
