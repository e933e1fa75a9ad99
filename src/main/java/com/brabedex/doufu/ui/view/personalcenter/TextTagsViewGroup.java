/*
 * Shows inflated tag views, each with a text and a delete image, and reports clicks on them.
 * Deleting removes the tag; then, if no listener is set, it saves the remaining tag texts through
 * PersonalInfoService, and otherwise it posts a message to the listener's handler. A click on a
 * tag's text is posted only when a listener is set. getStrings reads the tag texts back in child
 * order.
 */
package com.brabedex.doufu.ui.view.personalcenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.util.at.MyClickListenner;

import java.util.ArrayList;
import java.util.List;

public class TextTagsViewGroup extends TagsViewGroup implements View.OnClickListener{
	/**
	 * Values for Message.what sent to tagClickListener.handler; the tag text travels under the
	 * Bundle key "tagString".
	 */
	public static final int MESSAGE_TAG_CLICK = 10001;
	public static final int MESSAGE_TAG_DELTE = 10002;

	public MyClickListenner tagClickListener;
	
	protected int mTextSize = 14;
	protected int mPaddingWidth = 0;
	protected int mPaddingHeight = 0;
	protected int mTextColor = Color.parseColor("#ff000000");
	protected int mTextWidth = LayoutParams.WRAP_CONTENT;
	protected int mTextHeight = LayoutParams.WRAP_CONTENT;
	
	public TextTagsViewGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextTagsViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextTagsViewGroup(Context context) {
		super(context);
	}
	
	
	/**
	 * Returns the child count after the add, i.e. the new tag's 1-based position.
	 */
	public int addDoufuTagViewForTag(Context context, String str) {
		
		View v = LayoutInflater.from(mContext).inflate(R.layout.tags_create_view_layout, null);
		
		TextView t = (TextView) v.findViewById(R.id.tag_text);
		ImageView deteledImageView = (ImageView) v.findViewById(R.id.tag_delete_image);
		
		// Both views share this listener, so onClick tells them apart by view id.
		deteledImageView.setOnClickListener(this);
		t.setOnClickListener(this);
		
		v.setPadding(mPaddingWidth, mPaddingHeight, mPaddingWidth, mPaddingHeight);
		
		t.setTextSize(mTextSize);
		t.setTextColor(Color.parseColor("#5d5d5d"));
		t.setBackgroundResource(R.drawable.tag_bgc);
		
		t.setText(str);
		this.addView(v);
		return this.getChildCount();
	}
	

	public int getmTextSize() {
		return mTextSize;
	}

	public void setmTextSize(int mTextSize) {
		this.mTextSize = mTextSize;
	}

	public int getmTextColor() {
		return mTextColor;
	}

	public void setmTextColor(int mTextColor) {
		this.mTextColor = mTextColor;
	}

	public int getmTextWidth() {
		return mTextWidth;
	}

	public void setmTextWidth(int mTextWidth) {
		this.mTextWidth = mTextWidth;
	}

	public int getmTextHeight() {
		return mTextHeight;
	}

	public void setmTextHeight(int mTextHeight) {
		this.mTextHeight = mTextHeight;
	}
	
	public int getmPaddingWidth() {
		return mPaddingWidth;
	}


	public void setmPaddingWidth(int mPaddingWidth) {
		this.mPaddingWidth = mPaddingWidth;
	}


	public int getmPaddingHeight() {
		return mPaddingHeight;
	}


	public void setmPaddingHeight(int mPaddingHeight) {
		this.mPaddingHeight = mPaddingHeight;
	}


	@Override
	public void onClick(View v) {
		Message message = null;
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.tag_delete_image:
			
			// The delete image's parent is taken as the tag's root view, which is removed as a
			// whole.
			View view = (View) v.getParent();
			view.setClickable(false);
			
			this.removeView(view);
			// Read after removal, so the array leaves out the deleted tag.
			String[] strings = getStrings();
			
			if (tagClickListener == null) {
				//个人中心标签修改
				PersonalInfoService.getInstance().saveUserTagsInfo(null, strings);
			}else {
				//回传收到的删除事件
				TextView tv = (TextView) view.findViewById(R.id.tag_text);
				String text = tv.getText().toString();
				
				message = new Message();
				bundle = new Bundle();
				bundle.putString("tagString", text);
				message.setData(bundle);
				message.what = MESSAGE_TAG_DELTE;
				tagClickListener.handler.sendMessage(message);
			}
			
			break;
		case R.id.tag_text:
			if (tagClickListener != null) {
				//回传回去收到的点击事件
				String text = ((TextView)v).getText().toString();
				
				message = new Message();
				bundle = new Bundle();
				bundle.putString("tagString", text);
				message.setData(bundle);
				message.what = MESSAGE_TAG_CLICK;
				tagClickListener.handler.sendMessage(message);
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Each child must contain R.id.tag_text, or this throws a NullPointerException; with no
	 * children it returns an empty array.
	 */
	public String[] getStrings() {
		List<String> stringList = new ArrayList<String>();
		
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			TextView t = (TextView) child.findViewById(R.id.tag_text);
			String s = t.getText().toString();
			stringList.add(s);
		}
		
		return stringList.toArray(new String[stringList.size()]);
	}
	
	public void addClickListenner(MyClickListenner clickListener) {
		tagClickListener = clickListener;
	}
}
