/*
 * Builds a shareable poster image for one story. The NovelDetailBean passed as the "data" extra
 * fills the title, author, date, trimmed content and a QR code of its share URL inside layContent.
 * 1500 ms later that layout is rendered into a bitmap and shown in ivBigPic. The bitmap field is a
 * cache shared by every path: getViewBitmap fills it once, and share and download then reuse that
 * same image. Sharing first writes the image to the Downloads folder for some channels, then hands
 * a scaled copy to ShareUtils.
 */
package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import com.brabedex.doufu.R
import com.brabedex.doufu.bean.ShareBeansInfo
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.ui.view.WaitDialog
import com.brabedex.doufu.util.BitmapUtil
import com.brabedex.doufu.util.FileUtil2
import com.brabedex.doufu.util.ScreenUtil
import com.brabedex.doufu.util.ShareUtils
import com.brabedex.doufu.util.TextUtil
import com.brabedex.doufu.util.TimeDateFunction
import com.brabedex.doufu.util.ZXingUtils

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_story_poster.*

import rx.Observable

/**
 * 小故事图片分享
 */
class StoryPosterActivity : DiaobaoBaseActivity() {

    /**
     * Poster snapshot cache. It is null until the first getViewBitmap call, and after that every
     * caller gets this same bitmap even if the views change.
     */
    var bitmap: Bitmap? = null
    private var waitDialog: WaitDialog? = null
    /**
     * Holds 5 only until setData copies the story's object_type; it is sent as a string in share
     * requests.
     */
    private var objectType: Int = 5
    private var shareUrl: String = ""
    private var novelId: Int = 0

    companion object {
        fun startActivity(context: Context,bean:NovelDetailBean) {
            val intent = Intent(context, StoryPosterActivity::class.java)
            // The bean travels as a Serializable extra and is read back with getSerializableExtra
            // in onCreate.
            intent.putExtra("data",bean)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_poster)
        waitDialog = WaitDialog(this,R.style.updateDialog)
        // The dialog stays up until the delayed capture in setData has run.
        waitDialog?.show()
        initView()
        // onCreate requires this extra; a missing "data" value, or one of another type, makes the
        // cast below throw.
        val data = intent.getSerializableExtra("data")
        setData(data as NovelDetailBean)
    }

    fun initView() {
        layBack.setOnClickListener{ finish() }
        // Channel codes passed to share are 2 for layWeixin, 3 for layQQ and 1 for layWeibo; share
        // also treats 4 like 3.
        layWeixin.setOnClickListener{ share(2) }
        layQQ.setOnClickListener{ share(3) }
        layWeibo.setOnClickListener{ share(1) }
        layDownload.setOnClickListener{ download() }
    }


    fun setData(novel:NovelDetailBean) {
        novelId = novel.id
        shareUrl = novel.shareUrl
        objectType = novel.object_type
        // The QR code encodes shareUrl as a 60dp square, converted to pixels for this screen.
        ivQRCode.setImageBitmap(ZXingUtils.createQRImage(novel.shareUrl,ScreenUtil.dip2px(this,60f),ScreenUtil.dip2px(this,60f)))
        tvTitle.text = novel.title
        tvAuthor.text = novel.user.name
        // update_time is multiplied by a Long 1000, so the product is computed as a Long rather
        // than overflowing Int.
        tvDate.text=TimeDateFunction.toDate(novel.update_time * 1000L)
        var content = formatContent(novel.description)
        // Past 3000 characters, the inclusive range 0..3000 keeps 3001 characters, appends an
        // ellipsis and shows tvTip. If building the spaced text throws, the full content is shown
        // instead.
        if (content.length > 3000){
            try {
                TextUtil.setParagraphSpacing(this, tvContent, content.substring(0..3000) + "......", 14, 0)
            } catch (e: Exception) {
                e.printStackTrace()
                TextUtil.setParagraphSpacing(this, tvContent, content, 14, 0)
            }
            tvTip.visibility = View.VISIBLE
            tvTip.text = "未完待续，上豆花阅读APP搜小故事《${novel.title}》可免费看全部内容，还可以与作者互动！"
        } else{
            TextUtil.setParagraphSpacing(this, tvContent, content, 14, 0)
            tvTip.visibility = View.GONE
        }

        val ssb = SpannableStringBuilder()
        ssb.append("由豆花APP分享")
        // The span runs from index 1 up to, but not including, index 6, so it colors the five
        // characters 豆花APP in the accent red.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#fe6e6e")), 1, 6, Spanned.SPAN_PRIORITY)   // 设置指定位置文字的颜色
        tvFrom.text = ssb
        // The capture runs once, on the main thread, because views must be drawn there.
        Observable.timer(1500, TimeUnit.MILLISECONDS).compose(RxJavaHelper.observeOnMainThread<Long>()).subscribe {
            createPic()
            waitDialog?.dismiss()
        }

    }

