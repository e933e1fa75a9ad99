/*
 * Builds the end-of-book screen for one novel: the presenter is created in initPresenter from the
 * id stored by newInstance, asks for the novel's details, and reports back through the fill and
 * result callbacks of INovelReadEndView, which fill titles, counts, hot comments and two
 * recommendation lists. Click handlers set up in initView send user actions back to the presenter,
 * open Weex pages, or show share and tip dialogs. Youth mode is detected only inside
 * setYouthModel, which runs at the end of the fill callbacks, so isYouthModel stays false until
 * the first data arrives. After that, it hides the comment and recommendation sections and makes
 * most paid or share actions show a toast.
 */
package com.brabedex.doufu.ui.fragment

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brabedex.doufu.R
import com.brabedex.doufu.event.BaseEventBusBean
import com.brabedex.doufu.ktexpand.format
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.model.novel.bean.NovelRecommendBean
import com.brabedex.doufu.presenter.novel.INovelReadEndView
import com.brabedex.doufu.presenter.novel.NovelReadEndPresenter
import com.brabedex.doufu.services.HomeMainServices
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.ui.activity.NovelDetailsActivity
import com.brabedex.doufu.ui.activity.NovelReadEndActivity
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity
import com.brabedex.doufu.ui.activity.weex.SimpleWeexTransparentActivity
import com.brabedex.doufu.ui.adapter.NovelHotCommentAdapter
import com.brabedex.doufu.ui.adapter.NovelRecommendAdapter
import com.brabedex.doufu.ui.adapter.NovelRecommendGridAdapter
import com.brabedex.doufu.ui.dialog.TipSingleBtnDialog
import com.brabedex.doufu.ui.view.FlowerDialogManager
import com.brabedex.doufu.ui.view.GiftDialogManager
import com.brabedex.doufu.util.ScreenUtil2
import com.brabedex.doufu.util.ShareUtils
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the view half of the presenter pair: the presenter calls the overridden
 * INovelReadEndView methods below with loaded or updated data.
 */
class NovelReadEndFragment : BaseMvpFragment<NovelReadEndPresenter>(),INovelReadEndView {

    companion object {
        /**
         * Stores the id under the "id" key, which initPresenter reads back with getInt.
         */
        fun newInstance(novelId: Int): NovelReadEndFragment {
            val fragment = NovelReadEndFragment()
            val bundle = Bundle()
            bundle.putInt("id", novelId)
            fragment.setArguments(bundle)
            return fragment
        }

        /**
         * Integer.parseInt throws NumberFormatException for text that isn't a plain integer, such
         * as "12a", so only numeric ids should reach this overload.
         */
        fun newInstance(novelId: String): NovelReadEndFragment {
            return NovelReadEndFragment.newInstance(Integer.parseInt(novelId))
        }
    }

    /**
     * Only setYouthModel sets this, and only to true; nothing in this class turns it back off.
     */
    private var isYouthModel = false
    private lateinit var mMorePopupWindow: PopupWindow
    private var hotCommentAdapter: NovelHotCommentAdapter?=null
    /**
     * Created on the first shareMore call and reused afterwards, so later opens show the share
     * data taken the first time.
     */
    private var shareDialog: BottomSheetDialog? = null
    /**
     * Builds the presenter with the host activity, this view and the argument id, then requests
     * the details right away; the result comes back through fillNovelDetail.
     */
    override fun initPresenter() {
        val novelId=arguments?.getInt("id") as Int
        mPresenter= activity?.let { NovelReadEndPresenter(it,this,novelId) }!!
        mPresenter.getNovelDetails()
    }

