/*
 * Lets a logged-in user write and send a paid "big speaker" broadcast message. onCreate binds
 * views, attaches the send, VIP and @-mention handlers, then requests the page data, or redirects
 * to login and finishes. Both the page load and the send call back into handleResponse, which
 * tells them apart by request code. On a failed send, a server status picks one of three popup
 * variants whose buttons reuse this activity's onClick, and the button tag decides the next
 * action. The bugles_id taken from the loaded data and the direct_publish flag are sent with each
 * message, and returning from other screens reloads the data through onRestart.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MySpeakerInfo;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabedex.doufu.services.GiftService;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.DoufuUtils;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.at.AtClickListen;
import com.brabedex.doufu.util.at.AtUtil;

public class MySpeakerActivity extends DiaobaoBaseActivity implements View.OnClickListener, HttpResponseListener {

    /**
     * These type codes choose the popup layout in showDialogByType and are stored as tags on the
     * popup's buttons so onClick can tell the cases apart.
     */
    private static final int NO_DOUZI = 1;                       //没有那么多豆子
    private static final int YELLOW_TEXT = 2;                   //黄色badge
    private static final int OTHER = 3;                       //其他错误

    private ImageView mSpeakerBigIcon;  //大喇叭封面

    private TextView mSpeakerBeanInfoCount;
    private TextView mSpeakerRuleInfo;
    private Button mSpeakerSendBtn;
    private TextView mSepakerAtIcon;   //@功能icon
    private TextView mSpeakerBottomCount;   //大喇叭个数

    private EditText mSpeakerEdit;   //大喇叭编辑框
    private RelativeLayout mMainRelativeLayout;   //大喇叭主界面 布局

    /**
     * Holds the most recent popup; the popup buttons dismiss whichever one is stored here.
     */
    private PopupWindow infoDialog;

    private RelativeLayout mBottomLayout;
    private RelativeLayout mSpeakerVipInfo;
    private TextView mSpeakerVipExpiresDate;

    /**
     * 加载loading动画
     */
    private WaitDialog dialog;

    /**
     * Id of the speaker item to send with; stays 1 until initPageDate replaces it with the id of
     * the first item in the loaded data.
     */
    private int bugles_id = 1;
    private String message = " ";
    /**
     * Sent as "0" or "1"; it is 1 only during the resend triggered from the YELLOW_TEXT popup.
     */
    private int direct_publish = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_speaker_layout);
        initView();
        initEvent();
        initData();
        //添加软键盘隐藏
        keyboradListen();
    }

    private void keyboradListen() {
        // Treats a visible frame shorter than the root view by more than 15% as an open soft
        // keyboard and hides the bottom bar. For example, with a 2000 px root and a visible bottom
        // of 1200, the difference is 800, which is more than 300, so the bar is hidden.
        mMainRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mMainRelativeLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = mMainRelativeLayout.getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom);
                if (heightDifference > screenHeight * 0.15) {
                    mBottomLayout.setVisibility(View.GONE);
                } else {
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * @param type 用type来区分不同的Dialog
     */
    private void showDialogByType(int type, String message) {
        // Inflates a new popup each time. NO_DOUZI keeps the layout defaults and only tags the
        // right button. YELLOW_TEXT relabels both buttons and hides the buy-VIP link. OTHER leaves
        // only the centre button visible.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_my_speaker_info, null);
        TextView rightBtn = (TextView) rootView.findViewById(R.id.dialog_speaker_right_btn);
        TextView leftBtn = (TextView) rootView.findViewById(R.id.dialog_speaker_left_btn);
        TextView centerBtn = (TextView) rootView.findViewById(R.id.dialog_speaker_center_btn);
        TextView dialogSpeakerBuyVip = (TextView) rootView.findViewById(R.id.dialog_speaker_buy_vip);
        TextView dialogInfoText = (TextView) rootView.findViewById(R.id.dialog_speaker_main_info);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        centerBtn.setOnClickListener(this);
        dialogSpeakerBuyVip.setOnClickListener(this);
        if (type == NO_DOUZI) {
            rightBtn.setTag(NO_DOUZI);
        } else if (type == YELLOW_TEXT) {
            rightBtn.setText("直接发布");
            rightBtn.setTag(YELLOW_TEXT);
            leftBtn.setText("返回修改");
            leftBtn.setTag(YELLOW_TEXT);
            dialogSpeakerBuyVip.setVisibility(View.GONE);
        } else if (type == OTHER) {
            rightBtn.setVisibility(View.GONE);
            leftBtn.setVisibility(View.GONE);
            centerBtn.setVisibility(View.VISIBLE);
            dialogSpeakerBuyVip.setVisibility(View.GONE);
        }
        dialogInfoText.setText(message);
        // With outside touch turned off, the popup closes only through its own buttons.
        infoDialog = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        infoDialog.setOutsideTouchable(false);
        infoDialog.showAtLocation(mMainRelativeLayout, Gravity.CENTER, 0, 0);
        infoDialog.update();

    }

    private void initView() {
        mSpeakerVipInfo = (RelativeLayout) findViewById(R.id.my_speaker_vip_info);

        mSpeakerEdit = (EditText) findViewById(R.id.my_speaker_edit_text);
        mSpeakerBeanInfoCount = (TextView) findViewById(R.id.my_speaker_bean_info_count);
        mSpeakerRuleInfo = (TextView) findViewById(R.id.my_speaker_rule_info);
        mSpeakerBottomCount = (TextView) findViewById(R.id.my_speaker_bottom_count);
        mSpeakerVipExpiresDate = (TextView) findViewById(R.id.my_speaker_vip_expires_date);
        mSepakerAtIcon = (TextView) findViewById(R.id.my_speaker_at_icon);
        mSpeakerSendBtn = (Button) findViewById(R.id.my_speaker_send_btn);
        mMainRelativeLayout = (RelativeLayout) findViewById(R.id.main_relative_layout);
        mSpeakerBigIcon = (ImageView) findViewById(R.id.my_speaker_big_icon);
        // Uses the same view id as mSpeakerVipInfo, so the keyboard listener hides and shows the
        // VIP info row itself.
        mBottomLayout = (RelativeLayout) findViewById(R.id.my_speaker_vip_info);
    }

    private void initEvent() {
        mSpeakerVipInfo.setOnClickListener(this);
        mSpeakerSendBtn.setOnClickListener(this);
        //添加@功能
        new AtClickListen(this, mSpeakerEdit, mSepakerAtIcon);
    }

    private void initData() {

        // The wait dialog is created once and reused by every later load and send.
        if (dialog == null) {
            dialog = new WaitDialog(this, R.style.updateDialog);
        }
        dialog.show();

        // Without a uid and login the page cannot load, so the user is sent to login and this
        // screen closes.
        if (AccountService.getInstance().getUserUid() != null && AccountService.getInstance().isLogin()) {
            PersonalInfoService.getInstance().getMySpeakerInfo(this);
        } else {
            AccountService.getInstance().jumpToLogin();
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_speaker_send_btn:
                sendMySpeaker();
                break;
            case R.id.my_speaker_vip_info:
                //到购买VIP界面
                DoufuUtils.startVipActivity(this);
                break;
            case R.id.dialog_speaker_right_btn:   //右边按钮
                // Only the right button branches on its tag. YELLOW_TEXT resends with
                // direct_publish set to 1, and the flag is reset right after because sendMySpeaker
                // reads it synchronously when building the request. Any other tag, in practice
                // NO_DOUZI, opens the pay page.
                int Tag = (int) v.getTag();
                if (Tag == YELLOW_TEXT) {
                    direct_publish = 1;
                    sendMySpeaker();
                    direct_publish = 0;
                    infoDialog.dismiss();
                } else {
                    startBeanActivity();
                }
                break;
            case R.id.dialog_speaker_left_btn:   //左边按钮
                infoDialog.dismiss();
                break;
            case R.id.dialog_speaker_center_btn:
                infoDialog.dismiss();
                break;
            case R.id.dialog_speaker_buy_vip:
                //到购买VIP界面
                DoufuUtils.startVipActivity(this);
                break;
            default:
                break;
        }
    }

    private void sendMySpeaker() {
        dialog.show();
        // Without a uid no request is made, but the wait dialog shown above stays up.
        if (AccountService.getInstance().getUserUid() != null) {
            message = mSpeakerEdit.getText().toString();
            PersonalInfoService.sendSpeakerInfo(this, message, String.valueOf(direct_publish), String.valueOf(bugles_id));
        }
    }

    @Override
    protected void onRestart() {
        // Reloads the page when returning from another screen, such as the pay or VIP pages, so
        // counts and tips are current.
        initData();
        super.onRestart();
    }

    private void startBeanActivity() {
        GiftService.enterPayWebActivity(this);
    }

    @Override
    public void handleResponse(int requestCode, HttpResponseObject hrObj) {
        try {
            if (hrObj == null) {
                UIUtil.toastMessage(this, Constant.loadingFail);
                return;
            }
            // Request codes tell the page-load response apart from the send response, since both
            // arrive here.
            if (requestCode == PersonalInfoService.HANDLE_TYPE_LOAD_MY_SPEAKER) {  //加载本页数据
                if (hrObj.getStatus() == 0) {   //无异常
                    initPageDate(hrObj);
                } else {     //网络错误
                    UIUtil.toastMessage(this, "网络异常，请检查网络后再试");
                }
            } else if (requestCode == PersonalInfoService.HANDLE_TYPE_SEND_SPEAKER) {  //发送编辑好的大喇叭
                if (hrObj.getStatus() == 0) {   //发送成功
                    initData();
                    mSpeakerEdit.setText("");
                    dialog.dismiss();
                    Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
                } else if (hrObj.getStatus() == 32) {
                    showDialogByType(NO_DOUZI, hrObj.getUser_msg());
                } else if (hrObj.getStatus() == 514) {      //有黄色字体
                    showDialogByType(YELLOW_TEXT, hrObj.getUser_msg());
                } else {     //其他异常
                    showDialogByType(OTHER, hrObj.getUser_msg());
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.toastMessage(this, "网络异常，请检查网络后再试");
        }
        // Runs after both request types and after a caught exception, closing the wait dialog
        // shown when the request started.
        dialog.dismiss();
    }

    /**
     * 正常加载数据，负责填充逻辑
     */
    private void initPageDate(HttpResponseObject hrObj) {

        try {
            // Every field comes from the first speaker item and the user block. An empty list or
            // missing field throws into the catch, which leaves the views as they were.
            MySpeakerInfo mySpeakerInfo = MySpeakerInfo.getMySpeakerInfo(hrObj.getData().toString());
            mSpeakerBeanInfoCount.setText(String.valueOf(mySpeakerInfo.getBugles().get(0).getCoins()));
            mSpeakerRuleInfo.setText(mySpeakerInfo.getBugles().get(0).getDesc());
            mSpeakerBottomCount.setText(mySpeakerInfo.getUser().getTip1());


            if (!TextUtil.isEmpty(mySpeakerInfo.getUser().getTip2())) {
                mSpeakerVipExpiresDate.setVisibility(View.VISIBLE);
                mSpeakerVipExpiresDate.setText(mySpeakerInfo.getUser().getTip2());
            } else {
                mSpeakerVipExpiresDate.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(mySpeakerInfo.getBugles().get(0).getImage(), mSpeakerBigIcon);
            // This id is what sendMySpeaker sends as bugles_id.
            bugles_id = mySpeakerInfo.getBugles().get(0).getId();
            mSpeakerEdit.setHint("编辑小喇叭" + mySpeakerInfo.getBugles().get(0).getPlace_holder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1003 carrying a "user_nikename" extra is used. Request 1002 adds an "@"
        // before the name and 1001 does not; in both cases the name and a trailing space are
        // appended to the current text. For example, text "hi" with name "bob" under 1002 becomes
        // "hi@bob ".
        if (resultCode == 1003 && data != null) {
            String nikename = data.getStringExtra("user_nikename");
            String atResult = "";
            if (nikename != null) {
                if (requestCode == 1002) {//需要增加@符号
                    atResult = mSpeakerEdit.getText().toString()
                            + "@" + nikename + " ";
                } else if (requestCode == 1001) {//不需要增加@符号
                    atResult = mSpeakerEdit.getText().toString() + nikename + " ";
                }
                new AtUtil(mSpeakerEdit, atResult, 1001);
            }
        }

    }


}
