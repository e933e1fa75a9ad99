/*
 * Shows a user's latest novel update. The constructor inflates the layout once, and setData fills
 * it from a ListItem and makes the whole view clickable. If anything in setData throws, the stack
 * trace is printed and the view stays unchanged.
 */
package com.brabedex.doufu.ui.view.userdetail

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.model.user.NovelBean
import com.brabedex.doufu.ui.activity.NovelDetailsActivity
import com.brabedex.doufu.util.DiaobaoUtil
import com.brabedex.doufu.util.GsonUtil

class UserDetailLatestNovelView:LinearLayout {

    constructor(context: Context) : super(context){
        initView()
    }

    private fun initView(){
        val view = LayoutInflater.from(context).inflate(R.layout.view_user_detail_latest_novel, null)
        addView(view)
    }

    fun setData(data: ListItem){
        try {
            // data.data is serialized to JSON and parsed back into a typed NovelBean; if this or
            // any later step throws, the text is not filled and no click listener is set.
            val info = GsonUtil.parseJsonWithGson(Gson().toJson(data.data),NovelBean::class.java) as NovelBean

            findViewById<TextView>(R.id.tvUpdateTip).text = info.updateTip

            findViewById<TextView>(R.id.tvUpdateTime).text = DiaobaoUtil.seconds2TimeString(info.update_time)

            setOnClickListener {
                // The click opens the novel details screen for the parsed novel's id.
                NovelDetailsActivity.startActivity(context,info.id)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

}
