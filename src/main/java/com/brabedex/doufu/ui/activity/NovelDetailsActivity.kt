/*
 * Drives the novel details screen: it builds the presenter from the launch intent, asks it for the
 * novel, and then fills header, description, catalog, gift, comment, recommendation, share-rank
 * and book-list sections as the presenter's view callbacks arrive. The presenter holds the shared
 * state (novel id, the loaded novel, follow and collect flags), and nearly every click handler
 * reads it. Follow and collect taps put a pending label on their button, and that label blocks
 * repeat taps until the matching callback resets it. Each filler ends by calling setYouthModel, so
 * sections stay hidden in youth mode in whatever order the callbacks arrive. Leaving the screen
 * may first show a one-time prompt to collect, based on a per-novel open counter kept in shared
 * preferences.
 */
package com.brabedex.doufu.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.brabedex.doufu.R
import com.brabedex.doufu.bean.TagBean
import com.brabedex.doufu.constant.ShareType
import com.brabedex.doufu.event.EventBusNovelReadRecord
import com.brabedex.doufu.ktexpand.format
import com.brabedex.doufu.model.novel.bean.NovelBookListBean
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.model.novel.bean.NovelDetailSimpleBean
import com.brabedex.doufu.model.novel.bean.NovelRecommendBean
import com.brabedex.doufu.model.novel.bean.NovelShareRankGson
import com.brabedex.doufu.model.novel.gson.NovelDetailGson
import com.brabedex.doufu.presenter.novel.INovelDetailsView
import com.brabedex.doufu.presenter.novel.NovelDetailsPresenter
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.ui.activity.base.BaseMvpActivity
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity
import com.brabedex.doufu.ui.adapter.NovelBookListAdapter
import com.brabedex.doufu.ui.adapter.NovelHotCommentAdapter
import com.brabedex.doufu.ui.adapter.NovelRecommendGridAdapter
import com.brabedex.doufu.ui.dialog.DoubleBtnTiptDialog
import com.brabedex.doufu.ui.view.FlowerDialogManager
import com.brabedex.doufu.ui.view.GiftDialogManager
import com.brabedex.doufu.ui.view.MyScrollView
import com.brabedex.doufu.ui.view.choice.ChoiceUtils
import com.brabedex.doufu.ui.view.countdownview.CustomCountDownTimer
import com.brabedex.doufu.util.DiaobaoUtil
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.ScreenUtil
import com.brabedex.doufu.util.ScreenUtil2
import com.brabedex.doufu.util.ShareUtil
import com.brabedex.doufu.util.ShareUtils
import com.brabedex.doufu.util.StringUtil
import com.brabedex.doufu.util.TMAnalysis
import com.brabedex.doufu.util.TagsUtil
import com.brabedex.doufu.util.TimeDateFunction
import com.brabedex.doufu.util.UIUtil
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences
import com.brabedex.doufu.weex.image.TFImageViewUtil
import com.brabedex.doufu.weex.notification.QLXNotificationCenter

import kotlinx.android.synthetic.main.activity_novel_detail.*
import kotlinx.android.synthetic.main.view_ip_tag.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 小说详情
 */
class NovelDetailsActivity : BaseMvpActivity<NovelDetailsPresenter>(), INovelDetailsView {
    /**
     * Set to true by setYouthModel when a youth-mode password is stored. Download, flower, reward
     * and month-ticket taps check it and show a toast instead of acting.
     */
    internal var isYouthModel = false
    /**
     * Kept only when the novel has hot comments, so that praiseComment can update like counts in
     * place. It stays null otherwise, and praise results are then ignored.
     */
    private var hotCommentAdapter: NovelHotCommentAdapter? = null
    /**
     * Created on the first call to shareMore and reused by later calls.
     */
    private var shareDialog: BottomSheetDialog? = null
    /**
     * Counts down to the end of a full-book discount, if any. onDestroy stops it.
     */
    private var timer: CustomCountDownTimer? = null
    /**
     * Makes the poster tip animate at most once per screen instance, however many times the scroll
     * stops with the tip in view.
     */
    private var canShowPosterTip = true

    /**
     * EventBus delivers this on the main thread because it writes to tvRead. The activity
     * registers in initView and unregisters in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReadRecord(event: EventBusNovelReadRecord) {
        // Ignores events that arrive before the novel has loaded, events missing ids, and events
        // for another novel, because the ids are compared after converting the event's id to Int.
        if (mPresenter != null && mPresenter.novelBean != null && event.novelId != null && event.sectionId != null
                && mPresenter.novelId == event.novelId.toInt()) {
            // Updating the loaded bean means the next tap on the read button opens this section,
            // because layRead passes lastReadSectionId.
            mPresenter.novelBean.lastReadSectionId = event.sectionId.toInt()
            mPresenter.novelBean.lastReadPosition = event.position
            // Same rule as fillNovelDetail: any saved position above zero switches the label to
            // "continue reading", and otherwise it offers a free trial read.
            tvRead.text = if (event.position > 0) "继续阅读" else "免费试读"
        }
    }

    /**
     * The order matters: the presenter must exist before setScheme writes its novelId, and the id
     * must be final before getNovelDetails sends the request.
     */
    override fun initPresenter(intent: Intent) {
        mPresenter = NovelDetailsPresenter(this, this, intent)
        setScheme()
        mPresenter.getNovelDetails()
    }

    /**
     * A deep-link "id" query parameter overrides whatever id the presenter took from the extras.
     * If the parameter is absent or empty, that id is kept.
     */
    private fun setScheme() {
        val intent = this.intent
        val data = intent.data
        data?.run {
            val id = this.getQueryParameter("id")
            if (!TextUtils.isEmpty(id)) {
                mPresenter.novelId = id?.toInt() ?: 0
            }
        }
    }

