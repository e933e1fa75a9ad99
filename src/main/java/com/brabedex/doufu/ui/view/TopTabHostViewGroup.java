/*
 * A horizontal tab bar that splits the screen width evenly among text tabs and draws a sliding
 * underline strip plus a one-pixel bottom divider. putStringsTabs builds every child in a fixed
 * order: the tab TextViews at indexes 0 to mTabsCount-1, the strip container at index mTabsCount,
 * and the divider last. onMeasure, onLayout, moveTopStripTo and changeTabTextColor all find views
 * by those indexes. A tap runs onClick, which animates the strip, recolours the tabs when the
 * animation starts, and reports the tapped index to the ChoosePage listener.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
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

/**
 * Tab展示组件
 */
public class TopTabHostViewGroup extends ViewGroup implements View.OnClickListener {

    /**
     * mTabsCount is set by putStringsTabs; until then onMeasure and onLayout skip all child work.
     */
    protected Context mContext;
    protected int mTabsCount = 0;
    protected int mScreenWidth = 768;
    protected int mTabsWidth = 0;
    protected int mTabsHeight = 0;

    protected int mTopPadding = 10;

    /**
     * 下标线的宽度和高度
     */
    protected int mTabStripWidth = 200;
    /**
     * This value is read when putStringsTabs creates the strip, so any change made by setType has
     * to happen before that call.
     */
    protected int mTabStripHeight = ScreenUtil2.dip2px(3);

    /**
     * This is the strip's horizontal translation in pixels from its laid-out position at x = 0,
     * not a layout coordinate.
     */
    protected int mStripCurrentX = 0;
    /**
     * This is the index of the currently highlighted tab, which changeTabTextColor repaints as
     * normal before it highlights the new one.
     */
    protected int mStripCurrentPositon = 0;

    /**
     * 下标线移动的时长
     */
    protected final int STRIP_MOVE_DURATION = 300;

    /**
     * 底部分割线的高度
     */
    protected final int DILIVER_LINE_HEIGHT = 1;

    protected int TEXT_NORMAL_COLOR = Color.parseColor("#ff8f8f8f");
    protected int TEXT_CHOOSE_COLOR = Color.parseColor("#ffff6e70");
    protected int TEXT_NORMAL_COLOR_DARK = WeMediaApplication.getInstance().getResources().getColor(R.color.text_dark);
    protected int TEXT_CHOOSE_COLOR_DARK = WeMediaApplication.getInstance().getResources().getColor(R.color.theme_main_dark);

    /**
     * Field initializers run before the constructor body, so initViewGroup can still replace this
     * colour in night mode.
     */
    protected int mStripColor = TEXT_CHOOSE_COLOR;

    /**
     * The value 1 selects the boxed style, with a background colour per tab and fixed
     * 80-pixel-high layout params; any other value gives plain text tabs.
     */
    protected int type = -1;

    private int TEXT_MARGIN_LEFT = 0;
    private int TEXT_MARGIN_TOP = 0;

