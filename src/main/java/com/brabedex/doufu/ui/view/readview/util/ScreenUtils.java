/*
 * Converts dp and sp to whole pixels with the system display metrics, rounding half up, e.g. 18 dp
 * at density 2.0 gives 36.
 */
package com.brabedex.doufu.ui.view.readview.util;

import android.content.res.Resources;

public class ScreenUtils {

    public static int dpToPxInt(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPxInt(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
