/*
 * Shows the details screen for one short story. It takes the story id from the launch intent or a
 * deep-link query, asks StoryDetailsPresenter to load the story, and draws the returned
 * NovelDetailBean into the title, info line, formatted body, tags, author and follow button. The
 * presenter answers through the IStoryDetailsView callbacks (fillNovelDetail, getCommentList,
 * sendComment, attentionUser, praiseComment, showErrorView), and the activity updates its views
 * and the comment adapter in response. Pull-to-refresh reloads the details and load-more pages the
 * comments. Many click handlers read mPresenter.novelBean, so they rely on the details having
 * loaded first.
 */
package com.brabedex.doufu.ui.activity.story

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brabedex.doufu.R
import com.brabedex.doufu.bean.TagBean
import com.brabedex.doufu.constant.ShareType
import com.brabedex.doufu.ktexpand.format
import com.brabedex.doufu.model.novel.bean.NovelCommentBean
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.presenter.novel.IStoryDetailsView
import com.brabedex.doufu.presenter.novel.StoryDetailsPresenter
import com.brabedex.doufu.services.HomeMainServices
import com.brabedex.doufu.services.history.ReadHistoryUtil
import com.brabedex.doufu.services.history.ReadRecord
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.ui.activity.BrowseActivity
import com.brabedex.doufu.ui.activity.StoryPosterActivity
import com.brabedex.doufu.ui.activity.UserDetailActivity
import com.brabedex.doufu.ui.activity.base.BaseMvpActivity
import com.brabedex.doufu.ui.adapter.NovelHotCommentAdapter
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.ScreenUtil
import com.brabedex.doufu.util.ScreenUtil2
import com.brabedex.doufu.util.ShareUtil
import com.brabedex.doufu.util.ShareUtils
import com.brabedex.doufu.util.SoftKeyboardUtil
import com.brabedex.doufu.util.TMAnalysis
import com.brabedex.doufu.util.TagsUtil
import com.brabedex.doufu.util.TextUtil
import com.brabedex.doufu.util.TimeDateFunction
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences
import kotlinx.android.synthetic.main.activity_story_detail.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * 小故事
 */
class StoryDetailsActivity : BaseMvpActivity<StoryDetailsPresenter>(), IStoryDetailsView {
    /**
     * Stays null until fillNovelDetail builds it, so comment and like callbacks that arrive
     * earlier are dropped by the safe calls below.
     */
    private var commentAdapter: NovelHotCommentAdapter? = null
    private var isYouthModel = false
    private var shareDialog: BottomSheetDialog? = null
    /**
     * Used by uploadRecord to stamp the read-history entry in the device's default locale and time
     * zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun getLayout(): Int {
        return R.layout.activity_story_detail
    }

    /**
     * The presenter must exist before setScheme writes its id. setScheme must also run before
     * getStoryDetails, so that a deep-link id replaces the intent id for the first load.
     */
    override fun initPresenter(intent: Intent) {
        mPresenter = StoryDetailsPresenter(this, this, intent)
        setScheme()
        mPresenter.getStoryDetails()
    }

    /**
     * Handles a launch from a URI. A non-empty "id" query parameter becomes the presenter's story
     * id, and without one the id from the intent extras is kept.
     */
    private fun setScheme() {
        val intent = intent
        val uri = intent.data
        if (uri != null) {
            var id = uri.getQueryParameter("id")
            if (!TextUtils.isEmpty(id)) {
                if (id != null) {
                    mPresenter.id = id.toInt()
                }
            }
        }
    }

