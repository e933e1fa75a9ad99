/*
 * Layout and position for the page-turning reader. Pages of a chapter are made the first time they
 * are needed: getPages reads the chapter's file from CacheManager, splits it with paginate and
 * stores the list in pageCache under the chapter number. openChapter, nextPage and prePage go
 * through getPages, so a neighbouring chapter loads when it is crossed. onDraw and the count
 * getters read pageCache only, so an unpaginated chapter shows no text. Size, font and line-space
 * changes clear the cache and find the current page again by character offset, while markPosition
 * and restoreMarkedPosition let a caller undo a turn.
 */
package com.brabedex.doufu.ui.view.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.brabedex.doufu.ui.view.readview.util.CacheManager;
import com.brabedex.doufu.ui.view.readview.util.ScreenUtils;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme;
import com.brabedex.doufu.ui.view.theme.read.ReadThemeHelper;
import com.brabedex.doufu.util.MobileState;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits the cached text of a chapter into pages for the view size, font size and line spacing, keeps the
 * reading position (chapter, page) and draws the current page with title, battery, time and progress.
 * Chapters are numbered from 1, pages inside a chapter from 0.
 */
public class PageFactory {

    /**
     * Result codes of nextPage and prePage; only PAGE_OK comes with a changed position, the other
     * three leave chapter and page as they were.
     */
    static final int PAGE_OK = 0;
    /** the next/previous chapter is not in the cache yet */
    static final int PAGE_LOAD_FAILURE = 1;
    /** after the last page of the last chapter */
    static final int PAGE_THE_END = 2;
    /** before the first page of the first chapter */
    static final int PAGE_THE_START = 3;

    /**
     * begin and end are character offsets into the chapter text, end exclusive and equal to the
     * next page's begin; lines and paragraphEnds are parallel lists with one entry per drawn line.
     */
    static class Page {
        int begin;
        int end;
        List<String> lines = new ArrayList<>();
        /** lines that end a paragraph (the paragraph gap follows them) */
        List<Boolean> paragraphEnds = new ArrayList<>();
    }

    private final Context context;
    private final String novelId;
    private SparseArray<String> chaptersList;
    /**
     * Pages per chapter number, filled only by getPages; every setter that changes size, font or
     * line space clears it through repaginate, so cached pages match the current layout values.
     */
    private final SparseArray<List<Page>> pageCache = new SparseArray<>();

    /**
     * Zero until setSize; while either is zero, getPages reads and caches nothing and returns
     * null.
     */
    private int width;
    private int height;
    /**
     * Fixed at construction; the text area is the view minus these margins, and the top and bottom
     * margins also hold the title and status lines.
     */
    private final int marginWidth;
    private final int marginTop;
    private final int marginBottom;
    private final int statusTextSize;

    /**
     * In pixels, although the setters take sp; it is the room above the first baseline and the
     * base of line height and paragraph gap.
     */
    private int fontSize;
    /**
     * Extra spacing as a fraction of the font size, so 0.5 puts baselines 1.5 font sizes apart.
     */
    private float lineSpace;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ReadTheme readTheme;
    private Bitmap backgroundBitmap;
    private MobileState mobileState;
    private String titleText = "";

    /**
     * currentPage is an index into the pageCache list of currentChapter.
     */
    private int currentChapter = 1;
    private int currentPage = 0;
    /**
     * Copy taken by markPosition, read only by restoreMarkedPosition and
     * isChapterChangedSinceMark.
     */
    private int markedChapter = 1;
    private int markedPage = 0;

    public PageFactory(Context context, String novelId, SparseArray<String> chaptersList, int fontSize, float lineSpace,
                       MobileState mobileState) {
        this.context = context;
        this.novelId = novelId;
        this.chaptersList = chaptersList;
        this.mobileState = mobileState;
        this.lineSpace = lineSpace;
        marginWidth = ScreenUtils.dpToPxInt(18);
        marginTop = ScreenUtils.dpToPxInt(36);
        marginBottom = ScreenUtils.dpToPxInt(36);
        statusTextSize = ScreenUtils.dpToPxInt(11);
        statusPaint.setTextSize(statusTextSize);
        // No repaginate here: width and height are still zero and the cache is empty.
        setFontSizeValue(fontSize);
        setReadTheme(ReadThemeHelper.getReadTheme());
    }

    public static String formatDouble(double value) {
        // Two decimals, e.g. 21.5 gives 21.50; DecimalFormat uses the default locale, so the
        // separator may be a comma.
        return new DecimalFormat("0.00").format(value);
    }

