/*
 * Shows cartoon entries in a list and picks a view class per item from its model number. Model 1
 * builds a CartoonTwoImageView, model 24 a CartoonBigImageView, and any other a
 * CartoonGridImageView, each built from the bean. A recycled view is reused only when its tag
 * equals the item's title, and getView itself never rebinds a reused view. The private day and
 * night styling methods work on a ViewHolder of child views and choose colours from the
 * application's night-mode flag.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.cartoon.CartoonListBean;
import com.brabedex.doufu.ui.view.topicview.CartoonBigImageView;
import com.brabedex.doufu.ui.view.topicview.CartoonGridImageView;
import com.brabedex.doufu.ui.view.topicview.CartoonTwoImageView;

import java.util.ArrayList;
import java.util.List;

public class CartoonBeanAdapter extends BaseAdapter{
	/**
	 * getItemViewType is not overridden, so BaseAdapter's default of 0 places every row in one
	 * recycling pool despite this count of 4.
	 */
	private static final int CART_COUNT = 4;// 定义TYPE总数
	private Context context;
	private List<CartoonListBean> contentList;


	/**
	 * A null list becomes an empty ArrayList, so getCount and getItem can read contentList without
	 * a null check.
	 */
	public CartoonBeanAdapter(Context context, List<CartoonListBean> list) {
		this.context = context;
		if (list != null){
			contentList = list;
		} else {
			contentList = new ArrayList<>();
		}
	}

	public void refrushList(List<CartoonListBean> list) {
		// A null list is ignored and the current contents stay shown.
		if(list != null) {
			this.contentList = list;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return contentList.size();
	}

	@Override
	public CartoonListBean getItem(int i) {
		return contentList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return CART_COUNT; // 返回type总数
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CartoonListBean bean = getItem(position);
		// A null entry returns convertView as given, which is null on a first layout.
		if(bean == null){
			return convertView;
		}
		int model = bean.getModel();
		if (model == 1){
			if (convertView == null) {
				convertView = new CartoonTwoImageView(context,bean);
				convertView.setTag(bean.getTitle());
			} else {
				// A title match means the view already shows this item, so it is returned as it
				// is. Otherwise a new view is built, since views built from a bean are not rebound
				// with other data here.
				if (convertView.getTag() == null || !convertView.getTag().toString().equals(bean.getTitle())) {
					convertView = new CartoonTwoImageView(context, bean);
					convertView.setTag(bean.getTitle());
				}
			}
		} else if (model == 24){
			if (convertView == null) {
				convertView = new CartoonBigImageView(context,bean);
				convertView.setTag(bean.getTitle());
			} else {
				if (convertView.getTag() == null || !convertView.getTag().toString().equals(bean.getTitle())) {
					convertView = new CartoonBigImageView(context, bean);
					convertView.setTag(bean.getTitle());
				}
			}
		} else {
			// Every model other than 1 and 24, including unknown ones, falls back to the grid
			// layout.
			if (convertView == null) {
				convertView = new CartoonGridImageView(context,bean);
				convertView.setTag(bean.getTitle());
			} else {
				if (convertView.getTag() == null || !convertView.getTag().toString().equals(bean.getTitle())) {
					convertView = new CartoonGridImageView(context, bean);
					convertView.setTag(bean.getTitle());
				}
			}
		}

		return convertView;
	}

	private void changeModel(ViewHolder holder) {
		// Picks the palette from the application-wide night-mode flag. Every ViewHolder field must
		// be set before either method is called.
		if (WeMediaApplication.getInstance().isDayNightMode_Night) {
			changeDarkModel(holder);
		} else {
			changeDayModel(holder);
		}
	}

	private void changeDayModel(ViewHolder vh) {
		Resources resources = WeMediaApplication.getInstance().getResources();
		// Day mode dims the cover and the user icon to 0.8 alpha; dark mode restores both to 1.
		vh.coverImg.setAlpha(0.8f);
		vh.cartoonTitle.setTextColor(resources.getColor(R.color.text_color_12));
		vh.cartoonEpisodeCount.setTextColor(resources.getColor(R.color.text_color_23));
		vh.cartoonDes.setTextColor(resources.getColor(R.color.text_color_7));
		vh.userIcon.setAlpha(0.8f);
		vh.cartoonUserName.setTextColor(resources.getColor(R.color.text_color_7));
		vh.cartoonScanCount.setTextColor(resources.getColor(R.color.text_color_7));
		vh.layoutGround.setBackgroundColor(resources.getColor(R.color.all_activity_bg));
	}

	private void changeDarkModel(ViewHolder vh) {
		Resources resources = WeMediaApplication.getInstance().getResources();

		vh.layoutGround.setBackgroundColor(resources.getColor(R.color.bg_dark));

		vh.coverImg.setAlpha(1f);
		vh.cartoonTitle.setTextColor(resources.getColor(R.color.title_text_dark));
		vh.cartoonEpisodeCount.setTextColor(resources.getColor(R.color.text_dark));
		vh.cartoonDes.setTextColor(resources.getColor(R.color.text_dark));
		vh.userIcon.setAlpha(1f);
		vh.cartoonUserName.setTextColor(resources.getColor(R.color.text_dark));
		vh.cartoonScanCount.setTextColor(resources.getColor(R.color.text_dark));
	}

	/**
	 * Child views of one row that the day and night styling methods recolour.
	 */
	class ViewHolder {
		protected RelativeLayout layoutGround;
		protected SimpleDraweeView coverImg;
		protected TextView cartoonTitle;
		protected TextView cartoonEpisodeCount;
		protected TextView cartoonDes;
		protected ImageView userIcon;
		protected TextView cartoonUserName;
		protected TextView cartoonScanCount;
	}

}
