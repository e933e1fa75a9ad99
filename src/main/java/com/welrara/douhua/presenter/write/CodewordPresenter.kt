/*
 * Keeps a chapter being written in step between a local draft row and the server. saveDraft first
 * writes the text to the local DraftsModel table and then uploads it, either as an edit of an
 * existing chapter or as a new chapter. publishChapter uploads the same way with submit set to 1
 * but skips the local write. curDbId is the state they share: setLocalId or the first insert sets
 * it, saves update that row while it is positive, and deleteLocalData removes the row and resets
 * it to 0 once the server confirms. getInfo merges the server copy with the local draft, and
 * results go back through the view and Bus events.
 */
package com.welrara.douhua.presenter.write

import com.welrara.base.ext.appToast
import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.base.utils.DateUtils
import com.welrara.douhua.common.uid
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.write.AddChapterResultBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterContentGson
import com.welrara.douhua.db.DraftsModel
import com.welrara.douhua.db.DraftsModel_Table
import com.welrara.douhua.db.HistoryModel
import com.welrara.douhua.event.RefreshChapterDataEvent
import com.welrara.douhua.event.RefreshDraftDataEvent
import com.welrara.douhua.event.RefreshDraftUIEvent
import com.welrara.douhua.event.SwitchTabEvent
import com.welrara.douhua.presenter.view.write.CodewordView
import com.welrara.douhua.service.WriteService
import com.eightbitlab.rxbus.Bus
import com.raizlabs.android.dbflow.sql.language.SQLite
import javax.inject.Inject

class CodewordPresenter @Inject constructor(): BasePresenter<CodewordView>() {

    @Inject
    lateinit var mService: WriteService
    /**
     * Id of the local draft row; 0 means there is no row yet, so the next saveDraftJustLocal
     * inserts instead of updating.
     */
    var curDbId = 0L
    private var curHistoryDbId = 0L
    /**
     * Set to true only by setLocalId when it gets a positive id, and never reset to false here.
     */
    var localFlag = false
    /**
     * Position of the draft in the drafts list when the screen was opened from there; -1 means it
     * was not, and addChapter then sends a full RefreshDraftDataEvent instead of a per-row update.
     */
    var listPos = -1

    /**
     * A zero or negative id still overwrites curDbId but leaves localFlag unchanged.
     */
    fun setLocalId(localId: Long) {
        curDbId = localId
        if (curDbId > 0L) {
            localFlag = true
        }
    }

    /**
     * The local save runs first, so the draft is kept even if the upload fails; the same currTime
     * goes into the row's updateAt and into the date shown in the draft list event.
     */
    fun saveDraft(novelId: Int, chapterId: Int, title: String, content: String) {
        val currTime = DateUtils.getCurTime()
        saveDraftJustLocal(novelId, chapterId, title, content, currTime)
        // A positive chapterId means the chapter already exists on the server, so it is edited;
        // otherwise a new unpublished chapter (submit 0) is created.
        if (chapterId > 0) {
            editChapter(chapterId, title, content, 0)
        } else {
            //新建的草稿才尝试上传
            addChapter(novelId, title, content, 0, currTime)
        }
    }

    /**
     * submit 0 uploads a draft and any positive value publishes; currTime is only used to format
     * the date carried by RefreshDraftUIEvent.
     */
    fun addChapter(novelId: Int, title: String, content: String, submit: Int, currTime: Long) {
        mService.addChapter(novelId, title, content, submit, 0).execute(object : BaseSubscriber<AddChapterResultBean>() {
            override fun onNext(t: AddChapterResultBean) {
                super.onNext(t)
                // A chapter_id of 0 or less counts as failure; only a failed publish is reported
                // to the view, while a failed draft upload is silent and keeps the local row.
                if (t!!.chapter_id > 0) {
                    // Once the server holds the chapter the local draft row is removed, which also
                    // resets curDbId so a later save inserts a new row.
                    deleteLocalData()
                    mView.justUploadResult(true, title, content, t.chapter_id)
                    if (submit > 0) {
                        //写完发布的话, 处理成已发布章节
                        mView.publishResult(true, t.chapter_id)
                        //更新我的作品列表
                        Bus.send(RefreshChapterDataEvent())
                        Bus.send(SwitchTabEvent(2))
                    }
                    if (listPos > -1) {
                        //更新草稿箱列表: 从草稿箱进入
                        Bus.send(RefreshDraftUIEvent(
                                if (submit > 0) {
                                    // The first event argument is 2 after publishing and 1 after a
                                    // plain upload; for example, submit 1 with listPos 3 sends 2
                                    // for row 3 together with the new chapter_id.
                                    2
                                } else 1, title, content, DateUtils.longToString(currTime, DateUtils.datePattern), 0, t.chapter_id, listPos, false))
                    } else {
                        Bus.send(RefreshDraftDataEvent())
                    }
                } else {
                    if (submit > 0) {
                        //发布失败
                        mView.publishResult(false, 0)
                    }
                }
            }

            // Request errors follow the failed-result branch: only publishing informs the view.
            override fun onError(e: Throwable?) {
                super.onError(e)
                if (submit > 0) {
                    //发布失败
                    mView.publishResult(false, 0)
                }
            }

        })
    }

