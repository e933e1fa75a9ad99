/*
 * Holds one route or timeline entry: an event with its moment, place and icon link, the article it
 * points to, when it was added, its object type, and an array of tags. Every field except the tags
 * is a string. Fields are package-private, so classes in this package can read them without the
 * accessors.
 */
package com.brabedex.doufu.bean;

public class RoutesBean extends BaseBean {
    String id;
    String event;
    String moment;
    String place;
    String icon_url;
    String article_id;
    String add_time;
    String object_type;
    /**
     * getTags returns this array itself, not a copy. It may be null when no tags are set.
     */
    TagsBean[] tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMoment() {
        return moment;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public TagsBean[] getTags() {
        return tags;
    }

    public void setTags(TagsBean[] tags) {
        this.tags = tags;
    }
}