    public static int getTitleFontSize(int fontSize) {
        // Title size is the body size plus 4 in the caller's unit, e.g. 18 gives 22.
        return fontSize + 4;
    }

    private void setFontSizeValue(int fontSizeSp) {
        // spToPxInt applies the user's text scale, so one sp value can give different pixel sizes
        // on different devices.
        fontSize = ScreenUtils.spToPxInt(fontSizeSp);
        textPaint.setTextSize(fontSize);
    }

    public void setSize(int width, int height) {
        // Same size returns early, since repaginating would discard every cached chapter on each
        // repeated call.
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        repaginate();
    }

    public boolean isSized() {
        return width > 0 && height > 0;
    }

    public void setFontSize(int fontSizeSp) {
        setFontSizeValue(fontSizeSp);
        repaginate();
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        repaginate();
    }

    /** Splits the chapters again (new size or font) and stays at the text the current page begins with. */
    private void repaginate() {
        // Read before clearing, because getCurrentPageBegin reads pageCache and would return 0
        // afterwards.
        int begin = getCurrentPageBegin();
        pageCache.clear();
        // Only the current chapter is paginated again; other chapters are rebuilt when navigation
        // reaches them. If it cannot be loaded, currentPage is left as it was.
        List<Page> pages = getPages(currentChapter);
        if (pages != null) {
            // E.g. old begin 1200 and new page ends 800, 1500 gives page index 1, the page now
            // holding that text.
            currentPage = pageOfPosition(pages, begin);
        }
    }

    public void setReadTheme(ReadTheme readTheme) {
        this.readTheme = readTheme;
        int fontColor = context.getResources().getColor(readTheme.getContentFontColor());
        textPaint.setColor(fontColor);
        // setAlpha has to follow setColor, because setColor replaces the alpha as well; 160 of 255
        // makes the status text fainter than the body.
        statusPaint.setColor(fontColor);
        statusPaint.setAlpha(160);
        // A picture background is decoded once here and stretched in drawBackground; otherwise
        // getContentBg is used as a colour resource at draw time.
        backgroundBitmap = ReadThemeHelper.bgIsPicture(readTheme)
                ? BitmapFactory.decodeResource(context.getResources(), readTheme.getContentBg())
                : null;
    }

    public void setMobileState(MobileState mobileState) {
        this.mobileState = mobileState;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText == null ? "" : titleText;
    }

    public void setChaptersList(SparseArray<String> chaptersList) {
        this.chaptersList = chaptersList;
    }

    public int getChapterCount() {
        // nextPage takes a chapter number at or above this count as the last chapter, since
        // chapters run from 1.
        return chaptersList == null ? 0 : chaptersList.size();
    }

    public void removePageCache(int chapter) {
        // The next getPages for this chapter reads and paginates its file again.
        pageCache.remove(chapter);
    }

