/*
 * Shows a full-screen bottom popup where the user picks a gift for a production and sends it.
 * getInstance builds a new manager, inflates and shows the popup, and requests the gift list. The
 * list reply fills a ViewPager with pages of six GiftDisplayView items. Picking a gift through
 * onSelectd sets currentChoose and raises currentChooseNum, and the minus button lowers the count
 * on a tap or while held, driven by timeRunable on timeHandler. Tapping the send layout posts a
 * send request, and handleResponse then plays the animation, opens the pay prompt or shows a
 * toast. The context, root view, bean and manager sit in static fields, so each getInstance call
 * overwrites what every instance reads.
 */
package com.brabedex.doufu.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.GiftBean;
import com.brabedex.doufu.bean.ProductionBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.services.GiftService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.SharedPreferenceUtil;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.weex.notification.QLXNotificationCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1、弹出层管理类
 * 2、礼物接口的实现类
 */
public class GiftDialogManager implements View.OnClickListener, HttpResponseListener, GiftDisplayView.OnSelectListener, View.OnTouchListener {
    //礼物 object_type
    private static final String hachtTwo = "18";
    //其余作品的礼物 object_type
    private static final String collectionGift = "45";
    //弹出窗口
    PopupWindow giftPopupWindow;
    //礼物弹出布局
    static View rootView;
    /**
     * Holds the "note" text from the gift list reply, and is left unchanged when that note is
     * empty.
     */
    TextView gift_notice;
    //上下文
    static Activity mContext;
    //    礼物管理
    static GiftDialogManager giftManager;
    //    打赏的作品
    static ProductionBean bean = null;
    RelativeLayout giftSendLayout;    //打赏布局
    ImageView backBtn;               //取消按钮
    RelativeLayout topChooseLayout;  //礼物选择布局
    SimpleDraweeView topChooseImg;   //礼物选择图标
    ImageView topDefaultImg;         //默认图
    //    分页显示礼物
    ViewPager giftViewPager;
    RelativeLayout payDialogLayout;   //购买弹出框
    TextView payCancelBtn;            //购买取消
    TextView jumpToPayBtn;            //跳转购买
    /**
     * Inflated during setup so the wait view shows until the first response of either kind hides
     * it.
     */
    ViewStub waitDialog;

    /**
     * Inflated at most once, and only when the sixth gift in the list is the rush item and the
     * guide has not been dismissed before.
     */
    private ViewStub mRushGuideLayout;
    private ImageView mRushGuideImage;
    private View viewNight;
    /**
     * The page arrows move the pager by one page; their visibility is set when the list loads and
     * on page changes.
     */
    private ImageView mGiftPageLeft;
    private ImageView mGiftPageRight;
    PagerAdapter adapter;
    TextView payDesContentText;      //购买内容提示
    //    礼物展示集合
    List<GiftDisplayView> viewList;
    //    礼物数据集合
    List<GiftBean> mDataList;
    /**
     * -1 means no gift is selected; otherwise it indexes mDataList.
     */
    public int currentChoose = -1;   //当前礼物
    /**
     * The count sent with the request; it is 0 exactly when nothing is selected.
     */
    public int currentChooseNum = 0; //当前礼物数量
    public int currentPagePos = 0;   //当前的viewpager 位置
    TextView giftToUserName;         //接收人
    OnCloseGiftDialogListener onCloseGiftDialogListener;
    /**
     * Set by any send response, successful or not, and it decides whether closing the popup
     * notifies onCloseGiftDialogListener.
     */
    boolean hasSendGift = false;     //默认还未发送

    private static String mId;

    private static String mObjectType;

    /**
     * Uses the day layout: the viewNight overlay stays hidden.
     */
    public static GiftDialogManager getInstance(Context con, ProductionBean bean) {
        return getInstance(con, bean, false);
    }

    /**
     * The context must be an Activity because of the cast. initView must run before loadGift,
     * since the reply writes into the views it finds. The request type folds two values into one:
     * an object type of "5" or "18" asks for "18", and any other value, for example "7", asks for
     * collectionGift "45".
     */
    public static GiftDialogManager getInstance(Context con, ProductionBean bean, boolean isNightMode) {
        giftManager = new GiftDialogManager();
        mContext = (Activity) con;
        GiftDialogManager.bean = bean;
        giftManager.mDataList = new ArrayList<GiftBean>();
        giftManager.viewList = new ArrayList<GiftDisplayView>();
        giftManager.initView(isNightMode);
        String object_type = "";
        if (bean.getObject_type().equals("5") || bean.getObject_type().equals("18")) {
            object_type = "18";
        } else {
            object_type = collectionGift;
        }
        loadGift(object_type);
        return giftManager;
    }


