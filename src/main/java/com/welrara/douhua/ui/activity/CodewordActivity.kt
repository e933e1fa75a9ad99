/*
 * Runs a chapter editor. onCreate reads the novel id, chapter id, local id, list position and data
 * type from the intent, applies the write-page theme, builds the views and listeners, and then
 * asks the presenter for the chapter. The presenter answers through getInfoResult, publishResult
 * and justUploadResult. getInfoResult sets initTitle and initContent, the baseline that every save
 * path compares against, and justUploadResult moves that baseline forward after a successful
 * upload. Drafts are saved in three ways: an upload when the counted length drifts more than 100
 * from lastCount, a local save in onStop while lockCanSaveLocal is true, and saveDraft on leaving,
 * which may instead hold the exit behind a warning dialog.
 */
package com.welrara.douhua.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AndroidRuntimeException
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.welrara.base.ext.appToast
import com.welrara.base.ui.dialog.WaitDialog
import com.welrara.base.utils.AppPrefsUtils
import com.welrara.base.utils.DateUtils
import com.welrara.base.utils.ScreenUtils
import com.brabedex.doufu.util.SoftKeyboardUtil as SoftKeyboardUtils
import com.welrara.base.utils.StringUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.write.MyNovelChapterBean
import com.welrara.douhua.injection.component.DaggerWriteComponent
import com.welrara.douhua.injection.module.WriteModule
import com.welrara.douhua.presenter.view.write.CodewordView
import com.welrara.douhua.presenter.write.CodewordPresenter
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import com.welrara.douhua.ui.adapter.PunctuationAdapter
import com.welrara.douhua.utils.SoftKeyBoardListener
import com.brabedex.doufu.ui.view.PerformEdit
import com.welrara.douhua.widgets.theme.WriteThemeController
import com.welrara.douhua.widgets.theme.WriteThemeHelper

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_code_word.*

import rx.Observable

/**
 * 写作编辑页
 */
class CodewordActivity : BaseImpMvpActivity<CodewordPresenter>(),CodewordView {


    /**
     * Intent keys and a launcher. The font size key is shared with initView and the size
     * listeners, which read and write it through AppPrefsUtils.
     */
    companion object {
        const val INTENT_KEY_CHAPTER_ID = "intent_key_chapter_id"
        const val INTENT_KEY_LOCAL_ID = "intent_key_local_id"
        const val SP_WRITE_PAGE_FONT_SIZE_STATE = "write_page_font_size_state"

        /**
         * Chapter id, local id, position and type are put only when set (above 0, or above -1 for
         * position). Otherwise the hasExtra checks and defaults in onCreate apply. For example,
         * listPos -1 leaves "position" out, so mPresenter.listPos is not assigned, and dataType 0
         * leaves "type" out, so the page keeps dataType 1.
         */
        fun startActivity(context: Context,novelId:Int = 0,chapterId:Int = 0,localId:Long = 0,listPos:Int = -1,title:String = "", content:String = "",dataType:Int = 1) {
            val intent = Intent()
            intent.setClass(context, CodewordActivity::class.java)
            intent.putExtra("novel_id", novelId)
            if (chapterId > 0) {
                intent.putExtra(INTENT_KEY_CHAPTER_ID, chapterId)
            }
            if (localId > 0) {
                intent.putExtra(INTENT_KEY_LOCAL_ID, localId)
            }
            if (listPos > -1) {
                intent.putExtra("position",listPos)
            }
            if (dataType > 0){
                intent.putExtra("type",dataType)
            }
            intent.putExtra("title",title)
            intent.putExtra("content",content)
            context.startActivity(intent)
        }
    }

    /**
     * Builds the injected graph and links the presenter back to this activity, so that presenter
     * results reach the callbacks such as getInfoResult below.
     */
    override fun injectComponent() {
        DaggerWriteComponent.builder()
                .activityComponent(mActivityComponent)
                .writeModule(WriteModule())
                .build().inject(this)
        mPresenter.mView = this
    }

