/*
 * Wraps a TagModel under data, next to the inherited base response fields; data is null until set.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class TagModelGsonBean extends ResponseBaseBean {
    private TagModel data;

    public TagModel getData() {
        return data;
    }

    public void setData(TagModel data) {
        this.data = data;
    }
}
