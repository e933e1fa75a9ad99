/*
 * Shows the detail page for one CP or tag. It requests the item's data, fills the header, builds a
 * one-tab pager of content, and lets a logged-in user subscribe, unsubscribe or run a timed
 * flower-giving round. Requests go out through the service singletons with this activity as
 * listener, and each reply comes back through handleResponse, which dismisses the wait dialog and
 * dispatches on the request id. In the load reply, setCpInfo must run before initUpView, because
 * setCpInfo sets type and type picks the fragment. A flower round runs a Timer that posts ticks to
 * flowerHandler, whose state machine submits the count, reloads the ranking and re-enables
 * tapping.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.bean.cp.CpBean;
import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.CollectService;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.HorizontalListViewAdapter;
import com.brabedex.doufu.ui.adapter.ScrollAbleViewPagerAdapter;
import com.brabedex.doufu.ui.dialog.CpAddContentDialog;
import com.brabedex.doufu.ui.fragment.CommonCpFragment;
import com.brabedex.doufu.ui.fragment.ScrollAbleFragment;
import com.brabedex.doufu.ui.view.HorizontalListView;
import com.brabedex.doufu.ui.view.PersonalTabViewGroup;
import com.brabedex.doufu.ui.view.RoundImageView;
import com.brabedex.doufu.ui.view.ScrollableLayout;
import com.brabedex.doufu.ui.view.SharePicPopupWindow;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.AnimationUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.weex.image.TFImageViewUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the page's views and on both popups, and receives the replies to every
 * request it starts.
 */
public class NewCpDesActivity extends DiaobaoBaseActivity implements View.OnClickListener, HttpResponseListener {
	/**
	 * Request id that handleResponse matches to show the report acknowledgement toast.
	 */
	public static final int HANDLE_LOAD_REPORT_INFO = 2000;

	/**
	 * Message codes for the flower round. Being negative, they never equal the non-negative tick
	 * values 0, 4, 8 and so on that the timer task posts.
	 */
	private static final int  SEND_FLOWER_SUCCESS = -1;
	private static final int  SEND_FLOWER_FAIL = -2;
	private static final int  RESET_CLICK_FLOWER = -3;
	private static final int  REFRESH_FLOWER_STATUS = -4;
	/**
	 * Serves both as the step added to each timer tick's value and as the tick value that ends a
	 * round. Ticks carry 0, 4, and so on, so the second tick ends the round.
	 */
	private static final int SEND_FLOWER_TIME = 4;
	/**
	 * Tab labels. initUpView replaces them with a single label once type is CP or tag.
	 */
	private String[] NAMESTRING = {"小说","绘画","文评","日常"};

	private ScrollableLayout mScrollLayout;
	private PersonalTabViewGroup mTabView;
	private TTHomeViewPager mViewPager;
	/**
	 * Pages of the pager, where index i matches tab i. The selected page is handed to the scroll
	 * layout as its current scrollable container.
	 */
	private List<ScrollAbleFragment> mSweepListViews;
	private ScrollAbleViewPagerAdapter viewPagerAdapter;

	RelativeLayout getDouziLayout;
	TextView douziTextDes,douziDesBtn ,shareBtn;
	ImageView closeWindowBtn;
	private TextView tag_frist_tv;
	private RoundImageView flower;
	private RoundImageView flowerIngUserImg;
	private TextView flowerStatusTips;
	private TextView startFlowerTips;
	private HorizontalListView cp_flowerUserList;
	private HorizontalListView flowerUserList;
	private HorizontalListViewAdapter flowerUserAdapter;
	private HorizontalListViewAdapter popu_flowerUserAdapter;
	private ImageView cp_image;// 封面图
	private ImageView cp_bac_iv;//顶部背景图
	private TextView cp_name;// 名称
	private TextView cp_flowernum_tv;// 鲜花数
	private TextView content_num_tv;// 内容数
	private View personal_bac;
	private RelativeLayout mTopLayout;
	private ImageView cp_top_more;
	View mMoreView;// 更多view
	LinearLayout collectLy;
	private PopupWindow mMorePopupWindow; // 更多 PopupWindow


	String name;
	String tag_id;
	/**
	 * Starts as the intent's "type" extra, defaulting to 0, but setCpInfo overwrites it from the
	 * loaded data. It then chooses the service, the fragment and the default images.
	 */
	int type;
	private View flower_ly, order_ly;
	private Button give_flower_bt;// 赠送鲜花按钮
	private Button order_bt_cp;
	private Button order_bt_tag;

	View cacel_line;
	Animation flowerAnimation;
	/**
	 * One list shared by the header ranking adapter and the popup ranking adapter, so any change
	 * to it must be followed by notifying both.
	 */
	private List<SweepFlowerBean> flowerUserListDatas;

