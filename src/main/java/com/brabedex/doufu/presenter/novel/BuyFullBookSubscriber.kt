/*
 * Handles the result of a full-book purchase check on the novel details screen and shows one of
 * three dialogs based on it. The Float in the tuple is compared with the book's full price, and
 * the Boolean gates the cheaper offer. Each dialog either calls the view's buyFullBook or calls
 * back into the presenter to start a purchase. The handler reads the presenter's novelBean,
 * mContext and mView, so novelBean must be loaded before this subscriber receives a value.
 */
package com.brabedex.doufu.presenter.novel

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.brabedex.doufu.R
import com.brabedex.doufu.model.TupleBean
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.brabedex.doufu.ui.dialog.DoubleBtnTiptDialog
import com.brabedex.doufu.ui.dialog.SingleBtnDialog

/**
 * The internal constructor limits creation to this module, and every dialog reads its context and
 * book data through the presenter passed here.
 */
class BuyFullBookSubscriber internal constructor(private val presenter: NovelDetailsPresenter) :
    BaseSubscriber<TupleBean<Float, Boolean>>() {
    override fun onNext(t: TupleBean<Float, Boolean>?) {
        super.onNext(t)
        if (t != null) {
            var price = 0f
            // The activity price is used only when it is above zero; otherwise end_price is used.
            // An activity price of 0 therefore means there is no discount.
            if (presenter.novelBean.full_activity.activity_price > 0) {
                price = presenter.novelBean.full_activity.activity_price //本书全本折扣价，有优惠填写
            } else {
                price = presenter.novelBean.end_price
            }
            // A value of -1 ends handling silently with no dialog, even though the price was
            // already resolved above.
            if (t.obj1 == -1f) return
            // A value of exactly 0, or the book being flagged as fully paid, counts as already
            // bought. That dialog has one button, and it only calls the view's buyFullBook.
            if (t.obj1 == 0f || presenter.novelBean.is_full_paid) {
                //已经购买过
                val singleBtnDialog = SingleBtnDialog(
                    presenter.mContext,
                    R.style.updateDialog,
                    "您已经购买过该完本了,无需再次购买",
                    "提示",
                    "确定"
                )
                singleBtnDialog.setOnBtnClickListener(object : SingleBtnDialog.OnBtnClickListener {
                    override fun onClick() {
                        presenter.mView.buyFullBook()
                    }
                })
                singleBtnDialog.show()
            } else if (t.obj1 < price && t.obj2) {
                // This branch is taken only when the value is below the resolved price and the
                // Boolean is true. The message offers the book for that lower amount, and
                // accepting calls buyChapter rather than buyTheBook. For example, price 30.0 and
                // value 12.5 produce a text naming 12.5 bean coins.
                val sb =
                    "由于您曾订阅该小说部分章节，剩余章节总价低于$price" + "豆币完本价，您可以" + t.obj1 + "豆币购买该完本"
                val buff =
                    SpannableStringBuilder()
                buff.append(sb)
                // The highlight covers the first place the amount's Float text appears. The
                // message builds that amount with the same toString, so the search finds it.
                val start = sb.indexOf(t.obj1.toString(), 0)
                val end = start + t.obj1.toString().length
                buff.setSpan(
                    ForegroundColorSpan(Color.parseColor("#fe6e6e")),
                    start,
                    end,
                    Spanned.SPAN_PRIORITY
                )
                val chapterPayDialog = DoubleBtnTiptDialog(
                    presenter.mContext,
                    R.style.updateDialog,
                    buff,
                    "购买",
                    object : DoubleBtnTiptDialog.CallBack{
                        override fun onBack() {
                            presenter.buyChapter()
                        }
                    })
                chapterPayDialog.show()
            } else {
                // Every remaining case offers the whole book at the resolved price, and accepting
                // calls buyTheBook.
                val sb =
                    "您将使用" + price + "豆币购买《" + presenter.novelBean.title + "》全本"
                val buff = SpannableStringBuilder()
                buff.append(sb)
                // Example: price 30.0 gives a text whose first four characters come before 30.0,
                // so start is 4 and end is 8.
                val start = sb.indexOf(price.toString(), 0)
                val end = start + price.toString().length
                buff.setSpan(
                    ForegroundColorSpan(Color.parseColor("#fe6e6e")),
                    start,
                    end,
                    Spanned.SPAN_PRIORITY
                )
                val chapterPayDialog = DoubleBtnTiptDialog(
                    presenter.mContext,
                    R.style.updateDialog,
                    buff,
                    "购买",
                    object : DoubleBtnTiptDialog.CallBack{
                        override fun onBack() {
                            presenter.buyTheBook()
                        }
                    })
                chapterPayDialog.show()
            }
        }
    }
}
