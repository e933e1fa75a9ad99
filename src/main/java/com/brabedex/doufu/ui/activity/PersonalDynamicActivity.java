/*
 * Shows a user's activity feed split into three tabs (indexes 0 to 2) over one DynamicListView,
 * with a header that collapses as the list scrolls. There is a single shared adapter. When
 * loadDynamiceData switches tabs, it saves the current items and scroll position into per-tab
 * arrays, then either restores the target tab's saved items or requests its first page if that
 * tab's cursor is still 0. Requests go through PersonalInfoService with the tab index as request
 * data, and handleResponse stores that tab's next cursor and appends the page. Tabs change on
 * clicks (showDynamic) or horizontal swipes (leftMove, rightMove).
 */
package com.brabedex.doufu.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.bean.personalcenter.PersonalDynamicBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.personalcenter.PersonalDynamicAdapter;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.personalcenter.DynamicListView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的动态画廊
 */
public class PersonalDynamicActivity extends DiaobaoBaseActivity implements HttpResponseListener, PullToRefreshListView.OnLoadAndRefreshListener, DynamicListView.HorizontalMoveListener {

    private ImageView topBg;
    private ImageView userPortarit;
    private TextView userName;
    private TextView userSignature;
    /*动态分类线*/
    private View line;
    /*动态分类数 [清扫痕迹,我发布的,新评论]*/
    private static int PersonalTypeNum = 3;
    /**
     * Width of one tab's indicator line. The line is placed at index * lineWidth, so on a 1080 px
     * screen tab 2 starts at 720 px. The value is computed when the instance is created.
     */
    private int lineWidth = ScreenUtil2.SCREEN_PX_WIDTH / PersonalTypeNum;
    private int translatDP = ScreenUtil2.dip2px(30);
    public static Bitmap userHeader;
    private PersonalCardInfo userInfo;
    private DynamicListView contents;
    private LinearLayout header;
    /**
     * Per-tab copy of the adapter items, filled when a tab is left and copied back when it is
     * shown again. The lists themselves are created at the end of onCreate.
     */
    List<Object>[] backupDataSrouce = new LinkedList[PersonalTypeNum];

    private View center;
    private View top;
    private View names;

    /**
     * Header geometry is measured on the first onScroll call, while centerY is still 0. centerY is
     * top's height, centerHeight is center's height, and namesY is the resting Y of names.
     */
    int centerY;
    int windowY = ScreenUtil2.dip2px(208f);
    int windwoX = ScreenUtil2.dip2px(9f);
    int centerHeight;
    int namesY;
    int type;

