/*
 * Shows a paged list of users who sent flowers, drawn from up to three services chosen by which id
 * extras are non-empty. onCreate reads the extras and the layout, then initView wires the list and
 * sends a first request for each present id. Every response goes to handleResponse, which for any
 * of the three response codes records has_next, advances the shared page counter and cursor, and
 * hands the body to getMainDate for display. Later pages are requested from the scroll-to-bottom
 * listener, which sends the saved cursor back.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.NovelFlowerService;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.SweepFlowerService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.BaseListAdapter;
import com.brabedex.doufu.ui.adapter.FlowerRankAapater;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title 送花排行列表
 */
public class FlowerRankActivity extends DiaobaoBaseActivity implements HttpResponseListener{
	/**
	 * 粉丝列表
	 */
	private PullToRefreshListView fans;
	/**
	 * 粉丝列表适配器
	 */
	private BaseListAdapter  adapter;
	/**
	 * Both are shared by all three sources: set from has_next and incremented after each
	 * successful response of any kind, so with several ids present pageIndex counts responses
	 * rather than pages of one source.
	 */
	private  boolean pageHasNext;
	private  int  pageIndex;
	
	/**
	 * Cursor taken from "last" in the previous successful response; it starts empty and is sent
	 * back on the next request.
	 */
	private   String  last="";
	/**
	 * 有无粉丝的提示
	 */
	private  LinearLayout  personal_center_fans_tip;
	
	/**
	 * Each id is treated as absent when null or empty; reviewId comes from the "flower_user" extra
	 * and novelId from "novel_flower_user".
	 */
	private String  reviewId;
	private String  novelId;
	private String  noteId;
	private String  object_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		reviewId = this.getIntent().getStringExtra("flower_user");
		novelId  = this.getIntent().getStringExtra("novel_flower_user");
		noteId = this.getIntent().getStringExtra("note_id");
		object_type = this.getIntent().getStringExtra("object_type");
		TTLog.d("tag", "the note id ================"+noteId);
		setContentView(R.layout.personal_center_activity_fans);
		personal_center_fans_tip=(LinearLayout)findViewById(R.id.personal_center_fans_tip);
		TextView member_type_name=(TextView) findViewById(R.id.member_type_name);
		member_type_name.setText("送花使者");
		
