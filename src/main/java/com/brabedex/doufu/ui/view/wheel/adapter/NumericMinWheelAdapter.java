/*
 * Supplies the labels and item views for a wheel picker. There are maxValue - minValue + 1 items,
 * and each label is the item's index times five, written through an optional String.format
 * pattern. getItem reuses or inflates a view from the base class's item layout and fills its text
 * view with that label. It applies the base class's text styling only when itemResourceId is -1.
 */
package com.brabedex.doufu.ui.view.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.util.ScreenUtil;

/**
 * Numeric Wheel adapter.
 */
public class NumericMinWheelAdapter extends AbstractWheelTextAdapter {

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;


    /**
     * Constructor
     */
    public NumericMinWheelAdapter(Context context, int minValue, int maxValue, String format){
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }


    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0..count-1 yields null, and getItem shows that as empty text. For
        // example, with format "%02d", index 1 gives "05" and index 3 gives "15".
        if (index >= 0 && index < getItemsCount()) {
            // items are shown in steps of five
            int value = index * 5;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // For example, min 0 and max 11 give 12 items, labelled 0 through 55.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index >= 0 && index < getItemsCount()) {
            if (cachedView == null) {
                cachedView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(cachedView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                textView.setText(text);
                // The 6 dp top and bottom padding is converted to pixels on every bind, so
                // recycled views get it too.
                textView.setPadding(0, ScreenUtil.dip2px(WeMediaApplication.getInstance(),6), 0, ScreenUtil.dip2px(WeMediaApplication.getInstance(),6));

                if (itemResourceId == -1) {
                    configureTextView(textView);
                }
            }
            return cachedView;
        }
        return null;
    }
}
