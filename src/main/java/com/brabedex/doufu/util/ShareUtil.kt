/*
 * Static helpers that open the system share chooser, either for plain text or for an image
 * packaged as an app resource. Text is passed through Constant.changeUrlHost before being sent. An
 * image is identified by resource id and turned into an android.resource URI built from the
 * resource's package, type and entry names. Both helpers start activities on the given Context, so
 * that context must be able to start activities.
 */
package com.brabedex.doufu.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri

import com.brabedex.doufu.constant.Constant

class ShareUtil {
    companion object {
        /**
         * 分享文本
         */
        @JvmOverloads
        fun shareText(context: Context, title: String = "豆花阅读", desc: String = "") {
            // This local shadows the parameter, so only the host-changed text reaches EXTRA_TEXT.
            val desc = Constant.changeUrlHost(desc)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, title)
            intent.putExtra(Intent.EXTRA_TEXT, desc)
            context.startActivity(Intent.createChooser(intent, "分享"))
        }

        /**
         * 分享图片
         */
        fun shareImage(context: Context, source: Int) {
            // source must be a valid resource id; otherwise the Resources name lookups throw
            // Resources.NotFoundException.
            val imageUri: String = getResourcesUri(context, source)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri))
            // The accompanying text is fixed and does not depend on source.
            intent.putExtra(Intent.EXTRA_TEXT, "我正在@ReadingHub 看《作品名》小说，99%女生都在用的耽美言情BL同人小说阅读器，邀请你跟我一起看（链接：https://api.readinghub.example） ")
            context.startActivity(Intent.createChooser(intent, "分享"))
        }

        /**
         * resourceId->uri
         */
        private fun getResourcesUri(context: Context, id: Int): String {
            val resources: Resources = context.resources
            return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    resources.getResourcePackageName(id) + "/" +
                    resources.getResourceTypeName(id) + "/" +
                    resources.getResourceEntryName(id).toString()
        }

    }
}
