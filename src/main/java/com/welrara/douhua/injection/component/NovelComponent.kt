/*
 * Dagger component that combines the bindings exposed by ActivityComponent with those of
 * NovelModule. It serves the novel screens: detail, reading, chapter list, comments, comment
 * detail, appreciation, read-record and collect. Each screen builds its own instance, so
 * PerComponentScope objects are not shared across screens unless the same instance is reused.
 */
package com.welrara.douhua.injection.component

import com.welrara.base.injection.PerComponentScope
import com.welrara.base.injection.component.ActivityComponent
import com.welrara.douhua.injection.module.NovelModule
import com.welrara.douhua.ui.activity.AppreciateActivity
import com.welrara.douhua.ui.activity.ChapterActivity
import com.welrara.douhua.ui.activity.CommentActivity
import com.welrara.douhua.ui.activity.CommentDetailActivity
import com.welrara.douhua.ui.activity.NovelDetailActivity
import com.welrara.douhua.ui.activity.ReadActivity
import com.welrara.douhua.ui.fragment.CollectFragment
import com.welrara.douhua.ui.fragment.ReadRecordFragment

import dagger.Component

@PerComponentScope
@Component(dependencies = arrayOf(ActivityComponent::class), modules = arrayOf(NovelModule::class))
interface NovelComponent {
    fun inject(activity: NovelDetailActivity)

    fun inject(activity: ReadActivity)

    fun inject(activity: ChapterActivity)

    fun inject(activity: CommentDetailActivity)

    fun inject(activity: CommentActivity)

    fun inject(activity: AppreciateActivity)

    fun inject(fragment: ReadRecordFragment)

    fun inject(fragment: CollectFragment)
}
