/*
 * A LinearLayout card that inflates view_user_detail_activity and fills it from a ListItem.
 * setData turns the item's untyped data into an ActivityBean, then shows its time, action, content
 * and source. It also makes the whole card open PersonalNewDynamicActivity with the uid as a
 * string extra. setContentNullData is used instead of setData: it shows the empty-content text and
 * hides the arrow, without setting a click handler.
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
import com.brabedex.doufu.model.user.ActivityBean
import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.ui.activity.PersonalNewDynamicActivity
import com.brabedex.doufu.util.DiaobaoUtil
import com.brabedex.doufu.util.GsonUtil

/**
 * Description:动态
 */
class UserDetailActivityView(context:Context):LinearLayout(context){
    init {
        initView()
    }

    private fun initView(){
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_user_detail_activity,null))
    }

    fun setContentNullData(){
        val tvContentNull = findViewById<TextView>(R.id.tvContentNull);
        tvContentNull.visibility = View.VISIBLE
        val ivArrow = findViewById<ImageView>(R.id.ivArrow);
        ivArrow.visibility = View.GONE
    }

    fun setData(uid: Int, data:ListItem){
        try {
            // Gson round-trips the untyped data payload into an ActivityBean. Any exception is
            // only printed, so the texts keep their inflated values.
            val result = GsonUtil.parseJsonWithGson(Gson().toJson(data.data), ActivityBean::class.java)
            findViewById<TextView>(R.id.tvUpdateTime).text = DiaobaoUtil.seconds2TimeString(result.add_time)
            findViewById<TextView>(R.id.tvDesc).text = result.action
            findViewById<TextView>(R.id.tvContent).text = result.content
            findViewById<TextView>(R.id.tvFrom).text = result.source

        }catch (ex:Exception){
            ex.printStackTrace()
        }

        // This is set outside the try, so the card stays clickable even when parsing fails.
        setOnClickListener({
            val intent = Intent(context,PersonalNewDynamicActivity::class.java)
            intent.putExtra("uid", uid.toString())
            context.startActivity(intent)
        })
    }
}
