/*
 * Loads the recharge options and the coin balance from the server and shows the options in a
 * two-column grid, preselecting the fourth one. Each selected option triggers a lookup of usable
 * vouchers, whose best voucher becomes the current discount for the pay button. The mutable fields
 * currCoinOption, selectTicketId, selectAmount, ticketCount and baseTicket are shared by the
 * network callbacks, the voucher screen result and updateUi. Payment starts from a bottom sheet by
 * WeChat, Alipay or income, and pay-result events from RxBus trigger a reload of options and
 * balance. The order is getOptions, then initOption, then getSelectTicket, then updateUi.
 */
package com.brabedex.doufu.ui.activity.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.welrara.douhua.wxapi.WeixinService
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brabedex.doufu.R
import com.brabedex.doufu.alipay.AliPayActivity
import com.brabedex.doufu.event.EventBusPayResult
import com.brabedex.doufu.net.retrofit.RxBus
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper
import com.brabedex.doufu.ui.activity.BrowseActivity
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity
import com.brabedex.doufu.ui.adapter.BaseRecyclerAdappter
import com.brabedex.doufu.ui.adapter.CoinOptionAdapter
import com.brabedex.doufu.ui.dialog.DoubleBtnTiptDialog
import com.brabedex.doufu.ui.view.WaitDialog
import com.brabedex.doufu.util.GsonUtil
import com.brabedex.doufu.weex.http.TFHttpError
import com.brabedex.doufu.weex.http.TFHttpResponse
import com.brabedex.doufu.weex.http.TFHttpUtil

import rx.functions.Action1

class MyCoinActivity : DiaobaoBaseActivity() {

    /**
     * Discount of the chosen voucher, on the same scale as CoinOption.amount, since updateUi
     * divides both by 100; 0 means no discount.
     */
    var selectAmount: Float = 0f
    /**
     * 0 means no voucher: the payment requests only send cash_ticket_id when this is above 0.
     */
    var selectTicketId: Int = 0
    /**
     * Server-side count of usable vouchers for the current option; 0 makes updateUi hide every
     * voucher label and show tvNone.
     */
    var ticketCount: Int = 0

    /**
     * Created and shown in onCreate before the first request, and dismissed at the end of each
     * response callback, whether or not parsing succeeded.
     */
    lateinit var waitDialog: WaitDialog
    /**
     * Best voucher from the last getSelectTicket response, or a default bean when that response
     * could not be parsed.
     */
    var baseTicket: VoucherActivity.VoucherBean = VoucherActivity.VoucherBean()

