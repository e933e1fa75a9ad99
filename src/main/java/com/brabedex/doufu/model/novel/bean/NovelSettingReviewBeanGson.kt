/*
 * Groups one NovelSettingReviewBean for each novel setting field, with snake_case property names
 * that match the keys of the data read into it.
 */
package com.brabedex.doufu.model.novel.bean

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and any field left
 * unset stays an empty NovelSettingReviewBean.
 */
data class NovelSettingReviewBeanGson(
    val outline: NovelSettingReviewBean = NovelSettingReviewBean(),
    val people_setup: NovelSettingReviewBean = NovelSettingReviewBean(),
    val novel_tags: NovelSettingReviewBean = NovelSettingReviewBean(),
    val recommend_text: NovelSettingReviewBean = NovelSettingReviewBean(),
    val description: NovelSettingReviewBean = NovelSettingReviewBean(),
    val topic_title: NovelSettingReviewBean = NovelSettingReviewBean(),
    val with_image_w: NovelSettingReviewBean = NovelSettingReviewBean(),
    val with_image: NovelSettingReviewBean = NovelSettingReviewBean()
)
