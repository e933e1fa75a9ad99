/*
 * Builds a shareable poster for one novel. setData fills the layContent views from a
 * NovelDetailBean and adds a QR code for its share URL. 1.5 s later, createPic draws layContent
 * into a bitmap and shows it, scaled, in ivBigPic. getViewBitmap renders only once and caches the
 * image in bitmap, so the preview, every share and the download all use that same image.
 */
package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.brabedex.doufu.R
import com.brabedex.doufu.bean.ShareBeansInfo
import com.brabedex.doufu.model.novel.bean.NovelDetailBean
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.ui.view.WaitDialog
import com.brabedex.doufu.util.BitmapUtil
import com.brabedex.doufu.util.FileUtil2
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.ScreenUtil
import com.brabedex.doufu.util.ShareUtils
import com.brabedex.doufu.util.StringUtil
import com.brabedex.doufu.util.ZXingUtils
import java.io.Serializable
import java.util.concurrent.TimeUnit
import rx.Observable

class NovelPosterActivity : DiaobaoBaseActivity() {

    /**
     * Shown in onCreate and dismissed only in the delayed callback, after createPic has set the
     * preview.
     */
    private var waitDialog: WaitDialog? = null
    /**
     * These three values are copied from the novel in setData and sent with every share;
     * objectType stays 5 only until setData overwrites it.
     */
    private var novelId: Int = 0
    private var shareUrl = ""
    private var objectType = 5
    /**
     * Cache of the rendered layContent, filled on the first getViewBitmap call. Any later change
     * to layContent never reaches the preview, the shares or the download.
     */
    var bitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_novel_poster)

        waitDialog = WaitDialog(this, R.style.updateDialog)
        waitDialog?.show()

        initView()

        // initView runs first so the buttons are wired; the extra is the bean that startActivity
        // stores under "data".
        setData(intent.getSerializableExtra("data") as NovelDetailBean)
    }

    fun initView() {
        val layBack = findViewById(R.id.layBack) as RelativeLayout
        layBack.setOnClickListener { view ->
            finish()
        }

        // Each button passes its own social type to share: Weixin 2, QQ 3, Weibo 1.
        val layWeixin = findViewById(R.id.layWeixin) as LinearLayout
        layWeixin.setOnClickListener { view ->
            share(2)
        }

        val layQQ = findViewById(R.id.layQQ) as LinearLayout
        layQQ.setOnClickListener { view ->
            share(3)
        }

        val layWeibo = findViewById(R.id.layWeibo) as LinearLayout
        layWeibo.setOnClickListener { view ->
            share(1)
        }

        val layDownload = findViewById(R.id.layDownload) as LinearLayout
        layDownload.setOnClickListener { view ->
            download()
        }

    }

    fun setData(novel: NovelDetailBean) {
        novelId = novel.id
        shareUrl = novel.shareUrl
        objectType = novel.object_type

        val ivQRCode = findViewById(R.id.ivQRCode) as ImageView
        // The QR code encodes the share URL in a 64 dp square, converted to pixels for this
        // screen.
        val bmp = ZXingUtils.createQRImage(novel.shareUrl, ScreenUtil.dip2px(this, 64f), ScreenUtil.dip2px(this, 64f))
        ivQRCode.setImageBitmap(bmp)

        val ivCover = findViewById(R.id.ivCover) as ImageView
        GlideUtil.displayRoundImage(ivCover, novel.with_image_w, 5)

        val tvTitle = findViewById(R.id.tvTitle) as TextView
        tvTitle.text = "《" + novel.title + "》"

        val tvTip = findViewById(R.id.tvTip) as TextView
        tvTip.text = novel.tipTxt

        val tvAuthor = findViewById(R.id.tvAuthor) as TextView
        tvAuthor.text = novel.user.name + " 著"

        val tvDesc = findViewById(R.id.tvDesc) as TextView
        tvDesc.text = StringUtil.filterLineFeed(novel.des)

        // Only the first two tags are shown. A slot is hidden when the list has no tag at that
        // index, so an empty list hides both.
        if (novel.tags.size > 0) {
            val tvTag1 = findViewById(R.id.tvTag1) as TextView
            tvTag1.text = novel.tags[0].name
            tvTag1.visibility = View.VISIBLE
        } else {
            val tvTag1 = findViewById(R.id.tvTag1) as TextView
            tvTag1.visibility = View.GONE
        }

        if (novel.tags.size > 1) {
            val tvTag2 = findViewById(R.id.tvTag2) as TextView
            tvTag2.text = novel.tags[1].name
            tvTag2.visibility = View.VISIBLE
        } else {
            val tvTag2 = findViewById(R.id.tvTag2) as TextView
            tvTag2.visibility = View.GONE
        }

        // After 1.5 s, on the main thread, whatever layContent shows at that moment is captured
        // and cached; the wait dialog covers the page until then.
        Observable.timer(1500, TimeUnit.MILLISECONDS).compose(RxJavaHelper.observeOnMainThread<Long>()).subscribe {
            createPic()
            waitDialog?.dismiss()
        }
    }

    private fun createPic() {
        val layContent = findViewById(R.id.layContent) as RelativeLayout
        val bitmap = getViewBitmap(layContent)

        // The preview box is the screen width minus 54 dp, by the screen height minus 182 dp.
        val height = ScreenUtil.getScreenHeight(this)
        val width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 54f)
        val maxHeight = height - ScreenUtil.dip2px(this, 182f)

        if (bitmap != null) {
            // Scales only when the bitmap is proportionally taller than the box. Example: with a
            // 900x1400 box and a 1000x2000 bitmap, 2.0 > 1.56, so the factor is 1400/2000 = 0.7
            // and ivBigPic becomes 700x1400, centred.
            if (bitmap.height.toFloat() / bitmap.width > maxHeight.toFloat() / width) {
                val processweight = maxHeight.toFloat() / bitmap.height
                val newWidth = (bitmap.width * processweight).toInt()
                val layoutParams = RelativeLayout.LayoutParams(newWidth, maxHeight)
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)

                val ivBigPic = findViewById(R.id.ivBigPic) as ImageView
                ivBigPic.layoutParams = layoutParams
            }

            val ivBigPic = findViewById(R.id.ivBigPic) as ImageView
            ivBigPic.setImageBitmap(bitmap)
        }
    }

    fun share(shareType: Int) {
        val layContent = findViewById(R.id.layContent) as RelativeLayout
        val bitmap = getViewBitmap(layContent)

        var info = ShareBeansInfo()
        info.social_type = shareType
        info.shareUrl = shareUrl
        info.object_type = objectType.toString()
        info.id = novelId.toString()

        // Types 3 and 4 overwrite one fixed poster.png, and type 1 writes a new timestamped file
        // each time. Type 2 saves no file and passes only the bitmap and info.
        when (shareType) {
            3, 4 -> {
                info.dataType = 2
                val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val fileName = file.absolutePath + "/poster.png"
                BitmapUtil.saveSDcard(bitmap, fileName)

                info.imagUrl = fileName
            }
            1 -> {
                info.flag = 18
                val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                val fileName = file.absolutePath + "/temp_poster_" + System.currentTimeMillis() + ".png"
                BitmapUtil.saveSDcard(bitmap, fileName)

                info.imagUrl = fileName
            }
        }

        ShareUtils.shareBigPic(this, shareType, bitmap, info)
    }

    fun download() {
        val layContent = findViewById(R.id.layContent) as RelativeLayout
        val bitmap = getViewBitmap(layContent)

        if (bitmap == null) {
            Toast.makeText(this, "图片已保存失败", Toast.LENGTH_SHORT).show()
        }

        // The gallery file is named after the current time in milliseconds, so each download gets
        // a new name unless two happen in the same millisecond.
        if (FileUtil2.saveImageToGallery(this, bitmap, System.currentTimeMillis().toString() + ".jpg")) {
            Toast.makeText(this, "图片已保存至相册", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "图片已保存失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 获取一个 View 的缓存视图
     */
    private fun getViewBitmap(view: View): Bitmap? {
        // After the first call, this returns the cached image whatever view is passed in.
        if (bitmap != null) {
            return bitmap
        } else {
            // Measuring with UNSPECIFIED lets the view take its natural size rather than the
            // screen's, so content taller than the screen is drawn too.
            view.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)

            // RGB_565 has no alpha channel, so any transparency in layContent is lost.
            bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.RGB_565)
            if (bitmap != null) {
                val displayMetrics = resources.displayMetrics
                bitmap!!.density = displayMetrics.densityDpi
            }

            val canvas = Canvas(bitmap!!)
            view.draw(canvas)
            return bitmap
        }
    }

    companion object {

        fun startActivity(context: Context, bean: NovelDetailBean) {
            val intent = Intent(context, NovelPosterActivity::class.java)
            // Stored under "data" as Serializable, the same key and type that onCreate reads back.
            intent.putExtra("data", bean as Serializable)
            context.startActivity(intent)
        }
    }
}
