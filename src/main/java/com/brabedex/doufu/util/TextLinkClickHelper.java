/*
 * Turns markdown-style "[title](url)" runs in a text into tappable links for a DiaobaoTextView.
 * getSpanString stores the context and resets the deletion list in static fields, then hands off
 * to getClickString. getClickString finds each run, puts an icon span over its opening bracket and
 * a Clickable span over the title, and then deletes each closing bracket together with its
 * parenthesised URL. Because the context is static, a tap on any link starts its activity through
 * the context passed to the most recent call. The caller's linkFraChecks list gets one index pair
 * per link, shifted to account for the deletions.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.view.DiaobaoTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLinkClickHelper {

	/**
	 * Set by every getSpanString call, and read by getClickString and by Clickable.onClick when a
	 * link is tapped.
	 */
	static Context mContext;
	/**
	 * Holds the start and end of each parenthesised URL found in the current call, in text order.
	 */
	static List<int []> deleteList;

	/*
	 * @param originalContent 原始文本 @param linkFraChecks 为以前检测的字符串坐标
	 * */
	public static SpannableStringBuilder getSpanString(Context context,
                                                       DiaobaoTextView textView, CharSequence originalContent,
                                                       List<int[]> linkFraChecks) {
		mContext = context;
		deleteList = new ArrayList<int[]>();
		// Null or empty content returns null before anything else happens. Otherwise
		// LinkMovementMethod is installed so that taps reach the ClickableSpans.
		if (originalContent == null
				|| TextUtil.isEmpty(originalContent.toString())) {
			return null;
		}
		// 让文本中的链接可以点击
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// 开始设置span
		return getClickString(originalContent, linkFraChecks);
	}
	
	private static SpannableStringBuilder getClickString(
			CharSequence originalContent, List<int[]> linkFraChecks) {
		SpannableStringBuilder spanString = new SpannableStringBuilder(
				originalContent);
		// 使用正则表达式取值
		String regularNameSex = "\\[[^@\\[\\]]{2,}\\]\\([^\\(\\)]{2,}\\)";
		Pattern patternNameSex = Pattern.compile(regularNameSex);
		Matcher matcherNameSex = patternNameSex.matcher(spanString);
		// Each match is a title of at least two characters with no '@' or brackets, followed
		// directly by a parenthesised part of at least two characters.
		while (matcherNameSex.find()) {
						
			int nameSexStart = matcherNameSex.start();
			int nameSexEnd = matcherNameSex.end();
			
			CharSequence linkTitle = null;
			CharSequence linkUrl = null;
			int titleLeft = nameSexStart;
			int titleRight = titleLeft;
			
			// 取 [ ] 里的链接名称
			String regularName = "\\[[^@\\[\\]]{2,}\\]";
			Pattern patternName = Pattern.compile(regularName);
			Matcher matcherName = patternName.matcher(spanString);
			// Rescans the whole text for the bracket part that starts where this run starts. When
			// it is found, linkTitle is its inner text and titleLeft and titleRight hold its
			// bounds.
			while (matcherName.find()) {
				int nameStart = matcherName.start();
				int nameEnd = matcherName.end();
				titleLeft = nameStart;
				titleRight = nameEnd;
				if(nameStart == nameSexStart){
					linkTitle = spanString.subSequence(nameStart +1, nameEnd - 1);
					break;
				}				
			}
			
			// 取 ( )里的链接链接地址
			String regularSex = "\\([^\\(\\)]{2,}\\)";
			Pattern patternSex = Pattern.compile(regularSex);
			Matcher matcherSex = patternSex.matcher(spanString);
			int sexStart = nameSexEnd;
			int sexLength = sexStart;
			// Keeps the parenthesised match whose end equals the end of the full run.
			while (matcherSex.find()) {
				int start = matcherSex.start();
				int end = matcherSex.end();
				sexStart = start;
				sexLength = end;
				if(end == nameSexEnd){
					linkUrl = spanString.subSequence(start + 1, end - 1);
					break;
				}				
			}
			
			TTLog.d("tag", "the des ====url is " + linkUrl);
			
			Clickable ss = new Clickable(linkTitle, linkUrl);
			
			// Covers the title and its closing bracket. The bracket is deleted below, so the span
			// shrinks to the title alone.
			spanString.setSpan(ss, nameSexStart+1, titleRight, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.note_content_link_icon);
			drawable.setBounds(0, 0, ScreenUtil.dip2px(mContext, 23),
					ScreenUtil.dip2px(mContext, 12));
			ImageSpan span = new iconSpanable(drawable);
			// The icon replaces the opening bracket character, so each link shows as the icon
			// followed by the title.
			spanString.setSpan(span, nameSexStart, nameSexStart + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			deleteList.add(new int[]{sexStart, sexLength});
			
			// An inclusive range from the opening to the closing bracket, still in pre-deletion
			// indices. The loop below shifts these values.
			linkFraChecks.add(new int[]{titleLeft, titleRight - 1});
		}
		
		//删除掉原有链接地址
	    for (int i = deleteList.size()-1; i >= 0; i--) {
	    	// The loop walks back to front, so each deletion leaves the indices of earlier links
	    	// unchanged. Example "[ab](cd)[ef](gh)": deleteList holds {4,8} and {12,16}, and
	    	// linkFraChecks gets {0,3} and {8,11}. Deleting 11..16 and then 3..8 leaves "[ab[ef",
	    	// and the second entry shifts by 5 to {3,6}.
	    	int[] position = deleteList.get(i);
	    	// Starting one before '(' removes the closing bracket along with the URL.
	    	spanString.delete(position[0] -1, position[1]);
	    	
	    	// 更新linkFraChecks中的数据，索引要去掉删除的字符长度
	    	if(i < deleteList.size()-1){
	    		int distance = position[1]- position[0] +1;
	    		
	    		// Assumes that this call's entries are the last deleteList.size() items of
	    		// linkFraChecks, so that base + j is the entry for deletion j.
	    		int base = linkFraChecks.size() - deleteList.size();
	    		for (int j = i + 1; j < deleteList.size(); j++) {
	    			int [] lastChecks = linkFraChecks.get(base + j);
	    			
	    			int checksStart = lastChecks[0] - distance;
					int checksEnd = lastChecks[1] - distance;
					
					linkFraChecks.set(base + j, new int[]{checksStart, checksEnd});
	    		}
	    	}
		}
		
		
		return spanString;
	}

	private static class Clickable extends ClickableSpan implements
			View.OnClickListener {

		CharSequence linkTitle;
		CharSequence linkUrl;

		public Clickable(CharSequence title, CharSequence url) {

			linkTitle = title;
			linkUrl = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#549EE0"));
			// 去掉下划线
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View v) {
			// A tap does nothing unless both the title and the URL are non-empty.
			if(linkTitle != null && !TextUtil.isEmpty(linkTitle.toString()) 
					&& linkUrl != null && !TextUtil.isEmpty(linkUrl.toString())){
				
				Uri uri = Uri.parse(linkUrl.toString());
				Intent intent = new Intent("android.intent.action.VIEW", uri);
		        // Targets one browser activity first. If nothing resolves to it, clearing the
		        // component lets the system pick any activity for the VIEW intent.
		        intent.setClassName("com.android.browser",
		        "com.android.browser.BrowserActivity");
				if (intent.resolveActivity(mContext.getPackageManager()) == null) {
					intent.setComponent(null);
				}
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * An image span that reports line metrics and a drawing offset so that the drawable sits
	 * vertically centred in the line.
	 */
	private static class iconSpanable extends ImageSpan {

		public iconSpanable(Drawable d) {
			super(d);
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end,
				Paint.FontMetricsInt fm) {
			Drawable d = getDrawable();
			Rect rect = d.getBounds();
			if (fm != null) {
				Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
				int fontHeight = fmPaint.bottom - fmPaint.top;
				int drHeight = rect.bottom - rect.top;

				// 下面是让图片上下居中
				int top = drHeight / 2 + fontHeight / 4;
				int bottom = drHeight / 2 - fontHeight / 4;
				// Example: a 36px-high drawable with a 40px font gives top 28 and bottom 8. The
				// line reserves 36px, placed a quarter of the font height higher than an even
				// split around the baseline.
				fm.ascent = -top;
				fm.descent = bottom;
				fm.top = fm.ascent;
				fm.bottom = bottom;
			}
			// The width taken in the line is the drawable's right bound, which getClickString sets
			// to 23dp.
			return rect.right;
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end,
				float x, int top, int y, int bottom, Paint paint) {
			Drawable b = getDrawable();
			canvas.save();
			// Offsets the drawable so that it sits midway between the line's top and bottom.
			int transY = (bottom + top - b.getBounds().bottom) / 2;
			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}
	}
}
