/*
 * Maps personal-center list items to view types and view holders, and turns a server JSON array
 * into typed beans. Parsing reads each element's object_type, topic_type and op_type strings and
 * picks a bean class from them. getViewHolderType later reads object_type and topic_type back from
 * a bean to choose an ITEM_TYPE constant, and createViewHolder builds the holder for that
 * constant. The two steps are linked only through the type strings stored on each bean.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;

import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.MineNovelReviewBean;
import com.brabedex.doufu.bean.MineTopicBean;
import com.brabedex.doufu.bean.NovelDraftBean;
import com.brabedex.doufu.bean.NovelSectionBean;
import com.brabedex.doufu.bean.PersonalNoteBean;
import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.ui.view.personalcenter.OldPersonalNoteViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageViewHolderFactory extends BaseViewHolderFactory {
    public static final int ITEM_TYPE_NOVELS = 1;
    public static final int ITEM_TYPE_NOVEL_REVIEWS = 2;
    public static final int ITEM_TYPE_TYPETITLE = 3;
    public static final int ITEM_TYPE_GROUP = 4;
    public static final int ITEM_TYPE_NOTE = 5;
    /**
     * This is the type count reported to the adapter. It is one above the highest constant, 5, so
     * the types 1 to 5 all fall inside the range.
     */
    public static final int ITEM_TYPE_COUNT = 6;

    @Override
    public int getItemTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getViewHolderType(Object data) {
        // Null data and any bean that matches none of the checks below give -1. Non-null data must
        // be a MineAbstractBean, or the cast throws.
        if (data == null)
            return -1;
        MineAbstractBean mineAbstractBean = (MineAbstractBean) data;
        // A bean with neither type set is a section title. Every later check calls equals on
        // getObject_type(), so beyond this point object_type is expected to be non-null.
        if (mineAbstractBean != null && mineAbstractBean.getObject_type() == null && mineAbstractBean.getTopic_type() == null) {
            return ITEM_TYPE_TYPETITLE;
        }
        // The checks run in order: "30", then "41" to "43", then "5" with topic "18", then "29".
        // For example, object_type "5" with topic "16" matches none of them and yields -1.
        if (mineAbstractBean != null && mineAbstractBean.getObject_type().equals("30")) {
            return ITEM_TYPE_GROUP;
        }
        if(mineAbstractBean.getObject_type().equals("41")||mineAbstractBean.getObject_type().equals("42")||mineAbstractBean.getObject_type().equals("43")){
            return ITEM_TYPE_NOTE;
        }
        if (mineAbstractBean != null && mineAbstractBean.getObject_type().equals("5") && mineAbstractBean.getTopic_type().equals("18")) {
            return ITEM_TYPE_NOVELS;
        }
        if (mineAbstractBean.getObject_type().equals("29")) {
            return ITEM_TYPE_NOVEL_REVIEWS;
        }
        return -1;
    }

    @Override
    public BaseAdapterViewHolder createViewHolder(Context context, Object cacheKey, int viewType) {
        // The cacheKey is the item bean itself, and its type picks the holder class. viewType is
        // only passed on to the holder constructor.
        if (cacheKey == null) {
            return null;
        }
        BaseAdapterViewHolder baseAdapterViewHolder = null;
        // A type with no case here, such as ITEM_TYPE_GROUP or -1, leaves the holder null, and
        // null is returned.
        switch (getViewHolderType(cacheKey)) {
            case ITEM_TYPE_NOVELS:
                baseAdapterViewHolder = new NovelMessageViewHolder(context, viewType);
                break;
            case ITEM_TYPE_NOVEL_REVIEWS:
                baseAdapterViewHolder = new NovelReviewMessageViewHolder(context, viewType);
                break;
            case ITEM_TYPE_TYPETITLE:
                baseAdapterViewHolder = new MessageTypeViewHolder(context, viewType);
                break;
            case ITEM_TYPE_NOTE:
                baseAdapterViewHolder = new OldPersonalNoteViewHolder(context, viewType);
                break;
        }
        return baseAdapterViewHolder;
    }

    /**
     * Builds one bean per recognised JSON object and returns the beans in array order. Non-object
     * elements and unrecognised type combinations are dropped.
     */
    public List<? extends MineAbstractBean> getDataBeanFromJSONArray(JSONArray obj, int specialType) {
        List loadList = new ArrayList<>();
        // These are declared outside the loop but reassigned for every element, so a field missing
        // on one element never carries over from the previous one.
        String objectType = null;
        String topicType = null;
        String opType = null;
        for (int i = 0; i < obj.length(); i++) {
            try {
                if (obj.get(i) instanceof JSONObject) {
                    if (((JSONObject) obj.get(i)).has("object_type")) {
                        objectType = ((JSONObject) obj.get(i)).getString("object_type");
                    } else {
                        objectType = null;
                    }
                    if (((JSONObject) obj.get(i)).has("topic_type")) {
                        topicType = ((JSONObject) obj.get(i)).getString("topic_type");
                    } else {
                        topicType = null;
                    }
                    if (((JSONObject) obj.get(i)).has("op_type")) {
                        opType = ((JSONObject) obj.get(i)).getString("op_type");
                    } else {
                        opType = null;
                    }
                    // Elements with neither object_type nor topic_type are kept only when op_type
                    // is "29". Their review data comes from the nested "sweep" object rather than
                    // the element itself, and op_type is stored as the object type so that
                    // getViewHolderType sees "29".
                    if (objectType == null && topicType == null) {
                        if (opType != null && opType.equals("29")) {//书评
                            MineNovelReviewBean bean = new MineNovelReviewBean();
                            bean.setJson2((JSONObject) obj.getJSONObject(i).get("sweep"));
                            bean.setObject_type(opType);
                            loadList.add(bean);
                        }
                    } else if (objectType.equals("63")) {//小说
                        DFHomeNovelBeans dfHomeNovelBeans = new DFHomeNovelBeans();
                        dfHomeNovelBeans.setJson2(obj.getJSONObject(i));
                        dfHomeNovelBeans.setObject_type(objectType);
                        loadList.add(dfHomeNovelBeans);
                    } else if(objectType.equals("41")||objectType.equals("42")||objectType.equals("43")){//动态
                        PersonalNoteBean personalNoteBean = new PersonalNoteBean();
                        personalNoteBean.setJson2(obj.getJSONObject(i));
                        personalNoteBean.setObject_type(objectType);
                        loadList.add(personalNoteBean);
                    }else if (objectType.equals("5") && topicType.equals("16")) {//帖子
                        MineTopicBean bean = new MineTopicBean();
                        bean.setJson2(obj.getJSONObject(i));
                        bean.setObject_type(objectType);
                        loadList.add(bean);
                    } else if (objectType.equals("5") && topicType.equals("18")) {//小说
                        MineNovelBean bean = new MineNovelBean();
                        bean.setJson2(obj.getJSONObject(i));
                        bean.setObject_type(objectType);
                        loadList.add(bean);
                    } else if (objectType.equals("29")) {//书评
                        MineNovelReviewBean bean = new MineNovelReviewBean();
                        bean.setJson2(obj.getJSONObject(i));
                        bean.setObject_type(objectType);
                        loadList.add(bean);
                    } else if (objectType.equals("12")) {//用户
                        PersonalCardInfo personalCardInfo = new PersonalCardInfo();
                        personalCardInfo.setJson2(obj.getJSONObject(i));
                        personalCardInfo.setObject_type(objectType);
                        loadList.add(personalCardInfo);
                    } else if (objectType.equals("39")) {//专辑
                        AlbumsBean albumsBean = new AlbumsBean();
                        albumsBean.setJson2(obj.getJSONObject(i));
                        albumsBean.setObject_type(objectType);
                        loadList.add(albumsBean);
                    } else if (objectType.equals("6")) {//章节
                        NovelSectionBean novelSectionBean = new NovelSectionBean();
                        novelSectionBean.setJson2(obj.getJSONObject(i));
                        novelSectionBean.setObject_type(objectType);
                        loadList.add(novelSectionBean);
                    } else if (objectType.equals("44")) {//草稿
                        NovelDraftBean novelDraftBean = new NovelDraftBean();
                        novelDraftBean.setJson2(obj.getJSONObject(i));
                        novelDraftBean.setObject_type(objectType);
                        if (((JSONObject) obj.get(i)).has("content")) {
                            JSONObject obj2 = ((JSONObject) obj.get(i)).getJSONObject("content");
                            if (obj2.has("public")) {
                                String push = obj2.getString("public");
                                novelDraftBean.getContent().setPublish(push);
                            }
                        }
                        loadList.add(novelDraftBean);
                    } else if (objectType.equals("45")) {//漫画
                        // Cartoons are parsed with fastjson straight from the element's text into
                        // CartoonBean. Unlike the other branches, this one does not set
                        // object_type.
                        CartoonBean bean = com.alibaba.fastjson.JSONObject.parseObject(obj.getJSONObject(i).toString(), CartoonBean.class);
                        loadList.add(bean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This runs after every element, so earlier beans are stamped again each time. In the
            // end every bean in the list carries specialType, and a value of zero leaves the beans
            // unchanged.
            if (specialType != 0) {//特殊列表
                for (int j = 0; j < loadList.size(); j++) {
                    ((MineAbstractBean) loadList.get(j)).setSpecialType(specialType);
                }
            }
        }
        return loadList;
    }

    /**
     * Uses specialType 0, so no bean is stamped.
     */
    public List<? extends MineAbstractBean> getDataBeanFromJSONArray(JSONArray obj) {
        return getDataBeanFromJSONArray(obj, 0);
    }
}
