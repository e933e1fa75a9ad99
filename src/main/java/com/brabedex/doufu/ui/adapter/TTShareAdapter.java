/*
 * Supplies the share-target cells for a share panel, and each position shows the icon and title at
 * the same index of two parallel resource arrays. The type passed to the constructor limits how
 * many targets appear, and the shareTopFlag setter changes how icons are sized.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;

public class TTShareAdapter extends BaseAdapter {
	/**
	 * Constants 0 to 7 match the array indices below, so position i shows the icon and title for
	 * the target with value i.
	 */
	public static final int SHARE_TO_EMAIL = 10;
	public static final int SHARE_TO_SINA_WEIBO = 0;
	public static final int SHARE_TO_WEIXIN = 1;
	public static final int SHARE_TO_PENGYOUQUAN = 2;
	public static final int SHARE_TO_MESSAGE = 3;
	public static final int SHARE_TO_TECENT_QQ = 4;
	public static final int SHARE_TO_TECENT_SPACE = 5;
	public static final int COPY_THE_SHARE_LINK = 6;
	public static final int SHARE_TO_SYSTEM_MORE = 7;
	
	private int[] mIconResId = { 
			R.drawable.invite_sina,
			R.drawable.invite_weixin,
			R.drawable.invite_friends, 
			R.drawable.icon_share_message,
			R.drawable.invite_qq, 
			R.drawable.invite_qzone,
			R.drawable.copy_share_link_icon,
			R.drawable.invite_system_more
			};
	private int[] mTitleResId = {
			R.string.common_share_title_sinaweibo,
			R.string.common_share_title_weixin,
			R.string.common_share_title_pengyouquan,
			R.string.common_share_title_message, 
			R.string.common_share_title_qq,
			R.string.common_share_title_qq_space,
			R.string.common_copy_share_link,
			R.string.common_share_title_more
			};
	private Context mContext;
	private int type;
	/**
	 * Read only when a new cell is inflated, so it must be set before the grid first asks for
	 * views; recycled cells keep the icon layout they were created with.
	 */
	private boolean shareTopFlag;
	public TTShareAdapter(Context mContext, int type) {
		super();
		this.type = type;
		this.mContext = mContext;
	}
	public TTShareAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	public void setShartTopFlag(boolean shareTopFlag) {
		this.shareTopFlag = shareTopFlag;
	}
	@Override
	public int getCount() {
		// Type 1 shows only the first five targets, Sina Weibo through QQ, and cuts off Qzone,
		// copy link and the system share entry.
		if (type == 1) {
			return 5;
		}
		return mIconResId.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if(convertView == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.reader_share_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView)view.findViewById(R.id.iv_reader_share_icon);
			if (shareTopFlag) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						(int)mContext.getResources().getDimension(R.dimen.share_top_icon_size),
						(int)mContext.getResources().getDimension(R.dimen.share_top_icon_size));
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.setMargins(0, (int)mContext.getResources().getDimension(R.dimen.share_top_icon_size_top), 0, 0);
				holder.icon.setLayoutParams(layoutParams);
			}
			holder.title = (TextView)view.findViewById(R.id.tv_reader_share_title);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		// Position is used directly as the array index, so getCount must never exceed the array
		// lengths.
		holder.icon.setImageResource(mIconResId[position]);
		holder.title.setText(mTitleResId[position]);
		return view;
	}
	
	class ViewHolder{
		ImageView icon;
		TextView title;
	}

}
