/*
 * Shows a comic as one vertical scrolling strip: every chapter is flattened into a single image
 * list, with one price placeholder standing in for each unpaid chapter, and the chapter on screen
 * is tracked as the user scrolls. Detail data comes either from the launching intent or from a
 * fetch by id, then handleHttpResponse either hands off to BrowseActivity (origin "1") or builds
 * the list and wires the toolbars. Adapter callbacks drive chapter changes, chapter purchases and
 * toolbar toggling, and a successful purchase replaces the placeholder at currIndex with the
 * bought images. onPause saves the chapter as a 1-based number to shared preferences, two local
 * history stores and ReadHistoryUtil. finish may first ask a logged-in reader to favorite the
 * comic. The callbacks share mutable fields such as loadingChapterPos, currIndex, autoPay,
 * isPaying and hasMoney, so the order in which they run matters.
 */
package com.brabedex.doufu.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.CollectExistGsonBean;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.ImageBean;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.bean.TipInfo;
import com.brabedex.doufu.bean.base.ResponseBaseBean;
import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.bean.cartoon.CartoonDetail;
import com.brabedex.doufu.bean.cartoon.CartoonDetailGsonBean;
import com.brabedex.doufu.bean.cartoon.CartoonReadTicketBean;
import com.brabedex.doufu.bean.cartoon.CartoonReadTicketGsonBean;
import com.brabedex.doufu.bean.cartoon.CartoonSectionInfo;
import com.brabedex.doufu.bean.cartoon.PayCartoonBean;
import com.brabedex.doufu.bean.cartoon.PayCartoonGsonBean;
import com.brabedex.doufu.bean.cartoon.WholeCartoonDetaisBean;
import com.brabedex.doufu.db.history.Read_DataBaseUtil;
import com.brabedex.doufu.db.history.Read_HirstoryUtil;
import com.brabedex.doufu.event.BaseEventBusBean;
import com.brabedex.doufu.event.EventBusCartoonCatlog;
import com.brabedex.doufu.event.EventBusCollect;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.ResultTipListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.CartoonServices;
import com.brabedex.doufu.services.GiftService;
import com.brabedex.doufu.services.history.ReadHistoryUtil;
import com.brabedex.doufu.services.history.ReadRecord;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.WholeCartoonDetailAdapter;
import com.brabedex.doufu.ui.view.GiftDialogManager;
import com.brabedex.doufu.ui.view.ShareTopPopupWindow;
import com.brabedex.doufu.ui.view.TipDialog;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.util.MobileState;
import com.brabedex.doufu.util.NotifyUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpResponseListener through handleResponse, which dispatches on numeric request
 * codes, and View.OnClickListener for the toolbar buttons that initToolLayout wires up.
 */
public class CartoonScanNewActivity extends DiaobaoBaseActivity implements HttpResponseListener, View.OnClickListener {

    RelativeLayout cartoonMenuBtn;
    RelativeLayout cartoonCommentBtn;
    RelativeLayout giveGiftBtn;
    ImageView backBtn;
    ImageView shareBtn;
    ImageView favBtn;
    TextView topTitleTextView;
    TextView mobileStateTextView;
    TextView commentNumTextView;

    RelativeLayout topToolBarLayout;
    LinearLayout bottomToolBarLayout;

    /**
     * Flattened reading list built by showCartoonInfo: for each chapter in order it holds either
     * all of that chapter's images or one ImageBean with need_pay set, and every entry built there
     * carries its chapter id and chapter index. handlePayData edits it in place and hands it back
     * to the adapter.
     */
    List<ImageBean> cartoonPicList;
    MyRecyclerView mRecyclerView;
    WholeCartoonDetailAdapter ada;

    static final int LOGIN_REQUSET_CODE = 2001;
    private static final String TAG = "CartoonScanNewActivity";
    /**
     * Prefix for the per-comic shared-preferences key (cartoonId is appended). onPause stores
     * loadingChapterPos + 1, a 1-based chapter number, and initData reads it back when the intent
     * has no usable "position".
     */
    public static final String SP_KEY_CARTOON_READ_HISTORY = "cartoon_read_history";

    MobileState mobileState;
    LinearLayoutManager layoutManager;
    WholeCartoonDetaisBean mCartoonDetailsBean;

    boolean isNetCallBackSuccess = false;
    boolean isLoadNewestChapter = false;//是否从最新章节开始阅读
    int loadBeginChapterPosInList = 0;//起始阅读章节在集合中的位置

    /**
     * Holds a 1-based chapter number from the intent or preferences until showCartoonInfo
     * subtracts one. After that it is a 0-based index into section_info, and onPause adds one back
     * when saving. Example: position 3 starts reading at section_info index 2, and onPause then
     * stores 3 again.
     */
    int loadingChapterPos = 0;//正在阅读的是第几卷
    /**
     * True while both toolbars are on screen; handleToolbarLayoutDisplay animates only when asked
     * for the other state, then flips this flag.
     */
    boolean isToolBarLayoutVisitable = true;

    WaitDialog mDialog;

    private List<String> mNovelIdList = new ArrayList<>();

    /**
     * Timestamp format for the history records written in onPause, using the device's default time
     * zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    Window window;

    Read_HirstoryUtil readHirstoryUtil;
    Read_DataBaseUtil read_dataBaseUtil;

    boolean isFavorited = false;

    private Context mContext;

    private RelativeLayout payDialogLayout;
    private TextView payCancelBtn;
    private TextView jumpToPayBtn;
    private TextView payDesContentText;
    /**
     * Adapter position of the pay placeholder being bought. handlePayData replaces the item at
     * this position with the purchased chapter's images.
     */
    private int currIndex = 0;
    private boolean isPaying = false;//是否正在支付
    private boolean isLogining = false;//是否正在登录
    /**
     * Cleared when an automatic purchase gets code 30501. This stops onPageChange from starting
     * more automatic purchases until a paid response sets it back to true.
     */
    private boolean hasMoney = true;//余额是否足够进行自动购买

    public String getAutoPay() {
        return autoPay;
    }

    public void setAutoPay(String autoPay) {
        this.autoPay = autoPay;
    }

    /**
     * "1" turns on automatic purchase as the reader pages into an unpaid chapter. It is loaded
     * from the detail's auto_pay in handleHttpResponse, set to "1" by a purchase chosen with
     * auto-pay, and reset to "0" when an automatic purchase runs out of coins.
     */
    private String autoPay = "0";

