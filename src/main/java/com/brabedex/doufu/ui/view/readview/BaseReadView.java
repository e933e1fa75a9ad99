/*
 * Shows one page of a chapter held by PageFactory and turns pages with an animation the subclass
 * draws. Pages are rendered into two off-screen bitmaps: the page being shown and the page being
 * turned to. startTurn marks the factory position, moves it and draws the target page. A drag or
 * animateTurn then drives turnDistance through the Scroller until endTurn keeps the new page or
 * restores the mark. Auto play runs on a self-posting 30 ms tick, either counting time until a
 * whole-page turn or moving a line that uncovers a pre-drawn next page, and a jump asked for
 * before the view has a size is stored and replayed in onSizeChanged.
 */
package com.brabedex.doufu.ui.view.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.brabedex.doufu.ui.view.readview.util.ScreenUtils;
import com.brabedex.doufu.ui.view.theme.read.ReadTheme;
import com.brabedex.doufu.util.MobileState;

/**
 * Page-turning reader: shows the page the PageFactory holds, turns pages by drag, tap (left third: back,
 * right two thirds outside the centre: forward) or call, and plays automatically by page or by a moving line.
 * How a page turn looks is left to the subclass.
 */
public abstract class BaseReadView extends View {

    /**
     * Tick length in milliseconds for auto play; it is also the step added to playElapsed and the
     * time base for moving the line.
     */
    private static final int AUTO_PLAY_TICK = 30;

    protected int mScreenWidth;
    protected int mScreenHeight;

    protected PageFactory pagefactory;
    protected OnReadStateChangeListener listener;

    protected Bitmap mCurPageBitmap;
    protected Bitmap mNextPageBitmap;
    protected Canvas mCurrentPageCanvas;
    protected Canvas mNextPageCanvas;

    protected Scroller mScroller;
    /** a page turn is shown (drag or animation) */
    protected boolean isTurning;
    /** the running turn goes forward */
    protected boolean turnToNext;
    /** how far the moving page has travelled, 0 .. mScreenWidth */
    protected float turnDistance;
    /**
     * Set when the last drag movement went back toward the start, or when the gesture was
     * cancelled; endTurn then restores the marked factory position instead of keeping the new
     * page.
     */
    private boolean cancelTurn;
    /**
     * True only while the Scroller drives turnDistance; computeScroll ignores the scroller
     * otherwise, and a new touch down finishes the turn at once.
     */
    private boolean isAnimating;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * Set when a drag found no page in its direction; the rest of that gesture is ignored,
     * including the tap handling on up.
     */
    private boolean touchBlocked;

    protected boolean isPrepared;
    /**
     * A jump asked for before the factory had a size; onSizeChanged replays it with the three
     * pending values.
     */
    private boolean hasPendingJump;
    private int pendingChapter;
    private int pendingPosition;
    private int pendingPage;

    private boolean isAutoPlay;
    private boolean isPlayLine;
    private boolean isPlayWaiting;
    /**
     * Milliseconds one page stays up in auto play; in page mode 20000 means a turn after 667 ticks
     * of 30 ms (667 × 30 = 20010).
     */
    private int playSpeed = 20000;
    private int playElapsed;
    /**
     * Y of the reading line, kept within 0..mScreenHeight; above it the next page is drawn, below
     * it the current one.
     */
    private float playLineY;
    /**
     * True only when mNextPageBitmap holds the page after the current one for line mode;
     * refreshPage clears it first, so onDraw falls back to the plain page when there is no next
     * page.
     */
    private boolean nextPagePrepared;
    private final Paint playLinePaint = new Paint();

    private final Runnable autoPlayTick = new Runnable() {
        @Override
        public void run() {
            autoPlayStep();
        }
    };