    /**
     * Per-tab paging cursor from the server. A value of 0 means the tab has never loaded, and
     * loadDynamiceData treats that as a first load. positions holds each tab's first visible row
     * so it can be restored.
     */
    int[] last = new int[PersonalTypeNum];
    int[] positions = new int[PersonalTypeNum];
    View[] dynamiceContents = new View[PersonalTypeNum];
    TextView[] typeTexts = new TextView[PersonalTypeNum];
    private int currentPageIndex = 0;


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // adapter is created inside initVData's try block, so it stays null if that block failed.
        if (adapter == null)
            return;
        if (hasFocus) {
            // A null data source means nothing has loaded yet, so the first focus loads tab 0.
            if (adapter.getDataSource() == null) {
                loadDynamiceData(0, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_activity_dynamic);
        contents = (DynamicListView) findViewById(R.id.personal_activity_dynamic_list);
        contents.setHorizontalMoveListener(this);


        topBg = (ImageView) findViewById(R.id.personal_activity_dynamic_top_bg);

        userPortarit = (ImageView) findViewById(R.id.personal_activity_dynamic_user_portrait);

        userName = (TextView) findViewById(R.id.personal_activity_dynamic_user_name);
        userSignature = (TextView) findViewById(R.id.personal_activity_dynamic_user_signature);
        // 飞动的线条
        line = findViewById(R.id.personal_activity_dynamic_line);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lineWidth, ScreenUtil2.dip2px(3f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(params);
        names = findViewById(R.id.personal_activity_dynamic_user_names);
        // 清扫痕迹
        dynamiceContents[0] = findViewById(R.id.personal_activity_dynamic_sweep);
        // 我发布的
        dynamiceContents[1] = findViewById(R.id.personal_activity_dynamic_publish);
        // 新评论
        dynamiceContents[2] = findViewById(R.id.personal_activity_dynamic_comment);
        // 分类
        typeTexts[0] = (TextView) findViewById(R.id.personal_center_activity_dynamic_sweep);
        typeTexts[1] = (TextView) findViewById(R.id.personal_center_activity_dynamic_publish);
        typeTexts[2] = (TextView) findViewById(R.id.personal_center_activity_dynamic_comment);
        // 中间层
        center = findViewById(R.id.personal_activity_dynamic_center);
        top = findViewById(R.id.personal_activity_dynamic_top);
        // 用户信息
        userInfo = (PersonalCardInfo) getIntent().getSerializableExtra("data");
        // An empty list header 202 dp tall reserves space under the overlaid header views. Its Y
        // while scrolling drives the collapse in onScroll.
        header = new LinearLayout(this);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil2.dip2px(202f)));
        // 初始化
        initVData();
        backupDataSrouce[0] = new LinkedList<>();
        backupDataSrouce[1] = new LinkedList<>();
        backupDataSrouce[2] = new LinkedList<>();
    }