	/**
	 * The eight animated flower images in the gift popup. initFlowerView fills them by resource
	 * name, and successive taps use them in turn.
	 */
	private ImageView[] flower_copy = new ImageView[8];

	/**
	 * Taps in the current round, shown as the live counter and reset after the server replies.
	 */
	private int flower_count = 0;

	/**
	 * Number of flowers sent to the server for the round. It is incremented and reset together
	 * with flower_count.
	 */
	private int count = 0;

	/**
	 * Starts at 8, so the first tap uses slot 8 % 8 = 0. Each tap adds one, cycling through slots
	 * 0 to 7.
	 */
	private int  flower_img_position = 8;
	/**
	 * True while a round's timer is running, so later taps only add flowers instead of starting
	 * another timer.
	 */
	boolean isFlowerClick = false;
	/**
	 * False from the end of a round until RESET_CLICK_FLOWER arrives, which blocks taps while the
	 * count is being submitted.
	 */
	private boolean flowerClickable = true;

	/**
	 * Flower total last parsed from the server's ranking reply, used as the base for the total
	 * shown after a round.
	 */
	int flowerSum = 0;
	private CpBean cpBean;

	private WaitDialog waitDialog;

	public static final int TYPE_CP = 1;
	public static final int TYPE_TAG = 2;
	private CpAddContentDialog addContentPopuWindow;
	PopupWindow makeGiveFlowerPopupWindow;
	private TextView no_flower;

	private TextView flower_sum;

