package com.brabedex.doufu.ui.view;

import android.view.View;

/**
 * Tells ScrollableLayout whether the scrolling view of the page shown now is at its top.
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.currentScrollableContainer = scrollableContainer;
    }

    public boolean isTop() {
        if (currentScrollableContainer == null) {
            return true;
        }
        View view = currentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
