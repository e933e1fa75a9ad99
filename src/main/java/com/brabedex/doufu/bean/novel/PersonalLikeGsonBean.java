/*
 * Adds a PersonalLikeBean payload, named data, to the fields inherited from ResponseBaseBean.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class PersonalLikeGsonBean extends ResponseBaseBean {

    private PersonalLikeBean data;

    public PersonalLikeBean getData() {
        return data;
    }

    public void setData(PersonalLikeBean data) {
        this.data = data;
    }
}
