/*
 * Lets the user pick up to five tags for a post from server-suggested "hot" tags, recent local
 * history and live search results, or create a new one from the typed text. onCreate builds a
 * Handler, binds views and listeners, then seeds the selection from the launching intent and
 * requests the tag catalogue for the TYPE_FROM category. Network replies come back through
 * handleResponse, which fills the hot, history and search lists that the grid click handlers read
 * by position. The shared selection list tempTagsList is edited by every add and remove path and
 * returned to the caller via setResult when the screen closes, at which point chosen tags are also
 * merged into SharedPreferences history.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AuthorityTagBean;
import com.brabedex.doufu.bean.TagBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.UGCMainService;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.TagAapater;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.personalcenter.TextTagsViewGroup;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.at.MyClickListenner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTagActivity extends DiaobaoBaseActivity implements View.OnClickListener, HttpResponseListener {

    /**
     * At most this many history tags are pulled into latestTagsList by getLocalTagsData.
     */
    private static final int TAG_HISTORY_SIZE_USER = 6;

    // 最多允许用户自定义标签的个数
    public static final int TAG_SIZE = 5;
    /**
     * Compared against String.length(), so each CJK character in the BMP counts as one; the toast
     * in isTagAvalible repeats the number 8 literally.
     */
    private static final int TAG_MAX_SIZE = 8; //标签最大字数

    private ImageView tool_back_bt;
    private View tool_add_ly;

    private View hot_ly;
    private View latest_ly;

    private TextView search_bt;
    private EditText search_tag_et;
    private View search_ly;

    private GridView hot_gv;

    private TextTagsViewGroup tags_viewgroup;
    private TextView tags_num_tv;
    private TextView new_tag_tv;
    private View new_tag_ly;

    private GridView tags_list;
    private TagAapater searchTAGAdapter;
    private GridView latest_gv;
    private View search_del;
    private LinearLayout tipLayout;

    /**
     * hotTagsList holds history first, then server tags; the search adapter is built on it and
     * falls back to it whenever the search box is emptied.
     */
    ArrayList<String> hotTagsList = new ArrayList<>();
    ArrayList<String> searchTagsList = new ArrayList<>();
    ArrayList<String> latestTagsList = new ArrayList<>();
    /**
     * The working selection: seeded from the "existTagsList" extra, grown by every add path only
     * while below TAG_SIZE, and handed back under "TAGS_LIST".
     */
    ArrayList<String> tempTagsList = new ArrayList<>();

    int type_from;
    private Handler mhandler;

    public static final int MESSAGE_TAG_CLICK = 10001;
    public static final int MESSAGE_TAG_DELTE = 10002;
    public static final int MESSAGE_TAG_BACK = 10003;

    private WaitDialog waitDialog;
    /**
     * Reset to an empty string before each search request and passed along unchanged.
     */
    private String last = "";

    /**
     * Names of the category's mandatory tags; saveTagsData keeps these out of the stored history.
     */
    ArrayList<String> tag_needList = new ArrayList<>();

    private AuthorityTagBean need_tagBean;

    private List<AuthorityTagBean> authorityTagList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);
        addShadeBg();

        waitDialog = new WaitDialog(this, R.style.updateDialog, "处理中,请稍后...");

        type_from = getIntent().getIntExtra("TYPE_FROM", -1);

        // Messages come from the MyClickListenner attached to tags_viewgroup and must carry a
        // "tagString" entry, or the toString call throws before the switch.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                String val = data.get("tagString").toString();
                switch (msg.what) {
                    case MESSAGE_TAG_CLICK:
                    // Click and delete both remove the tag; the group is then cleared and rebuilt
                    // from tempTagsList rather than removing a single view.
                    case MESSAGE_TAG_DELTE:
                        tempTagsList.remove(val);
                        tags_viewgroup.removeAllViews();
                        initUserTags();
                        tags_num_tv.setText("已添加标签数：" + tempTagsList.size() + "/" + TAG_SIZE);
                        break;

                    default:
                        break;
                }
            }
        };
        // Order matters: mhandler must exist before findId hands it to MyClickListenner, and
        // findId must bind the views before initDate draws the tags into them.
        findId();
        initDate();

    }

    /**
     * Redraws the tag group from tempTagsList without clearing it first, so it is meant for the
     * initial fill only.
     */
    private void initAllTags() {
        initNeedTag();
        initUserTags();
        tags_num_tv.setText("已添加标签数：" + tempTagsList.size() + "/" + TAG_SIZE);
    }

    private void initUserTags() {
        for (int i = 0; i < tempTagsList.size(); i++) {
            tags_viewgroup.addDoufuTagViewForTag(AddTagActivity.this, tempTagsList.get(i).trim().replace(" ", ""));
        }
    }

    private void initNeedTag() {
        // Only when the intent supplied a mandatory tag with a name is its search hint shown in
        // the search box.
        if (getNeedTagName() != null) {
            search_tag_et.setHint(need_tagBean.getSearch_hint());
        }
    }

    /**
     * The "existTagsList" extra is required: if it is missing the cast yields null and addAll
     * throws.
     */
    private void initDate() {
        // 初始化用户选择的标签
        tempTagsList.addAll((ArrayList<? extends String>) getIntent().getSerializableExtra("existTagsList"));
        need_tagBean = (AuthorityTagBean) getIntent().getSerializableExtra("NEED_TAG");
        initAllTags();


        // The search grid starts out showing the hot list; the list is still empty here and fills
        // once the load reply arrives.
        searchTAGAdapter = new TagAapater(AddTagActivity.this, hotTagsList);
        tags_list.setAdapter(searchTAGAdapter);

        // 加载条框推荐的标签库
        loadData();
    }

    /**
     * Only the category codes listed below trigger a catalogue request; any other TYPE_FROM,
     * including the -1 default, closes the wait dialog at once and leaves the hot list empty.
     */
    private void loadData() {
        waitDialog.show();
        switch (type_from) {
            case 16:
                UGCMainService.getInstance().loadTags_byType(16, this);
                break;
            case 18:
                UGCMainService.getInstance().loadTags_byType(18, this);
                break;
            case 29:
                UGCMainService.getInstance().loadTags_byType(29, this);
                break;
            case 41:
                UGCMainService.getInstance().loadTags_byType(41, this);
                break;
            case 42:
                UGCMainService.getInstance().loadTags_byType(42, this);
                break;
            case 43:
                UGCMainService.getInstance().loadTags_byType(43, this);
                break;
            default:
                waitDialog.dismiss();
                break;
        }
    }

    private void findId() {

        new_tag_ly = findViewById(R.id.new_tag_ly);

        new_tag_tv = (TextView) findViewById(R.id.new_tag_tv);

        search_del = findViewById(R.id.search_del);

        tipLayout = (LinearLayout) findViewById(R.id.personal_center_fans_tip);

        tags_viewgroup = (TextTagsViewGroup) findViewById(R.id.tags_viewgroup);
        tags_num_tv = (TextView) findViewById(R.id.tags_num_tv);

        search_tag_et = (EditText) findViewById(R.id.search_tag_et);
        search_bt = (TextView) findViewById(R.id.search_bt);

        tags_list = (GridView) findViewById(R.id.tags_list);

        hot_ly = findViewById(R.id.hot_ly);
        latest_ly = findViewById(R.id.latest_ly);

        tool_back_bt = (ImageView) findViewById(R.id.tool_back_bt);

        search_ly = findViewById(R.id.search_ly);

        hot_gv = (GridView) findViewById(R.id.hot_gv);
        latest_gv = (GridView) findViewById(R.id.latest_gv);

        tool_add_ly = findViewById(R.id.tool_add_ly);


        new_tag_ly.setOnClickListener(this);

        tool_back_bt.setOnClickListener(this);
        latest_ly.setOnClickListener(this);


        search_bt.setOnClickListener(this);
        tool_add_ly.setOnClickListener(this);
        search_del.setOnClickListener(this);


        // The int picks which list the item click reads: 1 hot grid, 2 search grid, 3 history
        // grid.
        hot_gv.setOnItemClickListener(new MyOnItemClickListner(1));

        tags_list.setOnItemClickListener(new MyOnItemClickListner(2));

        latest_gv.setOnItemClickListener(new MyOnItemClickListner(3));


        tags_viewgroup.addClickListenner(new MyClickListenner(mhandler));

        search_tag_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Fires on every edit, including the setText("") done after each successful add, so
            // adding a tag also resets the search grid to the hot list.
            @Override
            public void afterTextChanged(Editable s) {
                if(search_tag_et.getText().toString().trim().length()>0){
                    search_del.setVisibility(View.VISIBLE);
                    // Each non-blank edit sends a fresh search with the trimmed text; results land
                    // in handleResponse.
                    searchTAG(search_tag_et.getText().toString().trim());
                }else{
                    new_tag_ly.setVisibility(View.GONE);
                    search_del.setVisibility(View.GONE);
                    // Empty box: the search grid shows the hot list again and the empty-tip view
                    // tracks whether that list has anything.
                    searchTAGAdapter.setData(hotTagsList);
                    if (searchTAGAdapter.getCount() == 0) {
                        tipLayout.setVisibility(View.VISIBLE);
                    } else {
                        tipLayout.setVisibility(View.INVISIBLE);
                    }
                }
                searchTAGAdapter.notifyDataSetChanged();
            }
        });

    }

    private void searchTAG(String tagDate) {
        last = "";
        UGCMainService.getInstance().getSearchTags(tagDate,last,this);
    }

    // 搜索结果中没有输入的标签时显示新建标签
    protected void filterTags() {

        String search_tagDate = search_tag_et.getText().toString().trim();
        if (search_tagDate != null && !search_tagDate.equals("")) {

            if (!searchTagsList.contains(search_tagDate.trim())) {
                new_tag_ly.setVisibility(View.VISIBLE);
                new_tag_tv.setText(search_tagDate);
            } else {

                new_tag_ly.setVisibility(View.GONE);
            }
            // Only reached for non-blank text, so a blank box leaves the adapter's data untouched
            // here.
            searchTAGAdapter.setData(searchTagsList);
        }
    }

    //判断是否已经存在某个标签
    private boolean tagNotExist(String tag) {
        // Stored entries are normalised by trimming and removing spaces; callers run isTagAvalible
        // first, whose pattern rejects spaces, so the candidate already matches that form.
        for (int i = 0; i < tempTagsList.size(); i++) {
            if (tag.equals(tempTagsList.get(i).trim().replace(" ", ""))) {
                return false;
            }
        }
        return true;
    }

    private class MyOnItemClickListner implements AdapterView.OnItemClickListener {

        int type;

        public MyOnItemClickListner(int type) {
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The limit is checked before anything else, so with five tags every grid click just
            // shows the limit toast.
            if(tempTagsList.size()<TAG_SIZE){
                switch (type) {
                    case 1:
                        String tag_hot = hotTagsList.get(position);
                        if (isTagAvalible(tag_hot)) {
                            if (tagNotExist(tag_hot)) {
                                tempTagsList.add(tag_hot.trim().replace(" ", ""));
                                tags_viewgroup.addDoufuTagViewForTag(AddTagActivity.this, tag_hot.trim().replace(" ", ""));
                                tags_num_tv.setText("已添加标签数：" + tempTagsList.size() + "/" + TAG_SIZE);
                                search_tag_et.setText("");
                            }else{
                                Toast.makeText(AddTagActivity.this,"你已经添加过这个标签了噢！",Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 2:
                        // The search grid may be showing either hot or search results, so the tag
                        // is read from the tapped view's title rather than from a list by
                        // position.
                        TextView textView = (TextView) view.findViewById(R.id.item_tag_title);
                        String tag_search = textView.getText().toString();
                        if(isTagAvalible(tag_search)){
                            if(tagNotExist(tag_search)){
                                tempTagsList.add(tag_search.trim().replace(" ", ""));
                                tags_viewgroup.addDoufuTagViewForTag(AddTagActivity.this, tag_search.trim().replace(" ", ""));
                                tags_num_tv.setText("已添加标签数：" + tempTagsList.size() + "/" + TAG_SIZE);
                                search_tag_et.setText("");
                            }else {
                                Toast.makeText(AddTagActivity.this,"你已经添加过这个标签了噢！",Toast.LENGTH_SHORT).show();
                            }
                        }

                        break;
                    case 3:
                        String tag_last = latestTagsList.get(position);
                        if (isTagAvalible(tag_last)) {
                            if (tagNotExist(tag_last)) {
                                tempTagsList.add(tag_last.trim().replace(" ", ""));
                                tags_viewgroup.addDoufuTagViewForTag(AddTagActivity.this, tag_last.trim().replace(" ", ""));
                                tags_num_tv.setText("已添加标签数：" + tempTagsList.size() + "/" + TAG_SIZE);
                                search_tag_et.setText("");
                            }else{
                                Toast.makeText(AddTagActivity.this,"你已经添加过这个标签了噢！",Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }else{
                Toast.makeText(AddTagActivity.this,"最多只能添加"+TAG_SIZE+"个标签噢！",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 保存标签数据
     */
    public void saveTagsData() {
        // History is kept per category under the key "tags" plus type_from, e.g. "tags18".
        SharedPreferences sp = getSharedPreferences("tags_use_history", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Copied into a new HashSet because the set returned by getStringSet must not be modified
        // in place.
        Set<String> tags_set = new HashSet<String>(sp.getStringSet("tags" + type_from, new HashSet<String>()));

        String toString;
        for (int i = 0; i < tempTagsList.size(); i++) {
            toString = tempTagsList.get(i).trim().replace(" ", "");
            if (!tags_set.contains(toString) && !tag_needList.contains(toString)) {
                tags_set.add(tempTagsList.get(i).trim().replace(" ", ""));
            }
        }
        // Once the merged history goes past 100 entries it is emptied entirely and an empty set is
        // stored, not trimmed.
        if (tags_set.size() > 100) {
            tags_set.clear();
        }

        editor.putStringSet("tags" + type_from, tags_set);
        // commit writes synchronously, so the history is on disk before finish continues.
        editor.commit();
    }

    /**
     * 获取用户标签历史
     */
    public ArrayList<String> getLocalTagsData() {
        SharedPreferences sp = getSharedPreferences("tags_use_history", MODE_PRIVATE);
        // The set comes back in HashSet iteration order, which is not tied to the order tags were
        // saved.
        Set<String> tags_set = sp.getStringSet("tags" + type_from, new HashSet<String>());

        if (tags_set != null) {
            String[] strings = new String[tags_set.size()];
            tags_set.toArray(strings);
            // With six or fewer entries all are taken; otherwise the six at the end of the array
            // are taken in reverse, e.g. ten entries give indices 9 down to 4.
            if (strings.length <= TAG_HISTORY_SIZE_USER) {
                for (int i = 0; i < strings.length; i++) {
                    latestTagsList.add(strings[i]);
                }
            } else {
                for (int i = 0; i < TAG_HISTORY_SIZE_USER; i++) {
                    latestTagsList.add(strings[strings.length - i - 1]);
                }
            }
        }
        // Appends to the field on each call rather than replacing it.
        return latestTagsList;
    }

    @Override
    public void handleResponse(int what, HttpResponseObject data) {
        // Dismissed for every reply, including searches, which never show the dialog.
        waitDialog.dismiss();

        switch (what) {
            case UGCMainService.HANDLE_LOAD_TAGS_INFO:
                try {
                    if (data.getStatus() == 0) {
                        JSONObject jsonObject = (JSONObject) data.getData();
                        List<TagBean> tagBeen = new ArrayList<TagBean>();
                        // A missing "tags" key makes get throw; that JSONException is caught below
                        // and the lists stay unchanged.
                        if (jsonObject.get("tags") instanceof JSONArray) {
                            JSONArray arry = jsonObject.getJSONArray("tags");
                            for (int i = 0; i < arry.length(); i++) {
                                TagBean bean = new TagBean();
                                // Entries that are not objects still add an empty TagBean, keeping
                                // the list length equal to the array's.
                                if (arry.get(i) instanceof JSONObject) {
                                    JSONObject newsJson = arry.getJSONObject(i);
                                    bean.setJson(newsJson);
                                }
                                tagBeen.add(bean);
                            }
                        }

                        // 读取需要强制添加的标签
                        initAuthorityTags(jsonObject);
                        // 读取热门标签
                        initHotData(tagBeen);

                    } else {
                        UIUtil.toastMessage(AddTagActivity.this,
                                DiaobaoUtil.getErrorTips(data));
                    }
                    searchTAGAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case UGCMainService.HANDLE_TYPE_LOAD_SEARCH_TAG:
                try {
                    // The old results are cleared before the status check, so a failed search
                    // leaves searchTagsList empty while the adapter keeps whatever data it last
                    // had.
                    searchTagsList.clear();
                    search_ly.setVisibility(View.VISIBLE);
                    // Swaps the hot and history panels for the search panel; only INVISIBLE, so
                    // they keep their layout space.
                    hot_ly.setVisibility(View.INVISIBLE);
                    latest_ly.setVisibility(View.INVISIBLE);
                    if (data.getStatus() == 0) {
                        JSONObject json = (JSONObject) data.getData();
                        List<TagBean> locallist = DiaobaoUtil.json2list(TagBean.class, json.getJSONArray("tags"));

                        for (int i = 0; i < locallist.size(); i++) {
                            searchTagsList.add(locallist.get(i).getName());
                        }
                        // filterTags pushes the new results into the adapter and decides whether
                        // the new-tag row appears.
                        filterTags();
                    } else {
                        UIUtil.toastMessage(AddTagActivity.this, DiaobaoUtil.getErrorTips(data));
                    }

                    if (searchTAGAdapter.getCount() == 0) {
                        tipLayout.setVisibility(View.VISIBLE);
                    } else {
                        tipLayout.setVisibility(View.INVISIBLE);
                    }
                    searchTAGAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    // 初始化栏目强制添加的标签
    private void initAuthorityTags(JSONObject json) {
        try {
            // Without a "types" key get throws, which is caught, leaving tag_needList as it was.
            if (json.get("types") instanceof JSONArray) {
                authorityTagList = DiaobaoUtil.json2list(AuthorityTagBean.class, json.getJSONArray("types"));
                for (int i = 0; i < authorityTagList.size(); i++) {
                    tag_needList.add(authorityTagList.get(i).getName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //初始化热门标签数据
    private void initHotData(List<TagBean> tagBeen) {
        // 取以前保存的数据
        hotTagsList.addAll(getLocalTagsData());
        for (int i = 0; i < tagBeen.size(); i++) {
            if(!hotTagsList.contains(tagBeen.get(i).getName())){
                hotTagsList.add(tagBeen.get(i).getName());
            }
        }
    }


    //判断输入是否合法
    public boolean isTagAvalible(String tagString) {

        boolean flag = false;

        // tagString.isEmpty() already covers the length test after it.
        if(tagString==null||tagString.isEmpty()||tagString.length()<=0){
            UIUtil.toastMessage(AddTagActivity.this,"标签不能为空噢");
        }else if(tagString.length()>TAG_MAX_SIZE){
            UIUtil.toastMessage(AddTagActivity.this,"最多只能8个字哦");
        }else if(!isTagsLegal(tagString)){
        }else{
            flag = true;
        }

        return flag;
    }

    private boolean isTagsLegal(String tagString) {
        // Whole-string match of CJK ideographs, ASCII letters and the digits 0-9; "猫猫12" passes,
        // while any space or punctuation, as in "a b", fails.
        String regexPattern = "^[\u4e00-\u9fa5A-Za-z\u0030-\u0039]+$";
        Pattern pat = Pattern.compile(regexPattern);
        Matcher match = pat.matcher(tagString);
        boolean flag = match.find();
        if(!flag) {
            UIUtil.toastMessage(AddTagActivity.this,"标签只能包含汉字、字母和数字");
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_tag_ly:
                // Same add sequence as the grid clicks, but the text comes from the new-tag row,
                // which filterTags filled with the trimmed search text.
                if (tempTagsList.size() < TAG_SIZE) {
                    String tag_new = new_tag_tv.getText().toString().trim();
                    if (isTagAvalible(tag_new)) {
                        if (tagNotExist(tag_new)) {
                            tempTagsList.add(tag_new.trim().replace(" ", ""));
                            tags_viewgroup.addDoufuTagViewForTag(AddTagActivity.this, tag_new.trim().replace(" ", ""));
                            tags_num_tv.setText("已添加标签数：" + tempTagsList.size() + "/" + TAG_SIZE);
                            search_tag_et.setText("");
                        } else {
                            Toast.makeText(AddTagActivity.this, "你已经添加过这个标签了噢！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(AddTagActivity.this, "最多只能添加" + TAG_SIZE + "个标签噢！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tool_back_bt:
                backWithData();
                break;
            // The add button and the back arrow both just close the screen with the current
            // selection.
            case R.id.tool_add_ly:
                backWithData();
                break;
            case R.id.search_bt:
                last = "";
                // Unlike the text watcher, this sends the untrimmed box text.
                UGCMainService.getInstance().getSearchTags(search_tag_et.getText().toString(),last,this);
                break;
            case R.id.search_del:
                // Clearing the box goes through afterTextChanged, which restores the hot list and
                // hides this button.
                search_tag_et.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // backWithData already calls finish before the superclass handler runs.
        backWithData();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every close path ends here, so history is saved and the keyboard hidden however the
        // screen is left.
        saveTagsData();
        UIUtil.hideCurrentSoftInput(AddTagActivity.this);
        super.finish();
    }

    /**
     * The result code is MESSAGE_TAG_BACK (10003), not RESULT_OK, so the caller must check for
     * that value; the mandatory tag bean from the intent is echoed back under "NEED_TAG".
     */
    private void backWithData() {

        Intent intent = new Intent();
        intent.putStringArrayListExtra("TAGS_LIST", tempTagsList);
        intent.putExtra("NEED_TAG", need_tagBean);
        setResult(MESSAGE_TAG_BACK, intent);
        finish();
    }

    /**
     * Returns null when no "NEED_TAG" extra was supplied.
     */
    public String getNeedTagName() {
        if (need_tagBean != null) {
            return need_tagBean.getName();
        } else {
            return null;
        }
    }


    @Override
    protected void onResume() {
        // Umeng analytics session tracking, paired with the activity's resume.
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
