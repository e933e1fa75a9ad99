/*
 * Base list adapter holding shared header flags, scroll state, visible-range fields and image
 * caches. Its own count, item and view methods return empty defaults. getDataIndex turns a list
 * position into a data index by subtracting one, plus one more when a header view is set.
 * recycleAllBitmaps frees bitmaps held in mImageDrawables.
 */
package com.brabedex.doufu.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brabedex.doufu.util.TTLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TTBaseAdapter extends BaseAdapter{

	public SparseArray<Set<String>> cacheUrls;

	public void clear() {
		
	}

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public final int EXTRA_TOP_NUM = 20;

	public final int EXTRA_BOTTOM_NUM = 20;

	protected boolean mHasHeaderView = false;

	protected View mHeaderView;

	public SparseArray<Drawable> mImageDrawables = new SparseArray<Drawable>(30);

	public Map<Integer, Map<String, ImageView>> cacheImages = new HashMap<Integer, Map<String, ImageView>>();

	public SparseArray<View> cacheViews = new SparseArray<View>();
	
	// 列表是否停止滚动
	protected boolean mIsScorllStateIdle = true;
	/**
	 * -1 means the visible range has not been recorded yet.
	 */
	public int mFirstVisiblePosition = -1;
	public int mLastVisiblePosition = -1;

	public void setScrollStateIdle(boolean isIdel) {
		this.mIsScorllStateIdle = isIdel;
	}

	public boolean getScorllStateIdle() {
		return this.mIsScorllStateIdle;
	}

	/**
	 * we should calc exact position for data because the list view contains
	 * header views, the index of data shown in list view
	 * 
	 * */

	public int getDataIndex(int position) {

		// because of header view, exact position is calc below
		position--;

		// Example: list position 3 gives index 1 with a header and 2 without. Position 0 always
		// gives a negative index.
		if (mHasHeaderView) {
			position--;
		}

		return position;
	}

	public void recycleAllBitmaps() {
		if (null == mImageDrawables)
			return;
		
		// i is used as a SparseArray key from 0 up to the current size, so only drawables stored
		// under small row-number keys are reached. Every stored drawable must be a BitmapDrawable,
		// or the cast throws.
		for (int i = 0; i < mImageDrawables.size(); i++) {
			if ((BitmapDrawable)mImageDrawables.get(i) != null) {
				BitmapDrawable drawable = (BitmapDrawable)mImageDrawables.get(i);
				Bitmap bp = drawable.getBitmap();
				if (bp != null) {
					TTLog.e("recycleBitmap", "recycle position:" + i);
					mImageDrawables.remove(i);
					bp.recycle();
					System.gc();
				}
			}
		}
	}
	
	/**
	 * Only delegates to BaseAdapter.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