    /**
     * Holds default values (id 0, amount 0) until initOption preselects an option or the user taps
     * one, so paying before then sends option id 0.
     */
    var currCoinOption: CoinOption = CoinOption()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_coin)
        waitDialog = WaitDialog(this, R.style.updateDialog)
        // Shown before getOptions so that its callback can dismiss it.
        waitDialog.show()

        getOptions()

        findViewById<TextView>(R.id.tvMoreWay).setOnClickListener {
            BrowseActivity.startActivity(
                this@MyCoinActivity,
                "https://api.readerapp.example/index.php/journal/detail?id=341"
            )
        }
        findViewById<ImageView>(R.id.ivHelp).setOnClickListener {
            BrowseActivity.startActivity(
                this@MyCoinActivity,
                "https://api.readerapp.example/index.php/help/question/type?id=10"
            )
        }

        findViewById<LinearLayout>(R.id.layCoinInfo).setOnClickListener {
            SimpleWeexActivity.startActivity(
                this@MyCoinActivity,
                "vue/personalcenter/TFMyCoinInfo.js"
            )
        }

        findViewById<LinearLayout>(R.id.layPay).setOnClickListener {
            toastDialog()
        }
        findViewById<RelativeLayout>(R.id.layVoucher).setOnClickListener {
            // Passes the current option id and the selected voucher id; the chosen voucher comes
            // back through onActivityResult.
            VoucherActivity.startActivityForResult(
                this,
                false,
                0,
                currCoinOption.id,
                selectTicketId
            )
        }


        // Events are buffered and handled on the main thread: a successful payment reloads options
        // and balance, and any message is toasted.
        RxBus.getDefault().toObservable(EventBusPayResult::class.java)
            .onBackpressureBuffer()
            .compose(RxJavaHelper.observeOnMainThread())
            .subscribe(object : Action1<EventBusPayResult> {
                override fun call(result: EventBusPayResult) {
                    if (result.isSuccess)
                        getOptions()
                    if (result.msg != null)
                        Toast.makeText(thisActivity, result.msg, Toast.LENGTH_LONG).show()
                }
            })
    }


    /**
     * 获取充值选项及我的余额信息
     */
    fun getOptions() {
        // Expects data.list, data.coinInfo and data.firstRecharge. A missing field or null
        // response throws, the exception is only logged, and the balance and grid stay unchanged.
        // Also called after a successful income recharge or pay event.
        TFHttpUtil.requestGet(
            "https://api.readerapp.example/getAppPayOptions",
            null,
            object : TFHttpResponse {
                override fun onResponse(`object`: JSONObject?, e: TFHttpError?) {
                    try {
                        val data = `object`!!.getJSONObject("data")
                        val list = GsonUtil.jsonToList(
                            data.getJSONArray("list")
                                .toJSONString(), Array<CoinOption>::class.java
                        )
                        val coinInfo = GsonUtil.parseJsonWithGson(
                            data.getJSONObject("coinInfo")
                                .toJSONString(), CoinInfo::class.java
                        )
                        val firstRecharge = data.getIntValue("firstRecharge")
                        val tvCoin = findViewById<TextView>(R.id.tvCoin)
                        tvCoin.text = coinInfo.coin
                        // Preselects an option and starts the voucher lookup, which in turn
                        // refreshes the price labels.
                        initOption(list,firstRecharge)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    waitDialog!!.dismiss()
                }
            })
    }


    /**
     * 获取有效代金券优惠券
     */
    fun getSelectTicket(optionId: Int) {
        // Query is only option_id, so the voucher count and best voucher are computed per recharge
        // option.
        val param = LinkedHashMap<String, Any>()
        param["option_id"] = optionId
        TFHttpUtil.requestGet(
            "https://api.readerapp.example/getMyCashTicketUsableCount",
            param,
            object : TFHttpResponse {
                override fun onResponse(`object`: JSONObject?, e: TFHttpError?) {
                    try {
                        val data = `object`!!.getJSONObject("data")!!
                        ticketCount = data.getIntValue("total")
                        baseTicket = GsonUtil.parseJsonWithGson(
                            data.getJSONObject("bestCashTicket")
                                .toJSONString()!!, VoucherActivity.VoucherBean::class.java
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failed parse clears the selection by falling back to the default bean,
                        // while ticketCount keeps whatever value was already assigned.
                        baseTicket = VoucherActivity.VoucherBean()
                    }
                    // Runs on both paths, so a new option always replaces any voucher picked
                    // earlier with the server's best voucher.
                    selectTicketId = baseTicket.id
                    selectAmount = baseTicket.amount.toFloat()
                    updateUi()
                }
            })
    }

    /**
     * Each payment entry dismisses the sheet right after starting its action; the sheet itself
     * holds no state.
     */
    fun toastDialog() {
        var dialog = BottomSheetDialog(thisActivity)
        dialog.setContentView(R.layout.dialog_pay)
        dialog.findViewById<View>(R.id.layWX)?.setOnClickListener {
            getWXPayData()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.layAli)?.setOnClickListener {
            getAliPayData()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.layDoufu)?.setOnClickListener {
            toastWarnDialog()
            dialog.dismiss()
        }
        // This id comes from another package's R class, unlike the other ids in the sheet.
        dialog.findViewById<View>(com.welrara.douhua.R.id.layMore)?.setOnClickListener {
            BrowseActivity.startActivity(
                this@MyCoinActivity,
                "https://api.readerapp.example/journal/detail?id=121"
            )
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 收入充值提示
     */
    fun toastWarnDialog() {
        // Income recharge only runs after the user confirms in this two-button dialog.
        var doubleBtnTiptDialog = DoubleBtnTiptDialog(
            this,
            R.style.updateDialog,
            "确定要使用收入充值豆币吗？",
            "确定",
            object : DoubleBtnTiptDialog.CallBack {
                override fun onBack() {
                    payIncome()
                }
            })
        doubleBtnTiptDialog.show()
    }

    /**
     * 微信支付
     */
    fun getWXPayData() {
        // The server returns a config object that is handed to WeixinService as a JSON string; the
        // wait dialog closes once it is handed off, not when payment finishes.
        waitDialog.show()
        val param = LinkedHashMap<String, Any>()
        param["option_id"] = currCoinOption.id
        if (selectTicketId > 0)
            param["cash_ticket_id"] = selectTicketId
        TFHttpUtil.requestGet(
            "https://api.readerapp.example/pay_init/coin/wx",
            param,
            object : TFHttpResponse {
                override fun onResponse(`object`: JSONObject?, e: TFHttpError?) {
                    try {
                        val data = `object`!!.getJSONObject("data")
                        val service = WeixinService
                            .getInstance(this@MyCoinActivity)
                        val config = data.getJSONObject("config")
                        service.payRequest(config.toJSONString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    waitDialog!!.dismiss()
                }
            })
    }

    /**
     * 支付宝支付
     */
    fun getAliPayData() {
        // Same parameters as the WeChat request; the config string from the response is passed to
        // AliPayActivity.
        waitDialog.show()
        val param = LinkedHashMap<String, Any>()
        param["option_id"] = currCoinOption.id
        if (selectTicketId > 0)
            param["cash_ticket_id"] = selectTicketId
        TFHttpUtil.requestGet(
            "https://api.readerapp.example/pay_init/coin/alipay",
            param,
            object : TFHttpResponse {
                override fun onResponse(`object`: JSONObject?, e: TFHttpError?) {
                    try {
                        val data = `object`!!.getJSONObject("data")
                        AliPayActivity.startActivity(this@MyCoinActivity, data.getString("config"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    waitDialog!!.dismiss()
                }
            })
    }

    /**
     * 收入充值
     */
    fun payIncome() {
        // Unlike the other payment paths, this sends the option's amount rather than its id, by
        // POST.
        waitDialog.show()
        val param = LinkedHashMap<String, Any>()
        param["amount"] = currCoinOption.amount
        if (selectTicketId > 0)
            param["cash_ticket_id"] = selectTicketId
        TFHttpUtil.requestPost(
            "https://api.readerapp.example/index.php/user_coin/income2doubi",
            param,
            object : TFHttpResponse {
                override fun onResponse(`object`: JSONObject?, e: TFHttpError?) {
                    try {
                        val data = `object`!!.getJSONObject("data")
                        // Non-empty data carries success and msg; success==1 toasts and reloads
                        // the balance, otherwise msg or a fixed failure text is shown. Null or
                        // empty data falls back to the top-level user_msg, and nothing is shown if
                        // that is absent.
                        if (data != null && data.size > 0) {
                            if (data.getIntValue("success") == 1) {
                                Toast.makeText(thisActivity, "充值成功", Toast.LENGTH_LONG).show()
                                getOptions()
                            } else {
                                val msg = data.getString("msg")
                                if (msg != null) {
                                    Toast.makeText(thisActivity, msg, Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(thisActivity, "充值失败", Toast.LENGTH_LONG)
                                        .show()
                                }
                            }
                        } else {
                            val msg = `object`.getString("user_msg")
                            if (msg != null) {
                                Toast.makeText(thisActivity, msg, Toast.LENGTH_LONG).show()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    waitDialog!!.dismiss()
                }
            })
    }


    /**
     * Any request code with RESULT_OK is treated as a voucher choice; missing extras default to 0,
     * which means no voucher, and ticketCount is left as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) return
            selectTicketId = data!!.getIntExtra("intent_key_ticket_id", 0)
            selectAmount = data!!.getFloatExtra("intent_key_amount", 0f)
            updateUi()
        }
    }

    /**
     * Pay text is option amount/100 minus selectAmount/100, e.g. amount 600 with selectAmount 200
     * gives 6 - 2.0 = 4.0. The strike-through assignment replaces all paint flags on tvTotalPrice.
     */
    private fun updateUi() {
        findViewById<TextView>(R.id.tvPay).text =
            "立即支付￥" + (currCoinOption.amount / 100 - selectAmount / 100f)
        findViewById<TextView>(R.id.tvTotalPrice).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        // No vouchers: only tvNone shows. With vouchers, a chosen one shows the discount and
        // struck original price, and otherwise the count of usable vouchers is shown.
        if (ticketCount == 0) {
            findViewById<TextView>(R.id.tvNone).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTicketAmount).visibility = View.GONE
            findViewById<TextView>(R.id.tvTicketCount).visibility = View.GONE
            findViewById<TextView>(R.id.tvTotalPrice).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvNone).visibility = View.GONE
            if (selectAmount > 0) {
                findViewById<TextView>(R.id.tvTotalPrice).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTicketAmount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTicketCount).visibility = View.GONE
                findViewById<TextView>(R.id.tvTicketAmount).text =
                    "-￥${selectAmount / 100}"
                findViewById<TextView>(R.id.tvTotalPrice).text =
                    "原价￥${currCoinOption.amount / 100}"
            } else {
                findViewById<TextView>(R.id.tvTotalPrice).visibility = View.GONE
                findViewById<TextView>(R.id.tvTicketCount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTicketAmount).visibility = View.GONE
                findViewById<TextView>(R.id.tvTicketCount).text =
                    "${ticketCount}个可用"
            }
        }

    }

    /**
     * Parsed from the options list; select is the only mutable field and marks the highlighted
     * grid item.
     */
    data class CoinOption(
        val id: Int = 0,
        val coin: Int = 0,
        val amount: Int = 0,
        val tip: String = "",
        val product_id: String = "",
        val read_ticket: Int = 0,
        val txt: String = "",
        var select: Boolean = false
    )

    /**
     * coin is kept as a String and written straight into tvCoin.
     */
    data class CoinInfo(
        val user_id: Int = 0,
        val status: Int = 0,
        val coin: String = "",
        val cas: String = "",
        val created_at: String = "",
        val updated_at: String = ""
    )


    fun initOption(list: List<CoinOption>,firstRecharge:Int) {
        /**
         * With more than three options, index 3 is preselected and its vouchers fetched. With
         * three or fewer, nothing is preselected and updateUi does not run until the user taps an
         * option.
         */
        if (list.size > 3) {
            list[3].select = true
            getSelectTicket(list[3].id)
            currCoinOption = list[3]
        }
        val adapter = CoinOptionAdapter(this,firstRecharge)
        adapter.mOnItemClickListener = object : BaseRecyclerAdappter.OnItemClickListener<CoinOption> {
            override fun onClick(item: CoinOption, position: Int) {
                // Clears every other item's flag so exactly one option is marked, then redraws the
                // whole list.
                adapter.dataList.forEachIndexed { i, any ->
                    any.select = position == i
                }
                adapter.notifyDataSetChanged()
                currCoinOption = item
                getSelectTicket(item.id)
            }
        }
        /**
         * Two items per row.
         */
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        adapter.setData(list)
    }

    companion object {
        /**
         * With a null context the intent is built but nothing is started.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, MyCoinActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
