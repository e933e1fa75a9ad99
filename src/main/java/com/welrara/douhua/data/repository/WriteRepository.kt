/*
 * Sends the author-side requests to WriteApi. These cover creating and updating novels, listing an
 * author's novels and chapters, adding, editing, deleting and recovering chapters, and loading
 * categories. Each method creates a WriteApi proxy through RetrofitFactory's shared instance per
 * call and returns its Observable untouched. Nothing runs here beyond building the call, so
 * callers own threading, BaseResp unwrapping and error handling. The class keeps no state between
 * calls.
 */
package com.welrara.douhua.data.repository

import com.welrara.base.net.retrofit.BaseResp
import com.welrara.base.net.retrofit.RetrofitFactory
import com.welrara.douhua.data.api.WriteApi
import com.welrara.douhua.data.protocol.CategoryGroupBean
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.write.AddChapterResultBean
import com.welrara.douhua.data.protocol.write.CreateNovelResultBean
import com.welrara.douhua.data.protocol.write.MyNovelBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterContentGson
import javax.inject.Inject
import rx.Observable

/**
 *  @文件名:   WriteRepository
 *  @描述：    网络描述
 */
class WriteRepository @Inject constructor(){

    /**
     * Every argument is required here, and original_source and cp are Strings, whereas updateNovel
     * takes them as nullable Ints. Callers moving values between the two must convert them.
     */
    fun createNovel(category_id:Int, title:String, tags:String, publish_type:Int, original:Int, original_source:String, cp:String): Observable<BaseResp<CreateNovelResultBean>> {
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .createNovel(category_id, title, tags, publish_type, original, original_source,cp)
    }

    /**
     * Only novelId is required. Each nullable field is forwarded exactly as given, including null,
     * and no defaults are filled in by this class.
     */
    fun updateNovel(novelId:Int,category_id:Int?, title:String?,brief:String?,cover:String?,recommend_text:String?,finished:Int?, tags:String?, publish_type:Int?, original:Int?, original_source:Int?,cp:Int?): Observable<BaseResp<ResultIntBean>> {
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .updateNovel(novelId, category_id, title,brief,cover,recommend_text,finished, tags, publish_type, original, original_source,cp)
    }

    fun getNovelInfo(id:Int): Observable<BaseResp<MyNovelBean>> {
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .getNovelInfo(id)
    }

    /**
     * Note the argument order: page comes before size, the reverse of the size, page order used by
     * the other list calls in these repositories.
     */
    fun getNovelList(page:Int,size:Int): Observable<BaseResp<ResultListBean<MyNovelBean>>> {
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .getNovelList(page,size)
    }

    /**
     * order and filter are forwarded as plain Ints, and no page or size is sent, unlike
     * getNovelList.
     */
    fun getChapterList(novelId:Int,order:Int,filter:Int): Observable<BaseResp<ResultListBean<MyNovelChapterBean>>> {
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .getChapterList(novelId,order,filter)
    }

    fun getChapterContent(id:Int): Observable<BaseResp<MyNovelChapterContentGson>> {
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .getChapterContent(id)
    }

    fun deleteNovel(novelId:Int): Observable<BaseResp<ResultIntBean>> {
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .deleteNovel(novelId)
    }

    /**
     * permanent is forwarded unchanged, with no check made on its value here.
     */
    fun deleteChapter(chapterId:Int,permanent:Int): Observable<BaseResp<ResultIntBean>> {
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .deleteChapter(chapterId,permanent)
    }

    fun recoverBin(id:Int): Observable<BaseResp<ResultIntBean>> {
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .recoverBin(id)
    }

    /**
     * addChapter keys on novel_id and returns AddChapterResultBean, while editChapter keys on the
     * chapter id and returns ResultIntBean. Both send submit and number exactly as given.
     */
    fun addChapter(novel_id:Int,title:String,content:String,submit:Int,number:Int): Observable<BaseResp<AddChapterResultBean>> {
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .addChapter(novel_id, title, content, submit,number)
    }

    fun editChapter(id:Int,title:String,content:String,submit:Int,number:Int): Observable<BaseResp<ResultIntBean>> {
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .editChapter(id, title, content, submit,number)
    }

    /**
     * The single WriteApi argument is fixed at 1, so every caller makes the same category request
     * and cannot choose another value.
     */
    fun getCategoryList(): Observable<BaseResp<ResultListBean<CategoryGroupBean>>>{
        return RetrofitFactory.getInstance().create(WriteApi::class.java)
            .getCategoryList(1)
    }

}
