/*
 * Shows a ranked list of gift senders in a RecyclerView. Each row shows the 1-based rank, the
 * sender's avatar and grade, a phrase with the gift count in red, the coin total and the best
 * gift's image, and the top three rows also get a medal image. The adapter keeps the caller's
 * list. Each bind passes one record and its position to the holder, which stores the record so
 * that a tap on the row can open that sender's personal center.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.UserGiftRecordBean;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.view.UserGradeView;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a reference to the list it is given, not a copy, so changes to that list appear only after
 * the caller notifies the adapter.
 */
public class GiftUserListAdapter extends RecyclerView.Adapter<GiftUserListAdapter.GiftUserItemViewHolder> {
    Context mContext;
    List<UserGiftRecordBean> mDataList;

    public GiftUserListAdapter(Context mContext, List<UserGiftRecordBean> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public GiftUserItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The parent is passed so its layout params apply, but attachToRoot is false because the
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.user_gift_record_item_layout, parent, false);
        GiftUserItemViewHolder giftUserListViewHolder = new GiftUserItemViewHolder(mContext, itemView);
        return giftUserListViewHolder;
    }

    @Override
    public void onBindViewHolder(GiftUserItemViewHolder holder, int position) {
        // Position is passed as well because the rank label and the medal depend on it rather than
        // on the record.
        holder.setViewHolderChildViewContent(mDataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is requested and onBindViewHolder never reads
        // it.
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Binds one ranking row and handles the tap on the whole row through its own onClick.
     */
    class GiftUserItemViewHolder extends BaseRecyclerViewViewHolder implements View.OnClickListener {

        RelativeLayout itemLayout;
        //排名
        TextView rankPos;
        //用户头像
        ImageView userIcon;

        UserGradeView layUserGrade;
        //送礼记录
        TextView userGiftRecord;
        //礼物金币
        TextView userGiftCoins;
        //排名前三
        ImageView rankImg;
        //最佳 礼物
        SimpleDraweeView bestGiftIcon;
        /**
         * The record last bound to this holder; onClick reads it, so each bind replaces it to keep
         * taps pointing at the user now shown.
         */
        UserGiftRecordBean bean;

        public GiftUserItemViewHolder(Context context, View itemView) {
            super(context, itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            rankPos = itemView.findViewById(R.id.rank_pos_textview);
            userIcon = itemView.findViewById(R.id.user_icon);
            layUserGrade = (UserGradeView) itemView.findViewById(com.welrara.douhua.R.id.layUserGrade);
            userGiftRecord = itemView.findViewById(R.id.user_gift_record);
            userGiftCoins = itemView.findViewById(R.id.send_total_price);
            rankImg = itemView.findViewById(R.id.cp_rank_front_iv);

            bestGiftIcon = itemView.findViewById(R.id.best_gift_icon);
        }

        @Override
        public void setViewHolderChildViewContent(MineAbstractBean dataBean, int position) {
            // The cast assumes the adapter passes only UserGiftRecordBean; with a null record the
            // row's views are left as they were.
            this.bean = (UserGiftRecordBean) dataBean;
            if (bean == null)
                return;
            // The holder itself is the listener, so onClick picks the action by view id.
            itemLayout.setOnClickListener(GiftUserItemViewHolder.this);
            // Rank is 1-based: position 0 shows "1", position 9 shows "10".
            rankPos.setText(String.valueOf(position + 1));
            // Avatar, grade and record text need the sender object; without it these views are not
            // updated.
            if(bean.getFrom_user()!=null){
                GlideUtil.displayCircleImageBorder(userIcon, bean.getFrom_user().getIcon());
                layUserGrade.setData(bean.getFrom_user(),false);

                // The span covers the whole count string, from 0 to its length, so a count of "12"
                // gives 送了12件礼物 with only 12 colored.
                Spannable WordtoSpan = new SpannableString(bean.getCount());
                WordtoSpan.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#ff6e70")), 0, bean.getCount().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("送了");
                spannableStringBuilder.append(WordtoSpan);
                spannableStringBuilder.append("件礼物");
                userGiftRecord.setText(spannableStringBuilder);

            }

            // Only positions 0, 1 and 2 get a medal; the else branch hides the image so a recycled
            // row further down does not keep one.
            if (position < 3 && position >= 0) {
                rankImg.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0:
                        rankImg.setImageResource(R.drawable.cp_rank_first);
                        break;
                    case 1:
                        rankImg.setImageResource(R.drawable.cp_rank_second);
                        break;
                    case 2:
                        rankImg.setImageResource(R.drawable.cp_rank_third);
                        break;
                }

            } else {
                rankImg.setVisibility(View.GONE);
            }

            userGiftCoins.setText(bean.getCoins());
            // The best-gift image loads only when both the gift and its animation image are
            // present.
            if (bean.getGift() != null && bean.getGift().getAnimation_image() != null)
                ImageManager.loadImage(bestGiftIcon, bean.getGift().getAnimation_image(), 1.0f);

        }

        @Override
        public void onClick(View v) {
            // Only taps on the row layout are handled; other ids fall through without action.
            switch (v.getId()) {
                case R.id.item_layout:
                    if (bean != null) {
                        Map<String, Object> params_floor = new HashMap();
                        params_floor.put("mid", bean.getId());
                        params_floor.put("mtype", bean.getObject_type());
                        params_floor.put("mpos", mPosition);
                        params_floor.put("muid", bean.getFrom_user_id());
                        // The analytics event is logged first, then the personal center opens for
                        // the sender's user id rather than the record id.
                        TMAnalysis.event(mContext, "enter_person_from_gift");
                        PersonalInfoService.enterOthersPersonalCenter(mContext, bean.getFrom_user_id());
                    }
                    break;
            }
        }
    }
}
