/*
 * Shows a share poster image that is passed as a base64 string stored in the companion object, not
 * in the intent. Callers must call setBase64Data before startActivity, because onCreate decodes
 * whatever string is stored at that moment.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import com.welrara.douhua.R
import com.welrara.douhua.ui.activity.base.BaseImpActivity
import kotlinx.android.synthetic.main.activity_douhua_poster.*

/**
 * 网页生成的分享海报(base64图片)
 */
class PosterWebActivity : BaseImpActivity() {

    companion object {

        /**
         * Shared by all instances and kept until it is overwritten.
         */
        private var base64Data: String = ""

        fun setBase64Data(data: String) {
            base64Data = data
        }

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PosterWebActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_poster)
        tvTitle.text = "分享海报"
        ivBack.setOnClickListener { finish() }
        // data:image/png;base64,xxx 去掉前缀
        val bytes = Base64.decode(base64Data.substringAfter(","), Base64.DEFAULT)
        // decodeByteArray returns null for bytes it cannot decode, which leaves the image empty.
        ivPoster.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }
}
