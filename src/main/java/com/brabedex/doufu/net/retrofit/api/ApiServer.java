/*
 * Declares the app's backend HTTP endpoints as a Retrofit service interface, so a Retrofit
 * instance can build an implementation that turns each method call into a request. Paths that
 * begin with a slash resolve against the host of the base URL. Methods that take an @Url argument
 * go to an address the caller supplies, which may be full or relative. Most methods return an rx
 * Observable, whose request runs when it is subscribed through an RxJava call adapter. A few
 * return a Call that the caller must execute or enqueue and read as a raw body.
 */
package com.brabedex.doufu.net.retrofit.api;

import com.brabedex.doufu.bean.AuthorInfoBean;
import com.brabedex.doufu.bean.CartoonDayBean;
import com.brabedex.doufu.bean.CategoryGsonBean;
import com.brabedex.doufu.bean.CategoryPlusGsonBean;
import com.brabedex.doufu.bean.CollectExistGsonBean;
import com.brabedex.doufu.bean.CollectUnReadBean;
import com.brabedex.doufu.bean.ComicRecommendGsonBean;
import com.brabedex.doufu.bean.ConfigGsonBean;
import com.brabedex.doufu.bean.DFHomeBannerBean;
import com.brabedex.doufu.bean.DFHomeCategoryBean;
import com.brabedex.doufu.bean.DFHomeCategoryGson;
import com.brabedex.doufu.bean.DynamicStatusGsonBean;
import com.brabedex.doufu.bean.LimitTimeGsonBean;
import com.brabedex.doufu.bean.MarketNovelNoticeBean;
import com.brabedex.doufu.bean.NovelChaptersGsonBean;
import com.brabedex.doufu.bean.NovelEditHistoryGsonBean;
import com.brabedex.doufu.bean.NovelPublicTipsGson;
import com.brabedex.doufu.bean.NovelRecommendGsonBean;
import com.brabedex.doufu.bean.NovelSortDataBean;
import com.brabedex.doufu.bean.NovelUploadBackupGsonBean;
import com.brabedex.doufu.bean.ResponseCPLibBean;
import com.brabedex.doufu.bean.ResponseMoreBannerBean;
import com.brabedex.doufu.bean.RiskWordGson;
import com.brabedex.doufu.bean.TagModelGsonBean;
import com.brabedex.doufu.bean.TagRecommendGsonBean;
import com.brabedex.doufu.bean.UserLogGsonBean;
import com.brabedex.doufu.bean.appupdate.UpdateInfo;
import com.brabedex.doufu.bean.base.BaseResponseBean;
import com.brabedex.doufu.bean.base.BaseResponseListBean;
import com.brabedex.doufu.bean.base.ResponseBaseBean;
import com.brabedex.doufu.bean.cartoon.CartoonBannerGson;
import com.brabedex.doufu.bean.cartoon.CartoonDetailGsonBean;
import com.brabedex.doufu.bean.cartoon.CartoonReadTicketGsonBean;
import com.brabedex.doufu.bean.cartoon.PayCartoonGsonBean;
import com.brabedex.doufu.bean.cartoon.ResponseMoreBannerCartoonBean;
import com.brabedex.doufu.bean.cp.ItemCpRankBean;
import com.brabedex.doufu.bean.cp.NovelCPBanner;
import com.brabedex.doufu.bean.cp.ResponseChangeHotCp;
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean;
import com.brabedex.doufu.bean.cp.ResponseCpRankList;
import com.brabedex.doufu.bean.novel.ChatNovelCategoryGsonBean;
import com.brabedex.doufu.bean.novel.ChatNovelTopicGsonBean;
import com.brabedex.doufu.bean.novel.GetVipTicketGsonBean;
import com.brabedex.doufu.bean.novel.ImageGsonBean;
import com.brabedex.doufu.bean.novel.NovelPayInfoGsonBean;
import com.brabedex.doufu.bean.novel.NovelRankItemSortBean;
import com.brabedex.doufu.bean.novel.NovelShowADInfoGsonBean;
import com.brabedex.doufu.bean.novel.NovelSubGsonBean;
import com.brabedex.doufu.bean.novel.PersonalLikeGsonBean;
import com.brabedex.doufu.bean.novel.VipTopicGsonBean;
import com.brabedex.doufu.model.novel.bean.NovelAttentionBean;
import com.brabedex.doufu.model.novel.bean.NovelBookListGson;
import com.brabedex.doufu.model.novel.bean.NovelBuyBean;
import com.brabedex.doufu.model.novel.bean.NovelCategoryGroupGson;
import com.brabedex.doufu.model.novel.bean.NovelCategoryGson;
import com.brabedex.doufu.model.novel.bean.NovelChapterListGson;
import com.brabedex.doufu.model.novel.bean.NovelPraiseCommentBean;
import com.brabedex.doufu.model.novel.bean.NovelRecommendGson;
import com.brabedex.doufu.model.novel.bean.NovelSettingReviewBeanGson;
import com.brabedex.doufu.model.novel.bean.NovelShareRankGson;
import com.brabedex.doufu.model.novel.gson.NovelDetailGson;
import com.brabedex.doufu.model.user.UserDetailBean;
import com.brabedex.doufu.model.user.UserPosterBean;
import com.brabedex.doufu.services.history.ReadRecordGson;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiServer {
    /**
     * Host for the slash-prefixed paths below; it has no path of its own, so a path such as
     * /vip/vipState resolves directly under the host.
     */
    String BASE_URL = "https://api.novel-app.example";
    String CACHE = "DoufuCache:";
    /**
     * Same text as the header name that CACHE produces, so code that looks up that header can use
     * this constant.
     */
    String CACHE_KEY = "DoufuCache";

    /**
     * Paged by last and size; Retrofit leaves out a query parameter whose value is null, so a null
     * last drops it from the URL, while the int parameters are always sent.
     */
    @GET("/index.php/comics/recent")
    @Headers(CACHE + 200)
    Observable<CartoonDayBean> cartoonTips(@Query("last") String last,
                                           @Query("size") int size, @Query("transfered") int transfered);


    /**
     * place is appended as a query parameter, so a place of p gives
     * /index.php/banner/get/?place=p.
     */
    @GET("/index.php/banner/get/")
    Observable<CartoonBannerGson> getCartoonBanner(@Query("place") String place);


    /**
     * The path already holds a query part; this method adds no parameters, so it is sent exactly
     * as written.
     */
    @GET("/index.php/comics/comics_entrance?old=1&")
    Observable<ResponseCpIndexDataBean> getCartoonIndexList();

    /**
     * No arguments; the reply is parsed into ItemCpRankBean by the converter registered on the
     * Retrofit instance.
     */
    @GET("/index.php/cp/category/")
    Observable<ItemCpRankBean> getCpRankBean();

    @GET
    @Headers(CACHE + 200)
    Observable<ResponseCpRankList> getCpRankList(@Url String rankListUrl);

    /**
     * The fixed id stays in the path and last is added after it, giving ?id=1403&last=...; a null
     * last leaves the path unchanged.
     */
    @GET("/index.php/topics/cp_info?id=1403")
    Observable<ResponseChangeHotCp> getChangeHotCpTag(@Query("last") String last);

    /**
     * Same dynamic-address rule as getCpRankList, but the header value is 86400.
     */
    @GET
    @Headers(CACHE + 86400)
    Observable<ResponseMoreBannerBean> getMoreBanner(@Url String moreAction);


    /**
     * Same address style as getMoreBanner, but with no cache header and a reply parsed into the
     * cartoon banner type.
     */
    @GET
    Observable<ResponseMoreBannerCartoonBean> getMoreBannerCartoon(@Url String moreAction);


    /**
     * Query parameters are appended in declaration order (last, types, size); the int ones are
     * always sent, so types 0 still appears as types=0.
     */
    @GET("/index.php/search/cps/")
    @Headers(CACHE + 86400)
    Observable<NovelSubGsonBean> getNovelSub(@Query("last") String last,
                                             @Query("types") int types, @Query("size") int size);


    /**
     * Parses into ResponseCpIndexDataBean, the same type as getCartoonIndexList and
     * getCpIndexData, so all three replies must fit that shape.
     */
    @GET
    @Headers(CACHE + 86400)
    Observable<ResponseCpIndexDataBean> getNovelTopic(@Url String recommendUrl);

    /******************** Choice  ***************************************/

    @GET("/select/home")
    Call<ResponseBody> getChoiceTopic(@Query("young") int young);

    /******************** New Choice  ***************************************/

    @GET("/banner/get?place=select.index")
    Observable<BaseResponseBean<List<DFHomeBannerBean>>> getChoiceBanner();

    /**
     * Multiplication binds tighter than string concatenation, so 24 * 3600 is computed first and
     * the header value becomes 86400, the same as the literal used elsewhere; the order of
     * annotations on a method has no effect.
     */
    @Headers(CACHE + 24 * 3600)
    @GET("/new_home/new_home/entrance?type=select")
    Observable<BaseResponseBean<List<DFHomeCategoryBean>>> getChoiceCategory();

    /**
     * Retrofit hands the full parameterised return type to the converter, so the nested
     * DFHomeCategoryGson inside BaseResponseBean survives erasure.
     */
    @GET
    Observable<BaseResponseBean<DFHomeCategoryGson>> getChoiceCategoryDetail(@Url String url);

    @POST("/readHistory/addOrUpdateData")
    @FormUrlEncoded
    Observable<ResponseBaseBean> addOrUpdateDataReadHistory(@Field("novel_id") String novel_id, @Field("section_id") String section_id, @Field("position") int position, @Field("name") String name, @Field("img_url") String img_url, @Field("progress") String progress, @Field("all_num") int all_num, @Field("type") int type);

    /**
     * Here last is an int, so unlike the String last parameters elsewhere it is always sent, 0
     * included.
     */
    @GET("/readHistory/getReadHistory")
    Observable<ReadRecordGson> getReadHistory(@Query("size") int size, @Query("last") int last);

    /**
     * No arguments; the reply shares the ReadRecordGson type with getReadHistory and getInfo.
     */
    @GET("/readHistory/getBookshelfData")
    Observable<ReadRecordGson> getBookshelfData();

    /**
     * Asks for the single record matching novel_id and type; both are sent as query parameters.
     */
    @GET("/readHistory/getInfo")
    Observable<ReadRecordGson> getInfo(@Query("novel_id") String novel_id, @Query("type") int type);

    /**
     * The same novel_id and type pair that identifies a record in getInfo is sent here as form
     * fields.
     */
    @POST("/readHistory/deleteData")
    @FormUrlEncoded
    Observable<ResponseBaseBean> deleteReadHistoryData(@Field("novel_id") String novel_id, @Field("type") int type);

    @POST("/readHistory/deleteAllData")
    Observable<ResponseBaseBean> deleteReadHistoryAllData();

    /**
     * The whole payload travels as a single form field named data, so its content format is set by
     * the caller; force is an int and always present.
     */
    @POST("/readHistory/moveData")
    @FormUrlEncoded
    Observable<ResponseBaseBean> moveReadHistory(@Field("data") String data, @Field("force") int force);


    /******************** VIP  ***************************************/

    @GET("/vip/vipBlocks")
    Call<ResponseBody> getVipTopic();

    /**
     * The place value is fixed inside the path's query part, unlike getCartoonBanner, which takes
     * it as an argument.
     */
    @GET("/banner/get?place=vip.block")
    Observable<BaseResponseBean<List<DFHomeBannerBean>>> getVipBanner();

    /**
     * Returns a raw Call: nothing is sent until execute or enqueue is called, and the caller has
     * to read and close the ResponseBody.
     */
    @GET("/vip/vipState")
    Call<ResponseBody> getVipState();

    /**
     * Overloads the no-argument getVipTopic, and Java picks the method by argument list. This one
     * goes to a caller-given address and parses the reply into VipTopicGsonBean instead of
     * returning a raw body.
     */
    @GET
    Observable<VipTopicGsonBean> getVipTopic(@Url String url);

    /******************** CP  ***************************************/
    @GET("/index.php/cp/cp_data")
    Observable<ResponseCPLibBean> getCPLibListResponse();

    /**
     * The whole target comes from action; no fixed path is declared, so a missing or malformed
     * action fails when the request is built.
     */
    @GET
    Observable<LimitTimeGsonBean> getLimitTimeData(@Url String action);

    /**
     * Same dynamic-address pattern, with the reply parsed into CategoryGsonBean.
     */
    @GET
    Observable<CategoryGsonBean> getCategoryData(@Url String action);

    /**
     * Same pattern as getCategoryData, but parsed into CategoryPlusGsonBean, so the caller picks
     * the parser by choosing the method.
     */
    @GET
    Observable<CategoryPlusGsonBean> getCategoryPlusData(@Url String action);

    /**
     * Dynamic address whose reply is parsed into ImageGsonBean.
     */
    @GET
    Observable<ImageGsonBean> getImageData(@Url String action);


    /******************** 文章  ***************************************/
    //书籍分类
    @GET
    Observable<BaseResponseBean<NovelCategoryGson>> getNovelCategoryList(@Url String action,
                                                                         @Query("last") int last,
                                                                         @Query("data") String data,
                                                                         @Query("sub_tag") String time);

    //banner
    @Headers(CACHE + 24 * 3600)
    @GET
    Observable<BaseResponseBean<List<DFHomeBannerBean>>> getNovelBanner(@Url String action);

    //分类
    @Headers(CACHE + 24 * 3600)
    @GET
    Observable<BaseResponseBean<List<DFHomeCategoryBean>>> getNovelCategory(@Url String action);

    /**
     * The query key is sexType, taken from the annotation; the parameter's own name has no effect
     * on the request.
     */
    @Headers(CACHE + 24 * 3600)
    @GET("/index.php/entrance_item/cp/")
    Observable<BaseResponseBean<List<DFHomeCategoryBean>>> getNovelCpCategory(@Query("sexType") String sexTtpe);

    //分类
    @GET
    Observable<BaseResponseBean<NovelCategoryGroupGson>> getNovelCategoryGroupByUrl(@Url String url);


    /******************** 漫画  ***************************************/
    //收藏更新数
    @GET("/favorite/collect_updated_count")
    Observable<CollectUnReadBean> getCollectUnRead();

    //查看漫画
    @GET("/comics/detail")
    Observable<CartoonDetailGsonBean> getCartoonAllDetail(@Query("id") String comicId);

    //查看全部集数
    @GET("/comics/all_chapter")
    Observable<CartoonDetailGsonBean> getCartoonAllChapters(@Query("id") String comicId);

    //漫画 追读券
    @GET("/getMyComicReadTicketId")
    Observable<CartoonReadTicketGsonBean> getCartoonReadTicket(@Query("comic_id") String comicId);

    //购买漫画图片
    @FormUrlEncoded
    @POST("/Comic/Buy")
    Observable<PayCartoonGsonBean> payCartoon(@Field("comic_id") String comicId,
                                              @Field("chapter_id") String chapterId,
                                              @Field("auto_pay") String autoPay,
                                              @Field("read_ticket_id") String readTicketId);

    //收藏是否存在
    @GET("/favorite/has_add")
    Observable<CollectExistGsonBean> judgeCollectExist(@Query("id") String id,
                                                       @Query("object_type") String object_type);

    //取消收藏
    @FormUrlEncoded
    @POST("/favorite/remove")
    Observable<ResponseBaseBean> removeCollect(@Field("id") String id,
                                               @Field("object_type") String object_type);

    //添加收藏
    @FormUrlEncoded
    @POST("/favorite/add")
    Observable<ResponseBaseBean> addCollect(@Field("id") String id,
                                            @Field("object_type") String object_type);

    /******************** 阅读历史  ***************************************/
    //全部书籍
    @GET("/Novel/getAllNovelsByUid")
    Observable<NovelChaptersGsonBean> getAllNovelsByUid();


    //添加阅读记录
    @FormUrlEncoded
    @POST("/journals/stat_read")
    Observable<ResponseBaseBean> statRead(@Field("id") String comic_chapter_id);

    //取消阅读记录
    @FormUrlEncoded
    @POST("/Collect/cancelReadMark")
    Observable<ResponseBaseBean> cancelReadMark(@Field("id") String id,
                                                @Field("object_type") int object_type);

    /******************** 全局配置  ***************************************/
    @GET("/config/getGlobalConfig")
    Observable<ConfigGsonBean> getGlobalConfig(@Query("device_id") String device_id,
                                               @Query("simulator") int type);

    //行为收集
    @POST("/data/upload")
    @FormUrlEncoded
    Observable<UserLogGsonBean> uploadUserLog(@Field("info") String userLogJson);

    //是否隐藏动态
    @POST("/Dynamic/setStatus")
    @FormUrlEncoded
    Observable<DynamicStatusGsonBean> setDynamicStatus(@Field("status") int hide);

    //作者信息
    @GET("/user/author/info")
    Observable<BaseResponseBean<UserDetailBean>> getUserDetail(@Query("user_id") int user_id);

    //全部书籍列表
    @GET("/user/author/novels")
    Observable<BaseResponseBean<UserDetailBean>> getUserNovelList(@Query("user_id") int user_id);


    //收藏文章
    @POST("/favorite/add")
    @FormUrlEncoded
    Observable<BaseResponseBean> collectNovel(@Field("uid") int uid,
                                              @Field("object_type") int object_type,
                                              @Field("id") int id);

    //取消收藏文章
    @POST("/favorite/remove")
    @FormUrlEncoded
    Observable<BaseResponseBean> cancelCollectNovel(@Field("uid") int uid,
                                                    @Field("object_type") int object_type,
                                                    @Field("id") int id);

    //作者海报
    @GET("/user/author/poster")
    Observable<BaseResponseBean<UserPosterBean>> getUserPoster(@Query("user_id") int user_id);

    //章节列表
    @GET("/novel/chapter_list")
    Observable<BaseResponseBean<NovelChapterListGson>> getNovelChapterList(@Query("novel_id") int user_id);

    //广告展示信息
    @GET("/Novel/getShowADInfo")
    Observable<NovelShowADInfoGsonBean> getNovelShowADInfo(@Query("novel_id") String novel_id);

    //设置作者信息
    @POST("/authorInfo/setAuthorInfo")
    @FormUrlEncoded
    Observable<BaseResponseBean<AuthorInfoBean>> setAuthorInfo(@Field("info") String info);

    //关注用户
    @POST("/user/msg_center/user_attracted")
    @FormUrlEncoded
    Observable<BaseResponseBean<NovelAttentionBean>> attentionUser(@Field("attention_user_uid") int user_uid);

    //取消关注用户
    @POST("/user/msg_center/cancel_attracted")
    @FormUrlEncoded
    Observable<BaseResponseBean<String>> cancelAttentionUser(@Field("attention_user_uid") int user_uid);
    //点赞评论
    @POST("/new_comment/novel_comment/comment_like")
    @FormUrlEncoded
    Observable<BaseResponseBean<NovelPraiseCommentBean>> praiseComment(@Field("id") int id);
    //取消点赞评论
    @POST("/new_comment/novel_comment/comment_unlike")
    @FormUrlEncoded
    Observable<BaseResponseBean<NovelPraiseCommentBean>> cancelPraiseComment(@Field("id") int id);

    //推荐书籍列表
    @GET("/relating/relating_novel")
    Observable<BaseResponseBean<NovelRecommendGson>> getNovelRecommend(@Query("user_id") int user_id, @Query("novel_id") int novelId, @Query("size") int size, @Query("begin") int begin);

    //分享成功排行榜
    @GET("/sharerecords/get_shares")
    Observable<BaseResponseBean<NovelShareRankGson>> getNovelShareRank(@Query("object_id") int novel_id);

    //购买全本
    @POST("/full_buy/buy")
    @FormUrlEncoded
    Observable<BaseResponseBean<NovelBuyBean>> buyTheBook(@Field("object_id") int object_id,@Field("object_type") int object_type);

    //相关书单
    @GET("/Booklist/Related")
    Observable<BaseResponseBean<NovelBookListGson>> getNovelBookList(@Query("novel_id") int novel_id);


    //书籍搜索
    @GET("/search/get_popular_keywords_plus")
    Observable<NovelRecommendGsonBean> getNovelRecommendInSearch(@Query("type") int type,
                                                                 @Query("single_page") int subscription,
                                                                 @Query("size") int size);

    //漫画搜索
    @GET("/Search/HotComics")
    Observable<ComicRecommendGsonBean> getComicRecommendInSearch();

    //新CP
    @GET("/index.php/new_home/new_fanfiction/recommend?type=1")
    @Headers(CACHE + 86400)
    Observable<ResponseCpIndexDataBean> getCpIndexData();

    //获取书籍详情
    @GET("/topic/novel")
    Observable<BaseResponseBean<NovelDetailGson>> getNovelDetails(@Query("topic_id") int topic_id);
    //获取书籍详情
    @GET("/topic/novel")
    Observable<BaseResponseBean<NovelDetailGson>> getNovelDetails(@Query("topic_id") int topic_id, @Query("keyword") String keyword);

    //获取我的备份详情
    @GET("/Novel/getNovelBackUps")
    Observable<NovelEditHistoryGsonBean> getNovelEditHistory(@Query("novel_id") String novel_id,
                                                             @Query("chapter_id") String chapter_id);

    //把所有的历史备份都上传
    @FormUrlEncoded
    @POST("/Novel/uploadMyAllBackUp")
    Observable<NovelUploadBackupGsonBean> uploadMyAllBackUp(@Field("array") String array);

    //把一条历史备份上传
    @FormUrlEncoded
    @POST("/Novel/uploadMySingleBackUp")
    Observable<ResponseBaseBean> uploadMySingleBackUp(@Field("data") String data);

    //恢复一条历史备份
    @FormUrlEncoded
    @POST("/Novel/resetBackUp")
    Observable<ResponseBaseBean> resetBackUp(@Field("data") String data,
                                             @Field("backup_id") long section_id);

    //获取推荐标签
    @GET("/novelTag/getRecommendTags")
    Observable<TagRecommendGsonBean> getRecommendTags(@Query("sexuality") int sexuality,
                                                      @Query("key") String key,
                                                      @Query("single_page") int single_page);

    //获取政府标签
    @GET("/novelTag/getGovernmentTags")
    Observable<TagModelGsonBean> getGovernmentTags(@Query("sexuality") int sexuality,
                                                   @Query("topic_id") String topic_id);

    //获取购买信息
    @GET("/Novel/BuyInfo")
    Observable<NovelPayInfoGsonBean> getNovelPayInfo(@Query("novel_id") String novel_id);

    //全本购买书籍
    @FormUrlEncoded
    @POST("/Novel/BatchBuy")
    Observable<BaseResponseBean<NovelBuyBean>> buyAllChapter(@Field("novel_id") int book_id, @Field("object_type") int type);



    /********************  CP  ***************************************/
    //CP海报轮播图
    @GET("/index.php/cp/banner/")
    @Headers(CACHE + 86400)
    Observable<BaseResponseBean<NovelCPBanner>> getNovelCPBanner();


    /**
     * Returns BaseResponseListBean, not the BaseResponseBean of a List used by the banner methods,
     * so the two wrappers are separate types.
     */
    @GET("/index.php/entrance_item/bbs/")
    @Headers(CACHE + 86400)
    Observable<BaseResponseListBean<MarketNovelNoticeBean>> getNovelSpeaker(@Query("sexType") String sexType);

    //书籍推荐
    @GET("/index.php/novel/personal_recommend/")
    @Headers(CACHE + 86400)
    Observable<PersonalLikeGsonBean> getNovelPersonalLike(@Query("sexType") String sexType, @Query("last") String last);

    //排行榜分类
    @GET("/index.php/entrance_item/rank_list")
    @Headers(CACHE + 200)
    Observable<NovelRankItemSortBean> getNovelRankItemSort(@Query("sexType") String sexType,
                                                           @Query("version") int version);

    /**
     * Overload of the method above that takes a full address instead of sexType and version; both
     * send the header with value 200.
     */
    @GET
    @Headers(CACHE + 200)
    Observable<NovelRankItemSortBean> getNovelRankItemSort(@Url String url);

    //搜索排序规则
    @GET("/index.php/albums/search_rule_info")
    Observable<NovelSortDataBean> getNovelSortDataBean();

    //风险词
    @GET("/writing/risk_words")
    Observable<RiskWordGson> getRiskWords();


    //获取书籍的审核信息
    @GET("/novel/auditing_info")
    Observable<BaseResponseBean<NovelSettingReviewBeanGson>> getNovelSettingReview(@Query("novel_id") int novel_id);

    /**
     * Five query parameters: String ones that are null are left out, while version_code and
     * sdk_version are ints and always sent.
     */
    @GET("/index.php/apk/info/get")
    Observable<UpdateInfo> getUpdateInfo(@Query("apk_version_name") String version_name,
                                         @Query("apk_version_code") int version_code,
                                         @Query("user_id") String user_id,
                                         @Query("apk_device_info") String device_info,
                                         @Query("sdk_version") int sdk_version);

    /**
     * 下载文件接口
     *
     * @param url
     * @return
     */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> getUpdateApkFile(@Url String url);

    /**
     * Both ints are always sent; for example, object_id 5 and object_type 1 give
     * ?object_id=5&object_type=1.
     */
    @GET("/vip/getVipFreeTicket")
    Observable<GetVipTicketGsonBean> getVipTicket(@Query("object_id") int object_id,
                                                  @Query("object_type") int object_type);

    /**
     * No arguments; the reply is parsed into ChatNovelCategoryGsonBean.
     */
    @GET("/chatnovel/entrance")
    Observable<ChatNovelCategoryGsonBean> getChatNovelCategory();

    /**
     * firstLoad is an int, so it is always present in the query, 0 included.
     */
    @GET("/chatnovel/blocks")
    Observable<ChatNovelTopicGsonBean> getChatNovelTopic(@Query("firstLoad") int firstLoad);

    /**
     * Same banner reply shape as getChoiceBanner and getVipBanner, with the place fixed to
     * chatnovel.index under /index.php.
     */
    @GET("/index.php/banner/get?place=chatnovel.index")
    Observable<BaseResponseBean<List<DFHomeBannerBean>>> getChatNovelBanner();

    /**
     * object_type is sent as an int query parameter and the reply is parsed into
     * NovelPublicTipsGson.
     */
    @GET("/index.php/member/prompt")
    Observable<NovelPublicTipsGson> getNovelPublishTips(@Query("object_type") int object_type);

}
