/*
 * A popup sized to 90% of the screen width and 340 dp tall that shows an invite message built from
 * the activity's inviteCode and groupName. Only the activity constructor sets the content and
 * shows the window, centred over the activity's decor view, during construction. The other two
 * constructors leave it empty and not shown.
 */
package com.brabedex.doufu.ui.view.personalcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.PersonalInviteWeiboContactActivity;
import com.brabedex.doufu.util.ScreenUtil2;

public class WeiboMessageWindow extends PopupWindow {

	PersonalInviteWeiboContactActivity activity;
	public WeiboMessageWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiboMessageWindow(Context context) {
		super(context);
	}
	
	public WeiboMessageWindow(PersonalInviteWeiboContactActivity activity) {
		super(activity);
		this.activity = activity;
		initView(activity);
	}
	
	private void initView(PersonalInviteWeiboContactActivity activity) {
		// Example: on a 1080 px wide screen the cast truncates 972.0 to 972 px.
		this.setWidth((int) (ScreenUtil2.getScreenWidthPixel(activity) * (0.9)));
		this.setHeight(ScreenUtil2.dip2px(340));
		this.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
		
		View contentView = activity.getLayoutInflater().inflate(R.layout.personal_center_component_weibo_invite_window, null);
		TextView messageText = (TextView) contentView.findViewById(R.id.weibo_message);
		
		String text = PersonalInfoService.getInstance().getInviteMessage(activity.inviteCode,activity.groupName);
		messageText.setText(text);
		
		this.setContentView(contentView);
		// The popup appears while it is being constructed, so callers make no separate show call.
		this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
