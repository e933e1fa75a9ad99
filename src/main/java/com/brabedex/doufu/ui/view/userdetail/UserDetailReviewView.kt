/*
 * Fills one review card on a user's profile. setData parses the ListItem payload into a
 * ReviewBean, sets the time, count, novel title and review text, and wires three tap targets: the
 * card, the title and the "more" row. It then draws five star icons and a label from the rating.
 * setContentNullData is the empty-state path and shows a placeholder in place of that content.
 * Both methods depend on the layout that the constructor inflates.
 */
package com.brabedex.doufu.ui.view.userdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson
import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.ListItem
import com.brabedex.doufu.model.user.ReviewBean
import com.brabedex.doufu.ui.activity.NovelDetailsActivity
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity
import com.brabedex.doufu.util.DiaobaoUtil
import com.brabedex.doufu.util.GsonUtil
import kotlinx.android.synthetic.main.view_user_detail_review.view.*

class UserDetailReviewView : LinearLayout {

    // The layout must be inflated before either public method touches the synthetic views.
    constructor(context: Context) : super(context) {
        initView()
    }

    private fun initView() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_user_detail_review, null))
    }

    // Only toggles the placeholder and the "more" row. The other fields are not cleared, so they
    // keep whatever an earlier setData call wrote.
    fun setContentNullData() {
        tvContentNull.visibility = View.VISIBLE
        layMore.visibility = View.GONE
    }


    // Uses the same Gson round trip as the list views to get a typed ReviewBean. Any exception is
    // printed and swallowed, so fields after the failing step keep their old values.
    fun setData(uid: Int, data: ListItem) {
        try {
            val info = GsonUtil.parseJsonWithGson(Gson().toJson(data.data), ReviewBean::class.java)
            // A tap on the whole card opens the comment detail page with the review id appended as
            // a query parameter; for example, id 42 gives "...TFArticalCommentDetail.js?id=42".
            setOnClickListener {
                SimpleWeexActivity.startActivity(context, "vue/articalComment/TFArticalCommentDetail.js?id="+info.id)
            }

            // Both the more_url and the count below come from the ListItem itself, not from the
            // parsed bean.
            layMore.setOnClickListener {
                var params: HashMap<String, Any?> = HashMap()
                params["uid"] = uid
                params["more_url"] = data.more_url
                SimpleWeexActivity.startActivity(context, "vue/user/TFUserArticalComment.js", params)
            }

            // add_time is turned into display text by DiaobaoUtil.seconds2TimeString.
            tvUpdateTime.text = DiaobaoUtil.seconds2TimeString(info.add_time)
            tvCount.text = "(${data.count}本)"
            // The title is wrapped in 《》 marks. Because the title has its own click listener, a
            // tap on it opens the novel details and does not reach the card's listener.
            tvNovelName.text = "《${info.novelInfo.topic_title}》"
            tvNovelName.setOnClickListener {
                NovelDetailsActivity.startActivity(context,info.novel_id)
            }
            tvContent.text = info.review

            // A rating of n fills the first n icons with icon_star_st, leaves the rest as
            // icon_star and sets a matching label; for example, 3 gives three filled and two
            // empty. A value outside 0..5 matches no branch, so the icons and label keep their
            // previous images and text.
            when (info.star) {
                // A rating of zero shows all five empty stars and clears the label.
                0 -> {
                    ivStart1.setImageResource(R.drawable.icon_star)
                    ivStart2.setImageResource(R.drawable.icon_star)
                    ivStart3.setImageResource(R.drawable.icon_star)
                    ivStart4.setImageResource(R.drawable.icon_star)
                    ivStart5.setImageResource(R.drawable.icon_star)
                    tvState.text = ""
                }
                1 -> {
                    ivStart1.setImageResource(R.drawable.icon_star_st)
                    ivStart2.setImageResource(R.drawable.icon_star)
                    ivStart3.setImageResource(R.drawable.icon_star)
                    ivStart4.setImageResource(R.drawable.icon_star)
                    ivStart5.setImageResource(R.drawable.icon_star)
                    tvState.text = "重踩"
                }
                2 -> {
                    ivStart1.setImageResource(R.drawable.icon_star_st)
                    ivStart2.setImageResource(R.drawable.icon_star_st)
                    ivStart3.setImageResource(R.drawable.icon_star)
                    ivStart4.setImageResource(R.drawable.icon_star)
                    ivStart5.setImageResource(R.drawable.icon_star)
                    tvState.text = "一般"
                }
                3 -> {
                    ivStart1.setImageResource(R.drawable.icon_star_st)
                    ivStart2.setImageResource(R.drawable.icon_star_st)
                    ivStart3.setImageResource(R.drawable.icon_star_st)
                    ivStart4.setImageResource(R.drawable.icon_star)
                    ivStart5.setImageResource(R.drawable.icon_star)
                    tvState.text = "还行"
                }
                4 -> {
                    ivStart1.setImageResource(R.drawable.icon_star_st)
                    ivStart2.setImageResource(R.drawable.icon_star_st)
                    ivStart3.setImageResource(R.drawable.icon_star_st)
                    ivStart4.setImageResource(R.drawable.icon_star_st)
                    ivStart5.setImageResource(R.drawable.icon_star)
                    tvState.text = "不错"
                }
                5 -> {
                    ivStart1.setImageResource(R.drawable.icon_star_st)
                    ivStart2.setImageResource(R.drawable.icon_star_st)
                    ivStart3.setImageResource(R.drawable.icon_star_st)
                    ivStart4.setImageResource(R.drawable.icon_star_st)
                    ivStart5.setImageResource(R.drawable.icon_star_st)
                    tvState.text = "力荐"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
