/*
 * Serializable holder for a list of DFHomeNovelBeans, a last string and two boolean flags, tag and
 * tag2. Each is read and written through plain accessors with no logic.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.DFHomeNovelBeans;

import java.io.Serializable;
import java.util.List;

public class PersonalLikeBean implements Serializable {

    /**
     * Fixed so serialized forms stay readable after fields are added.
     */
    private static final long serialVersionUID = 4223646361717480677L;
    private String last;
    private List<DFHomeNovelBeans> list;
    /**
     * Both flags default to false when never set.
     */
    private boolean tag;
    private boolean tag2;

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public List<DFHomeNovelBeans> getList() {
        return list;
    }

    public void setList(List<DFHomeNovelBeans> list) {
        this.list = list;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    public boolean isTag2() {
        return tag2;
    }

    public void setTag2(boolean tag2) {
        this.tag2 = tag2;
    }
}
