/*
 * Describes one logged user event: event name and time, the previous and current page, and
 * optional details such as novel id, reading time, click place and search keyword, plus a database
 * row id. The four-argument constructor sets only the event name, time and both pages; the other
 * fields are filled afterwards through setters.
 */
package com.brabedex.doufu.bean;

/**
 * 用户操作记录实体类
 */
public class UserLogModel {
    /**
     * 用户ID
     */
    private String uid;

    /**
     * 数据库ID
     */
    private long dbID;

    /**
     * 事件名称，唯一用key来标识事件
     */
    private String eventName;

    /**
     * 事件产生的时间
     */
    private long time;

    /**
     * 上一个pageid
     */
    private String prePage;

    /**
     * 当前event所属的page id
     */
    private String curPage;

    /**
     * 小说ID
     */
    private String novelID;

    /**
     * 阅读时长
     */
    private long readTime;

    /**
     * 点击位置
     */
    private String clickPlace;

    /**
     * 关键字
     */
    private String keyword;

    /**
     * Leaves every field at its default: null Strings and 0 for dbID, time and readTime.
     */
    public UserLogModel() {
    }

    /**
     * uid, dbID, novelID, readTime, clickPlace and keyword are not set here, so they stay null or
     * 0 until their setters run.
     */
    public UserLogModel(String eventName, long time, String prePage, String curPage) {
        this.eventName = eventName;
        this.time = time;
        this.prePage = prePage;
        this.curPage = curPage;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns 0 until setDbID is called; no id is assigned inside this class.
     */
    public long getDbID() {
        return dbID;
    }

    public void setDbID(long dbID) {
        this.dbID = dbID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPrePage() {
        return prePage;
    }

    public void setPrePage(String prePage) {
        this.prePage = prePage;
    }

    public String getCurPage() {
        return curPage;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public String getNovelID() {
        return novelID;
    }

    public void setNovelID(String novelID) {
        this.novelID = novelID;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public String getClickPlace() {
        return clickPlace;
    }

    public void setClickPlace(String clickPlace) {
        this.clickPlace = clickPlace;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
