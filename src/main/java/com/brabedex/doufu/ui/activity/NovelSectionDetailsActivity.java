package com.brabedex.doufu.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.CollectExistGsonBean;
import com.brabedex.doufu.bean.CommentDataBean;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.NovelSectionListBean;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.bean.TagBean;
import com.brabedex.doufu.bean.TagsBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.bean.base.ResponseBaseBean;
import com.brabedex.doufu.bean.novel.NovelPayInfoGsonBean;
import com.brabedex.doufu.bean.novel.PayInfoBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.constant.ShareType;
import com.brabedex.doufu.constant.SharedPreferencesKey;
import com.brabedex.doufu.db.history.Read_DataBaseUtil;
import com.brabedex.doufu.event.BaseEventBusBean;
import com.brabedex.doufu.event.EventBusCollect;
import com.brabedex.doufu.event.EventBusNovelReadRecord;
import com.brabedex.doufu.event.EventBusOffline;
import com.brabedex.doufu.event.EventBusReadUnLock;
import com.brabedex.doufu.event.EventBusReadVerticalSpace;
import com.brabedex.doufu.event.EventBusReadVolumeKey;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.model.novel.bean.NovelDetailBean;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.history.ReadHistoryUtil;
import com.brabedex.doufu.services.history.ReadRecord;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.NovelSectionDetailsAdapter;
import com.brabedex.doufu.ui.adapter.ReadThemeAdapter;
import com.brabedex.doufu.ui.dialog.DoubleBtnTiptDialog;
import com.brabedex.doufu.ui.dialog.TipSingleBtnDialog;
import com.brabedex.doufu.ui.fragment.NovelChildFragments.SectionDetailsFragment;
import com.brabedex.doufu.ui.fragment.NovelChildFragments.SectionDetailsLRFragmentNew;
import com.brabedex.doufu.ui.view.GiftDialogManager;
import com.brabedex.doufu.ui.view.VerticalViewPager;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.readview.PageFactory;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme;
import com.brabedex.doufu.ui.view.theme.read.ReadThemeHelper;
import com.brabedex.doufu.umeng.push.PushManager;
import com.brabedex.doufu.util.DensityUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.FileUtil;
import com.brabedex.doufu.util.MobileState;
import com.brabedex.doufu.util.NoRepeatToast;
import com.brabedex.doufu.util.NotifyUtil;
import com.brabedex.doufu.util.ScreenBrightnessUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.ShareUtils;
import com.brabedex.doufu.util.StartActivityUtil;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;
import com.brabedex.doufu.weex.module.TFCacheModule;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class NovelSectionDetailsActivity extends DiaobaoBaseActivity implements HttpResponseListener, ViewPager.OnPageChangeListener, View.OnClickListener, ReadThemeAdapter.OnClickItem {

    /**
     * Prefix joined with novelId to form a per-novel preference flag; isShowTicketDialog reads it
     * and showReadTicketDialog sets it to true before showing, so the ticket dialog appears at
     * most once per novel for as long as the stored flag survives.
     */
    public static final String SP_KEY_READ_TICKET_DIALOG_HAS_SHOW = "read_ticket_dialog_has_show_";

    /**
     * Request and result codes routed through onActivityResult; a screen started for
     * ENTER_NOVEL_TO_SWEEP_REQUEST that answers with BACK_TO_NOVEL_DES_RESULT makes this reader
     * finish, while the other three request codes bring back a page-turn mode, an indent value or
     * a chapter jump.
     */
    public static final int ENTER_NOVEL_TO_SWEEP_REQUEST = 1000;
    public static final int BACK_TO_NOVEL_DES_RESULT = 1001;
    public static final int ENTER_SELECT_READ_ANIMATION_REQUEST = 1002;
    public static final int ENTER_SELECT_READ_INDENT_REQUEST = 1003;
    public static final int CATLOG_PAGE_REQUEST = 1004;

    private static final String TAG = NovelSectionDetailsActivity.class.getSimpleName();
    /**
     * Tag of a BaseEventBusBean that onFinishActivity answers by finishing this screen.
     */
    public static final String TAG_FINISH_ACTIVITY = "finish_novel_read_activity";


    /**
     * Id of the chapter last reported as current; onPageSelected refreshes it in vertical mode,
     * and refreshData and initData overwrite it from an intent.
     */
    public String getSectionId() {
        return sectionId;
    }

    public boolean isHas_fav() {
        return has_fav;
    }

    public boolean isHintShow() {
        return isHintShow;
    }

    /**
     * Returns the live map from zero-based chapter index to chapter id, not a copy; it is null
     * until a catalog or offline load builds it and is set back to null by onOffLineUpdate before
     * a reload.
     */
    public SparseArray<String> getmNovelDetailIds() {
        return mNovelDetailIds;
    }

    /**
     * Stores the vertical scroll offset; onPause saves it under "read_vertical_" plus novelId
     * while vertical paging is active, and onPageSelected reads it back once on the next chapter
     * selection.
     */
    public void setVerticalY(int verticalY) {
        this.verticalY = verticalY;
    }

    /**
     * 设置当前章节位置，坐标从1开始
     *
     * @param position
     */
    public void setCurCapter(int position) {
        // 当前坐标
        realIdsPos = position - 1;
        // 更新进度条
        setChapterProgress();
        // position is one-based, so realIdsPos above holds the zero-based index and articleItem
        // keeps the one-based number; for position 5, realIdsPos is 4, the chapter seek bar is
        // moved to 4 and articleItem becomes 5.
        articleItem = position;
    }

    /**
     * 设置总章数
     *
     * @param num
     */
    public void setArticleNum(int num) {
        // Total chapter count written into the reading history by onPause; initOfflineData and
        // initFirstFragmentData also overwrite it from the topic's article_num.
        articleNum = num;
    }

    /**
     * 当前章节标题
     *
     * @param articleTitle
     */
    public void setArticleTitle(String articleTitle) {
        // Blank titles are ignored so the last known title, which onPause stores as the history
        // entry name, is not erased by a fragment that reports none.
        if (!TextUtils.isEmpty(articleTitle)) {
            this.articleTitle = articleTitle;
        }
    }

    /**
     * 用于退出界面时提示收藏所用
     */
    int readArticleNum;

    /**
     * Counted once per selected chapter with a non-empty id in onPageSelected; finish() skips the
     * collect prompt while this count is 4 or less and the novel has been opened at most twice.
     */
    public void addReadArticleNum() {
        this.readArticleNum++;
    }


    /**
     * Goes through the overridden finish(), so when the novel is not collected the collect prompt
     * can appear instead of the screen closing right away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivity(BaseEventBusBean baseEventBusBean) {
        if (baseEventBusBean == null || baseEventBusBean.getTag() == null) {
            return;
        }
        if (baseEventBusBean.getTag().equals(TAG_FINISH_ACTIVITY)) {
            finish();
        }
    }


    /**
     * Only events tagged "tag_collect" change has_fav; the floating collect button keeps its
     * current visibility, while the more-menu label and finish() read the new value the next time
     * they run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectState(EventBusCollect eventBusCollect) {
        if (eventBusCollect == null || eventBusCollect.getTag() == null) {
            return;
        }
        if (eventBusCollect.getTag().equals("tag_collect")) {
            this.has_fav = eventBusCollect.isHasCollect();
        }
    }

    /**
     * 设置屏幕常亮
     *
     * @param unLock
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUnLock(EventBusReadUnLock unLock) {
        // Only events tagged "tag_read_unlock" apply; the flag is not stored here, so onCreate and
        // exitAutoPlay still take the saved SP_READ_PAGE_READ_UNLOCK_SCREEN value.
        if (unLock == null || unLock.getTag() == null) {
            return;
        }
        if (unLock.getTag().equals("tag_read_unlock")) {
            setScreenUnLock(unLock.isUnLock());
        }
    }

    /**
     * 设置行距
     *
     * @param space
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateReadSpace(EventBusReadVerticalSpace space) {
        // Only events tagged "tag_read_vertical_space" apply; setLineSpace then forwards the value
        // to the visible pager pages and to the horizontal fragment.
        if (space == null || space.getTag() == null) {
            return;
        }
        if (space.getTag().equals("tag_read_vertical_space")) {
            setLineSpace(space.getSpace());
        }
    }

    /**
     * 设置是否可用音量键翻页
     *
     * @param key
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setVolumeKey(EventBusReadVolumeKey key) {
        // Only events tagged "tag_read_volume_key" apply; onKeyDown and onKeyUp read
        // isTurnOnVolumeKey to decide whether the volume keys turn pages.
        if (key == null || key.getTag() == null) {
            return;
        }
        if (key.getTag().equals("tag_read_volume_key")) {
            this.isTurnOnVolumeKey = key.isTurnVolumeKey();
        }
    }

    /**
     * 书籍离线下载更新后处理
     *
     * @param eventBusOffline
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOffLineUpdate(EventBusOffline eventBusOffline) {
        // Reacts only to "tag_offline_novel" events carrying a non-empty payload. isChangeOffline
        // is raised only when the reader was online, and initOfflineData uses it to choose how it
        // selects the page when it has to build a new pager adapter.
        if (eventBusOffline == null || eventBusOffline.getTag() == null) {
            return;
        }
        if (eventBusOffline.getTag().equals("tag_offline_novel") && !TextUtil.isEmpty(eventBusOffline.getOffline())) {
            if (!isOffLine) {
                isChangeOffline = true;
            }
            offline = eventBusOffline.getOffline();
            // Dropping the horizontal fragment, id map and topic makes the reload rebuild them,
            // because initOfflineData and the catalog handler only build the id map when it is
            // null, only rebuild topicBean when it is null and only create a horizontal fragment
            // when none exists; initData then reads the intent's offline key or requests the
            // catalog again.
            sectionDetailsLRFragmentNew = null;
            mNovelDetailIds = null;
            topicBean = null;
            mapContent.clear();
            initData();
        }
    }

    /**
     * Binds the inline read-ticket dialog that showReadTicketDialog fills in; initUI calls this
     * first so these fields exist before any page selection can show the dialog.
     */
    private void initReadTicketTipUI() {
        tvOfficialUsed = findViewById(R.id.tvOfficialUsed);
        tvOfficialUsable = findViewById(R.id.tvOfficialUsable);
        tvGiveUsed = findViewById(R.id.tvGiveUsed);
        tvGiveUsable = findViewById(R.id.tvGiveUsable);
        tvTipSelectAuto = findViewById(R.id.tvTipSelectAuto);
        ivTipSelectAuto = findViewById(R.id.ivTipSelectAuto);
        readTicketDialog = findViewById(R.id.readTicketDialog);
        llSure = findViewById(R.id.llSure);
        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 勾选自动购买时，确认后直接购买当前章节
                if (tempAutoPayState) {
                    // With the auto-buy box ticked, confirming buys the visible chapter through
                    // whichever reader is active. In vertical mode the pager's last page is
                    // skipped, as onPageSelected also does, because it is not handled as a chapter
                    // page; with the box unticked the button only hides the dialog.
                    if (isPageTurningVertical()) {
                        if (mNovelViewGroup != null && detailsAdapter != null && detailsAdapter.getCount() > 0
                                && detailsAdapter.getCount() > mNovelViewGroup.getCurrentItem()
                                && mNovelViewGroup.getCurrentItem() + 1 != detailsAdapter.getCount()) {
                            SectionDetailsFragment sectionDetailsFragment = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem());
                            if (sectionDetailsFragment != null) {
                                sectionDetailsFragment.setAutoPay(tempAutoPayState);
                                sectionDetailsFragment.buyChapter();
                            }
                        }
                    } else {
                        if (sectionDetailsLRFragmentNew != null) {
                            sectionDetailsLRFragmentNew.setAutoPay(tempAutoPayState);
                            sectionDetailsLRFragmentNew.buyChapter();
                        }
                    }
                }
                readTicketDialog.setVisibility(View.GONE);
            }
        });
        ivTipSelectAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAutoPayState();
            }
        });
        tvTipSelectAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAutoPayState();
            }
        });
    }

    /**
     * Flips only the pending choice and its checkbox image; nothing is bought or saved until the
     * confirm button reads tempAutoPayState.
     */
    private void setAutoPayState() {
        tempAutoPayState = !tempAutoPayState;
        if (tempAutoPayState) {
            ivTipSelectAuto.setImageResource(R.drawable.reading_reminder_select_st);
        } else {
            ivTipSelectAuto.setImageResource(R.drawable.reading_reminder_select);
        }
    }

    /**
     * One-shot permission for a programmatic seekbarChapter change to jump chapters; the
     * back-to-chapter button raises it and the seek bar listener clears it as soon as it uses it.
     */
    boolean isCanJumpChapter = false;
    /**
     * Pending state of the dialog's auto-buy box, seeded from isAutoPay each time
     * showReadTicketDialog opens it.
     */
    private boolean tempAutoPayState;

    private View readTicketDialog;
    private TextView tvOfficialUsed;
    private TextView tvOfficialUsable;
    private TextView tvGiveUsed;
    private TextView tvGiveUsable;
    private View llSure;
    private TextView tvTipSelectAuto;
    private ImageView ivTipSelectAuto;


    /**
     * True only when pay info has loaded with ticket counts whose show_dialog is set and the
     * per-novel shown flag is still false; it stays false while the asynchronous getPayInfo
     * request has not answered.
     */
    public boolean isShowTicketDialog() {
        if (payInfoBean != null && payInfoBean.getTicketCountInfo() != null) {
            if (payInfoBean.getTicketCountInfo().isShow_dialog()) {
                return !DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SP_KEY_READ_TICKET_DIALOG_HAS_SHOW + novelId, this, false);
            }
        }
        return false;
    }

    public void showReadTicketDialog() {
        // The shown flag is stored before the dialog is filled, so this novel will not offer the
        // dialog again even if the user leaves without pressing confirm.
        DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SP_KEY_READ_TICKET_DIALOG_HAS_SHOW + novelId, true, this);
        if (payInfoBean != null && payInfoBean.getTicketCountInfo() != null) {
            tvOfficialUsed.setText(String.valueOf(payInfoBean.getTicketCountInfo().getOfficial_used()));
            tvOfficialUsable.setText(String.valueOf(payInfoBean.getTicketCountInfo().getOfficial_usable()));
            tvGiveUsed.setText(String.valueOf(payInfoBean.getTicketCountInfo().getAuthor_give_used()));
            tvGiveUsable.setText(String.valueOf(payInfoBean.getTicketCountInfo().getAuthor_give_usable()));
        }
        readTicketDialog.setVisibility(View.VISIBLE);
        // The checkbox starts from the current auto-pay setting, so confirming without touching it
        // keeps that setting.
        tempAutoPayState = isAutoPay;
        if (tempAutoPayState) {
            ivTipSelectAuto.setImageResource(R.drawable.reading_reminder_select_st);
        } else {
            ivTipSelectAuto.setImageResource(R.drawable.reading_reminder_select);
        }
    }

    /**
     * The call order matters: EventBus registration is undone in onDestroy, the window field is
     * set before setScreenUnLock uses it, initUI binds every view that initData, setReadTheme and
     * the listeners touch, and the horizontal fragment check at the end sees whatever initData has
     * already created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        window = getWindow();
        // FLAG_SECURE keeps the reading content out of screenshots and the recent-apps preview.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setScreenUnLock(DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_PAGE_READ_UNLOCK_SCREEN, this, false));
        setContentView(R.layout.activity_novel_section_details);
        // The directory prepared here is deleted again in onDestroy through FileUtil.path.
        FileUtil.getInstance().createDir();
        isLogin = AccountService.getInstance().isLogin();
        mapContent = new HashMap<>();
        mapTopic = new HashMap<>();
        isProtectEyes = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_PAGE_READ_PROTECT_EYES, this, false);
        isTurnOnVolumeKey = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_PAGE_READ_VOLUME_KEY, this, false);
        // 设置过青少年模式密码即为青少年模式
        String tempPwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", this, "");
        // Youth mode counts as on whenever a non-empty password is stored; the click handlers then
        // block comments, gifts, the more menu and offline download.
        if (tempPwd != null && tempPwd.length() > 0) {
            isYouthModel = true;
        }
        initUI();
        initState();
        initData();
        setReadTheme(ReadThemeHelper.getReadTheme());
        // Per-novel open counter: each open adds one unless the value is negative, and finish()
        // stores -1 once the collect prompt has been shown, which stops the counting. A first open
        // stores 1 and a third open stores 3, which is past the limit of 2 that finish() checks.
        int novelReadTimes = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt("novel_read_times_" + novelId, this, 0);
        if (novelReadTimes >= 0) {
            DiaoBaoSharedPreferences.setSharedPreferencesValueToInt("novel_read_times_" + novelId, novelReadTimes + 1, this);
        }
        // In horizontal mode the fragment is created here only when the intent named a chapter and
        // no offline key was given; otherwise initOfflineData or the catalog response creates it,
        // and the catalog response just hands over the id list when the field is already set.
        if (!isPageTurningVertical()) {
            if (sectionDetailsLRFragmentNew == null) {
                if (!TextUtils.isEmpty(sectionId) && TextUtil.isEmpty(offlineKey)) {
                    sectionDetailsLRFragmentNew = SectionDetailsLRFragmentNew.newInstance(sectionId, novelId);
                    FragmentTransaction f = getFragmentManager().beginTransaction();
                    f.add(R.id.novel_left_to_right, sectionDetailsLRFragmentNew);
                    f.commit();
                }
            }

        }
        UserLogManager.addLog("novelController", novelId);
        PushManager.getInstance().inAppMessage(this, "reader");

    }

    /**
     * UI相关
     */
    private TextView tvNight;

    /**
     * Frame holding the horizontal reader fragment; every mode switch sets its visibility opposite
     * to mNovelViewGroup's.
     */
    FrameLayout novel_left_to_right;

    private TextView commentCount;

    private Button btnReload;
    private ImageView ivPre, ivNext, ivCatalog, ivComment, ivSet;
    private TextView tvFlip, tvEyes, tvPlay, tvReadMore, tvCatalog, tvComment, tvSet;

    /**
     * Floating collect button; hidden when the server reports the novel as collected or a collect
     * request succeeds, and slid off to the right together with the top and bottom menus.
     */
    private TextView floatBtnCollect;
    private FrameLayout flGDT, flGDTContent;
    // 进度调节Seekbar
    private SeekBar seekbarChapter, seekbarLight, seekbarFontSize;
    private LinearLayout llPreView, llNextView, llCatalog;

    private LinearLayout llDayAndNight, llReadSet, llNovelComment, llOther, llReadMoreSet, llReadAnimation, llPlay, llEyes, llFontSizeSub, llFontSizeAdd, llLightSub, llLightAdd;

    private RelativeLayout giftLayout, rlSecondLevelMenu;


    private RelativeLayout rlRealOffLine;
    private RelativeLayout mTopLayout;
    private RelativeLayout mBottomLayout;
    private LinearLayout rlHint;
    private View vsNotNetwork;

    private ImageView ivBack;
    private LinearLayout llDialog;
    private PopupWindow mMorePopupWindow;
    private View popup_reader_more_collect_line, popup_reader_more_detail_line, popup_reader_more_share_line;
    private ImageView mPopMore;
    private TextView tvSysLight;
    private ImageView ivLightSub, ivLightAdd, ivFontSizeSub, ivFontSizeAdd, ivFlip, ivEyes, ivPlay, ivReadMore, ivNight, ivGift, ivOffLine;
    private View lineOne, lineTwo, lineThree, mTopLine, eyesView;
    private LinearLayout llChapterProgress;
    private LinearLayout llSysLight;
    private TextView tvChapterProgress, tvChapterTitle, tvCollect, tvReport, tvShare, tvDetail;
    private ImageView ivBackChapter, ivCollect, ivReport, ivShare, ivDetail;
    // 章节目录
    private List<NovelSectionListBean> catalogList;
    private ReadRecord readRecord;
    private LinearLayout llAutoPlay;
    private TextView tvPlaySpeedSub;
    private TextView tvPlaySpeedAdd;
    private TextView tvPlayPage;
    private TextView tvPlayLine;
    private TextView tvExitPlay;
    private View playLineOne, playLineTwo, playLineThree, playLineFour, viewPlay;
    private LinearLayout llSpeedSub, llSpeedAdd, llExitPlay;
    private RecyclerView recycleView;
    private ReadThemeAdapter adapter;

    private SeekBar seekbarPlay;

    private View lay;
    private View layContent;

    LinearLayout moreSelect;
    /**
     * True while brightness follows the system setting, applied as setBrightness(-1); every manual
     * brightness change sets it to false and stores that choice.
     */
    private boolean isSysLight = true;

    /**
     * Scroll offset of the vertical reader as last reported through setVerticalY; saved by onPause
     * and restored by onPageSelected.
     */
    private int verticalY;
    /**
     * Monthly ticket total passed in by startActivity; defaults to 0 when the extra is missing.
     */
    private int monthTicketSum = 0;

    public int getMonthTicketSum() {
        return monthTicketSum;
    }

    //true 屏幕常亮  false 非常亮
    private void setScreenUnLock(boolean isUnLock) {
        // Adds or clears FLAG_KEEP_SCREEN_ON on the window; auto play forces it on and
        // exitAutoPlay restores the stored preference.
        if (isUnLock) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Vertical chapter pager. The code here treats its last adapter page as not being a chapter:
     * onPageSelected, the mobile-state listener and the ticket confirm button all skip position
     * count - 1, and neighbour updates only touch current + 1 when current + 2 is below the count.
     */
    public VerticalViewPager mNovelViewGroup;
    // 进度跳转
    private int realIdsPos, articleItem, articleNum;
    /**
     * 设置行距
     *
     * @param space
     */
    private void setLineSpace(float space) {
        // The pager keeps neighbours alive, so the previous and next pages are updated too. With
        // 10 pages and current item 3, pages 3, 2 and 4 change; at item 8 only 8 and 7 change,
        // since 8 + 2 is not below 10 and page 9 is the last page.
        if (detailsAdapter != null && detailsAdapter.getCount() > 0) {
            ((SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem())).setLineSpace(space);
            if (mNovelViewGroup.getCurrentItem() - 1 >= 0) {
                ((SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() - 1)).setLineSpace(space);
            }
            if (mNovelViewGroup.getCurrentItem() + 2 < detailsAdapter.getCount()) {
                ((SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() + 1)).setLineSpace(space);
            }
        }
        if (sectionDetailsLRFragmentNew != null) {
            sectionDetailsLRFragmentNew.setLineSpace(space);
        }
    }

    private void setIndent(int indent) {
        if (detailsAdapter != null && detailsAdapter.getCount() > 0) {
            ((SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem())).setIndent(indent);
            if (mNovelViewGroup.getCurrentItem() - 1 >= 0) {
                ((SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() - 1)).setIndent(indent);
            }
            if (mNovelViewGroup.getCurrentItem() + 2 < detailsAdapter.getCount()) {
                ((SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() + 1)).setIndent(indent);
            }
        }
        // The horizontal reader is not updated in place for a new indent: it is replaced by a
        // fresh instance, built from the offline string when one is loaded, and given the id list
        // again after mapContent is cleared.
        if (sectionDetailsLRFragmentNew != null) {
            sectionDetailsLRFragmentNew = null;
            if (offline != null) {
                sectionDetailsLRFragmentNew = SectionDetailsLRFragmentNew.newInstanceOffline(sectionId, offline, novelId);
            } else {
                sectionDetailsLRFragmentNew = SectionDetailsLRFragmentNew.newInstance(sectionId, novelId);
            }
            FragmentTransaction f = getFragmentManager().beginTransaction();
            f.replace(R.id.novel_left_to_right, sectionDetailsLRFragmentNew);
            f.commit();
            mapContent.clear();
            sectionDetailsLRFragmentNew.setChaptersList(mNovelDetailIds);
        }
    }

    /**
     * 显示一级菜单
     */
    public void showFirstMenu() {
        // The second-level menu is hidden before the top and bottom bars slide in, so only one
        // menu level shows at a time.
        setSecondMuneVisiable(false);
        setTopAndBottomLayoutVisiable(true);
    }

    /**
     * 二级设置菜单显示
     */
    public void showSecondMenu() {
        // hideChapterProgress also resets backPosition, so the chapter back button loses its
        // target whenever the menus change this way.
        setTopAndBottomLayoutVisiable(false);
        setSecondMuneVisiable(true);
        hideChapterProgress();
    }

    public void hideMenu() {
        setTopAndBottomLayoutVisiable(false);
        setSecondMuneVisiable(false);
        hideChapterProgress();
    }

    /**
     * Both menus start marked as shown; initUI immediately calls setSecondMuneVisiable(false), so
     * the second-level menu slides away on start while the top and bottom bars stay.
     */
    public boolean isTopAndBottomVisiable = true;
    public boolean isSecondMuneVisiable = true;

    /**
     * Returns when views are not bound yet or the bars are already in the requested state, so
     * repeated calls do not restart the animation. Hiding slides the bottom bar down by the screen
     * height minus its own height, the top bar up by its height and the collect button right by
     * its width; the flag changes only after the 500 ms animation starts, so if starting throws
     * AndroidRuntimeException a later call tries again.
     */
    public void setTopAndBottomLayoutVisiable(boolean toVisiable) {
        if (mBottomLayout == null || mTopLayout == null) {
            return;
        }
        if (isTopAndBottomVisiable == toVisiable) {
            return;
        }
        ObjectAnimator[] objectAnimator = new ObjectAnimator[3];
        AnimatorSet animSet = new AnimatorSet();
        if (toVisiable) {
            objectAnimator[0] = ObjectAnimator.ofFloat(mBottomLayout, "translationY", new float[]{ScreenUtil.getScreenHeight(this), 0F});
            objectAnimator[1] = ObjectAnimator.ofFloat(mTopLayout, "translationY", new float[]{-mTopLayout.getMeasuredHeight(), 0F});
            objectAnimator[2] = ObjectAnimator.ofFloat(floatBtnCollect, "translationX", new float[]{floatBtnCollect.getMeasuredWidth(), 0F});
        } else {
            objectAnimator[0] = ObjectAnimator.ofFloat(mBottomLayout, "translationY", new float[]{0F, ScreenUtil.getScreenHeight(this) - mBottomLayout.getMeasuredHeight()});
            objectAnimator[1] = ObjectAnimator.ofFloat(mTopLayout, "translationY", new float[]{0F, -mTopLayout.getMeasuredHeight()});
            objectAnimator[2] = ObjectAnimator.ofFloat(floatBtnCollect, "translationX", new float[]{0F, floatBtnCollect.getMeasuredWidth()});
        }
        try {
            animSet.setDuration(500);
            animSet.playTogether(objectAnimator);
            animSet.start();
            isTopAndBottomVisiable = toVisiable;
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing makes the menu visible before it slides up from one screen height below; hiding only
     * translates it away and never sets it GONE. Before layout mBottomLayout's measured height is
     * 0, so the first hide from initUI moves the menu down by the full screen height.
     */
    public void setSecondMuneVisiable(boolean toVisiable) {
        if (rlSecondLevelMenu == null) {
            return;
        }
        if (isSecondMuneVisiable == toVisiable) {
            return;
        }
        ObjectAnimator[] objectAnimator = new ObjectAnimator[1];
        AnimatorSet animSet = new AnimatorSet();
        if (toVisiable) {
            rlSecondLevelMenu.setVisibility(View.VISIBLE);
            objectAnimator[0] = ObjectAnimator.ofFloat(rlSecondLevelMenu, "translationY", new float[]{ScreenUtil.getScreenHeight(this), 0F});
        } else {
            objectAnimator[0] = ObjectAnimator.ofFloat(rlSecondLevelMenu, "translationY", new float[]{0F, ScreenUtil.getScreenHeight(this) - mBottomLayout.getMeasuredHeight()});
        }
        try {
            animSet.setDuration(500);
            animSet.playTogether(objectAnimator);
            animSet.start();
            isSecondMuneVisiable = toVisiable;
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero-based index of the current chapter; enterNovelList also sends it to the catalog screen
     * as curr_pos.
     */
    public int getRealIdsPos() {
        return realIdsPos;
    }

    /**
     * Current chapter id used for comments and reports; getArticle, onPageSelected and the catalog
     * handler also overwrite it.
     */
    public void setReadID(String readID) {
        this.readID = readID;
    }

    // 当前章节的标题
    private String articleTitle;
    /**
     * Starts empty; initData and the catalog handler replace a null intent extra with "" so later
     * length and equals calls do not hit null.
     */
    private String sectionId = "";
    public String novelId = "";
    /**
     * Fallback index used when the requested id has no exact match in the catalog: the last entry
     * whose numeric id is not above the requested id.
     */
    private int sectionPosition = 0;

    /**
     * True from handlerCollect until a collect response succeeds; while true, a failed response
     * does not switch on the no-network layout.
     */
    private boolean isCollect = false;

    private boolean isProtectEyes = false;

    /**
     * Set in onResume; onStop logs the time since then as reading time.
     */
    private long startReadTime;
    /**
     * Starts true, so finish() closes at once unless the server check, a "tag_collect" event or an
     * uncollect response reports the novel as not collected.
     */
    private boolean has_fav = true;
    /**
     * Login state seen at the last check; onResume compares it with the current state to refetch
     * pay data after a login or logout.
     */
    private boolean isLogin;
    /**
     * Public auto-buy setting; in this class it only seeds tempAutoPayState.
     */
    public boolean isAutoPay = false;

    /**
     * Registers one mobile-state listener that pushes mobileState to the current chapter page
     * whenever the state changes; it does nothing before the adapter has pages or while the last
     * page is shown, and onDestroy removes the listener.
     */
    private void initState() {
        mobileState = MobileState.getInstance();
        mobileState.initListenMobileState(new MobileState.StateChangeListener() {
            @Override
            public void onStateChanged() {
                if (mNovelViewGroup == null || detailsAdapter == null || detailsAdapter.getCount() <= 0) {
                    return;
                }
                if (mNovelViewGroup.getCurrentItem() + 1 == detailsAdapter.getCount()) {
                    return;
                }
                SectionDetailsFragment sectionDetailsFragment = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem());
                if (sectionDetailsFragment != null) {
                    sectionDetailsFragment.setMobileState(mobileState);
                }
            }
        });
    }

    public boolean isFromCatalog() {
        return isFromCatalog;
    }

    public void setFromCatalog(boolean fromCatalog) {
        isFromCatalog = fromCatalog;
    }

    private boolean isFromCatalog = false;

    /**
     * startActivity launches this screen with FLAG_ACTIVITY_SINGLE_TOP, so reopening it on top of
     * itself lands here and jumps within the already loaded chapter list instead of rebuilding the
     * screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshData(intent);
    }

    /**
     * Serves new intents and the catalog screen's result. novelId and sectionId are replaced from
     * the intent first; if the chapter list is loaded and contains the id the reader jumps there,
     * otherwise nothing moves. For an id at index 7, realIdsPos becomes 7, articleItem 8, and
     * either pager item 7 is selected or the horizontal fragment jumps to chapter 8. isFromCatalog
     * keeps onPageSelected from restoring the saved scroll offset for that jump.
     */
    private void refreshData(Intent intent) {
        if (intent == null) {
            return;
        }
        novelId = intent.getStringExtra("novel_id");
        sectionId = intent.getStringExtra("article_id");
        String title = intent.getStringExtra("title");
        if (mNovelDetailIds != null && mNovelDetailIds.size() > 0) {
            for (int i = 0; i < mNovelDetailIds.size(); i++) {
                if (!TextUtils.isEmpty(sectionId) && mNovelDetailIds.get(i) != null && sectionId.equals(mNovelDetailIds.get(i))) {
                    isFromCatalog = true;
                    realIdsPos = i;
                    articleItem = realIdsPos + 1;
                    if (isPageTurningVertical()) {
                        mNovelViewGroup.setCurrentItem(realIdsPos);
                    } else {
                        if (sectionDetailsLRFragmentNew != null) {
                            sectionDetailsLRFragmentNew.setCapterTitle(title);
                            sectionDetailsLRFragmentNew.jumpToCapter(realIdsPos + 1);
                        }
                    }
                }
            }
        }
    }

    public String getOffline() {
        return offline;
    }

    /**
     * Blocking wait dialog shown during catalog, collect and offline loads; handleResponse, the
     * error helper and the offline subscriber dismiss it.
     */
    private WaitDialog dialog;

    /**
     * Pattern of the timestamps that getTimeBySystem writes into reading history.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private List<Map<String, String>> mCommentListNum = new ArrayList<Map<String, String>>();
    private SharedPreferences mPreferences;
    private Read_DataBaseUtil mRead_DataBaseUtil;

    /**
     * Novel-level data, built from the offline topic JSON or copied from the current pager page;
     * it is null until then, and the catalog, gift and share actions return early or fall back
     * while it is.
     */
    public HomeTopBean topicBean;

    private TagsBean[] tagsBeans;
    private String tagStrings;
    private String[] tagStringsArray;

    //保存当前阅读文章真实id
    private String readID = "";
    /**
     * Zero-based chapter index to chapter id, filled in catalog order; the keys run from 0 to size
     * - 1, which getArticle relies on when it bounds the index by size.
     */
    private SparseArray<String> mNovelDetailIds;
    /**
     * Articles array from the offline JSON, passed to the pager adapter when it is refreshed in
     * place.
     */
    public JSONArray articlesArray;
    /**
     * Topic object from the offline JSON; its string form feeds the offline adapter constructors.
     */
    private JSONObject topicObject;
    private JSONArray catelogArray;

    /**
     * Raw offline book JSON; while it is non-null, fragment rebuilds use the offline constructors.
     * onDestroy clears it.
     */
    private String offline;
    /**
     * Key read from the intent under INTENT_KEY_OFFLINE_BOOK_KEY; a non-empty key makes initData
     * read the book from the cache module instead of the network.
     */
    private String offlineKey;

    private MobileState mobileState;
    SectionDetailsLRFragmentNew sectionDetailsLRFragmentNew;
    /**
     * Set when the catalog contains the requested id exactly; the pager then opens at realIdsPos
     * instead of the sectionPosition fallback.
     */
    private boolean isSectionId;
    private boolean isHintShow = false;
    /**
     * Set when the user releases the chapter seek bar, so the next page selection keeps the first
     * menu shown; hideChapterProgress clears it.
     */
    private boolean isChapterProgressShow = false;
    private String imageThumbUrl = null;

    /**
     * Marks page changes made by code (buttons, seek bar); onPageSelected skips its menu show/hide
     * step for them, except on the last page, and then clears the flag. It starts true so the
     * first selection after loading leaves the menus alone.
     */
    private boolean isClickNextOrPreview = true;
    /**
     * Raised together with isClickNextOrPreview before programmatic page moves; this class only
     * ever sets it to true.
     */
    public boolean isClickNOrPScroll;


    /**
     * Reads the intent, starts the pay, collect-state and read-mark requests, then loads the
     * chapter list from the offline cache when an offline key is present or from the network
     * otherwise. onOffLineUpdate runs it again, which also rebuilds the popup window and wait
     * dialog.
     */
    private void initData() {

        // If the database helper cannot be created the field stays null, and the history reads in
        // initOfflineData and onPause then fail inside their own catch blocks.
        try {
            mRead_DataBaseUtil = new Read_DataBaseUtil(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        moreSelect = (LinearLayout) findViewById(R.id.layout_reader_toolbar_top_more);
        // The more popup is built here rather than in initUI, and setReadTheme styles views bound
        // by it, so initData has to run before setReadTheme.
        makeMorePopupWindow();
        dialog = new WaitDialog(this, R.style.waitDialog, "");
        dialog.setCanceledOnTouchOutside(false);
        mPreferences = getSharedPreferences(Constant.sharedPre_novel, MODE_PRIVATE);
        Intent intent = getIntent();
        sectionId = intent.getStringExtra("article_id");
        monthTicketSum = intent.getIntExtra("month_ticket_sum", 0);
        readID = sectionId;

        novelId = intent.getStringExtra("novel_id");
        // Both requests use novelId as read from the intent; the stored fallback below is applied
        // after they have started.
        getPayInfo();
        getIsCollect();

        if (TextUtils.isEmpty(novelId)) {
            novelId = mPreferences.getString("novel_id", "");
        }

        cancelReadMark(novelId);

        // A null extra becomes "" so later length, equals and equalsIgnoreCase calls on sectionId
        // do not hit null.
        if (TextUtils.isEmpty(sectionId)) {
            sectionId = "";
        }

        offlineKey = getIntent().getStringExtra(INTENT_KEY_OFFLINE_BOOK_KEY);
        if (!TextUtil.isEmpty(offlineKey)) {
            dialog.show();
            // 读取离线缓存
            Observable<String> ob = Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // The cache is read when the observable is subscribed and its string form is
                    // emitted once; an exception thrown while reading goes to the error handler
                    // below, which falls back to the network catalog.
                    String cacheDatas = TFCacheModule.getValue(offlineKey).toString();
                    subscriber.onNext(cacheDatas);
                }
            });

            // 主线程初始化UI
            ob.compose(RxJavaHelper.observeOnMainThread(this)).subscribe((String response) -> {
                // Delivered on the main thread through the composed helper, since initOfflineData
                // touches views; only this success path dismisses the dialog, the fallback leaves
                // it for handleResponse.
                initOfflineData(response);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }, throwable -> {
                // After a failed cache read the book is treated as online, so a failed network
                // answer can show the no-network layout.
                isOffLine = false;
                HomeMainServices.getInstance().loadNovelSectionListNew(this, novelId, null);
            });
        } else {

            dialog.show();
            isOffLine = false;
            // The catalog answer arrives in handleResponse under HANDLE_TYPE_LOAD_SECTION_NOVEL,
            // which builds the id map and the reader.
            HomeMainServices.getInstance().loadNovelSectionListNew(this, novelId, null);
        }
    }

    private void cancelReadMark(String novel_id) {
        // Fire-and-forget request for this novel; the response and any error only reach
        // BaseSubscriber's default handling.
        ApiClient.getInstance().getService().cancelReadMark(novel_id, 18).
                compose(RxJavaHelper.observeOnMainThread(this)).
                subscribe(new BaseSubscriber<ResponseBaseBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseBaseBean o) {
                        super.onNext(o);
                    }
                });
    }

    /**
     * 获取是否收藏操作
     */
    private void getIsCollect() {
        // 判断登陆
        if (!AccountService.getInstance().isLogin()) {
            return;
        }
        if (TextUtils.isEmpty(novelId)) {
            return;
        }
        // Skipped when logged out or without a novel id, leaving has_fav unchanged. The request
        // runs with caching switched off, and only a status 0 answer with data updates has_fav and
        // hides or shows the floating collect button.
        ApiClient.getInstance().setUseCache(false).getService().judgeCollectExist(novelId, "5")
                .compose(RxJavaHelper.observeOnMainThread(this))
                .subscribe(new BaseSubscriber<CollectExistGsonBean>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(CollectExistGsonBean collectExistGsonBean) {
                        super.onNext(collectExistGsonBean);
                        if (collectExistGsonBean != null && collectExistGsonBean.getStatus() == 0 && collectExistGsonBean.getData() != null) {
                            has_fav = collectExistGsonBean.getData().isHas_fav();
                            if (has_fav) {
                                floatBtnCollect.setVisibility(View.GONE);
                            } else {
                                floatBtnCollect.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Parses the offline JSON into topic, catalog and articles, resumes at the history's chapter
     * when the intent named none, builds the id map if absent, then sets up the pager or the
     * horizontal fragment and the topic fields. For catalog ids a, b, c and sectionId "b",
     * realIdsPos becomes 1 and, when topicBean is rebuilt, articleItem becomes 2. Any exception,
     * including a non-numeric article_num, is printed and leaves the state built so far.
     */
    private synchronized void initOfflineData(String data) {
        try {
            offline = data;
            isOffLine = true;
            topicObject = new JSONObject(offline).getJSONObject("topic");
            novelId = topicObject.getString("id");
            // History lookup by novel id; its section id is used only when the intent gave none.
            readRecord = mRead_DataBaseUtil.queryHistoryInfo(novelId);
            if (readRecord != null && TextUtil.isEmpty(sectionId)) {
                sectionId = readRecord.getSection_id();
            }
            catelogArray = new JSONObject(offline).getJSONArray("catelog");
            catalogList = new ArrayList<>();
            catalogList.addAll(JSON.parseArray(catelogArray.toString(), NovelSectionListBean.class));
            articlesArray = new JSONObject(offline).getJSONArray("articles");
            if (mNovelDetailIds == null) {
                mNovelDetailIds = new SparseArray<>();
                if (catelogArray != null) {
                    for (int i = 0; i < catelogArray.length(); i++) {
                        String id = catelogArray.optJSONObject(i).getString("id");
                        mNovelDetailIds.put(i, id);
                        // Without a requested chapter the first catalog id is taken; every id is
                        // then compared ignoring case.
                        if (i == 0) {
                            if (TextUtils.isEmpty(sectionId)) {
                                sectionId = id;
                            }
                        }
                        if (id.equalsIgnoreCase(sectionId)) {
                            realIdsPos = i;
                            articleItem = realIdsPos;
                        }
                    }
                }

            }
            if (isPageTurningVertical()) {
                novel_left_to_right.setVisibility(View.GONE);
                mNovelViewGroup.setVisibility(View.VISIBLE);
                // An existing adapter is refreshed in place so the current page stays; a new one
                // is built only when none exists.
                if (detailsAdapter != null) {
                    detailsAdapter.refush(mNovelDetailIds, articlesArray, topicObject.toString());
                } else if (!isChangeOffline) {
                    isFirstPageTurn = true;
                    detailsAdapter = new NovelSectionDetailsAdapter(getSupportFragmentManager(), mNovelDetailIds, topicObject.toString(), novelId);
                    mNovelViewGroup.setAdapter(detailsAdapter);
                    isFirstPageTurn = false;
                    mNovelViewGroup.setCurrentItem(articleItem);
                } else {
                    // After an offline update with no adapter yet, a new adapter is built and page
                    // articleItem - 1 is selected without raising isFirstPageTurn.
                    detailsAdapter = new NovelSectionDetailsAdapter(getSupportFragmentManager(), mNovelDetailIds, topicObject.toString(), novelId);
                    mNovelViewGroup.setAdapter(detailsAdapter);
                    mNovelViewGroup.setCurrentItem(articleItem - 1);
                    Log.d(TAG, "initData: " + realIdsPos);

                }
            } else {
                mNovelViewGroup.setVisibility(View.GONE);
                novel_left_to_right.setVisibility(View.VISIBLE);
                // The horizontal fragment is created only once; later calls only pass it the id
                // list again.
                if (sectionDetailsLRFragmentNew == null) {
                    sectionDetailsLRFragmentNew = SectionDetailsLRFragmentNew.newInstanceOffline(sectionId, offline, novelId);
                    FragmentTransaction f = getFragmentManager().beginTransaction();
                    f.replace(R.id.novel_left_to_right, sectionDetailsLRFragmentNew);
                    f.commit();
                }
                sectionDetailsLRFragmentNew.setChaptersList(mNovelDetailIds);
            }
            // Topic-derived fields are filled only when topicBean is absent, and articleItem is
            // reset here to the one-based realIdsPos + 1.
            if (topicBean == null) {
                topicBean = new HomeTopBean();
                topicBean.setJson2(topicObject);
                if (topicBean.getTags() != null && topicBean.getTags().length > 0) {
                    tagsBeans = topicBean.getTags();
                }
                articleItem = realIdsPos + 1;
                articleNum = Integer.valueOf(topicBean.getArticle_num());
                articleTitle = topicBean.getTitle();
                shareTitle = topicBean.getTitle();
                if (tagsBeans != null && tagsBeans.length > 0) {
                    tagStrings = tagsBeans[0].getName();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String shareTitle;

    private boolean isChangeOffline = false;
    private boolean isOffLine = false;

    /**
     * Opens the chapter catalog for a result and returns early until topicBean exists; the answer
     * comes back through onActivityResult under CATLOG_PAGE_REQUEST and is handled by refreshData.
     */
    public void enterNovelList() {
        if (topicBean == null) {
            return;
        }

        Intent intent = new Intent(this, NovelDesToDetailActivity.class);
        intent.putExtra("offline_flag", isOffLine);
        intent.putExtra("offline_book_key", offlineKey);
        intent.putExtra("curr_pos", realIdsPos);
        intent.putExtra("articleId", topicBean.getId());
        intent.putExtra("is_activity_for_result", true);
        startActivityForResult(intent, CATLOG_PAGE_REQUEST);
    }

    /**
     * Needs both the topic and the current chapter; themeType 0 is treated as the dark theme here,
     * as in setReadTheme and topShare.
     */
    public void giveGift() {
        if (topicBean == null) {
            return;
        }
        if (contentBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("marticle_id", contentBean.getId());
        TMAnalysis.event(this, "give_gift_in_novel", map);
        boolean isNightTheme = ReadThemeHelper.getReadTheme().getThemeType() == 0;
        GiftDialogManager.getInstance(this, topicBean, isNightTheme);
    }

    public void enterNovelComment() {

        // Blocked in youth mode and until the chapter's contentBean is known; readID tells the
        // comment screen which chapter to open.
        if (isYouthModel) {
            Toast.makeText(this, "青少年模式不支持该功能", Toast.LENGTH_LONG).show();
            return;
        }
        if (contentBean == null) {
            return;
        }

        Intent intent = new Intent(this, NovelDesToCommActivity.class);
        intent.putExtra("novel_homebean", contentBean);
        intent.putExtra("topic", contentBean.getTopicId());
        intent.putExtra("article_id", readID);
        intent.putExtra("flowershowflag", "flower_show");
        startActivity(intent);
    }


    /**
     * Takes a View so it can serve as a click handler; the view itself is not used, and an empty
     * novel id does nothing.
     */
    public void enter_novel(View v) {
        if (novelId != null && !novelId.equals("")) {
            StartActivityUtil.novelOnclick(this, novelId);
        }
    }

    /**
     * Callback for requests made through HomeMainServices and PersonalInfoService with this
     * activity as listener. The wait dialog is dismissed for every answer first; status 0 hides
     * the no-network layout and dispatches on reqId, and any other status shows the server's error
     * toast.
     */
    @Override
    public void handleResponse(int reqId, HttpResponseObject hro) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {

                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (hro.getStatus() == 0) {

            if (vsNotNetwork.getVisibility() == View.VISIBLE) {
                vsNotNetwork.setVisibility(View.GONE);
            }

            switch (reqId) {
                // 取消收藏
                case PersonalInfoService.HANDLE_TYPE_DEL_COLLECT:
                    // Uncollect succeeded: has_fav, the global Constant.isHasFav and the more-menu
                    // row switch to not collected; the floating button is not shown again here.
                    try {
                        isCollect = false;
                        if (hro.getStatus() == 0) {
                            has_fav = false;
                            NotifyUtil.collectStatusChange(novelId, 18, false);

                            UIUtil.toastMessage(NovelSectionDetailsActivity.this, "取消收藏");
                            ivCollect.setImageResource(ReadThemeHelper.getReadTheme().getMoreOperationTheme().getHavImageUnSelect());
                            tvCollect.setText("收藏");
                            Constant.isHasFav = has_fav;
                        } else {
                            UIUtil.toastMessage(NovelSectionDetailsActivity.this, Constant.loadingFail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissDialogAfterError();
                    }
                    break;

                // 加入收藏
                case PersonalInfoService.HANDLE_TYPE_ADD_COLLECT:
                    // Collect succeeded: has_fav becomes true, the floating button is hidden and
                    // the more-menu row shows the collected state.
                    try {

                        isCollect = false;
                        if (hro.getStatus() == 0) {
                            has_fav = true;
                            floatBtnCollect.setVisibility(View.GONE);
                            NotifyUtil.collectStatusChange(novelId, 18, true);

                            UIUtil.toastMessage(NovelSectionDetailsActivity.this, "收藏成功");

                            ivCollect.setImageResource(ReadThemeHelper.getReadTheme().getMoreOperationTheme().getHavImageSelect());
                            tvCollect.setText("已收藏");

                            Constant.isHasFav = has_fav;
                        } else {
                            UIUtil.toastMessage(NovelSectionDetailsActivity.this, Constant.loadingFail);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissDialogAfterError();
                    }

                    break;
                // 章节目录
                case HomeMainServices.HANDLE_TYPE_LOAD_SECTION_NOVEL: {
                    // Catalog answer. The id map and catalogList are built only while the map is
                    // null, so a reload keeps the first result. Each entry is matched ignoring
                    // case against sectionId, and as a fallback sectionPosition tracks the last id
                    // numerically not above it: for ids 101, 105, 110 and sectionId "107" there is
                    // no exact match and sectionPosition ends at 1. Ids that do not parse as
                    // numbers throw, and the catch dismisses the dialog.
                    try {
                        JSONObject jsonObject = (JSONObject) hro.getData();
                        if (catalogList == null) {
                            catalogList = new ArrayList<>();
                        }
                        if (mNovelDetailIds == null) {
                            mNovelDetailIds = new SparseArray<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            if (sectionId == null) {
                                sectionId = "";
                            }
                            // Without a requested chapter the first catalog entry becomes the
                            // starting chapter.
                            if (sectionId.length() <= 0) {
                                // 默认第一个节点
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    sectionId = jsonArray.getJSONObject(0).getString("id");
                                }
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NovelSectionListBean novelSectionListBean = new NovelSectionListBean();
                                novelSectionListBean.setId(jsonArray.getJSONObject(i).getString("id"));
                                novelSectionListBean.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                catalogList.add(novelSectionListBean);
                                mNovelDetailIds.put(i, jsonArray.getJSONObject(i).getString("id"));

                                if (jsonArray.getJSONObject(i).getString("id").equalsIgnoreCase(sectionId)) {
                                    readID = sectionId;
                                    realIdsPos = i;
                                    articleItem = i + 1;
                                    isSectionId = true;
                                }
                                if (Long.parseLong(sectionId) >= Long.parseLong(jsonArray.getJSONObject(i).getString("id"))) {
                                    sectionPosition = i;
                                }
                            }

                        }
                        // 进度条赋值
                        setChapterProgress();
                        // In vertical mode a new adapter replaces any existing one on every
                        // catalog answer, including after the reload button; in horizontal mode an
                        // existing fragment is reused and only gets the id list.
                        if (isPageTurningVertical()) {
                            detailsAdapter = new NovelSectionDetailsAdapter(getSupportFragmentManager(), mNovelDetailIds, novelId);

                            mNovelViewGroup.setAdapter(detailsAdapter);
                            if (isSectionId) {
                                mNovelViewGroup.setCurrentItem(realIdsPos);
                            } else {
                                mNovelViewGroup.setCurrentItem(sectionPosition);
                            }
                        } else {
                            if (sectionDetailsLRFragmentNew == null) {

                                sectionDetailsLRFragmentNew = SectionDetailsLRFragmentNew.newInstance(sectionId, novelId);
                                FragmentTransaction f = getFragmentManager().beginTransaction();
                                f.replace(R.id.novel_left_to_right, sectionDetailsLRFragmentNew);
                                f.commit();
                            }
                            sectionDetailsLRFragmentNew.setChaptersList(mNovelDetailIds);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissDialogAfterError();
                    }
                }
                break;

                // 评论得分
                case 1302: {
                    // Parses score_result; a non-zero and a zero score produce different toasts,
                    // and both then add one to the comment count through setCommment.
                    try {
                        if (hro.getStatus() == 0) {
                            JSONObject json = (JSONObject) hro.getData();
                            CommentDataBean comm = new CommentDataBean();
                            comm.setJson(json.getJSONObject("score_result"));
                            if (Integer.valueOf(comm.getScore()) != 0) {
                                NoRepeatToast.setToast(this, "评论成“攻” +2豆子").show();
                            } else {
                                NoRepeatToast.setToast(this, "评论成“攻” 今日评论分已赚满~").show();
                            }
                            setCommment();
                        } else {
                            NoRepeatToast.setToast(this, DiaobaoUtil.getErrorTips(hro)).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissDialogAfterError();
                    }

                    break;
                }
                default:
                    break;
            }
        } else {
            NoRepeatToast.setToast(this, DiaobaoUtil.getErrorTips(hro)).show();

            // 非离线模式下请求失败时显示无网络布局
            if (!isOffLine && !isCollect) {
                // A failed answer shows the no-network layout unless the book is offline or a
                // collect request is pending.
                if (vsNotNetwork.getVisibility() != View.VISIBLE) {
                    vsNotNetwork.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shared by the catch blocks so a parse failure does not leave the wait dialog up.
     */
    private void dismissDialogAfterError() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Copies novel-level fields from topicBean when present: tags, gift entry visibility (shown
     * only when has_permissions is "1"), novelId, articleNum, titles and the tag names. The
     * comment badge is refreshed either way.
     */
    private void initFirstFragmentData() {

        if (topicBean != null) {
            if (topicBean.getTags() != null && topicBean.getTags().length > 0) {
                tagsBeans = topicBean.getTags();
            }

            String has_permissions = topicBean.getHas_permissions();
            if (has_permissions == null || !"1".equals(topicBean.getHas_permissions())) {
                giftLayout.setVisibility(View.GONE);
            } else {
                giftLayout.setVisibility(View.VISIBLE);
            }

            novelId = topicBean.getId();
            articleNum = Integer.valueOf(topicBean.getArticle_num());
            articleTitle = topicBean.getTitle();
            shareTitle = topicBean.getTitle();
            if (tagsBeans != null && tagsBeans.length > 0) {
                tagStrings = tagsBeans[0].getName();

                tagStringsArray = new String[tagsBeans.length];
                try {
                    for (int i = 0; i < tagsBeans.length; i++) {
                        tagStringsArray[i] = tagsBeans[i].getName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        setCommentCount();

    }

    /**
     * Pager adapter; null while only horizontal reading has been used, which is why every
     * neighbour update checks it.
     */
    private NovelSectionDetailsAdapter detailsAdapter;
    TextView mChatCount;

    /**
     * Adds one to the visible comment count and stores the new count in the mCommentListNum entry
     * whose article id matches the current chapter; a badge reading "3" becomes "4". getArticle
     * also sets readID to that chapter as a side effect.
     */
    private void setCommment() {
        String mChatCountStr = mChatCount.getText().toString();
        int currentCount = Integer.valueOf(mChatCountStr) + 1;
        if (mChatCountStr != null && !"".equals(mChatCountStr))
            mChatCount.setText("" + currentCount);
        else
            mChatCount.setText("1");
        for (int i = 0; i < mCommentListNum.size(); i++) {
            if (mCommentListNum.get(i).get("article").equalsIgnoreCase(getArticle(realIdsPos))) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("article", getArticle(realIdsPos));
                map.put("comment_num", String.valueOf(currentCount));
                mCommentListNum.set(i, map);
                break;
            }
        }
    }


    /**
     * Data of the current chapter, set by onPageSelected from the pager page or through
     * setContentBean; the share, comment, gift and more-menu actions need it.
     */
    private HomeTopBean contentBean;

    public HomeTopBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(HomeTopBean contentBean) {
        this.contentBean = contentBean;
    }

    /**
     * The page-animation result defaults to 2; 1 switches to horizontal cover, 2 to vertical
     * scroll, and other values change nothing. The indent result also defaults to 2, and a catalog
     * result with no data is ignored by refreshData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ENTER_NOVEL_TO_SWEEP_REQUEST:
                if (resultCode == BACK_TO_NOVEL_DES_RESULT) {
                    finish();
                }
                break;
            case ENTER_SELECT_READ_ANIMATION_REQUEST:
                if (data != null) {
                    int state = data.getIntExtra("read_turn_page_animation", 2);
                    if (state == 1) {// 左右
                        turnToHorizontalCover();
                    } else if (state == 2) {// 上下
                        turnToVerticalScroll();
                    }

                }
                break;
            case ENTER_SELECT_READ_INDENT_REQUEST: {
                if (data != null) {
                    int indent = data.getIntExtra("read_indent", 2);
                    setIndent(indent);
                }
                break;
            }
            case CATLOG_PAGE_REQUEST: {
                refreshData(data);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 自动阅读菜单显隐
     */
    public void setAutoPlayMuneVisiable(boolean toVisiable) {
        // Same state check and 500 ms slide as the second-level menu; the panel is made visible
        // before sliding in and is only translated away when hidden.
        if (llAutoPlay == null) {
            return;
        }
        if (isAutoPlayMuneVisiable == toVisiable) {
            return;
        }
        ObjectAnimator[] objectAnimator = new ObjectAnimator[1];
        AnimatorSet animSet = new AnimatorSet();
        if (toVisiable) {

            llAutoPlay.setVisibility(View.VISIBLE);
            objectAnimator[0] = ObjectAnimator.ofFloat(llAutoPlay, "translationY", new float[]{ScreenUtil.getScreenHeight(this), 0f});
        } else {
            objectAnimator[0] = ObjectAnimator.ofFloat(llAutoPlay, "translationY", new float[]{0f, ScreenUtil.getScreenHeight(this) - mBottomLayout.getMeasuredHeight()});
        }
        try {
            animSet.setDuration(500);
            animSet.playTogether(objectAnimator);
            animSet.start();
            isAutoPlayMuneVisiable = toVisiable;
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Share sheet built once on first use; its listener is reused, and the theme colours are
     * applied again before each show.
     */
    BottomSheetDialog shareDialog;

    /**
     * Needs the current chapter's data. Copying a link uses the topic's share URL, else the
     * chapter's, else a fixed default link; the poster option opens the poster screen with
     * getNovelDetailBean, and other channels receive getShareBean.
     */
    public void topShare(View v) {
        if (contentBean == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = ShareUtils.getBottomDialog(this, false, new ShareUtils.OnClickListener() {
                @Override
                public void onClickItem(int value) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("social_type", "" + value);
                    TMAnalysis.event(NovelSectionDetailsActivity.this, "NOVEL_READER_SHARE_ACTION", map);
                    if (value == ShareType.Poster) {//普通海报
                        NovelPosterActivity.Companion.startActivity(NovelSectionDetailsActivity.this, getNovelDetailBean());
                    } else if (value == ShareType.CopyLink) {
                        if (topicBean != null && !TextUtils.isEmpty(topicBean.getShareUrl())) {
                            ShareUtils.copyLike(NovelSectionDetailsActivity.this, topicBean.getShareUrl());
                        } else {
                            String urlLink = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brabedex.doufu";
                            if (contentBean != null && !TextUtil.isEmpty(contentBean.getShareUrl())) {
                                urlLink = contentBean.getShareUrl();
                            }
                            ShareUtils.copyLike(NovelSectionDetailsActivity.this, urlLink);
                        }
                    } else {
                        // For ShareType.Weibo the text is built from the title and share URL, and
                        // one specific tag name on the novel adds an extra hashtag to it.
                        if (value == ShareType.Weibo) {
                            ShareBeansInfo info = getShareBean();
                            NovelDetailBean novelDetailBean = getNovelDetailBean();
                            boolean isSixthTag = false;
                            if (topicBean != null && topicBean.getTags() != null && topicBean.getTags().length > 0) {
                                for (int i = 0; i < topicBean.getTags().length; i++) {
                                    if (topicBean.getTags()[i].getName().equals("第六届豆花杯"))
                                        isSixthTag = true;
                                }
                            }
                            if (isSixthTag) {
                                info.setShartText("我在@豆花阅读 发现了一本好书《" + novelDetailBean.getTitle() + "》，推荐给你们。" +
                                        "#第六届豆花杯##豆花阅读#（" + novelDetailBean.getShareUrl() + "）");
                            } else {
                                info.setShartText("我在@豆花阅读 发现了一本好书《" + novelDetailBean.getTitle() + "》，推荐给你们。" +
                                        "#豆花阅读#（" + novelDetailBean.getShareUrl() + "）");
                            }
                            info.setSocial_type(value);
                            ShareUtils.thirdPartyShare(NovelSectionDetailsActivity.this, info);
                        } else {
                            ShareBeansInfo info = getShareBean();
                            info.setSocial_type(value);
                            ShareUtils.thirdPartyShare(NovelSectionDetailsActivity.this, info);
                        }
                    }
                }

                @Override
                public void onClickHelp() {
                    BrowseActivity.startActivity(NovelSectionDetailsActivity.this, "https://api.novelapp.example/journal/detail?id=745");
                }

            });
        }
        // Theme type 0 gets dark panel and separator colours, every other theme light ones.
        View lay = shareDialog.findViewById(R.id.lay);
        View lineBottom = shareDialog.findViewById(R.id.lineBottom);
        if (ReadThemeHelper.getReadTheme().getThemeType() == 0) {
            lay.setBackgroundResource(R.color.fg_dark);
            lineBottom.setBackgroundResource(R.color.sep_dark);
        } else {
            lay.setBackgroundResource(R.color.white);
            lineBottom.setBackgroundResource(R.color.divider_line_color_3);
        }
        shareDialog.show();
    }

    /**
     * Copies tag names into new TagBean objects; returns an empty list when the topic has no tags.
     */
    private List<TagBean> getTagList() {
        List<TagBean> tagBeans = new ArrayList<>();
        if (topicBean != null && topicBean.getTags() != null && topicBean.getTags().length > 0) {
            for (int i = 0; i < topicBean.getTags().length; i++) {
                TagBean bean = new TagBean();
                bean.setName(topicBean.getTags()[i].getName());
                tagBeans.add(bean);
            }
        }
        return tagBeans;
    }

    /**
     * Fields missing from both beans are left unset, except the share URL, which falls back from
     * the topic to the chapter to a fixed default link.
     */
    private NovelDetailBean getNovelDetailBean() {
        NovelDetailBean novelDetailBean = new NovelDetailBean();
        if (topicBean != null && !TextUtils.isEmpty(topicBean.getTitle())) {
            novelDetailBean.setTitle(topicBean.getTitle());
        }
        if (topicBean != null && topicBean.getImages() != null && topicBean.getImages().length > 0 && topicBean.getImages()[0] != null && !TextUtils.isEmpty(topicBean.getImages()[0].getImgUrl())) {
            novelDetailBean.setWith_image_w(topicBean.getImages()[0].getImgUrl());
        }
        if (contentBean != null) {
            novelDetailBean.setDes(contentBean.getDes());
            novelDetailBean.setUser(contentBean.getUser());
        }
        if (topicBean != null && !TextUtils.isEmpty(topicBean.getShareUrl())) {
            novelDetailBean.setShareUrl(topicBean.getShareUrl());
        } else if (contentBean != null && !TextUtil.isEmpty(contentBean.getShareUrl())) {
            novelDetailBean.setShareUrl(contentBean.getShareUrl());
        } else {
            novelDetailBean.setShareUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.brabedex.doufu");
        }
        novelDetailBean.setTags(getTagList());
        return novelDetailBean;
    }

    /**
     * Only reached from topShare, which returns early when contentBean is null, so the fallback
     * branch reads contentBean directly. The URL taken from contentBean first is overwritten by
     * the topic's share URL or the fallback, and the share data object, when present, gets the
     * same URL.
     */
    private ShareBeansInfo getShareBean() {
        ShareBeansInfo info = new ShareBeansInfo();
        info.id = novelId;
        info.dataType = 1;
        if (contentBean != null) {
            info.shareUrl = contentBean.getShareUrl();
            info.setObject_type(contentBean.getObject_type());
        }
        if (topicBean != null && !TextUtils.isEmpty(topicBean.getDes())) {
            info.shartText = topicBean.getDes();
        }
        if (topicBean != null && !TextUtils.isEmpty(topicBean.getTitle())) {
            info.setTitle(topicBean.getTitle());
        }

        if (topicBean != null && !TextUtils.isEmpty(topicBean.getShareUrl())) {
            info.setShareUrl(topicBean.getShareUrl());
            if (info.getShareData() != null) {
                info.getShareData().setShareUrl(topicBean.getShareUrl());
            }
        } else {
            String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brabedex.doufu";
            if (!TextUtil.isEmpty(contentBean.getShareUrl())) {
                url = contentBean.getShareUrl();
            }
            info.setShareUrl(url);
            if (info.getShareData() != null) {
                info.getShareData().setShareUrl(url);
            }
        }

        if (topicBean != null && topicBean.getImages() != null && topicBean.getImages().length > 0 && topicBean.getImages()[0] != null && !TextUtils.isEmpty(topicBean.getImages()[0].getImgUrl()))
            info.setImagUrl(topicBean.getImages()[0].getImgUrl());
        return info;
    }

    /**
     * Both showToTo and topMore open the same more popup.
     */
    public void showToTo() {

        showMorePopupWindow();
    }

    public void topMore() {

        showMorePopupWindow();
    }

    /**
     * 生成更多弹出menuPopupWindow
     */
    private void makeMorePopupWindow() {
        // Inflates the more menu once; tapping the outer lay area dismisses it, and the four rows
        // share morePopopOnclick. The icon and label views kept here are restyled by setReadTheme
        // and refreshed by showMorePopupWindow.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.popup_reader_more_operation, null);

        view.findViewById(R.id.lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMorePopupWindow != null) {
                    mMorePopupWindow.dismiss();
                }
            }
        });

        llDialog = view.findViewById(R.id.llDialog);
        LinearLayout mCollect = view.findViewById(R.id.popup_reader_more_collect);
        mCollect.setOnClickListener(morePopopOnclick);

        ivCollect = view.findViewById(R.id.popup_reader_more_iv_collect);
        tvCollect = view.findViewById(R.id.popup_reader_more_tv_collect);

        popup_reader_more_collect_line = view.findViewById(R.id.popup_reader_more_collect_line);
        popup_reader_more_collect_line.setVisibility(View.VISIBLE);


        LinearLayout llReport = view.findViewById(R.id.popup_reader_more_report);
        llReport.setOnClickListener(morePopopOnclick);

        llReport.setVisibility(View.VISIBLE);

        ivReport = view.findViewById(R.id.ivReport);
        tvReport = view.findViewById(R.id.popup_more_report_tv);


        LinearLayout mShare = view.findViewById(R.id.popup_reader_more_share);
        mShare.setVisibility(View.VISIBLE);
        mShare.setOnClickListener(morePopopOnclick);

        ivShare = view.findViewById(R.id.iv_reader_toolbar_top_share);
        tvShare = view.findViewById(R.id.tv_popup_more_share);

        popup_reader_more_share_line = view.findViewById(R.id.popup_reader_more_share_line);
        popup_reader_more_share_line.setVisibility(View.VISIBLE);
        LinearLayout llDetail = view.findViewById(R.id.popup_reader_more_detail);
        llDetail.setVisibility(View.VISIBLE);
        llDetail.setOnClickListener(morePopopOnclick);

        ivDetail = view.findViewById(R.id.iv_reader_toolbar_top_detail);
        tvDetail = view.findViewById(R.id.tv_popup_more_detail);

        popup_reader_more_detail_line = view.findViewById(R.id.popup_reader_more_detail_line);
        popup_reader_more_detail_line.setVisibility(View.VISIBLE);

        mMorePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMorePopupWindow.setAnimationStyle(R.style.Animation_Right_Left);
        mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 显示更多的弹出框
     */
    private void showMorePopupWindow() {
        // Shown only after the chapter's data is loaded; the collect row is refreshed from has_fav
        // on every show. Focusable and outside-touchable are set after showing, so update() is
        // needed to apply them to the visible window.
        if (mMorePopupWindow == null) {
            return;
        }

        if (contentBean == null) {

            return;
        }
        if (has_fav) {

            ivCollect.setImageResource(ReadThemeHelper.getReadTheme().getMoreOperationTheme().getHavImageSelect());
            tvCollect.setText("已收藏");

        } else {
            ivCollect.setImageResource(ReadThemeHelper.getReadTheme().getMoreOperationTheme().getHavImageUnSelect());
            tvCollect.setText("收藏");
        }

        mMorePopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, ScreenUtil2.dip2px(10), 0);
        mMorePopupWindow.setFocusable(true);
        mMorePopupWindow.setOutsideTouchable(true);
        mMorePopupWindow.update();
    }

    private View.OnClickListener morePopopOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is closed before any action so the dialogs or screens it opens appear over
            // the reader.
            if (mMorePopupWindow != null && mMorePopupWindow.isShowing())
                mMorePopupWindow.dismiss();

            switch (v.getId()) {
                case R.id.popup_reader_more_report:
                    TMAnalysis.event(NovelSectionDetailsActivity.this, "READER_MORE_REPORT");
                    if (contentBean != null) {
                        UserBean user = contentBean.getUser();
                        if (user != null) {
                            // A report needs the chapter's author and is sent with the current
                            // readID.
                            HomeMainServices.getInstance().reportContentRequest(NovelSectionDetailsActivity.this, user.getUserId(), contentBean.getObject_type(), readID);
                        }
                    }
                    break;

                case R.id.popup_reader_more_share:
                    TMAnalysis.event(NovelSectionDetailsActivity.this, "READER_MORE_SHARE");
                    topShare(v);
                    break;
                case R.id.popup_reader_more_detail:
                    TMAnalysis.event(NovelSectionDetailsActivity.this, "READER_MORE_NOVEL_DETAIL");
                    enter_novel(v);
                    break;
                case R.id.popup_reader_more_collect:
                    if (has_fav) {
                        TMAnalysis.event(NovelSectionDetailsActivity.this, "READER_MORE_CANCEL_COLLECT");
                    } else {
                        TMAnalysis.event(NovelSectionDetailsActivity.this, "READER_MORE_COLLECT");
                    }

                    handlerCollect();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Public caches keyed by string; this class only creates them and clears mapContent when the
     * horizontal fragment or the offline data is replaced.
     */
    public Map<String, HomeTopBean> mapContent;
    public Map<String, HomeTopBean> mapTopic;

    /**
     * Intent extra name under which callers pass the cache key of a downloaded book.
     */
    public static final String INTENT_KEY_OFFLINE_BOOK_KEY = "offline_book_key";

    private boolean isYouthModel;
    /**
     * True while auto reading runs; only setAutoPlay flips it.
     */
    private boolean isAutoPlay = false;
    private boolean isAutoPlayMuneVisiable;
    /**
     * While true, onPageSelected keeps articleItem instead of reading it from the page.
     */
    private boolean isFirstPageTurn = false;
    /**
     * True for line-by-line auto reading, stored as 1 under SP_READ_AUTO_READ_TYPE; false for page
     * mode, stored as 2.
     */
    private boolean isAutoPlayLine = true;
    /**
     * dx and dy hold where the current touch on viewPlay began, touchX and touchY the position
     * used for the last drag step.
     */
    private int dx, dy, touchX, touchY;
    private boolean isClickView;
    private boolean isTurnOnVolumeKey;
    Window window;
    /**
     * Blocks a new day/night switch until the running theme animation has finished.
     */
    private boolean canClick = true;

    /**
     * Binds every view; the ticket dialog is bound first, the second-level menu is animated away
     * as soon as it is found, reader visibility follows the stored page mode, and setListen runs
     * last because it wires listeners onto the fields bound here.
     */
    private void initUI() {
        initReadTicketTipUI();

        floatBtnCollect = (TextView) findViewById(R.id.floatBtnCollect);
        flGDT = (FrameLayout) findViewById(R.id.flGDT);
        flGDTContent = (FrameLayout) findViewById(R.id.flGDTContent);
        mPopMore = (ImageView) findViewById(R.id.novel_details_other_more);

        mTopLayout = (RelativeLayout) findViewById(R.id.novel_details_top_layout);
        mBottomLayout = (RelativeLayout) findViewById(R.id.rlFirstLevelMenu);
        this.rlSecondLevelMenu = (RelativeLayout) findViewById(R.id.rlSecondLevelMenu);
        setSecondMuneVisiable(false);

        mTopLine = findViewById(R.id.novel_details_top_line);
        rlHint = (LinearLayout) findViewById(R.id.rl_novel_section_details_test_hint);

        mNovelViewGroup = (VerticalViewPager) findViewById(R.id.activity_novel_section_viewgroup);
        novel_left_to_right = (FrameLayout) findViewById(R.id.novel_left_to_right);

        layContent = findViewById(com.welrara.douhua.R.id.layContent);
        // The status bar height becomes top padding so content starts below the status bar.
        layContent.setPadding(0, ScreenUtil.getStatusHeight(this), 0, 0);


        lay = findViewById(R.id.lay);
        if (isPageTurningVertical()) {
            novel_left_to_right.setVisibility(View.GONE);
            mNovelViewGroup.setVisibility(View.VISIBLE);
        } else {
            novel_left_to_right.setVisibility(View.VISIBLE);
            mNovelViewGroup.setVisibility(View.GONE);
        }
        commentCount = (TextView) findViewById(R.id.novel_section_des_count);

        giftLayout = (RelativeLayout) findViewById(R.id.giftLayout);

        // 网络不畅
        vsNotNetwork = findViewById(R.id.vs_activity_novel_section_details_test);
        btnReload = (Button) vsNotNetwork.findViewById(R.id.btn_common_novel_no_network);

        seekbarChapter = (SeekBar) findViewById(R.id.seekbarChapter);
        seekbarLight = (SeekBar) findViewById(R.id.seekbarLight);
        seekbarFontSize = (SeekBar) findViewById(R.id.seekbarFontSize);
        llPreView = (LinearLayout) findViewById(R.id.llPreView);

        llNextView = (LinearLayout) findViewById(R.id.llNextView);
        llCatalog = (LinearLayout) findViewById(R.id.llCatalog);
        llDayAndNight = (LinearLayout) findViewById(R.id.llDayAndNight);
        llReadSet = (LinearLayout) findViewById(R.id.llReadSet);
        llNovelComment = (LinearLayout) findViewById(R.id.llNovelComment);
        llOther = (LinearLayout) findViewById(R.id.llOther);
        llReadMoreSet = (LinearLayout) findViewById(R.id.llReadMoreSet);
        llReadAnimation = (LinearLayout) findViewById(R.id.llReadAnimation);
        llPlay = (LinearLayout) findViewById(R.id.llPlay);
        llEyes = (LinearLayout) findViewById(R.id.llEyes);
        eyesView = findViewById(R.id.eyesView);
        this.rlRealOffLine = (RelativeLayout) findViewById(R.id.rlRealOffLine);

        ivBack = (ImageView) findViewById(com.welrara.douhua.R.id.ivBack);
        llLightAdd = (LinearLayout) findViewById(R.id.llLightAdd);
        llLightSub = (LinearLayout) findViewById(R.id.llLightSub);
        llSysLight = (LinearLayout) findViewById(R.id.llSysLight);
        llFontSizeAdd = (LinearLayout) findViewById(R.id.llFontSizeAdd);
        llFontSizeSub = (LinearLayout) findViewById(R.id.llFontSizeSub);
        llChapterProgress = (LinearLayout) findViewById(R.id.llChapterProgress);
        llChapterProgress.setVisibility(View.GONE);
        tvSysLight = (TextView) findViewById(R.id.tvSysLight);
        tvChapterProgress = (TextView) findViewById(R.id.tvChapterProgress);
        tvChapterTitle = (TextView) findViewById(R.id.tvChapterTitle);
        ivBackChapter = (ImageView) findViewById(R.id.ivBackChapter);
        ivOffLine = (ImageView) findViewById(R.id.ivOffLine);
        ivGift = (ImageView) findViewById(R.id.ivGift);
        ivLightSub = (ImageView) findViewById(R.id.ivLightSub);
        ivLightAdd = (ImageView) findViewById(R.id.ivLightAdd);
        ivFontSizeSub = (ImageView) findViewById(R.id.ivFontSizeSub);
        ivFontSizeAdd = (ImageView) findViewById(R.id.ivFontSizeAdd);
        ivFlip = (ImageView) findViewById(R.id.ivFlip);
        ivEyes = (ImageView) findViewById(R.id.ivEyes);
        ivPlay = (ImageView) findViewById(R.id.ivPlay);
        ivReadMore = (ImageView) findViewById(R.id.ivReadMore);
        ivPre = (ImageView) findViewById(R.id.ivPre);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivCatalog = (ImageView) findViewById(R.id.ivCatalog);
        ivNight = (ImageView) findViewById(R.id.ivNight);
        ivSet = (ImageView) findViewById(R.id.ivSet);
        ivComment = (ImageView) findViewById(R.id.ivComment);

        tvFlip = (TextView) findViewById(R.id.tvFlip);
        tvEyes = (TextView) findViewById(R.id.tvEyes);
        tvPlay = (TextView) findViewById(R.id.tvPlay);
        tvReadMore = (TextView) findViewById(R.id.tvReadMore);
        tvCatalog = (TextView) findViewById(R.id.tvCatalog);
        tvNight = (TextView) findViewById(R.id.tvNight);
        tvSet = (TextView) findViewById(com.welrara.douhua.R.id.tvSet);
        tvComment = (TextView) findViewById(R.id.tvComment);
        lineOne = findViewById(R.id.lineOne);
        lineTwo = findViewById(R.id.lineTwo);
        lineThree = findViewById(R.id.lineThree);

        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        viewPlay = findViewById(R.id.viewPlay);
        llAutoPlay = (LinearLayout) findViewById(R.id.llAutoPlay);

        llSpeedSub = (LinearLayout) findViewById(R.id.llSpeedSub);
        llSpeedAdd = (LinearLayout) findViewById(R.id.llSpeedAdd);
        llExitPlay = (LinearLayout) findViewById(R.id.llExitPlay);
        playLineOne = findViewById(R.id.playLineOne);
        playLineTwo = findViewById(R.id.playLineTwo);
        playLineThree = findViewById(R.id.playLineThree);
        playLineTwo = findViewById(R.id.playLineTwo);
        playLineFour = findViewById(R.id.playLineFour);
        tvPlaySpeedSub = (TextView) findViewById(R.id.tvPlaySpeedSub);
        tvPlaySpeedAdd = (TextView) findViewById(R.id.tvPlaySpeedAdd);
        tvPlayPage = (TextView) findViewById(R.id.tvPlayPage);
        tvPlayLine = (TextView) findViewById(R.id.tvPlayLine);
        tvExitPlay = (TextView) findViewById(R.id.tvExitPlay);
        seekbarPlay = (SeekBar) findViewById(R.id.seekbarPlay);

        setListen();

    }

    /**
     * Empties flGDTContent and hides flGDT; the View parameter lets it be a click handler.
     */
    public void onCloseGDT(View view) {
        flGDTContent.removeAllViews();
        flGDT.setVisibility(View.GONE);
    }

    /**
     * 护眼模式显示
     */
    private void setProtectEyesView() {
        // The eye-protection overlay is shown over the content only while isProtectEyes is true;
        // otherwise the icon and label take the theme's normal colours.
        if (isProtectEyes) {
            ivEyes.setImageResource(R.drawable.read_eye_st);
            tvEyes.setTextColor(getResources().getColor(R.color.top_title_red_color));
            eyesView.setVisibility(View.VISIBLE);
        } else {
            ivEyes.setImageResource(ReadThemeHelper.getReadTheme().getSecondMenuTheme().getProtectEyesImage());
            tvEyes.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getSecondMenuTheme().getFontColor()));
            eyesView.setVisibility(View.GONE);
        }
    }

    /**
     * 章节进度条赋值
     */
    private void setChapterProgress() {
        // The bar's maximum is the chapter count and its progress the zero-based index, so with 50
        // chapters at index 9 it reads 9 of 50; nothing happens before the catalog is loaded.
        if (catalogList != null && catalogList.size() > 0) {
            if (seekbarChapter != null) {
                seekbarChapter.setMax(catalogList.size());
                seekbarChapter.setProgress(realIdsPos);
            }
        }
    }

    /**
     * VIEW 监听事件
     */
    private void setListen() {
        // Wires this activity as click and page listener, and restores brightness, font size and
        // auto-read speed before attaching their seek bar listeners, so the initial setProgress
        // calls do not trigger them.
        this.floatBtnCollect.setOnClickListener(this);
        mNovelViewGroup.setOnPageChangeListener(this);
        rlHint.setOnClickListener(this);
        btnReload.setOnClickListener(this);

        this.llPreView.setOnClickListener(this);
        this.llNextView.setOnClickListener(this);
        this.llCatalog.setOnClickListener(this);

        this.llDayAndNight.setOnClickListener(this);
        this.llReadSet.setOnClickListener(this);
        this.llNovelComment.setOnClickListener(this);
        this.rlRealOffLine.setOnClickListener(this);

        this.llReadMoreSet.setOnClickListener(this);
        this.llReadAnimation.setOnClickListener(this);
        this.llPlay.setOnClickListener(this);
        this.llEyes.setOnClickListener(this);
        this.ivBack.setOnClickListener(this);
        this.giftLayout.setOnClickListener(this);
        this.llOther.setOnClickListener(this);
        this.llLightSub.setOnClickListener(this);
        this.llSysLight.setOnClickListener(this);
        this.llLightAdd.setOnClickListener(this);
        this.llFontSizeSub.setOnClickListener(this);
        this.llFontSizeAdd.setOnClickListener(this);
        this.mBottomLayout.setOnClickListener(this);
        this.llChapterProgress.setOnClickListener(this);
        this.rlSecondLevelMenu.setOnClickListener(this);
        this.llExitPlay.setOnClickListener(this);
        this.tvPlayPage.setOnClickListener(this);
        this.tvPlayLine.setOnClickListener(this);
        llSpeedSub.setOnClickListener(this);
        llSpeedAdd.setOnClickListener(this);
        llAutoPlay.setOnClickListener(this);
        viewPlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Overlay active during auto play. A touch that moves more than 2 pixels on either
                // axis becomes a drag: the first such move pauses play, and in line mode each move
                // feeds the vertical change to the fragment, so moving from y 100 to 110 sends 10
                // and the next step measures from 110. Lifting after a drag restarts play, while a
                // tap toggles the auto-play menu. viewPlay is only made visible by setAutoPlay
                // after it checks that the horizontal fragment exists.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dx = (int) event.getX();
                        dy = (int) event.getY();
                        touchX = dx;
                        touchY = dy;
                        isClickView = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (dx - (int) event.getX() > 2 || (int) event.getX() - dx > 2 || dy - (int) event.getY() > 2 || (int) event.getY() - dy > 2) {
                            if (isClickView) {
                                sectionDetailsLRFragmentNew.waitPlay();
                            }
                            isClickView = false;
                            if (isAutoPlayLine) {
                                sectionDetailsLRFragmentNew.setAutoPlayProgress((int) event.getY() - touchY);
                                touchY = (int) event.getY();
                                touchX = (int) event.getX();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (isClickView) {
                            setAutoPlayMuneVisiable(!isAutoPlayMuneVisiable);
                        } else {
                            sectionDetailsLRFragmentNew.restartPlay();
                        }
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });

        // Manual brightness defaults to the current system brightness; with system brightness
        // selected, -1 hands control back to the system.
        int lightState = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_LIGHT_STATE, this, ScreenBrightnessUtil.getScreenBrightness(this));
        isSysLight = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_SYS_LIGHT, this, true);
        if (isSysLight) {
            ScreenBrightnessUtil.setBrightness(this, -1);
            tvSysLight.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getSecondMenuTheme().getSysLightFCSelect()));
        } else {
            ScreenBrightnessUtil.setBrightness(this, lightState);
            tvSysLight.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getSecondMenuTheme().getSysLightFCUnSelect()));
        }
        seekbarLight.setProgress(lightState);
        seekbarLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applies every change, including setProgress calls from the brightness step
                // buttons.
                ScreenBrightnessUtil.setBrightness(NovelSectionDetailsActivity.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar switches to manual brightness and stores both that choice and
                // the level.
                isSysLight = false;
                tvSysLight.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getSecondMenuTheme().getSysLightFCUnSelect()));
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_SYS_LIGHT, false, NovelSectionDetailsActivity.this);
                DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_LIGHT_STATE, seekBar.getProgress(), NovelSectionDetailsActivity.this);
            }
        });
        // Font size level, default 1, which progressToFontSize maps to 17 sp.
        int fontSizeState = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_FONT_SIZE_STATE, this, 1);
        seekbarFontSize.setProgress(fontSizeState);
        seekbarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The size applies only on release; dragging changes nothing until then.
                updateTextSize(progressToFontSize(seekBar.getProgress()));
                DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_FONT_SIZE_STATE, seekBar.getProgress(), getThisActivity());
            }
        });
        seekbarChapter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A user drag only previews the target in the progress label. A programmatic
                // change jumps only when isCanJumpChapter was raised by the back button, and that
                // permission is used up at once.
                if (fromUser) {
                    updateChapterProgress(progress);
                } else {
                    if (!isCanJumpChapter) {
                        return;
                    } else {
                        isCanJumpChapter = false;
                    }
                    updateChapterProgress(progress);
                    if (isPageTurningVertical()) {
                        isClickNextOrPreview = true;
                        isClickNOrPScroll = true;
                        jumpToVertical(matchProgress(seekBar.getProgress()));

                    } else {
                        jumpToHorizontal(matchProgress(seekBar.getProgress()), getChapterTitle(seekBar.getProgress()));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the preview stays visible and backPosition records the chapter held
                // before the first drag only: reading index 9, a drag to 30 stores 9, and a second
                // drag to 40 keeps 9, so the back button returns to 9.
                isChapterProgressShow = true;
                if (backPosition == -1) {
                    backPosition = realIdsPos;
                }
                if (isPageTurningVertical()) {
                    isClickNextOrPreview = true;
                    isClickNOrPScroll = true;
                    jumpToVertical(matchProgress(seekBar.getProgress()));
                } else {
                    jumpToHorizontal(matchProgress(seekBar.getProgress()), getChapterTitle(seekBar.getProgress()));
                }
            }
        });

        // Auto-read speed level, default 20; formatSpeed turns 20 into an interval of 100, which
        // is passed on in milliseconds as 100000.
        int playSpeed = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_AUTO_READ_ALL_TIME, this, 20);
        seekbarPlay.setProgress(playSpeed);
        seekbarPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes, which come from the speed buttons, apply and save at once;
                // user drags apply on release below.
                if (!fromUser) {
                    if (sectionDetailsLRFragmentNew == null) {
                        return;
                    }
                    int realProgress = formatSpeed(progress);
                    sectionDetailsLRFragmentNew.updateSpeed(realProgress * 1000);
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_AUTO_READ_ALL_TIME, progress, NovelSectionDetailsActivity.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (sectionDetailsLRFragmentNew == null) {
                    return;
                }
                int realProgress = formatSpeed(seekBar.getProgress());
                sectionDetailsLRFragmentNew.updateSpeed(realProgress * 1000);
                DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_AUTO_READ_ALL_TIME, seekBar.getProgress(), NovelSectionDetailsActivity.this);
            }
        });

        ivBackChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seekbarChapter == null) {
                    return;
                }
                // Jumps back only when a position was recorded and it still fits the bar.
                if (seekbarChapter.getMax() >= backPosition && backPosition > -1) {
                    isCanJumpChapter = true;
                    seekbarChapter.setProgress(backPosition);
                }
            }
        });
        // Theme choices in a horizontal list; taps arrive in onClickItem.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleView.setLayoutManager(manager);
        adapter = new ReadThemeAdapter(this, ReadThemeHelper.getReadTheme(), this);
        recycleView.setAdapter(adapter);
    }

    /**
     * Also clears backPosition to -1, so the back button has no target until the next drag.
     */
    private void hideChapterProgress() {
        isChapterProgressShow = false;
        llChapterProgress.setVisibility(View.GONE);
        backPosition = -1;
    }

    /**
     * Clamps a bar value into 0..size - 1; because the bar's maximum equals the chapter count,
     * dragging to the end with 50 chapters gives 50, which becomes index 49.
     */
    private int matchProgress(int progress) {
        if (progress <= 0) {
            return 0;
        }
        if (catalogList != null && progress >= catalogList.size()) {
            return catalogList.size() - 1;
        }
        return progress;
    }

    private void updateChapterProgress(int progress) {
        tvChapterProgress.setText(formatProgress(progress));
        tvChapterTitle.setText(getChapterTitle(progress));
        llChapterProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Same clamping as matchProgress; an empty or missing catalog gives an empty title.
     */
    private String getChapterTitle(int progress) {
        String title = "";
        if (catalogList == null || catalogList.size() <= 0) {
            return title;
        }
        if (progress <= 0) {
            title = catalogList.get(0).getTitle();
        } else if (progress >= catalogList.size()) {
            title = catalogList.get(catalogList.size() - 1).getTitle();
        } else {
            title = catalogList.get(progress).getTitle();
        }
        return title;
    }

    /**
     * Percentage of the chapter count; 25 of 50 gives 50 before PageFactory.formatDouble formats
     * it. A missing catalog or a value of 0 or less reads "0%", and values at or past the count
     * read "100%".
     */
    private String formatProgress(int progress) {
        if (catalogList == null || progress <= 0) {
            return "0%";
        }
        if (progress >= catalogList.size()) {
            return "100%";
        }
        double temp = progress/(double)catalogList.size()*100;
        return PageFactory.formatDouble(temp) + "%";
    }

    /**
     * index is zero-based while the fragment takes the one-based chapter number.
     */
    private void jumpToHorizontal(int index, String title) {
        realIdsPos = index;
        articleItem = index + 1;
        if (sectionDetailsLRFragmentNew != null) {
            sectionDetailsLRFragmentNew.setCapterTitle(title);
            sectionDetailsLRFragmentNew.jumpToCapter(realIdsPos+1);
        }
    }

    /**
     * Jumps without smooth scrolling; onPageSelected then loads the activity's state from the new
     * page.
     */
    private void jumpToVertical(int progress) {
        try {
            realIdsPos = progress;
            articleItem = realIdsPos + 1;
            mNovelViewGroup.setCurrentItem(progress, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a speed level to an interval as 120 - progress with a floor of 5, so a higher level
     * means a shorter interval: 20 gives 100, and 118 gives 5 instead of 2.
     */
    private int formatSpeed(int progress) {
        int realProgress = 120 - progress;
        if (realProgress < 5) {
            realProgress = 5;
        }
        return realProgress;
    }

    /**
     * 字号档位转换为像素
     */
    public static int progressToFontSize(int progress) {
        // Maps levels 0 to 4 to 15, 17, 19, 21 and 23 sp and any other level, including negative
        // ones, to 25 sp, then converts to pixels with the application context so it works without
        // an activity.
        int size = 15;
        if (progress == 0) {
            size = 15;
        } else if (progress == 1) {
            size = 17;
        } else if (progress == 2) {
            size = 19;
        } else if (progress == 3) {
            size = 21;
        } else if (progress == 4) {
            size = 23;
        } else {
            size = 25;
        }
        return DensityUtil.sp2px(WeMediaApplication.applicationContext, size);
    }

    /**
     * Subtracts the price divided by the discount, truncated to int: a price of 80 with a discount
     * of 2 removes 40. Nothing happens before pay info has loaded.
     */
    public void setSurplusTotal(int price) {
        if (payInfoBean != null) {
            payInfoBean.setSurplusTotal(payInfoBean.getSurplusTotal() - (int) (price/payInfoBean.getDiscount()));
        }
    }

    public PayInfoBean getPayInfoBean() {
        return payInfoBean;
    }

    private PayInfoBean payInfoBean;
    /**
     * Asynchronous; payInfoBean stays null until a response with data arrives and is replaced on
     * each later response. Caching is switched off so a fresh balance is read.
     */
    public void getPayInfo() {
        ApiClient.getInstance().setUseCache(false).getService().getNovelPayInfo(novelId)
                .compose(RxJavaHelper.observeOnMainThread(this))
                .subscribe(new BaseSubscriber<NovelPayInfoGsonBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(NovelPayInfoGsonBean info) {
                        super.onNext(info);
                        if (info != null) {
                            payInfoBean = info.getData();
                        }
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Chapter index to return to from the chapter seek bar, or -1 when none is recorded.
     */
    private int backPosition = -1;

    /**
     * Handles selections only in vertical mode. Unless the change came from code, the menus are
     * shown when the hint or the chapter preview is up and hidden otherwise. For every page but
     * the last one, position, title, chapter data, topic and chapter id are taken from the page;
     * the last page hides the menus.
     */
    @Override
    public void onPageSelected(int position) {

        if (isPageTurningVertical()) {

            if (!isClickNextOrPreview || (detailsAdapter != null && position + 1 == detailsAdapter.getCount())) {
                if (isHintShow) {
                    showFirstMenu();
                } else {
                    if (isChapterProgressShow) {
                        showFirstMenu();
                    } else {
                        hideMenu();
                    }
                }
            }
            initFirstFragmentData();

            isClickNextOrPreview = false;

            if (detailsAdapter != null && position + 1 != detailsAdapter.getCount()) {

                SectionDetailsFragment sectionDetailsFragment = (SectionDetailsFragment) detailsAdapter.getItem(position);
                realIdsPos = sectionDetailsFragment.getRealIdsPos();
                setChapterProgress();
                articleTitle = sectionDetailsFragment.getArticleTitle();
                contentBean = sectionDetailsFragment.getContentBean();
                if (sectionDetailsFragment.getTopicBean() != null) {
                    topicBean = sectionDetailsFragment.getTopicBean();
                }
                sectionId = sectionDetailsFragment.getSectionId();

                // Keeps articleItem while the first adapter is being attached.
                if (!isFirstPageTurn) articleItem = sectionDetailsFragment.getArticleItem();

                // Paid chapters offer the ticket dialog, at most once per novel.
                if (contentBean != null && contentBean.isNeed_pay() && isShowTicketDialog()) {
                    showReadTicketDialog();
                }

                // 保存当前滑动到第几章节
                readID = sectionId;
                sectionDetailsFragment.setMobileState(mobileState);

                sectionDetailsFragment.toReadInsert();
                sectionDetailsFragment.showTip();
                if (!TextUtils.isEmpty(readID)) {
                    addReadArticleNum();
                    // 非目录跳转且不是最后一章时，恢复上次的阅读位置
                    if (!isFromCatalog && !(mNovelDetailIds != null && mNovelDetailIds.size() > 0 && readID.equals(mNovelDetailIds.get(mNovelDetailIds.size() - 1)))) {

                        // The saved offset is applied once and then reset to 0 so later chapters
                        // open at the top; a jump from the catalog or reaching the final chapter
                        // id discards it instead and clears isFromCatalog.
                        int tempVerticalY = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt("read_vertical_" + novelId, this, 0);
                        verticalY = tempVerticalY;
                        if (tempVerticalY > 0) {
                            sectionDetailsFragment.setNowY(tempVerticalY);
                            DiaoBaoSharedPreferences.setSharedPreferencesValueToInt("read_vertical_" + novelId, 0, this);
                        }
                    } else {
                        isFromCatalog = false;
                        DiaoBaoSharedPreferences.setSharedPreferencesValueToInt("read_vertical_" + novelId, 0, this);
                    }
                }

                if (contentBean != null) {
                    setCommentCount();
                }

                if (position == 0) {
                    initFirstFragmentData();
                }
                initFirstFragmentData();

            }
            if (detailsAdapter != null && position + 1 == detailsAdapter.getCount()) {
                hideMenu();
            }
        }

    }

    /**
     * Re-runs selection handling for index only when it is the visible page; other indexes do
     * nothing.
     */
    public void toGetCommentData(int index) {
        if (mNovelViewGroup.getCurrentItem() == index) {
            onPageSelected(index);
        }
    }

    /**
     * 更新评论数量
     */
    public void setCommentCount() {
        // The badge stays hidden unless the chapter reports a non-empty comment count other than
        // "0".
        commentCount.setVisibility(View.GONE);
        if (contentBean != null && contentBean.getActionMsg() != null) {
            String likeCountStr = contentBean.getActionMsg().getComment_times();
            if (likeCountStr != null && !"".equals(likeCountStr) && !"0".equals(likeCountStr)) {
                commentCount.setVisibility(View.VISIBLE);
                commentCount.setText(likeCountStr);
            }
        }
    }

    private boolean isPageTurningVertical() {
        // Read on every call; 2, the default, means vertical scroll, and any other stored value,
        // such as the 1 written by turnToHorizontalCover, means horizontal.
        return DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_READ_ANIMATION, this, 2) == 2;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Steps the level by one within 0..max, then applies and stores the size even when the level
     * was already at a bound.
     */
    private void changeFontSizeSeekBar(boolean addOrSub) {
        if (seekbarFontSize == null) {
            return;
        }
        if (addOrSub) {
            if (seekbarFontSize.getMax() > seekbarFontSize.getProgress()) {
                seekbarFontSize.setProgress(seekbarFontSize.getProgress() + 1);
            }
        } else {
            if (seekbarFontSize.getProgress() > 0) {
                seekbarFontSize.setProgress(seekbarFontSize.getProgress() - 1);
            }
        }
        updateTextSize(progressToFontSize(seekbarFontSize.getProgress()));
        DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_FONT_SIZE_STATE, seekbarFontSize.getProgress(), getThisActivity());
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The intent created here is only used by the two settings screens started for a result.
        switch (v.getId()) {
            case R.id.floatBtnCollect: //收藏
                TMAnalysis.event(this, "READER_COLLECT_FLOAT_BTN");
                handlerCollect();
                break;

            case R.id.giftLayout:
                if (isYouthModel) {
                    Toast.makeText(this, "青少年模式不支持该功能", Toast.LENGTH_LONG).show();
                    return;
                }
                giveGift();
                hideChapterProgress();
                break;

            case R.id.llPreView:
                preview();
                hideChapterProgress();
                break;

            case R.id.llNextView:
                nextview();
                hideChapterProgress();
                break;

            case R.id.llCatalog:
                hideChapterProgress();
                enterNovelList();
                break;

            // Theme type 0 switches to theme 1 with a fully transparent status bar; every other
            // type switches to 0 with a half transparent one.
            case R.id.llDayAndNight:
                int themeState = 0;
                if (ReadThemeHelper.getReadTheme().getThemeType() == 0) {
                    setStatusBarFullTransparent();
                    themeState = 1;
                } else {
                    setHalfTransparent();
                }
                starAnimation(themeState);
                break;

            case R.id.llReadSet:
                showSecondMenu();
                break;

            case R.id.llNovelComment:
                hideChapterProgress();
                enterNovelComment();
                break;
            case R.id.llOther:
                if (isYouthModel) {
                    Toast.makeText(this, "青少年模式不支持该功能", Toast.LENGTH_LONG).show();
                    return;
                }
                topMore();
                hideChapterProgress();
                break;

            case R.id.llEyes:
                isProtectEyes = !isProtectEyes;
                setProtectEyesView();
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_PAGE_READ_PROTECT_EYES, isProtectEyes, this);
                break;

            case R.id.llReadAnimation:
                intent.setClass(this, ReadAnimationActivity.class);
                startActivityForResult(intent, ENTER_SELECT_READ_ANIMATION_REQUEST);
                break;

            case R.id.llReadMoreSet:
                intent.setClass(this, ReadMoreSetActivity.class);
                startActivityForResult(intent, ENTER_SELECT_READ_INDENT_REQUEST);
                break;

            case R.id.llPlay:

                // 自动阅读仅支持左右翻页，上下滚动时先切换再开始
                if (isPageTurningVertical()) {
                    // Auto reading runs only in the horizontal reader: the mode is switched first
                    // and play starts 500 ms later on the UI thread, which leaves time for the
                    // fragment transaction that the switch commits asynchronously.
                    turnToHorizontalCover();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        starAutoPlay();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    starAutoPlay();
                }

                break;

            case com.welrara.douhua.R.id.ivBack:
                topBack();
                break;

            case R.id.llLightSub:
                if (seekbarLight == null) {
                    return;
                }
                // Steps brightness down by one, not below 0; setProgress triggers the listener
                // that applies it, and the mode turns manual.
                int subLight = seekbarLight.getProgress();
                if (subLight > 0) {
                    subLight = subLight - 1;
                }
                seekbarLight.setProgress(subLight);
                isSysLight = false;
                tvSysLight.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getSecondMenuTheme().getSysLightFCUnSelect()));
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_SYS_LIGHT, false, this);
                break;

            case R.id.llSysLight:
                // Turning manual restores the stored level, defaulting to 10 here, rather than
                // keeping the current system value.
                isSysLight = !isSysLight;
                if (isSysLight) {
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_SYS_LIGHT, true, this);
                    tvSysLight.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getSecondMenuTheme().getSysLightFCSelect()));
                    ScreenBrightnessUtil.setBrightness(this, -1);
                } else {
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_SYS_LIGHT, false, this);
                    tvSysLight.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getSecondMenuTheme().getSysLightFCUnSelect()));
                    int lightState = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_LIGHT_STATE, this, 10);
                    seekbarLight.setProgress(lightState);
                    ScreenBrightnessUtil.setBrightness(this, lightState);
                }
                break;

            case R.id.llLightAdd:
                if (seekbarLight == null) {
                    return;
                }
                int addLight = seekbarLight.getProgress();
                // Steps brightness up by one with an upper limit of 255.
                if (addLight < 255) {
                    addLight = addLight + 1;
                }
                seekbarLight.setProgress(addLight);
                isSysLight = false;
                tvSysLight.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getSecondMenuTheme().getSysLightFCUnSelect()));
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_SYS_LIGHT, false, this);
                break;

            case R.id.llFontSizeSub:
                changeFontSizeSeekBar(false);
                break;

            case R.id.llFontSizeAdd:
                changeFontSizeSeekBar(true);
                break;

            case R.id.llSpeedAdd:
                // Moving the bar programmatically runs the non-user branch of its listener, which
                // applies and saves the new interval; one step up from 20 to 21 shortens it from
                // 100000 ms to 99000 ms.
                if (seekbarPlay != null && seekbarPlay.getProgress() < seekbarPlay.getMax()) {
                    seekbarPlay.setProgress(seekbarPlay.getProgress() + 1);
                }
                break;

            case R.id.llSpeedSub:
                if (seekbarPlay != null && seekbarPlay.getProgress() > 0) {
                    seekbarPlay.setProgress(seekbarPlay.getProgress() - 1);
                }
                break;

            case R.id.rlRealOffLine:
                if (isYouthModel) {
                    Toast.makeText(this, "青少年模式不支持该功能", Toast.LENGTH_LONG).show();
                    return;
                }
                // Offline download needs a login; logged-out users are sent to login instead.
                if (AccountService.getInstance().isLogin()) {
                    presentWeexView("TFNovel/TFOffLine.js?present=1&read=true&id=" + novelId);
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
            case R.id.rl_novel_section_details_test_hint:
                dismissHint();
                break;

            case R.id.llExitPlay:
                setAutoPlay();
                break;

            case R.id.tvPlayLine:
                // Each play-type button does nothing when its type is already selected or there is
                // no horizontal reader; otherwise it stores the type, closes the auto-play menu
                // and tells the fragment.
                if (isAutoPlayLine) {
                    return;
                }
                if (sectionDetailsLRFragmentNew == null) {
                    return;
                }
                isAutoPlayLine = true;
                DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_AUTO_READ_TYPE, 1, this);
                setAutoPlayMuneVisiable(false);
                tvPlayLine.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getAutoPlayTheme().getSelectFontColor()));
                tvPlayPage.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getAutoPlayTheme().getUnSelectFontColor()));
                sectionDetailsLRFragmentNew.changePlayType(isAutoPlayLine);
                break;

            case R.id.tvPlayPage:
                if (!isAutoPlayLine) {
                    return;
                }
                if (sectionDetailsLRFragmentNew == null) {
                    return;
                }
                isAutoPlayLine = false;
                setAutoPlayMuneVisiable(false);
                DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_AUTO_READ_TYPE, 2, this);
                tvPlayPage.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getAutoPlayTheme().getSelectFontColor()));
                tvPlayLine.setTextColor(getResources().getColor(ReadThemeHelper.getReadTheme().getAutoPlayTheme().getUnSelectFontColor()));
                sectionDetailsLRFragmentNew.changePlayType(isAutoPlayLine);
                break;

            case R.id.btn_common_novel_no_network:
                // Retry reruns the catalog request; handleResponse keeps an already built id map
                // and rebuilds only the reader.
                if (dialog == null) {
                    dialog = new WaitDialog(NovelSectionDetailsActivity.this, R.style.waitDialog, "");
                    dialog.setCanceledOnTouchOutside(false);
                }
                dialog.show();
                HomeMainServices.getInstance().loadNovelSectionListNew(this, novelId, null);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the stored play type (default 1, line mode), then setAutoPlay flips the play flag,
     * which starts play when it was stopped.
     */
    private void starAutoPlay() {
        if (sectionDetailsLRFragmentNew == null) {
            return;
        }
        isAutoPlayLine = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_AUTO_READ_TYPE, this, 1) == 1;
        sectionDetailsLRFragmentNew.setPlayType(isAutoPlayLine);
        setAutoPlay();
    }


    /**
     * Hides the menus and shows the horizontal frame. A new fragment is created from the offline
     * string or online data and given the id list; an existing one is moved to articleItem. The
     * mode is stored as 1 and the saved vertical offset is reset to 0 so it is not applied later.
     */
    private void turnToHorizontalCover() {
        setTopAndBottomLayoutVisiable(false);
        mNovelViewGroup.setVisibility(View.GONE);
        novel_left_to_right.setVisibility(View.VISIBLE);
        if (sectionDetailsLRFragmentNew == null) {
            if (offline != null) {
                sectionDetailsLRFragmentNew = SectionDetailsLRFragmentNew.newInstanceOffline(sectionId, offline, novelId);
            } else {
                sectionDetailsLRFragmentNew = SectionDetailsLRFragmentNew.newInstance(sectionId, novelId);
            }
            FragmentTransaction f = getFragmentManager().beginTransaction();
            f.replace(R.id.novel_left_to_right, sectionDetailsLRFragmentNew);
            f.commit();
            mapContent.clear();
            sectionDetailsLRFragmentNew.setChaptersList(mNovelDetailIds);
        } else {
            sectionDetailsLRFragmentNew.jumpToCapterNoLock(articleItem);
        }
        DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_READ_ANIMATION, 1, this);
        verticalY = 0;
        DiaoBaoSharedPreferences.setSharedPreferencesValueToInt("read_vertical_" + novelId, verticalY, this);
    }

    /**
     * Builds the pager adapter on first use with isFirstPageTurn raised around setAdapter, or
     * reuses the existing one, then selects articleItem - 1 because articleItem is one-based:
     * articleItem 8 selects page 7. The mode is stored as 2, and the saved horizontal position is
     * cleared when a horizontal fragment exists.
     */
    private void turnToVerticalScroll() {
        setTopAndBottomLayoutVisiable(false);
        if (detailsAdapter == null) {
            isFirstPageTurn = true;
            novel_left_to_right.setVisibility(View.GONE);
            mNovelViewGroup.setVisibility(View.VISIBLE);
            if (offline != null) {
                detailsAdapter = new NovelSectionDetailsAdapter(getSupportFragmentManager(), mNovelDetailIds, topicObject.toString(), novelId);
            } else {
                detailsAdapter = new NovelSectionDetailsAdapter(getSupportFragmentManager(), mNovelDetailIds, novelId);
            }
            mNovelViewGroup.setAdapter(detailsAdapter);
            isFirstPageTurn = false;
            mNovelViewGroup.setCurrentItem(articleItem - 1);
        } else {
            novel_left_to_right.setVisibility(View.GONE);
            mNovelViewGroup.setVisibility(View.VISIBLE);
            mNovelViewGroup.setCurrentItem(articleItem - 1);
        }
        DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_PAGE_READ_ANIMATION, 2, this);
        if (sectionDetailsLRFragmentNew != null) {
            DiaoBaoSharedPreferences.setSharedPreferencesValueToString("read_horizontal_" + novelId, "", this);
        }
    }

    /**
     * Logged-out users are sent to login. Otherwise isCollect marks a pending request, the wait
     * dialog is shown and either uncollect or collect is sent depending on has_fav; the answer is
     * handled in handleResponse.
     */
    private void handlerCollect() {
        // 未登录时跳转登录
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().jumpToLogin();
            return;
        }

        isCollect = true;
        if (has_fav) {
            dialog.show();
            PersonalInfoService.getInstance().delCollectes(novelId, this);
            UserLogManager.addLog("novelUnCollect", novelId);
        } else {
            dialog.show();

            PersonalInfoService.getInstance().addCollectes(novelId, this);
            UserLogManager.addLog("novelCollect", novelId);
        }
    }


    /**
     * Returns "" for a missing map or an index outside 0..size - 1. A valid index also sets readID
     * to that chapter's id, so callers such as onPause move readID along with the lookup.
     */
    private String getArticle(int index) {
        if (mNovelDetailIds == null || index < 0 || index >= mNovelDetailIds.size()) {
            return "";
        }
        readID = mNovelDetailIds.get(index);
        return mNovelDetailIds.get(index);
    }

    /**
     * Applies one theme to every menu, popup row, seek bar and divider, then forwards it to the
     * readers, the theme list and the eye overlay; it needs views from both initUI and
     * makeMorePopupWindow. Theme type 0 gets a half transparent status bar and the label for
     * switching to day, others a fully transparent one and the label for night.
     */
    private void setReadTheme(ReadTheme readTheme) {
        llAutoPlay.setBackgroundColor(getResources().getColor(readTheme.getMenuBgColor()));
        mTopLayout.setBackgroundColor(getResources().getColor(readTheme.getMenuBgColor()));
        layContent.setBackgroundColor(getResources().getColor(readTheme.getMenuBgColor()));
        mNovelViewGroup.setBackgroundResource(readTheme.getContentBg());
        eyesView.setBackgroundColor(getResources().getColor(readTheme.getEyesViewColor()));
        mBottomLayout.setBackgroundColor(getResources().getColor(readTheme.getMenuBgColor()));
        rlSecondLevelMenu.setBackgroundColor(getResources().getColor(readTheme.getMenuBgColor()));
        llDialog.setBackgroundResource(readTheme.getMoreOperationTheme().getBgImage());

        mPopMore.setImageResource(readTheme.getTopMenuTheme().getMoreOperationImage());
        ivBack.setImageResource(readTheme.getTopMenuTheme().getBackImage());
        ivOffLine.setImageResource(readTheme.getTopMenuTheme().getDowmloadImage());
        ivGift.setImageResource(readTheme.getTopMenuTheme().getGiftImage());


        // The collect icon is reset to not collected; showMorePopupWindow sets the real state
        // before each show.
        ivCollect.setImageResource(readTheme.getMoreOperationTheme().getHavImageUnSelect());
        ivShare.setImageResource(readTheme.getMoreOperationTheme().getShareImage());
        ivReport.setImageResource(readTheme.getMoreOperationTheme().getReportImage());
        ivDetail.setImageResource(readTheme.getMoreOperationTheme().getNovelInfo());

        ivLightSub.setImageResource(readTheme.getSecondMenuTheme().getLowLightImage());
        ivLightAdd.setImageResource(readTheme.getSecondMenuTheme().getHighLightImage());
        ivFontSizeSub.setImageResource(readTheme.getSecondMenuTheme().getSubFontSizeImage());
        ivFontSizeAdd.setImageResource(readTheme.getSecondMenuTheme().getAddFontSizeImage());
        ivFlip.setImageResource(readTheme.getSecondMenuTheme().getChangePageImage());
        ivPlay.setImageResource(readTheme.getSecondMenuTheme().getAutoReadImage());
        ivReadMore.setImageResource(readTheme.getSecondMenuTheme().getMoreReadSetImage());
        ivPre.setImageResource(readTheme.getBottomMenuTheme().getPreImage());

        ivNext.setImageResource(readTheme.getBottomMenuTheme().getNextImage());
        ivCatalog.setImageResource(readTheme.getBottomMenuTheme().getCatalogImage());
        ivNight.setImageResource(readTheme.getBottomMenuTheme().getNightImage());
        ivSet.setImageResource(readTheme.getBottomMenuTheme().getSetImage());
        ivComment.setImageResource(readTheme.getBottomMenuTheme().getCommentImage());

        tvFlip.setTextColor(getResources().getColor(readTheme.getSecondMenuTheme().getFontColor()));
        tvPlay.setTextColor(getResources().getColor(readTheme.getSecondMenuTheme().getFontColor()));
        tvReadMore.setTextColor(getResources().getColor(readTheme.getSecondMenuTheme().getFontColor()));
        tvCatalog.setTextColor(getResources().getColor(readTheme.getBottomMenuTheme().getFontColor()));

        tvNight.setTextColor(getResources().getColor(readTheme.getBottomMenuTheme().getFontColor()));
        tvSet.setTextColor(getResources().getColor(readTheme.getBottomMenuTheme().getFontColor()));
        tvComment.setTextColor(getResources().getColor(readTheme.getBottomMenuTheme().getFontColor()));

        tvCollect.setTextColor(getResources().getColor(readTheme.getMoreOperationTheme().getFontColor()));
        tvShare.setTextColor(getResources().getColor(readTheme.getMoreOperationTheme().getFontColor()));
        tvReport.setTextColor(getResources().getColor(readTheme.getMoreOperationTheme().getFontColor()));
        tvDetail.setTextColor(getResources().getColor(readTheme.getMoreOperationTheme().getFontColor()));

        commentCount.setBackgroundResource(readTheme.getBottomMenuTheme().getCommentRedDotBg());
        commentCount.setTextColor(getResources().getColor(readTheme.getBottomMenuTheme().getCommentRedDotFontColor()));

        tvPlaySpeedSub.setTextColor(getResources().getColor(readTheme.getAutoPlayTheme().getTitleFontColor()));
        tvPlaySpeedAdd.setTextColor(getResources().getColor(readTheme.getAutoPlayTheme().getTitleFontColor()));
        tvExitPlay.setTextColor(getResources().getColor(readTheme.getAutoPlayTheme().getNomalFontColor()));

        llSysLight.setBackgroundResource(readTheme.getSecondMenuTheme().getSysLightBg());
        if (isSysLight) {
            tvSysLight.setTextColor(getResources().getColor(readTheme.getSecondMenuTheme().getSysLightFCSelect()));
        } else {
            tvSysLight.setTextColor(getResources().getColor(readTheme.getSecondMenuTheme().getSysLightFCUnSelect()));
        }

        popup_reader_more_collect_line.setBackgroundColor(getResources().getColor(readTheme.getLineColor()));
        popup_reader_more_detail_line.setBackgroundColor(getResources().getColor(readTheme.getLineColor()));
        popup_reader_more_share_line.setBackgroundColor(getResources().getColor(readTheme.getLineColor()));

        mTopLine.setBackgroundColor(getResources().getColor(readTheme.getLineColor()));
        lineOne.setBackgroundColor(getResources().getColor(readTheme.getLineColor()));
        lineTwo.setBackgroundColor(getResources().getColor(readTheme.getLineColor()));
        lineThree.setBackgroundColor(getResources().getColor(readTheme.getLineColor()));
        playLineOne.setBackgroundColor(getResources().getColor(readTheme.getLineColor()));
        playLineTwo.setBackgroundColor(getResources().getColor(readTheme.getLineColor()));
        playLineThree.setBackgroundColor(getResources().getColor(readTheme.getLineColor()));
        playLineFour.setBackgroundColor(getResources().getColor(readTheme.getLineColor()));

        seekbarPlay.setProgressDrawable(getResources().getDrawable(readTheme.getSeekBarProgressColor()));
        seekbarFontSize.setProgressDrawable(getResources().getDrawable(readTheme.getSeekBarProgressColor()));
        seekbarLight.setProgressDrawable(getResources().getDrawable(readTheme.getSeekBarProgressColor()));
        seekbarChapter.setProgressDrawable(getResources().getDrawable(readTheme.getSeekBarProgressColor()));

        seekbarPlay.setThumb(getResources().getDrawable(readTheme.getSeekBarImage()));
        seekbarFontSize.setThumb(getResources().getDrawable(readTheme.getSeekBarImage()));
        seekbarLight.setThumb(getResources().getDrawable(readTheme.getSeekBarImage()));
        seekbarChapter.setThumb(getResources().getDrawable(readTheme.getSeekBarImage()));

        seekbarPlay.setThumbOffset(ScreenUtil2.dip2px(10));
        seekbarFontSize.setThumbOffset(ScreenUtil2.dip2px(10));
        seekbarLight.setThumbOffset(ScreenUtil2.dip2px(10));
        seekbarChapter.setThumbOffset(ScreenUtil2.dip2px(10));

        recycleView.setAlpha(readTheme.getSecondMenuTheme().getThemeListAlpha());

        // Play-type labels follow the stored type: 1 for line mode, anything else for page mode.
        int themePlayType = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_AUTO_READ_TYPE, this, 1);
        if (themePlayType == 1) {
            tvPlayLine.setTextColor(getResources().getColor(readTheme.getAutoPlayTheme().getSelectFontColor()));
            tvPlayPage.setTextColor(getResources().getColor(readTheme.getAutoPlayTheme().getUnSelectFontColor()));
        } else {
            tvPlayPage.setTextColor(getResources().getColor(readTheme.getAutoPlayTheme().getSelectFontColor()));
            tvPlayLine.setTextColor(getResources().getColor(readTheme.getAutoPlayTheme().getUnSelectFontColor()));
        }

        if (readTheme.getThemeType() == 0) {
            setHalfTransparent();
            tvNight.setText("日间");
        } else {
            setStatusBarFullTransparent();
            tvNight.setText("夜间");
        }

        toSetTheme(readTheme);

        if (adapter != null) {
            adapter.updata(readTheme);
        }
        setProtectEyesView();
    }

    /**
     * Same neighbour rule as setLineSpace plus the horizontal fragment, and each pager page gets
     * mobileState again. Any exception from these calls is printed and the remaining calls are
     * skipped.
     */
    private void toSetTheme(ReadTheme readTheme) {
        try {
            if (detailsAdapter != null && detailsAdapter.getCount() > 0) {
                SectionDetailsFragment sectionDetailsFragment = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem());
                sectionDetailsFragment.setReadTheme(readTheme);
                sectionDetailsFragment.setMobileState(mobileState);
                if (mNovelViewGroup.getCurrentItem() - 1 >= 0) {
                    SectionDetailsFragment sectionDetailsFragmentBeforce = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() - 1);
                    sectionDetailsFragmentBeforce.setReadTheme(readTheme);
                    sectionDetailsFragmentBeforce.setMobileState(mobileState);
                }
                if (mNovelViewGroup.getCurrentItem() + 2 < detailsAdapter.getCount()) {
                    SectionDetailsFragment sectionDetailsFragmentAfter = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() + 1);
                    sectionDetailsFragmentAfter.setReadTheme(readTheme);
                    sectionDetailsFragmentAfter.setMobileState(mobileState);
                }
            }
            if (sectionDetailsLRFragmentNew != null) {
                sectionDetailsLRFragmentNew.setReadTheme(readTheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 顶部返回
     */
    public void topBack() {
        // Returns result code 777 with the starting intent; finish() may show the collect prompt
        // instead of closing.
        setResult(777, getIntent());
        finish();

    }

    /**
     * @return 当前系统时间
     */
    private String getTimeBySystem() {
        // Current local time in the yyyy-MM-dd HH:mm:ss pattern, used for history entries.
        String systemCurrentTime = dateFormat.format(new Date());
        return systemCurrentTime;
    }

    public void showBuyTipDialog() {
        String note;
        // Uses the server's note when present, otherwise the built-in explanation text.
        if (payInfoBean != null && !TextUtils.isEmpty(payInfoBean.getFullBuyNote())) {
            note = payInfoBean.getFullBuyNote();
        } else {
            note = "1、“购买完本”为一次性购买整部作品，不受会员或历史购买影响，统一价格。\n2、“当前所有未付费章节原价（会员八折）”低于完本价时，您将不会见到完本购买入口，以避免错失优惠。";
        }
        new TipSingleBtnDialog(this, R.style.updateDialog, note).show();
    }

    /**
     * 上一章
     */
    public void preview() {
        // Ignored on rapid repeat taps. In vertical mode it smooth-scrolls to the previous page
        // after marking the move as programmatic, or toasts at the first page; in horizontal mode
        // it asks the fragment for chapter articleItem - 1, with no bound check here.
        if (UIUtil.isFastClick()) {
            return;
        }
        try {
            if (isPageTurningVertical()) {
                if (detailsAdapter != null && detailsAdapter.getCount() > 0 && mNovelViewGroup.getCurrentItem() - 1 >= 0) {
                    isClickNextOrPreview = true;
                    isClickNOrPScroll = true;
                    mNovelViewGroup.setCurrentItem(mNovelViewGroup.getCurrentItem() - 1, true);
                } else {
                    UIUtil.toastMessage(this, "已经是第一章了");
                }
            } else {
                if (sectionDetailsLRFragmentNew != null) {
                    sectionDetailsLRFragmentNew.jumpToCapter(articleItem - 1);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下一章
     */
    public void nextview() {
        // Ignored on rapid repeat taps. In vertical mode it moves forward while a next page
        // exists, which can be the last adapter page that onPageSelected does not treat as a
        // chapter; in horizontal mode it asks the fragment for chapter articleItem + 1.
        if (UIUtil.isFastClick()) {
            return;
        }
        try {
            if (isPageTurningVertical()) {
                if (detailsAdapter != null && detailsAdapter.getCount() > 0 && mNovelViewGroup.getCurrentItem() + 1 < detailsAdapter.getCount()) {
                    isClickNextOrPreview = true;
                    isClickNOrPScroll = true;
                    mNovelViewGroup.setCurrentItem(mNovelViewGroup.getCurrentItem() + 1, true);
                } else {
                    UIUtil.toastMessage(this, "已经是最后一章了");
                }
            } else {
                if (sectionDetailsLRFragmentNew != null) {
                    sectionDetailsLRFragmentNew.jumpToCapter(articleItem + 1);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the reading timer; a login change since the last check refetches pay info and asks
     * unpaid pages to load again.
     */
    @Override
    public void onResume() {

        super.onResume();
        startReadTime = System.currentTimeMillis();

        if (isLogin != AccountService.getInstance().isLogin()) {
            isLogin = AccountService.getInstance().isLogin();
            getPayInfo();
            setFragmentPayLayout();
        }
    }

    /**
     * Logs the milliseconds since the last onResume as reading time.
     */
    @Override
    protected void onStop() {
        super.onStop();
        UserLogManager.addLog("readTime", novelId, System.currentTimeMillis() - startReadTime);
    }

    /**
     * Asks each loaded reader page not marked paid to request its data again: the current,
     * previous and next pager pages under the usual neighbour rule, and the horizontal fragment.
     */
    private void setFragmentPayLayout() {
        if (mNovelViewGroup != null) {
            if (detailsAdapter != null && detailsAdapter.getCount() > 0) {
                SectionDetailsFragment sectionDetailsFragment = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem());
                if (sectionDetailsFragment != null) {
                    if (!sectionDetailsFragment.isPay) {
                        sectionDetailsFragment.toSendRequestData();
                    }
                }

                if (mNovelViewGroup.getCurrentItem() - 1 >= 0) {
                    SectionDetailsFragment sectionDetailsFragmentBefore = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() - 1);

                    if (sectionDetailsFragmentBefore != null) {
                        if (!sectionDetailsFragmentBefore.isPay) {
                            sectionDetailsFragmentBefore.toSendRequestData();
                        }
                    }

                }
                if (mNovelViewGroup.getCurrentItem() + 2 < detailsAdapter.getCount()) {
                    SectionDetailsFragment sectionDetailsFragmentAfter = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() + 1);

                    if (sectionDetailsFragmentAfter != null) {
                        if (!sectionDetailsFragmentAfter.isPay) {
                            sectionDetailsFragmentAfter.toSendRequestData();
                        }
                    }
                }

            }
        }
        if (sectionDetailsLRFragmentNew != null) {
            if (!sectionDetailsLRFragmentNew.isPay) {
                sectionDetailsLRFragmentNew.toSendRequestData();
            }
        }
    }

    /**
     * Forwards an offline value to the horizontal fragment's pay cache removal; without a fragment
     * nothing happens.
     */
    public void synchorizontaldata(String offlineValue) {
        if (sectionDetailsLRFragmentNew != null) {
            sectionDetailsLRFragmentNew.removeCacheForPay(offlineValue);
        }
    }

    /**
     * 重新加载前后章节数据
     */
    public void toReloadPreviewAndNextData() {
        // Unlike setFragmentPayLayout it skips the current pager page, and the horizontal fragment
        // is told to clean its cache.
        if (mNovelViewGroup != null) {
            if (detailsAdapter != null && detailsAdapter.getCount() > 0) {
                if (mNovelViewGroup.getCurrentItem() - 1 >= 0) {
                    SectionDetailsFragment sectionDetailsFragmentBefore = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() - 1);

                    if (sectionDetailsFragmentBefore != null) {
                        if (!sectionDetailsFragmentBefore.isPay) {
                            sectionDetailsFragmentBefore.toSendRequestData();
                        }
                    }

                }
                if (mNovelViewGroup.getCurrentItem() + 2 < detailsAdapter.getCount()) {
                    SectionDetailsFragment sectionDetailsFragmentAfter = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() + 1);

                    if (sectionDetailsFragmentAfter != null) {
                        if (!sectionDetailsFragmentAfter.isPay) {
                            sectionDetailsFragmentAfter.toSendRequestData();
                        }
                    }
                }

            }
        }

        if (sectionDetailsLRFragmentNew != null) {
            sectionDetailsLRFragmentNew.setCleanCache(true);
            sectionDetailsLRFragmentNew.removeCacheForAntoPay();
        }
    }

    /**
     * Nothing is saved when no count, title or positive index is known. Otherwise the mode's
     * position is stored, the history database row is updated or inserted with the cover if there
     * is one, the history util and notifications get a record, and two events are posted. Every
     * path calls super.onPause exactly once: the early return calls it itself.
     */
    @Override
    protected void onPause() {

        try {
            if (articleNum == 0 && TextUtils.isEmpty(articleTitle) && realIdsPos <= 0) {
                super.onPause();
                return;
            }

            if (isPageTurningVertical()) {
                DiaoBaoSharedPreferences.setSharedPreferencesValueToInt("read_vertical_" + novelId, verticalY, this);
            } else {
                if (sectionDetailsLRFragmentNew != null) {
                    // The horizontal position is saved as the fragment's page and position joined
                    // by one space.
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToString("read_horizontal_" + novelId, sectionDetailsLRFragmentNew.currPage + " " + sectionDetailsLRFragmentNew.currPos, this);
                }
            }

            boolean hasCover = topicBean != null && topicBean.getImages() != null && topicBean.getImages().length > 0 && topicBean.getImages()[0] != null;
            readRecord = mRead_DataBaseUtil.queryHistoryInfo(novelId);
            if (readRecord != null) {
                if (hasCover) {
                    mRead_DataBaseUtil.update(novelId, getArticle(realIdsPos), articleItem, articleNum, articleTitle, getTimeBySystem(), topicBean.getImages()[0].getImgUrl(), 18);
                } else {
                    mRead_DataBaseUtil.update(novelId, getArticle(realIdsPos), articleItem, articleNum, articleTitle, getTimeBySystem(), null, 18);
                }

            } else {
                if (hasCover) {
                    mRead_DataBaseUtil.insert(novelId, getArticle(realIdsPos), articleItem, articleNum, articleTitle, getTimeBySystem(), topicBean.getImages()[0].getImgUrl(), 18);
                } else {
                    mRead_DataBaseUtil.insert(novelId, getArticle(realIdsPos), articleItem, articleNum, articleTitle, getTimeBySystem(), null, 18);
                }
            }
            ReadRecord record = new ReadRecord();
            record.setType(18);
            record.setSection_id(getArticle(realIdsPos));
            record.setNovel_id(novelId);
            // A position of 0 or less is stored as 1.
            record.setPosition(articleItem <= 0 ? 1 : articleItem);
            record.setAll_num(articleNum);
            record.setTime(getTimeBySystem());
            record.setName(articleTitle);
            if (topicBean != null && topicBean.getImages() != null && topicBean.getImages().length > 0 && topicBean.getImages()[0] != null) {
                record.setImg_url(topicBean.getImages()[0].getImgUrl());
            }
            ReadHistoryUtil.addOrUpdateData(record);
            //最近使用书籍刷新
            NotifyUtil.refreshCollectCellNotify(novelId, getArticle(realIdsPos), articleItem > 0 ? articleItem : 1);
            // Listeners receive the novel, chapter id and position just recorded; the second event
            // carries only the "tag_book_shelf" tag.
            EventBusNovelReadRecord eventBusNovelReadRecord = new EventBusNovelReadRecord();
            eventBusNovelReadRecord.setTag(EventBusNovelReadRecord.Companion.getTag());
            eventBusNovelReadRecord.setNovelId(novelId);
            eventBusNovelReadRecord.setSectionId(record.getSection_id());
            eventBusNovelReadRecord.setPosition(record.getPosition());
            EventBus.getDefault().post(eventBusNovelReadRecord);
            // 通知书架刷新
            BaseEventBusBean baseEventBusBean = new BaseEventBusBean();
            baseEventBusBean.setTag("tag_book_shelf");
            EventBus.getDefault().post(baseEventBusBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Removes the mobile-state listener, drops the offline string, clears the shared theme helper
     * and unregisters from EventBus, then deletes the directory prepared in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mobileState != null) {
            mobileState.destoryListner();
        }
        offline = null;
        ReadThemeHelper.clearTheme();
        EventBus.getDefault().unregister(this);
        File file = new File(FileUtil.path);
        FileUtil.getInstance().delete(file);
    }

    /**
     * Finishes without setting a result, unlike topBack().
     */
    public void topBack(View v) {
        finish();
    }

    public void enter_novel_list(View v) {
        enterNovelList();

    }

    public void enter_novel_comment(View v) {
        enterNovelComment();
    }

    /**
     * Launches with FLAG_ACTIVITY_SINGLE_TOP so an open reader receives onNewIntent. An article id
     * that is null, empty or "0" is left out, so the reader starts at the first catalog entry, or
     * at the history entry when reading offline.
     */
    public static void startActivity(Context context, String novelId, String articleId, boolean hasFav, int monthTicketSum, String activity) {
        Intent intent = new Intent(context, NovelSectionDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (articleId != null && !articleId.isEmpty() && !articleId.equals("0")) {
            intent.putExtra("article_id", articleId);
        }
        intent.putExtra("novel_id", novelId);
        intent.putExtra("activity", activity);
        intent.putExtra("has_fav", hasFav);
        intent.putExtra("month_ticket_sum", monthTicketSum);
        context.startActivity(intent);
    }


    /**
     * The list position is used as the theme type; choosing the current theme does nothing.
     */
    @Override
    public void onClickItem(Integer position) {
        if (ReadThemeHelper.getReadTheme().getThemeType() == position) {
            return;
        }

        setReadTheme(ReadThemeHelper.updataReadTheme(position));

    }

    /**
     * ValueAnimator.ofArgb needs API level 21, so older platforms throw NoSuchMethodError, which
     * the callers in starAnimation catch to apply the theme without animation. The fade lasts one
     * second and skips a null view.
     */
    public static void setAnimationTextColor(final TextView aimTextView, int fromTextColor, int toTextColor) throws NoSuchMethodError {
        ValueAnimator anim = ValueAnimator.ofArgb(fromTextColor, toTextColor);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                if (aimTextView != null)
                    aimTextView.setTextColor(color);
            }
        });
        anim.setRepeatCount(0);
        anim.setDuration(1000);
        anim.start();
    }

    /**
     * Same as the text version but for backgrounds, with a caller-chosen duration.
     */
    public static void setAnimationColor(final View aimView, int fromColor, int toColor, long time) throws NoSuchMethodError {
        ValueAnimator anim = ValueAnimator.ofArgb(fromColor, toColor);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int color = (int) animation.getAnimatedValue();
                if (aimView != null)
                    aimView.setBackgroundColor(color);
            }
        });
        anim.setRepeatCount(0);
        anim.setDuration(time);
        anim.start();

    }

    /**
     * Fades alpha and swallows NoSuchMethodError itself, so callers carry on even when it fails.
     */
    public static void setAnimationAlpha(final View aimView, float formAlpha, float toAlpha, long time) throws NoSuchMethodError {
        try {
            ValueAnimator anim = ValueAnimator.ofFloat(formAlpha, toAlpha);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    if (aimView != null)
                        aimView.setAlpha(alpha);
                }
            });
            anim.setRepeatCount(0);
            anim.setDuration(time);
            anim.start();
        } catch (NoSuchMethodError ex) {
        }

    }

    /**
     * 对之前的白天、黑夜主题做动画渐变
     *
     * @param theme
     */
    private void starAnimation(int theme) {
        // canClick blocks overlapping switches until the animation ends. The old colours are
        // captured before the shared theme is switched, then views fade from old to new: in
        // vertical mode menus, pager, dividers and the current page's text fade over one second
        // and the full theme is applied after one second on the UI thread. Horizontal night
        // switching dims the reader, applies the theme after 100 ms, fades back in over two
        // seconds and allows clicks two seconds later; horizontal day switching applies at once.
        if (!canClick) {
            return;
        }
        canClick = false;
        final int _bg = ReadThemeHelper.getReadTheme().getBg();
        final int _menuBgColor = ReadThemeHelper.getReadTheme().getMenuBgColor();
        final int _lineColor = ReadThemeHelper.getReadTheme().getLineColor();
        final int _contentFontColor = ReadThemeHelper.getReadTheme().getContentFontColor();
        final int _statusBarFontColor = ReadThemeHelper.getReadTheme().getStatusBarFontColor();

        final ReadTheme readTheme = ReadThemeHelper.updataReadTheme(theme);
        if (adapter != null) {
            adapter.updata(readTheme);
        }
        Timer timer = new Timer();

        if (isPageTurningVertical()) {
            try {
                setAnimationColor(llAutoPlay, getResources().getColor(_menuBgColor), getResources().getColor(readTheme.getMenuBgColor()), 1000);
                setAnimationColor(mTopLayout, getResources().getColor(_menuBgColor), getResources().getColor(readTheme.getMenuBgColor()), 1000);
                setAnimationColor(layContent, getResources().getColor(_menuBgColor), getResources().getColor(readTheme.getMenuBgColor()), 1000);
                setAnimationColor(mBottomLayout, getResources().getColor(_menuBgColor), getResources().getColor(readTheme.getMenuBgColor()), 1000);
                setAnimationColor(rlSecondLevelMenu, getResources().getColor(_menuBgColor), getResources().getColor(readTheme.getMenuBgColor()), 1000);

                setAnimationColor(mNovelViewGroup, getResources().getColor(_bg), getResources().getColor(readTheme.getBg()), 1000);

                setAnimationColor(lineOne, getResources().getColor(_lineColor), getResources().getColor(readTheme.getLineColor()), 1000);
                setAnimationColor(lineTwo, getResources().getColor(_lineColor), getResources().getColor(readTheme.getLineColor()), 1000);
                setAnimationColor(lineThree, getResources().getColor(_lineColor), getResources().getColor(readTheme.getLineColor()), 1000);
                setAnimationColor(mTopLine, getResources().getColor(_lineColor), getResources().getColor(readTheme.getLineColor()), 1000);
                setAnimationAlpha(seekbarChapter, 1, 0, 300);
                setAnimationAlpha(seekbarFontSize, 1, 0, 300);
                setAnimationAlpha(seekbarLight, 1, 0, 300);

                if (detailsAdapter != null && mNovelViewGroup != null && detailsAdapter.getCount() > mNovelViewGroup.getCurrentItem()) {
                    SectionDetailsFragment mDetailsFragment = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem());
                    if (mDetailsFragment != null) {
                        setAnimationTextColor(mDetailsFragment.getTvContent(), getResources().getColor(_contentFontColor), getResources().getColor(readTheme.getContentFontColor()));
                        setAnimationTextColor(mDetailsFragment.getTvPageNumber(), getResources().getColor(_statusBarFontColor), getResources().getColor(readTheme.getStatusBarFontColor()));
                        setAnimationAlpha(mDetailsFragment.getBtnPay(), 1, 0, 300);
                        setAnimationAlpha(mDetailsFragment.getTvPayAllTip(), 1, 0, 300);
                    }
                }

                // Timer tasks run on a background thread, so the theme and view work is posted
                // back with runOnUiThread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setReadTheme(readTheme);
                                try {
                                    setAnimationAlpha(seekbarChapter, 0, 1, 300);
                                    setAnimationAlpha(seekbarFontSize, 0, 1, 300);
                                    setAnimationAlpha(seekbarLight, 0, 1, 300);
                                    canClick = true;
                                    if (detailsAdapter != null && mNovelViewGroup != null && detailsAdapter.getCount() > mNovelViewGroup.getCurrentItem()) {
                                        Object fragment = detailsAdapter.getItem(mNovelViewGroup.getCurrentItem());
                                        if (fragment instanceof SectionDetailsFragment) {

                                            SectionDetailsFragment detailsFragment = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem());
                                            setAnimationAlpha(detailsFragment.getBtnPay(), 0, 1, 300);
                                            setAnimationAlpha(detailsFragment.getTvPayAllTip(), 0, 1, 300);

                                        }
                                    }
                                } catch (NoSuchMethodError ex) {

                                    canClick = true;
                                }
                            }
                        });

                    }
                }, 1000);
            } catch (NoSuchMethodError ex) {
                setReadTheme(readTheme);
                canClick = true;
            }


        } else {
            if (theme == 1) {
                lay.setBackgroundResource(R.color.read_content_bg_color_night);

                try {
                    setAnimationColor(llAutoPlay, getResources().getColor(_menuBgColor), getResources().getColor(readTheme.getMenuBgColor()), 2000);
                    setAnimationColor(layContent, getResources().getColor(_menuBgColor), getResources().getColor(readTheme.getMenuBgColor()), 2000);
                    setAnimationColor(mTopLayout, getResources().getColor(_menuBgColor), getResources().getColor(readTheme.getMenuBgColor()), 2000);
                    setAnimationColor(mBottomLayout, getResources().getColor(_menuBgColor), getResources().getColor(readTheme.getMenuBgColor()), 2000);
                    setAnimationColor(rlSecondLevelMenu, getResources().getColor(_menuBgColor), getResources().getColor(readTheme.getMenuBgColor()), 2000);
                    setAnimationColor(mNovelViewGroup, getResources().getColor(_bg), getResources().getColor(readTheme.getBg()), 2000);

                    setAnimationColor(lineOne, getResources().getColor(_lineColor), getResources().getColor(readTheme.getLineColor()), 2000);
                    setAnimationColor(lineTwo, getResources().getColor(_lineColor), getResources().getColor(readTheme.getLineColor()), 2000);
                    setAnimationColor(lineThree, getResources().getColor(_lineColor), getResources().getColor(readTheme.getLineColor()), 2000);
                    setAnimationColor(mTopLine, getResources().getColor(_lineColor), getResources().getColor(readTheme.getLineColor()), 2000);
                    setAnimationAlpha(seekbarChapter, 1, 0, 300);
                    setAnimationAlpha(seekbarFontSize, 1, 0, 300);
                    setAnimationAlpha(seekbarLight, 1, 0, 300);

                    setAnimationAlpha(novel_left_to_right, 1f, 0.2f, 100);

                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setReadTheme(readTheme);

                                    try {
                                        setAnimationAlpha(novel_left_to_right, 0.2f, 1f, 2000);
                                        setAnimationAlpha(seekbarChapter, 0, 1, 300);
                                        setAnimationAlpha(seekbarFontSize, 0, 1, 300);
                                        setAnimationAlpha(seekbarLight, 0, 1, 300);

                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                canClick = true;
                                            }
                                        }, 2000);
                                    } catch (NoSuchMethodError ex) {
                                        canClick = true;
                                    }
                                }
                            });

                        }
                    }, 100);


                } catch (NoSuchMethodError ex) {
                    setReadTheme(readTheme);
                    canClick = true;
                }
            } else {
                canClick = true;
                setReadTheme(readTheme);
            }
        }
    }


    /**
     * During auto play, back first closes the auto-play menu if it is open and otherwise stops
     * play, consuming the key either way. Volume keys turn pages only when enabled and are
     * consumed then; otherwise they go to the system.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(isAutoPlay){
                    if(isAutoPlayMuneVisiable){
                        setAutoPlayMuneVisiable(!isAutoPlayMuneVisiable);
                    }else{
                        setAutoPlay();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (isTurnOnVolumeKey) {
                    pageUp();
                    return true;
                }
                return false;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isTurnOnVolumeKey) {
                    pageDown();
                    return true;
                }
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Needs the horizontal reader. Starting keeps the screen on, shows the touch overlay, sets the
     * interval from the stored level (20 by default, giving 100000 ms) and hides the menus;
     * stopping goes through exitAutoPlay. The fragment is told the new state last.
     */
    private void setAutoPlay() {
        if (sectionDetailsLRFragmentNew == null) {
            return;
        }
        isAutoPlay = !isAutoPlay;
        if (isAutoPlay) {
            setScreenUnLock(true);
            viewPlay.setVisibility(View.VISIBLE);
            int playRealTime = formatSpeed(DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SharedPreferencesKey.SP_READ_AUTO_READ_ALL_TIME, this, 20));
            sectionDetailsLRFragmentNew.updateSpeed(playRealTime * 1000);
            hideMenu();
        } else {
            exitAutoPlay();
        }
        sectionDetailsLRFragmentNew.setAutoPlay(isAutoPlay);
    }

    /**
     * Hides the overlay and menu and restores the stored keep-screen-on choice; isAutoPlay itself
     * is only changed by setAutoPlay.
     */
    public void exitAutoPlay() {
        viewPlay.setVisibility(View.GONE);
        setAutoPlayMuneVisiable(false);
        setScreenUnLock(DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SharedPreferencesKey.SP_READ_PAGE_READ_UNLOCK_SCREEN, this, false));
        Toast.makeText(this, "退出自动阅读", Toast.LENGTH_LONG).show();
    }

    /**
     * Volume key releases are consumed exactly when the presses are, so enabled volume paging
     * keeps both events from the system.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (isTurnOnVolumeKey) {
                    return true;
                }
                return false;

        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Collected novels close at once. Otherwise a negative counter (prompt already shown) closes,
     * as do novels opened at most twice with 4 or fewer chapters read this time; anything else
     * shows the collect prompt and stores -1. With the counter at 3, or at 2 with 5 chapters read,
     * the prompt appears and the screen stays open until the user answers.
     */
    @Override
    public void finish() {
        if (has_fav) {
            super.finish();
        } else {
            // 判断当前是否是不需提示收藏
            int novelReadTimes = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt("novel_read_times_" + novelId, this, 0);
            if (novelReadTimes < 0) {
                super.finish();
                return;
            }
            if (novelReadTimes <= 2 && readArticleNum <= 4) {
                //不显示弹窗
                super.finish();
                return;
            }
            toastCollectDialog();
            //处理之后，标志位设为-1代表已经展示过
            DiaoBaoSharedPreferences.setSharedPreferencesValueToInt("novel_read_times_" + novelId, -1, this);
        }
    }

    /**
     * "Later" calls finish() again, which now sees -1 and closes. "Collect" sends the collect
     * request, or opens login when logged out, and closes after 300 ms on the main thread.
     */
    private void toastCollectDialog() {
        DoubleBtnTiptDialog canBuyDialog = new DoubleBtnTiptDialog(this, R.style.updateDialog,
                "喜欢就收藏吧",
                "收藏后，作品更新将第一时间收到提醒",
                "以后再说",
                "收藏作品",
                () -> {
                    finish();
                },
                () -> {
                    handlerCollect();
                    Observable.timer(300, TimeUnit.MILLISECONDS).compose(RxJavaHelper.observeOnMainThread(getThisActivity())).subscribe(aLong -> finish());
                });
        canBuyDialog.show();
    }


    /**
     * 阅读界面快捷翻页
     */
    private void pageDown() {

        // Sends the page step to every reader that exists; after a mode switch both the pager and
        // the horizontal fragment may still exist and both receive it.
        if (detailsAdapter != null && detailsAdapter.getCount() > 0) {
            SectionDetailsFragment sectionDetailsFragment = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem());
            sectionDetailsFragment.pageDown();
        }
        if (sectionDetailsLRFragmentNew != null) {
            sectionDetailsLRFragmentNew.pageDown();
        }


    }

    /**
     * Same as pageDown in the other direction, also reaching every reader that exists.
     */
    private void pageUp() {
        if (detailsAdapter != null && detailsAdapter.getCount() > 0) {
            SectionDetailsFragment sectionDetailsFragment = (SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem());
            sectionDetailsFragment.pageUp();
        }
        if (sectionDetailsLRFragmentNew != null) {
            sectionDetailsLRFragmentNew.pageUp();
        }
    }

    private void updateTextSize(int fontSize) {
        // Same neighbour rule as setLineSpace for pager pages, plus the horizontal fragment.
        if (detailsAdapter != null && detailsAdapter.getCount() > 0) {
            ((SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem())).updateFontSizeSelection(fontSize);
            if (mNovelViewGroup.getCurrentItem() - 1 >= 0) {
                ((SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() - 1)).updateFontSizeSelection(fontSize);
            }
            if (mNovelViewGroup.getCurrentItem() + 2 < detailsAdapter.getCount()) {
                ((SectionDetailsFragment) detailsAdapter.getItem(mNovelViewGroup.getCurrentItem() + 1)).updateFontSizeSelection(fontSize);
            }
        }
        if (sectionDetailsLRFragmentNew != null) {
            sectionDetailsLRFragmentNew.setFontSize(fontSize);
        }
    }

    /**
     * 显示提示的布局
     */
    public void showHint() {
        // Shows the hint until it is dismissed, reading the "hint_show_tip" preferences with
        // default true, and forces the first menu open alongside it.
        SharedPreferences share = getSharedPreferences("hint_show_tip", Context.MODE_PRIVATE);
        boolean isboolean = share.getBoolean("is_novel_section_hint_tip", true);
        if (isboolean) {
            isHintShow = true;
            showFirstMenu();
            this.rlHint.setVisibility(View.VISIBLE);
        } else {
            isHintShow = false;
            if (this.rlHint.getVisibility() != View.GONE) {
                this.rlHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * commit writes synchronously, so the hint stays off even if the process ends right after; the
     * menus are then hidden.
     */
    private void dismissHint() {
        SharedPreferences share = getSharedPreferences("hint_show_tip", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean("is_novel_section_hint_tip", false);
        edit.commit();
        isHintShow = false;
        this.rlHint.setVisibility(View.GONE);
        hideMenu();
    }

}
