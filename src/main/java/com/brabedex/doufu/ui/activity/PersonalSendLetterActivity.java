/*
 * Shows the user's followed contacts as a paged list to pick from for a private message. onCreate
 * requests the first page through PersonalInfoService.loadAttentions with an empty cursor, and
 * handleResponse turns each reply into PersonalCardInfo items, replacing or appending them and
 * storing the next cursor in last. Scrolling to the bottom calls loadMore, which sends the next
 * request and blocks further ones until a reply re-enables paging. When the intent asks for
 * "fromNewUgc" mode, a search box filters the service's loaded list by nickname and turns paging
 * off. Clearing the search box restarts paging from the first page.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.personalcenter.PersonalSendLetterAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注中的Activity界面处理
 */
public class PersonalSendLetterActivity extends DiaobaoBaseActivity implements
		HttpResponseListener {
	private PullToRefreshListView attentions;
	private PersonalSendLetterAdapter adapter;
	/**
	 * Paging cursor sent with each request; the empty string marks a first-page request, which
	 * handleResponse answers by replacing the list instead of appending.
	 */
	private String last = "";
	/**
	 * Gate that allows only one page request at a time: loadMore clears it, and handleResponse
	 * sets it again when a page with a new cursor arrives.
	 */
	private boolean hasMoreContent = true;
	private TextView typeName;
	private View search_ly;
	private EditText search_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_activity_fans);
		initView();
		PersonalInfoService.getInstance().loadAttentions(last, this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && adapter != null) {
			adapter.getCount();
		}
	}

	private synchronized void loadMore() {
		if (hasMoreContent) {
			// The flag is lowered right after sending, so repeated scroll-to-bottom callbacks
			// before the reply do not send duplicate requests.
			PersonalInfoService.getInstance().loadAttentions(last, this);
			hasMoreContent = false;
		}
	}

	private void initView() {
		typeName = (TextView) findViewById(R.id.member_type_name);
		attentions = (PullToRefreshListView) findViewById(R.id.personal_center_fans_list);
		search_ly = findViewById(R.id.search_ly);
		search_et = (EditText) findViewById(R.id.search_activity_article_text);
		adapter = new PersonalSendLetterAdapter(this);
		typeName.setText("私信");
		// Must run after the adapter and views are assigned, because it calls adapter.setType and
		// changes search_ly.
		initIntent();
		// Seeds the adapter with whatever list the service already holds, so entries can show
		// before the first reply.
		adapter.setDataSource(PersonalInfoService.getInstance().getAttentions());
		attentions.setAdapter(adapter);
		attentions.setLoadmoreable(true);
		attentions
				.setOnScrollToBottomListener(new PullToRefreshListView.OnScrollToBottomListener() {

					@Override
					public void OnScrollToBottom() {
						loadMore();
					}
				});
	}

	private void initIntent() {
		if (getIntent().getStringExtra("TYPE") != null) {
			String type = getIntent().getStringExtra("TYPE");
			// Only the "fromNewUgc" value switches to friend-picker mode with a visible search
			// bar; any other value keeps the default title.
			if (type.equals("fromNewUgc")) {
				typeName.setText("我的好友");
				search_ly.setVisibility(View.VISIBLE);
				adapter.setType(type);
			}
		}

		search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// Trimmed text is used both for the check and the filter, so "  ab " filters by
				// "ab" and whitespace-only input counts as empty.
				if (search_et.getText().toString().trim().length() > 0) {
					filterContacts(search_et.getText().toString().trim());
				} else {
					// On an empty query the full list comes back, paging is re-enabled and the
					// cursor is reset, so the reload is treated as a first page and replaces the
					// list.
					adapter.setDataSource(PersonalInfoService
							.getInstance().getAttentions());
					attentions.setFull(false);
					attentions.setLoadmoreable(true);
					last = "";
					PersonalInfoService.getInstance().loadAttentions(last, PersonalSendLetterActivity.this);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});
	}

	/**
	 * Keeps the entries whose nickname contains val as a case-sensitive substring, then marks the
	 * list full and turns load-more off so scrolling does not add pages to the filtered view.
	 */
	protected void filterContacts(String val) {
		List<PersonalCardInfo> dataSource = new ArrayList<PersonalCardInfo>();
		List<PersonalCardInfo> temp = PersonalInfoService
				.getInstance().getAttentions();
		for (int i = 0; i < temp.size(); i++) {
			if (temp.get(i).getNickname().toString().contains(val)) {
				dataSource.add(temp.get(i));
			}
		}
		adapter.setDataSource(dataSource);
		this.attentions.setFull(true);
		this.attentions.loadMoreComplete();
		this.attentions.setLoadmoreable(false);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleResponse(int wchat, HttpResponseObject httpResponseObject) {
		try {
			if (httpResponseObject.getStatus() == 0) {
				JSONArray array = (JSONArray) httpResponseObject.getData();
				JSONObject meta = new JSONObject(httpResponseObject.getMeta()
						.toString());
				List<PersonalCardInfo> data = (List<PersonalCardInfo>) DiaobaoUtil
						.jsonArray2BeanList(PersonalCardInfo.class, array);
				// With cursor "" the page replaces the list. When meta's "last" differs from the
				// current cursor, the page is appended. When it is equal, the page is dropped and
				// hasMoreContent stays false. Example: with last "42", a reply with last "57" is
				// appended, but a repeat reply with "42" is ignored.
				if (last.equals("")) {
					adapter.setDataSource(data);
					hasMoreContent = true;
				} else if (!last.equals(meta.optString("last"))) {
					adapter.setSuperDatas(data);
					hasMoreContent = true;
				}
				// A reply without "last" in meta means the end of the list, so paging stops.
				if (!meta.has("last")) {
					attentions.setFull(true);
					attentions.loadMoreComplete();
					attentions.setLoadmoreable(false);
				}
				if (meta.has("last")) {
					last = meta.getString("last");
				}
			} else {
				// On a non-zero status hasMoreContent stays false, so scrolling sends no further
				// page requests.
				UIUtil.toastMessage(
						PersonalSendLetterActivity.this,
						DiaobaoUtil.getErrorTips(httpResponseObject));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or cast failure also ends paging, so a failed page is not retried by
			// scrolling.
			attentions.setFull(true);
			attentions.loadMoreComplete();
			attentions.setLoadmoreable(false);
		}
	}
	
	@Override
	public void back(View v){
		onBackPressed();
	}

}
