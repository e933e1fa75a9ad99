/*
 * Inflates a summary layout into this LinearLayout and fills it from a ListItem passed to setData,
 * so setData must be called after construction before the counts or click targets work. The two
 * labels depend on whether the given uid equals the logged-in account's uid. The counts come from
 * re-serializing the item's untyped data to JSON and parsing it as SumInfo. The two clickable rows
 * open the attentions or fans screen, passing the uid as a String extra.
 */
package com.brabedex.doufu.ui.view.userdetail

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.model.user.SumInfo
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.ui.activity.PersonalAttentionsActivity
import com.brabedex.doufu.ui.activity.PersonalFansActivity
import com.brabedex.doufu.util.GsonUtil
import kotlinx.android.synthetic.main.view_user_detail_sum_info.view.*

class UserDetailSumInfoView(context: Context) : LinearLayout(context) {
    init {
        initView()
    }

    private fun initView() {
        // A null root means the XML root's layout params are dropped; adding the view as a child
        // lets the synthetic view lookups resolve through this view.
        val v = LayoutInflater.from(context).inflate(R.layout.view_user_detail_sum_info, null)
        addView(v)
    }

    fun setData(uid: Int, data: ListItem) {
        try {
            // userUid.toInt() throws on non-numeric text; the catch below then leaves both the
            // labels and the counts unset.
            if (AccountService.getInstance().isLogin() && uid == AccountService.getInstance().userUid.toInt()) {
                tvFansDesc.text = "    关注我的"
                tvAttentionDesc.text = "    我的关注"
            } else {
                tvFansDesc.text = "    关注TA的"
                tvAttentionDesc.text = "    TA的关注"
            }
            // The JSON round trip turns whatever object data holds into a typed SumInfo through
            // Gson field mapping.
            val subJosn = Gson().toJson(data.data)
            val sumInfo: SumInfo = GsonUtil.parseJsonWithGson(subJosn, SumInfo::class.java)
            tvLength.text = sumInfo.length.toString()
            // The fans count is shown in the view named tvCollectCount.
            tvCollectCount.text = sumInfo.fans_counts.toString()
            tvAttentionCount.text = sumInfo.attentions_counts.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The listeners are set outside the try, so they are attached even when parsing fails;
        // each setData call replaces the previous listeners.
        layAttention.setOnClickListener {
            val intent = Intent(context, PersonalAttentionsActivity::class.java)
            intent.putExtra("uid", uid.toString())
            context.startActivity(intent)
        }
        layFans.setOnClickListener {
            // For this uid a tap on the fans row does nothing, while the attentions row still
            // opens.
            if (uid == 50100) {
                return@setOnClickListener
            }
            val intent = Intent(context, PersonalFansActivity::class.java)
            intent.putExtra("uid", uid.toString())
            context.startActivity(intent)
        }
    }

}
