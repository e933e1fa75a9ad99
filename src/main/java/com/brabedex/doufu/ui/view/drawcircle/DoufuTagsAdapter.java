/*
 * Adapter that shows a list of tag strings, each inflated from a single-tag layout, and opens tag
 * search through TagsUtil when a tag is tapped. The search passes the optional type from the
 * three-argument constructor. As each item is bound, its measured width is added to a running
 * total that getmTotalWidth returns. setTagsTextSize only affects items bound after it is called.
 */
package com.brabedex.doufu.ui.view.drawcircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.util.TagsUtil;

import java.util.List;

public class DoufuTagsAdapter extends RecyclerView.Adapter<DoufuTagsAdapter.DrawTagsViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<String> mDataList;
    private String type;
    /**
     * -1 means unset; any value of zero or below keeps the text size from the layout.
     */
    private int mTextSize = -1;

    public DoufuTagsAdapter(Context mContext, List<String> DataList) {
        this.mContext = mContext;
        this.mDataList = DataList;
    }

    public DoufuTagsAdapter(Context mContext, List<String> DataList,String type) {
        this.mContext = mContext;
        this.mDataList = DataList;
        this.type = type;
    }

    @Override
    public DrawTagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.draw_single_tag_layout, parent, false);
        DrawTagsViewHolder drawTagsViewHolder = new DrawTagsViewHolder(view);
        view.measure(0, 0);
        return drawTagsViewHolder;
    }

    /**
     * This total grows on every bind, including rebinds of a recycled position, and nothing in
     * this class resets it.
     */
    private int mTotalWidth = 0;

    @Override
    public void onBindViewHolder(DrawTagsViewHolder holder, int position) {
        String tagName = mDataList.get(position).toString();
        holder.tagContent.setText(tagName);
        if (mTextSize > 0) {
            holder.tagContent.setTextSize(mTextSize);
        }
        // The adapter itself is the one shared listener, so onClick reads the tag text back from
        // the view instead of using a position.
        holder.tagContent.setOnClickListener(this);

        //计算长度
        int widthMeasureSpec = View.MeasureSpec.AT_MOST;
        int heightMeasureSpec = 0;
        // Measuring here gives the item a measured width before layout, so it can be added to the
        // running total.
        holder.itemView.measure(widthMeasureSpec, heightMeasureSpec);
        mTotalWidth += holder.itemView.getMeasuredWidth();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (mDataList != null)
            return mDataList.size();
        return 0;
    }

    @Override
    public void onClick(View view) {
        // The cast holds because only tagContent, a TextView, is given this listener.
        String tagName = ((TextView) view).getText().toString();
        // When no type was given, the two-argument overload is used.
        if(type != null)
        	TagsUtil.enterTagSearchActivity(mContext, tagName,type);
        else
        	TagsUtil.enterTagSearchActivity(mContext, tagName);
    }

    public static class DrawTagsViewHolder extends RecyclerView.ViewHolder {
        public TextView tagContent;

        public DrawTagsViewHolder(View itemView) {
            super(itemView);
            tagContent = (TextView) itemView.findViewById(R.id.tag_content_text);
        }
    }

    public void setTagsTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public int getmTotalWidth() {
        return mTotalWidth;
    }
}
