/*
 * Lists novel category groups as a single-choice column, drawing the row at selPosition with the
 * selected text color and background and all others with the normal ones. Colors are read once in
 * the constructor from the app's night-mode flag. A tap stores the new selection, rebinds every
 * row so the old highlight clears, and then passes the position and bean to the OnItemClick
 * listener if one is set.
 */
package com.brabedex.doufu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.model.novel.bean.NovelCategoryGroupBean;

import java.util.List;

/**
 * 小说分类分组
 * 列表item
 */
public class NovelCategoryGroupAdapter extends RecyclerView.Adapter<NovelCategoryGroupAdapter.ViewHolder> {

    private static final String TAG = "NovelCategoryGroupAdapter";
    List<NovelCategoryGroupBean> itemBeanList;
    private OnItemClick onItemClick;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selPosition = 0;
    private int selTextColor;
    private int normalColor;
    /**
     * tvSelectBg holds a drawable resource id while tvNormalBg holds a resolved color value. That
     * is why changeTextColor uses setBackgroundResource for one and setBackgroundColor for the
     * other.
     */
    private int tvSelectBg;
    private int tvNormalBg;
    public NovelCategoryGroupAdapter(List<NovelCategoryGroupBean> itemBeanList){
        this.itemBeanList = itemBeanList;
        initTextColor();
    }

    public void setOnItemClickListen(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        // 声明布局变量
        TextView leftItemName;
        public ViewHolder(View itemView) {
            super(itemView);
            leftItemName = (TextView) itemView.findViewById(R.id.item_novel_rank_left);
        }
    }


    /**
     * 创建ViewHolder对象
     * 绑定布局文件
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.novle_category_left_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    /**
     * 绑定ViewHolder-数据绑定
     * 对项目中的控件进行数据绑定
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int pos = position;
        // 通过 holder 对象获取控件对象，并对其进行数据绑定
        final NovelCategoryGroupBean itemBean =  itemBeanList.get(pos);
        holder.leftItemName.setText(itemBean.getTitle());
        changeTextColor(pos,holder.leftItemName);
        //item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelPosition(pos);
                // Every row is redrawn because the previous selection must lose its highlight and
                // its index is not kept anywhere.
                notifyDataSetChanged();
                if(onItemClick != null){
                    onItemClick.onClick(pos,itemBean);
                }
            }
        });
    }

    /**
     * 获取总数据量
     */
    @Override
    public int getItemCount() {
        // There is no null check, so the list given to the constructor must not be null.
        return itemBeanList.size();
    }

    public void setSelPosition(int selPosition){this.selPosition = selPosition;}

    //初始化色值
    private void initTextColor(){
        //判断出当前的模式
        if(WeMediaApplication.getInstance().isDayNightMode_Night){
            // Night and day differ only in the two text colors and the selected drawable, and the
            // normal background is transparent in both. A theme switch made after construction
            // does not change an existing adapter.
            selTextColor = WeMediaApplication.getInstance().getResources().getColor(R.color.theme_main_dark);
            normalColor = WeMediaApplication.getInstance().getResources().getColor(R.color.text_dark);
            tvSelectBg = R.drawable.bg_rank_select_dark;
        }else{
            selTextColor = WeMediaApplication.getInstance().getResources().getColor(R.color.text_color_17);
            normalColor = WeMediaApplication.getInstance().getResources().getColor(R.color.text_color_33);
            tvSelectBg = R.drawable.bg_rank_select;
        }
        tvNormalBg = WeMediaApplication.getInstance().getResources().getColor(R.color.transparent_background);
    }

    private void changeTextColor(int pos, TextView tv){
        if(pos == selPosition){
            tv.setTextColor(selTextColor);
            tv.setBackgroundResource(tvSelectBg);
        }else{
            tv.setTextColor(normalColor);
            tv.setBackgroundColor(tvNormalBg);
        }
    }


    public interface OnItemClick{
        void onClick(int position,NovelCategoryGroupBean bean);
    }

}
