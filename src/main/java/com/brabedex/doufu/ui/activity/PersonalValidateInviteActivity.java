/*
 * Takes an invite code from a text field and, on submit, sends it through
 * PersonalInfoService.validateInviteCode with this activity as listener. handleResponse then
 * toasts either a fixed success message or the server's user message.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brabedex.doufu.R;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.personalcenter.PersonalInfoService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.util.UIUtil;

public class PersonalValidateInviteActivity extends DiaobaoBaseActivity implements HttpResponseListener{
	private EditText inviteCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_activity_validate_inivite_code);
		initView();
	}
	private void initView(){
		inviteCode = (EditText) findViewById(R.id.personal_center_activity_invite_code);
	}
	
	@Override
	public void handleResponse(int flag, HttpResponseObject httpResponseObject) {
		try{
			// Status 0 counts as success. Any other status shows the server-supplied user message
			// as-is.
			if (httpResponseObject.getStatus() == 0) {
				UIUtil.toastMessage(PersonalValidateInviteActivity.this,"兑换豆子成功");
			}else {
				UIUtil.toastMessage(PersonalValidateInviteActivity.this, httpResponseObject.getUser_msg());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void back(View v){
		onBackPressed();
	}
	
	public void submit(View v){
		// TextUtils.isEmpty catches null and zero-length text only, so a code made only of spaces
		// is still sent.
		if (TextUtils.isEmpty(inviteCode.getText())) {
			UIUtil.toastMessage(PersonalValidateInviteActivity.this, "验证码不能为空");
		}else {
			PersonalInfoService.getInstance().validateInviteCode(inviteCode.getText().toString(), this);
		}
	}

}