    private void initVData() {
        try {
            // 填充数据
            String nickName = AccountService.getInstance().getBaseAccount().getNickname();
            String userSingature = AccountService.getInstance().getBaseAccount().getUser_signature();
            if (userInfo != null) {
                nickName = userInfo.getNickname();
                userSingature = userInfo.getUser_signature();
            }
            userName.setText(nickName);
            userSignature.setText(userSingature);
            GlideUtil.displayCircleImage(userPortarit, AccountService.getInstance().getBaseAccount()
                    .getUser_head_img());
            // 动态适配器
            nickName = userInfo == null ? "我" : nickName;
            adapter = new PersonalDynamicAdapter(nickName, userHeader, this);
            // 动态列表初始化
            contents.setLoadmoreable(true);
            contents.addHeaderView(header);
            contents.setOnLoadAndRefreshListener(this);
            contents.setAdapter(adapter);
            contents.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Load-more starts only when the footer progress view is the last visible row
                    // and the tab is not full. Errors from the position lookup are ignored, which
                    // leaves loadMore false. On tab 0 the analytics event is sent on every
                    // scroll-state change while load-more is enabled, whether or not a page is
                    // requested.
                    if (contents.isLoadmoreable()) {
                        boolean loadMore = false;
                        try {
                            if (view.getPositionForView(contents.getFootProgress()) == view.getLastVisiblePosition()) {
                                loadMore = true;
                            }
                        } catch (Exception e) {

                        }
                        if (loadMore && !contents.isFull()) {
                            contents.getFootView().setVisibility(View.VISIBLE);
                            contents.loadMore();
                        }
                        if (currentPageIndex == 0) {
                            MobclickAgent.onEvent(PersonalDynamicActivity.this, "sweep-mine-more");
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    if (centerY == 0) {
                        centerY = top.getHeight();
                        centerHeight = center.getHeight();
                        namesY = (int) names.getY();
                    }
                    // At first visible position 1, the header is interpolated from header.getY(),
                    // which goes negative as the list scrolls up. Example with centerY 300: a
                    // header Y of -60 puts center at 240 with alpha 0.8.
                    if (firstVisibleItem == 1) {
                        if (center.getY() <= centerY) {
                            center.setY(centerY + header.getY());
                            if (center.getY() / centerY > 0) {
                                center.setAlpha((center.getY() / centerY));
                            }
                        }
                        if (center.getY() <= (centerY - centerHeight) && center.getY() >= (centerHeight - centerY)) {
                            top.setY(header.getY() + centerHeight);
                            topBg.setY(header.getY() + centerHeight);
                            // When center is between centerY - 2h and centerY - h (h =
                            // centerHeight), the signature fades and the name shrinks. With
                            // centerY 300, h 50 and center at 225, the fraction is 0.5, so alpha
                            // is 0.5 and text size is 17 + (int)1.5 = 18. The size ranges from 17
                            // to 20.
                            if (center.getY() > centerY - centerHeight * 2 && center.getY() < centerY - centerHeight) {
                                userSignature.setAlpha(
                                        (center.getY() - (centerY - centerHeight * 2)) / centerHeight);
                                int temp = (int) (((center.getY() - (centerY - centerHeight * 2)) / centerHeight) * 3);
                                temp = temp + 17;
                                userName.setTextSize(temp);
                            }
                            if (center.getY() < centerY - centerHeight * 2) {
                                userSignature.setAlpha(0);
                                names.setY(namesY + translatDP);
                                userName.setTextSize(17);
                            }
                            if (center.getY() > centerY - centerHeight) {
                                names.setY(namesY);
                                top.setY(0);
                                topBg.setY(0);
                                userName.setTextSize(20);
                            }
                        }
                        // Keeps center between 0 and centerY.
                        if (center.getY() > centerY)
                            center.setY(centerY);
                        // Below centerY - 2h, the name row slides down in proportion. With centerY
                        // 300 and h 50, center at 100 gives (200 - 100) / 200 = 0.5 of translatDP,
                        // and at 0 it reaches the full 30 dp.
                        if (center.getY() < centerY - centerHeight * 2 && center.getY() >= 0) {
                            int translate = (int) ((centerY - centerHeight * 2 - center.getY()) / (centerY - centerHeight * 2) * translatDP);
                            names.setY(namesY + translate);
                        }
                        if (center.getY() <= 0) {
                            center.setY(0);
                            top.setY(centerHeight - centerY);
                            topBg.setY(centerHeight - centerY);
                        }
                    }
                    // Past position 1 the header is set fully collapsed, and at position 0 fully
                    // expanded, using fixed values. A scroll that jumps over position 1 therefore
                    // still ends in a consistent layout.
                    if (firstVisibleItem > 1) {
                        names.setY(namesY + translatDP);
                        top.setY(centerHeight - centerY);
                        topBg.setY(centerHeight - centerY);
                        center.setY(0);
                        userSignature.setAlpha(0);
                        userName.setTextSize(17);
                        center.setAlpha(0);
                    }
                    if (firstVisibleItem == 0) {
                        names.setY(namesY);
                        top.setY(0);
                        topBg.setY(0);
                        center.setY(centerY);
                        userSignature.setAlpha(1);
                        userName.setTextSize(20);
                        center.setAlpha(1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handleResponse(int requestCode, HttpResponseObject response) {
        // Accepts the dynamic-states request code or 1109. The response data is a JSON object with
        // a "list" array and an integer "last".
        if (requestCode == PersonalInfoService.HANDLE_TYPE_LOAD_DYNAMIC_STATES || requestCode == 1109) {
            try {
                if (response.getStatus() == 0) {
                    JSONArray jsonArray = ((JSONObject) response.getData()).getJSONArray("list");
                    TTLog.s("response.getRequestData()===" + response.getRequestData());
                    // The request data is the tab index that loadData passed, so the cursor is
                    // stored for the tab that made the request.
                    int requestType = (Integer) response.getRequestData();
                    int last = ((JSONObject) response.getData()).getInt("last");
                    this.last[requestType] = last;
                    LinkedList userList = DiaobaoUtil.jsonArray2BeanList(PersonalDynamicBean.class, jsonArray);
                    // Pages are appended. An empty page marks the list full, which stops
                    // onScrollStateChanged from requesting more.
                    adapter.setSuperDatas(userList);
                    if (jsonArray.length() == 0) {
                        contents.setFull(true);
                    }
                } else {
                    UIUtil.toastMessage(PersonalDynamicActivity.this, DiaobaoUtil.getErrorTips(response));
                }
                // Called both on success and on an error status, but skipped if parsing throws.
                contents.loadMoreComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    PersonalDynamicAdapter adapter;

    public void rest(View v) {
        // Acts only when the header is fully collapsed. It then restores the expanded layout and
        // scrolls back to the top.
        if (center.getY() == 0) {
            names.setY(namesY);
            top.setY(0);
            topBg.setY(0);
            center.setY(centerY);
            userSignature.setAlpha(1);
            userName.setTextSize(20);
            center.setAlpha(1);
            contents.smoothScrollToPosition(0);
        }
    }

    /**
     * Fetches the current tab from its stored cursor. The tab index is also sent as request data
     * so handleResponse can use it.
     */
    public void loadData() {
        PersonalInfoService.getInstance().loadDynamicStates(last[currentPageIndex], currentPageIndex, PersonalDynamicActivity.this);
    }

    // 上滑加载更多
    @Override
    public void loadMore() {

        loadData();

    }

    public void showDynamic(View v) {
        if (v.getId() == R.id.personal_activity_dynamic_sweep) {
            MobclickAgent.onEvent(PersonalDynamicActivity.this, "sweep-mine");
            // A tab whose cursor is still 0 loads its first page; otherwise its saved items are
            // restored.
            loadDynamiceData(0, last[0] == 0);
        }
        else if (v.getId() == R.id.personal_activity_dynamic_publish) {
            loadDynamiceData(1, last[1] == 0);

        }
        else if (v.getId() == R.id.personal_activity_dynamic_comment) {

            loadDynamiceData(2, last[2] == 0);

        }
    }

    public void loadDynamiceData(int type, boolean isFisrst) {
        // On a tab switch, the old tab's items and scroll position must be saved before
        // currentPageIndex changes, because they are indexed by the old tab. The adapter is then
        // cleared.
        boolean switched = currentPageIndex != type;
        if (switched) {
            contents.setFull(false);
            backupDataSrouce[currentPageIndex].clear();
            if (adapter.getDataSource() != null)
                backupDataSrouce[currentPageIndex].addAll(adapter.getDataSource());
            positions[currentPageIndex] = contents.getFirstVisiblePosition();
            adapter.clearDateSource();

        }
        // Dims the old tab's label, highlights the new one and moves the indicator line under it.
        typeTexts[currentPageIndex].setTextColor(Color.parseColor("#a5a5a5"));
        currentPageIndex = type;
        typeTexts[currentPageIndex].setTextColor(Color.parseColor("#565656"));
        line.setX(currentPageIndex * lineWidth);

        //空白添loading
        if (isFisrst) {
            contents.getFootView().setVisibility(View.VISIBLE);
            contents.getFootMore().setText("彩虹万岁，等等无罪");
            contents.getFootProgress().setVisibility(View.VISIBLE);
            loadData();
        } else if (switched) {
            // A new LinkedList is passed, so the backup list itself is not given to the adapter.
            adapter.setDataSource(new LinkedList<Object>(backupDataSrouce[currentPageIndex]));
            contents.setSelection(positions[currentPageIndex]);
        }

    }

    /**
     * Pull-to-refresh does nothing here; only load-more and tab changes fetch data.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void move(int scroollDy) {

    }

    @Override
    public void leftMove() {
        // A left swipe goes to the previous tab and loads it if its cursor is 0.
        if (currentPageIndex > 0) {
            loadDynamiceData(currentPageIndex - 1, last[currentPageIndex - 1] == 0);

        }
    }

    @Override
    public void rightMove() {
        // A right swipe advances only while the index is below 1, so swipes move between tabs 0
        // and 1. Tab 2 is reached only by clicking it.
        if (currentPageIndex < 1) {
            loadDynamiceData(currentPageIndex + 1, last[currentPageIndex + 1] == 0);
        }

    }

}
