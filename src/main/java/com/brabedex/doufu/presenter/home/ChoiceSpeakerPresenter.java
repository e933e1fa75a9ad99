/*
 * Loads the list of market notices from a JSON cache file or from the network and reports it to
 * the view with a fromCache flag. Unlike the other home presenters, the network path caches only
 * the response's data object, and the cache path reads its "list" array. Lists are parsed with
 * fastjson on both paths, so the view gets MarketNovelNoticeBean objects built the same way. The
 * stored context is cast to Activity for the main-thread step, so it must be an Activity.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.brabedex.doufu.bean.MarketNovelNoticeBean;
import com.brabedex.doufu.bean.base.BaseResponseListBean;
import com.brabedex.doufu.listener.CommmonImp;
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

public class ChoiceSpeakerPresenter {
    private Context mContext;
    private OnHomeSpeakerView onHomeSpeakerView;

    public interface OnHomeSpeakerView {
        /**
         * fromCache is true from loadSpeakerCache and false from getHomeNovelSpeaker.
         */
        void onSpeakerNext(List<MarketNovelNoticeBean> speakerBeans, boolean fromCache);
    }

    public ChoiceSpeakerPresenter(Context context, OnHomeSpeakerView onHomeSpeakerView) {
        this.onHomeSpeakerView = onHomeSpeakerView;
        this.mContext = context;
    }

    public void loadSpeakerCache() {
        Observable.create(new Observable.OnSubscribe<List<MarketNovelNoticeBean>>() {
            @Override
            public void call(Subscriber<? super List<MarketNovelNoticeBean>> subscriber) {
                List<MarketNovelNoticeBean> list = null;
                try {
                    // The file holds the data object saved by getHomeNovelSpeaker, whose "list"
                    // key holds the notices. Only org.json's JSONException, thrown by getJSONArray
                    // when "list" is missing, is caught, and that case emits null.
                    list = JSONArray.parseArray(CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_novel_choice_market))
                            .getJSONArray("list").toString(), MarketNovelNoticeBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(list);
            }
        }).compose(RxJavaHelper.<List<MarketNovelNoticeBean>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<MarketNovelNoticeBean>>() {
                    @Override
                    public void onNext(List<MarketNovelNoticeBean> marketNovelNoticeBeans) {
                        super.onNext(marketNovelNoticeBeans);
                        // Null from a failed cache read is dropped here.
                        if (onHomeSpeakerView != null && marketNovelNoticeBeans != null) {
                            onHomeSpeakerView.onSpeakerNext(marketNovelNoticeBeans, true);
                        }
                    }
                });
    }

    public void getHomeNovelSpeaker(boolean isUseCache) {
        ApiClient.getInstance().setUseCache(isUseCache).getService().getNovelSpeaker("")
                .map(new Func1<BaseResponseListBean<MarketNovelNoticeBean>, List<MarketNovelNoticeBean>>() {
                    @Override
                    public List<MarketNovelNoticeBean> call(BaseResponseListBean<MarketNovelNoticeBean> dfMarketNovelNoticeBeanBaseResponseListBean) {
                        // Only getData() is written, not the envelope, so the file's top level has
                        // the "list" key that loadSpeakerCache reads. The write happens before the
                        // list is converted.
                        CacheUtil.saveJsonDataToCache(new Gson().toJson(dfMarketNovelNoticeBeanBaseResponseListBean.getData()),
                                new File(CommmonImp.Home_novel_choice_market));
                        // getList() is cast without a check; the next two lines serialize whatever
                        // objects it holds with Gson and parse that JSON with fastjson, so each
                        // element comes back as a MarketNovelNoticeBean.
                        List<MarketNovelNoticeBean> listData = (List<MarketNovelNoticeBean>) dfMarketNovelNoticeBeanBaseResponseListBean.getData().getList();
                        JsonArray jsonArray = new Gson().toJsonTree(listData).getAsJsonArray();
                        return JSONArray.parseArray(jsonArray.toString(), MarketNovelNoticeBean.class);
                    }
                }).compose(RxJavaHelper.<List<MarketNovelNoticeBean>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<MarketNovelNoticeBean>>() {
                    @Override
                    public void onNext(List<MarketNovelNoticeBean> marketNovelNoticeBeans) {
                        super.onNext(marketNovelNoticeBeans);
                        // Unlike the cache path, the list is not null-checked before it goes to
                        // the view.
                        if (onHomeSpeakerView != null) {
                            onHomeSpeakerView.onSpeakerNext(marketNovelNoticeBeans, false);
                        }
                    }
                });
    }
}
