/*
 * Holds facts about the installed package (version name and numeric code, a user id, SDK level and
 * a build mode) as a plain mutable bean. Its snake_case field names are kept as they stand, so
 * renaming one changes the key that a field-name-based JSON mapper binds to.
 */
package com.brabedex.doufu.bean.appupdate;

public class ApkInfo {
    private String apk_version_name;
    /**
     * An int, unlike the String version code in UpdateInfo, and it reads 0 until set.
     */
    private int apk_version_code;
    private String user_id;
    private int sdk_version;
    private String build_mode;

    public String getApk_version_name() {
        return apk_version_name;
    }

    public void setApk_version_name(String apk_version_name) {
        this.apk_version_name = apk_version_name;
    }

    public int getApk_version_code() {
        return apk_version_code;
    }

    public void setApk_version_code(int apk_version_code) {
        this.apk_version_code = apk_version_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(int sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getBuild_mode() {
        return build_mode;
    }

    public void setBuild_mode(String build_mode) {
        this.build_mode = build_mode;
    }
}
