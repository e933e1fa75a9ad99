/*
 * Drives a novel details screen: it reads the novel id and an optional search keyword from the
 * launching Intent, loads the details through NovelDetailsModel, and pushes each result to the
 * INovelDetailsView. Only a non-null details response starts the share-rank, two recommendation
 * and book-list requests, because the author id and the collect and follow flags come from that
 * response. The two recommendation lists grow page by page and are shown four at a time, in a
 * rotation whose cursors live in this presenter. Follow, like, collect and purchase actions report
 * their outcome to the view, and the follow and collect actions change presenter-held flags only
 * on success; the bean builders read the last loaded details.
 */
package com.brabedex.doufu.presenter.novel

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.brabedex.doufu.bean.HomeTopBean
import com.brabedex.doufu.bean.ProductionBean
import com.brabedex.doufu.bean.ShareBeansInfo
import com.brabedex.doufu.model.novel.NovelDetailsModel
import com.brabedex.doufu.model.novel.bean.NovelAttentionBean
import com.brabedex.doufu.model.novel.bean.NovelBookListGson
import com.brabedex.doufu.model.novel.bean.NovelBuyBean
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.model.novel.bean.NovelRecommendBean
import com.brabedex.doufu.model.novel.bean.NovelRecommendGson
import com.brabedex.doufu.model.novel.bean.NovelShareRankGson
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.brabedex.doufu.presenter.BasePresenter
import com.brabedex.doufu.services.personalcenter.AccountService
import com.brabedex.doufu.weex.TFGiftAnimationUtil

/**
 * The Intent is kept as a property so getNovelDetails can read the keyword extra when it runs.
 */
class NovelDetailsPresenter(context: Activity, view: INovelDetailsView, val intent: Intent) : BasePresenter<INovelDetailsView>(context, view) {
    private val model: NovelDetailsModel = NovelDetailsModel(mContext)
    /**
     * A missing "id" extra gives 0, which is then sent as the novel id in every request.
     */
    var novelId: Int = intent.getIntExtra("id", 0)
    /**
     * Stays 0 until the details load, and is also 0 when the details carry no user id.
     */
    internal var authorId: Int = 0

    internal var recommendByAuthorList : MutableList<NovelRecommendBean> = ArrayList() //作者推荐的其他小说列表
    internal var recommendByNovelList : MutableList<NovelRecommendBean> = ArrayList() //小说推荐的其他小说列表
    /**
     * Index into recommendByAuthorList of the last item shown. setCurrRecommendByAuthorList
     * advances it, and getRecommendByAuthor compares it with the list end to decide whether to
     * fetch.
     */
    private var recommendByAuthorIndex : Int = 0
    private var recommendByNovelIndex : Int = 0
    /**
     * Paging cursor sent with the next request. It is replaced by the begin value the server
     * returns, not computed locally.
     */
    internal var recommendByAuthorBegin : Int = 0
    internal var recommendByNovelBegin : Int = 0
    /**
     * Cleared once a page arrives with fewer than SIZE items. After that no further request is
     * made for this list.
     */
    internal var recommendByAuthorHasMore = true
    internal var recommendByNovelHasMore = true
    var hasCollect : Boolean = false //是否已收藏
    /**
     * Kept locally and changed by one on each successful collect or cancel, so the view gets a
     * count without reloading the details.
     */
    private var collectTimes : Int = 0 //收藏数
    /**
     * An empty placeholder until getNovelDetails succeeds. collectNovel, getProductionBean and
     * getShareBean read it, so before that they see its default fields.
     */
    var novelBean : NovelDetailBean = NovelDetailBean()
    var hasAttention : Boolean = false
    companion object {
        /**
         * Page size for recommendation requests. It is also the end test: a page shorter than this
         * marks the list as finished.
         */
        const val SIZE: Int = 15
    }

