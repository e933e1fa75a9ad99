/*
 * Carries one novel chapter's detail for the reading page: text such as title, content,
 * description and times, the author user, group brief, action message, images, and chapter state
 * flags. Numeric-looking values such as status, length, image count and floor are all held as
 * strings, so callers parse them themselves. It extends MineAbstractBean and overrides that
 * class's object type accessors. There is no logic beyond the accessors and toString.
 */
package com.brabedex.doufu.bean;

import java.util.Arrays;

/**
 * 描述: 小说内容详情页javabean
 */
public class NovelSectionBean extends  MineAbstractBean {

    /**
     * is_pay, draft_status and locked are strings such as "0" or "1", not booleans. Compare them
     * as text, for example "1".equals(getLocked()).
     */
    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getDraft_status() {
        return draft_status;
    }

    public void setDraft_status(String draft_status) {
        this.draft_status = draft_status;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    /**
     * "is_pay": "0",
     "draft_status": "1",
     "locked": "1",
     "isBackupUnSync": true,
     */
    private String is_pay,draft_status,locked;
    /**
     * Unlike the three string flags, this is a real boolean, false until setBackupUnSync(true) is
     * called.
     */
    private boolean isBackupUnSync;

    public boolean isBackupUnSync() {
        return isBackupUnSync;
    }

    /**
     * The setter drops the "is" prefix. JavaBeans tools that pair isBackupUnSync with
     * setBackupUnSync therefore see the property as backupUnSync.
     */
    public void setBackupUnSync(boolean backupUnSync) {
        isBackupUnSync = backupUnSync;
    }

    private GroupBriefBean comuBrief;
    private   String title;
    private   String  content;
    private   ActionMsgBean  actionMsg;
    private   String   tagType;
    private   String   shareUrl;
    private UserBean user;
    private   String   topicId;
    private   String    status;
    private   String    publish_time;
    private   String    des;
    private   String    imgNum;
    private   String    tag_list;
    private   String    update_time;
    /**
     * length, imgNum, floor and the time fields are strings. Numeric use needs Integer.parseInt or
     * similar, which throws on null or non-numeric text.
     */
    private   String    length;
    private   String   object_type;
    private   String   id;
    private   String   floor;

    public GroupBriefBean getComuBrief() {
        return comuBrief;
    }

    public void setComuBrief(GroupBriefBean comuBrief) {
        this.comuBrief = comuBrief;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ActionMsgBean getActionMsg() {
        return actionMsg;
    }

    public void setActionMsg(ActionMsgBean actionMsg) {
        this.actionMsg = actionMsg;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImgNum() {
        return imgNum;
    }

    public void setImgNum(String imgNum) {
        this.imgNum = imgNum;
    }

    public String getTag_list() {
        return tag_list;
    }

    public void setTag_list(String tag_list) {
        this.tag_list = tag_list;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Overrides the MineAbstractBean accessor, so code holding the base type reads and writes this
     * class's own object_type field.
     */
    @Override
    public String getObject_type() {
        return object_type;
    }

    @Override
    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * Returns the stored array itself, not a copy, so element changes show through here. The array
     * may be null.
     */
    public ImageBean[] getImages() {
        return images;
    }

    public void setImages(ImageBean[] images) {
        this.images = images;
    }

    private ImageBean[]   images;

    /**
     * Prints the fields from comuBrief through images; is_pay, draft_status, locked and
     * isBackupUnSync are not included. Arrays.toString prints "null" for a null images array and
     * otherwise uses each ImageBean's toString.
     */
    @Override
    public String toString() {
        return "NovelSectionBean{" +
                "comuBrief=" + comuBrief +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", actionMsg=" + actionMsg +
                ", tagType='" + tagType + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", user=" + user +
                ", topicId='" + topicId + '\'' +
                ", status='" + status + '\'' +
                ", publish_time='" + publish_time + '\'' +
                ", des='" + des + '\'' +
                ", imgNum='" + imgNum + '\'' +
                ", tag_list='" + tag_list + '\'' +
                ", update_time='" + update_time + '\'' +
                ", length='" + length + '\'' +
                ", object_type='" + object_type + '\'' +
                ", id='" + id + '\'' +
                ", floor='" + floor + '\'' +
                ", images=" + Arrays.toString(images) +
                '}';
    }
}
