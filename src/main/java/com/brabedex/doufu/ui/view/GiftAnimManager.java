/*
 * Plays a gift animation on a layout. Four animators inflated from resources run together on the
 * gift image, its background, a top image and a top text, and the set starts only after
 * ImageManager has loaded the gift image. When the set ends, a guide with the description is
 * shown, built lazily from a ViewStub, unless the description is empty or the boolean stored under
 * the gift id is true; in that case the layout is hidden instead. Tapping the guide's close image
 * stores true under that id, so later animations for the same gift end by hiding the layout.
 */
package com.brabedex.doufu.ui.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brabedex.doufu.R;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.SharedPreferenceUtil;

public class GiftAnimManager {
    Context mContext;
    /**
     * Starts empty so that the end callback hides the layout when no description has been set.
     */
    private String giftDesc="";
    Animator giftViewAnim;
    Animator giftBackAnim;
    Animator giftTopAnim;
    Animator giftTopTextAnim;
    RelativeLayout giftLayout;
    SimpleDraweeView giftView;
    ImageView giftBackView;
    ImageView giftTopView;
    TextView topTextView;
    AnimatorSet animatorSet;
    private String giftId;
    private ViewStub mGiftGuideStub;
    private View mGiftGuideView;

    public GiftAnimManager(Context context, View parentView) {
        mContext=context;
        giftLayout=(RelativeLayout)parentView.findViewById(R.id.gift_layout_id);
        giftView=parentView.findViewById(R.id.gift_view);
        giftBackView=parentView.findViewById(R.id.gift_back_view);
        giftTopView=parentView.findViewById(R.id.gift_top_view);
        topTextView=parentView.findViewById(R.id.gift_top_text);
        mGiftGuideStub = parentView.findViewById(R.id.gift_guide_stub);
        // Must run after the view lookups above, because each animator takes one of these views as
        // its target.
        initAnim();
    }

    public void initAnim(){
        giftViewAnim= AnimatorInflater.loadAnimator(mContext, R.animator.gift_anim_gift_img);
        giftViewAnim.setTarget(giftView);
        giftBackAnim= AnimatorInflater.loadAnimator(mContext, R.animator.gift_anim_gift_back);
        giftBackAnim.setTarget(giftBackView);
        giftTopAnim= AnimatorInflater.loadAnimator(mContext, R.animator.gift_anim_gift_top);
        giftTopAnim.setTarget(giftTopView);
        giftTopTextAnim= AnimatorInflater.loadAnimator(mContext, R.animator.gift_anim_top_text);
        giftTopTextAnim.setTarget(topTextView);
        animatorSet=new AnimatorSet();
        // This overrides any duration set in the text animator's XML, so the top text always
        // animates for 1000 ms.
        giftTopTextAnim.setDuration(1000);
        // The set ends, and its end listener fires, only after the longest of the four animators
        // finishes.
        animatorSet.playTogether(giftViewAnim,giftBackAnim,giftTopAnim,giftTopTextAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                  try {
                      // The guide is shown only until the user dismisses it for this gift id
                      if(!giftDesc.equals("")&&!SharedPreferenceUtil.getBoolean(mContext,giftId)){
                          giftLayout.setVisibility(View.VISIBLE);
                          // A ViewStub can be inflated only once, because inflating removes it
                          // from its parent, so later runs reuse the stored view.
                          if (mGiftGuideView == null) {
                              mGiftGuideView = mGiftGuideStub.inflate();
                          }
                          final View giftGuideVIew = mGiftGuideView;
                          // Shown again explicitly because an earlier dismissal left the reused
                          // view GONE.
                          giftGuideVIew.setVisibility(View.VISIBLE);

                          ((TextView)giftGuideVIew.findViewById(R.id.gift_promat_info)).setText(giftDesc);
                          ((ImageView)giftGuideVIew.findViewById(R.id.gift_end_end)).setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  giftGuideVIew.setVisibility(View.GONE);
                                  giftLayout.setVisibility(View.GONE);
                                  // Stores true under the gift id so the check in the end listener
                                  // skips the guide for this gift from now on.
                                  SharedPreferenceUtil.putBoolean(mContext,giftId,true);
                              }
                          });

                      }else{
                          giftLayout.setVisibility(View.GONE);
                      }
                  }catch (Exception e){
                      // Any failure while showing the guide is only printed, so the layout can
                      // stay in whatever visibility it had reached.
                      e.printStackTrace();
                  }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void animStart(String imageUrl, final String desc, final String gId, final String topText){
        // The layout becomes visible right away, before the image finishes loading and before any
        // animation runs.
        giftLayout.setVisibility(View.VISIBLE);
        ImageManager.loadImage(giftView, imageUrl, 1.0f, new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // Description and id are stored only once the image has loaded, so the end
                // listener reads the values of the most recently loaded gift.
                giftDesc=desc;
                giftId=gId;
                giftLayout.setVisibility(View.VISIBLE);
                topTextView.setText(topText);
                // Only a completed image load starts the set, so if the image never loads, no
                // animation runs and the layout stays visible.
                animatorSet.start();
            }
        });

    }
}
