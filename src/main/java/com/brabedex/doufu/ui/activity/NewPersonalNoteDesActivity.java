/*
 * Shows a note's detail header above a paged comment list, lets a logged-in user post a comment,
 * and hides or shows the comment bar as the list is dragged. onCreate reads the item id and object
 * type from the intent, builds the header through a PersonalNoteDesActivity instance, wires up the
 * list and requests the first page with an empty cursor. Later pages are requested through
 * loadComment with the "last" cursor kept from the previous response. List loads and comment posts
 * both come back through handleResponse, which tells them apart by requestTag and updates the
 * adapter, the cursor and the paging flags.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.CommentDataBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.NovelReplyAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.at.AtClickListen;
import com.brabedex.doufu.util.at.AtUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPersonalNoteDesActivity extends DiaobaoBaseActivity implements
		View.OnClickListener, HttpResponseListener {

	private NovelReplyAdapter adapter;
	private ImageView hasNoMoreCommentImg;
	private Button mSendCommentBtn;
	private EditText mCommentEditView;
	private String id;
	/**
	 * initData overwrites this default with the intent extra. The values "41", "42" and "43" pick
	 * the analytics event names here and in publishComment.
	 */
	private String object_type = "41";
	WaitDialog mWaitDialog;
	private TextView tv_at;
	PersonalNoteDesActivity mHeaderViewHandle;
	/**
	 * Paging cursor from the latest list response; empty means the first page. handleResponse
	 * compares it with the newly returned "last" to detect the end of the list.
	 */
	private String last = "";
	/**
	 * Guards loadComment. It is cleared as soon as a request goes out, so scroll-stop and
	 * scroll-to-bottom cannot both start a second load. It becomes true again only when a page
	 * arrives with a new cursor or a load fails.
	 */
	private boolean hasMoreComment = true;
	private PullToRefreshListView mCommentListView;
	View mHeaderView;
	int position;
	View flagGroup;
	private View comment_view;
	/**
	 * Cleared before each list request and set again when the response arrives; onCreate checks it
	 * before the first load.
	 */
	private boolean isLoadingComplete = true;
	/**
	 * Passed to the header handle through setHandler. Message what 0 hides the comment bar, what 1
	 * shows it, and other codes do nothing.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				comment_view.setVisibility(View.GONE);
				break;
			case 1:
				comment_view.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * initView replaces this fallback with 90% of the system's scaled touch slop, truncated to
	 * int. Example: a scaled slop of 24 px gives 21.
	 */
	int touchSlop = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_note_dse_layout);
		// Order matters: initData must set id and object_type before the header handle receives
		// them, and the header view must exist before initView adds it to the list.
		initData();
		initHeaderView();
		initView();
		if (isLoadingComplete) {
			isLoadingComplete = false;
			PersonalNoteService.getInstance().loadCommentList(this, id,
					object_type, "");
		}
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		Intent intent = getIntent();
		id = intent.getStringExtra("article_id");
		object_type = intent.getStringExtra("object_type");
		if (object_type.equals("41")) {
			TMAnalysis.event(this, "note-detail-info");
		} else if (object_type.equals("42")) {
			TMAnalysis.event(this, "draw-detail-info");
		} else if (object_type.equals("43")) {
			TMAnalysis.event(this, "coser-detail-info");
		}
	}

	/**
	 * 设置 listview 的头部视图
	 */
	private void initHeaderView() {
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.activity_personal_note_des_head_layout, null);
		// The header is driven by a plain PersonalNoteDesActivity object rather than a started
		// activity. init gives it this activity, the inflated view, the id and the type.
		mHeaderViewHandle = new PersonalNoteDesActivity();
		mHeaderViewHandle.init(this, mHeaderView, id, object_type);
		mHeaderViewHandle.setHandler(mhandler);
	}

	/**
	 * 视图初始化
	 */
	private void initView()
	{
		ViewConfiguration conf = ViewConfiguration.get(this);
		touchSlop = (int) (conf.getScaledTouchSlop() * 0.9);
		hasNoMoreCommentImg = (ImageView) findViewById(R.id.no_more_comment_img);
		hasNoMoreCommentImg.setVisibility(ImageView.GONE);
		mCommentListView = (PullToRefreshListView) findViewById(R.id.draw_comment_listview);
		mCommentListView.setLoadmoreable(true);
		// The header is added before setAdapter, so it occupies position 0. The touch listener
		// ignores drags while position 0 is still the first visible row.
		mCommentListView.addHeaderView(mHeaderView);
		mCommentListView.setOnTouchListener(onTouchListener);
		mCommentListView.setOnScrollListener(onScrollListener);
		mCommentListView.setOnScrollToBottomListener(new PullToRefreshListView.OnScrollToBottomListener() {

			@Override
			public void OnScrollToBottom() {
				loadComment();
			}
		});
		adapter = new NovelReplyAdapter(this);
		mCommentListView.setAdapter(adapter);
		mCommentEditView = (EditText) findViewById(R.id.contents_acticity_comment_text);
		mSendCommentBtn = (Button) findViewById(R.id.contents_acticity_send_btn);
		mSendCommentBtn.setVisibility(View.VISIBLE);
		flagGroup = findViewById(R.id.contents_acticity_flag_group);
		flagGroup.setVisibility(View.GONE);
		comment_view = findViewById(R.id.novel_flower_acticity_publish_comment);
		comment_view.setVisibility(View.VISIBLE);
		initAt();
		initWaitWindow();
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mHeaderViewHandle.setTagMoreBtnVisible();
	}

	/**
	 * @ 点击事件
	 */
	private void initAt()
	{
		tv_at = (TextView) findViewById(R.id.contents_acticity_at);
		new AtClickListen(this, mCommentEditView, tv_at);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code 1003 with data is handled. Request 1002 appends "@" plus the nickname,
		// 1001 appends the nickname alone, and both add a trailing space. Example: text "hi " with
		// nickname "bo" and request 1002 becomes "hi @bo ".
		if (resultCode == 1003 && intent != null)
		{
			intent.getStringExtra("user_id");
			String user_nikename = intent.getStringExtra("user_nikename");
			if (user_nikename != null) {
				String blur = "";
				if (requestCode == 1002) {
					blur = mCommentEditView.getText().toString() + "@"
							+ user_nikename + " ";
				} else if (requestCode == 1001) {
					blur = mCommentEditView.getText().toString()
							+ user_nikename + " ";
				}
				new AtUtil(mCommentEditView, blur, 1001);
			}
		}
	}

	/**
	 * 发表完评论的处理
	 */
	private void handleComment(HttpResponseObject httpResponseObject) {
		// On success this builds a bean from the returned "comment" object and fills its author
		// name and icon from the logged-in account. It passes the bean to addRefreshDatas as a
		// one-item list and then clears the input. Otherwise it toasts the error tips.
		if (httpResponseObject.getStatus() == 0) {
			CommentDataBean bean = new CommentDataBean();
			try {
				bean.setJson(((JSONObject) httpResponseObject.getData())
						.getJSONObject("comment"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			bean.getUser()
					.setName(
							AccountService.getInstance().getBaseAccount()
									.getNickname());
			bean.getUser()
					.setIcon(
							AccountService.getInstance().getBaseAccount()
									.getUser_head_img());
			List<CommentDataBean> tmplist = new ArrayList<CommentDataBean>();
			tmplist.add(bean);
			adapter.addRefreshDatas(tmplist);
			clearComment();
		} else {
			UIUtil.toastMessage(this,
					DiaobaoUtil.getErrorTips(httpResponseObject));
		}
	}


	/**
	 * Requests the next page using the stored cursor. It does nothing while hasMoreComment is
	 * false, which is the case during an outstanding request and after the last page.
	 */
	private void loadComment() {
		synchronized (NewPersonalNoteDesActivity.this) {
			if (hasMoreComment) {
				isLoadingComplete = false;
				PersonalNoteService.getInstance().loadCommentList(
						NewPersonalNoteDesActivity.this, id, object_type, last);
				hasMoreComment = false;
			}
		}
	}

	/**
	 * Hides the comment bar when the finger moves up and shows it when the finger moves down. This
	 * happens only once the header has scrolled away and only after a move larger than touchSlop.
	 * lastY advances only on such moves, so each step is measured from the last accepted point.
	 * Returning false leaves scrolling to the list.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		float lastY = 0;
		float currentY = 0f;
		int lastDirection = 0;
		int currentDirection = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				currentY = event.getY();
				currentDirection = 0;
				lastDirection = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mCommentListView.getFirstVisiblePosition() > 0) {
					float tmpy = event.getY();
					if (Math.abs(tmpy - lastY) > touchSlop) {
						currentY = tmpy;
						// The value is the raw pixel delta, and a negative one means the finger
						// moved up. Example: lastY 500, tmpy 470 and slop 21 give -30, which hides
						// the bar.
						currentDirection = (int) (tmpy - lastY);
						if (lastDirection != currentDirection) {
							if (currentDirection < 0) {
								TTLog.i("TAG", "isupisup");
								comment_view.setVisibility(View.GONE);
							} else {
								comment_view.setVisibility(View.VISIBLE);
								TTLog.i("TAG", "isDownisDown");
							}
						}
						lastY = currentY;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				lastDirection = 0;
				currentDirection = 0;
				break;
			}
			return false;
		}
	};

	/**
	 * When scrolling stops at the last row, this shows the bar and requests the next page. When
	 * scrolling stops back at the top, it shows the bar.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		int state = 0;

		@Override
		public void onScrollStateChanged(final AbsListView view,
				int scrollState) {
			this.state = scrollState;
			if (scrollState == 0) {// 滑动停止
				// getCount includes header rows, so the last index is count - 1. Example: the
				// header plus 20 comments gives count 21 and last index 20.
				if (mCommentListView.getLastVisiblePosition() == mCommentListView
						.getCount() - 1) {
					TTLog.i("TAG", "滑到底部");
					comment_view.setVisibility(View.VISIBLE);
					loadComment();
				}
				if (mCommentListView.getFirstVisiblePosition() == 0) {
					TTLog.i("TAG", "滑到顶部");
					comment_view.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Takes a View so it can be bound as a click handler. A user who is not logged in is sent to
	 * login and nothing is posted. The send button stays disabled until handleResponse re-enables
	 * it, or is re-enabled at once if the text has no non-space characters.
	 */
	public void publishComment(View view)
	{
		if (!AccountService.getInstance().isLogin())
		{
			AccountService.getInstance().jumpToLogin();
			return;
		}
		if (object_type.equals("41"))
		{
			TMAnalysis.event(this, "note-send-comment");
		}
		else if (object_type.equals("42"))
		{
			TMAnalysis.event(this, "draw-send-comment");
		}
		else if (object_type.equals("43"))
		{
			TMAnalysis.event(this, "coser-send-comment");
		}
		mSendCommentBtn.setClickable(false);
		if (mCommentEditView.getText() == null
				|| DiaobaoUtil.getStringSizeNoSpace(mCommentEditView.getText()
						.toString()) <= 0)
		{
			UIUtil.toastMessage(this, "评论不能为空哦");
			mSendCommentBtn.setClickable(true);
			return;
		}
		// handleResponse dismisses this dialog on success, on failure and on a null response.
		mWaitDialog.show();
		PersonalNoteService.getInstance().sendCommentToNote(this, id,
				object_type, mCommentEditView.getText().toString());
	}

	/**
	 * 清空评论框的内容
	 */
	private void clearComment()
	{
		mCommentEditView.setHint("我也说一句...");
		mCommentEditView.setText("");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mCommentEditView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 初始化等待窗口
	 */
	private void initWaitWindow() {
		mWaitDialog = new WaitDialog(this, R.style.loadNovelDialog, "");
		mWaitDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * A null response dismisses the dialog, re-enables sending and toasts a failure. On status 0,
	 * a list load passes any non-empty page to setSuperDatas and updates the cursor, while a post
	 * toasts success and inserts the new comment. On any other status the user message or a
	 * generic failure is shown.
	 */
	@Override
	public void handleResponse(int requestTag,
			HttpResponseObject httpResponseObject) {
		if (httpResponseObject == null) {
			if (mWaitDialog != null && mWaitDialog.isShowing()) {
				mWaitDialog.dismiss();
			}
			mSendCommentBtn.setClickable(true);
			UIUtil.toastMessage(this, Constant.loadingFail);
			return;
		}
		if (httpResponseObject.getStatus() == 0) {

			if (mWaitDialog != null && mWaitDialog.isShowing()) {
				mWaitDialog.dismiss();
			}
			switch (requestTag) {
			case PersonalNoteService.HANDLE_TYPE_LOAD_COMMENT_LIST:
				isLoadingComplete = true;
				mSendCommentBtn.setClickable(true);
				JSONObject jsonArray = (JSONObject) httpResponseObject
						.getData();
				try {
					JSONArray list = jsonArray.getJSONArray("list");
					if (list != null && list.length() > 0) {
						adapter.setSuperDatas(DiaobaoUtil
								.jsonArray2BeanList(CommentDataBean.class,
										list));
					}
					// The cursor is compared before it is overwritten below. An unchanged cursor
					// or an empty page marks the list full, shows the no-more image and stops
					// further loads. Example: stored "" and returned "X" means more pages; a later
					// response returning "X" again ends paging.
					if (last.equals(jsonArray.getString("last"))
							|| list == null || list.length() == 0) {
						hasMoreComment = false;
						hasNoMoreCommentImg.setVisibility(ImageView.VISIBLE);
						mCommentListView.setFull(true);
						mCommentListView.loadMoreComplete();
					} else {
						hasMoreComment = true;
					}
					if (jsonArray.has("last")) {
						last = jsonArray.getString("last");
					}
				} catch (JSONException ignored) {
					ignored.printStackTrace();
				}
				break;
			case PersonalNoteService.HANDLE_TYPE_SEND_COMENT:
				UIUtil.toastMessage(this, "评论成功！");
				mSendCommentBtn.setClickable(true);
				handleComment(httpResponseObject);
				break;
			}
		} else {
			if (mWaitDialog != null && mWaitDialog.isShowing()) {
				mWaitDialog.dismiss();
			}
			mSendCommentBtn.setClickable(true);
			// A failed list load re-enables paging, so the next scroll to the bottom retries with
			// the same cursor.
			if (requestTag == PersonalNoteService.HANDLE_TYPE_LOAD_COMMENT_LIST) {
				isLoadingComplete = true;
				hasMoreComment = true;
			}
			if (httpResponseObject.getUser_msg() != null) {
				UIUtil.toastMessage(this, httpResponseObject.getUser_msg());
			} else {
				UIUtil.toastMessage(this, Constant.loadingFail);
			}
		}
	}

}
