package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrara.douhua.R
import com.welrara.douhua.ui.activity.base.BaseImpActivity
import com.welrara.douhua.ui.fragment.RankSimpleFragment
import kotlinx.android.synthetic.main.activity_douhua_fragment.*

/**
 * 排行榜
 */
class RankActivity : BaseImpActivity() {

    companion object {

        /**
         * 排行榜小说列表接口(同"更多小说"的分页参数)
         */
        const val URL_RANK = "/home/rank"

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, RankActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_fragment)
        tvTitle.text = "排行榜"
        ivBack.setOnClickListener { finish() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.layContent, RankSimpleFragment.getInstance(URL_RANK)).commit()
        }
    }
}
