/*
 * Loads the chat-novel category list from a cache file or the API, and passes its inner list to
 * OnHomeCategoryView on the main thread. The network path serializes the whole
 * ChatNovelCategoryGsonBean with Gson into the CommmonImp.Home_novel_chat_category file. The cache
 * path parses that file back into the same bean type, so both paths reach the list through
 * getData().getList(). Both paths report isCached as false, so the view cannot tell them apart by
 * that flag. The Context is cast to Activity, so it must be an Activity.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.brabedex.doufu.bean.novel.ChatNovelCategoryBean;
import com.brabedex.doufu.bean.novel.ChatNovelCategoryGsonBean;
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

public class ChatNovelCategoryPresenter {
    public interface OnHomeCategoryView {
        void onCategoryNext(List<ChatNovelCategoryBean.Bean> categoryList, boolean isCached);
    }

    private OnHomeCategoryView onHomeCategoryView;
    private Context mContext;

    public ChatNovelCategoryPresenter(Context context, OnHomeCategoryView onHomeCategoryView) {
        this.onHomeCategoryView = onHomeCategoryView;
        mContext = context;
    }

    /**
     * Reads the cached JSON, turns it back into a string, and parses it with Gson into the same
     * bean type that the network call returns. Exactly one value is emitted.
     */
    public void loadCNCategoryCache() {
        Observable.create(new Observable.OnSubscribe<ChatNovelCategoryGsonBean>() {
            @Override
            public void call(Subscriber<? super ChatNovelCategoryGsonBean> subscriber) {
                JSONObject jsonObject = CacheUtil.readJsonDataFromCache(new File(CommmonImp.Home_novel_chat_category));
                ChatNovelCategoryGsonBean chatNovelCategoryGsonBean = GsonUtil.parseJsonWithGson(jsonObject.toString(), ChatNovelCategoryGsonBean.class);
                subscriber.onNext(chatNovelCategoryGsonBean);
            }
        }).compose(RxJavaHelper.<ChatNovelCategoryGsonBean>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<ChatNovelCategoryGsonBean>() {
                    @Override
                    public void onNext(ChatNovelCategoryGsonBean chatNovelCategoryGsonBean) {
                        super.onNext(chatNovelCategoryGsonBean);
                        // A null bean or a null data object from a missing or partial cache is
                        // filtered out here before getList is called.
                        if (onHomeCategoryView != null && chatNovelCategoryGsonBean != null && chatNovelCategoryGsonBean.getData() != null) {
                            // Reports false even though this data came from the cache file.
                            onHomeCategoryView.onCategoryNext(chatNovelCategoryGsonBean.getData().getList(), false);
                        }
                    }
                });
    }

    /**
     * isNeedCache sets ApiClient's cache flag for this request. Each successful response
     * overwrites the category cache file in map before it reaches the view.
     */
    public void getHomeNovelCategory(boolean isNeedCache) {
        ApiClient.getInstance().setUseCache(isNeedCache).getService().getChatNovelCategory()
                .map(new Func1<ChatNovelCategoryGsonBean, ChatNovelCategoryGsonBean>() {
                    @Override
                    public ChatNovelCategoryGsonBean call(ChatNovelCategoryGsonBean restChatNovelCategoryGsonBean) {
                        // Serializes the full bean, so loadCNCategoryCache can rebuild it with the
                        // same class.
                        CacheUtil.saveJsonDataToCache(new Gson().toJson(restChatNovelCategoryGsonBean),
                                new File(CommmonImp.Home_novel_chat_category));
                        return restChatNovelCategoryGsonBean;
                    }
                })
                .compose(RxJavaHelper.<ChatNovelCategoryGsonBean>observeOnMainThread((Activity) mContext))
                .subscribe(new BaseSubscriber<ChatNovelCategoryGsonBean>() {
                    @Override
                    public void onNext(ChatNovelCategoryGsonBean restChatNovelCategoryGson) {
                        super.onNext(restChatNovelCategoryGson);
                        // Only the bean is null-checked here; getData() is dereferenced directly,
                        // unlike on the cache path.
                        if (onHomeCategoryView != null && restChatNovelCategoryGson != null) {
                            onHomeCategoryView.onCategoryNext(restChatNovelCategoryGson.getData().getList(), false);
                        }
                    }

                    // Only delegates to BaseSubscriber; the view is not told about the failure.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

}
