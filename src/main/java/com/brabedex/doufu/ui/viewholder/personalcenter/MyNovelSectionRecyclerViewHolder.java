/*
 * Binds one chapter row of the user's own novel in a RecyclerView and handles its two clicks.
 * setViewHolderChildViewContent stores the NovelSectionBean in the bean field. The click handlers
 * and the delete callback read that field, so a bind must come before any click. Tapping the row
 * opens the chapter content screen. Tapping the delete icon shows a confirmation TipDialog; on
 * confirm, its listener shows a wait dialog and sends a delete request with this holder as the
 * HTTP listener, and handleResponse dismisses the dialog and then either signals mHandler with
 * message 1001 or shows a toast.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.NovelSectionBean;
import com.brabedex.doufu.bean.TipInfo;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.ResultTipListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.view.TipDialog;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.DiaobaoUtil;

public class MyNovelSectionRecyclerViewHolder extends BaseRecyclerViewViewHolder implements
        View.OnClickListener, HttpResponseListener {

    Context mContext;

    ImageView ivDelete;
    TextView tvUnUpLoad;
    TextView novelSectionTitle;
    TextView novelSectionUpdateTime;
    TextView novelSectionWordCount;
    TextView topTitleText;
    RelativeLayout novelSectionLayout;
    TextView tvState;
    TextView tvReadTime;
    /**
     * Created once per holder with an empty message and cannot be cancelled by touching outside;
     * it is shown while a delete runs and dismissed in handleResponse.
     */
    WaitDialog dialog;

    public MyNovelSectionRecyclerViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.mContext = context;

        ivDelete = itemView.findViewById(R.id.ivDelete);
        // The delete icon and the row layout both route to this holder's onClick, which tells them
        // apart by view id.
        ivDelete.setOnClickListener(this);
        tvUnUpLoad = itemView.findViewById(R.id.tvUnUpLoad);
        novelSectionLayout = itemView.findViewById(R.id.section_back_layout);
        novelSectionLayout.setOnClickListener(this);
        novelSectionTitle = itemView.findViewById(R.id.novel_create_list_item_title);
        novelSectionUpdateTime = itemView.findViewById(R.id.novel_create_list_item_time);
        novelSectionWordCount = itemView.findViewById(R.id.section_word_count);
        topTitleText = itemView.findViewById(R.id.novel_create_list_item_sent_tag);

        dialog = new WaitDialog(mContext, R.style.loadNovelDialog, "");
        dialog.setCanceledOnTouchOutside(false);
        tvState = itemView.findViewById(com.welrara.douhua.R.id.tvState);
        tvReadTime = itemView.findViewById(com.welrara.douhua.R.id.tvReadTime);
    }

    /**
     * Last bound item; it is null until the first bind, and a row tap returns early while it is
     * null.
     */
    NovelSectionBean bean;

    @Override
    public void setViewHolderChildViewContent(MineAbstractBean object, int listPosition) {
        // Returning on null leaves every view with whatever the previous bind set on this recycled
        // holder.
        bean = (NovelSectionBean) object;
        if (bean == null) {
            return;
        }

        // Status badge: draft_status "4", "6", "7" or "8" shows a green under-review badge, "5"
        // shows a red not-passed badge, and any other value or null hides it.
        if (bean.getDraft_status() != null) {
            if (bean.getDraft_status().equals("4") || bean.getDraft_status().equals("6") || bean.getDraft_status().equals("7") || bean.getDraft_status().equals("8")) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setTextColor(Color.parseColor("#63d7db"));
                tvState.setBackgroundResource(R.drawable.state_btn_bg_green);
                tvState.setText("审核中");
            } else if (bean.getDraft_status().equals("5")) {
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
        // Runs after the status check, so a locked chapter overwrites any review badge; for
        // example, draft_status "4" with locked "1" ends showing the red locked text.
        if (bean.getLocked() != null && "1".equals(bean.getLocked())) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setTextColor(Color.parseColor("#ff6e6e"));
            tvState.setBackgroundResource(R.drawable.state_btn_bg_red);
            tvState.setText("锁章");
        }
        // Paid chapters (is_pay "1") never show a read count; others show it only when actionMsg
        // has a non-empty read_times, so "120" becomes "120阅读 | ".
        if ("1".equals(bean.getIs_pay())) {
            tvReadTime.setVisibility(View.GONE);
        } else {
            if (bean.getActionMsg() != null && !TextUtils.isEmpty(bean.getActionMsg().getRead_times())) {
                tvReadTime.setVisibility(View.VISIBLE);
                tvReadTime.setText(bean.getActionMsg().getRead_times() + "阅读 | ");
            } else {
                tvReadTime.setVisibility(View.GONE);
            }
        }

        // Comes after the badge steps, so an unsynced local backup hides whatever status badge was
        // set above and shows the not-uploaded label instead.
        if (bean.isBackupUnSync()) {
            tvState.setVisibility(View.GONE);
            tvUnUpLoad.setVisibility(View.VISIBLE);
        } else {
            tvUnUpLoad.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getTitle())) {
            novelSectionTitle.setText(bean.getTitle());
        } else {
            novelSectionTitle.setText("未命名");
        }

        // update_time is a count of seconds held as a string and parsed with Long.parseLong, so a
        // non-numeric value throws NumberFormatException; when update_time or length is null, the
        // old text on the recycled view stays.
        if (bean.getUpdate_time() != null) {
            novelSectionUpdateTime.setText("发布：" + DiaobaoUtil.seconds2TimeString(Long.parseLong(bean.getUpdate_time())));
        }
        if (bean.getLength() != null) {
            novelSectionWordCount.setText(bean.getLength() + "字");
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // This only asks for confirmation; the request itself is sent from tipListener after the
        // user confirms.
        if (id == R.id.ivDelete) {
            TipInfo tipInfo = new TipInfo();
            tipInfo.setTipContent("是否删除章节？");
            tipInfo.setTipListener(tipListener);
            TipDialog tipDialog = new TipDialog(mContext, R.style.updateDialog, tipInfo);
            tipDialog.show();
        } else if (id == R.id.section_back_layout) {
            if (bean == null) {
                return;
            }
            // Opens the chapter content screen in mode 1 and passes the chapter id twice, along
            // with the title, the topic id and the author's icon; bean.getUser() is dereferenced
            // here, so the bound item needs a user.
            NovelCreateServices.enterNovelCreateContentTos(mContext, 1,
                    bean.getTitle(), bean.getId(), bean.getTopicId(), bean.getId(), null, bean.getUser().getIcon());
        }

    }

    /**
     * Receives the confirmation result; only state 1 goes on to delete, and the type argument is
     * not read.
     */
    private ResultTipListener tipListener = new ResultTipListener() {

        @Override
        public void resultBack(int state, int type) {
            if (1 == state) {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }

                // Deletes the chapter bound at the time of confirmation; handleResponse handles
                // the reply under HANDLE_TYPE_DEL_NOVEL_SECTION.
                NovelCreateServices.getInstance()
                        .deleteNovelSectionRequest(MyNovelSectionRecyclerViewHolder.this, bean.getId());
            }

        }
    };

    @Override
    public void handleResponse(int resultCode, HttpResponseObject response) {
        // The wait dialog is dismissed first for every result code, including codes the switch
        // does not handle.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        switch (resultCode) {
            // response to the delete-section request
            case NovelCreateServices.HANDLE_TYPE_DEL_NOVEL_SECTION:
                if (response != null) {
                    // Success needs status 0 and a non-null mHandler from the base class; status 0
                    // with no handler falls into the else branch and shows a toast.
                    if (response.getStatus() == 0 && null != mHandler) {
                        mHandler.sendEmptyMessage(1001);
                    } else {
                        // The server's user_msg is preferred, with a fixed network-failure text as
                        // the fallback; a null response shows nothing at all.
                        if (!TextUtils.isEmpty(response.getUser_msg())) {
                            Toast.makeText(mContext, response.getUser_msg(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "删除失败，请检查您的网络再重试", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }
}