    public BaseReadView(Context context, String novelId, MobileState mobileState, int fontSize, float lineSpace,
                        SparseArray<String> chaptersList, OnReadStateChangeListener listener) {
        super(context);
        this.listener = listener;
        pagefactory = new PageFactory(context, novelId, chaptersList, fontSize, lineSpace, mobileState);
        mScroller = new Scroller(context);
        // A horizontal move beyond this slop turns the touch into a drag; shorter moves end as
        // taps.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        playLinePaint.setColor(Color.parseColor("#FF5A5A"));
        playLinePaint.setStrokeWidth(ScreenUtils.dpToPxInt(2));
    }

    /** Draws the page turn of the given distance: mCurPageBitmap is the page left, mNextPageBitmap the page coming. */
    protected abstract void drawTurn(Canvas canvas);

    /** Duration of the rest of a page turn animation. */
    protected abstract int getAnimationDuration(float distanceLeft);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap throws for a zero or negative size, so nothing is set up until a
        // real size arrives.
        if (w <= 0 || h <= 0) {
            return;
        }
        mScreenWidth = w;
        mScreenHeight = h;
        mCurPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mNextPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCurrentPageCanvas = new Canvas(mCurPageBitmap);
        mNextPageCanvas = new Canvas(mNextPageBitmap);
        // The factory is sized before the pending jump is replayed, because jumpToChapter only
        // opens a chapter once pagefactory.isSized() holds.
        pagefactory.setSize(w, h);
        if (hasPendingJump) {
            hasPendingJump = false;
            jumpToChapter(pendingChapter, pendingPosition, pendingPage);
        } else {
            refreshPage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurPageBitmap == null) {
            return;
        }
        // During a turn the subclass draws both bitmaps; this takes priority over the line
        // display.
        if (isTurning) {
            drawTurn(canvas);
        } else if (isAutoPlay && isPlayLine && nextPagePrepared) {
            // Line mode: a line at y=300 on an 800-pixel screen shows rows 0..300 of the next page
            // and rows 300..800 of the current one.
            int lineY = (int) playLineY;
            canvas.save();
            canvas.clipRect(0, 0, mScreenWidth, lineY);
            canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
            canvas.restore();
            canvas.save();
            canvas.clipRect(0, lineY, mScreenWidth, mScreenHeight);
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
            canvas.restore();
            canvas.drawLine(0, lineY, mScreenWidth, lineY, playLinePaint);
        } else {
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        }
    }

    /** Draws the current page into mCurPageBitmap again and shows it. */
    protected void refreshPage() {
        // While a turn is shown, mCurPageBitmap holds the page being left and must not be
        // replaced, so only the invalidate happens.
        if (mCurrentPageCanvas != null && !isTurning) {
            pagefactory.onDraw(mCurrentPageCanvas);
            nextPagePrepared = false;
            if (isAutoPlay && isPlayLine) {
                // Line mode needs the following page ready in mNextPageBitmap each time the
                // current page changes.
                prepareNextPageForLine();
            }
        }
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Before a chapter is open or the bitmaps exist, only a centre tap is reported; every
        // event is still consumed.
        if (!isPrepared || mCurPageBitmap == null) {
            if (e.getAction() == MotionEvent.ACTION_UP && isCenter(e.getX(), e.getY()) && listener != null) {
                listener.onCenterClick();
            }
            return true;
        }
        float x = e.getX();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch ends a running animation at once, and endTurn keeps or restores the
                // page by the last cancelTurn value.
                if (isAnimating) {
                    mScroller.abortAnimation();
                    endTurn();
                }
                downX = x;
                downY = e.getY();
                lastX = x;
                dragging = false;
                touchBlocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchBlocked) {
                    break;
                }
                // The first movement past the slop fixes the direction: moving left (x < downX)
                // means a forward turn.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    if (!startTurn(x < downX)) {
                        touchBlocked = true;
                        break;
                    }
                    dragging = true;
                }
                if (dragging) {
                    // The distance is measured in the turn's direction and clamped to
                    // 0..mScreenWidth; a forward drag from x=900 to x=600 on a 1080-wide screen
                    // gives 300.
                    float moved = turnToNext ? downX - x : x - downX;
                    turnDistance = Math.max(0, Math.min(moved, mScreenWidth));
                    // Only the latest movement counts: a move against the turn direction marks the
                    // turn to be cancelled on release.
                    cancelTurn = turnToNext ? x > lastX : x < lastX;
                    lastX = x;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancelled gesture always animates back to the page it started from.
                    if (e.getAction() == MotionEvent.ACTION_CANCEL) {
                        cancelTurn = true;
                    }
                    animateTurn();
                } else if (!touchBlocked && e.getAction() == MotionEvent.ACTION_UP) {
                    if (isCenter(x, e.getY())) {
                        if (listener != null) {
                            listener.onCenterClick();
                        }
                    } else if (x < mScreenWidth / 3f) {
                        pageUp();
                    } else {
                        pageDown();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean isCenter(float x, float y) {
        // The centre is the middle third both horizontally and vertically, with the bounds
        // themselves excluded.
        return x > getWidth() / 3f && x < getWidth() * 2 / 3f && y > getHeight() / 3f && y < getHeight() * 2 / 3f;
    }

    /** Moves the factory to the next/previous page and draws it into mNextPageBitmap; false if there is none. */
    private boolean startTurn(boolean next) {
        // The mark lets a cancelled turn return here; the current page is redrawn into
        // mCurrentPageCanvas before the move, and after the move the target page goes to
        // mNextPageCanvas.
        pagefactory.markPosition();
        pagefactory.onDraw(mCurrentPageCanvas);
        int state = next ? pagefactory.nextPage() : pagefactory.prePage();
        if (state != PageFactory.PAGE_OK) {
            if (state == PageFactory.PAGE_THE_END) {
                if (listener != null) {
                    listener.onTheEnd();
                }
            } else if (state == PageFactory.PAGE_LOAD_FAILURE) {
                if (listener != null) {
                    // The failing chapter is the neighbour in the turn direction, so going back
                    // from chapter 5 reports 4.
                    listener.onLoadChapterFailure(pagefactory.getCurrentChapter() + (next ? 1 : -1));
                }
            }
            return false;
        }
        pagefactory.onDraw(mNextPageCanvas);
        turnToNext = next;
        turnDistance = 0;
        cancelTurn = false;
        // From here on, onDraw hands all drawing to drawTurn until endTurn clears the flag.
        isTurning = true;
        if (listener != null) {
            listener.onFlip();
        }
        return true;
    }

    private void animateTurn() {
        // Animates from the current distance to 0 when cancelling or to the full width when
        // keeping; a turn started by a tap or call begins at 0 and so crosses the whole width.
        float target = cancelTurn ? 0 : mScreenWidth;
        int start = (int) turnDistance;
        isAnimating = true;
        mScroller.startScroll(start, 0, (int) target - start, 0, getAnimationDuration(Math.abs(target - start)));
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The framework calls computeScroll while drawing; without this check a finished turn
        // would run endTurn again.
        if (!isAnimating) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            turnDistance = mScroller.getCurrX();
            invalidate();
        } else {
            // The scroller has finished: the turn is completed here once, because endTurn clears
            // isAnimating.
            endTurn();
        }
    }

    private void endTurn() {
        isAnimating = false;
        isTurning = false;
        // Cancelled turns go back to the startTurn mark; kept turns restart the line at the top
        // and report the new page, naming a chapter change only when the mark was in another
        // chapter.
        if (cancelTurn) {
            pagefactory.restoreMarkedPosition();
        } else {
            playLineY = 0;
            notifyPosition(pagefactory.isChapterChangedSinceMark());
        }
        // isTurning is already false, so refreshPage redraws the page that is now current into
        // mCurPageBitmap.
        refreshPage();
    }

    private void notifyPosition(boolean chapterChanged) {
        if (listener == null) {
            return;
        }
        // Callbacks come in order: chapter change if any, page count, then page position.
        if (chapterChanged) {
            listener.onChapterChanged(pagefactory.getCurrentChapter());
        }
        listener.onPageNum(pagefactory.getPageCount());
        listener.onPageChanged(pagefactory.getCurrentChapter(), pagefactory.getCurrentPageNumber(),
                pagefactory.getCurrentPageBegin());
    }

    public void jumpToChapter(int chapter) {
        jumpToChapter(chapter, 0, 1);
    }

    /**
     * Opens a chapter at the page holding character position pos (pos < 0: at page number page).
     */
    public void jumpToChapter(int chapter, int pos, int page) {
        // Before the factory is sized only the latest request is kept, and onSizeChanged replays
        // it.
        if (!pagefactory.isSized()) {
            hasPendingJump = true;
            pendingChapter = chapter;
            pendingPosition = pos;
            pendingPage = page;
            return;
        }
        // A running turn is dropped without endTurn, so no restore or position callback happens
        // for it.
        if (isAnimating) {
            mScroller.abortAnimation();
            isAnimating = false;
        }
        isTurning = false;
        if (!pagefactory.openChapter(chapter, pos, page)) {
            if (listener != null) {
                listener.onLoadChapterFailure(chapter);
            }
            return;
        }
        // A successful open turns on touches and page calls and resets auto-play progress;
        // notifyPosition(true) reports the chapter even when it is the same one.
        isPrepared = true;
        playLineY = 0;
        playElapsed = 0;
        isPlayWaiting = false;
        notifyPosition(true);
        refreshPage();
    }

    public void pageDown() {
        // Ignored during a turn, before a chapter is open, or before the view has a size.
        if (isTurning || !isPrepared || mCurPageBitmap == null) {
            return;
        }
        if (startTurn(true)) {
            animateTurn();
        }
    }

    public void pageUp() {
        if (isTurning || !isPrepared || mCurPageBitmap == null) {
            return;
        }
        if (startTurn(false)) {
            animateTurn();
        }
    }

    public void setChaptersList(SparseArray<String> chaptersList) {
        pagefactory.setChaptersList(chaptersList);
    }

    public void removePageCache(int chapter) {
        pagefactory.removePageCache(chapter);
    }

    /** Forgets every split chapter (their texts changed) and splits the current one again. */
    public void clearPageAllCache() {
        // The current page's first character is saved before the cache is cleared, so reopening
        // lands on the page holding the same text.
        int begin = pagefactory.getCurrentPageBegin();
        pagefactory.clearPageAllCache();
        // If reopening fails, touches and page calls stay off until the next successful jump.
        if (isPrepared && !pagefactory.openChapter(pagefactory.getCurrentChapter(), begin, 1)) {
            isPrepared = false;
        }
        refreshPage();
    }

    public void setFontSize(int fontSize) {
        pagefactory.setFontSize(fontSize);
        // A new font size changes how pages split, so the page count and position are reported
        // again, without a chapter change.
        if (isPrepared) {
            notifyPosition(false);
        }
        refreshPage();
    }

    public void setLineSpace(float lineSpace) {
        pagefactory.setLineSpace(lineSpace);
        if (isPrepared) {
            notifyPosition(false);
        }
        refreshPage();
    }

    public void setReadTheme(ReadTheme readTheme) {
        pagefactory.setReadTheme(readTheme);
        refreshPage();
    }

    public void setTitleText(String title) {
        pagefactory.setTitleText(title);
        refreshPage();
    }

    public void updateMobileState(MobileState mobileState) {
        pagefactory.setMobileState(mobileState);
        refreshPage();
    }

    /**
     * The chapter's red packet is shown over its last page: the automatic reading waits there (restartPlay goes on),
     * so the reader can take it.
     */
    public void setShowPocket(boolean showPocket) {
        // Only acts while auto play runs; hiding the packet changes nothing here, and restartPlay
        // resumes.
        if (showPocket && isAutoPlay) {
            isPlayWaiting = true;
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
        isPlayWaiting = false;
        playLineY = 0;
        playElapsed = 0;
        // Removing before posting keeps a single tick loop running however often this is called.
        removeCallbacks(autoPlayTick);
        if (autoPlay) {
            postDelayed(autoPlayTick, AUTO_PLAY_TICK);
        }
        refreshPage();
    }

    /** @param isPlayLine true: a line moves down the page uncovering the next one; false: whole pages turn */
    public void setPlayType(boolean isPlayLine) {
        this.isPlayLine = isPlayLine;
        playLineY = 0;
        playElapsed = 0;
        refreshPage();
    }

    public void changePlayType(boolean isPlayLine) {
        setPlayType(isPlayLine);
    }

    /** @param playSpeed milliseconds one page is shown */
    public void updateSpeed(int playSpeed) {
        // Values of 0 or less are ignored, so the previous speed stays.
        if (playSpeed > 0) {
            this.playSpeed = playSpeed;
        }
    }

    public void waitPlay() {
        isPlayWaiting = true;
    }

    public void restartPlay() {
        isPlayWaiting = false;
    }

    /** Moves the reading line by the given pixels. */
    public void setAutoPlayProgress(int progress) {
        if (!isAutoPlay || !isPlayLine) {
            return;
        }
        // The line is clamped to the screen; the page turns on the next tick, not here.
        playLineY = Math.max(0, Math.min(playLineY + progress, mScreenHeight));
        invalidate();
    }

    private void prepareNextPageForLine() {
        // Peeks at the following page: moves forward, draws it if there is one, then always
        // returns to the mark, so the factory still points at the current page.
        pagefactory.markPosition();
        if (pagefactory.nextPage() == PageFactory.PAGE_OK) {
            pagefactory.onDraw(mNextPageCanvas);
            nextPagePrepared = true;
        }
        pagefactory.restoreMarkedPosition();
    }

    private void autoPlayStep() {
        if (!isAutoPlay) {
            return;
        }
        if (!isPlayWaiting && isPrepared && !isTurning && mScreenHeight > 0) {
            if (isPlayLine) {
                // Each tick moves the line by height × tick / playSpeed, so it crosses the page in
                // playSpeed ms; 1920 px at 20000 ms gives 2.88 px per tick.
                playLineY += mScreenHeight * AUTO_PLAY_TICK / (float) playSpeed;
                if (playLineY >= mScreenHeight) {
                    playLineY = 0;
                    // At the bottom the factory moves to the next page directly, with no turn
                    // animation.
                    autoPlayNextPage();
                }
                invalidate();
            } else {
                playElapsed += AUTO_PLAY_TICK;
                if (playElapsed >= playSpeed) {
                    playElapsed = 0;
                    // Page mode uses the same animated forward turn as pageDown.
                    if (startTurn(true)) {
                        animateTurn();
                    } else {
                        // end of the book or next chapter not loaded yet: wait (a jump goes on)
                        isPlayWaiting = true;
                    }
                }
            }
        }
        // The tick reposts itself while auto play is on; waiting, or a view that is not ready,
        // only skips the movement.
        if (isAutoPlay) {
            postDelayed(autoPlayTick, AUTO_PLAY_TICK);
        }
    }

    /**
     * On success the new page is reported and drawn, and refreshPage pre-draws the one after it;
     * otherwise auto play waits and the end of the book or the failed next chapter is reported.
     */
    private void autoPlayNextPage() {
        pagefactory.markPosition();
        int state = pagefactory.nextPage();
        if (state == PageFactory.PAGE_OK) {
            notifyPosition(pagefactory.isChapterChangedSinceMark());
            refreshPage();
            return;
        }
        isPlayWaiting = true;
        if (listener != null) {
            if (state == PageFactory.PAGE_THE_END) {
                listener.onTheEnd();
            } else if (state == PageFactory.PAGE_LOAD_FAILURE) {
                listener.onLoadChapterFailure(pagefactory.getCurrentChapter() + 1);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-posting tick so it no longer runs after the view is detached.
        removeCallbacks(autoPlayTick);
    }
}
