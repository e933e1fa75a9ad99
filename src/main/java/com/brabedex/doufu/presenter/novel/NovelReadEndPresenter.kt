/*
 * Backs the screen shown at the end of a novel: it loads the novel's details, then uses them to
 * request recommendations by the same author and for the novel, and toggles comment praise and the
 * novel's collected state. getNovelDetails fills authorId, hasCollect, collectTimes and novelBean,
 * and the other calls read these; before it returns they still hold their defaults. Author
 * recommendations are fetched in pages of 15 into one growing list, and each refresh shows four of
 * them by walking a wrapping index. Every result reaches the screen through callbacks on mView,
 * and the share and production beans are built from novelBean.
 */
package com.brabedex.doufu.presenter.novel

import android.app.Activity

import com.brabedex.doufu.bean.HomeTopBean
import com.brabedex.doufu.bean.ProductionBean
import com.brabedex.doufu.bean.ShareBeansInfo
import com.brabedex.doufu.model.novel.NovelDetailsModel
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.model.novel.bean.NovelRecommendBean
import com.brabedex.doufu.model.novel.bean.NovelRecommendGson
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.brabedex.doufu.presenter.BasePresenter
import com.brabedex.doufu.services.personalcenter.AccountService

class NovelReadEndPresenter(context: Activity, view: INovelReadEndView, novelId: Int) : BasePresenter<INovelReadEndView>(context, view) {
    private val model: NovelDetailsModel
    val novelId: Int
    private var authorId: Int = 0

    /**
     * Position in recommendByAuthorList of the last author recommendation shown. It drives the
     * rotation and also decides when the next page is fetched.
     */
    private var recommendByAuthorIndex: Int = 0

    var hasCollect: Boolean = false
    private var collectTimes: Int = 0

    /**
     * Paging cursor taken from the server's begin value and sent back with the next
     * author-recommendation request.
     */
    private var recommendByAuthorBegin: Int = 0
    private var recommendByAuthorList = mutableListOf<NovelRecommendBean>()
    private var recommendByAuthorHasMore: Boolean = false
    var novelBean: NovelDetailBean = NovelDetailBean()

    init {
        recommendByAuthorIndex = 0
        recommendByAuthorHasMore = true
        this.novelId = novelId
        model = NovelDetailsModel(mContext)
    }

    fun getNovelDetails() {
        model.getNovelDetail(novelId, object : BaseSubscriber<NovelDetailBean>() {
            override fun onNext(novelDetailBean: NovelDetailBean?) {
                super.onNext(novelDetailBean)
                if (novelDetailBean != null) {
                    novelBean = novelDetailBean
                    // authorId has to be set here, before getRecommendByAuthor below, because that
                    // request is keyed by it.
                    authorId = if (novelDetailBean.user.userId.isNullOrEmpty()) 0 else novelDetailBean.user.userId.toInt()
                    hasCollect = novelDetailBean.has_fav
                    collectTimes = if (novelDetailBean.collect_times.isNullOrEmpty()) 0 else novelDetailBean.collect_times.toInt()
                    getRecommendByAuthor()
                    getRecommendByNovel()
                    mView.fillNovelDetail(novelDetailBean)
                }
            }
        })
    }

    fun getRecommendByAuthor() {
        // Fetches only while pages may remain and the index is within 6 of the list's end. For
        // example, with 15 loaded and index 9, 9 >= 15 - 6 triggers a fetch. With an empty list
        // and index 0, 0 >= -6 holds, so the first call always fetches.
        if (recommendByAuthorHasMore && (recommendByAuthorIndex >= recommendByAuthorList.size - 6)) {
            // Same request as getRecommendByNovel, but keyed by authorId, asking for 15 items and
            // passing the saved cursor.
            model.getRecommendNovel(authorId, 0, 15, recommendByAuthorBegin, object : BaseSubscriber<NovelRecommendGson>() {
                override fun onNext(novelRecommendGson: NovelRecommendGson?) {
                    super.onNext(novelRecommendGson)
                    if (novelRecommendGson != null) {
                        recommendByAuthorBegin = novelRecommendGson.begin
                        // A page shorter than 15 is taken as the last one, so later calls only
                        // rotate what is already loaded. Items are appended without removing
                        // duplicates.
                        if (novelRecommendGson.list.size < 15) {
                            recommendByAuthorHasMore = false
                        }
                        recommendByAuthorList.addAll(novelRecommendGson.list)
                    }
                    // The view is refreshed whether or not a page arrived, so the author section
                    // still updates from the list already held.
                    setCurrRecommendByAuthorList()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On failure the list is left as it was and hasMore stays true, so a later
                    // call tries the same cursor again.
                    setCurrRecommendByAuthorList()
                }
            })
        } else {
            setCurrRecommendByAuthorList()
        }

    }

    fun getRecommendByNovel() {
        // Single unpaged request keyed by novelId. The view is filled only from onNext with a
        // non-null result.
        model.getRecommendNovel(0, novelId, 0, 0, object : BaseSubscriber<NovelRecommendGson>() {
            override fun onNext(novelRecommendGson: NovelRecommendGson?) {
                super.onNext(novelRecommendGson)
                if (novelRecommendGson != null) {
                    mView.fillRecommendByNovel(novelRecommendGson.list)
                }
            }
        })
    }

