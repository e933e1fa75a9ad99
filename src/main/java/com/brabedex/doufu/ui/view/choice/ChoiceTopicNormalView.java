/*
 * Shows a topic's novel list as a four-column grid inside the base topic view. The bean
 * constructor inflates the layout, lets the base class fill the header through initTop, hides
 * layTop, and passes the novels to setData. setData builds a new adapter and layout manager on
 * every call, so updateList replaces the whole grid rather than patching it.
 */
package com.brabedex.doufu.ui.view.choice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.view.choice.adapter.ChoiceTopicGridAdapter;
import com.brabedex.doufu.ui.view.choice.base.ChoiceTopicNovelBaseView;
import com.brabedex.doufu.ui.view.topicview.MeasuredGridLayoutManager;

import java.util.List;

public class ChoiceTopicNormalView extends ChoiceTopicNovelBaseView {

    private RecyclerView mRecyclerView;
    private ChoiceTopicGridAdapter adapter;
    private Context context;
    private View layTop;

    public ChoiceTopicNormalView(Context context) {
        super(context);
    }

    public ChoiceTopicNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceTopicNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChoiceTopicNormalView(Context context, ChoiceTopicBean bean) {
        this(context);
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_normal_view, null);
        mRecyclerView = view.findViewById(com.welrara.douhua.R.id.mRecyclerView);
        layTop = view.findViewById(com.welrara.douhua.R.id.layTop);
        this.context = context;
        initTop(view, bean);
        // Hidden right after initTop fills it, so this card shows no top bar.
        layTop.setVisibility(GONE);
        setData(bean.getNovelList());
        addView(view);
    }

    public void setData(List<NovelModel> list) {
        // eventData is inherited from the base view and passed to each new adapter.
        adapter = new ChoiceTopicGridAdapter(context, list, eventData);
        final MeasuredGridLayoutManager manager = new MeasuredGridLayoutManager(getContext(), 4);
        // Scrolling is disabled on the manager, so the grid does not scroll by itself.
        manager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void updateList(List<NovelModel> list) {
        setData(list);
    }
}