    /**
     * initMorePopupWindow must run first, because the lateinit popup is used by the layMore
     * handler and would throw if it were shown before being assigned.
     */
    override fun initView(rootView: View) {
        initMorePopupWindow()
        // Asks the presenter for another batch of the author's works; the new list arrives in
        // fillRecommendByAuthor.
        view!!.findViewById<View>(R.id.layRecommendAuthorReplace).setOnClickListener {
            mPresenter.getRecommendByAuthor()
        }

        view!!.findViewById<RelativeLayout>(R.id.layCollect).setOnClickListener {
            // checkAndLogin returning false stops the action; a successful collect is reported
            // through collectNovel.
            if(!AccountService.getInstance().checkAndLogin())
                return@setOnClickListener
            mPresenter.collectNovel()
        }

        view!!.findViewById<RelativeLayout>(R.id.layFlower).setOnClickListener {
            // Each gated action repeats the same youth-mode check and long toast before doing
            // anything else.
            if (isYouthModel) {
                val toast = Toast.makeText(activity, "青少年模式不支持该功能", Toast.LENGTH_LONG)
                toast.show()
                return@setOnClickListener
            }
            FlowerDialogManager.getInstance(activity, mPresenter.getProductionBean(), mPresenter.novelBean.shareUrl)
        }
        view!!.findViewById<RelativeLayout>(R.id.layReward).setOnClickListener {
            if (isYouthModel) {
                val toast = Toast.makeText(activity, "青少年模式不支持该功能", Toast.LENGTH_LONG)
                toast.show()
                return@setOnClickListener
            }
            GiftDialogManager.getInstance(activity, mPresenter.getProductionBean())
        }
        view!!.findViewById<RelativeLayout>(R.id.layTicket).setOnClickListener {
            if (isYouthModel) {
                val toast = Toast.makeText(activity, "青少年模式不支持该功能", Toast.LENGTH_LONG)
                toast.show()
                return@setOnClickListener
            }
            if(!AccountService.getInstance().checkAndLogin())
                return@setOnClickListener
            // The Weex path carries the novel id and the novel's current month_ticket_sum as query
            // parameters, so the ticket page opens with the count as it was last loaded.
            SimpleWeexTransparentActivity.startActivity(activity, "TFNovel/TFMonthTicket.js?present=1&id=${mPresenter.novelId}&count=${mPresenter.novelBean.month_ticket_sum}")
        }
        view!!.findViewById<View>(R.id.layArticleComment).setOnClickListener {
            // isFromDetail=true is passed along to the article comment Weex page with the novel
            // id.
            val url="vue/articalComment/TFArticalComment.js?novelId=${mPresenter.novelId}&isFromDetail=true"
            SimpleWeexActivity.startActivity(activity, url)
        }
        view!!.findViewById<View>(R.id.layComment).setOnClickListener {
            jumpToComment()
        }

        view!!.findViewById<TextView>(R.id.tvToAllComment).setOnClickListener {
            jumpToComment()
        }

        view!!.findViewById<RelativeLayout>(R.id.layBack).setOnClickListener {
            // Only when hosted by NovelReadEndActivity is the "finish_novel_read_activity" event
            // posted, letting EventBus subscribers for that tag react before this activity
            // finishes.
            if(activity is NovelReadEndActivity)
            {
                val baseEventBusBean =BaseEventBusBean()
                baseEventBusBean.tag ="finish_novel_read_activity"
                EventBus.getDefault().post(baseEventBusBean)
            }
            activity?.finish()
        }
        view!!.findViewById<RelativeLayout>(R.id.layMore).setOnClickListener {
            showMorePopupWindow()
        }

        view!!.findViewById<RelativeLayout>(R.id.layShare).setOnClickListener {
            shareMore()
        }

        view!!.findViewById<LinearLayout>(R.id.layShareMore).setOnClickListener{
            shareMore()
        }

        view!!.findViewById<LinearLayout>(R.id.layShareWeixin).setOnClickListener {
            if (isYouthModel) {
                val toast = Toast.makeText(activity, "青少年模式不支持该功能", Toast.LENGTH_LONG)
                toast.show()
                return@setOnClickListener
            }
            // The Weixin, Weibo and QQ handlers differ only in the social_type code (2, 1 and 3)
            // written onto the presenter's share bean before it goes to
            // ShareUtils.thirdPartyShare.
            val bean=mPresenter.getShareBean()
            bean.social_type=2
            ShareUtils.thirdPartyShare(activity,bean)
        }

        view!!.findViewById<LinearLayout>(R.id.layShareWeibo).setOnClickListener {
            if (isYouthModel) {
                val toast = Toast.makeText(activity, "青少年模式不支持该功能", Toast.LENGTH_LONG)
                toast.show()
                return@setOnClickListener
            }
            val bean=mPresenter.getShareBean()
            bean.social_type=1
            ShareUtils.thirdPartyShare(activity,bean)
        }

        view!!.findViewById<LinearLayout>(R.id.layShareQQ).setOnClickListener {
            if (isYouthModel) {
                val toast = Toast.makeText(activity, "青少年模式不支持该功能", Toast.LENGTH_LONG)
                toast.show()
                return@setOnClickListener
            }
            val bean=mPresenter.getShareBean()
            bean.social_type=3
            ShareUtils.thirdPartyShare(activity,bean)
        }
        view!!.findViewById<LinearLayout>(R.id.layShareTitle).setOnClickListener {
            // Unlike the other gated actions, this one returns silently in youth mode with no
            // toast.
            if (isYouthModel) {
                return@setOnClickListener
            }
            // Falls back to the built-in invitation text when the novel's invitation_desc is null
            // or empty; otherwise the server text is shown in a single-button dialog.
            var tip = if (mPresenter.novelBean.invitation_desc.isNullOrEmpty()) {
                "通过分享邀请好友，每成功邀请1位好友可得6张阅读券及随机礼包，多邀多得，上不封顶。\n\n邀请好友得福利，想要了解更多请查看“我的”-\"邀请好友\"。"
            } else {
                mPresenter.novelBean.invitation_desc
            }

            TipSingleBtnDialog(activity!!, R.style.updateDialog, tip).show()
        }
    }

