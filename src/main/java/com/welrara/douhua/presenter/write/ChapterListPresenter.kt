/*
 * Loads, merges and deletes a novel's chapters for a ChapterListView, combining WriteService
 * network calls with draft rows stored locally through DBFlow. getChapterList fetches the server
 * list and, through mixLocalList, overlays newer local draft text and appends drafts that have no
 * server chapter id yet. It falls back to getLocalList when the server returns nothing or fails.
 * The delete methods remove a matching DraftsModel row only after the server reports affected
 * rows, except deleteDraft's local-only path. Results reach the view through mView callbacks that
 * carry the list position passed in.
 */
package com.welrara.douhua.presenter.write

import com.welrara.base.ext.appToast
import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.base.utils.DateUtils
import com.welrara.base.utils.StringUtils
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterBean
import com.welrara.douhua.db.DraftsModel
import com.welrara.douhua.db.DraftsModel_Table
import com.welrara.douhua.event.RefreshDraftUIEvent
import com.welrara.douhua.presenter.view.write.ChapterListView
import com.welrara.douhua.service.WriteService
import com.eightbitlab.rxbus.Bus
import com.raizlabs.android.dbflow.sql.language.SQLite

import javax.inject.Inject

class ChapterListPresenter @Inject constructor() : BasePresenter<ChapterListView>(){

    /**
     * inject
     */
    @Inject
    lateinit var mService: WriteService

    /**
     * The second argument to the service is always 1. The view gets a success flag, the list and
     * the refresh flag unchanged, so it can tell a reload from an append.
     */
    fun getChapterList(novelId: Int, dataType: Int, refresh: Boolean, isFirstTime: Boolean) {
        execute(mService.getChapterList(novelId, 1, dataType),
                object : BaseSubscriber<ResultListBean<MyNovelChapterBean>>() {
                    override fun onNext(t: ResultListBean<MyNovelChapterBean>) {
                        super.onNext(t)
                        val list = t.list
                        // mixLocalList mutates the server list in place, so the same list instance
                        // passed to the view already holds the merged and sorted result.
                        if (list != null && list.isNotEmpty()) {
                            mixLocalList(list, novelId, dataType, refresh)
                            mView.getChapterListResult(true, list, refresh)
                        } else {
                            // An empty server answer still counts as success. Only a refresh shows
                            // local drafts, and getLocalList returns rows only for dataType 1; any
                            // other call yields an empty list.
                            mView.getChapterListResult(true,
                                    if (refresh) getLocalList(novelId, dataType) else mutableListOf(),
                                    refresh)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // The toast appears only on refresh, yet the view is told of the failure
                        // in both cases and still receives the local fallback on refresh.
                        if (refresh) {
                            appToast("\u83b7\u53d6\u7ae0\u8282\u5931\u8d25")
                        }
                        mView.getChapterListResult(false,
                                if (refresh) getLocalList(novelId, dataType) else mutableListOf(),
                                refresh)
                    }
                })
    }

    /**
     * 合并本地数据
     */
    fun mixLocalList(serverList: MutableList<MyNovelChapterBean>, novelId: Int, dataType: Int,
                     refresh: Boolean) {
        // For dataType 2 or 3 the server list is left exactly as received, not merged and not
        // re-sorted.
        if (dataType == 2 || dataType == 3) {
            return
        }

        // Reads every draft of this novel with the same dataType. For dataType 1 this is the same
        // query getLocalList runs.
        val list = SQLite.select().from(DraftsModel::class.java)
                .where(DraftsModel_Table.dataType.`is`(dataType))
                .and(DraftsModel_Table.novelId.`is`(novelId.toLong()))
                .queryList()

        val cacheMap = mutableMapOf<Int, MyNovelChapterBean>()
        val localList = mutableListOf<MyNovelChapterBean>()
        list.forEach {
            val chapterBean = MyNovelChapterBean()
            chapterBean.id = it.chapterId.toInt()
            chapterBean.novel_id = it.novelId.toInt()
            chapterBean.length = StringUtils.getStringSizeNoNull(it.content)
            chapterBean.updated_at = DateUtils.longToString(it.updateAt, DateUtils.datePattern)
            chapterBean.title = it.title
            chapterBean.content = it.content
            chapterBean.user_id = it.userId.toInt()
            chapterBean.local_id = it.id
            // Drafts with a positive chapter id are keyed by it, so a later row with the same id
            // replaces an earlier one. Drafts with id 0 or below have no server chapter and are
            // collected separately.
            if (chapterBean.id > 0) chapterBean.id.let { id -> cacheMap[id] = chapterBean }
            else if (chapterBean.id > 0) chapterBean.id.let { id -> cacheMap[id] = chapterBean }
            else localList.add(chapterBean)
        }
        // Every server chapter that has a matching draft gets its local_id linked, whether or not
        // the draft text is used.
        serverList.forEach {
            if (cacheMap.containsKey(it.id)) {
                val localChapter = cacheMap[it.id]!!
                it.local_id = localChapter.local_id
                // Both times are parsed from strings formatted with datePattern, so they compare
                // only at that pattern's resolution. If the draft parses to a larger value than
                // the server time, its title and content win; equal times keep the server text.
                // The server's length and updated_at are not changed.
                if (DateUtils.stringToLong(localChapter.updated_at, DateUtils.datePattern)
                        > DateUtils.stringToLong(it.updated_at, DateUtils.datePattern)) {
                    it.title = localChapter.title
                    it.content = localChapter.content
                }
            }
        }
        // Unsynced drafts are appended only when refreshing, so paging calls do not add them
        // again.
        if (refresh) serverList.addAll(localList)
        // The sort puts the most recently updated chapters first, and it covers the appended
        // drafts too.
        serverList.sortByDescending { DateUtils.stringToLong(it.updated_at, DateUtils.datePattern) }
    }

    /**
     * 获取本地数据 目前只有草稿 需要 其他都有服务端数据
     */
    fun getLocalList(novelId: Int, dataType: Int): MutableList<MyNovelChapterBean> {
        val list = mutableListOf<MyNovelChapterBean>()
        // Only dataType 1 has local rows. Any other type returns an empty list without touching
        // the database.
        if (dataType == 1) {
            val localList = SQLite.select().from(DraftsModel::class.java)
                    .where(DraftsModel_Table.dataType.`is`(dataType))
                    .and(DraftsModel_Table.novelId.`is`(novelId.toLong()))
                    .queryList()
            localList.forEach {
                val chapterBean = MyNovelChapterBean()
                chapterBean.id = it.chapterId.toInt()
                chapterBean.novel_id = it.novelId.toInt()
                chapterBean.length = StringUtils.getStringSizeNoNull(it.content)
                chapterBean.updated_at = DateUtils.longToString(it.updateAt, DateUtils.datePattern)
                chapterBean.title = it.title
                chapterBean.content = it.content
                chapterBean.user_id = it.userId.toInt()
                chapterBean.local_id = it.id
                list.add(chapterBean)
            }
        }
        return list
    }

    /**
     * 删除章节
     */
    fun deleteChapter(chapterId: Int, position: Int, localId: Long) {
        execute(mService.deleteChapter(chapterId, 0),
                object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        // Zero affected rows counts as failure, and the local draft is left in
                        // place.
                        if (t.affected > 0) {
                            // The row is deleted only when it matches the chapter id, the local id
                            // and dataType 1, so a stale localId cannot remove another chapter's
                            // draft.
                            if (localId > 0) {
                                SQLite.delete().from(DraftsModel::class.java)
                                        .where(DraftsModel_Table.chapterId.`is`(chapterId.toLong()))
                                        .and(DraftsModel_Table.id.`is`(localId))
                                        .and(DraftsModel_Table.dataType.eq(1))
                                        .execute()
                            }
                            mView.deleteResult(true, position)
                            // This is posted only after a successful server delete, after the view
                            // has been told.
                            Bus.send(RefreshDraftUIEvent(3))
                        } else {
                            mView.deleteResult(false, position)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.deleteResult(false, position)
                    }
                })
    }

