/*
 * Hosts a Weex-rendered footer for a novel inside the reading screen and routes its two native tap
 * targets back to the host activity. onCreate builds the Weex page request from the novel id in
 * the arguments before the superclass runs. onCreateView binds the native views, and initData then
 * copies the novel id and topic bean from the host activity.
 */
package com.brabedex.doufu.ui.fragment.NovelChildFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.weex.utils.WXResourceUtils;
import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.fragment.weex.TFWXFragment;

import java.util.HashMap;
import java.util.Map;

public class NovelToSweepFragment extends TFWXFragment implements View.OnClickListener{

    /**
     * Argument key under which newInstance stores the novel id that onCreate reads back.
     */
    public static final String ARG_NOVEL_ID = "arg_novel_id";
    private TextView jumpToSweepBtn;
    private HomeTopBean topicBean;
    private String novelId;
    private LinearLayout lineMorePop;
    private NovelSectionDetailsActivity activity;

    /**
     * Set only once topicBean has been obtained, so initData keeps retrying on each view creation
     * until the host activity supplies one.
     */
    private boolean hasInitData = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        Map<String,Object> data = new HashMap<>();
        // getArguments() must be non-null, so the fragment has to be created through newInstance
        // or given arguments some other way.
        String id = getArguments().getString(ARG_NOVEL_ID);
        data.put("id", id);
        data.put("object_type", String.valueOf(18));
        HashMap<String, Object> param = new HashMap<>();
        param.put("url","TFNovel/TFNovelFooter.js?id=" + id);
        param.put("data", data);
        // The request map is stored before super.onCreate so it is already set when the
        // superclass's onCreate runs.
        this.param = param;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast means this fragment can only be attached to a NovelSectionDetailsActivity; any
        // other host throws ClassCastException here.
        activity = (NovelSectionDetailsActivity)getActivity();

        // The inflated root is kept across view recreations, so a returning fragment reuses the
        // same views instead of inflating again.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.novel_to_sweep_activity_layout, null);
        }
        lay = (LinearLayout)rootView.findViewById(R.id.lay);
        rootView.setBackgroundColor(WXResourceUtils.getColor("bg|bg"));
        initView(rootView);
        initData();
        return rootView;
    }

    public static NovelToSweepFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(ARG_NOVEL_ID, id);
        NovelToSweepFragment fragment = new NovelToSweepFragment();
        fragment.setArguments(args);
        return fragment;
    }



    public void initData() {
        if(hasInitData){
            return;
        }
        if (activity != null) {
            novelId = activity.novelId;
            topicBean = activity.topicBean;
        }
        if(topicBean != null){
            hasInitData = true;
        }
    }

    private void initView(View view) {
        jumpToSweepBtn = (TextView)view.findViewById(R.id.jump_to_sweep_btn);
        jumpToSweepBtn.setOnClickListener(this);
        lineMorePop = (LinearLayout) view.findViewById(R.id.layout_reader_toolbar_top_more);
        lineMorePop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jump_to_sweep_btn:
                // Opens the comment page for the current novel; novelId is still null if initData
                // never found a host activity.
                SimpleWeexActivity.startActivity(activity, "vue/articalComment/TFArticalComment.js?novelId="+novelId);
                break;
            case R.id.layout_reader_toolbar_top_more:
                activity.showToTo();
                break;
            default:
                break;
        }
    }

    
    /**
     * Top Back
     */
    public void topBack(View view) {
        // Hands back navigation to the host activity's own back handling.
        activity.onBackPressed();
    }
}
