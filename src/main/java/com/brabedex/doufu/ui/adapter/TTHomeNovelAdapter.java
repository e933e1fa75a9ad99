/*
 * Binds HomeTopBean items from the inherited data source into home_novel_item rows. Each row shows
 * tags, title, VIP badge, read, flower and comment counts, author, description and the first cover
 * image. It then shows either a published state with an update time or an unpublished label. Cover
 * width is computed once per process into static fields so three covers plus margins fit across
 * the screen. Each adapter decodes a default bitmap at that size to show while a real cover loads.
 * addHeaderView(boolean) only sets the flag that getBean uses to shift positions.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.TagsBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabedex.doufu.ui.view.personalcenter.ContentTagsViewGroup;
import com.brabedex.doufu.util.BitmapUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;

import java.util.List;

public class TTHomeNovelAdapter extends BaseListAdapter {

	/**
	 * Shared by every instance; width == 0 means the sizes are not yet computed.
	 */
	static int width = 0;
	static int space = 0;
	static int rightSpace = 0;
	private Context mContext;
	private HomeTopBean bean;
	protected ImageLoader imageLoader = null;
	private LayoutInflater mLayoutInflater;
	private TagsBean[] titleLabels;
	/**
	 * Decoded once per adapter and reused as the placeholder for every row.
	 */
	private Bitmap defaultBitmap = null;
	private boolean newFlag;

	public TTHomeNovelAdapter(Context context, boolean newFlag) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		if (width == 0) {
			space = ScreenUtil2.dip2px(6);
			rightSpace = ScreenUtil2.dip2px(8);
			// Example: with a 1080 px screen, space 18 px and rightSpace 24 px, (1080 - 54 - 48) /
			// 3 = 326. Integer division drops any remainder.
			width = (ScreenUtil2.SCREEN_PX_WIDTH - space * 3 - rightSpace * 2) / 3;
		}
		Resources resources = context.getResources();
		defaultBitmap = BitmapUtil.decodeSampledBitmapFromResource(resources,
				R.drawable.bg_home_photo_default, width, width);
		this.newFlag = newFlag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NovelHolder novelHolder;
		if (convertView == null) {
			convertView = mLayoutInflater
					.inflate(R.layout.home_novel_item, null);
			novelHolder = new NovelHolder();
			novelHolder.novelTitle = (TextView) convertView
					.findViewById(R.id.home_novel_item_title);
			novelHolder.novelAuthor = (TextView) convertView
					.findViewById(R.id.home_novel_item_author);
			novelHolder.novelUpdateTime = (TextView) convertView
					.findViewById(R.id.home_novel_item_update_time);
			novelHolder.novelReadTimes = (TextView) convertView
					.findViewById(R.id.home_novel_item_read_times);
			novelHolder.flowerCount = (TextView) convertView
					.findViewById(R.id.home_novel_item_flower_count);
			novelHolder.commentCount = (TextView) convertView
					.findViewById(R.id.home_novel_item_comment_count);
			novelHolder.novelUpLoader = (TextView) convertView
					.findViewById(R.id.home_novel_item_uploader);
			novelHolder.novelDes = (TextView) convertView
					.findViewById(R.id.home_novel_item_des);
			novelHolder.novelComment = (TextView) convertView
					.findViewById(R.id.home_novel_item_comment);
			novelHolder.novelAuthorImg = (ImageView) convertView
					.findViewById(R.id.home_novel_item_authorimg);
			novelHolder.novelLog = (ImageView) convertView
					.findViewById(R.id.home_novel_item_log);
			novelHolder.novelStatus = (TextView) convertView
					.findViewById(R.id.home_novel_item_continue);
			novelHolder.videoIcon = (ImageView) convertView
					.findViewById(R.id.home_novel_item_video_icon);
			novelHolder.novelLabelLayout = (LinearLayout) convertView
					.findViewById(R.id.home_novel_item_label_layout);
			novelHolder.imgVip = (ImageView) convertView
					.findViewById(R.id.img_home_novel_item_log);
			novelHolder.novelTagList = (ContentTagsViewGroup) convertView
					.findViewById(R.id.home_item_taglist);
			novelHolder.bottom_layout = convertView
					.findViewById(R.id.home_novel_item_bottom_layout);
			convertView.setTag(novelHolder);
		} else {
			novelHolder = (NovelHolder) convertView.getTag();
		}

		// The tag group type is set again on every bind, including for recycled views.
		novelHolder.novelTagList.setType(18);

		// The raw position indexes the data source here, without the header shift that getBean
		// applies.
		bean = (HomeTopBean) getDataSource().get(position);

		// Tag names are copied into a plain string array for the tag group. With no tags, the
		// group is hidden entirely.
		if (bean.getTags() != null && bean.getTags().length > 0) {
			titleLabels = bean.getTags();
			String[] labels = new String[bean.getTags().length];
			for (int i = 0; i < titleLabels.length; i++) {
				labels[i] = titleLabels[i].getName();
			}
			novelHolder.novelTagList.setTextTags(mContext, labels);
			novelHolder.novelTagList.setVisibility(View.VISIBLE);
		} else {
			novelHolder.novelTagList.setVisibility(View.GONE);
		}
		novelHolder.novelTitle.setText(bean.getTitle());
		if ("1".equals(bean.getIs_vip())) {
			novelHolder.imgVip.setVisibility(View.VISIBLE);
		} else {
			novelHolder.imgVip.setVisibility(View.GONE);
		}
		// A null count skips setText, so a recycled view keeps the text from its previous row.
		if (bean.getRead_times() != null)
			novelHolder.novelReadTimes.setText(bean.getRead_times());
		if (bean.getFlowerCount() != null)
			novelHolder.flowerCount.setText(bean.getFlowerCount());
		if (bean.getComment_times() != null)
			novelHolder.commentCount.setText(bean.getComment_times());

		// A null or empty author falls back to a fixed label after the same prefix.
		if (bean.getAuthor() != null && !bean.getAuthor().equals("")) {
			novelHolder.novelAuthor.setText("作者: " + bean.getAuthor());
		} else {
			novelHolder.novelAuthor.setText("作者: 佚名");
		}
		novelHolder.novelDes.setText(bean.getDes());

		// With no images, an empty URL is passed to displayImage as is.
		String imgUrl = "";
		if (bean.getImages() != null && bean.getImages().length > 0) {
			imgUrl = bean.getImages()[0].getImgUrl();
		}

		// The placeholder is set first, so a recycled row does not show the previous cover while
		// the new one loads.
		novelHolder.novelLog.setImageBitmap(defaultBitmap);
		ImageManager.displayImage(novelHolder.novelLog, imgUrl, 0);

		// Only status "1" takes the published path. Here update_time is preferred over add_time,
		// and both are parsed as long seconds, which throws on non-numeric text since nothing here
		// catches it.
		if (bean != null && "1".equals(bean.getStatus())) {
			DiaobaoUtil.novelFinish(novelHolder.novelStatus,
					bean.getFinished());
			novelHolder.bottom_layout.setVisibility(View.VISIBLE);
			novelHolder.novelUpdateTime.setTextColor(Color.parseColor("#9e9e9e"));
			novelHolder.novelStatus.setVisibility(View.VISIBLE);
			if (bean.getUpdate_time() != null)
				novelHolder.novelUpdateTime.setText("更新："
						+ DiaobaoUtil.seconds2TimeString(Long.parseLong(bean
								.getUpdate_time())));
			else if (bean.getAdd_time() != null)
				novelHolder.novelUpdateTime.setText("更新："
						+ DiaobaoUtil.seconds2TimeString(Long.parseLong(bean
								.getAdd_time())));
		} else {
			// Other status values hide the bottom bar and the status label and show the
			// unpublished text in a different colour.
			novelHolder.bottom_layout.setVisibility(View.GONE);
			novelHolder.novelUpdateTime.setText("未发布连载中");
			novelHolder.novelUpdateTime.setTextColor(Color.parseColor("#ff979e"));
			novelHolder.novelStatus.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void addHeaderView(boolean have) {
		mHasHeaderView = have;
	}

	/**
	 * With a header, position 1 maps to item 0 and position 0 maps to -1, which returns null. Any
	 * index outside the data source also returns null.
	 */
	public HomeTopBean getBean(int position) {
		if (mHasHeaderView) {
			position--;
		}
		List<Object> source = this.getDataSource();
		if (position >= 0 && source != null && position < source.size()) {
			return (HomeTopBean) source.get(position);
		}
		return null;
	}

	public class ContentViewHolder {

		public TextView commentCount;

	}

	public static class NovelHolder {
		public TextView novelAuthor;
		public TextView novelDes;
		public ImageView novelAuthorImg;
		public ImageView novelLog;
		public ImageView videoIcon;
		public TextView novelTitle;
		public TextView novelUpLoader;
		public LinearLayout novelLabelLayout;
		public TextView novelUpdateTime;

		public TextView flowerCount;
		public TextView commentCount;
		public TextView novelStatus;
		public View bottom_layout;
		public ImageView imgVip;
		public RelativeLayout mItemLayout;
		public ContentTagsViewGroup novelTagList;
		public TextView novelReadTimes;
		public TextView novelComment;
	}

}
