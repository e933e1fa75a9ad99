/*
 * Shows the reading history in a frame and lets the user wipe it after a confirmation dialog.
 * During onCreate, initsView inflates the history list layout, wraps it in a NovelHistoryView kept
 * in a field, and adds the layout to the frame. Tapping the clear label opens a TipDialog whose
 * listener calls deleteAll on that view. A click with the back view's id finishes the activity.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.TipInfo;
import com.brabedex.doufu.listener.ResultTipListener;
import com.brabedex.doufu.services.history.NovelHistoryView;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.TipDialog;

public class DFHistoryActivity extends DiaobaoBaseActivity implements OnClickListener{

	private TextView tvClear;
	private FrameLayout framelayout;
	/**
	 * Kept as a field so the dialog callback can reach it later; the local View of the same name
	 * in initsView is the raw layout, and this field is assigned through this.
	 */
	NovelHistoryView historyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dfhistory);
		initsView();
	}
	
	private void initsView() {
		tvClear = (TextView) findViewById(R.id.tv_dfhistory_clear);
		tvClear.setOnClickListener(this);
		framelayout = (FrameLayout) findViewById(R.id.frame_dfhistory);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with a null parent, so the layout only joins the hierarchy when addView
		// attaches it to the frame.
		View historyView = inflater.inflate(R.layout.activity_novel_history_list, null);
		this.historyView = new NovelHistoryView(this,historyView);
		framelayout.addView(historyView);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.tv_dfhistory_clear:
			TipInfo ti = new TipInfo("警告", "请谨慎选择，点击确定将清空所有浏览记录", R.style.updateDialog, "确定", "取消", false);
			ti.setTipListener(new ResultTipListener() {
				@Override
				public void resultBack(int result, int requestCode) {
					// Only a result of 1 triggers deletion; any other result leaves the history
					// untouched. The null check covers a click arriving before the view is built.
					if (1==result) {
						if (historyView!=null) {
							historyView.deleteAll();
						}
					}
				}
			});
			TipDialog dialog = new TipDialog(this,R.style.updateDialog , ti);
			dialog.show();		
			break;
		case R.id.iv_dfhistory_back:
			finish();
			break;

		default:
			break;
		}
	}
}
