/*
 * Drives a paged list of tags in a RecyclerView and lets each row be followed or unfollowed. The
 * type decides the page source: collect tags in pages of 20, or take-in tags. handleResponse
 * appends each page and stores its last cursor. When the list scrolls to the bottom, loadMoreData
 * requests the next page only while hasMoreContent is true. Messages posted to mHandler, which is
 * passed to the adapter, are routed to the add or cancel paths. Those paths send a request through
 * CollectService or CpService depending on the entry's type id, show the wait dialog, and update
 * or remove the row on success.
 */
package com.brabedex.doufu.ui.view.personalcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.cp.CpBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.CollectService;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.drawcircle.RecyclerViewAdapterAsListView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TagsCollectListView implements HttpResponseListener {

    private View mRootView;
    private Context mContext;
    MyRecyclerView mListView;
    /**
     * The same list object is given to the adapter, so addAll and remove here change what the
     * adapter shows; it must not be replaced after initView.
     */
    List<CpBean> mDataList;

    RecyclerViewAdapterAsListView listViewAdapter;

    /**
     * True only after a page that added rows with a new cursor; loadMoreData clears it as soon as
     * it sends a request, so repeated bottom-scroll events send nothing until the reply arrives.
     */
    private boolean hasMoreContent;
    /**
     * Paging cursor sent with each request; it starts empty and is replaced by the last field of
     * each successful page reply.
     */
    private String last = "";
    private int type;

    public static final int TYPE_ORDER = 0x1, TYPE_TAKEIN = 0x2;
    WaitDialog mDialog;

    /**
     * Only the ADD and CANCEL codes are handled by mHandler below.
     */
    public static final int REMOVE_TAG_COLLECT_DELETE = 0x3e9;
    public static final int REMOVE_TAG_COLLECT_ADD = 0x3ea;
    public static final int REMOVE_TAG_COLLECT_CANCEL = 0x3eb;

    public TagsCollectListView(Context context, View rootView, int type) {
        this.type = type;
        this.mContext = context;
        this.mRootView = rootView;
        // initData must run before initView because the adapter is built around mDataList.
        initData();
        initView();

        mDialog = new WaitDialog(mContext, R.style.updateDialog);

        // The first page is requested with the empty cursor; a type other than the two constants
        // requests nothing.
        switch (type) {
            case TYPE_ORDER:
                CollectService.getInstance().loadCollectTagList(this, last, 20);
                break;
            case TYPE_TAKEIN:
                CollectService.getInstance().loadTakeInTagList(this, last);
                break;
        }
    }

    /**
     * Same as the three-argument constructor with TYPE_ORDER.
     */
    public TagsCollectListView(Context context, View rootView) {
        this.type = TYPE_ORDER;
        this.mContext = context;
        this.mRootView = rootView;
        initData();
        initView();

        mDialog = new WaitDialog(mContext, R.style.updateDialog);

        switch (type) {
            case TYPE_ORDER:
                CollectService.getInstance().loadCollectTagList(this, last, 20);
                break;
            case TYPE_TAKEIN:
                CollectService.getInstance().loadTakeInTagList(this, last);
                break;
        }
    }

    private void initData() {
        mDataList = new ArrayList<CpBean>();
    }

    private void initView() {
        mListView = (MyRecyclerView) mRootView.findViewById(R.id.tag_collect_listview);

        listViewAdapter = new RecyclerViewAdapterAsListView(mContext, mDataList, mHandler);
        listViewAdapter.setType(type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setAdapter(listViewAdapter);
        mListView.setLoadMoreEnable(true);
        mListView.setOnScrollToBottomListener(new MyRecyclerView.OnScrollToBottomListener() {
            @Override
            public void loadMore() {
                loadMoreData();
                TTLog.d("tag", "the listview has been to bottom");
            }
        });

    }


    @Override
    public void handleResponse(int action, HttpResponseObject hro) {
        // The wait dialog closes on every reply, including failures.
        if (mDialog != null && mDialog.isShowing())
            mDialog.cancel();
        if (hro == null) {
            UIUtil.toastMessage(mContext, Constant.loadingFail);
            return;
        }
        // A reply with a non-zero status is dropped with no message.
        if (hro.getStatus() == 0) {
            JSONObject obj = (JSONObject) hro.getData();
            switch (action) {
                case CollectService.HANDLE_TYPE_LOAD_COLLECT_TAGS:
                case CollectService.HANDLE_TYPE_LOAD_TAKE_IN_TAGS:
                    try {
                        List<CpBean> newFeedsList = DiaobaoUtil
                                .json2list(CpBean.class, obj.getJSONArray("tags"));
                        // Rows are appended only when the tags parse and the reply carries a
                        // cursor that differs from the stored one. For example, stored "" with
                        // reply "a1" appends the rows, but a later reply also carrying "a1" stops
                        // paging through pullComplete.
                        if (newFeedsList != null && obj.has("last") && !obj.getString("last").equals(last)) {
                            hasMoreContent = true;
                            mDataList.addAll(newFeedsList);
                            listViewAdapter.notifyDataSetChanged();
                        } else {
                            hasMoreContent = false;
                            listViewAdapter.pullComplete(true);
                        }
                        // If the reply has no last key, this throws JSONException; the catch below
                        // keeps the old cursor, and paging stays stopped.
                        last = obj.getString("last");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * The check and the reset run under the object lock, so two loadMore calls cannot both send a
     * request.
     */
    private synchronized void loadMoreData() {
        if (hasMoreContent) {
            switch (type) {
                case TYPE_ORDER:
                    CollectService.getInstance().loadCollectTagList(this, last, 20);
                    break;
                case TYPE_TAKEIN:
                    CollectService.getInstance().loadTakeInTagList(this, last);
                    break;
            }
            hasMoreContent = false;
        }
    }

    private void cancelItemTagOrder(final int position, final CpBean bean) {
        // Ordered tags ask for confirmation before the request; take-in tags send it at once.
        switch (type) {

            case TYPE_ORDER:
                new AlertDialog.Builder(mContext).setTitle("确定订阅?").setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelItemTagCollectOrder(bean, position);
                            }
                        }).show();
                break;
            case TYPE_TAKEIN:
                cancelItemTagCollectOrder(bean, position);
                break;
        }
    }

    /**
     * The row position is fixed when the request is made and used as it stands when the reply
     * arrives.
     */
    private void cancelItemTagCollectOrder(CpBean bean, final int mDelPosition) {

        HttpResponseListener listener = new HttpResponseListener() {

            @Override
            public void handleResponse(int action, HttpResponseObject hro) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                try {
                    // On success, take-in rows stay in the list with following set to "0", while
                    // ordered rows are removed.
                    if (hro.getStatus() == 0) {
                        switch (action) {
                            case CollectService.HANDLE_TYPE_REMOVE_COLLECT_TAG:
                                switch (type) {
                                    case TYPE_TAKEIN:
                                        mDataList.get(mDelPosition).setFollowing("0");
                                        listViewAdapter.notifyDataSetChanged();
                                        break;
                                    case TYPE_ORDER:
                                        mDataList.remove(mDelPosition);
                                        listViewAdapter.notifyDataSetChanged();
                                        break;
                                }
                                break;
                            case CpService.HANDLE_TYPE_CANCEL_CP:
                                switch (type) {
                                    case TYPE_TAKEIN:
                                        mDataList.get(mDelPosition).setFollowing("0");
                                        listViewAdapter.notifyDataSetChanged();
                                        break;
                                    case TYPE_ORDER:
                                        mDataList.remove(mDelPosition);
                                        listViewAdapter.notifyDataSetChanged();
                                        break;
                                }

                                break;
                        }
                    } else if (hro.getUser_msg() != null) {
                        UIUtil.toastMessage(mContext, hro.getUser_msg());
                    } else {
                        UIUtil.toastMessage(mContext, Constant.loadingFail);
                    }
                } catch (Exception ex) {
                }
            }
        };
        // type id 18 marks a CP entry, which is handled by CpService
        if (Integer.parseInt(bean.getType_id()) != 18) {
            // Collect tags are identified by name and CP entries by id; a non-numeric type id
            // throws NumberFormatException above, before any request is sent.
            CollectService.getInstance().removeCollectTagRequest(listener, bean.getName());
        } else {
            CpService.getInstance().cancelCp(bean.getId(), listener);
        }
        // The dialog is shown after the request is sent; the listener dismisses it when the reply
        // comes back.
        if (mDialog != null)
            mDialog.show();
    }

    private void addItemTagOrder(final int position, final CpBean bean) {
        addItemTagCollectOrder(bean, position);
    }

    private void addItemTagCollectOrder(CpBean bean, final int mDelPosition) {

        HttpResponseListener listener = new HttpResponseListener() {
            @Override
            public void handleResponse(int action, HttpResponseObject hro) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                try {
                    if (hro.getStatus() == 0) {
                        switch (action) {
                            case CollectService.HANDLE_TYPE_ADD_COLLECT_TAG:
                            case CpService.HANDLE_TYPE_ADD_CP:
                                // Both add actions mark the row as followed in place rather than
                                // moving or reloading it.
                                mDataList.get(mDelPosition).setFollowing("1");
                                listViewAdapter.notifyDataSetChanged();
                                break;
                        }
                    } else if (hro.getUser_msg() != null) {
                        UIUtil.toastMessage(mContext, hro.getUser_msg());
                    } else {
                        UIUtil.toastMessage(mContext, Constant.loadingFail);
                    }
                } catch (Exception ex) {
                }
            }
        };
        // type id 18 marks a CP entry, which is handled by CpService
        if (Integer.parseInt(bean.getType_id()) != 18) {
            CollectService.getInstance().addCollectTagRequest(listener, bean.getName());
        } else {
            CpService.getInstance().addCp(bean.getId(), listener);
        }
        if (mDialog != null)
            mDialog.show();
    }

    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that constructs
     * this object and handles messages there.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {

                case TagsCollectListView.REMOVE_TAG_COLLECT_ADD:
                    // arg1 carries the row position and obj carries the row's bean.
                    addItemTagOrder(msg.arg1, (CpBean) msg.obj);
                    break;

                case TagsCollectListView.REMOVE_TAG_COLLECT_CANCEL:
                    cancelItemTagOrder(msg.arg1, (CpBean) msg.obj);
                    break;
            }
        }
    };
}
