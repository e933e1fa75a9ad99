/*
 * Static helpers that lay out the payment area of the novel reading screen from a novel, its
 * current section and the host activity's pay info. setPayLayout chooses between whole-book
 * pricing and the free, per-chapter case. It computes the shown price, member discount and
 * savings, and fills the chapter price through setPriceText. setBtnUI is always called last to
 * apply the current read theme's colors and backgrounds. Prices are rendered with formatPrice.
 */
package com.brabedex.doufu.ui.fragment.NovelChildFragments;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.view.theme.read.ReadThemeHelper;
import com.brabedex.doufu.util.TextUtil;

import java.text.DecimalFormat;

public class ReadBookUIUtil {
    /**
     * 付费区域UI
     */
    public static void setBtnUI(Context ctx,Button pay_btn,FrameLayout pay_view_lay,LinearLayout switch_show_lay,TextView textChoventry,TextView text_chovenou_offered){

        // The button takes the secondary theme colors when the pay panel is also shown, and the
        // primary ones when the panel is hidden; a hidden button is left unchanged.
        if(pay_btn.getVisibility() == View.VISIBLE && pay_view_lay.getVisibility() == View.VISIBLE){
            pay_btn.setTextColor(ctx.getResources()
                    .getColor(ReadThemeHelper.getReadTheme().getPayTheme().getBtn2FontColor()));
            pay_btn.setBackgroundResource(ReadThemeHelper.getReadTheme().getPayTheme().getBtn2Bg());
        }
        else if(pay_btn.getVisibility() == View.VISIBLE && pay_view_lay.getVisibility() != View.VISIBLE){
            pay_btn.setTextColor(ctx.getResources()
                    .getColor(ReadThemeHelper.getReadTheme().getPayTheme().getBtnFontColor()));
            pay_btn.setBackgroundResource(ReadThemeHelper.getReadTheme().getPayTheme().getBtnBg());
        }

        // setPayLayout passes the offered-price label and the savings label into these two text
        // parameters, so those are the texts themed here.
        textChoventry.setTextColor(ctx.getResources()
                .getColor(ReadThemeHelper.getReadTheme().getPayTheme().getBtnFontColor()));
        text_chovenou_offered.setTextColor(ctx
                .getResources().getColor(ReadThemeHelper.getReadTheme().getPayTheme().getBtnFontColor()));
        pay_view_lay.setBackgroundResource(ReadThemeHelper.getReadTheme().getPayTheme().getBtnBg());
        switch_show_lay.setBackgroundResource(ReadThemeHelper.getReadTheme().getPayTheme().getBtnBg());
    }

