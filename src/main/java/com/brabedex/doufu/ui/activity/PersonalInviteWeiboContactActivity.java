/*
 * Lists Weibo users as selectable rows and invites the selected ones to a group. The group id and
 * name come from intent extras. invite() requires at least one selected user, then reuses a cached
 * invite code or requests one from PersonalInfoService. handleResponse stores the returned code
 * and opens the message window. cancel() dismisses that window.
 */
package com.brabedex.doufu.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.WeiboUserBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.personalcenter.WeiboUserAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.personalcenter.WeiboMessageWindow;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.multipleImageSelector.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonalInviteWeiboContactActivity extends DiaobaoBaseActivity
		implements HttpResponseListener, PullToRefreshListView.OnLoadAndRefreshListener {

	private PullToRefreshListView weiboContactList;
	WeiboUserAdapter adapter;
	/**
	 * Cached after the first successful request, so later invites skip the network call.
	 */
	public String inviteCode;
	int groupId;
	public String groupName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_activity_invite_weibo_contact);
		// -1 when the extra is missing.
		groupId=getIntent().getIntExtra("group_id", -1);
		groupName=getIntent().getStringExtra("group_name");
		initView();
	}

	private void initView() {
		weiboContactList = (PullToRefreshListView) findViewById(R.id.personal_center_invite_weibo_list);
		adapter = new WeiboUserAdapter();
		weiboContactList.setOnLoadAndRefreshListener(this);
		weiboContactList.setAdapter(adapter);
		// Only load-more is enabled; pull-to-refresh is turned off.
		weiboContactList.setRefreshable(false);
		weiboContactList.setLoadmoreable(true);
		weiboContactList.setClickable(false);
	}

	int pageIndex;

	private void loadWeiboContact() {

	}

	@Override
	public void handleResponse(int requestCode, HttpResponseObject response) {
		// Only the invite-code request is handled; other request codes are ignored.
		if (requestCode == PersonalInfoService.HANDLE_TYPE_GET_INVITE_CODE) {
			try {
				if (response.getStatus() == 0) {
					// If the data is not a JSONObject with "invitation_code", the exception is
					// caught and no window opens.
					inviteCode = ((JSONObject) response.getData()).getString("invitation_code");
					showWindow();
				} else {
					UIUtil.toastMessage(this,
							DiaobaoUtil.getErrorTips(response));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void invite(View view) {
		// Selection is checked before any request, so no code is fetched for an empty selection.
		if(getSelectedList().size()==0){
			UIUtil.toastMessage(this,"您还未选中好友");
			return;
		}
		if(inviteCode!=null){
			showWindow();
		}else{
			PersonalInfoService.getInstance().getInviteCode(groupId, this, this);
		}
	}

	
	@Override
	public void onRefresh() {

	}

	@Override
	public void loadMore() {
		loadWeiboContact();
	}

	public void back(View view) {
		onBackPressed();
	}
	WeiboMessageWindow window;

	private void showWindow() {
		// The first call only constructs the window; later calls show it centred over the decor
		// view when it is not already showing.
		if (window == null)
			window = new WeiboMessageWindow(this);
		else if (!window.isShowing()) {
			window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
					0);
		}
	}

	@SuppressWarnings("unchecked")
	private List<WeiboUserBean> getSelectedList() {
		// The list view may wrap the adapter in a HeaderViewListAdapter, so the WeiboUserAdapter
		// is unwrapped before its data is read.
		List<Object> datas = weiboContactList.getAdapter() instanceof HeaderViewListAdapter ? ((WeiboUserAdapter) ((HeaderViewListAdapter) weiboContactList
				.getAdapter()).getWrappedAdapter()).getDataSource()
				: ((WeiboUserAdapter) weiboContactList.getAdapter())
						.getDataSource();
		List<WeiboUserBean> selectedList = new ArrayList<WeiboUserBean>();
		// Data is held as Objects and cast to WeiboUserBean; each row's isSelected flag decides
		// inclusion.
		for (WeiboUserBean weibo : (List<WeiboUserBean>) (List) datas) {
			if (weibo.isSelected())
				selectedList.add(weibo);
		}
		return selectedList;
	}

	public void sendWeiboMessage(View view) {
		File file =  new File(Constant.AppDir.DIR_CACHE_IMAGE + "diaobao_test.png");  
		// When the cached image file is absent, the drawable is decoded and passed to
		// FileUtils.saveBitmap.
		if(!file.exists()){
			Bitmap mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.new_icon);  
			FileUtils.saveBitmap(mBitmap);
			// Recycled right after saving, since the bitmap is not kept.
			mBitmap.recycle();
		}
	}

	public void cancel(View view) {
		// The null check covers cancel before any window was built.
		if (window != null)
			window.dismiss();
	}

}
