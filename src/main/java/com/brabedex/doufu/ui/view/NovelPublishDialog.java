/*
 * A dialog for choosing one of three publish types (1, 2 or 3) for a novel. The constructor stores
 * the initial type, the bean and the `from` code, and `onCreate` highlights the initial type.
 * Tapping a row changes `typePublish` through `selectPublish`. On confirm, the type is mapped to a
 * display name. Unless `from` is 3, that name and type go straight to the listener. When `from` is
 * 3, a save request is sent with this dialog as the callback, and `handleResponse` notifies the
 * listener and closes the dialog.
 */
package com.brabedex.doufu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.util.UIUtil;

public class NovelPublishDialog extends Dialog implements View.OnClickListener,
		HttpResponseListener {

	private RelativeLayout rlZhuzhan, rlDujia;
	private Button btnCancel, btnSure;
	private TextView tvZhuzhan, tvDujia;
	private ImageView imgZhuzhan, imgDujia;
	private ImageView imgHelper;
	private Context context;
	private int typePublish;
	private MineNovelBean bean;
	private WaitDialog waitDialog;
	private int from;
	private String novelType;
	private String name;
	/**
	 * Called without a null check on confirm and on a successful response, so it must be set
	 * before the user confirms.
	 */
	private PublishTypeSelectListener listener;

	public interface PublishTypeSelectListener {
		public void selectListener(String ptypeName, int ptype);
	}

	public void setOnPublishTypeSeleceListener(
			PublishTypeSelectListener listener) {
		this.listener = listener;
	}

	public NovelPublishDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The wait dialog is built here, so only dialogs made with this constructor show progress.
	 * `novelType` is read only when a bean is given.
	 */
	public NovelPublishDialog(Context context, int theme, int typePublish,
			MineNovelBean bean, int from) {
		super(context, theme);
		this.context = context;
		this.typePublish = typePublish;
		this.bean = bean;
		this.from = from;
		waitDialog = new WaitDialog(context, R.style.updateDialog,
				"处理中,请稍后...");
		if (this.bean != null) {
			novelType = bean.getNovel_type();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A `from` value of 3 picks a different layout. Both layouts must hold every view ID that
		// `initUI` looks up.
		if (from == 3) {
			setContentView(R.layout.dialog_novel_create_publish_change);
		} else {
			setContentView(R.layout.dialog_novel_create_publish);
		}
		initUI();
		// Must run after `initUI`, because `selectPublish` writes to the views it finds.
		selectPublish(typePublish);
	}

	private void initUI() {
		tvZhuzhan = (TextView) findViewById(R.id.tv_dialog_novel_create_publish_zhuzhan);
		tvDujia = (TextView) findViewById(R.id.tv_dialog_novel_create_publish_dujia);
		imgZhuzhan = (ImageView) findViewById(R.id.img_dialog_novel_create_publish_zhuzhan);
		imgDujia = (ImageView) findViewById(R.id.img_dialog_novel_create_publish_dujia);
		rlZhuzhan = (RelativeLayout) findViewById(R.id.rl_dialog_novel_create_publish_zhuzhan);
		rlZhuzhan.setOnClickListener(this);
		rlDujia = (RelativeLayout) findViewById(R.id.rl_dialog_novel_create_publish_dujia);
		rlDujia.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btn_dialog_novel_create_publish_cancel);
		btnCancel.setOnClickListener(this);
		btnSure = (Button) findViewById(R.id.btn_dialog_novel_create_publish_sure);
		btnSure.setOnClickListener(this);
		//Helper Image 
		imgHelper = (ImageView) findViewById(R.id.img_dialog_novel_create_publish_help);
		imgHelper.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_novel_create_publish_cancel:
			dismiss();
			break;
		case R.id.btn_dialog_novel_create_publish_sure:
			// Any type other than 1, 2 or 3 (such as 0 from the constructor) shows a toast and
			// returns, leaving the dialog open.
			if (1 == typePublish) {
				name = "驻站";
			} else if (2 == typePublish) {
				name = "首发";
			} else if (3 == typePublish) {
				name = "独家";
			} else {
				UIUtil.toastMessage(context, "请选择发表方式");
				return;
			}
			 // When `from` is 3, the dialog stays open here; the listener call and `dismiss` wait
			 // for `handleResponse`.
			 if (3 == from) {
			if (waitDialog != null && !waitDialog.isShowing()) {
						waitDialog.show();
					}
			if (bean != null) {
						// The chosen type is sent as a string, so type 3 is sent as "3".
						NovelCreateServices.getInstance().saveTopicNovel(this,
								bean.getId(), novelType, typePublish + "", null,
								null, null, null,null);
					}
			 }else{
			      listener.selectListener(name, typePublish);
			      dismiss();
			 }
			break;
		case R.id.rl_dialog_novel_create_publish_dujia:
			selectPublish(3);
			break;
		case R.id.rl_dialog_novel_create_publish_shoufa:
			selectPublish(2);
			break;
		case R.id.rl_dialog_novel_create_publish_zhuzhan:
			selectPublish(1);
			break;
		case R.id.img_dialog_novel_create_publish_help:
			BrowseActivity.startActivity(
					context,
					"http://api.publisher.example/index.php/journal/detail?id=63");
			break;
		}
	}

	/**
	 * Both rows are reset to the default color and their marks are hidden before the new type is
	 * applied. This keeps at most one row highlighted.
	 */
	private void selectPublish(int typePublish2) {
		tvZhuzhan.setTextColor(context.getResources().getColor(
				R.color.novel_create_text));
		tvDujia.setTextColor(context.getResources().getColor(
				R.color.novel_create_text));
		imgZhuzhan.setVisibility(View.INVISIBLE);
		imgDujia.setVisibility(View.INVISIBLE);
		typePublish = typePublish2;
		switch (typePublish) {
		case 1:
			tvZhuzhan.setTextColor(context.getResources().getColor(
					R.color.cfe6e6e));
			imgZhuzhan.setVisibility(View.VISIBLE);
			break;

		// Type 2 is stored, but both rows stay unhighlighted.
		case 2:
			break;

		case 3:
			tvDujia.setTextColor(context.getResources()
					.getColor(R.color.cfe6e6e));
			imgDujia.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * The wait dialog is hidden for every response. Only status 0 notifies the listener and
	 * closes; any other status leaves the dialog open for another try.
	 */
	@Override
	public void handleResponse(int what, HttpResponseObject responseObject) {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		try {
			if (responseObject.getStatus() == 0) {
				UIUtil.toastMessage(context, "修改成功");
				listener.selectListener(name, typePublish);
				dismiss();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
