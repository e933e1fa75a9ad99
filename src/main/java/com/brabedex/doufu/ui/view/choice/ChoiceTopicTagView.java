/*
 * Builds a featured-tag card: a title and a flow layout of tag chips, created in code from one
 * ChoiceTopicBean, plus a replace button that loads another set of tags. The constructor hides the
 * more link and keeps the context, the tag list, the event data and the bean's more URL. It then
 * calls setTags to build the chips. Tapping a chip opens that tag's detail page and logs a content
 * event. Tapping replace calls replaceData, which spins the replace icon, fetches from the stored
 * URL, rebuilds the chips when the new list is non-empty, and stops the spin.
 */
package com.brabedex.doufu.ui.view.choice;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.bean.choice.TagModel;
import com.brabedex.doufu.ui.view.FlowViewGroup;
import com.brabedex.doufu.ui.view.readview.util.ScreenUtils;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.weex.http.TFHttpError;
import com.brabedex.doufu.weex.http.TFHttpResponse;
import com.brabedex.doufu.weex.http.TFHttpUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Function：精选 标签 数据
 */
public class ChoiceTopicTagView extends LinearLayout {

    private FlowViewGroup mFlowViewGroup;

    /**
     * Context from the constructor; setTags uses it to create chips and to convert dp margins.
     */
    private Context context;

    private List<TagModel> list;

    private TextView tvTitle;

    private ImageView ivReplace;

    private View layReplace;

    /**
     * Set from the bean's more URL, not its replace URL, and replaced by the moreUrl of each
     * successful response.
     */
    private String replaceUrl;

    private ObjectAnimator animator;

    protected EventBean eventData;

    public ChoiceTopicTagView(Context context) {
        super(context);
    }

    public ChoiceTopicTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceTopicTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChoiceTopicTagView(Context context, ChoiceTopicBean bean) {
        this(context);
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_tag_view, null);
        mFlowViewGroup = view.findViewById(R.id.mFlowViewGroup);
        // The more link is always hidden on this card. The replace button's visibility is never
        // changed here.
        view.findViewById(R.id.llMore).setVisibility(GONE);
        tvTitle = view.findViewById(com.welrara.douhua.R.id.tvTitle);
        layReplace = view.findViewById(R.id.layReplace);
        ivReplace = view.findViewById(R.id.ivReplace);
        this.context = context;
        tvTitle.setText(bean.getTitle());
        list = bean.getTagList();
        // Chip listeners read this field when tapped, so they log with whatever event data the
        // card holds at that moment.
        eventData = bean.getEventData();
        replaceUrl = bean.getMoreUrl();
        layReplace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceData();
            }
        });
        setTags(list);
        addView(view);
    }

    /**
     * Removes the existing chips first, so a second call replaces them instead of adding to them;
     * an empty list leaves the group empty.
     */
    private void setTags(List<TagModel> list) {
        mFlowViewGroup.removeAllViews();
        mFlowViewGroup.setViewMarginHorizontal(ScreenUtil.dip2px(context, 8));
        mFlowViewGroup.setViewMarginVertical(ScreenUtil.dip2px(context, 8));
        for (int i = 0; i < list.size(); i++) {
            final TagModel model = list.get(i);
            TextView view = new TextView(context);
            view.setClickable(true);
            // Each chip is 27 dp tall and as wide as its text plus 15 dp of padding on each side.
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPxInt(27)));
            // The one-argument setTextSize uses scaled pixels, so this is 12 sp.
            view.setTextSize(12);
            view.setText(model.getName());
            view.setGravity(Gravity.CENTER);
            // Colour and background are picked once, when the chip is built, from the app-wide
            // night-mode flag; switching modes later does not restyle existing chips.
            if (WeMediaApplication.getInstance().isDayNightMode_Night) {
                view.setTextColor(ContextCompat.getColor(context, R.color.text_color_47));
                view.setBackgroundResource(R.drawable.bg_tag_gray_dark);
            } else {
                view.setTextColor(ContextCompat.getColor(context, R.color.text_color_6C788A));
                view.setBackgroundResource(R.drawable.bg_tag_gray);
            }
            view.setPadding(ScreenUtils.dpToPxInt(15), ScreenUtils.dpToPxInt(5), ScreenUtils.dpToPxInt(15), ScreenUtils.dpToPxInt(5));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // model is final per iteration, so each listener opens the tag it was built
                    // for.
                    ChoiceUtils.jumpTagDetail(getContext(), model.getName());
                    ChoiceUtils.addEvent(getContext(), "JINGXUAN_CARD_CONTENT", eventData);
                }
            });
            mFlowViewGroup.addView(view);
        }
    }

    /**
     * Starts the spin, then requests the current replaceUrl with no query parameters and no
     * analytics event.
     */
    private void replaceData() {
        startAnimator(ivReplace);
        TFHttpUtil.requestGet(replaceUrl, new HashMap<String, String>(), new TFHttpResponse() {
            @Override
            public void onResponse(JSONObject response, TFHttpError error) {
                // A null response, or data without a list key, skips the update and falls through
                // to stopAnimator.
                if (response != null && response.containsKey("data")) {
                    if (response.getJSONObject("data") != null && response.getJSONObject("data").containsKey("list")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        if (jsonObject.containsKey("moreUrl")) {
                            replaceUrl = jsonObject.getString("moreUrl");
                        }
                        List<TagModel> list = JSON.parseArray(jsonObject.getString("list"), TagModel.class);
                        // A non-empty batch rebuilds every chip; an empty one keeps the old chips
                        // and shows a long toast saying there is no more data.
                        if (list.size() > 0) {
                            setTags(list);
                        } else {
                            Toast.makeText(getContext(), "无更多数据", Toast.LENGTH_LONG).show();

                        }
                    }
                }
                // Reached on every callback, success or not, so the icon always stops spinning.
                stopAnimator();
            }
        });
    }

    /**
     * Rotates the view 0 to 360 degrees per 500 ms and repeats endlessly. The animator is built
     * once, on the first call, so its target stays the first view passed.
     */
    protected void startAnimator(View view) {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setDuration(500);
        }
        animator.start();
    }

    /**
     * Sets the repeat count whenever an animator exists, whether or not it is running, so a
     * running spin ends at a cycle boundary.
     */
    protected void stopAnimator() {
        if (null != animator) {
            animator.setRepeatCount(1);
        }
    }

}
