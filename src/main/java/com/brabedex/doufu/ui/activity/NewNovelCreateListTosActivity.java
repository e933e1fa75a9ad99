/*
 * Shows one novel's chapter list to its author, merging three sources: chapters created on the
 * device but not yet synced, drafts from the server, and published sections fetched page by page.
 * onCreate reads the novel id and name from the intent, builds the list, and calls
 * loadRefreshData, which sends a drafts request and a first-page section request. Both replies
 * come back through handleResponse, which fills mDraftList and mSectionList and decrements the
 * shared httpRequestCount. When that count reaches zero it hides the wait dialog and rebuilds the
 * displayed list through updateList. Reloads are also started by adapter handler messages,
 * EventBus "refresh_data" events and activity results.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.bean.NovelDraftBean;
import com.brabedex.doufu.bean.NovelDraftContentBean;
import com.brabedex.doufu.bean.NovelDraftDesBean;
import com.brabedex.doufu.bean.NovelEditModel;
import com.brabedex.doufu.bean.NovelSectionBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.event.EventBusRefreshData;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.PublicInterface;
import com.brabedex.doufu.manager.NovelEditManager;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.drawcircle.RecyclerViewAdapterAsListView;
import com.brabedex.doufu.ui.viewholder.personalcenter.MessageViewHolderFactory;
import com.brabedex.doufu.umeng.push.PushManager;
import com.brabedex.doufu.util.TimeDateFunction;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小说完整展示  新版
 */
public class NewNovelCreateListTosActivity extends DiaobaoBaseActivity implements HttpResponseListener, View.OnClickListener{
    /**
     * Request code used when this screen opens the chapter creation screen.
     */
    public static final int NOVEL_CREATE = 2;
    public static final int RESULT_CHANGE_NOVEL = 33;
    //refresh  data
    public static final int REFRESH_REQUEST_CODE = 1001;
    /**
     * Result code that, under REFRESH_REQUEST_CODE, makes onActivityResult reload the list.
     */
    public static final int REFRESH_RESULT_CODE = 1002;
    //del
    public static final int RESULT_DEL_NOVEL = 1003;
    /**
     * Result code under REFRESH_REQUEST_CODE whose "data" extra carries a replacement
     * MineNovelBean.
     */
    public static final int RESULT_NOVEL_SET = 1004;

    private TextView tvNovelTitle;


    private MyRecyclerView sectionListView;
    private RecyclerViewAdapterAsListView adapter;
    /**
     * Handed to the adapter in initView, so updateList rebuilds it in place with clear and add;
     * reassigning it would detach the adapter.
     */
    List<MineAbstractBean> mDataList;
    List<MineAbstractBean> mDraftList;//草稿
    List<MineAbstractBean> mSectionList;//正式章节
    private LinearLayout mAddSectionBtn;//添加新章节
    private LinearLayout llSetup;//设置

    /**
     * Created lazily from the first section response's "topic" object; stays null until then, and
     * settings receives that null if opened earlier.
     */
    private MineNovelBean novelBean;//小说对象

    private String novelId,novelName;
    private WaitDialog dialog;
    /**
     * Set true by loadRefreshData and false once the server returns the same cursor again;
     * loadMoreData does nothing while false.
     */
    private boolean hasMoreContent = false;
    /**
     * Paging cursor sent with each section request. Empty means a first page, whose response
     * clears old sections before adding new ones.
     */
    private String last = "";
    /**
     * Number of list requests still outstanding. Refresh adds two, paging adds one, each handled
     * reply subtracts one, and a failure resets it to zero.
     */
    private int httpRequestCount = 0;
    /**
     * Passed unchanged as the ordering argument of every section request.
     */
    private String sectionOrder = "3";
    /**
     * Ids from the latest section response, shared with the adapter and passed on to chapter
     * creation.
     */
    ArrayList<String> mNovelDetailsId = new ArrayList<>();
    private MessageViewHolderFactory viewHolderFactory;
    /**
     * Ids that still have unsynced local backups; null until the manager callback runs, and while
     * null every bean is shown as synced.
     */
    private HashMap<String, String> unSyncNovelIDMap;

