/*
 * Drives the novel reader by resolving which chapter to open, loading the chapter list and chapter
 * content through NovelService, and handling buying, collecting and read records. The usual start
 * is getNovelInfo, which sets price, price_tip, appreciateList and possibly chapterId, then calls
 * getNovelChapters even on error. getNovelChapters stores the list, picks a chapter if none is set
 * yet and calls getNovelContent. Buying goes through WYHttpManager with a raw JSON response
 * instead of the service.
 */
package com.welrara.douhua.presenter

import com.alibaba.fastjson.JSONObject
import com.welrara.base.ext.execute
import com.welrara.base.net.okhttp.WYHttpError
import com.welrara.base.net.okhttp.WYHttpManager
import com.welrara.base.net.okhttp.WYHttpResponse
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.common.addEvent
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.novel.ChapterContentBean
import com.welrara.douhua.data.protocol.novel.NovelChapterGson
import com.welrara.douhua.data.protocol.novel.NovelDetailBean
import com.welrara.douhua.presenter.view.ReadView
import com.welrara.douhua.service.NovelService

import javax.inject.Inject

/**
 * 阅读器Presenter
 */
class ReadPresenter @Inject constructor() : BasePresenter<ReadView>(){

    @Inject
    lateinit var service: NovelService

    /**
     * 小说id
     */
    var novelId : Int = 0

    /**
     * 小说章节id
     */
    var chapterId: Int = 0

    /**
     * 小说是否被收藏
     */
    var isCollect: Boolean = false

    /**
     * 小说目录
     */
    var chapters: MutableList<ChapterContentBean> = arrayListOf()

    /**
     * 可以打赏/赞赏
     */
    var praiseAble: Boolean = false

    /**
     * 价格提示
     */
    var price_tip: String = ""

    /**
     * 小说价格
     */
    var price: Int = 0

    /**
     * 各章节是否需要付费
     */
    val payStateMap: MutableMap<Int, Boolean> = mutableMapOf()

    /**
     * 赞赏选项
     */
    var appreciateList: MutableList<Int> = mutableListOf(1,3,5,10,20,50)

    /**
     * 按章节记录的加载状态
     */
    val hasLoadMap: MutableMap<Int, Int> = mutableMapOf()

    /**
     * 获取小说内容
     */
    fun getNovelContent(chapter_id: Int, preLoading: Boolean = false){
        execute(service.getNovelContent(chapter_id),
            object : BaseSubscriber<ChapterContentBean>(){
                override fun onNext(t: ChapterContentBean) {
                    super.onNext(t)
                    isCollect = t.novelInfo.is_collected > 0
                    praiseAble = t.appreciate_able > 0
                    // Only the first response for a chapter records its pay state, and later loads
                    // of the same chapter never overwrite it.
                    if(!payStateMap.containsKey(chapter_id)){
                        payStateMap[chapter_id] = t.need_pay > 0
                    }
                    // preLoading is only handed back to the view and changes nothing stored here.
                    mView.onGetNovelContentResult(t, preLoading)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onGetNovelContentResultError()
            }
        })
    }

    /**
     * 获取所有小说目录
     */
    fun getNovelChapters(){
        execute(service.getNovelChapters(novelId, 10000, 1, 0), object : BaseSubscriber<NovelChapterGson>(){
            override fun onNext(t: NovelChapterGson) {
                super.onNext(t)
                chapters = t.list

                // A chapterId already set from outside or from the read record wins, and the first
                // chapter is used only while it is still 0. For example, chapterId 0 with a first
                // chapter id of 17 gives 17, while an empty list leaves 0 and content is still
                // requested for 0.
                if(chapterId == 0 && t.list.size > 0){
                    chapterId = t.list[0].id
                }

                // Content is requested before the view receives the list.
                getNovelContent(chapterId)
                mView.onGetNovelChaptersResult(t.list)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.onGetNovelChaptersResult(arrayListOf())
            }
        })
    }

    /**
     * 获取小说信息
     */
    fun getNovelInfo(){
        execute(service.getNovelInfo(novelId, 0), object : BaseSubscriber<NovelDetailBean>(){
            override fun onNext(t: NovelDetailBean) {
                super.onNext(t)

                // An explicit chapter beats the saved reading position, so for example chapterId 0
                // with a record chapter_id of 42 opens chapter 42.
                if(chapterId == 0 && t.read_record.chapter_id > 0){
                    chapterId = t.read_record.chapter_id
                }

                // An empty server list keeps the default options.
                if(t.appreciate_list.size > 0){
                    appreciateList = t.appreciate_list
                }

                price = t.price
                price_tip = t.price_tip

                getNovelChapters()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // The chapter list still loads on failure, with chapterId, price and
                // appreciateList left at their earlier values.
                getNovelChapters()
            }
        })
    }

    /**
     * 购买小说
     */
    fun buyNovel(free: Int = 0){
        val map = LinkedHashMap<String, Any>()
        map["novel_id"] = novelId

        // free is sent only when positive, so the default 0 leaves the key out.
        if(free > 0){
            map["free"] = free
        }

        WYHttpManager.requestPost("/novel/buy", map, object : WYHttpResponse {
            override fun onResponse(`object`: JSONObject?, e: WYHttpError?) {
                // When no response object arrives, the view is not called at all.
                if (null != `object`) {
                    val data = `object`.getJSONObject("data")
                    val code = `object`.getInteger("code")
                    val message = `object`.getString("message")

                    // result is 1 only when data exists, contains affected and that value is above
                    // 0, and any other shape gives 0.
                    val result = if(data != null && data.containsKey("affected") && data.getInteger("affected") > 0){
                        1
                    }else{
                        0
                    }

                    mView.buyNovelResult(code, result, message ?: "")
                }
            }
        })
    }

    /**
     * 收藏/取消小说
     */
    fun setCollect(){
        mutableMapOf<String, String>().let {
            if(isCollect){
                it.put("collect", "add")
                cancelNovelCollect()
            }else{
                it.put("collect", "cancel")
                addNovelCollect()
            }
            addEvent(context, "read_collect", it)
        }
    }

    /**
     * 添加收藏
     */
    fun addNovelCollect(){
        execute(service.addNovelCollect(novelId), object : BaseSubscriber<ResultIntBean>(){
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                // isCollect follows the result, so an add that affects 0 rows also sets it to
                // false.
                isCollect = t.affected > 0
                mView.onAddNovelCollectResult(t.affected > 0)
            }
        })
    }

    /**
     * 取消收藏
     */
    fun cancelNovelCollect(){
        execute(service.cancelNovelCollect(novelId), object : BaseSubscriber<ResultIntBean>(){
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                // The flag is cleared only when a row was affected, so a cancel with 0 affected
                // leaves it unchanged.
                if(t.affected > 0){
                    isCollect = false
                }
                mView.onCancelNovelCollectResult(t.affected > 0)
            }
        })
    }

    /**
     * 添加阅读记录
     */
    fun addReadRecord(){
        // Sends the current chapterId, and because the subscriber overrides nothing, the result
        // never reaches the view.
        execute(service.addReadRecord(chapterId), object : BaseSubscriber<ResultIntBean>(){

        })
    }


}
