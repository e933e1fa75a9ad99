/*
 * Holds a list of banner beans under the key carousels, which is read and replaced whole through
 * its getter and setter.
 */
package com.brabedex.doufu.bean.cp;

import com.brabedex.doufu.bean.DFHomeBannerBean;

import java.util.List;

public class NovelCPBanner {


    private List<DFHomeBannerBean> carousels;


    public List<DFHomeBannerBean> getCarousels() {
        return carousels;
    }

    public void setCarousels(List<DFHomeBannerBean> carousels) {
        this.carousels = carousels;
    }

}
