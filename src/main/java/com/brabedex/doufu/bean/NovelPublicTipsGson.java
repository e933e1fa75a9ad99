/*
 * Holds the parsed reply for the novel-publishing rules prompt: the inherited base response fields
 * plus data. data carries the license text, a need flag, a link, two integer status flags and a
 * nested draft note. Callers read getData first and then its fields; data stays null until
 * something sets it.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

/**
 * 发布小说的规则提示data解析的Beann文件
 */
public class NovelPublicTipsGson extends ResponseBaseBean{




    private PublishTipBean data;


    public PublishTipBean getData() {
        return data;
    }

    public void setData(PublishTipBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing NovelPublicTipsGson. need
     * is a real boolean, while need_contact_info and id_checked are plain ints that stay 0 until
     * set.
     */
    public class  PublishTipBean{
        private String license;
        private boolean need;
        private String url;
        private Draft draft;

        public int getNeed_contact_info() {
            return need_contact_info;
        }

        public void setNeed_contact_info(int need_contact_info) {
            this.need_contact_info = need_contact_info;
        }

        private int need_contact_info;

        public int getId_checked() {
            return id_checked;
        }

        public void setId_checked(int id_checked) {
            this.id_checked = id_checked;
        }

        private int id_checked;

        public Draft getDraft() {
            return draft;
        }

        public void setDraft(Draft draft) {
            this.draft = draft;
        }




        public boolean isNeed() {
            return need;
        }

        public void setNeed(boolean need) {
            this.need = need;
        }

        public String getLicense() {
            return license;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    /**
     * Holds only the draft timer note. It is reached through PublishTipBean.getDraft, which
     * returns null until a draft is stored.
     */
    public class Draft{
        private String timer_note;

        public String getTimer_note() {
            return timer_note;
        }

        public void setTimer_note(String timer_note) {
            this.timer_note = timer_note;
        }
    }
}
