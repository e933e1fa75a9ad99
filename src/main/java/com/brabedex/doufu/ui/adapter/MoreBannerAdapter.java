/*
 * Shows banner entries in a RecyclerView, one more_banner_item row per DFHomeBannerBean, each with
 * a caption and an image loaded through GlideUtil.
 */
package com.brabedex.doufu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.util.GlideUtil;

import java.util.List;

public class MoreBannerAdapter extends RecyclerView.Adapter<MoreBannerAdapter.ViewHolder> {
    List<DFHomeBannerBean> dfHomeBannerBeanArrayList;
    /**
     * Takes a raw List, so its element type is not checked here. A null list gives zero rows
     * through getItemCount.
     */
    public MoreBannerAdapter( List dfHomeBannerBeanArrayList){
        this.dfHomeBannerBeanArrayList = dfHomeBannerBeanArrayList;
    }

    /**
     * 创建内部类ViewHolder（继承自RecyclerView.ViewHolder），用于实例化视图布局文件 xml
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        // 声明布局变量
        ImageView itemImg;
        TextView itemTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImg = (ImageView) itemView.findViewById(R.id.item_banner_img);
            itemTxt = (TextView) itemView.findViewById(R.id.item_banner_txt);
        }
    }

    /**
     * 创建ViewHolder对象
     * 绑定布局文件
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_banner_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    /**
     * 绑定ViewHolder-数据绑定
     * 对项目中的控件进行数据绑定
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 通过 holder 对象获取控件对象，并对其进行数据绑定
        DFHomeBannerBean dfHomeBannerBean = dfHomeBannerBeanArrayList.get(position);

        // The caption falls back to the name only when the title is null. An empty title is still
        // shown as it is.
        if(dfHomeBannerBean.getTitle() == null){
            holder.itemTxt.setText(dfHomeBannerBean.getName());
        }else {
            holder.itemTxt.setText(dfHomeBannerBean.getTitle());
        }

        // Images are tried in this order: banner_img first, then the URL of the first entry of
        // images. With neither, the ImageView is not touched, so a recycled row keeps whatever it
        // showed before.
        if(dfHomeBannerBean.getBanner_img() != null){
            // A banner_img with no "http" anywhere in it is treated as a relative path and put
            // after the fixed image host, so "a/b.jpg" becomes the host followed by "a/b.jpg". One
            // that contains "http" is loaded as given.
            if(dfHomeBannerBean.getBanner_img().indexOf("http") == -1){
                GlideUtil.displayImage(holder.itemImg,"http://img.reader-app.example/"+dfHomeBannerBean.getBanner_img());
            }else {
                GlideUtil.displayImage(holder.itemImg,dfHomeBannerBean.getBanner_img());
            }
        }else if(dfHomeBannerBean.getImages() != null && dfHomeBannerBean.getImages()[0] != null){
            GlideUtil.displayImage(holder.itemImg,dfHomeBannerBean.getImages()[0].getImgUrl());
        }

    }

    /**
     * 获取总数据量
     */
    @Override
    public int getItemCount() {
        // 列表不为空时返回其大小
        return (dfHomeBannerBeanArrayList!=null) ? dfHomeBannerBeanArrayList.size() : 0;
    }
}
