/*
 * Shows one sweep entry (its star rating, text, author and novel title), lets the signed-in user
 * send flowers in timed rounds, and lists replies with load-more paging plus a more-options popup.
 * onCreate inflates the list header and wires its views, then requests the description and the
 * first reply page. The SweepFlowerService calls pass this activity as listener, and their answers
 * come back through handleResponse, keyed by request code. A description answer fills the header
 * through initDate, which is also where the flower and the total first get their click listener. A
 * flower round counts taps for about five seconds on a Timer; flowerHandler then submits the
 * count, reloads the rank, and re-enables tapping four seconds after the submit answer.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.CommentDataBean;
import com.brabedex.doufu.bean.NovelBean;
import com.brabedex.doufu.bean.SweepBean;
import com.brabedex.doufu.bean.SweepFlowerDesBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.SweepFlowerService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.HorizontalListViewAdapter;
import com.brabedex.doufu.ui.adapter.SweepReplyAdapter;
import com.brabedex.doufu.ui.view.HorizontalListView;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.RoundImageView;
import com.brabedex.doufu.ui.view.personalcenter.ContentTagsViewGroup;
import com.brabedex.doufu.util.AnimationUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.at.AtClickListen;
import com.brabedex.doufu.util.at.AtUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

public class SweepFlowerActivity extends DiaobaoBaseActivity implements
		HttpResponseListener {
	private View header;
	private TextView no_flower, flower_sum;
	private RoundImageView flower;
	private SweepReplyAdapter adapter;
	private PullToRefreshListView list;
	/**
	 * Reply page counter sent with each load-more request; it is raised only when a page comes
	 * back with a full 20 items.
	 */
	private int pageIndex;
	private String mReviewId;
	private EditText commentMessage;
	// 鲜花数组
	private ImageView[] flower_copy = new ImageView[8];
	Animation flowerAnimation;
	/**
	 * The message codes are negative so they never equal a Timer tick, whose what values count up
	 * from 0.
	 */
	private static final int SEND_FLOWER_SUCCESS = -1;
	private static final int SEND_FLOWER_FAIL = -2;
	private static final int RESET_CLICK_FLOWER = -3;
	private static final int REFRESH_FLOWER_STATUS = -4;
	boolean isFlowerClick = false;
	/**
	 * Tick index that ends a round: ticks start after 1 s and repeat every 1 s, so tick 4 arrives
	 * about 5 s after the first tap.
	 */
	private static final int SEND_FLOWER_TIME = 4;
	/**
	 * count and flower_count both rise once per tap and are zeroed together after the submit
	 * answer; count is the number sendFlower submits.
	 */
	private int count = 0;
	/**
	 * Starts at 8 so the first tap uses image 8 % 8 = 0; it only grows, and the modulo wraps it
	 * over the eight images.
	 */
	private int j = 8;
	/**
	 * Cleared when a round's time is up and set again by RESET_CLICK_FLOWER, so taps in between
	 * are ignored.
	 */
	private boolean clickable = true;// 点击按钮是否可用
	private int flower_count = 0;
	/**
	 * Cursor string from the previous reply page, sent back on load-more; the first load sends an
	 * empty string.
	 */
	private String last = "";
	/**
	 * Set from the description's flower_num or from the sum of the rank entries; the on-screen
	 * total adds the current round to it.
	 */
	int flowerSum = 0;// 存储已送鲜花总数;
	private RoundImageView flowerIngUserImg;// 送花用户头像
	private TextView flowerStatusTips;// 点击鲜花，或送花结果提示
	private TextView startFlowerTips;// 请连续戳我 OR 赠人菊花，手有余香
	private HorizontalListView flowerUserList;// 送花排行列表
	private HorizontalListViewAdapter flowerUserAdapter;// 送花排行列表
																	// Adapter
	// MorePopupWindow
	private PopupWindow mMorePopupWindow;
	private ImageView ivCollect;
	private TextView tvCollect; // 收藏文字
	private View mReportLine;// 举报分割线
	private LinearLayout mMangerLayout;

	TextView mTitleLevel, sweepDes, mUserName;
	private TextView mSweepCreateTime;
	RatingBar detailRatingBar;// 星级评价
	RoundImageView mUserImg, medalImg;
	TextView sweepTitle;
	private UserBean userBean;
	private String isAdministrator;
	private TextView tv_at;
	private View flagGroup;
	private View sendBtn;
	ContentTagsViewGroup tagsView;
	List<String> tagsDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sweep_flower_activity);
		initFlower();
		initTagsView();
	}

	/**
	 * Builds the header and its views and sets up the reply list with load-more, then fires the
	 * description and first reply requests; initTagsView reads header, so this must run first.
	 */
	private void initFlower() {
		this.header = this.getLayoutInflater().inflate(
				R.layout.sweep_flower_list_head, null);
		// Looks up R.id.sweep_flower_copy_1 to _8 by name; the first failed lookup stops the loop.
		for (int i = 1; i < 9; i++) {
			try {
				Field field = R.id.class.getDeclaredField("sweep_flower_copy_"
						+ i);
				flower_copy[i - 1] = (ImageView) header.findViewById(Integer
						.parseInt(field.get(null).toString()));
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		flower = (RoundImageView) header.findViewById(R.id.sweep_flower);
		no_flower = (TextView) header.findViewById(R.id.no_flower);
		flowerStatusTips = (TextView) header.findViewById(R.id.flower_ing_status);
		startFlowerTips = (TextView) header.findViewById(R.id.flower_ing_tips);
		flower_sum = (TextView) header.findViewById(R.id.flower_sum);
		flowerUserList = (HorizontalListView) header
				.findViewById(R.id.flower_rank_listview);
		mTitleLevel = (TextView) header.findViewById(R.id.flower_framelayout_title_level);
		sweepDes = (TextView) header.findViewById(R.id.flower_framelayout_sweep_des);
		mUserName = (TextView) header.findViewById(R.id.flower_framelayout_sweep_username);
		detailRatingBar = (RatingBar) header.findViewById(R.id.flower_framelayout_sweep_ratingbar);
		mUserImg = (RoundImageView) header.findViewById(R.id.flower_framelayout_sweep_userimg);
		medalImg = (RoundImageView) header.findViewById(R.id.flower_framelayout_sweep_userimg_medal);
		flowerIngUserImg = (RoundImageView) header
				.findViewById(R.id.flower_ing_userimg);
		flowerUserAdapter = new HorizontalListViewAdapter(this);
		flowerUserList.setAdapter(flowerUserAdapter);
		

		// The linear interpolator keeps the rotation at constant speed while the flower spins
		// during a round.
		flowerAnimation = AnimationUtils.loadAnimation(this,
				R.anim.sweep_flower_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		flowerAnimation.setInterpolator(lin);
		// Review id from the launching intent, used by every request made here.
		mReviewId = this.getIntent().getStringExtra("sweep_id");
		sweepTitle = (TextView) findViewById(R.id.flower_framelayout_title);

		commentMessage = (EditText) this
				.findViewById(R.id.contents_acticity_comment_text);

		flagGroup = findViewById(R.id.contents_acticity_flag_group);
		flagGroup.setVisibility(View.INVISIBLE);

		sendBtn = findViewById(R.id.contents_acticity_send_btn);
		sendBtn.setVisibility(View.VISIBLE);

		initAt();

		this.list = (PullToRefreshListView) this
				.findViewById(R.id.sweep_flower_comment_list);
		// Pull-down refresh is off; only the bottom load-more is used, and it requests the next
		// page with the current pageIndex and cursor.
		list.setRefreshable(false);
		list.setLoadmoreable(true);
		list.setOnScrollToBottomListener(new PullToRefreshListView.OnScrollToBottomListener() {

			@Override
			public void OnScrollToBottom() {
				MobclickAgent.onEvent(SweepFlowerActivity.this,"sweep-more-comment");
				SweepFlowerService.getInstance().loadSweepReplyList(
						mReviewId, pageIndex, last, SweepFlowerActivity.this);
			}
		});
		list.addHeaderView(header);
		adapter = new SweepReplyAdapter(this);
		list.setAdapter(adapter);
		SweepFlowerService.getInstance()
				.loadSweepFlowerDes(mReviewId, this);
		// First reply page: index 0 and an empty cursor.
		SweepFlowerService.getInstance().loadSweepReplyList(mReviewId,
				0, "", this);// 加载评论列表
		makeMorePopupWindow();
	}

	private void initAt() {
		tv_at = (TextView) findViewById(R.id.contents_acticity_at);
		new AtClickListen(this, commentMessage, tv_at);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1003 && data != null) {
			data.getStringExtra("user_id");
			String userNikename = data
					.getStringExtra("user_nikename");
			if (userNikename != null) {
				String message = "";
				if (requestCode == 1002) {
					message = commentMessage.getText().toString() + "@"
							+ userNikename +" ";
				} else if (requestCode == 1001){
					message = commentMessage.getText().toString()
							+ userNikename+" ";
				}
				new AtUtil(commentMessage,message,1001);
			}
		}
	}

	// FlowerSum 送花赠人
	View.OnClickListener sweepFlowerClick = new View.OnClickListener() {

		// Attached in initDate to the flower and the total; tapping the total opens the rank
		// screen for this review.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sweep_flower:
				// ######### 未登录点击送花 >>>跳转登录页面
				if (!AccountService.getInstance().isLogin()) {
					AccountService.getInstance().jumpToLogin();
					return;
				}
				// ######### 连击计时结束后暂不可点击
				if (clickable) {
					// The first tap of a round starts the spin, fades in the tip and avatar and
					// starts the one-second Timer; later taps in the same round only add a flower.
					if (!isFlowerClick) {
						isFlowerClick = true;
						flower.startAnimation(flowerAnimation);
						flowerStatusTips.setVisibility(View.VISIBLE);
						flowerIngUserImg.setVisibility(View.VISIBLE);
						AlphaAnimation alphaAnimation = new AlphaAnimation(0,
								1.0f);
						alphaAnimation.setDuration(1000);
						alphaAnimation.setFillAfter(true);
						flowerIngUserImg.startAnimation(alphaAnimation);
						flowerStatusTips.startAnimation(alphaAnimation);
						// Each tap shows the next of the eight images and counts one flower; for
						// example, the ninth tap since start has j = 16 and reuses image 0.
						flower_copy[j % 8].setVisibility(View.VISIBLE);
						flower_count++;
						count++;
						AnimationUtil.flowerAnimation(flower_copy[j % 8]);
						j++;
						timer = new Timer();
						// Runs on the Timer's own thread, so it only posts tick numbers 0, 1, 2 …
						// to flowerHandler, which does the view work on the thread that created
						// it.
						timer.schedule(new TimerTask() {
							int i = 0;

							@Override
							public void run() {
								Message message = Message.obtain();
								message.what = i++;
								flowerHandler.sendMessage(message);
							}
						}, 1000, 1000);
					} else {
						flower_copy[j % 8].setVisibility(View.VISIBLE);
						flower_count++;
						count++;
						AnimationUtil.flowerAnimation(flower_copy[j % 8]);
						j++;
					}
					startFlowerTips.setText("请连续戳我");
					flowerStatusTips.setText("" + flower_count);
				}
				break;
			case R.id.flower_sum:
				Intent intent = new Intent(SweepFlowerActivity.this,
						FlowerRankActivity.class);
				intent.putExtra("flower_user", String.valueOf(mReviewId));
				startActivity(intent);
				break;
			}
		}
	};

	private boolean has_fav = false;

	private View.OnClickListener morePopopOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
				mMorePopupWindow.dismiss();
			}
			switch (v.getId()) {

			case R.id.popup_reader_more_flow_ruel:
				showFlowerRule(v);
				break;

			case R.id.popup_reader_more_manger:
				// Opens the management page for this review in BrowseActivity; showMorePopupWindow
				// shows this row only to administrators.
				Intent manageIntent = new Intent();
				manageIntent.setClass(SweepFlowerActivity.this,
						BrowseActivity.class);
				manageIntent
						.putExtra(
								"URL",
								"http://api.reader.example"
										+ "/index.php/management/novelReviews/mobileIndex?id="
										+ mReviewId);
				manageIntent.putExtra("title", "管理");
				manageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(manageIntent);
				break;
			case R.id.popup_reader_more_report:
				// userBean comes from initDate, so reporting needs the description to have loaded;
				// the id sent is the review author's.
				if (mReviewId != null && userBean != null) {
					HomeMainServices.reportContentRequest(SweepFlowerActivity.this,
							userBean.getUserId(), String.valueOf(29),
							mReviewId);
				}
				break;
			case R.id.popup_reader_more_collect:
				if (AccountService.getInstance().isLogin()) {
					// has_fav picks remove or add; it is flipped with its toast right after the
					// request is sent, not when the answer arrives.
					if (has_fav) {
						SweepFlowerService.getInstance().loadSweepRemoveCollect(
								mReviewId, SweepFlowerActivity.this);
					} else {
						SweepFlowerService.getInstance()
								.loadSweepCollect(mReviewId, SweepFlowerActivity.this);
					}
					if (has_fav) {
						UIUtil.toastMessage(SweepFlowerActivity.this, "取消收藏");
						has_fav = false;
					} else {
						UIUtil.toastMessage(SweepFlowerActivity.this, "收藏成功");
						has_fav = true;
					}
				} else {
					AccountService.getInstance().jumpToLogin();
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 发表评论
	 */
	public void publishComment(View v) {
		// Logged-out users go to login; non-empty text is sent, and the reply shows up only after
		// the commit answer reaches handleResponse.
		if (!AccountService.getInstance().isLogin()) {
			AccountService.getInstance().jumpToLogin();
			return;
		}
		MobclickAgent.onEvent(SweepFlowerActivity.this, "sweep-comment");
		if (commentMessage.getText() != null
				&& !commentMessage.getText().toString().equals("")) {
			SweepFlowerService.getInstance().commitSweepReply(
					mReviewId, commentMessage.getText().toString(), this);
		} else {
			UIUtil.toastMessage(this, "评论不能为空哦");
		}
	}

	private void clearComment() {
		// Called after a successful commit: toggles the soft keyboard and resets the hint and
		// text.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
		commentMessage.setHint("我也说一句...");
		commentMessage.setText("");
	}

	private Timer timer;

	/**
	 * Receives tick numbers and the negative flower codes; ticks 0 to 3 match no branch and are
	 * ignored.
	 */
	private Handler flowerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Time is up: stop taps and the spin and cancel the Timer, then submit the round 500
			// ms later.
			if (msg.what == SEND_FLOWER_TIME) {
				flowerStatusTips.setText("时间到!");
				startFlowerTips.setText("");
				clickable = false;
				isFlowerClick = false;
				flower.clearAnimation();
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				// 延时提交本轮送花次数
				flowerHandler.sendMessageDelayed(
						flowerHandler.obtainMessage(REFRESH_FLOWER_STATUS),
						500);
			} else if (msg.what == SEND_FLOWER_SUCCESS) {// 数据提交服务器成功接收
				DiaobaoUtil.flowerFinish(flowerStatusTips, flower_count,
						"文评者");
				SpannableString s = new SpannableString("扣5个豆子");
				ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
						Color.parseColor("#f96d6d"));
				Pattern p;
				try {
					p = Pattern.compile("5");
					Matcher m = p.matcher("扣5个豆子");
					while (m.find()) {
						s.setSpan(foregroundColorSpan, m.start(), m.end(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} catch (PatternSyntaxException e) {
					e.printStackTrace();
				}
				// Shows the total before the round plus this round, e.g. 12 + 5 = 17, before the
				// counters are zeroed.
				flower_sum.setText("" + (flowerSum + flower_count));
				AnimationUtil.starAlphaAnimation(flowerIngUserImg, 3000);
				AnimationUtil.starAlphaAnimation(flowerStatusTips, 3000);
				flower_count = 0;
				count = 0;
				flowerHandler.sendMessageDelayed(
						flowerHandler.obtainMessage(RESET_CLICK_FLOWER), 4000);
			} else if (msg.what == SEND_FLOWER_FAIL) {// 数据提交到服务器结果未成功
				flowerStatusTips.setText((String) msg.obj);
				// flower_count and count always rise and reset together, so this shows flowerSum,
				// the total without the failed round.
				flower_sum.setText("" + (flowerSum + flower_count - count));
				AnimationUtil.starAlphaAnimation(flowerIngUserImg, 1000);
				AnimationUtil.starAlphaAnimation(flowerStatusTips, 1000);
				flower_count = 0;
				count = 0;
				// Both outcomes re-enable tapping after 4 s.
				flowerHandler.sendMessageDelayed(
						flowerHandler.obtainMessage(RESET_CLICK_FLOWER), 4000);
			} else if (msg.what == REFRESH_FLOWER_STATUS) {// 发送赠花请求，刷新赠花列表
				// count is sent as text; the rank reload that follows resets flowerSum from the
				// returned entries.
				SweepFlowerService.getInstance().sendFlower(
						mReviewId, count + "", SweepFlowerActivity.this);
				// 刷新列表
				SweepFlowerService.getInstance().loadFlowerRank(
						mReviewId, 0, 6, "", SweepFlowerActivity.this);
			} else if (msg.what == RESET_CLICK_FLOWER) {
				clickable = true;
				flowerStatusTips.setText("");
				startFlowerTips.setText("赠人菊花，手有余香");
			}
		}
	};

	@Override
	public void handleResponse(int requestCode, HttpResponseObject mHob) {
		try {
			switch (requestCode) {
			case SweepFlowerService.HANDLE_TYPE_COMMIT_SWEEP_REPLY:
				if (mHob.getStatus() == 0) {
					// Builds the new reply from "comment" but takes its name and icon from the
					// signed-in account.
					CommentDataBean item = new CommentDataBean();
					JSONObject json = (JSONObject) mHob.getData();
					item.setJson(json.getJSONObject("comment"));
					item.getUser().setName(AccountService.getInstance().getBaseAccount().getNickname());
					item.getUser().setIcon(AccountService.getInstance().getBaseAccount().getUser_head_img());
					adapter.addRefreshData(item);
					clearComment();
				} else {
					UIUtil.toastMessage(this,
							DiaobaoUtil.getErrorTips(mHob));
				}
				break;
			case SweepFlowerService.HANDLE_TYPE_LOAD_SWEEP_REPLY:
				if (mHob.getStatus() == 0) {
					List<CommentDataBean> items = null;
					JSONObject json = (JSONObject) mHob.getData();
					if (json.get("list") instanceof JSONArray) {
						items = new ArrayList<CommentDataBean>();
						JSONArray jsonArrays = json.getJSONArray("list");
						for (int i = 0; i < jsonArrays.length(); i++) {
							CommentDataBean item = new CommentDataBean();
							if (jsonArrays.get(i) instanceof JSONObject) {
								item.setJson(jsonArrays.getJSONObject(i));
							}
							items.add(item);
						}
					}
					// Trace: a first page of 20 raises pageIndex to 1 and so goes through
					// setSuperDatas; a first page of fewer than 20 keeps pageIndex 0, marks the
					// list full and uses setDataSource.
					last = json.getString("last");
					if (items.size() < 20) {
						list.setFull(true);
					} else {
						pageIndex++;
					}
					if (pageIndex == 0) {
						adapter.setDataSource(items);
					} else {
						adapter.setSuperDatas(items);
					}
					list.loadMoreComplete();
				} else {
					UIUtil.toastMessage(this,
							DiaobaoUtil.getErrorTips(mHob));
				}

				break;
			case SweepFlowerService.SEND_FLOWER:
				if (mHob.getStatus() == 0) {
					// Turns the submit answer into a handler message; the failure text is trimmed
					// and carried in obj.
					flowerHandler.sendEmptyMessage(SEND_FLOWER_SUCCESS);
				} else {
					Message message = Message.obtain();
					message.obj = (DiaobaoUtil.getErrorTips(mHob)).trim();
					message.what = SEND_FLOWER_FAIL;
					flowerHandler.sendMessage(message);
				}
				break;
			case SweepFlowerService.HANDLE_TYPE_SWEEP_FLOWER:
				if (DiaobaoUtil.isRequestResult(mHob)) {
					// Description answer: fills the header, then the rank strip and total if any
					// flower users exist.
					SweepFlowerDesBean sf = new SweepFlowerDesBean();
					sf.setJson2((JSONObject) mHob.getData());
					initDate(sf);
					if (sf.getFlower_users() != null
							&& sf.getFlower_users().length != 0) {
						List<SweepFlowerBean> fDes = Arrays.asList(sf
								.getFlower_users());

						no_flower.setVisibility(View.GONE);
						flowerUserAdapter.setFlowerInfo(fDes);
						flowerSum = DiaobaoUtil.String2Int(sf.getReview()
								.getFlower_num());
						flower_sum.setText(flowerSum + "");
					} else {
						// With no flower users flowerSum keeps its value while the view shows 0.
						no_flower.setVisibility(View.VISIBLE);
						flower_sum.setText("0");
					}
				} else {
					UIUtil.toastMessage(this,
							DiaobaoUtil.getErrorTips(mHob));
				}
				break;
			case SweepFlowerService.HANDLE_TYPE_LOAD_FLOWER_RANK:
				// Rebuilds the rank from "list" and recomputes flowerSum as the sum of each
				// entry's num, e.g. nums 3, 2 and 1 give 6; a non-numeric num throws into the
				// shared catch.
				JSONObject json = (JSONObject) mHob.getData();
				if (mHob.getStatus() == 0) {
					if (json.get("list") instanceof JSONArray) {
						List<SweepFlowerBean> fDes = new ArrayList<SweepFlowerBean>();
						JSONArray jsonArrays = json.getJSONArray("list");
						for (int i = 0; i < jsonArrays.length(); i++) {
							SweepFlowerBean item = new SweepFlowerBean();
							if (jsonArrays.get(i) instanceof JSONObject) {
								item.setJson(jsonArrays.getJSONObject(i));
							}
							fDes.add(item);
						}
						if (fDes.size() != 0) {
							no_flower.setVisibility(View.GONE);
							flowerUserAdapter.setFlowerInfo(fDes);
							int flowerSumThere = 0;
							for (int i = 0; i < fDes.size(); i++) {
								flowerSumThere += Integer.valueOf(fDes.get(i)
										.getNum());
							}
							flowerSum = flowerSumThere;
							flower_sum.setText(flowerSum + "");

						} else {
							no_flower.setVisibility(View.VISIBLE);
							flower_sum.setText("0");
						}
					}
				}
				break;
			case 3006:
				// Collection-status answer; has_fav is overwritten only when the key is present.
				if (mHob.getStatus() == 0) {// 查询收藏状态
					JSONObject mJsonObject = (JSONObject) mHob.getData();
					if (mJsonObject.has("has_fav")) {
						has_fav = mJsonObject.getBoolean("has_fav");
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showFlowerRule(View v) {
		// Opens the flower rule page in BrowseActivity with the same NEW_TASK flag as the manage
		// page.
		Intent intent = new Intent();
		intent.setClass(SweepFlowerActivity.this, BrowseActivity.class);
		intent.putExtra("URL", "http://www.reader.example/static/flowers/rule.html");
		intent.putExtra("title", "送花规则");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	public void topBack(View view) {
		// Back-arrow handler that acts like the system back key.
		onBackPressed();
	}
	
	private void makeMorePopupWindow() {
		// Builds the popup once, from initFlower; its items go to morePopopOnclick, tapping the
		// outer layout only dismisses it, and the manage row's visibility is left to
		// showMorePopupWindow.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.popup_reader_more_panel,	null);

		View aboutView = view.findViewById(R.id.lay);
		aboutView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMorePopupWindow != null) {
					mMorePopupWindow.dismiss();
				}

			}
		});
		LinearLayout collectLayout = (LinearLayout) view
				.findViewById(R.id.popup_reader_more_collect);
		collectLayout.setOnClickListener(morePopopOnclick);
		ivCollect = (ImageView) view
				.findViewById(R.id.popup_reader_more_iv_collect);
		tvCollect = (TextView) view
				.findViewById(R.id.popup_reader_more_tv_collect);

		LinearLayout reportlLayout = (LinearLayout) view	
		.findViewById(R.id.popup_reader_more_report);
		reportlLayout.setOnClickListener(morePopopOnclick);
		reportlLayout.setVisibility(View.VISIBLE);
		mReportLine = view.findViewById(R.id.popup_reader_more_report_line);
		
		LinearLayout flowRuelLayout = (LinearLayout) view
		.findViewById(R.id.popup_reader_more_flow_ruel);
		flowRuelLayout.setOnClickListener(morePopopOnclick);
		flowRuelLayout.setVisibility(View.VISIBLE);
		View flowRuelLine = view.findViewById(R.id.popup_reader_more_flow_ruel_line);
		flowRuelLine.setVisibility(View.VISIBLE);
		
		mMangerLayout = (LinearLayout) view
				.findViewById(R.id.popup_reader_more_manger);
		mMangerLayout.setOnClickListener(morePopopOnclick);
		mMorePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mMorePopupWindow.setAnimationStyle(R.style.Animation_Right_Left);
		// A background drawable is set because on older Android versions a PopupWindow without one
		// does not close on an outside touch or back.
		mMorePopupWindow.setBackgroundDrawable(new ColorDrawable());
	}
	
	public void showMorePopupWindow(View parent) {
		// Refreshes the collect row from has_fav on every opening and shows the manage row and
		// report line when isAdministrator is "1"; they are never hidden again here.
		try {
			if (mMorePopupWindow == null) {
				return;
			}
			
			if (has_fav) {
				ivCollect.setImageResource(R.drawable.btn_reader_collect_pressed);
				tvCollect.setText("已收藏");
			} else {
				ivCollect.setImageResource(R.drawable.btn_reader_collect_normal);
				tvCollect.setText("收藏");
			}
			//显示管理
			if ("1".equals(isAdministrator)) {
				mMangerLayout.setVisibility(View.VISIBLE);
				mReportLine.setVisibility(View.VISIBLE);
			}
			// Anchored to the decor view at the top right, 4 dp from the right edge; focus and
			// outside touch are set after showing, and update() applies them.
			mMorePopupWindow.showAtLocation(this.getWindow().getDecorView(),
					Gravity.TOP | Gravity.RIGHT, ScreenUtil2.dip2px(4), 0);
			mMorePopupWindow.setFocusable(true);
			mMorePopupWindow.setOutsideTouchable(true);
			mMorePopupWindow.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initDate(SweepFlowerDesBean sfd){
		// Fills the header from the description; it reads mSweepCreateTime and tagsView, which
		// initTagsView sets, and it attaches the flower listeners, so flower taps do nothing
		// before the description loads.
		SweepBean review = sfd.getReview();
		userBean = review.getUser();
		NovelBean novel = review.getNovel();
		// star is parsed twice, as an int for the level text and as a float for the rating bar; a
		// non-numeric value throws into handleResponse's catch.
		UIUtil.showStarLevel(Integer.valueOf(review.getStar()), mTitleLevel);
		sweepDes.setText(review.getReview());
		mUserName.setText(userBean.getName());
		detailRatingBar.setRating(Float.valueOf(review.getStar()));
		ImageManager.displayImage(mUserImg, userBean.getIcon(),0);
		mUserImg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String userId = userBean.getUserId();// 点评作者
				// Tapping the author's avatar opens their profile unless the author is the
				// signed-in user.
				if(!userId.equals(AccountService.getInstance().getUserUid())) {//不是自己
					UserDetailActivity.Companion.startActivity(v.getContext(), userId);
				}
			}
		});
		
		// add_time is read as a count of seconds and formatted by DiaobaoUtil.
		mSweepCreateTime.setText(DiaobaoUtil.seconds2TimeString(Long.parseLong(review.getAdd_time())));
		DiaobaoUtil.setMedalImgView(userBean.getMedal(), medalImg);
		ImageManager.displayImage(flowerIngUserImg, userBean.getIcon(),0);
		flower.setOnClickListener(sweepFlowerClick);
		flower_sum.setOnClickListener(sweepFlowerClick);
		sweepTitle.setText(novel.getTitle());
		isAdministrator = sfd.getIsAdministrator();
		has_fav = sfd.isHas_fav();
		if(review.getTag_list() != null&&!TextUtil.isEmpty(review.getTag_list())) {
			handleTagsData(review.getTag_list());
		}
	}
	
	/********
	 * 标签部分开始
	 ********/

	private void initTagsView() {
		// Runs after initFlower because it reads views from header.
		tagsDataList = new ArrayList<String>();
		tagsView = (ContentTagsViewGroup) header.findViewById(R.id.sweep_tags_layout);
		mSweepCreateTime = (TextView) header.findViewById(R.id.sweep_create_time);
	}

	private void handleTagsData(String tag_list) {
		// Splits on runs of whitespace: "a  b" gives [a, b], but a leading space gives an empty
		// first tag, e.g. " a" gives ["", "a"].
		String[] tagsString = tag_list.split("\\s+");
		tagsView.setTextTags(this, tagsString);
	}

}
