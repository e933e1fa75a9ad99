package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brabedex.doufu.util.ScreenUtil2;

/**
 * 自定义标签ViewGroup，里面存放TextView
 */

public class TagViewGroup extends ViewGroup {
    private static final String TAG = "MyViewGroup";
    private static final int VIEW_MARGIN_VERTICAL = ScreenUtil2.dip2px(5);
    private static final int VIEW_MARGIN_HORIZONTAL =  ScreenUtil2.dip2px(13);
    private static final int VIEW_MARGIN_SPACE =  ScreenUtil2.dip2px(10);
    int row;
    private int view_hight = 0;

    public TagViewGroup(Context context) {
        super(context);
    }

    public TagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width = 0;
        int height = 0;
        /**
         * 行数
         */
        int row = 0;
        int count = getChildCount();
        for(int index = 0; index < count; index++){
            View view = getChildAt(index);
            if(view.getVisibility() != View.GONE){
                //测量子View的宽和高
                view.measure(0,0);
                //得到子View的宽和高
                int childWidth = view.getMeasuredWidth()+VIEW_MARGIN_HORIZONTAL;
                int childHeight = view.getMeasuredHeight();
                width+=childWidth;

                if (width + VIEW_MARGIN_HORIZONTAL > widthSize) {
                    row++;
                    width = childWidth;
                }
                if(row > 0){
                    height = childHeight + row*childHeight + (row+2) * VIEW_MARGIN_VERTICAL;
                }else{
                    height = 2*VIEW_MARGIN_VERTICAL+childHeight;
                }
            }
        }

        setMeasuredDimension(widthSize,height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, "changed = " + changed +" left = " + l +  " top = " + t + " right = " + r +  " botom = " + b);
        /**
         * view横向放置起始点
         */
        int viewLeft = 0;
        /**
         * 当前放置垂直下标数
         */
        int curCol = 0;
        /**
         * view距离本ViewGroup的高
         */
        int viewTop = 0;
        int top = 0;


        int count = getChildCount();
        for(int index = 0; index < count; index++){
            View mchild = getChildAt(index);
            //获取子View的宽和高
            int width = mchild.getMeasuredWidth();
            int height = mchild.getMeasuredHeight();
            //行的起始点 ,每次摆放view向右边移动的位置
            viewLeft = viewLeft + VIEW_MARGIN_HORIZONTAL + width;
            top = VIEW_MARGIN_VERTICAL + viewTop + (VIEW_MARGIN_VERTICAL + height) * curCol + height;
            if(viewLeft > r - l){
                viewLeft = width + VIEW_MARGIN_HORIZONTAL ;
                curCol++;
                top = VIEW_MARGIN_VERTICAL + viewTop + (VIEW_MARGIN_VERTICAL + height) * curCol + height;
            }
            mchild.layout(viewLeft - width, top - height, viewLeft , top);
        }

        //最后一行的top
        view_hight = top;

        measure(0,view_hight);

    }

}
