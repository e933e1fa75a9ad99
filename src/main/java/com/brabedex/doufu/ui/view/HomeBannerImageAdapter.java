/*
 * Feeds banner pages to an endlessly wrapping carousel. Unless the list holds exactly one banner,
 * the count is reported as Integer.MAX_VALUE and every position is mapped onto the list with
 * position % size. getView recycles rows through ViewHolder and dims the image in night mode. Ad
 * entries are shown blank with their badge and no click handler. Other entries get a title and
 * image plus a click listener that sends analytics events and opens the banner's target through
 * StartActivityUtil.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBannerImageAdapter extends BaseAdapter {
	private List<DFHomeBannerBean> bannerList;
	private String homePageType;
	private Context mContext;
	private LayoutInflater mInflater;

	public HomeBannerImageAdapter(List<DFHomeBannerBean> bannerList,Context context,String homePageType) {
		super();
		this.bannerList = bannerList;
		this.mContext = context;
		this.homePageType = homePageType;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A single banner reports a count of 1, so it does not loop. With three banners, position
		// 7 shows banner 7 % 3 = 1.
		if (bannerList != null && bannerList.size() == 1) {
			return bannerList.size();
		} else {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Only swaps the list reference. It does not call notifyDataSetChanged.
	 */
	public void setData(List<DFHomeBannerBean> list) {
		bannerList = list;
	}

	@Override
	public Object getItem(int position) {
		// Assumes a non-empty list. With size zero the modulo throws ArithmeticException.
		return bannerList.get(position % bannerList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.pager_news_channel_list_header,null);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_pager_main_tab_news_header_banner);
			holder.titile = (TextView) view.findViewById(R.id.tv_pager_main_tab_news_header_title);
			holder.rlAD=(RelativeLayout) view.findViewById(R.id.rlAD);
			holder.ivIconAD = (ImageView) view.findViewById(R.id.ivIconAD);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// Applied before the empty-list checks, so even a blank recycled row matches the current
		// day or night mode.
		changeImageAlpha(holder.imageView);
		if (bannerList == null || (bannerList != null
				&& bannerList.size() == 0)) {
			return view;
		}
		// Java's % keeps the dividend's sign, so a negative position would give a negative index.
		// Such rows are returned unfilled.
		if (position % bannerList.size() < 0
				|| position % bannerList.size() >= bannerList.size()) {
			return view;
		}
		final DFHomeBannerBean bean = bannerList.get(position % bannerList.size());
		// Ad rows clear the title, image and click listener so a recycled row carries nothing over
		// from the banner it showed before.
		if(bean.isIs_ad()){
			holder.rlAD.setVisibility(View.VISIBLE);
			holder.ivIconAD.setVisibility(View.VISIBLE);
			holder.titile.setText("");
			holder.imageView.setImageDrawable(null);
			view.setOnClickListener(null);
		}else{
			holder.ivIconAD.setVisibility(View.GONE);
			holder.rlAD.setVisibility(View.GONE);
			showGovernmentBanner(holder, bean, view,position);
		}

		return view;
	}

	/**
	 * Prefers the first entry of the images array. It falls back to banner_img only when images is
	 * null and banner_img is non-empty. If neither is available, the image is not touched.
	 */
	private void showGovernmentBanner(ViewHolder holder,final DFHomeBannerBean bean,View view,final int position) {

		holder.titile.setText(bean.getTitle());
		if(bean.getImages()!=null) {
			GlideUtil.displayImage(holder.imageView, bannerList.get(position % bannerList.size()).getImages()[0].getImgUrl(), R.drawable.img_default_loading_banner);
		} else {
			if(!TextUtils.isEmpty( bean.getBanner_img())) {
				GlideUtil.displayImage(holder.imageView, bean.getBanner_img(), R.drawable.img_default_loading_banner);
			}
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event name is picked by sexType ("1" gives the DM form, anything else the FD
				// form), with the unwrapped position plus one appended. Position 4 ends in
				// "Carouselfigure5".
				if("1".equals(((WeMediaApplication)WeMediaApplication
						.applicationContext).sexType)){ 
					TMAnalysis.event(mContext, "3_8_DM_novelhome_Carouselfigure"  + (position + 1));
				}else{
					TMAnalysis.event(mContext, "3_8_FD_novelhome_Carouselfigure"  + (position + 1));
				}
				// Looked up again at click time from the current bannerList, using the wrapped
				// index.
				DFHomeBannerBean bean2 = bannerList.get(position % bannerList.size());
				// Object types 18 and 5 also write a goNovelCover entry to the user log.
				if((18==DiaobaoUtil.String2Int(bean2.getObject_type()))||
						(5==DiaobaoUtil.String2Int(bean2.getObject_type()))){
					UserLogManager.addLog("goNovelCover",bean2!=null?bean2.getId():"","轮播图",homePageType,"TFNovelDetail.js");
				}
				Map<String, String> map = new HashMap<>();
				// Unlike the event-name suffix, the reported position is wrapped into the list's
				// range.
				map.put("position",position % bannerList.size()+"");
				map.put("id", bean2.getId());
				map.put("object_type", bean2.getObject_type());
				map.put("page_type",homePageType);
				TMAnalysis.event(mContext, "HOME_BANNER",map);
				StartActivityUtil.bannerOnclick(mContext, bean2);
			}
		});

	}
    /**
     * Night mode puts a black background under the image and sets alpha 0.8. Day mode only
     * restores alpha 1 and leaves the background as it was.
     */
    private void changeImageAlpha(ImageView imageView){
        if(WeMediaApplication.getInstance().isDayNightMode_Night){
            imageView.setBackgroundColor(WeMediaApplication.getInstance().getResources().getColor(R.color.black));
            imageView.setAlpha(0.8f);
        }else{
            imageView.setAlpha(1.0f);
        }
    }
	public static class ViewHolder {
		ImageView imageView;
		TextView titile;
		ImageView ivIconAD;
		RelativeLayout rlAD;
	}
}
