/*
 * Runs the novel-creation screen. The user types a name, picks a publish mode and an orientation
 * in dialogs, and picks tags in TagSelectActivity, then submits everything through
 * NovelCreateServices. Custom tags in tagsList and official tags in govermentTags are shared by
 * the tag text, the confirm button checks and the request. The confirm button is enabled only
 * through setSureIsTrue, and disabled only when the name or the tag count becomes empty. A
 * successful response opens NovelCreatSecondActivity with the new novel's id, title and
 * pre-collect count, then closes this screen.
 */
package com.brabedex.doufu.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.cp.CpBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.presenter.home.TagGovernmentPresenter;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.NovelAptitudeDialog;
import com.brabedex.doufu.ui.view.NovelOriginalDialog;
import com.brabedex.doufu.ui.view.NovelPublishDialog;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.NotifyUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own click handler, text watcher, dialog-selection listener and network callback, so
 * every dialog choice and server reply comes back to this one instance.
 */
public class NovelCreateTosActivity extends DiaobaoBaseActivity implements HttpResponseListener, View.OnClickListener, NovelPublishDialog.PublishTypeSelectListener, NovelOriginalDialog.OriginalTypeSelectListener, NovelAptitudeDialog.AptitudeTypeSelectListener, TextWatcher {

    //政府给的标签
    private HashMap<Integer, String> govermentTags = new HashMap<>();
    //自定义的标签
    private ArrayList<String> tagsList;

    private TextView tvSure;
    private EditText etName;
    private ImageView imgNameHelp;

    private TextView tvAptitude;
    private TextView tvTipAboutSex;
    private TextView tvPublish;

    /**
     * Publish type from the publish dialog; 0 means not chosen yet, which blocks setSureIsTrue.
     */
    private int typePublishNum;
    /**
     * Orientation type; 0 means not chosen, which blocks both the tag screen and setSureIsTrue.
     */
    private int typeAptitudeNum;
    /**
     * Names returned by the aptitude dialog, handed back to it on reopen and sent with the create
     * request.
     */
    private String aptitudeNameA;
    private String aptitudeNameB;

    private WaitDialog dialog;