    // 列表项发来刷新请求时重新加载数据
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // List items post REFRESH_REQUEST_CODE through this handler to ask for a full reload
            // with the wait dialog.
            if (msg.what == REFRESH_REQUEST_CODE) {
                if (dialog != null
                        && !dialog.isShowing()) {
                    dialog.show();
                }
                loadRefreshData();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(EventBusRefreshData event) {
        // The unsynced id map is fetched again before anything else, so the rebuild or reload
        // inside the callback uses fresh flags.
        if (event != null && "refresh_data".equals(
                event.getTag())) {
            //执行刷新数据
            NovelEditManager.getInstance().getNovelIdMap(novelId,new PublicInterface.OnHashMapResult() {
                @Override
                public void onResult(HashMap unSyncMap) {
                    unSyncNovelIDMap = unSyncMap;
                    // An error event only rebuilds the list from cached drafts and sections,
                    // without any network request.
                    if (event.isError()) {
                        updateList();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    if (dialog != null
                            && !dialog.isShowing()) {
                        dialog.show();
                    }
                    loadRefreshData();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events reach the screen only
        // while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_novel_create_list_tos);
        // Order matters: initView needs novelName and mDataList from initData, and loadRefreshData
        // calls into the adapter that initView creates.
        initData();
        initView();
        loadRefreshData();
        PushManager.getInstance().inAppMessage(this, "chapters");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        mDataList = new ArrayList<>();
        mDraftList = new ArrayList<>();
        mSectionList = new ArrayList<>();
        // These extras are the ones written by the static startActivity helper at the bottom.
        novelId = getIntent().getStringExtra("novel_id");
        novelName = getIntent().getStringExtra("novel_name");
        // 获取未同步小说ID
        NovelEditManager.getInstance().getNovelIdMap(novelId,new PublicInterface.OnHashMapResult() {
            @Override
            public void onResult(HashMap unSyncMap) {
                unSyncNovelIDMap = unSyncMap;
            }
        });
    }

    private ImageView ivHelp;
    private TextView tvHelp;
    private void initView() {
        tvNovelTitle = findViewById(R.id.activity_novel_create_list_title);
        tvNovelTitle.setText(novelName);
        viewHolderFactory = new MessageViewHolderFactory();
        sectionListView = findViewById(R.id.novel_section_listview);
        // A single-column staggered grid lays the items out as a plain vertical list.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        sectionListView.setLayoutManager(mLayoutManager);
        // The adapter gets the handler so its items can post reload requests back to this screen.
        adapter = new RecyclerViewAdapterAsListView(this, mDataList, handler);
        adapter.setFooterVisible(false);
        sectionListView.setAdapter(adapter);
        // Reaching the bottom asks for the next page, but loadMoreData drops the call while a
        // request is pending or no pages remain.
        sectionListView.setOnScrollToBottomListener(new MyRecyclerView.OnScrollToBottomListener() {
            @Override
            public void loadMore() {
                loadMoreData();
            }
        });
        //add section
        mAddSectionBtn = findViewById(R.id.add_section_btn);
        mAddSectionBtn.setOnClickListener(this);
        //setting
        llSetup = findViewById(R.id.llSetup);
        llSetup.setOnClickListener(this);

        tvHelp = findViewById(com.welrara.douhua.R.id.tvHelp);
        tvHelp.setOnClickListener(this);
        ivHelp = findViewById(com.welrara.douhua.R.id.ivHelp);
        ivHelp.setOnClickListener(this);

        // Shown at once and cancelled only when the counter returns to zero or a request fails.
        dialog = new WaitDialog(this, R.style.updateDialog);
        dialog.show();
    }

    /**
     * Resets the cursor and paging state, then sends both requests. Example: the counter goes from
     * 0 to 2, the drafts reply brings it to 1, and the section reply brings it to 0, which
     * triggers the rebuild.
     */
    private synchronized void loadRefreshData() {
        last = "";
        httpRequestCount += 2;
        // Passing false here undoes the pullComplete(true) state left by an earlier last page.
        adapter.pullComplete(false);
        hasMoreContent = true;
        NovelCreateServices.getInstance().loadMyDrafts(this, novelId);
        HomeMainServices.getInstance().loadNovelSectionList(this, novelId, last, sectionOrder);
    }

    /**
     * Sends one section request using the stored cursor, only when no request is in flight; the
     * counter goes from 0 to 1 and back to 0 when the reply is handled.
     */
    private synchronized void loadMoreData() {
        if (hasMoreContent) {
            if (httpRequestCount == 0) {
                httpRequestCount += 1;
                HomeMainServices.getInstance().loadNovelSectionList(this, novelId, last, sectionOrder);
            }
        }
    }


    @Override
    public void handleResponse(int item, HttpResponseObject responseObject) {
        // A missing reply or non-zero status for either list request clears the counter and closes
        // the dialog. It then redraws from whatever is cached, on the UI thread.
        if ((item == NovelCreateServices.HANDLE_TYPE_MY_DRAFTS || item == HomeMainServices.HANDLE_TYPE_LOAD_SECTION_NOVEL) && (responseObject == null || responseObject.getStatus() != 0)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    httpRequestCount = 0;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    updateList();
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // Drafts are not paged: each reply replaces the whole draft list. A parse error keeps the
        // old drafts and leaves the counter unchanged.
        if (item == NovelCreateServices.HANDLE_TYPE_MY_DRAFTS) {
            if (responseObject == null) {
                UIUtil.toastMessage(this, Constant.loadingFail);
                return;
            }
            try {
                final JSONArray listidsArray = ((JSONObject) responseObject.getData()).getJSONArray("drafts");
                List result = viewHolderFactory.getDataBeanFromJSONArray(listidsArray);
                if (mDraftList != null) {
                    mDraftList.clear();
                    mDraftList.addAll(result);
                }
                // Guard keeps the counter from dropping below zero, for example after a failure
                // has already reset it.
                if (httpRequestCount > 0) {
                    httpRequestCount -= 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // HttpUtil hands the reply's JSON to this callback. Only section replies are parsed, but
        // the completion check below runs for every item delivered.
        HttpUtil.setOnHandleHttpResponListener(this, item, responseObject, new HttpUtil.HandleHttpResponListener() {
            @Override
            public void handleRespon(int item, final JSONObject json) {
                switch (item) {
                    case HomeMainServices.HANDLE_TYPE_LOAD_SECTION_NOVEL:
                        try {
                            JSONObject jsonObject = json.getJSONObject("topic");
                            JSONArray ids = json.getJSONArray("ids");
                            // The id list is replaced, not appended, on every section reply, and
                            // the adapter gets the new list.
                            mNovelDetailsId.clear();
                            for (int i = 0; i < ids.length(); i++) {
                                mNovelDetailsId.add(ids.getString(i));
                            }
                            adapter.setNovelIDs(mNovelDetailsId);
                            if (novelBean == null) {
                                novelBean = new MineNovelBean();
                            }
                            novelBean.setJson2(jsonObject);
                            int joinCount = json.getInt("pre_collect_count");
                            novelBean.setPre_collect_count(joinCount);
                            // Remembered so the chapter creation screen can receive the author
                            // icon.
                            if (novelBean.getUser() != null && !TextUtils.isEmpty(novelBean.getUser().getIcon())) {
                                icon = novelBean.getUser().getIcon();
                            }
                            JSONArray jsonArray = json.getJSONArray("main");
                            List<? extends MineAbstractBean> data = viewHolderFactory.getDataBeanFromJSONArray(jsonArray);
                            //进行分页处理，如果last相同，则数据已经到了最底
                            if (json.has("last")) {
                                // An empty cursor marks a first-page reply, so old sections and
                                // displayed rows are cleared and a refresh replaces rather than
                                // appends.
                                if (last.equals("")) {
                                    if (mSectionList != null && mDataList != null) {
                                        mSectionList.clear();
                                        mDataList.clear();
                                    }
                                }
                                // Example: a request with cursor "" returns "a", so the page is
                                // added; the next request with "a" returns "a", so paging stops
                                // and that page is dropped.
                                if (json.getString("last").equals(last)) {
                                    hasMoreContent = false;
                                } else {
                                    hasMoreContent = true;
                                    // If the reply has no "last" key, its sections are neither
                                    // added nor cleared.
                                    mSectionList.addAll(data);
                                }
                            }
                            if (httpRequestCount > 0) {
                                httpRequestCount -= 1;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Only after every pending request is handled is the list rebuilt and the cursor
                // saved. The cursor is read from the JSON of whichever reply brought the count to
                // zero.
                if (httpRequestCount == 0) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    try {
                        updateList();
                        if (hasMoreContent) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // On the last page the adapter gets pullComplete(true) instead of a
                            // data change notification.
                            adapter.pullComplete(true);
                        }
                        last = json.getString("last");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //更新列表
    private void updateList() {
        // Rebuild order: unsynced local creations first, then server drafts, then published
        // sections.
        mDataList.clear();
        //添加新创建的内容
        List<NovelEditModel> newCreatedList = NovelEditManager.getInstance().getCreatedList(novelId);
        if (newCreatedList != null && newCreatedList.size() > 0) {
            for (int i = 0; i < newCreatedList.size(); i++) {
                NovelEditModel model = newCreatedList.get(i);
                // Each local model is wrapped as a draft with id "-1", fixed type and status
                // strings, and the unsynced flag; dbId keeps the link to its local record.
                NovelDraftBean draftBean = new NovelDraftBean();
                draftBean.setBackupUnSync(true);
                draftBean.setId("-1");
                draftBean.setObject_type("44");
                draftBean.setStatus("1");
                draftBean.setObject_id(model.getNovel_id());
                draftBean.setType("18");
                draftBean.setDbId(model.getId());
                draftBean.setExtral_text(model.getAuthor_say());
                // Seconds are converted to milliseconds, e.g. 60 becomes 60000. The updated time
                // also uses the creation time.
                draftBean.setCreated_at(TimeDateFunction.toDateTime(model.getCreated_at() * 1000L));
                draftBean.setUpdated_at(TimeDateFunction.toDateTime(model.getCreated_at() * 1000L));
                NovelDraftContentBean draftContentBean = new NovelDraftContentBean();
                draftContentBean.setObject_id(model.getNovel_id());
                draftContentBean.setText(model.getContent());
                draftContentBean.setObject_type("18");
                draftBean.setContent(draftContentBean);
                NovelDraftDesBean des = new NovelDraftDesBean();
                des.setArticle_title(model.getTitle());
                des.setObject_id(model.getNovel_id());
                des.setObject_type("18");
                draftBean.setDescription(des);
                mDataList.add(draftBean);
            }
        }

        //草稿
        if (mDraftList != null && mDraftList.size() > 0) {
            for (int i = 0; i < mDraftList.size(); i++) {
                // Drafts of other bean types are added as they are, without an unsynced flag.
                if (mDraftList.get(i) instanceof NovelDraftBean) {
                    NovelDraftBean bean = (NovelDraftBean) mDraftList.get(i);
                    // The flag is recomputed on every rebuild, so an id removed from the map
                    // clears it the next time the list is built.
                    if (unSyncNovelIDMap != null && unSyncNovelIDMap.containsKey(bean.getId())) {
                        bean.setBackupUnSync(true);
                    } else {
                        bean.setBackupUnSync(false);
                    }
                    mDataList.add(bean);
                } else {
                    mDataList.add(mDraftList.get(i));
                }
            }
        }

        //正式章节
        if (mSectionList != null && mSectionList.size() > 0) {
            for (int i = 0; i < mSectionList.size(); i++) {
                // Sections get the same map check as drafts, by id.
                if (mSectionList.get(i) instanceof NovelSectionBean) {
                    NovelSectionBean bean = (NovelSectionBean) mSectionList.get(i);
                    if (unSyncNovelIDMap != null && unSyncNovelIDMap.containsKey(bean.getId())) {
                        bean.setBackupUnSync(true);
                    } else {
                        bean.setBackupUnSync(false);
                    }
                    mDataList.add(bean);
                } else {
                    mDataList.add(mSectionList.get(i));
                }
            }
        }
    }

    /************************************** Click Action *****************************************/
    private String icon;
    @Override
    public void onClick(View v) {
        // Only the help branch uses this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.add_section_btn:
                // The novel id is passed twice, together with the ids and icon from the latest
                // section reply; the icon is null if no reply has set it.
                NovelCreateServices.enterNovelCreateContentTos(this, NOVEL_CREATE, null, novelId, novelId, null, mNovelDetailsId, icon);
                break;
            case R.id.llSetup:
                NovelCreateServices.enterNovelSetting(this, novelBean);
                break;
            case com.welrara.douhua.R.id.tvHelp:
            case com.welrara.douhua.R.id.ivHelp:
                // Both help views open the in-app browser with a fixed page address in the "URL"
                // extra.
                intent.setClass(this, BrowseActivity.class);
                intent.putExtra("URL", "https://api.readerapp.example/journal/detail?id=833");
                this.startActivity(intent);
                break;
        }

    }

    /************************************** ActivityResult *****************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REFRESH_REQUEST_CODE are handled: one reloads the list, a deletion
        // returns result 100 to the caller and closes, and settings replaces novelBean.
        if (requestCode == REFRESH_REQUEST_CODE) {
            if (resultCode == REFRESH_RESULT_CODE) {
                if (dialog != null
                        && !dialog.isShowing()) {
                    dialog.show();
                }
                //刷新数据
                loadRefreshData();
            } else if (resultCode == RESULT_DEL_NOVEL) {
                setResult(100);
                finish();
            } else if (resultCode == RESULT_NOVEL_SET) {
                novelBean = (MineNovelBean) data.getSerializableExtra("data");
            }
        }
    }


    /**
     * Launches this screen with the extras that initData reads.
     */
    public static void startActivity(Context mContext, String novelId, String novelName) {
        Intent intent = new Intent(mContext, NewNovelCreateListTosActivity.class);
        intent.putExtra("novel_id", novelId);
        intent.putExtra("novel_name", novelName);
        mContext.startActivity(intent);
    }
}
