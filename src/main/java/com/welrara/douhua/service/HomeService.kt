/*
 * Declares read operations as RxJava 1 Observables: banner, list, novel lists fetched from a
 * caller-given url, search, hot search terms and category listings. Each paged call takes size and
 * then page.
 */
package com.welrara.douhua.service

import com.welrara.douhua.data.protocol.StringList
import com.welrara.douhua.data.protocol.home.BannerGson
import com.welrara.douhua.data.protocol.home.HomeListGson
import com.welrara.douhua.data.protocol.home.NovelNormalGson
import rx.Observable

interface HomeService {
    fun getBanner(): Observable<BannerGson>
    fun getList(): Observable<HomeListGson>
    fun getMoreNovel(url:String,size: Int,page: Int): Observable<NovelNormalGson>
    fun searchNovel(key:String,order:String,size: Int,page: Int):Observable<NovelNormalGson>
    fun getSearchHots():Observable<StringList>
    fun getCategoryNovels(categoryId:Int,order:String,size: Int,page: Int):Observable<NovelNormalGson>
}