    /**
     * Unlike addChapter, a successful edit never sends RefreshDraftUIEvent, whatever listPos
     * holds; a plain save sends RefreshDraftDataEvent instead.
     */
    fun editChapter(chapterId: Int, title: String, content: String, submit: Int) {
        mService.editChapter(chapterId, title, content, submit, 0).execute(object : BaseSubscriber<ResultIntBean>() {
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                // Zero affected rows counts as failure and leaves the local draft in place.
                if (t.affected > 0) {
                    deleteLocalData()
                    if (submit > 0) {
                        mView.publishResult(true, chapterId)
                        //更新我的作品列表
                        Bus.send(RefreshChapterDataEvent())
                        Bus.send(SwitchTabEvent(2))
                    } else {
                        Bus.send(RefreshDraftDataEvent())
                    }
                } else {
                    if (submit > 0) {
                        //发布失败
                        mView.publishResult(false, 0)
                    }
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (submit > 0) {
                    //发布失败
                    mView.publishResult(false, 0)
                }
            }
        })
    }

    /**
     * Both upload callbacks call this on success; rows are deleted by primary key alone, so the
     * models need no other fields set.
     */
    fun deleteLocalData() {
        var model = DraftsModel();
        model.id = curDbId
        model.delete()
        curDbId = 0L
        if (curHistoryDbId > 0) {
            val model = HistoryModel()
            model.id = curHistoryDbId
            model.delete()
        }
    }

    /**
     * Rows are matched by curDbId only: the first call inserts and later calls update that same
     * row. The result is always true.
     */
    fun saveDraftJustLocal(novelId: Int, chapterId: Int, title: String, content: String, currTime: Long): Boolean {
        val model = DraftsModel()
        model.chapterId = chapterId.toLong()
        model.novelId = novelId.toLong()
        model.title = title
        model.content = content
        model.userId = uid
        model.updateAt = currTime
        if (curDbId > 0) {
            model.id = curDbId
            model.update()
        } else {
            // The id returned by insert is kept, so the next save updates this row instead of
            // adding another.
            curDbId = model.insert()
        }
        return true
    }

    /**
     * Publishing skips the local save, so edits reach the server but not the draft table; currTime
     * is only used by addChapter's list event.
     */
    fun publishChapter(novelId: Int, title: String, content: String, chapterId: Int) {
        val currTime = DateUtils.getCurTime()
        if (chapterId > 0) {
            editChapter(chapterId, title, content, 1)
        } else {
            addChapter(novelId, title, content, 1, currTime)
        }
    }

    /**
     * A non-positive chapterId means a new chapter, so the view gets failure with an empty bean
     * and no request is made.
     */
    fun getInfo(chapterId: Int) {
        if (chapterId > 0) {
            // The draft is looked up by curDbId before the request, so setLocalId must run first
            // for the draft to be merged.
            val res = SQLite.select().from(DraftsModel::class.java).where(DraftsModel_Table.id.`is`(curDbId)).querySingle()
            mService.getChapterContent(chapterId).execute(object : BaseSubscriber<MyNovelChapterContentGson>() {
                override fun onNext(t: MyNovelChapterContentGson) {
                    super.onNext(t)
                    if (t.chapter != null) {
                        if (res != null) {
                            //比较更新时间, 草稿新的话, 显示草稿的编辑内容
                            if (DateUtils.stringToLong(t.chapter.updated_at, DateUtils.datePattern) < res.updateAt!!) {
                                // Empty draft fields never overwrite the server's, so a draft with
                                // only a title keeps the server content.
                                if (!res.content.isNullOrEmpty()) {
                                    t.chapter.new_content = res.content
                                }
                                if (!res.title.isNullOrEmpty()) {
                                    t.chapter.title = res.title
                                }
                            }

                        }
                        mView.getInfoResult(true, t.chapter)
                    } else {
                        mView.getInfoResult(false, MyNovelChapterBean())
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.getInfoResult(false, MyNovelChapterBean())
                    appToast("网络异常")
                }
            })
        } else {
            mView.getInfoResult(false, MyNovelChapterBean())
        }
    }


}
