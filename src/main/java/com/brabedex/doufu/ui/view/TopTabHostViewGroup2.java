/*
 * Builds a horizontal row of text tabs with a sliding indicator bar and a one-pixel bottom
 * divider, all sized from the screen width. putStringsTabs creates the children in a fixed order:
 * one TextView per tab, then a LinearLayout holding the indicator ImageView, then the divider.
 * onMeasure, onLayout and moveTopStripTo all find the children by that index. A tab click slides
 * the indicator, recolors the tabs and reports the index to the ChoosePage listener. Day or night
 * colors come from the application's night-mode flag, which changeViewBg copies into the
 * current-color fields and updateViewBg re-applies; setType has to run before putStringsTabs,
 * which reads type and the strip height.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.util.DensityUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.ScreenUtil2;

public
class TopTabHostViewGroup2 extends ViewGroup implements View.OnClickListener {
    protected int mTabsCount = 0;
    /**
     * Default only; every constructor overwrites it with the screen width from ScreenUtil, minus
     * the padding attribute when one is given.
     */
    protected int mScreenWidth = 768;
    protected int mTabsWidth = 0;// Tabs宽度
    protected int mTabsHeight = 0;// Tabs高度
    protected int mTopPadding = 10;// 上下tab标识间距
    /**
     * Width used to measure the indicator container while it is positive; when it is not,
     * onMeasure uses one tab slot's width instead.
     */
    protected int mTabStripWidth = 200;// TopStrip宽度
    protected int mTabStripHeight = ScreenUtil2.dip2px(4);// TopStrip高度
    /**
     * Pixel offset the indicator was last animated to; it is the start point of the next
     * TranslateAnimation and always equals a tab index times the tab width.
     */
    protected int mStripCurrentX = 0;// strip当前的X位置
    /**
     * Index of the tab shown in the selected color; it starts at 0 to match putStringsTabs, which
     * colors tab 0 as selected.
     */
    protected int mStripCurrentPositon = 0;// strip当前的tab的index
    protected final int STRIP_MOVE_DURATION = 300;
    protected final int DILIVER_LINE_HEIGHT = 1;
    protected int TEXT_NORMAL_COLOR = Color.parseColor("#ff8f8f8f");
    protected int TEXT_CHOOSE_COLOR = Color.parseColor("#ffff6e70");
    protected int mStripColor = R.drawable.red_line_bg;
    protected Context mContext;
    /**
     * Current selected and normal text colors, filled by changeViewBg from either the day or the
     * night set.
     */
    private int mCurrentSelText;
    private int mCurrentNoralText;
    /**
     * Value 1 switches putStringsTabs and changeTabTextColor to fixed-height tabs with colored
     * backgrounds.
     */
    protected int type = -1;//默认是-1
    private int TEXT_MARGIN_LEFT = 0;
    private int TEXT_MARGIN_TOP = 0;

    public TopTabHostViewGroup2(Context context) {
        super(context);
        initViewGroup(context);
    }



    public TopTabHostViewGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewGroup(context, attrs);
    }

    public TopTabHostViewGroup2(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViewGroup(context, attrs);
    }

    protected void initViewGroup(Context context) {
        mContext = context;
        mScreenWidth = ScreenUtil.getScreenWidth(context);
        changeViewBg();
    }

    protected void initViewGroup(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.TopTabHostViewGroup2);

            if (mTypedArray != null) {
                // Attribute index 0 is read as a dp count and subtracted from the screen width;
                // for example, a 1080 px screen with 20 dp at 3 px per dp gives 1020 px. Zero or a
                // negative value keeps the full width.
                int mRightViewPaddingPx = mTypedArray.getInt(0, 0);

                if (mRightViewPaddingPx > 0) {
                    mScreenWidth = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, mRightViewPaddingPx);
                } else {
                    mScreenWidth = ScreenUtil.getScreenWidth(mContext);
                }
            } else {
                mScreenWidth = ScreenUtil.getScreenWidth(mContext);
            }
        } else {
            mScreenWidth = ScreenUtil.getScreenWidth(context);
        }
        changeViewBg();
    }


    public void setType(int type) {
        this.type = type;
        // Sets the selected-text color to white and zeroes the indicator height, which hides it.
        // changeViewBg then copies the new day colors into the current fields, while night mode
        // keeps its dark colors.
        TEXT_NORMAL_COLOR = Color.parseColor("#ff8f8f8f");
        TEXT_CHOOSE_COLOR =  Color.parseColor("#ffffff");
        mTabStripHeight = 0;
        TEXT_MARGIN_LEFT = 20;
        TEXT_MARGIN_TOP = 20;
        changeViewBg();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.mTabsCount > 0) {
            // Each tab gets an equal share of mScreenWidth, for example 768 / 3 = 256 px; the
            // tabs' own layout params are not consulted here.
            int childWidth = this.mScreenWidth / this.mTabsCount;
            // This is the height from the previous measure pass, because super.onMeasure sets it
            // only afterwards, so it is 0 on the first pass.
            int childHeight = getMeasuredHeight();

            for (int i = 0; i < this.mTabsCount; i++) {
                View child = getChildAt(i);
                measureChild(child, childWidth, childHeight);
            }
            if (mTabStripWidth > 0) {
                // The child at index mTabsCount is the indicator container, which is added right
                // after the tab texts.
                measureChild(getChildAt(mTabsCount), mTabStripWidth,mTabStripHeight);
            } else {
                measureChild(getChildAt(mTabsCount), childWidth, mTabStripHeight);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.mTabsCount > 0) {
            int childTop = 0;
            for (int i = 0; i < this.mTabsCount; i++) {
                View child = getChildAt(i);
                // Tabs are placed by index across the measured width; for example, width 768 with
                // 3 tabs puts tab 1 from 256 to 512.
                int childLeft = getMeasuredWidth() * i / this.mTabsCount;
                int childRight = childLeft + getMeasuredWidth() / this.mTabsCount;
                int childBottom = (getMeasuredHeight()+ child.getMeasuredHeight()) /2;
                // This centers each tab vertically: a 100 px tall group with a 40 px tab gives a
                // top of 30 and a bottom of 70.
                childTop = (getMeasuredHeight() - child.getMeasuredHeight()) /2;
                child.layout(childLeft, childTop, childRight,childBottom);
            }
            // The container is pinned to the bottom edge in the first tab slot; its horizontal
            // position changes only through the animation in moveTopStripTo.
            getChildAt(mTabsCount).layout(
                    0,
                    getMeasuredHeight()
                            - getChildAt(this.mTabsCount).getMeasuredHeight(),
                    this.mScreenWidth / this.mTabsCount, getMeasuredHeight());

            // The last child is the divider, laid out as a 1 px line across mScreenWidth at the
            // very bottom.
            if (getChildCount() > 0) {
                // 底部的划线
                getChildAt(getChildCount() - 1).layout(0,
                        getMeasuredHeight() - 1, mScreenWidth,
                        getMeasuredHeight());
            }
            return;
        }

    }

    /**
     * 添加文字标签、指示条和底部划线
     *
     * @param tabs
     */

    public void putStringsTabs(String[] tabs) {
        if (tabs == null) {
            return;
        }
        // Children are appended, not replaced, so the index scheme above holds for a single call
        // on an empty group.
        mTabsCount = tabs.length;
        for (int i = 0; i < mTabsCount; i++) {
            Log.d("tag","组件高度为"+getMeasuredHeight());

            TextView text = new TextView(mContext);
            LinearLayout.LayoutParams textLP = null;
            // Type 1 gives each tab a fixed 80 px height and a background color (pink for the
            // selected tab, white for the rest); other types fill the parent's height.
            if (type == 1) {
                textLP = new LinearLayout.LayoutParams((mScreenWidth / mTabsCount),80);
                textLP.gravity = Gravity.CENTER_HORIZONTAL;
                mTopPadding = 10;
            } else {
                textLP = new LinearLayout.LayoutParams((mScreenWidth / mTabsCount), LayoutParams.MATCH_PARENT);
                mTopPadding = 0;
                textLP.gravity = Gravity.CENTER_HORIZONTAL;
                text.setPadding(0, mTopPadding, 0, 0);
            }

            text.setLayoutParams(textLP);
            text.setTextSize(16);
            text.setText(tabs[i]);
            // Tab 0 starts as the selected one, which matches the initial mStripCurrentPositon of
            // 0.
            if (i == 0) {
                text.setTextColor(mCurrentSelText);
                if (type == 1) {
                    text.setBackgroundColor(Color.parseColor("#ff9295"));
                }
            } else {
                text.setTextColor(mCurrentNoralText);
                if (type == 1) {
                    text.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
            text.setGravity(Gravity.CENTER);
            // The tag stores the tab index, and onClick reads it back to know which tab was
            // tapped.
            text.setTag(i);
            text.setOnClickListener(this);

            addView(text);

        }
        LinearLayout tabStripLayout = new LinearLayout(mContext);
        tabStripLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        tabStripLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The container is one tab slot wide and centers the indicator horizontally inside that
        // slot.
        tabStripLayout.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth / mTabsCount,mTabStripHeight));
        //指示条
		tabStrip = new ImageView(mContext);
        // The indicator is 22 sp wide, converted to pixels, and mTabStripHeight tall, so it has no
        // height after setType.
        LayoutParams ps = new LayoutParams(DensityUtil.sp2px(mContext, 22),mTabStripHeight);
		tabStrip.setLayoutParams(ps);
		tabStrip.setBackgroundResource(mCurrentLineBg);
        tabStripLayout.addView(tabStrip);
		addView(tabStripLayout);
		
		// This is the bottom divider, and it must stay the last child because onLayout finds it by
		// that index.
		ImageView v = new ImageView(mContext);
		LayoutParams psv = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		v.setLayoutParams(psv);
        addView(v);
    }

    private ImageView tabStrip;

    /**
     * 划动动画
     *
     * @param position
     */
    public void moveTopStripTo(final int position) {
        // The target offset is position × width ÷ count; for example, 768 px and 4 tabs send
        // position 2 to 384. If the indicator is already there, nothing runs, including the
        // recolor.
        if (this.mStripCurrentX != (this.mScreenWidth * position) / this.mTabsCount) {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                this.mStripCurrentX,
                this.mScreenWidth * position / this.mTabsCount, 0, 0);
            translateAnimation.setDuration(STRIP_MOVE_DURATION);
            // fillAfter keeps the indicator at the end offset, because its layout position stays
            // at the first slot.
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The tabs are recolored when the slide starts rather than when it ends.
                    changeTabTextColor(position,mCurrentSelText,mCurrentNoralText);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            getChildAt(mTabsCount).startAnimation(translateAnimation);
            // The offset is recorded right away, so a second quick click animates from this target
            // rather than from the mid-slide position.
            this.mStripCurrentX = this.mScreenWidth * position/this.mTabsCount;
        }
    }

    /**
     * 切换颜色
     * @param position
     */
    protected void changeTabTextColor(int position,int mSeCol,int mNoCol) {
        ((TextView) getChildAt(mStripCurrentPositon)).setTextColor(mNoCol);
        ((TextView) getChildAt(position)).setTextColor(mSeCol);
        // This records the new selection so the next call knows which tab to reset to the normal
        // color.
        mStripCurrentPositon = position;
        if (type == 1) {
            // For type 1, every tab is repainted, with its background as well, so exactly one tab
            // shows the pink background.
            for (int i = 0; i < mTabsCount; i++) {
                TextView child = (TextView) getChildAt(i);
                if (i == mStripCurrentPositon) {//点击的哪个
                    child.setTextColor(mSeCol);
                    child.setBackgroundColor(Color.parseColor("#ff9295"));
                } else {
                    child.setTextColor(mNoCol);
                    child.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }
    
    protected ChoosePage choosePageListener;
    /**
     * The listener receives the index of the clicked tab, after the indicator slide has started.
     */
    public interface ChoosePage {
    	void updatePage(int position);
    }
    /**
     * @param choosePageListener the choosePageListener to set
     */
    public void setChoosePageListener(ChoosePage choosePageListener) {
		this.choosePageListener = choosePageListener;
	}


	@Override
	public void onClick(View v) {
		// The tag set in putStringsTabs is the tab index.
		moveTopStripTo((Integer)v.getTag());
		choosePageListener.updatePage((Integer)v.getTag());
	}

	public int getmTabsWidth() {
		return mTabsWidth;
	}

	public void setmTabsWidth(int mTabsWidth) {
		this.mTabsWidth = mTabsWidth;
	}

	public int getmTabsHeight() {
		return mTabsHeight;
	}

	public void setmTabsHeight(int mTabsHeight) {
		this.mTabsHeight = mTabsHeight;
	}

	public int getmStripColor() {
		return mStripColor;
	}

	/**
	 * A new value takes effect on the next changeViewBg in day mode, via setType or updateViewBg.
	 */
	public void setmStripColor(int mStripColor) {
		this.mStripColor = mStripColor;
	}

	public void setmTabStripHeight(int mTabStripHeight) {
		this.mTabStripHeight = 0;
	}

	/**
	 * These colors are read from the application instance when the view is constructed; field
	 * initializers run before the constructor bodies, so changeViewBg already sees them.
	 */
	protected int TEXT_NORMAL_COLOR_DARK = WeMediaApplication.getInstance().getResources().getColor(R.color.title_text_dark);
	protected int TEXT_CHOOSE_COLOR_DARK = WeMediaApplication.getInstance().getResources().getColor(R.color.theme_main_dark);
	protected int mStripColorDark = R.drawable.red_line_bg_night;
	/**
	 * This initial value is overwritten by changeViewBg in every constructor.
	 */
	private int mCurrentLineBg = mStripColor;
	//切换夜间 白天模式
	public void updateViewBg() {
		changeViewBg();
		int chidrenCount = getChildCount();
		// Only the tab texts are TextViews, so the container and the divider are skipped, and i
		// matches the tab index because the tabs come first.
		for (int i = 0; i < chidrenCount; i++) {
			View view = getChildAt(i);
			
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				if (mStripCurrentPositon == i) {
					text.setTextColor(mCurrentSelText);
				} else {
					text.setTextColor(mCurrentNoralText);
				}
			}
			
		}
		// tabStrip is created in putStringsTabs, so this method needs putStringsTabs to have run
		// first.
		tabStrip.setBackgroundResource(mCurrentLineBg);
	}

	private void changeViewBg() {
		// The flag is read on each call, so a mode switch shows only after updateViewBg or setType
		// runs.
		if (WeMediaApplication.getInstance().isDayNightMode_Night) {
			mCurrentNoralText = TEXT_NORMAL_COLOR_DARK;
			mCurrentSelText = TEXT_CHOOSE_COLOR_DARK;
			mCurrentLineBg = mStripColorDark;
		} else {
			mCurrentNoralText = TEXT_NORMAL_COLOR;
			mCurrentSelText = TEXT_CHOOSE_COLOR;
			mCurrentLineBg = mStripColor;
		}
	}
}