    public static void setPayLayout(NovelSectionDetailsActivity activity, HomeTopBean novel, HomeTopBean readSection ,
                              FrameLayout pay_view_lay, LinearLayout pay_tip_txt, TextView textChoventry
            , Button pay_btn, ImageView activty_icon, LinearLayout switch_show_lay
            , TextView text_chovenou_offered, TextView text_chovenou_offered_old,final LinearLayout free_lay,
                              TextView txt_old_price){
        // end_price must be an integer string: "12" works, while "12.5" or an empty string throws
        // NumberFormatException. A zero or negative price takes the free branch.
        if (novel != null && Integer.parseInt(novel.getEnd_price()) > 0) {
            pay_view_lay.setVisibility(View.VISIBLE);
            pay_tip_txt.setVisibility(View.VISIBLE);
            float price = Float.parseFloat(novel.getEnd_price());
            float oldPrice = Float.parseFloat(novel.getTotal_price());

            // Short novels, or pay info showing a purchasedTotalHalf of 0, are sold only as a
            // whole book, so the per-chapter button is hidden.
            if(novel.getShort_novel() > 0 ||
                    (activity != null && activity.getPayInfoBean() != null && activity.getPayInfoBean().getPurchasedTotalHalf() == 0)){

                textChoventry.setText("本作品按本购买，需一次性购买阅读");
                pay_btn.setVisibility(View.GONE);
            }
            else{
                pay_btn.setVisibility(View.VISIBLE);
                setPriceText(activity,readSection,textChoventry,pay_btn);
            }

            if (novel.getFull_activity() != null) {
                activty_icon.setVisibility(View.VISIBLE);
                String activity_price = novel.getFull_activity().getActivity_price();
                if (activity_price != null && !TextUtils.isEmpty(activity_price)) {
                    // Only the integer part of the activity price is used, for example "9.90"
                    // becomes 9. If parsing fails, the end price stays in effect.
                    String[] sss = activity_price.split("\\.");
                    if (sss.length > 0) {
                        try {
                            price = Float.parseFloat(sss[0]);
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                activty_icon.setVisibility(View.GONE);
            }
            float sale_price = 0;
            if(novel.getShort_novel() > 0 ||
                    (activity != null && activity.getPayInfoBean() != null && activity.getPayInfoBean().getPurchasedTotalHalf() == 0)){
                // New VIPs pay price times discount and save the rest: price 100 with discount 0.8
                // gives price 80 and sale_price 20.
                if (activity != null && activity
                        .getPayInfoBean() != null && activity.getPayInfoBean().isNewVip()) {
                    sale_price = price * (1 - activity
                            .getPayInfoBean().getDiscount());
                    price = price * activity
                            .getPayInfoBean().getDiscount();
                }
                text_chovenou_offered.setText("购买完本  "
                        + formatPrice(price) + "豆币");
            }
            else{
                if (activity != null && activity
                        .getPayInfoBean() != null) {
                    if (activity
                            .getPayInfoBean().getDiscount() < 1 && activity
                            .getPayInfoBean().getDiscount() > 0) {
                        // oldPrice becomes the price of the remaining chapters, discounted when 0
                        // < discount < 1; surplus 50 at 0.8 gives oldPrice 40 and sale_price 10.
                        float surplusTotal = activity.getPayInfoBean().getSurplusTotal();


                        oldPrice = surplusTotal * activity
                                .getPayInfoBean().getDiscount();
                        sale_price =activity
                                .getPayInfoBean().getSurplusTotal() * (1 - activity
                                .getPayInfoBean().getDiscount());
                    } else {
                        oldPrice = activity
                                .getPayInfoBean().getSurplusTotal();
                    }
                }

                // For new VIPs this overwrites the remaining-chapter savings with the whole-book
                // savings.
                if(activity != null && activity
                        .getPayInfoBean() != null && activity.getPayInfoBean().isNewVip()){
                    sale_price = price * (1 - activity
                            .getPayInfoBean().getDiscount());
                    price = price * activity
                            .getPayInfoBean().getDiscount();
                }
                // The cheaper offer is shown: with price 80 and oldPrice 40 the label offers the
                // remaining chapters for 40.
                if (price > oldPrice) {
                    text_chovenou_offered
                            .setText("剩余章节购买  "
                                    + formatPrice(oldPrice) + "豆币");
                }
                else{
                    text_chovenou_offered
                            .setText("购买完本  "
                                    + formatPrice(price) + "豆币");
                }
            }



            // sale_price can only be positive when activity and its pay info were non-null above,
            // so the dereference below does not run with a null activity.
            if (sale_price > 0) {
                text_chovenou_offered_old.setVisibility(View.VISIBLE);
                if (activity.getPayInfoBean() != null
                        && activity.getPayInfoBean().isNewVip()) {
                    text_chovenou_offered_old.setText("(会员已省"
                            + formatPrice(sale_price) + "豆币)");
                } else {
                    text_chovenou_offered_old.setText("(会员已省"
                            + formatPrice(sale_price) + "豆币)");
                }

                // The offered price is shrunk when the savings line appears under it.
                text_chovenou_offered.setTextSize(15);

            } else {
                text_chovenou_offered.setTextSize(18);
                text_chovenou_offered_old.setVisibility(View.GONE);
            }
            free_lay.setVisibility(View.GONE);
            // The undiscounted total is drawn with a strike-through.
            txt_old_price.setText(novel.getTotal_price());
            txt_old_price.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // This branch also runs when novel is null, and it needs a non-null activity for
            // getResources.
            pay_btn.setTextColor(activity.getResources()
                    .getColor(ReadThemeHelper.getReadTheme().getPayTheme().getBtnFontColor()));
            pay_btn.setBackgroundResource(ReadThemeHelper.getReadTheme().getPayTheme().getBtnBg());
            pay_tip_txt.setVisibility(View.GONE);
            pay_view_lay.setVisibility(View.GONE);
            if(free_lay.getVisibility() != View.VISIBLE){
                free_lay.setVisibility(View.VISIBLE);
            }
            setPriceText(activity,readSection,textChoventry,pay_btn);
        }

        setBtnUI(activity,pay_btn,pay_view_lay,switch_show_lay,text_chovenou_offered,text_chovenou_offered_old);
    }

    private static void setPriceText(NovelSectionDetailsActivity activity,HomeTopBean readSection,TextView textChoventry,Button pay_btn){



        // readSection must be non-null. When spend_num is empty, the chapter text keeps whatever
        // it showed before.
        if(!TextUtil.isEmpty(readSection.getSpend_num())){
            if (activity != null && activity
                    .getPayInfoBean() != null && activity
                    .getPayInfoBean().getDiscount() < 1 && activity
                    .getPayInfoBean().getDiscount() > 0){
                // The original price is recovered by dividing the member price by the discount:
                // spend 8 at discount 0.8 shows an original of 10.
                textChoventry.setText(Html.fromHtml("本章会员价格：<font color='"
                        + "#fe6e6e"
                        + "'>"
                        + readSection.getSpend_num()
                        + "</font> 豆币（原价"
                        + formatPrice(Float.parseFloat(readSection.getSpend_num()) / activity
                        .getPayInfoBean().getDiscount()) + "豆币）"));
            }
            else{
                textChoventry.setText(Html.fromHtml("本章价格：<font color='"
                        + "#fe6e6e"
                        + "'>"
                        + readSection.getSpend_num()
                        + "</font>豆币，需购买后阅读"));
            }
        }


        // The button label switches to the read-ticket wording whenever the pay info holds ticket
        // info.
        if (activity != null && activity
                .getPayInfoBean() != null && activity.getPayInfoBean().getReadTicketInfo() != null) {
            pay_btn.setText("使用阅读券购买此章");
        } else {
            pay_btn.setText("确定购买此章");
        }
    }

    static private String formatPrice(float price){
        // "#.#" keeps at most one decimal and drops a trailing zero: 12.0 becomes "12", 7.5 stays
        // "7.5" and 3.14 becomes "3.1".
        DecimalFormat df = new DecimalFormat("#.#");
        return  df.format(price);
    }
}
