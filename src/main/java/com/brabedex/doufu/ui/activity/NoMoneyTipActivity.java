/*
 * Shows a tip from the INTENT_KEY_TIP extra with two buttons. Cancel closes the screen. The other
 * button opens the payment web page through GiftService and then closes. Both buttons call finish
 * and then exitAnimAlpha, so every way out of this screen uses the same alpha exit.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.services.GiftService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;

public class NoMoneyTipActivity extends DiaobaoBaseActivity {
	public static final String INTENT_KEY_TIP = "intent_key_tip";

	private TextView payCancelBtn;
	private TextView jumpToPayBtn;
	private TextView payDesContentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_no_money);
		initPayDialogView();
	}

	/**
	 * 初始化对话框视图及按钮
	 */
	private void initPayDialogView() {
		payCancelBtn = (TextView) findViewById(R.id.pay_cancel_btn);
		jumpToPayBtn = (TextView) findViewById(R.id.jump_to_pay_btn);
		// The caller supplies the whole tip text; this screen only displays it.
		String tip = getIntent().getStringExtra(INTENT_KEY_TIP);
		payDesContentText = (TextView) findViewById(R.id.text_des_content);
		payDesContentText.setText(tip);
		payCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NoMoneyTipActivity.this.finish();
				exitAnimAlpha(NoMoneyTipActivity.this);
			}
		});
		jumpToPayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GiftService.enterPayWebActivity(NoMoneyTipActivity.this);
				NoMoneyTipActivity.this.finish();
				exitAnimAlpha(NoMoneyTipActivity.this);
			}
		});

	}

}
