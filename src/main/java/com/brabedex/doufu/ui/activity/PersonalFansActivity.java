/*
 * Shows a paginated list of fan cards, either the current user's when no "uid" extra is given or
 * another user's when it is. Loads start when the window gains focus with an empty list, on
 * pull-to-refresh, or on scrolling to the bottom. The loadComplete flag allows only one request at
 * a time, and the "last" cursor from each response's meta is sent with the next request.
 * handleResponse replaces the list on a first page and appends or marks the list full on later
 * pages. For the current user it also copies the list and fan count into the PersonalInfoService
 * singleton.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.BaseListAdapter;
import com.brabedex.doufu.ui.adapter.personalcenter.PersonalCardInfoAapater;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalFansActivity extends DiaobaoBaseActivity implements
		HttpResponseListener {

	private PullToRefreshListView fans;
	private BaseListAdapter adapter;
	private LinearLayout tipLayout;
	/**
	 * Paging cursor taken from the response meta; empty means the next response is handled as a
	 * first page.
	 */
	private String last = "";
	/**
	 * Cleared before each request and set again in handleResponse, so a load started while one is
	 * pending is ignored.
	 */
	private boolean loadComplete=true;
	/**
	 * Null or empty selects the current user's fans; any other value selects that user's fans.
	 */
	String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_activity_fans);
		userId=getIntent().getStringExtra("uid");
		initView();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Loading only when the list is empty keeps a return to a filled list from reloading it.
		if (hasFocus) {
			if (adapter.getCount() == 0) {
				loadDate();
			}
		}
	}

	private void loadDate() {
		if(loadComplete){
			loadComplete=false;
			// Resetting the cursor makes handleResponse replace the list instead of appending to
			// it.
			last="";
			if(userId==null||userId.equals("")){
				PersonalInfoService.getInstance().loadFans(last, this);
			}else{
				PersonalInfoService.getInstance().loadOtherFans(userId, last, this);
			}
			
		}

	}

	/**
	 * Sends the stored cursor so the request continues after the last page received.
	 */
	private void loadMoreDate() {
		if(loadComplete){
			loadComplete=false;
			if(userId==null||userId.equals("")){
				PersonalInfoService.getInstance().loadFans(last, this);
			}else{
				PersonalInfoService.getInstance().loadOtherFans(userId, last, this);
			}
		}
	}
	private void initView() {
		tipLayout=(LinearLayout)findViewById(R.id.personal_center_fans_tip);
		fans = (PullToRefreshListView) findViewById(R.id.personal_center_fans_list);
		fans.setLoadmoreable(true);
		fans.setRefreshable(true);
		tipLayout=(LinearLayout)findViewById(R.id.personal_center_fans_tip);
		
		
		fans.setOnLoadAndRefreshListener(new PullToRefreshListView.OnLoadAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				loadDate();
			}
			
			@Override
			public void loadMore() {
				
			}
		});
		fans.setOnScrollToBottomListener(new PullToRefreshListView.OnScrollToBottomListener() {

			@Override
			public void OnScrollToBottom() {
				loadMoreDate();
			}
		});
		TextView v=(TextView) findViewById(R.id.member_type_name);
		// An empty "uid" extra is still non-null, so the title is set even though the current
		// user's fans are loaded.
		if(userId!=null){
			v.setText("粉丝");
		}
		adapter=new PersonalCardInfoAapater(this);
		((PersonalCardInfoAapater) adapter).setShowType(1);
		fans.setAdapter(adapter);
	}

	@Override
	public void handleResponse(int requestCode, HttpResponseObject response) {
		try {
			// Reset first so an error status or exception still lets the next load start.
			loadComplete=true;
			if (response.getStatus() == 0) {
				JSONArray list = (JSONArray) response.getData();
				JSONObject meta = new JSONObject(response.getMeta().toString());
				List<PersonalCardInfo> ls = DiaobaoUtil.jsonArray2BeanList(
						PersonalCardInfo.class, list);
				// An empty cursor means this answers a first-page load, so the data replaces the
				// list and load-more is enabled again.
				if (last.equals("")) {
					adapter.setDataSource(ls);
					fans.setFull(false);
					fans.onRefreshComplete();
					fans.loadMoreComplete();
					fans.setLoadmoreable(true);
				} else {
					// No cursor, or the same cursor that was sent (sent "x", meta "x"), means no
					// further pages: the list is marked full and the returned items are not added.
					if (meta.isNull("last")
							|| last.equals(meta.getString("last"))) {
						fans.setFull(true);
						fans.loadMoreComplete();
						fans.setLoadmoreable(false);
					} else {
						adapter.setSuperDatas(ls);
						fans.setFull(false);
						fans.loadMoreComplete();
						fans.setLoadmoreable(true);
					}
				}
				// The cursor only advances when present, so a null keeps the previous value.
				if (!meta.isNull("last")) {
					last = meta.getString("last");
				}
				// Only the current user's list and count are mirrored into the service.
				if(userId==null||userId.equals("")){
					PersonalInfoService.getInstance().setFans(
							(List) adapter.getDataSource());
					if (response.getMeta() != null&&response.getMeta() instanceof JSONObject) {
						PersonalInfoService.getInstance().fansCount = DiaobaoUtil.getIntFromJons("fans_counts", meta);
					}
				}
			} else {
				UIUtil.toastMessage(this,
						DiaobaoUtil.getErrorTips(response));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the empty tip updates even after an error status or
		// exception.
		if (adapter.getCount() == 0) {
			tipLayout.setVisibility(View.VISIBLE);
		} else {
			tipLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void back(View view) {
		onBackPressed();
	}

	public void finish() {
		super.finish();
	}
}
