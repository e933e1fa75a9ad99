/*
 * Turns @mentions in a piece of text into tappable, tinted spans that open the mentioned user's
 * page. getSpanString prepares the TextView for link clicks and delegates to getClickString, which
 * scans the text with a regex and attaches one Clickable per match.
 */
package com.brabedex.doufu.util;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brabedex.doufu.ui.activity.NewOthersPersonalActivity;
import com.brabedex.doufu.ui.view.DiaobaoTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextAtClickHelper {

    public static CharSequence getSpanString(DiaobaoTextView tvName, CharSequence nickName) {
        // The guard checks the text already in tvName, not nickName; a null view or empty current
        // text returns null.
        if (tvName == null || TextUtil.isEmpty(tvName.getText().toString()))
            return null;
        // LinkMovementMethod routes touches on the TextView to its ClickableSpans.
        tvName.setMovementMethod(LinkMovementMethod
                .getInstance());
        return getClickString(nickName);
    }

    private static SpannableString getClickString(CharSequence nickNameStr) {
        SpannableString nickName = new SpannableString(nickNameStr);
        // A mention is @ followed by at least two chars that are not @, whitespace or #: in "hi
        // @ab c" the match is "@ab" at 3 to 6 and userName is "ab".
        String regexStr = "(@[^@\\s#]{2,})";
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(nickNameStr);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            CharSequence userName = nickNameStr.subSequence(start + 1, end);
            nickName.setSpan(new Clickable(userName), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return nickName;
    }

    private static class Clickable extends ClickableSpan implements View.OnClickListener {
        CharSequence atClickContent;

        public Clickable(CharSequence atClickContent) {
            this.atClickContent = atClickContent;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#ff6e70"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(),
                    NewOthersPersonalActivity.class);
            intent.putExtra("user_nickname", atClickContent.toString());
            // NEW_TASK lets the start succeed even when the view's context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(intent);
        }
    }


}
