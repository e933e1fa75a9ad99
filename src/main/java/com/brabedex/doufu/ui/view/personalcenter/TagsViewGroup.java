/*
 * Lays out child views in one of three modes: wrapping rows, absolute positions read from each
 * child's pivot values, or one rectangle per child from mRectangleList. onMeasure measures every
 * child with no size limit and records mChildCount. onLayout then places children by mLayoutMode
 * and calls entryAnimation, which starts staggered per-child animations chosen by mAnimationMode.
 * Both modes are read at layout time, so set them before the view is laid out.
 */
package com.brabedex.doufu.ui.view.personalcenter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.brabedex.doufu.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public class TagsViewGroup extends ViewGroup {

	protected Context mContext;
	private int mChildCount;

	/**
	 * Spacing in dp, converted to pixels once when each instance is created; changing these
	 * statics later does not affect existing instances.
	 */
	public static int WIDTH_SPACE_DP = 10; // 横向间隔
	public static int HEIGHT_SPACE_DP = 8; // 纵向间隔
	private int mWidthSpace = ScreenUtil2.dip2px(WIDTH_SPACE_DP); // 横向间隔
	private int mHeightSpace = ScreenUtil2.dip2px(HEIGHT_SPACE_DP); // 纵向间隔
	/**
	 * A drawable resource id; -1 means addView(View) leaves the child's background unchanged.
	 */
	private int mChildBackGround = -1;
	
	/**
	 * Read only in CLOUD_MODE, by child index, so it must hold at least one entry per child before
	 * layout.
	 */
	protected List<mRectangle> mRectangleList;
	
	protected int mMaxTextSize = 30;
	protected int mMinTextSize = 15;
	
	protected TextView mMaxTextView;
	
	public static final int REGULAR_MODE = 0;
	public static final int COORDINATE_MODE = 1;
	public static final int CLOUD_MODE = 2;
	
	public static final int VERTICLE_ENTRY = 0;
	public static final int HORIZON_ENTRY = 1;
	public static final int BOTTOM_ENTRY = 2;
	
	private TranslateAnimation showTranslateAnimation;

	protected int mLayoutMode = REGULAR_MODE;
	/**
	 * -1 matches no case in entryAnimation, so children appear without animation.
	 */
	private int mAnimationMode = -1;
	
	public TagsViewGroup(Context context) {
		super(context);
		initView(context);
	}

	public TagsViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TagsViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mRectangleList = new ArrayList<mRectangle>();
	}

	@Override
	public void addView(View child) {
		// Also applies to tags added through addTextViewByXY and the subclass, since both call
		// this overload.
		if (mChildBackGround != -1) {
			child.setBackgroundResource(mChildBackGround);
		}
		super.addView(child);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 根据打算显示的字数先确定好各自的横向宽度
		mChildCount = getChildCount();
		for (int i = 0; i < mChildCount; i++) {
			View child = getChildAt(i);
			// Spec value 0 is MeasureSpec.UNSPECIFIED, so each child takes its natural text size.
			measureChild(child, 0, 0);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int itemCount = 0;
		int itemWidthSum = 0;
		int curItemRightPx = 0;
		int curRow = 0;
		switch (mLayoutMode) {
		case REGULAR_MODE:
			// itemWidthSum holds the width still free in the current row.
			itemWidthSum = getMeasuredWidth();
			itemCount = 0;
			curRow = 0;
			while (itemCount < mChildCount) {
				View child1 = getChildAt(itemCount);
				// Example with width 300, spacing 10 and child widths 100, 150, 80: the first
				// spans 10–110 (180 left), the second 120–270 (30 left), and the third needs 90 >
				// 30, so it opens row 1 at 10–90.
				curItemRightPx = child1.getMeasuredWidth() + mWidthSpace;
				// Row pitch uses the current child's height, so rows line up only when all
				// children are equally tall.
				int childHeight = child1.getMeasuredHeight() + mHeightSpace;
				if (curItemRightPx > itemWidthSum) {
					curRow++;
					itemWidthSum = getMeasuredWidth();
				}
				child1.layout(getMeasuredWidth() - itemWidthSum + mWidthSpace,
						mHeightSpace + curRow * childHeight,
						getMeasuredWidth() - itemWidthSum + curItemRightPx,
						curRow * childHeight + childHeight);
				itemWidthSum -= curItemRightPx;
				itemCount++;
			}
			
			entryAnimation();
			break;
		case COORDINATE_MODE:
			
			for (int i = 0; i < mChildCount; i++) {
				View child = getChildAt(i);
				//单纯强行显示
				child.layout((int)child.getPivotX(), (int)child.getPivotY(), 
						(int)child.getPivotX()+child.getMeasuredWidth(), (int)child.getPivotY()+child.getMeasuredHeight());
			}
			
			entryAnimation();
			break;
		case CLOUD_MODE:
			
			for (int i = 0; i < mChildCount; i++) {
				getChildAt(i).layout(mRectangleList.get(i).ml, mRectangleList.get(i).mt, mRectangleList.get(i).mr, mRectangleList.get(i).mb);
				 
				Log.d("tag", "llll:"+mRectangleList.get(i).ml+","+mRectangleList.get(i).mt+","+mRectangleList.get(i).mr+","+mRectangleList.get(i).mb);
			}
			entryAnimation();
			break;
		}
		
	}

	public void addTextViewByXY(String text, float pivotX, float pivotY, int textSize){
		// Empty text adds nothing; null text throws a NullPointerException here.
		if(text.equals(""))
			return ;
		
		// Coordinates arrive in dp and are stored in pixels in the pivot fields for
		// COORDINATE_MODE.
		int realPivotX = ScreenUtil2.dip2px(pivotX);
		int realPivotY = ScreenUtil2.dip2px(pivotY);
		
		TextView t = new TextView(mContext);
		t.setText(text);
		t.setPivotX(realPivotX);
		t.setPivotY(realPivotY);
		t.setTextSize(textSize);
		this.addView(t);
	}
	
	public void addTextViewByXY(String text, float pivotX, float pivotY, int textSize, int alpha){
		if(text.equals(""))
			return ;
		
		int realPivotX = ScreenUtil2.dip2px(pivotX);
		int realPivotY = ScreenUtil2.dip2px(pivotY);
		
		TextView t = new TextView(mContext);
		t.setText(text);
		t.setPivotX(realPivotX);
		t.setPivotY(realPivotY);
		t.setTextSize(textSize);
		// Alpha ranges 0–255 over a fixed RGB colour.
		t.setTextColor(Color.argb(alpha, 129, 140, 203));
		this.addView(t);
	}
	
	public void entryAnimation() {
		mChildCount = getChildCount();

		switch (mAnimationMode) {
		case VERTICLE_ENTRY:
			for (int i = 0; i < mChildCount; i++) {
				View child = getChildAt(i);
				// TranslateAnimation values are offsets from the child's laid-out position; each
				// child starts 70 ms after the previous one, so the third waits 140 ms.
				Animation translateAnimation = new TranslateAnimation(
						child.getPivotX(), child.getPivotX(),
						getMeasuredHeight(), child.getPivotY());

				translateAnimation.setDuration(500);
				translateAnimation.setStartOffset(70 * i);

				child.startAnimation(translateAnimation);

			}
			break;

		case HORIZON_ENTRY:
			for (int i = 0; i < mChildCount; i++) {
				View child = getChildAt(i);
				Animation translateAnimation = new TranslateAnimation(
						getMeasuredWidth(), child.getPivotX(),
						child.getPivotY(), child.getPivotY());

				translateAnimation.setDuration(500);
				translateAnimation.setStartOffset(70 * i);

				child.startAnimation(translateAnimation);
			}
			break;
			
		// CLOUD_MODE equals BOTTOM_ENTRY (both 2), so either value selects this scale-in.
		case CLOUD_MODE:
			for (int i = 0; i < mChildCount; i++) {
				View child = getChildAt(i);
				AnimationSet animationSet = new AnimationSet(true);
				// Grows from zero size to full size around the child's centre, with children
				// staggered 100 ms apart.
				ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, child.getWidth()/2, child.getHeight()/2);
				animationSet.addAnimation(scaleAnimation);
				animationSet.setDuration(500);
				animationSet.setStartOffset(100*i);
				child.startAnimation(animationSet);
			}
			break;
		}
	}
	
	public void addView(View child, mRectangle rectangle) {
		super.addView(child);
	}

	public int getmChildCount() {
		return mChildCount;
	}

	public int getmWidthSpace() {
		return mWidthSpace;
	}

	/**
	 * Takes pixels, unlike the dp constants above; it takes effect on the next layout.
	 */
	public void setmWidthSpace(int mWidthSpace) {
		this.mWidthSpace = mWidthSpace;
	}

	public int getmHeightSpace() {
		return mHeightSpace;
	}

	public void setmHeightSpace(int mHeightSpace) {
		this.mHeightSpace = mHeightSpace;
	}

	public int getmChildBackGround() {
		return mChildBackGround;
	}

	public void setmChildBackGround(int mChildBackGround) {
		this.mChildBackGround = mChildBackGround;
	}
	

	public void setmLayoutMode(int mLayoutMode) {
		this.mLayoutMode = mLayoutMode;
	}
	
	public void setmAnimationMode(int animationMode) {
		this.mAnimationMode = animationMode;
	}

	protected class mRectangle {
		int ml, mr, mt, mb;
		
		public boolean isInTheRectangle(int x , int y) {
			// Bounds are inclusive, so a point on an edge counts as inside.
			if (x >= ml && x <= mr && y >= mt && y <= mb) {
				return true;
			}
			return false;
		} 
		
		public boolean isIncludeTheRectangle(int left, int top, int right, int bottom) {
			// Returns true when any corner of this rectangle lies inside the given bounds.
			if ((ml < left || ml > right || mt < top || mt > bottom) && 
				(ml < left || ml > right || mb < top || mb > bottom) && 
				(mr < left || mr > right || mt < top || mt > bottom) && 
				(mr < left || mr > right || mb < top || mb > bottom)) {
				return false;
			}
			
			return true;
		}
		
		/**
		 * Tests overlap by checking whether either rectangle holds a corner of the other; two
		 * rectangles that cross like a plus sign, e.g. (0,0,100,10) and (40,-20,60,30), return
		 * false.
		 */
		public boolean isRectangleShadowRectangle(int l, int t, int r, int b) {
			if (l > mr || r < ml || b < mt || t > mb) {
				return false;
			}
			
			if (isInTheRectangle(l,t) || isInTheRectangle(l,b) || isInTheRectangle(r,t) || isInTheRectangle(r,b)) {
				return true;
			}
			
			if (isIncludeTheRectangle(l,t,r,b)) {
				return true;
			}
			
			return false;
		}
	}

}
