/*
 * A banner reply: the ResponseBaseBean envelope plus a list of DFHomeBannerBean entries, which is
 * null until set.
 */
package com.brabedex.doufu.bean.cartoon;

import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.base.ResponseBaseBean;

import java.util.List;

public class CartoonBannerGson extends ResponseBaseBean {


    private List<DFHomeBannerBean> data;

    public List<DFHomeBannerBean> getData() {
        return data;
    }

    public void setData(List<DFHomeBannerBean> data) {
        this.data = data;
    }
}
