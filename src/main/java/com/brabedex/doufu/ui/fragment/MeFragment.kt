/*
 * Builds the "Me" tab, a personal-center screen that shows the signed-in user's profile, counts
 * and feature entries, and opens login when a guest taps most entries. After the view exists,
 * initView wires every click listener, then refreshData records the login state and issues two
 * requests: one for the sign-in state and one for the personal-center data. The personal-center
 * response is cached in shared preferences and parsed into three beans (urlBean, userBean,
 * descBean), which updateUi then copies into the views. Each response callback checks that the
 * fragment still has a view before touching it, because the update methods all go through
 * requireView.
 */
package com.brabedex.doufu.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.brabedex.doufu.R
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.ui.activity.BrowseActivity
import com.brabedex.doufu.ui.activity.MoreSetActivity
import com.brabedex.doufu.ui.activity.MyWorksActivity
import com.brabedex.doufu.ui.activity.PersonalAttentionsActivity
import com.brabedex.doufu.ui.activity.PersonalFansActivity
import com.brabedex.doufu.ui.activity.PersonalNewDynamicActivity
import com.brabedex.doufu.ui.activity.UserDetailActivity
import com.brabedex.doufu.ui.activity.me.MyCoinActivity
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.GsonUtil
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences
import com.brabedex.doufu.weex.http.TFHttpError
import com.brabedex.doufu.weex.http.TFHttpResponse
import com.brabedex.doufu.weex.http.TFHttpUtil

class MeFragment : DiaobaoBaseFragment() {

    /**
     * Snapshot of the login state taken in refreshData; updateLoginUI and updateUi read it, while
     * the click handlers ask AccountService again at tap time.
     */
    var isLogin = false
    /**
     * Stays false until the sign-state response supplies a value; a failed or malformed response
     * leaves the previous value in place.
     */
    var isSign = false
    /**
     * Holds its built-in default links until setData replaces it, so a tap on sign, income or
     * medal before the response arrives opens the default link.
     */
    var urlBean = UrlBean()
    var userBean = UserBean()
    var descBean = DescBean()