		initView();
		
	}
	
	/**
	 * Title 初始化
	 */
	private void initView(){

		fans=(PullToRefreshListView)this.findViewById(R.id.personal_center_fans_list);
		
		// Pull-to-refresh is off and the load-more callbacks are empty, so paging is driven only
		// by the scroll-to-bottom listener.
		fans.setLoadmoreable(true);
		fans.setRefreshable(false);
		fans.setOnLoadAndRefreshListener(new PullToRefreshListView.OnLoadAndRefreshListener() {
			
			@Override
			public void onRefresh() {
			}
			@Override
			public void loadMore() {
			}
		});

		fans.setOnScrollToBottomListener(new PullToRefreshListView.OnScrollToBottomListener() {
			
			@Override
			public void OnScrollToBottom() {
				if(reviewId!=null&&reviewId.equalsIgnoreCase("")==false){
					SweepFlowerService.getInstance().loadFlowerRank(reviewId,
						pageIndex, 20, last, FlowerRankActivity.this);
				}
				// The novel service takes no page index, only a size of 20 and the cursor, with 18
				// as the type when no object_type extra was given.
				if(novelId!=null&&novelId.equalsIgnoreCase("")==false){
					if(object_type!=null){
						NovelFlowerService.getInstance().loadFlowerRank(novelId,
								20, object_type, last, FlowerRankActivity.this);
					}
					else{
						NovelFlowerService.getInstance().loadFlowerRank(novelId,
								20, 18, last, FlowerRankActivity.this);
					}
				}
				// Note requests go through loadMoreData, whose isRequesting flag blocks a second
				// note request while one is in flight; the sweep and novel calls above do not
				// consult it.
				loadMoreData();
			}
		});

		adapter =new FlowerRankAapater(FlowerRankActivity.this);
		
		fans.setAdapter(adapter);

		// For the first page the sweep call passes page 0 and an empty cursor directly, while the
		// novel and note calls pass last, which is still empty at this point.
		if(reviewId!=null&&reviewId.equalsIgnoreCase("")==false){
			SweepFlowerService.getInstance().loadFlowerRank(reviewId,
				0, 20, "", FlowerRankActivity.this);
		}
		if(novelId!=null&&novelId.equalsIgnoreCase("")==false){
			
			if(object_type!=null){
				NovelFlowerService.getInstance().loadFlowerRank(novelId,
						20, object_type, last, FlowerRankActivity.this);
			}
			else{
				NovelFlowerService.getInstance().loadFlowerRank(novelId,
						20, 18, last, FlowerRankActivity.this);
			}
		}
		TTLog.d("tag", "the note id ================22222222"+noteId);
		if(noteId!=null&&noteId.equalsIgnoreCase("")==false){
			PersonalNoteService.getInstance().loadFlowerList(FlowerRankActivity.this, noteId,object_type, last, ""+20);
			TTLog.d("tag", "the note id ================3333333333"+noteId);
		}
	}
	
	/**
	 * Cleared in handleResponse's finally block whatever the response code, so any response,
	 * failed or not, unblocks the next note request.
	 */
	private boolean  isRequesting=false;
	private synchronized void  loadMoreData(){
		if(isRequesting==false&&noteId!=null&&noteId.equalsIgnoreCase("")==false){
			isRequesting=true;
			PersonalNoteService.getInstance().loadFlowerList(FlowerRankActivity.this, noteId,object_type, last, ""+20);
			TTLog.d("tag", "the note id ================3333333333"+noteId);
		}
	}
	
	@Override
	public void handleResponse(int responseCode, HttpResponseObject responseObj) {
		try {
		JSONObject jo=null;
		// The three cases are identical. Example: a first response with status 0, has_next true
		// and last "a1" calls onRefreshComplete, shows rows with index 0, then leaves pageIndex at
		// 1 and last at "a1". A non-zero status only toasts; a missing has_next throws before any
		// state changes, while a missing last leaves pageIndex advanced but the cursor unchanged.
		switch (responseCode) {
		case PersonalNoteService.HANDLE_TYPE_LOAD_FLOWER_LIST:
			try {
					jo=(JSONObject)responseObj.getData();
					if(responseObj.getStatus()==0){
						pageHasNext=jo.getBoolean("has_next");
						if(pageIndex==0){
							fans.onRefreshComplete();
							getMainDate(jo,pageIndex);
						}else{
							getMainDate(jo,pageIndex);
						}
						pageIndex++;
						last=jo.getString("last");
					}
					else
						UIUtil.toastMessage(this, Constant.loadingFail);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				break;
		case NovelFlowerService.HANDLE_TYPE_LOAD_FLOWER_RANK:
			try {
					jo=(JSONObject)responseObj.getData();
					if(responseObj.getStatus()==0){
						pageHasNext=jo.getBoolean("has_next");
						if(pageIndex==0){
							fans.onRefreshComplete();
							getMainDate(jo,pageIndex);
						}else{
							getMainDate(jo,pageIndex);
						}
						pageIndex++;
						last=jo.getString("last");
					}
					else
						UIUtil.toastMessage(this, Constant.loadingFail);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				break;
		case SweepFlowerService.HANDLE_TYPE_LOAD_FLOWER_RANK:
			try {
					jo=(JSONObject)responseObj.getData();
					if(responseObj.getStatus()==0){
						pageHasNext=jo.getBoolean("has_next");
						if(pageIndex==0){
							fans.onRefreshComplete();
							getMainDate(jo,pageIndex);
						}else{
							getMainDate(jo,pageIndex);
						}
						pageIndex++;
						last=jo.getString("last");
					}
					else
						UIUtil.toastMessage(this, Constant.loadingFail);
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				break;
		}} finally {
			isRequesting=false;
		}
	}
	
	/**
	 * Title 粉丝列表赋值
	 */
	private void  getMainDate(JSONObject json,int index){
		// Starts empty so a body whose list is not an array counts as no rows; a missing list key
		// throws JSONException, which is caught with the same result.
		LinkedList<SweepFlowerBean>  items=new LinkedList<SweepFlowerBean>();
		try {
			if(json.get("list")instanceof JSONArray){
				items=DiaobaoUtil.jsonArray2BeanList(SweepFlowerBean.class, json.getJSONArray("list"));
				adapter.setSuperDatas(items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only an empty first page swaps the list for the no-fans tip; an empty later page leaves
		// the list shown.
		if(items.size()==0&&index==0){
			personal_center_fans_tip.setVisibility(View.VISIBLE);
			fans.setVisibility(View.GONE);
		}
		fans.requestLayout();
		fans.setEnabled(false);
		// pageHasNext was set by handleResponse just before this call.
		if(pageHasNext==false){
			fans.setFull(true);
			fans.getFootView().setVisibility(View.VISIBLE);
			fans.loadMoreComplete();
		}
	}

	@Override
	public void back(View v) {
		onBackPressed();
	}
}
