/*
 * Builds a shareable poster image of a user's profile and novel. initPresenter shows a wait dialog
 * and asks UserPosterPresenter for the data, and the presenter answers through
 * getUserPosterResult. That method fills the views inside layContent and, 1500 ms later on the
 * main thread, renders that layout into a bitmap for the ivBigPic preview. getViewBitmap caches
 * its first render in the bitmap field, so the preview, the share buttons and the download button
 * all reuse that one image.
 */
package com.brabedex.doufu.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.brabedex.doufu.R
import com.brabedex.doufu.model.user.UserPosterBean
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper
import com.brabedex.doufu.presenter.user.IUserPosterView
import com.brabedex.doufu.presenter.user.UserPosterPresenter
import com.brabedex.doufu.ui.activity.base.BaseMvpActivity
import com.brabedex.doufu.ui.view.WaitDialog
import com.brabedex.doufu.util.FileUtil2
import com.brabedex.doufu.util.GlideUtil
import com.brabedex.doufu.util.ScreenUtil
import com.brabedex.doufu.util.ShareUtils
import com.brabedex.doufu.util.StringUtil
import com.brabedex.doufu.util.ZXingUtils

import java.util.concurrent.TimeUnit

import rx.Observable

/**
 * 用户海报activity
 */
class UserPosterActivity : BaseMvpActivity<UserPosterPresenter>() , IUserPosterView{

    companion object {
        /**
         * Starts the screen with only the uid extra; initPresenter hands the whole Intent to
         * UserPosterPresenter.
         */
        fun startActivity(context: Context, uid: Int){
            val intent = Intent(context, UserPosterActivity::class.java)
            intent.putExtra("uid", uid)
            context.startActivity(intent)
        }

        /**
         * Also puts a UserPosterBean under "data", which requires the bean to be Serializable or
         * Parcelable to be stored as an Intent extra.
         */
        fun startActivity(context: Context, uid: Int, userPosterBean: UserPosterBean){
            val intent = Intent(context, UserPosterActivity::class.java)
            intent.putExtra("data", userPosterBean)
            intent.putExtra("uid", uid)
            context.startActivity(intent)
        }
    }

    /**
     * Cached poster render. Once it is non-null, getViewBitmap returns it without redrawing, and
     * setBitmap can replace or clear it.
     */
    private var bitmap : Bitmap? = null
    private var waitDialog : WaitDialog? = null


    /**
     * The wait dialog is created and shown before the request, so either branch of
     * getUserPosterResult can dismiss it.
     */
    override fun initPresenter(intent: Intent) {
        mPresenter = UserPosterPresenter(this, this, intent)
        waitDialog = WaitDialog(this, R.style.updateDialog)
        waitDialog?.show()
        mPresenter.getUserPoster()
    }

