/*
 * Fetches a tag set from the server for a numeric type and a flag string, and reports either the
 * result or a failure to an OnTagView on the given Activity's main thread. A static helper also
 * flattens tag names into "name|number" strings.
 */
package com.brabedex.doufu.presenter.home;

import android.app.Activity;

import com.brabedex.doufu.bean.TagModel;
import com.brabedex.doufu.bean.TagModelGsonBean;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TagGovernmentPresenter {
    /**
     * Called without a null check, so it must not be null.
     */
    private OnTagView onTagView;

    public TagGovernmentPresenter(OnTagView onTagView) {
        this.onTagView = onTagView;
    }

    public void getGovernmentTag(Activity activity, int type, String isGayTab){
        // This request always enables the cache flag.
        ApiClient.getInstance().setUseCache(true)
                .getService().getGovernmentTags(type, isGayTab)
                .compose(RxJavaHelper.observeOnMainThread(activity))
                .subscribe(new BaseSubscriber<TagModelGsonBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After BaseSubscriber's own handling, the view is told to show its error
                        // state.
                        onTagView.onError();
                    }

                    @Override
                    public void onNext(final TagModelGsonBean tagModelGsonBeanResponseBean) {
                        super.onNext(tagModelGsonBeanResponseBean);
                        // A null response or null data counts as an error, so each response
                        // produces one call: onResult or onError.
                        if (tagModelGsonBeanResponseBean != null && tagModelGsonBeanResponseBean.getData() != null){
                            onTagView.onResult(tagModelGsonBeanResponseBean.getData());
                        }else{
                            onTagView.onError();
                        }
                    }
                });
    }

    /**
     * Builds "name|key" strings: ordered tags first, with their map key, then plain names with 0.
     * For example, an order map {2: "A"} and names ["B"] give ["A|2", "B|0"]. Ordered tags follow
     * HashMap key iteration order, which is not guaranteed to be ascending.
     */
    public static ArrayList<String> getAllTagList(List<String> tagInUseNames, HashMap<Integer, String> tagInUseOrder){
        ArrayList<String> tagsList = new ArrayList<>();

        if (tagInUseOrder != null && tagInUseOrder.size() > 0){
            Set<Integer> keys = tagInUseOrder.keySet();
            if (keys != null){
                for (Integer key : keys) {
                    tagsList.add(tagInUseOrder.get(key) + "|" + key);
                }
            }
        }

        if (tagInUseNames != null){
            for(String name : tagInUseNames){
                tagsList.add(name + "|" + 0);
            }
        }

        return tagsList;
    }

    public interface OnTagView{
        void onResult(TagModel tagModelData);
        void onError();
    }
}
