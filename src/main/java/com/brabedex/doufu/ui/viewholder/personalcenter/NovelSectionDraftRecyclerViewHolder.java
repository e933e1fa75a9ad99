/*
 * Shows one saved chapter draft in a RecyclerView row: its title, update time, an optional word
 * count and, when a scheduled publish time is set, that time with a timing badge. Tapping the row
 * opens the draft editor. The delete and cancel-schedule buttons each open a TipDialog. When the
 * dialog reports tag 1, its listener calls NovelCreateServices with this holder as the
 * HttpResponseListener. handleResponse then sends empty message 1001 to mHandler when either
 * request comes back with status 0.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.NovelDraftBean;
import com.brabedex.doufu.bean.NovelDraftDesBean;
import com.brabedex.doufu.bean.TipInfo;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.ResultTipListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.view.TipDialog;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.TimeUtil;

import java.util.ArrayList;

public class NovelSectionDraftRecyclerViewHolder extends BaseRecyclerViewViewHolder implements  View.OnClickListener, HttpResponseListener {
    Context mContext;

    RelativeLayout novelSectionLayout;
    TextView novelSectionTitle, novelSectionUpdateTime;
    TextView novelSectionDeleteBtn;
    NovelDraftBean draftBean;
    NovelDraftDesBean draftDesBean;
    TextView sentTimeTv,cancelTv;
    View timeLayout;

    ImageView draftImag;

    /**
     * This constructor leaves novelIds and novelSectionWordCount null and attaches no listener to
     * cancelTv. Rows built with it skip the word count, and their cancel text does not react to
     * taps.
     */
    public NovelSectionDraftRecyclerViewHolder(Context mContext, View view) {

        super(mContext, view);

        this.mContext = mContext;
        novelSectionLayout = (RelativeLayout) view.findViewById(R.id.section_back_layout);
        novelSectionLayout.setOnClickListener(this);
        novelSectionTitle = (TextView) view.findViewById(R.id.novel_create_list_item_title);
        novelSectionUpdateTime = (TextView) view.findViewById(R.id.novel_create_list_item_time);

        novelSectionDeleteBtn = (TextView) view.findViewById(R.id.section_delete_btn);
        novelSectionDeleteBtn.setOnClickListener(this);
        sentTimeTv = (TextView) view.findViewById(R.id.novel_create_draft_sent_time_tv);
        cancelTv = (TextView) view.findViewById(R.id.novel_create_draft_cancel_tv);
        timeLayout = view.findViewById(R.id.novel_create_draft_time_layout);
        draftImag = (ImageView) view.findViewById(R.id.novel_create_list_item_drafts);

    }

    /**
     * The novelIds list is stored without copying and later handed to the draft editor when the
     * row is tapped.
     */
    public NovelSectionDraftRecyclerViewHolder(Context mContext, View view, ArrayList<String> novelIds) {

        super(mContext, view);
        this.novelIds = novelIds;
        this.mContext = mContext;
        novelSectionLayout = (RelativeLayout) view.findViewById(R.id.section_back_layout);
        novelSectionLayout.setOnClickListener(this);
        novelSectionTitle = (TextView) view.findViewById(R.id.novel_create_list_item_title);
        novelSectionUpdateTime = (TextView) view.findViewById(R.id.novel_create_list_item_time);
        novelSectionWordCount = (TextView) view.findViewById(R.id.section_word_count);

        novelSectionDeleteBtn = (TextView) view.findViewById(R.id.section_delete_btn);
        novelSectionDeleteBtn.setOnClickListener(this);
        sentTimeTv = (TextView) view.findViewById(R.id.novel_create_draft_sent_time_tv);
        cancelTv = (TextView) view.findViewById(R.id.novel_create_draft_cancel_tv);
        cancelTv.setOnClickListener(this);
        timeLayout = view.findViewById(R.id.novel_create_draft_time_layout);
        draftImag = (ImageView) view.findViewById(R.id.novel_create_list_item_drafts);

    }

    ArrayList<String> novelIds;
    TextView novelSectionWordCount;

    @Override
    public void setViewHolderChildViewContent(MineAbstractBean obj, int mPositon) {
        // The object must be a NovelDraftBean or the cast throws. A null draft or description
        // returns early, leaving the previous content and leaving the old draftDesBean in place.
        draftBean = (NovelDraftBean) obj;
        if (draftBean==null){
            return;
        }
        draftDesBean = draftBean.getDescription();
        if (draftDesBean == null) {
            return;
        }
        if (draftDesBean.getArticle_title() != null)
            novelSectionTitle.setText(draftDesBean.getArticle_title());
        if (draftBean.getUpdated_at() != null) {
            // The update time is converted to seconds by Date2seconds and then formatted, with a
            // fixed label in front.
            novelSectionUpdateTime.setText("更新:"+DiaobaoUtil.seconds2TimeString(DiaobaoUtil.Date2seconds(draftBean.getUpdated_at())));
        }

        // The word count needs both the optional view and non-null content text. Otherwise the
        // view keeps its previous text.
        if (novelSectionWordCount != null && draftBean.getContent()!=null && draftBean.getContent().getText()!=null) {
            novelSectionWordCount.setText(DiaobaoUtil.getStringSizeNoNull(draftBean.getContent().getText()) + " 字");
        }

        // timer_at is in seconds; "0" means no scheduled publishing
        String timer_at = draftBean.getTimer_at();
        if(timer_at != null && !"0".equals(timer_at)){
            timeLayout.setVisibility(View.VISIBLE);
            // Seconds are converted to milliseconds for TimeUtil, so "120" becomes 120000. Both
            // branches set the layout visibility and the badge image, so a recycled row never
            // keeps the other state.
            String date = TimeUtil.getDate(Long.parseLong(timer_at)*1000);
            sentTimeTv.setText("定时发布:"+date);
            draftImag.setImageResource(R.drawable.novel_list_timing_img);
        }else {
            timeLayout.setVisibility(View.GONE);
            draftImag.setImageResource(R.drawable.novel_drafts_tag);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.section_back_layout:
                // Taps are ignored until a binding has stored both the draft and its description.
                if (draftBean == null || draftDesBean == null) {
                    return;
                }
                NovelCreateServices.enterNovelDraftCreate(mContext, draftBean, novelIds,"");

                break;

            case R.id.novel_create_draft_cancel_tv:

                TipInfo info = new TipInfo();
                info.setTipContent("确定取消该章节定时发布吗？");
                info.setTipListener(cancelListener);
                new TipDialog(mContext, R.style.updateDialog, info).show();
                break;

            case R.id.section_delete_btn:
                TipInfo tipInfo = new TipInfo();
                tipInfo.setTipContent("是否删除存稿");
                tipInfo.setTipListener(tipListener);
                new TipDialog(mContext, R.style.updateDialog, tipInfo).show();
                break;

            default:
                break;
        }

    }

    /**
     * Confirming delete passes the id of the currently bound draft. Because draftBean is read when
     * the dialog answers, a rebind before then changes which draft is targeted.
     */
    private ResultTipListener tipListener = new ResultTipListener() {

        @Override
        public void resultBack(int tag, int index) {
            if (tag == 1) {
                NovelCreateServices.getInstance().loadDelDrafts(NovelSectionDraftRecyclerViewHolder.this, draftBean.getId());
            }
        }
    };

    /**
     * Same pattern as tipListener, but it cancels the scheduled publish time of the bound draft.
     */
    private ResultTipListener cancelListener = new ResultTipListener() {

        @Override
        public void resultBack(int tag, int index) {
            if (tag == 1) {
                NovelCreateServices.getInstance().cancelTimeSent(NovelSectionDraftRecyclerViewHolder.this, draftBean.getId());
            }
        }
    };

    @Override
    public void handleResponse(int requestCode, HttpResponseObject obj) {
        // on success of either request, ask the list to refresh
        switch (requestCode) {
            // Both request codes are handled the same way. A null response, a non-zero status or a
            // missing handler produces no message.
            case NovelCreateServices.HANDLE_TYPE_DEL_DRAFTS:
                if (obj != null) {
                    if (obj.getStatus() == 0) {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(1001);
                    }
                }
                break;
            case NovelCreateServices.HANDLE_TYPE_CANCEL_TIMESENT:
                if (obj != null) {
                    if (obj.getStatus() == 0) {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(1001);
                    }
                }
                break;

            default:

                break;
        }

    }

}
