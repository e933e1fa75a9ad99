/*
 * Second step of creating a novel: it loads category groups into categoryList for the view to
 * read, and submits the new novel. categoryList is filled asynchronously, so it stays empty until
 * getCategoryList succeeds. createNovel sends the tags as one string and passes the view either
 * the server's novel_id or -1 on error.
 */
package com.welrara.douhua.presenter.write

import com.welrara.base.ext.appToast
import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.CategoryGroupBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.write.CreateNovelResultBean
import com.welrara.douhua.presenter.view.write.CreateNovelStepTwoView
import com.welrara.douhua.service.WriteService
import javax.inject.Inject

class CreateNovelStepTwoPresenter @Inject constructor(): BasePresenter<CreateNovelStepTwoView>() {

    @Inject
    lateinit var service: WriteService
    /**
     * Cleared and refilled on each successful load; when a load fails it keeps its earlier
     * contents and only a toast is shown.
     */
    var categoryList = mutableListOf<CategoryGroupBean>()

    /**
     *  作品分类列表
     */
    fun getCategoryList() {
        service.getCategoryList().execute(object : BaseSubscriber<ResultListBean<CategoryGroupBean>>() {
            override fun onNext(t: ResultListBean<CategoryGroupBean>) {
                super.onNext(t)
                categoryList.clear()
                for (temp in t.list) {
                    categoryList.add(temp)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                appToast("分类数据获取失败")
            }
        })
    }

    fun createNovel(category_id:Int, title:String, tags:List<String>, publish_type:Int, original:Int, original_source:String = "", cp:String = "") {
        var tagsStr:String = ""
        // Every tag gets a trailing comma, so ["a", "b"] becomes "a,b," and an empty list sends
        // "".
        tags.forEach { tagsStr+= "$it," }
        service.createNovel(category_id, title, tagsStr, publish_type, original, original_source, cp).
                execute(object: BaseSubscriber<CreateNovelResultBean>(){
                    override fun onNext(t: CreateNovelResultBean) {
                        super.onNext(t)
                        // novel_id is passed on unchecked, so a zero or negative id from the
                        // server reaches the view as is.
                        mView.createNovelResult(t.novel_id)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.createNovelResult(-1)
                    }
                })
    }
}
