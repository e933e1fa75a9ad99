/*
 * Shows the user's collected items with a choosable sort order and a guide overlay, keeping both
 * choices in shared preferences. initsView reads the saved order, with keep time as the default.
 * It shows the guide unless it was dismissed before, sets the sort label and builds
 * NewMyCollectView with that order. Tapping the sort bar shows a popup panel that is built on
 * first use and then reused. Each sort row reorders the list, updates the label, closes the popup,
 * logs an analytics event and saves the order. Tapping the guide hides it and stores false, so it
 * stays hidden on later launches.
 */
package com.brabedex.doufu.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.personalcenter.NewMyCollectView;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

public class DFKeepActivity extends DiaobaoBaseActivity{
	private FrameLayout framelayout;
	private LinearLayout llGuide;
	private NewMyCollectView collect;
	/**
	 * Built lazily by makeTopMorePopupWindow and reused for every later tap on the sort bar.
	 */
	private  PopupWindow mMorePopupWindow;
	View mMoreView;
	private LinearLayout llSort;
	/**
	 * These two values are stored under SP_KEEP_ACTIVITY_ORDER and passed to orderChange;
	 * setTvSort treats any value above 0 as time order.
	 */
	public static final int SORT_ORDER_BY_KEEP = 0;
	public static final int SORT_ORDER_BY_TIME = 1;
	private TextView tvSort;
	public static final String SP_KEEP_ACTIVITY_ORDER = "keep_activity_order";
	public static final String SP_KEEP_ACTIVITY_GUIDE = "keep_activity_guide";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dfkeep);
		initsView();
	}
	
	private void showMorePopupWindow() {
		// The panel is rebuilt only if the window or its view is missing, so the listeners are
		// attached once.
		if (mMorePopupWindow == null || mMoreView == null) {
			makeTopMorePopupWindow();
		}
		// Anchored to llSort at the top-right with no offset, so initsView must have assigned
		// llSort before the first tap.
		mMorePopupWindow.showAtLocation(llSort,
				Gravity.RIGHT | Gravity.TOP, 0, 0);
		// Focus and outside-touch are set after showing, and update() applies them to the window
		// already on screen.
		mMorePopupWindow.setFocusable(true);
		mMorePopupWindow.setOutsideTouchable(true);
		mMorePopupWindow.update();
	}
	
	private void makeTopMorePopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mMoreView = inflater.inflate(R.layout.popup_reader_more_panel, null);
		// A tap on the panel's root area just closes the popup without changing the order.
		mMoreView.findViewById(R.id.lay).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mMorePopupWindow != null) {
							mMorePopupWindow.dismiss();
						}
					}
				});
		
		// The panel layout is shared, so both sort rows and their divider are made visible here,
		// while the collect and page-turning entries are hidden below.
		LinearLayout sort_update_time_keep_layout = (LinearLayout) mMoreView
				.findViewById(R.id.sort_update_keep);
		sort_update_time_keep_layout.setVisibility(View.VISIBLE);
		sort_update_time_keep_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (collect != null) {
					// The label only changes when the collection view exists, but the order is
					// still logged and saved either way.
					collect.orderChange(SORT_ORDER_BY_KEEP);
					setTvSort(SORT_ORDER_BY_KEEP);
				}
				if (mMorePopupWindow != null) {
					mMorePopupWindow.dismiss();
				}
				
				TMAnalysis.event(DFKeepActivity.this,
						"COLLECT_SORT_BY_KEEP_TIME");
				DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SP_KEEP_ACTIVITY_ORDER,
						SORT_ORDER_BY_KEEP, DFKeepActivity.this);
			}
		});
		LinearLayout sort_update_time_layout = (LinearLayout) mMoreView
				.findViewById(R.id.sort_update_time);
		sort_update_time_layout.setVisibility(View.VISIBLE);		
		sort_update_time_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (collect != null) {
					collect.orderChange(SORT_ORDER_BY_TIME);
					setTvSort(SORT_ORDER_BY_TIME);
				}
				if (mMorePopupWindow != null) {
					mMorePopupWindow.dismiss();
				}
				TMAnalysis.event(DFKeepActivity.this,
						"COLLECT_SORT_BY_UPDATE_TIME");
				DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SP_KEEP_ACTIVITY_ORDER,
						SORT_ORDER_BY_TIME, DFKeepActivity.this);
			}
		});		
		View sort_update_time_line =  mMoreView
				.findViewById(R.id.sort_update_time_line);
		sort_update_time_line.setVisibility(View.VISIBLE);
		
		mMoreView.findViewById(R.id.popup_reader_more_collect).setVisibility(View.GONE);
		mMoreView.findViewById(R.id.popup_page_turning).setVisibility(View.GONE);
		mMorePopupWindow = new PopupWindow(mMoreView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mMorePopupWindow.setAnimationStyle(R.style.Animation_Right_Left);
		// On older Android versions a background drawable is needed for outside touches to dismiss
		// a PopupWindow.
		mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	private void initsView(){
		// Falls back to SORT_ORDER_BY_KEEP when nothing is stored; the same value drives both the
		// label and the list's initial order.
		int sort = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(
				SP_KEEP_ACTIVITY_ORDER, DFKeepActivity.this, SORT_ORDER_BY_KEEP);
		framelayout = (FrameLayout) findViewById(R.id.frame_dfkeep);
		llGuide = (LinearLayout) findViewById(R.id.llGuide);
		llGuide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// INVISIBLE rather than GONE, so the overlay keeps its place in the layout.
				llGuide.setVisibility(View.INVISIBLE);
				DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(
						SP_KEEP_ACTIVITY_GUIDE, false, DFKeepActivity.this);
			}
		});
		// Must run after llGuide is found, and setTvSort below after tvSort is found, or they
		// would hit null views.
		setGuideView();
		tvSort = (TextView) findViewById(R.id.tvSort);
		llSort = (LinearLayout) findViewById(R.id.llSort);
		setTvSort(sort);
		llSort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMorePopupWindow();
			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		View collectView = inflater.inflate(R.layout.new_my_collect_layout, null);
        collect = new NewMyCollectView(collectView,this,sort);
        framelayout.addView(collectView);
	}
	
	/**
	 * 设置引导界面
	 */
	private void setGuideView(){
		// Defaults to true, so the guide appears on first launch until the user taps it away.
		boolean isShow = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SP_KEEP_ACTIVITY_GUIDE, DFKeepActivity.this, true);
		if (isShow) {
			llGuide.setVisibility(View.VISIBLE);
		}else {
			llGuide.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * set sort view
	 * @param sort
	 */
	private void setTvSort(int sort){
		// For example, 1 gives the update-time label, while 0 or any negative value gives the
		// collect-time label.
		if (sort > 0) {
			tvSort.setText("按更新时间");
		}else {
			tvSort.setText("按收藏时间");
		}
	}

	/**
	 * Not tied to an interface here; it finishes the activity for a click with the back view's id
	 * and ignores every other id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dfkeep_back:
			finish();
			break;
		default:
			break;
		}
	}
}