    public void clearPageAllCache() {
        pageCache.clear();
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    /** page number in the chapter, from 1 */
    public int getCurrentPageNumber() {
        return currentPage + 1;
    }

    public int getPageCount() {
        // Reads only the cache, so it is 0 until the current chapter has been paginated.
        List<Page> pages = pageCache.get(currentChapter);
        return pages == null ? 0 : pages.size();
    }

    public int getCurrentPageBegin() {
        List<Page> pages = pageCache.get(currentChapter);
        // 0 when the current chapter is not paginated or currentPage lies past its last page.
        if (pages == null || currentPage >= pages.size()) {
            return 0;
        }
        return pages.get(currentPage).begin;
    }

    /**
     * Opens a chapter at the page that holds the given character position (position < 0: at the given
     * page number, from 1). Returns false when the chapter text is not in the cache.
     */
    public boolean openChapter(int chapter, int position, int page) {
        List<Page> pages = getPages(chapter);
        if (pages == null) {
            return false;
        }
        // The position changes only once the pages exist, so a false return leaves chapter and
        // page untouched.
        currentChapter = chapter;
        if (position >= 0) {
            currentPage = pageOfPosition(pages, position);
        } else {
            // Page number clamped to the chapter, e.g. 0 gives the first page and 50 in a 12-page
            // chapter gives page 12 (index 11).
            currentPage = Math.max(0, Math.min(page - 1, pages.size() - 1));
        }
        return true;
    }

    public boolean openChapter(int chapter) {
        // Position 0 selects the page mode above, so the page argument 1 is not read.
        return openChapter(chapter, 0, 1);
    }

    /** Remembers the position, so a started page turn can be cancelled. */
    public void markPosition() {
        markedChapter = currentChapter;
        markedPage = currentPage;
    }

    public void restoreMarkedPosition() {
        currentChapter = markedChapter;
        currentPage = markedPage;
    }

    public boolean isChapterChangedSinceMark() {
        // Chapters only; a turn inside one chapter gives false.
        return markedChapter != currentChapter;
    }

    public int nextPage() {
        List<Page> pages = getPages(currentChapter);
        // When the current chapter cannot be paginated (pages null), control goes on to the
        // chapter change below.
        if (pages != null && currentPage < pages.size() - 1) {
            currentPage++;
            return PAGE_OK;
        }
        if (currentChapter >= getChapterCount()) {
            return PAGE_THE_END;
        }
        // The next chapter must paginate before moving, so a missing file gives PAGE_LOAD_FAILURE
        // and keeps the position.
        if (getPages(currentChapter + 1) == null) {
            return PAGE_LOAD_FAILURE;
        }
        currentChapter++;
        currentPage = 0;
        return PAGE_OK;
    }

    public int prePage() {
        if (currentPage > 0 && getPages(currentChapter) != null) {
            currentPage--;
            return PAGE_OK;
        }
        if (currentChapter <= 1) {
            return PAGE_THE_START;
        }
        List<Page> pages = getPages(currentChapter - 1);
        if (pages == null) {
            return PAGE_LOAD_FAILURE;
        }
        currentChapter--;
        // Lands on the last page of the previous chapter, so reading backwards goes on from its
        // end.
        currentPage = pages.size() - 1;
        return PAGE_OK;
    }

    /**
     * First page whose end is past position; e.g. ends 800, 1500, 2100 and position 1500 give
     * index 2, and anything at or past the last end gives the last page.
     */
    private int pageOfPosition(List<Page> pages, int position) {
        for (int i = 0; i < pages.size(); i++) {
            if (position < pages.get(i).end) {
                return i;
            }
        }
        return pages.size() - 1;
    }

    /**
     * Cache first; on a miss it needs a size and the chapter file and gives null for either
     * missing or a read error, which callers turn into PAGE_LOAD_FAILURE or a false openChapter.
     */
    private List<Page> getPages(int chapter) {
        List<Page> pages = pageCache.get(chapter);
        if (pages != null) {
            return pages;
        }
        if (!isSized()) {
            return null;
        }
        File file = CacheManager.getInstance().getChapterFile(novelId, chapter);
        if (file == null) {
            return null;
        }
        String text;
        try {
            // UTF-8, the encoding CacheManager.saveChapterFile writes with.
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        pages = paginate(text);
        pageCache.put(chapter, pages);
        return pages;
    }

    private int getLineHeight() {
        // E.g. font 40 px and lineSpace 0.5 give 60 px; the cast drops any fraction.
        return (int) (fontSize * (1 + lineSpace));
    }

    private int getParagraphGap() {
        // Added after a paragraph's last line: half the font, 40 px gives 20.
        return fontSize / 2;
    }

    /**
     * Newlines split the text into paragraphs, Paint.breakText splits each paragraph into lines
     * that fit the text width, and a new page starts when one more line's glyphs would pass the
     * text height. Each paragraph yields at least one line, so an empty paragraph still takes a
     * line and a paragraph gap.
     */
    private List<Page> paginate(String text) {
        List<Page> pages = new ArrayList<>();
        int visibleWidth = width - marginWidth * 2;
        int visibleHeight = height - marginTop - marginBottom;
        int lineHeight = getLineHeight();
        Page page = new Page();
        int usedHeight = 0;
        int paragraphStart = 0;
        // <= so text that ends in a newline, or empty text, still gets a final empty paragraph.
        while (paragraphStart <= text.length()) {
            int paragraphEnd = text.indexOf('\n', paragraphStart);
            if (paragraphEnd < 0) {
                paragraphEnd = text.length();
            }
            int lineStart = paragraphStart;
            do {
                int count = paragraphEnd > lineStart
                        ? textPaint.breakText(text, lineStart, paragraphEnd, true, visibleWidth, null)
                        : 0;
                // A character wider than the text area gives 0, and lineStart would never advance;
                // taking one character keeps the loop moving.
                if (count <= 0 && paragraphEnd > lineStart) {
                    count = 1;
                }
                // Tests fontSize, not the full line height, e.g. 960 used of 1000 with a 40 px
                // font still fits; a page always takes at least one line, so an oversized line is
                // placed anyway.
                if (usedHeight + fontSize > visibleHeight && !page.lines.isEmpty()) {
                    // The break is at this line's start, so the old page's end equals the new
                    // page's begin.
                    page.end = lineStart;
                    pages.add(page);
                    page = new Page();
                    page.begin = lineStart;
                    usedHeight = 0;
                }
                // True on the line that reaches the paragraph end, including the single line of an
                // empty paragraph.
                boolean paragraphEndsHere = lineStart + count >= paragraphEnd;
                page.lines.add(text.substring(lineStart, lineStart + count));
                page.paragraphEnds.add(paragraphEndsHere);
                usedHeight += lineHeight + (paragraphEndsHere ? getParagraphGap() : 0);
                lineStart += count;
            } while (lineStart < paragraphEnd);
            // +1 skips the newline itself, which no line contains.
            paragraphStart = paragraphEnd + 1;
        }
        // The last page runs to the end of the text and is added even if it holds only one empty
        // line.
        page.end = text.length();
        pages.add(page);
        return pages;
    }

    /** Draws the current page. */
    public void onDraw(Canvas canvas) {
        // Background and status are drawn even for an unpaginated chapter, which then shows an
        // empty themed page.
        drawBackground(canvas);
        List<Page> pages = pageCache.get(currentChapter);
        if (pages != null && currentPage < pages.size()) {
            Page page = pages.get(currentPage);
            // drawText takes the baseline, so the first line sits one font size below the top
            // margin.
            int y = marginTop + fontSize;
            for (int i = 0; i < page.lines.size(); i++) {
                canvas.drawText(page.lines.get(i), marginWidth, y, textPaint);
                // The same step paginate adds to usedHeight, so lines land where pagination
                // counted them.
                y += getLineHeight() + (page.paragraphEnds.get(i) ? getParagraphGap() : 0);
            }
        }
        drawStatus(canvas, pages);
    }

    private void drawBackground(Canvas canvas) {
        if (backgroundBitmap != null) {
            // Stretched to the whole view, whatever the bitmap's aspect ratio.
            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, width, height), null);
        } else {
            canvas.drawColor(context.getResources().getColor(readTheme.getContentBg()));
        }
    }

