/*
 * Builds a tab strip and view pager whose contents depend on the type argument. TYPE_FROM_CP shows
 * four fixed subscription tabs. TYPE_FROM_PERSONAL_PUBLISHED first requests the user's work
 * counts, and handleResponse passes the parsed result to initUpView, which builds the tabs.
 * initView links the strip and pager in both directions and then calls load(), unless load_later
 * was set; in that case the host must call loadLater() once the view exists. Tab titles and page
 * fragments are built in the same order, since a tab's index selects the page with that index.
 */
package com.brabedex.doufu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.UserWorksBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.adapter.CommonViewPagerAdapter;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.TopTabHostViewGroup;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.DisplayUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewMyCpFragment extends ScrollAbleFragment implements HttpResponseListener, View.OnClickListener {
    public static final String ARGUMENT = "argument";
    public static final String LOAD_LATER = "load_later";

    int current_type;

    public static final int TYPE_CP_MY_ORDER = 1;    // 我的订阅
    public static final int TYPE_CP_NOTE = 2;
    public static final int TYPE_CP_NOVEL = 3;               //小说
    public static final int TYPE_CP_DRAW = 4;                //绘画
    public static final int TYPE_PERSONAL_PUBLISHED_NOTE = 5;
    public static final int TYPE_PERSONAL_PUBLISHED_SWEEP = 6;
    public static final int TYPE_PERSONAL_PUBLISHED_UGC = 7;
    public static final int TYPE_PERSONAL_PUBLISHED_COS = 8;
    /**
     * Lists the published-work types in the order initFragmentList adds their pages on the
     * personal branch.
     */
    public static final int[] ALL_PERSONAL_PUBLISHED_TYPE = {TYPE_PERSONAL_PUBLISHED_NOTE, TYPE_PERSONAL_PUBLISHED_SWEEP, TYPE_PERSONAL_PUBLISHED_UGC, TYPE_PERSONAL_PUBLISHED_COS};

    public static final int TYPE_FROM_CP = 1001;    // 我的订阅
    public static final int TYPE_FROM_PERSONAL_PUBLISHED = 1002;    // 个人作品

    /**
     * This array is parallel to ALL_CP_TYPE: the title at index i labels the page built from
     * ALL_CP_TYPE[i]. Index 0 is the exception and gets a MyOrderCpFragment instead.
     */
    private final String[] NAMESTRING_CP = {"我的订阅", "小说", "绘画", "日常"};
    private final int[] ALL_CP_TYPE = {TYPE_CP_MY_ORDER, TYPE_CP_NOVEL, TYPE_CP_DRAW, TYPE_CP_NOTE};

    private TopTabHostViewGroup mTabView;
    private TTHomeViewPager mViewPager;
    private CommonViewPagerAdapter viewPagerAdapter;
    private List<Fragment> mSweepListViews;
    private ImageView add_content_iv;
    private View rootView;
    private WaitDialog dialog;

    private boolean isLoadLater = false;


    public static NewMyCpFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT, type);
        NewMyCpFragment fragment = new NewMyCpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static NewMyCpFragment newInstance(int type, boolean loadLater) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT, type);
        args.putBoolean(LOAD_LATER, loadLater);
        NewMyCpFragment fragment = new NewMyCpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume(String tag, Context nowContext) {
        // Whatever tag the caller passes, the base class always receives "NewMyCpFragment".
        super.onResume("NewMyCpFragment", nowContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // When the key is absent, this defaults to TYPE_CP_MY_ORDER (1), which matches no case
            // in load(), so nothing is built. load_later defaults to false.
            current_type = args.getInt(ARGUMENT, TYPE_CP_MY_ORDER);
            isLoadLater = args.getBoolean(LOAD_LATER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_cp, container, false);
        this.rootView = rootView;
        initView(rootView);
        return rootView;
    }

    private void loadData() {
        // The dialog is shown before the uid check. handleResponse cancels it through this field,
        // so a response must come after this method has run.
        dialog = new WaitDialog(getActivity(), R.style.updateDialog);
        dialog.show();
        if (AccountService.getInstance().getUserUid() != null) {
            String currentUid = AccountService.getInstance().getBaseAccount().getUid();
            PersonalInfoService.getInstance().getUserWorksRequest(
                    NewMyCpFragment.this, currentUid);
        }
    }

    protected void initView(View view) {
        add_content_iv = (ImageView) view
                .findViewById(R.id.add_content_iv);
        add_content_iv.setOnClickListener(this);

        mTabView = (TopTabHostViewGroup) view.findViewById(R.id.top_tab_view);
        // Tapping a tab moves the pager, and onPageSelected below moves the tab strip, so the two
        // stay in sync whichever one the user touches.
        mTabView.setChoosePageListener(new TopTabHostViewGroup.ChoosePage() {
            @Override
            public void updatePage(int index) {
                mViewPager.setCurrentItem(index, true);
            }
        });
        mViewPager = (TTHomeViewPager) view.findViewById(R.id.sweep_view_pager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabView.moveTopStripTo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // load() needs mTabView and mViewPager, so it can only run after the lookups above. With
        // load_later set, it waits for loadLater().
        if (!isLoadLater) {
            load();
        }
    }

    /**
     * Runs the deferred load at most once because the flag is cleared afterwards. If loading was
     * not deferred, this does nothing. It must be called after onCreateView, since load() uses the
     * views found there.
     */
    public void loadLater() {
        if (isLoadLater) {
            load();
            isLoadLater = false;
        }

    }

    private void load() {
        switch (current_type) {
            case TYPE_FROM_PERSONAL_PUBLISHED:
                // In this mode, tabs and pages are built only once the works response arrives, in
                // initUpView.
                mViewPager.setOffscreenPageLimit(1);
                loadData();
                break;
            case TYPE_FROM_CP:
                // 订阅
                mTabView.putStringsTabs(NAMESTRING_CP);
                add_content_iv.setVisibility(View.GONE);
                mViewPager.setOffscreenPageLimit(2);
                initFragmentList();
                viewPagerAdapter = new CommonViewPagerAdapter(getFragmentManager(), mSweepListViews);
                mViewPager.setAdapter(viewPagerAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * On the CP branch, i=0 yields MyOrderCpFragment with TYPE_MY_CP. i=1 yields a
     * CommonCpFragment of TYPE_CP_NOVEL (3), and so on through ALL_CP_TYPE. Any other type leaves
     * the list empty.
     */
    private void initFragmentList() {
        mSweepListViews = new ArrayList<>();
        switch (current_type) {
            case TYPE_FROM_CP:
                for (int i = 0; i < NAMESTRING_CP.length; i++) {
                    if (i == 0) {
                        mSweepListViews.add(MyOrderCpFragment.newInstance(MyOrderCpFragment.TYPE_MY_CP));
                    } else {
                        mSweepListViews.add(CommonCpFragment.newInstance(ALL_CP_TYPE[i], AccountService.getInstance().getUserUid()));
                    }
                }
                break;
            case TYPE_FROM_PERSONAL_PUBLISHED:
                for (int i = 0; i < ALL_PERSONAL_PUBLISHED_TYPE.length; i++) {

                    mSweepListViews.add(CommonCpFragment.newInstance(ALL_PERSONAL_PUBLISHED_TYPE[i], AccountService.getInstance().getUserUid()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResponse(int resultVal, HttpResponseObject responseObject) {
        // The dialog is closed before anything else, so it is dismissed even when the response is
        // null or reports an error.
        dialog.cancel();
        if (responseObject == null) {
            UIUtil.toastMessage(getActivity(), Constant.loadingFail);
            return;
        }
        // Status 0 means success. Any other status shows the server's user message when it is
        // non-empty, or the generic load failure text otherwise.
        switch (responseObject.getStatus()) {
            case 0:
                if (resultVal == PersonalInfoService.HANDLE_TYPE_LOAD_USER_WORKS) {
                    JSONObject jsonJsonObject = (JSONObject) responseObject.getData();
                    UserWorksBean model = new UserWorksBean();
                    model.setJson2(jsonJsonObject);
                    // 解析
                    initUpView(model);
                }
                break;
            default:
                // 服务端返回错误信息
                if (responseObject.getUser_msg() != null
                        && !responseObject.getUser_msg().isEmpty())
                    UIUtil.toastMessage(getActivity(),
                            responseObject.getUser_msg());
                else
                    UIUtil.toastMessage(getActivity(), Constant.loadingFail);
                break;
        }
    }

    /**
     * Three pages are always added. Topic and COS pages follow only when their counts are
     * positive, and each is added together with its title so indexes stay aligned. For example,
     * topic_count "3" and cosplay_count "0" give the titles 日常, 文评, 绘画, 话题 and four pages. A count
     * that is null or not numeric makes parseInt throw, and that is not caught here.
     */
    protected void initUpView(UserWorksBean photoBrowseCountModel) {
        if (null == photoBrowseCountModel) {
            return;
        }
        mSweepListViews = new ArrayList<Fragment>();

        mSweepListViews
                .add(CommonCpFragment.newInstance(TYPE_PERSONAL_PUBLISHED_NOTE, AccountService.getInstance().getUserUid()));
        mSweepListViews
                .add(CommonCpFragment.newInstance(TYPE_PERSONAL_PUBLISHED_SWEEP, AccountService.getInstance().getUserUid()));
        // This third page, titled 绘画, is built from TYPE_FROM_PERSONAL_PUBLISHED through the
        // three-argument factory instead of a TYPE_PERSONAL_PUBLISHED_* constant.
        mSweepListViews
                .add(CommonCpFragment.newInstance(TYPE_FROM_PERSONAL_PUBLISHED, AccountService.getInstance().getUserUid(), false));  //  绘画


        List<String> titleList = new ArrayList<String>();
        titleList.add("日常");
        titleList.add("文评");
        titleList.add("绘画");
        if (Integer.parseInt(photoBrowseCountModel.getTopic_count()) > 0) {
            titleList.add("话题");
            mSweepListViews
                    .add(CommonCpFragment.newInstance(
                            TYPE_PERSONAL_PUBLISHED_UGC, AccountService.getInstance().getUserUid()));
        }
        if (Integer.parseInt(photoBrowseCountModel.getCosplay_count()) > 0) {
            titleList.add("COS");
            mSweepListViews
                    .add(CommonCpFragment.newInstance(
                            TYPE_PERSONAL_PUBLISHED_COS, AccountService.getInstance().getUserUid()));
        }
        // Because the array has exactly the list's size, toArray fills it and returns that same
        // array.
        String[] strings = new String[titleList.size()];
        String[] titles2 = titleList.toArray(strings);
        mTabView.putStringsTabs(titles2);
        viewPagerAdapter = new CommonViewPagerAdapter(getFragmentManager(), mSweepListViews);
        mViewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public View getScrollableView() {
        // Returns the root view saved in onCreateView; it is null until that has run.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only the add-content button is handled. It is hidden in TYPE_FROM_CP mode, so the popup
        // can open only in the other modes.
        switch (v.getId()) {
            case R.id.add_content_iv:
                DisplayUtil.makeAddContentPopupWindow(getActivity(), 1);
                break;
        }
    }
}
