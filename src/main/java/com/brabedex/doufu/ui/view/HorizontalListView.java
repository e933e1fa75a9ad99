/*
 * Shows every item of a ListAdapter side by side in a horizontal LinearLayout inside the scroll
 * view. The only reuse is offering each slot's current view back to the adapter. The data observer
 * refills the row on each change or invalidation. setAdapter moves the observer from the old
 * adapter to the new one and then fills the row.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's item views that scrolls sideways (flower rankings).
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * The single direct child of the scroll view, since a HorizontalScrollView holds only one
     * child.
     */
    private final LinearLayout container;
    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillItems();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    private void fillItems() {
        int oldCount = container.getChildCount();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < oldCount ? container.getChildAt(i) : null;
            // The view already in this slot is offered as convertView. If the adapter returns it,
            // nothing changes; otherwise the new view replaces it at the same index.
            View item = adapter.getView(i, old, container);
            if (item != old) {
                if (old != null) {
                    container.removeViewAt(i);
                }
                container.addView(item, i);
            }
        }
        // Removes the views left over after the list shrank, starting from the end. With a null
        // adapter the count is 0 and the row is emptied.
        while (container.getChildCount() > count) {
            container.removeViewAt(container.getChildCount() - 1);
        }
    }
}