	/**
	 * Timer for the current round. The handler cancels it and clears it when the round ends.
	 */
	private Timer timer;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views and the wait dialog must exist before loadData runs, because loadData shows the
		// dialog and the load reply writes into the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_tag_des_test);
		type = getIntent().getIntExtra("type", 0);
		waitDialog = new WaitDialog(this,R.style.loadNovelDialog, "");
		findViewByID();
		loadData();
	}

	/**
	 * Only a CP reveals the flower area and gift button. For a tag they keep the visibility set by
	 * the layout.
	 */
	private void initViewByType() {
		if(type == TYPE_CP){
			flower_ly.setVisibility(View.VISIBLE);
			give_flower_bt.setVisibility(View.VISIBLE);
		}
	}

	private String last = "";
	/**
	 * Sends the request only if a topic_id or seartch_tag extra is present. If both are null, the
	 * page stays unfilled and no dialog appears.
	 */
	private void loadData() {
		// Gives cpBean a value until the reply arrives. The load reply then replaces it with a new
		// bean.
		cpBean = new CpBean();
		tag_id = getIntent().getStringExtra("topic_id");
		name = getIntent().getStringExtra("seartch_tag");
		if (tag_id != null || name != null) {
			last="";
			waitDialog.show();
			// The reply arrives in handleResponse as HANDLE_TYPE_LOAD_SINGLE_CP.
			CpService.getInstance().loadSingleCpInfo(this, tag_id, name);
		}
	}

	/**
	 * Binds the header views and their click handlers. The tab view and pager are bound later in
	 * initUpView, and the popup views in initFlowerView.
	 */
	private void findViewByID() {
		tag_frist_tv=(TextView)findViewById(R.id.tag_frist_tv);
		flower_ly = findViewById(R.id.flower_ly);
		mTopLayout = (RelativeLayout) findViewById(R.id.head_title_layout);
		cp_bac_iv = (ImageView) findViewById(R.id.head_title_imageview);
		personal_bac = findViewById(R.id.personal_bac);
		cp_image = (ImageView) findViewById(R.id.cp_image);
		cp_name = (TextView) findViewById(R.id.cp_name);
		cp_flowernum_tv = (TextView) findViewById(R.id.flower_num_tv);
		content_num_tv = (TextView) findViewById(R.id.content_num_tv);
		cp_top_more = (ImageView) findViewById(R.id.cp_top_more);
		give_flower_bt = (Button) findViewById(R.id.give_flower_bt);


		order_bt_cp = (Button) findViewById(R.id.order_bt_cp);
		order_bt_tag = (Button) findViewById(R.id.order_bt_tag);
		order_ly = findViewById(R.id.order_ly);
		cp_flowerUserList = (HorizontalListView) findViewById(R.id.flower_rank_listview);

		personal_bac.setOnClickListener(this);
		cp_top_more.setOnClickListener(this);
		order_bt_cp.setOnClickListener(this);
		give_flower_bt.setOnClickListener(this);
		order_bt_tag.setOnClickListener(this);

		mScrollLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
	}

	// 标签页及内容页初始化
	protected void initUpView() {
		// Runs from the load reply right after setCpInfo, so type is already CP or tag here.
		if (cpBean == null) {
			return;
		}
		mTabView = (PersonalTabViewGroup) findViewById(R.id.top_tab_view);

		// setCpInfo always leaves type at one of these two values, so after a load the bar shows a
		// single tab.
		if(type == TYPE_CP || type == TYPE_TAG) {
			NAMESTRING = new String[]{"小说"};
		}
		mTabView.putStringsTabs(NAMESTRING);

		mTabView.setChoosePageListener(new PersonalTabViewGroup.ChoosePage() {
			@Override
			public void updatePage(int page) {
				// A tab tap moves the pager, and onPageSelected below moves the tab strip back,
				// keeping the two in step.
				mViewPager.setCurrentItem(page, true) ;
			}
		});
		mViewPager = (TTHomeViewPager)findViewById(R.id.sweep_view_pager);


		// Keeps up to two pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(2);

		initFragmentList();
		viewPagerAdapter = new ScrollAbleViewPagerAdapter(getSupportFragmentManager(), mSweepListViews);
		mViewPager.setAdapter(viewPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				mTabView.moveTopStripTo(i);
				// Points the scroll layout at the newly selected fragment, so collapsing the
				// header follows that page's list.
				mScrollLayout.getHelper().setCurrentScrollableContainer(mSweepListViews.get(i));
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {


			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
		});
	}

	/**
	 * Builds the single page for the current type, passing cpBean's name to the fragment.
	 */
	private void initFragmentList() {
		mSweepListViews = new ArrayList<>();
			
			// When tag_id is null or non-empty, it is replaced by the loaded cpBean's id. An empty
			// tag_id keeps its value.
			if(tag_id==null || tag_id.length() >0){
				if(cpBean!=null){
					tag_id =cpBean.getId();
				}
			}
			// Only TYPE_CP and TYPE_TAG add a page. The get(0) below relies on setCpInfo having
			// set type to one of them.
			switch (type) {
				case TYPE_CP:
					mSweepListViews.add(CommonCpFragment.newInstance(CommonCpFragment.TYPE_SINGLE_CP_NOVEL,cpBean.getName()));
					break;
				case TYPE_TAG:
					mSweepListViews.add(CommonCpFragment.newInstance(CommonCpFragment.TYPE_SINGLE_TAG_NOVEL,cpBean.getName()));
					break;
					
					default:
						break;
			}
		mScrollLayout.getHelper().setCurrentScrollableContainer(mSweepListViews.get(0));
	}

	/**
	 * Fills the header from cpBean and derives type. It ends by showing the flower controls and
	 * the follow state.
	 */
	public void setCpInfo() {
		if (cpBean == null){
			return;
		}
		// A fresh copy of the bean's users. The header adapter uses it now, and the popup adapter
		// later wraps the same list.
		flowerUserListDatas = new ArrayList<>();
			if (cpBean.getUsers() != null) {
				flowerUserListDatas.addAll(cpBean.getUsers());
			}
			flowerUserAdapter = new HorizontalListViewAdapter(this,	flowerUserListDatas, 2,false);
			cp_flowerUserList.setAdapter(flowerUserAdapter);
			// A name longer than 12 characters, for example one of 13 characters, drops to text
			// size 15.
			if (cpBean.getName().length() > 12) {
				cp_name.setTextSize(15);
			}
			cp_name.setText(cpBean.getName());
			content_num_tv.setText(cpBean.getCount());
			cp_flowernum_tv.setText(cpBean.getFlower_count());
			// Type id "18" selects CP. Any other value, including null, selects tag, so type is
			// always one of the two after this.
			if ("18".equals(cpBean.getType_id())) {
				type =NewCpDesActivity.TYPE_CP;
			} else {
				type =NewCpDesActivity.TYPE_TAG;
		}
		switch (type) {
			case TYPE_CP:
				cp_image.setImageResource(R.drawable.cp_deaf_iv);
				break;
			case TYPE_TAG:
				cp_image.setImageResource(R.drawable.cp_defult_iv_bac);
				cp_bac_iv.setImageResource(R.drawable.cp_defult_iv_bac);
				break;
		}

			// With a non-empty icon, the background shows it through showVagueImage. Otherwise the
			// type's default cover is used, and a tag also shows the first character of its name
			// in tag_frist_tv.
			if (cpBean.getIcon() != null && !cpBean.getIcon().equals("")) {
				TFImageViewUtil.showVagueImage(cp_bac_iv, cpBean.getIcon(), 5);
			}else{
				switch (type) {
					case TYPE_CP:
						cp_image.setImageResource(R.drawable.cp_deaf_iv);
						TFImageViewUtil.showVagueImage(cp_bac_iv, cpBean.getIcon(), 5);
						break;
					case TYPE_TAG:
						cp_image.setImageResource(R.drawable.cp_defult_iv_bac);
						TFImageViewUtil.showVagueImage(cp_bac_iv, cpBean.getIcon(), 5);
						tag_frist_tv.setVisibility(View.VISIBLE);
						tag_frist_tv.setText(cpBean.getName().substring(0, 1));
						break;
				}
			}

			// setFlowerUserView needs the flowerUserAdapter created above, so this order must
			// stay.
			initViewByType();
			setFlowerUserView();
	}


	/**
	 * Following "1" hides the subscribe button and shows the ranking; any other value does the
	 * reverse. showMorePopupWindow later reads this button's visibility to decide whether to offer
	 * unsubscribe.
	 */
	private void setFlowerUserView(){
		if (cpBean.getFollowing().equals("1")) {
			order_bt_cp.setVisibility(View.GONE);
			cp_flowerUserList.setVisibility(View.VISIBLE);
		} else {
			order_bt_cp.setVisibility(View.VISIBLE);
			cp_flowerUserList.setVisibility(View.GONE);
		}
		flowerUserAdapter.notifyDataSetChanged();
	}


	/**
	 * Builds the more menu once and reuses it. It forces the report and unsubscribe rows visible,
	 * and showMorePopupWindow then hides unsubscribe when the user is not subscribed.
	 */
	private void makeTopMorePopupWindow() {

		mMoreView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_reader_more_panel, null);

		// Tapping the panel's background layer closes the menu.
		mMoreView.findViewById(R.id.lay).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mMorePopupWindow != null)
							mMorePopupWindow.dismiss();
					}
				});
		LinearLayout report = (LinearLayout) mMoreView
				.findViewById(R.id.popup_reader_more_report);
		report.setVisibility(View.VISIBLE);
		mMoreView.findViewById(R.id.popup_reader_more_report_line)
				.setVisibility(View.VISIBLE);
		collectLy = (LinearLayout) mMoreView
				.findViewById(R.id.popup_reader_more_collect);
		TextView tv_collect = (TextView) mMoreView
				.findViewById(R.id.popup_reader_more_tv_collect);
		cacel_line = mMoreView.findViewById(R.id.popup_reader_more_fav_line);
		cacel_line.setVisibility(View.VISIBLE);
		tv_collect.setText("取消订阅");

		report.setOnClickListener(this);
		collectLy.setOnClickListener(this);

		mMorePopupWindow = new PopupWindow(mMoreView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mMorePopupWindow.setAnimationStyle(R.style.Animation_Right_Left);
		// A non-null background lets touches outside the popup dismiss it.
		mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View view) {
		// One dispatcher for the header, the gift popup and the more-menu views, keyed by view id.
		switch (view.getId()) {
			case R.id.personal_bac:
				finish();
				break;
			case R.id.cp_top_more:
				showMorePopupWindow();
				break;
			case R.id.order_bt_cp:
			case R.id.order_bt_tag:
				// Subscribing needs a login. Without one, only a toast is shown; no request is
				// sent and no dialog appears.
				if (!AccountService.getInstance().isLogin()) {
					Toast.makeText(this, "请先登录噢！", Toast.LENGTH_SHORT).show();
					return;
				}

				waitDialog.show();

				// A CP subscribe also records a search entry, while a tag goes through the
				// collection service. Both replies reach handleResponse, which updates following.
				switch (type) {
					case TYPE_CP:
						CpService.getInstance().addCp(cpBean.getId(), this);
						CpService.getInstance().recordSearchCp(this, cpBean.getName(),cpBean.getName());
						TMAnalysis.event(this, "cp_order_onclick");
						break;
					case TYPE_TAG:
						CollectService.getInstance().addCollectTagRequest(this, cpBean.getName());
						TMAnalysis.event(this, "tag_order_onclick");
						break;
				}
				break;
			case R.id.flower_sum:
				// Opens the ranking page for this item, using the same object type "38" as the
				// flower requests.
				Intent intent = new Intent(NewCpDesActivity.this, FlowerRankActivity.class);
				intent.putExtra("object_type", "38");
				intent.putExtra("note_id", cpBean.getId());
				startActivity(intent);
				break;
			case R.id.give_flower_bt:
				if (!AccountService.getInstance().isLogin()) {
					Toast.makeText(this, "请先登录噢！", Toast.LENGTH_SHORT).show();
					return;
				}
				makeGiveFlowerPopupWindow();
				break;
			case R.id.give_flower_btn:
				if (!AccountService.getInstance().isLogin()) {
					Toast.makeText(this, "请先登录噢！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Each tap on the big flower counts toward the round; clickGiveFlowering ignores
				// taps while flowerClickable is false.
				clickGiveFlowering();
				TMAnalysis.event(this, "cp_give_flower");
				break;
			case R.id.popu_cancel_bt:
				// Closing the popup reapplies the follow state, since a subscribe reply may have
				// changed it meanwhile.
				if (makeGiveFlowerPopupWindow != null && makeGiveFlowerPopupWindow.isShowing()) {
					makeGiveFlowerPopupWindow.dismiss();
					setFlowerUserView();
				}
				break;
			case R.id.popup_reader_more_collect:
				if (!AccountService.getInstance().isLogin()) {
					Toast.makeText(this, "请先登录噢！", Toast.LENGTH_SHORT).show();
					return;
				}
				waitDialog.show();
				// Mirror of the subscribe case, calling the matching cancel request for each type.
				switch (type) {
					case TYPE_CP:
						CpService.getInstance().cancelCp(cpBean.getId(), this);
						TMAnalysis.event(this, "cp_cancel_order");
						break;
					case TYPE_TAG:
						CollectService.getInstance().removeCollectTagRequest(this, cpBean.getName());
						TMAnalysis.event(this, "tag_cancel_order");
						break;
				}
				break;
			case R.id.popup_reader_more_report:
				// Reporting only shows a local toast; no request is sent.
				Toast.makeText(this, "举报成功！", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	private void makeAddContentPopupWindow() {
		if (cpBean.getName() == null) {
			return;
		}
		addContentPopuWindow = new CpAddContentDialog(this, R.style.UgcSweepDialog, NewCpDesActivity.TYPE_TAG);
		addContentPopuWindow.setTagString(cpBean);
		addContentPopuWindow.show();
		WindowManager.LayoutParams a = addContentPopuWindow.getWindow().getAttributes();
		a.width = WindowManager.LayoutParams.FILL_PARENT;
		a.height = WindowManager.LayoutParams.FILL_PARENT;
		addContentPopuWindow.getWindow().setAttributes(a);
	}

	/**
	 * The popup and its views are created on first use and then reused, so round state and bound
	 * views survive closing and reopening.
	 */
	private void makeGiveFlowerPopupWindow() {
		if (makeGiveFlowerPopupWindow == null) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.popup_cp_give_flower, null);
			initFlowerView(view);
			makeGiveFlowerPopupWindow = new PopupWindow(view,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			makeGiveFlowerPopupWindow.setAnimationStyle(R.style.Animation_Bottom_Top);
			makeGiveFlowerPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			makeGiveFlowerPopupWindow.setFocusable(true);
			makeGiveFlowerPopupWindow.setOutsideTouchable(true);
		}

		// Anchored to the decor view at bottom centre. update then applies the focus and touch
		// settings to the shown window.
		makeGiveFlowerPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		makeGiveFlowerPopupWindow.update();
	}

	/**
	 * Binds the popup's views once. The popup adapter wraps the shared flowerUserListDatas, so the
	 * ranking reply refreshes both lists.
	 */
	private void initFlowerView(View view) {
		flower = (RoundImageView) view.findViewById(R.id.give_flower_btn);
		view.findViewById(R.id.popu_cancel_bt).setOnClickListener(this);
		flower.setOnClickListener(this);
		flowerIngUserImg = (RoundImageView) view.findViewById(R.id.flower_ing_userimg);

		// A default image shows until ImageManager loads cpBean's icon.
		flowerIngUserImg.setImageResource(R.drawable.cp_deaf_iv);
		if(cpBean!=null){
			ImageManager.displayImage(flowerIngUserImg, cpBean.getIcon(), 0);
		}
		no_flower = (TextView) view.findViewById(R.id.no_flower);

		flowerStatusTips = (TextView) view.findViewById(R.id.flower_ing_status);

		startFlowerTips = (TextView) view.findViewById(R.id.flower_ing_tips);
		startFlowerTips.setText("CP要人气，戳菊请用力");
		flower_sum = (TextView) view.findViewById(R.id.flower_sum);
		if(cpBean!=null){
			// Shows the loaded count until a ranking reply replaces it with flowerSum.
			flower_sum.setText(""+cpBean.getFlower_count());
		}
		flower_sum.setOnClickListener(this);

		flowerUserList = (HorizontalListView) view.findViewById(R.id.flower_rank_listview);
		popu_flowerUserAdapter = new HorizontalListViewAdapter(this,
				flowerUserListDatas, 0,true);
		flowerUserList.setAdapter(popu_flowerUserAdapter);

		// The linear interpolator keeps the rotation at a constant speed.
		flowerAnimation = AnimationUtils.loadAnimation(this,R.anim.sweep_flower_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		flowerAnimation.setInterpolator(lin);

		// 按名称查找 sweep_flower_copy_1 .. sweep_flower_copy_8 的资源 id
		try {
			// Reads the static int fields sweep_flower_copy_1 to sweep_flower_copy_8 of R.id by
			// reflection and stores their views in slots 0 to 7. Any failure is printed and leaves
			// the remaining slots null.
			for (int i = 1; i < 9; i++) {

				String str = "sweep_flower_copy_" + i;
				Field field = R.id.class.getDeclaredField(str);
				flower_copy[i - 1] = (ImageView)view. findViewById(Integer.parseInt(field.get(null).toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void douziLackDialogInitView(View view){
		View.OnClickListener douziClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()){
					case R.id.close_btn:
						getDouziLayout.setVisibility(View.GONE);
						break;
					case R.id.jump_to_douzi_des_btn:
						Intent intent = new Intent();
						intent.setClass(NewCpDesActivity.this, EasyBrowseActivity.class);
						intent.putExtra("URL", "http://www.site.example/static/score/rule.html");
						intent.putExtra("title","豆子攻略");
						startActivity(intent);
						break;
					case R.id.jump_to_share_btn:
						if (makeGiveFlowerPopupWindow != null && makeGiveFlowerPopupWindow.isShowing()) {
							makeGiveFlowerPopupWindow.dismiss();
						}
						getDouziLayout.setVisibility(View.GONE);
						SharePicPopupWindow mPopuWindow = new SharePicPopupWindow(NewCpDesActivity.this);
						ShareBeansInfo bean = new ShareBeansInfo(2);
						mPopuWindow.setShareBeans(bean);
						mPopuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						break;
				}
			}
		};
		getDouziLayout = (RelativeLayout) view.findViewById(R.id.get_douzi_dialog_layout);
		douziTextDes = (TextView) view.findViewById(R.id.text_des_content);
		douziDesBtn = (TextView) view.findViewById(R.id.jump_to_douzi_des_btn);
		shareBtn = (TextView) view.findViewById(R.id.jump_to_share_btn);
		closeWindowBtn = (ImageView) view.findViewById(R.id.close_btn);
		douziDesBtn.setOnClickListener(douziClickListener);
		shareBtn.setOnClickListener(douziClickListener);
		closeWindowBtn.setOnClickListener(douziClickListener);
	}

	/**
	 * Each tap while flowerClickable shows the next flower image, raises both counters and updates
	 * the counter text. The first tap of a round also starts the rotation, fades in the status and
	 * starts the timer.
	 */
	private void clickGiveFlowering(){

		if(flowerClickable){
			if(!isFlowerClick){
				isFlowerClick = true;
				flower.startAnimation(flowerAnimation);

				flowerStatusTips.setVisibility(View.VISIBLE);
				flowerIngUserImg.setVisibility(View.VISIBLE);

				// Fades from 0 to 1 over 1000 ms, and fillAfter keeps the end state. One instance
				// drives both views.
				AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
				alphaAnimation.setDuration(1000);
				alphaAnimation.setFillAfter(true);
				flowerIngUserImg.startAnimation(alphaAnimation);
				flowerStatusTips.startAnimation(alphaAnimation);

				flower_copy[flower_img_position%8].setVisibility(View.VISIBLE);
				flower_count++;
				count++;
				AnimationUtil.flowerAnimation(flower_copy[ flower_img_position%8]);
				flower_img_position = flower_img_position+1;
				// The first tick comes after 4000 ms, then one every 1000 ms. For a first tap at
				// t=0, the tick at 4 s carries 0, which the handler ignores, and the tick at 5 s
				// carries 4, which ends the round.
				timer = new Timer();
				timer.schedule(new TimerTask() {
					// The counter belongs to this task, so each round starts again from 0.
					int i = 0;
					@Override
					public void run() {
						Message msg = Message.obtain();
						msg.what = i;
						i=i+SEND_FLOWER_TIME;
						// The task runs on the timer's own thread, so it posts to the handler
						// instead of touching views itself.
						flowerHandler.sendMessage(msg);
					}
				},4000,1000);//每秒都会走到handle里

				startFlowerTips.setText("请连续戳我");
			}else {
				// Later taps in the same round only add a flower and advance the image slot.
				flower_copy[flower_img_position%8].setVisibility(View.VISIBLE);
				flower_count++;
				count++;
				AnimationUtil.flowerAnimation(flower_copy[ flower_img_position%8]);
				flower_img_position = flower_img_position+1;
			}

			flowerStatusTips.setText(""+flower_count);
		}


	}


	/**
	 * Flower giving states
	 * */
	Handler flowerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			TTLog.d("tag", "献花状态处于====================="+msg.what);
			// Ends the round: taps are blocked, the rotation stops and the timer is cancelled, so
			// no more ticks arrive.
			if(msg.what==SEND_FLOWER_TIME){
				flowerStatusTips.setText("时间到!");
				startFlowerTips.setText("");
				flowerClickable = false;
				isFlowerClick = false;
				flower.clearAnimation();
				if(timer!=null){
					timer.cancel();
					timer = null;
				}
				flowerHandler.sendMessageDelayed(flowerHandler.obtainMessage(REFRESH_FLOWER_STATUS),500);
			}else if(msg.what==SEND_FLOWER_SUCCESS){
				// Shows the final count for the finished round.
				DiaobaoUtil.flowerFinishCP(flowerStatusTips,flower_count,"");
				String desOne = "扣5个豆子";
				SpannableString spanne = new SpannableString(desOne);
				ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#f96d6d"));
				try {
					String key = "5";
					Pattern p = Pattern.compile(key);
					Matcher m = p.matcher(desOne);
					while(m.find()){
						int start = m.start();
						int end = m.end();
						spanne.setSpan(redColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} catch (PatternSyntaxException ex){
					ex.printStackTrace();
				}
				// For example, with flowerSum 120 and 6 taps, the total shows 126 before the
				// counters are reset.
				flower_sum.setText(""+(flowerSum+flower_count));
				AnimationUtil.starAlphaAnimation(flowerIngUserImg,3000);
				AnimationUtil.starAlphaAnimation(flowerStatusTips,3000);
				flower_count = 0;
				count = 0;
				// Tapping is re-enabled 4 seconds after the reply.
				flowerHandler.sendMessageDelayed(flowerHandler.obtainMessage(RESET_CLICK_FLOWER),4000);
			}else if(msg.what==SEND_FLOWER_FAIL) {
				// msg.obj carries the trimmed error text set in handleResponse.
				flowerStatusTips.setText((String)msg.obj);
				// Both counters are equal here, so for example 120 + 6 - 6 shows 120, the last
				// server total.
				flower_sum.setText(""+(flowerSum+flower_count-count));
				AnimationUtil.starAlphaAnimation(flowerIngUserImg,1000);
				AnimationUtil.starAlphaAnimation(flowerStatusTips,1000);
				flower_count = 0;
				count = 0;
				flowerHandler.sendMessageDelayed(flowerHandler.obtainMessage(RESET_CLICK_FLOWER),4000);
			}else if(msg.what == REFRESH_FLOWER_STATUS){
				// Submits count as a string under object type "38", then reloads the ranking. Both
				// replies come back to handleResponse, and the ranking reply refreshes flowerSum.
				PersonalNoteService.getInstance().giveFlowerToNote(NewCpDesActivity.this, cpBean.getId(), "38",String.valueOf(count));
				PersonalNoteService.getInstance().loadFlowerList(NewCpDesActivity.this, cpBean.getId(),"38",  "");
			}else if(msg.what == RESET_CLICK_FLOWER){
				// Reopens tapping and restores the prompt for the next round.
				flowerClickable = true;
				flowerStatusTips.setText("");
				startFlowerTips.setText("CP要人气，戳菊请用力");
			}
		}
	};


	/**
	 * More menu
	 * */
	private void showMorePopupWindow() {
		// The menu needs loaded data, because its actions use cpBean.
		if(cpBean == null){
			return;
		}
		if (mMorePopupWindow == null ||mMoreView == null) {
			makeTopMorePopupWindow();
		}
		// Unsubscribe is offered only when subscribed, judged by the header subscribe button being
		// hidden.
		if (order_bt_cp.getVisibility() == View.VISIBLE) {
			cacel_line.setVisibility(View.GONE);
			collectLy.setVisibility(View.GONE);
		} else {
			cacel_line.setVisibility(View.VISIBLE);
			collectLy.setVisibility(View.VISIBLE);

		}
		mMorePopupWindow.showAtLocation(cp_top_more, Gravity.TOP | Gravity.RIGHT,
				0, 0);
		mMorePopupWindow.setFocusable(true);
		mMorePopupWindow.setOutsideTouchable(true);
		mMorePopupWindow.update();
	}

	@Override
	public void handleResponse(int reqId, HttpResponseObject respObj) {
		// A null reply returns here, before the wait dialog is dismissed.
		if (respObj == null){
			return;
		}
		if(waitDialog!=null){
			waitDialog.dismiss();
		}
		JSONObject o;
		// The give-flower reply is checked before the general status test, so a failed submission
		// still reaches the handler and resets the round.
		if (reqId == PersonalNoteService.HANDLE_TYPE_GIVE_FLOWER) {
			if (respObj.getStatus() == 0) {
				flowerHandler.sendEmptyMessage(SEND_FLOWER_SUCCESS);
			} else {
				if (respObj.getUser_msg() != null){
					UIUtil.toastMessage(this,respObj.getUser_msg());
				}else{
					UIUtil.toastMessage(this, Constant.loadingFail);
				}
				Message msg = Message.obtain();
				msg.obj = DiaobaoUtil.getErrorTips(respObj).trim();
				msg.what = SEND_FLOWER_FAIL;
				flowerHandler.sendMessage(msg);
			}
		}  else if (respObj.getStatus() == 0) {
			switch (reqId) {
				case CpService.HANDLE_TYPE_ADD_CP:
				case CollectService.HANDLE_TYPE_ADD_COLLECT_TAG:
					if (respObj.getStatus() == 0) {
						UIUtil.toastMessage(this, "订阅成“攻”");
						cp_flowerUserList.setVisibility(View.VISIBLE);
						order_bt_cp.setVisibility(View.GONE);
					} else {
						UIUtil.toastMessage(this,DiaobaoUtil.getErrorTips(respObj));
					}
					// Updating following lets setFlowerUserView, run when the gift popup closes,
					// show the new state.
					cpBean.setFollowing("1");
					break;
				case CpService.HANDLE_TYPE_CANCEL_CP:
				case CollectService.HANDLE_TYPE_REMOVE_COLLECT_TAG:
					if (respObj.getStatus() == 0&& respObj.getFail_code() == 0) {
						UIUtil.toastMessage(this, "已取消");
						cp_flowerUserList.setVisibility(View.GONE);
						order_bt_cp.setVisibility(View.VISIBLE);
					} else {
						UIUtil.toastMessage(this,DiaobaoUtil.getErrorTips(respObj));
					}
					cpBean.setFollowing("0");
					break;
				case HANDLE_LOAD_REPORT_INFO:
					UIUtil.toastMessage(this, "我们将尽快审核，请继续愉快地玩耍吧！");
					break;
				case CpService.HANDLE_TYPE_LOAD_SINGLE_CP:
					if ( respObj.getStatus() == 0  ) {
						// Replaces cpBean entirely. setCpInfo runs before initUpView so that type
						// is set before the fragment is chosen.
						o = (JSONObject) respObj.getData();
						cpBean = new CpBean();
						try {
							JSONObject intro = o.getJSONObject("tag");
							if (intro != null){
								cpBean.setJson2(intro);
								setCpInfo();
								initUpView();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					} else {
						UIUtil.toastMessage(this,DiaobaoUtil.getErrorTips(respObj));
					}
					break;
				// This is requested only from the REFRESH step, after the gift popup exists, so
				// no_flower and flower_sum are bound.
				case PersonalNoteService.HANDLE_TYPE_LOAD_FLOWER_LIST:
					o = (JSONObject)respObj.getData();
					try {
						if(o.get("list") instanceof JSONArray ){
							List<SweepFlowerBean> datas = new ArrayList<SweepFlowerBean>();
							JSONArray array = o.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								SweepFlowerBean sweepBean = new SweepFlowerBean();
								// Each array entry yields one bean. A non-object entry still adds
								// an empty bean, keeping positions aligned.
								if(array.get(i) instanceof  JSONObject){
									sweepBean.setJson(array.getJSONObject(i));
								}
								datas.add(sweepBean);
							}
							if (datas.size() != 0) {// 判断是否有数据
								no_flower.setVisibility(View.GONE);
								// The shared list is refilled in place so both adapters see the
								// new ranking, then both are notified.
								flowerUserListDatas.clear();
								flowerUserListDatas.addAll(datas);
								flowerUserAdapter.notifyDataSetChanged();
								popu_flowerUserAdapter.notifyDataSetChanged();
								try {
									// A missing or non-numeric flowerCount is ignored, leaving the
									// previous flowerSum and texts.
									flowerSum = Integer.valueOf(o.getString("flowerCount"));
									flower_sum.setText(""+flowerSum);
									cp_flowernum_tv.setText(""+flowerSum);

								} catch (Exception e) {
								}
							} else {
								// An empty list shows the no-flower text and a total of 0, and
								// leaves the shared list as it was.
								no_flower.setVisibility(View.VISIBLE);
								flower_sum.setText("0");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		} else {
			if (respObj.getUser_msg() != null)
				UIUtil.toastMessage(this, respObj.getUser_msg());
			else
				UIUtil.toastMessage(this, Constant.loadingFail);
		}
	}

}
