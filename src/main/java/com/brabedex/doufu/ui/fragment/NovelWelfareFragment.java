/*
 * Shows a paged list of albums loaded from the fragment's url, with an ad banner header and a
 * two-album header above it. onCreateView builds the list through initView and then calls
 * loadLatestData, which asks HomeMainServices for the first page. Replies come back to
 * handleResponse because the fragment registers itself as the listener. The "last" cursor and the
 * hasMoreContent flag decide whether a reply replaces the list, extends it, or marks it complete.
 * The first page is also written to a cache file, which is read back when a first-page request
 * fails.
 */
package com.brabedex.doufu.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.ui.adapter.AlbmusAdapter;
import com.brabedex.doufu.ui.view.HomeNovelListView;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.RoundImageView;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.viewflow.view.CircleFlowIndicator;
import com.brabedex.doufu.ui.view.viewflow.view.HomeViewFlow;
import com.brabedex.doufu.ui.view.viewflow.view.LayersLayout;
import com.brabedex.doufu.ui.view.viewflow.view.ViewFlowAdImageAdapter;
import com.brabedex.doufu.util.CacheUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.URLParseUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every service call passes this fragment as the listener, so handleResponse receives the results
 * of both refresh and load-more requests.
 */
public class NovelWelfareFragment extends SweepFragment implements
		HttpResponseListener {
	protected HomeNovelListView mSweepListView;
	protected ImageView mFragmentLayout;
	protected List<AlbumsBean> mainList;
	protected List<HomeTopBean> topList;
	/**
	 * Paging cursor taken from each reply's "last" field; the empty string makes handleResponse
	 * treat the next reply as a first page.
	 */
	protected String last = "";
	/**
	 * Gate for loadMoreData: it is cleared when a page request goes out and set again by most
	 * replies, but not when the cursor repeats.
	 */
	protected boolean hasMoreContent = false;
	protected AlbmusAdapter listViewAdapter;
	protected WaitDialog dialog;
	/**
	 * Key derived from url and appended to the cache directory path, so each url has its own cache
	 * file.
	 */
	String tempSting = "";
	View header;
	private HomeViewFlow viewFlow;
	private TTHomeViewPager viewPager;
	private ViewFlowAdImageAdapter viewFlowAdapter;
	private CircleFlowIndicator flowIndicator;

	private LayersLayout rootlayout;
	private String url;
	private List<AlbumsBean> top_AlbumsBeans;
	/**
	 * The two image slots of the album header; they are created on the first non-empty album list
	 * and reused afterwards.
	 */
	private RoundImageView[] mHeandAlbums;
	

	public NovelWelfareFragment(String url) {
		super();
		this.url = url;
		Bundle arguments = new Bundle();
		// The system's no-argument constructor does not set url, so onCreate reads it back from
		// these arguments.
		arguments.putString("url", url); // kept when the system recreates the fragment
		setArguments(arguments);
	}
	public NovelWelfareFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The default argument keeps the current field value when the bundle has no "url" key.
			url = getArguments().getString("url", url);
		}
	}

	@Override
	public void onResume() {
		super.onResume("RankNovelFragment", getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sweep_fragment_layout, container,
				false);
		initView(view);
		// Every new view triggers a fresh first-page load, and that load resets the cursor.
		loadLatestData();
		return view;
	}

	protected void initView(View view) {
		mSweepListView = (HomeNovelListView) view
				.findViewById(R.id.sweep_fragment_listview);
		rootlayout = (LayersLayout) view.findViewById(R.id.layerslayout);
		mFragmentLayout = (ImageView) view
				.findViewById(R.id.fragment_background_id);
		mSweepListView.setRefreshable(true);
		mSweepListView.setLoadmoreable(true);
		listViewAdapter = new AlbmusAdapter(getActivity());
		mSweepListView.setAdapter(listViewAdapter);

		// Pull-to-refresh starts again from the first page; further pages are requested by the
		// scroll-to-bottom listener below.
		mSweepListView
				.setOnLoadAndRefreshListener(new PullToRefreshListView.OnLoadAndRefreshListener() {
					@Override
					public void onRefresh() {
						loadLatestData();
					}

					@Override
					public void loadMore() {
					}
				});
		mSweepListView
				.setOnScrollToBottomListener(new PullToRefreshListView.OnScrollToBottomListener() {
					@Override
					public void OnScrollToBottom() {
						loadMoreData();
					}
				});
		mSweepListView.setAdapter(listViewAdapter);
		// Refills the album header from albums kept from an earlier reply when the view is
		// recreated; before the first reply the list is null and nothing happens.
		showAlbums(top_AlbumsBeans);
	
	}

	@Override
	public void handleResponse(int requestCode, HttpResponseObject response) {
		MobclickAgent.onEvent(getActivity(), "sweep-more-latest");
		if (dialog != null)
			dialog.dismiss();
		// Both indicators are stopped before any branch, so every return path leaves the list
		// idle.
		mSweepListView.onRefreshComplete();
		mSweepListView.loadMoreComplete();
		if (response == null) {
			// Re-arming the gate lets the next scroll to the bottom retry the failed page.
			hasMoreContent = true;
			UIUtil.toastMessage(getActivity(), Constant.loadingFail);
			return;
		}
		if (requestCode == HomeMainServices.HANDLE_TYPE_HOMENOVEL_WELFARE) {
			JSONObject item = null;
			tempSting = URLParseUtils.parseA(url);
			if (response.getStatus() == 0) {
				// Cache the first page so it can be shown when a later request fails
				if (last == null || last.equals("")) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							CacheUtil.saveJsonDataToCache(response
									.getData().toString(), new File(
									Constant.AppDir.FILE_CACHE_DATA_MAIN
											+ tempSting));
						}
					}).start();
				}
				item = (JSONObject) response.getData();
			} else {
				hasMoreContent = true;
				UIUtil.toastMessage(getActivity(),
						DiaobaoUtil.getErrorTips(response));
				// When a first page fails, the cached JSON is used so the list can still fill; a
				// failed later page leaves item null and the list unchanged.
				if (last == null || last.equals("")) {
					item = CacheUtil.readJsonDataFromCache(new File(
							Constant.AppDir.FILE_CACHE_DATA_MAIN + tempSting));
				}
			}
			try {
				// A missing "items" key makes get throw a JSONException, which the catch below
				// handles; a non-array value skips the block without moving the cursor.
				if (item != null && item.get("items") instanceof JSONArray) {
					JSONObject json = item;
					// For example, with last "20", a reply whose last is "40" appends its items,
					// while a reply whose last is again "20" marks the list full and turns
					// load-more off.
					if (last.equals("")) {
						mainList = DiaobaoUtil.json2list(AlbumsBean.class,
								json.getJSONArray("items"));
						hasMoreContent = true;
						getTopDate(json);
						getAlbumsData(json);
						listViewAdapter.setDataSource(mainList);
						mSweepListView.setFull(false);
						mSweepListView.onRefreshComplete();
						mSweepListView.loadMoreComplete();
						mSweepListView.setLoadmoreable(true);
					} else if (!last.equals(json.getString("last"))) {
						if (mainList != null) {
							mainList.addAll(DiaobaoUtil.json2list(
									AlbumsBean.class,
									json.getJSONArray("items")));
							getAlbumsData(json);
							listViewAdapter.setSuperDatas(mainList);
						}
						mSweepListView.setFull(false);
						mSweepListView.loadMoreComplete();
						mSweepListView.setLoadmoreable(true);
						hasMoreContent = true;
					} else {
						mSweepListView.setFull(true);
						mSweepListView.loadMoreComplete();
						mSweepListView.setLoadmoreable(false);
						hasMoreContent = false;
					}
					// The background image is hidden only once at least one row exists.
					if (mainList != null && mainList.size() > 0) {
						mFragmentLayout.setVisibility(View.GONE);
					}
					// The cursor is updated after the branch, so the comparison above used the
					// previous value.
					last = json.getString("last");
				}
			} catch (JSONException e) {
				// The gate is re-armed, but a toast appears only when the reply carries a user
				// message.
				hasMoreContent = true;
				if (response.getUser_msg() != null) {
					UIUtil.toastMessage(getActivity(), "数据加载错误");
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * If "top" is absent, the previous topList stays and the banner is shown again from it.
	 */
	private void getTopDate(JSONObject json) {
		try {
			if (json.has("top")) {
				topList = DiaobaoUtil.json2list(HomeTopBean.class,
						json.getJSONArray("top"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showAdBanner(topList);
	}

	private void showAdBanner(List<HomeTopBean> topList) {
		if (topList == null) {
			return;
		}
		if (topList != null && topList.size() == 0) {
			return;
		}
		// Once the header exists it is removed and added again rather than rebuilt, so a refresh
		// does not show the new topList in the banner.
		if (header != null) {
			if (mSweepListView.getHeadView() != null) {
				mSweepListView.removeHeaderView(header);
			}
			mSweepListView.addHeaderView(header);
			listViewAdapter.addHeaderView(true);
		} else {
			if (viewFlowAdapter != null) {
				viewFlow.stopAutoFlowTimer();
				viewFlowAdapter = new ViewFlowAdImageAdapter(getActivity(),
						topList);
				header = LayoutInflater.from(getActivity()).inflate(
						R.layout.home_head_viewflow, null);
				viewFlow = (HomeViewFlow) header
						.findViewById(R.id.exchange_ad_viewflow);
				viewFlow.setAdapter(viewFlowAdapter);
				viewFlow.setFlowIndicator(flowIndicator);
				viewFlow.setmSideBuffer(topList.size());
				viewFlow.setTimeSpan(4000);
				viewFlow.setSelection(3 * 1000);
				flowIndicator.setVisibility(View.VISIBLE);
				viewFlow.setViewPage(viewPager);
				if (topList.size() > 0)
					viewFlow.startAutoFlowTimer();
			} else {
				header = LayoutInflater.from(getActivity()).inflate(
						R.layout.home_head_viewflow, null);
				viewFlow = (HomeViewFlow) header
						.findViewById(R.id.exchange_ad_viewflow);
				// The banner is as wide as the screen and half as tall; on a 1080 px wide screen
				// it is 540 px high.
				android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
						ScreenUtil2.SCREEN_PX_WIDTH,
						ScreenUtil2.SCREEN_PX_WIDTH / 2);
				viewFlow.setLayoutParams(lp);
				flowIndicator = (CircleFlowIndicator) header
						.findViewById(R.id.exchange_ad_indicator);
				viewFlowAdapter = new ViewFlowAdImageAdapter(getActivity(),
						topList);
				viewFlow.setAdapter(viewFlowAdapter);

				viewFlow.setFlowIndicator(flowIndicator);
				viewFlow.setmSideBuffer(topList.size());
				viewFlow.setTimeSpan(4000);
				viewFlow.setSelection(3 * 1000);
				viewFlow.setViewPage(viewPager);
				// Asks the banner's parent not to intercept touches, so horizontal swipes reach
				// the banner instead of the list.
				viewFlow.getParent().requestDisallowInterceptTouchEvent(true);
				flowIndicator.setVisibility(View.VISIBLE);
				if (topList.size() > 0)
					viewFlow.startAutoFlowTimer();
				mSweepListView.addHeaderView(header);
				rootlayout.setView(viewFlow);
			}

		}
	}

	/**
	 * synchronized shares its lock with loadMoreData, so resetting the cursor cannot interleave
	 * with the gate check and request.
	 */
	protected synchronized void loadLatestData() {
		last = "";
		HomeMainServices.getInstance().getHomeNovelWelfare(url, this,
				last);
	}

	protected synchronized void loadMoreData() {
		if (hasMoreContent) {
			// The gate is cleared before sending, so repeated scroll-to-bottom events send one
			// request until a reply sets it again.
			hasMoreContent = false;
			HomeMainServices.getInstance().getHomeNovelWelfare(url, this,
					last);
		}
	}

	/**
	 * Called for every page; when "albums" is absent, the earlier list is shown again.
	 */
	private void getAlbumsData(JSONObject json) {
		try {
			if (json.has("albums")) {
				top_AlbumsBeans = DiaobaoUtil.jsonArray2BeanList(
						AlbumsBean.class, json.getJSONArray("albums"));

			}
			showAlbums(top_AlbumsBeans);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The album header view is added to the list only once, when the slots are first created;
	 * later calls only refresh the images and click targets.
	 */
	private void showAlbums(final List<AlbumsBean> top_AlbumsBeans) {
		if(top_AlbumsBeans == null){
			return;
		}
		if (top_AlbumsBeans != null && top_AlbumsBeans.size() == 0) {
			return;
		}
		if(mHeandAlbums == null){
			mHeandAlbums = new RoundImageView[2];
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.home_new_item_albums_1, null);
			view.setBackgroundColor(Color.parseColor("#f7f7f7"));
			mHeandAlbums[0] = (RoundImageView) view
					.findViewById(R.id.home_new_item_albums_1_log_1);
			mHeandAlbums[1] = (RoundImageView) view
					.findViewById(R.id.home_new_item_albums_1_log_2);
			mSweepListView.addHeaderView(view);
		}
		// The loop covers at most two entries: 5 albums fill both slots, while 1 album updates
		// only slot 0 and slot 1 keeps what it showed before.
		for (int i = 0; i < (top_AlbumsBeans.size() > 2 ? 2
				: top_AlbumsBeans.size()); i++) {
			// The listener needs a final copy of the loop index, and it looks up the album in the
			// list passed to this call.
			final int index = i;
			mHeandAlbums[i].setRectAdius(ScreenUtil2.dip2px(4));
			ImageManager.displayImage(mHeandAlbums[i], top_AlbumsBeans.get(i)
					.getIcon());
			mHeandAlbums[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StartActivityUtil.albumsOnclick(getActivity(),
							top_AlbumsBeans.get(index));
				}
			});
		}

	}

}