    private CpBean cpBean;
    /**
     * Stays null unless selectOriginalListener runs, and is sent to the server as it is.
     */
    private String tongOriginal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addShadeBg();
        setContentView(R.layout.activity_novel_create_tos);
        // initUI must run before initTags, because updateTags writes tvTags and setTagAddBac reads
        // tvSure.
        initUI();
        initTags();
        setTageIsTrue();
    }

    private RelativeLayout rlTag;
    private TextView tvTags;
    private TextView tvTagTitle;

    private void initUI() {
        tvSure = (TextView) findViewById(R.id.tv_novel_create_tos_sure);
        tvSure.setOnClickListener(this);

        findViewById(R.id.rl_activity_novel_create_tos_publish).setOnClickListener(this);
        findViewById(R.id.rl_activity_novel_create_tos_aptitude).setOnClickListener(this);

        etName = (EditText) findViewById(R.id.et_activity_novel_create_ed_name);
        etName.addTextChangedListener(this);
        imgNameHelp = (ImageView) findViewById(R.id.img_novel_create_name);
        imgNameHelp.setOnClickListener(this);

        tvAptitude = (TextView) findViewById(R.id.tv_activity_novel_create_tos_aptitude);
        tvTipAboutSex = (TextView) findViewById(R.id.tvTipAboutSex);

        tvPublish = (TextView) findViewById(R.id.tv_activity_novel_create_tos_publish);
        rlTag = (RelativeLayout) findViewById(R.id.rl_activity_novel_create_tos_tag);
        rlTag.setOnClickListener(this);
        tvTags = (TextView) findViewById(R.id.tvTags);
        tvTagTitle = (TextView) findViewById(R.id.tvTagTitle);
    }

    private void initTags() {
        tagsList = new ArrayList<>();
        intTagFromNewCpDes();
    }

    private void intTagFromNewCpDes() {
        tagsList.clear();
        // The optional "Doufu" extra; with no extra both tag collections are empty, so
        // setTagAddBac leaves the confirm button disabled.
        CpBean cpBean = (CpBean) getIntent().getSerializableExtra("Doufu");
        this.cpBean = cpBean;
        if (cpBean != null) {
            tagsList.add(cpBean.getName());
        }
        updateTags();
        setTagAddBac();
    }

    private void updateTags() {
        // Joins official tags first, then custom tags, each followed by "-"; e.g. official {A} and
        // custom [B] build "A-B-".
        StringBuilder builder = new StringBuilder();
        if (govermentTags != null && govermentTags.values() != null) {
            for (String tag : govermentTags.values()) {
                builder.append(tag).append("-");
            }
        }
        if (tagsList != null) {
            for (int i = 0; i < tagsList.size(); i++) {
                builder.append(tagsList.get(i)).append("-");
            }
        }
        String resultString;
        if (builder.length() > 0) {
            // Drops the trailing separator, so "A-B-" shows as "A-B"; with no tags the text is
            // empty.
            resultString = builder.substring(0, builder.length() - 1);
        } else {
            resultString = "";
        }
        tvTags.setText(resultString);
    }

    private void setTagAddBac() {
        // Disables only when no tag of either kind exists; otherwise setSureIsTrue may enable the
        // button but never disables it.
        if ((tagsList.size() + govermentTags.size()) == 0) {
            if (tvSure.isEnabled()) {
                tvSure.setEnabled(false);
                tvSure.setTextColor(getResources().getColor(R.color.novel_create_sure));
            }
        } else {
            setSureIsTrue();
        }
    }

    @Override
    public void handleResponse(int requestId, HttpResponseObject responseObject) {
        // The wait dialog is closed for both success and failure, before the result is checked.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        if (cpBean != null) {
            CpService.getInstance().addUserTakeInTag(cpBean.getId(), this);
        }
        // Success needs both status and fail_code to be 0; any other combination shows the error
        // tip from DiaobaoUtil.
        if (responseObject.getStatus() == 0 && responseObject.getFail_code() == 0) {
            JSONObject json = (JSONObject) responseObject.getData();
            HomeTopBean topicNovel = new HomeTopBean();
            topicNovel.setJson2(json);
            // Sets an empty article count on the parsed novel before its fields are read for the
            // next screen.
            topicNovel.setArticle_num("");
            Toast.makeText(this, "创建小说成功", Toast.LENGTH_LONG).show();
            NotifyUtil.refrushMyNovelListNotify();
            Intent inte = new Intent(NovelCreateTosActivity.this, NovelCreatSecondActivity.class);
            inte.putExtra("novel_id", topicNovel.getId());
            inte.putExtra("novel_name", topicNovel.getTitle());
            inte.putExtra("pre_collect_count", topicNovel.getPre_collect_count());
            startActivityForResult(inte, 10);
            this.finish();
        } else {
            Toast.makeText(this, DiaobaoUtil.getErrorTips(responseObject), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_novel_create_tos_sure:
                sure();
                break;
            case R.id.rl_activity_novel_create_tos_aptitude:
                // Tells the dialog whether at least one tag, custom or official, is already
                // chosen.
                boolean canSetTag = (tagsList.size() + govermentTags.size()) > 0;
                // Passing the current type and names lets the dialog reopen on the previous
                // choice.
                NovelAptitudeDialog aptitudeDialog = new NovelAptitudeDialog(NovelCreateTosActivity.this, 1, R.style.UgcSweepDialog, canSetTag, typeAptitudeNum, aptitudeNameA, aptitudeNameB, null);
                aptitudeDialog.setAptitudeTypeSeleceListener(NovelCreateTosActivity.this);
                setDialogAttribute(aptitudeDialog);
                break;
            case R.id.rl_activity_novel_create_tos_publish:
                NovelPublishDialog publishDialog = new NovelPublishDialog(NovelCreateTosActivity.this, R.style.UgcSweepDialog, typePublishNum, null, 0);
                publishDialog.setOnPublishTypeSeleceListener(NovelCreateTosActivity.this);
                setDialogAttribute(publishDialog);
                break;
            case R.id.img_novel_create_name:
                BrowseActivity.startActivity(this, "http://api.novel-app.example/index.php/journal/detail?id=63");
                break;
            case R.id.rl_activity_novel_create_tos_tag:
                // 必须先选择性向才能选择标签
                if (typeAptitudeNum > 0) {
                    // Current selections go to the tag screen so it starts from them; its result
                    // arrives in onActivityResult under code 1004.
                    Intent intent = new Intent(this, TagSelectActivity.class);
                    intent.putExtra(TagSelectActivity.INTENT_KEY_CUSTOM_TAG, tagsList);
                    intent.putExtra(TagSelectActivity.INTENT_KEY_GOVERMENT_TAG, govermentTags);
                    intent.putExtra(TagSelectActivity.INTENT_KEY_SEXUALITY, typeAptitudeNum);
                    startActivityForResult(intent, 1004);
                } else {
                    Toast.makeText(this, "需要先设置性向才可以设置标签", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    private void setDialogAttribute(Dialog dialog) {
        // show() comes first so the window exists; its layout is then stretched to full width and
        // height.
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void finish() {
        // Empties the custom tags every time the screen closes, including after a successful
        // create.
        tagsList.clear();
        super.finish();
    }

    /**
     * Checks name, publish mode, orientation and tag count in that order; the first failure shows
     * a toast and stops. Only then are the wait dialog and the request started, and the reply
     * reaches handleResponse.
     */
    public void sure() {
        if (!isNovelName()) {
            return;
        }
        if (isPublish()) {
            Toast.makeText(this, "请选择发表方式", Toast.LENGTH_LONG).show();
            return;
        }
        if (isAptitude()) {
            Toast.makeText(this, "请选择性向", Toast.LENGTH_LONG).show();
            return;
        }
        if ((tagsList.size() + govermentTags.size()) < 1) {
            Toast.makeText(this, "最少填1个标签", Toast.LENGTH_LONG).show();
            return;
        }
        Log.d("tag", "已发送创建请求");
        dialog = new WaitDialog(this, R.style.updateDialog);
        dialog.show();
        // Custom and official tags are merged by TagGovernmentPresenter.getAllTagList; both type
        // numbers are sent as strings, e.g. 2 becomes "2".
        NovelCreateServices.getInstance().saveTopicNovel(this, null, etName.getText().toString(), null, null
                , TagGovernmentPresenter.getAllTagList(tagsList, govermentTags), null, ""
                , typeAptitudeNum + "", typePublishNum + "", "1", tongOriginal, aptitudeNameA, aptitudeNameB, null);
    }

    private boolean isNovelName() {
        String strLength = etName.getText().toString();
        // Length is measured by DiaobaoUtil.getStringSizeNoSpace; values 1 to 30 pass, so 0 and 31
        // are both rejected with their own toast.
        if (DiaobaoUtil.getStringSizeNoSpace(strLength) <= 0) {
            Toast.makeText(this, "请输入作品名称", Toast.LENGTH_LONG).show();
            return false;
        } else if (DiaobaoUtil.getStringSizeNoSpace(strLength) > 30) {
            Toast.makeText(this, "作品名称不能超过30字", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    private boolean isPublish() {
        // Returns true when no publish label has been set, meaning the choice is still missing.
        return TextUtils.isEmpty(tvPublish.getText().toString());
    }

    private boolean isAptitude() {
        return TextUtils.isEmpty(tvAptitude.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled results that carry no data.
        if (requestCode == 1004 && data != null) {
            ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra(TagSelectActivity.INTENT_KEY_CUSTOM_TAG);
            // Custom tags are replaced only when the tag screen returned a list.
            if (list != null) {
                tagsList.clear();
                tagsList.addAll(list);
                setTagAddBac();
            }

            HashMap<Integer, String> govermentTags = (HashMap<Integer, String>) data.getSerializableExtra(TagSelectActivity.INTENT_KEY_GOVERMENT_TAG);
            // Official tags are always replaced by whatever map came back.
            this.govermentTags = govermentTags;
            updateTags();
            setSureIsTrue();
        }
    }

    @Override
    public void selectListener(String name, int type) {
        // The label shown here is what sure() checks through isPublish.
        tvPublish.setText(name);
        typePublishNum = type;
        setSureIsTrue();
    }

    @Override
    public void selectOriginalListener(String name, int type, String tongOriginal) {
        this.tongOriginal = null;
        this.tongOriginal = tongOriginal;
        setSureIsTrue();
    }

    @Override
    public void selectAptitudeTwoListener(String nameLeft, String nameRight, int type) {
        tvAptitude.setText(getAptitudeName(type));
        // Tags are cleared only when the orientation changes, since the tag screen was opened with
        // the old orientation; choosing the same type keeps them.
        if (this.typeAptitudeNum != type) {
            //清空已经添加的标签
            tagsList.clear();
            govermentTags.clear();
            tvTags.setText("");
        }
        typeAptitudeNum = type;
        aptitudeNameA = null;
        aptitudeNameB = null;
        aptitudeNameA = nameLeft;
        aptitudeNameB = nameRight;
        setSureIsTrue();
        setTageIsTrue();
    }

    private void setTageIsTrue() {
        // Once an orientation is set, shows the orientation tip and switches the tag title to its
        // active color.
        if (typeAptitudeNum > 0) {
            tvTipAboutSex.setVisibility(View.VISIBLE);
            tvTagTitle.setTextColor(getResources().getColor(R.color.novel_create_text));
        } else {
            tvTipAboutSex.setVisibility(View.GONE);
            tvTagTitle.setTextColor(getResources().getColor(R.color.novel_create_line_head_color));
        }
    }

    /**
     * 发表方式、性向、名称和标签都已填写时  sure按钮放开限制
     */
    private void setSureIsTrue() {
        // All four must hold: publish type, orientation, a trimmed non-empty name and at least one
        // tag; if any is missing, the button keeps its current state.
        if (typePublishNum != 0 && typeAptitudeNum != 0 && !TextUtils.isEmpty(etName.getText().toString().trim())
                && (tagsList.size() + govermentTags.size() >= 1)) {
            if (!tvSure.isEnabled()) {
                tvSure.setEnabled(true);
                tvSure.setTextColor(getResources().getColor(R.color.cfe6e6e));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the name disables the button; e.g. a name of only spaces is non-empty here but
        // fails the trimmed check in setSureIsTrue.
        if (s.length() <= 0) {
            if (tvSure.isEnabled()) {
                tvSure.setEnabled(false);
                tvSure.setTextColor(getResources().getColor(R.color.novel_create_sure));
            }
        } else {
            setSureIsTrue();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    private String getAptitudeName(int number) {
        // Types 1 to 4 map to named labels; any other value, including 0, gets the last label.
        if (1 == number) {
            return "彩虹/BL";
        } else if (2 == number) {
            return "百合/GL";
        } else if (3 == number) {
            return "言情/BG";
        } else if (4 == number) {
            return "女尊/GB";
        } else {
            return "无CP、无性向";
        }
    }
}