    private var novelId = 0
    private var chapterId = 0
    /**
     * Only a value of 1 runs the draft save paths. Any other value makes saveDraft warn that edits
     * to a published chapter are not kept.
     */
    private var dataType = 1
    private lateinit var mPerformEdit: PerformEdit
    /**
     * initTitle and initContent form the baseline the save methods compare against. A draft is
     * saved only when the title or content differs from them.
     */
    private var initTitle = ""
    private var initContent = ""
    /**
     * Updated only when the count moves more than 100 away, so it marks the count at the last
     * upload trigger, not at the last keystroke.
     */
    private var lastCount = 0                       // 上次统计的文字数量
    /**
     * The last text accepted under the 10000 limit. It is restored when a longer edit pushes the
     * count past the limit.
     */
    private var lastContentChange = ""              //上一次输入的正文内容
    private lateinit var waitDialog: WaitDialog     //加载等待框
    private var canUndo = false                     //可以撤销
    private var canRedo = false                     //可以反撤销
    /**
     * Cleared once publishing succeeds or saveDraft uploads, so onStop then skips the local save.
     */
    private var lockCanSaveLocal = true            //上锁

    /**
     * The theme controller runs before super.onCreate and setContentView, so any theme it applies
     * is in effect when the layout is inflated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        initStatusBar()                          //沉浸式状态栏
        WriteThemeController.getInstance().init(this, R.attr::class.java)
        WriteThemeController.setTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_word)
        waitDialog = WaitDialog(this)
        novelId = intent.getIntExtra("novel_id", 0)
        chapterId = intent.getIntExtra(INTENT_KEY_CHAPTER_ID, 0)
        val localId = intent.getLongExtra(INTENT_KEY_LOCAL_ID, 0)
        // localId is 0 when the extra is absent, and is handed to the presenter in either case.
        mPresenter.setLocalId(localId)
        if (intent.hasExtra("position")){
            mPresenter.listPos = intent.getIntExtra("position",-1)
        }
        if (intent.hasExtra("type")){
            dataType = intent.getIntExtra("type",1)
        }
        // initView sets the starting indent before initListen attaches the text watcher, so that
        // text does not count as an edit. mPerformEdit is created in initListen, and getInfoResult
        // uses it, so getInfo must be called after both.
        initView()
        initListen()
        mPresenter.getInfo(chapterId)
    }

    private fun initListen() {
        // The punctuation bar is shown only while the soft keyboard is up.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                layPunctuation.visibility = View.VISIBLE
            }

            override fun keyBoardHide(height: Int) {
                layPunctuation.visibility = View.GONE
            }
        })
        // Each tap moves the progress by 1, within 0 to 100, and stores it. Setting progress fires
        // onProgressChanged, which applies the new text size.
        llFontSizeAdd.setOnClickListener {
            var sizeState = seekbarFontSize.progress
            if (sizeState < 100) {
                sizeState += 1
                seekbarFontSize.progress = sizeState
                AppPrefsUtils.putInt(SP_WRITE_PAGE_FONT_SIZE_STATE,sizeState)
            }
        }
        llFontSizeSub.setOnClickListener {
            var sizeState = seekbarFontSize.progress
            if (sizeState > 0) {
                sizeState -= 1
                seekbarFontSize.progress = sizeState
                AppPrefsUtils.putInt(SP_WRITE_PAGE_FONT_SIZE_STATE,sizeState)
            }
        }
        // A drag stores the value only when the touch ends. Sizes are applied live in
        // onProgressChanged.
        seekbarFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                AppPrefsUtils.putInt(SP_WRITE_PAGE_FONT_SIZE_STATE, seekBar.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Sizes below 10 are floored: progress 8 gives 10f and progress 24 gives 24f. The
                // hint view follows the editor so both stay aligned.
                val size:Float = if (seekBar.progress > 10){
                    seekBar.progress.toFloat()
                }else{
                    10f
                }
                etContent.textSize = size
                tvHint.textSize = size
            }
        })
        // Keeps the undo and redo icons in step with PerformEdit. Each icon is registered with the
        // theme controller under the matching attribute as well as set directly.
        mPerformEdit = PerformEdit(etContent, object : PerformEdit.PerformStateChange {
            override fun onUndoStateChange(canUndo: Boolean) {
                this@CodewordActivity.canUndo = canUndo
                if (canUndo) {
                    WriteThemeController.getInstance().addSrc(ivUndo, R.attr.creating_novels_revoke_st)
                    ivUndo.setImageResource(R.mipmap.icon_write_revoke_st)
                } else {
                    WriteThemeController.getInstance().addSrc(ivUndo, R.attr.creating_novels_revoke)
                    ivUndo.setImageResource(R.mipmap.icon_write_revoke)
                }
            }

            override fun onRedoStateChange(canRedo: Boolean) {
                this@CodewordActivity.canRedo = canRedo
                if (canRedo) {
                    WriteThemeController.getInstance().addSrc(ivRedo, R.attr.creating_novels_forward_st)
                    ivRedo.setImageResource(R.mipmap.icon_creating_novels_forward_st)
                } else {
                    WriteThemeController.getInstance().addSrc(ivRedo, R.attr.creating_novels_forward)
                    ivRedo.setImageResource(R.mipmap.icon_creating_novels_forward)
                }
            }
        })
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every change to the content, including setText calls made by this class.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val curCount = StringUtils.getStringSizeNoNull(s.toString())
                // Uploads when the count drifts more than 100 either way. For example, with
                // lastCount 500, a count of 601 uploads and sets lastCount to 601, while a count
                // of 600 does nothing.
                if (lastCount > (curCount + 100) || lastCount < (curCount - 100)) {
                    lastCount = curCount
                    saveDraftJustUpload()
                }
                // Rolls back an edit that takes the count over 10000 and makes the text longer,
                // then moves the cursor to the end. setText re-enters this watcher with text no
                // longer than lastContentChange, so that nested pass takes the else branch.
                if (curCount > 10000 && !TextUtils.isEmpty(lastContentChange) && s.toString().length > lastContentChange.length) {
                    etContent.setText(lastContentChange)
                    etContent.setSelection(lastContentChange.length)
                    appToast("内容不能超过10000字")
                } else {
                    tvContentCount.text = "$curCount" + "字"
                    // Stores the text accepted in this pass, so the next over-limit edit is rolled
                    // back to it.
                    lastContentChange = etContent.text.toString()
                    if (curCount >= 10000 && !TextUtils.isEmpty(lastContentChange)) {
                        mPerformEdit.clearHistory()
                    }
                    // The hint shows only while the content has no non-space characters, such as
                    // when only the starting indent is present.
                    if (StringUtils.getStringSizeNoSpace(s.toString()) > 0) {
                        tvHint.visibility = View.GONE
                    } else {
                        tvHint.visibility = View.VISIBLE
                    }
                }
            }
        })
        etContent.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // An IME_NULL action inserts a newline plus the same full-width indent initView
                // starts with, on key up only. Returning true consumes every editor action.
                if (actionId == EditorInfo.IME_NULL) {
                    if (event!!.action == KeyEvent.ACTION_UP) {
                        etContent.text.insert(etContent.selectionStart, "\n　　")
                    }
                }
                return true
            }
        })
        // When saveDraft returns false, a dialog is open and the exit waits for its confirm
        // button.
        layBack.setOnClickListener {
            if (saveDraft()) {
                finish()
            }
        }
        llSet.setOnClickListener {
            if (pageView.visibility == View.VISIBLE) {
                setBottomMenuVisible(false)
            } else {
                setBottomMenuVisible(true)
            }
        }
        llDayAndNight.setOnClickListener {
            if (pageView.visibility == View.VISIBLE) {
                setBottomMenuVisible(false)
            }
            // Closes the settings panel first, then switches to the opposite of the current night
            // state while keeping the current theme type.
            val willDark = !WriteThemeHelper.isNightInWritePage()
            WriteThemeController.getInstance().addSrc(ivNight, R.attr.creating_novels_theme)
            WriteThemeController.changeTheme(this@CodewordActivity, WriteThemeHelper.getCurrWriteThemeType(), willDark)

        }
        layHide.setOnClickListener {
            SoftKeyboardUtils.hideSoftKeyboard(this@CodewordActivity)
        }
        // Checks run in order: a blank title, then blank content, then fewer than 1000 counted
        // characters. Each failure shows a toast and stops.
        tvSend.setOnClickListener {
            val titleTrim = etTitle.text.trim()
            if (titleTrim.isEmpty()) {
                appToast("标题不能为空")
                return@setOnClickListener
            }
            val contentTrim = etContent.text.trim()
            if (contentTrim.isEmpty()) {
                appToast("内容不能为空")
                return@setOnClickListener
            }
            if (StringUtils.getStringSizeNoNull(etContent.text.toString()) < 1000){
                appToast("内容不能少于1000字")
                return@setOnClickListener
            }
            // publishResult dismisses this dialog in both outcomes.
            waitDialog.show()
            mPresenter.publishChapter(novelId,etTitle.text.toString(),etContent.text.toString(),chapterId)
        }
    }

    /**
     * Makes the status and navigation bars translucent on KitKat and later.
     */
    private fun initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * On success, lockCanSaveLocal is cleared before finish, so the onStop that follows does not
     * store a local draft of the published chapter.
     */
    override fun publishResult(success: Boolean, chapterId: Int) {
        waitDialog.dismiss()
        if (success) {
            appToast("发布成功")
            lockCanSaveLocal = false
            finish()
        } else {
            appToast("发布失败，请重试")
        }

    }

