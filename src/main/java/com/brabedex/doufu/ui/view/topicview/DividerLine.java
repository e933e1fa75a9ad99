/*
 * Draws a solid bar after each visible child of a RecyclerView, either below it or to its right,
 * using a size and colour set through setters. onDrawOver picks the drawing routine from the
 * orientation given at construction, which defaults to VERTICAL.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerLine extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0; //水平方向
    public static final int VERTICAL = 1;   //垂直方向

    private int color; //分割线颜色
    private int size;  //分割线尺寸
    private int orientation; //分割线方向
    /**
     * The Paint keeps its default colour until setColor is called. size starts at 0, so the bars
     * have no thickness until setSize gets a positive value.
     */
    private Paint paint;
    public DividerLine()
    {
        this(VERTICAL);
    }
    public DividerLine(int orientation)
    {
        this.orientation = orientation;
        paint = new Paint();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        // Drawing in onDrawOver puts the bars on top of the children rather than under them.
        super.onDrawOver(c, parent, state);
        // A vertical list gets horizontal bars between rows, so VERTICAL maps to drawHorizontal
        // and any other value maps to drawVertical.
        if(orientation == VERTICAL )
        {
            drawHorizontal(c, parent);
        }
        else
        {
            drawVertical(c, parent);
        }
    }
    //分割线颜色
    public void setColor(int color)
    {
        this.color = color;
        paint.setColor(color);
    }
    //分割线尺寸
    public void setSize(int size)
    {
        this.size = size;
    }

    //绘制垂直分割线
    protected void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each bar starts just past the child's right margin and spans the parent's height
            // inside its padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + size;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    //绘制水平分割线
    protected void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child whose bottom is at 200 px, with a 4 px bottom margin and size 2,
            // gets a bar from y = 204 to 206 across the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + size;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