    /**
     * Shows up to four of the author's novels; with more loaded, the next four are taken in a wrapping cycle.
     */
    private fun setCurrRecommendByAuthorList() {
        val list: MutableList<NovelRecommendBean> = mutableListOf()
        // Up to four loaded items are shown in order, with false passed to the view, and the index
        // is not moved. An empty list sends an empty list.
        if (recommendByAuthorList.size <= 4) {
            if (recommendByAuthorList.size == 1) {
                list.add(recommendByAuthorList!![0])
            } else if (recommendByAuthorList.size == 2) {
                list.add(recommendByAuthorList!![0])
                list.add(recommendByAuthorList!![1])
            } else if (recommendByAuthorList.size == 3) {
                list.add(recommendByAuthorList!![0])
                list.add(recommendByAuthorList!![1])
                list.add(recommendByAuthorList!![2])
            } else if (recommendByAuthorList.size == 4) {
                list.add(recommendByAuthorList!![0])
                list.add(recommendByAuthorList!![1])
                list.add(recommendByAuthorList!![2])
                list.add(recommendByAuthorList!![3])
            }
            mView.fillRecommendByAuthor(list, false)
        } else {
            // Each of the four picks advances the index first, wrapping to 0 past the end, and
            // then takes that item. With 5 items and index 3, the picks are 4, 0, 1, 2, leaving
            // index 2. The next call then shows 3, 4, 0, 1. Starting from index 0, the first item
            // shown is index 1.
            if (recommendByAuthorIndex < recommendByAuthorList!!.size - 1) {
                recommendByAuthorIndex++
            } else {
                recommendByAuthorIndex = 0
            }
            list.add(recommendByAuthorList!![recommendByAuthorIndex])
            if (recommendByAuthorIndex < recommendByAuthorList!!.size - 1) {
                recommendByAuthorIndex++
            } else {
                recommendByAuthorIndex = 0
            }
            list.add(recommendByAuthorList!![recommendByAuthorIndex])
            if (recommendByAuthorIndex < recommendByAuthorList!!.size - 1) {
                recommendByAuthorIndex++
            } else {
                recommendByAuthorIndex = 0
            }
            list.add(recommendByAuthorList!![recommendByAuthorIndex])
            if (recommendByAuthorIndex < recommendByAuthorList!!.size - 1) {
                recommendByAuthorIndex++
            } else {
                recommendByAuthorIndex = 0
            }
            list.add(recommendByAuthorList!![recommendByAuthorIndex])
            mView.fillRecommendByAuthor(list, true)
        }
    }


    /**
     * 点赞/取消
     */
    fun praiseComment(id: Int, position: Int, cancel: Boolean) {
        // Both branches report position and cancel back to the view with a success flag. A null or
        // false result and an error all count as failure.
        if (cancel) {
            model.cancelPraiseComment(id, object : BaseSubscriber<Boolean>() {
                override fun onNext(aBoolean: Boolean?) {
                    super.onNext(aBoolean)
                    if (aBoolean != null && aBoolean) {
                        mView.praiseComment(position, cancel, true)
                    } else {
                        mView.praiseComment(position, cancel, false)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.praiseComment(position, cancel, false)
                }
            })
        } else {
            model.praiseComment(id, object : BaseSubscriber<Boolean>() {
                override fun onNext(aBoolean: Boolean?) {
                    super.onNext(aBoolean)
                    if (aBoolean != null && aBoolean) {
                        mView.praiseComment(position, cancel, true)
                    } else {
                        mView.praiseComment(position, cancel, false)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.praiseComment(position, cancel, false)
                }
            })
        }
    }

    fun collectNovel() {
        val manager = AccountService.getInstance()
        val userUid = manager.getUserUid()
        // hasCollect chooses between removing and adding the collection. Only a true result
        // changes collectTimes and hasCollect.
        if (hasCollect) {
            // object_type comes from novelBean, so it is the default bean's value until
            // getNovelDetails has returned.
            model.cancelCollectNovel(userUid.toInt(), novelBean.object_type, novelId, object : BaseSubscriber<Boolean>() {
                override fun onNext(aBoolean: Boolean?) {
                    super.onNext(aBoolean)
                    if (aBoolean != null && aBoolean) {
                        collectTimes--
                        hasCollect = false
                        mView.collectNovel(false, collectTimes)
                    } else {
                        // On failure the view gets the unchanged state, still collected, with the
                        // unchanged count.
                        mView.collectNovel(true, collectTimes)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.collectNovel(true, collectTimes)
                }
            })
        } else {
            model.collectNovel(userUid.toInt(), novelBean.object_type, novelId, object : BaseSubscriber<Boolean>() {
                override fun onNext(aBoolean: Boolean?) {
                    super.onNext(aBoolean)
                    if (aBoolean != null && aBoolean) {
                        collectTimes++
                        hasCollect = true
                        mView.collectNovel(true, collectTimes)
                    } else {
                        // On failure the view gets the unchanged state, still not collected, with
                        // the unchanged count.
                        mView.collectNovel(false, collectTimes)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.collectNovel(false, collectTimes)
                }
            })
        }
    }

    fun getProductionBean(): ProductionBean {
        // A HomeTopBean carrying the novel's id, type and author is returned as the
        // ProductionBean.
        val homeTopBean = HomeTopBean()
        homeTopBean.id = novelId.toString()
        homeTopBean.object_type = novelBean.object_type.toString()
        homeTopBean.user = novelBean.user
        return homeTopBean
    }

    fun getShareBean(): ShareBeansInfo {
        // Every field except id and dataType is copied from novelBean, so these are its default
        // values until the details have loaded.
        val shareBeansInfo = ShareBeansInfo()
        shareBeansInfo.id = novelId.toString()
        shareBeansInfo.dataType = 1
        shareBeansInfo.shartText = novelBean.des
        shareBeansInfo.imagUrl = novelBean.with_image_w
        shareBeansInfo.title = novelBean.title
        shareBeansInfo.shareUrl = novelBean.shareUrl
        shareBeansInfo.object_type = novelBean.object_type.toString()
        return shareBeansInfo
    }
}
