/*
 * Dagger component that combines the bindings exposed by ActivityComponent with those of MeModule.
 * It injects them into the user-side screens: the me and friend fragments and the setting and
 * notify activities.
 */
package com.welrara.douhua.injection.component

import com.welrara.base.injection.PerComponentScope
import com.welrara.base.injection.component.ActivityComponent
import com.welrara.douhua.injection.module.MeModule
import com.welrara.douhua.ui.activity.NotifyActivity
import com.welrara.douhua.ui.activity.SettingActivity
import com.welrara.douhua.ui.fragment.FriendFragment
import com.welrara.douhua.ui.fragment.MeFragment

import dagger.Component

@PerComponentScope
@Component(dependencies = arrayOf(ActivityComponent::class), modules = arrayOf(MeModule::class))
interface MeComponent {

    fun inject(fragment: MeFragment)

    fun inject(activity: SettingActivity)

    fun inject(activity: NotifyActivity)

    fun inject(fragment: FriendFragment)
}