    //去除空格换行等无效字符
    fun formatContent(input: String):String{
        // Removes ideographic, no-break and ordinary spaces and tabs everywhere, not only at the
        // ends, then collapses runs of newlines. For example, "a\n\n\n\n\nb" becomes "a\n\nb"
        // after the four-newline pass and "a\nb" after the two-newline pass.
        var str = input.trim()
        if (TextUtils.isEmpty(str)) return ""
        str = str.replace("\u3000".toRegex(), "")
        str = str.replace("\u00a0".toRegex(), "")
        str = str.replace(" ".toRegex(), "")
        str = str.replace("\t".toRegex(), "")
        str = str.replace("\n\n\n\n".toRegex(), "\n")
        str = str.replace("\n\n\n".toRegex(), "\n")
        str = str.replace("\n\n".toRegex(), "\n")
        str = str.replace("\r\n".toRegex(), "\n")
        return str
    }

    private fun createPic(){
        // The first call renders layContent; later calls get the cached bitmap.
        bitmap = getViewBitmap(layContent)
        if (bitmap != null){
            ivBigPic.setImageBitmap(bitmap)
        }
    }



    fun share(type: Int){
        bitmap = getViewBitmap(layContent)
        val mBeansInfo = ShareBeansInfo()
        mBeansInfo.social_type = type
        mBeansInfo.shareUrl = shareUrl
        mBeansInfo.object_type = objectType.toString()
        mBeansInfo.id = novelId.toString()
        // Types 3 and 4 overwrite a single poster.png in Downloads, type 1 writes a new
        // timestamped file each time, and type 2 saves no file.
        if (type == 3 || type == 4) {
            mBeansInfo.dataType = 2
            val saveFile = File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).absolutePath + "/poster.png")
            BitmapUtil.saveSDcard(bitmap, saveFile.absolutePath)
            mBeansInfo.imagUrl = saveFile.absolutePath

        } else if (type == 1) {
            mBeansInfo.flag = 18
            val pictureFile = File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).absolutePath + "/temp_poster_" + System.currentTimeMillis()  + ".png")
            BitmapUtil.saveSDcard(bitmap, pictureFile.absolutePath)
            mBeansInfo.imagUrl = pictureFile.absolutePath
        }
        // A copy produced by imageZoom with 450.0 is what gets shared, while the full-size bitmap
        // stays cached.
        var bitmapTemp = BitmapUtil.imageZoom(bitmap, 450.0)

        ShareUtils.shareBigPic(this, type, bitmapTemp, mBeansInfo)
    }

    //保存相册
    fun download(){
        // This local variable shadows the field but still receives the cached bitmap. The file is
        // named after the current millisecond time, ending in .jpg.
        var bitmap = getViewBitmap(layContent)
        if (bitmap == null) {
            Toast.makeText(this, "图片已保存失败", Toast.LENGTH_SHORT).show()
        }
        val flag = FileUtil2.saveImageToGallery(this, bitmap, System.currentTimeMillis().toString() + ".jpg")
        if (flag) {
            Toast.makeText(this, "图片已保存至相册", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "图片已保存失败", Toast.LENGTH_SHORT).show()
        }
    }





    /** 获取view 的截图 */
    private fun getViewBitmap(view: View): Bitmap? {
        // Once a snapshot exists it is returned as is, so the layout is never measured or drawn
        // again.
        if (bitmap != null) {
            return bitmap
        }
        // UNSPECIFIED specs let the view measure to its full content size, so a long poster is
        // captured whole instead of being cut at the screen bounds. The layout call then places it
        // at the origin at that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // RGB_565 has no alpha channel and uses two bytes per pixel. The bitmap's density is set
        // to the screen dpi.
        bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.RGB_565)
        bitmap?.density = resources.displayMetrics.densityDpi
        val c = bitmap?.let { Canvas(it) } ?: throw NullPointerException()
        view.draw(c)
        return bitmap
    }

}
