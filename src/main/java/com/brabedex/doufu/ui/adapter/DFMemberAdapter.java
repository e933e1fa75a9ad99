/*
 * Turns a list of VipTopicBean entries into ListView rows for the member screen. getItemViewType
 * first maps each bean's model code into a compact range of 0 to 8, so the ListView has one
 * recycle pool per layout. getView builds a banner view or a privilege view for those two types.
 * Every other type falls through to getMixView. For all three kinds of row, a recycled row is
 * reused only when its tag matches the bean's title string.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabedex.doufu.bean.novel.VipTopicBean;
import com.brabedex.doufu.ui.fragment.DFMemberFragment;
import com.brabedex.doufu.ui.view.topicview.VipMixTopicView;
import com.brabedex.doufu.ui.view.topicview.VipPrivitegeView;
import com.brabedex.doufu.ui.view.topicview.VipTopicImageView;

import java.util.ArrayList;
import java.util.List;

public class DFMemberAdapter extends BaseAdapter {

    /**
     * Model codes as they arrive on VipTopicBean.getModel(). They are sparse (1 to 5, 10, 20, 21,
     * 100), so they are translated before use as view types.
     */
    public static final int TYPE_MIX = 1;//混合布局

    public static final int TYPE_NOMAL_NOVEL_DISCOUNT = 2;//普通样式只显示小说折扣

    public static final int TYPE_NOMAL_COMMIC_DISCOUNT = 3;//普通样式只显示漫画折扣

    public static final int TYPE_NOMAL_ALL_FREE = 4;//普通样式所有免费可看

    public static final int TYPE_CHAT_NOVEL_ALL_FREE = 5;//聊天小说样式所有可看

    public static final int TYPE_BANNER = 10;  //Banner样式

    /**
     * View types handed to the ListView. They run from 0 to 8 without gaps, as the recycle pools
     * require.
     */
    public static final int ADAPTER_ITEM_TYPE_MIX = 0;

    public static final int ADAPTER_ITEM_TYPE_BANNER = 1;

    public static final int ADAPTER_ITEM_TYPE_PRIVILEGE = 2;

    public static final int ADAPTER_ITEM_TYPE_NOMAL_NOVEL_LIMITE = 3;

    public static final int ADAPTER_ITEM_TYPE_CHAT_NOVEL = 4;

    public static final int ADAPTER_ITEM_TYPE_NOMAL_NOVEL_DISCOUNT = 5;

    public static final int ADAPTER_ITEM_TYPE_COMMIC_DISCOUNT = 6;

    public static final int ADAPTER_ITEM_TYPE_VERTICAL = 7;//垂直样式

    public static final int ADAPTER_ITEM_TYPE_HORIZONTAL = 8;//水平样式

    public static final int TYPE_PRIVILEGE = 100;//特权

    public static final int TYPE_VERTICAL = 20;

    public static final int TYPE_HORIZONTAL = 21;

    /**
     * Comes to 9, one pool for each ADAPTER_ITEM_TYPE_* value.
     */
    public static final int TYPE_ITEM_COUNT = ADAPTER_ITEM_TYPE_HORIZONTAL + 1;

    private Context context;

    private List<VipTopicBean> contentList = new ArrayList<>();

    public DFMemberAdapter(Context context, List<VipTopicBean> contentList) {
        this.context = context;
        // A null list keeps the empty default.
        if (contentList != null) this.contentList = contentList;
    }

    /**
     * A null argument is ignored, leaving the current list and skipping the redraw.
     */
    public void refrushList(List<VipTopicBean> contentList) {
        if (contentList != null) {
            this.contentList = contentList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (contentList != null) {
            return contentList.size();
        }
        return 0;
    }

    @Override
    public VipTopicBean getItem(int position) {
        // Positions at or past the end give null.
        if (contentList != null && contentList.size() > position) {
            return contentList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Model 100 maps to 2, and model 10 maps to 1. Model 1, any unknown code, and a null bean
        // all map to 0 (mix).
        VipTopicBean vipTopicBean = getItem(position);
        if (vipTopicBean != null) {
            if (vipTopicBean.getModel() == TYPE_PRIVILEGE) { //特权
                return ADAPTER_ITEM_TYPE_PRIVILEGE;
            } else if (vipTopicBean.getModel() == TYPE_BANNER) { //Banner
                return ADAPTER_ITEM_TYPE_BANNER;
            } else if (vipTopicBean.getModel() == TYPE_NOMAL_ALL_FREE)
                return ADAPTER_ITEM_TYPE_NOMAL_NOVEL_LIMITE;
            else if (vipTopicBean.getModel() == TYPE_CHAT_NOVEL_ALL_FREE)
                return ADAPTER_ITEM_TYPE_CHAT_NOVEL;
            else if (vipTopicBean.getModel() == TYPE_NOMAL_NOVEL_DISCOUNT)
                return ADAPTER_ITEM_TYPE_NOMAL_NOVEL_DISCOUNT;
            else if (vipTopicBean.getModel() == TYPE_NOMAL_COMMIC_DISCOUNT)
                return ADAPTER_ITEM_TYPE_COMMIC_DISCOUNT;
            else if (vipTopicBean.getModel() == TYPE_VERTICAL)
                return ADAPTER_ITEM_TYPE_VERTICAL; // 垂直样式
            else if (vipTopicBean.getModel() == TYPE_HORIZONTAL)
                return ADAPTER_ITEM_TYPE_HORIZONTAL; // 水平样式
            return ADAPTER_ITEM_TYPE_MIX;
        }
        return ADAPTER_ITEM_TYPE_MIX;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipTopicBean bean = getItem(position);
        // Records the position on the bean before the row is built. Position must be below
        // getCount(), since the bean is used directly.
        bean.setListPos(position);
        int type = getItemViewType(position);
        // Reuse is keyed on the title string. Two items of the same type with equal titles will
        // share a recycled row.
        if (type == ADAPTER_ITEM_TYPE_BANNER) { // banner
            if (convertView == null) {
                convertView = new VipTopicImageView(context, bean);
                convertView.setTag(bean.getTitle());
            } else if (!convertView.getTag().toString()
                    .equals(bean.getTitle())) {
                convertView = new VipTopicImageView(context, bean);
                convertView.setTag(bean.getTitle());
            }
        } else if (type == ADAPTER_ITEM_TYPE_PRIVILEGE) {//特权
            if (convertView == null) {
                convertView = new VipPrivitegeView(context, bean);
                convertView.setTag(bean.getTitle());
            } else if (!convertView.getTag().toString()
                    .equals(bean.getTitle())) {
                convertView = new VipPrivitegeView(context, bean);
                convertView.setTag(bean.getTitle());
            }
        } else {
            // Novel limit, chat novel, discount, vertical, horizontal and mix types all render
            // through the same mix view.
            convertView = getMixView(convertView, bean);
        }
        return convertView;
    }

    /**
     * Keeps the recycled row when its tag text equals this bean's title. Otherwise it builds a new
     * VipMixTopicView tagged with that title.
     */
    private View getMixView(View contentView, VipTopicBean topicBean) {
        if (contentView == null) {
            // DFMemberFragment.HOME_MEMBER_SEX_TYPE is read each time a view is built, so a kept
            // row holds the value current when it was created.
            contentView = new VipMixTopicView(context, topicBean, DFMemberFragment.HOME_MEMBER_SEX_TYPE);
            contentView.setTag(topicBean.getTitle());
        } else if (!contentView.getTag().toString()
                .equals(topicBean.getTitle())) {
            contentView = new VipMixTopicView(context, topicBean, DFMemberFragment.HOME_MEMBER_SEX_TYPE);
            contentView.setTag(topicBean.getTitle());
        }
        return contentView;
    }

}
