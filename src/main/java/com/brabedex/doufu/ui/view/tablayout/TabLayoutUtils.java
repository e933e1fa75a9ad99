/*
 * Reads the tab container out of the TabLayout's private mTabStrip field by reflection, then gives
 * every tab view zero padding, an equal share of the width, and margins converted from dip to
 * pixels. If either reflection step fails, the stack trace is printed and the method returns
 * without changing any tab.
 */
package com.brabedex.doufu.ui.view.tablayout;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {

    /**
     * 反射来修改指示器的宽度
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip, int bottomDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField searches only the runtime class itself, so when tabs is a subclass
            // of TabLayout the field is not found and the method returns early.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        // Converts with the system display metrics rather than the view's own context, and the
        // cast truncates: 5 dip at density 2.75 is 13.75, stored as 13.
        int indicatorleft = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int indicatorright = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        int indicatorBottom = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally among the tabs and replaces any
            // earlier params; the margins then shrink each tab inside its share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = indicatorleft;
            params.rightMargin = indicatorright;
            params.bottomMargin = indicatorBottom;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }
}
