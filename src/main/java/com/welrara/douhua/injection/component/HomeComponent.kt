/*
 * Dagger component that combines the bindings exposed by ActivityComponent with those of
 * HomeModule. It injects them into the home, category and rank fragments and into the search and
 * more-novel activities.
 */
package com.welrara.douhua.injection.component

import com.welrara.base.injection.PerComponentScope
import com.welrara.base.injection.component.ActivityComponent
import com.welrara.douhua.injection.module.HomeModule
import com.welrara.douhua.ui.activity.MoreNovelActivity
import com.welrara.douhua.ui.activity.SearchActivity
import com.welrara.douhua.ui.fragment.CategoryFragment
import com.welrara.douhua.ui.fragment.HomeFragment
import com.welrara.douhua.ui.fragment.RankSimpleFragment

import dagger.Component

/**
 * Bindings marked PerComponentScope are created once per built instance of this component.
 * Building it needs an ActivityComponent to be supplied.
 */
@PerComponentScope
@Component(dependencies = arrayOf(ActivityComponent::class), modules = arrayOf(HomeModule::class))
interface HomeComponent {

    fun inject(fragment: HomeFragment)

    fun inject(activity: SearchActivity)

    fun inject(fragment: CategoryFragment)

    fun inject(fragment: RankSimpleFragment)

    fun inject(activity: MoreNovelActivity)
    
}
