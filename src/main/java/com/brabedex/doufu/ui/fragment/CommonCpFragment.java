/*
 * Shows a paged list of user content, where an integer type chosen at creation decides which
 * service call fetches the items and with which key. loadData records the page number and the
 * 'last' cursor, then sends the request to a service with this fragment as listener.
 * handleResponse later parses the JSON by request code, replaces or appends to mDataList, stores
 * the new cursor, and turns load-more off when a reply brings nothing new. Scrolling to the bottom
 * calls loadData with the saved page and cursor, while pull-to-refresh and notifyUpdate reset both
 * to the start. The swipe layout starts disabled and is switched on when the list reaches its top
 * or a first page arrives, and a Handler given to the adapter carries row delete requests to
 * ListViewUtil.
 */
package com.brabedex.doufu.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.dialog.CpAddContentDialog;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.drawcircle.MySwipeRefreshLayout;
import com.brabedex.doufu.ui.view.drawcircle.RecyclerViewAdapterAsListView;
import com.brabedex.doufu.ui.viewholder.personalcenter.BaseAdapterViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.MessageViewHolderFactory;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ListViewUtil;
import com.brabedex.doufu.util.TagsUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通用cp fragment，需要设置关于Type
 */
public class CommonCpFragment extends ScrollAbleFragment implements HttpResponseListener, View.OnClickListener {


    /**
     * Bundle key for the flag that skips the first load in onCreateView and leaves it to
     * loadLater.
     */
    public static final String LOAD_LATER = "load_later";
    /**
     * Type codes stored under ARGUMENT; loadData also handles the plain values 1 to 8, and a type
     * with no matching case there sends no request.
     */
    public final static int TYPE_PERSONAL_NOVEL = 1001;
    public final static int TYPE_PERSONAL_DRAW = 1002;
    //单个标签下的cp
    public final static int TYPE_SINGLE_CP_NOVEL = 1003;
    public final static int TYPE_SINGLE_CP_DRAW = 1004;
    public final static int TYPE_SINGLE_CP_SWEEP = 1005;
    //我的笔记的cp
    public final static int TYPE_SINGLE_CP_NOTE = 1006;

    /**
     * TYPE_SINGLE_TAG_DRAW has no case in loadData, so a fragment created with it fetches nothing.
     */
    public final static int TYPE_SINGLE_TAG_DRAW = 1007;
    public final static int TYPE_SINGLE_TAG_NOVEL = 1008;

    /**
     * Bundle keys under which newInstance stores the type and the key string that loadData
     * forwards to the services.
     */
    public final static String ARGUMENT = "argument";
    /**
     * Content type string sent with TYPE_PERSONAL_DRAW note requests.
     */
    public static final String DRAW_TYPE = "42";
    public static final String KEY = "key";
    /**
     * 当前状态
     */
    private int current_type;
    /**
     * Root view, kept so initRefreshView can find its views after initView has run.
     */
    private View fragment1Layout;

    private MessageViewHolderFactory viewHolderFactory;
    /**
     * Rows shown by the adapter; created in initView, cleared on a first page and appended to on
     * later pages by handleResponse.
     */
    private List<MineAbstractBean> mDataList;

    private ImageView add_content_iv;
    /**
     * Made visible by initAddViewByType when a successful reply leaves the list empty.
     */
    private ImageView no_tip_view;

    private RecyclerViewAdapterAsListView adapter;
    private MyRecyclerView listView;

    /**
     * Cursor sent with the current request; empty means a first page, and handleResponse compares
     * it with the server's 'last' to spot a repeated page.
     */
    private String last = "";
    /**
     * Set false once a reply brings no new items; most reply cases then skip parsing until a
     * refresh or notifyUpdate sets it back to true.
     */
    private boolean hasMoreContent = true;
    /**
     * Page number set by loadData; only the HANDLE_LOAD_PERSONAL_CPS_CONTENT reply advances it,
     * while the other replies page by cursor.
     */
    private int page = 0;

    private CpAddContentDialog addContentPopuWindow;

    private MySwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar waitBar;

    // 有关于作者
    private ImageView iv_authorpublic;
    /**
     * Read from the 'isshowauthor' argument; only when true does a TOPIC_MINE reply reveal
     * iv_authorpublic.
     */
    private boolean isShowAuthorPublic = false;

    /**
     * When true, onCreateView skips the first load and loadLater performs it once.
     */
    private boolean isLoadLater = false;
    private String key;

