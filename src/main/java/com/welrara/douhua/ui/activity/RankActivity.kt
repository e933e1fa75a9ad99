/*
 * Hosts one rank fragment that holds two lists, popularity and favorites. Both use the rank
 * endpoint with a different category id. The fragment is added only on a fresh start; after
 * recreation the fragment manager restores the existing one.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.RankBean
import com.welrara.douhua.data.protocol.RankGroupBean
import com.welrara.douhua.ui.activity.base.BaseImpActivity
import com.welrara.douhua.ui.fragment.RankComplexFragment
import kotlinx.android.synthetic.main.activity_douhua_fragment.*

/**
 * 排行榜：阅读榜与收藏榜两页(RankNovelBean.category_id 1=阅读，2=收藏)
 */
class RankActivity : BaseImpActivity() {

    companion object {

        /**
         * 排行榜小说列表接口(同"更多小说"的分页参数)，category_id为排行榜分类
         */
        const val URL_RANK = "/home/rank?category_id="

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, RankActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_fragment)
        tvTitle.text = "排行榜"
        ivBack.setOnClickListener { finish() }
        // Skipping the add when state is restored keeps a second fragment from stacking inside
        // layContent.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.layContent, RankComplexFragment.getInstance(RankGroupBean("排行榜",
                    listOf(RankBean("人气榜", URL_RANK + 1), RankBean("收藏榜", URL_RANK + 2))))).commit()
        }
    }
}