    //显示底部菜单
    private fun setBottomMenuVisible(isVisible: Boolean) {
        // pageView changes visibility at once, while layBottomMenu slides over 500 ms. It moves in
        // from screen height to 0, or out to screen height plus its measured height.
        val animators: Array<ObjectAnimator?>
        val animatorSet = AnimatorSet()
        animators = if (isVisible) {
            pageView.visibility = View.VISIBLE
            arrayOfNulls(1)
        } else {
            pageView.visibility = View.GONE
            arrayOfNulls(1)
        }
        if (isVisible) {
            animators[0] = ObjectAnimator
                    .ofFloat(layBottomMenu, "translationY", ScreenUtils.getScreenHeight(this).toFloat(), 0f)
        } else {
            animators[0] = ObjectAnimator
                    .ofFloat(layBottomMenu, "translationY", 0f, ScreenUtils.getScreenHeight(this).toFloat() + layBottomMenu.measuredHeight)
        }
        animators[0]?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        // An AndroidRuntimeException from starting the animation is printed rather than thrown.
        try {
            animatorSet.duration = 500
            animatorSet.playTogether(*animators.filterNotNull().toTypedArray())
            animatorSet.start()
        } catch (e: AndroidRuntimeException) {
            e.printStackTrace()
        }

    }


