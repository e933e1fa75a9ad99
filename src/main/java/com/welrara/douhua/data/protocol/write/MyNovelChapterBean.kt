package com.welrara.douhua.data.protocol.write

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. A bare
 * MyNovelChapterBean() is an unsaved local chapter with id 0, empty strings and status 0, which
 * falls outside the 1–6 range listed for status.
 */
data class MyNovelChapterBean(
        //章节 ----------------------------------------------------------------------------------------------------------------start
        var id: Int = 0,//服务器id  0为本地新增
        var local_id: Long = 0,//主键
        var user_id: Int = 0,
        var title: String = "",//标题
        var number: Int = 0,//排序
        var length: Int = 0,//字数长度
        var new_length: Int = 0,//修改的字数长度
        var vip: Int = 0,//0 免费 1 VIP
        var reject_note: String = "",//驳回原因
        var submit: Int = 0,//1 提交 0 未提交
        var status: Int = 0,//1草稿 2 待审核 3 审核未通过 4审核通过 5下架 6驳回   外面的是 0 1 2 3 里的是 小于2 和 3
        var chapter_updated_at: String = "",//开始时间  上次修改时间
        var created_at: String = "",//创建时间
        var updated_at: String = "",//修改时间
        var content: String = "",//内容,
        var new_content: String = "",//内容,
        var novel_id: Int = 0,//小说id
        var pre_chapter_id: Int = 0,//上一个章节id
        var next_chapter_id: Int = 0//下一个章节id
        //章节 ------------------------------------------------------------------------------------------------------------------end
)
