/*
 * Adds a NovelSubBean payload, named data, to the fields inherited from ResponseBaseBean.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class NovelSubGsonBean extends ResponseBaseBean {

    private NovelSubBean data;

    public NovelSubBean getData() {
        return data;
    }

    public void setData(NovelSubBean data) {
        this.data = data;
    }
}
