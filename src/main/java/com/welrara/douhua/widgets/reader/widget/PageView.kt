/*
 * Paginates one chapter at a time and draws the current page. paginate turns the adapter's title
 * and content for currSection into tagged lines grouped into pages, and onDraw renders
 * pages[currPage]. turnPage and openSection move currSection and currPage and report the change
 * through OnPageChangeListener. Every layout-affecting setting repaginates through refreshPage,
 * which needs a measured size, so the first real pagination comes from onSizeChanged or
 * openSection.
 */
package com.welrara.douhua.widgets.reader.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.welrara.douhua.ui.adapter.ReadAdapter
import com.welrara.douhua.widgets.reader.listener.OnPageChangeListener
import kotlin.math.abs

/**
 * 阅读页：把ReadAdapter中各章节的标题和正文按字号、行距、段首缩进分页绘制。
 * 点击左侧/右侧三分之一翻上一页/下一页，点击中间回调TouchListener.center()，左右滑动翻页；
 * 翻过章节首尾时进入上一章(末页)/下一章(首页)。
 * 翻页方式pageAnimMode：0无动画，其它为新页面从翻页方向滑入覆盖。
 */
class PageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 点击回调
     */
    interface TouchListener {
        //点击中间区域
        fun center()

        //触摸被取消
        fun cancel()
    }

    private var adapter: ReadAdapter? = null
    private var pageChangeListener: OnPageChangeListener? = null
    private var touchListener: TouchListener? = null

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val tipPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private var pageBackground = Color.WHITE
    /**
     * Extra pixels below every line; lineHeight (used by paginate) and onDraw both add them, so
     * pagination and drawing stay in step.
     */
    private var intervalSize = 15
    private var pageAnimMode = 1
    private var canTouch = true

    /**
     * 段首缩进的字数，0为不缩进
     */
    var headIndent: Int = 0
        set(value) {
            field = value
            refreshPage()
        }

    private var currSection = 0
    private var currPage = 0

    //当前章节分好的页，每页为若干行；行的第一个字符为'T'表示标题行，'B'表示正文行
    private var pages: List<List<String>> = emptyList()

    /**
     * 16dp on every side; tipHeight reserves a further 24dp strip at the bottom for the page
     * number.
     */
    private val padding = (16 * resources.displayMetrics.density).toInt()
    private val tipHeight = (24 * resources.displayMetrics.density).toInt()

    //翻页动画：新页面相对当前位置的偏移(像素)
    private var slideOffset = 0f
    private var slideAnimator: ValueAnimator? = null

    private var downX = 0f
    private var downY = 0f
    private var isMoved = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        textPaint.color = Color.BLACK
        titlePaint.color = Color.BLACK
        titlePaint.typeface = Typeface.DEFAULT_BOLD
        tipPaint.color = Color.GRAY
        tipPaint.textSize = 12 * resources.displayMetrics.density
        // Sizes are in pixels, so this gives 56px body text and 67.2px titles; the view has no
        // size yet, so refreshPage only invalidates.
        setTextSize(56)
    }

    /**
     * Resets the position without notifying the listener; pages fill on the next refreshPage or
     * openSection.
     */
    fun setAdapter(adapter: ReadAdapter?) {
        this.adapter = adapter
        currSection = 0
        currPage = 0
        pages = emptyList()
        invalidate()
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener) {
        this.pageChangeListener = listener
    }

    fun setTouchListener(listener: TouchListener) {
        this.touchListener = listener
    }

    fun setTextSize(size: Int) {
        textPaint.textSize = size.toFloat()
        titlePaint.textSize = size * 1.2f
        refreshPage()
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
        titlePaint.color = color
        invalidate()
    }

    fun setPageBackground(color: Int) {
        pageBackground = color
        invalidate()
    }

    fun setIntervalSize(size: Int) {
        intervalSize = size
        refreshPage()
    }

    fun setPageAnimMode(mode: Int) {
        pageAnimMode = mode
    }

    fun setCanTouch(canTouch: Boolean) {
        this.canTouch = canTouch
    }

    /**
     * 按当前设置重新分页，停在原页码(超出时停在末页)
     */
    fun refreshPage() {
        if (width == 0 || height == 0) {
            invalidate()
            return
        }
        val oldCount = pages.size
        pages = paginate(currSection)
        // Keeps the page index but clamps it: on page 10 (index 9), if a larger font leaves 7
        // pages, currPage becomes 6; no pages gives 0.
        if (currPage > pages.size - 1) {
            currPage = maxOf(pages.size - 1, 0)
        }
        if (oldCount != pages.size) {
            pageChangeListener?.onPageCountChange(pages.size)
        }
        invalidate()
    }

    /**
     * 打开某章节的某一页
     */
    fun openSection(section: Int, page: Int = 0) {
        val count = adapter?.getSectionCount() ?: 0
        if (section < 0 || section >= count) {
            return
        }
        val oldSection = currSection
        val oldPage = currPage
        currSection = section
        // page is not checked here; a value past the end is clamped to the last page by
        // refreshPage.
        currPage = page
        refreshPage()
        // onChapterChange fires only when the section really changes, while onPageChange fires
        // every time, even for the same page; no slide runs on this path.
        if (oldSection != currSection) {
            pageChangeListener?.onChapterChange(currSection, oldSection)
        }
        pageChangeListener?.onPageChange(currPage, oldPage, pages.size)
    }

    /**
     * 翻到下一页(音量键等)
     */
    fun autoNextPage() {
        turnPage(true)
    }

    /**
     * 翻到上一页(音量键等)
     */
    fun autoPrevPage() {
        turnPage(false)
    }

    /**
     * Going forward, it advances within the chapter or opens the next section at page 0. Going
     * back, it steps within the chapter or repaginates the previous section and lands on its last
     * page. At either end of the book it returns before animating.
     */
    private fun turnPage(next: Boolean) {
        val sectionCount = adapter?.getSectionCount() ?: 0
        if (sectionCount == 0) {
            return
        }
        val oldPage = currPage
        if (next) {
            if (currPage < pages.size - 1) {
                currPage++
                pageChangeListener?.onPageChange(currPage, oldPage, pages.size)
            } else if (currSection < sectionCount - 1) {
                openSection(currSection + 1, 0)
            } else {
                return
            }
        } else {
            if (currPage > 0) {
                currPage--
                pageChangeListener?.onPageChange(currPage, oldPage, pages.size)
            } else if (currSection > 0) {
                val oldSection = currSection
                currSection--
                pages = paginate(currSection)
                currPage = maxOf(pages.size - 1, 0)
                pageChangeListener?.onPageCountChange(pages.size)
                pageChangeListener?.onChapterChange(currSection, oldSection)
                pageChangeListener?.onPageChange(currPage, oldPage, pages.size)
            } else {
                return
            }
        }
        startSlide(next)
    }

    private fun startSlide(next: Boolean) {
        // Cancelling first makes a quick second turn restart from the full width instead of
        // leaving two animators writing slideOffset.
        slideAnimator?.cancel()
        if (pageAnimMode == 0 || width == 0) {
            slideOffset = 0f
            invalidate()
            return
        }
        // Next pages enter from the right and previous ones from the left: with width 1080,
        // slideOffset runs from 1080 (or -1080) to 0 over 250 ms, redrawing each frame.
        val from = if (next) width.toFloat() else -width.toFloat()
        slideAnimator = ValueAnimator.ofFloat(from, 0f).apply {
            duration = 250
            addUpdateListener {
                slideOffset = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        refreshPage()
    }

    /**
     * 把章节标题和正文拆成行，再按可绘制高度分页
     */
    private fun paginate(section: Int): List<List<String>> {
        val data = adapter?.getData(section) ?: return emptyList()
        val contentWidth = (width - padding * 2).toFloat()
        val contentHeight = height - padding * 2 - tipHeight
        if (contentWidth <= 0 || contentHeight <= 0) {
            return emptyList()
        }
        val lines = mutableListOf<String>()
        // Title lines come first, tagged 'T', and body lines get 'B'. lineHeight and onDraw read
        // the tag to pick the paint, and the tag is skipped when drawing.
        breakParagraph(data.title, titlePaint, contentWidth, "T", lines)
        // Uses headIndent ideographic spaces (U+3000), with a negative count treated as 0. The
        // indent is prepended to the paragraph, so only its first line is indented.
        val indent = "\u3000".repeat(maxOf(headIndent, 0))
        for (paragraph in data.content.split("\n")) {
            // Strips whitespace and full-width spaces at both ends so that source indentation does
            // not add to headIndent. Empty paragraphs are dropped, so no blank lines appear.
            val text = paragraph.trim { it.isWhitespace() || it == '\u3000' }
            if (text.isNotEmpty()) {
                breakParagraph(indent + text, textPaint, contentWidth, "B", lines)
            }
        }
        val result = mutableListOf<List<String>>()
        var page = mutableListOf<String>()
        var used = 0f
        for (line in lines) {
            val lineHeight = lineHeight(line)
            // A page always takes at least one line, even a line taller than the page. Example:
            // with contentHeight 1000 and lines of 80 (65 spacing + 15 interval), 12 lines use
            // 960, and the 13th would reach 1040, so it starts the next page.
            if (page.isNotEmpty() && used + lineHeight > contentHeight) {
                result.add(page)
                page = mutableListOf()
                used = 0f
            }
            page.add(line)
            used += lineHeight
        }
        if (page.isNotEmpty()) {
            result.add(page)
        }
        return result
    }

    private fun breakParagraph(text: String, paint: TextPaint, width: Float, kind: String, lines: MutableList<String>) {
        var start = 0
        while (start < text.length) {
            // breakText counts how many characters from start fit in width. At least 1 is taken,
            // so a character wider than the line still moves the loop forward.
            val count = maxOf(paint.breakText(text, start, text.length, true, width, null), 1)
            lines.add(kind + text.substring(start, start + count))
            start += count
        }
    }

    private fun lineHeight(line: String): Float {
        val paint = if (line[0] == 'T') titlePaint else textPaint
        return paint.fontSpacing + intervalSize
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(pageBackground)
        canvas.save()
        // Shifts the page text and the page number by slideOffset. The background was filled
        // before the translate, so only the new page moves across it.
        canvas.translate(slideOffset, 0f)
        val lines = pages.getOrNull(currPage) ?: emptyList()
        var y = padding.toFloat()
        for (line in lines) {
            val paint = if (line[0] == 'T') titlePaint else textPaint
            y += paint.fontSpacing
            // y is the bottom of the line, so the baseline sits one descent above it; index 1
            // skips the tag character.
            canvas.drawText(line, 1, line.length, padding.toFloat(), y - paint.descent(), paint)
            y += intervalSize
        }
        if (pages.isNotEmpty()) {
            canvas.drawText("${currPage + 1}/${pages.size}", padding.toFloat(),
                (height - padding).toFloat() - tipPaint.descent(), tipPaint)
        }
        canvas.restore()
    }

    /**
     * While touchable it returns true for every event, so the view gets the whole gesture. A move
     * past touchSlop on either axis marks a drag; on release, a drag turns the page only when its
     * horizontal shift exceeds touchSlop. A tap is split into thirds: with width 1080, x<360 goes
     * back, x>720 goes forward, and anything else calls center().
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canTouch) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                isMoved = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(event.x - downX) > touchSlop || abs(event.y - downY) > touchSlop) {
                    isMoved = true
                }
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                if (isMoved) {
                    if (abs(dx) > touchSlop) {
                        turnPage(dx < 0)
                    }
                } else if (event.x < width / 3f) {
                    turnPage(false)
                } else if (event.x > width * 2 / 3f) {
                    turnPage(true)
                } else {
                    touchListener?.center()
                }
            }
            MotionEvent.ACTION_CANCEL -> touchListener?.cancel()
        }
        return true
    }

    override fun onDetachedFromWindow() {
        // Stops the slide so its update listener no longer invalidates the detached view.
        slideAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
