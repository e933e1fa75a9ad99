/*
 * Dagger component that combines the bindings exposed by ActivityComponent with those of
 * WriteModule. It serves the writing flow: the write and chapter-list fragments, the create-novel
 * steps two and three, the codeword screen and the novel setting, setting-edit and setting-tag
 * screens.
 */
package com.welrara.douhua.injection.component

import com.welrara.base.injection.PerComponentScope
import com.welrara.base.injection.component.ActivityComponent
import com.welrara.douhua.injection.module.WriteModule
import com.welrara.douhua.ui.activity.CodewordActivity
import com.welrara.douhua.ui.activity.CreateNovelStepThreeActivity
import com.welrara.douhua.ui.activity.CreateNovelStepTwoActivity
import com.welrara.douhua.ui.activity.NovelSettingActivity
import com.welrara.douhua.ui.activity.NovelSettingEditActivity
import com.welrara.douhua.ui.activity.NovelSettingTagActivity
import com.welrara.douhua.ui.fragment.ChapterListFragment
import com.welrara.douhua.ui.fragment.WriteFragment

import dagger.Component

/**
 * The bracket array literals here mean the same as arrayOf in the other components.
 */
@PerComponentScope
@Component(dependencies = [ActivityComponent::class], modules = [WriteModule::class])
interface WriteComponent {
    fun inject(fragment: WriteFragment)
    fun inject(activity: CreateNovelStepTwoActivity)
    fun inject(activity: CreateNovelStepThreeActivity)
    fun inject(fragment: ChapterListFragment)
    fun inject(activity: CodewordActivity)
    fun inject(activity: NovelSettingActivity)
    fun inject(activity: NovelSettingEditActivity)
    fun inject(activity: NovelSettingTagActivity)
}