    /**
     * Youth mode counts as on whenever the stored "youth_model_pwd" value is non-empty; the fill
     * methods call this after making sections visible, so those sections are hidden again on every
     * refresh.
     */
    private fun setYouthModel() {
        var strYouthModelPWDString =DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", activity, "")
        if(!strYouthModelPWDString.isNullOrEmpty() && strYouthModelPWDString.length>0)
        {
            isYouthModel=true
            view!!.findViewById<View>(R.id.layArticleCommentMarginTop).visibility=View.GONE
            view!!.findViewById<View>(R.id.layArticleComment).visibility=View.GONE
            view!!.findViewById<View>(R.id.layCommentMarginTop).visibility=View.GONE
            view!!.findViewById<View>(R.id.layComment).visibility=View.GONE
            view!!.findViewById<RecyclerView>(R.id.rvHotComment).visibility=View.GONE
            view!!.findViewById<TextView>(R.id.tvToAllComment).visibility=View.GONE
            view!!.findViewById<View>(R.id.layRecommendByAuthor).visibility=View.GONE
            view!!.findViewById<RelativeLayout>(R.id.layRecommendByNovel).visibility=View.GONE
        }
    }

    /**
     * In youth mode the toast is shown and the dialog is never built.
     */
    private fun shareMore() {
        if (isYouthModel) {
            val toast = Toast.makeText(activity, "青少年模式不支持该功能", Toast.LENGTH_LONG)
            toast.show()
            return
        }
        if (shareDialog == null) {
            shareDialog = ShareUtils.getBottomDialog(activity, mPresenter.getShareBean())
        }
        shareDialog?.show()
    }

    /**
     * Inflates the top-right "more" menu once; tapping its root layout dismisses it, while its
     * items report the content or open the novel's detail page.
     */
    private fun initMorePopupWindow(){
        // 利用layoutInflater获得View
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.popup_reader_end_more, null)
        view.findViewById<View>(R.id.lay).setOnClickListener { mMorePopupWindow.dismiss() }
        val report = view.findViewById<LinearLayout>(R.id.popup_reader_more_report)
        report.setOnClickListener {
            val novelBean=mPresenter.novelBean
            // The report request sends the author's userId, the novel's object_type and its id,
            // the last two converted to strings.
            HomeMainServices.reportContentRequest(
                activity,
                novelBean.user.userId,
                novelBean.object_type.toString(),
                novelBean.id.toString()
            )
        }
        report.visibility=View.VISIBLE
        val detail = view.findViewById<LinearLayout>(R.id.popup_reader_more_detail)
        detail.visibility=View.VISIBLE
        detail.setOnClickListener { NovelDetailsActivity.startActivity(activity!!,mPresenter.novelId) }
        mMorePopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置动画
        mMorePopupWindow.animationStyle = R.style.Animation_Right_Left

