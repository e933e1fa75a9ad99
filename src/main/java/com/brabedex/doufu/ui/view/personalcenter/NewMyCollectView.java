/*
 * Drives the collect list inside a given layout: a paged RecyclerView, a popup that filters by
 * content type, and item deletion requested by the adapter. Each load passes the current filter,
 * sort order and the paging cursor last to PersonalInfoService, and the reply comes back through
 * handleResponse, which appends the page or, when last was empty, replaces the list. Changing
 * filter or order resets last so the next reply starts a fresh list. Replies whose request code
 * does not match the current filter are dropped, so a page for an earlier filter does not enter
 * the list.
 */
package com.brabedex.doufu.ui.view.personalcenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.event.EventBusCollectUnRead;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.DFKeepActivity;
import com.brabedex.doufu.ui.adapter.personalcenter.CollectPopAdapter;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.drawcircle.RecyclerViewAdapterAsListView;
import com.brabedex.doufu.ui.viewholder.personalcenter.MessageViewHolderFactory;
import com.brabedex.doufu.util.ListViewUtil;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMyCollectView implements View.OnClickListener,HttpResponseListener {
	MyRecyclerView listView;
	Context mContext;
	private WaitDialog mWaitDialog;
	RecyclerViewAdapterAsListView adapter;
	private List<MineAbstractBean> mDataList;
	private MessageViewHolderFactory viewHolderFactory;
	private ListView mPopListView;
	private PopupWindow mPopupWindow;
	private ImageView mCurPageImg;
	/**
	 * Empty asks for the first page and makes the reply replace the list; after a reply it holds
	 * the cursor that reply returned.
	 */
	private String last = "";// 上次访问后位置记录,第一次为空,没数据后为1
	/**
	 * The popup's item position is used directly as one of these modes, so their values must
	 * follow the popup's item order.
	 */
	private final int SEL_COLLECT_MODEL_ALL = 0;// 全部
	private final int SEL_COLLECT_MODEL_NOVEL = 1;// 小说
	private final int SEL_COLLECT_MODEL_CARTOON = 2;// 动漫
	private final int SEL_COLLECT_MODEL_NOTE = 3;// 笔记
	private final int SEL_COLLECT_MODEL_SWEEP = 4;// 漫画

	private int typeCollectedMode;
	private View typeCollectBtn;
	private TextView typeTextTitle;

	public static final int DEL_COLLECT_ITEM_COMMAND = 1000;
	private int order;

	public NewMyCollectView(View view, Context context) {
		mContext = context;
		mDataList = new ArrayList<>();
		viewHolderFactory = new MessageViewHolderFactory();
		initView(view);
	}

	/**
	 * The two-argument constructor leaves order at 0.
	 */
	public NewMyCollectView(View view, Context context,int order) {
		mContext = context;
		mDataList = new ArrayList<>();
		viewHolderFactory = new MessageViewHolderFactory();
		this.order = order;
		initView(view);
	}

	private void initView(View view) {
		listView = (MyRecyclerView) view.findViewById(R.id.personal_my_collect_layout_list);
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		listView.setLayoutManager(manager);
		adapter = new RecyclerViewAdapterAsListView(mContext, mDataList,handler);
		listView.setAdapter(adapter);
		listView.setLoadMoreEnable(true);
		listView.setOnScrollToBottomListener(new MyRecyclerView.OnScrollToBottomListener() {
			@Override
			public void loadMore() {
				loadMoreData();
			}
		});
		typeCollectBtn = view.findViewById(R.id.personal_my_collect_layout_top);
		typeCollectBtn.setOnClickListener(this);
		typeTextTitle = (TextView) view
				.findViewById(R.id.personal_my_collect_layout_page);
		typeCollectedMode = SEL_COLLECT_MODEL_ALL; // 初始化为all
		mCurPageImg = (ImageView) view
				.findViewById(R.id.personal_my_collect_layout_img);
		// The first page is requested from the constructor, with analytics off because no click
		// caused it.
		loadDataByType(typeCollectedMode,order,false);
		makePopWindow();
	}

	/**
	 * A new order resets the cursor and reloads; the old items stay on screen until the reply
	 * replaces them.
	 */
	public void orderChange(int order){
		if (this.order!=order){
			this.order = order;
			last = "";
			loadDataByType(typeCollectedMode,order,false);

		}
	}

	/**
	 * Created by a field initializer, so it exists before the constructor body calls initView and
	 * hands it to the adapter. It is bound to the looper of the thread that constructs this
	 * object.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The adapter sends the item's id, object_type and position in the message data;
			// ListViewUtil does the removal.
			if (msg.what == DEL_COLLECT_ITEM_COMMAND){
				String id = msg.getData().getString("id");
				String object_type = msg.getData().getString("object_type");
				int position = msg.getData().getInt("position");
				ListViewUtil.deleteItemCollect(mContext, mWaitDialog, mDataList, adapter, position, id, object_type);
			}
		}
	};

	private boolean hasMoreContent = false;
	private boolean isLoadingCollect = false;

	private void loadDataByType(int index,int order,boolean isClick) {
		isLoadingCollect = true;
		// Set to true before every request; only a reply that reaches the end sets it false.
		hasMoreContent = true;
		switch (index) {
			case SEL_COLLECT_MODEL_ALL:
				if (isClick) {
					TMAnalysis.event(mContext, "COLLECT_SHOW_ALL");
				}
				// Each mode sends its own content type and request code; the codes must match
				// requestCodeForMode, or handleResponse drops every reply for that mode.
				PersonalInfoService.getInstance().loadCollect(NewMyCollectView.this, last, 0, 1127, order);
				break;
			case SEL_COLLECT_MODEL_NOVEL:
				if (isClick) {
					TMAnalysis.event(mContext, "COLLECT_SHOW_NOVEL");
				}
				PersonalInfoService.getInstance().loadCollect(NewMyCollectView.this, last, 18, 1128, order);
				break;
			case SEL_COLLECT_MODEL_CARTOON:
				if (isClick) {
					TMAnalysis.event(mContext, "COLLECT_SHOW_CARTOON");
				}
				PersonalInfoService.getInstance().loadCollect(NewMyCollectView.this, last, 45, 1145, order);
				break;
			case SEL_COLLECT_MODEL_NOTE:
				if (isClick) {
					TMAnalysis.event(mContext, "COLLECT_SHOW_NOTE");
				}
				PersonalInfoService.getInstance().loadCollect(NewMyCollectView.this, last, 41, 1130,order);
				break;
			case SEL_COLLECT_MODEL_SWEEP:{
				if (isClick) {
					TMAnalysis.event(mContext, "COLLECT_SHOW_SWEEP");
				}
				PersonalInfoService.getInstance().loadCollect(NewMyCollectView.this, last, 29, 1129,order);
			}
		}
	}

	private int requestCodeForMode(int mode) {
		switch (mode) {
			case SEL_COLLECT_MODEL_ALL:
				return 1127;
			case SEL_COLLECT_MODEL_NOVEL:
				return 1128;
			case SEL_COLLECT_MODEL_CARTOON:
				return 1145;
			case SEL_COLLECT_MODEL_NOTE:
				return 1130;
			case SEL_COLLECT_MODEL_SWEEP:
				return 1129;
			default:
				return -1;
		}
	}

	/**
	 * Requests the next page with the current cursor, or does nothing once the end was reached.
	 */
	private synchronized void loadMoreData() {
		if (hasMoreContent) {
			loadDataByType(typeCollectedMode,order,false);
		}
	}

	@Override
	public void handleResponse(int requestCode, HttpResponseObject httpResponseObj) {
		HttpUtil.setOnHandleHttpResponListener(mContext,requestCode, httpResponseObj, new HttpUtil.HandleHttpResponListener() {
			@Override
			public void handleRespon(int requestCode, JSONObject jsonObject) {
				if (null == jsonObject || null == mContext) {
					return;
				}
				// Drops replies for a filter other than the current one, such as a novel page
				// (1128) arriving after switching to notes (1130).
				if (requestCode != requestCodeForMode(typeCollectedMode)) {
					return;
				}
				try {
					List baseBeans = viewHolderFactory.getDataBeanFromJSONArray(jsonObject.getJSONArray("list"), 1);
					if (baseBeans != null) {
						// An empty cursor means this is the first page, so earlier items are
						// cleared before appending.
						if (TextUtils.isEmpty(last)){
							mDataList.clear();
						}
						mDataList.addAll(baseBeans);
						adapter.notifyDataSetChanged();
						// Unread collect marks are cleared only when shown inside DFKeepActivity.
						if (mContext != null && mContext instanceof DFKeepActivity) {
							EventBusCollectUnRead.clearUnRead();
						}
					}
					// A missing last key throws here; the page is already appended but the cursor
					// and end flag stay unchanged.
					String backNowLoadIndx = jsonObject.getString("last");
					// The end is reached when the cursor comes back null, as the text null,
					// unchanged, or 1; sending abc and getting abc back stops further loads.
					if (backNowLoadIndx == null || backNowLoadIndx.equals("null")
							|| backNowLoadIndx.equals(last)
							|| backNowLoadIndx.equals("1")) {//到达最后一页设置标记
						hasMoreContent = false;
						adapter.pullComplete(true);
					}
						last = backNowLoadIndx;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.personal_my_collect_layout_top) {
			showPopWindow();
		}
	}

	private void makePopWindow() {
		// 获取弹出列表布局的视图
		View popupwindow_calendaer = LayoutInflater.from(mContext)
				.inflate(R.layout.novel_des_comm_pop_list, null);
		mPopListView = (ListView) popupwindow_calendaer
				.findViewById(R.id.novel_des_pop_list);

		mPopupWindow = new PopupWindow(popupwindow_calendaer,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				// Turns the arrow back from 180 to 0 degrees, undoing the rotation from
				// showPopWindow; fillAfter keeps the final angle.
				Animation mtAnimation = new RotateAnimation(180f, 0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				mtAnimation.setDuration(200);
				mtAnimation.setFillAfter(true);
				mCurPageImg.startAnimation(mtAnimation);
			}
		});

		final CollectPopAdapter popAdapter = new CollectPopAdapter(mContext,
				1);
		mPopListView.setAdapter(popAdapter);
		mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// Picking the current mode again does nothing and leaves the popup open.
				if (typeCollectedMode == position) {
					return;
				}
				// The list is emptied and the load-more state reset at once, before the new reply
				// arrives.
				if (mDataList!=null){
					mDataList.clear();
					adapter.pullComplete(false);
					adapter.notifyDataSetChanged();
				}
				typeTextTitle.setText(popAdapter.getCollentTitle(position));
				popAdapter.setSelectPosition(position);
				mPopupWindow.dismiss();
				// The cursor must be reset before loadDataByType so the request asks for the first
				// page and its reply replaces the list.
				last = "";
				typeCollectedMode = position;
				loadDataByType(typeCollectedMode,order,true);
			}
		});
	}

	public void showPopWindow() {
		// Does nothing while the popup is already showing, so the arrow is not rotated twice.
		if (mPopupWindow != null && !mPopupWindow.isShowing()) {
			mPopupWindow.showAsDropDown(typeCollectBtn);
			// Focus and outside touch are set after showing, and update() applies them to the
			// window already shown.
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.update();
			Animation mtAnimation = new RotateAnimation(0f, 180f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mtAnimation.setDuration(200);
			mtAnimation.setFillAfter(true);
			mCurPageImg.startAnimation(mtAnimation);
		}
	}

}
