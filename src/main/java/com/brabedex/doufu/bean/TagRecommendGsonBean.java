/*
 * Wraps a TagRecommendModel under data, next to the inherited base response fields; getData
 * returns null until set.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

/**
 *  根据类型推荐标签
 */
public class TagRecommendGsonBean extends ResponseBaseBean {
    private TagRecommendModel data;

    public TagRecommendModel getData() {
        return data;
    }

    public void setData(TagRecommendModel data) {
        this.data = data;
    }
}