    override fun initView() {
        setShareTipAnimation()
        // Refreshing reloads the whole story. fillNovelDetail then rebuilds the comment adapter
        // from scratch.
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.getStoryDetails()
            }
        })
        // Load-more asks for the next page of comments with isReplace false, so getCommentList
        // appends instead of replacing.
        mRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                mPresenter.getCommentList(false)
            }
        })
        tvAttention.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AccountService.getInstance().checkAndLogin()) {
                    return
                }
                // The temporary "取关..."/"关注..." text marks a follow request in flight, so repeated
                // taps are ignored until attentionUser resets the label through setAttention.
                if (tvAttention.text.toString() == "取关...") return
                if (tvAttention.text.toString() == "关注...") return
                if (mPresenter.hasAttention) {
                    tvAttention.text = "取关..."
                } else {
                    tvAttention.text = "关注..."
                }
                mPresenter.attentionUser()
            }
        })
        // Opens the author's profile only when a user id is present. The id string must be numeric
        // for toInt.
        ivAuthorHead.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!TextUtils.isEmpty(mPresenter.novelBean.user.userId)) {
                    val id_user = mPresenter.novelBean.user.userId.toInt()
                    UserDetailActivity.startActivity(this@StoryDetailsActivity, id_user)
                }
            }
        })
        layInput.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showEditContent()
            }
        })
        layBg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                hideEditContent()
            }
        })
        // Checks login first and jumps to the login screen if needed. Blank input gets a toast
        // instead of a request, and the result comes back through sendComment.
        tvSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AccountService.getInstance().isLogin) {
                    AccountService.getInstance().jumpToLogin()
                    return
                }
                if (etContent.text.isNotEmpty()) {
                    mPresenter.sendComment(etContent.text.toString())
                } else {
                    Toast.makeText(this@StoryDetailsActivity, "请输入评论内容", Toast.LENGTH_LONG).show()
                }
            }
        })
        layShare.setOnClickListener {
            shareSystemDialog()
        }
        layShareMore.setOnClickListener {
            shareSystemDialog()
        }

        // Each of the three direct share buttons logs its own type code (2, 1 or 3) through
        // shareEvent. It then takes a fresh share bean from the presenter, sets its social_type
        // and hands it to ShareUtils. Only the Weibo button replaces the share text, using
        // weiboShareText.
        layShareWeixin.setOnClickListener {
            shareEvent(2)
            val shareBean = mPresenter.getShareBean()
            shareBean.social_type = ShareType.Weixin
            ShareUtils.thirdPartyShare(this@StoryDetailsActivity, shareBean)
        }
        layShareWeibo.setOnClickListener {
            shareEvent(1)
            val shareBean = mPresenter.getShareBean()
            shareBean.shartText = weiboShareText
            shareBean.social_type = ShareType.Weibo
            ShareUtils.thirdPartyShare(this@StoryDetailsActivity, shareBean)
        }
        layShareQQ.setOnClickListener {
            shareEvent(3)
            val shareBean = mPresenter.getShareBean()
            shareBean.social_type = ShareType.QQ
            ShareUtils.thirdPartyShare(this@StoryDetailsActivity, shareBean)
        }
        layComment.setOnClickListener {
            scrollToComment()
        }

    }


    /**
     * Sends an analytics event whose "type" parameter is the share button's code as a string.
     */
    private fun shareEvent(type: Int) {
        val map = HashMap<String, String>()
        map["type"] = "$type"
        TMAnalysis.event(this@StoryDetailsActivity, "NOVEL_DETAIL_SHARE_ACTION", map)
    }

    /**
     * Cleans the story body for display. After trimming, it deletes every ideographic space,
     * no-break space, ASCII space and tab, then collapses runs of line breaks and normalises CRLF
     * to LF. Blank input returns "". Example: "a\n\n\n\n\nb" loses four newlines to one in the
     * first pass, leaving two. The "\n\n" pass then leaves "a\nb".
     */
    fun formatContent(input: String): String {
        var content = input.trim()
        if (TextUtils.isEmpty(content)) {
            return ""
        }
        //去除空白
        content = Regex("\u3000").replace(content, "")
        content = Regex("\u00a0").replace(content, "")
        content = Regex(" ").replace(content, "")
        content = Regex("\t").replace(content, "")
        //合并多余的换行
        content = Regex("\n\n\n\n").replace(content, "\n")
        content = Regex("\n\n\n").replace(content, "\n")
        content = Regex("\n\n").replace(content, "\n")
        content = Regex("\r\n").replace(content, "\n")
        return content
    }

    /**
     * Animates the share hint image so that it grows from a point 38dp in from its left edge along
     * its top edge.
     */
    private fun setShareTipAnimation() {
        val ivShareTip = findViewById<ImageView>(R.id.ivShareTip)
        val originPivotX: Float = ScreenUtil.dip2px(this@StoryDetailsActivity, 38f).toFloat()
        val originPivotY = 0f
        setTipViewAnimation(ivShareTip, originPivotX, originPivotY)
    }

    /**
     * Fades and scales the view from 0 to full size together over 500 ms, starting after a 1000 ms
     * delay. The pivot is set before starting so the scale grows from the given point. The alpha
     * animator also carries StoryDetailsTipFadeOutListener.
     */
    private fun setTipViewAnimation(view: View, originPivotX: Float, originPivotY: Float) {
        val animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f)
        animatorAlpha.addListener(StoryDetailsTipFadeOutListener(view))
        val animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.0f)
        val animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.0f)
        view.pivotX = originPivotX
        view.pivotY = originPivotY
        val set = AnimatorSet()
        // setDuration returns the AnimatorSet itself, so the start delay is set on the same set.
        set.setDuration(500).startDelay = 1000
        set.play(animatorAlpha).with(animatorScaleX).with(animatorScaleY)
        set.start()
    }

    /**
     * Saves read history on every pause. Any exception while building or saving the record is
     * printed and swallowed, so super.onPause still runs.
     */
    override fun onPause() {
        try {
            uploadRecord()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onPause()
    }

    /**
     * Writes a record of type 18 for the current story id and title. It uses position 1 of all_num
     * 1, so the story counts as a single part, and stamps the current time. ReadHistoryUtil adds a
     * new entry or updates an existing one.
     */
    fun uploadRecord() {
        val readRecord = ReadRecord()
        readRecord.setType(18)
        readRecord.setNovel_id(mPresenter.id.toString() + "")
        readRecord.setPosition(1)
        readRecord.setAll_num(1)
        readRecord.setTime(dateFormat.format(Date()))
        readRecord.setName(mPresenter.novelBean.title)
        ReadHistoryUtil.addOrUpdateData(readRecord)
    }

    /**
     * Opens the system text share with the story title and a fixed invitation sentence that ends
     * with the share URL.
     */
    private fun shareSystemDialog() {
        val shareBean = mPresenter.getShareBean()
        val content =
            "我正在 豆花阅读 App 看《" + shareBean.title + "》小说，99%女生都在用的耽美言情BL同人小说阅读器，邀请你跟我一起看!!! " + shareBean.shareUrl
        val title = shareBean.title
        ShareUtil.shareText(this@StoryDetailsActivity, title, content)
    }


    private fun shareMore() {
        if (shareDialog == null) {
            shareDialog = ShareUtils.getBottomDialog(
                this@StoryDetailsActivity,
                false,
                object : ShareUtils.OnClickListener {
                    override fun onClickHelp() {
                        BrowseActivity.startActivity(
                            thisActivity, "https://api.readerapp.example/journal/detail?id=745"
                        )
                    }

                    override fun onClickItem(type: Int) {
                        val map = HashMap<String, String>()
                        map["type"] = "$type"
                        TMAnalysis.event(
                            this@StoryDetailsActivity,
                            "NOVEL_DETAIL_MORE_SHARE_ACTION",
                            map
                        )
                        when (type) {
                            1 -> {
                                val shareBean = mPresenter.getShareBean()
                                shareBean.shartText = weiboShareText
                                shareBean.social_type = type
                                ShareUtils.thirdPartyShare(
                                    this@StoryDetailsActivity,
                                    shareBean
                                )
                            }
                            6 -> ShareUtils.copyLike(
                                this@StoryDetailsActivity,
                                mPresenter.getShareBean().shareUrl
                            )
                            7 -> StoryPosterActivity.startActivity(
                                thisActivity,
                                mPresenter.novelBean
                            )
                            else -> {
                                val shareBean = mPresenter.getShareBean()
                                shareBean.social_type = type
                                ShareUtils.thirdPartyShare(
                                    this@StoryDetailsActivity,
                                    shareBean
                                )
                            }
                        }
                    }
                })
        }
        if (shareDialog != null) shareDialog!!.show()
    }

    /**
     * Builds the Weibo text from the story title, author name and share URL, then appends each tag
     * as a hashtag. Example: tags "A" and "B" add "#A##B#" at the end.
     */
    val weiboShareText: String
        get() {
            var shareText =
                "我在#豆花阅读# 发现了一篇超好看的小短篇，" + "【" + mPresenter.novelBean.title + "】" + "作者：" + "【" + mPresenter.novelBean.user.name + "】" + "快来看>" + mPresenter.novelBean.shareUrl + " #短文# #推文#"
            for (item in mPresenter.novelBean.tags) {
                shareText += "#" + item.name + "#"
            }
            return shareText
        }

    /**
     * Fills layStoryTag with one clickable grey label per tag. Existing labels are removed first,
     * so a refresh does not duplicate them. A null list leaves any current labels in place.
     */
    private fun setTags(list: List<TagBean>?) {
        layStoryTag.setViewMarginHorizontal(ScreenUtil.dip2px(this, 8f))
        layStoryTag.setViewMarginVertical(ScreenUtil.dip2px(this, 9f))
        list?.let {
            layStoryTag.removeAllViews()
            for (i in it.indices) {
                val tv = TextView(this)
                tv.setOnClickListener {
                    // Tapping a label opens the tag screen for that tag's name with the fixed
                    // arguments 18 and 1.
                    TagsUtil.openWeexTagActivity(thisActivity, list[i].name, 18, 1)
                }
                tv.isClickable = true
                tv.layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                tv.textSize = 11f
                tv.text = list[i].name
                tv.gravity = Gravity.CENTER
                tv.setTextColor(ContextCompat.getColor(this, R.color.text_color_8993A3))
                tv.setBackgroundResource(R.drawable.bg_tag_gray)
                tv.setPadding(
                    ScreenUtil2.dip2px(7f),
                    ScreenUtil2.dip2px(1f),
                    ScreenUtil2.dip2px(7f),
                    ScreenUtil2.dip2px(1f)
                )
                layStoryTag.addView(tv)

            }
        }
    }

    /**
     * Estimates the comment section's offset by adding the heights of every block above it plus
     * 64dp. Example: heights 60+40+20+800+50+100 px and a 64dp margin of 192 px give a scroll
     * target of 1262 px. It only works once those views are laid out.
     */
    fun scrollToComment() {
        var more = ScreenUtil.dip2px(this, 64f)
        val scrollTo = (tvTitle.height + ivAuthorHead.height + tvInfo.height
                + tvContent.height + layTag.height + layShareEnter.height + more)
        svContent.smoothScrollTo(0, scrollTo)
    }

    /**
     * On success it clears and closes the editor, reloads the first comment page in replace mode,
     * and scrolls down to the comments. On failure nothing changes, and the typed text stays in
     * the box.
     */
    override fun sendComment(isSuccess: Boolean) {
        if (isSuccess) {
            etContent.setText("")
            hideEditContent()
            mPresenter.getCommentList(true)
            Toast.makeText(this, "评论成功", Toast.LENGTH_LONG).show()
            scrollToComment()
        }
    }

    /**
     * isReplace tells a refresh or first page apart from a load-more page. It decides both which
     * indicator to stop and whether the adapter's data is replaced or appended to.
     */
    override fun getCommentList(isReplace: Boolean, commentList: List<NovelCommentBean>) {
        if (isReplace) {
            mRefreshLayout.finishRefresh()
        } else {
            mRefreshLayout.finishLoadmore()
        }
        if (isReplace) {
            commentAdapter?.setData(commentList)
        } else {
            commentAdapter?.addData(commentList)
        }
        // Shows the empty-comments text when the adapter has no data or no adapter exists yet.
        // Otherwise it shows the list.
        if (commentAdapter?.dataList == null || commentAdapter?.dataList?.size == 0) {
            tvCommentNull.visibility = View.VISIBLE
            rvComment.visibility = View.GONE
        } else {
            tvCommentNull.visibility = View.GONE
            rvComment.visibility = View.VISIBLE
        }
    }

    /**
     * A non-empty stored "youth_model_pwd" value turns youth mode on and hides the tag block.
     * Nothing here switches it back off.
     */
    private fun setYouthModel() {
        // 设置青少年模式
        val youth_model_pwd: String? = DiaoBaoSharedPreferences.getSharedPreferencesValueToString(
            "youth_model_pwd",
            this@StoryDetailsActivity,
            ""
        )
        if (youth_model_pwd != null && youth_model_pwd.length > 0) {
            isYouthModel = true
            layTag.visibility = View.GONE
        }
    }

    /**
     * Called by the presenter after each successful details load. It rebuilds the comment adapter
     * and list and fills in every header view. setYouthModel runs last, so it can hide layTag
     * after the tags have been filled.
     */
    override fun fillNovelDetail(novelDetailBean: NovelDetailBean) {
        // Like taps require login, then pass the comment position, index and current like state to
        // the presenter. The result returns through praiseComment.
        commentAdapter = NovelHotCommentAdapter(this, novelDetailBean.user.userId, object : NovelHotCommentAdapter.OnClickPraiseListener {
            override fun onClick(position: Int, index: Int, isLike: Boolean) {
                if (!AccountService.getInstance().checkAndLogin()) return
                mPresenter.praiseComment(position, index, isLike)
            }
        })
        // Vertical scrolling is turned off for the comment list, so the list does not scroll on
        // its own and svContent carries the scrolling, as in scrollToComment.
        val layoutManager: LinearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        layMore.setOnClickListener {
            toastMoreDialog()
        }
        rvComment.layoutManager = layoutManager
        rvComment.adapter = commentAdapter
        // A positive comment count is shown as the number. Zero or less shows the plain label "评论"
        // instead.
        val comment_times: String? = if ((novelDetailBean.comment_times.toInt() > 0)) {
            "" + novelDetailBean.comment_times;
        } else {
            "评论"
        }
        tvCommentCount.text = comment_times
        tvTitle.text = novelDetailBean.title
        tvUserName.text = "" + novelDetailBean.user.name
        tvInfo.text =
            "" + novelDetailBean.length + "字 " + novelDetailBean.read_times.toInt().format() + "阅读"
        tvTime.text =
            "" + TimeDateFunction.toDateTime(novelDetailBean.update_time * 1000);
        val content = formatContent(novelDetailBean.description)
        TextUtil.setParagraphSpacing(this@StoryDetailsActivity, tvContent, content, 14, 0)
        setTags(novelDetailBean.tags)
        GlideUtil.displayCircleImage(ivAuthorHead, novelDetailBean.user.icon)
        // The author counts as followed only when the following field is non-null, non-empty and
        // parses to a number above zero. Example: "1" gives true, while "0" or "" gives false.
        var has_attention =
            if (novelDetailBean.user.following == null || novelDetailBean.user.following.length == 0 || (novelDetailBean.user.following.toInt()) <= 0
            ) false else true
        setAttention(has_attention)
        setYouthModel()
    }


    /**
     * Sets the follow button's text, colour and background for one of the two states. It also
     * clears the in-flight text set by the click handler.
     */
    private fun setAttention(has_attention: Boolean) {
        if (has_attention) {
            tvAttention.text = "已关注"
            tvAttention.setTextColor(ContextCompat.getColor(this, R.color.text_color_57))
            tvAttention.setBackgroundResource(R.drawable.cycle_red_light)
        } else {
            tvAttention.text = "+关注"
            tvAttention.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvAttention.setBackgroundResource(R.drawable.cycle_red)
        }
    }

    /**
     * Shows the follow state after the request ends. A success flips the old state and a failure
     * restores it, which equals setAttention(old_follow != isSuccess). Example: old_follow true
     * and isSuccess false gives true, so the button reads "已关注" again.
     */
    override fun attentionUser(old_follow: Boolean, isSuccess: Boolean) {
        if (old_follow) {
            if (isSuccess) {
                setAttention(false)
            } else {
                setAttention(true)
            }
        } else {
            if (isSuccess) {
                setAttention(true)
            } else {
                setAttention(false)
            }
        }
    }

    /**
     * isLike is the comment's like state before the request. On success a liked comment loses one
     * like and has_liked becomes 0, while an unliked one gains one and has_liked becomes 1.
     * Example: like_times 5 with isLike true becomes 4. A position beyond the list is ignored.
     */
    override fun praiseComment(position: Int, isLike: Boolean, isSuccess: Boolean) {
        if (isSuccess) {
            commentAdapter ?: return
            if ((commentAdapter?.dataList?.size ?: throw NullPointerException()) > position) {
                if (isLike) {
                    val book =
                        commentAdapter?.dataList?.get(position) ?: throw NullPointerException()
                    book.like_times = book.like_times - 1
                    commentAdapter?.dataList?.get(position)
                        ?.apply { has_liked = 0 } ?: throw NullPointerException()
                } else {
                    commentAdapter?.dataList?.get(position)
                        ?.apply { has_liked = 1 } ?: throw NullPointerException()
                    val book =
                        commentAdapter?.dataList?.get(position) ?: throw NullPointerException()
                    book.like_times = book.like_times + 1
                }
                commentAdapter?.notifyDataSetChanged() ?: throw NullPointerException()
            }
        }
    }

    /**
     * Builds a new bottom sheet on each call. Report sends the author id and the story's
     * object_type to the report request, Share opens the system share, and Cancel only dismisses.
     * Report and Share also close the sheet.
     */
    fun toastMoreDialog() {
        var dialog = BottomSheetDialog(this)

        dialog.setContentView(R.layout.dialog_bottom_story_detail_more);
        val tvCancel = dialog.findViewById<View>(R.id.tvCancel)
        val tvReport = dialog.findViewById<View>(R.id.tvReport)
        val tvShare = dialog.findViewById<View>(R.id.tvShare)
        tvReport?.setOnClickListener { HomeMainServices.reportContentRequest(this@StoryDetailsActivity,
            mPresenter.novelBean.user.userId,
            "" +  mPresenter.novelBean.object_type,"");
            dialog.dismiss();
        }
        tvShare?.setOnClickListener {
            shareSystemDialog()
            dialog.dismiss()

        }
        tvCancel?.setOnClickListener(DismissDialogClickListener(dialog));
        dialog.show()
    }

    /**
     * Only stops the pull-to-refresh indicator. The current content and any load-more indicator
     * stay as they are.
     */
    override fun showErrorView(msg: String) {
        mRefreshLayout.finishRefresh()
    }

    /**
     * Shows the comment editor and its dimmed backdrop, then opens the keyboard on etContent.
     * hideEditContent reverses all three.
     */
    fun showEditContent() {
        layEditContent.visibility = View.VISIBLE
        layBg.visibility = View.VISIBLE
        SoftKeyboardUtil.showInput(this, etContent)
    }

    fun hideEditContent() {
        SoftKeyboardUtil.hideSoftKeyboard(thisActivity)
        layEditContent.visibility = View.GONE
        layBg.visibility = View.GONE
    }

    /**
     * While the comment editor's backdrop is visible, Back closes the editor instead of leaving
     * the screen.
     */
    override fun onBackPressed() {
        if (layBg.visibility == View.VISIBLE) {
            hideEditContent()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * 公共打开方法
         */
        fun startActivity(context: Context, novelId: String) {
            // String overloads do nothing for an empty id. Otherwise the id must parse as an Int
            // and is forwarded to the Int overload.
            if (novelId.length == 0) {
                return
            }
            startActivity(context, novelId.toInt())

        }

        fun startActivity(context: Context, novelId: String, flag: Int) {
            if (novelId.length == 0) {
                return
            }
            startActivity(context, novelId.toInt(), flag)

        }

        /**
         * 公共打开方法
         */
        fun startActivity(context: Context, novelId: Int) {
            // Puts the id under the "id" extra. initPresenter hands this intent to
            // StoryDetailsPresenter.
            val intent = Intent(context, StoryDetailsActivity::class.java)
            intent.putExtra("id", novelId)
            context.startActivity(intent)
        }

        fun startActivity(context: Context, novelId: Int, flag: Int) {
            val intent = Intent(context, StoryDetailsActivity::class.java)
            intent.putExtra("id", novelId)
            // Replaces all of the intent's flags with the given value instead of adding to them.
            intent.flags = flag
            context.startActivity(intent)
        }

    }
}
