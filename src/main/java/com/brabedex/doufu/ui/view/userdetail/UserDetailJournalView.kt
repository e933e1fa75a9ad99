/*
 * A card that previews one journal entry from a ListItem. setData parses the data as a
 * JournalBean, then fills the count, tags, update time, text and up to three thumbnails. It also
 * wires taps to SimpleWeexActivity scripts for the entry's topic detail, the user's post list and
 * each tag's topic center. setContentNullData is the alternative for an empty state: it shows the
 * empty text and a layGoWith link to MainHomeActivity, and hides layMore. setImages sizes its
 * thumbnails from the screen width.
 */
package com.brabedex.doufu.ui.view.userdetail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.brabedex.doufu.R
import com.brabedex.doufu.model.novel.bean.ImageBean
import com.brabedex.doufu.model.user.JournalBean
import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.ui.activity.MainHomeActivity
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity
import com.brabedex.doufu.util.DiaobaoUtil
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.GsonUtil
import com.brabedex.doufu.util.ScreenUtil
import com.brabedex.doufu.util.TimeDateFunction

import java.util.HashMap

/**
 * Description:日记
 */
class UserDetailJournalView(context:Context):LinearLayout(context){
    init {
        initView()
    }

    private fun initView(){
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_user_detail_journal,null))
    }

    fun setContentNullData(){
        val tvContentNull = findViewById<TextView>(R.id.tvContentNull);
        tvContentNull.visibility = View.VISIBLE

        val layGoWith = findViewById<LinearLayout>(R.id.layGoWith);
        layGoWith.visibility = View.VISIBLE

        val layMore = findViewById<LinearLayout>(R.id.layMore);
        layMore.visibility = View.GONE

        // This opens MainHomeActivity with index 2 passed as an Int extra.
        findViewById<LinearLayout>(R.id.layGoWith).setOnClickListener({
            val intent = Intent()
            intent.setClass(context, MainHomeActivity::class.java)
            intent.putExtra("index",2)
            context.startActivity(intent)
        })
    }

    fun setData(uid: Int, data:ListItem){
        try {
            // All later setup depends on result. A parse failure, or any later exception,
            // therefore skips everything after it, including the click handlers, and the error is
            // only printed.
            val result = GsonUtil.parseJsonWithGson(Gson().toJson(data.data), JournalBean::class.java)

            setOnClickListener({
                // The entry id is appended as a query parameter: id 42 gives
                // "vue/find/TopicDetail/TFTopicDetail.js?id=42".
                SimpleWeexActivity.startActivity(context, "vue/find/TopicDetail/TFTopicDetail.js?id=" + result.id);
            })

            findViewById<LinearLayout>(R.id.layMore).setOnClickListener({
                val map = HashMap<String, Any>()
                map["uid"] = uid
                SimpleWeexActivity.startActivity(context, "/vue/find/TFUserPostList.js", map)
            })

            // This shows data.count, not the number of tags or images: count 5 gives "(5个)".
            findViewById<TextView>(R.id.tvCount).text = "("+data.count+"个)"

            // The update time and tag row appear only when there is at least one tag and the first
            // tag has a non-empty name. Otherwise both are hidden.
            if(result.tags.size>0 && !TextUtils.isEmpty(result.tags.get(0).name)){
                findViewById<TextView>(R.id.tvUpdateTime).visibility = View.VISIBLE
                // created_at goes through TimeDateFunction.getTimeToLong before DiaobaoUtil
                // formats it.
                findViewById<TextView>(R.id.tvUpdateTime).text = DiaobaoUtil.seconds2TimeString(TimeDateFunction.getTimeToLong(result.created_at))
                findViewById<LinearLayout>(R.id.layTag).visibility = View.VISIBLE
                // The row is cleared first, so calling setData again on the same view does not
                // stack tags from earlier calls.
                findViewById<LinearLayout>(R.id.layTag).removeAllViews()
                // One LayoutParams instance with a 4dp bottom margin is shared by every tag
                // TextView.
                val layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParam.bottomMargin = ScreenUtil.dip2px(context, 4f)
                for(tag in result.tags){
                    val textView = TextView(context)
                    textView.text = "#"+tag.name+"#"
                    textView.textSize = 14f
                    textView.setTextColor(Color.parseColor("#6EB5FE"))
                    textView.layoutParams = layoutParam
                    // Each tag opens the topic center script with its own id and name as string
                    // params.
                    textView.setOnClickListener({
                        val map = HashMap<String, String>()
                        map["id"] = tag.id
                        map["name"] = tag.name
                        SimpleWeexActivity.startActivity(context, "vue/find/TFFindTopicCenter.js", map)
                    })
                    findViewById<LinearLayout>(R.id.layTag).addView(textView)
                }
            }else{
                findViewById<LinearLayout>(R.id.layTag).visibility = View.GONE
                findViewById<TextView>(R.id.tvUpdateTime).visibility = View.GONE
            }


            // Null or empty content hides the text view; otherwise the view is shown again, which
            // matters when the view is reused.
            if(TextUtils.isEmpty(result.content)){
                findViewById<TextView>(R.id.tvContent).visibility = View.GONE
            }
            else{
                findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvContent).text = result.content
            }


            // This is called last, so images are skipped whenever anything above threw.
            setImages(result.images)



        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Shows up to three square thumbnails, plus a total-count badge when there are more than
     * three. An empty list hides layPic.
     */
    fun setImages(images:List<ImageBean>){
        if(images.size>0){
            findViewById<RelativeLayout>(R.id.layPic).visibility = View.VISIBLE
            // Three squares share the screen width minus 76dp. For example, if 76dp is 228px on a
            // 1080px-wide screen, each side is (1080-228)/3 = 284px.
            val itemWidth = (ScreenUtil.getScreenWidth(context)-ScreenUtil.dip2px(context,76f))/3

            var layoutParams = LinearLayout.LayoutParams(itemWidth,itemWidth)
            findViewById<ImageView>(R.id.ivPic_1).layoutParams = layoutParams

            // The second and third thumbnails share one LayoutParams with a 12dp left gap; the
            // first has no margin.
            var layoutParams1 = LinearLayout.LayoutParams(itemWidth,itemWidth)
            layoutParams1.leftMargin = ScreenUtil.dip2px(context,12f)
            findViewById<ImageView>(R.id.ivPic_2).layoutParams = layoutParams1
            findViewById<ImageView>(R.id.ivPic_3).layoutParams = layoutParams1

            // These are hidden before being re-shown below, so a reused view does not keep
            // thumbnails from an earlier, longer list.
            findViewById<ImageView>(R.id.ivPic_2).visibility = View.GONE
            findViewById<ImageView>(R.id.ivPic_3).visibility = View.GONE

            // The first thumbnail is always loaded when the list is non-empty, with 3 as
            // GlideUtil's rounding argument.
            GlideUtil.displayRoundImage(findViewById<ImageView>(R.id.ivPic_1),images[0].url,3)
            if(images.size>1){
                findViewById<ImageView>(R.id.ivPic_2).visibility = View.VISIBLE
                GlideUtil.displayRoundImage(findViewById<ImageView>(R.id.ivPic_2),images[1].url,3)
            }
            if(images.size>2){
                findViewById<ImageView>(R.id.ivPic_3).visibility = View.VISIBLE
                GlideUtil.displayRoundImage(findViewById<ImageView>(R.id.ivPic_3),images[2].url,3)
            }
            if(images.size>3){
                // Five images show "共5张"; three or fewer hide the badge.
                findViewById<LinearLayout>(R.id.layPicCount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPicCount).text = "共"+images.size+"张"
            }else{
                findViewById<LinearLayout>(R.id.layPicCount).visibility = View.GONE
            }
        }else{
            findViewById<RelativeLayout>(R.id.layPic).visibility = View.GONE
        }
    }
}
