/*
 * A card that shows a user's follower and following counts and links to both lists. setData first
 * picks labels by whether the shown uid is the logged-in account's uid. It then fills the counts
 * from the data parsed as a FansInfo. Last, it wires the two areas to PersonalAttentionsActivity
 * and PersonalFansActivity with the uid as a string extra.
 */
package com.brabedex.doufu.ui.view.userdetail

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.FansInfo
import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.ui.activity.PersonalAttentionsActivity
import com.brabedex.doufu.ui.activity.PersonalFansActivity
import com.brabedex.doufu.util.GsonUtil

/**
 * Description:粉丝统计
 */
class UserDetailFansSumView(context:Context):LinearLayout(context){
    init {
        initView()
    }

    private fun initView(){
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_user_detail_fans_sum,null))
    }

    fun setData(uid: Int, data:ListItem){
        val accountService = AccountService.getInstance()
        // A logged-in user viewing their own uid gets first-person labels; a logged-out user, or
        // anyone viewing another uid, gets the third-person ones.
        if (accountService.isLogin && uid==accountService.userUid.toInt()) {
            findViewById<TextView>(R.id.tvFansDesc).text = "    关注我的"
            findViewById<TextView>(R.id.tvAttentionDesc).text = "    我的关注"
        } else {
            findViewById<TextView>(R.id.tvFansDesc).text = "    关注TA的"
            findViewById<TextView>(R.id.tvAttentionDesc).text = "    TA的关注"
        }

        // A parse failure is only printed, so the counts keep their inflated text while the labels
        // and click handlers are still set.
        try {
            var result = GsonUtil.parseJsonWithGson(Gson().toJson(data.data), FansInfo::class.java)

            findViewById<TextView>(R.id.tvAttention).text = result.attentions_counts.toString()
            findViewById<TextView>(R.id.tvFans).text = result.fans_counts.toString()

        }catch (ex:Exception){
            ex.printStackTrace()
        }

        // Both handlers are set outside the try, so navigation works even when the counts could
        // not be parsed.
        findViewById<RelativeLayout>(R.id.layAttention).setOnClickListener({
            var intent = Intent(context, PersonalAttentionsActivity::class.java)
            intent.putExtra("uid", uid.toString())
            context.startActivity(intent)
        })

        findViewById<RelativeLayout>(R.id.layFans).setOnClickListener({
            //该账号不打开粉丝列表
            if (uid != 50100) {
                var intent = Intent(context, PersonalFansActivity::class.java)
                intent.putExtra("uid", uid.toString())
                context.startActivity(intent)
            }
        })
    }
}