    /**
     * 删除草稿
     */
    fun deleteDraft(chapterId: Int, position: Int, localId: Long) {
        // A positive chapter id means the draft exists on the server, so it goes through the same
        // server delete as deleteChapter.
        if (chapterId > 0) {
            execute(mService.deleteChapter(chapterId, 0),
                    object : BaseSubscriber<ResultIntBean>() {
                        override fun onNext(t: ResultIntBean) {
                            super.onNext(t)
                            if (t.affected > 0) {
                                if (localId > 0) {
                                    SQLite.delete().from(DraftsModel::class.java)
                                            .where(DraftsModel_Table.chapterId.`is`(chapterId.toLong()))
                                            .and(DraftsModel_Table.id.`is`(localId))
                                            .and(DraftsModel_Table.dataType.eq(1))
                                            .execute()
                                }
                                mView.deleteResult(true, position)
                                Bus.send(RefreshDraftUIEvent(3))
                            } else {
                                mView.deleteResult(false, position)
                            }
                        }

                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            mView.deleteResult(false, position)
                        }
                    })
        } else if (localId > 0) {
            // A draft that never reached the server is removed locally by id alone. It reports
            // success right away and posts no RefreshDraftUIEvent, unlike the server path.
            SQLite.delete().from(DraftsModel::class.java)
                    .where(DraftsModel_Table.id.`is`(localId))
                    .and(DraftsModel_Table.dataType.eq(1)).execute()
            mView.deleteResult(true, position)
        } else {
            // With neither a server id nor a local id there is nothing to delete, so failure is
            // reported without any call.
            mView.deleteResult(false, position)
        }
    }

    /**
     * 删除回收站中的章节
     */
    fun deleteBin(id: Int, position: Int) {
        // Unlike the other deletes this passes 1 as the second argument. It touches no local rows
        // and posts no Bus event.
        execute(mService.deleteChapter(id, 1),
                object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        if (t.affected > 0) {
                            mView.deleteResult(true, position)
                        } else {
                            mView.deleteResult(false, position)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.deleteResult(false, position)
                    }
                })
    }

    /**
     * 恢复回收站中的章节
     */
    fun recoverBin(id: Int, position: Int) {
        execute(mService.recoverBin(id),
                object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        if (t.affected > 0) {
                            mView.recoverBinResult(true, position)
                            // A successful recovery posts two refresh events, 1 and 2, back to
                            // back. Failure posts none.
                            Bus.send(RefreshDraftUIEvent(1))
                            Bus.send(RefreshDraftUIEvent(2))
                        } else {
                            mView.recoverBinResult(false, position)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.recoverBinResult(false, position)
                    }
                })
    }
}