    /**
     * Returns the layout inflated without a parent; the fragment framework attaches the returned
     * view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_me,null)
    }


    /**
     * initView must run first, since it and the first refreshData steps look up views through
     * requireView, which throws before the view is set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        refreshData()
    }

    /**
     * Every entry except the login button follows the same pattern: if AccountService reports a
     * login when the entry is tapped, open the target, otherwise send the user to login instead.
     */
    private fun initView() {
        requireView().findViewById<RelativeLayout>(R.id.layHead).setOnClickListener {
            //跳转用户中心
            if (AccountService.getInstance().isLogin()){
                // context?.let skips the navigation silently when the fragment is no longer
                // attached.
                context?.let { it1 -> UserDetailActivity.startActivity(it1,AccountService.getInstance().userUid) }
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }
        // The login button skips the login check because updateLoginUI only shows it while logged
        // out.
        requireView().findViewById<ImageView>(R.id.ivLogin).setOnClickListener {
            AccountService.getInstance().jumpToLogin()
        }


        requireView().findViewById<ImageView>(R.id.ivSign).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                // Uses urlBean.sign, so the link comes from the last parsed server response, or
                // from the bean default.
                BrowseActivity.startActivity(context,urlBean.sign)
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }


        requireView().findViewById<LinearLayout>(R.id.layLevel).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                BrowseActivity.startActivity(context,"https://api.novelapp.example/level")
            }else{
                AccountService.getInstance().jumpToLogin()
            }

        }

        requireView().findViewById<LinearLayout>(R.id.layActivity).setOnClickListener{
            if (AccountService.getInstance().isLogin()){
                // The dynamic, attention and fans screens all receive the current user's uid under
                // the "uid" extra, so they list this account's own data.
                val i = Intent(context,PersonalNewDynamicActivity::class.java)
                i.putExtra("uid",AccountService.getInstance().userUid)
                context?.startActivity(i)
            }else{
                AccountService.getInstance().jumpToLogin()
            }

        }

        requireView().findViewById<LinearLayout>(R.id.layAttention).setOnClickListener{
            if (AccountService.getInstance().isLogin()){
                val i = Intent(context,PersonalAttentionsActivity::class.java)
                i.putExtra("uid",AccountService.getInstance().userUid)
                context?.startActivity(i)

            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }

        requireView().findViewById<LinearLayout>(R.id.layFans).setOnClickListener{
            if (AccountService.getInstance().isLogin()){
                val i = Intent(context,PersonalFansActivity::class.java)
                i.putExtra("uid",AccountService.getInstance().userUid)
                context?.startActivity(i)


            }else{
                AccountService.getInstance().jumpToLogin()
            }

        }

        requireView().findViewById<RelativeLayout>(R.id.layPublish).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                MyWorksActivity.startActivity(context)
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layAuthorHelp).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                BrowseActivity.startActivity(context,"https://api.novelapp.example/index.php/journal/detail?id=400")
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layIncome).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                BrowseActivity.startActivity(context,urlBean.my_income)
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layAssets).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                // The Weex page path carries needLogin=1 as a query parameter, as the VIP page
                // does.
                SimpleWeexActivity.startActivity(context,"vue/personalcenter/MyTreasures/MyTreasure.js?needLogin=1")

            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layCoin).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                MyCoinActivity.startActivity(context)
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }


        requireView().findViewById<RelativeLayout>(R.id.layVip).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                SimpleWeexActivity.startActivity(context,"vue/newVip/vipCenter.js?needLogin=1")
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layInviteFriend).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                SimpleWeexActivity.startActivity(context,"vue/personalcenter/voucher/TFShareToGetVoucher.js")
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layMedal).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                BrowseActivity.startActivity(context,urlBean.my_medal)
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layRule).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                BrowseActivity.startActivity(context,"https://api.novelapp.example/journal/detail?id=686")
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.layFeedback).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                BrowseActivity.startActivity(context,"https://api.novelapp.example/index.php/help/question")
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.laySetting).setOnClickListener {
            if (AccountService.getInstance().isLogin()){
                val intent = Intent(context,MoreSetActivity::class.java)
                context?.startActivity(intent)
            }else{
                AccountService.getInstance().jumpToLogin()
            }
        }

    }

    /**
     * isLogin is set before anything else because updateLoginUI reads it at once and updateUi
     * reads it later when the data response arrives.
     */
    private fun refreshData() {
        isLogin = AccountService.getInstance().isLogin()
        updateLoginUI()
        getSignState()
        getData()
    }

    /**
     * Fetches the personal-center data; on success the raw JSON is cached and parsed, and on any
     * failure the last cached copy is parsed instead, so the screen can show old data without a
     * fresh response.
     */
    fun getData(){
        TFHttpUtil.requestGet("https://api.novelapp.example/new_user/new_user/personal_center",null,object : TFHttpResponse{
            override fun onResponse(json: JSONObject?, error: TFHttpError?) {
                try {
                    // json!! turns a null response into an exception, which routes control into
                    // the cache fallback below.
                    DiaoBaoSharedPreferences.setSharedPreferencesValueToString("person_info",json!!.toJSONString(),context)
                    setData(json)
                }catch (e:Exception){
                    // fall back to the last cached response
                    try {
                        val data = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("person_info",context,"")
                        // If the cached text cannot be parsed into complete data, this second
                        // failure is only printed and the beans keep whatever values they already
                        // had.
                        setData(JSON.parseObject(data))
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    e.printStackTrace()
                }
                // Runs after both success and fallback; the null check avoids requireView throwing
                // when the response arrives after the view is destroyed.
                if (view != null) updateUi()
            }
        })
    }

    /**
     * Expects data.urls, data.user and data.tints; a missing object throws, and because the beans
     * are replaced in that order, a failure at "user" leaves urlBean already updated while
     * userBean and descBean keep older values.
     */
    fun setData(json: JSONObject){
        val dataJ = json.getJSONObject("data")
        val urlJ = dataJ.getJSONObject("urls")
        urlBean = GsonUtil.parseJsonWithGson(urlJ.toJSONString(),UrlBean::class.java)
        val userJ = dataJ.getJSONObject("user")
        userBean = GsonUtil.parseJsonWithGson(userJ.toJSONString(),UserBean::class.java)
        val tIntJ = dataJ.getJSONObject("tints")
        descBean = GsonUtil.parseJsonWithGson(tIntJ.toJSONString(),DescBean::class.java)
    }

    /**
     * Reads data.signatured from the response; any missing piece makes the non-null assertion
     * throw, which is caught so isSign keeps its previous value.
     */
    private fun getSignState() {
        TFHttpUtil.requestGet("member/signature", null, object : TFHttpResponse {
            override fun onResponse(json: JSONObject?, error: TFHttpError?) {
                try {
                    val data = json?.getJSONObject("data")
                    isSign = data?.getBoolean("signatured")!!
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Same guard as in getData: update the icon only while the fragment still has a
                // view.
                if (view != null) updateSignUi()
            }
        })
    }

    /**
     * Exactly one of the login button and the sign button is visible: logged in shows the sign
     * button, logged out shows the login button.
     */
    private fun updateLoginUI(){
        if(isLogin){
            requireView().findViewById<ImageView>(R.id.ivLogin).visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.ivSign).visibility=View.VISIBLE
        }else{
            requireView().findViewById<ImageView>(R.id.ivLogin).visibility=View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivSign).visibility=View.GONE
        }
    }

    /**
     * Picks the signed or not-yet-signed drawable for the sign button from isSign.
     */
    private fun updateSignUi(){
        if(isSign){
            requireView().findViewById<ImageView>(R.id.ivSign).setImageResource(R.drawable.icon_personal_signed)
        }else{
            requireView().findViewById<ImageView>(R.id.ivSign).setImageResource(R.drawable.icon_personal_sign)
        }
    }

    /**
     * Fills profile fields only when isLogin is true; when logged out it hides the level row and
     * forces the three counters to "0" regardless of userBean.
     */
    private fun updateUi(){
        if(isLogin){
            //登录
            GlideUtil.displayCircleImage(requireView().findViewById<ImageView>(R.id.ivHead),userBean.icon)
            requireView().findViewById<TextView>(R.id.tvUserName).text = userBean.nickname
            requireView().findViewById<LinearLayout>(R.id.layLevel).visibility = View.VISIBLE
            GlideUtil.displayImage(requireView().findViewById<ImageView>(R.id.ivLevel),userBean.level_icon)
            // For example, a level of 3 shows as "豆花 Lv.3".
            requireView().findViewById<TextView>(R.id.tvLevel).text = "豆花 Lv." + userBean.level
            requireView().findViewById<TextView>(R.id.tvActivity).text = userBean.activity_count
            requireView().findViewById<TextView>(R.id.tvAttention).text = userBean.attentions_counts
            requireView().findViewById<TextView>(R.id.tvFans).text = userBean.fans_counts
        }else{
            requireView().findViewById<LinearLayout>(R.id.layLevel).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvActivity).text = "0"
            requireView().findViewById<TextView>(R.id.tvAttention).text = "0"
            requireView().findViewById<TextView>(R.id.tvFans).text = "0"
        }
        // Each description is written only when non-empty, so an empty field leaves whatever text
        // the view already shows.
        if(descBean.publish_production.length>0){
            requireView().findViewById<TextView>(R.id.tvPublishDesc).text = descBean.publish_production
        }
        if(descBean.my_income.length>0){
            requireView().findViewById<TextView>(R.id.tvIncomeDesc).text = descBean.my_income
        }
        if(descBean.my_coins.length>0){
            requireView().findViewById<TextView>(R.id.tvCoinDesc).text = descBean.my_coins
        }
        if(descBean.my_assets.length>0){
            requireView().findViewById<TextView>(R.id.tvAssetsDesc).text = descBean.my_assets
        }
        if(descBean.my_membership.length>0){
            requireView().findViewById<TextView>(R.id.tvVipDesc).text = descBean.my_membership
        }
        if(descBean.my_medal.length>0){
            requireView().findViewById<TextView>(R.id.tvMedalDesc).text = descBean.my_medal
        }
        if(descBean.setting.length>0){
            requireView().findViewById<TextView>(R.id.tvSettingDesc).text = descBean.setting
        }
    }


    /**
     * Default links stay in effect for any screen entry that reads this bean before a server
     * response replaces it.
     */
    data class UrlBean (
        val sign : String  = "https://api.novelapp.example/signature",
        val my_coin: String = "https://api.novelapp.example/reward/recharge",
        val my_income: String = "https://api.novelapp.example/reward/gift",
        val my_ticket: String = "https://api.novelapp.example/reward/gift/goMonthlyTicket",
        val my_vip: String = "https://api.novelapp.example/memberCenter/index",
        val my_medal: String = "https://api.novelapp.example/myMedal/index"
    )

    /**
     * The counts arrive as strings and are assigned to the TextViews unchanged.
     */
    data class UserBean(
        val uid: String = "",
        val nickname: String = "",
        val attentions_counts: String = "0",
        val fans_counts: String = "0",
        val icon: String = "",
        val activity_count: String = "",
        val coin_count: String = "",
        val level: Int = 0,
        val level_icon: String = ""
    )

    /**
     * Parsed from the "tints" object of the response; only some of its fields are shown by
     * updateUi.
     */
    data class DescBean (
        val publish_production: String = "",
        val my_coins: String = "",
        val my_income: String = "",
        val my_assets: String = "",
        val my_membership: String = "",
        val publish_bbs: String = "",
        val my_medal: String = "",
        val my_beans: String = "",
        val setting: String = ""
    )
}
