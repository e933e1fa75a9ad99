/*
 * Detects the soft keyboard by checking the window's visible frame on every global layout of the
 * activity's decor view, and reports show and hide events to a listener. Each registration keeps
 * its own last reported height. So the listener hears a show whenever the covered height changes
 * and a single hide when the keyboard goes away.
 */
package com.brabedex.doufu.weex.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘的弹出/收起监听：根据窗口可见区域的变化判断
 */
public class QLXKeyBoard {

    public interface QLXKeyBoardListener {
        void keyBoardShow(int keyBoardHeight);

        void keyBoardHide(int keyBoardHeight);
    }

    public static void addKeyboardListener(Activity activity, final QLXKeyBoardListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 0 means hidden; any other value is the last height passed to keyBoardShow.
            private int keyBoardHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // Covered height below the visible frame: with a root of 2000 px and a frame
                // bottom of 1200, height is 800, which is above 2000/5 = 400, so it counts as
                // shown.
                int height = rootView.getHeight() - rect.bottom;
                // 遮住超过屏幕高度的 1/5 才算键盘
                boolean shown = height > rootView.getHeight() / 5;
                if (shown && keyBoardHeight != height) {
                    keyBoardHeight = height;
                    listener.keyBoardShow(height);
                } else if (!shown && keyBoardHeight != 0) {
                    // Hide reports the height the keyboard had, not the current covered height.
                    int lastHeight = keyBoardHeight;
                    keyBoardHeight = 0;
                    listener.keyBoardHide(lastHeight);
                }
            }
        });
    }
}
