package com.brabedex.doufu.model.novel.bean

import com.brabedex.doufu.bean.TagBean
import com.brabedex.doufu.bean.UserBean
import com.brabedex.doufu.bean.choice.BannerModel
import java.io.Serializable

/**
 * 小说详情
 */
data class NovelDetailBean(
    var title: String = "",
    var tipTxt: String = "",
    var des: String = "",
    var user: UserBean = UserBean(),
    var is_vip: Int = 0,
    val vipFree: Boolean = false,
    var id: Int = 0,
    var description: String = "",
    var article_num: Int = 0,
    var shareUrl: String = "",
    var read_times: String = "",
    var tags: MutableList<TagBean> = mutableListOf(),
    var finished: Int = 0,
    var collect_times: String = "",
    val pre_collect: Int = 0,
    var update_time: Long = 0,
    var length: String = "",
    var star: String = "",
    var star_times: String = "",
    var comment_times: String = "",
    var with_image_w: String = "",
    var end_price: Float = 0F,
    var total_price: Float = 0F,
    var reward_sum: Int = 0,
    var audit_status: Int = 0,
    var thumbnail: String = "",
    var images: MutableList<NovelCoverBean> = mutableListOf(),
    var red_envelope_count: Int = 0,
    var red_envelope_unexpired: Int = 0,
    var red_envelope_unexpired_read: Int = 0,
    var month_ticket_sum: Int = 0,
    var flowerCount: Int = 0,
    var has_fav: Boolean = false,
    var has_praise: Boolean = false,
    var status: Int = 0,
    var is_recommend: Int = 0,
    var recommend_text: String = "",
    var is_full_paid: Boolean = false,
    var fullBuyTxt: String = "",
    var doufubei5ps: String = "",
    var has_permissions: Int = 0,
    var hot_comments: MutableList<NovelCommentBean> = mutableListOf(),
    val object_type: Int = 0,
    var lastReadPosition: Int = 0,
    var lastReadSectionId: Int = 0,
    var full_activity: NovelActivityBean = NovelActivityBean(),
    val invitation_desc: String = "",
    val ip_tags: MutableList<String> = mutableListOf(),
    val copyright: String = "",
    val activity_link: NovelActivityLinkBean = NovelActivityLinkBean(),
    val activity_banner: MutableList<BannerModel> = mutableListOf()
) : Serializable
