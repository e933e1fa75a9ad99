/*
 * First step of creating a work: it asks for the title. An empty or whitespace-only title shows a
 * toast and keeps the screen open. A valid title starts step two with that title and closes this
 * screen, so going back from step two does not return here.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welrara.base.ext.appToast
import com.welrara.douhua.R
import com.welrara.douhua.ui.activity.base.BaseImpActivity
import kotlinx.android.synthetic.main.activity_douhua_form.*

/**
 * 创建作品第一步：作品名
 */
class CreateNovelStepOneActivity : BaseImpActivity() {

    companion object {

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, CreateNovelStepOneActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_form)
        tvTitle.text = "创建作品"
        ivBack.setOnClickListener { finish() }
        tvLabel1.text = "作品名"
        tvSubmit.text = "下一步"
        tvSubmit.setOnClickListener {
            val title = etInput1.text.toString().trim()
            if (title.isEmpty()) {
                appToast("请输入作品名")
            } else {
                CreateNovelStepTwoActivity.startActivity(this, title)
                // Finishing right after the start takes this step off the back stack.
                finish()
            }
        }
    }
}
