/*
 * Text measurement for Weex text that adds extra spans to the built text. Before each layout,
 * layoutBefore copies the component's "rangeColor", "rangeText" and "at" attributes into fields.
 * createSpanned then colours every occurrence of each "|"-separated range text and, when "at" is
 * on, marks @-mentions with clickable spans.
 */
package com.brabedex.doufu.ui.view.weex;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.taobao.weex.layout.measurefunc.TextContentBoxMeasurement;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.brabedex.doufu.weex.QLXStringUtil;
import com.brabedex.doufu.weex.TFClickableSpan;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WYTextContentBox extends TextContentBoxMeasurement {

    private WXComponent mComponent;

    /**
     * Null means no range colouring; these fields keep their last value when an attribute is
     * absent.
     */
    private String mRangeText = null;
    private int mRangeColor = Color.WHITE;
    private Boolean mAtHilighted = false;

    public WYTextContentBox(WXComponent component) {
        super(component);
        mComponent = component;
    }

    @Override
    public Spanned createSpanned(String text) {
        SpannableString spannable = (SpannableString) super.createSpanned(text);
        if (mRangeText != null && spannable instanceof SpannableString) {
            // "vip|new" colours each occurrence of "vip" and of "new", all in mRangeColor.
            String[] texts = mRangeText.split("\\|");
            for (String rangeText : texts) {
                _handleTextColor(spannable, text, rangeText, mRangeColor);
            }
        }
        if (mAtHilighted) {
            // Matches "@" plus at least two characters that are not "@", "#" or whitespace; in "hi
            // @ann #x" it finds "@ann" at 3..7, while "@a" is skipped.
            Pattern pattern = Pattern.compile("(@[^@\\s#]{2,})");
            Matcher matcher = pattern.matcher(text);
            int color = Color.parseColor("#5793d9");
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // Drops the "@" so the span is given "ann", yet the span itself still covers
                // "@ann".
                String rangeText = text.substring(start + 1, end);
                TFClickableSpan textSpan = new TFClickableSpan(rangeText, color);
                spannable.setSpan(textSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private void _handleTextColor(SpannableString spannable, String text, String rangeText, int color) {
        int[] start = QLXStringUtil.indexsOf(text, rangeText);

        // A null result from the search leaves the text uncoloured.
        if (start == null) {
            return;
        }

        for (int i : start) {
            ForegroundColorSpan what = new ForegroundColorSpan(color);
            spannable.setSpan(what, i, i + rangeText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void layoutBefore() {
        // Attributes are read before super.layoutBefore() so the measurement uses the current
        // values.
        updateExtraAttr(mComponent.getAttrs());
        super.layoutBefore();
    }

    @Override
    protected void updateSpannable(Spannable spannable, int length) {
        super.updateSpannable(spannable, length);
    }

    public void updateExtraAttr(Map<String, Object> style) {
        if (style instanceof Map) {

            Object valueObj = style.get("rangeColor");
            if (valueObj != null) {
                // Values that are not strings are turned into strings before
                // WXResourceUtils.getColor parses them.
                String colorString = (valueObj instanceof String) ? (String) valueObj : valueObj.toString();
                mRangeColor = WXResourceUtils.getColor(colorString);
            }
            valueObj = style.get("rangeText");
            if (valueObj != null) {
                mRangeText = WXUtils.getString(valueObj, null);
            }
            valueObj = style.get("at");
            if (valueObj != null) {
                mAtHilighted = WXUtils.getBoolean(valueObj, false);
            }
        }
    }
}
