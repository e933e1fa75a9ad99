/*
 * Lets the user pick one of five numbered type options (1 to 5) and enter two protagonist names.
 * It then either hands the choice to an AptitudeTypeSelectListener or, when from is 3, saves it to
 * the server first. onCreate builds the views, marks the starting option, fills in any saved names
 * and requests a server list that can remap each option row to another number. Each click updates
 * typeAptitude, the highlighted row and which of three name panels is visible. handleResponse
 * either fills that remap list or finishes a save.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineNovelBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovelAptitudeDialog extends Dialog implements View.OnClickListener, HttpResponseListener {

	/**
	 * Kept for resources, toasts and starting BrowseActivity.
	 */
	private Context context;

	private TextView tvTip;

	private LinearLayout llBL, llBG, llGB, llGL, llNULL;
	private ImageView imgBL, imgBG, imgGB, imgGL, imgNULL, imgHelper;
	private TextView tvBL, tvBG, tvGB, tvGL, tvNULL;

	private View viewFirst, viewSecond, viewThird;
	private EditText etFirstA, etFirstB, etSecondA, etSecondB, etThirdNameA, etThirdNameB;

	private Button btnCancel, btnSure;
	/**
	 * Server-supplied type numbers, indexed by option row: 0 for the bl row, 1 gl, 2 bg, 3 gb, 4
	 * null. It is empty until the getSexuality response arrives, and a click falls back to 1–5
	 * while the needed index is missing.
	 */
	private List<Integer> sex;

	private AptitudeTypeSelectListener listener;
	/**
	 * When true, choosing a type other than the starting one reveals tvTip (see setTip).
	 */
	private boolean hasSetTag=false;//是否设置过性向
	/**
	 * Must be called before confirm is pressed, since confirm and a successful save both call the
	 * listener without a null check.
	 */
	public void setAptitudeTypeSeleceListener(AptitudeTypeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Caller code: 3 makes confirm save to the server and wait for handleResponse, 2 picks the
	 * other help page, and any other value returns the choice straight to the listener.
	 */
	private int from;

	/**
	 * Leaves typeAptitude and from at 0 and waitDialog null. With type 0 no row is highlighted,
	 * and confirm shows a toast until a row is tapped.
	 */
	public NovelAptitudeDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * typeAptitude is the current choice and is also written by selectAptitude; oldTypeAltitude
	 * keeps the constructor value so setTip can compare against it.
	 */
	private int typeAptitude,oldTypeAltitude;
	private String nameA, nameB;
	private MineNovelBean bean;
	private String novelType;

	private WaitDialog waitDialog;

	/**
	 * Records the starting type and names; bean, when non-null, supplies novelType and the book id
	 * used when saving.
	 */
	public NovelAptitudeDialog(Context context, int from, int theme, boolean hasSetTag, int typeAptitude, String nameA, String nameB,
			MineNovelBean bean) {
		super(context, theme);
		this.hasSetTag = hasSetTag;
		this.context = context;
		this.from = from;
		this.typeAptitude = typeAptitude;
		this.oldTypeAltitude = typeAptitude;
		this.nameA = nameA;
		this.nameB = nameB;
		this.bean = bean;

		waitDialog = new WaitDialog(context, R.style.updateDialog, "处理中,请稍后...");

		if (this.bean != null) {
			this.novelType = bean.getNovel_type();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.dialog_novel_create_aptitude);


		// Created here, before the getSexuality request below, so handleResponse has a list to
		// append to.
		sex = new ArrayList<Integer>();

		initUI();

		// Shows the matching name panel and highlights the starting row before setName writes into
		// that panel's fields.
		setProtagonistVisibility(typeAptitude);

		selectAptitude(typeAptitude);

		// Names are prefilled only when both are non-empty.
		if (!TextUtils.isEmpty(nameA) && !TextUtils.isEmpty(nameB)) {
			setName(typeAptitude, nameA, nameB);
		}

		// The reply comes back through handleResponse with HANDLE_TYPE_GET_SEXUALITY.
		NovelCreateServices.getInstance().getSexuality(this);
	}

	private void initUI() {

		tvTip = (TextView) findViewById(com.welrara.douhua.R.id.tvTip);
		
		llBL = (LinearLayout) findViewById(R.id.ll_dialog_novel_create_aptitude_bl);
		llBL.setOnClickListener(this);
		tvBL = (TextView) findViewById(R.id.tv_dialog_novel_aptitude_bl);
		imgBL = (ImageView) findViewById(R.id.img_dialog_novel_aptitude_bl);

		llBG = (LinearLayout) findViewById(R.id.ll_dialog_novel_create_aptitude_bg);
		llBG.setOnClickListener(this);
		tvBG = (TextView) findViewById(R.id.tv_dialog_novel_aptitude_bg);
		imgBG = (ImageView) findViewById(R.id.img_dialog_novel_aptitude_bg);

		llGB = (LinearLayout) findViewById(R.id.ll_dialog_novel_create_aptitude_gb);
		llGB.setOnClickListener(this);
		tvGB = (TextView) findViewById(R.id.tv_dialog_novel_aptitude_gb);
		imgGB = (ImageView) findViewById(R.id.img_dialog_novel_aptitude_gb);

		llGL = (LinearLayout) findViewById(R.id.ll_dialog_novel_create_aptitude_gl);
		llGL.setOnClickListener(this);
		tvGL = (TextView) findViewById(R.id.tv_dialog_novel_aptitude_gl);
		imgGL = (ImageView) findViewById(R.id.img_dialog_novel_aptitude_gl);

		llNULL = (LinearLayout) findViewById(R.id.ll_dialog_novel_create_aptitude_null);
		llNULL.setOnClickListener(this);
		tvNULL = (TextView) findViewById(R.id.tv_dialog_novel_aptitude_null);
		imgNULL = (ImageView) findViewById(R.id.img_dialog_novel_aptitude_null);

		// All three panels include the same layout, so each lookup is scoped to its panel to get
		// that panel's own two EditTexts.
		viewFirst = findViewById(R.id.include_dialog_novel_aptitude_first);
		etFirstA = (EditText) viewFirst.findViewById(R.id.et_viewstub_two_text_a);
		etFirstB = (EditText) viewFirst.findViewById(R.id.et_viewstub_two_text_b);

		viewSecond = findViewById(R.id.include_dialog_novel_aptitude_second);
		etSecondA = (EditText) viewSecond.findViewById(R.id.et_viewstub_two_text_a);
		etSecondB = (EditText) viewSecond.findViewById(R.id.et_viewstub_two_text_b);

		viewThird = findViewById(R.id.include_dialog_novel_aptitude_third);
		etThirdNameA = (EditText) viewThird.findViewById(R.id.et_viewstub_two_text_a);
		etThirdNameB = (EditText) viewThird.findViewById(R.id.et_viewstub_two_text_b);

		btnCancel = (Button) findViewById(R.id.btn_dialog_novel_create_publish_cancel);
		btnCancel.setOnClickListener(this);
		btnSure = (Button) findViewById(R.id.btn_dialog_novel_create_publish_sure);
		btnSure.setOnClickListener(this);
		
		imgHelper = (ImageView) findViewById(R.id.img_dialog_novel_create_aptitude_help);
		imgHelper.setOnClickListener(this);
	}
	
	/**
	 * Example: the dialog started at 1 with hasSetTag true. Tapping the gl row (type 2) shows the
	 * tip, and tapping back to 1 hides it.
	 */
	private void setTip(int type) {
		if (oldTypeAltitude != type && hasSetTag) {
			tvTip.setVisibility(View.VISIBLE);
		}else {
			tvTip.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_dialog_novel_create_publish_cancel:
			NovelAptitudeDialog.this.dismiss();
			break;
		case R.id.btn_dialog_novel_create_publish_sure:
			// Types 1–2 read the first panel, 3–4 the second and 5 the third, matching
			// setProtagonistVisibility. Any other value, such as the initial 0 or a server number
			// outside 1–5, shows a toast and stops.
			switch (typeAptitude) {
			case 1:
			case 2:
				nameA = etFirstA.getText().toString();
				nameB = etFirstB.getText().toString();
				break;
			case 3:
			case 4:
				nameA = etSecondA.getText().toString();
				nameB = etSecondB.getText().toString();
				break;
			case 5:
				nameA = etThirdNameA.getText().toString();
				nameB = etThirdNameB.getText().toString();
				break;
			default:
				UIUtil.toastMessage(context, "请选择性向");
				return;
			}

			// On the saving path the wait dialog stays up until handleResponse, which also calls
			// the listener and dismisses only on status 0.
			if (3 == from) {
				if (waitDialog != null) {
					if (!waitDialog.isShowing()) {
						waitDialog.show();

					}
				}

				// An empty id is sent when no bean was given.
				String bookId = "";
				if (bean != null) {
					bookId = bean.getId();
				}
				NovelCreateServices.getInstance().saveTopicNovel(this, bookId, novelType, null, null, null,
						"" + typeAptitude, nameA, nameB);
			} else {
				listener.selectAptitudeTwoListener(nameA, nameB, typeAptitude);
				NovelAptitudeDialog.this.dismiss();
			}

			break;
		case R.id.ll_dialog_novel_create_aptitude_bl:
			etFirstA.setHint("攻全名(选填)");
			etFirstB.setHint("受全名(选填)");

			// The row position picks the server value by index. For example, with sex = [1, 2, 3,
			// 4, 5] tapping this row gives 1, and with an empty list it falls back to 1.
			if (sex != null && sex.size() > 0) {
				typeAptitude = sex.get(0);
			} else {
				typeAptitude = 1;
			}
			setProtagonistVisibility(typeAptitude);
			selectAptitude(typeAptitude);
			setTip(typeAptitude);
			break;
		case R.id.ll_dialog_novel_create_aptitude_gl:
			etFirstA.setHint("主角A全名(选填)");
			etFirstB.setHint("主角B全名(选填)");

			if (sex != null && sex.size() > 1) {
				typeAptitude = sex.get(1);
			} else {
				typeAptitude = 2;
			}
			setProtagonistVisibility(typeAptitude);
			selectAptitude(typeAptitude);
			setTip(typeAptitude);
			break;
		case R.id.ll_dialog_novel_create_aptitude_bg:
			// Index 2 needs at least three entries in the list; otherwise the fallback 3 is used.
			if (sex != null && sex.size() > 2) {
				typeAptitude = sex.get(2);
			} else {
				typeAptitude = 3;
			}
			setProtagonistVisibility(typeAptitude);
			selectAptitude(typeAptitude);
			setTip(typeAptitude);
			break;
		case R.id.ll_dialog_novel_create_aptitude_gb:
			if (sex != null && sex.size() > 3) {
				typeAptitude = sex.get(3);
			} else {
				typeAptitude = 4;
			}
			setProtagonistVisibility(typeAptitude);
			selectAptitude(typeAptitude);
			setTip(typeAptitude);
			break;
		case R.id.ll_dialog_novel_create_aptitude_null:
			if (sex != null && sex.size() > 4) {
				typeAptitude = sex.get(4);
			} else {
				typeAptitude = 5;
			}

			setProtagonistVisibility(typeAptitude);
			selectAptitude(typeAptitude);
			setTip(typeAptitude);
			break;
		case R.id.img_dialog_novel_create_aptitude_help:
			// from 2 opens a different help page than every other caller.
			if (2 == from) {
				BrowseActivity.startActivity(context, "http://api.novelapp.example/index.php/journal/detail?id=68");
			} else {
				BrowseActivity.startActivity(context, "http://api.novelapp.example/index.php/journal/detail?id=63");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Maps a type to one of three panels: 1–2 first, 3–4 second, 5 third. Other values leave
	 * visibility unchanged.
	 */
	private void setProtagonistVisibility(int typeApt) {
		switch (typeApt) {
		case 1:
		case 2:
			setProtagonistName(viewFirst, viewSecond, viewThird);
			break;
		case 3:
		case 4:
			setProtagonistName(viewSecond, viewFirst, viewThird);

			break;
		case 5:
			setProtagonistName(viewThird, viewFirst, viewSecond);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows view and hides the other two, so only one panel is visible at a time.
	 */
	private void setProtagonistName(View view, View viewA, View viewB) {
		if (viewA.getVisibility() == View.VISIBLE) {
			viewA.setVisibility(View.GONE);
		}

		if (viewB.getVisibility() == View.VISIBLE) {
			viewB.setVisibility(View.GONE);
		}

		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Resets every row to the default color and a hidden check image, then highlights only the row
	 * for the given type. It also stores the type into the field of the same name, so callers keep
	 * typeAptitude in step.
	 */
	private void selectAptitude(int typeAptitude) {
		tvBL.setTextColor(context.getResources().getColor(R.color.novel_create_text));
		tvGL.setTextColor(context.getResources().getColor(R.color.novel_create_text));
		tvBG.setTextColor(context.getResources().getColor(R.color.novel_create_text));
		tvGB.setTextColor(context.getResources().getColor(R.color.novel_create_text));
		tvNULL.setTextColor(context.getResources().getColor(R.color.novel_create_text));

		imgBL.setVisibility(View.INVISIBLE);
		imgGL.setVisibility(View.INVISIBLE);
		imgBG.setVisibility(View.INVISIBLE);
		imgGB.setVisibility(View.INVISIBLE);
		imgNULL.setVisibility(View.INVISIBLE);

		this.typeAptitude = typeAptitude;
		switch (typeAptitude) {
		case 1:
			tvBL.setTextColor(context.getResources().getColor(R.color.cfe6e6e));
			imgBL.setVisibility(View.VISIBLE);
			break;
		case 2:
			tvGL.setTextColor(context.getResources().getColor(R.color.cfe6e6e));
			imgGL.setVisibility(View.VISIBLE);
			break;
		case 3:
			tvBG.setTextColor(context.getResources().getColor(R.color.cfe6e6e));
			imgBG.setVisibility(View.VISIBLE);
			break;
		case 4:
			tvGB.setTextColor(context.getResources().getColor(R.color.cfe6e6e));
			imgGB.setVisibility(View.VISIBLE);
			break;
		case 5:
			tvNULL.setTextColor(context.getResources().getColor(R.color.cfe6e6e));
			imgNULL.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Focus is requested on A and then B, so B ends up with focus.
	 */
	private void setName(int typeApt, String nameA, String nameB) {

		switch (typeApt) {
		case 1:
		case 2:
			etFirstA.setText(nameA);
			etFirstB.setText(nameB);

			etFirstA.requestFocus();
			etFirstB.requestFocus();
			break;
		case 3:
		case 4:
			etSecondA.setText(nameA);
			etSecondB.setText(nameB);

			etSecondA.requestFocus();
			etSecondB.requestFocus();

			break;

		case 5:
			etThirdNameA.setText(nameA);
			etThirdNameB.setText(nameB);

			etThirdNameA.requestFocus();
			etThirdNameB.requestFocus();

			break;
		default:
			break;
		}
	}

	@Override
	public void handleResponse(int requestCode, HttpResponseObject responseObject) {

		if (waitDialog != null) {
			if (waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
		}

		// 5209: sexuality list request
		if (requestCode == NovelCreateServices.HANDLE_TYPE_GET_SEXUALITY) {
			// Each entry of data.list adds its sexuality int in order, so list order decides which
			// row maps to which number. A JSON error stops at the failing entry and keeps the
			// earlier ones.
			if (responseObject.getStatus() == 0) {
				JSONObject data = (JSONObject) responseObject.getData();
				try {
					JSONArray jarray = data.getJSONArray("list");
					if (jarray != null && jarray.length() != 0) {
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject job1 = jarray.getJSONObject(i);
							sex.add(job1.getInt("sexuality"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Any other request code is treated as the save result. A non-zero status closes only
			// the wait dialog and leaves this dialog open.
			try {
				if (responseObject.getStatus() == 0) {
					UIUtil.toastMessage(context, "修改成功");
					listener.selectAptitudeTwoListener(nameA, nameB, typeAptitude);
					NovelAptitudeDialog.this.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Receives the two names and the chosen type number after confirm or a successful save.
	 */
	public interface AptitudeTypeSelectListener {

		public void selectAptitudeTwoListener(String nameA, String nameB, int type);
	}
}
