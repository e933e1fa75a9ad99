/*
 * Hosts a CategoryFragment in layContent, passing it a fixed category endpoint, the sex type from
 * the launching intent and a true flag.
 */
package com.brabedex.doufu.ui.activity

import android.os.Bundle
import com.brabedex.doufu.R
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.ui.fragment.CategoryFragment

/**
 * Module: 分类页面
 */
class NovelCategoryActivity : DiaobaoBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        val sexType = intent.getStringExtra("intent_key_sex_type")

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        val categoryFragment = CategoryFragment.newInstance(
                "http://api.novel.example/entrance_item/novel_category",
                sexType.toString(), true)
        fragmentTransaction.add(com.welrara.douhua.R.id.layContent, categoryFragment)

        fragmentTransaction.commit()
    }

}
