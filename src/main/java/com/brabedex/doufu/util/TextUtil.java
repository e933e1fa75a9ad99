/*
 * Small text helpers for Android views: an emptiness check, clipboard copy, paragraph spacing
 * built from image spans, splitting an '&'-joined token response, URL decoding, truncation and a
 * guarded setText. The methods share no state, and each one works only on its arguments.
 */
package com.brabedex.doufu.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brabedex.doufu.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextUtil {
	public static boolean isEmpty(String msg) {
		// Only null and the zero-length string count as empty; whitespace does count as content.
		if (msg == null || msg.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public static void copyString2Clipboard(Context context, String string) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("label", string));
	}

	public static void setParagraphSpacing(Context context, TextView tv,
			String originalText, int oriSection,
			int extraSection) {
		// 如果不包含"\n"，则直接显示原文
		if (!originalText.contains("\n")) {
			tv.setText(originalText);
			return;
		}
		
		// 换行符替换处理
		String newString = originalText.replace("\n", "\n\r");

		// 首个换行符位置
		int index1 = newString.indexOf("\n\r");
		// 储存所有换行符的位置
		List<Integer> List = new ArrayList<Integer>();
		// Each '\n' has been given a following '\r' that later carries the spacer image. The first
		// index is stored before the loop, which is possible because the contains check guarantees
		// at least one "\n\r".
		List.add(index1);
		while (index1 != -1) {
			int curIndex = index1 + 2;
			index1 = newString.indexOf("\n\r", curIndex);
			if (index1 != -1) {
				List.add(index1);
			}
		}

		// 获得行间距参数
		float spacingMultiplier = tv.getLineHeight();

		// 段落间距调整：在段落开头放一张透明图片撑开间距
		SpannableString spanString = new SpannableString(newString);
		Drawable drawable = ContextCompat.getDrawable(context,
				R.drawable.paragraph_space);
		DisplayMetrics mDisplayMetrics = context.getResources()
				.getDisplayMetrics();
		// Width is 1px and height is (lineHeight − extra·density)/1.2 + (ori − extra)·density.
		// Example: line height 60, density 2, oriSection 10 and extraSection 4 give 52/1.2 + 12 ≈
		// 55px. One drawable with these bounds is shared by every span.
		drawable.setBounds(0, 0, 1, (int) ((spacingMultiplier - extraSection
				* mDisplayMetrics.density)
				/ 1.2 + (oriSection - extraSection)
				* mDisplayMetrics.density));
		for (Integer size : List) {
			// size + 1 is the '\r' of each pair, so the image replaces that character.
			spanString.setSpan(new ImageSpan(drawable), size + 1,
					size + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		tv.setText(spanString);	
	}

	public static Map<String, String> splitResponse(String response)
			throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (isEmpty(response)) {
			throw new Exception("分割字符串为空");
		}
		String split1[] = response.split("&");
		// Needs at least three '&'-separated parts, although only the first two are read. Example:
		// "a=1&b=2&c=3" maps oauth_token to 1 and oauth_token_secret to 2, and the part names are
		// ignored.
		if (split1.length <= 2) {
			throw new Exception("分割字符串不符合要求。");
		}
		String split2[] = split1[0].split("=");
		String split3[] = split1[1].split("=");
		// A part that does not split into exactly two pieces on '=' is left out of the map, for
		// example a value that itself contains '='.
		if (split2.length == 2) {
			map.put("oauth_token", split2[1]);
		}
		if (split3.length == 2) {
			map.put("oauth_token_secret", split3[1]);
		}
		return map;
	}

	public static String decode(final String encoded) {
		if (encoded == null) {
			return "";
		}
		try {
			// UTF-8 is a charset that every Java runtime must support, so the catch is not reached
			// in practice. A '+' decodes to a space.
			return URLDecoder.decode(encoded, "UTF-8");

		} catch (UnsupportedEncodingException exception) {
			throw new RuntimeException(exception.getMessage(), exception);
		}
	}

	public static void handleTextView(TextView mTxtName,
			CharSequence charSequence, int maxLine) {
		mTxtName.setText(charSequence);
		// Each call registers a new listener, which receives the view, the text and the line
		// limit.
		mTxtName.getViewTreeObserver().addOnGlobalLayoutListener(
				new MyOnGlobalLayoutListener(mTxtName, charSequence, maxLine));
	}

	public static String subString(String content, int maxLength) {

		if (content == null) {
			content = "";
		} else if (content.length() >= maxLength) {
			// Keeps maxLength − 1 characters and appends "...", so "abcdef" with 5 becomes
			// "abcd...". maxLength must be at least 1 when this branch runs, since substring
			// throws for a negative end index.
			content = content.substring(0, maxLength - 1) + "...";
		}
		return content;
	}

    /**
     * 控件和文本都不为空时设置文本
     * @param editText
     * @param text
     */
	public static void setText(TextView editText,String text){
	    if(editText != null && text != null) {
	        editText.setText(text);
        }
    }
}
