/*
 * Fetches and transforms the data behind a novel's detail screen. Every method builds a request
 * from ApiClient's service and maps the BaseResponseBean envelope to the value the screen needs.
 * It then composes RxJavaHelper.observeOnMainThread with the activity and subscribes the caller's
 * Observer. The only state the methods share is the activity given to the constructor, and no call
 * depends on another having run first. The two detail fetches also read the local reading history
 * through Read_DataBaseUtil and merge the last read position and section into the returned bean.
 */
package com.brabedex.doufu.model.novel

import android.app.Activity

import com.brabedex.doufu.app.WeMediaApplication
import com.brabedex.doufu.bean.base.BaseResponseBean
import com.brabedex.doufu.db.history.Read_DataBaseUtil
import com.brabedex.doufu.model.TupleBean
import com.brabedex.doufu.model.novel.bean.NovelAttentionBean
import com.brabedex.doufu.model.novel.bean.NovelBookListGson
import com.brabedex.doufu.model.novel.bean.NovelBuyBean
import com.brabedex.doufu.model.novel.bean.NovelChapterListGson
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.model.novel.bean.NovelPraiseCommentBean
import com.brabedex.doufu.model.novel.bean.NovelRecommendGson
import com.brabedex.doufu.model.novel.bean.NovelShareRankGson
import com.brabedex.doufu.model.novel.gson.NovelDetailGson
import com.brabedex.doufu.net.retrofit.api.ApiClient
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper

import rx.Observer
import rx.functions.Func1

/**
 * The activity is used only as the argument to observeOnMainThread in each request chain, so the
 * same instance ties every subscription to that screen.
 */
class NovelDetailsModel constructor(val activity: Activity) {


    /**
     * 获取小说详细信息
     * @param novelId
     */
    fun getNovelDetail(
        novelId: Int,
        keyword: String,
        observer: Observer<NovelDetailBean?>
    ) {
        // Caching is switched off on the ApiClient instance before the service is taken, and the
        // keyword is forwarded with the novel id to the detail endpoint.
        ApiClient.getInstance().setUseCache(false).service.getNovelDetails(novelId, keyword)
                .map(object : Func1<BaseResponseBean<NovelDetailGson>, NovelDetailBean> {
                        // The mapper returns the nested topic bean rather than the whole response,
                        // after filling it with local reading state and the permission flag from
                        // the outer data level.
                        override fun call(novelDetailGsonBaseResponseBean: BaseResponseBean<NovelDetailGson>?): NovelDetailBean {
                            // A null response or null data produces a fresh empty NovelDetailBean,
                            // so in that case the observer gets a default object rather than null.
                            if (novelDetailGsonBaseResponseBean != null &&
                                novelDetailGsonBaseResponseBean.data != null
                            ) {
                                val read_dataBaseUtil =
                                    Read_DataBaseUtil(WeMediaApplication.applicationContext)
                                // History rows are looked up by the novel id turned into a string,
                                // so novelId 42 queries "42".
                                val read_DataModel =
                                    read_dataBaseUtil.queryHistoryInfo("" + novelId)
                                if (read_DataModel != null) {
                                    novelDetailGsonBaseResponseBean.data.topic.lastReadPosition =
                                        read_DataModel.position
                                    val sectionIdStr = read_DataModel.section_id
                                    // The section id is stored as text and is parsed only when it
                                    // is non-null and non-empty. For example, "17" sets
                                    // lastReadSectionId to 17, while an empty string leaves the
                                    // topic's value as the server sent it.
                                    if (sectionIdStr != null && !sectionIdStr.isEmpty()) {
                                        val sectionId = Integer.parseInt(sectionIdStr)
                                        novelDetailGsonBaseResponseBean.data.topic.lastReadSectionId =
                                            sectionId
                                    }
                                }
                                // has_permissions arrives on the data wrapper, not on the topic,
                                // so it is copied across before the topic alone is handed on.
                                novelDetailGsonBaseResponseBean.data.topic.has_permissions =
                                    novelDetailGsonBaseResponseBean.data.has_permissions
                                return novelDetailGsonBaseResponseBean.data.topic
                            } else {
                                return NovelDetailBean()
                            }
                        }
                    }).compose(RxJavaHelper.observeOnMainThread<NovelDetailBean>(activity)).subscribe(observer)
    }

