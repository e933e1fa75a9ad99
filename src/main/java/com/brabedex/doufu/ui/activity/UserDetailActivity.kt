/*
 * Shows one user's profile page. Creating the presenter immediately asks for the profile.
 * getUserDetailResult then fills the header, the hidden-content notice, the content list, the
 * share buttons and the bottom follow bar. The presenter holds the shared state (uid, nickname,
 * follow flag, share info), and the click handlers read it from there. Follow and unfollow taps go
 * through mPresenter.attentionUser, and the outcome comes back through attentionUser(cancel,
 * success), which repaints the button. A login notification re-evaluates the bottom bar, and
 * scrolling cross-fades two stacked title bars.
 */
package com.brabedex.doufu.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brabedex.doufu.R
import com.brabedex.doufu.app.WeMediaApplication
import com.brabedex.doufu.constant.Constant
import com.brabedex.doufu.constant.ShareType
import com.brabedex.doufu.model.user.ExpInfo
import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.model.user.NovelBean
import com.brabedex.doufu.model.user.UserDetailBean
import com.brabedex.doufu.model.user.UserInfo
import com.brabedex.doufu.presenter.user.IUserDetailView
import com.brabedex.doufu.presenter.user.UserDetailPresenter
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.ui.activity.base.BaseMvpActivity
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity
import com.brabedex.doufu.ui.activity.weex.StartWeexActivityUtils
import com.brabedex.doufu.ui.adapter.UserDetailAdapter
import com.brabedex.doufu.ui.dialog.DoubleBtnTiptDialog
import com.brabedex.doufu.ui.view.MyScrollView
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.ScreenUtil
import com.brabedex.doufu.util.ShareUtil
import com.brabedex.doufu.util.ShareUtils
import com.brabedex.doufu.util.TMAnalysis
import com.brabedex.doufu.weex.notification.QLXNotificationCenter
import com.brabedex.doufu.weex.notification.QLXNotificationListener

import java.util.HashMap

/**
 * Implements IUserDetailView so the presenter can push results back. Views are looked up with
 * findViewById on every use instead of being kept in fields.
 */
class UserDetailActivity : BaseMvpActivity<UserDetailPresenter>(), IUserDetailView {

    companion object{
        /**
         * All four launchers store the uid under this key as an Int, including the String
         * overloads, so readers always find an Int extra.
         */
        const val INTENT_KEY_UID = "intent_key_uid"
        /**
         *  简单启动方式
         */
        fun startActivity(context: Context, uid: Int){
            val intent = Intent(context,UserDetailActivity::class.java)
            intent.putExtra(UserDetailActivity.INTENT_KEY_UID, uid)
            context.startActivity(intent)
        }
        /**
         *  指定启动时的 flag
         */
        fun startActivity(context: Context, uid: Int, flag: Int){
            val intent = Intent(context,UserDetailActivity::class.java)
            intent.putExtra(UserDetailActivity.INTENT_KEY_UID, uid)
            // setFlags replaces any flags already on the intent. A caller starting from a
            // non-Activity context can pass FLAG_ACTIVITY_NEW_TASK through this overload.
            intent.setFlags(flag)
            context.startActivity(intent)
        }

        /**
         *  简单启动方式
         */
        fun startActivity(context: Context, uid: String){
            val intent = Intent(context,UserDetailActivity::class.java)
            // toInt throws NumberFormatException when uid is not a decimal integer, for example
            // "abc", so no activity is started in that case.
            intent.putExtra(UserDetailActivity.INTENT_KEY_UID, uid.toInt())
            context.startActivity(intent)
        }
        /**
         *  指定启动时的 flag
         */
        fun startActivity(context: Context, uid: String, flag: Int){
            val intent = Intent(context,UserDetailActivity::class.java)
            intent.putExtra(UserDetailActivity.INTENT_KEY_UID, uid.toInt())
            intent.setFlags(flag)
            context.startActivity(intent)
        }
    }

