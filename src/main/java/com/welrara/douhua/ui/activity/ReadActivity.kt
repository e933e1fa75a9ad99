/*
 * Shows a novel in a paged reader, with a sliding top bar and bottom menu, a settings menu for
 * theme, brightness and font size, a chapter drawer, and prompts for paying or reading free.
 * onCreate copies the novel and chapter ids from the Intent into the presenter, builds adapters
 * and listeners, restores saved settings and asks the presenter for the novel. Results come back
 * through the ReadView callbacks: chapter list, chapter content, collect and buy results. Each
 * chapter's content goes into ReadAdapter slot number - 1, and PageView opens that section; page
 * and chapter changes from PageView then load the current chapter and preload its neighbours.
 * Settings are kept in preferences under the companion keys, other screens change them through bus
 * events, and the loading flag marks the first content result after create or refresh, when saved
 * layout settings are applied.
 */
package com.welrara.douhua.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AndroidRuntimeException
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.welrara.base.ResultCode
import com.welrara.base.ext.appToast
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.ui.dialog.WaitDialog
import com.welrara.base.utils.AppPrefsUtils
import com.brabedex.doufu.util.ScreenBrightnessUtil as ScreenBrightnessUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.base.utils.StatusBarUtil
import com.welrara.douhua.R
import com.welrara.douhua.common.addEvent
import com.welrara.douhua.common.checkLogin
import com.welrara.douhua.data.protocol.novel.ChapterContentBean
import com.welrara.douhua.data.protocol.novel.ReadThemeBean
import com.welrara.douhua.event.EventPayResultBean
import com.welrara.douhua.event.read.ReadFlipOverEvent
import com.welrara.douhua.event.read.ReadHeadIndentEvent
import com.welrara.douhua.event.read.ReadIntervalEvent
import com.welrara.douhua.event.read.ReadUnLockEvent
import com.welrara.douhua.event.read.ReadVolumeKeyEvent
import com.welrara.douhua.injection.component.DaggerNovelComponent
import com.welrara.douhua.injection.module.NovelModule
import com.welrara.douhua.presenter.ReadPresenter
import com.welrara.douhua.presenter.view.ReadView
import com.brabedex.doufu.umeng.push.PushManager
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import com.welrara.douhua.ui.adapter.NovelChapterReaderAdapter
import com.welrara.douhua.ui.adapter.ReadAdapter
import com.welrara.douhua.ui.adapter.ReadThemeAdapter
import com.welrara.douhua.widgets.reader.listener.OnPageChangeListener
import com.welrara.douhua.widgets.reader.theme.ReadThemeController
import com.welrara.douhua.widgets.reader.theme.ReadThemeHelper
import com.welrara.douhua.widgets.reader.widget.PageView
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus

import kotlinx.android.synthetic.main.activity_read.*

class ReadActivity : BaseImpMvpActivity<ReadPresenter>(), ReadView {

    companion object {

        /**
         * Passes only "novel_id", so onCreate reads "chapter_id" as its default 0 and the
         * presenter gets chapterId 0.
         */
        fun startActivity(context: Context, novelId: Int) {
            val intent = Intent()
            intent.setClass(context, ReadActivity::class.java)
            intent.putExtra("novel_id", novelId)
            context.startActivity(intent)
        }

        /**
         * Like the one-argument form, but also passes the chapter to open under "chapter_id".
         */
        fun startActivity(context: Context, novelId: Int, chapterId: Int) {
            val intent = Intent()
            intent.setClass(context, ReadActivity::class.java)
            intent.putExtra("novel_id", novelId)
            intent.putExtra("chapter_id", chapterId)
            context.startActivity(intent)
        }

        /**
         * Preference keys read and written here. The brightness value saved under the light key is
         * the light seek bar's progress.
         */
        const val SP_READ_PAGE_LIGHT_STATE = "read_page_light_state"
        const val SP_READ_PAGE_FONT_SIZE_STATE = "read_page_font_size_state"
        /**
         * True means follow the system brightness, applied as setBrightness(-1); false means use
         * the saved manual value.
         */
        const val SP_READ_SYS_LIGHT = "read_sys_light"
        /**
         * Volume-key paging. Read when the activity is constructed and changed afterwards only
         * through ReadVolumeKeyEvent.
         */
        const val SP_READ_TURN_VOLUME_KEY = "turn_volume_key"

        /**
         * Flip animation mode, head indent and line interval are read when the first chapter is
         * opened, and are also pushed to PageView by bus events.
         */
        const val SP_READ_FLIP_OVER = "read_flip_over"
        const val SP_READ_PAGE_HEAD_INDENT = "read_page_head_indent"
        const val SP_READ_UN_LOCK = "un_lock"
        const val SP_READ_INTERVAL_SIZE = "read_interval_size"
        const val SP_READ_PAGE_PROTECT_EYES = "read_page_protect_eyes"

        /**
         * Whether the chapter drawer lists chapters in reverse order. It only changes how rows are
         * shown and mapped; chapter indexes stay ascending.
         */
        const val SP_CHAPTER_ORDER_DES = "chapter_order_des"
    }

    private lateinit var themeAdapter: ReadThemeAdapter
    // Nullable and reassignable because refreshContent swaps in a fresh adapter. It holds one slot
    // per chapter, filled by onGetNovelContentResult.
    private var contentAdapter: ReadAdapter? = null
    private lateinit var chapterAdapter: NovelChapterReaderAdapter

    // Zero-based index into mPresenter.chapters and the content adapter. Chapter number n is index
    // n - 1.
    private var currChapterPosition = 0
    // Page to open inside the chapter, used only on the first content load. refreshContent resets
    // it to 0.
    private var currPagePosition = 0

    // freeTime comes from novelInfo.free_times. hasShowFreeTime makes the free-read dialog appear
    // at most once per activity instance.
    private var freeTime = 0
    private var hasShowFreeTime = false

    //是否章节进度条可见
    private var isChapterProgressShow = false

    private var isSysLight = true
    private var isProtectEyes = false

