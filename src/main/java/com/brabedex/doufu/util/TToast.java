/*
 * Shows the message as a short toast with the given context.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.widget.Toast;

public class TToast {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
