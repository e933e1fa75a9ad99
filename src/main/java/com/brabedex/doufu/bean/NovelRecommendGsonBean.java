/*
 * Wraps a NovelRecommendModel under data, next to the inherited base response fields; data is null
 * until set.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class NovelRecommendGsonBean extends ResponseBaseBean {
    private NovelRecommendModel data;

    public NovelRecommendModel getData() {
        return data;
    }

    public void setData(NovelRecommendModel data) {
        this.data = data;
    }
}
