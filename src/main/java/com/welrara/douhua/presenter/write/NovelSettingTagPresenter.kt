/*
 * Saves a novel's title together with its tag list in one update call and tells the view whether
 * the server changed anything.
 */
package com.welrara.douhua.presenter.write

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.presenter.view.write.NovelSettingTagView
import com.welrara.douhua.service.WriteService
import javax.inject.Inject
import rx.Observable

class NovelSettingTagPresenter @Inject constructor() : BasePresenter<NovelSettingTagView>() {
    @Inject
    lateinit var mService: WriteService

    fun updateNovelTag(id: Int, title: String, tags: List<String>) {
        // Tags are sent as one string, each followed by a comma
        var tagsStr: String = ""
        // For example, ["love", "city"] becomes "love,city," with a trailing comma, and an empty
        // list leaves an empty string.
        for (tag in tags) {
            tagsStr += tag + ","
        }
        // The title is sent in the same request as the tags.
        val tagsUpdate: Observable<ResultIntBean> = mService.updateNovel(id, title = title, tags = tagsStr)
        tagsUpdate.execute(object : BaseSubscriber<ResultIntBean>() {
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                if (t.affected > 0) {
                    // The view gets back the original list rather than the joined string, in every
                    // branch including errors.
                    mView.updateNovelTags(true, tags)
                } else {
                    mView.updateNovelTags(false, tags)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.updateNovelTags(false, tags)
            }
        })
    }
}
