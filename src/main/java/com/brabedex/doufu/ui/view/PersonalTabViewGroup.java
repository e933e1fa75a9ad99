/*
 * Builds a horizontal tab bar whose children are added in a fixed order by putStringsTabs: one
 * centered TextView per title, then a colored strip ImageView at index mTabsCount, then a
 * one-pixel divider as the last child. onMeasure and onLayout depend on that order and do nothing
 * until titles are set. A tab click reads the tab index from its tag, slides the strip with
 * moveTopStripTo, recolors the tabs through changeTabTextColor and notifies the ChoosePage
 * listener. setType must run before putStringsTabs, because the chosen style is read while the
 * tabs are built.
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
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.ScreenUtil2;

public class PersonalTabViewGroup extends ViewGroup implements View.OnClickListener {
    protected Context mContext;

    protected int mTabsCount = 0;
    protected int mScreenWidth = 768;
    protected int mTabsWidth = 0;
    protected int mTabsHeight=0;
    protected int mTopPadding=10;
    protected int mTabStripWidth = 200;
    /**
     * Strip thickness in pixels, converted from 3 dp; setType sets it to 0, so in that style the
     * strip child gets no height.
     */
    protected int mTabStripHeight = ScreenUtil2.dip2px(3);
    /**
     * Left edge the strip has been animated to, in pixels; moveTopStripTo compares against it to
     * skip a move to the tab it already sits under.
     */
    protected int mStripCurrentX = 0;
    /**
     * Index of the tab currently drawn as selected, kept so changeTabTextColor can restore the
     * previous tab's color.
     */
    protected int mStripCurrentPositon = 0;
    protected final int STRIP_MOVE_DURATION = 300;
    protected final int DILIVER_LINE_HEIGHT = 1;
    protected int  TEXT_NORMAL_COLOR = Color.parseColor("#909090");
    protected int  TEXT_CHOOSE_COLOR = Color.parseColor("#333333");
    protected  int  mStripColor = Color.parseColor("#f8e337");
    protected  int  mLineColor = Color.parseColor("#ffe3e3e3");
    protected int  mSelTextColorBg = Color.parseColor("#ff9295");;
    protected int  mNomalTextColorBg = Color.parseColor("#ffffff");
    /**
     * Style switch: 1 gives fixed-height tabs with colored backgrounds, while the default -1 gives
     * full-height tabs without backgrounds.
     */
    protected int type = -1;
    private int TEXT_MARGIN_LEFT= 0;
    private  int TEXT_MARGIN_TOP=0;
    protected ChoosePage choosePageListener;


    public PersonalTabViewGroup(Context context) {
        super(context);
        initViewGroup(context);
    }

    public PersonalTabViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViewGroup(context);
    }

    public PersonalTabViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewGroup(context);
    }

    /**
     * Screen width is read once here and drives every tab and strip width computed below.
     */
    protected void initViewGroup(Context mContext) {
        this.mContext = mContext;
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        changeViewColor();
    }

    /**
     * Switches to the alternate style with lighter normal text, white selected text and no strip
     * height. changeViewColor runs last so night mode still overrides these colors, and only tabs
     * built after this call pick up the style.
     */
    public void setType(int type){
        this.type = type;
        TEXT_NORMAL_COLOR = Color.parseColor("#ff8f8f8f");;
        TEXT_CHOOSE_COLOR =Color.parseColor("#ffffff");;
        mTabStripHeight=0;
        TEXT_MARGIN_LEFT=20;
        TEXT_MARGIN_TOP=20;
        changeViewColor();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each tab is measured at an equal share of the screen width, so with 768 px and 3 tabs
        // each gets 256 px.
        int HDisHeight = getMeasuredHeight();
        if (mTabsCount > 0) {
            for (int i = 0; i < mTabsCount; i++) {
                measureChild(getChildAt(i), mScreenWidth / mTabsCount, HDisHeight );
            }
            // mTabStripWidth starts at 200, so the strip uses that width unless it is set to 0 or
            // below, in which case it takes one tab's share.
            if (mTabStripWidth > 0) {
                measureChild(getChildAt(mTabsCount), mTabStripWidth, mTabStripHeight);
            } else {
                measureChild(getChildAt(mTabsCount), mScreenWidth / mTabsCount, mTabStripHeight);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int start, int top, int endp, int end) {
        if (mTabsCount > 0) {
            for (int i = 0; i < mTabsCount; i++) {
                View child =  getChildAt(i);
                // Tabs split the measured width evenly: with 768 px and 3 tabs, tab 1 spans 256 to
                // 512. Each tab is centered vertically within the group.
                int startX =   getMeasuredWidth()* i/mTabsCount;
                int endX = getMeasuredWidth()/ mTabsCount+startX;
                child.layout(startX, (getMeasuredHeight() - child.getMeasuredHeight()) / 2, endX, ( getMeasuredHeight() + child.getMeasuredHeight()) / 2);
            }
            // The strip is always laid out under the first tab; moveTopStripTo shifts it visually
            // with an animation rather than through layout.
            getChildAt(mTabsCount).layout(0, getMeasuredHeight() - getChildAt(mTabsCount).getMeasuredHeight(), mScreenWidth / mTabsCount, getMeasuredHeight());
            if(getChildCount()>0){
                // The last child is the divider line, stretched across the full screen width along
                // the bottom edge.
                getChildAt(getChildCount()-1).layout(0,getMeasuredHeight()-DILIVER_LINE_HEIGHT,mScreenWidth ,getMeasuredHeight());
            }

        }
    }

    /**
     * Adds one TextView per title, then the strip and the divider; a null array adds nothing and
     * leaves mTabsCount unchanged. The first tab starts selected, matching the initial 0 in
     * mStripCurrentPositon.
     */
    public void putStringsTabs(String[] titlelist) {
        if (titlelist != null) {
            mTabsCount = titlelist.length;
            for (int i = 0; i < mTabsCount; i++) {
            	Log.d("tag", "组件高度为"+getMeasuredHeight());
            	//无边框文字组件
                TextView tv = new TextView(mContext);
                LinearLayout.LayoutParams tvLayoutParams = null;
                // Type 1 tabs are 80 px tall; tabs in any other style match the parent height.
                if(type==1){
                    tvLayoutParams = new LinearLayout.LayoutParams(mScreenWidth / mTabsCount, 80);
                    mTopPadding=10;
                }
                else{
                    tvLayoutParams = new LinearLayout.LayoutParams(mScreenWidth / mTabsCount, LayoutParams.MATCH_PARENT);
                    mTopPadding=0;
                    tv.setPadding(0,0,0,0);
                }
                tv.setLayoutParams(tvLayoutParams);
                tv.setTextSize(14);
                tv.setText(titlelist[i]);
                if(i==0){
                    tv.setTextColor(TEXT_CHOOSE_COLOR);
                    if(type==1){
                        tv.setBackgroundColor(mSelTextColorBg);
                    }
                }else{
                    tv.setTextColor(TEXT_NORMAL_COLOR);
                    if(type==1){
                        tv.setBackgroundColor(mNomalTextColorBg);
                    }
                }
                tv.setGravity(Gravity.CENTER);
                // The tag holds the tab index, which onClick passes on to moveTopStripTo and to
                // the listener.
                tv.setTag(i);
                tv.setOnClickListener(this);
                this.addView(tv);
            }
            //底部滚动条组件
            ImageView bottomIv = new ImageView(mContext);
            bottomIv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, mTabStripHeight));
            bottomIv.setBackgroundColor(mStripColor);
            addView(bottomIv);
            //添加底部线条组件
            ImageView diliverLineIv= new ImageView(mContext);
            diliverLineIv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DILIVER_LINE_HEIGHT));
            diliverLineIv.setBackgroundColor(mLineColor);
            addView(diliverLineIv);
        }
    }

    public void moveTopStripTo(int position) {

        // Target X is one tab's share times the position: 768 px, 3 tabs and position 2 give 512.
        // If the strip is already there nothing happens, and the tabs are not recolored either.
        if (mStripCurrentX != mScreenWidth * position / mTabsCount) {
            TranslateAnimation mTranslateAnimation = new TranslateAnimation(mStripCurrentX, mScreenWidth * position / mTabsCount, 0, 0);
            mTranslateAnimation.setDuration(STRIP_MOVE_DURATION);
            // Keeps the strip at the end position after the animation, because layout always
            // places it under the first tab.
            mTranslateAnimation.setFillAfter(true);
            mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                    // Tab colors switch as soon as the slide starts, not when it ends.
                    changeTabTextColor(position,TEXT_CHOOSE_COLOR, TEXT_NORMAL_COLOR);
                }
                @Override
                public void onAnimationRepeat(Animation arg0) {
                }
                @Override
                public void onAnimationEnd(Animation arg0) {
                }
            });
            getChildAt(mTabsCount).startAnimation(mTranslateAnimation);
            // Stored right away rather than when the animation ends, so a quick second tap
            // animates from this new target instead of from the mid-slide position.
            mStripCurrentX = mScreenWidth * position / mTabsCount;
        }
    }

    /**
     * Casts children to TextView, so position must be a tab index below mTabsCount.
     */
    protected void changeTabTextColor(int position, int chooseTextColor, int normalTextColor) {
        ((TextView) getChildAt(mStripCurrentPositon)).setTextColor(normalTextColor);
        ((TextView) getChildAt(position)).setTextColor(chooseTextColor);
        mStripCurrentPositon = position;
        // Type 1 repaints every tab, giving the chosen one the selected background and all others
        // the normal background.
        if(type==1){
          for(int i=0;i<mTabsCount;i++){
              TextView tv = ((TextView) getChildAt(i));
              if(i==mStripCurrentPositon){
                  tv.setTextColor(chooseTextColor);
                  tv.setBackgroundColor(mSelTextColorBg);
              }else{
                  tv.setTextColor(normalTextColor);
                  tv.setBackgroundColor(mNomalTextColorBg);
              }
          }

        }
    }

    public  void  setChoosePageListener(ChoosePage choosePageListener)
    {
          this.choosePageListener=choosePageListener;
    }

    @Override
    public void onClick(View v) {
        // The listener must already be set through setChoosePageListener, since it is called on
        // every tab click.
        moveTopStripTo((Integer) v.getTag());
        choosePageListener.updatePage((Integer) v.getTag());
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

    /**
     * Callback that receives the index of the clicked tab.
     */
    public  interface ChoosePage
    {
        public void updatePage(int position);
    };

    public int getmStripColor() {
        return mStripColor;
    }

    public void setmStripColor(int mStripColor) {
        this.mStripColor = mStripColor;
    }

    public void setmTabStripHeight(int tabStripHeight) {
        mTabStripHeight = 0;
    }
    /**
     * 修改view颜色
     */
    private void changeViewColor() {
        // Only night mode changes anything here: theme colors replace the text, strip and line
        // colors, and tab backgrounds become transparent; day mode keeps the field values.
        if(WeMediaApplication.getInstance().isDayNightMode_Night){
            TEXT_CHOOSE_COLOR = WeMediaApplication.getInstance().getResources().getColor(R.color.title_text_dark);
            TEXT_NORMAL_COLOR = WeMediaApplication.getInstance().getResources().getColor(R.color.text_dark);
            mStripColor = WeMediaApplication.getInstance().getResources().getColor(R.color.theme_main_dark);
            mLineColor = WeMediaApplication.getInstance().getResources().getColor(R.color.sep_dark);
            mSelTextColorBg = WeMediaApplication.getInstance().getResources().getColor(android.R.color.transparent);
            mNomalTextColorBg = WeMediaApplication.getInstance().getResources().getColor(android.R.color.transparent);
        }

    }

}
