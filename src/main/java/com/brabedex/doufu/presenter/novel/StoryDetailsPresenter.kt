/*
 * Drives a novel detail screen: it loads the novel through NovelDetailsModel, hands it to
 * IStoryDetailsView and keeps the novel, the author id and the follow state in fields that later
 * calls read. A successful detail load starts the first page of comments, and each comment
 * response moves the `last` cursor forward for the next page. Following, liking comments and
 * posting a comment each report only success or failure back through view callbacks. sendComment
 * and getCommentList send novelBean.id, so they rely on getStoryDetails having succeeded; before
 * that novelBean is a default NovelDetailBean.
 */
package com.brabedex.doufu.presenter.novel

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.brabedex.doufu.bean.ShareBeansInfo
import com.brabedex.doufu.model.novel.NovelDetailsModel
import com.brabedex.doufu.model.novel.bean.NovelAttentionBean
import com.brabedex.doufu.model.novel.bean.NovelCommentBean
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.brabedex.doufu.presenter.BasePresenter
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.util.GsonUtil
import com.brabedex.doufu.util.SoftKeyboardUtil
import com.brabedex.doufu.util.StringUtil
import com.brabedex.doufu.weex.http.TFHttpError
import com.brabedex.doufu.weex.http.TFHttpResponse
import com.brabedex.doufu.weex.http.TFHttpUtil

import java.util.LinkedHashMap

