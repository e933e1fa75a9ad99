/*
 * Shows one page of up to six gifts as two rows of three cells and turns taps and long presses on
 * a cell into selection callbacks. initView builds all six cells hidden. setContentInfo fills the
 * first min(size, 6) cells from the list and stores the page index and listener. onTouch animates
 * the touched cell and reports the global position pagePos * 6 + cell index, either on release or
 * repeatedly while held, through a self-reposting 100 ms timer. The cover image marks the selected
 * cell, set by onTouch or rebuilt from each bean's selected flag in refreshView.
 */
package com.brabedex.doufu.ui.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.GiftBean;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TMAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftDisplayView extends LinearLayout implements View.OnTouchListener {
    OnSelectListener mOnSelectListener;
    private Handler timeHandler;
    LinearLayout.LayoutParams layoutParams;
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    List<GiftBean> mDataList;
    /**
     * Page index of this view, so cell 4 on page 2 maps to global position 2 * 6 + 4 = 16.
     */
    int pagePos = 0;
    List<Integer> viewIdList = new ArrayList<Integer>();
    /**
     * Holds all six cells in order: top row 0..2, then bottom row 3..5. A cell's index here is its
     * local position.
     */
    List<View> giftViewList = new ArrayList<View>();
    /**
     * Appended to by setContentInfo in the same order as the cells it fills. onTouch hides covers
     * through this list.
     */
    List<ImageView> coverImgList = new ArrayList<ImageView>();
    int currentSelectPos = 0;
    /**
     * Counts 100 ms timer ticks of the current press. Zero means no press is being timed, and it
     * is reset on release or cancel.
     */
    int touchLastTime = 0;
    /**
     * A press is treated as a hold once the tick count exceeds this, that is from the eleventh
     * tick, about 1.1 s.
     */
    final int TouchEqualClick = 10;
    Context mContext;
    /**
     * Down coordinates, relative to the touched cell, compared with the up coordinates to tell a
     * tap from a drag.
     */
    float[] actionDownXY = new float[2];

    public GiftDisplayView(Context context) {
        super(context);
        mContext = context;
        // A Handler built without a Looper binds to the creating thread's looper, so the hold
        // timer runs on the thread that built the view.
        timeHandler =  new Handler();
        initView();
    }

    public GiftDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        timeHandler =  new Handler();
        initView();
    }

    public GiftDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        timeHandler =  new Handler();
        initView();
    }

    /**
     * Both rows get a fixed 300 dp width and weight 1 with zero height, so they split the view's
     * height equally and sit centred. Cells start GONE and only become visible when setContentInfo
     * fills them.
     */
    private void initView(){
        setOrientation(LinearLayout.VERTICAL);
        topLayout = new LinearLayout(mContext);
        layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(mContext, 300), 0);
        layoutParams.weight = 1f;
        layoutParams.gravity = Gravity.CENTER;
        topLayout.setLayoutParams(layoutParams);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setGravity(Gravity.LEFT);
        addView(topLayout);
        for(int i = 0; i < 3 ; i ++) {
            // Inflating with the row as parent but not attaching gives the cell LinearLayout
            // params from its XML. The explicit addView then places it.
            View giftViewItem = LayoutInflater.from(mContext).inflate(R.layout.gift_dialog_item_layout, topLayout, false);
            giftViewItem.setOnTouchListener(this);
            giftViewItem.setVisibility(View.GONE);
            giftViewList.add(giftViewItem);
            viewIdList.add(giftViewItem.getId());
            topLayout.addView(giftViewItem);
        }

        bottomLayout = new LinearLayout(mContext);
        layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(mContext, 300), 0);
        layoutParams.weight = 1f;
        layoutParams.gravity = Gravity.CENTER;
        bottomLayout.setLayoutParams(layoutParams);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.LEFT);
        addView(bottomLayout);
        for(int i = 0; i < 3 ; i ++) {
            View giftViewItem = LayoutInflater.from(mContext).inflate(R.layout.gift_dialog_item_layout, bottomLayout, false);
            giftViewItem.setOnTouchListener(this);
            giftViewItem.setVisibility(View.GONE);
            giftViewList.add(giftViewItem);
            viewIdList.add(giftViewItem.getId());
            bottomLayout.addView(giftViewItem);
        }
    }

    /**
     * A null list leaves the view unchanged. Cells past the list's end stay GONE, so a 4-item list
     * shows the whole top row and the first bottom cell only.
     */
    public void setContentInfo(List<GiftBean> list, int position, OnSelectListener listener){
        if(list == null){
            return;
        }
        mDataList = list;
        pagePos = position;
        mOnSelectListener = listener;
        // Caps the loop at six cells. A longer list only fills this page's six.
        for(int i = 0; i < ((list.size()<6)?list.size():6); i ++){
            ImageView imageView;
            if(i < 3) {
                SimpleDraweeView image = (SimpleDraweeView) topLayout.getChildAt(i).findViewById(R.id.gift_icon);
                TextView name = (TextView) topLayout.getChildAt(i).findViewById(R.id.gift_name);
                TextView coins = (TextView) topLayout.getChildAt(i).findViewById(R.id.gift_price);
                imageView = (ImageView) topLayout.getChildAt(i).findViewById(R.id.cover_img);
                ImageManager.loadImage(image, list.get(i).getImage(), (float) 1);
                name.setText(list.get(i).getName());
                coins.setText(list.get(i).getCoins());
            }else{
                // Bottom-row cells are addressed by i - 3, so list item 4 goes to the bottom row's
                // second child.
                SimpleDraweeView image = (SimpleDraweeView) bottomLayout.getChildAt(i-3).findViewById(R.id.gift_icon);
                TextView name = (TextView) bottomLayout.getChildAt(i-3).findViewById(R.id.gift_name);
                TextView coins = (TextView) bottomLayout.getChildAt(i-3).findViewById(R.id.gift_price);
                imageView = (ImageView) bottomLayout.getChildAt(i-3).findViewById(R.id.cover_img);
                ImageManager.loadImage(image, list.get(i).getImage(), (float) 1);
                name.setText(list.get(i).getName());
                coins.setText(list.get(i).getCoins());
            }
            giftViewList.get(i).setVisibility(View.VISIBLE);
            coverImgList.add(imageView);
        }
    }

    /**
     * Needs setContentInfo to have run first so mDataList is set. Each bean's selected flag
     * decides whether its cell's cover is shown.
     */
    public void refreshView(){
        for(int i=0; i< mDataList.size(); i ++){
            if(mDataList.get(i).isSelected()){
                giftViewList.get(i).findViewById(R.id.cover_img).setVisibility(View.VISIBLE);
            }else{
                giftViewList.get(i).findViewById(R.id.cover_img).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every branch returns true, so the cell consumes the whole gesture and keeps receiving
        // its move and up events.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Only a fresh press (tick count 0) starts the hold timer and fixes the position
                // the timer will report.
                if(touchLastTime == 0){
                    timeHandler.postDelayed(timeRunable, 100);
                    currentSelectPos = pagePos * 6 +giftViewList.indexOf(v);
                }
                actionDownXY[0] = event.getX();
                actionDownXY[1] = event.getY();
                setViewAnimation(v.findViewById(R.id.gift_image_layout), true);
                return true;
            // A cancel is handled like a release, so the cell's animation and the timer are always
            // wound down.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a release within 20 px of the down point on both axes counts as a tap and
                // selects the cell.
                if (!isActionMove(actionDownXY[0], actionDownXY[1], event.getX(), event.getY())) {
                    if (mOnSelectListener != null)
                        mOnSelectListener.onSelectd(pagePos * 6 + giftViewList.indexOf(v));
                    // Hides every filled cell's cover before showing the touched one, so only one
                    // cell looks selected.
                    for (int i = 0; i < mDataList.size(); i++) {
                        coverImgList.get(i).setVisibility(View.GONE);
                    }
                    v.findViewById(R.id.cover_img).setVisibility(View.VISIBLE);

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("mid", mDataList.get(giftViewList.indexOf(v)).getId());
                    map.put("mpos", pagePos * 6 + giftViewList.indexOf(v));
                    map.put("mprice", mDataList.get(giftViewList.indexOf(v)).getCoins());
                    TMAnalysis.event(mContext, "select_item_gift");
                }
                setViewAnimation(v.findViewById(R.id.gift_image_layout), false);
                // Resetting the count and removing the pending tick lets the next press start a
                // new timer from zero.
                touchLastTime = 0;
                if(timeHandler != null)
                    timeHandler.removeCallbacks(timeRunable);
                return true;
        }
        return true;
    }

    /**
     * Either axis moving more than 20 px makes it a drag. For example, dx 15 with dy 25 returns
     * true, while exactly 20 on both axes returns false.
     */
    private boolean isActionMove(float downX, float downY, float upX, float upY){
        float changeX = Math.abs(downX - upX);
        if (changeX > 20){
            return true;
        }
        float changeY = Math.abs(downY - upY);
        if (changeY > 20){
            return true;
        }
        return false;
    }

    /**
     * Reposts itself every 100 ms until onTouch removes it. From the eleventh tick on, every tick
     * reports currentSelectPos again and replays the pressing animation. The local cell is found
     * by subtracting pagePos * 6.
     */
    Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            if(timeHandler != null) {
                touchLastTime++;
                if (touchLastTime > TouchEqualClick) {
                    mOnSelectListener.onSelectd(currentSelectPos);
                    View v = giftViewList.get(currentSelectPos - pagePos * 6);
                    viewPressingAnimation(v.findViewById(R.id.gift_image_layout));
                }
                timeHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Receives the global gift position: page index times six plus cell index.
     */
    public interface OnSelectListener{
        void onSelectd(int pos);
    }

    /**
     * Played on each hold tick after the threshold, on the cell's gift_image_layout.
     */
    private void viewPressingAnimation(View layout){
        Animator animaSmal = AnimatorInflater.loadAnimator(mContext, R.animator.gift_item_anim_pressing);
        layout.invalidate();
        animaSmal.setTarget(layout);
        animaSmal.start();
    }

    /**
     * A press plays gift_item_anim_small and a release plays gift_item_anim_big, both on the same
     * target layout.
     */
    private void setViewAnimation(View layout, boolean isDown){
        Animator animaSmal;
        if (isDown){
            animaSmal = AnimatorInflater.loadAnimator(mContext, R.animator.gift_item_anim_small);
        }else {
            animaSmal = AnimatorInflater.loadAnimator(mContext, R.animator.gift_item_anim_big);
        }
        layout.invalidate();
        animaSmal.setTarget(layout);
        animaSmal.start();
    }
}
