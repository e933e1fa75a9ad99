/*
 * Lists PersonalCardInfo users through BaseListAdapter and reuses rows through a ViewHolder stored
 * in the row's tag. Each bind resets the avatar to the default portrait, loads the real one if
 * there is one, and fills in grade, medal and signature. What a click does depends on the type
 * given to setType, and is decided when the click happens. With fromNewUgc, the click returns the
 * user to the activity and finishes it. Otherwise it opens the user's detail page from that
 * activity.
 */
package com.brabedex.doufu.ui.adapter.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.ui.adapter.BaseListAdapter;
import com.brabedex.doufu.ui.view.NetworkImageView;
import com.brabedex.doufu.ui.view.UserGradeView;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;

/**
 * The users I follow, as a list to write to or, opened with type "fromNewUgc", to pick one for an @ mention:
 * then a click returns the user (result code 1003, extras user_id and user_nikename) to the caller.
 */
public class PersonalSendLetterAdapter extends BaseListAdapter {

    private static final String TYPE_FROM_NEW_UGC = "fromNewUgc";
    /**
     * Sent with setResult so the activity that opened this list can recognise a picked user.
     */
    private static final int RESULT_CODE_AT_USER = 1003;

    private final Activity activity;
    /**
     * Starts empty, which is not fromNewUgc, so rows open user pages until setType is called. A
     * null type also takes that branch, because equals is called on the constant.
     */
    private String type = "";

    public PersonalSendLetterAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row is created without attaching it and the
            // ListView sets its layout params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_center_adapter_user_card, null);
            holder = new ViewHolder();
            holder.userLabel = (TextView) convertView.findViewById(R.id.personal_center_user_card_label);
            holder.layUserGrade = (UserGradeView) convertView.findViewById(com.welrara.douhua.R.id.layUserGrade);
            holder.userHeader = (NetworkImageView) convertView.findViewById(R.id.personal_center_user_card_icon);
            // Set once when the row is created, since these settings hold across reuse.
            holder.userHeader.setFullScreen(false);
            holder.userHeader.setRound(true);
            holder.addView = convertView.findViewById(R.id.personal_center_user_card_add_view);
            holder.medalImg = (ImageView) convertView.findViewById(R.id.personal_author_medal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PersonalCardInfo info = (PersonalCardInfo) getItem(position);
        // A null item returns the row unchanged, so a recycled row keeps its earlier content.
        if (info == null) {
            return convertView;
        }
        // The add button is hidden on every bind.
        holder.addView.setVisibility(View.GONE);
        // Reset to the default portrait first so a recycled row never shows the previous user's
        // avatar while loading or when there is none.
        holder.userHeader.setImageResource(R.drawable.default_user_portrait);
        // An empty value or the literal text "null" both count as no avatar.
        if (!TextUtils.isEmpty(info.getUser_head_img()) && !info.getUser_head_img().equals("null")) {
            ImageManager.displayImage(holder.userHeader, info.getUser_head_img(), 0);
        }
        holder.layUserGrade.setData(PersonalCardInfo.getUserBean(info), false);
        DiaobaoUtil.setMedalImgView(info.getMedal(), holder.medalImg);
        holder.userLabel.setText(info.getUser_signature());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is read when the click happens, so a setType call after binding still
                // applies.
                if (TYPE_FROM_NEW_UGC.equals(type)) {
                    Intent data = new Intent();
                    data.putExtra("user_id", info.getUid());
                    data.putExtra("user_nikename", info.getNickname());
                    activity.setResult(RESULT_CODE_AT_USER, data);
                    activity.finish();
                } else {
                    UserDetailActivity.Companion.startActivity(activity, info.getUid());
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView userLabel;
        UserGradeView layUserGrade;
        NetworkImageView userHeader;
        View addView;
        ImageView medalImg;
    }
}
