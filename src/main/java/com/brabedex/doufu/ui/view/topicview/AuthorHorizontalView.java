/*
 * Builds a section card whose authors appear in a horizontally scrolling RecyclerView backed by
 * AuthorHorizontalAdapter. The constructor inflates topic_horizontal_view, applies day or night
 * colours and splits the model's list into two lists by each entry's line number. It then wires
 * the header buttons and hands both lists to the adapter. refrush parses new JSON list data,
 * splits it again into the same two list objects and passes them to adapter.refrush.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.topicview.adapter.AuthorHorizontalAdapter;
import com.brabedex.doufu.util.DiaobaoUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AuthorHorizontalView extends LinearLayout {
	private View root_layout, llMore,llRule, linearLayout0;
    private TextView tvTitle, tv_more;
    private String moreUrl, title;
    private Context context;
    /**
     * list1 and list2 are created once and afterwards only cleared and refilled. The same two list
     * objects go to the adapter at construction and again to adapter.refrush.
     */
    private List<DFHomeNovelBeans> list,list1 = new ArrayList<>(),list2=new ArrayList<>();
    private RecyclerView listView;
    private AuthorHorizontalAdapter adapter;

    public AuthorHorizontalView(Context context) {
        super(context);
    }

    public AuthorHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setFormatData runs before the adapter is built, so list1 and list2 are already filled when
     * AuthorHorizontalAdapter receives them.
     */
    public AuthorHorizontalView(final Context context, final DFHomeNovelContentBeans model, String type, String pageType) {
        this(context);
        View v = LayoutInflater.from(context).inflate(R.layout.topic_horizontal_view, null);
        this.context = context;
        linearLayout0 = v.findViewById(R.id.home_dfnovel_layout0);
        tv_more = (TextView) v.findViewById(R.id.tv_more);
        root_layout = v.findViewById(R.id.root_layout);
        tvTitle = v.findViewById(com.welrara.douhua.R.id.tvTitle);
        llMore = v.findViewById(R.id.llMore);
        llRule = v.findViewById(R.id.llRule);
        listView = v.findViewById(R.id.listView);
        tvTitle.setText(model.getTitle());
        moreUrl = model.getMore_url();
        title = model.getTitle();
        // Has to follow the listView lookup, because both colour methods set the list's
        // background.
        changeDayModelBg();

        list = model.getList();
        setFormatData(list);

        // The event data is read from the model when the click happens. Only moreUrl and title
        // come from fields that refrush updates.
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventUtil.addRightTopBtnEvent(context,model.getEventData(),type,pageType);
                if (moreUrl != null && moreUrl.contains("/weex/")) {
                    SimpleWeexActivity.startActivity(context, moreUrl);
                } else
                    DfhomeNovelAdapter3.goToNovelMoreActivity(context, moreUrl, title, type);
            }
        });
        llRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, BrowseActivity.class);
                intent.putExtra("URL", model.getMore_url());
                intent.putExtra("title", model.getTitle());
                context.startActivity(intent);
            }
        });

        if (model.getType() == 1) {
            llMore.setVisibility(View.VISIBLE);
            llRule.setVisibility(View.GONE);
        } else if (model.getType() == 3) {
            llMore.setVisibility(View.GONE);
            llRule.setVisibility(View.VISIBLE);
        } else {
            llMore.setVisibility(View.GONE);
            llRule.setVisibility(View.GONE);
        }

        // This local looks up the same id in the same tree as the field assigned above, so both
        // refer to one view.
        final RecyclerView listView=v.findViewById(R.id.listView);
        final MeasuredLinearLayoutManager linearLayoutManager = new MeasuredLinearLayoutManager(context);
        //创建linearlayoutmanager对象
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //设置为横向布局
        linearLayoutManager.setScrollEnabled(true);
        adapter = new AuthorHorizontalAdapter(context,list1,list2,type,model.getEventData(),pageType);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        addView(v);
    }

    /**
     * Splits entries by getLine_num: 1 goes to list1, 2 goes to list2, and any other value is
     * dropped. For example, line numbers 1, 2, 1, 3 give two entries in list1 and one in list2.
     * Clearing first makes each call replace the previous split, and the list passed in must be
     * non-null.
     */
    public void setFormatData(List<DFHomeNovelBeans> list){
        list1.clear();
        list2.clear();

        for(DFHomeNovelBeans bean:list){
            if(bean.getLine_num() == 1){
                list1.add(bean);
            }else if(bean.getLine_num()==2){
                list2.add(bean);
            }
        }
    }

    /**
     * Runs only when the new title is empty or differs from the stored one. The bean's list is
     * turned into a string and reparsed as a JSONArray of DFHomeNovelBeans. If parsing throws a
     * JSONException, the stack trace is printed and list1 and list2 keep their old contents, but
     * the title and more button still update.
     */
    public void refrush(ResponseCpIndexDataBean.DataBean.ListBean bean) {
        if (bean != null&&(TextUtils.isEmpty(bean.getTitle()) || !bean.getTitle().equals(title))) {
            moreUrl = bean.getMore_url();
            title = bean.getTitle();
            try {
                list = DiaobaoUtil.json2list(DFHomeNovelBeans.class, new JSONArray(bean.getList().toString()));
                setFormatData(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (llMore != null) {
                if (!TextUtils.isEmpty(bean.getMore_url()))
                    llMore.setVisibility(VISIBLE);
                else
                    llMore.setVisibility(GONE);
            }
            if (tvTitle != null) {
                tvTitle.setText(bean.getTitle());
            }

            // The adapter is null for instances made by the three framework-style constructors.
            if(adapter!=null)
                adapter.refrush(list1,list2);
        }


    }

    /**
     * Reads the application's night flag on each call, so calling it again recolours the header
     * and the list.
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    private void dayBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.white));
        listView.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_color_6C788A));

    }

    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        listView.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
    }

}
