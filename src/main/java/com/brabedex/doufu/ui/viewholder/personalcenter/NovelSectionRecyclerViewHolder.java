/*
 * Binds one chapter row of a created novel, showing its title, update time and word count, and
 * handles opening or deleting that chapter. A tap on the row opens the chapter content screen
 * through NovelCreateServices. A tap on the delete button opens a TipDialog, and tipListener sends
 * the delete request with this holder as the response listener. handleResponse then closes the
 * wait dialog and either signals the handler or shows a toast. Both click paths read the bean
 * stored by the last bind.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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

public class NovelSectionRecyclerViewHolder extends BaseRecyclerViewViewHolder implements View.OnClickListener,HttpResponseListener {
    TextView topTitleText;
    RelativeLayout novelSectionLayout;
    TextView novelSectionTitle;
    TextView novelSectionUpdateTime;
    TextView novelSectionWordCount;
    TextView novelSectionDeleteBtn;
    Context mContext;
    NovelSectionBean bean;
    /**
     * Created once per holder and reused for every delete request. Touches outside it do not
     * dismiss it, so it stays up until handleResponse closes it.
     */
    WaitDialog dialog;
    public NovelSectionRecyclerViewHolder(Context mContext, View view) {
        super(mContext,view);
        this.mContext = mContext;
        novelSectionLayout = view.findViewById(R.id.section_back_layout);
        novelSectionLayout.setOnClickListener(this);
        novelSectionTitle  = view.findViewById(R.id.novel_create_list_item_title);
        novelSectionUpdateTime = view.findViewById(R.id.novel_create_list_item_time);
        novelSectionWordCount  = view.findViewById(R.id.section_word_count);
        novelSectionDeleteBtn  = view.findViewById(R.id.section_delete_btn);
        novelSectionDeleteBtn.setOnClickListener(this);
        topTitleText  = view.findViewById(R.id.novel_create_list_item_sent_tag);
        dialog = new WaitDialog(mContext, R.style.loadNovelDialog, "");
        dialog.setCanceledOnTouchOutside(false);
    }
    @Override
    public void setViewHolderChildViewContent(MineAbstractBean contentBean, int mPosition) {
        // A null bean returns before any view is touched, so the row keeps the text of its
        // previous bind.
        bean = (NovelSectionBean) contentBean;
        if (bean == null) return;
        if (bean.getTitle() != null) {
            novelSectionTitle.setText(bean.getTitle());
        }

        if (bean.getUpdate_time() != null) {
            // update_time must be a numeric string of seconds, or Long.parseLong throws
            // NumberFormatException. The formatted time follows the 发布： (published) prefix.
            novelSectionUpdateTime.setText("发布：" + DiaobaoUtil.seconds2TimeString(Long.parseLong(bean.getUpdate_time())));
        }
        if (bean.getLength() != null) {
            // The length is shown as given, with a character suffix; for example "1200" shows as
            // "1200 字".
            novelSectionWordCount.setText(bean.getLength() + " 字");
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.section_back_layout:
                if (bean == null) return;
                // Opens the chapter content screen in mode 1, passing the chapter id in both id
                // positions and the author's icon taken from the bean's user.
                NovelCreateServices.enterNovelCreateContentTos(mContext,1,bean.getTitle(),bean.getId(),bean.getTopicId(),bean.getId(),null,bean.getUser().getIcon());
                break;
            case R.id.section_delete_btn:
                // Nothing is deleted here; the request waits for the user's answer, which is
                // delivered to tipListener.
                TipInfo tipInfo = new TipInfo();
                tipInfo.setTipContent("是否删除章节？");
                tipInfo.setTipListener(tipListener);
                TipDialog tipDialog = new TipDialog(mContext,R.style.updateDialog,tipInfo);
                tipDialog.show();
                break;
        }
    }
    private ResultTipListener tipListener = new ResultTipListener(){
        @Override
        public void resultBack(int type, int result) {
            // Only a result of type 1 sends the request; any other type is ignored. An already
            // visible wait dialog is left as it is, so it is never shown twice.
            if (1 == type) {
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                NovelCreateServices.getInstance().deleteNovelSectionRequest(NovelSectionRecyclerViewHolder.this,bean.getId());
            }
        }
    };

    @Override
    public void handleResponse(int requestCode, HttpResponseObject responseInfo) {
        // The wait dialog closes before the request code is checked, so it goes away for any
        // response that arrives.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (requestCode) {
            case NovelCreateServices.HANDLE_TYPE_DEL_NOVEL_SECTION:
                if (responseInfo != null) {
                    // Status 0 counts as success and sends empty message 1001 to the inherited
                    // handler, but only if one is set. A failure shows the server's user_msg, or a
                    // fixed network-error toast when that is empty. A null response only closes
                    // the dialog.
                    if (responseInfo.getStatus() == 0 && mHandler != null) {
                        mHandler.sendEmptyMessage(1001);
                    } else if (!TextUtils.isEmpty(responseInfo.getUser_msg())) {
                        Toast.makeText(mContext,responseInfo.getUser_msg(),Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext,"删除失败，请检查您的网络再重试",Toast.LENGTH_LONG).show();
                    }
                }
                break;

        }
    }
}