    private String currChapterId = "";

    /**
     * Maps chapter id to its index in section_info and is filled by showCartoonInfo. changeChapter
     * looks ids up here; an id that is missing yields null, and unboxing it throws inside
     * changeChapter's try.
     */
    private HashMap<String, Integer> chaptersMap = new HashMap<>();

    /**
     * Set once the favorite prompt is answered. finish then closes without prompting again, and a
     * successful addCollect closes the screen.
     */
    private boolean isMustClose = false;

    /**
     * Callback of the exit prompt: num 1 adds the comic to favorites, and the addCollect success
     * path then finishes because isMustClose is already true. Any other value closes at once, and
     * finish no longer re-prompts.
     */
    private ResultTipListener tipListener = new ResultTipListener() {
        @Override
        public void resultBack(int num, int des) {
            isMustClose = true;
            if (num == 1) {//直接收藏
                isNumChange = true;
                changeIsFavoritedState();
            } else {//再用一会

                finish();
            }
        }
    };


    private String cartoonId = "";

    /**
     * Callbacks from WholeCartoonDetailAdapter for pay placeholder pages, page changes, page taps
     * and login jumps; the implementation is created inline in showCartoonInfo.
     */
    public static interface OnPayPageListen {
        public void onClick(ImageBean bean, boolean isAutoPay, int currentIndex);

        public void onPageChange(ImageBean bean, int currentIndex);

        public void onClickPage();

        public void onJumpLogin(int index);
    }

    /**
     * Callbacks from the adapter for ordinary image pages: entering a page and tapping it.
     */
    public static interface OnImageListen {
        public void onItemChange(ImageBean bean, int currentIndex);

        public void onItemClick(ImageBean bean);
    }

    /**
     * Reading ticket loaded by getReadTicket. When its id is above zero, payCartoon sends it with
     * the purchase. It is public, and the adapter is refreshed each time it is replaced.
     */
    public CartoonReadTicketBean.ReadTicketInfo readTicketInfo;

