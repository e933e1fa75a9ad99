/*
 * Lists the user's notifications in a pull-to-refresh list that pages with a server 'last' cursor.
 * The first load starts when the window gains focus while the adapter has no data. Pull-to-refresh
 * and load-more then call loadNofifys with the stored cursor, and handleResponse, their shared
 * callback, tells the cases apart by requestCode. Each successful response also zeroes the unread
 * notify count.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.PersonalNotifyBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.personalcenter.PersonalNotifyAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.LinkedList;

import org.json.JSONObject;

public class PersonalNotifyActivity extends DiaobaoBaseActivity implements HttpResponseListener,PullToRefreshListView.OnLoadAndRefreshListener {

	private PullToRefreshListView notifys;
	private PersonalNotifyAdapter adapter;
	
	/**
	 * Null until the first successful response stores a cursor, so a refresh before then sends
	 * null.
	 */
	private String last;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_activity_notify);
		
		initView();
	}

	

	private void initView() {
		notifys = (PullToRefreshListView) this.findViewById(R.id.personal_activity_notify_list);
		notifys.setOnLoadAndRefreshListener(this);
		adapter = new PersonalNotifyAdapter(this);
		notifys.setAdapter(adapter);
	}

	/**
	 * Any exception, such as a missing 'main' or 'last' key, is caught and printed, and the steps
	 * after it are skipped.
	 */
	@Override
	public void handleResponse(int requestCode, HttpResponseObject object) {
		try {
			if(object.getStatus() == 0){
					// Zeroes the locally held unread notify count and then asks the service to
					// refresh its unread info.
					PersonalInfoService.getInstance().getUnreadInfo().setNotify("0");
					PersonalInfoService.getInstance().refreshUnreadInfo();
					LinkedList personalPayBeans  = DiaobaoUtil.jsonArray2BeanList(PersonalNotifyBean.class, ((JSONObject)object.getData()).getJSONArray("main"));
					if(requestCode == PersonalInfoService.HANDLE_TYPE_LOAD_MORE_NOTIFY){
						// Load-more is switched on only by a page of exactly 20 items; an empty
						// page marks the list full and closes the footer; a page of 1 to 19 items
						// does neither.
						if(((JSONObject)object.getData()).getJSONArray("main").length() == 20){
							notifys.setLoadmoreable(true);
						}
						if(((JSONObject)object.getData()).getJSONArray("main").length() ==0){
							notifys.setFull(true);
							notifys.loadMoreComplete();
						}
						adapter.setSuperDatas(personalPayBeans);
					}else if(requestCode == PersonalInfoService.HANDLE_TYPE_REFRESH_NOTIFY){
						notifys.onRefreshComplete();
						adapter.setDataSource(personalPayBeans);
					}
					// Stored so the next refresh or load-more continues from this point.
					last = ((JSONObject)object.getData()).getString("last");
			}else{
				UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(object));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Null data means no response has filled the adapter yet, so each focus gain until
			// then retries the first load with cursor "0" and the same -1 argument that loadMore
			// uses.
			if(adapter.getDataSource()==null){
				PersonalInfoService.getInstance().loadNofifys("0",-1,this);
			}
		}
	}

	
	@Override
	public void back(View view){
		this.onBackPressed();
	}
	
	@Override
	public void finish() {
		super.finish();
	}


	/**
	 * Refresh sends the stored cursor with 0, while loadMore sends it with -1.
	 */
	@Override
	public void onRefresh() {
		PersonalInfoService.getInstance().loadNofifys(last, 0, this);
	}

	@Override
	public void loadMore() {
		PersonalInfoService.getInstance().loadNofifys(last, -1, this);
	}
}
