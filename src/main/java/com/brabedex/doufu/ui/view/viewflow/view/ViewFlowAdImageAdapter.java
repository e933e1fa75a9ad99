/*
 * Supplies banner views for a HomeViewFlow carousel from a list of HomeTopBean items. It reports
 * an effectively endless item count and maps every position back onto the list with a modulo, so
 * scrolling wraps around. Each view shows a placeholder bitmap and title, then has ImageManager
 * load the item's first image. A click reads the item's object type and opens the matching screen,
 * asking for login first on some branches. It then logs an analytics event whose name depends on
 * the hosting Activity class.
 */
package com.brabedex.doufu.ui.view.viewflow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.AnswerStarActivity;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.EasyBrowseActivity;
import com.brabedex.doufu.ui.activity.MainHomeActivity;
import com.brabedex.doufu.ui.activity.NewAlbumsActivity;
import com.brabedex.doufu.ui.activity.NewCpDesActivity;
import com.brabedex.doufu.util.BitmapUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewFlowAdImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeTopBean> imageList;
	private LayoutInflater mInflater;
	private  Bitmap defaultBitmap=null;
	/**
	 * These sizes are static, so every adapter instance shares them and they are computed only
	 * once per process.
	 */
	static int space;
	static int rightSpace;
	static int width;

	public ViewFlowAdImageAdapter(Context context,List<HomeTopBean> imageList) {
		mContext = context;
		this.imageList=imageList;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A zero width marks the first construction; later instances skip both the size
		// computation and the bitmap decoding.
		if(width == 0){
			space = ScreenUtil2.dip2px(6);
			rightSpace = ScreenUtil2.dip2px(8);
			// Screen width minus three gaps and two right margins, split into three; e.g. 1080 px
			// with space 18 and rightSpace 24 gives res 978 and width 326.
			int res = ScreenUtil2.SCREEN_PX_WIDTH - space*3 - rightSpace*2;
			width = res/3;
			// The decoded placeholder is stored per instance and passed res and width as its size
			// arguments.
			defaultBitmap = BitmapUtil.decodeSampledBitmapFromResource(mContext.getResources(),R.drawable.bg_home_object_default,res,width);
		}
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the view flow itself;
	 * setSourceDate does both.
	 */
	public void setData(List<HomeTopBean> list){
		this.imageList = list;
	}
	

	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the flow scroll practically without end; the real items repeat
		// through the modulo in getItem and getView.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int i) {
		// With 3 items, position 7 gives 7 % 3 = 1, the second item.
		return imageList.get(i % imageList.size());
	}

	@Override
	public long getItemId(int i) {
		return i;
	}


	/**
	 * Position is final because the click listener below captures it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The ViewHolder stored as the tag spares findViewById calls when a view is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.pager_news_channel_list_header, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pager_main_tab_news_header_banner);
			holder.titile = (TextView) convertView.findViewById(R.id.tv_pager_main_tab_news_header_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With no data, the reused or freshly inflated view is returned without content or a click
		// listener.
		if (imageList == null
				|| (imageList != null && imageList.size() == 0)) {
			
			//TODO 无数据，增加默认背景
		} else {
			if (position % imageList.size() >= 0 && position % imageList.size() < imageList.size()) {
				HomeTopBean albumsClass = imageList.get(position
						% imageList.size());
				// The placeholder is set first so a reused view does not keep showing the previous
				// item's picture before the new image is displayed.
				holder.imageView.setImageBitmap(defaultBitmap);
				holder.titile.setText(albumsClass.getTitle());
				if(albumsClass.getImages() != null){
					// Only the first entry of the images array is displayed.
					ImageManager.displayImage(holder.imageView, imageList.get(position % imageList.size()).getImages()[0].getImgUrl(),1);
				}
			}
			// A new listener is attached on every bind, replacing the one from the view's previous
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is taken from imageList at click time, so a list swapped in
					// through setData or setSourceDate is the one used.
					HomeTopBean albumsBean = imageList.get(position
							% imageList.size());
					if (albumsBean != null) {
						Intent intent = new Intent();
						String url = "";
						// The object type string is converted to an int and picks the target
						// screen; types not listed only reach the analytics step.
						switch (DiaobaoUtil.String2Int(albumsBean.getObject_type())) {
						case 41:// 小漫是 note
						case 42:
						case 43:
							PersonalNoteService
									.enterPersonalNoteDesActivity(
											ViewFlowAdImageAdapter.this.mContext,
											albumsBean.getId(),
											albumsBean.getObject_type());
							break;
						case 38:
							CpService.enterCpDesActivity(
									ViewFlowAdImageAdapter.this.mContext,
									albumsBean.getId());
							break;
						case 45:
							CartoonServices.enterCartoonDes(
									ViewFlowAdImageAdapter.this.mContext,
									albumsBean.getId());
							break;
						case 39:
							AlbumsBean album = new AlbumsBean();
							album.setType(albumsBean.getType());
							album.setName(albumsBean.getTitle());
							album.setUrl(albumsBean.getUrl());
							StartActivityUtil.albumsOnclick(
									ViewFlowAdImageAdapter.this.mContext,album);
							break;
						case 18:
							StartActivityUtil.novelOnclick(
									ViewFlowAdImageAdapter.this.mContext,albumsBean.getId());
							break;
						case 19:
							if (AccountService.getInstance().isLogin()) {
								intent.setClass(
										ViewFlowAdImageAdapter.this.mContext,
										AnswerStarActivity.class);
								ViewFlowAdImageAdapter.this.mContext
										.startActivity(intent);
							} else {
								AccountService.getInstance()
										.jumpToLogin();
							}
							break;
						// For this type, the topic type chooses the target instead, with its own
						// login checks.
						case 5:
							switch (DiaobaoUtil.String2Int(albumsBean
									.getTopic_type())) {
							case 19:
								if (AccountService.getInstance().isLogin()) {
									intent.setClass(
											ViewFlowAdImageAdapter.this.mContext,
											AnswerStarActivity.class);
									ViewFlowAdImageAdapter.this.mContext
											.startActivity(intent);
								} else {
									AccountService.getInstance()
											.jumpToLogin();
								}
								break;
							case 18:
								StartActivityUtil.novelOnclick(
										ViewFlowAdImageAdapter.this.mContext,albumsBean.getId());
								break;
							case 29:
								if (AccountService.getInstance().isLogin()) {
									int album_type = DiaobaoUtil.String2Int(albumsBean.getType());
									intent.setClass(mContext, NewAlbumsActivity.class);
									intent.putExtra("URL", albumsBean.getUrl());
									intent.putExtra("type", album_type);
									intent.putExtra("name", albumsBean.getName());
									mContext.startActivity(intent);
								} else {
									AccountService.getInstance().jumpToLogin();
								}
								break;

							}
							break;
						case 27:
							intent.setClass(ViewFlowAdImageAdapter.this.mContext,EasyBrowseActivity.class);
							intent.putExtra("URL", albumsBean.getUrl());
							intent.putExtra("title", albumsBean.getTitle());
							ViewFlowAdImageAdapter.this.mContext.startActivity(intent);
							break;
						case 24:
							url = albumsBean.getUrl();
							String title = albumsBean.getTitle();
							intent.setClass(ViewFlowAdImageAdapter.this.mContext, BrowseActivity.class);
							intent.putExtra("URL", url);
							intent.putExtra("title", title);
							ViewFlowAdImageAdapter.this.mContext.startActivity(intent);
							break;
						default:
							break;

						}
						// Analytics run after navigation; if mContext is not an Activity the cast
						// throws, and the catch keeps that from breaking the click.
						try{
							Activity currentActivity = (Activity)ViewFlowAdImageAdapter.this.mContext;
							Map eventValue = new HashMap();
							eventValue.put("mpositon",position%imageList.size()+"");
							eventValue.put("mid",albumsBean.getId());
							eventValue.put("mtype", albumsBean.getObject_type());
							if(currentActivity instanceof MainHomeActivity)
							{
								// Inside MainHomeActivity the event name also depends on whether
								// the object type is 38.
								if(DiaobaoUtil.String2Int(albumsBean.getObject_type()) == 38)
									TMAnalysis.event(mContext,"cp_top_gallery", eventValue);
								else
									TMAnalysis.event(mContext,"home-top_gallery", eventValue);
							}
							else if(currentActivity instanceof NewCpDesActivity)
							{
								TMAnalysis.event(mContext,"cp_top", eventValue);
							}
							else
							{
								TMAnalysis.event(mContext,"video_top", eventValue);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Replaces the list and notifies the adapter, so the view flow rebuilds its views.
	 */
	public void setSourceDate(List<HomeTopBean> imageList) {
		this.imageList = imageList;
		notifyDataSetChanged();
	}

	/**
	 * Holds the image and title views of one inflated banner, kept as the view's tag.
	 */
	public static class ViewHolder {
		ImageView imageView;
		TextView titile;
	}
}
