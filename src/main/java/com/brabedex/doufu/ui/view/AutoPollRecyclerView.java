/*
 * Moves the list by a fixed step from a task that posts itself again. The step is vertical when
 * the layout manager scrolls vertically and horizontal otherwise. canRun records whether start was
 * called, and running records whether the task should keep posting. A finger down pauses the loop;
 * lifting or cancelling resumes it only while canRun is still set.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that scrolls its items slowly by itself (notice and broadcast strips) between start() and stop();
 * a touch pauses it.
 */
public class AutoPollRecyclerView extends RecyclerView {

    /**
     * About one frame apart, so with a step of 2 pixels the list moves roughly 1000 / 16 * 2 = 125
     * pixels per second.
     */
    private static final long POLL_DELAY = 16;
    private static final int POLL_STEP = 2;

    private boolean running;
    private boolean canRun;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running && canRun) {
                if (getLayoutManager() != null && getLayoutManager().canScrollVertically()) {
                    scrollBy(0, POLL_STEP);
                } else {
                    scrollBy(POLL_STEP, 0);
                }
                postDelayed(this, POLL_DELAY);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        canRun = true;
        resume();
    }

    public void stop() {
        canRun = false;
        pause();
    }

    private void resume() {
        // Removing any queued task first keeps a single posting chain when resume is called while
        // one is already waiting.
        removeCallbacks(pollTask);
        running = true;
        postDelayed(pollTask, POLL_DELAY);
    }

    private void pause() {
        running = false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pause();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (canRun) {
                    resume();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop while detached but leaves the flags as they are, so a later start call or
        // touch release posts it again.
        removeCallbacks(pollTask);
    }
}
