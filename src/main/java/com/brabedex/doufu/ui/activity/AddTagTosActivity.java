/*
 * Lets the user build a capped list of tags, starting from the list passed in the launching
 * Intent, by tapping suggestions or typing a new tag. Suggestions come from a server
 * recommendation call merged with a per-TYPE_FROM history kept in SharedPreferences. Typing starts
 * a remote search whose result arrives in handleResponse and drives filterTags. Every addition
 * passes isTagAvalible and tagNotExist and is stored with spaces removed in tempTagsList, which
 * the chip group, the counter text and the returned result all read, while removals come back from
 * the chip group as mhandler messages. Closing through finish writes the chosen tags into the
 * history, and confirming or pressing back also returns them as a result and posts them on
 * EventBus.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.TagBean;
import com.brabedex.doufu.bean.TagRecommendGsonBean;
import com.brabedex.doufu.event.EventBusMyTag;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.UGCMainService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.TagAapater;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.personalcenter.TextTagsViewGroup;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.at.MyClickListenner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 添加标签
 */
public class AddTagTosActivity extends DiaobaoBaseActivity implements
		View.OnClickListener, HttpResponseListener {
	/**
	 * Message codes handled by mhandler; both remove the tag named in the message's tagString
	 * entry.
	 */
	public static final int MESSAGE_TAG_CLICK = 10001;
	public static final int MESSAGE_TAG_DELTE = 10002;
	/** 返回结果码 */
	public static final int MESSAGE_TAG_BACK = 10003;
	/**
	 * Intent extra keys read in onCreate and passed unchanged to the recommendation request.
	 */
	public static final String INTENT_KEY_SEXUALITY = "intent_sexuality";
	public static final String INTENT_KEY_THEME_KEY = "intent_theme_key";
	/**
	 * Upper bound on tempTagsList size, checked before every addition; the SIZE extra overrides
	 * the default of 5.
	 */
	public int TAG_SIZE = 5; //最多可添加的标签数

	/**
	 * Backs searchTAGAdapter by default and is filled by initHotData with history tags followed by
	 * server tags.
	 */
	ArrayList<String> hotTagsList = new ArrayList<String>(); //热门标签列表
	ArrayList<String> searchTagsList = new ArrayList<String>(); //搜索到的标签集
	/**
	 * History tags loaded by getLocalTagsData; item clicks of type 3 index into this list by
	 * position.
	 */
	ArrayList<String> latestTagsList = new ArrayList<String>();
	/** 已经添加在这里的标签 */
	ArrayList<String> tempTagsList = new ArrayList<String>();
	private EditText search_tag_et;
	private TextView tags_num_tv;
	private LinearLayout tipLayout;//无搜索到的内容时显示的布局
	private GridView hot_gv, tags_list; //热门标签列表，搜索到的标签
	private GridView latest_gv;
	private View search_ly, hot_ly, latest_ly, new_tag_ly;
	/** 已添加的标签 */
	private TextTagsViewGroup tags_viewgroup;

	private TagAapater searchTAGAdapter;
	private String last = "";
	/**
	 * Receives tag removals from the chip group; it is built before findId so the chip listener
	 * gets a non-null handler.
	 */
	private Handler mhandler;
	private TextView tvMakeSure;
	private TextView tvTip;
	private View search_del;
	private ImageView ivBack;
	private WaitDialog waitDialog;

	//主题相关
	private int sexuality;//用户性别
	private String themeKey;//主题key
	
	/**
	 * The TYPE_FROM extra, defaulting to -1, selects the history key ("tags" + value) that is read
	 * and written, so each caller keeps its own history.
	 */
	private int type_from;
	private TextView new_tag_tv;
	/**
	 * Passed through to getRecommendTags; defaults to 0.
	 */
	private int single_page;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addShadeBg();
		setContentView(R.layout.activity_add_tag_tos);
		waitDialog = new WaitDialog(this, R.style.updateDialog,
				"处理中,请稍后...");
		type_from = getIntent().getIntExtra("TYPE_FROM", -1);
		single_page = getIntent().getIntExtra("SINGLE_PAGE", 0);
		sexuality = getIntent().getIntExtra(INTENT_KEY_SEXUALITY, 1);
		TAG_SIZE = getIntent().getIntExtra("SIZE", TAG_SIZE);
		themeKey = getIntent().getStringExtra(INTENT_KEY_THEME_KEY);
		mhandler = new Handler() {
			public void handleMessage(Message msg) {
				// Each message must carry a tagString entry in its data bundle.
				String tag = msg.getData().get("tagString").toString();
				switch (msg.what) {
				// 点击标签，删除标签
				case MESSAGE_TAG_CLICK:
				case MESSAGE_TAG_DELTE:
					tempTagsList.remove(tag);
					// The chip group is cleared and rebuilt from the list rather than losing one
					// view, so the chips always mirror tempTagsList.
					tags_viewgroup.removeAllViews();
					initUserTags();
					tags_num_tv.setText("已添加标签数：" + tempTagsList.size() + "/"
							+ TAG_SIZE);
					break;
				}
			}
		};
		// findId must run before initDate, which fills the views found here.
		findId();
		initDate();
	}

	private void initAllTags() {

		initUserTags();

		tags_num_tv.setText("已添加标签数：" + tempTagsList.size() + "/" + TAG_SIZE);

	}

	/**
	 * Appends one chip per tag without clearing first, so a caller that rebuilds must clear
	 * tags_viewgroup beforehand.
	 */
	private void initUserTags() {
		for (int i = 0; i < tempTagsList.size(); i++) {
			tags_viewgroup.addDoufuTagViewForTag(this, tempTagsList.get(i)
					.trim().replace(" ", ""));
		}
	}

	private void initDate() {
		// The launching Intent must supply existTagsList; a null extra would make addAll throw.
		tempTagsList
				.addAll((ArrayList<String>) getIntent().getSerializableExtra(
						"existTagsList")); //从用户界面传过来的当前已选择的标签
		initAllTags();
		// The adapter wraps the hotTagsList instance itself, so later additions to that list
		// appear after notifyDataSetChanged.
		searchTAGAdapter = new TagAapater(this, hotTagsList);
		tags_list.setAdapter(searchTAGAdapter);
		loadData();
	}
	
	
	//通过接口获取数据
	private void loadData() {
		waitDialog.show();
		// The cached recommendation call delivers on the main thread, and the wait dialog is
		// closed on both success and error.
		ApiClient.getInstance().setUseCache(true)
		.getService().getRecommendTags(sexuality, themeKey, single_page)
		.compose(RxJavaHelper.<TagRecommendGsonBean>observeOnMainThread(this))
		.subscribe(new BaseSubscriber<TagRecommendGsonBean>() {
			@Override
			public void onNext(TagRecommendGsonBean response) {
				super.onNext(response);
				disimissDialog();
				if (response != null) {
					if (response.getData() != null) {
						if (response.getData().getList() != null) {
							List<String> tags = response.getData().getList();
							// The hot list is filled only when the response carries a non-null
							// list, and the tip text is shown only when non-empty.
							initHotData(tags);
							searchTAGAdapter.notifyDataSetChanged();
						}
						
						//添加文案提示
						if (!TextUtils.isEmpty(response.getData().getTip())) {
							tvTip.setVisibility(View.VISIBLE);
							tvTip.setText(response.getData().getTip());
						}

					}
				}
			}
			
			@Override
    		public void onError(Throwable e) {
				super.onError(e);
				disimissDialog();
			}
			
		});
	}
	
	private void disimissDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	private void findId() {
		tvMakeSure = (TextView) findViewById(R.id.tvMakeSure);
		tvTip = (TextView)findViewById(com.welrara.douhua.R.id.tvTip);
		new_tag_ly = findViewById(R.id.new_tag_ly);
		new_tag_tv = (TextView) findViewById(R.id.new_tag_tv);
		search_del = findViewById(R.id.search_del);
		tipLayout = (LinearLayout) findViewById(R.id.personal_center_fans_tip);
		tags_viewgroup = (TextTagsViewGroup) findViewById(R.id.tags_viewgroup);
		tags_num_tv = (TextView) findViewById(R.id.tags_num_tv);
		search_tag_et = (EditText) findViewById(R.id.search_tag_et);
		tags_list = (GridView) findViewById(R.id.tags_list);
		hot_ly = findViewById(R.id.hot_ly);
		latest_ly = findViewById(R.id.latest_ly);
		search_ly = findViewById(R.id.search_ly);
		hot_gv = (GridView) findViewById(R.id.hot_gv);
		latest_gv = (GridView) findViewById(R.id.latest_gv);
		ivBack = (ImageView)findViewById(com.welrara.douhua.R.id.ivBack);
		ivBack.setOnClickListener(this);
		tvMakeSure.setOnClickListener(this);
		new_tag_ly.setOnClickListener(this);

		latest_ly.setOnClickListener(this);
		search_del.setOnClickListener(this);
		// The number tells MyOnItemClickListner which source to read the clicked tag from.
		hot_gv.setOnItemClickListener(new MyOnItemClickListner(1));
		tags_list.setOnItemClickListener(new MyOnItemClickListner(2));
		latest_gv.setOnItemClickListener(new MyOnItemClickListner(3));
		tags_viewgroup.addClickListenner(new MyClickListenner(mhandler));

		// 监听标签输入框 查询标签
		search_tag_et.addTextChangedListener(new TextWatcher() {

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
				// Non-empty input starts a remote search; clearing it restores the hot list, hides
				// the new-tag row and shows tipLayout when there are no hot tags.
				if (search_tag_et.getText().toString().trim().length() > 0) {
					search_del.setVisibility(View.VISIBLE);
					//接口查询标签
					searchTAG(search_tag_et.getText().toString().trim());

				} else {
					new_tag_ly.setVisibility(View.GONE);
					search_del.setVisibility(View.GONE);
					searchTAGAdapter.setData(hotTagsList);

					if (searchTAGAdapter.getCount() == 0) {
						tipLayout
								.setVisibility(View.VISIBLE);
					} else {
						tipLayout
								.setVisibility(View.INVISIBLE);
					}
				}
				searchTAGAdapter.notifyDataSetChanged();

			}
		});

	}

	// 查询标签
	private void searchTAG(String tag) {
		// last is reset before each query; results come back through handleResponse.
		last = "";
		UGCMainService.getInstance().getSearchTags(tag, last,
				AddTagTosActivity.this);
	}

	/**
	 * Offers the typed text as a new tag only when it is not an exact match among the results,
	 * e.g. typing 猫 with results [猫咪] shows the row, with results [猫] hides it; the adapter then
	 * shows the search results. Empty input changes nothing.
	 */
	protected void filterTags() {
		String tag = search_tag_et.getText().toString().trim();
		if (tag == null || tag.equals("")) {
		} else {
			if (searchTagsList.contains(tag.trim())) {
				new_tag_ly.setVisibility(View.GONE);
			} else {
				new_tag_ly.setVisibility(View.VISIBLE);
				new_tag_tv.setText(tag);
			}
			searchTAGAdapter.setData(searchTagsList);
		}
	}

	/**
	 * Compares against stored tags with spaces removed; callers validate first, so the tag has no
	 * spaces and matches the stored form.
	 */
	private boolean tagNotExist(String tag) {
		for (int i = 0; i < tempTagsList.size(); i++) {
			if (tag.equals(tempTagsList.get(i).trim().replace(" ", ""))) {
				return false;
			}
		}
		return true;

	}

	/**
	 * Merges the current tags into this TYPE_FROM's history set, skipping those in tag_needList.
	 * Once the set holds more than 100 entries it is emptied, so the saved history restarts from
	 * nothing. commit writes synchronously before the activity closes.
	 */
	public void saveTagsData() {

		SharedPreferences sp = this.getSharedPreferences(
				"tags_use_history", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// 复制一份再修改，不能直接修改getStringSet返回的集合
		Set<String> sets = new HashSet<String>(sp.getStringSet("tags" + type_from,
				new HashSet<String>()));// 用于保存标签使用情况
		for (int i = 0; i < tempTagsList.size(); i++) {
			if (!sets.contains(tempTagsList.get(i).trim().replace(" ", ""))
					&& !tag_needList.contains(tempTagsList.get(i).trim()
							.replace(" ", ""))) {
				sets.add(tempTagsList.get(i).trim().replace(" ", ""));
			}
		}
		if (sets.size() > 100)
			sets.clear();
		editor.putStringSet("tags" + type_from, sets);
		editor.commit();
	}

	ArrayList<String> tag_needList = new ArrayList<String>();

	/**
	 * Appends at most TAG_HISTORY_SIZE_USER (6) history tags to latestTagsList and returns that
	 * same list. With 4 stored tags all four are added; with 8, the loop takes array entries 7
	 * down to 2. Array order follows the set's iteration order.
	 */
	public ArrayList<String> getLocalTagsData() {
		SharedPreferences sp = this.getSharedPreferences(
				"tags_use_history", MODE_PRIVATE);
		Set<String> sets = sp.getStringSet("tags" + type_from,
				new HashSet<String>());// 用于保存标签使用情况
		if (sets != null) {
			int length = sets.size();
			String[] tags = new String[length];
			sets.toArray(tags);
			if (length <= TAG_HISTORY_SIZE_USER) {
				for (int i = 0; i < length; i++) {
					latestTagsList.add(tags[i]);
				}
			} else {
				for (int i = 0; i < TAG_HISTORY_SIZE_USER; i++) {
					latestTagsList.add(tags[length - i - 1]);
				}
			}
		}

		return latestTagsList;

	}

	@Override
	public void handleResponse(int responsID, HttpResponseObject response) {
		waitDialog.dismiss();
		if (responsID == UGCMainService.HANDLE_TYPE_LOAD_SEARCH_TAG) {
			try {
				searchTagsList.clear();
				search_ly.setVisibility(View.VISIBLE);
				hot_ly.setVisibility(View.INVISIBLE);
				latest_ly.setVisibility(View.INVISIBLE);

				if (response.getStatus() == 0) {
					List<TagBean> tags = DiaobaoUtil.json2list(TagBean.class,
							((JSONObject) response.getData())
									.getJSONArray("tags"));
					for (int i = 0; i < tags.size(); i++) {
						searchTagsList.add(tags.get(i).getName());
					}
					filterTags();
				} else {
					UIUtil.toastMessage(this,
							DiaobaoUtil.getErrorTips(response));
				}
				if (searchTAGAdapter.getCount() == 0) {
					tipLayout.setVisibility(View.VISIBLE);
				} else {
					tipLayout.setVisibility(View.INVISIBLE);
				}
				searchTAGAdapter.notifyDataSetChanged();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * History tags go first, then each server tag not already present; e.g. history [A, B] and
	 * server [B, C] give [A, B, C]. The parameter shadows the field, hence this.hotTagsList.
	 */
	private void initHotData(List<String> hotTagsList) {

		this.hotTagsList.addAll(getLocalTagsData());

		for (int i = 0; i < hotTagsList.size(); i++) {
			if (!this.hotTagsList.contains(hotTagsList.get(i))) {
				this.hotTagsList.add(hotTagsList.get(i));
			}
		}
	}

	private static final int TAG_HISTORY_SIZE_USER = 6;

	private static final int TAG_MAX_SIZE = 8;// 单个标签最多字数

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_tag_ly:
			// Adds the text shown in the new-tag row under the same cap, validation and duplicate
			// checks as a grid tap; clearing the input afterwards returns the view to the hot
			// list.
			if (tempTagsList.size() < TAG_SIZE) {
				String tag = new_tag_tv.getText().toString().trim();
				if (isTagAvalible(tag)) {
					if (tagNotExist(tag)) {
						tempTagsList.add(tag.trim().replace(" ", ""));
						tags_viewgroup.addDoufuTagViewForTag(this, tag.trim()
								.replace(" ", ""));
						tags_num_tv.setText("已添加标签数：" + tempTagsList.size()
								+ "/" + TAG_SIZE);
						search_tag_et.setText("");
					} else {
						Toast.makeText(this, "你已经添加过这个标签了噢！", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this, "最多只能添加" + TAG_SIZE + "个标签噢！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tvMakeSure:
			backWithData();
			break;
		case R.id.search_del:
			search_tag_et.setText("");
			break;
		// The back arrow finishes without setting a result or posting the event, whereas the
		// confirm button and the system back key both do.
		case com.welrara.douhua.R.id.ivBack:
			finish();
			break;
		}
	}
	
    @Override
    public void onBackPressed() {
        backWithData(); //使用返回键也把数据带回并保存在本地
        super.onBackPressed();
    }

    /**
     * Every close path that goes through finish persists the history here.
     */
    @Override
    public void finish() {
        // 保存标签在本地
        saveTagsData(); //结束activity,则保存
        super.finish();
    }

	/**
	 * Hands the list back both as the activity result under TAGS_LIST with code MESSAGE_TAG_BACK
	 * and as an EventBusMyTag event tagged my_tags, so subscribers get the same list as the
	 * caller.
	 */
	private void backWithData() {
		// 给返回键和手机返回键都加上数据传送
		Intent data = new Intent();
		data.putStringArrayListExtra("TAGS_LIST", tempTagsList);
		// 标签发生变动之后通过EventBus通知界面更新
		EventBusMyTag sEventBusMyTag = new EventBusMyTag();
		sEventBusMyTag.setTag("my_tags");
		sEventBusMyTag.setList(tempTagsList);
		EventBus.getDefault().post(sEventBusMyTag);
		setResult(MESSAGE_TAG_BACK, data);
		finish();
	}

	/**
	 * Type 1 reads hotTagsList and type 3 reads latestTagsList by position; type 2 reads the
	 * item's title text because the search grid's adapter may hold either hot or search tags.
	 */
	private class MyOnItemClickListner implements AdapterView.OnItemClickListener {
		int type;

		public MyOnItemClickListner(int type) {
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> gridView, View view,
				int position, long id) {
			if (tempTagsList.size() < TAG_SIZE) {
				String tag = "";
				switch (type) {
				case 1:
					tag = hotTagsList.get(position);
					break;
				case 2:
					tag = ((TextView) view.findViewById(R.id.item_tag_title))
							.getText().toString();
					break;
				case 3:
					tag = latestTagsList.get(position);
					break;
				}
				if (isTagAvalible(tag)) {
					if (tagNotExist(tag)) {
						tempTagsList.add(tag.trim().replace(" ", ""));
						tags_viewgroup.addDoufuTagViewForTag(
								AddTagTosActivity.this, tag.trim().replace(" ",
										""));
						tags_num_tv.setText("已添加标签数：" + tempTagsList.size() + "/"
								+ TAG_SIZE);
						search_tag_et.setText("");
					} else {
						Toast.makeText(AddTagTosActivity.this, "你已经添加过这个标签了噢！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				Toast.makeText(AddTagTosActivity.this,
						"最多只能添加" + TAG_SIZE + "个标签噢！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Checks run in order and each failure shows its own toast: empty, longer than TAG_MAX_SIZE
	 * characters (a 9-letter tag fails), then the character check.
	 */
	public boolean isTagAvalible(String tag) {
		if (tag == null || tag.isEmpty() || tag.length() <= 0) {
			UIUtil.toastMessage(this, "标签不能为空噢");
			return false;
		} else if (tag.length() > TAG_MAX_SIZE) {
			UIUtil.toastMessage(this, "最多只能" + TAG_MAX_SIZE + "个字哦");
			return false;
		}else if(!isTagsLegal(tag)){
			return false;
		}
		return true;
	}
	
	private boolean isTagsLegal(String tag){
		// The anchors make find() succeed only when the whole tag consists of allowed characters,
		// so a space or punctuation anywhere rejects it.
		Pattern p = Pattern.compile("^[\u4e00-\u9fa5A-Za-z0-9]+$");// \u4e00-\u9fa5为验证汉字
		Matcher m = p.matcher(tag);
		if(!m.find()){  //含有不合法的字符
			UIUtil.toastMessage(this, "标签只能包含汉字、字母和数字");
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		// Reports the resume to the Umeng analytics agent.
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
