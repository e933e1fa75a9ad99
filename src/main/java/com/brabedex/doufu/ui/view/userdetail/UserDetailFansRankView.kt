/*
 * A card that shows up to three fan avatars from a ListItem whose data parses as a FansRankBean.
 * Tapping the card opens the TFUserBigFansList script through SimpleWeexActivity, passing the uid.
 * The parse and avatar setup sit inside a try that only prints errors, while the click handler is
 * always registered afterwards.
 */
package com.brabedex.doufu.ui.view.userdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.google.gson.Gson
import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.FansRankBean
import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.GsonUtil

import java.util.HashMap

/**
 * Description:粉丝排行
 */
class UserDetailFansRankView(context:Context):LinearLayout(context){
    init {
        initView()
    }

    private fun initView(){
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_user_detail_fans_rank,null))
    }

    fun setData(uid: Int, data:ListItem){
        try {
            var result = GsonUtil.parseJsonWithGson(Gson().toJson(data.data), FansRankBean::class.java)
            val list = result.list
            // A null list leaves all three slots as inflated. A list of size n shows slots 1 to
            // min(n,3) and hides the rest: two entries show layFans1 and layFans2 and hide
            // layFans3.
            if(list!=null){
                if(list.size>0){
                    findViewById<RelativeLayout>(R.id.layFans1).visibility = View.VISIBLE
                    // Avatars load as circles through GlideUtil from each entry's
                    // userInfo.head_image. Entries past the third are ignored.
                    GlideUtil.displayCircleImage(context,findViewById<ImageView>(R.id.ivFans1),list[0].userInfo.head_image)
                }else{
                    findViewById<RelativeLayout>(R.id.layFans1).visibility = View.GONE
                }

                if(list.size>1){
                    findViewById<RelativeLayout>(R.id.layFans2).visibility = View.VISIBLE
                    GlideUtil.displayCircleImage(context,findViewById<ImageView>(R.id.ivFans2),list[1].userInfo.head_image)
                }else{
                    findViewById<RelativeLayout>(R.id.layFans2).visibility = View.GONE
                }

                if(list.size>2){
                    findViewById<RelativeLayout>(R.id.layFans3).visibility = View.VISIBLE
                    GlideUtil.displayCircleImage(context,findViewById<ImageView>(R.id.ivFans3),list[2].userInfo.head_image)
                }else{
                    findViewById<RelativeLayout>(R.id.layFans3).visibility = View.GONE
                }
            }

        }catch (ex:Exception){
            ex.printStackTrace()
        }

        // This is registered after the try, so the tap works even if parsing threw. The uid goes
        // into the map as an Int, not a string.
        setOnClickListener({
            val map = HashMap<String, Any>()
            map.put("uid", uid)
            SimpleWeexActivity.startActivity(context, "vue/user/TFUserBigFansList.js", map)
        })
    }
}