    // Both start true because the setters return early when the state already matches. Without
    // this, hideMenu at the end of initView would not run the hide animations.
    private var isFirstMenuVisible = true
    private var isSecondMenuVisible = true

    private lateinit var waitDialog: WaitDialog

    // chapterBarLastPos is the chapter index from before the chapter seek bar first jumped, and
    // ivBackChapter returns to it. backPosition is only reset to -1.
    private var backPosition: Int = -1
    private var chapterBarLastPos: Int = 0

    // These views live in the more-options popup, not the activity layout. initMorePopupWindow
    // sets them and setCollectUI updates them.
    private lateinit var tvCollect: TextView
    private lateinit var ivCollect: ImageView

    lateinit var mMorePopupWindow: PopupWindow

    // Property initializers run when the activity is constructed, before onCreate, so these are
    // read once at that point.
    private var isChapterDes = AppPrefsUtils.getBoolean(SP_CHAPTER_ORDER_DES, false)
    private var isTurnOnVolumeKey = AppPrefsUtils.getBoolean(SP_READ_TURN_VOLUME_KEY, true)

    // Builds the component that injects mPresenter and points the presenter's view at this
    // activity, so its results arrive in the ReadView overrides below.
    override fun injectComponent() {
        DaggerNovelComponent.builder().activityComponent(mActivityComponent).novelModule(NovelModule())
            .build().inject(this)
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme setup runs before super.onCreate and setContentView so the inflated views pick up
        // the reader theme's attributes.
        ReadThemeController.getInstance().init(this, R.attr::class.java)
        ReadThemeController.setTheme(this)

        super.onCreate(savedInstanceState)

        //防止截屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_read)

        // Missing extras default to 0.
        mPresenter.novelId = intent.getIntExtra("novel_id", 0)
        mPresenter.chapterId = intent.getIntExtra("chapter_id", 0)

        waitDialog = WaitDialog(this)

        // initView must run before getNovelInfo, because the presenter's results write into the
        // adapters and views created there.
        initView()
        mPresenter.getNovelInfo()
    }

    // True until the first content result arrives. refreshContent sets it again so the next result
    // runs the first-open path again.
    private var loading = true

    // Builds the adapters, then applies the saved theme, font size, keep-screen-on, brightness and
    // eye-protect settings. It wires listeners and bus observers and finally slides both menus off
    // screen.
    fun initView() {
        themeAdapter = ReadThemeAdapter(this)
        // Only the five daytime themes are offered as rows. Night is a separate mode toggled by
        // layNightMode.
        themeAdapter.setData(
            mutableListOf(
                ReadThemeBean(ReadThemeHelper.READ_THEME_TYPE_DAY),
                ReadThemeBean(ReadThemeHelper.READ_THEME_TYPE_AQUA),
                ReadThemeBean(ReadThemeHelper.READ_THEME_TYPE_BLUE),
                ReadThemeBean(ReadThemeHelper.READ_THEME_TYPE_BUFF),
                ReadThemeBean(ReadThemeHelper.READ_THEME_TYPE_RED)
            )
        )
        themeAdapter.updateList(ReadThemeHelper.getCurrReadThemeType())


        val themeManager = LinearLayoutManager(this)
        themeManager.orientation = LinearLayoutManager.HORIZONTAL
        rvTheme.layoutManager = themeManager
        rvTheme.adapter = themeAdapter

        contentAdapter = ReadAdapter()
        mPageView.setAdapter(contentAdapter)

        chapterAdapter = NovelChapterReaderAdapter(this)
        val manager = LinearLayoutManager(this)
        manager.isSmoothScrollbarEnabled = true
        rvChapterList.layoutManager = manager
        rvChapterList.adapter = chapterAdapter

        // No page content exists yet, so the page is not refreshed.
        setReadTheme(ReadThemeHelper.getCurrReadThemeType(), false, ReadThemeHelper.isNightInReadPage())

        // Font size defaults to 56. The page view never gets less than 10: a saved 4 puts the seek
        // bar at 4 but sets text size 10.
        val sizeState = AppPrefsUtils.getInt(SP_READ_PAGE_FONT_SIZE_STATE, 56)
        seekbarFontSize.progress = sizeState
        mPageView.setTextSize(if (sizeState <= 10) 10 else sizeState)

        setUnLock(AppPrefsUtils.getBoolean(SP_READ_UN_LOCK, false))

        // The saved manual brightness defaults to the current screen brightness. In system mode
        // the seek bar still shows the saved manual value, but setBrightness(-1) is applied.
        var lightState = AppPrefsUtils.getInt(SP_READ_PAGE_LIGHT_STATE,
            ScreenBrightnessUtils.getScreenBrightness(this))
        isSysLight = AppPrefsUtils.getBoolean(SP_READ_SYS_LIGHT, true)
        if (isSysLight) {
            ScreenBrightnessUtils.setBrightness(this, -1)
        } else {
            ScreenBrightnessUtils.setBrightness(this, lightState)
        }

        seekbarLight.progress = lightState

        isProtectEyes = AppPrefsUtils.getBoolean(SP_READ_PAGE_PROTECT_EYES, false)
        // The popup must exist before anything calls setCollectUI, since tvCollect and ivCollect
        // are found inside it.
        initMorePopupWindow()
        setProtectEyesView(isProtectEyes)

        setListener()

        initObserve()
        // Because both menu flags start true, this animates the first and second menus out of view
        // at startup.
        hideMenu()

        PushManager.getInstance().inAppMessage(this, "reader")
    }

    // Each subscription is registered against this activity, so Bus.unregister(this) in onDestroy
    // removes all of them. The head-indent event ignores its payload and re-reads the saved
    // indent. A successful pay result reloads everything through refreshContent.
    private fun initObserve() {
        Bus.observe<ReadFlipOverEvent>().subscribe {
            mPageView.setPageAnimMode(it.type)
        }.registerInBus(this)

        Bus.observe<ReadIntervalEvent>().subscribe {
            mPageView.setIntervalSize(it.intervalSize)
        }.registerInBus(this)

        Bus.observe<ReadHeadIndentEvent>().subscribe {
            mPageView.headIndent = AppPrefsUtils.getInt(SP_READ_PAGE_HEAD_INDENT, 0)
        }.registerInBus(this)

        Bus.observe<ReadUnLockEvent>().subscribe {
            setUnLock(it.isOpen)
        }.registerInBus(this)

        Bus.observe<ReadVolumeKeyEvent>().subscribe {
            isTurnOnVolumeKey = it.isOpen
        }.registerInBus(this)

        Bus.observe<EventPayResultBean>().subscribe {
            if (it.success) {
                refreshContent()
            }
        }.registerInBus(this)
    }

