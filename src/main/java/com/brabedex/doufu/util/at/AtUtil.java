/*
 * Renders @-mentions in a TextView as colored clickable spans. The constructor stores a type code
 * and calls setAtContent at once, which scans the text with a regex and attaches a Clickable to
 * each match. Tapping a span opens NewOthersPersonalActivity for the mentioned nickname, but only
 * when type is 1002. With 1001 the view is treated as an EditText and the cursor moves to the end.
 */
package com.brabedex.doufu.util.at;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.NewOthersPersonalActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtUtil {
	private int type;
	public AtUtil(TextView textView, String content,int type){
		this.type=type;
		setAtContent(textView, content);
	}
	public void setAtContent(TextView textView, String msg){
		textView.setText(getClickableSpan(msg));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// Type 1001 requires textView to be an EditText, because it is cast so the cursor can be
		// placed after the last character.
		if(type==1001){
			((EditText) textView).setSelection(msg.length());
		}
	}
	private SpannableString getClickableSpan(String spanTextStr){
		SpannableString spanText = new SpannableString(spanTextStr);
		// Matches "@" followed by two or more characters that are not "@", "#" or whitespace. For
		// "hi @Tom ok" the span covers "@Tom" and the stored nickname is "Tom"; "@A" alone is too
		// short to match.
		Pattern p = Pattern.compile("(@[^@\\s#]{2,})");
		Matcher m = p.matcher(spanTextStr);
		while(m.find()){
			int start = m.start();
			int end = m.end();
			spanText.setSpan(new Clickable(spanTextStr.substring(start+1, end)), start, end, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanText;
	}
	/**
	 * Returns the current local time as text with millisecond precision, building a new formatter
	 * on each call.
	 */
	public static String getTime(){
		SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss：SSS");    
		String    date    =    sDateFormat.format(new    Date());  
		return date;
	}

	public class Clickable extends ClickableSpan implements View.OnClickListener {
		private String user_nickName;
		public Clickable(String user_nickName){
			this.user_nickName = user_nickName;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#ff6e70"));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View view) {
			// Any type other than 1002 makes a tap on the span do nothing.
			if(type==1002){
					if (AccountService.getInstance().isLogin()) {
						// A logged-in user is not sent to a profile when the mention equals their
						// own trimmed nickname.
						if(AccountService.getInstance().getBaseAccount()!=null&&!AccountService.getInstance().getBaseAccount().getNickname().trim().equals(user_nickName)){
							Intent i = new Intent(view.getContext(),
									NewOthersPersonalActivity.class);
							i.putExtra("user_nickname", user_nickName);
							// This flag lets startActivity work when the view's context is not an
							// Activity.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							view.getContext().startActivity(i);
						}
					} else {
						Intent i = new Intent(view.getContext(),
								NewOthersPersonalActivity.class);
						i.putExtra("user_nickname", user_nickName);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						view.getContext().startActivity(i);
					}
			}
		}
	}
}
