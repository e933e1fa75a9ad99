/*
 * Shows a wall of speaker entries. On creation it opens a wait dialog and asks PersonalInfoService
 * for the wall data of the record_id intent extra, with this activity as the HttpResponseListener.
 * handleResponse fills the list through itemSpeakerAdapter and sets the description text. It also
 * builds the current-info line from message segments, and each segment that carries a uid becomes
 * clickable and opens UserDetailActivity for that uid. The send button opens MySpeakerActivity
 * when the user is logged in and the login flow otherwise, and the wait dialog is cancelled on
 * every response path, including errors.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.SpeakerWallBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.itemSpeakerAdapter;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class SpeakerWallActivity extends DiaobaoBaseActivity implements View.OnClickListener,
                                                                        HttpResponseListener {
    private ListView         mListView;
    private itemSpeakerAdapter adapter;
    private TextView         mSpeakerWallSendOne;
    private TextView         mSpeakerWallCurrentInfo;
    private TextView         mSpeakerWallInfoTime;
    /**
     * Read from the intent in initData and passed unchanged to the wall request.
     */
    private String           record_id;
    private WaitDialog       dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_wall_layout);
        initView();
        initEvent();
        // The views must be bound before initData starts the request, because handleResponse
        // writes straight into mListView, mSpeakerWallInfoTime and mSpeakerWallCurrentInfo.
        initData();
    }

    private void initView() {
        mSpeakerWallSendOne = (TextView) findViewById(R.id.speaker_wall_send_one);
        mSpeakerWallCurrentInfo = (TextView) findViewById(R.id.speaker_wall_current_info);
        // Returning true marks the long press as consumed, so no further long-click handling runs
        // on the current-info text.
        mSpeakerWallCurrentInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mListView = (ListView) findViewById(R.id.speaker_wall_list);
        mSpeakerWallInfoTime = (TextView) findViewById(R.id.speaker_wall_list_info_time);
    }

    private void initEvent() {
        mSpeakerWallSendOne.setOnClickListener(this);
    }

    private void initData() {
        dialog = new WaitDialog(SpeakerWallActivity.this, R.style.updateDialog);
        dialog.show();
        record_id = getIntent().getStringExtra("record_id");
        PersonalInfoService.getInstance().getSpeakerWallInfo(this, record_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speaker_wall_send_one:
                boolean login = AccountService.getInstance().isLogin();
                if (login) {
                    Intent intent = new Intent(SpeakerWallActivity.this, MySpeakerActivity.class);
                    startActivity(intent);
                } else {
                    AccountService.getInstance().jumpToLogin();
                }
                break;
        }
    }

    @Override
    public void handleResponse(int flag, HttpResponseObject hro) {
        try {
            // A null response object means the request produced no data. The early return skips
            // the shared dialog.cancel() at the end, so the dialog is cancelled exactly once on
            // this path.
            if (hro == null) {
                UIUtil.toastMessage(SpeakerWallActivity.this, Constant.loadingFail);
                dialog.cancel();
                return;
            }
            // Responses with any other flag change nothing on screen, but they still reach the
            // final dialog.cancel().
            if (flag == PersonalInfoService.HANDLE_TYPE_LOAD_SPEAKER_WALL) {
                // Status 0 is the only success case; any other status shows the network-error
                // toast.
                if (hro.getStatus() == 0) {
                    SpeakerWallBean bean = SpeakerWallBean.getSpeakerWallBean(hro.getData().toString());
                    mSpeakerWallInfoTime.setText(bean.getDesc());
                    adapter = new itemSpeakerAdapter(SpeakerWallActivity.this, R.layout.activity_speaker_wall_item, bean.getList());
                    mListView.setAdapter(adapter);
                    // Segments are appended in list order onto whatever text the view already
                    // holds, so the line reads as their concatenation.
                    int current_msg_size = bean.getCurrent_info().getMsg().size();
                    List<SpeakerWallBean.CurrentInfoBean.MsgBean> beanList = bean.getCurrent_info().getMsg();
                    List<Link> linkList = new ArrayList<Link>();
                    for (int i = 0; i < current_msg_size; i++) {
                        mSpeakerWallCurrentInfo.append(beanList.get(i).getSplit_text());
                        // Only segments with a uid become links. LinkBuilder later finds each
                        // link's text inside the view's full text, so a segment "abc" with uid "7"
                        // makes the "abc" span open user 7.
                        if (beanList.get(i).getUid() != null) {
                            Link link = setLink(beanList.get(i).getUid(), beanList.get(i).getSplit_text(), beanList.get(i).getDay_color());
                            linkList.add(link);
                        }
                    }
                    // build() is skipped when no segment had a uid, which leaves the text plain.
                    if (linkList.size() > 0) {
                        LinkBuilder.on(mSpeakerWallCurrentInfo).addLinks(linkList).build();
                    }
                } else {
                    UIUtil.toastMessage(SpeakerWallActivity.this, "网络异常，请检查网络后再试");
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or building lands here, including a day_color that
            // Color.parseColor rejects. It shows the same toast as a non-zero status.
            UIUtil.toastMessage(SpeakerWallActivity.this, "网络异常，请检查网络后再试");
            e.printStackTrace();
        }
        dialog.cancel();
    }

    /**
     * The color is a hex string without the leading '#'. For example, "FF6600" becomes "#FF6600".
     * The click handler ignores the clicked text and uses the uuid captured for this segment.
     */
    private Link setLink(final String uuid, final String text, String color) {
        Link link = new Link(text);
        link.setUnderlined(false);
        link.setTextColor(Color.parseColor("#" + color));
        link.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                startLink(uuid);
            }
        });
        return link;
    }

    private void startLink(String uuid) {
        UserDetailActivity.            Companion.startActivity(this, uuid);
    }
}