    // Starts the book over after a purchase or payment. It clears the presenter's pay states and
    // per-chapter load markers and swaps in a new ReadAdapter so truncated paid text is not
    // reused. It sets loading so the next content result opens the chapter from scratch.
    // currChapterPosition goes to 0 here and is set from the returned chapter's number later.
    private fun refreshContent() {
        loading = true
        mPresenter.payStateMap.clear()
        mPresenter.hasLoadMap.clear()

        currChapterPosition = 0
        currPagePosition = 0
        contentAdapter = ReadAdapter()
        mPageView.setAdapter(contentAdapter)

        mPresenter.getNovelInfo()
    }

    // Saves the flag on every call, including the call from initView with the value just read. The
    // overlay is shown on both the page and the chapter list.
    private fun setProtectEyesView(isOpen: Boolean) {
        this.isProtectEyes = isOpen
        AppPrefsUtils.putBoolean(SP_READ_PAGE_PROTECT_EYES, isOpen)
        if (isOpen) {
            layEyes.visibility = View.VISIBLE
            layEyesInChapterList.visibility = View.VISIBLE
        } else {
            layEyes.visibility = View.GONE
            layEyesInChapterList.visibility = View.GONE
        }
    }

    /**
     * 显示第一级菜单
     */
    private fun showFirstMenu() {
        setSecondMenuVisible(false)
        setFirstMenuVisible(true)
    }

    /**
     * 显示第二级设置菜单
     */
    private fun showSecondMenu() {
        setFirstMenuVisible(false)
        setSecondMenuVisible(true)
        hideChapterProgress()
    }

    /**
     * 隐藏菜单
     */
    private fun hideMenu() {
        setFirstMenuVisible(false)
        setSecondMenuVisible(false)
        hideChapterProgress()
    }

    /**
     * 隐藏章节进度
     */
    private fun hideChapterProgress() {
        isChapterProgressShow = false
        layChapterProgress.visibility = View.GONE
        backPosition = -1
    }

