/*
 * TextView that turns text into clickable spans for links and/or @-mentions, chosen by a bit mask,
 * and can cut the result to a length with a trailing "...". The link helper is handed
 * specialIndexList, which isInSpecialList reads as [start, end] pairs so that a cut is moved to
 * the end of any such range it falls in.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brabedex.doufu.util.TextAtClickHelper;
import com.brabedex.doufu.util.TextLinkClickHelper;
import com.brabedex.doufu.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DiaobaoTextView extends TextView {
	public static final byte AtClickEnable = 1;
	public static final byte LinkClickEnable = 2;
	/**
	 * Bit mask of AtClickEnable and LinkClickEnable: 3 enables both, 0 sets the text unchanged.
	 */
	byte mClickMode = 0;
	Context mContext;List<int[]> specialIndexList;
	public DiaobaoTextView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	public DiaobaoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public DiaobaoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	private void initView(){
		specialIndexList = new ArrayList<int[]>();
	}
	public void setClickMode(byte mode){
		mClickMode = mode;
	}
	private CharSequence getSpanCharSequence(byte clickModeValue,
			CharSequence text) {
		if ((clickModeValue & LinkClickEnable) != 0) {
			text = TextLinkClickHelper.getSpanString(mContext, this, text, specialIndexList);
		}
		if ((clickModeValue & AtClickEnable) != 0) {
			TextAtClickHelper.getSpanString(this, text);
		}
		return text;
	}
	/**
	 * Null or empty text is ignored, leaving the previous text shown.
	 */
	public void setDiaobaoText(CharSequence text) {
		if (text == null || TextUtil.isEmpty(text.toString())) {
			return;
		}
		setText(getSpanCharSequence(mClickMode, text));
	}
	public void setDiaobaoText(CharSequence text,int delLength) {
		try{
			if (text == null || TextUtil.isEmpty(text.toString())) {
				return;
			}
			text = getSpanCharSequence(mClickMode, text);
			// Example: delLength 20 with a stored range [15, 28] cuts at 28, keeping the whole
			// range before "..." is appended; outside every range the cut is at 20.
			if(text.length()>delLength){
				int index = isInSpecialList(delLength);
				SpannableStringBuilder spService = new SpannableStringBuilder(text);
				spService.delete(index,spService.length());
				spService.append("...");
				setText(spService);	
			}else{
				setText(new SpannableStringBuilder(text));		
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns the end of the first stored range containing delLength, both ends inclusive, else
	 * delLength itself.
	 */
	private int isInSpecialList(int delLength){
		for (int[] is : specialIndexList) {
			if (is[0] <= delLength && delLength <= is[1]){
				return is[1];
			}
		}
		return delLength;
	}
}
