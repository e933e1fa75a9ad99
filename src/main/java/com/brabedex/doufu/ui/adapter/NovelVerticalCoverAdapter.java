/*
 * Builds vertical novel cards from MoreNovelBean items. Each card gets a title, a description
 * passed through StringUtil.filterLineFeed, a cover image, an author line and up to two tag chips.
 * Data comes in through setData, which replaces the backing list, or addAll, which appends to it,
 * and both refresh the view. Tapping a tag chip opens that tag's detail and tapping the card opens
 * the novel's detail, both through ChoiceUtils.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MoreNovelBean;
import com.brabedex.doufu.bean.TagBean;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NovelVerticalCoverAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount and getItem work before any data arrives.
     */
    private List<MoreNovelBean> mList = new ArrayList<>();

    public NovelVerticalCoverAdapter(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Null input is ignored and triggers no refresh. After setData has run, this appends into the
     * list object that was passed to setData, because that object has become the backing list.
     */
    public void addAll(List<MoreNovelBean> moreNovelList) {
        if (moreNovelList != null) {
            mList.addAll(moreNovelList);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list as the backing store instead of copying it, so later changes the
     * caller makes to that list appear on the next refresh.
     */
    public void setData(List<MoreNovelBean> moreNovelList) {
        if (moreNovelList != null) {
            mList = moreNovelList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MoreNovelBean getItem(int position) {
        // Positions past the end yield null, which getView turns into an empty placeholder view.
        if (mList.size() > position) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MoreNovelBean bean = getItem(position);
        if (bean == null) {
            return new View(mContext);
        }
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.more_novel_item, null);
            holder = new ViewHolder();
            holder.title = (TextView)convertView.findViewById(androidx.media.R.id.title);
            holder.ivPic = (ImageView)convertView.findViewById(R.id.ivPic);
            holder.tvTag1 = (TextView)convertView.findViewById(R.id.tvTag1);
            holder.tvTag2 = (TextView)convertView.findViewById(R.id.tvTag2);
            holder.tvDesc = (TextView)convertView.findViewById(R.id.tvDesc);
            holder.tvAuthorDesc = (TextView)convertView.findViewById(R.id.tvAuthorDesc);
            holder.lay = convertView.findViewById(R.id.lay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The first card gets 16dp above and below, and every other card only 16dp below. This
        // keeps the same 16dp gap above the first card and between all cards.
        if (position == 0) {
            holder.lay.setPadding(0, ScreenUtil.dip2px(mContext,16),0,ScreenUtil.dip2px(mContext,16));
        }else{
            holder.lay.setPadding(0, 0,0,ScreenUtil.dip2px(mContext,16));
        }

        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.title.setText(bean.getTitle());
        }

        // The description falls back from brief to description to des, using the first one that is
        // not empty.
        if (!TextUtils.isEmpty(bean.getBrief())) {
            holder.tvDesc.setText(StringUtil.filterLineFeed(bean.getBrief()));
        }else if (!TextUtils.isEmpty(bean.getDescription())){
            holder.tvDesc.setText(StringUtil.filterLineFeed(bean.getDescription()));
        }else if (!TextUtils.isEmpty(bean.getDes())){
            holder.tvDesc.setText(StringUtil.filterLineFeed(bean.getDes()));
        }

        // The cover URL is used first. If it is empty, the image URL of the first entry in images
        // is used instead.
        if (!TextUtils.isEmpty(bean.getCover())) {
            ChoiceUtils.displayImage(mContext, bean.getCover(), holder.ivPic);
        }else if(bean.getImages() != null && bean.getImages().length > 0){
            ChoiceUtils.displayImage(mContext, bean.getImages()[0].getImgUrl(), holder.ivPic);
        }

        // The author line shows the nickname, or the name when the nickname is empty.
        if( bean.getUser() != null){
            if(!TextUtils.isEmpty(bean.getUser().getNickname())){
                holder.tvAuthorDesc.setText(bean.getUser().getNickname());
            }else if (!TextUtils.isEmpty(bean.getUser().getName())){
                holder.tvAuthorDesc.setText(bean.getUser().getName());
            }
        }

        // Only the first two tags are shown. Each chip is hidden when its tag is absent or null,
        // and both chips are hidden when there is no tag list, so a recycled card never shows
        // stale tags.
        if (bean.getTags() != null){
            if (bean.getTags().size() > 0){
                // The tag is final so the click listener can capture it. Each bind installs a new
                // listener tied to this card's tag.
                final TagBean tag = bean.getTags().get(0);
                if (tag != null){
                    holder.tvTag1.setText(tag.getName());
                    holder.tvTag1.setVisibility(View.VISIBLE);
                    holder.tvTag1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChoiceUtils.jumpTagDetail(mContext,tag.getName());
                        }
                    });
                }else{
                    holder.tvTag1.setVisibility(View.GONE);
                }
            }else{
                holder.tvTag1.setVisibility(View.GONE);
            }

            if (bean.getTags().size() > 1){
                final TagBean tag = bean.getTags().get(1);
                if (tag != null){
                    holder.tvTag2.setText(tag.getName());
                    holder.tvTag2.setVisibility(View.VISIBLE);
                    holder.tvTag2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChoiceUtils.jumpTagDetail(mContext,tag.getName());
                        }
                    });
                }else{
                    holder.tvTag2.setVisibility(View.GONE);
                }
            }else{
                holder.tvTag2.setVisibility(View.GONE);
            }
        }else{
            holder.tvTag1.setVisibility(View.GONE);
            holder.tvTag2.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled card opens the novel it shows now
        // and not the one it showed before.
        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceUtils.jumpToNovelDetail(mContext,bean.getId());
            }
        });

        return convertView;
    }
    public class ViewHolder {
        TextView title;
        ImageView ivPic;
        TextView tvTag1;
        TextView tvTag2;
        TextView tvDesc;
        TextView tvAuthorDesc;
        View lay;


    }
}
