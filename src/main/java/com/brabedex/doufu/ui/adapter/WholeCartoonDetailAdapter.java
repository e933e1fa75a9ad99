/*
 * Feeds a vertical RecyclerView with one row per ImageBean. The bean's need-pay flag picks either
 * a full-width picture row or a pay-page row built entirely in code. Binding a picture sizes it
 * from its thumbnail dimensions, loads it with GlideUtil and reports the bind and clicks to the
 * OnImageListen. Binding a pay page fills in the price and the controls that depend on login, and
 * reports to the OnPayPageListen. Each bind calls one of the two listeners, so both must be
 * non-null. refrushList replaces the whole list and redraws every row.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.bean.ImageBean;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.CartoonScanNewActivity;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a comic, one under the other, chapter after chapter; a chapter that must be bought shows a pay
 * page (title, price, auto-buy choice, buy or log-in button) in place of its pictures.
 */
public class WholeCartoonDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: getItemViewType returns one of these and onCreateViewHolder builds the matching
     * holder.
     */
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_PAY = 1;

    private final Context context;
    private List<ImageBean> list;
    private final CartoonScanNewActivity.OnPayPageListen payPageListen;
    private final CartoonScanNewActivity.OnImageListen imageListen;
    /**
     * Read once. Every picture row is this wide, so picture heights are scaled against it.
     */
    private final int screenWidth;

    public WholeCartoonDetailAdapter(Context context, List<ImageBean> list,
                                     CartoonScanNewActivity.OnPayPageListen payPageListen,
                                     CartoonScanNewActivity.OnImageListen imageListen) {
        this.context = context;
        // A null list becomes an empty one so getItemCount and get never see null; refrushList
        // keeps the same rule.
        this.list = list == null ? new ArrayList<ImageBean>() : list;
        this.payPageListen = payPageListen;
        this.imageListen = imageListen;
        this.screenWidth = ScreenUtil.getScreenWidth(context);
    }

    public void refrushList(List<ImageBean> list) {
        this.list = list == null ? new ArrayList<ImageBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type follows the bean's flag at the time RecyclerView asks. A row only switches
        // holder type after the adapter is notified, for example through refrushList.
        return list.get(position).isNeed_pay() ? TYPE_PAY : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PAY) {
            return new PayHolder(context);
        }
        ImageView imageView = new ImageView(context);
        // Fills the width; the height set here is overwritten on each bind.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // FIT_XY stretches the picture into the exact box computed in onBindViewHolder, so the
        // aspect ratio comes from that computed height.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ImageBean bean = list.get(position);
        if (holder instanceof PayHolder) {
            bindPayPage((PayHolder) holder, bean, position);
            // Reported on every bind of a pay row, with its position.
            payPageListen.onPageChange(bean, position);
            return;
        }
        ImageView imageView = ((ImageHolder) holder).imageView;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Scales the thumbnail to screen width with integer math. With a 1080px screen and an
        // 800x1200 thumbnail, the height is 1080 * 1200 / 800 = 1620px.
        if (bean.getThumbnail_width() > 0 && bean.getThumbnail_height() > 0) {
            params.height = screenWidth * bean.getThumbnail_height() / bean.getThumbnail_width();
        } else {
            // If either dimension is zero or less, the height falls back to wrap content. This
            // also clears a height left over from a recycled row.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        imageView.setLayoutParams(params);
        // A non-empty path is used first, otherwise the image URL.
        String url = !TextUtils.isEmpty(bean.getPath()) ? bean.getPath() : bean.getImgUrl();
        GlideUtil.displayImage(context, imageView, url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageListen.onItemClick(bean);
            }
        });
        // Called on every bind, so scrolling back reports earlier pictures again.
        imageListen.onItemChange(bean, position);
    }

    private void bindPayPage(final PayHolder holder, final ImageBean bean, final int position) {
        holder.tvTitle.setText(bean.getTitle());
        holder.tvPrice.setText("本章价格：" + bean.getPrice() + " 豆币");
        // The struck-through original price appears only when it is non-empty and not equal to the
        // current price; otherwise it is hidden, which also resets a recycled row.
        if (!TextUtils.isEmpty(bean.getOriginal_price()) && !bean.getOriginal_price().equals(bean.getPrice())) {
            holder.tvOriginalPrice.setVisibility(View.VISIBLE);
            holder.tvOriginalPrice.setText("原价：" + bean.getOriginal_price() + " 豆币");
        } else {
            holder.tvOriginalPrice.setVisibility(View.GONE);
        }
        // Login state is read at bind time to choose the checkbox visibility and the button text.
        // The click handler checks it again, so a row bound before login still acts on the current
        // state.
        final boolean isLogin = AccountService.getInstance().isLogin();
        holder.cbAutoPay.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        holder.btnPay.setText(isLogin ? "购买本章" : "登录后购买");
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountService.getInstance().isLogin()) {
                    // Passes the auto-buy checkbox state as it is at the moment of the click.
                    payPageListen.onClick(bean, holder.cbAutoPay.isChecked(), position);
                } else {
                    // The listener gets the position first, then the login screen is started.
                    payPageListen.onJumpLogin(position);
                    AccountService.getInstance().jumpToLogin();
                }
            }
        });
        // A tap on the pay page outside the button goes to onClickPage.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPageListen.onClickPage();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    static class PayHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvPrice;
        final TextView tvOriginalPrice;
        final CheckBox cbAutoPay;
        final Button btnPay;

        PayHolder(Context context) {
            // The row's view is a vertical LinearLayout built in code, centred horizontally, with
            // 24dp side padding and 48dp top and bottom padding (72px and 144px at density 3).
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = ScreenUtil.dip2px(context, 24);
            layout.setPadding(padding, padding * 2, padding, padding * 2);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvTitle = new TextView(context);
            tvTitle.setTextSize(18);
            tvPrice = new TextView(context);
            tvOriginalPrice = new TextView(context);
            // ORs in the strike-through flag so the TextView's existing paint flags are kept.
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            cbAutoPay = new CheckBox(context);
            cbAutoPay.setText("自动购买下一章");
            btnPay = new Button(context);
            // The order of addView is the top-to-bottom order on screen.
            layout.addView(tvTitle);
            layout.addView(tvPrice);
            layout.addView(tvOriginalPrice);
            layout.addView(cbAutoPay);
            layout.addView(btnPay);
        }
    }
}
