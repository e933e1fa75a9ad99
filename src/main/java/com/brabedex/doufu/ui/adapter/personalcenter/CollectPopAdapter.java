/*
 * Fills a popup list with one of three fixed label sets and marks one row as selected. The
 * constructor's type decides which array `collect` points to. The count, the titles and the row
 * views all read from that array. `setSelectPosition` chooses the row drawn with the highlight
 * color and the check image.
 */
package com.brabedex.doufu.ui.adapter.personalcenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;

public class CollectPopAdapter extends BaseAdapter {
	private Context mContext;
	public static final int TYPE_COLLECT = 1;
	public static final int TYPE_DRAT = 2;
	public static final int TYPE_TAG_CONTENT = 3;
	//我的 标签内容list
	private String[] tagContentType= {"全部","小说","文评","帖子","插画"};
	public String[] collect={ "全部收藏", "小说收藏", "漫画收藏",  "文评收藏"};
	public String[] draft={"全部草稿","帖子草稿"};
	/**
	 * Any type other than TYPE_DRAT or TYPE_TAG_CONTENT, including TYPE_COLLECT, keeps the four
	 * collection labels; for example, TYPE_DRAT makes getCount return 2.
	 */
	public CollectPopAdapter(Context context, int type){
		this.mContext=context;
		if(type==TYPE_DRAT){
			collect=draft;
		}else if (type == TYPE_TAG_CONTENT){
			collect=tagContentType;
		}
	}
	@Override
	public int getCount() {
		return collect.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the label; getCollentTitle gives the text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Starts at 0, so the first label is highlighted until changed; the value is not
	 * range-checked.
	 */
	public int selectPosition = 0;
	public void setSelectPosition(int position){
		this.selectPosition = position;
	}
	/**
	 * Reads the array chosen in the constructor, so p must be below getCount.
	 */
	public String getCollentTitle(int p){
		return collect[p];
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// A row view and holder are inflated only when no recycled view is passed in; otherwise
		// the holder kept in the view's tag is reused.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.novel_des_pop_list_item, null);
			holder.curPage = (TextView) contentView.findViewById(R.id.novel_des_pop_list_item_tv);
			holder.selectImag = (ImageView) contentView.findViewById(R.id.novel_des_pop_list_item_sel_img);
			contentView.setTag(holder);
		}else{
			holder = (ViewHolder) contentView.getTag();
		}
		holder.curPage.setText(collect[position]);
		// Both branches set the color and visibility because a recycled row may still show the
		// previous highlight.
		if(position == selectPosition){
			holder.curPage.setTextColor(Color.parseColor("#ff6e70"));
			holder.selectImag.setVisibility(View.VISIBLE);
		}else{
			holder.curPage.setTextColor(Color.parseColor("#666666"));
			holder.selectImag.setVisibility(View.GONE);
		}
		return contentView;
	}

	/**
	 * Always indexes the five tag-content labels, whatever type the adapter was built with.
	 */
	public String getTagContentType(int position) {
		return tagContentType[position];
	}

	class ViewHolder {
		TextView curPage;
		ImageView selectImag;
	}
}