    /**
     * Order matters here: the layout must be set before findViews, and the pay overlay must be
     * bound before any pay response reaches handlePayData. The wait dialog is shown before
     * initData, so the fetch callbacks have a dialog to dismiss.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        window = getWindow();
        setContentView(R.layout.activity_cartoon_scannew_layout);
        // FLAG_SECURE keeps this window's contents out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        addShadeBg();
        readHirstoryUtil = new Read_HirstoryUtil(this);
        read_dataBaseUtil = new Read_DataBaseUtil(this);
        findViews();
        initsDialog();
        initPayDialogView();
        initData();
    }

    /**
     * Reads the intent extras "data" (a serialized detail bean), "is_newstcartoon", "cartoon_id"
     * and, for non-newest reading, "position" as a 1-based chapter number. A detail bean in the
     * intent wins, and its id replaces cartoon_id. Otherwise the detail is fetched when an id is
     * present. The ticket and favorite-status requests run in both cases.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCartoonDetailsBean = (WholeCartoonDetaisBean) intent.getSerializableExtra("data");
            isLoadNewestChapter = intent.getBooleanExtra("is_newstcartoon", false);
            cartoonId = intent.getStringExtra("cartoon_id");
            if (!isLoadNewestChapter) {
                loadingChapterPos = intent.getIntExtra("position", 0);
                if (loadingChapterPos <= 0) {
                    // A position of zero or less falls back to the saved chapter number; a comic
                    // with no saved value gets 0, which matches no chapter in showCartoonInfo, so
                    // reading starts at the top.
                    loadingChapterPos = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt(SP_KEY_CARTOON_READ_HISTORY + cartoonId, this, 0);
                }
            }
        }
        if (mCartoonDetailsBean != null && mCartoonDetailsBean.getDetail() != null) {
            cartoonId = mCartoonDetailsBean.getDetail().getId();
            // Building from the intent bean is synchronous, so the wait dialog can be dismissed
            // right after.
            handleHttpResponse();
            dismissDialog();
        } else {
            if (!TextUtils.isEmpty(cartoonId)) {
                getData(cartoonId);
            }
        }
        getReadTicket();
        setCollect();

    }

    /**
     * Runs only for a logged-in user with a known id. It asks the server whether this comic (type
     * 45) is already a favorite and, on status 0, updates the icon and isFavorited, which finish
     * reads to decide on the exit prompt.
     */
    private void setCollect() {
        if (AccountService.getInstance().isLogin() && !TextUtils.isEmpty(cartoonId)) {
            ApiClient.getInstance().setUseCache(false).getService()
                    .judgeCollectExist(cartoonId, String.valueOf(45))
                    .compose(RxJavaHelper.<CollectExistGsonBean>observeOnMainThread(this))
                    .subscribe(new BaseSubscriber<CollectExistGsonBean>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(CollectExistGsonBean collectExistGsonBean) {
                            super.onNext(collectExistGsonBean);
                            if (collectExistGsonBean != null && collectExistGsonBean.getStatus() == 0 && collectExistGsonBean.getData() != null) {
                                changeFavoriteUi(collectExistGsonBean.getData().isHas_fav());
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the full detail. On status 0 it replaces mCartoonDetailsBean, rebuilds the screen
     * and clears the read mark; otherwise it shows a failure toast. The wait dialog is dismissed
     * on success, on failure and on error.
     */
    private void getData(String id) {
        ApiClient.getInstance().getService().getCartoonAllDetail(id)
                .compose(RxJavaHelper.<CartoonDetailGsonBean>observeOnMainThread(this))
                .subscribe(new BaseSubscriber<CartoonDetailGsonBean>() {
                    @Override
                    public void onNext(CartoonDetailGsonBean cartoonDetailGsonBean) {
                        super.onNext(cartoonDetailGsonBean);
                        if (cartoonDetailGsonBean != null && cartoonDetailGsonBean.getStatus() == 0 && cartoonDetailGsonBean.getData() != null) {
                            mCartoonDetailsBean = cartoonDetailGsonBean.getData();
                            handleHttpResponse();
                            cancelReadMark(cartoonId);
                        } else {
                            Toast.makeText(CartoonScanNewActivity.this, "数据获取失败", Toast.LENGTH_LONG).show();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any exception from dismissing the dialog or showing the toast is
                        // swallowed here, so the error callback itself cannot throw.
                        try {
                            dismissDialog();
                            Toast.makeText(CartoonScanNewActivity.this, "网络异常，请检查网络后再试", Toast.LENGTH_LONG).show();
                        } catch (Exception es) {

                        }
                    }
                });
    }

    /**
     * Refreshes readTicketInfo from any non-null response without checking its status. The adapter
     * is then redrawn so visible pages pick up the new ticket. It is called at start-up, after
     * code 30804, and after a successful purchase that used a ticket.
     */
    public void getReadTicket() {
        ApiClient.getInstance().getService().getCartoonReadTicket(cartoonId)
                .compose(RxJavaHelper.<CartoonReadTicketGsonBean>observeOnMainThread(this))
                .subscribe(new BaseSubscriber<CartoonReadTicketGsonBean>() {
                    @Override
                    public void onNext(CartoonReadTicketGsonBean cartoonDetailGsonBean) {
                        super.onNext(cartoonDetailGsonBean);
                        if (cartoonDetailGsonBean != null && cartoonDetailGsonBean.getData() != null) {
                            readTicketInfo = cartoonDetailGsonBean.getData().getReadTicketInfo();
                            if (ada != null) {
                                ada.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Does nothing when the dialog is missing or already hidden, so several callbacks can call it
     * in turn.
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }

    /**
     * Binds the insufficient-coins overlay that handlePayData shows for manual purchases. Both
     * buttons hide it, and the second button also opens the pay web page.
     */
    private void initPayDialogView() {
        payDialogLayout = (RelativeLayout) findViewById(R.id.pay_dialog_layout);
        payCancelBtn = (TextView) findViewById(R.id.pay_cancel_btn);
        jumpToPayBtn = (TextView) findViewById(R.id.jump_to_pay_btn);
        payDesContentText = (TextView) findViewById(R.id.text_des_content);
        payCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payDialogLayout.isShown()) {
                    payDialogLayout.setVisibility(View.GONE);
                }
            }
        });
        jumpToPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payDialogLayout.isShown()) {
                    payDialogLayout.setVisibility(View.GONE);
                }
                GiftService.enterPayWebActivity(CartoonScanNewActivity.this);
            }
        });
    }

    /**
     * Binds the views, sets a vertical LinearLayoutManager and hides the toolbars as soon as the
     * user starts dragging while they are shown. Scrolling by itself never shows them again; only
     * page taps do that.
     */
    private void findViews() {
        cartoonMenuBtn = (RelativeLayout) findViewById(R.id.cartoon_menu_btn);
        cartoonCommentBtn = (RelativeLayout) findViewById(R.id.cartoon_comment_btn);
        giveGiftBtn = (RelativeLayout) findViewById(R.id.cartoon_gift_btn);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        shareBtn = (ImageView) findViewById(R.id.share_cartoon_btn);
        favBtn = (ImageView) findViewById(R.id.fav_cartoonn_btn);
        mobileStateTextView = (TextView) findViewById(R.id.mobile_state_layout);
        commentNumTextView = (TextView) findViewById(R.id.comment_num_textview);
        bottomToolBarLayout = (LinearLayout) findViewById(R.id.bottom_tool_bar_layout);
        topToolBarLayout = (RelativeLayout) findViewById(R.id.top_tool_bar_layout);
        topTitleTextView = (TextView) findViewById(R.id.cartoon_title_textview);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.recycle_cartoon_scannew);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && isToolBarLayoutVisitable) {
                    handleToolbarLayoutDisplay(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Decides whether leaving is allowed. It closes at once after the prompt has been answered or
     * after a web hand-off. It also closes when the comic is already a favorite or no one is
     * logged in. Otherwise it shows the favorite prompt instead. Example: a logged-in reader
     * without a favorite taps back, the prompt appears, and choosing the second option sets
     * isMustClose and closes.
     */
    @Override
    public void finish() {
        if (isMustClose || isWebView) {
            super.finish();
        } else {
            if (isFavorited || !AccountService.getInstance().isLogin()) {
                super.finish();
            } else {
                showTipDialog();
            }

        }

    }

    /**
     * Builds the favorite prompt; its answer arrives in tipListener.
     */
    private void showTipDialog() {
        TipInfo tipInfo = new TipInfo();
        tipInfo.setTitle("收藏作品");
        tipInfo.setTipContent("喜欢这部作品就收藏它吧~");
        tipInfo.setTipListener(tipListener);
        TipDialog dialog = new TipDialog(this, R.style.updateDialog, tipInfo);
        dialog.show();
    }


    /**
     * Saves reading progress as a 1-based chapter number. Preferences and Read_HirstoryUtil are
     * written first, so they are updated even when mCartoonDetailsBean is not loaded. In that case
     * the first detail access throws, and the catch skips the database record, ReadRecord and the
     * notifications.
     */
    @Override
    protected void onPause() {
        try {
            DiaoBaoSharedPreferences.setSharedPreferencesValueToInt(SP_KEY_CARTOON_READ_HISTORY + cartoonId, loadingChapterPos + 1, this);
            // An existing history row for this comic is updated; otherwise a new row is inserted.
            Map<?, ?> map = readHirstoryUtil.queryCartoonHirstory(cartoonId);
            if (map != null && map.size() > 0) {
                readHirstoryUtil.updateCartoonHirstory(cartoonId, (loadingChapterPos + 1) + "");
            } else {
                readHirstoryUtil.insertCartoonHirstory(cartoonId, (loadingChapterPos + 1) + "");
            }

            mNovelIdList = read_dataBaseUtil.queryNovelId();
            if (null == mNovelIdList) {
                return;
            }
            // Same update-or-insert choice against the ids already stored in Read_DataBaseUtil,
            // with the chapter count taken from ids and the type 45 used with the other calls.
            if (mNovelIdList.contains(cartoonId)) {
                read_dataBaseUtil.update(cartoonId, "", loadingChapterPos + 1, mCartoonDetailsBean.getIds().size(), mCartoonDetailsBean.getDetail().getTitle(), getTimeBySystem(), mCartoonDetailsBean.getDetail().getImage(), 45);
            } else {
                read_dataBaseUtil.insert(cartoonId, "", loadingChapterPos + 1, mCartoonDetailsBean.getIds().size(), mCartoonDetailsBean.getDetail().getTitle(), getTimeBySystem(), mCartoonDetailsBean.getDetail().getImage(), 45);
            }
            // Mirrors the same values into a ReadRecord for ReadHistoryUtil: chapter number, total
            // chapters, time, title and cover.
            ReadRecord readRecord = new ReadRecord();
            //cartoon45
            readRecord.setType(45);
            readRecord.setSection_id("");
            readRecord.setNovel_id(cartoonId);
            readRecord.setPosition(loadingChapterPos + 1);

            readRecord.setAll_num(mCartoonDetailsBean.getIds().size());
            readRecord.setTime(getTimeBySystem());
            readRecord.setName(mCartoonDetailsBean.getDetail().getTitle());
            readRecord.setImg_url(mCartoonDetailsBean.getDetail().getImage());
            ReadHistoryUtil.addOrUpdateData(readRecord);

            // Tells the collection list the new chapter number and posts a "tag_book_shelf" event
            // for EventBus subscribers.
            NotifyUtil.refreshCollectCellNotify(cartoonId, "", loadingChapterPos + 1);
            BaseEventBusBean baseEventBusBean = new BaseEventBusBean();
            baseEventBusBean.setTag("tag_book_shelf");
            EventBus.getDefault().post(baseEventBusBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Handles responses that arrive through HttpResponseListener. Any non-zero status shows the
     * network toast and stops. Each case acts on one request code, and any parsing or cast failure
     * lands in the outer catch with the same toast.
     */
    @Override
    public void handleResponse(int requestCode, HttpResponseObject response) {
        try {
            if (response.getStatus() != 0) {
                Toast.makeText(this, "网络异常，请检查网络后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (requestCode) {
                // Marks the comic as a favorite, and closes if the request came from the exit
                // prompt.
                case 1049:
                    changeFavoriteUi(true);
                    UIUtil.toastMessage(this, "收藏成功");
                    dismissDialog();
                    if (isMustClose){
                        finish();
                    }
                    break;
                // Reads has_fav from a JSONObject payload; a missing key only logs the
                // JSONException.
                case 1048:
                    try {
                        boolean hasCollect = ((JSONObject) response.getData()).getBoolean("has_fav");
                        changeFavoriteUi(hasCollect);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 1050:
                    changeFavoriteUi(false);
                    UIUtil.toastMessage(this, "已取消收藏");
                    dismissDialog();
                    break;
                // Parses the payload as a purchase result and routes it through the same
                // handlePayData as payCartoon.
                case 1004:
                    PayCartoonBean payCartoonBean = JSON.parseObject(response.getData()
                            .toString(), PayCartoonBean.class);
                    handlePayData(payCartoonBean);
                    dismissDialog();
                    break;
                // Replaces the detail from the payload and rebuilds the screen.
                case 11002:
                    mCartoonDetailsBean = JSON.parseObject(response.getData()
                            .toString(), WholeCartoonDetaisBean.class);
                    handleHttpResponse();
                    dismissDialog();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(this, "网络异常，请检查网络后再试", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Applies a purchase result. When the chapter is paid, the placeholder at currIndex is swapped
     * for the chapter's images. Example: list [a, b, P, c] with currIndex 2 and images x, y, z
     * becomes [a, b, x, y, z, c], scrolled to 2, and later items shift by images.size() - 1. Code
     * 30501 (coins short) shows the overlay for a manual buy, or turns auto-pay off for an
     * automatic one. Code 30804 shows a toast and reloads the ticket. isPaying is always cleared
     * at the end.
     */
    private void handlePayData(PayCartoonBean payCartoonBean) {
        if (payCartoonBean != null && payCartoonBean.isPaid()) {
            hasMoney = true;
            PayCartoonBean.Chapter chapterInfo = payCartoonBean.getChapter();
            if (chapterInfo != null && chapterInfo.getImages() != null && this.cartoonPicList != null) {
                // Replaces the item only if currIndex is still inside the list.
                if (cartoonPicList.size() > currIndex) {
                    cartoonPicList.remove(currIndex);
                    cartoonPicList.addAll(currIndex, chapterInfo.getImages());
                    ada.refrushList(cartoonPicList);
                    mRecyclerView.scrollToPosition(currIndex);
                }
            }
        } else if ("30501".equals(payCartoonBean.getCode())) {//金币不足
            // A manual purchase shows the overlay with the server message. During auto-pay the
            // placeholder is redrawn, and auto-pay and hasMoney are both switched off so paging
            // does not keep retrying.
            if (!"1".equals(autoPay)) {
                payDialogLayout.setVisibility(View.VISIBLE);
                payDesContentText.setText(payCartoonBean.getMsg());
            } else {
                if (ada != null) {
                    ada.notifyItemChanged(currIndex);
                }
                autoPay = "0";
                hasMoney = false;
            }
        } else if ("30804".equals(payCartoonBean.getCode())) {
            Toast.makeText(CartoonScanNewActivity.this, payCartoonBean.getMsg(), Toast.LENGTH_LONG).show();
            getReadTicket();
        } else if (!isPaying) {
            Toast.makeText(CartoonScanNewActivity.this, payCartoonBean.getMsg(), Toast.LENGTH_LONG).show();
        }
        isPaying = false;
    }

    /**
     * Loads auto_pay from the detail, then either hands off to the web reader when origin is "1"
     * or builds the image list and toolbars. initToolLayout reads detail directly, so that branch
     * expects detail to be present.
     */
    private void handleHttpResponse() {
        if (mCartoonDetailsBean != null) {
            if (mCartoonDetailsBean.detail != null) {
                setAutoPay(mCartoonDetailsBean.detail.getAuto_pay());
            }
            if (mCartoonDetailsBean.detail != null && "1".equals(mCartoonDetailsBean.detail.getOrigin())) {
                //有妖气
                loadYouYaoQi();
            } else {
                showCartoonInfo();
                initToolLayout();
            }
        }
    }

    /**
     * Opens BrowseActivity at the chapter given by read_status, or at chapter 0 when that index is
     * not below the section count. Example: 5 sections with read index 3 opens index 3, and read
     * index 7 opens index 0. Without a login it sends the user to log in instead. Either way
     * isWebView is set, so this screen finishes on return and skips the favorite prompt.
     */
    private void loadYouYaoQi() {
        List<CartoonSectionInfo> sectionInfos = mCartoonDetailsBean.getSection_info();
        if (AccountService.getInstance().isLogin()) {
            if (sectionInfos != null && sectionInfos.size() > 0) {
                Intent intent = new Intent();
                intent.setClass(CartoonScanNewActivity.this, BrowseActivity.class);
                int selectPosition = 0;
                if (mCartoonDetailsBean.getRead_status() != null) {
                    if (sectionInfos.size() > mCartoonDetailsBean.getRead_status().getIndex()) {
                        selectPosition = mCartoonDetailsBean.getRead_status().getIndex();
                    }
                }
                intent.putExtra("URL", sectionInfos.get(selectPosition).getChapter_url());
                intent.putExtra("title", sectionInfos.get(selectPosition).getTitle());
                intent.putExtra("JS_URL", mCartoonDetailsBean.getJs_url());
                startActivity(intent);
                enterAnimAlpha(CartoonScanNewActivity.this);
            }
        } else {
            AccountService.getInstance().jumpToLogin();
            enterAnimAlpha(CartoonScanNewActivity.this);

        }
        isWebView = true;
    }

    private boolean isWebView = false;

    /**
     * Coming back after a web hand-off closes this screen. Coming back from a login started on a
     * pay page reloads the detail if the login worked, so paid chapters are rebuilt. onJumpLogin
     * stored a 1-based value that showCartoonInfo turns back into an index.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isWebView) {
            finish();
            return;
        }
        if (isLogining) {
            isLogining = false;
            if (AccountService.getInstance().isLogin()) {
                if (mDialog != null) {
                    mDialog.show();
                }
                if (!TextUtils.isEmpty(cartoonId)) {
                    getData(cartoonId);
                }
            }
        }

    }

    /**
     * 展示漫画
     **/
    private void showCartoonInfo() {
        // Rebuilds cartoonPicList from section_info and picks the start chapter: the last one when
        // reading the newest, otherwise section index loadingChapterPos - 1. For the start chapter
        // it records the list size at that moment as the scroll target and reports the read.
        // Example: sections [3 free images, paid, 2 free images] with position 3 start at index 2,
        // and the scroll target is 3 + 1 = 4.
        try {
            if (cartoonPicList != null) {
                cartoonPicList.clear();
            } else {
                cartoonPicList = new ArrayList<>();
            }
            // Newest branch: the last section is the start chapter whatever loadingChapterPos
            // held.
            if (isLoadNewestChapter) {
                for (int i = 0; i < mCartoonDetailsBean.section_info.size(); i++) {
                    CartoonSectionInfo sectionInfo = mCartoonDetailsBean.section_info.get(i);
                    if (sectionInfo != null) {
                        chaptersMap.put(sectionInfo.getId(), i);
                        if (i == mCartoonDetailsBean.section_info.size() - 1) {
                            loadBeginChapterPosInList = cartoonPicList.size();
                            loadingChapterPos = i;
                            currChapterId = sectionInfo.getId();
                            statRead(currChapterId);
                        }
                        // An unpaid chapter takes up one placeholder slot with its title, prices
                        // and chapter data, and no images.
                        if (sectionInfo.isNeed_pay()) {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setNeed_pay(true);
                            imageBean.setTitle(sectionInfo.getTitle());
                            imageBean.setPrice(sectionInfo.getPrice());
                            imageBean.setOriginal_price(sectionInfo.getOriginal_price());
                            imageBean.setChapter_id(sectionInfo.getId());
                            imageBean.setChapterPosInList(i);
                            cartoonPicList.add(imageBean);
                        } else {
                            // Free images are tagged with their chapter index and id, so
                            // onItemChange can spot chapter boundaries while scrolling.
                            if (sectionInfo.getImages() != null) {
                                for (int l = 0; l < sectionInfo.getImages().size(); l++) {
                                    sectionInfo.getImages().get(l).setChapterPosInList(i);
                                    sectionInfo.getImages().get(l).setChapter_id(sectionInfo.getId());
                                    cartoonPicList.add(sectionInfo.getImages().get(l));
                                }
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < mCartoonDetailsBean.section_info.size(); i++) {
                    CartoonSectionInfo sectionInfo = mCartoonDetailsBean.section_info.get(i);
                    if (sectionInfo != null) {
                        chaptersMap.put(sectionInfo.getId(), i);
                        // Matches the 1-based number against the 0-based index and converts
                        // loadingChapterPos in place, so this branch must run at most once per
                        // number.
                        if (i == loadingChapterPos - 1) {
                            loadBeginChapterPosInList = cartoonPicList.size();
                            loadingChapterPos = loadingChapterPos - 1;
                            currChapterId = sectionInfo.getId();
                            statRead(currChapterId);
                        }
                        if (sectionInfo.isNeed_pay()) {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setNeed_pay(true);
                            imageBean.setTitle(sectionInfo.getTitle());
                            imageBean.setPrice(sectionInfo.getPrice());
                            imageBean.setOriginal_price(sectionInfo.getOriginal_price());
                            imageBean.setChapterPosInList(i);
                            imageBean.setChapter_id(sectionInfo.getId());
                            cartoonPicList.add(imageBean);
                        } else {
                            if (sectionInfo.getImages() != null) {
                                for (int l = 0; l < sectionInfo.getImages().size(); l++) {
                                    sectionInfo.getImages().get(l).setChapterPosInList(i);
                                    sectionInfo.getImages().get(l).setChapter_id(sectionInfo.getId());
                                    cartoonPicList.add(sectionInfo.getImages().get(l));
                                }
                            }
                        }
                    }
                }
            }
            // The adapter is created only once; later rebuilds (refetch after login, request
            // 11002) reuse it with the refreshed list and callbacks.
            if (ada != null) {
                ada.refrushList(cartoonPicList);
            } else {
                ada = new WholeCartoonDetailAdapter(CartoonScanNewActivity.this,
                        cartoonPicList, new OnPayPageListen() {
                    // Tap on a placeholder's buy button. It records the position and shows the
                    // wait dialog. Auto-pay is switched on only when chosen and coins are not
                    // known to be short, and the request carries the isAutoPay choice.
                    @Override
                    public void onClick(ImageBean imageBean, boolean isAutoPay, int currentPos) {
                        currIndex = currentPos;
                        mDialog.show();
                        if (isAutoPay && hasMoney) {
                            autoPay = "1";
                        }
                        payCartoon(imageBean.getChapter_id(), isAutoPay, imageBean.getPrice());

                    }

                    // Automatic purchase when auto-pay is "1", a user is logged in, no purchase is
                    // in flight and coins are not known to be short. isPaying blocks duplicate
                    // requests until handlePayData clears it. The chapter labels update in all
                    // cases.
                    @Override
                    public void onPageChange(ImageBean bean, int currentIndex) {
                        if ("1".equals(autoPay) && AccountService.getInstance().isLogin() && !isPaying && hasMoney) {
                            isPaying = true;
                            currIndex = currentIndex;
                            mDialog.show();
                            payCartoon(bean.getChapter_id(), false, bean.getPrice());
                        }
                        changeChapter(bean.getChapter_id());
                    }

                    @Override
                    public void onClickPage() {
                        setToolBarLayout();
                    }

                    // Remembers that a login was started and stores a 1-based chapter number, so
                    // onRestart's refetch reopens at that chapter.
                    @Override
                    public void onJumpLogin(int currentIndex) {
                        isLogining = true;
                        loadingChapterPos = currentIndex + 1;
                    }
                }, new OnImageListen() {
                    // Reports the read and updates the labels only when the visible image belongs
                    // to a different chapter than currChapterId, so scrolling inside one chapter
                    // sends nothing.
                    @Override
                    public void onItemChange(ImageBean imageBean, int currentIndex) {
                        if (imageBean == null) {
                            return;
                        }
                        String chapterId = imageBean.getChapter_id();
                        if (!TextUtils.isEmpty(chapterId) && !chapterId.equals(currChapterId)) {
                            currChapterId = chapterId;
                            statRead(currChapterId);
                            changeChapter(chapterId);
                        }
                    }

                    @Override
                    public void onItemClick(ImageBean bean) {
                        setToolBarLayout();
                    }
                });
                mRecyclerView.setAdapter(ada);
            }

            //滚到最新阅读位置
            mRecyclerView.scrollToPosition(loadBeginChapterPosInList);
            isNetCallBackSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a chapter read; both the result and any error are passed only to the base
     * subscriber.
     */
    private void statRead(String chapterId) {
        ApiClient.getInstance().getService().statRead(chapterId)
                .compose(RxJavaHelper.<ResponseBaseBean>observeOnMainThread(this))
                .subscribe(new BaseSubscriber<ResponseBaseBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseBaseBean responseBaseBean) {
                        super.onNext(responseBaseBean);
                    }
                });
    }

    /**
     * 取消阅读标志
     */
    private void cancelReadMark(String id) {
        // Clears the comic's read mark (type 45); only getData calls it, so a detail passed in
        // through the intent never triggers it.
        ApiClient.getInstance().getService().cancelReadMark(id, 45)
                .compose(RxJavaHelper.<ResponseBaseBean>observeOnMainThread(this))
                .subscribe(new BaseSubscriber<ResponseBaseBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseBaseBean responseBaseBean) {
                        super.onNext(responseBaseBean);
                    }
                });
    }

    /**
     * 购买章节
     */
    private void payCartoon(String sectionId, boolean isAutoPay, String price) {
        // Buys a chapter, attaching the ticket id when one with a positive id is loaded; the
        // ticket-count notification is posted as soon as the request is made. On status 0 it shows
        // any tip text, reloads the ticket if one was used, applies the result and posts a
        // "tag_cartoon_catlog" event. All paths dismiss the wait dialog.
        String ticketId = "";
        if (readTicketInfo != null && readTicketInfo.getId() > 0) {
            ticketId = String.valueOf(readTicketInfo.getId());
            QLXNotificationCenter.getInstance().postNotify("TFMyTicketNumChangeNotify", null);
        }
        ApiClient.getInstance().getService().payCartoon(cartoonId, sectionId, String.valueOf(isAutoPay ? 1 : 0), ticketId)
                .compose(RxJavaHelper.<PayCartoonGsonBean>observeOnMainThread(this))
                .subscribe(new BaseSubscriber<PayCartoonGsonBean>() {
                    @Override
                    public void onNext(PayCartoonGsonBean payCartoonGsonBean) {
                        super.onNext(payCartoonGsonBean);
                        if (payCartoonGsonBean != null && payCartoonGsonBean.getStatus() == 0 && payCartoonGsonBean.getData() != null) {

                            if (!TextUtils.isEmpty(payCartoonGsonBean.getData().getTipinfo())) {
                                Toast.makeText(CartoonScanNewActivity.this, payCartoonGsonBean.getData().getTipinfo(), Toast.LENGTH_LONG).show();
                            }
                            if (readTicketInfo != null && readTicketInfo.getId() > 0) {
                                getReadTicket();
                            }
                            handlePayData(payCartoonGsonBean.getData());
                            EventBusCartoonCatlog catlog = new EventBusCartoonCatlog();
                            catlog.setTag("tag_cartoon_catlog");
                            EventBus.getDefault().post(catlog);
                        } else {
                            Toast.makeText(CartoonScanNewActivity.this, "数据获取失败", Toast.LENGTH_LONG).show();
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        try {
                            Toast.makeText(CartoonScanNewActivity.this, "网络异常，请检查网络后再试", Toast.LENGTH_LONG).show();
                            dismissDialog();
                        } catch (Exception es) {

                        }
                    }
                });
    }

    private void changeChapter(String chapterId) {
        // Looks up the chapter index and refreshes the status line, title and comment count. Any
        // failure, such as an unknown id or an index beyond section_info, is swallowed and leaves
        // the labels as they were.
        try {
            loadingChapterPos = chaptersMap.get(chapterId);
            getMobileSateStr(mobileState);
            topTitleTextView.setText(mCartoonDetailsBean.section_info.get(loadingChapterPos).getTitle());
            commentNumTextView.setText(mCartoonDetailsBean.section_info.get(loadingChapterPos).getComment_times());

        } catch (Exception es) {
        }
    }

    /**
     * 设置顶部和底部工具条显示
     */
    private void setToolBarLayout() {
        // Toggles the toolbars; called by taps on image pages and pay pages.
        if (isToolBarLayoutVisitable) {
            handleToolbarLayoutDisplay(false);
        } else {
            handleToolbarLayoutDisplay(true);
        }
    }

    /**
     * Showing slides the bottom bar up from screen height to 0 and the top bar down from minus its
     * height, and leaves fullscreen. Hiding slides them back out and enters fullscreen. Example:
     * screen 1920 and bottom bar 150 move the bottom bar by 1770. Both run together for 500 ms,
     * and the flag flips at the start, so a second toggle reverses right away.
     */
    private void handleToolbarLayoutDisplay(boolean visit) {
        if (visit != isToolBarLayoutVisitable) {
            ObjectAnimator animator1, animator2;
            AnimatorSet animatorSet = new AnimatorSet();
            if (visit) {
                animator1 = ObjectAnimator.ofFloat(bottomToolBarLayout, "translationY", (float) ScreenUtil.getScreenHeight(this), 0f);
                animator2 = ObjectAnimator.ofFloat(topToolBarLayout, "translationY", (float) -topToolBarLayout.getMeasuredHeight(), 0f);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                animator1 = ObjectAnimator.ofFloat(bottomToolBarLayout, "translationY", 0f, (float) (ScreenUtil.getScreenHeight(this) - bottomToolBarLayout.getMeasuredHeight()));
                animator2 = ObjectAnimator.ofFloat(topToolBarLayout, "translationY", 0f, (float) -topToolBarLayout.getMeasuredHeight());
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            animatorSet.setDuration(500);
            animatorSet.playTogether(animator1, animator2);
            animatorSet.start();
            isToolBarLayoutVisitable = visit;
        }
    }

    /**
     * Wires the toolbar buttons and shows the gift button only when transfered is exactly "0". It
     * starts listening for phone-state changes to refresh the status line; onDestroy removes that
     * listener.
     */
    private void initToolLayout() {
        cartoonMenuBtn.setOnClickListener(this);
        cartoonCommentBtn.setOnClickListener(this);
        giveGiftBtn.setOnClickListener(this);
        if (mCartoonDetailsBean.detail.getTransfered() != null && mCartoonDetailsBean.detail.getTransfered().equals("0")) {
            giveGiftBtn.setVisibility(View.VISIBLE);
        } else {
            giveGiftBtn.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        favBtn.setOnClickListener(this);

        mobileState = MobileState.getInstance();
        mobileState.initListenMobileState(new MobileState.StateChangeListener() {
            @Override
            public void onStateChanged() {
                getMobileSateStr(mobileState);
            }
        });
        getMobileSateStr(mobileState);
        commentNumTextView.setText(mCartoonDetailsBean.detail.getComment_times());

    }

    /**
     * Builds the status line as chapter number/total chapters, time, network label and battery.
     * Example: index 2, 20 ids, WIFI and 80 give " 3/20 <time> WIFI 电量:80% ". Network states other
     * than 0 and 1 add no label. It also syncs the title when the index is inside section_info.
     */
    private void getMobileSateStr(MobileState mobileState) {
        if (mobileState == null) {
            return;
        }
        StringBuilder stateStr = new StringBuilder();
        stateStr.append(" ");
        stateStr.append(String.valueOf(loadingChapterPos + 1)).append("/");
        if (mCartoonDetailsBean.ids != null) {
            stateStr.append(mCartoonDetailsBean.ids.size());
        }
        stateStr.append(" ");
        stateStr.append(mobileState.systemTime);
        switch (mobileState.netWorkState) {
            case 0:
                stateStr.append(" 移动网络 ");
                break;
            case 1:
                stateStr.append(" WIFI ");
                break;
        }
        stateStr.append("电量:").append(String.valueOf(mobileState.battery)).append("% ");
        String state = stateStr.toString();
        if (state != null) {
            mobileStateTextView.setText(state);
        }
        if (topTitleTextView != null && mCartoonDetailsBean != null && mCartoonDetailsBean.getSection_info() != null) {
            if (mCartoonDetailsBean.getSection_info().size() > loadingChapterPos) {
                topTitleTextView.setText(mCartoonDetailsBean.section_info.get(loadingChapterPos).getTitle());
            }
        }
    }

    /**
     * Wait dialog shown at once while data loads; a tap outside cannot close it, only
     * dismissDialog can.
     */
    private void initsDialog() {
        mDialog = new WaitDialog(this, R.style.loadNovelDialog, "");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Builds the analytics map with the id and chapter index only when the id is known, then
     * handles each toolbar button.
     */
    @Override
    public void onClick(View View) {
        Map map = new HashMap<>();
        if (!TextUtils.isEmpty(cartoonId)) {
            map.put("mId", cartoonId);
            map.put("mpos", loadingChapterPos);
        }

        switch (View.getId()) {
            case R.id.cartoon_menu_btn:
                TMAnalysis.event(CartoonScanNewActivity.this, "cartoon_scan_menu", map);
                CartoonServices.enterCartoonEpisodeMenu(CartoonScanNewActivity.this,
                        mCartoonDetailsBean);
                break;
            case R.id.cartoon_comment_btn:
                TMAnalysis.event(CartoonScanNewActivity.this, "cartoon_scan_comment", map);
                // The comment page gets the comic id, segment "0" and the current chapter id; if
                // the chapter lookup fails, cur_article_id is left out.
                HashMap params = new HashMap<>();
                params.put("id", cartoonId);
                params.put("segment_index", "0");
                try {
                    params.put("cur_article_id", mCartoonDetailsBean.section_info
                            .get(loadingChapterPos).getId());
                } catch (Exception es) {

                }
                SimpleWeexActivity.startActivity(CartoonScanNewActivity.this, "TFComicComment/TFComment.js",
                        params);
                break;
            case R.id.cartoon_gift_btn:
                TMAnalysis.event(this, "give_gift_in_cartoon", map);
                // The gift dialog gets a trimmed copy of the detail with its id forced to
                // cartoonId.
                CartoonBean cartoonBean = loadOriginalBean();
                cartoonBean.setId(cartoonId);
                GiftDialogManager.getInstance(this, cartoonBean);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.fav_cartoonn_btn:
                TMAnalysis.event(CartoonScanNewActivity.this, "collection_in_cartoon", map);
                // Marks this as a user toggle, so the resulting changeFavoriteUi posts a collect
                // event.
                isNumChange = true;
                changeIsFavoritedState();
                break;
            case R.id.share_cartoon_btn:
                TMAnalysis.event(CartoonScanNewActivity.this, "cartoon_scan_share", map);
                topShare(View);
                break;
        }
    }

    /**
     * Copies the title, user, object type and, for each section, title, title2, id and read count
     * into a new CartoonBean. With no detail or section list it returns an empty bean.
     */
    private CartoonBean loadOriginalBean() {
        CartoonBean CartoonBean = new CartoonBean();
        if (mCartoonDetailsBean != null && mCartoonDetailsBean.section_info != null) {
            CartoonBean.setTitle(mCartoonDetailsBean.getDetail().getTitle());
            CartoonSectionInfo[] CartoonSectionInfos = new CartoonSectionInfo[mCartoonDetailsBean
                    .getSection_info().size()];
            for (int i = 0; i < mCartoonDetailsBean.getSection_info().size(); i++) {
                CartoonSectionInfo CartoonSectionInfo = new CartoonSectionInfo();
                CartoonSectionInfo.setTitle(mCartoonDetailsBean.section_info.get(i).getTitle());
                CartoonSectionInfo.setTitle2(mCartoonDetailsBean.section_info.get(i).getTitle2());
                CartoonSectionInfo.setId(mCartoonDetailsBean.section_info.get(i).getId());
                CartoonSectionInfo.setRead_times(mCartoonDetailsBean.section_info.get(i).getRead_times());
                CartoonSectionInfos[i] = CartoonSectionInfo;
            }
            CartoonBean.setSection_info(CartoonSectionInfos);
            CartoonBean.setUser(mCartoonDetailsBean.getDetail().getUser());
            CartoonBean.setObject_type(mCartoonDetailsBean.getDetail().getObject_type());
        }

        return CartoonBean;
    }

    /**
     * The popup is created before the null checks, and nothing is shown when there is no detail.
     * Tags are split on runs of whitespace, so "a  b" becomes ["a", "b"].
     */
    private void topShare(View v) {
        ShareTopPopupWindow shareTopPopupWindow = new ShareTopPopupWindow(CartoonScanNewActivity.this);
        if (mCartoonDetailsBean == null) {
            return;
        }
        CartoonDetail cartoonDetail = mCartoonDetailsBean.detail;
        if (cartoonDetail == null) {
            return;
        }
        ShareBeansInfo shareBeansInfo = new ShareBeansInfo(cartoonDetail.getId(), cartoonDetail.getTitle(), cartoonDetail.getImage(), cartoonDetail.getShare_url(), 45);
        shareBeansInfo.setDescription(cartoonDetail.getIntro());
        HomeTopBean homeBean = new HomeTopBean();
        if (cartoonDetail.getUser() != null) {
            homeBean.setAuthor(cartoonDetail.getUser().getName());
        }
        shareBeansInfo.setShareData(homeBean);
        String tags = cartoonDetail.getTag_list();
        String[] split = tags.split("\\s+");
        if (split != null && split.length > 0) {
            shareBeansInfo.setTags(split);
        }
        shareTopPopupWindow.setShareBeans(shareBeansInfo);
        shareTopPopupWindow.showAsDropDown(v, 0, 0);
    }

    /**
     * One-shot flag set by user favorite toggles; the next changeFavoriteUi posts an
     * EventBusCollect and clears it. Status checks from setCollect do not set it.
     */
    boolean isNumChange = false;

    /**
     * Removes or adds the favorite based on the current isFavorited state. Without a login it
     * starts a login and shows no dialog. With an empty id it does nothing.
     */
    private void changeIsFavoritedState() {
        if (!TextUtils.isEmpty(cartoonId)) {
            if (AccountService.getInstance().isLogin()) {
                if (mDialog != null) {
                    mDialog.show();
                }
                if (isFavorited) {
                    removeCollect();
                } else {
                    addCollect();
                }
            } else {
                AccountService.getInstance().jumpToLogin();
            }
        }
    }

    /**
     * On status 0 it updates the icon, notifies listeners and closes when the add came from the
     * exit prompt. On failure or error isMustClose stays set, so the screen stays open, but the
     * next back press closes it without prompting.
     */
    private void addCollect() {
        ApiClient.getInstance().setUseCache(false).getService().addCollect(cartoonId,
                String.valueOf(45))
                .compose(RxJavaHelper.<ResponseBaseBean>observeOnMainThread(this))
                .subscribe(new BaseSubscriber<ResponseBaseBean>() {
                    @Override
                    public void onNext(ResponseBaseBean responseBaseBean) {
                        super.onNext(responseBaseBean);
                        if (responseBaseBean != null && responseBaseBean.getStatus() == 0) {
                            changeFavoriteUi(true);
                            NotifyUtil.collectStatusChange(cartoonId, 45, true);
                            UIUtil.toastMessage(CartoonScanNewActivity.this, "收藏成功");
                            dismissDialog();
                            if (isMustClose){
                                finish();
                            }
                        } else {
                            dismissDialog();
                            Toast.makeText(CartoonScanNewActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                        Toast.makeText(CartoonScanNewActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * 取消收藏
     */
    private void removeCollect() {
        // Mirror of addCollect for removal; it never closes the screen.
        ApiClient.getInstance().getService().removeCollect(cartoonId, String.valueOf(45))
                .compose(RxJavaHelper.<ResponseBaseBean>observeOnMainThread(this))
                .subscribe(new BaseSubscriber<ResponseBaseBean>() {
                    @Override
                    public void onNext(ResponseBaseBean responseBaseBean) {
                        super.onNext(responseBaseBean);
                        if (responseBaseBean != null && responseBaseBean.getStatus() == 0) {
                            changeFavoriteUi(false);
                            NotifyUtil.collectStatusChange(cartoonId, 45, true);
                            UIUtil.toastMessage(CartoonScanNewActivity.this, "已取消收藏");
                            dismissDialog();
                        } else {
                            dismissDialog();
                            Toast.makeText(CartoonScanNewActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissDialog();
                        Toast.makeText(CartoonScanNewActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Swaps the favorite icon and stores the state that finish and changeIsFavoritedState read; a
     * collect event is posted first only after a user toggle.
     */
    private void changeFavoriteUi(boolean isFavorite) {
        if (isNumChange) {
            EventBusCollect collect = new EventBusCollect();
            collect.setTag("tag_collect");
            collect.setHasCollect(isFavorite);
            EventBus.getDefault().post(collect);
            isNumChange = false;
        }
        if (isFavorite) {
            favBtn.setImageResource(R.drawable.novel_des_fav_select2);
            isFavorited = isFavorite;
        } else {
            favBtn.setImageResource(R.drawable.novel_des_fav_default2);
        }
        isFavorited = isFavorite;
    }

    /**
     * Current time in the dateFormat pattern, used for the history records.
     */
    private String getTimeBySystem() {
        return dateFormat.format(new Date());
    }

    /**
     * Removes the phone-state listener; mobileState stays null when initToolLayout never ran, as
     * after a web hand-off.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mobileState != null) {
            mobileState.destoryListner();
        }
    }


}