    public TopTabHostViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViewGroup(context);
    }

    public TopTabHostViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewGroup(context);
    }

    public TopTabHostViewGroup(Context context) {
        super(context);
        initViewGroup(context);
    }

    protected void initViewGroup(Context context) {
        mContext = context;
        mScreenWidth = ScreenUtil.getScreenWidth(context);
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            mStripColor = getResources().getColor(R.color.theme_main_dark);
        }
    }

    /**
     * This must run before putStringsTabs, which reads type and mTabStripHeight when it creates
     * the children. Setting the strip height to 0 makes the underline invisible in this style.
     */
    public void setType(int type) {
        this.type = type;

        TEXT_NORMAL_COLOR = Color.parseColor("#ff8f8f8f");
        TEXT_CHOOSE_COLOR = Color.parseColor("#ffffff");

        mTabStripHeight = 0;

        TEXT_MARGIN_LEFT = 20;
        TEXT_MARGIN_TOP = 20;
    }

    /**
     * Each tab is measured at an equal share of the screen width. The strip container is measured
     * at mTabStripWidth when that is positive (200 by default), otherwise at one tab's width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getMeasuredHeight();// 获取相对父组件的相关信息
        if (mTabsCount > 0) {
            for (int i = 0; i < mTabsCount; i++) {
                View child = getChildAt(i);
                measureChild(child, mScreenWidth / mTabsCount, height);// 设置子组件的大小
            }
            if (mTabStripWidth > 0) {
                measureChild(getChildAt(mTabsCount), mTabStripWidth, mTabStripHeight);
            }
            else {
                measureChild(getChildAt(mTabsCount), mScreenWidth / mTabsCount, mTabStripHeight);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Tab i spans measuredWidth*i/count to that value plus one share and is centred vertically.
     * For example, with a width of 768 and 3 tabs, tab 1 spans 256 to 512. The strip is always
     * laid out at x = 0 and is moved only by animation.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mTabsCount > 0) {
            for (int i = 0; i < mTabsCount; i++) {
                View child = getChildAt(i);
                int row = i;
                int left_dir = getMeasuredWidth() * row / mTabsCount;
                int right_dir = left_dir + getMeasuredWidth() / mTabsCount;
                child.layout(left_dir, (getMeasuredHeight() - child.getMeasuredHeight()) / 2, right_dir,
                        (getMeasuredHeight() + child.getMeasuredHeight()) / 2);
            }
            // The strip container sits flush with the bottom edge, one tab-width wide.
            getChildAt(mTabsCount).layout(0, getMeasuredHeight() - getChildAt(mTabsCount).getMeasuredHeight(), mScreenWidth / mTabsCount, getMeasuredHeight());
            // 是images分割线
            if (getChildCount() > 0) {
                // The last child is the divider, stretched across the full screen width over the
                // bottom DILIVER_LINE_HEIGHT pixels.
                getChildAt(getChildCount() - 1).layout(0, getMeasuredHeight() - DILIVER_LINE_HEIGHT, mScreenWidth, getMeasuredHeight());
            }
        }

    }

    /**
     * Each tab stores its index as its tag, and onClick reads that tag back. The first tab starts
     * highlighted, which matches the initial value 0 of mStripCurrentPositon and mStripCurrentX.
     */
    public void putStringsTabs(String[] _tabTexts) {
        if (_tabTexts != null) {
            mTabsCount = _tabTexts.length;
            for (int i = 0; i < mTabsCount; i++) {
                Log.d("tag", "组件高度为" + getMeasuredHeight());

                TextView child = new TextView(mContext);
                LinearLayout.LayoutParams layoutParam;
                if (type == 1) {
                    layoutParam = new LinearLayout.LayoutParams(mScreenWidth / mTabsCount, 80);
                    mTopPadding = 10;
                }
                else {
                    layoutParam = new LinearLayout.LayoutParams(mScreenWidth / mTabsCount, LayoutParams.MATCH_PARENT);
                    mTopPadding = 0;
                    child.setPadding(0, 0, 0, 0);
                }
                child.setLayoutParams(layoutParam);

                child.setTextSize(14);
                child.setText(_tabTexts[i]);

                if (i == 0) {
                    child.setTextColor(TEXT_CHOOSE_COLOR);
                    if (type == 1) {
                        child.setBackgroundColor(Color.parseColor("#ff9295"));
                    }
                }
                else {
                    child.setTextColor(TEXT_NORMAL_COLOR);
                    if (type == 1) {
                        child.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }

                child.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                child.setTag(i);
                child.setOnClickListener(this);
                // Add order matters: tabs first, then the strip container, then the divider. The
                // index lookups elsewhere depend on it.
                addView(child);// 加入这个ViewGroup容器
            }
            // 下标线容器,宽度为一个标签的宽度,高度为下标线高度
            LinearLayout lineLayout = new LinearLayout(mContext);
            lineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            lineLayout.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth / mTabsCount, mTabStripHeight));

            ImageView strip = new ImageView(mContext);
            // Inside a container one tab wide, the visible bar is narrower (28 sp) and centred by
            // the container's horizontal gravity.
            strip.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.sp2px(mContext, 28), mTabStripHeight));
            strip.setBackgroundColor(mStripColor);

            lineLayout.addView(strip);
            addView(lineLayout);
            final ImageView diliver = new ImageView(mContext);
            diliver.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DILIVER_LINE_HEIGHT));
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                diliver.setBackgroundColor(getResources().getColor(R.color.sep_dark));
            }
            else {
                diliver.setBackgroundColor(Color.parseColor("#ffe3e3e3"));
            }
            addView(diliver);
        }
    }

    /**
     * The target offset is screenWidth*position/count, so with 768 pixels and 3 tabs, position 2
     * gives 512. Nothing happens, not even a colour change, when the strip is already there. A
     * non-empty tab list must exist, because the count is a divisor.
     */
    public void moveTopStripTo(final int position) {
        if (mStripCurrentX != mScreenWidth * position / mTabsCount) {
            // The deltas are measured from the strip's layout position at 0, so starting at
            // mStripCurrentX continues from wherever the last animation left it.
            Animation translate = new TranslateAnimation(mStripCurrentX, mScreenWidth * position / mTabsCount, 0.0f, 0f);
            translate.setDuration(STRIP_MOVE_DURATION);
            // With fill-after, the strip stays drawn at the end offset even though its layout
            // still places it at 0.
            translate.setFillAfter(true);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Colours switch as soon as the slide begins rather than after the 300 ms
                    // duration.
                    changeTabTextColor(position, TEXT_CHOOSE_COLOR, TEXT_NORMAL_COLOR);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
            getChildAt(mTabsCount).startAnimation(translate);
            // This is updated right away instead of at the animation end, so a second tap during
            // the slide computes its start from the new target.
            mStripCurrentX = mScreenWidth * position / mTabsCount;
        }
    }

    /**
     * The old tab is painted normal before the new one is painted highlighted; when both indexes
     * are the same, the tab ends up highlighted. The boxed style then repaints every tab's text
     * and background from mStripCurrentPositon.
     */
    protected void changeTabTextColor(int position, int fontColor_change, int fontColor_normal) {

        ((TextView) getChildAt(mStripCurrentPositon)).setTextColor(fontColor_normal);
        ((TextView) getChildAt(position)).setTextColor(fontColor_change);
        mStripCurrentPositon = position;

        if (type == 1) {
            for (int i = 0; i < mTabsCount; i++) {
                TextView tv = (TextView) getChildAt(i);
                if (i == mStripCurrentPositon) {
                    tv.setTextColor(fontColor_change);
                    tv.setBackgroundColor(Color.parseColor("#ff9295"));
                }
                else {
                    tv.setTextColor(fontColor_normal);
                    tv.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }

    protected ChoosePage choosePageListener;

    public void setChoosePageListener(ChoosePage choosePageListener) {
        this.choosePageListener = choosePageListener;
    }

    public interface ChoosePage {
        public void updatePage(int position);
    }

    /**
     * The tag set in putStringsTabs is the tab index; it drives both the strip move and the
     * listener callback.
     */
    @Override
    public void onClick(View view) {
        moveTopStripTo((Integer) view.getTag());
        choosePageListener.updatePage((Integer) view.getTag());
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

    public void setmStripColor(int mStripColor) {
        this.mStripColor = mStripColor;
    }

    public void setmTabStripHeight(int mTabStripHeight) {
        this.mTabStripHeight = 0;
    }

}
