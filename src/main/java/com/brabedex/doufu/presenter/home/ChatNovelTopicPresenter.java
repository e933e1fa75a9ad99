/*
 * Loads the chat-novel topic list from a cache file or the API, and hands it to OnHomeTopicView on
 * the main thread. Network responses are serialized whole into CommmonImp.Home_novel_chat_list,
 * and the cache path parses that file back into ChatNovelTopicGsonBean. The view gets
 * getData().getList() together with a flag telling which source it came from. Only the network
 * path reports errors, through onTopicError. The Context is cast to Activity, so it must be an
 * Activity.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.brabedex.doufu.bean.novel.ChatNovelTopicBean;
import com.brabedex.doufu.bean.novel.ChatNovelTopicGsonBean;
import com.brabedex.doufu.listener.CommmonImp;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.GsonUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ChatNovelTopicPresenter  {
    public interface OnHomeTopicView {
        void onTopicNext(List<ChatNovelTopicBean.Node> topicList, boolean isCached);

        /**
         * Called only when the network request fails; failures on the cache path do not reach it.
         */
        void onTopicError();
    }

    private OnHomeTopicView onHomeTopicView;
    private Context mContext;

    public ChatNovelTopicPresenter(Context context, OnHomeTopicView onHomeTopicView) {
        this.onHomeTopicView = onHomeTopicView;
        mContext = context;
    }


    /**
     * Emits one parsed bean from the cache file. A null bean or null data is filtered before the
     * view sees it, and the list is flagged as cached.
     */
    public void loadChatNovelTopicCache() {

        Observable.create(new Observable.OnSubscribe<ChatNovelTopicGsonBean>() {
            @Override
            public void call(Subscriber<? super ChatNovelTopicGsonBean> subscriber) {
                JSONObject jsonObject = CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_novel_chat_list));
                ChatNovelTopicGsonBean chatNovelTopicGsonBean = GsonUtil.parseJsonWithGson(jsonObject.toString(), ChatNovelTopicGsonBean.class);
                subscriber.onNext(chatNovelTopicGsonBean);
            }
        }).compose(RxJavaHelper.<ChatNovelTopicGsonBean>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<ChatNovelTopicGsonBean>() {
                    @Override
                    public void onNext(ChatNovelTopicGsonBean chatNovelTopicGsonBean) {
                        super.onNext(chatNovelTopicGsonBean);
                        if (onHomeTopicView != null && chatNovelTopicGsonBean != null && chatNovelTopicGsonBean.getData() != null) {
                            onHomeTopicView.onTopicNext(chatNovelTopicGsonBean.getData().getList(), true);
                        }
                    }
                });
    }


    /**
     * isNeedCache sets ApiClient's cache flag. isRefresh is sent to the service as an int, 1 when
     * true and 0 when false, so getChatNovelTopic(false, true) sends 1.
     */
    public void getChatNovelTopic(boolean isNeedCache, boolean isRefresh) {

        ApiClient.getInstance().setUseCache(isNeedCache).getService().getChatNovelTopic(isRefresh ? 1 : 0).map(new Func1<ChatNovelTopicGsonBean, ChatNovelTopicGsonBean>() {
            @Override
            public ChatNovelTopicGsonBean call(ChatNovelTopicGsonBean chatNovelTopicGsonBean) {
                // Overwrites the cached topic list on every successful response, before delivery
                // is moved to the main thread.
                CacheUtil.saveJsonDataToCache(new Gson().toJson(chatNovelTopicGsonBean),
                        new File(CommmonImp.Home_novel_chat_list));
                return chatNovelTopicGsonBean;
            }
        }).compose(RxJavaHelper.<ChatNovelTopicGsonBean>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<ChatNovelTopicGsonBean>() {
                    @Override
                    public void onNext(ChatNovelTopicGsonBean chatNovelTopicGsonBean) {
                        super.onNext(chatNovelTopicGsonBean);
                        // Only the view is null-checked; the bean and its data are used directly.
                        if (onHomeTopicView != null) {
                            onHomeTopicView.onTopicNext(chatNovelTopicGsonBean.getData().getList(), false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base subscriber handles the error, the view is notified so it
                        // can react to the failed request.
                        super.onError(e);
                        if (onHomeTopicView != null) {
                            onHomeTopicView.onTopicError();
                        }
                    }
                });
    }



}