    /**
     * The share and download handlers both go through getViewBitmap, so they send the cached image
     * rather than a fresh drawing of the layout.
     */
    override fun initView() {
        findViewById<View>(R.id.lineSumLeft).visibility = View.GONE
        findViewById<View>(R.id.lineSumRight).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layBack).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.layWeixin).setOnClickListener {
            share(2)
        }
        findViewById<LinearLayout>(R.id.layQQ).setOnClickListener {
            share(3)
        }
        findViewById<LinearLayout>(R.id.layWeibo).setOnClickListener {
            share(1)
        }
        findViewById<LinearLayout>(R.id.layDownload).setOnClickListener {
            download()
        }
    }

    override fun getLayout() = R.layout.activity_user_poster

    override fun getUserPosterResult(
        success: Boolean,
        detail: UserPosterBean
    ) {
        if (success){
            // Draws the QR code of shareUrl as a 64 dp square, converted to pixels for this
            // screen.
            findViewById<ImageView>(R.id.ivQRCode).setImageBitmap(ZXingUtils.createQRImage(detail.shareUrl, ScreenUtil.dip2px(this, 64f), ScreenUtil.dip2px(this, 64f)))
            val userInfo = detail.userInfo
            GlideUtil.displayCircleImage(findViewById(R.id.ivUserHead), userInfo.head_image)
            val novelInfo = detail.novelInfo
            findViewById<TextView>(R.id.tvUserName).text = userInfo.nickname
            findViewById<TextView>(R.id.tvUserDesc).text = if(detail.isSignedAuthor) "（豆花签约作家）" else "（豆花作家）"
            // Concatenating with an empty string turns the numeric counts into text.
            findViewById<TextView>(R.id.tvLength).text = "" + detail.length
            findViewById<TextView>(R.id.tvCollectCount).text = "" + detail.fans_counts
            GlideUtil.displayRoundImage(findViewById(R.id.ivCover), novelInfo.with_image_w, 5)
            findViewById<TextView>(R.id.tvTitle).text = novelInfo.topic_title
            findViewById<TextView>(R.id.tvTip).text = novelInfo.tipTxt
            findViewById<TextView>(R.id.tvDesc).text = StringUtil.filterLineFeed(novelInfo.description)
            // Only the first two tags are shown. A missing tag hides its view, so no earlier text
            // stays visible.
            if (novelInfo.tags.size > 0){
                findViewById<TextView>(R.id.tvTag1).text = novelInfo.tags[0].name
                findViewById<TextView>(R.id.tvTag1).visibility = View.VISIBLE
            }
            else {
                findViewById<TextView>(R.id.tvTag1).visibility = View.GONE
            }
            if (novelInfo.tags.size > 1){
                findViewById<TextView>(R.id.tvTag2).text = novelInfo.tags[1].name
                findViewById<TextView>(R.id.tvTag2).visibility = View.VISIBLE
            }
            else {
                findViewById<TextView>(R.id.tvTag2).visibility = View.GONE
            }

            // The capture waits 1500 ms. Because getViewBitmap caches its first result, whatever
            // layContent shows at that moment is what the preview, share and download use from
            // then on.
            Observable.timer(1500, TimeUnit.MILLISECONDS)
                .compose(RxJavaHelper.observeOnMainThread())
                .subscribe {
                    createPic()
                    waitDialog?.dismiss()
                }
        }
        else {
            // On failure the dialog is closed and a toast asks the user to retry. Nothing is
            // rendered, and the bitmap field is left as it was.
            waitDialog?.dismiss()
            Toast.makeText(this, "海报生成失败，请重试", Toast.LENGTH_LONG).show()
        }
    }

    private fun createPic() {
        val bitmap = getViewBitmap(findViewById<RelativeLayout>(R.id.layContent))
        // Computes the available preview area in pixels: screen height minus 182 dp, and screen
        // width minus 54 dp.
        val height = ScreenUtil.getScreenHeight(this) - ScreenUtil.dip2px(this, 182f)
        val width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 54f)
        if (bitmap != null){
            // Shrink the preview so a tall poster fits the available height
            if (bitmap.height.toFloat() / bitmap.width.toFloat() > height.toFloat() / width.toFloat()){
                // Pins the height to the available height and scales the width to keep the aspect
                // ratio. For example, with 918x1374 px available and a 900x1800 render (ratio 2.0
                // > 1.5), the preview becomes 687x1374. Wider renders keep the layout's own
                // params.
                val params = RelativeLayout.LayoutParams((height.toFloat() / bitmap.height.toFloat() * bitmap.width.toFloat()).toInt(), height)
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                findViewById<ImageView>(R.id.ivBigPic).setLayoutParams(params)
            }
            findViewById<ImageView>(R.id.ivBigPic).setImageBitmap(bitmap)
        }
    }

    fun share(type : Int){
        val bitmap = getViewBitmap(findViewById<RelativeLayout>(R.id.layContent))
        ShareUtils.shareBigPic(this, type, bitmap)
    }

    /**
     * The file name is the current time in milliseconds plus .jpg, so saves made in different
     * milliseconds get distinct names.
     */
    fun download(){
        val bitmap = getViewBitmap(findViewById<RelativeLayout>(R.id.layContent))
        if (bitmap == null){
            Toast.makeText(this@UserPosterActivity, "图片已保存失败", Toast.LENGTH_SHORT).show()
        }
        if (FileUtil2.saveImageToGallery(this@UserPosterActivity, bitmap, System.currentTimeMillis().toString() + ".jpg")){
            Toast.makeText(this@UserPosterActivity, "图片已保存至相册", Toast.LENGTH_SHORT).show()
        }
        else {
            Toast.makeText(this@UserPosterActivity, "图片已保存失败", Toast.LENGTH_SHORT).show()
        }
    }

    fun getBitmap(): Bitmap? {
        return bitmap
    }

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    /**
     * Returns the cached bitmap if one exists. Otherwise it lays out and draws the view off-screen
     * at its full content size and stores the result.
     */
    private fun getViewBitmap(view: View): Bitmap?{
        if (bitmap != null){
            return bitmap
        }
        // UNSPECIFIED lets the view take the size its content asks for, so a poster taller than
        // the window is still captured whole once layout assigns those bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // RGB_565 has no alpha channel and uses two bytes per pixel.
        bitmap = Bitmap.createBitmap(view.measuredWidth,
            view.measuredHeight, Bitmap.Config.RGB_565)
        if (bitmap != null)
        {
            // Tagging the bitmap with the screen's densityDpi keeps it from being rescaled when an
            // ImageView shows it at this screen's density.
            bitmap?.density = this.resources.displayMetrics.densityDpi
        }
        val c = Canvas(bitmap!!)
        view.draw(c)
        return bitmap
    }
}
