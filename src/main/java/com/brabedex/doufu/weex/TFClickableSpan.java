/*
 * A text span, drawn in a given color without underline, that opens NewOthersPersonalActivity for
 * the stored nickname when tapped.
 */
package com.brabedex.doufu.weex;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brabedex.doufu.ui.activity.NewOthersPersonalActivity;

public class TFClickableSpan extends ClickableSpan implements View.OnClickListener {
    private String user_nickName;
    private int color;

    public TFClickableSpan(String nickName,int color) {
        this.user_nickName = nickName;
        this.color = color;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), NewOthersPersonalActivity.class);
        intent.putExtra("user_nickname", user_nickName);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        v.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(color);
        textPaint.setUnderlineText(false);
    }
}