class StoryDetailsPresenter(context: Activity, view: IStoryDetailsView, intent: Intent) :
    BasePresenter<IStoryDetailsView>(context, view) {

    private val model = NovelDetailsModel(mContext)

    /**
     * Novel id taken from the intent extra "id", 0 when absent; used for the detail request and as
     * the shared id.
     */
    var id = 0

    /**
     * Chooses between follow and unfollow in attentionUser; seeded from the loaded details and
     * flipped only after a successful request.
     */
    var hasAttention = false

    /**
     * Parsed from the author's userId string; stays 0 when that string is null or empty.
     */
    private var authorId = 0

    var novelBean = NovelDetailBean()

    init {
        id = intent.getIntExtra("id", 0)
    }

    /**
     * 获取帖子详情的网络请求，成功回调的方法，如果bean为空，传递给view接口，展示错误页面
     *
     * */
    fun getStoryDetails() {

        model.getNovelDetail(id, object : BaseSubscriber<NovelDetailBean>() {
            override fun onNext(t: NovelDetailBean?) {
                super.onNext(t)
                if (t != null) {
                    mView.fillNovelDetail(t)
                    // Stored after the view is filled but before getCommentList runs, so the
                    // comment request sends this novel's id rather than the default bean's.
                    novelBean = t
                    authorId = if (t.user.userId.isNullOrEmpty()) 0 else t.user.userId.toInt()
                    // A null or empty value counts as not followed; "0" gives false and any other
                    // number, e.g. "1", gives true.
                    hasAttention = if (t.user.following.isNullOrEmpty()) {
                        false
                    } else {
                        t.user.following.toInt() != 0
                    }
                    // Passing true resets the cursor so the list starts from its first page.
                    getCommentList(true)
                } else {
                    // A null bean shows the error view and a toast; no fields change and no
                    // comments are loaded.
                    mView.showErrorView("数据异常")
                    Toast.makeText(mContext, "数据异常", Toast.LENGTH_LONG).show()

                }
            }

        })
    }

    /**
     * 发送评论，因为无需回调bean实例，所以mView.sendComment(Boolean) 只传递成功或者失败
     *
     * */

    fun sendComment(content: String) {
        // Users without a bound mobile get the bind-mobile page instead of a request, and the
        // method returns without sending anything.
        if (!AccountService.hasBindMobile()) {
            try {
                // The page is shown only when the context is a DiaobaoBaseActivity; the keyboard
                // is hidden first.
                if (mContext is DiaobaoBaseActivity) {
                    SoftKeyboardUtil.hideSoftKeyboard(mContext)
                    val BindMobileAlert = "vue/personalcenter/TFBindMobileAlert.js?present=1"
                    (mContext as DiaobaoBaseActivity).presentWeexView(BindMobileAlert)
                }
            } catch (ex: Exception) {
                // Failures while presenting the page are only printed.
                ex.printStackTrace()
            }
            return
        }
        val map = LinkedHashMap<String, Any>()
        map["content"] = content
        // The novel id comes from the loaded bean, not from the intent field.
        map["topic_id"] = novelBean.id
        TFHttpUtil.requestPost("https://api.novelapp.example/new_comment/novel_comment/send_comment", map, object: TFHttpResponse {
            override fun onResponse(`object`: JSONObject?, e: TFHttpError?) {
                try {
                    // Success is read only from data.res; a null object, a missing field or a
                    // non-boolean throws, and the catch reports false. The error argument is not
                    // consulted.
                    val res = `object`!!.getJSONObject("data").getBoolean("res")
                    mView.sendComment(res)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    mView.sendComment(false)
                }
            }
        })
    }

    /**
     * 关注作者
     * 请求成功的回调带一个bean实体对象，进行相关操作
     * 如果为空，错误回调
     *
     * */
    fun attentionUser() {
        // The first flag passed to mView.attentionUser tells the view whether this was an
        // unfollow; the second is the outcome.
        if (hasAttention) {
            //已关注,取消关注
            model.cancelAttentionUser(authorId, object : BaseSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    super.onNext(t)
                    // Only an explicit true counts; null, false or an error report failure and
                    // leave hasAttention unchanged.
                    if (t != null && t) {
                        hasAttention = false
                        mView.attentionUser(true, true)
                    } else {
                        mView.attentionUser(true, false)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.attentionUser(true, false)
                }

            })
        } else {
            //未关注，关注
            model.attentionUser(authorId, object : BaseSubscriber<NovelAttentionBean>() {
                override fun onNext(t: NovelAttentionBean?) {
                    super.onNext(t)
                    // Any non-null bean counts as a successful follow.
                    if (t != null) {
                        hasAttention = true
                        mView.attentionUser(false, true)
                    } else {
                        mView.attentionUser(false, false)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.attentionUser(false, false)
                }

            })

        }
    }

    /**
     * Paging cursor for comments: 0 asks for the first page, and each response overwrites it with
     * the server's next value.
     */
    var last = 0
    /**
     * 获取评论列表
     * @param isRefresh
     * */
    fun getCommentList(isRefresh: Boolean) {
        // When not refreshing, the cursor from the previous response is sent to fetch the
        // following page.
        if (isRefresh) {
            last = 0
        }
        val map = LinkedHashMap<String, Any>()
        map["id"] = novelBean.id
        map["last"] = last
        TFHttpUtil.requestGet("https://api.novelapp.example/new_comment/novel_comment/novel", map, object: TFHttpResponse {
            override fun onResponse(`object`: JSONObject?, e: TFHttpError?) {
                try {
                    val jsonObject = `object`!!.getJSONObject("data")
                    // The "lastest_list" array is converted through Gson into NovelCommentBean
                    // items.
                    val list = GsonUtil.jsonToList(jsonObject.getJSONArray("lastest_list").toJSONString(),Array<NovelCommentBean>::class.java)
                    // The cursor is saved before the view is called; if parsing fails, both the
                    // cursor and the view stay untouched.
                    last = jsonObject.getIntValue("last")
                    mView.getCommentList(isRefresh, list)
                }catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        })

    }

    /**
     * 点赞评论
     * 请求成功的回调带一个Boolean结果，进行相关操作
     * 如果为空或失败，错误回调
     *
     * */
    fun praiseComment(id: Int, position: Int, cancel: Boolean) {
        // `cancel` picks unlike over like; `position` and `cancel` are echoed back so the view can
        // update that row.
        if (cancel) {
            //已点赞,取消点赞
            model.cancelPraiseComment(id, object : BaseSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    super.onNext(t)
                    if (t != null && t) {
                        mView.praiseComment(position, cancel, true)
                    } else {
                        mView.praiseComment(position, cancel, false)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.praiseComment(position, cancel, false)
                }

            })
        } else {
            //未点赞，点赞
            model.praiseComment(id, object : BaseSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    super.onNext(t)

                    // As with unliking, only an explicit true is reported as success.
                    if (t != null && t) {
                        mView.praiseComment(position, cancel, true)

                    } else {
                        mView.praiseComment(position, cancel, false)

                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.praiseComment(position, cancel, false)
                }

            })

        }
    }

    fun getShareBean(): ShareBeansInfo {
        val data = ShareBeansInfo()
        // The shared id is the intent id, not novelBean.id.
        data.id = id.toString()
        data.dataType = 1
        val contentStr = StringUtil.filterAllSpace(novelBean.description)
        // The filtered description is cut to 50 characters: an 80-character result keeps its first
        // 50, a 30-character one is used whole, and null passes through unchanged.
        if (contentStr != null && contentStr.length > 50) {
            data.shartText = contentStr.substring(0, 50)
        } else {
            data.shartText = contentStr
        }
        data.imagUrl = ""
        data.title = novelBean.title.toString()
        data.shareUrl = novelBean.shareUrl
        data.setObject_type(novelBean.object_type.toString())

        return data
    }
}
