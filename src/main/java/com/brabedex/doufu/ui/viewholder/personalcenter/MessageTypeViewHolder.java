/*
 * Binds a section-title row in a personal-center list. getChildView looks up three text views and
 * a clickable layout once, and setChildView then fills them from a MineContentTitleBean on each
 * bind. The heading is worded differently when the bean's user is the signed-in account.
 * getChildView must run before setChildView, because the text view fields are only assigned there.
 */
package com.brabedex.doufu.ui.viewholder.personalcenter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineContentTitleBean;
import com.brabedex.doufu.services.personalcenter.AccountService;

public class MessageTypeViewHolder extends BaseAdapterViewHolder implements View.OnClickListener {

    private MineContentTitleBean mBean;
    public TextView textview1;
    public TextView textview2;
    public TextView textview3;
    private LinearLayout enterImage;

    public MessageTypeViewHolder(Context context, int type) {
        super(context, type, R.layout.message_type_viewholder);
    }

    public MessageTypeViewHolder(Context context, int type, int layoutId) {
        super(context, type, layoutId);
    }

    @Override
    public void getChildView(View convertView) {
        textview1 = (TextView) convertView.findViewById(R.id.messagetype_enter_text1);
        textview2 = (TextView) convertView.findViewById(R.id.messagetype_enter_text2);
        textview3 = (TextView) convertView.findViewById(R.id.messagetype_enter_text3);
        enterImage = (LinearLayout) convertView.findViewById(R.id.messagetype_enter_image);
        textview3.setOnClickListener(this);
        enterImage.setOnClickListener(this);
    }

    @Override
    public void setChildView(Object bean, int position) {
        // The bean is cached so that later clicks see the last bound bean. A null bean returns
        // early and leaves the previous text on the recycled row.
        mBean = (MineContentTitleBean) bean;
        if (mBean == null)
            return;
        // The heading is the self or other-user prefix plus the type string, and the count is
        // wrapped in parentheses, so a count of 7 shows "(7)". The third view gets the "all" label
        // for the same type.
        if(mBean.getTypeString() != null){
            if (AccountService.getInstance().isUserSelf(mBean.getUserId())) {
                textview1.setText("我的" + mBean.getTypeString());
            } else {
                textview1.setText("TA的" + mBean.getTypeString());
            }
            textview2.setText("(" + mBean.getTypeContentCount() + ")");
            textview3.setText("所有" + mBean.getTypeString());
        }
        // Group titles overwrite the texts set above: a fixed "created groups" heading replaces
        // the generic one, and the count and "all" labels are cleared. Calling equals on the
        // literal keeps a null type string from throwing.
        if ("群组".equals(mBean.getTypeString())) {
            if (AccountService.getInstance().isUserSelf(mBean.getUserId())) {
                textview1.setText("我所创建的群组");
            } else {
                textview1.setText("TA所创建的群组");
            }
            textview2.setText("");
            textview3.setText("");
        }
    }

    @Override
    public void setHandler(Handler handler) {
    }


    @Override
    public void setChildView(Object bean, String id, int from) {
        // The id argument is ignored, and from is passed on as the position.
        setChildView(bean, from);

    }

    @Override
    public void onClick(View v) {
        if(mBean == null){
        }
    }

    @Override
    public BaseAdapterViewHolder createViewHolder(Context context, int viewType) {
        return new MessageTypeViewHolder(context, viewType);
    }
}
