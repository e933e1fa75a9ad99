/*
 * Turns a topic feed document, whose sections sit under data.list, into ChoiceTopicBean sections
 * for the home page, from either a cache file or the network. The network path takes the raw
 * response text through a Retrofit Callback, saves that text unchanged to the cache file, and then
 * parses it, so formatData sees the same shape on both paths. The volatile netShown flag links the
 * two paths: it is set on the main looper when a network result is delivered, and a cached list
 * that arrives after that is dropped. formatData decides from each section's "type" which list
 * field of the bean gets filled.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.choice.BannerModel;
import com.brabedex.doufu.bean.choice.BlockModel;
import com.brabedex.doufu.bean.choice.CategoryTitleModel;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.bean.choice.ComicModel;
import com.brabedex.doufu.bean.choice.NewUserGiftModel;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.bean.choice.TagModel;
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

public class ChoiceTopicPresenter {
    private Context mContext;
    private ChoiceTopicPresenter.OnHomeTopicView onHomeTopicView;
    /** 网络结果已交给页面：之后才读出的旧缓存不再盖过它 */
    private volatile boolean netShown;

    public interface OnHomeTopicView {
        /**
         * On the network path fromCache carries the isUseCache argument, not a fixed false.
         */
        void onTopicNext(List<ChoiceTopicBean> rankBeansNew, boolean fromCache);

        /**
         * Called directly from the Retrofit callbacks, without the Handler post that delivers a
         * successful result.
         */
        void onTopicError();
    }

    public ChoiceTopicPresenter(Context context, ChoiceTopicPresenter.OnHomeTopicView onHomeTopicView) {
        this.onHomeTopicView = onHomeTopicView;
        this.mContext = context;
    }


    public void loadTopicCache() {
        Observable.create(new Observable.OnSubscribe<List<ChoiceTopicBean>>() {
            @Override
            public void call(Subscriber<? super List<ChoiceTopicBean>> subscriber) {
                // The cached JSONObject is turned back into text so formatData can parse it with
                // fastjson, just as it does the network body.
                JSONObject list = CacheUtil.readJsonDataFromCache(
                        new File(CommmonImp.Home_choice_list));
                subscriber.onNext(formatData(list.toString()));
            }
        }).compose(RxJavaHelper.<List<ChoiceTopicBean>>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<List<ChoiceTopicBean>>() {
                    @Override
                    public void onNext(List<ChoiceTopicBean> choiceTopicBeans) {
                        super.onNext(choiceTopicBeans);
                        // netShown stops a late cache read from overwriting network data. Example:
                        // the network result is posted and shown first, and then the file read
                        // finishes; its list is dropped.
                        if (onHomeTopicView != null && choiceTopicBeans != null && !netShown) {
                            onHomeTopicView.onTopicNext(choiceTopicBeans, true);
                        }
                    }
                });
    }

    public void getTopic(boolean isUseCache, int lastId) {
        // getChoiceTopic returns a Call that is enqueued asynchronously, and lastId is passed
        // through unchanged.
        ApiClient.getInstance().setUseCache(isUseCache).getService().getChoiceTopic(lastId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Retrofit gives a null body() for unsuccessful responses, so the
                            // NullPointerException lands in the catch below and reports
                            // onTopicError. bytes() reads the whole body, and new String decodes
                            // it with the platform default charset.
                            String result = new String(response.body().bytes());
                            // The raw text is saved before it is parsed, so a body that formatData
                            // rejects has already replaced the cache file when onTopicError fires.
                            CacheUtil.saveJsonDataToCache(result, new File(CommmonImp.Home_choice_list));
                            List<ChoiceTopicBean> topics = formatData(result);
                            // netShown is set inside the posted runnable, on the main looper, just
                            // before the view call. Exceptions thrown by the runnable run later
                            // and are not caught by the surrounding try.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                netShown = true;
                                onHomeTopicView.onTopicNext(topics, isUseCache);
                            });
                        } catch (Exception e) {
                            // Covers a null body, a read failure and any parse exception from
                            // formatData.
                            onHomeTopicView.onTopicError();
                        }
                    }

                    /**
                     * 请求失败
                     * @param call
                     * @param t
                     */
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        onHomeTopicView.onTopicError();
                    }
                });
    }

    //解析json
    private List<ChoiceTopicBean> formatData(String str) {
        // Each element of data.list becomes one bean, in order, and absent keys leave that field
        // unset. A missing "data" or "list" gives null from fastjson, so the following call throws
        // a NullPointerException.
        List<ChoiceTopicBean> choiceTopicBeans = new ArrayList<>();
        com.alibaba.fastjson.JSONObject objectData = JSON.parseObject(str);
        com.alibaba.fastjson.JSONArray jsonArray = objectData.getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < jsonArray.size(); i++) {
            ChoiceTopicBean choiceTopicBean = new ChoiceTopicBean();
            com.alibaba.fastjson.JSONObject jsonObjectData = jsonArray.getJSONObject(i);
            if (jsonObjectData.containsKey("title")) {   //标题
                choiceTopicBean.setTitle(jsonObjectData.getString("title"));
            }

            if (jsonObjectData.containsKey("moreUrl")) {   //更多链接
                choiceTopicBean.setMoreUrl(jsonObjectData.getString("moreUrl"));
            }
            if (jsonObjectData.containsKey("moreType")) {   // 更多跳转参数
                choiceTopicBean.setMoreType(jsonObjectData.getInteger("moreType"));
            }
            if (jsonObjectData.containsKey("replaceUrl")) {   //除去前排数据的链接
                choiceTopicBean.setReplaceUrl(jsonObjectData.getString("replaceUrl"));
            }
            if (jsonObjectData.containsKey("subTitle")) {   // 副标题
                choiceTopicBean.setSubTitle(jsonObjectData.getString("subTitle"));
            }
            if (jsonObjectData.containsKey("deadline")) {   // 倒计时
                choiceTopicBean.setDeadline(jsonObjectData.getString("deadline"));
            }

            if (jsonObjectData.containsKey("type")) {   //  类型
                // getInteger returns an Integer that is unboxed into int, so a "type" of null
                // throws here.
                int type = jsonObjectData.getInteger("type");
                choiceTopicBean.setType(type);
                // Type 5 nests sections: each inner item gives a bean with a title, a moreUrl and
                // a novel list, and together they become complexList. Inner keys are read without
                // containsKey, so a missing key leaves null.
                if (type == 5) {
                    if (jsonObjectData.containsKey("list")) {
                        com.alibaba.fastjson.JSONArray jsonArrayData = jsonObjectData.getJSONArray("list");
                        List<ChoiceTopicBean> complexBeans = new ArrayList<>();
                        for (int j = 0; j < jsonArrayData.size(); j++) {
                            com.alibaba.fastjson.JSONObject jsonObjectItem = jsonArrayData.getJSONObject(j);
                            ChoiceTopicBean topicItem = new ChoiceTopicBean();

                            topicItem.setTitle(jsonObjectItem.getString("title"));//  标题
                            topicItem.setMoreUrl(jsonObjectItem.getString("moreUrl")); //  更多链接
                            topicItem.setNovelList(JSON.parseArray(jsonObjectItem.getString("list"), NovelModel.class));   //  书籍

                            complexBeans.add(topicItem);
                        }
                        choiceTopicBean.setComplexList(complexBeans);
                    }
                } else if (type == 6) {      //type ==6
                    if (jsonObjectData.containsKey("list")) {   //  标签
                        choiceTopicBean.setTagList(JSON.parseArray(jsonObjectData.getString("list"), TagModel.class));
                    }
                } else if (type == 3) {      //type ==3
                    if (jsonObjectData.containsKey("list")) {   //  banner
                        List<BannerModel> bannerModels = JSON.parseArray(jsonObjectData.getString("list"), BannerModel.class);
                        // Only the first banner is kept, and an empty list leaves the banner
                        // unset.
                        if (bannerModels != null && bannerModels.size() > 0) {
                            choiceTopicBean.setBannerModel(bannerModels.get(0));
                        }
                    }
                } else if (type == 7) {      //type ==7
                    if (jsonObjectData.containsKey("list")) {   //  漫画
                        choiceTopicBean.setComicList(JSON.parseArray(jsonObjectData.getString("list"), ComicModel.class));
                    }
                } else if (type == 12) {      //type ==12
                    if (jsonObjectData.containsKey("list")) {   //  作者
                        choiceTopicBean.setAuthorList(JSON.parseArray(jsonObjectData.getString("list"), DFHomeNovelBeans.class));
                    }
                } else if (type == 10) {      //type ==10
                    if (jsonObjectData.containsKey("list")) {
                        List<NewUserGiftModel> newUserGiftModels = JSON.parseArray(jsonObjectData.getString("list"), NewUserGiftModel.class);
                        // As with banners, only the first gift entry is used.
                        if (newUserGiftModels != null && newUserGiftModels.size() > 0) {
                            choiceTopicBean.setNewUserGiftModel(newUserGiftModels.get(0));
                        }
                    }
                } else if (type == 11) {      //type ==11
                    // Type 11 parses "blocks" into CategoryTitleModel for categoryTitleBlocks,
                    // while the default branch parses it into BlockModel for blocks.
                    if (jsonObjectData.containsKey("list")) {   //  书籍
                        choiceTopicBean.setNovelList(JSON.parseArray(jsonObjectData.getString("list"), NovelModel.class));
                    }

                    if (jsonObjectData.containsKey("blocks")) {   //  标题栏
                        choiceTopicBean.setCategoryTitleBlocks(JSON.parseArray(jsonObjectData.getString("blocks"), CategoryTitleModel.class));
                    }
                } else {
                    // Every type not matched above, for example 1, takes this branch and gets
                    // novels plus BlockModel blocks.
                    if (jsonObjectData.containsKey("list")) {   //  书籍
                        choiceTopicBean.setNovelList(JSON.parseArray(jsonObjectData.getString("list"), NovelModel.class));
                    }

                    if (jsonObjectData.containsKey("blocks")) {   //  std-topic
                        choiceTopicBean.setBlocks(JSON.parseArray(jsonObjectData.getString("blocks"), BlockModel.class));
                    }
                }

            }
            // An entry without "type" is still added, carrying only the scalar fields set above.
            choiceTopicBeans.add(choiceTopicBean);
        }

        return choiceTopicBeans;
    }

}
