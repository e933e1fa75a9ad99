/*
 * Shows one saved novel chapter draft in a recycler list and handles three taps: opening the
 * draft, deleting it, and cancelling a scheduled publish. setViewHolderChildViewContent caches the
 * draft and its description in fields that the click handlers and dialog listeners read later.
 * Delete and cancel each show a confirmation dialog first. A local draft is then removed from
 * local storage and a refresh event is posted. Server requests report back through handleResponse,
 * which signals the holder's handler on success.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.NovelDraftBean;
import com.brabedex.doufu.bean.NovelDraftDesBean;
import com.brabedex.doufu.bean.TipInfo;
import com.brabedex.doufu.event.EventBusRefreshData;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.ResultTipListener;
import com.brabedex.doufu.manager.NovelEditManager;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.view.TipDialog;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.TimeUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyNovelSectionDraftRecyclerViewHolder extends
        BaseRecyclerViewViewHolder implements View.OnClickListener, HttpResponseListener {
    RelativeLayout novelSectionLayout;
    TextView novelSectionTitle;
    TextView novelSectionUpdateTime;
    TextView novelSectionWordCount;
    ImageView ivDelete;
    TextView tvUnUpLoad;
    TextView tvState;
    TextView sentTimeTv, cancelTv;
    View timeLayout;
    ArrayList<String> novelIds;
    NovelDraftBean draftBean;
    NovelDraftDesBean draftDesBean;
    Context mContext;
    ImageView draftImag;

    /**
     * ids is kept by reference and passed on unchanged when a draft is opened.
     */
    public MyNovelSectionDraftRecyclerViewHolder(Context context, View view, ArrayList<String> ids) {
        super(context, view);
        this.novelIds = ids;
        mContext = context;
        novelSectionLayout = (RelativeLayout) view.findViewById(R.id.section_back_layout);
        novelSectionLayout.setOnClickListener(this);

        novelSectionTitle = (TextView) view.findViewById(R.id.novel_create_list_item_title);
        novelSectionUpdateTime = (TextView) view.findViewById(R.id.novel_create_list_item_time);
        novelSectionWordCount = (TextView) view.findViewById(R.id.section_word_count);
        ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
        ivDelete.setOnClickListener(this);
        tvUnUpLoad = (TextView) view.findViewById(R.id.tvUnUpLoad);
        tvState = (TextView) view.findViewById(com.welrara.douhua.R.id.tvState);
        sentTimeTv = (TextView) view.findViewById(R.id.novel_create_draft_sent_time_tv);
        cancelTv = (TextView) view.findViewById(R.id.novel_create_draft_cancel_tv);
        cancelTv.setOnClickListener(this);
        timeLayout = view.findViewById(R.id.novel_create_draft_time_layout);
        draftImag = (ImageView) view.findViewById(R.id.novel_create_list_item_drafts);
    }

    @Override
    public void setViewHolderChildViewContent(MineAbstractBean bean, int position) {
        draftBean = (NovelDraftBean) bean;
        if (draftBean == null) {
            return;
        }
        // publish stays empty when the content or its publish flag is missing. The later
        // equals("1") checks are then false, and the draft is shown as unpublished.
        String publish = "";
        if (draftBean.getContent() != null && !TextUtils.isEmpty(draftBean.getContent().getPublish())) {
            publish = draftBean.getContent().getPublish();
        }

        // Status "4", "6", "7" or "8" shows the green under-review badge, and "5" shows the red
        // not-passed badge. Any other status, or a null status, hides the badge.
        if (draftBean.getStatus() != null) {
            if (draftBean.getStatus().equals("4") || draftBean.getStatus().equals("6") || draftBean.getStatus().equals("7") || draftBean.getStatus().equals("8")) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setTextColor(Color.parseColor("#63d7db"));
                tvState.setBackgroundResource(R.drawable.state_btn_bg_green);
                tvState.setText("审核中");
            } else if (draftBean.getStatus().equals("5")) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setTextColor(Color.parseColor("#ff6e6e"));
                tvState.setBackgroundResource(R.drawable.state_btn_bg_red);
                tvState.setText("未通过");
            } else {
                tvState.setVisibility(View.GONE);
            }
        } else {
            tvState.setVisibility(View.GONE);
        }
        // An unsynced backup shows the not-uploaded label and hides the status badge, overriding
        // whatever was set above.
        if (draftBean.isBackupUnSync()) {
            tvUnUpLoad.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.GONE);
        } else {
            tvUnUpLoad.setVisibility(View.GONE);
        }
        draftDesBean = draftBean.getDescription();
        // Without a description the bind stops here, so title, time, word count and schedule views
        // keep what the recycled view last showed. onClick also ignores taps on the row in this
        // case.
        if (draftDesBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(draftDesBean.getArticle_title())) {
            novelSectionTitle.setText(draftDesBean.getArticle_title());
        } else {
            novelSectionTitle.setText("未命名");
        }
        if (draftBean.getUpdated_at() != null) {
            // The date is converted to seconds and back into display text. The prefix is the
            // publish label when publish is "1" and the update label otherwise.
            if (publish.equals("1")) {
                novelSectionUpdateTime.setText("发布:" + DiaobaoUtil.seconds2TimeString(DiaobaoUtil.Date2seconds(draftBean.getUpdated_at())));
            } else {
                novelSectionUpdateTime.setText("更新:" + DiaobaoUtil.seconds2TimeString(DiaobaoUtil.Date2seconds(draftBean.getUpdated_at())));
            }

        }
        if (draftBean.getContent() != null && draftBean.getContent().getText() != null) {
            novelSectionWordCount
                    .setText(DiaobaoUtil.getStringSizeNoNull(draftBean.getContent().getText()) + " 字");
        }


        String timer = draftBean.getTimer_at();
        // Published chapters hide both the draft tag and the schedule row. Unpublished ones show
        // the draft tag, which is swapped for the timing icon when timer_at holds a non-zero
        // value.
        if (publish.equals("1")) {
            draftImag.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        } else {
            draftImag.setVisibility(View.VISIBLE);
            if (timer == null || "0".equals(timer)) {
                timeLayout.setVisibility(View.GONE);
                draftImag.setImageResource(R.drawable.novel_drafts_tag);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                // timer_at is in seconds, and multiplying by 1000 gives the milliseconds passed to
                // TimeUtil.getDate, so 60 becomes 60000.
                String pushTime = TimeUtil.getDate(Long.parseLong(timer) * 1000);// 定时发布的时间
                sentTimeTv.setText("定时发布:" + pushTime);
                draftImag.setImageResource(R.drawable.novel_list_timing_img);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.section_back_layout:
                if (draftBean == null) {
                    return;
                }
                if (draftDesBean == null) {
                    return;
                }
                // publish is worked out again at click time from the cached bean, using the same
                // rule as in binding.
                String publish = "";
                if (draftBean.getContent() != null && !TextUtils.isEmpty(draftBean.getContent().getPublish())) {
                    publish = draftBean.getContent().getPublish();
                }
                NovelCreateServices.enterNovelDraftCreate(mContext, draftBean, novelIds, publish);

                break;
            case R.id.ivDelete://删除
                TipInfo tipInfo = new TipInfo();
                tipInfo.setTipContent("是否删除存稿");
                tipInfo.setTipListener(tipListener);
                new TipDialog(mContext, R.style.updateDialog,
                        tipInfo).show();
                break;
            case R.id.novel_create_draft_cancel_tv://取消定时发布
                TipInfo cancelInfo = new TipInfo();
                cancelInfo.setTipContent("确定取消该章节定时发布吗？");
                cancelInfo.setTipListener(cancelListener);
                new TipDialog(mContext, R.style.updateDialog,
                        cancelInfo).show();
                break;
        }
    }

    /**
     * Only dialog result type 1 acts. A positive dbId marks a locally stored draft: it is deleted
     * by that id, and an EventBusRefreshData with tag "refresh_data" and the error flag set is
     * posted. Otherwise a delete request for the server id is sent, with this holder as the
     * listener.
     */
    private ResultTipListener tipListener = new ResultTipListener() {
        @Override
        public void resultBack(int type, int status) {
            if (type == 1) {
                if (draftBean.getDbId() > 0) {
                    NovelEditManager.getInstance().deleteByDBId(draftBean.getDbId());
                    EventBusRefreshData eventBusRefreshData = new EventBusRefreshData();
                    eventBusRefreshData.setTag("refresh_data");
                    eventBusRefreshData.setError(true);
                    EventBus.getDefault().post(eventBusRefreshData);
                } else {
                    NovelCreateServices.getInstance().loadDelDrafts(MyNovelSectionDraftRecyclerViewHolder.this, draftBean.getId());
                }
            }
        }
    };
    /**
     * Result type 1 sends the cancel-schedule request for the cached draft id, and the answer
     * arrives in handleResponse.
     */
    private ResultTipListener cancelListener = new ResultTipListener() {
        @Override
        public void resultBack(int type, int position) {
            if (type == 1) {
                NovelCreateServices.getInstance().cancelTimeSent(MyNovelSectionDraftRecyclerViewHolder.this,draftBean.getId());
            }
        }
    };

    /**
     * For both requests, a status of 0 sends message 1001 to the inherited handler, if one is set.
     * A null response, a non-zero status or any other request code is ignored.
     */
    @Override
    public void handleResponse(int requestCode,
                               HttpResponseObject responseObject) {
        switch (requestCode) {
            case NovelCreateServices.HANDLE_TYPE_DEL_DRAFTS:
                if (responseObject != null) {
                    if (responseObject.getStatus() == 0) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(1001);
                        }
                    }
                }
                break;
            case NovelCreateServices.HANDLE_TYPE_CANCEL_TIMESENT:
                if (responseObject != null) {
                    if (responseObject.getStatus() == 0) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(1001);
                        }
                    }
                }
                break;
        }

    }
}