    /**
     * 获取小说详细信息
     * @param novelId
     */
    fun getNovelDetail(novelId: Int, observer: Observer<NovelDetailBean?>) {
        // This is the same pipeline as the keyword overload. The service call here takes only the
        // novel id.
        ApiClient.getInstance().setUseCache(false).service.getNovelDetails(novelId)
                .map(object : Func1<BaseResponseBean<NovelDetailGson>, NovelDetailBean> {
                        override fun call(novelDetailGsonBaseResponseBean: BaseResponseBean<NovelDetailGson>?): NovelDetailBean {
                            if (novelDetailGsonBaseResponseBean != null &&
                                novelDetailGsonBaseResponseBean.data != null
                            ) {
                                val read_dataBaseUtil =
                                    Read_DataBaseUtil(WeMediaApplication.applicationContext)
                                val read_DataModel =
                                    read_dataBaseUtil.queryHistoryInfo("" + novelId)
                                if (read_DataModel != null) {
                                    novelDetailGsonBaseResponseBean.data.topic.lastReadPosition =
                                        read_DataModel.position
                                    val sectionIdStr = read_DataModel.section_id
                                    if (sectionIdStr != null && !sectionIdStr.isEmpty()) {
                                        val sectionId = Integer.parseInt(sectionIdStr)
                                        novelDetailGsonBaseResponseBean.data.topic.lastReadSectionId =
                                            sectionId
                                    }
                                }
                                novelDetailGsonBaseResponseBean.data.topic.has_permissions =
                                    novelDetailGsonBaseResponseBean.data.has_permissions
                                return novelDetailGsonBaseResponseBean.data.topic
                            } else {
                                return NovelDetailBean()
                            }
                        }
                    }).compose(RxJavaHelper.observeOnMainThread<NovelDetailBean>(activity)).subscribe(observer)
    }

    /**
     * 小说得分榜数据
     * @param novelId
     */
    fun getNovelShareRank(novelId: Int, observer: Observer<NovelShareRankGson?>) {
        // The envelope's data is passed through unchanged. Unlike the detail fetches, this chain
        // does not call setUseCache before taking the service.
        ApiClient.getInstance().service.getNovelShareRank(novelId).map { it.data }
                .compose(RxJavaHelper.observeOnMainThread<NovelShareRankGson>(activity))
                .subscribe(observer)
    }

    /**
     * 小说推荐数据
     * @param uid
     * @param novelId
     * @param size
     * @param begin
     */
    fun getRecommendNovel(
        uid: Int,
        novelId: Int,
        size: Int,
        begin: Int,
        observer: Observer<NovelRecommendGson?>
    ) {
        // The arguments are forwarded in the order uid, novelId, size, begin, and only the
        // envelope's data reaches the observer.
        ApiClient.getInstance()
                .getService()
                .getNovelRecommend(uid, novelId, size, begin)
                .map { novelRecommendGsonBaseResponseBean -> novelRecommendGsonBaseResponseBean.data }
                .compose(RxJavaHelper.observeOnMainThread<NovelRecommendGson>(activity))
                .subscribe(observer)
    }

    /**
     * 书单列表
     * @param novelId
     */
    fun getNovelBookList(novelId: Int, observer: Observer<NovelBookListGson?>) {
        // The book list payload is unwrapped from the envelope with no further change.
        ApiClient.getInstance().getService().getNovelBookList(novelId)
        .map { it.data }
        .compose(RxJavaHelper.observeOnMainThread<NovelBookListGson>(activity))
        .subscribe(observer)
    }

    /**
     * 关注用户
     * @param userId
     * @param observer
     */
    fun attentionUser(userId: Int, observer: Observer<NovelAttentionBean?>) {
        // The follow result is the envelope's data as returned by the server.
        ApiClient.getInstance()
            .getService()
            .attentionUser(userId)
            .map(Func1<BaseResponseBean<NovelAttentionBean>, NovelAttentionBean> { stringBaseResponseBean -> stringBaseResponseBean.getData() })
            .compose(RxJavaHelper.observeOnMainThread<NovelAttentionBean>(activity))
            .subscribe(observer)
    }

    /**
     * 取消关注用户
     * @param userId
     * @param observer
     */
    fun cancelAttentionUser(userId: Int, observer: Observer<Boolean?>) {
        // Success is reported only when the data string is exactly "ok". Any other text, or null,
        // maps to false.
        ApiClient.getInstance()
            .getService()
            .cancelAttentionUser(userId)
            .map(Func1<BaseResponseBean<String>, Boolean> { stringBaseResponseBean -> ("ok" == stringBaseResponseBean.getData()) })
            .compose(RxJavaHelper.observeOnMainThread<Boolean>(activity))
            .subscribe(observer)
    }

    /**
     * 点赞
     * @param id
     * @param observer
     */
    fun praiseComment(id: Int, observer: Observer<Boolean?>) {
        // The Boolean result comes from NonEmptyPraiseResultFilter, applied as the map step, where
        // cancelPraiseComment below uses an inline lambda.
        ApiClient.getInstance()
            .getService()
            .praiseComment(id)
            .map(NonEmptyPraiseResultFilter)
            .compose(RxJavaHelper.observeOnMainThread<Boolean>(activity))
            .subscribe(observer)
    }

    /**
     * 取消点赞
     * @param id
     * @param observer
     */
    fun cancelPraiseComment(id: Int, observer: Observer<Boolean?>) {
        // The cancel is reported as successful when the res field of the returned bean is neither
        // null nor empty. For example, res "" gives false.
        ApiClient.getInstance()
            .getService()
            .cancelPraiseComment(id)
            .map(Func1<BaseResponseBean<NovelPraiseCommentBean>, Boolean> { likeBaseResponseBean -> !likeBaseResponseBean.getData().res.isNullOrEmpty() })
            .compose(RxJavaHelper.observeOnMainThread<Boolean>(activity))
            .subscribe(observer)
    }