    /**
     * Seeds the content, theme, closed settings panel, font size and punctuation bar before
     * initListen attaches its listeners.
     */
    private fun initView() {
        tvHint.text = "　　请输入正文"
        // Full-width spaces used as the first-line indent. The IME newline handler inserts the
        // same indent.
        etContent.setText("　　")
        WriteThemeController.changeTheme(this, WriteThemeHelper.getCurrWriteThemeType(), WriteThemeHelper.isNightInWritePage())
        setBottomMenuVisible(false)
        pageView.setOnClickListener {
            setBottomMenuVisible(false)
        }
        // The stored size defaults to 18 and is floored to 10. For example, a stored 5 becomes
        // progress 10. This runs before the seek bar listener is attached, so the size is applied
        // here by hand.
        val sizeState = AppPrefsUtils.getInt(SP_WRITE_PAGE_FONT_SIZE_STATE, 18)
        seekbarFontSize.progress = if (sizeState <= 10) 10 else sizeState
        var fontSize = seekbarFontSize.progress.toFloat()
        etContent.textSize = fontSize
        tvHint.textSize = fontSize
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvPunctuation.layoutManager = mLayoutManager
        // Replaces the selection in whichever field has focus. min and max handle a selection made
        // backwards, and coerceAtLeast(0) covers a -1 selection. For the paired quote entry, the
        // cursor lands between the marks: start 3 plus length 2 minus 1 gives 4.
        val adapter = PunctuationAdapter(this, object : PunctuationAdapter.OnClickItem {
            override fun onClick(position: Int, title: String) {
                if (etContent.hasFocus()) {
                    val start = minOf(etContent.selectionStart, etContent.selectionEnd).coerceAtLeast(0)
                    val end = maxOf(etContent.selectionStart, etContent.selectionEnd).coerceAtLeast(0)
                    etContent.text.replace(start, end, title)
                    if (title == "“”" || title == "“”") {
                        etContent.setSelection((start + title.length - 1).coerceAtMost(etContent.length()))
                    } else {
                        etContent.setSelection((start + title.length).coerceAtMost(etContent.length()))
                    }
                } else if (etTitle.hasFocus()) {
                    val start = minOf(etTitle.selectionStart, etTitle.selectionEnd).coerceAtLeast(0)
                    val end = maxOf(etTitle.selectionStart, etTitle.selectionEnd).coerceAtLeast(0)
                    etTitle.text.replace(start, end, title)
                    if (title == "“”" || title == "“”") {
                        etTitle.setSelection((start + title.length - 1).coerceAtMost(etTitle.length()))
                    } else {
                        etTitle.setSelection((start + title.length).coerceAtMost(etTitle.length()))
                    }
                }
            }
        })
        adapter.setDataList(mutableListOf("，", "。", "！", "？", "：", "...", "“”", "、"))
        rvPunctuation.adapter = adapter
        // Registers the inactive icons so a theme change redraws them before any undo state
        // arrives.
        WriteThemeController.getInstance().addSrc(ivRedo, R.attr.creating_novels_forward)
        WriteThemeController.getInstance().addSrc(ivUndo, R.attr.creating_novels_revoke)

    }

