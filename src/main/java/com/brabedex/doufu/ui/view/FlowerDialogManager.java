/*
 * Drives a bottom popup where the user gives flowers to a piece of content, views the ranking of
 * flower givers, buys flowers through quick options and shares the content. getInstance stores the
 * activity, bean and share URL in static fields and builds the popup views. Taps on the flower
 * button are counted on the UI thread while a Timer posts to flowerHandler. When time is up the
 * handler sends the count through PersonalNoteService. Each server reply arrives in
 * handleResponse, which turns it into handler messages or refreshes the ranking list. Share items
 * first fetch a share id through HomeMainServices and then hand the built text or URL to WeChat,
 * QQ, Weibo, SMS, mail or the system chooser.
 */
package com.brabedex.doufu.ui.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrara.douhua.wxapi.WXUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.ProductionBean;
import com.brabedex.doufu.bean.ShareBeansInfo;
import com.brabedex.doufu.bean.personalcenter.FlowerOption;
import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.services.personalcenter.QQService;
import com.brabedex.doufu.ui.activity.EasyBrowseActivity;
import com.brabedex.doufu.ui.activity.FlowerRankActivity;
import com.brabedex.doufu.ui.activity.SinaWeiboActivity;
import com.brabedex.doufu.ui.adapter.HorizontalListViewAdapter;
import com.brabedex.doufu.ui.adapter.TTShareAdapter;
import com.brabedex.doufu.util.AnimationUtil;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.FetchResourceUtil;
import com.brabedex.doufu.util.GsonUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the popup's own buttons and as the HTTP listener for every
 * PersonalNoteService request it starts. As a result, replies for gifts, quick gifts and the
 * ranking list all come back through one handleResponse.
 */
public class FlowerDialogManager implements OnClickListener, HttpResponseListener {
    /**
     * Rotation loaded from R.anim.sweep_flower_rotate with a linear interpolator. It runs on the
     * flower button from the first tap until the time-up message clears it.
     */
    Animation flowerAnimation;
    private HorizontalListView flowerUserList;
    /**
     * The same list instance is passed to HorizontalListViewAdapter, so handleResponse refills it
     * in place with clear and addAll rather than replacing it.
     */
    private List<SweepFlowerBean> flowerUserListDatas;
    private HorizontalListViewAdapter flowerUserAdapter;
    private GridView mShareGridView;
    public static int qq_share_type;
    private TextView no_flower;
    private TextView flower_sum;
    /**
     * Pool of eight flying-flower views, filled by reflection in initFlowerView and reused in
     * rotation by clickGiveFlowering.
     */
    private ImageView[] flower_copy = new ImageView[8];
    /**
     * Taps in the current round, added to flowerSum for the displayed total. The success,
     * fast-success and fail handlers all reset it to 0.
     */
    private int flower_count = 0;
    /**
     * Taps in the current round that are sent to the server as the gift amount when
     * REFRESH_FLOWER_STATUS fires. It is reset together with flower_count.
     */
    private int count = 0;
    /**
     * Starts at 8 so that the first tap uses index 8 % 8 = 0. It then grows without reset, and the
     * modulo keeps the index in 0..7.
     */
    private int flower_img_position = 8;
    private View tvSendFast;
    private TextView flowerStatusTips, startFlowerTips;
    private RoundImageView flowerIngUserImg;
    private RoundImageView flower;
    /**
     * True from the first tap of a round until the time-up message. While it is true, further taps
     * only add flowers and the quick-send sheet is not opened.
     */
    boolean isFlowerClick = false;
    /**
     * Created on the first tap of each round and cancelled and cleared by the time-up handler.
     */
    private Timer timer;
    /**
     * Message codes for flowerHandler. SEND_FLOWER_TIME is 4, so it is reached by the second Timer
     * tick, whose value climbs 0, 4, 8 and so on. The other codes are negative and never collide
     * with those tick values.
     */
    private static final int SEND_FLOWER_TIME = 4;
    private static final int SEND_FLOWER_SUCCESS = -1;
    /**
     * Set to the WeChat scene used by the last WeChat share, either session or timeline.
     */
    public static int wxShareType;
    /**
     * Static, and overwritten by every getInstance call. All static share fields therefore refer
     * to the most recently opened popup.
     */
    private static Activity mContext;
    static ProductionBean bean;
    private static String mShareUrl;
    private static String mId;
    private static String mObjectType;
    private static final int SEND_FLOWER_FAIL = -2;
    RelativeLayout getDouziLayout;
    TextView douziTextDes;
    TextView douziDesBtn, shareBtn;
    ImageView closeWindowBtn;
    RelativeLayout backLayout;
    PopupWindow makeGiveFlowerPopupWindow;
    private Button mCancel;
    private RelativeLayout sharePopupWindow;
    private IWXAPI wxAPI;
    private List<FlowerOption> fastOption;
    private String fastOptionTitle1, fastOptionTitle2;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Only reachable through getInstance.
     */
    private FlowerDialogManager() {
    }

    private static FlowerDialogManager flowerManager;
    /**
     * Codes -3, -4 and -5 together with -1, -2 and 4 form the full set that handleMessage tests.
     */
    private static final int REFRESH_FLOWER_STATUS = -4;
    private static final int SEND_FLOWER_FAST_SUCCESS = -5;
    private static final int RESET_CLICK_FLOWER = -3;

