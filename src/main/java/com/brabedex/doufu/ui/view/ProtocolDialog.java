/*
 * Shows a protocol acceptance dialog as a DialogFragment. onCreateView inflates the layout and
 * wires the close, submit and protocol-link views, and onResume styles the window. Unchecking the
 * checkbox detaches the submit button's click handler and swaps its background, and checking it
 * restores both. Content text, link and result listener are plain fields set by callers, and the
 * content text is applied only when the view is created.
 */
package com.brabedex.doufu.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.listener.ResultTipListener;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.util.ScreenUtil2;

public class ProtocolDialog extends DialogFragment implements android.view.View.OnClickListener {
	View rootView;
	ImageView closeWindowBtn;
	TextView sendWorkBtn;
	CheckBox acceptProtocolCheckBox;
	TextView protocolJumpBtn;
	Context mContext;
	ResultTipListener listener;
	TextView protocolContentTextView;
	String contentStr=null;
	String protocolWebUrl=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside does not dismiss the dialog; the user has to use the close button.
		dialog.setCanceledOnTouchOutside(false);
		rootView = inflater.inflate(R.layout.protocol_dialog_layout, container,
				false);
		mContext = getActivity();
		initData();
		initView();
		return rootView;
	}

	private void initData() {
	}

	private void initView() {
		closeWindowBtn = (ImageView) rootView
				.findViewById(R.id.close_window_btn);
		closeWindowBtn.setOnClickListener(this);
		sendWorkBtn = (TextView) rootView.findViewById(R.id.send_works_btn);
		// The submit button starts clickable before the checkbox has fired any change.
		sendWorkBtn.setOnClickListener(this);
		acceptProtocolCheckBox=(CheckBox) rootView.findViewById(R.id.accept_protocol_checkbox_id);
		acceptProtocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked){
					sendWorkBtn.setOnClickListener(null);
					sendWorkBtn.setBackgroundResource(R.drawable.protocol_submit_btn_backgroud_disable);
				}else{
					sendWorkBtn.setOnClickListener(ProtocolDialog.this);
					sendWorkBtn.setBackgroundResource(R.drawable.protocol_submit_btn_backgroud_enable);
				}
			}
		});
		protocolJumpBtn=(TextView) rootView.findViewById(R.id.protocol_jump_btn);
		protocolJumpBtn.setOnClickListener(this);
		protocolContentTextView=(TextView) rootView.findViewById(R.id.window_content);
		// setContentStr must be called before the view is created; otherwise the text from the
		// layout stays.
		if(contentStr!=null){
			protocolContentTextView.setText(contentStr);
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		ScreenUtil2.getScreenWidthPixel((Activity) mContext);
		ScreenUtil2.getScreenHeightPixel((Activity) mContext);
		Window window = getDialog().getWindow();
		// Replaces the default dialog background with a fully transparent color.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		window.setGravity(Gravity.CENTER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_window_btn:
			dismiss();
			break;
		case R.id.send_works_btn:
			if(listener!=null){
				// Reports acceptance to the caller with the values 1 and 0; this branch does not
				// dismiss the dialog.
				listener.resultBack(1, 0);
			}
			break;
			
		case R.id.protocol_jump_btn:
			if(protocolWebUrl!=null){
				// Opens the protocol page in BrowseActivity only when a URL was supplied.
				BrowseActivity.startActivity(mContext, protocolWebUrl);
			}
			
		default:
			break;
		}

	}

	public void setOnResultListener(ResultTipListener listener) {
		this.listener = listener;
	}

	public void setContentStr(String contentStr) {
		this.contentStr = contentStr;
	}
	
	public void setProtocolWebUrl(String url){
		protocolWebUrl=url;
	}
}
