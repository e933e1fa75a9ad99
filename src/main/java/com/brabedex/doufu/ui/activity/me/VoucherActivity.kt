/*
 * Shows the user's cash tickets so one can be picked, and returns the pick to the caller. onCreate
 * reads the four extras written by the companion launchers, wires both click paths, then calls
 * getData. getData requests the list over HTTP and passes the parsed beans to updateUI, which
 * flags the bean whose id equals the incoming ticketId and hands the list to the adapter. Either
 * click path sets RESULT_OK with a ticket id and amount and finishes, so a launching activity
 * receives the choice in onActivityResult.
 */
package com.brabedex.doufu.ui.activity.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.brabedex.doufu.R
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.ui.adapter.BaseRecyclerAdappter
import com.brabedex.doufu.ui.adapter.VoucherAdapter
import com.brabedex.doufu.util.GsonUtil
import com.brabedex.doufu.weex.http.TFHttpError
import com.brabedex.doufu.weex.http.TFHttpResponse
import com.brabedex.doufu.weex.http.TFHttpUtil
import kotlinx.android.synthetic.main.activity_voucher.*

/**
 * 选择红包列表
 */
class VoucherActivity : DiaobaoBaseActivity() {

    // Created in onCreate before getData runs; updateUI and the item click both use it, so neither
    // may run earlier.
    lateinit var adapter: VoucherAdapter
   
    // Holds the integer data.last from the most recent successful response.
    var last = 0

    // Filled once from the intent extras in onCreate; ticketId is the ticket already chosen, with
    // 0 meaning none.
    var isFromVip: Boolean = false
    var amount: Int = 0
    var optionId: Int = 0
    var ticketId: Int = 0

    // One ticket as parsed from data.list by GsonUtil; select is its only mutable field and marks
    // the highlighted row.
    data class VoucherBean(
        val id:Int = 0,//id
        val user_id:Int = 0,//用户ID
        val ticket_id:Int = 0,//ticket ID
        val amount:Float = 0f,//代金券金额
        val min_amount:Float = 0f,//最低消费使用
        val expire_date:String = "",//过期时间
        val status:Int = 0,//状态
        val best:Boolean = false,//当前最优代金券
        var select:Boolean = false
    )

    companion object {
        const val INTENT_KEY_IS_FROM_VIP = "intent_key_is_from_vip"
        const val INTENT_KEY_AMOUNT = "intent_key_amount"
        const val INTENT_KEY_OPTION_ID = "intent_key_option_id"
        const val INTENT_KEY_TICKET_ID = "intent_key_ticket_id"
        /**
         * Starts the screen without asking for a result, so no activity receives the pick.
         */
        fun startActivity(context: Context,
                          isFromVip: Boolean = false,
                          amount: Int = 0,
                          optionId: Int = 0,
                          ticketId: Int = 0) {
            val intent = Intent()
            intent.setClass(context, VoucherActivity::class.java)
            intent.putExtra(INTENT_KEY_IS_FROM_VIP,isFromVip)
            intent.putExtra(INTENT_KEY_TICKET_ID,ticketId)
            intent.putExtra(INTENT_KEY_AMOUNT,amount)
            intent.putExtra(INTENT_KEY_OPTION_ID,optionId)
            context.startActivity(intent)
        }

        /**
         * Launches with request code 0; the caller reads INTENT_KEY_TICKET_ID and
         * INTENT_KEY_AMOUNT from the returned intent.
         */
        fun startActivityForResult(activity: Activity,
                                   isFromVip: Boolean = false,
                                   amount: Int = 0,
                                   optionId: Int = 0,
                                   ticketId: Int = 0) {
            val intent = Intent()
            intent.setClass(activity, VoucherActivity::class.java)
            intent.putExtra(INTENT_KEY_IS_FROM_VIP,isFromVip)
            intent.putExtra(INTENT_KEY_TICKET_ID,ticketId)
            intent.putExtra(INTENT_KEY_AMOUNT,amount)
            intent.putExtra(INTENT_KEY_OPTION_ID,optionId)
            activity.startActivityForResult(intent, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_voucher)

        isFromVip = intent.getBooleanExtra(INTENT_KEY_IS_FROM_VIP,false)
        amount = intent.getIntExtra(INTENT_KEY_AMOUNT,0)
        optionId = intent.getIntExtra(INTENT_KEY_OPTION_ID,0)
        ticketId = intent.getIntExtra(INTENT_KEY_TICKET_ID,0)

        // Choosing no voucher returns ticket id 0 and amount 0, both as Int extras.
        layNotSelect.setOnClickListener{

            //不使用红包
            ivNotSelect.setBackgroundResource(R.drawable.icon_voucher_st)
            val intent = Intent()
            intent.putExtra(INTENT_KEY_TICKET_ID,0)
            intent.putExtra(INTENT_KEY_AMOUNT,0)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }


        // With ticketId 0 the none row starts highlighted; otherwise updateUI highlights the
        // matching list row.
        if (ticketId == 0){
            ivNotSelect.setBackgroundResource(R.drawable.icon_voucher_st)
        }


        mRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = VoucherAdapter(this)
        adapter.setOnItemClickListener(object : BaseRecyclerAdappter.OnItemClickListener<VoucherBean> {
            override fun onClick(item: VoucherBean, position: Int) {

                //点击使用红包
                for (bean in adapter.dataList){
                    bean.select = false
                }

                item.select = true
                adapter.notifyDataSetChanged()

                val intent = Intent()
                intent.putExtra(INTENT_KEY_TICKET_ID,item.id)
                // item.amount is a Float, so this extra is stored as a float, unlike the Int 0 of
                // the none path.
                intent.putExtra(INTENT_KEY_AMOUNT,item.amount)
                setResult(Activity.RESULT_OK, intent)
                finish()

            }
        })
        mRecyclerView.adapter= adapter

        getData(isFromVip,amount,optionId)

    }

    fun getData(isFromVip: Boolean, amount: Int, optionId: Int){

        val params = LinkedHashMap<String, Any>()
        // Asks for up to 1000 tickets in one request; no further page is requested.
        params["size"] = 1000
        // VIP requests send amount and type VIP; otherwise only option_id is sent.
        if (isFromVip){
            params["amount"] = amount
            params["type"] = "VIP"
        }else{
            params["option_id"] = optionId
        }

        TFHttpUtil.requestGet("https://api.shop.example/getMyCashTickets",params,object : TFHttpResponse{
            override fun onResponse(result: com.alibaba.fastjson.JSONObject?, e: TFHttpError?) {

                // A null result, a missing data object or list, or a parse failure throws here;
                // the exception is printed and the list is left as it was.
                try {
                    val jsonObject = result!!.getJSONObject("data")
                    last = jsonObject.getIntValue("last")

                    val list: MutableList<VoucherBean> = GsonUtil.jsonToList(jsonObject.getJSONArray("list").toJSONString(), Array<VoucherBean>::class.java)

                    updateUI(list)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }

        })
    }

    fun updateUI(list:MutableList<VoucherBean>){

        // Example: with ticketId 7 and beans with ids 3 and 7, only the id 7 bean is marked; an id
        // that matches no bean leaves all of them unselected.
        for (bean in list){
            if (bean.id == ticketId){
                bean?.select = true
            }
        }
        adapter.setData(list)
    }
}
