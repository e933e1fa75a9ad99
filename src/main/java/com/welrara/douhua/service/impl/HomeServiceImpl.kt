/*
 * Implements HomeService by delegating each call to an injected HomeRepository and passing the
 * returned stream through the convert() extension, whose result has the Observable type the
 * interface declares. Arguments pass through unchanged and in the same order, so the class adds no
 * logic of its own.
 */
package com.welrara.douhua.service.impl

import com.welrara.base.ext.convert
import com.welrara.douhua.data.protocol.StringList
import com.welrara.douhua.data.protocol.home.BannerGson
import com.welrara.douhua.data.protocol.home.HomeListGson
import com.welrara.douhua.data.protocol.home.NovelNormalGson
import com.welrara.douhua.data.repository.HomeRepository
import com.welrara.douhua.service.HomeService
import javax.inject.Inject
import rx.Observable

class HomeServiceImpl @Inject constructor() : HomeService {

    /**
     * This field is injected after construction. Because the property is lateinit, using the
     * service before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var repository: HomeRepository

    override fun getBanner(): Observable<BannerGson> {
        return repository.getBanner().convert()
    }

    override fun getList(): Observable<HomeListGson> {
        return repository.getList().convert()
    }

    override fun getMoreNovel(url:String,size: Int,page: Int): Observable<NovelNormalGson> {
        return repository.getMoreNovel(url,size,page).convert()
    }

    override fun searchNovel(key:String,order:String,size: Int,page: Int): Observable<NovelNormalGson> {
        return repository.searchNovel(key,order,size,page).convert()
    }

    override fun getSearchHots(): Observable<StringList> {
        return repository.getSearchHots().convert()
    }

    override fun getCategoryNovels(categoryId:Int,order:String,size: Int,page: Int): Observable<NovelNormalGson> {
        return repository.getCategoryNovels(categoryId,order,size,page).convert()
    }
}