        // A background drawable is set, which PopupWindow has needed on older Android versions for
        // outside touches to dismiss it.
        mMorePopupWindow.setBackgroundDrawable(BitmapDrawable())
    }

    private fun showMorePopupWindow() {
        // Anchors the menu at the top-right of the window's decor view, offset 10dp horizontally.
        mMorePopupWindow.showAtLocation(activity?.window?.decorView, Gravity.TOP or Gravity.RIGHT, ScreenUtil2.dip2px(10f), 0)
        // Focus and outside-touch flags are set after the window is shown, so update() is called
        // to apply them to the visible window.
        mMorePopupWindow.isFocusable = true
        mMorePopupWindow.isOutsideTouchable = true
        mMorePopupWindow.update()
    }

    private fun jumpToComment()
    {
        // Unlike the other Weex pages here, the novel id goes in a parameter map rather than in
        // the path's query string.
        var map=HashMap<String,Any>()
        map["id"]=mPresenter.novelId
        SimpleWeexActivity.startActivity(activity, "TFComment/TFAllComment.js", map)
    }

    override fun fillNovelDetail(bean: NovelDetailBean) {
        view!!.findViewById<TextView>(R.id.tvTitle).text = bean.title
        view!!.findViewById<TextView>(R.id.tvAuthorName).text = bean.user.name
        // With star "8.5" and star_times 120 this reads "8.5分/120人参与"; an empty or null star
        // leaves the text blank.
        var articleCommentDesc = if (bean.star.isNullOrEmpty()) {
           ""
        } else {
            bean.star + "分/" + bean.star_times + "人参与"
        }
        view!!.findViewById<TextView>(R.id.tvArticleCommentDesc).text = articleCommentDesc
        // A null comment_times gives blank text; 35 gives "35条".
        var commentDesc = if (bean.comment_times != null) "${bean.comment_times}条" else ""
        view!!.findViewById<TextView>(R.id.tvCommentDesc).text = commentDesc

        view!!.findViewById<TextView>(R.id.tvTicketCount).text = "${bean.month_ticket_sum}"
        view!!.findViewById<TextView>(R.id.tvFlowerCount).text = "${bean.flowerCount.format()}"
        view!!.findViewById<TextView>(R.id.tvRewardCount).text = bean.reward_sum.format()

        // A new adapter is built on every call, and its praise callback checks login before
        // passing the comment index and position to the presenter, which answers through
        // praiseComment.
        if (bean.hot_comments != null && bean.hot_comments.size>0) {
            hotCommentAdapter= NovelHotCommentAdapter(activity!!, bean.user.userId, object : NovelHotCommentAdapter.OnClickPraiseListener {
                override fun onClick(i: Int, position: Int, cancel: Boolean) {
                    if(!AccountService.getInstance().checkAndLogin())
                        return
                    mPresenter.praiseComment(i, position, cancel)
                }
            })
            hotCommentAdapter?.setData(bean.hot_comments)
            // Vertical scrolling is turned off so the list does not scroll by itself.
            val layoutManager: LinearLayoutManager = object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            view!!.findViewById<RecyclerView>(R.id.rvHotComment).layoutManager = layoutManager
            view!!.findViewById<RecyclerView>(R.id.rvHotComment).adapter = hotCommentAdapter
            view!!.findViewById<TextView>(R.id.tvToAllComment).visibility=View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tvToAllComment).visibility=View.GONE
        }

        // Uses the same two collect icons as collectNovel, chosen by has_fav.
        if (bean.has_fav) {
            view!!.findViewById<ImageView>(R.id.ivCollect).setImageResource(R.drawable.read_more_collection_st)
        } else {
            view!!.findViewById<ImageView>(R.id.ivCollect).setImageResource(R.drawable.read_more_collection)
        }

        setYouthModel()
    }

    /**
     * Any exception while filling this section is caught and printed, so a failure here leaves the
     * section as it was.
     */
    override fun fillRecommendByAuthor(list: List<NovelRecommendBean>, hasMore: Boolean) {
        try {
            if (list.size > 0) {
                // When there are no more batches the replace button becomes INVISIBLE rather than
                // GONE, so it still keeps its space in the layout.
                if (hasMore) {
                    view!!.findViewById<View>(R.id.layRecommendAuthorReplace).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<View>(R.id.layRecommendAuthorReplace).visibility = View.INVISIBLE
                }
                view!!.findViewById<View>(R.id.layRecommendByAuthor).visibility = View.VISIBLE
                // Four-column grid with vertical scrolling disabled, matching the 4 passed to the
                // adapter.
                val adapter = NovelRecommendGridAdapter(activity!!, 4)
                adapter.setData(list)
                val layoutManager: GridLayoutManager = object : GridLayoutManager(activity, 4) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                view!!.findViewById<RecyclerView>(R.id.rvRecommendByAuthor).layoutManager = layoutManager
                view!!.findViewById<RecyclerView>(R.id.rvRecommendByAuthor).adapter = adapter
            } else {
                // An empty list hides the whole author section.
                view!!.findViewById<View>(R.id.layRecommendByAuthor).visibility = View.GONE
            }
            setYouthModel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun fillRecommendByNovel(list: List<NovelRecommendBean>) {
        // Unlike the author list, an empty list changes nothing here, and setYouthModel is called
        // only when items were shown.
        if (list.size > 0) {
            view!!.findViewById<RelativeLayout>(R.id.layRecommendByNovel).visibility = View.VISIBLE
            val adapter = NovelRecommendAdapter( activity!! )
            adapter.setData(list)
            val layoutManager: LinearLayoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            view!!.findViewById<RecyclerView>(R.id.rvRecommendByNovel).layoutManager = layoutManager
            view!!.findViewById<RecyclerView>(R.id.rvRecommendByNovel).adapter = adapter
            setYouthModel()
        }
    }

    /**
     * Ignores a failed request, a missing adapter, or a position past the end of the current list,
     * so a reply that comes back after the list changed does nothing.
     */
    override fun praiseComment(position: Int, cancel: Boolean, success: Boolean) {
        if(!success)
            return
        if(hotCommentAdapter==null)
            return
        if(hotCommentAdapter!!.dataList.size<=position)
            return
        // Cancelling lowers like_times by one and clears has_liked; liking sets has_liked to 1 and
        // raises it, for example from 5 to 6.
        if(cancel){
            hotCommentAdapter!!.dataList[position].like_times = hotCommentAdapter!!.dataList[position].like_times-1
            hotCommentAdapter!!.dataList[position].has_liked=0
        }else{
            hotCommentAdapter!!.dataList[position].has_liked=1
            hotCommentAdapter!!.dataList[position].like_times = hotCommentAdapter!!.dataList[position].like_times+1
        }
        // Redraws every row, not only the changed one.
        hotCommentAdapter!!.notifyDataSetChanged()
    }

    /**
     * Only isCollect is used; it switches the icon between the collected and uncollected
     * drawables.
     */
    override fun collectNovel(isCollect: Boolean, collectTimes: Int) {
        if (isCollect) {
            view!!.findViewById<ImageView>(R.id.ivCollect).setImageResource(R.drawable.read_more_collection_st)
        } else {
            view!!.findViewById<ImageView>(R.id.ivCollect).setImageResource(R.drawable.read_more_collection)
        }
    }

    /**
     * Layout inflated for this fragment; all view ids looked up above must be in it.
     */
    override fun getLayout(): Int {
        return R.layout.fragment_novel_read_end
    }
}
