/*
 * Serializable record of one offline download, passed to OffLineService under the intent extra
 * "offline" and broadcast back under "offline_receive". The downloader changes this same instance
 * as bytes arrive, so each broadcast carries the current status and loaded length.
 */
package com.brabedex.doufu.services.offline;

import java.io.Serializable;

/**
 * 离线目录实体类
 */
public class OffLineInfoBean implements Serializable {

    /**
     * Fixed value so serialized copies of this class stay compatible when it is deserialized.
     */
    private static final long serialVersionUID = 1L;
    String offline_url;//离线下载地址
    String offline_name;//离线目录名称
    /**
     * Used as the key for the database status update and as part of the reader cache key.
     */
    String offline_novelid;//离线目录ID
    /**
     * Set by the downloader to 2 while bytes are still arriving and to 1 once the full length has
     * been received.
     */
    int offline_status;//下载状态
    String offline_time;//下载时间
    /**
     * Filled from the HTTP content length before reading, which is -1 when the server does not
     * send one.
     */
    int offline_filemax;//下载文件最大容量 单位长度
    int offline_fileload;//下载时所加载的文件长度
    private String position;
    private String allnum;//小说离线目录所对应的小说的全部章节或卷数

    public OffLineInfoBean() {
        super();
    }

    public OffLineInfoBean(String offline_url, String offline_name, int offline_status, String offline_time, String offline_novelid) {
        this.offline_url = offline_url;
        this.offline_name = offline_name;
        this.offline_status = offline_status;
        this.offline_time = offline_time;
        this.offline_novelid = offline_novelid;
    }

    /**
     * Leaves offline_novelid null; set it before downloading, since the downloader uses it for the
     * database row and the cache key.
     */
    public OffLineInfoBean(String offline_url, String offline_name, int offline_status, String offline_time) {
        this.offline_url = offline_url;
        this.offline_name = offline_name;
        this.offline_status = offline_status;
        this.offline_time = offline_time;
    }

    public String getOffline_url() {
        return offline_url;
    }

    public void setOffline_url(String offline_url) {
        this.offline_url = offline_url;
    }

    public String getOffline_novelid() {
        return offline_novelid;
    }

    public void setOffline_novelid(String offline_novelid) {
        this.offline_novelid = offline_novelid;
    }

    public String getOffline_time() {
        return offline_time;
    }

    public void setOffline_time(String offline_time) {
        this.offline_time = offline_time;
    }

    public String getOffline_name() {
        return offline_name;
    }

    public void setOffline_name(String offline_name) {
        this.offline_name = offline_name;
    }

    public int getOffline_status() {
        return offline_status;
    }

    public void setOffline_status(int offline_status) {
        this.offline_status = offline_status;
    }

    public int getOffline_filemax() {
        return offline_filemax;
    }

    public void setOffline_filemax(int offline_filemax) {
        this.offline_filemax = offline_filemax;
    }

    public int getOffline_fileload() {
        return offline_fileload;
    }

    public void setOffline_fileload(int offline_fileload) {
        this.offline_fileload = offline_fileload;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }
}