    /**
     * 收藏小说
     */
    fun collectNovel(uid: Int, objectType: Int, id: Int, observer: Observer<Boolean?>) {
        // The data payload is ignored here. A status of 0 on the envelope means success, and any
        // other status gives false.
        ApiClient.getInstance()
                .getService()
                .collectNovel(uid, objectType, id)
                .map(Func1<BaseResponseBean<Any>, Boolean> { novelBuyBeanBaseResponseBean -> novelBuyBeanBaseResponseBean.getStatus() == 0 })
                .compose(RxJavaHelper.observeOnMainThread<Boolean>(activity))
                .subscribe(observer)
    }

    /**
     * 取消收藏
     */
    fun cancelCollectNovel(uid: Int, objectType: Int, id: Int, observer: Observer<Boolean?>) {
        // This uses the same success rule as collectNovel: true only for envelope status 0.
        ApiClient.getInstance()
                .getService()
                .cancelCollectNovel(uid, objectType, id)
                .map(Func1<BaseResponseBean<Any>, Boolean> { novelBuyBeanBaseResponseBean -> novelBuyBeanBaseResponseBean.getStatus() == 0 })
                .compose(RxJavaHelper.observeOnMainThread<Boolean>(activity))
                .subscribe(observer)
    }

    /**
     * 获取小说全部章节
     * 返回待付费VIP章节的总价，以及是否存在无需付费的VIP章节
     */
    fun getNovelChapterList(novelId: Int, observer: Observer<TupleBean<Float, Boolean>>) {
        // The observer receives a pair of the total price of chapters still to be bought and
        // whether any VIP chapter is already free to read.
        ApiClient.getInstance()
                .getService()
                .getNovelChapterList(novelId)
                .map(Func1<BaseResponseBean<NovelChapterListGson>, TupleBean<Float, Boolean>> { chapterListGson ->
                    if (chapterListGson.data == null || chapterListGson.data.list == null) {
                        TupleBean(0f, false)
                    } else {
                        var price = 0f
                        var isVip = false
                        for (novelChapterBean in chapterListGson.data.list) {
                            // A chapter adds to the total only when it needs payment, is VIP and
                            // has a positive price. For example, take three VIP chapters: one paid
                            // at 0.5, one paid at 0.3, and one with need_pay false at 0.5. The
                            // total is 0.8, and the flag is true because of the third chapter.
                            if (novelChapterBean.need_pay && novelChapterBean.vip > 0 && novelChapterBean.price > 0)
                                price += novelChapterBean.price
                            // The flag turns true for any VIP chapter that does not need payment,
                            // and nothing resets it within the loop.
                            if (novelChapterBean.vip > 0 && !novelChapterBean.need_pay)
                                isVip = true
                        }
                        TupleBean(price, isVip)
                    }
                })
                .compose(RxJavaHelper.observeOnMainThread<TupleBean<Float, Boolean>>(activity))
                .subscribe(observer)
    }

    /**
     * 购买小说
     */
    fun buyTheBook(
        novelId: Int,
        objectType: Int,
        observer: Observer<NovelBuyBean?>
    ) {
        // The server message from the envelope's user_msg is copied onto the purchase bean, so the
        // observer can show it alongside the result.
        ApiClient.getInstance()
                .getService()
                .buyTheBook(novelId, objectType)
                .map(object :
                        Func1<BaseResponseBean<NovelBuyBean>, NovelBuyBean> {
                    override fun call(novelBuyBeanBaseResponseBean: BaseResponseBean<NovelBuyBean>): NovelBuyBean {
                        val novelBuyBean = novelBuyBeanBaseResponseBean.data
                        novelBuyBean.user_msg = novelBuyBeanBaseResponseBean.user_msg
                        return novelBuyBean
                    }
                })
                .compose(RxJavaHelper.observeOnMainThread<NovelBuyBean>(activity))
                .subscribe(observer)
    }

    /**
     * 购买全本
     * @param novelId
     * @param objectType
     * @param observer
     */
    fun buyAllChapter(
        novelId: Int,
        objectType: Int,
        observer: Observer<NovelBuyBean?>
    ) {
        // The whole-book purchase uses a different endpoint. It applies the same mapping as
        // buyTheBook, copying user_msg onto the returned bean.
        ApiClient.getInstance()
                .getService()
                .buyAllChapter(novelId, objectType)
                .map(object :
                        Func1<BaseResponseBean<NovelBuyBean>, NovelBuyBean> {
                    override fun call(novelBuyBeanBaseResponseBean: BaseResponseBean<NovelBuyBean>): NovelBuyBean {
                        val novelBuyBean = novelBuyBeanBaseResponseBean.data
                        novelBuyBean.user_msg = novelBuyBeanBaseResponseBean.user_msg
                        return novelBuyBean
                    }
                })
                .compose(RxJavaHelper.observeOnMainThread<NovelBuyBean>(activity))
                .subscribe(observer)
    }
}
