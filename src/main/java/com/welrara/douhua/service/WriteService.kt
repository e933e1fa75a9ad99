/*
 * Declares author-side operations as RxJava 1 Observables: categories, creating, listing, updating
 * and deleting one's novels, managing chapters, and recovering items from a bin. Most changes
 * return ResultIntBean, while createNovel and addChapter return their own result beans.
 */
package com.welrara.douhua.service

import com.welrara.douhua.data.protocol.CategoryGroupBean
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.write.AddChapterResultBean
import com.welrara.douhua.data.protocol.write.CreateNovelResultBean
import com.welrara.douhua.data.protocol.write.MyNovelBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterBean
import com.welrara.douhua.data.protocol.write.MyNovelChapterContentGson
import rx.Observable

interface WriteService {
    fun getCategoryList(): Observable<ResultListBean<CategoryGroupBean>>
    fun createNovel(category_id: Int, title: String, tags: String,
                    publish_type: Int, original: Int, original_source: String, cp: String): Observable<CreateNovelResultBean>

    /**
     * The argument order is page and then size, the reverse of the paged calls in the other
     * services.
     */
    fun getNovelList(page:Int,size:Int): Observable<ResultListBean<MyNovelBean>>
    fun getNovelInfo(id:Int): Observable<MyNovelBean>
    fun getChapterList(novelId:Int,order:Int,filter:Int): Observable<ResultListBean<MyNovelChapterBean>>
    fun addChapter(novel_id:Int,title:String,content:String,submit:Int,number:Int): Observable<AddChapterResultBean>
    fun editChapter(id:Int,title:String,content:String,submit:Int,number:Int): Observable<ResultIntBean>
    fun getChapterContent(id:Int): Observable<MyNovelChapterContentGson>
    fun deleteChapter(chapterId:Int,permanent: Int): Observable<ResultIntBean>
    /**
     * Every parameter except novelId defaults to null, so callers can name just the fields they
     * pass. Overriding implementations inherit these defaults and cannot redeclare them. Here
     * original_source and cp are Int?, but createNovel takes them as String.
     */
    fun updateNovel(novelId:Int,category_id:Int?=null, title:String?=null, brief:String?=null, cover: String?=null,
                    recommend_text: String?=null, finished:Int?=null, tags:String?=null, publish_type:Int?=null,
                    original:Int?=null, original_source:Int?=null, cp:Int?=null): Observable<ResultIntBean>
    fun deleteNovel(novelId:Int): Observable<ResultIntBean>
    fun recoverBin(id:Int): Observable<ResultIntBean>
}