    fun getNovelDetails() {
        // Without the "keyword" extra, an empty string is sent.
        val keyword = if (intent.hasExtra("keyword")) {
            intent.getStringExtra("keyword") as String
        } else {
            ""
        }
        model.getNovelDetail(novelId, keyword, object : BaseSubscriber<NovelDetailBean>() {
            override fun onNext(t: NovelDetailBean?) {
                super.onNext(t)
                if(t != null) {
                    mView.fillNovelDetail(t)
                    novelBean = t
                    // A null or empty user id maps to 0. authorId must be set here, before
                    // getRecommendByAuthor below, because that request sends it.
                    authorId = if(t.user.userId.isNullOrEmpty()) 0 else Integer.parseInt(t.user.userId)
                    // following is a numeric string. Any nonzero value counts as followed, and
                    // null or empty counts as not followed.
                    hasAttention = if(t.user.following.isNullOrEmpty()) false else (Integer.parseInt(t.user.following) != 0)
                    hasCollect = t.has_fav;
                    collectTimes = if(t.collect_times.isNullOrEmpty()) 0 else Integer.parseInt(t.collect_times)
                    // These four requests start only on a non-null response, so a failed details
                    // load leaves share rank, recommendations and book list unrequested.
                    getNovelShareRank()
                    getRecommendByAuthor()
                    getRecommendByNovel()
                    getBookList()
                } else {
                    mView.showErrorView("数据异常")
                    Toast.makeText(mContext, "数据异常", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    fun getNovelShareRank() {
        model.getNovelShareRank(novelId, object: BaseSubscriber<NovelShareRankGson>(){
            override fun onNext(t: NovelShareRankGson?) {
                super.onNext(t)
                if (t != null) {
                    // A null share-rank response is ignored without any message.
                    mView.fillNovelShareRank(t)
                }
            }
        })
    }

    fun getBookList() {
        model.getNovelBookList(novelId, object :BaseSubscriber<NovelBookListGson>(){
            override fun onNext(t: NovelBookListGson?) {
                super.onNext(t)
                if(t != null) {
                    // Only the list field of the response reaches the view.
                    mView.fillNovelBookList(t.list)
                }
            }
        })
    }

    fun getRecommendByAuthor() {
        //关联作者推荐其他小说
        if(recommendByAuthorHasMore && recommendByAuthorIndex >= recommendByAuthorList.size - 6) {
            // Passes authorId and 0, the mirror image of the arguments in getRecommendByNovel's
            // call.
            model.getRecommendNovel(authorId, 0, SIZE, recommendByAuthorBegin, object: BaseSubscriber<NovelRecommendGson>() {
                override fun onNext(t: NovelRecommendGson?) {
                    super.onNext(t)
                    if (t != null) {
                        recommendByAuthorBegin = t.begin
                        if(t.list.size < SIZE) {
                            recommendByAuthorHasMore = false
                        }
                        // New items are appended, so earlier ones stay and the rotation index
                        // stays valid.
                        recommendByAuthorList.addAll(t.list)
                    }
                    // Called on success, on a null response and on error alike. The view therefore
                    // always gets a new batch, even if it comes only from items already held.
                    setCurrRecommendByAuthorList()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    setCurrRecommendByAuthorList()
                }
            })
        } else {
            // No request is needed here; the view just rotates to the next four items already
            // loaded.
            setCurrRecommendByAuthorList()
        }
    }

    fun getRecommendByNovel() {
        // Applies the same fetch rule as getRecommendByAuthor to the novel-based list, with its
        // own index and paging state.
        if(recommendByNovelHasMore && recommendByNovelIndex >= recommendByNovelList.size - 6) {
            //关联小说推荐其他小说
            model.getRecommendNovel(0, novelId, SIZE, recommendByNovelBegin, object: BaseSubscriber<NovelRecommendGson>() {
                override fun onNext(t: NovelRecommendGson?) {
                    super.onNext(t)
                    if (t != null) {
                        recommendByNovelBegin = t.begin
                        if(t.list.size < SIZE) {
                            recommendByNovelHasMore = false
                        }
                        recommendByNovelList.addAll(t.list)
                    }
                    setCurrRecommendByNovelList()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    setCurrRecommendByNovelList()
                }
            })
        } else {
            setCurrRecommendByNovelList()
        }
    }

    /**
     * Builds a batch of up to four author recommendations for the view. With four or fewer items,
     * all are shown in order and the flag is false. An empty list yields an empty batch, also with
     * false.
     */
    private fun setCurrRecommendByAuthorList() {
        val currRecommendByAuthorList: MutableList<NovelRecommendBean> = ArrayList()
        if(recommendByAuthorList.size <= 4) {
            if(recommendByAuthorList.size == 1) {
                currRecommendByAuthorList.add(recommendByAuthorList[0])
            } else if(recommendByAuthorList.size == 2) {
                currRecommendByAuthorList.add(recommendByAuthorList[0])
                currRecommendByAuthorList.add(recommendByAuthorList[1])
            } else if(recommendByAuthorList.size == 3) {
                currRecommendByAuthorList.add(recommendByAuthorList[0])
                currRecommendByAuthorList.add(recommendByAuthorList[1])
                currRecommendByAuthorList.add(recommendByAuthorList[2])
            } else if(recommendByAuthorList.size == 4) {
                currRecommendByAuthorList.add(recommendByAuthorList[0])
                currRecommendByAuthorList.add(recommendByAuthorList[1])
                currRecommendByAuthorList.add(recommendByAuthorList[2])
                currRecommendByAuthorList.add(recommendByAuthorList[3])
            }
            mView.fillRecommendByAuthor(currRecommendByAuthorList, false)
        } else {
            // Each pick advances the index first and wraps to 0 past the end, so a batch starts
            // one after the last item shown. Example with 5 items and index 0: the picks are 1, 2,
            // 3, 4, leaving index 4. The next call wraps to 0, picks 0, 1, 2, 3 and leaves index
            // 3.
            if(recommendByAuthorIndex < recommendByAuthorList.size - 1) recommendByAuthorIndex++ else recommendByAuthorIndex = 0
            currRecommendByAuthorList.add(recommendByAuthorList[recommendByAuthorIndex])
            if(recommendByAuthorIndex < recommendByAuthorList.size - 1) recommendByAuthorIndex++ else recommendByAuthorIndex = 0
            currRecommendByAuthorList.add(recommendByAuthorList[recommendByAuthorIndex])
            if(recommendByAuthorIndex < recommendByAuthorList.size - 1) recommendByAuthorIndex++ else recommendByAuthorIndex = 0
            currRecommendByAuthorList.add(recommendByAuthorList[recommendByAuthorIndex])
            if(recommendByAuthorIndex < recommendByAuthorList.size - 1) recommendByAuthorIndex++ else recommendByAuthorIndex = 0
            currRecommendByAuthorList.add(recommendByAuthorList[recommendByAuthorIndex])
            // The flag is true only on this path, where more than four items exist.
            mView.fillRecommendByAuthor(currRecommendByAuthorList, true)
        }
    }

    /**
     * Works the same way as setCurrRecommendByAuthorList for the novel-based list. It has its own
     * index, so the two rotations advance independently.
     */
    private fun setCurrRecommendByNovelList() {
        val currRecommendByNovelList: MutableList<NovelRecommendBean> = ArrayList()
        if(recommendByNovelList.size <= 4) {
            if(recommendByNovelList.size == 1) {
                currRecommendByNovelList.add(recommendByNovelList[0])
            } else if(recommendByNovelList.size == 2) {
                currRecommendByNovelList.add(recommendByNovelList[0])
                currRecommendByNovelList.add(recommendByNovelList[1])
            } else if(recommendByNovelList.size == 3) {
                currRecommendByNovelList.add(recommendByNovelList[0])
                currRecommendByNovelList.add(recommendByNovelList[1])
                currRecommendByNovelList.add(recommendByNovelList[2])
            } else if(recommendByNovelList.size == 4) {
                currRecommendByNovelList.add(recommendByNovelList[0])
                currRecommendByNovelList.add(recommendByNovelList[1])
                currRecommendByNovelList.add(recommendByNovelList[2])
                currRecommendByNovelList.add(recommendByNovelList[3])
            }
            mView.fillRecommendByNovel(currRecommendByNovelList, false)
        } else {
            if(recommendByNovelIndex < recommendByNovelList.size - 1) recommendByNovelIndex++ else recommendByNovelIndex = 0
            currRecommendByNovelList.add(recommendByNovelList[recommendByNovelIndex])
            if(recommendByNovelIndex < recommendByNovelList.size - 1) recommendByNovelIndex++ else recommendByNovelIndex = 0
            currRecommendByNovelList.add(recommendByNovelList[recommendByNovelIndex])
            if(recommendByNovelIndex < recommendByNovelList.size - 1) recommendByNovelIndex++ else recommendByNovelIndex = 0
            currRecommendByNovelList.add(recommendByNovelList[recommendByNovelIndex])
            if(recommendByNovelIndex < recommendByNovelList.size - 1) recommendByNovelIndex++ else recommendByNovelIndex = 0
            currRecommendByNovelList.add(recommendByNovelList[recommendByNovelIndex])
            mView.fillRecommendByNovel(currRecommendByNovelList, true)
        }
    }


    /**
     * Chooses unfollow or follow from hasAttention. The view's first argument is the state before
     * the action (true when cancelling), and the second is whether it succeeded. hasAttention
     * changes only on success.
     */
    fun attentionUser() {
        if(hasAttention) {
            model.cancelAttentionUser(authorId, object : BaseSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    super.onNext(t)
                    // Only an explicit true counts as success; null or false leaves the follow in
                    // place.
                    if (t == true) {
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
            model.attentionUser(authorId, object : BaseSubscriber<NovelAttentionBean>() {
                override fun onNext(t: NovelAttentionBean?) {
                    super.onNext(t)
                    // Any non-null bean counts as success; its contents are not read.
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
     * Likes or unlikes comment id depending on cancel. position and cancel are handed back to the
     * view unchanged, together with the result.
     */
    fun praiseComment(id: Int, position: Int, cancel: Boolean) {
        if(cancel) {
            model.cancelPraiseComment(id, object : BaseSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    super.onNext(t)
                    // A null or false result is reported as failure, the same as an error.
                    if (t == true) {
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
            model.praiseComment(id, object : BaseSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    super.onNext(t)
                    if (t == true) {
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

    fun collectNovel() {
        // The account uid is parsed to Int for both requests. parseInt throws
        // NumberFormatException if it is not numeric.
        val uid = AccountService.getInstance().userUid
        if(hasCollect){
            // Uses object_type from the loaded details, so it depends on getNovelDetails having
            // filled novelBean first.
            model.cancelCollectNovel(Integer.parseInt(uid), novelBean.object_type, novelId, object :  BaseSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    super.onNext(t)
                    if (t == true) {
                        // The count and flag change only on success. The view receives the
                        // resulting collected state: false here, and true on failure, because the
                        // novel stays collected.
                        collectTimes--
                        hasCollect = false
                        mView.collectNovel(false, collectTimes)
                    } else {
                        mView.collectNovel(true, collectTimes)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.collectNovel(true, collectTimes)
                }
            })
        }else{
            model.collectNovel(Integer.parseInt(uid), novelBean.object_type, novelId, object :  BaseSubscriber<Boolean>() {
                override fun onNext(t: Boolean?) {
                    super.onNext(t)
                    if (t == true) {
                        // Example: collectTimes 7 becomes 8 and the view receives (true, 8). On
                        // failure it receives (false, 7).
                        collectTimes++
                        hasCollect = true
                        mView.collectNovel(true, collectTimes)
                    } else {
                        mView.collectNovel(false, collectTimes)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.collectNovel(false, collectTimes)
                }
            })
        }
    }

    fun buyFullBook(){
        // Only requests the chapter list. What happens next is up to BuyFullBookSubscriber, which
        // receives this presenter.
        model.getNovelChapterList(novelId, BuyFullBookSubscriber(this))
    }

    /**
     * Shows the loading animation before the request, passes the fixed value 18 with the novel id,
     * and hands this presenter to the subscriber.
     */
    internal fun buyTheBook(){
        TFGiftAnimationUtil.loading(mContext, "http://images.example/images/novel_icon/gmz@2x_2.png")
        model.buyTheBook(novelId, 18, BuyTheBookSubscriber(this))
    }

    internal fun buyChapter(){
        TFGiftAnimationUtil.loading(mContext, "http://images.example/images/novel_icon/gmz@2x_2.png")
        // Every outcome below closes the loading animation opened above, so it never stays on
        // screen after success, refusal or error.
        model.buyAllChapter(novelId, 18, object : BaseSubscriber<NovelBuyBean>(){
            override fun onNext(t: NovelBuyBean?) {
                super.onNext(t)
                // Success needs both a non-null response and a true result flag. Otherwise the
                // server's user_msg is shown as a toast when present, and a generic failure toast
                // when it is not.
                if (t != null && t.result) {
                    mView.buyFullBook()
                    TFGiftAnimationUtil.close("购买成功", true)
                } else {
                    if(t != null) {
                        if (t.user_msg.isNullOrEmpty()) {
                            Toast.makeText(mContext, "购买失败", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(mContext, t.user_msg, Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(mContext, "购买失败", Toast.LENGTH_LONG).show()
                    }
                    TFGiftAnimationUtil.close("购买失败", false)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                Toast.makeText(mContext, "购买失败", Toast.LENGTH_LONG).show()
                TFGiftAnimationUtil.close("购买失败", false)
            }
        })
    }

    /**
     * Returns a HomeTopBean as the ProductionBean. When the loaded object_type is 0 or negative,
     * "18" is used instead.
     */
    fun getProductionBean() : ProductionBean {
        val bean = HomeTopBean()
        bean.id = novelId.toString()
        if(novelBean.object_type > 0) {
            bean.object_type = novelBean.object_type.toString()
        } else {
            bean.object_type = "18"
        }
        bean.setUser(novelBean.user)
        return bean
    }

    /**
     * Builds the share payload from the last loaded details. The share text prefers recommend_text
     * and falls back to des when recommend_text is null or empty.
     */
    fun getShareBean() : ShareBeansInfo {
        val bean = ShareBeansInfo()
        bean.id = novelId.toString()
        bean.dataType = 1
        if(novelBean.recommend_text.isNullOrEmpty()) {
            bean.shartText = novelBean.des
        } else {
            bean.shartText = novelBean.recommend_text
        }
        bean.imagUrl = novelBean.with_image_w
        bean.title = novelBean.title
        bean.shareUrl = novelBean.shareUrl
        bean.object_type = novelBean.object_type.toString()
        return bean
    }
}
