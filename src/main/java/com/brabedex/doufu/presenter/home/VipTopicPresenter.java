/*
 * Turns the VIP topic JSON into a list of VipTopicBean objects and hands it to an OnHomeTopicView,
 * either from the cache file at CommmonImp.Home_vip_list or from the network. The network path
 * writes each raw response to that same file before parsing, so a later loadVipTopicCache replays
 * the last downloaded response. Both paths parse through formatData and report through
 * onTopicNext, passing whether the cache was meant to be used.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brabedex.doufu.bean.novel.VipAlbumBean;
import com.brabedex.doufu.bean.novel.VipMixWorksBean;
import com.brabedex.doufu.bean.novel.VipTopicBean;
import com.brabedex.doufu.listener.CommmonImp;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.util.CacheUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class VipTopicPresenter {

    private Context mContext;
    private OnHomeTopicView onHomeTopicView;

    public VipTopicPresenter(Context context, OnHomeTopicView onHomeTopicView) {
        mContext = context;
        this.onHomeTopicView = onHomeTopicView;
    }

    /**
     * Reads the cached file when subscribed, parses it and delivers the list on the main thread.
     * The cast means the context given to the constructor must be an Activity. Results from this
     * path are reported with isUseCache set to true.
     */
    public void loadVipTopicCache() {
        Observable.create(new Observable.OnSubscribe<List<VipTopicBean>>() {
            @Override
            public void call(Subscriber<? super List<VipTopicBean>> subscriber) {
                JSONObject jsonObject = CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_vip_list));
                subscriber.onNext(formatData(jsonObject.toString()));
            }
        }).compose(RxJavaHelper.observeOnMainThread((Activity) mContext)).subscribe(new BaseSubscriber<List<VipTopicBean>>() {
            @Override
            public void onNext(List<VipTopicBean> vipTopicBeans) {
                super.onNext(vipTopicBeans);
                if (onHomeTopicView != null) {
                    if (vipTopicBeans != null) {
                        onHomeTopicView.onTopicNext(vipTopicBeans, true);
                    }
                }
            }
        });
    }

    public void getVipTopic(final boolean isUseCache) {
        ApiClient.getInstance().setUseCache(isUseCache).getService().getVipTopic().enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                try {
                    // The raw body is saved before parsing, so a body that then fails in
                    // formatData has still been written to the cache. Any exception here, such as
                    // a missing body or bad JSON, becomes onTopicError.
                    String json = new String(response.body().bytes());
                    CacheUtil.saveJsonDataToCache(json, new File(CommmonImp.Home_vip_list));
                    onHomeTopicView.onTopicNext(formatData(json), isUseCache);
                } catch (Exception e) {
                    onHomeTopicView.onTopicError();
                }
            }

            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable throwable) {
                onHomeTopicView.onTopicError();
            }
        });
    }

    /**
     * Expects an object whose "data" member holds a "list" array. Each array element becomes one
     * bean, in the same order, and keys absent from an element leave that bean field at its
     * default.
     */
    private List<VipTopicBean> formatData(String json) {
        List<VipTopicBean> topicBeans = new ArrayList<>();
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
        com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
        //主题数据
        JSONArray topiclist = data.getJSONArray("list");
        for (int topic = 0; topic < topiclist.size(); topic++) {
            VipTopicBean topicBean = new VipTopicBean();
            com.alibaba.fastjson.JSONObject obj = topiclist.getJSONObject(topic);
            if (obj.containsKey("title"))
                topicBean.setTitle(obj.getString("title"));
            if (obj.containsKey("model"))
                topicBean.setModel(obj.getInteger("model"));
            if (obj.containsKey("more"))
                topicBean.setMore(obj.getInteger("more"));
            if (obj.containsKey("url"))
                topicBean.setUrl(obj.getString("url"));
            if (obj.containsKey("moreUrl"))
                topicBean.setMoreUrl(obj.getString("moreUrl"));
            if (obj.containsKey("weexUrl"))
                topicBean.setWeexUrl(obj.getString("weexUrl"));
            if (obj.containsKey("moreTitle"))
                topicBean.setMoreTitle(obj.getString("moreTitle"));
            // The same inner array is parsed twice, once as VipMixWorksBean and once as
            // VipAlbumBean. For an inner list of three items, both setSimpleList and setList
            // receive three entries built from the same objects.
            if (obj.containsKey("list")) {
                String listJson = obj.getString("list");
                List<VipMixWorksBean> vipMixWorks = JSON.parseArray(listJson, VipMixWorksBean.class);
                List<VipAlbumBean> vipAlbums = JSON.parseArray(listJson, VipAlbumBean.class);
                topicBean.setSimpleList(vipMixWorks);
                topicBean.setList(vipAlbums);
            }
            topicBeans.add(topicBean);
        }
        return topicBeans;
    }

    /**
     * Callbacks for the host view. onTopicNext gets the parsed topics and the cache flag of the
     * call that produced them. onTopicError reports a network or parse failure on the network
     * path.
     */
    public interface OnHomeTopicView {

        void onTopicNext(List<VipTopicBean> topicBeans, boolean isUseCache);

        void onTopicError();
    }

}
