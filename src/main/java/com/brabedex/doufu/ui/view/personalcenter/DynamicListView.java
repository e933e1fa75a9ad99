/*
 * Leaves mostly horizontal gestures to child views instead of the pull-to-refresh list, and
 * reports the horizontal offset and swipes past 50 px to a HorizontalMoveListener.
 */
package com.brabedex.doufu.ui.view.personalcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brabedex.doufu.ui.view.PullToRefreshListView;

public class DynamicListView extends PullToRefreshListView {
	private float xDistance, yDistance, xLast, yLast;

	public void setHorizontalMoveListener(HorizontalMoveListener horizontalMoveListener) {
		this.horizontalMoveListener = horizontalMoveListener;
	}

	private HorizontalMoveListener horizontalMoveListener;

	public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DynamicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDistance = yDistance = 0f;
				xLast = ev.getX();
				yLast = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();

				// xLast and yLast stay at the down point, so each move adds its whole offset from
				// there; the totals are only compared with each other.
				xDistance += Math.abs(curX - xLast);
				yDistance += Math.abs(curY - yLast);

				if (horizontalMoveListener != null) {
					horizontalMoveListener.move((int)(curX - xLast));
				}

				// Mostly horizontal: the list does not intercept, so children keep receiving the
				// move.
				if (xDistance > yDistance) {
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
				final float curX1 = ev.getX();
				final float curY1 = ev.getY();

				xDistance += Math.abs(curX1 - xLast);
				yDistance += Math.abs(curY1 - yLast);

				if (xDistance > yDistance) {
					if (horizontalMoveListener != null) {
						// Lifting more than 50 px right of the down point calls leftMove and more
						// than 50 px left calls rightMove; down at 100 and up at 170 gives +70, so
						// leftMove.
						if (curX1 - xLast > 50) {
							horizontalMoveListener.leftMove();
						} else if (curX1 - xLast < -50) {
							horizontalMoveListener.rightMove();
						}
					}
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	public interface HorizontalMoveListener {
		public void leftMove();

		public void rightMove();

		public void move(int distance);
	}

}