    /**
     * Creates the fragment with only a type, so key stays null when loadData forwards it.
     */
    public static CommonCpFragment newInstance(int current_state) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, current_state);
        CommonCpFragment fragment1 = new CommonCpFragment();
        fragment1.setArguments(bundle);
        return fragment1;
    }

    /**
     * Adds the key string that loadData passes to the services along with the cursor.
     */
    public static CommonCpFragment newInstance(int current_state, String loadTag) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, current_state);
        bundle.putString(KEY, loadTag);
        CommonCpFragment fragment1 = new CommonCpFragment();
        fragment1.setArguments(bundle);
        return fragment1;
    }

    /**
     * Adds the deferred-load flag; with true the owner must call loadLater to fetch the first
     * page.
     */
    public static CommonCpFragment newInstance(int current_state, String loadTag, boolean isLoadLater) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT, current_state);
        bundle.putString(KEY, loadTag);
        bundle.putBoolean(LOAD_LATER, isLoadLater);
        CommonCpFragment fragment1 = new CommonCpFragment();
        fragment1.setArguments(bundle);
        return fragment1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing type defaults to 1, which loadData handles as its first case.
            current_type = args.getInt(ARGUMENT, 1);
            key = args.getString(KEY);
            isLoadLater = args.getBoolean(LOAD_LATER);
        }
        // This lookup sits outside the null check: with no arguments it throws, the exception is
        // caught, and isShowAuthorPublic stays false.
        try {
            isShowAuthorPublic = args.getBoolean("isshowauthor");  //是否是我的作品，切显示关于作者的 ture
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResume(String page, Context context) {
        // Passes a fixed page name to the parent, whatever name the caller gave.
        super.onResume("CommonCpFragment", context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment1Layout = inflater.inflate(R.layout.fragment_common_layout, container, false);
        iv_authorpublic = (ImageView) fragment1Layout.findViewById(R.id.iv_aboutauthor);
        // initView runs before the first load so the list, adapter and refresh views exist before
        // any reply reaches handleResponse.
        initView(fragment1Layout);
        if (!isLoadLater)
            loadData(0, "");
        return fragment1Layout;
    }

    /**
     * Performs the deferred first load; clearing the flag makes repeated calls, and calls on
     * fragments created without deferral, do nothing.
     */
    public void loadLater() {
        if (isLoadLater) {
            loadData(0, "");
            isLoadLater = false;
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void initView(View fragment1Layout) {
        add_content_iv = (ImageView) fragment1Layout.findViewById(R.id.add_content_iv);
        no_tip_view = (ImageView) fragment1Layout.findViewById(R.id.personal_draft_tip_view);
        // The list and view-holder factory are created here, not in onCreate, so each new view
        // starts from an empty list.
        mDataList = new ArrayList<>();
        viewHolderFactory = new MessageViewHolderFactory();

        listView = (MyRecyclerView) fragment1Layout.findViewById(R.id.albums_listview);
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(llManager);
        // The delete Handler goes to the adapter so row delete actions come back through
        // handleMessage; handleResponse fills mDataList and then notifies this adapter.
        adapter = new RecyclerViewAdapterAsListView(getActivity(), mDataList, handler);
        adapter.setType(RecyclerViewAdapterAsListView.TYPE_DELETE_FROM_PERSONAL);
        listView.setAdapter(adapter);
        // Reaching the bottom requests the next chunk with the stored page and cursor, so both
        // must hold the values from the last reply.
        listView.setOnScrollToBottomListener(new MyRecyclerView.OnScrollToBottomListener() {
            @Override
            public void loadMore() {
                loadData(page, last);
            }
        });
        add_content_iv.setOnClickListener(this);
        initRefreshView();
    }

    /**
     * 列表为空时显示提示图
     */
    private void initAddViewByType() {
        if (mDataList != null && mDataList.size() > 0) {
            no_tip_view.setVisibility(View.GONE);
        } else {
            no_tip_view.setVisibility(View.VISIBLE);
        }
    }

    private void initRefreshView() {
        waitBar = (ProgressBar) fragment1Layout.findViewById(R.id.xlistview_footer_progressbar);
        swipeRefreshLayout = (MySwipeRefreshLayout) fragment1Layout.findViewById(R.id.swipe_container);
        // Pull-to-refresh starts disabled; the scroll-to-top listener and first-page replies
        // switch it on.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setSize(0);
        swipeRefreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Resets the cursor and the more-content flag first so handleResponse treats the
                // reply as a first page and replaces the list.
                last = "";
                hasMoreContent = true;
                loadData(0, "");
                // The swipe indicator is dropped at once and the footer progress bar and adapter
                // head view show progress instead; handleResponse hides both when any reply
                // arrives.
                swipeRefreshLayout.setRefreshing(false);

                swipeRefreshLayout.setEnabled(false);
                waitBar.setVisibility(View.VISIBLE);
                adapter.setHeadViewVisible(View.VISIBLE);
                listView.smoothScrollToPosition(0);
            }
        });

        listView.setOnScrollToTopListener(new MyRecyclerView.OnScrollToTopListener() {
            @Override
            public void refresh() {
                // At the top, pull-to-refresh is enabled unless the head view is still showing
                // from an earlier refresh.
                if (!adapter.isHeadViewVisible()) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }

            // Leaving the top disables pull-to-refresh again, so it can only start from the first
            // row.
            @Override
            public void notAtTopInScrollView(int xCurPos, int yCurPos) {
                swipeRefreshLayout.setEnabled(false);
            }
        });

    }


    @Override
    public void handleResponse(int request_code, HttpResponseObject httpResponse) {
        try {
            // Progress indicators are cleared for every reply, including failed ones, before the
            // status is checked.
            swipeRefreshLayout.setRefreshing(false);
            adapter.setHeadViewVisible(View.GONE);
            waitBar.setVisibility(View.GONE);
            // Status 0 counts as success; any other status shows the server's error tip and leaves
            // the list and cursor as they are.
            if (0 == httpResponse.getStatus()) {
                switch (request_code) {
                    case 3003:
                        if (hasMoreContent) {
                            try {
                                JSONObject data = (JSONObject) httpResponse.getData();
                                List items = viewHolderFactory.getDataBeanFromJSONArray(data.getJSONArray("list"));
                                if (items != null && items.size() > 0) {
                                    // Cursor paging: with last empty the items replace the list;
                                    // otherwise they are appended only if the server's 'last'
                                    // differs from the one sent. For example, a first reply with
                                    // last "a" fills the list and stores "a"; the next request
                                    // sends "a", and a reply that again carries "a" counts as the
                                    // end, so its items are dropped and load-more is disabled.
                                    if (last.equals("")) {
                                        hasMoreContent = true;
                                        listView.setLoadMoreEnable(true);
                                        mDataList.clear();
                                        mDataList.addAll(items);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        if (!last.equals(data.getString("last"))) {
                                            hasMoreContent = true;
                                            listView.setLoadMoreEnable(true);
                                            mDataList.addAll(items);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            hasMoreContent = false;
                                            listView.setLoadMoreEnable(false);
                                            adapter.pullComplete(true);
                                        }
                                    }
                                    // The server cursor is stored even when it matched, so the
                                    // next request, if any, repeats it.
                                    last = data.getString("last");

                                } else {
                                    hasMoreContent = false;
                                    listView.setLoadMoreEnable(false);
                                    adapter.pullComplete(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                adapter.pullComplete(true);
                            }
                        }
                        break;
                    case PersonalInfoService.HANDLE_TYPE_LOAD_TOPIC_MINE:
                        // Checks the cursor that was sent, before it is replaced below, so only
                        // first-page replies re-enable pull-to-refresh.
                        if (last.equals(""))
                            swipeRefreshLayout.setEnabled(true);
                        JSONObject data = ((JSONObject) httpResponse.getData());
                        try {
                            // The author banner is parsed in its own try, so a bad 'signed' object
                            // does not stop the list items below from loading.
                            if (data.has("signed")) {
                                final JSONObject signed = data.getJSONObject("signed");
                                if (isShowAuthorPublic) {
                                    if (signed != null && signed.has("url")) {
                                        // The banner is shown once 'signed' has a url, even
                                        // without an image; the image is loaded only when
                                        // 'img_url' holds a non-empty 'url'.
                                        iv_authorpublic.setVisibility(View.VISIBLE);
                                        if (signed.has("img_url")) {
                                            JSONObject jsonobject_img = signed.getJSONObject("img_url");
                                            if (jsonobject_img.has("url") && jsonobject_img.getString("url").length() > 0) {
                                                GlideUtil.displayImage(iv_authorpublic, jsonobject_img.getString("url"));
                                            }
                                        }
                                        // The click opens BrowseActivity with the banner's 'url',
                                        // read at click time from the captured JSON object; a
                                        // failure there is only printed.
                                        iv_authorpublic.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                try {
                                                    Intent Intent = new Intent(CommonCpFragment.this.getActivity(), BrowseActivity.class);
                                                    Intent.putExtra("URL", signed.getString("url"));
                                                    CommonCpFragment.this.getActivity().startActivity(Intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (hasMoreContent) {

                            List items;
                            // Parses with the extra argument 4 and, unlike the other cursor cases,
                            // marks the adapter complete even on a first page.
                            items = viewHolderFactory.getDataBeanFromJSONArray(data.getJSONArray("list"), 4);
                            if (items != null && items.size() > 0) {
                                if (last.equals("")) {
                                    adapter.pullComplete(true);
                                    hasMoreContent = true;
                                    listView.setLoadMoreEnable(true);
                                    mDataList.clear();
                                    mDataList.addAll(items);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (!last.equals(data.getString("last"))) {
                                        hasMoreContent = true;
                                        listView.setLoadMoreEnable(true);
                                        mDataList.addAll(items);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        hasMoreContent = false;
                                        listView.setLoadMoreEnable(false);
                                        adapter.pullComplete(true);
                                    }
                                }
                                last = data.getString("last");
                            } else {
                                hasMoreContent = false;
                                listView.setLoadMoreEnable(false);
                                adapter.pullComplete(true);
                            }
                        }
                        break;
                    // Page-number paging, with no hasMoreContent check: page 0 replaces the list,
                    // and a page of 20 or more items advances page for the next load-more. For
                    // example, 20 items on page 0 set page to 1; 7 items on page 1 mark the
                    // adapter complete and page stays 1. A null list changes nothing.
                    case CpService.HANDLE_LOAD_PERSONAL_CPS_CONTENT:
                        data = (JSONObject) httpResponse.getData();
                        List items = viewHolderFactory.getDataBeanFromJSONArray(data.getJSONArray("list"));
                        if (items != null) {
                            if (page == 0)
                                mDataList.clear();
                            mDataList.addAll(items);
                            if (items.size() < 20) {
                                adapter.pullComplete(true);
                            } else {
                                ++page;
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    // Same cursor logic as the first case, but the items come from 'journals'
                    // instead of 'list'.
                    case CpService.HANDLE_TYPE_LOAD_SINGLE_CP_JOURNALS:
                        if (last.equals(""))
                            swipeRefreshLayout.setEnabled(true);
                        if (hasMoreContent) {
                            data = (JSONObject) httpResponse.getData();
                            items = viewHolderFactory.getDataBeanFromJSONArray(data.getJSONArray("journals"));
                            if (items != null && items.size() > 0) {
                                if (last.equals("")) {
                                    hasMoreContent = true;
                                    listView.setLoadMoreEnable(true);
                                    mDataList.clear();
                                    mDataList.addAll(items);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (!last.equals(data.getString("last"))) {
                                        hasMoreContent = true;
                                        listView.setLoadMoreEnable(true);
                                        mDataList.addAll(items);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        hasMoreContent = false;
                                        listView.setLoadMoreEnable(false);
                                        adapter.pullComplete(true);
                                    }
                                }
                                last = data.getString("last");
                            } else {
                                hasMoreContent = false;
                                listView.setLoadMoreEnable(false);
                                adapter.pullComplete(true);
                            }
                        }
                        break;

                    // Replaces on a first page and appends otherwise without comparing cursors, so
                    // the stored cursor and has_next alone decide what the next load-more asks
                    // for.
                    case PersonalInfoService.HANDLE_TYPE_LOAD_TOPIC_LIST:
                        if (last.equals(""))
                            swipeRefreshLayout.setEnabled(true);
                        data = ((JSONObject) httpResponse.getData());
                        if (hasMoreContent) {
                            items = viewHolderFactory.getDataBeanFromJSONArray(data.getJSONArray("list"), 4);
                            if (items != null && items.size() > 0) {
                                if (last.equals("")) {
                                    mDataList.clear();
                                    mDataList.addAll(items);
                                } else {
                                    mDataList.addAll(items);
                                }
                                // paging is driven by the server's has_next flag
                                if (data.getString("has_next").equals("False")) {
                                    hasMoreContent = false;
                                    listView.setLoadMoreEnable(false);
                                    adapter.pullComplete(true);
                                } else {
                                    hasMoreContent = true;
                                    listView.setLoadMoreEnable(true);
                                }
                                adapter.notifyDataSetChanged();
                                last = data.getString("last");
                            } else {
                                hasMoreContent = false;
                                listView.setLoadMoreEnable(false);
                                adapter.pullComplete(true);
                            }
                        }
                        break;
                    // Request code 1002 uses the cursor logic of the first case, with its own
                    // catch that marks the adapter complete on a parse error.
                    case 1002:
                        if (last.equals(""))
                            swipeRefreshLayout.setEnabled(true);
                        if (hasMoreContent) {
                            try {
                                data = (JSONObject) httpResponse.getData();
                                items = viewHolderFactory.getDataBeanFromJSONArray(data.getJSONArray("list"));
                                if (items != null && items.size() > 0) {
                                    if (last.equals("")) {
                                        hasMoreContent = true;
                                        listView.setLoadMoreEnable(true);
                                        mDataList.clear();
                                        mDataList.addAll(items);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        if (!last.equals(data.getString("last"))) {
                                            hasMoreContent = true;
                                            listView.setLoadMoreEnable(true);
                                            mDataList.addAll(items);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            hasMoreContent = false;
                                            listView.setLoadMoreEnable(false);
                                            adapter.pullComplete(true);
                                        }
                                    }
                                    last = data.getString("last");
                                } else {
                                    hasMoreContent = false;
                                    listView.setLoadMoreEnable(false);
                                    adapter.pullComplete(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                adapter.pullComplete(true);
                            }
                        }
                        break;
                    // Note items are read from 'journals', and each parsed item is given special
                    // type 4 before it is merged.
                    case PersonalNoteService.HANDLE_TYPE_LOAD_NOTE:
                        if (last.equals(""))
                            swipeRefreshLayout.setEnabled(true);
                        data = ((JSONObject) httpResponse.getData());
                        if (hasMoreContent) {
                            items = viewHolderFactory.getDataBeanFromJSONArray(data.getJSONArray("journals"), 4);
                            if (items != null && items.size() > 0) {
                                // The cast assumes the factory returns MineAbstractBean items;
                                // anything else throws into the outer catch.
                                for (int index = 0; index < items.size(); index++) {
                                    ((MineAbstractBean) items.get(index)).setSpecialType(4);
                                }
                                if (last.equals("")) {
                                    hasMoreContent = true;
                                    listView.setLoadMoreEnable(true);
                                    mDataList.clear();
                                    mDataList.addAll(items);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (!last.equals(data.getString("last"))) {
                                        hasMoreContent = true;
                                        listView.setLoadMoreEnable(true);
                                        mDataList.addAll(items);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        hasMoreContent = false;
                                        listView.setLoadMoreEnable(false);
                                        adapter.pullComplete(true);
                                    }
                                }
                                last = data.getString("last");
                            } else {
                                hasMoreContent = false;
                                listView.setLoadMoreEnable(false);
                                adapter.pullComplete(true);
                            }
                        }
                        break;
                }
                // Runs after every successful reply, whichever case handled it, so the empty tip
                // matches the current list.
                initAddViewByType();
            } else {
                UIUtil.toastMessage(getActivity(), DiaobaoUtil.getErrorTips(httpResponse));
            }
        } catch (Exception e) {
            e.printStackTrace();
            adapter.pullComplete(true);
            UIUtil.toastMessage(getActivity(), Constant.loadingFail);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores page and cursor before dispatching so handleResponse can compare replies against the
     * cursor actually sent; each service is given this fragment as listener and answers through
     * handleResponse.
     */
    protected synchronized void loadData(int page, String lastid) {
        this.page = page;
        this.last = lastid;
        switch (current_type) {
            case 1:
                CpService.getInstance().loadPersonalCPContent("29", this.page, this);
                break;
            case 3:
                // Types 2, 3 and 4 send nothing when no account is logged in, so the list stays as
                // it is.
                if (AccountService.getInstance().isLogin()) {
                    CpService.getInstance().loadPersonalCPContent("18", this.page, this);
                }
                break;

            case 4:
                if (AccountService.getInstance().isLogin()) {
                    CpService.getInstance().loadPersonalCPContent("42", this.page, this);
                }
                break;
            case 2:
                if (AccountService.getInstance().isLogin()) {
                    CpService.getInstance().loadPersonalCPContent("41", this.page, this);
                }
                break;
            case 6:
                PersonalInfoService.getInstance().loadPersonalCenterSweepList(this, this.last, this.page, key);
                break;
            case 7:
                PersonalInfoService.getInstance().loadPersonalCenterTopicList(this, this.last, this.page, key);
                break;
            // TYPE_PERSONAL_NOVEL passes 18 as a number together with page and key, while the note
            // and tag types pass content type strings and no page.
            case TYPE_PERSONAL_NOVEL:
                PersonalInfoService.getInstance().loadPersonalTopicMine(this, this.last, 18, this.page, key);
                break;
            case TYPE_PERSONAL_DRAW:
                PersonalNoteService.getInstance().loadPersoanlNoteListByUser(this, this.last, key, DRAW_TYPE);
                break;
            case 5:
                PersonalNoteService.getInstance().loadPersoanlNoteListByUser(this, this.last, key, "41");
                break;
            case 8:
                PersonalNoteService.getInstance().loadPersoanlNoteListByUser(this, this.last, key, "43");
                break;
            case TYPE_SINGLE_CP_NOTE:
                CpService.getInstance().loadSingleCpJournals(key, this.last, this);
                break;
            case TYPE_SINGLE_CP_NOVEL:
                TagsUtil.getInstance().loadContentByTag2(this, key, this.last, "18");
                break;
            case TYPE_SINGLE_TAG_NOVEL:
                // Same request as TYPE_SINGLE_CP_NOVEL; appending "" leaves the cursor unchanged.
                TagsUtil.getInstance().loadContentByTag2(this, key, this.last + "", "18");
                break;
            case TYPE_SINGLE_CP_DRAW:
                TagsUtil.getInstance().loadContentByTag2(this, key, this.last, "42");
                break;
            case TYPE_SINGLE_CP_SWEEP:
                TagsUtil.getInstance().loadContentByTag2(this, key, this.last, "29");
                break;
        }

    }


    private void makeAddContentPopupWindow() {
        // Types 2, 3 and 4 open the dialog in mode 1, and every other type in mode 2.
        if (current_type == 2 || current_type == 3 || current_type == 4) {
            addContentPopuWindow = new CpAddContentDialog(getActivity(), R.style.UgcSweepDialog, 1);
        } else {
            addContentPopuWindow = new CpAddContentDialog(getActivity(), R.style.UgcSweepDialog, 2);
        }
        // After the dialog is shown, its window is resized to match the parent in both directions.
        addContentPopuWindow.show();
        WindowManager.LayoutParams l = addContentPopuWindow.getWindow().getAttributes();
        l.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        l.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

        addContentPopuWindow.getWindow().setAttributes(l);

    }


    @Override
    public View getScrollableView() {
        // Gives the ScrollAbleFragment parent the recycler view as this fragment's scrollable
        // view.
        return listView;
    }

    @Override
    public void onClick(View v) {
        // TYPE_SINGLE_CP_DRAW fragments ignore the add button entirely.
        if (current_type == TYPE_SINGLE_CP_DRAW)
            return;
        if (v.getId() == R.id.add_content_iv) {
            makeAddContentPopupWindow();
        }
    }

    /**
     * Reloads from the first page without touching the refresh UI; the reply then replaces
     * mDataList.
     */
    public void notifyUpdate() {
        last = "";
        hasMoreContent = true;
        loadData(0, "");
    }

    // 列表项删除请求
    Handler handler = new Handler() {

        // Reads 'id' and 'position' from the message data, and a missing position reads as 0. Each
        // delete kind passes its own numeric code to ListViewUtil.deleteItem along with mDataList
        // and the adapter, and any other message kind is ignored.
        @Override
        public void handleMessage(Message msg) {
            Bundle params = msg.getData();
            String id = params.getString("id");
            int position = params.getInt("position");
            switch (msg.what) {
                case BaseAdapterViewHolder.DELETE_TOPIC_ITEM:
                    ListViewUtil.deleteItem(getActivity(), mDataList, adapter, position, id, 16);
                    break;
                case BaseAdapterViewHolder.DELETE_NOVEL_REVIEW_ITEM:
                    ListViewUtil.deleteItem(getActivity(), mDataList, adapter, position, id, 29);
                    break;
                case BaseAdapterViewHolder.DELETE_NOTE_ITEM:
                    ListViewUtil.deleteItem(getActivity(), mDataList, adapter, position, id, 41);
                    break;
            }
        }

    };

}
