package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brabedex.doufu.R
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.ui.fragment.NovelCopyRightFragment

/**
 * Module: 版权申请
 *
 */
class NovelCopyRightActivity : DiaobaoBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_novel_copy_right)

        val fragment = NovelCopyRightFragment()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The tag lets this fragment be found later through findFragmentByTag.
        fragmentTransaction.add(com.welrara.douhua.R.id.layContent, fragment, "NovelCopyrightFragment")
        fragmentTransaction.commit()
    }

    companion object {
        /**
         * Opens this screen without extras, because onCreate reads nothing from its intent.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, NovelCopyRightActivity::class.java)
            context.startActivity(intent)
        }
    }
}