    override fun initPresenter(intent: Intent) {
        // getUserDetail is fired as soon as the presenter exists. Its result arrives in
        // getUserDetailResult, which reads mPresenter.uid, so mPresenter must be assigned before
        // the call.
        mPresenter = UserDetailPresenter(this,this,intent)
        mPresenter.getUserDetail()
    }

    override fun getLayout(): Int {
        return R.layout.activity_user_detail
    }

    override fun initView() {
        setStatusBarFullTransparent()
        // From Lollipop on, the status bar is made transparent, so the bar also covers it. For
        // example, 44dp at density 3 gives about 132px, plus a 72px status bar for 204px in total.
        val titleBarHeight =  if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.LOLLIPOP){
                ScreenUtil.dip2px(this,44f) + ScreenUtil.getStatusHeight(this)
        }else{
            ScreenUtil.dip2px(this,44f)
        }
        // Both bars get the same height so they overlap exactly while cross-fading.
        val titleBarParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,titleBarHeight)
        findViewById<RelativeLayout>(R.id.layTitleBar).layoutParams = titleBarParams
        findViewById<RelativeLayout>(R.id.layTitleBar2).layoutParams = titleBarParams

        findViewById<RelativeLayout>(R.id.layBack).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.layBack2).setOnClickListener {
            finish()
        }

        findViewById<MyScrollView>(R.id.svContent).setOnScrollChangeListener { x, y, oldx, oldy ->
            if(y < 300){
                findViewById<RelativeLayout>(R.id.layTitleBar2).alpha = y * 0.0033333334f
                findViewById<RelativeLayout>(R.id.layTitleBar).alpha = 1f - (y * 0.0033333334f)
            }else{
                findViewById<RelativeLayout>(R.id.layTitleBar).alpha = 0f
                findViewById<RelativeLayout>(R.id.layTitleBar2).alpha = 1f
            }
        }

        findViewById<TextView>(R.id.tvAttention).setOnClickListener {
            // If checkAndLogin returns false, the tap is dropped. The login notification
            // registered below refreshes the bar once login completes.
            if(!AccountService.getInstance().checkAndLogin()){
                return@setOnClickListener
            }
            // An existing follow needs confirmation before it is removed. Otherwise the button
            // shows an in-progress label until attentionUser(cancel, success) repaints it. The
            // same presenter call is used in both directions.
            if(mPresenter.hasAttention){
                toastAttentionTipDialog()
            }else{
                findViewById<TextView>(R.id.tvAttention).setText("关注...")
                mPresenter.attentionUser()
            }
        }

        // When login completes, the bar is rebuilt from the presenter's current uid and follow
        // flag. This hides the bar if the newly logged-in account owns this profile.
        QLXNotificationCenter.getInstance().addNotify("kTFUserDidLoginCompleteNotification", this, object: QLXNotificationListener{
            override fun notify(p0: String?, p1: Any?) {
                setBottomLayout(mPresenter.uid,mPresenter.hasAttention)
            }
        })

        findViewById<ImageView>(R.id.ivUserHead).setOnClickListener {
            if(AccountService.getInstance().isLogin()){
                // Only the owner gets the edit page from the avatar. For everyone else, and for
                // logged-out viewers, the tap does nothing.
                if(AccountService.getInstance().userUid.toInt() == mPresenter.uid){
                    SimpleWeexActivity.startActivity(this,"vue/login/TFUserInfoEditPage.js")
                }
            }
        }

        findViewById<TextView>(R.id.tvEditInfo).setOnClickListener {
            if(AccountService.getInstance().isLogin()){
                if(AccountService.getInstance().userUid.toInt() == mPresenter.uid){
                    SimpleWeexActivity.startActivity(this,"vue/login/TFUserInfoEditPage.js")
                }
            }
        }

        findViewById<TextView>(R.id.tvSendMsg).setOnClickListener {
            // The uid is compared as a string against Constant.managerIdSet. Those accounts get a
            // help web page with an empty title instead of a private message screen.
            if(Constant.managerIdSet.contains(mPresenter.uid.toString())){
                val intent = Intent(this, BrowseActivity::class.java)
                intent.putExtra("URL", "http://api.readerapp.example/index.php/help/question")
                intent.putExtra("title", "")
                startActivity(intent)
            }else{
                StartWeexActivityUtils.startPrivateMsgActivity(this,mPresenter.uid.toString(),mPresenter.nickname)
            }
        }

        findViewById<RelativeLayout>(R.id.layShare).setOnClickListener {
            gotoShare()
        }
        findViewById<RelativeLayout>(R.id.layShare2).setOnClickListener {
            gotoShare()
        }
    }

    /**
     *  设置 分享引导动画
     */
    private fun setPosterTipAnimation(){
        //渐变
        val translate = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivPostTip),"alpha",0F,1F)
        // The fade-in is attached to the AnimatorSet below, so its end fires after 1000 ms delay
        // plus 500 ms. The tip then stays visible for 3000 ms and fades out over 500 ms: it
        // appears at 1000 ms, is opaque by 1500 ms and is gone by 5000 ms.
        translate.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                val translate2 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivPostTip),"alpha",1F,0F)
                translate2.duration = 500
                translate2.startDelay = 3000
                translate2.start()
            }
        })

        //放大
        val scaleX = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivPostTip),"scaleX",0F,1F)
        val scaleY = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivPostTip),"scaleY",0F,1F)
        // The pivot sits 38dp from the left edge and on the top edge, so the scale-up grows out of
        // that point.
        findViewById<ImageView>(R.id.ivPostTip).pivotX = ScreenUtil.dip2px(this,38f).toFloat()
        findViewById<ImageView>(R.id.ivPostTip).pivotY = 0f
        val animatorSet = AnimatorSet()
        // The set's duration overrides the children's, so alpha, scaleX and scaleY all run
        // together for 500 ms.
        animatorSet.duration = 500
        animatorSet.startDelay = 1000
        animatorSet.play(translate).with(scaleX).with(scaleY)
        animatorSet.start()

    }

    /**
     *  获取用户详情成功
     */
    override fun getUserDetailResult(detail: UserDetailBean) {
        // The header is filled before the content, and the notice check reads mPresenter.uid, not
        // detail.userInfo.uid.
        setUserInfo(detail.userInfo,detail.expInfo)
        if(isSomeContentHidden(detail.list,detail.is_author)){
            findViewById<LinearLayout>(R.id.layHidden).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.layHidden).visibility = View.GONE
        }
        setContent(detail.list,detail.readRecordStatus)
        // Any positive following count counts as followed. Zero or a negative value shows the
        // follow button.
        setBottomLayout(detail.userInfo.uid,if(detail.following > 0) true else false)

        // Fresh params on every result keep rules from an earlier call from lingering, since
        // addRule adds to the existing rules.
        val layoutParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL)
        // For authors, the edit button sits left of layShare and the tip animation runs again on
        // each result. For others, the edit button is aligned right with a 20dp margin.
        if(detail.is_author > 0){
            findViewById<RelativeLayout>(R.id.layShare).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layShare2).visibility = View.VISIBLE
            layoutParam.addRule(RelativeLayout.LEFT_OF,R.id.layShare)
            setPosterTipAnimation()
        }else{
            findViewById<RelativeLayout>(R.id.layShare).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layShare2).visibility = View.GONE
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParam.rightMargin = ScreenUtil.dip2px(this,20f)
        }
        findViewById<TextView>(R.id.tvEditInfo).layoutParams = layoutParam
    }

    private fun shareSystemDialog(){
        val info = mPresenter.shareInfo
        // Builds a text message from the presenter's nickname and share URL and passes it to
        // ShareUtil.shareText, with the nickname as the title.
        val shareContent = "我正在 豆花阅读 App 看" + mPresenter.nickname+" 的小说，99%女生都在用的耽美言情BL同人小说阅读器，邀请你跟我一起看!!! " + info.url
        ShareUtil.shareText(this,mPresenter.nickname,shareContent)
    }

    /**
     *  分享
     */
    private fun gotoShare(){
        ShareUtils.getBottomDialog(this,false,object: ShareUtils.OnClickListener{
            override fun onClickItem(social_type: Int) {
                //分享统计
                val fm = HashMap<String,String>()
                fm["type"] = social_type.toString()
                TMAnalysis.event(this@UserDetailActivity, "USER_DETAIL_SHARE_ACTION",fm)
                //分享
                when(social_type){
                    // Copy-link uses only the URL, and Poster opens the poster screen for this
                    // uid. Every other type gets a bean from the presenter, with social_type set
                    // on it again before the third-party share.
                    ShareType.CopyLink-> ShareUtils.copyLike(this@UserDetailActivity,mPresenter.shareInfo.url)
                    ShareType.Poster-> UserPosterActivity.startActivity(this@UserDetailActivity,mPresenter.uid)
                    else->{
                        val shareBean = mPresenter.getShareBean(social_type)
                        shareBean.social_type = social_type
                        ShareUtils.thirdPartyShare(this@UserDetailActivity, shareBean)
                    }
                }
            }

            override fun onClickHelp() {
                BrowseActivity.startActivity(this@UserDetailActivity,"https://api.readerapp.example/journal/detail?id=640")
            }
        }).show()
    }

    /**
     *  设置 底部 布局
     */
    private fun setBottomLayout(uid: Int, hasAttention: Boolean){
        // The owner never sees the follow bar. The early return also skips repainting the button.
        // Logged-out viewers see the bar.
        if(AccountService.getInstance().isLogin()){
            if(AccountService.getInstance().userUid.toInt() == uid){
                findViewById<RelativeLayout>(R.id.layBottom).visibility = View.GONE
                return
            }
        }
        findViewById<RelativeLayout>(R.id.layBottom).visibility = View.VISIBLE
        setAttention(hasAttention)
    }

    /**
     *  设置 用户信息
     */
    @SuppressLint("SetTextI18n")
    private fun setUserInfo(userInfo: UserInfo, expInfo: ExpInfo){
        // The edit button is visible only when the logged-in uid equals the profile uid.
        if(AccountService.getInstance().isLogin()){
            if(AccountService.getInstance().userUid.toInt() == userInfo.uid){
                findViewById<TextView>(R.id.tvEditInfo).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tvEditInfo).visibility = View.GONE
            }
        }else{
            findViewById<TextView>(R.id.tvEditInfo).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvUserName).text = userInfo.nickname
        findViewById<TextView>(R.id.tvTopTitle).text = userInfo.nickname
        findViewById<TextView>(R.id.tvUserSignature).text = userInfo.user_signature
        GlideUtil.displayCircleImage(findViewById(R.id.ivUserHead), userInfo.head_image)

        // Level and icon show only for a level above zero. Otherwise both are hidden together.
        if(expInfo.level > 0){
            findViewById<TextView>(R.id.tvLevel).text = "豆花 Lv."+expInfo.level
            GlideUtil.displayImage(findViewById(R.id.ivLevel), expInfo.level_icon)
            findViewById<TextView>(R.id.tvLevel).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivLevel).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tvLevel).visibility = View.GONE
            findViewById<ImageView>(R.id.ivLevel).visibility = View.GONE
        }

        // Both views are made visible first and hidden only in the last branch. Year membership
        // wins when both flags are positive.
        findViewById<TextView>(R.id.tvVip).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivVip).visibility = View.VISIBLE
        if(expInfo.is_year_vip > 0){
            findViewById<ImageView>(R.id.ivVip).setImageResource(R.drawable.icon_year_vip)
            findViewById<TextView>(R.id.tvVip).text = "年度会员"
        }else if(expInfo.is_vip > 0){
            findViewById<ImageView>(R.id.ivVip).setImageResource(R.drawable.icon_normal_vip)
            findViewById<TextView>(R.id.tvVip).text = "会员"
        }else{
            findViewById<TextView>(R.id.tvVip).visibility = View.GONE
            findViewById<ImageView>(R.id.ivVip).visibility = View.GONE
        }
    }

    /**
     *  获取用户创作的小说列表，成功
     */
    override fun getUserNovelList(list: MutableList<NovelBean>) {

    }

    /**
     *  设置 用户的创作内容
     */
    private fun setContent(list: MutableList<ListItem>, readRecordStatus: Int){
        // A new adapter is built on each result. The layout manager refuses vertical scrolling so
        // drags reach the enclosing MyScrollView.
        val contentAdapter = UserDetailAdapter(this,mPresenter.uid,readRecordStatus)
        contentAdapter.setData(list)
        val layoutManager = object : LinearLayoutManager(this){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = contentAdapter
    }

    /**
     * 判断主页的 有些内容是否是隐藏的
     */
    private fun isSomeContentHidden(list: MutableList<ListItem>, isAuthor: Int) : Boolean{
        // The owner never sees the hidden-content notice.
        if(AccountService.getInstance().isLogin()){
            if(AccountService.getInstance().userUid.toInt() == mPresenter.uid){
                return false
            }
        }

        // Authors need at least 3 items of types 9, 10 or 11. For example, types 9 and 10 give 2 <
        // 3, so the notice shows. Non-authors also count type 8 against a threshold of 4. For
        // example, 8, 9, 10 and 11 give 4, so there is no notice. An empty list always shows the
        // notice for non-owners.
        if(isAuthor > 0){
            val contentList = list.filter {
                it.type == 9 ||
                        it.type == 10 ||
                        it.type == 11
            }
            return contentList.size < 3
        }else{
            val contentList = list.filter {
                it.type == 9 ||
                        it.type == 10 ||
                        it.type == 11 ||
                        it.type == 8
            }
            return contentList.size < 4
        }
    }

    private fun toastAttentionTipDialog(){
        // Only the confirm callback acts: it sets the in-progress label and calls the same
        // presenter method used for following. Dismissing leaves the button unchanged.
        val dialog = DoubleBtnTiptDialog(this,R.style.updateDialog,
            "是否取消关注", "确定",object :DoubleBtnTiptDialog.CallBack{
                override fun onBack() {
                    findViewById<TextView>(R.id.tvAttention).setText("取消关注...")
                    mPresenter.attentionUser()
                }
            })
        dialog.show()
    }

    private fun setAttention(hasAttention: Boolean){
        // Picks one of four styles from the follow state and the application's night-mode flag.
        if(hasAttention){
            findViewById<TextView>(R.id.tvAttention).text = "已关注"
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                findViewById<TextView>(R.id.tvAttention).setBackgroundResource(R.drawable.biankuang_red_coner_dark)
                findViewById<TextView>(R.id.tvAttention).setTextColor(ContextCompat.getColor(this,R.color.theme_main_dark))
            } else {
                findViewById<TextView>(R.id.tvAttention).setBackgroundResource(R.drawable.biankuang_red_coner)
                findViewById<TextView>(R.id.tvAttention).setTextColor(ContextCompat.getColor(this,R.color.text_color_57))
            }
        }else{
            findViewById<TextView>(R.id.tvAttention).text = "关注"
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                findViewById<TextView>(R.id.tvAttention).setBackgroundResource(R.drawable.cycle_red_night)
                findViewById<TextView>(R.id.tvAttention).setTextColor(ContextCompat.getColor(this,R.color.text_dark))
            } else {
                findViewById<TextView>(R.id.tvAttention).setBackgroundResource(R.drawable.cycle_red)
                findViewById<TextView>(R.id.tvAttention).setTextColor(ContextCompat.getColor(this,R.color.text_color_42))
            }
        }
    }

    /**
     *  关注 / 取消关注某个用户的结果
     */
    override fun attentionUser(cancel: Boolean, success: Boolean) {
        // On success, the button shows the new state. On failure, it shows the state from before
        // the tap: a failed unfollow stays followed, and a failed follow stays unfollowed. Either
        // way, this replaces the in-progress label.
        if(cancel){
            if(success){
                setAttention(false)
            }else{
                setAttention(true)
            }
        }else{
            if(success){
                setAttention(true)
            }else{
                setAttention(false)
            }
        }
    }
}