    /**
     * 设置第一级菜单
     */
    private fun setFirstMenuVisible(visible: Boolean) {
        // Returns without animating when the flag already matches, so the flag must always reflect
        // what is on screen.
        if (isFirstMenuVisible == visible) {
            return
        }

        var animatorSet = AnimatorSet()

        // The title bar slides up by 50dp plus the status bar height to leave the screen, and the
        // floating collect button slides right by 88dp.
        val statusHeight = ScreenUtils.getStatusHeight(this).toFloat()
        val titleBarDistance = ScreenUtils.dip2px(this, 50f) + statusHeight
        val floatCollectDistance = ScreenUtils.dip2px(this, 88f).toFloat()

        // Showing slides the bottom menu up from a full screen height. Hiding moves it to screen
        // height minus its measured height: a 1920px screen and a 300px menu give translationY
        // 1620.
        val animatorList = if (visible) {
            arrayOf<ObjectAnimator>(
                ObjectAnimator.ofFloat(layFirstMenu,
                    "translationY",
                    ScreenUtils.getScreenHeight(this).toFloat(),
                    0f),
                ObjectAnimator.ofFloat(layTitleBar,
                    "translationY",
                    -titleBarDistance, 0f),
                ObjectAnimator.ofFloat(tvFloatCollect,
                    "translationX",
                    floatCollectDistance, 0f)
            )
        } else {
            arrayOf<ObjectAnimator>(
                ObjectAnimator.ofFloat(layFirstMenu,
                    "translationY",
                    0f,
                    (ScreenUtils.getScreenHeight(this) - layFirstMenu.measuredHeight).toFloat()),
                ObjectAnimator.ofFloat(layTitleBar,
                    "translationY",
                    0f,
                    -titleBarDistance),
                ObjectAnimator.ofFloat(tvFloatCollect,
                    "translationX",
                    0f,
                    floatCollectDistance)
            )
        }

        // The listener sits only on the first animator. All three run together for the same 500ms,
        // so page touches are blocked while the menu moves.
        animatorList[0]?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                mPageView.setCanTouch(true)
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
                mPageView.setCanTouch(false)
            }

        })

        // The flag is updated only after start succeeds. If start throws AndroidRuntimeException,
        // the old value stays and the next call tries again.
        try {
            animatorSet.duration = 500
            animatorSet.playTogether(*(animatorList.filterNotNull().toTypedArray()))
            animatorSet.start()
            isFirstMenuVisible = visible
        } catch (e: AndroidRuntimeException) {
            e.printStackTrace()
        }
    }

    /**
     * 设置第二级菜单
     */
    private fun setSecondMenuVisible(visible: Boolean) {
        // laySecondMenu is made VISIBLE when shown, but hiding only translates it away; its
        // visibility is left as is.
        if (laySecondMenu == null || isSecondMenuVisible == visible) {
            return
        }
        val animatorSet = AnimatorSet()
        val animatorList = if (visible) {
            laySecondMenu.visibility = View.VISIBLE
            arrayOf<ObjectAnimator>(
                ObjectAnimator.ofFloat(laySecondMenu,
                    "translationY",
                    ScreenUtils.getScreenHeight(this).toFloat(), 0f)
            )
        } else {
            arrayOf<ObjectAnimator>(
                ObjectAnimator.ofFloat(laySecondMenu,
                    "translationY",
                    0f,
                    (ScreenUtils.getScreenHeight(this) - laySecondMenu.measuredHeight).toFloat())
            )
        }
        // Same as the first menu: page touches are disabled from the start to the end of the
        // slide.
        animatorList[0]?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                mPageView.setCanTouch(true)
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationStart(p0: Animator?) {
                mPageView.setCanTouch(false)
            }

        })

        try {
            animatorSet.duration = 500
            animatorSet.playTogether(*(animatorList.filterNotNull().toTypedArray()))
            animatorSet.start()
            isSecondMenuVisible = visible
        } catch (e: AndroidRuntimeException) {
            e.printStackTrace()
        }
    }

    // Inflates the more-options popup without a parent, keeps its collect views for setCollectUI,
    // and wires collect, details and cancel. Collect and cancel-collect show the wait dialog; the
    // presenter's result callbacks dismiss it.
    private fun initMorePopupWindow() {
        val rootView = LayoutInflater.from(this).inflate(R.layout.view_read_more_operation, null)
        val layCollect = rootView.findViewById<View>(R.id.layCollect)
        val layDetails = rootView.findViewById<View>(R.id.layDetails)
        val layCancel = rootView.findViewById<View>(R.id.layCancel)

        ivCollect = rootView.findViewById(R.id.ivCollect)
        tvCollect = rootView.findViewById(R.id.tvCollect)

        layCollect.setOnClickListener {
            // The row's selected state is first synced from isCollect, so the inner check passes
            // exactly when the novel is already collected, and cancel runs only then.
            it.isSelected = mPresenter.isCollect
            if (mPresenter.isCollect) {
                if (it.isSelected) {
                    addEvent(this, "read_more_collect_st_cancel")
                    showWaitDialog()
                    mPresenter.cancelNovelCollect()
                }
            } else {
                addEvent(this, "read_more_collect")
                showWaitDialog()
                mPresenter.addNovelCollect()
            }
        }

        layCancel.setOnClickListener {
            mMorePopupWindow.dismiss()
        }
        layDetails.setOnClickListener {
            addEvent(this, "read_detail")
            NovelDetailActivity.startActivity(this, mPresenter.novelId)
            mMorePopupWindow.dismiss()
        }
        mMorePopupWindow =
            PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mMorePopupWindow.animationStyle = R.style.Animation_Right_Left
    }

    // Anchored at the top-right of the decor view with a -20dp x offset. Focusable and
    // outside-touch are set after showing, and update() applies them to the open popup.
    private fun showMorePopupWindow() {
        mMorePopupWindow.showAtLocation(window.decorView, Gravity.TOP or Gravity.RIGHT,
            ScreenUtils.dip2px(this, -20f), 0)
        mMorePopupWindow.isFocusable = true
        mMorePopupWindow.isOutsideTouchable = true
        mMorePopupWindow.update()
    }

    // Keeps the screen on while reading when enabled; otherwise clears the flag.
    private fun setUnLock(isOpen: Boolean) {
        if (isOpen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // Highlights the chosen theme, switches the theme controller, then sets the status bar, seek
    // bar drawables and page colours. With isNight, night colours win whatever the type. The
    // defaults (refresh page, not night) mean a call with only a type switches to that day theme.
    // The night button label is set to the mode it would switch to next. Any exception is logged
    // and the rest of the update is skipped.
    private fun setReadTheme(type: Int, isRefreshPage: Boolean = true, isNight: Boolean = false) {
        themeAdapter.updateList(type)
        try {
            ReadThemeController.changeTheme(this, type, isNight)
            tvNight.text = "夜间"
            if (isNight) {
                tvNight.text = "日间"
                StatusBarUtil.setStatusBarMode(this, true, R.color.read_menu_bg_color_night)
                updateSeekBarUI(R.drawable.read_seekbar_night, R.mipmap.read_process_night)
                updateContentUI(R.color.read_content_bg_color_night, R.color.read_content_text_color_night,
                    isRefreshPage)
            } else {
                // Any type not listed here leaves the status bar, seek bars and page colours as
                // they were.
                when (type) {
                    ReadThemeHelper.READ_THEME_TYPE_DAY -> {
                        StatusBarUtil.setStatusBarMode(this, false, R.color.read_menu_bg_color_day)
                        updateSeekBarUI(R.drawable.read_seekbar, R.mipmap.read_process)
                        updateContentUI(R.color.read_content_bg_color_day, R.color.read_content_text_color_day,
                            isRefreshPage)
                    }
                    ReadThemeHelper.READ_THEME_TYPE_AQUA -> {
                        StatusBarUtil.setStatusBarMode(this, false, R.color.read_menu_bg_color_aqua)
                        updateSeekBarUI(R.drawable.read_seekbar_aqua, R.mipmap.read_process_aqua)
                        updateContentUI(R.color.read_content_bg_color_aqua, R.color.read_content_text_color_aqua,
                            isRefreshPage)
                    }
                    ReadThemeHelper.READ_THEME_TYPE_BLUE -> {
                        StatusBarUtil.setStatusBarMode(this, false, R.color.read_menu_bg_color_blue)
                        updateSeekBarUI(R.drawable.read_seekbar_blue, R.mipmap.read_process_blue)
                        updateContentUI(R.color.read_content_bg_color_blue, R.color.read_content_text_color_blue,
                            isRefreshPage)
                    }
                    ReadThemeHelper.READ_THEME_TYPE_BUFF -> {
                        StatusBarUtil.setStatusBarMode(this, false, R.color.read_menu_bg_color_buff)
                        updateSeekBarUI(R.drawable.read_seekbar_buff, R.mipmap.read_process_buff)
                        updateContentUI(R.color.read_content_bg_color_buff, R.color.read_content_text_color_buff,
                            isRefreshPage)
                    }
                    ReadThemeHelper.READ_THEME_TYPE_RED -> {
                        StatusBarUtil.setStatusBarMode(this, false, R.color.read_menu_bg_color_red)
                        updateSeekBarUI(R.drawable.read_seekbar_red, R.mipmap.read_process_red)
                        updateContentUI(R.color.read_content_bg_color_red, R.color.read_content_text_color_red,
                            isRefreshPage)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The same progress and thumb resources go to the font, light and chapter seek bars. Each view
    // gets its own getDrawable result.
    private fun updateSeekBarUI(mProgressSource: Int, thumbSource: Int) {
        seekbarFontSize.progressDrawable = ContextCompat.getDrawable(this, mProgressSource)
        seekbarFontSize.thumb = ContextCompat.getDrawable(this, thumbSource)
        seekbarLight.progressDrawable = ContextCompat.getDrawable(this, mProgressSource)
        seekbarLight.thumb = ContextCompat.getDrawable(this, thumbSource)
        barChapter.progressDrawable = ContextCompat.getDrawable(this, mProgressSource)
        barChapter.thumb = ContextCompat.getDrawable(this, thumbSource)
    }

    // Sets background and text colour on the page view. It redraws only when asked, so initView
    // can style it before any content exists.
    private fun updateContentUI(contentBg: Int, contentText: Int, isRefreshPage: Boolean) {
        mPageView.setPageBackground(ContextCompat.getColor(this, contentBg))
        mPageView.setTextColor(ContextCompat.getColor(this, contentText))
        if (isRefreshPage) {
            mPageView.refreshPage()
        }
    }

    // Wires every touch target: chapter drawer rows, theme rows, page view callbacks, the three
    // seek bars, menu buttons, the pay and free-read panels, and the popup trigger.
    private fun setListener() {

        chapterAdapter.setOnItemClickListener(object :
            BaseRecyclerViewAdapter.OnItemClickListener<ChapterContentBean> {
            override fun onItemClick(item: ChapterContentBean, position: Int) {

                // In reverse order, the row position maps back to the chapter index: with 100
                // chapters, row 0 is index 99.
                currChapterPosition = if (isChapterDes) {
                    mPresenter.chapters.size - position - 1
                } else {
                    position
                }

                mDrawerLayout.closeDrawers()

                mPresenter.chapterId = mPresenter.chapters[currChapterPosition].id

                mPresenter.getNovelContent(mPresenter.chapterId)
            }
        })

        themeAdapter.setOnItemClickListener(object :
            BaseRecyclerViewAdapter.OnItemClickListener<ReadThemeBean> {
            override fun onItemClick(item: ReadThemeBean, position: Int) {
                themeAdapter.updateList(item.type)
                setReadTheme(item.type)
            }
        })

        mPageView.setOnPageChangeListener(object : OnPageChangeListener {

            // Loads the new chapter. When moving backward (pos < oldPos), it also preloads the one
            // before it.
            override fun onChapterChange(pos: Int, oldPos: Int) {
                currChapterPosition = pos
                loadingChapter(currChapterPosition)
                if (pos < oldPos) {
                    loadingPreChapter()
                }
            }

            // Acts only on the first page event of a chapter not yet in hasLoadMap. It records the
            // chapter so later page turns in it are skipped, and preloads the next chapter only if
            // this event reports page 0. onGetNovelContentResultError removes the marker so a
            // failed load is retried.
            override fun onPageChange(pos: Int, oldPos: Int, pageSize: Int) {
                if (!mPresenter.hasLoadMap.containsKey(currChapterPosition)) {
                    currPagePosition = pos
                    mPresenter.hasLoadMap[currChapterPosition] = currChapterPosition
                    loadingChapter(currChapterPosition)
                    loadingNextChapter(pos, pageSize)
                }
            }

            override fun onPageCountChange(count: Int) {
            }
        })


        mPageView.setTouchListener(object : PageView.TouchListener {

            // A tap in the page's centre opens the first menu.
            override fun center() {
                showFirstMenu()
            }

            override fun cancel() {
            }
        })

        // While either menu flag is true, a touch on the page only closes the menus and is
        // consumed. Otherwise it reaches the page view.
        mPageView.setOnTouchListener { view, motionEvent ->
            if (isSecondMenuVisible || isFirstMenuVisible) {
                hideMenu()
                true
            } else {
                false
            }
        }

        seekbarLight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            // Dragging leaves system-brightness mode and saves the final progress as the manual
            // value. Brightness itself was already applied live in onProgressChanged.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (isSysLight) {
                    isSysLight = false
                    updateSysLight(isSysLight)
                }
                AppPrefsUtils.putBoolean(SP_READ_SYS_LIGHT, false)
                AppPrefsUtils.putInt(SP_READ_PAGE_LIGHT_STATE, seekBar.progress)
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                ScreenBrightnessUtils.setBrightness(this@ReadActivity, progress)
            }
        })

        seekbarFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            // Font size is saved only when the drag ends. Live changes only resize the text, never
            // below 10.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                AppPrefsUtils.putInt(SP_READ_PAGE_FONT_SIZE_STATE, seekBar.progress)
            }

            override fun onProgressChanged(seekBar: SeekBar, fontSize: Int, fromUser: Boolean) {
                mPageView.setTextSize(if (seekBar.progress > 10) seekBar.progress else 10)
            }
        })

        barChapter.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            // The bar's max equals the chapter count, and progress 1..n maps to index 0..n-1, with
            // 0 clamped to index 0. The return point is captured only while the progress panel is
            // hidden, so repeated drags keep the original. Reading index 5 and dragging to 20
            // opens index 19, shows "20/N", and ivBackChapter returns to 5.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (layChapterProgress.visibility != View.VISIBLE) {
                    chapterBarLastPos = currChapterPosition
                }

                currChapterPosition = seekBar.progress - 1
                if (currChapterPosition < 0) {
                    currChapterPosition = 0
                }

                layChapterProgress.visibility = View.VISIBLE

                var contentBean = mPresenter.chapters[currChapterPosition]

                tvChapterTitle.text = contentBean.title
                tvChapterProgress.text = "${currChapterPosition + 1}/${mPresenter.chapters.size}"


                mPresenter.chapterId = contentBean.id

                mPresenter.getNovelContent(mPresenter.chapterId)
            }

            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

            }
        })

        ivBackChapter.setOnClickListener {
            // Does nothing when already at the remembered chapter. Otherwise it restores that
            // index, updates the panel and bar, and requests its content.
            if (chapterBarLastPos != currChapterPosition) {

                currChapterPosition = chapterBarLastPos

                var contentBean = mPresenter.chapters[currChapterPosition]
                tvChapterTitle.text = contentBean.title
                tvChapterProgress.text = "$chapterBarLastPos/${mPresenter.chapters.size}"
                barChapter.progress = chapterBarLastPos

                mPresenter.chapterId = contentBean.id

                mPresenter.getNovelContent(mPresenter.chapterId)
            }
        }

        //目录
        layCatalog.setOnClickListener {
            addEvent(this, "read_catalog")
            // Scrolls the list to the current chapter before the drawer opens, so it is in view.
            chapterListScrollToPosition()
            mDrawerLayout.openDrawer(Gravity.LEFT, true)
        }
        //设置
        laySet.setOnClickListener {
            showSecondMenu()
        }
        //夜间模式
        layNightMode.setOnClickListener {
            // Toggles between night and the currently selected day theme; the day theme's type is
            // kept across the switch.
            if (ReadThemeHelper.isNightInReadPage()) {
                //跟着阅读主题走
                setReadTheme(ReadThemeHelper.getCurrReadThemeType())
            } else {
                //切夜间
                setReadTheme(ReadThemeHelper.getCurrReadThemeType(), isNight = true)
            }
        }

        //护眼模式
        llEyes.setOnClickListener {
            setProtectEyesView(!isProtectEyes)
        }

        // Steps brightness down by 1, never below 0. Setting progress fires onProgressChanged,
        // which applies the brightness, and the button also leaves system mode.
        llLightSub.setOnClickListener {
            var progress = seekbarLight.progress
            if (progress > 0) {
                progress = progress - 1
            }
            seekbarLight.progress = progress
            if (isSysLight) {
                isSysLight = false
                updateSysLight(isSysLight)
            }
            AppPrefsUtils.putBoolean(SP_READ_SYS_LIGHT, false)
        }

        // Steps brightness up by 1, stopping at 255, the same way as the minus button.
        llLightAdd.setOnClickListener {
            var progress = seekbarLight.progress
            if (progress < 255) {
                progress = progress + 1
            }
            seekbarLight.progress = progress
            if (isSysLight) {
                isSysLight = false
                updateSysLight(isSysLight)
            }
            AppPrefsUtils.putBoolean(SP_READ_SYS_LIGHT, false)
        }

        // Flips system-brightness mode. updateSysLight saves the choice and applies either -1 or
        // the saved manual value.
        llSysLight.setOnClickListener {
            isSysLight = !isSysLight
            updateSysLight(isSysLight)
        }

        // Font buttons keep progress within 0..100 and save at once. Setting progress fires
        // onProgressChanged, which applies the size with its floor of 10.
        llFontSizeAdd.setOnClickListener {
            var progress = seekbarFontSize.progress
            if (progress < 100) {
                seekbarFontSize.progress = ++progress
                AppPrefsUtils.putInt(SP_READ_PAGE_FONT_SIZE_STATE, progress)
            }
        }

        llFontSizeSub.setOnClickListener {
            var progress = seekbarFontSize.progress
            if (progress > 0) {
                seekbarFontSize.progress = --progress
                AppPrefsUtils.putInt(SP_READ_PAGE_FONT_SIZE_STATE, progress)
            }
        }
        //更多设置
        llReadMoreSet.setOnClickListener {
            startActivity(Intent(this, ReadMoreSetActivity::class.java))
        }
        //翻页动画
        llReadAnimation.setOnClickListener {
            startActivity(Intent(this, ReadAnimatorSetActivity::class.java))
        }

        //上一章
        layPreView.setOnClickListener {
            // At index 0 there is no earlier chapter, so only a toast is shown.
            if (currChapterPosition > 0) {
                --currChapterPosition
                mPageView.openSection(currChapterPosition)
            } else {
                appToast(getString(R.string.no_pre_chapter))
            }
        }
        //下一章
        layNextView.setOnClickListener {
            // The last valid index is chapters.size - 1; past it only a toast is shown.
            if (currChapterPosition < mPresenter.chapters.size - 1) {
                ++currChapterPosition
                mPageView.openSection(currChapterPosition)
            } else {
                appToast(getString(R.string.no_next_chapter))
            }
        }

        tvPraise.setOnClickListener {
            addEvent(this, "read_praise")
            AppreciateActivity.startActivity(this, mPresenter.novelId, mPresenter.appreciateList)
        }

        // Buying needs a login. The wait dialog stays up until buyNovelResult dismisses it.
        tvBuyNovel.setOnClickListener {
            if (checkLogin(this)) {
                addEvent(this, "read_buy_novel")
                showWaitDialog()
                mPresenter.buyNovel()
            }
        }

        tvInviteFriend.setOnClickListener {
            addEvent(this, "read_invite")
            BrowseActivity.startActivity(this, "https://m.novel-reader.example/invite")
        }

        // asReversed gives a reversed view over the presenter's list, not a copy. The list is
        // re-scrolled to the current chapter and the order icon and label are updated.
        layOrder.setOnClickListener {
            isChapterDes = !isChapterDes
            AppPrefsUtils.putBoolean(SP_CHAPTER_ORDER_DES, isChapterDes)
            if (isChapterDes) {
                chapterAdapter.setData(mPresenter.chapters.asReversed())
            } else {
                chapterAdapter.setData(mPresenter.chapters)
            }
            chapterListScrollToPosition()
            setChapterListUI(isChapterDes)
        }

        layMore.setOnClickListener {
            showMorePopupWindow()
        }

        // Collects without the wait dialog. On success onAddNovelCollectResult hides this button.
        tvFloatCollect.setOnClickListener {
            addEvent(this, "read_add_collect")
            mPresenter.addNovelCollect()
        }

        ivNoCoinClose.setOnClickListener {
            layNoCoin.visibility = View.GONE
        }

        tvBuyCoin.setOnClickListener {
            layNoCoin.visibility = View.GONE
            BrowseActivity.startActivity(this, "https://m.novel-reader.example/personal/huabi")
        }

        // Hides the free dialog first, then calls buyNovel with argument 1 and waits for
        // buyNovelResult.
        tvFreeRead.setOnClickListener {
            if (checkLogin(this)) {
                layFreeDialog.visibility = View.GONE
                addEvent(this, "read_free_novel")
                showWaitDialog()
                mPresenter.buyNovel(1)
            }
        }

        ivFreeClose.setOnClickListener {
            layFreeDialog.visibility = View.GONE
        }

        tvNextTime.setOnClickListener {
            layFreeDialog.visibility = View.GONE
        }
    }

    // Sets the order icon for the current theme right away and registers the matching attribute so
    // later theme changes swap it. The label shows descending or ascending order.
    private fun setChapterListUI(isChapterDes: Boolean) {
        if (isChapterDes) {
            if (ReadThemeHelper.getCurrReadThemeType() == ReadThemeHelper.READ_THEME_TYPE_NIGHT) {
                ivOrder.setImageResource(R.mipmap.read_icon_chapter_down_night)
            } else {
                ivOrder.setImageResource(R.mipmap.read_icon_chapter_down_day)
            }
            ReadThemeController.getInstance().addSrc(ivOrder, R.attr.read_icon_chapter_down)
            tvOrder.text = "倒序"
        } else {
            if (ReadThemeHelper.getCurrReadThemeType() == ReadThemeHelper.READ_THEME_TYPE_NIGHT) {
                ivOrder.setImageResource(R.mipmap.read_icon_chapter_up_night)
            } else {
                ivOrder.setImageResource(R.mipmap.read_icon_chapter_up_day)
            }
            ReadThemeController.getInstance().addSrc(ivOrder, R.attr.read_icon_chapter_up)
            tvOrder.text = "正序"
        }
    }

    // A read record is saved on every pause, not only when leaving the reader.
    override fun onPause() {
        super.onPause()
        mPresenter.addReadRecord()
    }

    // Saves the mode and recolours the system-light label. In system mode brightness goes to -1;
    // otherwise the saved manual value (default 10) is put back on the seek bar and applied.
    // refreshUI re-applies the attribute colours just registered.
    private fun updateSysLight(isSysLight: Boolean) {
        if (isSysLight) {
            AppPrefsUtils.putBoolean(SP_READ_SYS_LIGHT, true)
            ReadThemeController.getInstance()
                .addTextColor(tvSysLight, R.attr.read_sys_light_select_text_color)
            ScreenBrightnessUtils.setBrightness(this, -1)
        } else {
            AppPrefsUtils.putBoolean(SP_READ_SYS_LIGHT, false)
            ReadThemeController.getInstance()
                .addTextColor(tvSysLight, R.attr.read_sys_light_un_select_text_color)
            val sysLight = AppPrefsUtils.getInt(SP_READ_PAGE_LIGHT_STATE, 10)
            seekbarLight.progress = sysLight
            ScreenBrightnessUtils.setBrightness(this, sysLight)
        }
        ReadThemeController.refreshUI(this)
    }

    // Ignores indexes outside the chapter list. A slot whose content is shorter than 10 characters
    // counts as not yet loaded and is fetched; otherwise the stored pay state and free dialog are
    // applied. A preload never changes the presenter's chapterId or touches the pay and free
    // views.
    private fun loadingChapter(position: Int, preLoading: Boolean = false) {

        if (position >= 0 && position < mPresenter.chapters.size) {
            if (!preLoading) {
                mPresenter.chapterId = mPresenter.chapters[position].id
            }

            if (contentAdapter!!.getData(position)!!.content!!.length < 10) {
                mPresenter.getNovelContent(mPresenter.chapters[position].id, preLoading)

            } else {
                if (!preLoading) {
                    mPresenter.payStateMap[mPresenter.chapterId]?.let { setPayView(it) }
                    setFreeView()
                }
            }
        }
    }

    // Preloads the previous chapter when there is one; index 0 has none.
    private fun loadingPreChapter() {
        var preChapterPosition = currChapterPosition - 1
        if (preChapterPosition >= 0) {
            loadingChapter(preChapterPosition, true)
        }
    }

    // Preloads the next chapter only when it exists and the page event was for page 0.
    private fun loadingNextChapter(currPagePos: Int, currPageSize: Int) {
        var nextChapterPosition = currChapterPosition + 1
        if (nextChapterPosition < mPresenter.chapters.size) {
            if (currPagePos == 0) {
                loadingChapter(nextChapterPosition, true)
            }
        }
    }

    // Sets the label and registers the collected or uncollected icon attribute for later theme
    // changes, then sets the matching image for the current theme right away.
    private fun setCollectUI() {
        if (mPresenter.isCollect) {
            tvCollect.text = "已收藏"
            ReadThemeController.getInstance().addSrc(ivCollect, R.attr.read_icon_more_collection_st)
        } else {
            tvCollect.text = "收藏"
            ReadThemeController.getInstance().addSrc(ivCollect, R.attr.read_icon_more_collection)
        }

        when (ReadThemeHelper.getCurrReadThemeType()) {
            ReadThemeHelper.READ_THEME_TYPE_DAY -> {
                ivCollect.setImageResource(if (!mPresenter.isCollect) R.mipmap.read_more_collection else R.mipmap.read_more_collection_st)
            }
            ReadThemeHelper.READ_THEME_TYPE_NIGHT -> {
                ivCollect.setImageResource(if (!mPresenter.isCollect) R.mipmap.read_more_collection_night else R.mipmap.read_more_collection_st)
            }
            ReadThemeHelper.READ_THEME_TYPE_AQUA -> {
                ivCollect.setImageResource(if (mPresenter.isCollect) R.mipmap.read_more_collection_st_aqua else R.mipmap.read_more_collection_aqua)
            }
            ReadThemeHelper.READ_THEME_TYPE_BLUE -> {
                ivCollect.setImageResource(if (mPresenter.isCollect) R.mipmap.read_more_collection_st_blue else R.mipmap.read_more_collection_blue)
            }
            ReadThemeHelper.READ_THEME_TYPE_BUFF -> {
                ivCollect.setImageResource(if (mPresenter.isCollect) R.mipmap.read_more_collection_st_buff else R.mipmap.read_more_collection_buff)
            }
            ReadThemeHelper.READ_THEME_TYPE_RED -> {
                ivCollect.setImageResource(if (mPresenter.isCollect) R.mipmap.read_more_collection_st_red else R.mipmap.read_more_collection_red)
            }
        }
    }

    // The free-read dialog appears only when free reads remain and it has not been shown yet. Any
    // other call hides it.
    private fun setFreeView() {
        if (freeTime > 0 && !hasShowFreeTime) {
            hasShowFreeTime = true
            layFreeDialog.visibility = View.VISIBLE
        } else {
            layFreeDialog.visibility = View.GONE
        }
    }

    /**
     * 设置付费视图
     */
    private fun setPayView(needPay: Boolean) {
        // price is in hundredths: a price of 1990 shows as 19.9 in the buy button. The praise
        // button follows praiseAble, and the tip text changes only when price_tip is non-null.
        if (needPay) {
            layPay.visibility = View.VISIBLE
            if (mPresenter.praiseAble) {
                tvPraise.visibility = View.VISIBLE
            } else {
                tvPraise.visibility = View.GONE
            }
            if (mPresenter.price_tip != null) {
                tvBuyTip.text = mPresenter.price_tip
            }

            tvBuyNovel.text = "${mPresenter.price / 100f}花币购买全本"
        } else {
            layPay.visibility = View.GONE
        }
    }

    // The wait dialog is dismissed whether or not collecting succeeded. The UI changes only on
    // success.
    override fun onAddNovelCollectResult(success: Boolean) {
        if (success) {
            tvFloatCollect.visibility = View.GONE
            appToast("收藏成功")
            setCollectUI()
        }
        dismissWaitDialog()
    }

    override fun onCancelNovelCollectResult(success: Boolean) {
        if (success) {
            appToast("取消成功")
            setCollectUI()
        }
        dismissWaitDialog()
    }

    // Gives the content adapter one slot per chapter and sets the chapter bar's max to the count,
    // matching its 1-based progress. The drawer gets the list in the saved order.
    override fun onGetNovelChaptersResult(list: MutableList<ChapterContentBean>) {
        contentAdapter?.initData(list)
        barChapter.max = list.size
        if (isChapterDes) {
            chapterAdapter.setData(list.asReversed())
        } else {
            chapterAdapter.setData(list)
        }
        setChapterListUI(isChapterDes)
    }

    /**
     * 目录滚动到正确位置
     */
    private fun chapterListScrollToPosition() {
        // In reverse order the row is size - index - 1. Any failure while scrolling is logged and
        // ignored.
        try {
            if (isChapterDes) {
                (rvChapterList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    chapterAdapter.dataList.size - currChapterPosition - 1, 0
                )
            } else {
                (rvChapterList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    currChapterPosition, 0
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun buyNovelResult(code: Int, affected: Int, message: String) {
        dismissWaitDialog()
        // A success with affected > 0, or code 123 or 124, reloads the book. Insufficient balance
        // opens the buy-coins panel instead. A non-empty message is shown as a toast in every
        // case.
        if ((code == ResultCode.SUCCESS && affected > 0) || code == 123 || code == 124) {
            refreshContent()
        } else if (code == ResultCode.INSUFFICIENT_BALANCE_ERROR) {
            layNoCoin.visibility = View.VISIBLE
        }
        if (message.isNotEmpty()) {
            appToast(message)
        }
    }

    // Shows the dialog only when it is not already showing, so back-to-back requests do not stack.
    fun showWaitDialog() {
        waitDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    // Dismisses only when showing, and logs any exception so a dismiss after the window is gone
    // does not crash.
    private fun dismissWaitDialog() {
        try {
            if (waitDialog.isShowing) {
                waitDialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onGetNovelContentResult(data: ChapterContentBean, preLoading: Boolean) {
        if (data.need_pay > 0) {
            data.content = data.content!!.take(60) + "..."
        }
        contentAdapter?.setData(data.number - 1, data)

        if (loading) {
            loading = false
            tvLoading.visibility = View.GONE
            if (mPresenter.isCollect) {
                tvFloatCollect.visibility = View.GONE
            } else {
                tvFloatCollect.visibility = View.VISIBLE
            }
            setCollectUI()
            currChapterPosition = data.number - 1
            barChapter.progress = currChapterPosition
            mPageView.headIndent = AppPrefsUtils.getInt(SP_READ_PAGE_HEAD_INDENT, 0)
            mPageView.openSection(currChapterPosition, currPagePosition)
            mPageView.setPageAnimMode(AppPrefsUtils.getInt(SP_READ_FLIP_OVER, 1))
            mPageView.setIntervalSize(AppPrefsUtils.getInt(SP_READ_INTERVAL_SIZE, 15))
        } else {
            if (!preLoading) {
                mPageView.openSection(currChapterPosition)
            }
        }

        freeTime = data.novelInfo.free_times

        if (data.novelInfo.free_tip_title.isNotEmpty()) {
            tvFreeTitle.text = data.novelInfo.free_tip_title
        }

        if (data.novelInfo.free_tip.isNotEmpty()) {
            tvFreeDesc.text = data.novelInfo.free_tip
        }

        if (data.novelInfo.free_tip_btn_ok.isNotEmpty()) {
            tvFreeRead.text = data.novelInfo.free_tip_btn_ok
        }

        if (!preLoading) {
            setFreeView()
            setPayView(data.need_pay > 0)
        }
    }

    override fun onGetNovelContentResultError() {
        // Clears the current chapter's load marker so the next page change retries loading it.
        mPresenter.hasLoadMap.remove(currChapterPosition)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume keys turn pages only when enabled, and are then consumed. When disabled,
        // returning false leaves them to the rest of the key handling.
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (isTurnOnVolumeKey) {
                    mPageView.autoPrevPage()
                    return true
                }
                return false
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (isTurnOnVolumeKey) {
                    mPageView.autoNextPage()
                    return true
                }
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Removes every bus subscription registered with this activity and releases the theme
        // controller.
        super.onDestroy()
        Bus.unregister(this)
        ReadThemeController.onDestory()
    }
}
