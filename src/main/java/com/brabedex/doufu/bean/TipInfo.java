/*
 * Holds the settings for one prompt: title, body text, a style type code, labels for a confirm and
 * a cancel button, an exit flag and a result listener. Fields are filled by the six-argument
 * constructor or by the setters, and read back through the getters.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.listener.ResultTipListener;

/**
 * @ClassName: TipInfo
 * @Package com.brabedex.doufu.bean
 */
public class TipInfo {

    String title;

    String tipContent;

    /**
     * 提示样式类型
     */
    int type;

    String sureName;


    String cancelName;

    /**
     * Neither constructor sets this, so it stays null until setTipListener is called.
     */
    ResultTipListener tipListener;

    /**
     * Public and with no accessor, so callers read and write it directly; it is false unless the
     * six-argument constructor or a caller sets it.
     */
    public boolean hasExit = false;

    public TipInfo() {

    }

    public TipInfo(String title, String tipContent, int type, String sureName, String cancelName, boolean hasExit) {
        this.title = title;
        this.tipContent = tipContent;
        this.type = type;
        this.sureName = sureName;
        this.cancelName = cancelName;
        this.hasExit = hasExit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSureName() {
        return sureName;
    }

    public void setSureName(String sureName) {
        this.sureName = sureName;
    }

    public String getCancelName() {
        return cancelName;
    }

    public void setCancelName(String cancelName) {
        this.cancelName = cancelName;
    }

    public ResultTipListener getTipListener() {
        return tipListener;
    }

    public void setTipListener(ResultTipListener tipListener) {
        this.tipListener = tipListener;
    }
}
