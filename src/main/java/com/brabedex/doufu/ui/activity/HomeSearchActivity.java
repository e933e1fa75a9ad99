/*
 * Runs a four-page search screen (novels, stories, tags, users) in a pager, with a keyword box, a
 * saved list of recent searches and server-supplied keyword chips, a hint and a banner. onCreate
 * builds every view in initView, which also loads the saved history, and then starts two
 * recommendation requests whose results update the chips, hint and banner on the main thread.
 * Every way of searching (keyboard action, search button, history row, chip tap) ends in
 * searchContent, which settles the keyword, moves it to the front of the history, logs it and
 * hands it to the page view at the pager's current index. Page views other than the first are
 * created the first time their page is selected, and the history is written back to preferences in
 * onStop. Root-view layout changes that look like the soft keyboard opening or closing switch
 * between the history panel and the pager area.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.ComicRecommendGsonBean;
import com.brabedex.doufu.bean.ComicRecommendModel;
import com.brabedex.doufu.bean.GroupInfoBean;
import com.brabedex.doufu.bean.NovelRecommendGsonBean;
import com.brabedex.doufu.bean.choice.BannerModel;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.GuidePagerAdapter;
import com.brabedex.doufu.ui.adapter.SearchHistoryAdapter;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.choice.ChoiceUtils;
import com.brabedex.doufu.ui.view.search.RecommendViewGroup;
import com.brabedex.doufu.ui.view.search.SearchBaseView;
import com.brabedex.doufu.ui.view.search.SearchContentView;
import com.brabedex.doufu.ui.view.search.SearchStoryView;
import com.brabedex.doufu.ui.view.search.SearchTagView;
import com.brabedex.doufu.ui.view.search.SearchUserView;
import com.brabedex.doufu.ui.view.tablayout.TabLayout;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.StringUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSearchActivity extends DiaobaoBaseActivity implements
		HttpResponseListener, OnLayoutChangeListener {
	/**
	 * Preferences key for the history list; initSearchHistory reads it and onStop writes it.
	 */
	public static final String SP_SEARCH_HISTORY_LIST = "sp_search_history_list";
	/**
	 * Cap on history entries: addHistory drops the last entry whenever an insert pushes the size
	 * above this.
	 */
	public static final int HISTORY_COUNT = 20;
	private EditText articleSearch;
	private BannerModel commendNovelBanner;
	/**
	 * Hint for the novel page; the first placeholder in the novel recommendation response replaces
	 * it. Until then it equals searchHint, so searchContent treats it as no usable hint.
	 */
	private String commendNovelKey = "请输入作品、关键字或用户昵称";
	/**
	 * Default hint. searchContent compares the current hint to this text to decide whether an
	 * empty box may fall back to the hint as its keyword.
	 */
	private String searchHint = "请输入作品、关键字或用户昵称";
	private ImageView ivRecommendBanner;
	/**
	 * Box text captured on each page change and re-run against the newly selected page.
	 */
	String searchContent;
	private int oldPosition;
	private View del;
	private TTHomeViewPager mViewPager;
	private LinearLayout layRecommendContent;
	private SearchHistoryAdapter historyAdapter;
	private List<String> historyList;
	private View viewArticle;
	private View viewStory;
	private View viewTag;
	private View viewUser;

	private View activityRootView;
	private View recommendLayout;// 推荐部分
	private int screenHeight = 0;// 屏幕高度
	/**
	 * Layout shrink threshold for keyboard detection, set to a third of the screen height in
	 * onCreate: for a 1920 px screen it is 640 px.
	 */
	private int keyHeight = 0;// 软件盘弹起后所占高度

	/**
	 * One slot per pager page, in the same order as the inflated views and titles. Slot 0 is
	 * created in initView; the others are filled when their page is first selected.
	 */
	private SearchBaseView[] searchBaseView = new SearchBaseView[4];
	/**
	 * Starting page taken from the "position" extra; getStoryRecommend also uses it to decide
	 * whether story chips are drawn on arrival.
	 */
	private int initIndex = 0;
	private TabLayout layTab;
	private LinearLayout llHistory;
	private ListView historyListView;
	private View llPage;
	private RecommendViewGroup recommendViewGroup;

	// ------------------------------以下是标签页面有关资料
	private List<GroupInfoBean> attentionCircleList;
	/**
	 * Cached comic recommendations; getComicsRecommend reuses them when non-empty instead of
	 * asking the server again.
	 */
	private List<ComicRecommendModel.Item> comicRecommendList;
	/**
	 * Story keywords from getStoryRecommend, drawn as chips when the story page is selected.
	 */
	private List<GroupInfoBean> storyRecommendList;//小故事

	/**
	 * Views are built before the two requests start because their callbacks write to the search
	 * box, chip group and banner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_search);
		if (getIntent().hasExtra("position"))
			initIndex = getIntent().getIntExtra("position", 0);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
		// Integer division: a 1920 px screen gives a 640 px threshold, which onLayoutChange
		// compares against changes in the root view's bottom edge.
		keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3

		initView();
		getNovelRecommend();
		getStoryRecommend();
	}

	/**
	 * Touch-down coordinates saved by the recommendation area's touch listener to measure a swipe
	 * on release.
	 */
	private float downX, downY;

	/**
	 * Binds and sizes the views, wires the listeners and pager, creates the novel page view and
	 * loads history. The text watcher uses searchBaseView[0], which is assigned further down, so
	 * no text may be set on the box before that assignment.
	 */
	private void initView() {
		layTab = (TabLayout) findViewById(R.id.layTab);
		layTab.setTabTextColors(getResources().getColor(R.color.text_color_7), getResources().getColor(R.color.text_color_17));
		layTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.text_color_17));
		layTab.setTabMode(1);
		ivRecommendBanner = (ImageView) findViewById(R.id.ivRecommendBanner);
		LinearLayout.LayoutParams llLayoutParams = null;
		// Banner is 30 dp narrower than the screen with a 4:1 ratio, and a 15 dp left margin
		// centres it. On a 1080 px, density-3 screen: 1080 - 90 = 990 px wide, 990 / 4 = 247 px
		// high, 45 px margin.
		int bannerWidth = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 30);
		int height = bannerWidth / 4;
		llLayoutParams = new LinearLayout.LayoutParams(
				bannerWidth, height);
		llLayoutParams.leftMargin = ScreenUtil.dip2px(this, 15);
		ivRecommendBanner.setLayoutParams(llLayoutParams);
		ivRecommendBanner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChoiceUtils.clickBanner(HomeSearchActivity.this, commendNovelBanner, "");
			}
		});
		articleSearch = (EditText) findViewById(R.id.search_activity_article_text);
		articleSearch.setHint(commendNovelKey);
		llHistory = findViewById(R.id.llHistory);
		llPage = findViewById(R.id.llPage);
		// Starts with the pager area showing and the history panel hidden; onLayoutChange brings
		// the history panel up later.
		hideHistory();
		historyListView = (ListView) findViewById(R.id.historyListView);
		activityRootView = findViewById(R.id.activityRootView);

		del = findViewById(R.id.search_activity_article_del);
		recommendViewGroup = (RecommendViewGroup) findViewById(R.id.search_activity_article_recommend);
		recommendLayout = findViewById(R.id.search_recommend_layout);
		layRecommendContent = (LinearLayout) findViewById(R.id.layRecommendContent);
		// Returning true keeps the whole gesture so ACTION_UP arrives here. A release counts as a
		// page swipe only when the horizontal travel is larger than the vertical travel and
		// exceeds 60 px. Example: down (300,100), up (420,130) gives dx 120, dy 30, so the finger
		// moved right and the pager goes back one page.
		recommendLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					if (Math.abs(downX - event.getX()) > Math.abs(downY
							- event.getY())
							&& Math.abs(downX - event.getX()) > 60) {
						int currentPage = mViewPager.getCurrentItem();
						if (downX < event.getX()) {
							// ViewPager clamps indexes out of range, so swiping past the first or
							// last page leaves the page unchanged.
							mViewPager.setCurrentItem(currentPage - 1);
						} else {
							mViewPager.setCurrentItem(currentPage + 1);
						}
					}
					break;
				}
				return true;
			}
		});
		articleSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					del.setVisibility(View.VISIBLE);
				} else {
					recommendLayout.setVisibility(View.VISIBLE);
					del.setVisibility(View.GONE);
				}
				searchBaseView[0].hideFilter(true);
			}
		});
		mViewPager = (TTHomeViewPager) findViewById(R.id.search_activity_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		LayoutInflater inflater = LayoutInflater.from(this);
		viewArticle = inflater.inflate(R.layout.home_search_article_layout,
				null);
		viewStory = inflater.inflate(R.layout.home_search_story_layout, null);
		viewTag = inflater.inflate(R.layout.activity_tags_collect_list, null);
		viewUser = inflater.inflate(R.layout.home_search_user_layout, null);
		// The order here fixes the page indexes that the titles, searchBaseView slots and search
		// log labels all rely on.
		ArrayList<View> views = new ArrayList<View>();
		views.add(viewArticle);
		views.add(viewStory);
		views.add(viewTag);
		views.add(viewUser);
		List<String> titles =new ArrayList<>();
		titles.add("小说");
		titles.add("小故事");
		titles.add("标签");
		titles.add("用户");
		GuidePagerAdapter adapter = new GuidePagerAdapter(views,titles);
		mViewPager.setAdapter(adapter);
		layTab.setupWithViewPager(mViewPager);
		// Created eagerly because the text watcher and the page-0 branch of onPageSelected call it
		// without a null check.
		searchBaseView[0] = new SearchContentView(this, viewArticle,
				true);
		articleSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the IME search action starts a search; returning true consumes it,
						// and other actions fall through to default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 修改回车键功能
							searchContent(false);
							return true;
						}
						return false;
					}
				});
		// The page listener is already registered, so moving to a non-first page here can create
		// that page's search view through onPageSelected.
		mViewPager.setCurrentItem(initIndex);
		initSearchHistory();
	}

	/**
	 * Starts from an empty list and uses the stored list only if it has entries. The adapter
	 * reports changes back: the activity adopts the adapter's list and hides the panel once it is
	 * empty. A row tap fills the box, puts the cursor at the end and runs a normal search.
	 */
	private void initSearchHistory() {
		historyList = new ArrayList<>();
		List<String> list = DiaoBaoSharedPreferences.getDataList(this, SP_SEARCH_HISTORY_LIST);
		if (null != list && list.size() > 0) historyList = list;

		historyAdapter = new SearchHistoryAdapter(historyList, new SearchHistoryAdapter.OnListListen() {
			@Override
			public void onListChange(List<String> historyList) {
				HomeSearchActivity.this.historyList = historyList;
				if (HomeSearchActivity.this.historyList.size() == 0)
					hideHistory();
			}

			@Override
			public void onClick(String searchKey) {
				if (null != articleSearch) {
					articleSearch.setText(searchKey);
					articleSearch.setSelection(articleSearch.length());
					searchContent(false);
				}
			}
		});

		historyListView.setAdapter(historyAdapter);

		// Footer row clears every history entry and hides the panel; onStop then saves the empty
		// list.
		View footView = LayoutInflater.from(this).inflate(R.layout.footview_search_history, null);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除历史
				if (null != historyList) {
					historyList.clear();
					hideHistory();
				}
			}
		});

		historyListView.addFooterView(footView);

	}

	/**
	 * The history panel and the pager area are shown one at a time; these two methods switch
	 * between them.
	 */
	private void showHistory() {
		llHistory.setVisibility(View.VISIBLE);
		llPage.setVisibility(View.GONE);
	}

	private void hideHistory() {
		llHistory.setVisibility(View.GONE);
		llPage.setVisibility(View.VISIBLE);
	}

	/**
	 * Saves the history each time the activity stops, so additions and clears made during the
	 * visit are kept.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (null != historyList)
			DiaoBaoSharedPreferences.setDataList(this, SP_SEARCH_HISTORY_LIST, historyList);
	}

	/**
	 * Zero bottoms are skipped so the first layout pass cannot count as a keyboard change. With
	 * keyHeight 640, a bottom moving from 1920 to 1100 (a drop of 820) counts as the keyboard
	 * opening and shows history if there is any. A rise of more than 640 counts as closing and
	 * brings the pager back.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
			//软件盘弹起
			if (null != historyList && historyList.size() > 0) {
				showHistory();
			} else {
				hideHistory();
			}
		} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
			//软件盘隐藏
			hideHistory();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registers this activity as the root view's layout listener so onLayoutChange can track
		// the keyboard.
		activityRootView.addOnLayoutChangeListener(this);
	}

	/**
	 * Tab click handlers hide the recommendations when the box has text, then switch pages; the
	 * page change listener does the rest, including re-running the search.
	 */
	public void searchArticleOnclick(View v) {
		isShowTagView();
		mViewPager.setCurrentItem(0);
	}

	public void searchCartoonOnclik(View v) {
		isShowTagView();
		mViewPager.setCurrentItem(1);
	}

	//标签搜索
	public void searchTagOnclik(View v) {
		isShowTagView();
		mViewPager.setCurrentItem(2);
	}

	public void searchUserOnclick(View v) {
		isShowTagView();
		mViewPager.setCurrentItem(3);
	}

	/**
	 * Hides the recommendation area when StringUtil.stringLength returns true for the current box
	 * text.
	 */
	public void isShowTagView() {
		if (StringUtil.stringLength(articleSearch.getText().toString())) {
			recommendLayout.setVisibility(View.GONE);
		}
	}

	public void searchOnclick(View v) {
		searchContent(false);
	}

	/**
	 * An empty box falls back to the hint unless the hint is empty or still the default, in which
	 * case a toast is shown and nothing runs. Example: with the hint set to a server placeholder
	 * "X", pressing search on an empty box searches "X" and writes it into the box, which also
	 * shows the clear button.
	 */
	private void searchContent(boolean isHotKey) {
		int item = mViewPager.getCurrentItem();
		String keyword = articleSearch.getText().toString();
		if ("".equals(keyword)) {
			if (TextUtils.isEmpty(articleSearch.getHint())) {
				UIUtil.toastMessage(HomeSearchActivity.this, "搜索的内容不为空");
				return;
			} else if (searchHint
					.equals(articleSearch.getHint().toString())) {
				UIUtil.toastMessage(HomeSearchActivity.this, "搜索的内容不为空");
				return;
			} else {
				keyword = articleSearch.getHint().toString();
				articleSearch.setText(keyword);
			}
		}

		// 点击搜索时保存搜索关键字
		addHistory(keyword);

		DiaobaoUtil.hideInputManager(HomeSearchActivity.this);
		recommendLayout.setVisibility(View.GONE);
		// Log label is "hotkeywork-" for chip taps and "search-" otherwise, followed by a label
		// for the current page index.
		StringBuilder strb = new StringBuilder();
		if (isHotKey) {
			strb.append("hotkeywork").append("-");
		}else {
			strb.append("search").append("-");
		}
		if (item == 0) {
			strb.append("小说");
		} else if (item == 1) {
			strb.append("漫画");
		} else if (item == 2) {
			strb.append("标签");
		} else if (item == 3) {
			strb.append("用户");
		}
		UserLogManager.addLogBySearch(strb.toString(), keyword);
		// The page view for the current index runs the search itself.
		searchBaseView[item].searchContent(keyword);
	}

	/**
	 * Moves the keyword to the front, with no duplicates. Example: [a,b,c] plus b gives [a,c]
	 * after removal, then [b,a,c]. With 20 entries and a new keyword, the size reaches 21 and the
	 * last entry is dropped.
	 */
	private void addHistory(String keyword) {
		if (null == historyList) return;
		if (historyList.contains(keyword))
			for (int i = 0; i < historyList.size(); i++)
				if (keyword.equals(historyList.get(i))) {
					historyList.remove(i);
					break;
				}

		historyList.add(0, keyword);
		//不超过20个
		if (historyList.size() > HISTORY_COUNT) {
			historyList.remove(historyList.size() - 1);
		}
	}

	@Override
	public void back(View v) {
		onBackPressed();
	}

	/**
	 * Clearing the box fires the text watcher, which brings the recommendations back and hides the
	 * clear button.
	 */
	public void clean(View v) {
		articleSearch.setText("");
	}

	/**
	 * Fetches popular keywords on a background thread with a 5-second connect timeout, reads the
	 * whole body, parses it as JSON and passes it to setResultValue. setResultValue forwards the
	 * result to mHandler, so the UI is updated on the main thread.
	 */
	public void getRecommend() {
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL path = new URL(
							"http://api.novel-app.example/search/get_popular_keywords?size=10&type=3");
					conn = (HttpURLConnection) path.openConnection();
					conn.setConnectTimeout(5000);
					conn.setRequestMethod("GET");
					InputStream is = new BufferedInputStream(
							conn.getInputStream());
					// A missing body becomes "" in readInStream, so the JSONObject constructor
					// throws, and the inner catch logs the error.
					String string = readInStream(is);
					try {
						JSONObject data = new JSONObject(string);
						setResultValue(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					conn.disconnect();
				}
				super.run();
			};
		}.start();
	}

	/**
	 * Copies the response envelope into an HttpResponseObject. A missing required key throws a
	 * JSONException, which the caller catches. A null root stops before anything is posted. The
	 * request object's listener is this activity, so the check passes and the result is sent to
	 * mHandler.
	 */
	private void setResultValue(JSONObject jRoot) throws Exception {
		HttpResponseObject responseObject = new HttpResponseObject();
		if (jRoot == null) {
			responseObject.setStatus(-500);
			return;
		}
		Object additionData = jRoot.get("data");
		responseObject.setData(additionData);
		int failCode = jRoot.getInt("fail_code");
		responseObject.setFail_code(failCode);
		int status = jRoot.getInt("status");
		responseObject.setStatus(status);
		String time = jRoot.getString("time_begin");
		responseObject.setTime_begin(time);
		String runTime = jRoot.getString("time_cost");
		responseObject.setTime_cost(runTime);
		String user_msg = DiaobaoUtil.getStringFromJSONObject(jRoot, "user_msg");
		responseObject.setUser_msg(user_msg);
		if (jRoot.has("meta")) {
			String meta = jRoot.getString("meta");
			responseObject.setMeta(meta);
		}
		HttpRequestObject requestObject = new HttpRequestObject();
		requestObject.setHandleType(4004);
		requestObject.setUrl("http://api.novel-app.example/search/get_popular_keywords?size=10&type=3");
		requestObject.setListener(this);
		if (requestObject.getListener() != null) {
			Message msg = mHandler.obtainMessage();
			msg.obj = responseObject;
			mHandler.sendMessage(msg);
		}
	}

	private String readInStream(InputStream input) {
		// The "\\A" delimiter matches only at the start of input, so next() returns the entire
		// stream as one token; an empty stream yields "".
		Scanner scanner = new Scanner(input).useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : "";

	}

	// 热门关键字获取成功
	private Handler mHandler = new Handler() {
		// Expects the response data to be a JSONArray of strings. Each string becomes a
		// GroupInfoBean in a new attentionCircleList, and the tag chips are redrawn; a cast or
		// parse failure is caught and logged.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				HttpResponseObject jsonObject = (HttpResponseObject) msg.obj;
				JSONArray jsonArray = (JSONArray) jsonObject.getData();
				attentionCircleList = new ArrayList<GroupInfoBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					GroupInfoBean hCircleItem = new GroupInfoBean();
					hCircleItem.setData(jsonArray.getString(i));
					attentionCircleList.add(hCircleItem);
				}
				updateTagRecommend();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Rebuilds the chip group from the novel keyword list, one styled TextView per entry, with
	 * colours and backgrounds that follow night mode. A tap fills the box and searches with
	 * isHotKey true. A null list leaves the current chips in place.
	 */
	private void updateTagRecommend() {
		if (attentionCircleList != null) {
			recommendViewGroup.removeAllViews();
			for (int i = 0; i < attentionCircleList
					.size(); i++) {
				TextView textView = new TextView(HomeSearchActivity.this);
				textView.setClickable(true);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(params);
				textView.setTextSize(13);
				textView.setText(attentionCircleList.get(i)
						.getData());
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(getTagTextColor());
				textView.setBackgroundResource(getTagBg());
				textView.setPadding(ScreenUtil2.dip2px(15),
						ScreenUtil2.dip2px(6),
						ScreenUtil2.dip2px(15),
						ScreenUtil2.dip2px(6));
				// The click handler reads the list at tap time through this captured index, not
				// through a copy of the text.
				final int pos = i;
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final String textContent = attentionCircleList
								.get(pos).getData();
						articleSearch.setText(textContent);
						articleSearch.setSelection(articleSearch.length());
						searchContent(true);
					}
				});
				recommendViewGroup.addView(textView);
			}
		}
	}

	/**
	 * Same chip building for story keywords; both methods share recommendViewGroup, so whichever
	 * runs last decides what is shown.
	 */
	private void updateStoryTagRecommend() {
		if (storyRecommendList != null) {
			recommendViewGroup.removeAllViews();
			for (int i = 0; i < storyRecommendList
					.size(); i++) {
				TextView textView = new TextView(HomeSearchActivity.this);
				textView.setClickable(true);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(params);
				textView.setTextSize(13);
				textView.setText(storyRecommendList.get(i)
						.getData());
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(getTagTextColor());
				textView.setBackgroundResource(getTagBg());
				textView.setPadding(ScreenUtil2.dip2px(15),
						ScreenUtil2.dip2px(6),
						ScreenUtil2.dip2px(15),
						ScreenUtil2.dip2px(6));
				final int pos = i;
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final String textContent = storyRecommendList
								.get(pos).getData();
						articleSearch.setText(textContent);
						articleSearch.setSelection(articleSearch.length());
						searchContent(true);
					}
				});
				recommendViewGroup.addView(textView);
			}
		}
	}

	/**
	 * 获取热门标签
	 */
	private void getComicsRecommend() {
		if (null != comicRecommendList && comicRecommendList.size() > 0) {
			updateComicsRecommend();
		} else {
			ApiClient.getInstance().setUseCache(true).getService().getComicRecommendInSearch()
					.compose(RxJavaHelper.<ComicRecommendGsonBean>observeOnMainThread(this))
					.subscribe(new BaseSubscriber<ComicRecommendGsonBean>() {
						@Override
						public void onNext(ComicRecommendGsonBean gsonBean) {
							super.onNext(gsonBean);
							if (gsonBean != null && gsonBean.getData() != null
									&& gsonBean.getData().getList() != null && gsonBean.getData().getList().size() > 0) {
								comicRecommendList = gsonBean.getData().getList();
								updateComicsRecommend();
							}
						}
					});
		}
	}

	/**
	 * 获取热门标签
	 */
	private void getNovelRecommend() {
		ApiClient.getInstance().setUseCache(true).getService().getNovelRecommendInSearch(3, 0, 10)
				.compose(RxJavaHelper.<NovelRecommendGsonBean>observeOnMainThread(this))
				.subscribe(new BaseSubscriber<NovelRecommendGsonBean>() {
					@Override
					public void onNext(NovelRecommendGsonBean gsonBean) {
						super.onNext(gsonBean);
						if (gsonBean != null && gsonBean.getData() != null) {
							if (gsonBean.getData().getList() != null) {
								attentionCircleList = new ArrayList<GroupInfoBean>();
								for (int i = 0; i < gsonBean.getData().getList().size(); i++) {
									GroupInfoBean hCircleItem = new GroupInfoBean();
									hCircleItem.setData(gsonBean.getData().getList().get(i));
									attentionCircleList.add(hCircleItem);
								}
								updateTagRecommend();
							}
							if (gsonBean.getData().getNovel_placeholder() != null &&
									gsonBean.getData().getNovel_placeholder().size() > 0) {
								commendNovelKey = gsonBean.getData().getNovel_placeholder().get(0);
								articleSearch.setHint(commendNovelKey);
							}
							if (gsonBean.getData().getBanner() != null && gsonBean.getData().getBanner().size() > 0) {
								commendNovelBanner = gsonBean.getData().getBanner().get(0);
								showCommendNovelBanner();
							}
						}
					}
				});
	}

	/**
	 * Stores story keywords but draws them right away only when the screen opened on the story
	 * page; otherwise the story branch of onPageSelected draws them when that page is reached.
	 */
	private void getStoryRecommend() {
		ApiClient.getInstance().setUseCache(true).getService().getNovelRecommendInSearch(3, 1, 10)
				.compose(RxJavaHelper.<NovelRecommendGsonBean>observeOnMainThread(this))
				.subscribe(new BaseSubscriber<NovelRecommendGsonBean>() {
					@Override
					public void onNext(NovelRecommendGsonBean gsonBean) {
						super.onNext(gsonBean);
						if (gsonBean != null && gsonBean.getData() != null) {
							if (gsonBean.getData().getList() != null) {
								storyRecommendList = new ArrayList<GroupInfoBean>();
								for (int i = 0; i < gsonBean.getData().getList().size(); i++) {
									GroupInfoBean hCircleItem = new GroupInfoBean();
									hCircleItem.setData(gsonBean.getData().getList().get(i));
									storyRecommendList.add(hCircleItem);
								}
								if (initIndex == 1)
									updateStoryTagRecommend();
							}
						}
					}
				});
	}

	/**
	 * The banner shows only on the novel page once one has arrived. It is re-checked after every
	 * page change and when the banner arrives.
	 */
	private void showCommendNovelBanner() {
		if (commendNovelBanner != null && mViewPager.getCurrentItem() == 0) {
			ivRecommendBanner.setVisibility(View.VISIBLE);
			GlideUtil.displayImage(ivRecommendBanner, commendNovelBanner.getBanner_img());
		} else {
			ivRecommendBanner.setVisibility(View.GONE);
		}
	}

	/**
	 * Same chip building as the other two lists, using comic item titles for both the label and
	 * the search keyword.
	 */
	private void updateComicsRecommend() {
		recommendViewGroup.removeAllViews();
		for (int i = 0; i < comicRecommendList
				.size(); i++) {
			TextView textView = new TextView(HomeSearchActivity.this);
			textView.setClickable(true);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(params);
			textView.setTextSize(13);
			textView.setText(comicRecommendList.get(i)
					.getTitle());
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(getTagTextColor());
			textView.setBackgroundResource(getTagBg());
			textView.setPadding(ScreenUtil2.dip2px(15),
					ScreenUtil2.dip2px(6),
					ScreenUtil2.dip2px(15),
					ScreenUtil2.dip2px(6));
			final int pos = i;
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String textContent = comicRecommendList.get(pos).getTitle();
					articleSearch.setText(textContent);
					articleSearch.setSelection(articleSearch.length());
					searchContent(true);
				}
			});
			recommendViewGroup.addView(textView);
		}
	}

	/**
	 * 获取TAG背景
	 */
	private int getTagBg() {
		return WeMediaApplication.getInstance().isDayNightMode_Night ? R.drawable.radius_attention_circle_gray_dark : R.drawable.radius_attention_circle_gray;
	}

	private int getTagTextColor() {
		return WeMediaApplication.getInstance().isDayNightMode_Night ? ContextCompat.getColor(this, R.color.text_dark) : ContextCompat.getColor(this, R.color.text_color_8);
	}

	@Override
	public void handleResponse(int handleType, HttpResponseObject responseObject) {
	}

	/**
	 * Handles page selection. It resets the hint and sets up the page-specific state, creating the
	 * page's search view on first visit. It then re-runs the box text on the new page and updates
	 * the banner.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Resetting the hint to the default first means the story, tag and user pages show a
			// hint that searchContent will not search.
			articleSearch.setHint(searchHint);
			switch (position) {
			case 0:
				// The novel page gets its filter back and its own hint and chips, which the story
				// page may have replaced.
				searchBaseView[0].hideFilter(false);
				articleSearch.setHint(commendNovelKey);
				updateTagRecommend();
				layRecommendContent.setVisibility(View.VISIBLE);
				break;
			case 1:
				if (searchBaseView[1] == null) {
					searchBaseView[1] = new SearchStoryView(
							HomeSearchActivity.this, viewStory);
				}
				updateStoryTagRecommend();
				layRecommendContent.setVisibility(View.VISIBLE);
				break;
			case 2:
				if (searchBaseView[2] == null) {
					searchBaseView[2] = new SearchTagView(
							HomeSearchActivity.this, viewTag);
				}
				// The tag and user pages have no recommendation chips, so the chip area is hidden.
				layRecommendContent.setVisibility(View.GONE);
				break;
			case 3:
				if (searchBaseView[3] == null) {
					searchBaseView[3] = new SearchUserView(
							HomeSearchActivity.this, viewUser);
				}
				layRecommendContent.setVisibility(View.GONE);
				break;
			default:
				updateTagRecommend();
				break;
			}
			// A non-empty keyword is searched again on the newly selected page, so results follow
			// the keyword across tabs.
			searchContent = articleSearch.getText().toString();
			if (!"".equals(searchContent))
				searchBaseView[position].searchContent(searchContent);
			oldPosition = position;
			showCommendNovelBanner();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
