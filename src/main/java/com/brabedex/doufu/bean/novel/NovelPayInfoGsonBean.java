/*
 * Holds a status code, a user_msg string and a PayInfoBean payload. It declares these fields
 * itself instead of extending ResponseBaseBean, and data stays null until set.
 */
package com.brabedex.doufu.bean.novel;

public class NovelPayInfoGsonBean {
    private int status;
    private String user_msg;
    private PayInfoBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_msg() {
        return user_msg;
    }

    public void setUser_msg(String user_msg) {
        this.user_msg = user_msg;
    }

    public PayInfoBean getData() {
        return data;
    }

    public void setData(PayInfoBean data) {
        this.data = data;
    }
}