    private void initView(boolean isNightMode) {
        // Inflated without a parent, so the popup's MATCH_PARENT size governs the root view.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.gift_dialog_layout, null);
        gift_notice = (TextView) rootView.findViewById(R.id.gift_notice);
        giftPopupWindow = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        giftPopupWindow.setAnimationStyle(R.style.Animation_Bottom_Top);
        giftPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background, together with the focusable and outside-touchable flags, lets
        // outside touches and the back key dismiss the popup on older platform versions.
        giftPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        giftPopupWindow.setFocusable(true);
        giftPopupWindow.setOutsideTouchable(true);
        // The popup is shown before its child views are wired, anchored to the bottom of the
        // Activity's decor view.
        giftPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        giftPopupWindow.update();
        // This dim background follows the application-wide night flag, while the isNightMode
        // argument separately controls the viewNight overlay.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            View transparent = rootView.findViewById(R.id.gift_dialog_black_bg);
            transparent.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            transparent.setAlpha(0.5f);
        }
        //        初始化礼物选择界面
        initDialogView(isNightMode);
//        初始化顶部礼物选择界面
        initTopView();
//        初始化购买界面
        initPayDialogView();
        // Created last because it needs the already-inflated rootView.
        giftAnimManager = new GiftAnimManager(mContext, rootView);
    }

    /**
     * 初始化礼物界面
     */
    private void initDialogView(boolean isNightMode) {
        backBtn = (ImageView) rootView.findViewById(R.id.popu_cancel_bt);
        backBtn.setOnClickListener(this);
        TextView sureTv = (TextView) rootView.findViewById(R.id.popu_sure_tv);
        sureTv.setOnClickListener(this);
        waitDialog = (ViewStub) rootView.findViewById(R.id.wait_dialog_viewstub);
        // After inflation, setVisibility on a ViewStub is forwarded to the inflated view, which is
        // how handleResponse can hide it through waitDialog.
        waitDialog.inflate();
        sendGiftBtn = (TextView) rootView.findViewById(R.id.send_gift_btn);
        giftSendingSignTextView = (TextView) rootView.findViewById(R.id.gift_sending_sign);
        giftSendLayout = (RelativeLayout) rootView.findViewById(R.id.send_gift_layout);
        giftSendLayout.setOnClickListener(this);
        giftViewPager = (ViewPager) rootView.findViewById(R.id.gift_img_viewpager);

        giftToUserName = (TextView) rootView.findViewById(R.id.gift_to_username_textview);

        // Requires bean.getUser() to be non-null.
        giftToUserName.setText(bean.getUser().getName());

        mRushGuideLayout = (ViewStub) rootView.findViewById(R.id.rush_stub_layout);
        mGiftPageLeft = (ImageView) rootView.findViewById(R.id.gifts_page_left);
        mGiftPageRight = (ImageView) rootView.findViewById(R.id.gifts_page_right);
        viewNight = rootView.findViewById(R.id.viewNight);
        if (isNightMode) {
            viewNight.setVisibility(View.VISIBLE);
        } else {
            viewNight.setVisibility(View.GONE);
        }
        mGiftPageLeft.setOnClickListener(this);
        mGiftPageRight.setOnClickListener(this);

    }

    private void initTopView() {
        topDefaultImg = (ImageView) rootView.findViewById(R.id.top_default_img);
        topChooseLayout = (RelativeLayout) rootView.findViewById(R.id.top_choose_layout);
        topChooseImg = (SimpleDraweeView) rootView.findViewById(R.id.top_choose_img);
        giftNumTextView = (TextView) rootView.findViewById(R.id.gift_num_textview);
        giftMinuteBtn = (ImageView) rootView.findViewById(R.id.minute_gift_num_btn);
        // A touch listener rather than a click listener is used, so onTouch can tell a tap from a
        // hold.
        giftMinuteBtn.setOnTouchListener(this);
    }

    /**
     * 购买提示界面初始化
     */
    private void initPayDialogView() {
        payDialogLayout = (RelativeLayout) rootView.findViewById(R.id.pay_dialog_layout);
        payCancelBtn = (TextView) rootView.findViewById(R.id.pay_cancel_btn);
        jumpToPayBtn = (TextView) rootView.findViewById(R.id.jump_to_pay_btn);
        payDesContentText = (TextView) rootView.findViewById(R.id.text_des_content);
        // Registering the overlay itself makes taps on its backdrop go to onClick, which swallows
        // them while the prompt is shown.
        payDialogLayout.setOnClickListener(this);
        payCancelBtn.setOnClickListener(this);
        jumpToPayBtn.setOnClickListener(this);
    }

    /**
     * 请求礼物列表，结果在 handleResponse 中处理
     */
    private static void loadGift(String object_type) {
        // The static giftManager, meaning the most recently created instance, receives the reply.
        GiftService.getInstance().loadGiftList(giftManager, object_type);
    }

    /**
     * 礼物列表及礼物发送返回处理
     *
     * @param errorCode
     * @param response
     */
    @Override
    public void handleResponse(int errorCode, HttpResponseObject response) {
        // Every response type hides the wait view.
        if (waitDialog != null) {
            waitDialog.setVisibility(View.GONE);
        }
        if (errorCode == GiftService.HANDLE_TYPE_LOAD_GIFT_LIST) {
            // List replies go through HttpUtil, which passes the parsed JSON to the listener field
            // below.
            HttpUtil.setOnHandleHttpResponListener(mContext, errorCode, response, listener);
        } else if (errorCode == GiftService.HANDLE_TYPE_SEND_GIFT) {
            String message = "礼物已送出";
            // Status 0 is success. If "message" parses but "reward_record" is missing, the server
            // message is kept, while the coin notification and the log are skipped. The animation
            // below still runs because it sits outside the try block.
            if (response.getStatus() == 0) {
                try {
                    message = ((JSONObject) response.getData()).get("message").toString();
                    int currentCoins = ((JSONObject) response.getData()).getJSONObject("reward_record").getInt("coins");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("add", currentCoins);
                    QLXNotificationCenter.getInstance().postNotify("TFUserSendGiftSuccess", map);
                    UserLogManager.addLog("reward", bean.getId());//记录日志，使用礼物
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                giftAnimManager.animStart(mDataList.get(currentChoose).getAnimation_image(), mDataList.get(currentChoose).getDesc(), mDataList.get(currentChoose).getId(), message);
            } else if (response.getStatus() == 32) {
                if (!payDialogLayout.isShown()) {
                    TMAnalysis.event(mContext, "to_pay_dialog");
                    payDialogLayout.setVisibility(View.VISIBLE);
                    payDesContentText.setText(response.getUser_msg());
                }
            } else {
                UIUtil.toastMessage(mContext, response.getUser_msg());
            }
            // Runs for every send outcome, so the send button becomes clickable again and a later
            // close still notifies the listener.
            hasSendGift = true;
            giftSending(false);
        }
    }

    @Override
    public void onClick(View view) {
//        当购买提示界面弹出后屏蔽所有的点击事件
        if (payDialogLayout == null || payDialogLayout.isShown()) {
            switch (view.getId()) {
                case R.id.pay_cancel_btn:
                    if (this.payDialogLayout.isShown()) {
                        this.payDialogLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.jump_to_pay_btn:
                    // Unlike the same button in the normal branch, this path logs no analytics
                    // event.
                    GiftService.enterPayWebActivity(mContext);
                    break;
            }
            return;
        }
        switch (view.getId()) {
            case R.id.gifts_page_left:
                // ViewPager clamps an out-of-range index, so pressing left on page 0 stays on page
                // 0.
                giftViewPager.setCurrentItem(currentPagePos - 1);
                break;
            case R.id.gifts_page_right:
                giftViewPager.setCurrentItem(currentPagePos + 1);
                break;
            case R.id.pay_cancel_btn:
                if (this.payDialogLayout.isShown()) {
                    this.payDialogLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.jump_to_pay_btn:
                TMAnalysis.event(mContext, "jump_to_pay");
                GiftService.enterPayWebActivity(mContext);
                break;
            case R.id.popu_cancel_bt:
                // The close listener fires only if at least one send response arrived during this
                // popup's life.
                giftPopupWindow.dismiss();
                if (onCloseGiftDialogListener != null && hasSendGift) {
                    onCloseGiftDialogListener.onCloseGiftDialog();
                }
                break;
            case R.id.popu_sure_tv:
                GiftService.enterGiftListActivity(mContext, bean);
                break;
            // The guide image exists only after showRushStub inflated it. Tapping it hides the
            // guide and stores a flag so that showRushStub skips it later.
            case R.id.rush_guide_image:
                mRushGuideLayout.setVisibility(View.GONE);
                SharedPreferenceUtil.saveRushGuideImage(mContext);
                break;
            case R.id.send_gift_layout:
                if (AccountService.getInstance().isLogin()) {
                    // A gift must be selected. The count goes out as a decimal string, and while
                    // sending, the layout is unclickable until handleResponse restores it.
                    if (currentChoose >= 0) {
                        giftSending(true);

                        // An object type of "5" is sent as hachtTwo "18", and every other type is
                        // sent unchanged.
                        if (bean.getObject_type().equals("5")) {
                            GiftService.getInstance().sendGiftRequest(this, bean.getId(), hachtTwo, mDataList.get(currentChoose).getId(), String.valueOf(currentChooseNum));
                        } else {
                            GiftService.getInstance().sendGiftRequest(this, bean.getId(), bean.getObject_type(), mDataList.get(currentChoose).getId(), String.valueOf(currentChooseNum));
                        }
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("mid", mDataList.get(currentChoose).getId());
                        map.put("mpos", currentChoose);
                        map.put("mtype", mDataList.get(currentChoose).getObject_type());
                        TMAnalysis.event(mContext, "give_gift");
                    } else {
                        UIUtil.toastMessage(mContext, "请先选择打赏礼物");
                    }
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
        }
    }


    /**
     * Called when the popup is closed with the cancel button after at least one send response.
     */
    public interface OnCloseGiftDialogListener {
        void onCloseGiftDialog();
    }

    public void setOnCloseGiftDialogListener(OnCloseGiftDialogListener onCloseGiftDialogListener) {
        this.onCloseGiftDialogListener = onCloseGiftDialogListener;
    }

    //    请求礼物数据
    HttpUtil.HandleHttpResponListener listener = new HttpUtil.HandleHttpResponListener() {
        @Override
        public void handleRespon(int errorCode, JSONObject object) {
            if (errorCode == GiftService.HANDLE_TYPE_LOAD_GIFT_LIST) {
                try {
                    JSONArray array = object.getJSONArray("gifts");
                    List<GiftBean> list_array = DiaobaoUtil.json2list(GiftBean.class, array);
                    // Pages are built only while viewList is empty, so a second list reply for the
                    // same manager is ignored.
                    if (mDataList != null && viewList.size() == 0) {

                        // The rush guide depends on the sixth entry, index 5, having exactly this
                        // name.
                        if (list_array.size() > 5 && "催更符".equals(list_array.get(5).getName())) {

                            showRushStub();
                        }
                        mDataList.clear();
                        mDataList.addAll(list_array);
                        // 每页显示 6 个礼物
                        int pageCount = (mDataList.size() - 1) / 6 + 1;
                        for (int i = 0; i < pageCount; i++) {
                            GiftDisplayView view = new GiftDisplayView(mContext);
                            viewList.add(view);
                        }
                        // The right arrow starts visible only when a second page exists.
                        if (viewList.size() > 1) {
                            mGiftPageRight.setVisibility(View.VISIBLE);
                        } else {
                            mGiftPageRight.setVisibility(View.GONE);
                        }
                        adapter = new PagerAdapter() {
                            @Override
                            public int getCount() {
                                return viewList != null ? viewList.size() : 0;
                            }

                            @Override
                            public boolean isViewFromObject(View view, Object object) {
                                return view == object;
                            }

                            @Override
                            public void destroyItem(ViewGroup container, int position, Object object) {
//                            回收滑出的页面
                                container.removeView(viewList.get(position));
                            }

                            @Override
                            public Object instantiateItem(ViewGroup container, int position) {
//                          添加页面并填充该页的礼物，container 当前Viewpager对象
                                container.addView(viewList.get(position));
                                // Each page gets its slice of six gifts. For example, with 13
                                // gifts page 2 receives subList(12, min(18, 13)), which is one
                                // gift. The manager is passed as the select listener.
                                viewList.get(position).setContentInfo(mDataList.subList(position * 6, (position * 6 + 6) >= mDataList.size() ? mDataList.size() : (position * 6 + 6)), position, GiftDialogManager.this);
                                return viewList.get(position);
                            }

                        };
                        giftViewPager.setAdapter(adapter);
                        giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                // Refreshes the newly shown page so that selection flags changed
                                // on another page show up.
                                viewList.get(position).refreshView();
                                currentPagePos = position;
                                // Only the last and first positions change the arrows. With a
                                // single page, position 0 matches both checks, and the second
                                // check leaves both arrows hidden.
                                if(position + 1 == viewList.size()){
                                    mGiftPageLeft.setVisibility(View.VISIBLE);
                                    mGiftPageRight.setVisibility(View.GONE);
                                }
                                if (position == 0){
                                    mGiftPageLeft.setVisibility(View.GONE);
                                    if (viewList.size() > 1){
                                        mGiftPageRight.setVisibility(View.VISIBLE);
                                    }else{
                                        mGiftPageRight.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // getString throws if "note" is absent. The pages are already attached by
                        // then, so only the notice text is skipped.
                        String note = object.getString("note");
                        if (!TextUtils.isEmpty(note))
                            gift_notice.setText(note);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    //    礼物展示逻辑实现
    //    头部，选择礼物显示逻辑实现
    //    动画管理类
    GiftAnimManager giftAnimManager;
    //    发送打赏按钮
    TextView sendGiftBtn;
    //    减少礼物数量按钮
    ImageView giftMinuteBtn;
    //    礼物数量显示
    TextView giftNumTextView;
    //    长按计时，每 100 毫秒加一
    int touchLastTime = 0;
    //    判断是否移动的距离基准
    final int TouchEqualClick = 10;
    //    按下的坐标
    float[] actionDownXY = new float[2];
    //        根据消息刷新打赏按钮的发送状态
    private Handler timeHandler = new Handler() {
        //        what >= 0 表示发送中，否则恢复可点击状态
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A non-negative what means sending is in progress. The dots cycle through
            // giftSendingSign, so what values 0, 1, 2 and 3 show ".", "..", "..." and "." again,
            // and the button cannot be clicked.
            if (msg.what >= 0) {
                sendGiftBtn.setText("打赏中");
                giftSendLayout.setBackgroundResource(R.drawable.biankuang_btn_unable);
                giftSendingSignTextView.setText(giftSendingSign[msg.what % giftSendingSign.length]);
                giftSendLayout.setClickable(false);
            } else {
                sendGiftBtn.setText("打赏");
                giftSendLayout.setBackgroundResource(R.drawable.btn_reward_topay);
                giftSendingSignTextView.setText("");
                giftSendLayout.setClickable(true);
            }
        }
    };
    Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            if (timeHandler != null) {
//                touchLastTime 代表一个时间单位
                touchLastTime++;
//                按住超过 10 个时间单位后，持续减少礼物数量
                if (touchLastTime > 10) {
                    if(currentChooseNum > 1) {
                        currentChooseNum--;
                        setGiftNum();
                    }
                }
                // Reposts itself until onTouch removes it on release or cancel.
                timeHandler.postDelayed(this, 100);
            }
        }
    };
    /**
     * 设置礼物数量
     */
    private void setGiftNum() {
        // Shows the count as "×N " while N is positive.
        if (currentChooseNum > 0) {
            giftNumTextView.setText("×" + currentChooseNum + " ");
            giftNumTextView.setVisibility(View.VISIBLE);
        } else {
            giftNumTextView.setVisibility(View.GONE);
        }

        if (currentChooseNum >= 1) {
            giftMinuteBtn.setVisibility(View.VISIBLE);
        } else {
            // A count of 0 clears the selection entirely: the index and count are reset, the
            // default top image is restored, every gift's flag is cleared, and only the current
            // page is redrawn.
            giftMinuteBtn.setVisibility(View.GONE);
            currentChoose = -1;
            currentChooseNum = 0;
            topDefaultImg.setVisibility(View.VISIBLE);
            topChooseLayout.setVisibility(View.GONE);
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setIsSelected(false);
            }
            viewList.get(currentPagePos).refreshView();
        }
    }

    @Override
    public void onSelectd(int position) {
        // Only one gift keeps its selected flag at a time.
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setIsSelected(false);
        }
        mDataList.get(position).setIsSelected(true);
        // Picking the same gift again adds one, and a different gift restarts at 1. For example,
        // tapping A twice gives 2, and then tapping B gives 1. The first pick, with currentChoose
        // at -1, goes from 0 to 1 through the else branch.
        if (currentChoose != position && currentChoose >= 0) {
            currentChooseNum = 1;
        } else {
            currentChooseNum++;
        }
        currentChoose = position;
        if (currentChoose >= 0) {
//                    设置顶部礼物选择
            topChooseLayout.setVisibility(View.VISIBLE);
            ImageManager.loadImage(topChooseImg, mDataList.get(currentChoose).getImage(), 1.0f);
            setGiftNum();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The timer is posted only when no hold is running, so a repeated down event does
                // not start a second chain.
                if (touchLastTime == 0) {
                    timeHandler.postDelayed(timeRunable, 100);
                }
                actionDownXY[0] = event.getX();
                actionDownXY[1] = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that has not moved still counts as a tap, including the end of a long
                // hold. For example, holding until the count reaches 1 and then releasing in place
                // takes it to 0 and clears the selection.
                if (!isActionMove(actionDownXY[0], actionDownXY[1], event.getX(), event.getY())) {
                    if (currentChooseNum >= 1) {
                        currentChooseNum--;
                        setGiftNum();
                    }
                }
                if (currentChoose >= 0) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("mid", mDataList.get(currentChoose).getId());
                    map.put("mpos", currentChoose);
                    map.put("mprice", mDataList.get(currentChoose).getCoins());
                    TMAnalysis.event(mContext, "minute_item_gift");
                }
                // Resetting the counter and removing the runnable ends the hold, so the next press
                // starts again from zero.
                touchLastTime = 0;
                if (timeHandler != null) {
                    timeHandler.removeCallbacks(timeRunable);
                }
                break;
        }
        // Consuming every event keeps the view's own click handling from running, so the minus
        // button acts only through this method.
        return true;
    }

    //    判断手指是否有较大距离的移动
    private boolean isActionMove(float x, float y, float x1, float y1) {
        // Movement counts as a drag when either axis exceeds TouchEqualClick * 2, which is 20
        // pixels. For example, dx = 25 is a drag, so no decrement happens.
        if (Math.abs(x - x1) > TouchEqualClick * 2) {
            return true;
        }
        if (Math.abs(y - y1) > TouchEqualClick * 2) {
            return true;
        }
        return false;
    }

    //    显示发送状态的文字，“.”循环显示
    TextView giftSendingSignTextView;
    String giftSendingSign[] = {".", "..", "..."};
    /**
     * Starts at -1 so that the first tick raises it to 0 and sends message 0.
     */
    int waitSecond = -1;

    //    设置礼物发送状态
    private void giftSending(boolean isStart) {
        if (isStart) {
            // The first tick runs at once, and each later tick reposts itself every 700 ms.
            timeHandler.postDelayed(giftSendingTimer, 0);
        } else {
            // Stopping removes the pending tick, restores the button directly rather than through
            // a message, and resets the counter so the next send starts again from ".".
            timeHandler.removeCallbacks(giftSendingTimer);
            sendGiftBtn.setText("打赏");
            giftSendLayout.setBackgroundResource(R.drawable.btn_reward_topay);
            giftSendingSignTextView.setText("");
            giftSendLayout.setClickable(true);
            waitSecond = -1;
        }
    }

    Runnable giftSendingTimer = new Runnable() {
        @Override
        public void run() {
            waitSecond++;
            timeHandler.sendEmptyMessage(waitSecond);
            // Keeps reposting itself until giftSending(false) removes it from timeHandler.
            timeHandler.postDelayed(this, 700);
        }
    };

    private void showRushStub() {
        //      曾经是否已经显示过
        boolean has = SharedPreferenceUtil.getRushGuideImage(mContext);
        // The stored flag is written when the guide image is tapped, so the guide shows until it
        // is dismissed once. A ViewStub can be inflated only once, and this runs only from the
        // single page-building pass.
        if (has == false) {
            mRushGuideImage = (ImageView) mRushGuideLayout.inflate().findViewById(R.id.rush_guide_image);
            mRushGuideImage.setOnClickListener(this);
        }

    }

}
