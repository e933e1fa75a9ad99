/*
 * Lays out tag TextViews in left-to-right rows that wrap when a tag no longer fits the width left
 * in the row, keeps at most maxRows rows, and opens a tag page when a tag is tapped. onMeasure and
 * onLayout walk the children with the same remaining-width rule, so the height measured and the
 * positions laid out agree; neither uses padding. Tags added through addTextTag(Context, String)
 * take their style from the current fields and day/night mode when they are added, so setters must
 * run first to affect them. Clicks read the title stored as the view tag and use type and sexType
 * to pick the page to open.
 */
package com.brabedex.doufu.ui.view.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.ui.activity.MainHomeActivity;
import com.brabedex.doufu.ui.view.topicview.UmengEventUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TagsUtil;
import com.brabedex.doufu.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class ContentTagsViewGroup extends ViewGroup implements View.OnClickListener {
	private int tagsWidthSpace; //传递过来的tags 横向的间距,可以设置
	private int tagsHeightSpace;//传递过来的tags 纵向的间距,可以设置
	private int tagsBackgroundResource = 0;//tags的背景图片，可以设置
	/**
	 * Keeps the background given to setTagsBackGroundResource; tagsBackgroundResource itself is
	 * overwritten for each new tag, so this copy is what day mode falls back to.
	 */
	private int tagsSetBackgroundResource = 0;//背景图片可以初始化为空
	private int tagsTextColor = Color.parseColor("#ff8e8e8e");//设置tags字体颜色，可以设置
	private boolean tagsTextColorSet = false;//是否通过setTagsTextColor设置过字体颜色
	private int tagsTextSize = 13;//设置字体大小，可以设置
	private int tagsTextLightColor = Color.parseColor("#ff6e70");//设置字体选中效果

	/**
	 * -1 means no type was set, and onClick then opens tags with 18; type 45 makes clicks open no
	 * page.
	 */
	private int type=-1;//区分小说，动漫的标识
	private String sexType  = "";

	// 最多显示多少行
	private int maxRows = Integer.MAX_VALUE;

	public ContentTagsViewGroup(Context context) {
		super(context);
		initView(context);
	}

	public ContentTagsViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ContentTagsViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	Context mContext;

	/**
	 * Spacing is converted from dp once here; setTagsWidthSpace and setTagsHeightSpace take pixels
	 * and replace it.
	 */
	private void initView(Context context) {
		mContext = context;
		tagsWidthSpace  = ScreenUtil.dip2px(mContext,7);
		tagsHeightSpace  = ScreenUtil.dip2px(mContext,9);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// maxWidth is the width still free in the current row and is reset to the full width
		// whenever a tag wraps.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

		int cY = 0;
		// 当前行
		int rows = 0;
		// 获得它的子View 的个数
		int count = getChildCount();
		// 设置子View的宽高，并测量子View
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Passing 0 as both parent specs measures each tag at its natural size, not limited by
			// this group.
			measureChild(child, 0, 0);
			int childWidth = child.getMeasuredWidth() + tagsWidthSpace;
			// Every row is taken to be as tall as the last child measured plus spacing, so tags of
			// mixed heights get the row height of whichever came last.
			cY = child.getMeasuredHeight() + tagsHeightSpace;
			// With width 300 and spacing 7, tags of 100, 150 and 80 leave 193, then 36; 80 exceeds
			// 36, so that tag starts row 1 with 300 - 87 = 213 left.
			if (childWidth - tagsWidthSpace > maxWidth) {
				rows++;
				maxWidth = MeasureSpec.getSize(widthMeasureSpec);
			}
			if (rows < maxRows && maxRows > 0) {
				measureChild(child, 0, 0);
				maxWidth = maxWidth - childWidth;
			}

		}
		int widthSize = MeasureSpec.getSize(widthMeasureSpec); // 获得控父容器
															// 建议给ViewGroup的宽度大小给自己用
		// 考虑是否大于最大行
		if (rows >= maxRows) {
			rows = maxRows - 1;
		}
		rows++;
		// The last row gets no gap below it: two rows of 30 px tags with 9 px spacing give 2 * 39
		// - 9 = 69. With no children the result is -9 and Math.max makes it 0.
		int layout_height = rows * cY - tagsHeightSpace; // 设置为text的高度
		setMeasuredDimension(widthSize, Math.max(layout_height, 0));
	}

	@Override
	// 如果增加padding属性，那么需要加上childView.layout( l +
	// getPaddingLeft(),t);一并需要getPaddingRight()等属性,否则padding不生效
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = getMeasuredWidth();
		int rows = 0;// 当前行 0开始
		int count = getChildCount(); // 获得ViewGroup里边Child个数
		// 动态设置每个textview的宽高
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			// 确定子View 的宽度和 高度,宽度等于measure的宽度，高度等于measure的子View高度+设置的纵向间距
			int childWidth = child.getMeasuredWidth() + tagsWidthSpace;
			int childHeight = child.getMeasuredHeight() + tagsHeightSpace;

			if (childWidth - tagsWidthSpace > maxWidth) {
				rows++;
				maxWidth = getMeasuredWidth();

			}
			// Children in rows past maxRows are not laid out here, so they keep whatever bounds
			// they had before.
			if (rows < maxRows && maxRows > 0) {
				// The left edge is the width already used in the row; right and bottom drop the
				// spacing so each gap stays outside the tag.
				child.layout(getMeasuredWidth() - maxWidth, childHeight * rows,
						getMeasuredWidth() - maxWidth + childWidth
								- tagsWidthSpace, childHeight * (rows + 1)
								- tagsHeightSpace);
				maxWidth = maxWidth - childWidth;

			}

		}
	}

	public void addTextTags(Context context, String[] titles) {
		for (String text : titles) {
			addTextTag(context,text);
		}
	}

	public void setTextTags(Context context, String[] titles) {
		this.removeAllViews();
		addTextTags(context,titles);
	}

	public void addTextTag(Context context, String title) {
		// Null and empty titles are skipped, so the child count can be lower than the array
		// length.
		if (title == null || TextUtils.isEmpty(title))
			return;
		TextView text = new TextView(context);
		text.setPadding(0,0,0,0);
		text.setSingleLine(true); //只显示一行
		text.setEllipsize(TextUtils.TruncateAt.END);
		text.setIncludeFontPadding(false);//不为这些文字添加内边距（直接顶头即可,以为padding设置为0了）
		text.setTag(title);
		text.setText(title);
		handleTextViewStyle(text);
		addView(text);
	}

	/**
	 * Matches on displayed text, turning the matching tag to the light color and all others back
	 * to tagsTextColor; a null or empty title changes nothing. Every child must be a TextView or
	 * the cast throws.
	 */
	public void lightChildTextView(String title){
		if (title != null && !TextUtil.isEmpty(title)){
			for (int i = 0; i < getChildCount(); i++) {
				TextView textView = (TextView) getChildAt(i);
				if (title.equals(textView.getText().toString())){
					textView.setTextColor(tagsTextLightColor);
				}else {
					textView.setTextColor(tagsTextColor);
				}
			}
		}

	}

	/**
	 * Adds the view as given, with none of this group's styling and no click listener.
	 */
	public void addTextTag(TextView text) {
		if (text == null || TextUtils.isEmpty(text.getText()))
			return;
		addView(text);
	}

	private void handleTextViewStyle(TextView text) {
		if (tagsBackgroundResource == 0){
			tagsBackgroundResource = R.drawable.tag_background_draw;
		}
		// Night mode always uses the dark background, so a background from
		// setTagsBackGroundResource shows only in day mode; the text color follows the mode unless
		// setTagsTextColor was called.
		if (WeMediaApplication.getInstance().isDayNightMode_Night){
			tagsBackgroundResource = R.drawable.tag_background_draw_dark;
			if (!tagsTextColorSet)
				tagsTextColor = mContext.getResources().getColor(R.color.text_dark);
		}else {
			tagsBackgroundResource = tagsSetBackgroundResource != 0 ? tagsSetBackgroundResource : R.drawable.tag_background_draw;
			if (!tagsTextColorSet)
				tagsTextColor = Color.parseColor("#ff8e8e8e");
		}

		if (tagsBackgroundResource != 0)
			text.setBackgroundResource(tagsBackgroundResource);
		if (tagsTextColor != 0)
			text.setTextColor(tagsTextColor); // 设置颜色
		// setTextSize(float) takes scaled pixels, so the default 13 means 13 sp.
		if (tagsTextSize > 0)
			text.setTextSize(tagsTextSize);
		text.setPadding(ScreenUtil.dip2px(mContext,11), ScreenUtil.dip2px(mContext,3), ScreenUtil.dip2px(mContext,11),
				ScreenUtil.dip2px(mContext,3));
		text.setIncludeFontPadding(false);
		text.setOnClickListener(this);
	}

	/**
	 * Spacing setters request no relayout; the value is used on the next measure and layout pass.
	 */
	public void setTagsWidthSpace(int height) {
		tagsWidthSpace = height;
	}

	public void setTagsHeightSpace(int height) {
		tagsHeightSpace = height;
	}

	public void setTagsBackGroundResource(int resource) {
		tagsBackgroundResource = resource;
		tagsSetBackgroundResource = resource;
	}

	public void setTagsTextColor(int textColor) {
		tagsTextColor = textColor;
		tagsTextColorSet = true;
	}

	public void setTagsTextSize(int textSize) {
		tagsTextSize = textSize;
	}

	private EventBean eventBean;

	/**
	 * 处理标签点击事件
	 */
	@Override
	public void onClick(View view) {
		// The content event is logged on every click, before the tag and type checks.
		UmengEventUtil.addContentEvent(mContext, eventBean, sexType);
		if (view.getTag() != null && !TextUtil.isEmpty(view.getTag().toString())) {
			if (type == -1) {
				TagsUtil.openWeexTagActivity(mContext, view.getTag().toString(), 18, sexType);
			} else {
				// Type 45 returns here, so no page opens and the home-tag event below is not
				// logged either.
				if (type == 45) {
					return;
				}
				TagsUtil.openWeexTagActivity(mContext, view.getTag().toString(), type, sexType);
			}
		}

		try {
			// A context that is not an Activity throws here and the catch skips the home-tag
			// event.
			Activity activity = (Activity) mContext;
			Map<String, String> map = new HashMap<>();
			if (view != null && view.getTag() != null) {
				map.put("tagName",view.getTag().toString());
			}
			if (activity instanceof MainHomeActivity) {
				TMAnalysis.event(mContext, "home-tag",map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getMaxRows() {
		return maxRows;
	}

	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	public void setEventData(EventBean event) {
		this.eventBean = event;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSexType(String sexType) {
		this.sexType = sexType;
	}

	/**
	 * Swaps only the backgrounds of existing tags for the current mode; their text colors stay as
	 * set when each was added.
	 */
	public void changeViewBg(){
		int count = getChildCount();
		for (int i = 0;i < count;i ++){
			View view =  getChildAt(i);
			if (view != null && view instanceof TextView){
				TextView textView = (TextView) view;
				if (WeMediaApplication.getInstance().isDayNightMode_Night){
					textView.setBackground(getResources().getDrawable(R.drawable.biankuang_home_novel_tag_dark));
				}else {
					textView.setBackground(getResources().getDrawable(R.drawable.tag_background_draw));
				}
			}
		}

	}
}
