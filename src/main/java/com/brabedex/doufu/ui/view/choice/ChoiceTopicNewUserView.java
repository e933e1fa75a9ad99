/*
 * Builds a new-user gift card from a NewUserGiftModel. It inflates the given layout, fills the
 * icon, title, subtitle and button text, and wires up the button. While status is 0, a button tap
 * requests the gift from the model's URL. Any other status opens the Weex VIP page instead. A
 * successful claim sets status to 1 and changes the button text, so later taps take the Weex path.
 * The isLoading flag blocks overlapping requests until the response callback clears it.
 */
package com.brabedex.doufu.ui.view.choice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welrara.douhua.R;
import com.brabedex.doufu.bean.choice.NewUserGiftModel;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.weex.http.TFHttpError;
import com.brabedex.doufu.weex.http.TFHttpResponse;
import com.brabedex.doufu.weex.http.TFHttpUtil;

import java.util.HashMap;

public class ChoiceTopicNewUserView extends LinearLayout {
    private Context mContext;
    private TextView tvBtn;
    /**
     * Copied from the model at construction. 0 means the gift can still be claimed, and getGift
     * sets it to 1 after a successful claim.
     */
    private int status;
    /**
     * Blocks a second gift request while one is in flight. It is reset as the first step of the
     * response callback, whatever the outcome.
     */
    private boolean isLoading = false;

    public ChoiceTopicNewUserView(Context mContext) {
        super(mContext);
    }

    public ChoiceTopicNewUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceTopicNewUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChoiceTopicNewUserView(Context context, NewUserGiftModel model, final int layoutId) {
        this(context);
        mContext = context;
        // With a null model nothing is inflated or added, so the layout stays empty.
        if (model == null) return;
        status = model.getStatus();
        // Inflated without a parent, then attached by the addView call at the end of the
        // constructor.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvSubTitle = view.findViewById(com.brabedex.doufu.R.id.tvSubTitle);
        tvBtn = view.findViewById(com.brabedex.doufu.R.id.tvBtn);
        GlideUtil.displayImage((ImageView) view.findViewById(com.brabedex.doufu.R.id.ivIcon), model.getIcon());
        tvTitle.setText(model.getTitle());
        tvSubTitle.setText(model.getSub_title());
        tvBtn.setText(model.getBtn());
        tvBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // status is read at click time, not captured, so a claim that sets it to 1 changes
                // what later taps do.
                if (status == 0) {
                    getGift(model.getUrl());
                } else {
                    //加入vue处理
                    SimpleWeexActivity.startActivity(mContext, "vue/newVip/vipCenter.js?needLogin=1");
                }
            }
        });
        addView(view);
    }

    private void getGift(String url) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        TFHttpUtil.requestGet(url, new HashMap<>(), new TFHttpResponse() {
            @Override
            public void onResponse(JSONObject response, TFHttpError error) {
                // Cleared before any parsing, so a failed or malformed response still lets the
                // user tap again.
                isLoading = false;
                try {
                    JSONObject data = response.getJSONObject("data");
                    // Outcomes: status 0 with affected above 0 counts as claimed. Status 0
                    // otherwise shows the server's note or a fixed failure text. A non-zero status
                    // shows user_msg or that same fallback.
                    if (response.getInteger("status") == 0) {
                        String note = data.getString("note");
                        if (data.getInteger("affected") > 0) {
                            if (!TextUtils.isEmpty(note)) {
                                Toast.makeText(mContext, note, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mContext, "领取成功", Toast.LENGTH_LONG).show();
                            }
                            tvBtn.setText("查看礼包");
                            status = 1;
                        } else {
                            if (!TextUtils.isEmpty(note)) {
                                Toast.makeText(mContext, note, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mContext, "领取失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        String user_msg = response.getString("user_msg");
                        if (!TextUtils.isEmpty(user_msg)) {
                            Toast.makeText(mContext, user_msg, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "领取失败", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the response lands here and shows the fixed
                    // failure text. This includes a null response, or a missing data or affected
                    // value that fails when unboxed.
                    Toast.makeText(mContext, "领取失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}
