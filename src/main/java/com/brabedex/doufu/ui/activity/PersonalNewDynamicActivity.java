/*
 * Shows a user's activity feed in a pull-to-refresh list and pages it through PersonalInfoService
 * with a server 'last' cursor plus a page index. It also lets the owner switch the feed between
 * public and self-only, and delete entries. handleResponse is the callback for every page: it
 * replaces or appends adapter data, advances pageIndex, sets the list's full flag and redraws the
 * empty, hidden-feed and toggle views. Delete requests come from the adapter through mHandler with
 * the row position in arg1; they end in a confirm dialog and one of three delete calls. onCreate
 * sets isMine through initPublicBtn before the first load, because isNotContent reads it.
 */
package com.brabedex.doufu.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.ActivitiesBean;
import com.brabedex.doufu.bean.DynamicStatusGsonBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.personalcenter.PersonalNewDynamicAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalNewDynamicActivity extends DiaobaoBaseActivity implements HttpResponseListener {

    private PullToRefreshListView listView;
    private PersonalNewDynamicAdapter adapter;
    private View nullContent;
    //上拉加载
    private String last = "";
    /**
     * Next page to request; handleResponse first copies the server's page index into it and then
     * adds one, so after page 0 arrives it holds 1.
     */
    private int pageIndex = 0;
    /**
     * Last page requested or loaded; the scroll listener only asks for a page when pageIndex
     * differs from it, and a failed response sets it to -1 so that page can be asked for again.
     */
    private int oldPage;
    /**
     * Selects the delete call run after confirmation: 1 goes to delTopic, 2 to delComment, 3 to
     * delReply.
     */
    private int deleType;
    /**
     * Id handed to the chosen delete call, taken from the row's parent, subobject or child id
     * depending on target_type.
     */
    String idString;
    /**
     * Passed to the adapter below; each message's arg1 is used as the index of the row to delete.
     */
    Handler mHandler;
    private WaitDialog dialog;
    private String userId = "";
    private LinearLayout llPublic;
    private ImageView ivPublic;
    private TextView tvPublic;
    /**
     * Starts true and changes only when a response carries is_public or a toggle request succeeds.
     */
    private boolean isPublic = true;
    /**
     * True only when the viewed uid equals the signed-in account's uid; isNotContent uses it to
     * choose between the empty tip and the hidden-feed panel.
     */
    private boolean isMine;
    private View dynamicNoPublicLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_new_dynamic);
        // Shown while a delete request runs and dismissed first thing in each delete callback.
        dialog = new WaitDialog(this, R.style.updateDialog, "处理中，请稍后...");
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                deleteDynamicMessege(msg.arg1);
            }
        };
        // Owner of the feed, sent with every page request; if the extra is missing this is null
        // and initPublicBtn treats the page as someone else's.
        userId = getIntent().getStringExtra("uid");
        listView = (PullToRefreshListView) this.findViewById(R.id.activity_personal_new_dynamic_list);
        dynamicNoPublicLay = this.findViewById(R.id.dynamicNoPublicLay);
        llPublic = (LinearLayout) this.findViewById(R.id.llPublic);
        ivPublic = (ImageView) this.findViewById(R.id.ivPublic);
        tvPublic = (TextView) this.findViewById(com.welrara.douhua.R.id.tvPublic);
        llPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setPublicStatus();
            }
        });
        initPublicBtn(userId);
        listView.setLoadmoreable(true);
        listView.setRefreshable(false);
        nullContent = this.findViewById(R.id.activity_personal_new_dynamic_null_tip);
        adapter = new PersonalNewDynamicAdapter(mHandler, this);
        listView.setAdapter(adapter);

        // These calls come after the setRefreshable(false) above and win, so pull-to-refresh ends
        // up enabled.
        listView.setRefreshable(true);
        listView.setLoadmoreable(true);


        listView.setOnLoadAndRefreshListener(new PullToRefreshListView.OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again from page 0 with an empty cursor makes handleResponse replace the
                // adapter data instead of appending.
                last = "";
                pageIndex = 0;
                PersonalInfoService.getInstance().loadDynamicMine(PersonalNewDynamicActivity.this, last, pageIndex, userId);
            }

            // Further pages are requested from the scroll listener below instead.
            @Override
            public void loadMore() {
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listView.setCurrentScrollState(scrollState);
                if (listView.isLoadmoreable()) {
                    boolean isBottom;
                    try {
                        // Bottom means the footer's position equals the last visible position; any
                        // exception from the lookup counts as not at the bottom.
                        isBottom = view.getPositionForView(listView.getFootView()) == view.getLastVisiblePosition();
                    } catch (Exception e) {
                        isBottom = false;
                    }
                    if (isBottom && !listView.isFull()) {
                        listView.getFootView().setVisibility(View.VISIBLE);
                        //避免重复请求同一页
                        if (oldPage != pageIndex) {
                            // Example: after page 0 loads, oldPage is 0 and pageIndex is 1, so one
                            // request for page 1 goes out and oldPage becomes 1; more bottom
                            // scrolls send nothing until that response raises pageIndex to 2.
                            oldPage = pageIndex;
                            listView.loadMore();
                            PersonalInfoService.getInstance().loadDynamicMine(PersonalNewDynamicActivity.this, last, pageIndex, userId);
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        // First load: page 0 with an empty cursor.
        PersonalInfoService.getInstance().loadDynamicMine(this, last, pageIndex, userId);
    }

    /**
     * Sends 1 while isPublic is true and 0 otherwise, with the cache turned off and results
     * delivered on the main thread. Only a response whose res is above 0 flips isPublic and
     * redraws the toggle; an error or a res of 0 or less leaves the state and shows the same retry
     * toast.
     */
    private void setPublicStatus() {
        int publicStatus = 1;
        if (isPublic) {
            publicStatus = 1;
        } else {
            publicStatus = 0;
        }
        ApiClient.getInstance().setUseCache(false).getService().setDynamicStatus(publicStatus).compose(RxJavaHelper.<DynamicStatusGsonBean>observeOnMainThread(this)).subscribe(new BaseSubscriber<DynamicStatusGsonBean>() {
            @Override
            public void onNext(DynamicStatusGsonBean bean) {
                super.onNext(bean);
                if (bean != null && bean.getData() != null && bean.getData().getRes() > 0) {
                    isPublic = !isPublic;
                    setPubicUI();
                } else {
                    Toast.makeText(PersonalNewDynamicActivity.this, "设置失败，请重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Toast.makeText(PersonalNewDynamicActivity.this, "设置失败，请重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Chooses the delete call and id from the row's target_type, then asks for confirmation.
     * Nothing happens unless the feed belongs to the signed-in user and target_type is neither 6
     * nor 7. The position is captured for the callbacks, which remove that index from the adapter
     * list.
     */
    protected void deleteDynamicMessege(final int position) {
        List activities = adapter.getDataSource();
        ActivitiesBean activitiesBean = (ActivitiesBean) activities.get(position);
        idString = activitiesBean.getParent_id();
        int target_type = DiaobaoUtil.String2Int(activitiesBean.getTarget_type());


        //自己可以删除，非评论回复view
        if (AccountService.getInstance().isUserSelf(userId) && target_type != 6 && target_type != 7) {
            // 删除图文
            if (target_type == 1) {
                idString = activitiesBean.getSubobject_id();
                deleType = 1;
            }
            // 删除评论
            if (target_type == 2 || target_type == 3 || target_type == 4 || target_type == 5 || target_type == 41 || target_type == 42 || target_type == 43) {
                idString = activitiesBean.getParent_id();
                deleType = 2;
            }
            // 有回复id时删除回复，否则删除评论
            if (target_type == 45) {
                // A child id such as "0" or an empty string counts as absent, so the row is
                // deleted as a comment by its parent id.
                if (!TextUtils.isEmpty(activitiesBean.getChild_id())
                        && Integer.parseInt(activitiesBean.getChild_id()) > 0) {
                    idString = activitiesBean.getChild_id();
                    deleType = 3;
                } else {
                    idString = activitiesBean.getParent_id();
                    deleType = 2;
                }
            }
            // 删除回复
            if (target_type == 8 || target_type == 9 || target_type == 10 || target_type == 79) {

                idString = activitiesBean.getChild_id();
                deleType = 3;
            }
            // The switch inside sure reads deleType and idString as they are when the user
            // confirms.
            UIUtil.showEnsureDialog(PersonalNewDynamicActivity.this, "确定删除", new UIUtil.EnsureListener() {
                @Override
                public void sure() {
                    dialog.show();
                    switch (deleType) {
                        case 1:
                            PersonalInfoService.getInstance().delTopic(idString, new HttpResponseListener() {
                                @Override
                                public void handleResponse(int requestCode,
                                                           HttpResponseObject object) {
                                    // On status 0 the row is removed locally and the list redrawn
                                    // without reloading; on any other status the server's user_msg
                                    // is shown, or a generic failure text when it is empty.
                                    dialog.dismiss();
                                    if (object.getStatus() == 0) {
                                        UIUtil.toastMessage(PersonalNewDynamicActivity.this, "删除成功！");
                                        adapter.getDataSource().remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        if (!TextUtils.isEmpty(object.getUser_msg())) {
                                            UIUtil.toastMessage(PersonalNewDynamicActivity.this, object.getUser_msg());
                                        } else {
                                            UIUtil.toastMessage(PersonalNewDynamicActivity.this, "删除失败");
                                        }
                                    }
                                }
                            });
                            break;
                        case 2:
                            // Same handling as the topic branch, through delComment.
                            PersonalInfoService.getInstance().delComment(idString, new HttpResponseListener() {

                                @Override
                                public void handleResponse(int requestCode,
                                                           HttpResponseObject object) {
                                    dialog.dismiss();
                                    if (object.getStatus() == 0) {
                                        UIUtil.toastMessage(PersonalNewDynamicActivity.this,
                                                "删除成功！");
                                        adapter.getDataSource().remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        if (!TextUtils.isEmpty(object.getUser_msg())) {
                                            UIUtil.toastMessage(PersonalNewDynamicActivity.this, object.getUser_msg());
                                        } else {
                                            UIUtil.toastMessage(PersonalNewDynamicActivity.this, "删除失败");
                                        }
                                    }
                                }
                            });
                            break;
                        case 3:
                            // Same handling again, through delReply.
                            PersonalInfoService.getInstance().delReply(idString, new HttpResponseListener() {
                                @Override
                                public void handleResponse(int requestCode,
                                                           HttpResponseObject object) {
                                    dialog.dismiss();
                                    if (object.getStatus() == 0) {
                                        UIUtil.toastMessage(PersonalNewDynamicActivity.this, "删除成功！");
                                        adapter.getDataSource().remove(position);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        if (!TextUtils.isEmpty(object.getUser_msg())) {
                                            UIUtil.toastMessage(PersonalNewDynamicActivity.this, object.getUser_msg());
                                        } else {
                                            UIUtil.toastMessage(PersonalNewDynamicActivity.this, "删除失败");
                                        }
                                    }
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Shows the public toggle only when target_id is non-empty and equals the signed-in uid, and
     * records that as isMine.
     */
    private void initPublicBtn(String target_id) {
        String user_id = AccountService.getInstance().getUserUid();
        if (!TextUtils.isEmpty(target_id) && target_id.equals(user_id)) {
            isMine = true;
            llPublic.setVisibility(View.VISIBLE);
        } else {
            isMine = false;
            llPublic.setVisibility(View.GONE);
        }
    }

    /**
     * pageIndex is taken from the response before anything else, so a failed answer also moves the
     * page counter. On failure the error is toasted and oldPage set to -1. On success the user
     * icon goes to the adapter, and page 0 replaces the data while later pages go to
     * setSuperDatas2.
     */
    @Override
    public void handleResponse(int requestCode, HttpResponseObject object) {
        pageIndex = object.getPageIndex();
        if (!DiaobaoUtil.isRequestResult(object)) {
            UIUtil.toastMessage(this, DiaobaoUtil.getErrorTips(object));
            oldPage = -1;
        } else {
            JSONObject data = (JSONObject) object.getData();
            List activites = null;
            try {
                if (data.has("user") && data.get("user") instanceof JSONObject) {
                    UserBean userBean = new UserBean();
                    userBean.setJson2(data.getJSONObject("user"));
                    adapter.setUserHead(userBean.getIcon());
                }
                if (data.has("activities") && data.get("activities") instanceof JSONArray) {
                    activites = DiaobaoUtil.json2list(ActivitiesBean.class, data.getJSONArray("activities"));
                    if (pageIndex == 0) {
                        adapter.setDataSource(activites);
                    } else {
                        adapter.setSuperDatas2(activites);
                    }
                }
                // Example: a response for page 2 leaves oldPage at 2 and pageIndex at 3, ready for
                // the next bottom scroll.
                oldPage = pageIndex;
                pageIndex++;

                // getString throws if 'last' is missing; the catch then skips the full flag and
                // the is_public update below.
                last = data.getString("last");

                // A page shorter than 20 marks the list full so bottom scrolls stop loading; when
                // no activities array came, activites stays null and the list is marked not full.
                if (activites != null && activites.size() < 20) {
                    listView.setFull(true);
                } else {
                    listView.setFull(false);
                }
                if (data.has("is_public")) {
                    isPublic = data.getBoolean("is_public");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // These run after both success and failure so the panels and toggle always match the
        // current state.
        isNotContent();
        setPubicUI();
        // Uses the response's own page index, so only a page-0 answer ends the refresh animation,
        // while the load-more footer is finished every time.
        if (object.getPageIndex() == 0) {
            listView.onRefreshComplete();
        }
        listView.loadMoreComplete();
    }

    /**
     * The owner always sees the list or the empty tip, never the hidden-feed panel. For other
     * viewers a public feed behaves the same, and a private feed shows only the hidden-feed panel.
     */
    private void isNotContent() {
        if (isMine) {
            dynamicNoPublicLay.setVisibility(View.GONE);
            if (adapter != null && adapter.getCount() > 0) {
                nullContent.setVisibility(View.GONE);
            } else {
                nullContent.setVisibility(View.VISIBLE);
            }
        } else {
            if (isPublic) {
                dynamicNoPublicLay.setVisibility(View.GONE);
                if (adapter != null && adapter.getCount() > 0) {
                    nullContent.setVisibility(View.GONE);
                } else {
                    nullContent.setVisibility(View.VISIBLE);
                }
            } else {
                nullContent.setVisibility(View.GONE);
                dynamicNoPublicLay.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Draws the toggle's icon, label and colour from isPublic; called after each page response and
     * after each successful toggle.
     */
    private void setPubicUI() {
        if (isPublic) {
            ivPublic.setImageResource(R.drawable.dynamic_visible);
            tvPublic.setText("公开展示");
            tvPublic.setTextColor(Color.parseColor("#fe6e6e"));
        } else {
            tvPublic.setTextColor(Color.parseColor("#303030"));
            ivPublic.setImageResource(R.drawable.dynamic_invisible);
            tvPublic.setText("自己可见");
        }
    }
}
