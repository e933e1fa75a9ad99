/*
 * A ListView that measures the full height of all its rows so it can sit inside a scrolling
 * parent. It also has helpers to force its height, estimate the stacked height of images scaled to
 * a width, and test scroll position and drag direction.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brabedex.doufu.bean.ImageBean;

public class ListviewInScrollView extends ListView {
    public ListviewInScrollView(Context context) {
        super(context);
    }

    public ListviewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListviewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setLayoutHeight(int heig){
        ViewGroup.LayoutParams params=getLayoutParams();
        params.height=heig;
        requestLayout();

    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        return super.onTouchEvent(ev);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 使用大小为Integer.MAX_VALUE >> 2为单位，表示的不是一个精确值，
         * 而是一个最大值，这个值用在子布局的measure方法
         */
        int param = Integer.MAX_VALUE >> 2;
        // An AT_MOST spec with a very large size lets the list measure every row instead of one
        // screen's worth. The shift keeps the size within the bits that MeasureSpec reserves for
        // size.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(param,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Sums each image's height after scaling its width to listViewWidth. Thumbnails of 200x100 and
     * 400x400 at width 800 give 100*4 + 400*2 = 1200. The (int) cast truncates each running sum.
     */
    public int calculateHeight(ImageBean[] ImageBean, int listViewWidth){
        float scale=0f;
        int myBeanHeight = 0;
        for(ImageBean myBean : ImageBean){
            //计算缩放比例
            scale = (float) listViewWidth / Integer.valueOf(myBean.getThumbnail_width());
            //计算出缩放后的高度
            myBeanHeight = (int) (myBeanHeight + Integer.valueOf(myBean.getThumbnail_height()) * scale);
        }
        return myBeanHeight;

    }
    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    public boolean isAtBottom() {
        // Compares the scroll offset with the last visible child's bottom, plus bottom padding,
        // minus the view height; at least one child must be shown.
        return getScrollY() >= getChildAt(getChildCount() - 1).getBottom()
                + getPaddingBottom() - getHeight();
    }

    /**
     * A larger current y than the last y means the finger moved down; isUp is the mirror test.
     */
    public boolean isDown(int lastY, int currentY) {
        return lastY < currentY;
    }

    public boolean isUp(int lastY, int currentY) {
        return lastY > currentY;
    }
}
