/*
 * Shows the VIP topic list in a pull-to-refresh list, with an auto-scrolling banner header and an
 * animated back-to-top button. Two presenters feed it: on first creation cached banner and topic
 * data are loaded, then a network fetch follows. Their callbacks, onBannerNext and onTopicNext,
 * fill the header and the list. A pull-to-refresh repeats the network fetch with caching off, and
 * each topic result or error ends the refresh indicator after a one-second delay.
 */
package com.brabedex.doufu.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.novel.VipTopicBean;
import com.brabedex.doufu.constant.HomePageType;
import com.brabedex.doufu.listener.ToUpOrDownable;
import com.brabedex.doufu.presenter.home.VipBannerPresenter;
import com.brabedex.doufu.presenter.home.VipTopicPresenter;
import com.brabedex.doufu.ui.adapter.DFMemberAdapter;
import com.brabedex.doufu.ui.view.HomeBannerImageAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.viewflow.view.CircleFlowIndicator;
import com.brabedex.doufu.ui.view.viewflow.view.HomeViewFlow;
import com.brabedex.doufu.util.CommonUtils;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DFMemberFragment extends HomeBaseFragment implements
		PullToRefreshListView.OnLoadAndRefreshListener, VipBannerPresenter.OnHomeBannerView,
		VipTopicPresenter.OnHomeTopicView {
	private View rootView;
	private PullToRefreshListView listView;

	private DFMemberAdapter listAda;
	private List<VipTopicBean> contentAdaList;
	private TTHomeViewPager viewPager;

	private HomeViewFlow viewFlow;
	private HomeBannerImageAdapter viewFlowAdapter;
	private CircleFlowIndicator flowIndicator;
	private ImageView ivTop;
	// 用户选择的分类
	public static String HOME_MEMBER_SEX_TYPE = "-1";
	/**
	 * Starts true so the first fetch may use the presenters' cache; onRefresh sets it false and
	 * nothing sets it back, so every later fetch skips the cache.
	 */
	private boolean isUseCache = true;

	private VipTopicPresenter topicPresenter;// present层，负责基本数据的处理逻辑
	private VipBannerPresenter bannerPresenter;
	private List<DFHomeBannerBean> bannerList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so presenters, views and requests
		// are set up only on the first creation and later calls return the same tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_dfnovel, null);
			initPresenter();
			initsView(rootView);
			loadCache();
			getDataFromNet();
		}
		return rootView;
	}

	private void initPresenter() {
		topicPresenter = new VipTopicPresenter(getActivity(), this);
		bannerPresenter = new VipBannerPresenter(getActivity(), this);
	}

	@Override
	public void fetchData() {

	}

	private void loadCache() {
		if (bannerPresenter != null) {
			bannerPresenter.loadVipBannerCache();
		}
		if (topicPresenter != null) {
			topicPresenter.loadVipTopicCache();
		}
	}

	private void initsView(View view) {
		// 列表
		listView = (PullToRefreshListView) view
				.findViewById(R.id.fragment_dfnovel_list);
		// Returning false consumes nothing, so the list still handles its own scrolling and taps.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		listView.setRefreshable(true);
		listView.setOnLoadAndRefreshListener(this);
		listView.setMoveListener(new ToUpOrDownable() {
			@Override
			public void moveToUp() {
				ivTop.setVisibility(View.INVISIBLE);
				setToTopVisible(false);
			}

			@Override
			public void moveToDown(int index) {
				// Past the third visible item the button appears with its slide-in animation;
				// above that it is only hidden, without the slide-out, so the shown flag can stay
				// true.
				if (index > 2) {
					ivTop.setVisibility(View.VISIBLE);
					setToTopVisible(true);
				} else
					ivTop.setVisibility(View.INVISIBLE);
			}
		});
		ivTop = (ImageView) view.findViewById(R.id.fragment_dfnovel_upTop);
		ivTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scrollToTop();
			}
		});
		// 列表头控件
		initsListViewHeadView();
	}

	public void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
		if (ivTop != null) {
			ivTop.setVisibility(View.INVISIBLE);
		}
	}

	// 设置返回顶部按钮显示隐藏
	private boolean toTopButtonIsShow = false;

	/**
	 * toTopButtonIsShow makes the animation run only on a state change, so repeated scroll events
	 * in one direction do not restart it.
	 */
	private void setToTopVisible(boolean b) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animator = null;
		if (b) {
			if (!toTopButtonIsShow)
				animator = ObjectAnimator.ofFloat(
						ivTop,
						"translationY",
						new float[] { ScreenUtil.getScreenHeight(getActivity()),
								0f });
			toTopButtonIsShow = true;
		} else {
			if (toTopButtonIsShow)
				animator = ObjectAnimator.ofFloat(ivTop, "translationY",
						new float[] {
								0f,
								ScreenUtil.getScreenHeight(getActivity())
										- ivTop.getMeasuredHeight() });
			toTopButtonIsShow = false;
		}
		// 执行动画
		if (animator != null) {
			animatorSet.setDuration(500);
			animatorSet.playTogether(animator);
			animatorSet.start();

		}
	}

	// 后台异步加载数据
	private void getDataFromNet() {
		if (listView.getLoadCompleteImg() != null) {
			listView.getLoadCompleteImg().setVisibility(View.GONE);
		}
		// Before each fetch the footer is reset to not-full with load-more off, since this list
		// loads no further pages.
		listView.setFull(false);
		listView.setLoadmoreable(false);
		if (topicPresenter != null) {
			topicPresenter.getVipTopic(isUseCache);
		}
		if (bannerPresenter != null) {
			bannerPresenter.getHomeNovelBanner(isUseCache);
		}
	}

	// 初始化列表头控件
	private void initsListViewHeadView() {
		// The adapter starts on an empty list, so the list view has an adapter before any
		// presenter callback arrives.
		contentAdaList = new ArrayList<VipTopicBean>();
		listAda = new DFMemberAdapter(getActivity(), contentAdaList);
		listView.setAdapter(listAda);
	}

	View homeTopEnterView;

	private void addHeadView() {
		// The banner header is inflated and added only once, however many banner results arrive.
		if (homeTopEnterView == null) {
			homeTopEnterView = LayoutInflater.from(getActivity()).inflate(
					R.layout.dfhome_viewflow_member, null);
			viewFlow = (HomeViewFlow) homeTopEnterView
					.findViewById(R.id.dfhome_exchange_viewflow);
			// The banner is full screen width with a 3:2 ratio; e.g. 1080 px wide gives (int)(1080
			// / 1.5) = 720 px high.
			viewFlow.setLayoutParams(new RelativeLayout.LayoutParams(
					ScreenUtil.getScreenWidth(getActivity()),
					(int) (ScreenUtil.getScreenWidth(getActivity()) / 1.5)));
			flowIndicator = (CircleFlowIndicator) homeTopEnterView
					.findViewById(R.id.dfhome_ad_indicator);
			flowIndicator.setVisibility(View.VISIBLE);
			listView.addHeaderView(homeTopEnterView);
		}
	}

	@Override
	public synchronized void onRefresh() {
		// 设置没有更多显示
		listView.setLoadmoreable(false);
		isUseCache = false;
		getDataFromNet();
	}

	@Override
	public synchronized void loadMore() {
		// Only when load-more is on and there is no network does the footer finish and stay
		// re-enabled; every other case does nothing here.
		if (listView.isLoadmoreable()) {
			if (!CommonUtils.isNetWorkConnected(getActivity())) {
				listView.loadMoreComplete();
				listView.setLoadmoreable(true);
				return;
			}
		}

	}

	private void initFlowData() {
		try {
			if (viewFlow == null || bannerList == null) {
				viewFlowAdapter.setData(bannerList);
				return;
			}

			// Each banner delivery builds a new adapter for the NEW_VIP page type and rebinds the
			// flow view and its indicator.
			viewFlowAdapter = new HomeBannerImageAdapter(bannerList,
					getActivity(), HomePageType.NEW_VIP);
			viewFlow.setAdapter(viewFlowAdapter);
			// The side buffer equals the banner count, and pages turn every 5000 ms once the timer
			// starts.
			viewFlow.setmSideBuffer(bannerList.size());
			viewFlow.setTimeSpan(5000);
			// 绑定viewpager
			if (viewPager != null) {
				viewFlow.setViewPage(viewPager);
			}
			// 小白点
			flowIndicator.setViewFlow(viewFlow);
			viewFlow.setFlowIndicator(flowIndicator);
			// 开启自动轮播
			if (bannerList.size() > 1) {
				viewFlow.startAutoFlowTimer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setViewPager(TTHomeViewPager viewPager2) {
		this.viewPager = viewPager2;
	}

	/**
	 * 刷新列表数据
	 **/
	@Override
	public void onTopicNext(List<VipTopicBean> bookList, boolean isCache) {
		// 显示列表
		contentAdaList = bookList;
		// Cached results update the existing adapter in place; network results, or a missing
		// adapter, get a new adapter on the new list.
		if (listAda != null && isCache) {

			listAda.refrushList(contentAdaList);
		} else {
			listAda = new DFMemberAdapter(getActivity(), contentAdaList);
			listView.setAdapter(listAda);
		}
		onRefreshComplete();
	}

	// 加载出错
	@Override
	public void onTopicError() {
		onRefreshComplete();
	}

	// 完成刷新，停一秒
	private void onRefreshComplete() {
		// A background thread waits one second and then posts the refresh completion to the UI
		// thread, because list views may only be touched there.
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					sleep(1000);
					Activity activity = getActivity();
					// If the fragment has been detached by then, getActivity() is null and the
					// completion is skipped.
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (listView != null)
									listView.onRefreshComplete();
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// ----------------------------------分割线，下面是轮播图回调接口---------------------------------
	/**
	 * 轮播图 pageindicator 接口回调
	 **/
	@Override
	public void onBannerNext(List<DFHomeBannerBean> bookList, boolean isCache) {
		// A null or empty banner list leaves the header out and the current banners unchanged.
		if (bookList != null && bookList.size() > 0) {
			addHeadView();// 添加头部banner
			bannerList = bookList;
			initFlowData();
		}

	}

}