    /**
     * Wires every click, scroll and notification listener once. Handlers read mPresenter.novelBean
     * when they fire, so most of them assume the details have loaded by then.
     */
    override fun initView() {
        setStatusBarFullTransparent()

        // The content is drawn under a transparent status bar, so on Lollipop and later the bar is
        // 44dp plus the status bar height. For example, with 132 px for 44dp and a 72 px status
        // bar, the bar is 204 px.
        val titleBarHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) (ScreenUtil.dip2px(this, 44f) + ScreenUtil.getStatusHeight(this)) else ScreenUtil.dip2px(this, 44f)

        // The two overlaid title bars share one LayoutParams instance so they always have the same
        // height. The scroll listener cross-fades between them.
        var lp: ViewGroup.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight)
        layTitleBar.setLayoutParams(lp)
        layTitleBar2.setLayoutParams(lp)

        layMakePoster.setVisibility(View.VISIBLE)
        ScreenUtil.getBottomStatusHeight(this)

        // Registration has to happen before any read-record event can arrive. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this)
        // Weex pages post "TFNovelTopicSet" with a novel id. When the id matches this screen's
        // novel, the current bean is posted back under "TFNovelTopicGet". Other ids are ignored,
        // so several open detail screens do not answer for each other.
        QLXNotificationCenter.getInstance().addNotify("TFNovelTopicSet", this) { name, data ->
            val jsonObject = JSONObject.parseObject(data.toString())
            if (mPresenter.novelId == jsonObject.getIntValue("id")) {
                val gson = NovelDetailGson()
                gson.topic = mPresenter.novelBean
                QLXNotificationCenter.getInstance().postNotify("TFNovelTopicGet", JSONObject.toJSON(gson))
            }
        }

        setShareTipAnimation()

        layRecommendAuthorReplace.setOnClickListener(View.OnClickListener {
            mPresenter.getRecommendByAuthor()
        })

        layRecommendNovelReplace.setOnClickListener(View.OnClickListener {
            mPresenter.getRecommendByNovel()
        })

        // Login comes first. If the login check fails, the tap does nothing.
        tvAttention.setOnClickListener { v ->
            if (!AccountService.getInstance().checkAndLogin()) {
                return@setOnClickListener
            }
            // The pending label doubles as an in-flight flag. While it shows, further taps are
            // ignored, and attentionUser clears it through setAttention once the request returns.
            if (tvAttention.text.toString() == "取关..." || tvAttention.text.toString() == "关注...") {
                return@setOnClickListener
            }
            // The pending text says which request is running: the unfollow text when already
            // following, the follow text otherwise.
            if (mPresenter.hasAttention) {
                tvAttention.setText("取关...")
            } else {
                tvAttention.setText("关注...")
            }
            mPresenter.attentionUser()
        }
        layCollect.setOnClickListener({ v ->
            if (!AccountService.getInstance().checkAndLogin()) {
                return@setOnClickListener
            }
            // Same pending-label guard as follow. collectNovel resets the text to the plain
            // collect label when the result arrives.
            if (tvCollect.text.toString() == "取消收藏..." || tvCollect.text.toString() == "收藏中...") {
                return@setOnClickListener
            }
            if (mPresenter.hasCollect) {
                tvCollect.setText("取消收藏...")
            } else {
                tvCollect.setText("收藏中...")
            }
            mPresenter.collectNovel()
        })
        // Opens the reader at the last read section, passing the collect state and ticket count so
        // the reader can show them.
        layRead.setOnClickListener(View.OnClickListener { v ->
            NovelSectionDetailsActivity.startActivity(this, mPresenter.novelBean.id.toString(),
                    mPresenter.novelBean.lastReadSectionId.toString(), mPresenter.hasCollect,
                    mPresenter.novelBean.month_ticket_sum, NovelDetailsActivity::class.java.simpleName)
        })
        layDownload.setOnClickListener(View.OnClickListener {
            if (!AccountService.getInstance().checkAndLogin()) {
                return@OnClickListener
            }
            if (isYouthModel) {
                Toast.makeText(this@NovelDetailsActivity, "青少年模式不支持该功能", Toast.LENGTH_LONG).show()
                return@OnClickListener
            }
            // Offline reading needs permission and at least one chapter. Without permission, the
            // unreviewed toast shows only when length is non-empty; if length is empty, the tap
            // does nothing visible.
            if (mPresenter.novelBean.has_permissions > 0) {
                if (mPresenter.novelBean.article_num <= 0) {
                    Toast.makeText(this@NovelDetailsActivity, "该小说章节数为0，不能离线哦", Toast.LENGTH_LONG).show()
                    return@OnClickListener
                }
                presentWeexView("TFNovel/TFOffLine.js?present=1&id=" + mPresenter.novelId)
            } else if (!mPresenter.novelBean.length.isNullOrEmpty()) {
                Toast.makeText(this@NovelDetailsActivity, "该小说未通过审核，不能离线哦", Toast.LENGTH_LONG).show()
            }
        })
        btnBuyBook.setOnClickListener({ v ->
            if (!AccountService.getInstance().checkAndLogin()) {
                return@setOnClickListener
            }
            mPresenter.buyFullBook()
        })
        layCatalog.setOnClickListener({ v ->
            NovelDesToDetailActivity.startActivity(this@NovelDetailsActivity, mPresenter.novelId)
        })
        layFlower.setOnClickListener(View.OnClickListener {
            if (isYouthModel) {
                Toast.makeText(this@NovelDetailsActivity, "青少年模式不支持该功能", Toast.LENGTH_LONG).show()
                return@OnClickListener
            }
            // Flowers and rewards skip the login check that the ticket and download taps make.
            // Only youth mode blocks them here.
            FlowerDialogManager.getInstance(this@NovelDetailsActivity, mPresenter.getProductionBean(), mPresenter.novelBean.shareUrl)
        })
        layReward.setOnClickListener(View.OnClickListener {
            if (isYouthModel) {
                Toast.makeText(this@NovelDetailsActivity, "青少年模式不支持该功能", Toast.LENGTH_LONG).show()
                return@OnClickListener
            }
            GiftDialogManager.getInstance(this@NovelDetailsActivity, mPresenter.getProductionBean())
        })
        layTicket.setOnClickListener(View.OnClickListener {
            if (!AccountService.getInstance().checkAndLogin()) {
                return@OnClickListener
            }
            if (isYouthModel) {
                Toast.makeText(this@NovelDetailsActivity, "青少年模式不支持该功能", Toast.LENGTH_LONG).show()
                return@OnClickListener
            }
            // The month-ticket page gets the novel id and the current ticket total as query
            // parameters.
            presentWeexView("TFNovel/TFMonthTicket.js?present=1&id=" + mPresenter.novelId + "&count=" + mPresenter.novelBean.month_ticket_sum)
        })
        layRedEnvelope.setOnClickListener(View.OnClickListener {
            // The red-envelope page takes the novel id, the VIP flag and the author's user id. The
            // title goes in a separate map.
            val redEnvelopeUrl = "TFRedEnvelope/TFREList.js?id=" + mPresenter.novelId + "&vip=" + mPresenter.novelBean.is_vip + "&authorID=" + mPresenter.novelBean.user.userId
            val jz = HashMap<String, Any>()
            jz["title"] = mPresenter.novelBean.title
            SimpleWeexActivity.startActivity(this@NovelDetailsActivity, redEnvelopeUrl, jz)
        })
        layArticleComment.setOnClickListener(View.OnClickListener {
            var commentFilePath: String? = "vue/articalComment/TFArticalComment.js?novelId=" + mPresenter.novelId + "&isFromDetail=true"
            SimpleWeexActivity.startActivity(this@NovelDetailsActivity, commentFilePath)
        })
        layComment.setOnClickListener(View.OnClickListener {
            jumpToComment()
        })
        tvToAllComment.setOnClickListener(View.OnClickListener {
            jumpToComment()
        })
        ivAuthorHead.setOnClickListener(View.OnClickListener {
            // Opens the author's profile only if the user id is non-empty, since toInt is applied
            // to it.
            if (!TextUtils.isEmpty(mPresenter.novelBean.user.userId)) {
                UserDetailActivity.startActivity(this@NovelDetailsActivity, mPresenter.novelBean.user.userId.toInt())
            }
        })

        // Only the id, title, images, description (with emoji filtered out) and share URL are
        // serialized with Gson and handed to the share statistics page as a JSON object.
        layShareRank.setOnClickListener(View.OnClickListener {
            val bean = NovelDetailSimpleBean()
            bean.id = mPresenter.novelBean.id
            bean.title = mPresenter.novelBean.title
            bean.images = mPresenter.novelBean.images
            bean.des = StringUtil.filterEmoji(mPresenter.novelBean.des, "")
            bean.shareUrl = mPresenter.novelBean.shareUrl

            val jz = JSON.parseObject(Gson().toJson(bean))
            SimpleWeexActivity.startActivity(this@NovelDetailsActivity, jz, "TFNovel/TFShareStatistics.js")
        })

        // Over the first 300 px of scroll the two title bars cross-fade linearly. For example, at
        // scrollY 150 the value is 0.5, so both bars are half opaque; from 300 px on, only
        // layTitleBar2 is visible.
        svContent.setOnScrollChangeListener { scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY < 300) {
                val value = 1 / 300f * scrollY
                layTitleBar2.alpha = value
                layTitleBar.alpha = 1 - value
            } else {
                layTitleBar.alpha = 0f
                layTitleBar2.alpha = 1f
            }
        }
        svContent.setOnScrollStatusListener(object : MyScrollView.OnScrollStatusListener {
            override fun onScrolling() {

            }

            // The visibility check runs only when scrolling stops. If the poster tip is inside the
            // visible area, it animates once (see canShowPosterTip).
            override fun onScrollStop() {
                val local = UIUtil.getLocalVisibleRect(this@NovelDetailsActivity, ivPostTip, 0)
                if (local) {
                    setPosterTipAnimation()
                }
            }
        })


        layBack.setOnClickListener(View.OnClickListener { finish() })
        // Opens the chapter management screen. ivEdit is shown only when the logged-in user is the
        // author (see fillNovelDetail).
        ivEdit.setOnClickListener(View.OnClickListener {
            NewNovelCreateListTosActivity.startActivity(this@NovelDetailsActivity, mPresenter.novelBean.id.toString(), mPresenter.novelBean.title)
        })
        layShare.setOnClickListener(View.OnClickListener {
            shareMore()
        })

        layShareMore.setOnClickListener(View.OnClickListener {
            shareMore()
        })

        // Each direct share button logs its own index (2 WeChat, 1 Weibo, 3 QQ, 7 poster) before
        // sharing, through shareEvent.
        layShareWeixin.setOnClickListener(View.OnClickListener {
            shareEvent(2)
            val shareBeansInfo = mPresenter.getShareBean()
            shareBeansInfo.social_type = ShareType.Weixin
            ShareUtils.thirdPartyShare(this@NovelDetailsActivity, shareBeansInfo)
        })

        layShareWeibo.setOnClickListener(View.OnClickListener {
            shareEvent(1)
            val shareBeansInfo = mPresenter.getShareBean()
            // Weibo gets a custom text with title, author, recommendation text (or nothing if
            // empty) and share URL. This is the same string the share dialog builds for Weibo in
            // shareMore.
            shareBeansInfo.shartText = "我在＃豆花阅读＃ 发现了一本好书《" + mPresenter.novelBean.title + "》，作者：" + mPresenter.novelBean.user.name + '，' + (if (mPresenter.novelBean.recommend_text.isNullOrEmpty()) "" else mPresenter.novelBean.recommend_text) + "阅读全文>" + mPresenter.novelBean.shareUrl + " #推文# @豆花阅读"
            shareBeansInfo.social_type = ShareType.Weibo
            ShareUtils.thirdPartyShare(this@NovelDetailsActivity, shareBeansInfo)
        })

        layShareQQ.setOnClickListener(View.OnClickListener {
            shareEvent(3)
            val shareBeansInfo = mPresenter.getShareBean()
            shareBeansInfo.social_type = ShareType.QQ
            ShareUtils.thirdPartyShare(this@NovelDetailsActivity, shareBeansInfo)
        })

        layMakePoster.setOnClickListener { v ->
            shareEvent(7)
            NovelPosterActivity.startActivity(this@NovelDetailsActivity, mPresenter.novelBean)
        }
    }

    /**
     * Sends the "NOVEL_DETAIL_SHARE_ACTION" analytics event, with the button index as the "type"
     * value in string form.
     */
    private fun shareEvent(index: Int) {
        val map = mutableMapOf<String, String>()
        map["type"] = index.toString()
        TMAnalysis.event(this, "NOVEL_DETAIL_SHARE_ACTION", map)
    }

    /**
     * The flag is cleared before animating, so later scroll stops never replay the tip. The pivot
     * is 22dp by 18dp inside the tip view.
     */
    private fun setPosterTipAnimation() {
        if (canShowPosterTip) {
            canShowPosterTip = false
            setTipViewAnimation(ivPostTip, ScreenUtil.dip2px(this, 22f).toFloat(), ScreenUtil.dip2px(this, 18f).toFloat())
        }
    }

    /**
     * Called once from initView. It grows the share tip from a point 38dp along its top edge.
     */
    private fun setShareTipAnimation() {
        setTipViewAnimation(ivShareTip, ScreenUtil.dip2px(this, 38f).toFloat(), 0f)
    }

    /**
     * Fades the view in from invisible and scales it from zero to full size at the same time,
     * around the given pivot. The set waits 1000 ms and then runs for 500 ms. The attached
     * listener is added to the alpha animator only.
     */
    private fun setTipViewAnimation(view: View, pivotX: Float, pivotY: Float) {
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        alpha.addListener(NovelDetailsTipFadeOutListener(view))
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f)
        // 设置缩放的中心点
        view.pivotX = pivotX
        view.pivotY = pivotY
        val animatorSet = AnimatorSet()
        animatorSet.setDuration(500)
        animatorSet.startDelay = 1000
        animatorSet.play(alpha).with(scaleX).with(scaleY)
        animatorSet.start()
    }

    /**
     * Builds the share text for the system share sheet from the presenter's share bean, using its
     * title and share URL.
     */
    private fun shareSystemDialog() {
        val bean = mPresenter.getShareBean()
        val shareBody = "我正在 豆花阅读 App 看《" + bean.title + "》小说，99%女生都在用的耽美言情BL同人小说阅读器，邀请你跟我一起看!!! " + bean.shareUrl
        ShareUtil.shareText(this@NovelDetailsActivity, bean.title, shareBody)
    }

    /**
     * The dialog is built lazily. Its listener reads mPresenter each time an item is clicked, so
     * reusing the dialog still shares the current novel data.
     */
    private fun shareMore() {
        if (shareDialog == null) {
            shareDialog = ShareUtils.getBottomDialog(this, false, object : ShareUtils.OnClickListener {
                override fun onClickItem(social_type: Int) {
                    val map = mutableMapOf<String, String>()
                    map["type"] = social_type.toString()
                    // Every item click is logged with its social type before the action, including
                    // copy-link and poster.
                    TMAnalysis.event(this@NovelDetailsActivity, "NOVEL_DETAIL_MORE_SHARE_ACTION", map)

                    // Weibo needs the custom text, copy-link and poster do not go through a
                    // third-party share, and every other type uses the share bean as it is.
                    when (social_type) {
                        ShareType.Weibo -> {
                            val shareBeansInfo = mPresenter.getShareBean()
                            shareBeansInfo.shartText = "我在＃豆花阅读＃ 发现了一本好书《" + mPresenter.novelBean.title + "》，作者：" + mPresenter.novelBean.user.name + "，" + (if (mPresenter.novelBean.recommend_text.isNullOrEmpty()) "" else mPresenter.novelBean.recommend_text) + "阅读全文>" + mPresenter.novelBean.shareUrl + " #推文# @豆花阅读"
                            shareBeansInfo.social_type = social_type
                            ShareUtils.thirdPartyShare(this@NovelDetailsActivity, shareBeansInfo)
                        }
                        ShareType.CopyLink -> {
                            ShareUtils.copyLike(this@NovelDetailsActivity, mPresenter.getShareBean().shareUrl)
                        }
                        ShareType.Poster -> {
                            NovelPosterActivity.startActivity(this@NovelDetailsActivity, mPresenter.novelBean)
                        }
                        else -> {
                            val shareBeansInfo = mPresenter.getShareBean()
                            shareBeansInfo.social_type = social_type
                            ShareUtils.thirdPartyShare(this@NovelDetailsActivity, shareBeansInfo)
                        }
                    }

                }

                override fun onClickHelp() {
                    BrowseActivity.startActivity(getThisActivity(), "https://api.novelapp.example/journal/detail?id=745")
                }
            })
        }
        shareDialog?.show()
    }

    /**
     * Opens the full comment list page, passing the novel id as "id".
     */
    private fun jumpToComment() {
        val jz = HashMap<String, Any>()
        jz["id"] = mPresenter.novelId
        SimpleWeexActivity.startActivity(this@NovelDetailsActivity, "TFComment/TFAllComment.js", jz)
    }

    /**
     * An empty list hides the whole section. Otherwise the "replace" button is shown only when
     * hasMore is true; INVISIBLE keeps its space so the header layout stays stable. The grid has 4
     * columns and does not scroll itself, so the outer scroll view scrolls it.
     */
    override fun fillRecommendByAuthor(list: List<NovelRecommendBean>, hasMore: Boolean) {
        if (list.size > 0) {
            if (hasMore) {
                layRecommendAuthorReplace.setVisibility(View.VISIBLE)
            } else {
                layRecommendAuthorReplace.setVisibility(View.INVISIBLE)
            }
            layRecommendByAuthor.setVisibility(View.VISIBLE)
            val activity: Context = this
            val adapter = NovelRecommendGridAdapter(activity, 4)
            adapter.setData(list)
            val gridLayoutManager = object : GridLayoutManager(activity, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            rvRecommendByAuthor.setLayoutManager(gridLayoutManager)
            rvRecommendByAuthor.setAdapter(adapter)
        } else {
            layRecommendByAuthor.setVisibility(View.GONE)
        }
        // This runs after the section may have been made visible, so youth mode hides it again.
        setYouthModel() //屏蔽部分信息
    }

    /**
     * Same rules as fillRecommendByAuthor, applied to the same-kind recommendations and their own
     * replace button.
     */
    override fun fillRecommendByNovel(list: List<NovelRecommendBean>, hasMore: Boolean) {
        if (list.size > 0) {
            if (hasMore) {
                layRecommendNovelReplace.setVisibility(View.VISIBLE)
            } else {
                layRecommendNovelReplace.setVisibility(View.INVISIBLE)
            }
            layRecommendByNovel.setVisibility(View.VISIBLE)
            val activity: Context = this
            val adapter = NovelRecommendGridAdapter(activity, 4)
            adapter.setData(list)
            val gridLayoutManager = object : GridLayoutManager(activity, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            rvRecommendByNovel.setLayoutManager(gridLayoutManager)
            rvRecommendByNovel.setAdapter(adapter)
        } else {
            layRecommendByNovel.setVisibility(View.GONE)
        }
        setYouthModel() //屏蔽部分信息
    }

    /**
     * Shows one avatar for each ranked sharer, up to six. For example, a list of 4 fills
     * ivShareUser1 to ivShareUser4, and the remaining avatar views get no image from this method.
     * Index 0 is safe because the list is known to be non-empty at that point.
     */
    override fun fillNovelShareRank(bean: NovelShareRankGson) {
        if (bean.list.size > 0) {
            layShareRank.setVisibility(View.VISIBLE)
            ivCrown.setVisibility(View.VISIBLE)
            tvShareRankDesc.setText("已有" + bean.count + "次分享")
            GlideUtil.displayCircleImageBorder(ivShareUser1, bean.list.get(0).user.icon, 2, Color.parseColor("#ffffff"))
            if (bean.list.size > 1) {
                GlideUtil.displayCircleImageBorder(ivShareUser2, bean.list.get(1).user.icon, 2, Color.parseColor("#ffffff"))
            }
            if (bean.list.size > 2) {
                GlideUtil.displayCircleImageBorder(ivShareUser3, bean.list.get(2).user.icon, 2, Color.parseColor("#ffffff"))
            }
            if (bean.list.size > 3) {
                GlideUtil.displayCircleImageBorder(ivShareUser4, bean.list.get(3).user.icon, 2, Color.parseColor("#ffffff"))
            }
            if (bean.list.size > 4) {
                GlideUtil.displayCircleImageBorder(ivShareUser5, bean.list.get(4).user.icon, 2, Color.parseColor("#ffffff"))
            }
            if (bean.list.size > 5) {
                GlideUtil.displayCircleImageBorder(ivShareUser6, bean.list.get(5).user.icon, 2, Color.parseColor("#ffffff"))
            }
        } else {
            layShareRank.setVisibility(View.GONE)
            ivCrown.setVisibility(View.GONE)
        }
        setYouthModel() //屏蔽部分信息
    }

    /**
     * Shows the book lists in a vertical list that does not scroll itself; an empty list hides the
     * section.
     */
    override fun fillNovelBookList(list: List<NovelBookListBean>) {
        if (list.size > 0) {
            layBookList.setVisibility(View.VISIBLE)

            val activity: Context = this
            val adapter = NovelBookListAdapter(activity)
            adapter.setData(list)
            val linearLayoutManager = object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            rvBookList.setLayoutManager(linearLayoutManager)
            rvBookList.setAdapter(adapter)
        } else {
            layBookList.setVisibility(View.GONE)
        }
        setYouthModel() //屏蔽部分信息
    }

    /**
     * A null list leaves any tags already shown untouched. A non-null list replaces them all, and
     * an empty list clears the row. The spacing is set either way.
     */
    private fun setTags(tags: List<TagBean>?) {
        layNovelTag.setViewMarginHorizontal(ScreenUtil.dip2px(this, 8f))
        layNovelTag.setViewMarginVertical(ScreenUtil.dip2px(this, 9f))
        if (tags != null) {
            layNovelTag.removeAllViews()
            for (i in 0 until tags.size) {
                val textView = TextView(this)
                textView.setClickable(true)
                textView.setLayoutParams(RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                textView.setTextSize(11f)
                textView.setText(tags.get(i).name)
                textView.setGravity(Gravity.CENTER)
                textView.setTextColor(ContextCompat.getColor(this, R.color.text_color_8993A3))
                textView.setBackgroundResource(R.drawable.bg_tag_gray)
                textView.setPadding(ScreenUtil2.dip2px(7f), ScreenUtil2.dip2px(1f),
                        ScreenUtil2.dip2px(7f), ScreenUtil2.dip2px(1f))
                // Each tag opens the tag page by name. The fixed 18 and the empty string are
                // passed to TagsUtil as they stand.
                textView.setOnClickListener(View.OnClickListener { v -> TagsUtil.openWeexTagActivity(this@NovelDetailsActivity, tags[i].name, 18, "") })
                layNovelTag.addView(textView)
            }
        }
    }

    /**
     * finished == 1 gives "finished at N chapters". Any other value gives "serialized to N
     * chapters" plus the last update time from update_time.
     */
    private fun getCatalogDesc(bean: NovelDetailBean): String {
        return if (bean.finished == 1) {
            "完结于" + bean.article_num + "章"
        } else {
            "连载至" + bean.article_num + "章 最近更新：" + DiaobaoUtil.seconds2TimeString(bean.update_time)
        }
    }

    /**
     * Youth mode is on whenever a non-empty youth-mode password is stored. It hides the
     * commenting, author, sharing, recommendation, tag and purchase sections. Nothing here shows
     * them again when youth mode is off, so these sections keep whatever visibility the fillers
     * set.
     */
    private fun setYouthModel() {
        val youthModePwd = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("youth_model_pwd", this, "")
        if (youthModePwd != null && youthModePwd.length > 0) {
            isYouthModel = true
            layActivityImage.setVisibility(View.GONE)
            layRedEnvelopeMarginTop.setVisibility(View.GONE)
            layRedEnvelope.setVisibility(View.GONE)
            layArticleCommentMarginTop.setVisibility(View.GONE)
            layArticleComment.setVisibility(View.GONE)
            layCommentMarginTop.setVisibility(View.GONE)
            layComment.setVisibility(View.GONE)
            rvHotComment.setVisibility(View.GONE)
            tvToAllComment.setVisibility(View.GONE)
            layAuthorMarginTop.setVisibility(View.GONE)
            tvAuthorTitle.setVisibility(View.GONE)
            layAuthor.setVisibility(View.GONE)
            layShareEnterMarginTop.setVisibility(View.GONE)
            layShareEnter.setVisibility(View.GONE)
            lineShareRank.setVisibility(View.GONE)
            layShareRank.setVisibility(View.GONE)
            layRecommendByAuthor.setVisibility(View.GONE)
            layRecommendByNovel.setVisibility(View.GONE)
            layBookList.setVisibility(View.GONE)
            layTag.setVisibility(View.GONE)
            layShare.setVisibility(View.GONE)
            layShare2.setVisibility(View.GONE)
            layBuyBook.setVisibility(View.GONE)
        }
    }

    /**
     * Fills every part of the screen that depends on the novel. The presenter calls it once the
     * novel has loaded, and later clicks read the same data from the presenter.
     */
    override fun fillNovelDetail(bean: NovelDetailBean) {
        // Counts opens per novel. A stored -1 means the collect prompt in finish has already been
        // shown, and because of the >= 0 check the count then stays at -1 for good.
        val readTimes = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt("novel_read_times_" + bean.id, this, 0)
        if (readTimes >= 0) {
            DiaoBaoSharedPreferences.setSharedPreferencesValueToInt("novel_read_times_" + bean.id, readTimes + 1, this)
        }

        GlideUtil.displayRoundImage(ivNovelCover, bean.thumbnail, 3)
        tvNovelTitle.setText(bean.title)
        tvTopTitle.setText(bean.title)
        tvAuthorName.setText(bean.user.name.toString())
        var novelState = ""
        // Pre-collect (the author is still writing, with no chapters to read) takes priority over
        // the finished or serializing state.
        novelState = if (bean.pre_collect > 0) {
            "预收藏"
        } else {
            if (bean.finished == 1) "已完结" else "连载中"
        }
        tvNovelState.setText(novelState + " | " + bean.length + "字 | " + bean.read_times + "次浏览")
        setTags(bean.tags)
        tvDescContent.setText(bean.des)
        layDesc.setOnClickListener(View.OnClickListener { descContentAnimator() })
        if (bean.copyright != null) {
            tvCopyright.setText(bean.copyright)
        }
        // During pre-collect, the catalog line shows a drafting message and the gift row is
        // hidden.
        if (bean.pre_collect > 0) {
            tvCatalogDesc.setText("作者大大正在存稿中")
            layGift.setVisibility(View.GONE)
        } else {
            tvCatalogDesc.setText(getCatalogDesc(bean))
        }
        if (bean.red_envelope_count > 0) {
            tvRedEnvelopeDesc.setText(bean.red_envelope_count.toString() + "个")
        } else {
            tvRedEnvelopeDesc.setText("")
        }
        // The rating line appears only when star is non-empty, for example "8.5 points / 120
        // people"; otherwise it is blank.
        tvArticleCommentDesc.setText(if (bean.star.isNullOrEmpty()) "" else bean.star + "分/" + bean.star_times + "人参与")
        tvCommentDesc.setText(if (bean.comment_times != null) bean.comment_times + "条" else "")
        tvTicketCount.setText(bean.month_ticket_sum.toString())
        tvFlowerCount.setText(bean.flowerCount.format())
        tvRewardCount.setText(bean.reward_sum.format())
        // Hot comments get an adapter whose praise listener requires login and forwards the
        // comment index and position to the presenter. The result comes back through
        // praiseComment.
        if (bean.hot_comments != null && bean.hot_comments.size > 0) {
            val listener = object : NovelHotCommentAdapter.OnClickPraiseListener {
                override fun onClick(commentIndex: Int, position: Int, cancel: Boolean) {
                    if (!AccountService.getInstance().checkAndLogin()) {
                        return
                    }
                    mPresenter.praiseComment(commentIndex, position, cancel)
                }
            }
            val adapter = NovelHotCommentAdapter(this, bean.user.userId, listener)
            hotCommentAdapter = adapter
            adapter.setData(bean.hot_comments)
            val linearLayoutManager = object : LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            rvHotComment.setLayoutManager(linearLayoutManager)
            rvHotComment.setAdapter(adapter)
            tvToAllComment.setVisibility(View.VISIBLE)
        } else {
            tvToAllComment.setVisibility(View.GONE)
        }
        GlideUtil.displayCircleImage(ivAuthorHead, bean.user.icon)
        GlideUtil.displayCircleImage(ivAuthorMedal, bean.user.medal)
        layUserGrade.setData(bean.user, false)
        tvAuthorSign.setText(bean.user.signature)
        // The author counts as followed when the following field is non-empty and parses to a
        // number above zero.
        val isAttention = !TextUtils.isEmpty(bean.user.following) && bean.user.following.toInt() > 0
        setAttention(isAttention)
        if (bean.has_fav) {
            ivCollect.setImageResource(R.drawable.icon_collect_novel_st)
        } else {
            ivCollect.setImageResource(R.drawable.icon_collect_novel)
        }

        // Pre-collect novels have nothing to read or download, so both buttons are hidden.
        if (bean.pre_collect > 0) {
            layRead.setVisibility(View.GONE)
            layDownload.setVisibility(View.GONE)
        }
        tvCollectCount.setText(bean.collect_times)
        // Also resets the collect button text, which clears any leftover pending label from an
        // earlier tap.
        tvCollect.setText((if (bean.pre_collect > 0) "预" else "") + "收藏")
        tvRead.setText(if (bean.lastReadPosition > 0) "继续阅读" else "免费试读")

        setBuyBookActivity(bean)
        ivVipFreeMonth.setVisibility(if (bean.vipFree) View.VISIBLE else View.GONE)
        // The edit icons appear only when the logged-in user's id equals the author's id.
        if (AccountService.getInstance().userUid == bean.user.userId) {
            ivEdit.setVisibility(View.VISIBLE)
            ivEdit2.setVisibility(View.VISIBLE)
        } else {
            ivEdit.setVisibility(View.GONE)
            ivEdit2.setVisibility(View.GONE)
        }
        // The activity entry is shown only when it has a non-empty URL; tapping it opens that URL
        // in the browser screen.
        if (bean.activity_link != null && !TextUtils.isEmpty(bean.activity_link.url)) {
            layActivityEnter.setVisibility(View.VISIBLE)
            tvActivityEnterTitle.setText(bean.activity_link.title)
            tvActivityEnterDesc.setText(bean.activity_link.desc)
            layActivityEnter.setOnClickListener(View.OnClickListener { BrowseActivity.startActivity(this, bean.activity_link.url) })
        } else {
            layActivityEnter.setVisibility(View.GONE)
        }
        // Only the first banner is shown and used as the click target.
        if (bean.activity_banner.size > 0) {
            layActivityImage.setVisibility(View.VISIBLE)
            GlideUtil.displayImage(ivActivityImage, bean.activity_banner[0].banner_img)
            ivActivityImage.setOnClickListener(View.OnClickListener { ChoiceUtils.clickBanner(this, bean.activity_banner[0], "") })
        } else {
            layActivityImage.setVisibility(View.GONE)
        }
        // 封面模糊背景与头部等高
        layHead.post(Runnable {
            val height = layHead.getHeight()
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height)
            ivNovelCoverBg.setLayoutParams(lp)
            layNovelCoverBgMask.setLayoutParams(lp)
            TFImageViewUtil.showVagueImage(ivNovelCoverBg, bean.thumbnail, 160)
        })
        setCopyrightInfo(bean.ip_tags)
        setYouthModel() //屏蔽部分信息
    }

    /**
     * Tags are laid out three per row across four rows, by index. For example, index 7 goes to
     * layIpChild3 and index 11 to layIpChild4. Index 12 and above are not added.
     */
    private fun setCopyrightInfo(tags: List<String?>?) {
        if (tags != null && tags.size > 0) {
            layCopyright.visibility = View.VISIBLE
            for (i in tags.indices) {
                val tag = tags[i]
                val view = LayoutInflater.from(this).inflate(R.layout.view_ip_tag, null)
                view.tvTitle.text = tag
                if (i < 3) {
                    layIpChild1.addView(view)
                } else if (i < 6) {
                    layIpChild2.addView(view)
                } else if (i < 9) {
                    layIpChild3.addView(view)
                } else if (i < 12) {
                    layIpChild4.addView(view)
                }
            }
        } else {
            layCopyright.visibility = View.GONE
        }
    }

    /**
     * Toggles the description between 5 lines and 100 lines, rotating the arrow to match. Any
     * max-line value other than 5 is treated as expanded, so the next tap collapses it to 5.
     */
    private fun descContentAnimator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (tvDescContent.getMaxLines() == 5) {
                tvDescContent.setMaxLines(100)
                val animator = ObjectAnimator.ofFloat(ivDescArrow, "rotation", 0f, 180f)
                animator.setDuration(500)
                animator.start()
            } else {
                tvDescContent.setMaxLines(5)
                val animator = ObjectAnimator.ofFloat(ivDescArrow, "rotation", 180f, 0f)
                animator.setDuration(500)
                animator.start()
            }
        }
    }

    /**
     * The purchase bar shows only when end_price is above zero. The total price is struck through,
     * and end_price is shown as the price unless a discount price is set.
     */
    private fun setBuyBookActivity(mNovel: NovelDetailBean) {
        if (mNovel.end_price > 0f) {
            layBuyBook.setVisibility(View.VISIBLE)
            tvBuyBookTitle.setText(mNovel.fullBuyTxt)
            tvBuyBookTotalPrice.run {
                paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                text = mNovel.total_price.toString()
            }
            tvBuyBookActivityPrice.setText(mNovel.end_price.toString())
            // A positive discount price replaces the shown price and starts a countdown timer.
            if (mNovel.full_activity.activity_price > 0) {
                tvBuyBookActivityPrice.setText(mNovel.full_activity.activity_price.toString())
                tvActivityEndTime.setText(mNovel.full_activity.end_time)
                layActivityEndTime.setVisibility(View.VISIBLE)
                // The parsed end time is multiplied by 1000 and the current time in milliseconds
                // is subtracted, which gives the milliseconds left. For example, an end time
                // parsed to 1,000 seconds after now gives 1,000,000 ms. The same value is passed
                // as both the total time and the remaining time, with a 1 s tick.
                val activityEndTime = TimeDateFunction.getTimeToLong(mNovel.full_activity.end_time) * 1000 - System.currentTimeMillis()
                timer = BuyBookActivityCountDownTimer(this@NovelDetailsActivity, activityEndTime, activityEndTime, 1000L)
                timer?.start()
            } else {
                layActivityEndTime.setVisibility(View.GONE)
            }
        } else {
            layBuyBook.setVisibility(View.GONE)
        }
    }

    /**
     * Sets the followed or not-followed text, color and background. Because it always rewrites the
     * text, it also clears the pending label.
     */
    private fun setAttention(isAttention: Boolean) {
        if (isAttention) {
            tvAttention.setText("已关注")
            tvAttention.setTextColor(ContextCompat.getColor(this, R.color.text_color_57))
            tvAttention.setBackgroundResource(R.drawable.cycle_red_light)
        } else {
            tvAttention.setText("+关注")
            tvAttention.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvAttention.setBackgroundResource(R.drawable.cycle_red)
        }
    }

    /**
     * The result reduces to followed = (cancel != success). A failed unfollow leaves the user
     * shown as followed, and a failed follow leaves them shown as not followed.
     */
    override fun attentionUser(cancel: Boolean, success: Boolean) {
        if (cancel) {
            return if (success) {
                setAttention(false)
            } else {
                setAttention(true)
            }
        } else {
            return if (success) {
                setAttention(true)
            } else {
                setAttention(false)
            }
        }
    }

    /**
     * Receives the collect result and total count. It swaps the icon and restores the plain
     * collect label, which clears the pending label.
     */
    override fun collectNovel(isCollect: Boolean, collectTimes: Int) {
        if (isCollect) {
            ivCollect.setImageResource(R.drawable.icon_collect_novel_st)
        } else {
            ivCollect.setImageResource(R.drawable.icon_collect_novel)
        }
        tvCollect.setText("收藏")
        tvCollectCount.setText(collectTimes.toString())
    }

    override fun showErrorView(error: String) {
    }

    /**
     * On success it updates only the local like count and flag of that comment and redraws the
     * list, without reloading. Failures, or positions past the end of the list, change nothing.
     */
    override fun praiseComment(position: Int, cancel: Boolean, success: Boolean) {
        if (success && hotCommentAdapter != null && hotCommentAdapter?.dataList?.size!! > position) {
            if (cancel) {
                hotCommentAdapter!!.dataList[position].like_times = hotCommentAdapter!!.dataList[position].like_times - 1
                hotCommentAdapter!!.dataList[position].has_liked = 0
            } else {
                hotCommentAdapter!!.dataList[position].has_liked = 1
                hotCommentAdapter!!.dataList[position].like_times = hotCommentAdapter!!.dataList[position].like_times + 1
            }
            hotCommentAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * After a full-book purchase the purchase bar is hidden.
     */
    override fun buyFullBook() {
        layBuyBook.setVisibility(View.GONE)
    }

    /**
     * Leaving a novel that is not collected after more than two opens shows the collect prompt
     * instead of closing, and stores -1 so the prompt is shown only once. For example, on the
     * third open the counter becomes 3, so the prompt shows. Its back action calls finish again,
     * which now reads -1 and closes the screen.
     */
    override fun finish() {
        val readTimes = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt("novel_read_times_" + mPresenter.novelId, this, 0)
        if (!mPresenter.hasCollect && readTimes > 2) {
            toastCollectDialog()
            DiaoBaoSharedPreferences.setSharedPreferencesValueToInt("novel_read_times_" + mPresenter.novelId, -1, this)
        } else {
            super.finish()
        }
    }

    /**
     * The prompt offers "later" or "collect". The back callback calls finish, and the collect
     * button's action is handed to CollectAndFinishCallBack.
     */
    private fun toastCollectDialog() {
        DoubleBtnTiptDialog(this@NovelDetailsActivity, R.style.updateDialog, "喜欢就收藏吧",
                "收藏后，作品更新将第一时间收到提醒", "以后再说", "收藏作品",
                object : DoubleBtnTiptDialog.CallBack {
                    override fun onBack() {
                        finish()
                    }
                }, CollectAndFinishCallBack(this)).show()
    }

    /**
     * Stops the discount countdown and unregisters from EventBus, which initView registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.stop()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_novel_detail
    }

    companion object {
        /**
         * The presenter reads the novel id from the "id" extra, and setScheme may override it with
         * a deep-link id.
         */
        fun startActivity(context: Context, novelId: Int) {
            val intent = Intent(context, NovelDetailsActivity::class.java)
            intent.putExtra("id", novelId)
            context.startActivity(intent)
        }

        /**
         * An empty id does nothing. Any other string is converted with toInt before the screen
         * opens.
         */
        fun startActivity(context: Context, novelId: String) {
            if (!novelId.isEmpty())
                startActivity(context, novelId.toInt())
        }

        fun startActivity(context: Context, novelId: String, flag: Int) {
            if (!novelId.isEmpty()) startActivity(context, novelId.toInt(), flag)
        }

        /**
         * The flag value replaces all intent flags rather than adding to them.
         */
        fun startActivity(context: Context, novelId: Int, flag: Int) {
            val intent = Intent(context, NovelDetailsActivity::class.java)
            intent.putExtra("id", novelId)
            intent.flags = flag
            context.startActivity(intent)
        }

        /**
         * Adds a "keyword" extra next to the id, for the presenter to read from the intent.
         */
        fun startActivity(context: Context, novelId: Int, keyword: String, flag: Int) {
            val intent = Intent(context, NovelDetailsActivity::class.java)
            intent.putExtra("id", novelId)
            intent.putExtra("keyword", keyword)
            intent.flags = flag
            context.startActivity(intent)
        }
    }

}
