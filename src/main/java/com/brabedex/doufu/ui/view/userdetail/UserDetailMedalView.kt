/*
 * Shows the medal section of a user profile: a title that depends on whether the viewer is the
 * logged-in owner, the medal count, up to three circular medal images, and a tap that opens a
 * medal web page in BrowseActivity. The constructor only inflates the layout, so setData must be
 * called to fill it. The owner check runs once for the title and again when the view is tapped.
 */
package com.brabedex.doufu.ui.view.userdetail

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.model.user.MedalListBean
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.ui.activity.BrowseActivity
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.GsonUtil

class UserDetailMedalView : LinearLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_user_detail_medal, null)
        addView(view)
    }

    fun setData(uid: Int, data: ListItem) {

        // The own-medal title appears only when logged in and uid equals userUid parsed as an Int;
        // userUid must therefore be a numeric string, because this parse sits outside the try.
        if (AccountService.getInstance().isLogin) {
            val userUid = AccountService.getInstance().userUid
            if (uid == userUid.toInt()) {
                findViewById<TextView>(R.id.tvTitle).text = "我的勋章"
            } else {
                findViewById<TextView>(R.id.tvTitle).text = "TA的勋章"
            }
        } else {
            findViewById<TextView>(R.id.tvTitle).text = "TA的勋章"
        }

        try {
            val info = GsonUtil.parseJsonWithGson(Gson().toJson(data.data), MedalListBean::class.java) as MedalListBean
            // The count is shown in parentheses with a unit suffix; for example, count 5 gives
            // "(5枚)".
            findViewById<TextView>(R.id.tvCount).text = "(" + info.count.toString() + "枚)"

            val listM = info.list
            // Slots fill in order. With 2 medals, ivMedal1 and ivMedal2 show the first two url_l
            // images and ivMedal3 is hidden; medals beyond the third are not shown. A null list
            // leaves all three images as set in the layout.
            if (listM != null) {
                if (listM.size > 0) {
                    findViewById<ImageView>(R.id.ivMedal1).visibility = View.VISIBLE
                    (GlideUtil.displayCircleImage(context, findViewById<ImageView>(R.id.ivMedal1), listM.get(0).url_l))
                } else {
                    findViewById<ImageView>(R.id.ivMedal1).visibility = View.GONE
                }
                if (listM.size > 1) {
                    findViewById<ImageView>(R.id.ivMedal2).visibility = View.VISIBLE
                    (GlideUtil.displayCircleImage(context, findViewById<ImageView>(R.id.ivMedal2), listM.get(1).url_l))
                } else {
                    findViewById<ImageView>(R.id.ivMedal2).visibility = View.GONE
                }
                if (listM.size > 2) {
                    findViewById<ImageView>(R.id.ivMedal3).visibility = View.VISIBLE
                    (GlideUtil.displayCircleImage(context, findViewById<ImageView>(R.id.ivMedal3), listM.get(2).url_l))
                } else {
                    findViewById<ImageView>(R.id.ivMedal3).visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            // A failure here skips the remaining images, but the click listener below is still
            // set.
            e.printStackTrace()
        }

        // The owner check is evaluated again at tap time, so logging in or out after setData
        // changes which page opens. The owner gets their own medal page, and everyone else gets
        // the other-user page with uid appended as a query parameter.
        setOnClickListener {
            val intent1 = Intent(context, BrowseActivity::class.java)
            if (AccountService.getInstance().isLogin && uid == AccountService.getInstance().userUid.toInt()) {
                intent1.putExtra("URL", "https://api.novelapp.example/myMedal/index")
                context!!.startActivity(intent1)
            } else {
                intent1.putExtra("URL", "https://api.novelapp.example/myMedal/othersMedal?uid=" + uid)
                context!!.startActivity(intent1)
            }
        }
    }
}
