package com.brabedex.doufu.ui.view.viewflow.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Layout holding a list with a banner in it: a touch that starts on the banner view is kept from the lists and
 * pagers between the banner and this layout, so the banner gets the whole gesture.
 */
public class LayersLayout extends RelativeLayout {

    private View view;
    private final Rect viewRect = new Rect();
    private boolean touchOnView;

    public LayersLayout(Context context) {
        super(context);
    }

    public LayersLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchOnView = view != null && view.getParent() != null && view.getGlobalVisibleRect(viewRect)
                    && viewRect.contains((int) ev.getRawX(), (int) ev.getRawY());
        } else if (touchOnView && view.getParent() != null) {
            // the down event has reset the flags; from the first move on the views in between keep out
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