    /**
     * Stores the share URL in the static field before delegating. The two-argument overload keeps
     * whatever URL the previous call left.
     */
    public static FlowerDialogManager getInstance(Context pContext,
                                                  ProductionBean pBean, String pShareUrl) {
        FlowerDialogManager.mShareUrl = pShareUrl;
        return getInstance(pContext, pBean);
    }

    /**
     * Each call creates a new manager, replaces the static instance and immediately shows its
     * popup through initView. pContext must be an Activity, because it is cast directly.
     */
    public static FlowerDialogManager getInstance(Context pContext,
                                                  ProductionBean pBean) {
        FlowerDialogManager.mContext = (Activity) pContext;
        flowerManager = new FlowerDialogManager();
        FlowerDialogManager.bean = pBean;
        if (bean != null) {
            mId = bean.getId();
            mObjectType = bean.getObject_type();
            // Object type "5" is sent to the server as "18" for both gifts and list loads. For
            // example, a bean with type "5" produces requests with type "18".
            if (mObjectType != null && mObjectType.equals("5")) {
                mObjectType = "18";
            }
        }
        // Builds the views and shows the popup, so the returned manager is already visible.
        flowerManager.initView();
        return flowerManager;
    }

    /**
     * False from time-up until RESET_CLICK_FLOWER. During that window clickGiveFlowering ignores
     * taps while a round's result is pending or being shown.
     */
    private boolean flowerClickable = true;
    /**
     * Total flowers from the last ranking list load. Result handlers add flower_count to it for
     * display without changing it.
     */
    int flowerSum = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager. This lets
     * Timer ticks and HTTP replies update views on that thread.
     */
    Handler flowerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TTLog.d("tag", "献花状态处于=====================" + msg.what);
            // Time is up: stop accepting taps, stop the spin and cancel the Timer. The 500 ms
            // delay before REFRESH_FLOWER_STATUS lets the "时间到!" text show before the request goes
            // out.
            if (msg.what == SEND_FLOWER_TIME) {
                flowerStatusTips.setText("时间到!");
                startFlowerTips.setText("");
                flowerClickable = false;
                isFlowerClick = false;
                flower.clearAnimation();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                flowerHandler.sendMessageDelayed(
                        flowerHandler.obtainMessage(REFRESH_FLOWER_STATUS), 500);
            } else if (msg.what == SEND_FLOWER_FAST_SUCCESS) {
                Toast.makeText(mContext, "献花成功", Toast.LENGTH_LONG).show();
                // Displays the old total plus this round. For example, flowerSum 20 and
                // flower_count 3 show "23>".
                flower_sum.setText((flowerSum + flower_count) + ">");
                HashMap<String, Object> param = new HashMap<>();
                param.put("count", flowerSum + flower_count);
                // Posts the updated count to QLXNotificationCenter under the name
                // TFUserSendFlowerSuccess, so other screens can refresh their totals.
                QLXNotificationCenter.getInstance().postNotify("TFUserSendFlowerSuccess", param);
                flower_count = 0;
                count = 0;
                flowerHandler.sendMessageDelayed(
                        flowerHandler.obtainMessage(RESET_CLICK_FLOWER), 4000);
            } else if (msg.what == SEND_FLOWER_SUCCESS) {
                DiaobaoUtil.flowerFinish(flowerStatusTips, flower_count, "作者");
                String text = "扣5个豆子";
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#f96d6d"));
                // Every match of "5" in the text gets the red span. In "扣5个豆子" there is one match,
                // from index 1 to 2.
                String match = "5";// 红色文字匹配
                try {
                    Pattern p = Pattern.compile(match);
                    Matcher m = p.matcher(text);
                    while (m.find()) {
                        int start = m.start();
                        int end = m.end();
                        spannableString.setSpan(redSpan, start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 在指定区间设置文字颜色
                    }
                } catch (PatternSyntaxException e) {
                    e.printStackTrace();
                }
                flower_sum.setText((flowerSum + flower_count) + ">");
                HashMap<String, Object> param = new HashMap<>();
                param.put("count", flowerSum + flower_count);
                QLXNotificationCenter.getInstance().postNotify("TFUserSendFlowerSuccess", param);
                AnimationUtil.starAlphaAnimation(flowerIngUserImg, 3000);
                AnimationUtil.starAlphaAnimation(flowerStatusTips, 3000);
                flower_count = 0;
                count = 0;
                flowerHandler.sendMessageDelayed(
                        flowerHandler.obtainMessage(RESET_CLICK_FLOWER), 4000);
            } else if (msg.what == SEND_FLOWER_FAIL) {
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG)
                            .show();
                    flowerStatusTips.setText((String) msg.obj);
                }
                // Shows flowerSum + flower_count − count. The two counters rise and reset
                // together, so this normally equals flowerSum, and the failed round is not added.
                flower_sum.setText((flowerSum + flower_count - count) + ">");
                AnimationUtil.starAlphaAnimation(flowerIngUserImg, 1000);
                AnimationUtil.starAlphaAnimation(flowerStatusTips, 1000);
                flower_count = 0;
                count = 0;
                flowerHandler.sendMessageDelayed(
                        flowerHandler.obtainMessage(RESET_CLICK_FLOWER), 4000);
            } else if (msg.what == REFRESH_FLOWER_STATUS) {
                PersonalNoteService
                        .getInstance()
                        .giveFlowerToNote(FlowerDialogManager.this, mId, mObjectType, String.valueOf(count));
                PersonalNoteService
                        .getInstance()
                        .loadFlowerList(FlowerDialogManager.this, mId, mObjectType, "");
            } else if (msg.what == RESET_CLICK_FLOWER) {
                flowerClickable = true;
                flowerStatusTips.setText("");
                startFlowerTips
                        .setText("赠人菊花，手有余香");
            }
        }

    };
    private String shareDoufuStr = "快来豆花，你就是我失散多年的基友！【豆花App，女性向创作社区】下载戳：";
    /**
     * Share data reused by every share item. The item click sets its id, type and URL before any
     * share method reads it.
     */
    private ShareBeansInfo shareInfo = new ShareBeansInfo(2);

    /**
     * Inflates and wires the popup only once per manager, then always starts a ranking load and
     * shows the popup at the bottom of the activity's decor view.
     */
    private void initView() {
        View contentView;
        if (makeGiveFlowerPopupWindow == null) {
            LayoutInflater flowerInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = flowerInflater.inflate(
                    R.layout.popup_cp_give_flower, null);
            tvSendFast = contentView.findViewById(R.id.tvSendFast);
            tvSendFast.setOnClickListener(this);

            backLayout = (RelativeLayout) contentView
                    .findViewById(R.id.back_layout_id);
            backLayout.setOnClickListener(this);
            initFlowerView(contentView);
            douziLackDialogInitView(contentView);
            initSharePopupWindow(contentView);
            // Full-screen window. The inner layouts hold the visible panel, and the areas around
            // it belong to the content view.
            makeGiveFlowerPopupWindow = new PopupWindow(contentView,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            makeGiveFlowerPopupWindow
                    .setAnimationStyle(R.style.Animation_Bottom_Top);
            makeGiveFlowerPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A background drawable is set, and together with focusable and outside-touchable it
            // lets a touch outside the window close the popup.
            makeGiveFlowerPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            makeGiveFlowerPopupWindow.setFocusable(true);
            makeGiveFlowerPopupWindow.setOutsideTouchable(true);
        }
        // Starts before the popup is shown. The reply fills the list, the total, and the
        // quick-option titles and options used by toastSendFastDialog.
        PersonalNoteService
                .getInstance()
                .loadFlowerList(this, mId, mObjectType, "");
        makeGiveFlowerPopupWindow.showAtLocation(mContext.getWindow()
                .getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        makeGiveFlowerPopupWindow.update();
    }

    /**
     * Binds the flower views, the ranking list and its adapter, and the spin animation, and shows
     * the author's avatar in the status area when the bean has a user.
     */
    private void initFlowerView(View contentView) {
        flowerUserListDatas = new ArrayList<SweepFlowerBean>();
        flowerUserAdapter = new HorizontalListViewAdapter(mContext, flowerUserListDatas);
        flower = ((RoundImageView) contentView
                .findViewById(R.id.give_flower_btn));
        contentView.findViewById(R.id.popu_cancel_bt).setOnClickListener(this);
        flower.setOnClickListener(this);
        flowerIngUserImg = ((RoundImageView) contentView
                .findViewById(R.id.flower_ing_userimg));
        // In night mode the background view is darkened to black at half alpha.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            View view = contentView.findViewById(R.id.cp_give_flower_bg);
            view.setBackgroundColor(mContext.getResources().getColor(
                    R.color.black));
            view.setAlpha(0.5f);
        }
        no_flower = ((TextView) contentView.findViewById(R.id.no_flower));
        flowerStatusTips = ((TextView) contentView
                .findViewById(R.id.flower_ing_status));
        startFlowerTips = ((TextView) contentView
                .findViewById(R.id.flower_ing_tips));

        flower_sum = ((TextView) contentView.findViewById(R.id.flower_sum));
        flower_sum.setOnClickListener(this);
        flowerUserList = ((HorizontalListView) contentView
                .findViewById(R.id.flower_rank_listview));
        flowerUserList.setAdapter(flowerUserAdapter);
        flowerAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.sweep_flower_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        flowerAnimation.setInterpolator(lin);
        if (bean != null && bean.getUser() != null) {
            ImageManager.displayImage(flowerIngUserImg,
                    bean.getUser().getIcon(), 0);
        }
        // Looks up R.id fields named sweep_flower_copy_1 to _8 by name and stores the matching
        // views in flower_copy[0..7]. The first missing field stops the loop, leaving later slots
        // null.
        Field field = null;
        Object object = null;
        for (int i = 1; i < 9; i++) {
            try {

                field = R.id.class.getDeclaredField("sweep_flower_copy_" + i);
                object = field.get(null);
                flower_copy[i - 1] = (ImageView) contentView
                        .findViewById(Integer.parseInt(object.toString()));
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Any click first hides the share panel if it is showing, so taps elsewhere in the popup also
     * close it.
     */
    @Override
    public void onClick(View v) {
        if (sharePopupWindow != null && sharePopupWindow.isShown()) {
            sharePopupWindow.setVisibility(View.GONE);
        }
        switch (v.getId()) {
            case R.id.give_flower_btn:
                clickGiveFlowering();
                break;
            case R.id.flower_sum:

                Intent intent = new Intent(mContext, FlowerRankActivity.class);
                intent.putExtra("object_type", mObjectType);
                intent.putExtra("note_id", mId);
                mContext.startActivity(intent);
                break;
            case R.id.popu_cancel_bt:
                if (makeGiveFlowerPopupWindow != null
                        && makeGiveFlowerPopupWindow.isShowing()) {
                    makeGiveFlowerPopupWindow.dismiss();
                }
                break;
            // The quick-send sheet opens only when no tap round is in progress.
            case R.id.tvSendFast:
                if (!isFlowerClick) {
                    toastSendFastDialog();
                }
                break;
        }
    }

    /**
     * Builds the bottom sheet on first use, with the options and titles from the most recent
     * ranking reply, and shows it. Later calls reuse the same sheet and adapter, so options loaded
     * afterwards are not reflected in it.
     */
    private void toastSendFastDialog() {
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(mContext);
            bottomSheetDialog
                    .setContentView(R.layout.dialog_send_flower_fast);
            FlowerOptionAdapter adapter = new FlowerOptionAdapter(mContext, fastOption);
            ListView optionList = bottomSheetDialog.findViewById(R.id.optionList);
            optionList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Picking an option sends a gift carrying that option's id instead of
                            // a tap count. It then reloads the ranking, and the reply arrives as
                            // HANDLE_TYPE_GIVE_FLOWER_FAST when the service reports it that way.
                            FlowerOption item =
                                    adapter.getItem(position);

                            if (item != null) {
                                PersonalNoteService
                                        .getInstance()
                                        .giveFlowerToNote(FlowerDialogManager.this, mId, mObjectType, "",
                                                item.getId());
                                PersonalNoteService
                                        .getInstance()
                                        .loadFlowerList(FlowerDialogManager.this, mId, mObjectType, "");

                            }
                            // The sheet closes whether or not the row had an item.
                            bottomSheetDialog.cancel();
                        }
                    });
            optionList.setAdapter(adapter);
            View layCancel = bottomSheetDialog
                    .findViewById(R.id.layCancel);
            TextView tvTitle = bottomSheetDialog.findViewById(com.welrara.douhua.R.id.tvTitle);
            TextView tvDesc = bottomSheetDialog.findViewById(com.welrara.douhua.R.id.tvDesc);
            tvTitle.setText(fastOptionTitle1);
            tvDesc.setText(fastOptionTitle2);
            layCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    bottomSheetDialog.cancel();
                }
            });
        }
        bottomSheetDialog.show();
    }

    /**
     * Handles one tap on the flower button. The first tap of a round starts the spin, fades in the
     * status views and starts the Timer. Every tap, the first included, launches the next flying
     * flower from the pool and raises both counters.
     */
    private void clickGiveFlowering() {
        // Taps are dropped during the cooldown that runs from time-up until RESET_CLICK_FLOWER.
        if (!flowerClickable)
            return;
        if (!isFlowerClick) {
            isFlowerClick = true;
            // 并且开始启动计时

            // 启动动画
            flower.startAnimation(flowerAnimation);
            flowerStatusTips.setVisibility(View.VISIBLE);
            flowerIngUserImg.setVisibility(View.VISIBLE);

            // Fades the author image and status text from transparent to opaque over 1 s and keeps
            // them opaque after the animation ends.
            AlphaAnimation animatio = new AlphaAnimation(0, 1);
            animatio.setDuration(1000);
            animatio.setFillAfter(true);

            flowerIngUserImg.startAnimation(animatio);
            flowerStatusTips.startAnimation(animatio);
            flowerStatusTips.startAnimation(animatio);

            // 启动之前要将View显示出来
            flower_copy[flower_img_position % 8].setVisibility(View.VISIBLE);
            flower_count++;
            count++;
            // 启动动画
            AnimationUtil.flowerAnimation(flower_copy[flower_img_position % 8]);
            // 启动完动画后要将position++
            flower_img_position++;
            // The first tick comes 4 s after the first tap and sends what = 0, which no branch
            // handles. The second tick, 5 s after the first tap, sends 4 = SEND_FLOWER_TIME, and
            // that branch cancels the Timer.
            timer = new Timer();// 启动一个计时
            timer.schedule(new TimerTask() {
                int i = 0;

                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = i;
                    i += 4;
                    flowerHandler.sendMessage(msg);
                }
            }, 4000, 1000);
            startFlowerTips.setText("请连续戳我");
        } else {
            // 启动之前要将View显示出来
            flower_copy[flower_img_position % 8].setVisibility(View.VISIBLE);
            flower_count++;
            count++;
            // 启动动画
            AnimationUtil.flowerAnimation(flower_copy[flower_img_position % 8]);
            // 启动完动画后要将position++
            flower_img_position++;

        }
        // 不断改变
        flowerStatusTips.setText("" + flower_count);
    }

    /**
     * Routes each PersonalNoteService reply by request id. Gift replies become handler messages
     * for success or failure, and ranking list replies refresh the list and the quick options. A
     * null response is dropped.
     */
    @Override
    public void handleResponse(final int reqesetId,
                               HttpResponseObject responseObj) {
        if (responseObj == null) {
            return;
        }
        // Both gift kinds share status handling. Status 0 is success, and the two kinds differ
        // only in which success message is sent.
        if (reqesetId == PersonalNoteService.HANDLE_TYPE_GIVE_FLOWER || reqesetId == PersonalNoteService.HANDLE_TYPE_GIVE_FLOWER_FAST) {
            if (responseObj.getStatus() == 0) {
                if (reqesetId == PersonalNoteService.HANDLE_TYPE_GIVE_FLOWER_FAST) {
                    flowerHandler.sendEmptyMessage(SEND_FLOWER_FAST_SUCCESS);
                } else {
                    flowerHandler.sendEmptyMessage(SEND_FLOWER_SUCCESS);
                }

            } else if (responseObj.getStatus() == 25) {
                // Status 25 opens the in-popup panel with the server's text when a user message
                // exists, otherwise it shows the generic failure toast. Either way the round is
                // reset through SEND_FLOWER_FAIL.
                if (responseObj.getUser_msg() != null) {
                    getDouziLayout.setVisibility(View.VISIBLE);
                    douziTextDes.setText(responseObj.getUser_msg());
                } else {
                    UIUtil.toastMessage(mContext, Constant.loadingFail);
                }
                // An empty obj makes the fail handler skip its toast and status text, so the panel
                // or toast above is the only message shown.
                Message message = Message.obtain();
                message.obj = "";
                message.what = SEND_FLOWER_FAIL;
                flowerHandler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                // Other failure statuses pass the trimmed error tip to the fail handler, which
                // shows it as a toast and as the status text.
                message.obj = DiaobaoUtil.getErrorTips(responseObj).trim();
                message.what = SEND_FLOWER_FAIL;
                flowerHandler.sendMessage(message);
            }
        } else if (responseObj.getStatus() == 0) {
            // Only ranking list replies with status 0 are parsed. Other successful request ids are
            // ignored.
            if (reqesetId == PersonalNoteService.HANDLE_TYPE_LOAD_FLOWER_LIST) {
                JSONObject data = (JSONObject) responseObj.getData();
                try {
                    // JSONObject.get throws JSONException when "list" is absent. That jumps to the
                    // catch and skips the titles and options as well.
                    if (data.get("list") instanceof JSONArray) {
                        List<SweepFlowerBean> arrayList = new ArrayList<SweepFlowerBean>();
                        JSONArray array = data.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            SweepFlowerBean flowerBean = new SweepFlowerBean();
                            // A non-object entry still adds an empty SweepFlowerBean, so the list
                            // length always matches the array length.
                            if (array.get(i) instanceof JSONObject) {
                                flowerBean.setJson(array.getJSONObject(i));
                            }
                            arrayList.add(flowerBean);
                        }
                        // A non-empty list replaces the adapter data and reads the total. A bad or
                        // missing "flowerCount" leaves flowerSum at its previous value, because
                        // the exception is ignored.
                        if (arrayList.size() != 0) {
                            no_flower.setVisibility(View.GONE);
                            flowerUserListDatas.clear();
                            flowerUserListDatas.addAll(arrayList);
                            flowerUserAdapter.notifyDataSetChanged();
                            try {
                                flowerSum = Integer.valueOf(data.getString("flowerCount"));
                                flower_sum.setText(flowerSum + ">");
                            } catch (Exception e) {
                            }
                        } else {
                            no_flower.setVisibility(View.VISIBLE);
                            flower_sum.setText("0>");
                        }
                    }
                    // Read on every successful load. A missing key throws and leaves the
                    // quick-option fields from the previous load.
                    fastOptionTitle1 = data.getString("title1");
                    fastOptionTitle2 = data.getString("title2");
                    JSONArray jsonArray = data.getJSONArray("fast_options");
                    // Stores the parsed options for the quick-send sheet the next time it is first
                    // built.
                    fastOption = GsonUtil.jsonToList(jsonArray.toString(), FlowerOption[].class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {

            // A non-zero status on a non-gift request shows the server's message, or the generic
            // failure text when there is none.
            if (responseObj.getUser_msg() != null)
                UIUtil.toastMessage(mContext, responseObj.getUser_msg());
            else
                UIUtil.toastMessage(mContext, Constant.loadingFail);
        }
    }

    /**
     * Wires the panel shown when a gift fails with status 25. It can be closed, can open the rules
     * page in EasyBrowseActivity, or can reveal the share panel.
     */
    private void douziLackDialogInitView(View contentView) {
        getDouziLayout = (RelativeLayout) contentView.findViewById(R.id.get_douzi_dialog_layout);
        douziTextDes = (TextView) contentView.findViewById(R.id.text_des_content);
        douziDesBtn = (TextView) contentView.findViewById(R.id.jump_to_douzi_des_btn);
        shareBtn = (TextView) contentView.findViewById(R.id.jump_to_share_btn);
        closeWindowBtn = (ImageView) contentView.findViewById(R.id.close_btn);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.close_btn:
                        getDouziLayout.setVisibility(View.GONE);
                        break;

                    case R.id.jump_to_douzi_des_btn:
                        Intent intent = new Intent();
                        intent.setClass(mContext, EasyBrowseActivity.class);
                        intent.putExtra("URL", "http://www.readapp.example/static/score/rule.html");
                        intent.putExtra("title", "豆子攻略");
                        mContext.startActivity(intent);
                        break;

                    case R.id.jump_to_share_btn:
                        // Only reveals the share panel. The actual sharing starts from a grid item
                        // click.
                        sharePopupWindow.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }
        };

        douziDesBtn.setOnClickListener(clickListener);
        shareBtn.setOnClickListener(clickListener);
        closeWindowBtn.setOnClickListener(clickListener);
    }

    /**
     * Creates the WeChat API object and registers the app id with it. This must run before any
     * shareToWeixin or shareToPengyouquan call uses wxAPI.
     */
    private void registerShareServices() {
        wxAPI =
                WXAPIFactory.createWXAPI(
                        mContext, "YOUR_WX_APP_ID", true);
        wxAPI
                .registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Registers WeChat and wires the share panel's grid. Each grid click requests a share id from
     * the server before the item's share method runs.
     */
    private void initSharePopupWindow(View contentView) {
        registerShareServices();

        sharePopupWindow = (RelativeLayout) contentView.findViewById(R.id.share_window_layout);
        mShareGridView = (GridView) contentView.findViewById(R.id.dialog_share_layout_gv);
        mCancel = (Button) contentView.findViewById(R.id.dialog_share_cancel);
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopupWindow.setVisibility(View.GONE);
            }
        });
        TTShareAdapter adapter = new TTShareAdapter(mContext);
        mShareGridView.setAdapter(adapter);
        mShareGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                sharePopupWindow.setVisibility(View.GONE);

                // Reads bean directly, so a share item click expects getInstance to have received
                // a non-null bean.
                shareInfo.setId(bean.getId());
                shareInfo.setObject_type(mObjectType);
                shareInfo.setShareUrl(mShareUrl);
                // The reply passes through HttpUtil's handler, and its JSON "id" becomes the
                // share_id parameter added to shareInfo.shareUrl.
                HomeMainServices.getInstance().getShareUrlRequest(
                        shareInfo.getId(), shareInfo.getObject_type(),
                        new HttpResponseListener() {
                            @Override
                            public void handleResponse(int requestId,
                                                       HttpResponseObject responseObj) {
                                HttpUtil.setOnHandleHttpResponListener(mContext, requestId,
                                        responseObj, new HttpUtil.HandleHttpResponListener() {

                                            @Override
                                            public void handleRespon(int requestId, JSONObject responseJSONObj) {
                                                String id = "";
                                                try {
                                                    id = responseJSONObj
                                                            .getString("id");
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                                // Appends share_id with "?" or "&" depending on the
                                                // URL. For example, "a.html" becomes
                                                // "a.html?share_id=7".
                                                if (shareInfo.shareUrl
                                                        .contains("?")) {
                                                    shareInfo.shareUrl += "&share_id="
                                                            + id;
                                                } else {
                                                    shareInfo.shareUrl += "?share_id="
                                                            + id;
                                                }
                                                // Grid position selects the target and the social
                                                // type recorded on shareInfo. Copy link (6) and
                                                // system share (7) keep the default 100, and
                                                // positions 8 and 9 do nothing.
                                                int socialType = 100;
                                                switch (position) {
                                                    case 0:
                                                        shareToSinalWeibo();
                                                        socialType = 101;
                                                        break;
                                                    case 1:
                                                        shareToWeixin();
                                                        socialType = 102;
                                                        break;
                                                    case 2:
                                                        shareToPengyouquan();
                                                        socialType = 103;
                                                        break;
                                                    case 3:
                                                        shareToMessage();
                                                        socialType = 105;
                                                        break;
                                                    case 4:
                                                        shareQQ();
                                                        socialType = 107;
                                                        break;
                                                    case 5:
                                                        shareQQSpace();
                                                        socialType = 108;
                                                        break;
                                                    // Copies the share URL to the clipboard and confirms
                                                    // with a toast when a URL exists.
                                                    case 6:
                                                        if (shareInfo != null
                                                                && shareInfo
                                                                .getShareUrl() != null) {
                                                            UIUtil.toastMessage(mContext,
                                                                    "复制链接成功");
                                                            TextUtil.copyString2Clipboard(mContext, shareInfo.getShareUrl());
                                                        }
                                                        break;
                                                    case 7:
                                                        shareToSystemMore();
                                                        break;
                                                    case 8:
                                                        break;
                                                    case 9:
                                                        break;
                                                    case 10:
                                                        socialType = 106;
                                                        shareToEmail();
                                                        break;
                                                }

                                                shareInfo
                                                        .setSocial_type(socialType);
                                            }

                                        });

                            }
                        }, shareInfo.shareUrl);

            }
        });
    }

    /**
     * Builds the Weibo text from the flag, then opens SinaWeiboActivity with the flag and the
     * whole shareInfo. Flags other than 2 or 19 send an empty text.
     */
    public void shareToSinalWeibo() {
        String shareString = "";
        // Flag 2 shares a fixed app download text. Flag 19 shares title, description and the URL
        // with channel=sina.
        switch (shareInfo.getFlag()) {
            case 2: {
                shareString = shareDoufuStr
                        + "https://api.readapp.example/apk_rise/down?channel=wb "
                        + "@豆花阅读";
                break;
            }

            case 19: {

                shareString = shareInfo.getTitle() + " "
                        + shareInfo.getDescription() + " "
                        + shareChannel(shareInfo.shareUrl, "sina");
                break;
            }
        }
        shareInfo.setShartText(shareString);

        Intent intent = new Intent(mContext, SinaWeiboActivity.class);
        intent.putExtra("flag", shareInfo.getFlag());
        intent.putExtra("shareInfo", shareInfo);
        // Started for a result with request code 0, so the result returns to the hosting
        // activity's onActivityResult.
        mContext.startActivityForResult(intent, 0);
    }


    /**
     * Sends a web page message to a WeChat chat. Flag 2 uses fixed app text, the icon and the site
     * URL. Flag 19 tags the existing URL with channel=weixin.
     */
    private void shareToWeixin() {
        Bitmap thumb = null;
        switch (shareInfo.getFlag()) {
            case 2:
                thumb = FetchResourceUtil.fetchBitmap(mContext.getResources(), R.drawable.new_icon);
                shareInfo.setShareUrl(mContext.getResources().getString(R.string.about_us_office_website_content));
                shareInfo.setTitle("豆花App，女性向创作社区");
                shareInfo.setDescription("：彩虹无罪，有爱万岁。快来豆花，你就是我失散多年的基友！");
                break;
            case 19:
                shareInfo.setShareUrl(shareChannel(shareInfo.getShareUrl(), "weixin"));
                break;
        }
        WXWebpageObject webPageObj =
                new WXWebpageObject();
        webPageObj.webpageUrl = shareInfo.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = shareInfo.getTitle();
        msg.mediaObject = webPageObj;
        msg.description = shareInfo.getDescription();
        // Only the flag-2 path loads a thumbnail, which is scaled to 100×100 before it is turned
        // into bytes.
        if (thumb != null) {
            thumb = Bitmap.createScaledBitmap(thumb, 100, 100, true);
            msg.thumbData = WXUtil.bmpToByteArray(thumb, true);
        }
        WXTextObject textObj =
                new com.tencent.mm.opensdk.modelmsg.WXTextObject();
        textObj.text = shareInfo.getTitle();

        SendMessageToWX.Req req =
                new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
        req.scene =
                com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
        wxShareType = SendMessageToWX.Req.WXSceneSession;

        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        wxAPI.sendReq(req);
    }

    /**
     * Same as shareToWeixin but posts to the WeChat timeline with its own text and
     * channel=pengyouquan. It shows a toast and stops when the installed WeChat reports an API
     * level below the timeline minimum.
     */
    private void shareToPengyouquan() {
        int wxSdkVersion = wxAPI.getWXAppSupportAPI();
        if (wxSdkVersion <
                com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
            Toast.makeText(
                    mContext,
                    mContext.getString(R.string.info_share_pengyouquan_version_too_low),
                    Toast.LENGTH_LONG)
                    .show();
            return;
        }

        WXMediaMessage msg = null;
        WXWebpageObject webPageObj = null;
        Bitmap thumb = null;

        switch (this.shareInfo.getFlag()) {
            case 2:
                thumb = FetchResourceUtil.fetchBitmap(this.mContext.getResources(), R.drawable.new_icon);
                shareInfo.setShareUrl(mContext.getResources().getString(R.string.about_us_office_website_content));
                shareInfo.setDescription("【有爱万岁】豆花，女性向创作社区");
                shareInfo.setTitle("豆花App，女性向创作社区");
                break;
            case 19:
                shareInfo.setShareUrl(shareChannel(shareInfo.getShareUrl(), "pengyouquan"));
                break;
        }

        webPageObj = new WXWebpageObject();
        webPageObj.webpageUrl = shareInfo.getShareUrl();


        msg = new WXMediaMessage();
        msg.title = shareInfo.getTitle();
        msg.mediaObject = webPageObj;

        msg.description = shareInfo.getDescription();
        if (thumb != null) {
            thumb = Bitmap.createScaledBitmap(thumb, 100, 100, true);
            msg.thumbData = WXUtil.bmpToByteArray(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxShareType = SendMessageToWX.Req.WXSceneTimeline;

        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        wxAPI.sendReq(req);
    }


    /**
     * Opens the SMS composer with a body chosen by flag. Flag 19 combines title, description and
     * URL and tags the result with channel=other.
     */
    private void shareToMessage() {
        String shareToMsgStr = "";
        switch (shareInfo.getFlag()) {
            case 2:
                shareToMsgStr = "您的好朋友邀请您下载【豆花，女性向创作社区】官网下载：https://api.readapp.example/apk_rise/down?channel=dx";
                break;

            case 19:
                shareToMsgStr = shareInfo.getTitle() + ": "
                        + shareInfo.getDescription() + " "
                        + shareInfo.shareUrl;
                // shareChannel checks the whole text for "?". If the URL already has a query,
                // "&channel=other" is added instead.
                shareToMsgStr = shareChannel(shareToMsgStr, "other");
                break;
        }
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", shareToMsgStr);
        mContext.startActivity(intent);
    }

    /**
     * Opens a mail composer with subject and body chosen by flag. If no activity handles mailto, a
     * toast is shown instead.
     */
    private void shareToEmail() {
        String email = "";
        String theme = "";
        switch (shareInfo.getFlag()) {
            case 2:
                theme = "我发现了一个超级合口味的应用";
                email = shareDoufuStr
                        + "https://api.readapp.example/apk_rise/down?channel=yj @豆花阅读";
                break;

            case 19:
                theme = shareInfo.getTitle();
                email = shareInfo.getDescription() + " "
                        + shareInfo.shareUrl;
                email = shareChannel(email, "other");
                break;
        }
        try {

            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            i.putExtra(Intent.EXTRA_SUBJECT, theme);
            i.putExtra(Intent.EXTRA_TEXT, email);
            mContext.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    mContext,
                    mContext.getString(R.string.info_email_start_failed),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends plain text through the system chooser. Flag 1 builds an article text from resource
     * strings, and flag 2 uses the app text with the site URL. Any other flag sends an empty
     * subject and text.
     */
    private void shareToSystemMore() {
        String shareText = "";
        String theme = "";
        int flag = shareInfo.getFlag();
        switch (flag) {
            case 1: {
                theme = mContext.getString(R.string.share_article_title);
                shareText = mContext
                        .getString(R.string.common_share_tag_prefix_start)
                        + shareInfo.getArticleAuthor()
                        + mContext
                        .getString(R.string.common_share_tag_prefix_end)
                        + "《"
                        + shareInfo.getTitle()
                        + "》 "
                        + mContext
                        .getString(R.string.common_share_tag_prefix_address)
                        + shareInfo.getShareUrl()
                        + " @" + mContext.getString(R.string.app_name);
                break;
            }
            case 2: {
                theme = "我发现了一个超级合口味的应用";
                shareText = shareDoufuStr
                        + mContext.getResources().getString(R.string.about_us_office_website_content);
                break;
            }
        }
        TTLog.s("ShareTopPopupWindow === " + theme + "==" + shareText);
        Intent intentItem = new Intent(android.content.Intent.ACTION_SEND);
        intentItem.addCategory(Intent.CATEGORY_DEFAULT);
        intentItem.setType("text/plain");
        intentItem.putExtra(android.content.Intent.EXTRA_SUBJECT, theme);
        intentItem.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        // FLAG_ACTIVITY_NEW_TASK is set on the inner send intent, and the chooser itself is
        // started from the activity.
        intentItem.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(Intent.createChooser(intentItem,
                mContext.getString(R.string.share_title)));
    }

    /**
     * Shares to QQ Zone with a parameter bundle built from the flag. The default download URL is
     * used for flag 2, flag 19 uses its own URL with channel=qzone, and any other flag sends an
     * empty URL.
     */
    private void shareQQSpace() {
        final Bundle params = new Bundle();
        String title = null;
        String summary = null;
        String targetUrl = "https://api.readapp.example/apk_rise/down?channel=qq";
        String imagUrl = "";
        switch (shareInfo.getFlag()) {
            case 2: {
                summary = shareDoufuStr
                        + "https://api.readapp.example/apk_rise/down?channel=qq @豆花阅读";
                title = "豆花，女性向创作社区";
                shareInfo.getShartText();
                break;
            }

            case 19: {
                title = shareInfo.getTitle();
                summary = shareInfo.getDescription();
                shareInfo.getDescription();
                targetUrl = shareInfo.getShareUrl();
                targetUrl = shareChannel(targetUrl, "qzone");
                imagUrl = "http://weex.readapp.example/images/icon_share.jpg";
                break;
            }

            default:
                targetUrl = "";
                break;
        }

        // req_type 0 is passed in the Zone bundle, while shareQQ passes 1. Only a completed share
        // shows the "分享成功" toast.
        params.putInt("req_type",
                0);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        List<String> urlsList = new ArrayList<String>();
        params.putString("imageUrl", imagUrl);
        params.putString("imageLocalUrl", imagUrl);
        QQService.getInstance().shareToQZone(mContext, params, new IUiListener() {
            @Override
            public void onComplete(Object values) {
                UIUtil.toastMessage(
                        WeMediaApplication.applicationContext, "分享成功");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError e) {
            }
        });
    }

    /**
     * Shares to QQ chat. Flag 19 uses the bean's title, description and URL with channel=qq, and
     * falls back to the fixed share icon when the image URL is null or empty.
     */
    private void shareQQ() {
        final Bundle params = new Bundle();
        String share_qq_ext_str = null;
        String title = null;
        String summary = null;
        String targetUrl = "https://api.readapp.example/apk_rise/down?channel=qq";
        String imageUrl = "";
        switch (shareInfo.getFlag()) {
            case 2: {
                share_qq_ext_str = shareDoufuStr
                        + "https://api.readapp.example/apk_rise/down?channel=qq @豆花阅读";
                title = "豆花App，女性向创作社区";
                summary = "快来豆花，你就是我失散多年的基友！";
                break;
            }

            case 19: {
                title = shareInfo.getTitle();
                summary = shareInfo.getDescription();
                share_qq_ext_str = shareInfo.getDescription();
                targetUrl = shareInfo.getShareUrl();
                targetUrl = shareChannel(targetUrl, "qq");
                imageUrl = shareInfo.getImagUrl();
                if (imageUrl == null || imageUrl.equals("")) {
                    imageUrl = "http://weex.readapp.example/images/icon_share.jpg";
                }
                break;
            }

            default:
                targetUrl = "";
                break;
        }

        params.putInt("req_type",
                1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("share_qq_ext_str", share_qq_ext_str);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        // 分享时显示的
        params.putString("appName", "豆花");
        QQService.getInstance().shareToQQ(mContext, params, new IUiListener() {
            @Override
            public void onComplete(Object values) {
                UIUtil.toastMessage(
                        WeMediaApplication.applicationContext, "分享成功");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError e) {
            }
        });
    }

    /**
     * Appends a channel parameter to url, choosing "&" when it already contains "?". For example,
     * "x?a=1" with "qq" gives "x?a=1&channel=qq", and "x" gives "x?channel=qq".
     */
    private String shareChannel(String url, String channel) {
        if (url.contains("?")) {
            url = url + "&channel=" + channel;
        } else {
            url = url + "?channel=" + channel;
        }
        return url;
    }

}
