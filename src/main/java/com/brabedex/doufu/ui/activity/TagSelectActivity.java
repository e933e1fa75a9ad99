/*
 * Edits a topic's tags. The intent supplies the chosen official tags as a map from tag type to
 * value, the custom tag list, a sexuality flag (default 1) and an optional topic id.
 * TagGovernmentPresenter loads the tag definitions into onResult, which adds one TagSelectView per
 * definition. Those views report picks through onChange and onChangeCustomTag, which update map
 * and customTags. On confirm, every map value must be non-empty and no custom tag may equal an
 * official value. With a topic id, the tags are then saved through NovelCreateServices and
 * returned with result code 12; without one, they are returned at once with RESULT_OK.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.TagModel;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.presenter.home.TagGovernmentPresenter;
import com.brabedex.doufu.services.NovelCreateServices;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.view.TagSelectView;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TagSelectActivity extends DiaobaoBaseActivity implements
        TagGovernmentPresenter.OnTagView,TagSelectView.OnSelectTag {

    /**
     * Maps tag type to the chosen value. An empty string marks a type that updateUI added and the
     * user has not filled yet. onCreate replaces this initial map with the intent's map.
     */
    private HashMap<Integer, String> map = new HashMap<>();

    private ArrayList<String> customTags = new ArrayList<>();

    /**
     * Both messages come from the loaded TagModel and stay null until onResult runs.
     */
    private String checkFillMsg;

    private String checkRepeatMsg;

    private int sexuality;

    /**
     * A non-empty value means an existing topic is edited and saved here. Empty or null means the
     * tags go back to the caller instead.
     */
    private String topicId = "";

    public static String INTENT_KEY_GOVERMENT_TAG = "GOVERMENT_TAG";
    public static String INTENT_KEY_CUSTOM_TAG = "CUSTOM_TAG";
    public static String INTENT_KEY_SEXUALITY = "SEXUALITY_FLAG";
    public static String INTENT_KEY_ALL_TAGS = "ALL_TAGS";
    public static String INTENT_KEY_TOPIC_ID = "TOPIC_ID_FLAG";

    private LinearLayout llContent;

    private TextView tvMakeSure;

    private TagGovernmentPresenter presenter;

    private WaitDialog waitDialog;

    /**
     * Returns the value stored under type key 3, or "" when that key is absent. jumpToCustomTag
     * passes it on as intent_theme_key.
     */
    public String getSelectThemeKey() {
        if (map != null && map.containsKey(3)) {
            return map.get(3);
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_select);
        map = (HashMap<Integer, String>) getIntent().getSerializableExtra(INTENT_KEY_GOVERMENT_TAG);
        customTags = getIntent().getStringArrayListExtra(INTENT_KEY_CUSTOM_TAG);
        sexuality = getIntent().getIntExtra(INTENT_KEY_SEXUALITY,1);
        topicId = getIntent().getStringExtra(INTENT_KEY_TOPIC_ID);
        // init must run first, because loadData calls presenter, which init creates.
        init();
        loadData();
        // Created after loading starts. Only uploadTags shows it, from a confirm click.
        waitDialog = new WaitDialog(this, R.style.updateDialog, "正在上传...");
    }

    private void loadData() {
        presenter.getGovernmentTag(this, sexuality,topicId);
    }

    private void init() {
        presenter = new TagGovernmentPresenter(this);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        tvMakeSure = (TextView) findViewById(R.id.tvMakeSure);
        tvMakeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否填写全部,判断一二与三，四的值是否重复
                if(isCanUpload()){
                    if(isTagContentNomal()){
                        if(!TextUtils.isEmpty(topicId)){ //修改标签
                            uploadTags();
                        }else { //创建标签
                            Intent intent = new Intent();
                            intent.putExtra(INTENT_KEY_CUSTOM_TAG, customTags);
                            intent.putExtra(INTENT_KEY_GOVERMENT_TAG, map);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }else{
                        TMAnalysis.event(TagSelectActivity.this, "tag_edit_page_check_repeat");
                        Toast.makeText(TagSelectActivity.this, checkRepeatMsg, Toast.LENGTH_LONG).show();
                    }
                }else{
                    TMAnalysis.event(TagSelectActivity.this, "tag_edit_page_check_fill");
                    Toast.makeText(TagSelectActivity.this, checkFillMsg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void uploadTags() {
        waitDialog.show();
        // The callback dismisses the wait dialog first, so it closes on failure as well. Only
        // status 0 counts as saved.
        NovelCreateServices.getInstance().saveTopicNovel(new HttpResponseListener() {
            @Override
            public void handleResponse(int flag, HttpResponseObject hro) {
                if(waitDialog!=null&&waitDialog.isShowing())
                    waitDialog.dismiss();
                if (hro.getStatus()==0){
                    UIUtil.toastMessage(TagSelectActivity.this, "修改成功");
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_KEY_CUSTOM_TAG, customTags);
                    intent.putExtra(INTENT_KEY_GOVERMENT_TAG, map);
                    HomeTopBean homeTopBean = new HomeTopBean();
                    homeTopBean.setJson2((JSONObject) hro.getData());
                    if(homeTopBean.getTags()!=null){
                        // The full tag list parsed from the response is added only when
                        // HomeTopBean produced one.
                        intent.putExtra(INTENT_KEY_ALL_TAGS,homeTopBean.getTags());
                    }
                    // Result code 12 tells the caller that an existing topic was saved. The create
                    // path uses RESULT_OK.
                    setResult(12, intent);
                    finish();
                }else{
                    UIUtil.toastMessage(TagSelectActivity.this, "修改失败，请重试");
                }
            }
        }, topicId, null, null, null, TagGovernmentPresenter.getAllTagList(customTags, map), null, null);
    }

    /**
     * Fails when any custom tag equals any official value. For example, map {1:"a", 3:"b"} with
     * customTags ["b"] returns false.
     */
    private boolean isTagContentNomal(){
        for (String value : customTags) {
            if(map.containsValue(value)){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResult(TagModel model) {
        checkFillMsg = model.getCheck_fill_msg();
        checkRepeatMsg = model.getCheck_repeat_msg();
        if (model.getList()!=null){
            updateUI(model.getList());
        }
    }

    /**
     * selectedValue is read before the placeholder is added, so a type with no earlier pick gets
     * null here while the map gets "". Each "" keeps isCanUpload false until that type is chosen.
     */
    private void updateUI(List<TagModel.TagBean> model) {
        for (TagModel.TagBean bean : model){
            String selectedValue = map.get(bean.getType());
            if (!bean.isCustom() && !map.containsKey(bean.getType())){
                    map.put(bean.getType(), "");
            }
            String selectedSubValue;
            if (bean.isCCustom() || TextUtils.isEmpty(bean.getcTitle())){   //二级标签
                selectedSubValue = "";
            }else{
                // A sub-tag enters the map only when it has a title and is not custom, so only
                // those sub-tags are required before upload.
                if (!map.containsKey(bean.getcType())){
                    map.put(bean.getcType(), "");
                }
                selectedSubValue = map.get(bean.getcType());
            }
            TagSelectView tag = new TagSelectView(this,bean,this,selectedValue,selectedSubValue,customTags);
            llContent.addView(tag);
        }

    }

    /**
     * Fails on any empty value. For example, {1:"x", 2:""} returns false, and an empty map returns
     * true.
     */
    private boolean isCanUpload() {
        for (String value : map.values()) {
            if(TextUtils.isEmpty(value)){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onChange(int type, String content) {
        // Overwrites any earlier pick for the type. An empty content string makes that type count
        // as unfilled again.
        map.put(type, content);
    }

    @Override
    public void onChangeCustomTag(ArrayList<String> tags) {
        // Replaces the list reference, so the next confirm checks and sends exactly the list that
        // TagSelectView reported.
        customTags = tags;
    }

    @Override
    public void jumpToCustomTag(ArrayList<String> existTags) {
        // Started without a result request, so AddTagTosActivity returns nothing to this activity
        // through this call. TYPE_FROM 18 is passed to it unchanged.
        Intent intent = new Intent(this,AddTagTosActivity.class);
        intent.putExtra("existTagsList",existTags);
        intent.putExtra("TYPE_FROM",18);
        intent.putExtra("intent_sexuality",sexuality);
        intent.putExtra("intent_theme_key",getSelectThemeKey());
        startActivity(intent);
    }
}
