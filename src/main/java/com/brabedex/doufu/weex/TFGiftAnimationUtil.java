/*
 * Shows a full-screen gift animation in a popup over an Activity, keeping one live instance in a
 * static field. loading dismisses any previous popup, builds a new one that shows itself at once,
 * loads the gift image from a URL and starts the entrance animation set. close cancels that set
 * and plays an exit set with a top image and message, after an optional 1500 ms delay. When the
 * exit set ends, the popup is dismissed and the static instance is cleared if it is still the same
 * object. Closing without animation only dismisses the popup.
 */
package com.brabedex.doufu.weex;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;
import com.brabedex.doufu.R;

import java.lang.ref.WeakReference;

public class TFGiftAnimationUtil {
    SimpleDraweeView giftView;
    ImageView giftBackView;
    Context mContext;
    RelativeLayout giftLayout;
    Animator giftViewAnim;
    Animator giftBackAnim;
    Animator giftTopAnim;
    AnimatorSet animatorSet;

    AnimatorSet animatorSet2;
    Animator giftTopTextAnim;
    ImageView giftTopView;
    TextView topTextView;
    View rootView = null;
    private String giftId;
    private String giftDesc = "";
    private ViewStub mGiftGuideStub;

    /**
     * The cast means context must be an Activity. Its decor view anchors the popup, which is shown
     * here before any animation is set up.
     */
    public TFGiftAnimationUtil(Context context) {
        mContext = context;

        rootView = LayoutInflater.from(mContext).inflate(R.layout.gift_animation_view, null);
        giftPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置软键盘模式，调整窗口大小
        giftPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View topView = ((Activity) mContext).getWindow().getDecorView();
        giftPopupWindow.showAtLocation(topView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示窗口
        giftPopupWindow.setFocusable(true);
        giftPopupWindow.setOutsideTouchable(true);
        giftLayout = (RelativeLayout) rootView.findViewById(R.id.gift_layout_id);
        giftView = (SimpleDraweeView) rootView.findViewById(R.id.gift_view);
        giftBackView = (ImageView) rootView.findViewById(R.id.gift_back_view);
        giftTopView = (ImageView) rootView.findViewById(R.id.gift_top_view);
        topTextView = (TextView) rootView.findViewById(R.id.gift_top_text);
        mGiftGuideStub = (ViewStub) rootView.findViewById(R.id.gift_guide_stub);
    }

    /**
     * Field initializers run before the constructor body, so this null is assigned first and the
     * constructor's popup is kept.
     */
    PopupWindow giftPopupWindow = null;

    private static TFGiftAnimationUtil instance;

    /**
     * imgUrl is the gift image URL passed on to animStart. The old popup is dismissed before the
     * static reference is replaced.
     */
    public static void loading(Context context,String imgUrl) {
        if (instance != null) {
            instance.giftPopupWindow.dismiss();
        }
        instance = new TFGiftAnimationUtil(context);
        instance.animStart(imgUrl);
    }

    public static void close(final String msg, final Boolean isCloseAni) {
        if (isCloseAni) {
            // new Handler() binds to the calling thread's Looper, so close must be called from a
            // thread that has one. The delay lets the entrance animation keep running for 1500 ms
            // before the exit starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    excuteClose(msg, isCloseAni);
                }
            }, 1500);
        } else {
            excuteClose(msg, isCloseAni);
        }

    }

    public static void excuteClose(final String msg, final Boolean isCloseAni) {
        if (instance != null) {
            // Dismissing here leaves instance set; it is replaced by the next loading call.
            if (isCloseAni == false) {
                instance.giftPopupWindow.dismiss();
            } else {
                if (msg instanceof String && msg.length() > 0) {
                    instance.topTextView.setText(msg);//加载礼物详情
                }
                // animatorSet is the entrance set built in animStart, so this branch relies on
                // loading having run first.
                instance.animatorSet.cancel();
                instance.initAnim2();
                instance.animatorSet2.start();
            }
        }
    }

    public void initAnim2() {
        //礼物显示动画
        giftViewAnim = AnimatorInflater.loadAnimator(mContext, R.animator.gift_anim_gift_img3);

        giftViewAnim.setTarget(giftView);

        //背景动画
        giftBackAnim = AnimatorInflater.loadAnimator(mContext, R.animator.gift_anim_gift_back3);
        giftBackAnim.setTarget(giftBackView);

        //动画-gift顶部图
        giftTopAnim = AnimatorInflater.loadAnimator(mContext, R.animator.gift_anim_gift_top2);
        giftTopAnim.setTarget(giftTopView);

        //动画-gift顶部文字
        giftTopTextAnim = AnimatorInflater.loadAnimator(mContext, R.animator.gift_anim_top_text2);
        giftTopTextAnim.setTarget(topTextView);

        animatorSet2 = new AnimatorSet();
        // The top text animation is forced to 1000 ms, whatever its resource declares.
        giftTopTextAnim.setDuration(1000);

        animatorSet2.playTogether(giftViewAnim, giftBackAnim, giftTopAnim, giftTopTextAnim);

        final WeakReference weakSelf = new WeakReference(this);
        animatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //设置动画完成后执行的代码
                try {
                    TFGiftAnimationUtil giftanim = (TFGiftAnimationUtil) weakSelf.get();
                    giftanim.giftPopupWindow.dismiss();
                    // A newer loading call may already have replaced instance, so the field is
                    // cleared only if it still points at this object.
                    if (instance == giftanim) {
                        instance = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void initAnim() {
        //礼物显示动画
        giftViewAnim = AnimatorInflater.loadAnimator(mContext, R.animator.gift_anim_gift_img2);

        giftViewAnim.setTarget(giftView);

        //背景动画
        giftBackAnim = AnimatorInflater.loadAnimator(mContext, R.animator.gift_anim_gift_back2);
        giftBackAnim.setTarget(giftBackView);

        ((View) giftTopView).setAlpha(0f);
        ((View) topTextView).setAlpha(0f);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(giftViewAnim, giftBackAnim);
        final WeakReference weakSelf = new WeakReference(this);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void animStart(String giftDesc) {
        initAnim();
        String gift_icon_url = giftDesc;
        // The parameter holds the image URL. Picasso fills giftView asynchronously, so the
        // animation can start before the image appears.
        Picasso.with(mContext).load(gift_icon_url).into(giftView);

        giftLayout.setVisibility(View.VISIBLE);

        animatorSet.start();
    }
}
