/*
 * Pages through the chapters of one novel for a ChapterView. The novelId and order fields must be
 * set before getNovelChapters is called. The page counter only grows after a successful load.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.novel.NovelChapterGson
import com.welrara.douhua.data.protocol.novel.NovelDetailBean
import com.welrara.douhua.presenter.view.ChapterView
import com.welrara.douhua.service.NovelService

import javax.inject.Inject

class ChapterPresenter @Inject constructor() : BasePresenter<ChapterView>() {

    @Inject
    lateinit var service: NovelService

    var novelId = 0
    var order = 0

    val size = 20
    var page = 1

    /**
     * Refresh resets the page to 1 before the request is built.
     */
    fun getNovelChapters(refresh: Boolean) {
        if (refresh) page = 1
        execute(service.getNovelChapters(novelId, size, page, order), object : BaseSubscriber<NovelChapterGson>() {
            override fun onNext(t: NovelChapterGson) {
                super.onNext(t)
                page++
                mView.onGetChaptersResult(t.list, refresh, t.novelInfo)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // On error the view gets an empty list and a blank NovelDetailBean, keeping the
                // same callback.
                mView.onGetChaptersResult(mutableListOf(), refresh, NovelDetailBean())
            }
        })
    }


}
