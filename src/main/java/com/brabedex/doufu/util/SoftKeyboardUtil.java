/*
 * Helpers for the on-screen keyboard: detecting its height and visibility from layout passes of an
 * activity's window, hiding it for the focused view or for given views, and showing it for an
 * EditText. Detection infers the keyboard from how much of the decor view lies outside the
 * window's visible display frame, and reports each change to an OnSoftKeyboardChangeListener.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class SoftKeyboardUtil {

    /**
     * 监听软键盘
     */
    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        if (activity == null)
            return;
        final View decorView = activity.getWindow().getDecorView();
        // The layout listener is not removed here, so it keeps reporting for as long as the decor
        // view's tree observer lives.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first layout pass reports, unless the computed height happens to
            // be -1.
            int previousKeyboardHeight = -1;

            public void onGlobalLayout() {

                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                // Counts everything outside the visible frame, so a system bar adds to the height
                // even when no keyboard is shown.
                int keyboardHeight = height - displayHeight;
                if (previousKeyboardHeight != keyboardHeight) {
                    // Visible when the frame is at most 80% of the decor height: decor 2000 and
                    // frame 1200 give 0.6, so visible with height 800, while frame 1900 gives
                    // 0.95, so hidden, yet 100 is still reported as the height.
                    boolean hide = (double) displayHeight / height > 0.8;
                   listener.onSoftKeyBoardChange(keyboardHeight, !hide);
                }

                // Updated on every pass so repeated layouts with an unchanged height stay silent.
                previousKeyboardHeight = keyboardHeight;

            }
        });

    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // Uses the focused view's window token; when no view has focus, nothing is hidden.
        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Context context, List<View> views) {
        // Each view's window token is passed in turn, so views in the same window repeat the same
        // hide request.
        if (views == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View v : views) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    public static void showInput(Context context, EditText editText){
        // Focus is requested first so the input method targets this EditText; if the manager is
        // null, the keyboard is not shown.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService((Context.INPUT_METHOD_SERVICE));
        if (manager != null) {
            manager.showSoftInput(editText, 0);
        }
    }


}
