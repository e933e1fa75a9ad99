/*
 * Reuses one long toast per context and only replaces its text, so repeated messages update a
 * single toast; the caller must still call show.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.widget.Toast;

public class NoRepeatToast {
    private static Context mContext;
    private static Toast mToast;

    public static Toast setToast(Context context, String msg) {
        // Contexts are compared by identity; a new context replaces the cached toast.
        if (mContext == context) {
            mToast.setText(msg);
        } else {
            mContext = context;
            mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        }
        return mToast;

    }
}
