/*
 * Abstract Parcelable holder for one CP library entry: an id, an index, an image and a name as
 * strings, plus two int counts. It declares none of the Parcelable methods, so every concrete
 * subclass must implement describeContents and writeToParcel and, as Android requires for
 * unparceling, provide a CREATOR that reads the fields back in the order they were written. The
 * fields are private, so subclasses reach them only through the getters and setters.
 */
package com.brabedex.doufu.bean;

import android.os.Parcelable;

/**
 * CP库Bean
 */
public abstract class CPLibBean implements Parcelable {

    private String id;

    private String index;

    private String item_cp_lib_img;

    private String item_cp_lib_name;

    private int item_cp_lib_count;

    private int item_cp_lib_flower_count;

    /**
     * The strings start as null and the counts as zero until a setter is called.
     */
    public CPLibBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getItem_cp_lib_img() {
        return item_cp_lib_img;
    }

    public void setItem_cp_lib_img(String item_cp_lib_img) {
        this.item_cp_lib_img = item_cp_lib_img;
    }

    public String getItem_cp_lib_name() {
        return item_cp_lib_name;
    }

    public void setItem_cp_lib_name(String item_cp_lib_name) {
        this.item_cp_lib_name = item_cp_lib_name;
    }

    public int getItem_cp_lib_count() {
        return item_cp_lib_count;
    }

    public void setItem_cp_lib_count(int item_cp_lib_count) {
        this.item_cp_lib_count = item_cp_lib_count;
    }

    public int getItem_cp_lib_flower_count() {
        return item_cp_lib_flower_count;
    }

    public void setItem_cp_lib_flower_count(int item_cp_lib_flower_count) {
        this.item_cp_lib_flower_count = item_cp_lib_flower_count;
    }
}
