/*
 * Shows a user's display name with a level icon, a VIP badge and an author tag, inflated from
 * view_user_grade, and opens that user's detail screen when tapped. The AttributeSet constructors
 * inflate the layout, look up the child views and read the name size, color and font from
 * attributes. setData then fills them from one UserBean and installs the click handler.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.ui.activity.UserDetailActivity;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.TextUtil;

public class UserGradeView extends LinearLayout {
	private View view;
	private Context mContext;
	private TextView tvUserName;
	private ImageView ivLevel;
	private float nameSize;
	private int nameColor;
	private ImageView ivVip;
	private TextView tvAuthorFlag;
	public UserGradeView(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is dropped, so this behaves exactly like the two-argument constructor.
		this(context, attrs);
	}
	private void initAttr(Context context, AttributeSet attr){
			// Index 2 is the name size in pixels, index 0 the color and index 1 a font family
			// name; a size or color of 0 means unset. This must run after tvUserName is found,
			// because the font is applied to it directly.
			TypedArray typedArray = context.obtainStyledAttributes(attr,R.styleable.UserGradeView);  
	        nameSize = typedArray.getDimensionPixelSize(2, 0);
	        nameColor = typedArray.getColor(0,0);  
			String fontName = typedArray.getString(1);
			if (!TextUtils.isEmpty(fontName)) {  
				Typeface tf = Typeface.create(fontName, Typeface.NORMAL);  
				tvUserName.setTypeface(tf);
			}
	}
	public UserGradeView(Context context) {
		// This constructor inflates nothing, so the child views stay unset; setData needs one of
		// the AttributeSet constructors.
		super(context);
		mContext = context;
	}

	public UserGradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_user_grade, null);
        tvUserName = (TextView) view.findViewById(com.welrara.douhua.R.id.tvUserName);
        tvAuthorFlag = (TextView) view.findViewById(R.id.tvAuthorFlag);
        ivLevel = (ImageView) view.findViewById(com.welrara.douhua.R.id.ivLevel);
        ivVip = (ImageView) view.findViewById(com.welrara.douhua.R.id.ivVip);
        initAttr(context, attrs);
        addView(view);
	}
	public void setData(final UserBean userBean,boolean isAuthor){
		if(userBean!=null){
			if(nameSize>0){
				// The pixel size is converted back with ScreenUtil.px2dip because setTextSize
				// takes a scaled unit, not pixels; for example, 48 px at 3 px per dp gives 16.
				tvUserName.setTextSize(ScreenUtil.px2dip(mContext, nameSize));
			}
			if(nameColor!=0){
				tvUserName.setTextColor(nameColor);
			}
			// The nickname is preferred, and the account name is the fallback when the nickname is
			// empty.
			if (!TextUtil.isEmpty(userBean.getNickname())) {
				tvUserName.setText(userBean.getNickname());
			} else {
				tvUserName.setText(userBean.getName());
			}
			GlideUtil.displayImage(ivLevel, userBean.getLevel_icon());
			ivVip.setVisibility(View.VISIBLE);
			// Yearly VIP is checked first, so a user flagged as both shows the yearly badge.
			// Either VIP type overrides the attribute color with pink; otherwise the badge is
			// hidden.
			if (userBean.getIs_year_vip() > 0) {
				ivVip.setImageResource(R.drawable.icon_year_vip);
				tvUserName.setTextColor(Color.parseColor("#fe6e6e"));
			}else if(userBean.getIs_vip() > 0){
				ivVip.setImageResource(R.drawable.icon_normal_vip);
				tvUserName.setTextColor(Color.parseColor("#fe6e6e"));
			}else{
				ivVip.setVisibility(View.GONE);
			}
		}

		// The author tag is set even when userBean is null.
		if(isAuthor) {
			tvAuthorFlag.setVisibility(View.VISIBLE);
		}else{
			tvAuthorFlag.setVisibility(View.GONE);
		}
		// Each call replaces the previous listener, which captures this call's userBean.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userBean == null) {
					return;
				}
				String uid = userBean.getUid();
				// An empty uid falls back to the user id field before the detail screen opens.
				if (TextUtil.isEmpty(uid)) {
					uid = userBean.getUserId();
				}
				UserDetailActivity.Companion.startActivity(mContext,uid);
			}
		});
	}
}
