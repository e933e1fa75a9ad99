/*
 * Exposes the authoring operations of WriteService by handing each call to an injected
 * WriteRepository. These cover creating and editing novels and chapters, listing them, deleting
 * and recovering, and loading categories. Each method passes its arguments unchanged and in
 * declared order to the matching repository method and returns that Observable after convert().
 * The class keeps no state besides the repository field.
 */
package com.welrara.douhua.service.impl

import com.welrara.base.ext.convert
import com.welrara.douhua.data.protocol.CategoryGroupBean
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.write.AddChapterResultBean
import com.welrara.douhua.data.protocol.write.CreateNovelResultBean
import com.welrara.douhua.data.protocol.write.MyNovelBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterContentGson
import com.welrara.douhua.data.repository.WriteRepository
import com.welrara.douhua.service.WriteService

import javax.inject.Inject

import rx.Observable

class WriteServiceImpl @Inject constructor() : WriteService {

    /**
     * Set by field injection after construction. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var repository: WriteRepository

    override fun createNovel(
        category_id: Int,
        title: String,
        tags: String,
        publish_type: Int,
        original: Int,
        original_source: String,
        cp: String
    ): Observable<CreateNovelResultBean> {
        // Arguments are positional, so reordering parameters here or in the repository would
        // silently swap values of the same type, such as title and tags or original_source and cp.
        return repository.createNovel(
            category_id,
            title,
            tags,
            publish_type,
            original,
            original_source,
            cp
        ).convert()
    }

    override fun updateNovel(
        novelId: Int,
        category_id: Int?,
        title: String?,
        brief: String?,
        cover: String?,
        recommend_text: String?,
        finished: Int?,
        tags: String?,
        publish_type: Int?,
        original: Int?,
        original_source: Int?,
        cp: Int?
    ): Observable<ResultIntBean> {
        // Every field except novelId is nullable, and nulls are forwarded without filtering.
        // original_source and cp are Int? here, while createNovel takes them as String.
        return repository.updateNovel(
            novelId,
            category_id,
            title,
            brief,
            cover,
            recommend_text,
            finished,
            tags,
            publish_type,
            original,
            original_source,
            cp
        ).convert()
    }


    override fun getNovelInfo(id: Int): Observable<MyNovelBean> {
        return repository.getNovelInfo(id).convert()
    }

    /**
     * page comes before size here, matching the repository order. Both are Int, so a caller that
     * swaps them gets no compile error.
     */
    override fun getNovelList(page: Int, size: Int): Observable<ResultListBean<MyNovelBean>> {
        return repository.getNovelList(page, size).convert()
    }

    override fun getChapterList(
        novelId: Int,
        order: Int,
        filter: Int
    ): Observable<ResultListBean<MyNovelChapterBean>> {
        return repository.getChapterList(novelId, order, filter).convert()
    }

    override fun getChapterContent(id: Int): Observable<MyNovelChapterContentGson> {
        return repository.getChapterContent(id).convert()
    }

    override fun deleteNovel(novelId: Int): Observable<ResultIntBean> {
        return repository.deleteNovel(novelId).convert()
    }

    /**
     * permanent is passed on as an Int with no checks, and this class gives it no meaning of its
     * own.
     */
    override fun deleteChapter(chapterId: Int, permanent: Int): Observable<ResultIntBean> {
        return repository.deleteChapter(chapterId, permanent).convert()
    }

    override fun recoverBin(id: Int): Observable<ResultIntBean> {
        return repository.recoverBin(id).convert()
    }

    /**
     * addChapter keys on novel_id and returns an AddChapterResultBean. editChapter keys on the
     * chapter id and returns a ResultIntBean. Both pass title, content, submit and number in the
     * same order.
     */
    override fun addChapter(
        novel_id: Int,
        title: String,
        content: String,
        submit: Int,
        number: Int
    ): Observable<AddChapterResultBean> {
        return repository.addChapter(novel_id, title, content, submit, number).convert()
    }

    override fun editChapter(
        id: Int,
        title: String,
        content: String,
        submit: Int,
        number: Int
    ): Observable<ResultIntBean> {
        return repository.editChapter(id, title, content, submit, number).convert()
    }

    override fun getCategoryList(): Observable<ResultListBean<CategoryGroupBean>> {
        return repository.getCategoryList().convert()
    }
}
