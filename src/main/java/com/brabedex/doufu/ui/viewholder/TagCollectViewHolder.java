/*
 * Fills one row of a tag or CP list with the name, the following count, the content count, an
 * image or first-letter placeholder, and a subscribe/cancel button. A bind stores the bean and the
 * position, and the click handlers use them later. Tapping the row opens a tag page, or a CP
 * detail page when type_id is 18. Tapping the button sends a Message with code 1003 or 1002 and
 * the bean to mHandler. setType must be called before binding, because the bind reads type to
 * decide whether the button is shown.
 */
package com.brabedex.doufu.ui.viewholder;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.cp.CpBean;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.StringUtil;
import com.brabedex.doufu.util.TagsUtil;

public class TagCollectViewHolder<T extends CpBean> extends BaseRecyclerViewViewHolder implements View.OnClickListener, View.OnLongClickListener {


    private Context mContext;

    private TextView mCollectedNum;

    private TextView mContentNum;

    /**
     * These hold the last bound bean and position, which onClick uses.
     */
    private T contentBean;

    private int mPosition;

    private TextView mTagName;

    private RelativeLayout mTagCollectItemBackground;

    private Button removeCollectBtn;

    /**
     * Defaults to 0, so the button is shown unless setType passes HOME_SEARCH_TYPE.
     */
    private int type;

    public static int HOME_SEARCH_TYPE = 3;

    public ImageView tag_iv;
    private TextView tag_frist_tv;

    public TagCollectViewHolder(Context context, View itemView) {
        super(context, itemView);
        mContext = context;
        mTagCollectItemBackground = itemView.findViewById(R.id.tag_collect_item_background);
        mTagName = itemView.findViewById(R.id.tag_name_text);
        mCollectedNum = itemView.findViewById(R.id.collect_num_text);
        mContentNum = itemView.findViewById(R.id.content_num_text);
        removeCollectBtn = itemView.findViewById(R.id.remove_collect_btn);
        tag_iv = itemView.findViewById(R.id.tag_iv);
        tag_frist_tv = itemView.findViewById(R.id.tag_frist_tv);
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public void setViewHolderChildViewContent(MineAbstractBean contentBean, int position) {
        if (contentBean == null) {
            return;
        }
        this.contentBean = (T) contentBean;
        if (this.contentBean == null) {
            return;
        }

        mPosition = position;

        // Listeners are registered again on every bind. onLongClick returns false, so a long press
        // isn't consumed.
        mTagCollectItemBackground.setOnClickListener(this);
        mTagCollectItemBackground.setOnLongClickListener(this);
        removeCollectBtn.setOnClickListener(this);
        mTagName.setText(((CpBean) contentBean).getName());
        mCollectedNum.setText(((CpBean) contentBean).getFollowing_count());
        mContentNum.setText(((CpBean) contentBean).getCount());
        int type_id = 0;
        // type_id stays 0 when the bean has none, which is treated as an ordinary tag below. A
        // non-numeric string makes parseInt throw NumberFormatException.
        if (((CpBean) contentBean).getType_id() != null) {
            type_id = Integer.parseInt(((CpBean) contentBean).getType_id());
            if (type_id != 18) {
                //普通标签
                tag_iv.setImageResource(R.drawable.cp_defult_iv_bac);
            } else {
                //CP
                tag_iv.setImageResource(R.drawable.cp_deaf_iv);
            }
        }
        // A non-empty icon is loaded over the placeholder and hides the letter. Without one, a
        // non-CP tag shows the first character of its name instead.
        if (((CpBean) contentBean).getIcon() != null && !((CpBean) contentBean).getIcon().equals("")) {
            ImageManager.displayImage(tag_iv, ((CpBean) contentBean).getIcon(), 0);
            tag_frist_tv.setVisibility(View.GONE);
        } else {
            if (type_id != 18) {
                tag_frist_tv.setVisibility(View.VISIBLE);
                tag_frist_tv.setText(((CpBean) contentBean).getName().substring(0, 1));
            }
        }
        // The label follows getFollowing(): "1" gives 取消 (cancel), and anything else gives 订阅
        // (subscribe). onClick reads this label back to pick the message code. In the home-search
        // type the button is hidden.
        if (type != HOME_SEARCH_TYPE) {
            if (((CpBean) contentBean).getFollowing().equals("1")) {
                removeCollectBtn.setText("取消");
            } else {
                removeCollectBtn.setText("订阅");
            }
        } else {
            removeCollectBtn.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tag_collect_item_background: {

                // A missing type_id opens the same tag page as any non-18 id. Only id 18 goes to
                // CpService with the bean's id.
                if (!StringUtil.stringLength(contentBean.getType_id())) {
                    TagsUtil.openWeexTagActivity(mContext, contentBean.getName(), 18, "");
                    return;
                }
                int type_id = Integer.parseInt(contentBean.getType_id());
                if (type_id != 18)
                    TagsUtil.openWeexTagActivity(mContext, contentBean.getName(), 18, "");
                else {
                    CpService.enterCpDesActivity(mContext, contentBean.getId());
                }
                break;
            }
            case R.id.remove_collect_btn:

                // Uses a pooled Message. what is 1003 for the cancel label and 1002 for the
                // subscribe label, and stays 0 for any other text. arg1 carries the row position
                // so the handler can find the item.
                Message message = Message.obtain();
                if (removeCollectBtn.getText().toString().equals("取消")) {
                    message.what = 1003;
                } else if (removeCollectBtn.getText().toString().equals("订阅")) {
                    message.what = 1002;
                }
                message.obj = contentBean;
                message.arg1 = mPosition;
                mHandler.sendMessage(message);
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
