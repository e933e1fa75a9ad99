/*
 * Shows a list of novel sort options as text rows, one NovelSortBean per row, and highlights the
 * row whose bean equals the one passed to setSelNovelSortBean with its own text color and
 * background. The caller owns both the list and the selection; the adapter keeps references to
 * them and reads them each time a row is bound.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.NovelSortBean;

import java.util.List;

public class NovelSortAdapter extends BaseAdapter {

    List<NovelSortBean> novelSortBeanList ;
    private Context mContext;
    private NovelSortBean selNovelSortBean;

    public NovelSortAdapter(Context context, List<NovelSortBean> list){
        this.novelSortBeanList = list;
        this.mContext = context;
    }

    /**
     * Only stores the selection. The list must be refreshed (for example with
     * notifyDataSetChanged) before the highlight moves.
     */
    public void setSelNovelSortBean(NovelSortBean novelSortBean) {
        this.selNovelSortBean = novelSortBean;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows rather than failing.
        if (novelSortBeanList != null){
            return novelSortBeanList.size();
        }
        return 0;
    }

    @Override
    public NovelSortBean getItem(int i) {
        return novelSortBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_complex_item, null);
            holder = new ViewHolder();
            holder.titleTv = (TextView)convertView.findViewById(R.id.sort_complex_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NovelSortBean bean = novelSortBeanList.get(i);

        // Matching uses the bean's equals, so a null selection highlights no row. Both branches
        // set the color and the background, so a recycled row never keeps a previous highlight.
        if (bean.equals(selNovelSortBean)){
            holder.titleTv.setTextColor(WeMediaApplication.getInstance().getResources().getColor(R.color.personal_top_title_bg));
            holder.titleTv.setBackgroundResource(R.drawable.sort_item_sel_bg);
        }else {
            holder.titleTv.setTextColor(WeMediaApplication.getInstance().getResources().getColor(R.color.text_color_3));
            holder.titleTv.setBackgroundResource(R.drawable.sort_item_bg);
        }

        holder.titleTv.setText(bean.getTitle());

        return convertView;
    }

    public class ViewHolder {
        TextView titleTv;
    }
}
