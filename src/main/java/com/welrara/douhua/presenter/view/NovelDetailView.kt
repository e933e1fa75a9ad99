/*
 * Callbacks for a novel's detail page: the novel itself, its chapter list, a result of top-level
 * comments, and the outcomes of adding or cancelling a collection.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.novel.ChapterContentBean
import com.welrara.douhua.data.protocol.novel.NovelCommentBean
import com.welrara.douhua.data.protocol.novel.NovelDetailBean

/**
 * Comments arrive wrapped in ResultListBean, while chapters come as a plain list.
 */
interface NovelDetailView : BaseView {
    //获取小说详情
    fun onGetNovelDetailResult(novel: NovelDetailBean)

    //获取小说章节列表
    fun onGetNovelChaptersResult(list: List<ChapterContentBean>)

    //获取小说一级评论列表
    fun onGetNovelCommentsResult(data: ResultListBean<NovelCommentBean>)

    //添加小说收藏
    fun onAddNovelCollectResult(res: Boolean)

    //取消小说收藏
    fun onCancelNovelCollectResult(res: Boolean)
}
