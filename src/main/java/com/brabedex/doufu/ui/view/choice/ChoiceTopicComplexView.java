/*
 * Shows a tabbed block of a topic: a strip of tab labels, one per block, and a content frame that
 * shows the selected block. The constructor builds the tab strip with setLayoutRight and shows the
 * first block with updateUI. Tapping a tab logs an event, stores its position in index, recolours
 * the strip and calls updateUI. updateUI reuses a cached page for that index, or builds a
 * ChoiceTopicOtherPagerView from the block's list and the bean's novel list.
 */
package com.brabedex.doufu.ui.view.choice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.BlockModel;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceTopicComplexView extends LinearLayout {
    private LinearLayout layRight;
    private FrameLayout layContent;
    private Context context;
    private EventBean eventData;
    /**
     * Position of the selected block; it starts at 0, so the first tab is highlighted and shown
     * first.
     */
    private int index = 0;
    /**
     * Pages already built, keyed by block position, so switching back to a tab reuses its page
     * instead of building a new one.
     */
    private Map<Integer, View> cache = new HashMap<Integer, View>();

    public ChoiceTopicComplexView(Context context) {
        super(context);
    }

    public ChoiceTopicComplexView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ChoiceTopicComplexView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public ChoiceTopicComplexView(Context context, final ChoiceTopicBean bean) {
        this(context);
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_complex_view, null);
        layRight = (LinearLayout) view.findViewById(R.id.layRight);
        layContent = (FrameLayout) view.findViewById(com.welrara.douhua.R.id.svContent);
        eventData = bean.getEventData();
        this.context = context;
        setLayoutRight(bean.getBlocks(), bean);
        updateUI(bean);
        addView(view);
    }

    private void updateUI(ChoiceTopicBean bean) {
        // The frame holds at most one page; the old page is detached first but stays in the cache.
        layContent.removeAllViews();
        if (bean.getBlocks() == null || bean.getBlocks().isEmpty()) {
            return;
        }
        if (cache.containsKey(index)) {
            layContent.addView(cache.get(index));
        } else {
            ChoiceTopicOtherPagerView contentView = new ChoiceTopicOtherPagerView(context, bean.getBlocks().get(index).getList(), bean.getNovelList(), index, eventData);
            cache.put(index, contentView);
            layContent.addView(contentView);
        }
    }

    /**
     * Night mode picks the dark palette, and within each palette focus picks the highlight colour
     * over the normal one.
     */
    private void setTextViewColor(TextView textView, boolean focus) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            if (focus) {
                textView.setTextColor(getResources().getColor(R.color.theme_main_dark));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_dark));
            }
        } else {
            if (focus) {
                textView.setTextColor(getResources().getColor(R.color.text_color_57));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_color_7));
            }

        }
    }

    private void setLayoutRight(List<BlockModel> list, final ChoiceTopicBean bean) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final int tempIndex = i;
            final BlockModel blockModel = list.get(i);

            TextView textView = new TextView(context);
            if (index == i) {
                setTextViewColor(textView, true);
            } else {
                setTextViewColor(textView, false);
            }
            // Spaces pad the label on both sides.
            textView.setText(" " + blockModel.getTitle() + " ");
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceUtils.addEvent(context, "JINGXUAN_CARD_TR_TAB", eventData);
                    index = tempIndex;
                    // children alternate tab, separator, tab...; only even positions are tabs
                    for (int i = 0; i < layRight.getChildCount(); i++) {
                        TextView textView = (TextView) layRight.getChildAt(i);
                        // With three blocks the children are tab0, |, tab1, |, tab2, so tab 1 sits
                        // at position 2 and 2 / 2 = 1. Separators at odd positions always get the
                        // normal colour.
                        if (index == i / 2 && i % 2 == 0) {
                            setTextViewColor(textView, true);
                        } else {
                            setTextViewColor(textView, false);
                        }

                    }
                    updateUI(bean);
                }
            });
            // A separator goes before every tab except the first, which gives the
            // tab-at-even-position layout that the click handler relies on.
            if (i > 0) {
                TextView textViewTemp = new TextView(context);
                textViewTemp.setText("|");
                setTextViewColor(textViewTemp, false);
                layRight.addView(textViewTemp);
            }
            layRight.addView(textView);
        }
    }

}
