/*
 * Shows a themed prompt dialog whose message comes from a TipInfo and reports the user's choice
 * back through that TipInfo's listener. onCreate inflates the layout and makes this dialog the
 * click handler for all three image buttons. Proceeding or giving up dismisses the dialog first
 * and then calls resultBack with code 1 or 2 plus the tip type, while closing only dismisses.
 */
package com.brabedex.doufu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.TipInfo;

public class CompetenceDialog extends Dialog implements android.view.View.OnClickListener{
	private ImageView mGotoCompetenceBtn;
	private ImageView mGiveupCompetenceBtn;
	private ImageView mCloseCompetenceBtn;
	private TextView mComptenceTextView;
	/**
	 * Set only by the three-argument constructor; it supplies both the message text and the result
	 * listener used in onClick.
	 */
	protected TipInfo tipInfo;

	public CompetenceDialog(Context context) {
		super(context);
	}

	public CompetenceDialog(Context context,int theme,TipInfo tipInfo) {
		super(context,theme);
		this.tipInfo = tipInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.competence_dialog_layout);
		initView();
	}

	private void initView(){
		mGotoCompetenceBtn=(ImageView)findViewById(R.id.goto_competent_btn);
		mGotoCompetenceBtn.setOnClickListener(this);

		mGiveupCompetenceBtn=(ImageView)findViewById(R.id.giveup_comptent_btn);
		mGiveupCompetenceBtn.setOnClickListener(this);

		mCloseCompetenceBtn=(ImageView)findViewById(R.id.close_comptent_btn);
		mCloseCompetenceBtn.setOnClickListener(this);
		mComptenceTextView=(TextView)findViewById(R.id.competence_msg_textview);
		// Leaves the layout's own text in place when there is no tip or no content.
		if(this.tipInfo!=null&&this.tipInfo.getTipContent()!=null){
		mComptenceTextView.setText(this.tipInfo.getTipContent());
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goto_competent_btn:
			dismissDialog();
			if(this.tipInfo.getTipListener()!=null){
				// 1: user chose to proceed
				this.tipInfo.getTipListener().resultBack(1, tipInfo.getType());
			}
			break;
		case R.id.giveup_comptent_btn:
			dismissDialog();
			if(this.tipInfo.getTipListener()!=null){
				// 2: user gave up
				this.tipInfo.getTipListener().resultBack(2,tipInfo.getType());
			}
			break;
		case R.id.close_comptent_btn:
			dismissDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Guards dismiss with isShowing, so a second click after the dialog has gone does nothing.
	 */
	private void dismissDialog() {
		if(this.isShowing()){
			this.dismiss();
		}
	}
}
