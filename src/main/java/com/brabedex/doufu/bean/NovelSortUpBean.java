/*
 * Describes one group of sort options: a key, a title, the list of NovelSortBean choices, and
 * selNovelSortBean for the choice currently picked. The list comes with the data, while
 * selNovelSortBean is null until setSelNovelSortBean is called. All fields are package-private, so
 * classes in this package can also reach them directly.
 */
package com.brabedex.doufu.bean;

import java.util.List;

public class NovelSortUpBean {
    /*
         {
                "key": "length",
                "title": "字数",
                "list": [
                    {
                        "title": "5订阅音",
                        "key": "1",
                        "description": "120"
                    },
                    {
                        "title": "500订阅音",
                        "key": "1",
                        "description": "120"
                    }
                ]
            }
             */
    String key;
    /**
     * key identifies the group, as "length" does in the sample above; title is its label.
     */
    String title;
    List<NovelSortBean> list;
    NovelSortBean selNovelSortBean;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NovelSortBean> getList() {
        return list;
    }

    public void setList(List<NovelSortBean> list) {
        this.list = list;
    }

    /**
     * Returns null until a choice has been stored with setSelNovelSortBean.
     */
    public NovelSortBean getSelNovelSortBean() {
        return selNovelSortBean;
    }

    public void setSelNovelSortBean(NovelSortBean selNovelSortBean) {
        this.selNovelSortBean = selNovelSortBean;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof NovelSortBean) {

            NovelSortBean objNovelSortBean = (NovelSortBean) o;
            if (getKey() != null && this.getKey().equals(objNovelSortBean.getKey())) {
                return true;
            }
        }

        return super.equals(o);
    }
}
