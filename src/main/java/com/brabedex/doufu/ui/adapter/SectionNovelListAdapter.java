/*
 * Shows a novel's chapter list, one row per NovelSectionListBean, with word count, title, add time
 * and a lock icon for VIP chapters. The constructor loads the read history for the given novel id
 * once into a map keyed by chapter id. setHirstory adds keys as chapters are read, so later
 * getView calls give those titles the "already read" colour. setListDate replaces the whole list
 * and invalidates the views. At bind time the title colour also depends on the application's
 * night-mode flag.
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
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.NovelSectionListBean;
import com.brabedex.doufu.db.history.Read_HirstoryUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionNovelListAdapter extends BaseListAdapter {

	private Context mContext;
	private String novelId = "";
	private NovelSectionListBean bean;
	protected ImageLoader imageLoader = null;
	public List<NovelSectionListBean> mainList;
	/**
	 * Read-history chapter ids used as a set, where the key equals the value. It stays null if the
	 * query in the constructor throws. In that case every title gets the unread colour and
	 * setHirstory does nothing.
	 */
	public HashMap<String, String> hirstoryList;
	private LayoutInflater mLayoutInflater;

	public SectionNovelListAdapter(Context context, String novelId) {
		mContext = context;
		this.novelId = novelId;

		Read_HirstoryUtil utl = new Read_HirstoryUtil(context);
		 // A failed history query is swallowed, so the adapter still works, just without read
		 // marks.
		 try{
		 hirstoryList = utl.queryHirstory(this.novelId);
		 }catch(Exception e){

		 }
		mLayoutInflater = LayoutInflater.from(context);
		mainList = new ArrayList<NovelSectionListBean>();

	}

	/**
	 * Marks a chapter id as read. Nothing is notified here, so the change only shows when that row
	 * is bound again.
	 */
	public void setHirstory(String key) {
		if (hirstoryList != null) {
			hirstoryList.put(key, key);
		}
	}



	public int getCount() {
		return this.mainList != null ? this.mainList.size() : 0;
	}

	public Object getItem(int position) {
		return 0;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder holder;
		if (convertView == null) {
			// New rows store a NovelHolder as their tag. Recycled rows are read back as
			// ContentViewHolder and cast to NovelHolder below, which relies on every tag set here
			// being a NovelHolder.
			convertView = mLayoutInflater.inflate(R.layout.item_section_novel, null);

			NovelHolder novelHolder = new NovelHolder();
			novelHolder.novelTitle = (TextView) convertView.findViewById(R.id.item_section_novel_title);
			novelHolder.novelWordCount = (TextView) convertView.findViewById(R.id.item_section_novel_word_count);
			novelHolder.tvTime = (TextView) convertView.findViewById(R.id.item_section_novel_time);
			novelHolder.imgPay = (ImageView) convertView.findViewById(R.id.flag_2);
			convertView.setTag(novelHolder);
			holder = novelHolder;
		} else {
			holder = (ContentViewHolder) convertView.getTag();
		}

		// Shared field overwritten on each bind, so it holds the bean of the last row drawn.
		bean = mainList.get(position);
		String key = bean.getId();
		((NovelHolder) holder).novelWordCount.setText(bean.getLength() + "字");
		((NovelHolder) holder).novelTitle.setText(bean.getTitle());

		// Only vip == 1 shows the lock, and need_pay chooses between the two lock drawables. Any
		// other vip value hides the icon with INVISIBLE, so its space stays reserved and rows keep
		// the same layout.
		if (bean.getVip() == 1) {
			if (bean.isNeed_pay()) {
				((NovelHolder) holder).imgPay.setImageResource(R.drawable.img_chapter_locked_xhdpi);
			} else {
				((NovelHolder) holder).imgPay.setImageResource(R.drawable.img_chapter_locked_op);
			}
			((NovelHolder) holder).imgPay.setVisibility(View.VISIBLE);
		} else {
			((NovelHolder) holder).imgPay.setVisibility(View.INVISIBLE);
		}
		((NovelHolder) holder).tvTime.setText(bean.getAdd_time());


			// Titles whose chapter id is in the history use the "already read" colours; all others
			// use the normal colours. Each case has a day and a night variant.
			if (this.hirstoryList != null && this.hirstoryList.containsKey(key)) {
				if (WeMediaApplication.getInstance().isDayNightMode_Night) {
					((NovelHolder) holder).novelTitle.setTextColor(alreadTitleColorNight);
				} else {
					((NovelHolder) holder).novelTitle.setTextColor(alreadTitleColor);
				}
			} else {

				if (WeMediaApplication.getInstance().isDayNightMode_Night) {
					((NovelHolder) holder).novelTitle.setTextColor(normalTitleColorNight);
				} else {
					((NovelHolder) holder).novelTitle.setTextColor(normalTitleColor);
				}
		}

		return convertView;
	}


	/**
	 * The constructor's context must be an Activity, otherwise this cast throws
	 * ClassCastException.
	 */
	public void stopActivity() {
		((Activity) mContext).finish();
	}

	/**
	 * The list is cleared and refilled in place, so novelList must be non-null. With null, the old
	 * data is already cleared before addAll throws.
	 */
	public synchronized void setListDate(List<NovelSectionListBean> novelList) {
		this.mainList.clear();
		this.mainList.addAll(novelList);
		notifyDataSetInvalidated();
	}

	/**
	 * A null header is ignored. Otherwise the inherited header fields are set and the list is
	 * refreshed.
	 */
	public void addHeaderView(View headerView) {
		if (headerView == null)
			return;
		mHeaderView = headerView;
		mHasHeaderView = true;
		notifyDataSetChanged();
	}

	/**
	 * Bounds-checked lookup that returns null for any position outside 0..size-1. The position is
	 * used as is, with no header offset.
	 */
	public NovelSectionListBean getBean(int position) {
		if(position >= 0 && this.mainList != null && position < this.mainList.size()) {
			return this.mainList.get(position);
		}
		return null;
	}



	public String getNovelId() {
		return novelId;
	}

	/**
	 * These initializers run during construction, so the application instance must already exist
	 * when the adapter is created.
	 */
	private int alreadTitleColorNight = WeMediaApplication.getInstance()
			.getResources().getColor(R.color.text_dark);
	private int normalTitleColorNight = WeMediaApplication.getInstance()
			.getResources().getColor(R.color.title_text_dark);
	private int alreadTitleColor = Color.parseColor("#bebebe");
	private int normalTitleColor = Color.parseColor("#666666");

	public class ContentViewHolder {
		public TextView commentCount;
		public ImageView imgPay;
		public TextView tvTime;
		public NovelSectionListBean homeBean;

	}

	public class NovelHolder extends ContentViewHolder {

		TextView novelTitle;
		TextView novelWordCount;
	}

}
