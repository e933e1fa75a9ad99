/*
 * Shows a titled home-page section of novels as a vertical list, with an optional "more" entry.
 * The constructor inflates the layout and stores the bean's title, more link and event data. It
 * then applies day or night colours and connects a list that does not scroll to
 * NovelTopicNomalAdapter. The more entry is visible only when the bean has a non-empty more link;
 * clicking it logs an event and opens either a weex page or the novel more screen. refrush takes a
 * different bean type, converts its list through JSON and updates the existing adapter in place.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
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
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.DfhomeNovelAdapter3;
import com.brabedex.doufu.ui.view.topicview.adapter.NovelTopicNomalAdapter;
import com.brabedex.doufu.util.DiaobaoUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NovelTopicNomalView extends LinearLayout {

    private TextView tvTitle, tv_more;
    private View view, linearLayout0, root_layout, llMore;
    private Context context;
    private String moreUrl;
    private String title;
    private EventBean eventBean;
    private List<DFHomeNovelBeans> list;
    private View topSpacView;
    private NovelTopicNomalAdapter adapter;

    public NovelTopicNomalView(Context context) {
        super(context);
    }

    public NovelTopicNomalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelTopicNomalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NovelTopicNomalView(Context context, DFHomeNovelContentBeans bean, String type, String pageType) {
        this(context);
        view = LayoutInflater.from(context)
                .inflate(R.layout.topic_nomal_view, null);
        this.context = context;
        linearLayout0 = view.findViewById(R.id.home_dfnovel_layout0);
        topSpacView = view.findViewById(R.id.home_dfnovel_layout_space);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        root_layout = view.findViewById(R.id.root_layout);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        llMore = view.findViewById(R.id.llMore);
        tvTitle.setText(bean.getTitle());
        moreUrl = bean.getMore_url();
        title = bean.getTitle();
        eventBean = bean.getEventData();
        changeDayModelBg();
        list = bean.getList();
        // moreUrl and title are read at click time, so values replaced by refrush take effect.
        // type and pageType stay as they were passed to the constructor.
        llMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.addRightTopBtnEvent(context, eventBean, type, pageType);
                // A link containing "/weex/" opens a weex page. Any other link, including null,
                // goes to goToNovelMoreActivity.
                if (moreUrl != null && moreUrl.contains("/weex/")) {
                    SimpleWeexActivity.startActivity(context, moreUrl);
                } else {
                    DfhomeNovelAdapter3.goToNovelMoreActivity(context, moreUrl, title, type);
                }
            }
        });
        if (!TextUtils.isEmpty(bean.getMore_url())) {
            llMore.setVisibility(VISIBLE);
        } else {
            llMore.setVisibility(GONE);
        }
        RecyclerView recyclerView = view.findViewById(R.id.listView);
        // canScrollVertically returns false, so the list never scrolls vertically by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView滚动
                return false;
            }
        };
        adapter = new NovelTopicNomalAdapter(context, list, type, title, eventBean, pageType);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(R.color.light_gray_color);
        recyclerView.addItemDecoration(dividerLine);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addView(view);
    }

    /**
     * This uses the same title rule as the other topic views: only a null-safe bean with an empty
     * or changed title triggers an update. Its list's toString text is parsed as a JSON array and
     * mapped to DFHomeNovelBeans. If parsing throws JSONException, list keeps its previous value
     * and the adapter is refreshed with that.
     */
    public void refrush(ResponseCpIndexDataBean.DataBean.ListBean bean) {
        if (bean != null) {
            if (TextUtils.isEmpty(bean.getTitle()) || !bean.getTitle().equals(title)) {
                moreUrl = bean.getMore_url();
                title = bean.getTitle();
                try {
                    list = DiaobaoUtil.json2list(DFHomeNovelBeans.class, new JSONArray(bean.getList().toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These null checks let refrush run on an instance made with one of the plain
                // constructors, which never inflate the layout or set these fields.
                if (llMore != null) {
                    if (!TextUtils.isEmpty(bean.getMore_url())) {
                        llMore.setVisibility(VISIBLE);
                    } else {
                        llMore.setVisibility(GONE);
                    }
                }
                if (tvTitle != null) {
                    tvTitle.setText(bean.getTitle());
                }
                // The existing adapter is updated in place instead of being replaced.
                if (adapter != null) {
                    adapter.refrush(list);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Reads the app-wide night flag at call time; the more entry's colour also switches with the
     * mode.
     */
    public void changeDayModelBg() {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            darkBg();
        } else {
            dayBg();
        }
    }

    /**
     * 日间模式 设置控件背景颜色和字体颜色
     */
    private void dayBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.white));
        tvTitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_color_6C788A));
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.divider_line_F1F6F9));
    }

    /**
     * 夜间模式 设置控件背景颜色和字体颜色
     */
    private void darkBg() {
        root_layout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        tvTitle.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
        topSpacView.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
    }


}
