/*
 * Models an update-check reply: the status envelope inherited from ResponseBaseBean, plus a data
 * object that says whether an update is needed and where the new package lives. Data nests two
 * levels, from UpdateInfo to DataBean to UpdateInfoBean. Each level is a plain mutable bean, so
 * any level can be null when it was not filled in.
 */
package com.brabedex.doufu.bean.appupdate;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class UpdateInfo extends ResponseBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A primitive, so it reads false rather than null when never set.
         */
        private boolean update_is_need;
        /**
         * Nothing here ties this to update_is_need, so it can be null even when an update is
         * flagged; check both before reading it.
         */
        private UpdateInfoBean update_info;

        public boolean isUpdate_is_need() {
            return update_is_need;
        }

        public void setUpdate_is_need(boolean update_is_need) {
            this.update_is_need = update_is_need;
        }

        public UpdateInfoBean getUpdate_info() {
            return update_info;
        }

        public void setUpdate_info(UpdateInfoBean update_info) {
            this.update_info = update_info;
        }

        public static class UpdateInfoBean {

            private String update_apk_md5;
            private String update_apk_url;
            private String update_log_info;
            private String update_version;
            /**
             * Held as a String, unlike ApkInfo's int code, so comparing the two needs a parse, and
             * Integer.parseInt throws NumberFormatException on null or non-numeric text.
             */
            private String update_version_code;
            private String update_type;
            /**
             * Typed Object so it accepts whatever value shape arrives; callers must check its
             * runtime type before treating it as a number or as text.
             */
            private Object update_apk_size;

            public String getUpdate_apk_url() {
                return update_apk_url;
            }

            public void setUpdate_apk_url(String update_apk_url) {
                this.update_apk_url = update_apk_url;
            }

            public String getUpdate_version() {
                return update_version;
            }

            public void setUpdate_version(String update_version) {
                this.update_version = update_version;
            }

            public String getUpdate_version_code() {
                return update_version_code;
            }

            public void setUpdate_version_code(String update_version_code) {
                this.update_version_code = update_version_code;
            }

            public String getUpdate_apk_md5() {
                return update_apk_md5;
            }

            public void setUpdate_apk_md5(String update_apk_md5) {
                this.update_apk_md5 = update_apk_md5;
            }

            public String getUpdate_log_info() {
                return update_log_info;
            }

            public void setUpdate_log_info(String update_log_info) {
                this.update_log_info = update_log_info;
            }

            public String getUpdate_type() {
                return update_type;
            }

            public void setUpdate_type(String update_type) {
                this.update_type = update_type;
            }

            public Object getUpdate_apk_size() {
                return update_apk_size;
            }

            public void setUpdate_apk_size(Object update_apk_size) {
                this.update_apk_size = update_apk_size;
            }
        }
    }
}
