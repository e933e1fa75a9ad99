/*
 * Holds one reading-history entry as read and written by the history screens and services: the
 * novel and section ids, name, cover image, time, and reading state. The reading state is position
 * and all_num, a progress string, type, and the single_page and jump_type flags.
 */
package com.brabedex.doufu.services.history;

public class ReadRecord {
    private String section_id;
    private String name;
    private String time;
    private String novel_id;
    private String img_url;
    /**
     * Shown on the history row as the numerator of "position / all_num" for records that are not
     * type 66.
     */
    private int position;
    private int all_num;
    /**
     * Shown on the history row as-is in place of position and total for type 66 records.
     */
    private String progress;
    private int type;
    private int jump_type;
    /**
     * A value above zero makes the history screen open the story details screen instead of the
     * section reader.
     */
    private int single_page;

    /**
     * Sets every field except jump_type and single_page, which stay 0, so records built here never
     * take the single_page route.
     */
    public ReadRecord(String section_id, int position, int all_num, String name, String time, String novel_id, String img_url, String progress, int type) {
        this.section_id = section_id;
        this.position = position;
        this.all_num = all_num;
        this.name = name;
        this.time = time;
        this.novel_id = novel_id;
        this.img_url = img_url;
        this.progress = progress;
        this.type = type;
    }

    public ReadRecord() {
    }

    public int getSingle_page() {
        return single_page;
    }

    public void setSingle_page(int single_page) {
        this.single_page = single_page;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getNovel_id() {
        return novel_id;
    }

    public void setNovel_id(String novel_id) {
        this.novel_id = novel_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getAll_num() {
        return all_num;
    }

    public void setAll_num(int all_num) {
        this.all_num = all_num;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
