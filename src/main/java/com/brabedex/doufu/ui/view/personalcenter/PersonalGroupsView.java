/*
 * A ViewGroup that lays its children out left to right and wraps them onto new rows when the width
 * runs out. onMeasure adds each visible child's width plus a horizontal margin to find the row
 * count, then derives a height from it. onLayout repeats that walk using the measured sizes and
 * places each child so its right and bottom edges match the running width and row.
 */
package com.brabedex.doufu.ui.view.personalcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brabedex.doufu.util.ScreenUtil2;
import com.brabedex.doufu.util.TTLog;

public class PersonalGroupsView extends ViewGroup {
	private static final String TAG = "MyViewGroup";
	/** 内部组件上下左右所预留的边框 */
	private final static int VIEW_MARGIN_VERTICAL = ScreenUtil2.dip2px(15);
	/** 内部组件上下左右所预留的边框 */
	private final static int VIEW_MARGIN_HORIZONTAL = ScreenUtil2.dip2px(15);
	/** 内部组件的间距 */
	private final static int VIEW_MARGIN_SPACE = ScreenUtil2.dip2px(10);

	public PersonalGroupsView(Context context) {
		super(context);
	}

	public PersonalGroupsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Children are measured with spec 0 (unspecified), so they take their natural size. Example
	 * with margin 45 and children 100 wide in width 400: the running width goes 145, 290, then
	 * 435, which passes 400, so the row count goes up and the running width restarts at 145. The
	 * height uses the last visible child's height for every row, plus twice the spacing and one
	 * vertical margin per row.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int resultH = 0;
		int displayWidth = MeasureSpec.getSize(widthMeasureSpec);
		int makrItemWidth = 0;
		int row = 0;
		int count = getChildCount();
		// 测量子控件,控件摆放在哪里,只和控件的大小有关系,和在哪个位置摆放没关系
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() != View.GONE) {
				child.measure(0, 0);
				makrItemWidth += VIEW_MARGIN_HORIZONTAL + child.getMeasuredWidth();

				int childH = child.getMeasuredHeight();
				if (makrItemWidth + VIEW_MARGIN_HORIZONTAL > displayWidth) { // 换行
					makrItemWidth = VIEW_MARGIN_HORIZONTAL + child.getMeasuredWidth();
					row++;
				}
				resultH = row * childH + childH;

			}
		}
		// (row + 1)*VIEW_MARGIN_VERTICAL 向右向上边框留白
		resultH = resultH + VIEW_MARGIN_SPACE * 2 + (row + 1) * VIEW_MARGIN_VERTICAL;
		// 作为view本身的大小
		setMeasuredDimension(displayWidth, resultH);

	}
	int row;
	private int view_hight = 0;

	/**
	 * 摆放子控件
	 *
	 * @param changed
	 *            如果控件大小或者位置发生变化了,值等于true,否则等于false
	 * @param l
	 *            控件在父控件的坐标x
	 * @param t
	 *            控件在父控件的坐标y位置
	 * @param r
	 *            右边
	 * @param b
	 *            底部
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int countChildren = getChildCount();
		int makrItemWidth = 0; // 每个view初始所在位置
		int row = 0;
		int viewHight = t;
		for (int i = 0; i < countChildren; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			TTLog.s(h + ">>>>>>>>>>>>>>>>>>");
			makrItemWidth += VIEW_MARGIN_HORIZONTAL + w;
			viewHight = VIEW_MARGIN_VERTICAL + (h + VIEW_MARGIN_VERTICAL) * row + h;
			if (makrItemWidth > r - l) {
				makrItemWidth = VIEW_MARGIN_HORIZONTAL + w;
				row++;
				viewHight = VIEW_MARGIN_VERTICAL + (h + VIEW_MARGIN_VERTICAL) * row + h;
			}
			// 摆放子控件
			child.layout(makrItemWidth - w, viewHight - h, makrItemWidth,
					viewHight);

		}
		view_hight = viewHight;
		measure(0, viewHight);
	}

}
