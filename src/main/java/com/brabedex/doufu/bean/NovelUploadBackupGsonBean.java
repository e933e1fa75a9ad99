/*
 * Parses the result of uploading a batch of chapter backups: the base response fields plus data.
 * data holds an integer res and two lists that split the chapters into successes and errors. Each
 * list entry pairs an integer dbID with novel and chapter id strings and a created_at long, so
 * callers walk both lists to match outcomes back to their own records.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

import java.util.List;

/**
 * 批量备份章节data数据parsebean
 */
public class NovelUploadBackupGsonBean extends ResponseBaseBean{


    private ResponseData data;

    public ResponseData getData() {
        return data;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }


    /**
     * Inner class tied to an enclosing instance. res is 0 and both lists are null until set, so
     * check for null before iterating.
     */
    public class ResponseData{
        private int res;

        public List<NovelBackupRes> getSuccessList() {
            return successList;
        }

        public void setSuccessList(List<NovelBackupRes> successList) {
            this.successList = successList;
        }

        public List<NovelBackupRes> getErrorList() {
            return errorList;
        }

        public void setErrorList(List<NovelBackupRes> errorList) {
            this.errorList = errorList;
        }

        private List<NovelBackupRes> successList;
        private List<NovelBackupRes> errorList;

        public int getRes() {
            return res;
        }

        public void setRes(int res) {
            this.res = res;
        }
    }
    public class NovelBackupRes{
        private  int dbID;
        private String novel_id;

        public int getDbID() {
            return dbID;
        }

        public void setDbID(int dbID) {
            this.dbID = dbID;
        }

        public String getNovel_id() {
            return novel_id;
        }

        public void setNovel_id(String novel_id) {
            this.novel_id = novel_id;
        }

        public String getChapter_id() {
            return chapter_id;
        }

        public void setChapter_id(String chapter_id) {
            this.chapter_id = chapter_id;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        private   String chapter_id;
        /**
         * created_at is a long rather than an int, so large timestamp values fit without overflow.
         */
        private long created_at;
    }

}
