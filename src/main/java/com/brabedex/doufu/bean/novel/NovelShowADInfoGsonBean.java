/*
 * Holds a status code, a user_msg string and a payload with a single showAD flag, each exposed
 * through plain accessors.
 */
package com.brabedex.doufu.bean.novel;

public class NovelShowADInfoGsonBean {

    private int status;
    private String user_msg;
    private ShowADBean data;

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

    public ShowADBean getData() {
        return data;
    }

    public void setData(ShowADBean data) {
        this.data = data;
    }

    /**
     * ShowADBean is an inner, non-static class, so code outside an instance of the envelope must
     * create one through an enclosing instance, as in outer.new ShowADBean().
     */
    public class ShowADBean {

        /**
         * Defaults to false when never set.
         */
        private boolean showAD;

        public boolean isShowAD() {
            return showAD;
        }

        public void setShowAD(boolean showAD) {
            this.showAD = showAD;
        }
    }
}
