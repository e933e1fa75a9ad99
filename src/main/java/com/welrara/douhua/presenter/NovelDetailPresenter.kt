/*
 * Loads a novel's detail page through NovelService and reports every outcome to NovelDetailView.
 * getNovelDetail caches the novel, its brief and the collect flag, notifies the view and then
 * chains getNovelChapters. Comments are loaded on their own through getNovelComments. Each request
 * calls the view on both success and error, passing an empty bean, an empty list or false on
 * failure, and novelId must be set before any call.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.base.utils.StringUtil
import com.welrara.douhua.common.addEvent
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.novel.NovelChapterGson
import com.welrara.douhua.data.protocol.novel.NovelCommentBean
import com.welrara.douhua.data.protocol.novel.NovelDetailBean
import com.welrara.douhua.presenter.view.NovelDetailView
import com.welrara.douhua.service.NovelService

import javax.inject.Inject

class NovelDetailPresenter @Inject constructor() : BasePresenter<NovelDetailView>(){

    /**
     * Injected field, so no request method may run before injection has filled it.
     */
    @Inject
    lateinit var service: NovelService

    /**
     * 小说id,由外侧传入
     */
    var novelId: Int = 0

    /**
     * 文章信息
     */
    var novel: NovelDetailBean = NovelDetailBean()

    /**
     * 文章简介
     */
    var brief: String = ""

    /**
     * 格式化后的简介
     */
    var briefFormat: String = ""

    /**
     * 小说是否收藏
     */
    var isCollect: Boolean = false

    /**
     * 获取小说信息
     */
    fun getNovelDetail(){
        execute(service.getNovelInfo(novelId, 1), object : BaseSubscriber<NovelDetailBean>(){
            override fun onNext(t: NovelDetailBean) {
                super.onNext(t)
                // Any is_collected value above zero, for example 1, counts as collected, and 0 or
                // less counts as not collected.
                isCollect = t.is_collected > 0

                novel = t
                brief = novel.brief
                // The raw brief is kept alongside briefFormat, which is produced by filterLineFeed
                // first and then filterTrim.
                briefFormat = StringUtil.filterTrim(StringUtil.filterLineFeed(brief))

                mView.onGetNovelDetailResult(t)

                // Chapters are only requested after the detail succeeds, so on error this chain
                // stops and the view gets only an empty NovelDetailBean.
                getNovelChapters()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onGetNovelDetailResult(NovelDetailBean())
            }
        })
    }

    /**
     * 获取小说目录
     */
    fun getNovelChapters(){
        execute(service.getNovelChapters(novelId, 5, 1, 0), object : BaseSubscriber<NovelChapterGson>(){
            override fun onNext(t: NovelChapterGson) {
                super.onNext(t)
                mView.onGetNovelChaptersResult(t.list)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onGetNovelChaptersResult(arrayListOf())
            }
        })
    }

    /**
     * 改变收藏状态
     */
    fun changeCollect(){
        mutableMapOf<String, String>().let {
            // The branch follows the cached isCollect, which this class writes only from
            // getNovelDetail's response and not from the add or cancel results.
            if(isCollect){
                it.put("collect", "add")
                cancelNovelCollect()
            }else{
                it.put("collect", "cancel")
                addNovelCollect()
            }
            // The event is recorded as soon as the request is issued, before any response, so it
            // is logged whether or not the change succeeds.
            addEvent(context, "novel_detail_collect", it)
        }
    }

    private fun addNovelCollect(){
        execute(service.addNovelCollect(novelId), object : BaseSubscriber<ResultIntBean>(){
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                // affected above 0 reports true, so for example 1 gives true and 0 gives false.
                mView.onAddNovelCollectResult(t.affected > 0)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onAddNovelCollectResult(false)
            }
        })
    }

    private fun cancelNovelCollect(){
        execute(service.cancelNovelCollect(novelId), object : BaseSubscriber<ResultIntBean>(){
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                mView.onCancelNovelCollectResult(t.affected > 0)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onCancelNovelCollectResult(false)
            }
        })
    }

    /**
     * 获取小说评论
     */
    fun getNovelComments(){
        execute(service.getNovelComments(novelId, 1, 2, 1), object : BaseSubscriber<ResultListBean<NovelCommentBean>>(){
            override fun onNext(t: ResultListBean<NovelCommentBean>) {
                super.onNext(t)
                mView.onGetNovelCommentsResult(t)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Failure still reaches the view, as an empty ResultListBean, so the view is
                // called once per request either way.
                mView.onGetNovelCommentsResult(ResultListBean())
            }
        })
    }
}