    private void drawStatus(Canvas canvas, List<Page> pages) {
        // Baselines about centred in the top and bottom margins: half the margin plus half the
        // text size.
        float topY = marginTop / 2f + statusTextSize / 2f;
        canvas.drawText(titleText, marginWidth, topY, statusPaint);

        float bottomY = height - marginBottom / 2f + statusTextSize / 2f;
        int x = marginWidth;
        if (mobileState != null) {
            int batteryRes = MobileState.getBatteryResource(mobileState);
            // 0 means no battery icon, and the time then starts at the left margin.
            if (batteryRes != 0) {
                Drawable battery = context.getResources().getDrawable(batteryRes);
                int batteryHeight = statusTextSize;
                // Scaled to the status text height keeping its ratio, e.g. 40x20 at 33 px gives 66
                // wide; with no intrinsic height it is drawn twice as wide as tall.
                int batteryWidth = battery.getIntrinsicHeight() > 0
                        ? battery.getIntrinsicWidth() * batteryHeight / battery.getIntrinsicHeight()
                        : batteryHeight * 2;
                int top = (int) (bottomY - batteryHeight);
                battery.setBounds(x, top, x + batteryWidth, top + batteryHeight);
                battery.draw(canvas);
                // Each icon is followed by half a text size of space.
                x += batteryWidth + statusTextSize / 2;
                if (mobileState.isCharger) {
                    Drawable charger = context.getResources().getDrawable(readTheme.getBatteryTheme().getBatteryAdd());
                    charger.setBounds(x, top, x + batteryHeight, top + batteryHeight);
                    charger.draw(canvas);
                    x += batteryHeight + statusTextSize / 2;
                }
            }
            if (mobileState.systemTime != null) {
                canvas.drawText(mobileState.systemTime, x, bottomY, statusPaint);
            }
        }
        if (pages != null) {
            // E.g. page 3 of 10 in chapter 5 of 20 shows 3/10 and ((5-1)+0.3)/20*100 = 21.50%.
            String progress = (currentPage + 1) + "/" + pages.size();
            int chapterCount = getChapterCount();
            if (chapterCount > 0) {
                double percent = ((currentChapter - 1) + (currentPage + 1) / (double) pages.size()) / chapterCount * 100;
                // Capped at 100 so a chapter number above chapterCount cannot show more.
                progress = progress + "  " + formatDouble(Math.min(percent, 100)) + "%";
            }
            canvas.drawText(progress, width - marginWidth - statusPaint.measureText(progress), bottomY, statusPaint);
        }
    }
}
