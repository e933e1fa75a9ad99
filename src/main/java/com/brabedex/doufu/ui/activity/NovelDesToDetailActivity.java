/*
 * Shows a novel's chapter catalogue and opens the chapter a reader taps. The list comes either
 * from an offline cache entry, when the intent sets the offline flag and names a cache key, or
 * from HomeMainServices, whose answer returns through handleResponse; each offline failure falls
 * back to the server path. Both paths call initData before the order button is drawn, because it
 * loads this novel's saved order ("0" ascending, "3" descending) and the position to scroll to.
 * The order button flips that value, saves it, and then reloads or reverses the list, and
 * setListData ends by calling setSelection to scroll to the saved position.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.NovelSectionListBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.SectionNovelListAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.weex.module.TFCacheModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class NovelDesToDetailActivity extends DiaobaoBaseActivity implements
		View.OnClickListener, HttpResponseListener, AdapterView.OnItemClickListener {

	private PullToRefreshListView mNovelListView;
	private TextView mListNumTv,mChooseOrderText;
	private String articleId;
	private SectionNovelListAdapter adapter;
	// 判断是否已更新完信息
	private WaitDialog dialog;
	// 显示无评论数据时
	private LinearLayout nullContentTip;
    private LinearLayout mChooseOrderBtn;
    private ImageView mChooseOrderImg;
	//离线下载模式外部带进来的章节list
	private List<NovelSectionListBean> offLineList;

	public static final String CATELOG = "catelog";
    public static final String ARTICLEID = "articleId";
    public static final String INTENT_IS_ACTIVITY_FOR_RESULT = "is_activity_for_result";
	public static final String INTENT_CURR_POS = "curr_pos";
	public static final String INTENT_OFFLINE_LIST = "offline_list";
	public static final String INTENT_OFFLINE_FLAG = "offline_flag";

	//当前小说的章节读取顺序  正序"0" 倒序"3"
	SharedPreferences sharedPreferences;
	/**
	 * Null until initData runs with a non-empty article id; onClick checks for null before saving.
	 */
	SharedPreferences.Editor sharedPreferencesEditor;

	//存储阅读章节顺序的String常量 1  共用的预设preferences name
    private final String SHAREDPREFERENCES_NAME = "read_section_sharedpreference";
    //存储阅读章节顺序的String常量 2  用于存储当前小说的 "key"值
    private final String SECTION_ORDER_KEY = "read_section_order_key";
	//设置默认为正序 0
	private String sectionOrder = "0";

	//当前position value
	private int currPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novel_des_to_detail);
		dialog = new WaitDialog(this, R.style.updateDialog);
		mListNumTv = (TextView) findViewById(R.id.novel_list_num);
		mNovelListView = (PullToRefreshListView) findViewById(R.id.tttalv_novel_object_content);
		mNovelListView.setOnItemClickListener(this);
		nullContentTip = (LinearLayout) findViewById(R.id.novel_comment_tip);
		try {
			// Without extras this throws and is caught, leaving articleId null, which makes
			// initData skip reading the saved order.
			articleId = getIntent().getExtras().getString(ARTICLEID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Defaults to false, so callers that set no flag, such as startActivity below, load from
		// the server.
		boolean isOfflineData = getIntent().getBooleanExtra(INTENT_OFFLINE_FLAG,false);
		if (isOfflineData){
			loadOffLineData();
		}else {
			loadWebData();
		}
	}

	//加载离线下载的数据
	private void loadOffLineData(){
		// A missing or empty cache key goes straight to the server path.
		final String offlineKey = getIntent().getStringExtra("offline_book_key");
		if (TextUtil.isEmpty(offlineKey)){
			loadWebData();
			return;
		}
		TTLog.sout("小说目录==离线");
		// The cache entry is read through an Observable and handled on the main thread; an
		// exception thrown while reading it reaches the error action below, which switches to the
		// server path.
		Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				subscriber.onNext(TFCacheModule.getValue(offlineKey).toString());
			}
		}).compose(RxJavaHelper.<String>observeOnMainThread(this)).subscribe(new Action1<String>() {
			@Override
			public void call(String s) {
				try {
					JSONObject object = new JSONObject(s);
					// A cache entry without a "catelog" array throws JSONException, which also
					// falls back to the server.
					JSONArray objectDatas = object.getJSONArray(CATELOG);
					offLineList = new ArrayList<>();
					offLineList
							.addAll(JSON.parseArray(objectDatas.toString(),
									NovelSectionListBean.class));
					// An empty catalogue falls back as well, leaving offLineList as an empty list,
					// so later order switches use the server too.
					if (offLineList==null || offLineList.size()<=0){
						loadWebData();
						return;
					}
					// initData must run before the reverse check so that sectionOrder holds this
					// novel's saved order rather than the default "0".
					initData();
					initOrderChooseBtn();
					//界面需要初始化的时候设置对应的图标
					if (!"0".equals(sectionOrder)){
						// The cached list is shown as stored for order "0" and reversed for any
						// other saved value.
						Collections.reverse(offLineList);
					}
					adapter = new SectionNovelListAdapter(NovelDesToDetailActivity.this, articleId);
					mNovelListView.setAdapter(adapter);
					mNovelListView.setLoadmoreable(true);
					setListData(offLineList);
				} catch (JSONException e) {
					e.printStackTrace();
					loadWebData();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				throwable.printStackTrace();
				loadWebData();
			}
		});
	}

	//加载服务器加载数据
	private void loadWebData(){
		TTLog.sout("小说目录==在线");
		initData();
		initOrderChooseBtn();
		adapter = new SectionNovelListAdapter(this, articleId);
		mNovelListView.setAdapter(adapter);
		mNovelListView.setLoadmoreable(true);
		// The answer arrives in handleResponse as HANDLE_TYPE_LOAD_SECTION_NOVEL; the server is
		// asked for the list already in sectionOrder, so this path reverses nothing locally.
		HomeMainServices.getInstance().loadNovelSectionListNew(this,articleId,sectionOrder);
	}

	private void initData(){
		// With no article id the saved order is not read, so sectionOrder stays "0" and currPos
		// keeps its default 0; otherwise the order is read per novel, e.g. id "42" reads key
		// "read_section_order_key42", falling back to "0".
		if (articleId == null || articleId.equals(""))
			return;
		//获取需要操作的对象
		sharedPreferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		//获取编辑器
		sharedPreferencesEditor = sharedPreferences.edit();

		//取出来次小说正在阅读的章节顺序
		sectionOrder = sharedPreferences.getString(SECTION_ORDER_KEY + articleId,"0");
		//获取intent暂时用行至结束的i,默认为-1
		currPos = getIntent().getIntExtra(INTENT_CURR_POS,-1);
	}

	private void initOrderChooseBtn(){
		mChooseOrderBtn = findViewById(R.id.choose_section_order);
		mChooseOrderBtn.setOnClickListener(this);
		mChooseOrderText = findViewById(R.id.section_order_text);
		mChooseOrderImg = findViewById(R.id.section_order_img);
		//界面需要初始化的时候设置对应的图标 图标 和 Text
		if (null != sectionOrder){
			if (sectionOrder.equals("0")){
				mChooseOrderText.setText("正序");
				mChooseOrderImg.setImageResource(R.drawable.btn_chapter_inverted_xhdpi);
			}else if (sectionOrder.equals("3")){
				mChooseOrderText.setText("倒序");
				mChooseOrderImg.setImageResource(R.drawable.btn_chapter_positive_xhdpi);
			}
		}
	}

	@Override
	public void handleResponse(int requestCode, HttpResponseObject response) {
		try{
			// The wait dialog is closed for every response, including the reload started by the
			// order button.
			if (null != dialog && dialog.isShowing()) {
				dialog.cancel();
			}
			if (requestCode == HomeMainServices.HANDLE_TYPE_LOAD_SECTION_NOVEL) {// 小说目录
				// Status 0 parses the "list" array; any other status shows the empty tip, hides
				// the footer and shows the failure toast.
				if (response.getStatus() == 0) {
					try {
						getObjectDate((JSONObject) response.getData());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					mListNumTv.setText("目录");
					nullContentTip.setVisibility(View.VISIBLE);
					mNovelListView.getFootView().setVisibility(View.GONE);
					UIUtil.toastMessage(NovelDesToDetailActivity.this, Constant.loadingFail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void topback(View v) {
		onBackPressed();
	}


	private void getObjectDate(JSONObject object) {
		try {
			List<NovelSectionListBean> list = new ArrayList<>();
			JSONArray objectDatas = object.getJSONArray("list");
			// A missing "list" key throws JSONException, which is only logged, so the list keeps
			// its previous content.
			list.addAll(JSON.parseArray(objectDatas.toString(), NovelSectionListBean.class));
			setListData(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setListData(List<NovelSectionListBean> list){
		mNovelListView.requestLayout();
		// The list is disabled while the adapter content is replaced and re-enabled afterwards.
		mNovelListView.setEnabled(false);
		adapter.clear();
		adapter.setListDate(list);
		mListNumTv.setText("总共" + list.size() + "章");
		// The whole catalogue arrives as one list, so the view is marked full and its load-more
		// state is ended.
		mNovelListView.setFull(true);
		mNovelListView.loadMoreComplete();
		mNovelListView.setEnabled(true);
		setSelection();
	}

	//取默认显示的focus对应的listview的Last or first item 是否需要显示
	private void setSelection() {
		if (adapter == null) {
			return;
		}

		if (adapter.mainList == null ) {
			return;
		}

		// Only positions from 0 to size minus one are applied; an out-of-range position or the
		// default -1 leaves the scroll alone.
		if (adapter.mainList.size() <= currPos) {
			return;
		}

		if (currPos < 0){
			return;
		}
		// Posted to the view so the selection runs after the layout requested in setListData.
		mNovelListView.post(new Runnable() {
			@Override
			public void run() {
				if ("3".equals(sectionOrder)) {
					int size = adapter.mainList.size();
					// In descending order the row is counted from the end: with 10 chapters and
					// currPos 2 the list selects row 8.
					mNovelListView.setSelection(size - currPos);
				}else{
					mNovelListView.setSelection(currPos);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			//各 view的单机事件监听及处理
			case R.id.choose_section_order://选择当前小说章节加载的顺序(正序/倒序)
				// A dialog that is already showing means a reload is still pending, so further
				// taps are ignored until handleResponse or the offline branch closes it.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}else {
					return;
				}
				//1.更新Preference中该小说的章节顺序
				if (sectionOrder.equals("0")){
					//如果加载的是正序的，则把 当前的状态标示更改为  SECTION_ORDER_DESC ("3")
					sectionOrder = "3";
				}else if (sectionOrder.equals("3")){
					//如果是倒序红色的，则把当前的状态更标示 SECTION_ORDER_ASC ("0")
					sectionOrder = "0";
				}

				// The order is saved per novel only when an article id exists; commit writes
				// synchronously.
				if (sharedPreferencesEditor != null && articleId != null && !articleId.equals("")){
					//把SECTION_ORDER_KEY + ArticleId作为当前小说的key存储切换动作后的状态值
					sharedPreferencesEditor.putString(SECTION_ORDER_KEY + articleId ,sectionOrder);
					sharedPreferencesEditor.commit();
				}

				//2.更改 UI上状态标示   图案上的  文字的状态改变和   Img图标的前后翻转
				if (null != sectionOrder){
					if (sectionOrder.equals("0")){
						mChooseOrderText.setText("正序");
						mChooseOrderImg.setImageResource(R.drawable.btn_chapter_inverted_xhdpi);
					}else if (sectionOrder.equals("3")){
						mChooseOrderText.setText("倒序");
						mChooseOrderImg.setImageResource(R.drawable.btn_chapter_positive_xhdpi);
					}
				}
				//3.根据 sectionState更新Listview展示数据  loadRefreshData---刷新listview---Start
				loadRefreshSectionData();
				//3.根据 sectionState更新Listview展示数据  loadRefreshData---刷新listview---end

				break;
		}
	}


	//全局刷新章节列表(正序/倒序的数据刷新)
	private void loadRefreshSectionData() {
		mNovelListView.setFull(false);
		//加载正序或者是倒序数据
		mNovelListView.loadMoreView();

		// Offline data is reversed in memory and the dialog closed at once; online data is
		// requested again in the new order, and the dialog closes in handleResponse.
		if (offLineList!=null && offLineList.size()>0){
			if (null != dialog && dialog.isShowing()) {
				dialog.cancel();
			}
			Collections.reverse(offLineList);
			setListData(offLineList);
		}else{
			HomeMainServices.getInstance().loadNovelSectionListNew(this,articleId,sectionOrder);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List row positions are one ahead of adapter indexes, so tapping row 1 opens adapter item
		// 0; nothing happens when getBean returns null.
		position = position-1;
		NovelSectionListBean bean = adapter.getBean(position);
		if (bean != null) {
			adapter.setHirstory(bean.getId());
			adapter.notifyDataSetChanged();
			Intent intent = new Intent(NovelDesToDetailActivity.this,
					NovelSectionDetailsActivity.class);
			intent.putExtra("article_id",
					bean.getId());
			intent.putExtra("novel_id",
					adapter.getNovelId());
			intent.putExtra("title",bean.getTitle());
			intent.putExtra("from", "NovelDesToDetailActivity");
			//如果是为了外部返回数据时需要使用，则作为setResult传个
			if (getIntent().getBooleanExtra(INTENT_IS_ACTIVITY_FOR_RESULT,false)){
				setResult(RESULT_OK,intent);
			}else {
				startActivity(intent);
			}
			adapter.stopActivity();
		}
	}

    public static void startActivity(Context context,int bookId) {
        Intent intent = new Intent(context, NovelDesToDetailActivity.class);
        // The int id is stored as a string because onCreate reads ARTICLEID with getString; no
        // offline flag is set, so the catalogue loads from the server.
        intent.putExtra(ARTICLEID, String.valueOf(bookId));
        context.startActivity(intent);
    }
}
