/*
 * Describes one entry of a novel's chapter list: time added, id, length, paid flag, title and VIP
 * level. It implements Parcelable so entries can travel between Android components in an Intent or
 * Bundle. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back by position.
 */
package com.brabedex.doufu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NovelSectionListBean implements Parcelable {
    private String add_time;
    private String id;
    private String length;
    private boolean need_pay;
    private String title;
    private int vip;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public boolean isNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(boolean need_pay) {
        this.need_pay = need_pay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.add_time);
        dest.writeString(this.id);
        dest.writeString(this.length);
        // need_pay goes out as byte 1 for true and 0 for false. The reading constructor turns any
        // non-zero byte back into true, so true becomes 1 and then true again.
        dest.writeByte(this.need_pay ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeInt(this.vip);
    }

    public NovelSectionListBean() {
    }

    protected NovelSectionListBean(Parcel in) {
        this.add_time = in.readString();
        this.id = in.readString();
        this.length = in.readString();
        this.need_pay = in.readByte() != 0;
        this.title = in.readString();
        this.vip = in.readInt();
    }

    /**
     * Android rebuilds instances through this static CREATOR. newArray only allocates the array,
     * leaving every slot null.
     */
    public static final Parcelable.Creator<NovelSectionListBean> CREATOR = new Parcelable.Creator<NovelSectionListBean>() {
        @Override
        public NovelSectionListBean createFromParcel(Parcel source) {
            return new NovelSectionListBean(source);
        }

        @Override
        public NovelSectionListBean[] newArray(int size) {
            return new NovelSectionListBean[size];
        }
    };
}
