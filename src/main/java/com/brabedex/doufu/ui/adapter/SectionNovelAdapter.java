/*
 * Lists the chapters of one novel, showing title, word count, update time and a paid marker for
 * each, and dims the titles of chapters found in the reading history. The history for the novel id
 * is loaded once in the constructor as a map keyed by chapter id, and setHirstory adds ids to it.
 * Chapter data comes in through setListDate or addListDate. The novel's article count, title and
 * chapter id list are stored by setTitleAndNum for callers to read back through the getters.
 */
package com.brabedex.doufu.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.db.history.Read_HirstoryUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabedex.doufu.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SectionNovelAdapter extends BaseListAdapter {
    public List<HomeTopBean> mainList;
    /**
     * Keys are chapter ids. Only the presence of a key is checked to mark a chapter as read.
     */
    public HashMap<String, String> hirstoryList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private String articleNum = "";
    private String novelId = "";
    private String novelTitle = "";
    private ArrayList<String> novelDetailsId;
    /**
     * Holds the item most recently bound in getView.
     */
    private HomeTopBean bean;
    protected ImageLoader imageLoader = null;

    public SectionNovelAdapter(Context context, String id) {
        mContext = context;
        novelId = id;
        Read_HirstoryUtil readall = new Read_HirstoryUtil(context);
        // A failing history query is swallowed and leaves hirstoryList null. In that case no
        // chapter is drawn as read and setHirstory does nothing.
        try {
            hirstoryList = readall.queryHirstory(novelId);
        } catch (Exception e) {
        }

        mLayoutInflater = LayoutInflater.from(context);
        mainList = new ArrayList<HomeTopBean>();
    }

    public void setTitleAndNum(String num, String title,  ArrayList<String> id) {
        articleNum = num;
        novelTitle = title;
        novelDetailsId = id;
    }

    /**
     * 写入阅读历史
     *
     * @param id
     */
    public void setHirstory(String id) {
        // Updates the map loaded at construction, so the next bind of that chapter draws its title
        // as read.
        if (hirstoryList != null) {
            hirstoryList.put(id, id);
        }
    }

    @Override
    public int getCount() {
        if (mainList != null)
            return mainList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NovelHolder holder = null;
        if (convertView == null) {
            holder = new NovelHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_section_novel, null);
            holder.novelTitle = (TextView) convertView.findViewById(R.id.item_section_novel_title);
            holder.novelWordCount = (TextView) convertView.findViewById(R.id.item_section_novel_word_count);
            holder.tvTime =  convertView.findViewById(R.id.item_section_novel_time);
            holder.imgPay = (ImageView) convertView.findViewById(R.id.flag_2);
            convertView.setTag(holder);
        } else {
            holder = (NovelHolder) convertView.getTag();
        }
        bean = mainList.get(position);

        String str = bean.getId();
        holder.novelWordCount.setText(bean.getLength()+ "字");
        holder.novelTitle.setText(bean.getTitle());
        // A chapter is paid when is_pay is "1". Other chapters use INVISIBLE rather than GONE, so
        // the marker's space stays reserved and the row layout does not shift.
        if (bean.getIs_pay() != null && "1".equals(bean.getIs_pay())) {
            holder.imgPay.setVisibility(View.VISIBLE);
        } else {
            holder.imgPay.setVisibility(View.INVISIBLE);
        }
        if(bean.getUpdate_time() != null){
            // The value is treated as seconds: appending "000" turns it into milliseconds for
            // Date, so "12" becomes 12000.
            holder.tvTime.setText(DateUtil.dateToStrLong(new Date(Long.parseLong(bean.getUpdate_time() + "000"))));
        }
        // One of the two title colors is set on every bind, so a recycled row never keeps the
        // color of the other state.
        if (hirstoryList != null && hirstoryList.containsKey(str)) {
            holder.novelTitle.setTextColor(Color.parseColor("#bebebe"));
        } else {
            holder.novelTitle.setTextColor(Color.parseColor("#666666"));
        }
        return convertView;
    }

    /**
     * The context given to the constructor must be an Activity, or this cast fails.
     */
    public void stopActivity() {
        ((Activity) mContext).finish();
    }

    /**
     * Copies the elements into the adapter's own list, so the caller's list is not kept. The
     * argument must not be null.
     */
    public synchronized void setListDate(List<HomeTopBean> list) {
        mainList.clear();
        mainList.addAll(list);
        notifyDataSetInvalidated();

    }

    public synchronized void addListDate(List<HomeTopBean> list) {
        mainList.addAll(list);
        notifyDataSetChanged();

    }

    /**
     * A null view is ignored, so any existing header stays in place.
     */
    public void addHeaderView(View view) {
        if (view == null) {
            return;
        }
        mHeaderView = view;
        mHasHeaderView = true;
        notifyDataSetChanged();
    }

    /**
     * 根据position获取对应的bean
     *
     * @param position
     * @return
     */
    public HomeTopBean getBean(int position) {
        // Returns null for negative or past-the-end positions instead of throwing.
        if (position >= 0 && mainList != null && position < mainList.size()) {
            return mainList.get(position);
        } else {
            return null;
        }
    }

    public int getarticleNum() {
        return Integer.valueOf(articleNum);
    }

    public String getNovelId() {
        return novelId;
    }

    public String getNovelTitle() {
        return novelTitle;
    }

    public ArrayList<String> getNovelDetailsId() {
        return novelDetailsId;
    }

    public class ContentViewHolder {
        public TextView commentCount;
        public HomeTopBean homeBean;
        public ImageView imgPay;
        public TextView tvTime;
    }

    public class NovelHolder extends ContentViewHolder {
        TextView novelTitle;
        TextView novelWordCount;
    }
}
