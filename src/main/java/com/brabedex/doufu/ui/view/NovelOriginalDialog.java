/*
 * Lets the user choose between publish types 1 and 2, where type 2 also needs source text in
 * etTongren, then returns the choice through OriginalTypeSelectListener. When from is 3, the
 * choice is first saved through saveTopicNovel and the listener is called from handleResponse on
 * status 0. Otherwise the choice is passed on and the dialog closes at once. selectPublish keeps
 * typePublish, the highlighted row and the text field's visibility in step.
 */
package com.brabedex.doufu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class NovelOriginalDialog extends Dialog implements View.OnClickListener, HttpResponseListener {

	private Context context;

	private RelativeLayout rlZhuzhan, rlShoufa;
	private ImageView imgZhuzhan, imgShoufa;
	private TextView tvZhuzhan, tvShoufa;

	private EditText etTongren;
	private Button btnCancel, btnSure;

	private ImageView imgHelper;

	/**
	 * Must be set before confirm, since both the direct path and a successful save call it without
	 * a null check.
	 */
	private OriginalTypeSelectListener listener;

	public void setOnOriginalTypeSeleceListener(OriginalTypeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 3 means save to the server before notifying the listener; other values notify it directly.
	 */
	private int from;

	/**
	 * Leaves waitDialog null and typePublish at 0, so confirm shows a toast until a row is tapped.
	 */
	public NovelOriginalDialog(Context context) {
		super(context);
		this.context = context;
	}

	private int typePublish;
	private String content;
	private String name;
	private MineNovelBean bean;
	private String novelType;

	private WaitDialog waitDialog;

	/**
	 * content prefills etTongren; bean, when given, supplies novelType and the id used for saving.
	 */
	public NovelOriginalDialog(Context context, int theme, int typePublish, String content, MineNovelBean bean,
			int from) {
		super(context, theme);
		this.context = context;
		this.typePublish = typePublish;
		this.content = content;
		this.bean = bean;
		this.from = from;

		waitDialog = new WaitDialog(context, R.style.updateDialog, "处理中,请稍后...");

		if (this.bean != null) {
			this.novelType = bean.getNovel_type();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_novel_create_original);

		initUI();

		// Runs before prefilling so the text field is shown for type 2 and hidden for type 1. With
		// any other value the field keeps its layout visibility.
		selectPublish(typePublish);

		if (!TextUtils.isEmpty(content)) {
			etTongren.setText(content);
			etTongren.requestFocus();
		}

	}

	private void initUI() {
		tvZhuzhan = (TextView) findViewById(R.id.tv_dialog_novel_create_publish_zhuzhan);
		tvShoufa = (TextView) findViewById(R.id.tv_dialog_novel_create_publish_shoufa);

		imgZhuzhan = (ImageView) findViewById(R.id.img_dialog_novel_create_publish_zhuzhan);
		imgShoufa = (ImageView) findViewById(R.id.img_dialog_novel_create_publish_shoufa);

		etTongren = (EditText) findViewById(R.id.et_dialog_novel_create_original);

		rlZhuzhan = (RelativeLayout) findViewById(R.id.rl_dialog_novel_create_publish_zhuzhan);
		rlZhuzhan.setOnClickListener(this);

		rlShoufa = (RelativeLayout) findViewById(R.id.rl_dialog_novel_create_publish_shoufa);
		rlShoufa.setOnClickListener(this);

		btnCancel = (Button) findViewById(R.id.btn_dialog_novel_create_publish_cancel);
		btnCancel.setOnClickListener(this);
		btnSure = (Button) findViewById(R.id.btn_dialog_novel_create_publish_sure);
		btnSure.setOnClickListener(this);

		imgHelper = (ImageView) findViewById(R.id.img_dialog_novel_create_original_help);
		imgHelper.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_dialog_novel_create_publish_cancel:
			NovelOriginalDialog.this.dismiss();
			break;
		case R.id.btn_dialog_novel_create_publish_sure:
			// name is stored in a field because handleResponse reuses it after the save. Type 2
			// rejects blank or whitespace-only source text, and any other type shows a toast and
			// returns.
			if (1 == typePublish) {
				name = "原创";

			} else if (2 == typePublish) {
				name = "同人";

				if (TextUtils.isEmpty(etTongren.getText().toString().trim())) {
					UIUtil.toastMessage(context, "请填写同人来源");
					return;
				}

			} else {
				UIUtil.toastMessage(context, "请选择原创/同人");
				return;
			}

			if (3 == from) {
				if (waitDialog != null) {
					if (!waitDialog.isShowing()) {
						waitDialog.show();
					}
				}

				// The save needs the bean's id, so a request is sent only when a bean was given.
				if (bean != null) {
					NovelCreateServices.getInstance().saveTopicNovel(this, bean.getId(), novelType, null,
							typePublish + "", etTongren.getText().toString(), null, null, null);
				}
			} else {
				// The raw, untrimmed text is passed; for type 1 it is whatever the hidden field
				// holds.
				listener.selectOriginalListener(name, typePublish, etTongren.getText().toString());
				NovelOriginalDialog.this.dismiss();
			}

			break;
		case R.id.rl_dialog_novel_create_publish_zhuzhan:
			selectPublish(1);
			break;
		case R.id.rl_dialog_novel_create_publish_shoufa:
			selectPublish(2);
			break;
		case R.id.img_dialog_novel_create_original_help:
			BrowseActivity.startActivity(context, "http://api.novelapp.example/index.php/journal/detail?id=63");

			break;
		default:
			break;
		}
	}

	// 1 = original, 2 = fan fiction
	private void selectPublish(int type) {
		tvZhuzhan.setTextColor(context.getResources().getColor(R.color.novel_create_text));
		tvShoufa.setTextColor(context.getResources().getColor(R.color.novel_create_text));

		imgZhuzhan.setVisibility(View.INVISIBLE);
		imgShoufa.setVisibility(View.INVISIBLE);

		// The field is updated here so confirm reads the latest tap.
		this.typePublish = type;
		switch (type) {
		case 1:
			etTongren.setVisibility(View.GONE);
			tvZhuzhan.setTextColor(context.getResources().getColor(R.color.cfe6e6e));
			imgZhuzhan.setVisibility(View.VISIBLE);
			break;
		case 2:
			etTongren.setVisibility(View.VISIBLE);
			tvShoufa.setTextColor(context.getResources().getColor(R.color.cfe6e6e));
			imgShoufa.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleResponse(int requestCode, HttpResponseObject responseObject) {
		// A non-zero status only closes the wait dialog and leaves this dialog open for another
		// try.
		if (waitDialog != null) {
			if (waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
		}

		try {
			if (responseObject.getStatus() == 0) {
				UIUtil.toastMessage(context, "修改成功");
				listener.selectOriginalListener(name, typePublish, etTongren.getText().toString());
				NovelOriginalDialog.this.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the chosen name, the type number and the source text.
	 */
	public interface OriginalTypeSelectListener {

		public void selectOriginalListener(String name, int type, String content);
	}
}