    /**
     * Saves a local copy each time the page stops, unless publishing or saveDraft has already
     * handled the content.
     */
    override fun onStop() {
        super.onStop()
        if (lockCanSaveLocal) {
            saveDraftJustLocal()
        }
    }

    /**
     * Runs only for data type 1, and only when the title or content differs from the baseline and
     * the content has non-space characters.
     */
    private fun saveDraftJustUpload() {
        if (dataType == 1) {
            val curTitle = etTitle.text.toString()
            val curContent = etContent.text.toString()
            if ((curTitle != initTitle || curContent != initContent) && StringUtils.getStringSizeNoSpace(curContent) > 0) {

                mPresenter.saveDraft(novelId,chapterId,curTitle,curContent)
            }
        }
    }

    /**
     * Uses the same checks as saveDraftJustUpload, but stores through the presenter's local path
     * with the current time.
     */
    private fun saveDraftJustLocal() {
        if (dataType == 1) {
            val curTitle = etTitle.text.toString()
            val curContent = etContent.text.toString()
            if ((curTitle != initTitle || curContent != initContent) && StringUtils.getStringSizeNoSpace(curContent) > 0) {
                mPresenter.saveDraftJustLocal(novelId,chapterId,curTitle,curContent,DateUtils.getCurTime())
            }
        }

    }

    /**
     * Goes back only when saveDraft returns true. Otherwise its dialog decides whether to leave.
     */
    override fun onBackPressed() {
        if (saveDraft()) {
            super.onBackPressed()
        }

    }

    /**
     * Returns true when the page may close now. With no change from the baseline and no
     * mPresenter.localFlag, it returns true straight away. Otherwise, for data type 1, non-blank
     * content is uploaded. Blank content with a title and an existing chapter, or with no title,
     * exits without saving. A title with no chapter shows a warning and returns false.
     */
    private fun saveDraft(): Boolean {
        val curTitle = etTitle.text.toString()
        val curContent = etContent.text.toString()
        if (curTitle != initTitle || curContent != initContent || mPresenter.localFlag) {
            if (dataType == 1) {
                if (StringUtils.getStringSizeNoSpace(curContent) > 0) {
                    // Cleared first, so the onStop that follows closing does not also store a
                    // local copy.
                    lockCanSaveLocal = false
                    mPresenter.saveDraft(novelId,chapterId,curTitle,curContent)
                } else if (curTitle.isNotEmpty() && chapterId > 0) {
                    return true
                } else if (curTitle.isEmpty()) {
                    return true
                } else {
                    // Confirm finishes without saving and cancel keeps the editor open. No draft
                    // can exist here, because the content is blank and the chapter was never
                    // created.
                    val warnFixDialog = AppCompatDialog(this)
                    warnFixDialog.setContentView(R.layout.dialog_normal_tip)
                    val cancel = warnFixDialog.findViewById<TextView>(R.id.tvCancel)
                    val confirm = warnFixDialog.findViewById<TextView>(R.id.tvConfirm)
                    val title = warnFixDialog.findViewById<TextView>(R.id.tvFixTitle)
                    val des = warnFixDialog.findViewById<TextView>(R.id.tvFixDes)
                    title?.text = "警告"
                    confirm?.text = "确定并退出"
                    des?.text = "因章节内容为空，当前章节无法创建或保存为草稿"
                    cancel?.setOnClickListener {
                        warnFixDialog.dismiss()
                    }
                    confirm?.setOnClickListener {
                        finish()
                    }
                    warnFixDialog.show()
                    return false
                }
            } else {
                // Any data type other than 1 counts as published. Edits are not saved, and the
                // user must confirm leaving.
                val warnFixDialog = AppCompatDialog(this)
                warnFixDialog.setContentView(R.layout.dialog_normal_tip)
                val cancel = warnFixDialog.findViewById<TextView>(R.id.tvCancel)
                val confirm = warnFixDialog.findViewById<TextView>(R.id.tvConfirm)
                val title = warnFixDialog.findViewById<TextView>(R.id.tvFixTitle)
                val des = warnFixDialog.findViewById<TextView>(R.id.tvFixDes)
                title?.text = "警告"
                confirm?.text = "确定并退出"
                des?.text = "已发布章节不会保存此次编辑的内容，是否要退出？"
                cancel?.setOnClickListener {
                    warnFixDialog.dismiss()
                }
                confirm?.setOnClickListener {
                    finish()
                }
                warnFixDialog.show()
                return false
            }
        }
        return true
    }

    /**
     * If the wait dialog is showing, it is dismissed after a 300 ms timer rather than immediately.
     */
    override fun getInfoResult(success: Boolean, data: MyNovelChapterBean) {
        waitDialog.let {
            if (it.isShowing) {
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribe {
                            waitDialog.dismiss()
                        }
            }
        }
        if (success) {
            initTitle = data.title
            // Status 1 uses content, and any other status uses new_content as the text to edit.
            if (data.status == 1){
                initContent = data.content
            }else{
                initContent = data.new_content
            }

        } else {
            // If the fetch fails, the title and content passed to startActivity become the
            // baseline.
            if (intent.hasExtra("title")) {
                initTitle = intent.getStringExtra("title") as String
            }
            if (intent.hasExtra("content")){
                initContent = intent.getStringExtra("content") as String
            }
        }
        etTitle.setText(initTitle)
        // Empty content keeps the starting indent. lastCount is seeded before setText, so the
        // watcher measures later drift from the loaded text. The loaded text equals the baseline,
        // so it triggers no upload.
        if (initContent.isNotEmpty()) {
            lastCount = initContent.length
            etContent.setText(initContent)
            etContent.requestFocus()
            etContent.setSelection(initContent.length)
            mPerformEdit.setDefaultText(initContent)
        }
    }

    /**
     * redo and undo pass straight to PerformEdit, without checking canRedo or canUndo.
     */
    fun redo(view: View) {
        mPerformEdit.redo()
    }

    fun undo(view: View) {
        mPerformEdit.undo()
    }

    /**
     * Releases the theme controller's state after the activity is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        WriteThemeController.onDestory()
    }

    /**
     * After a successful upload, the uploaded text becomes the new baseline, so unchanged text is
     * not saved again. A chapter id from the server is adopted only while this page has none, so
     * later saves go to the same chapter.
     */
    override fun justUploadResult(success: Boolean, title: String, content: String,chapterId:Int) {
        if (success){
            initContent = content
            initTitle = title
            if (chapterId > 0 && this.chapterId <= 0){
                this.chapterId = chapterId
            }
        }
    }
}
