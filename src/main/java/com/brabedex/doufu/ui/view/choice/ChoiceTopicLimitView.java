/*
 * Shows a topic's novels in a horizontally scrolling row under the shared header. The bean
 * constructor inflates the layout, sets the header through initTop and passes the novel list to
 * setData.
 */
package com.brabedex.doufu.ui.view.choice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.view.choice.adapter.ChoiceTopicLimitAdapter;
import com.brabedex.doufu.ui.view.choice.base.ChoiceTopicNovelBaseView;
import com.brabedex.doufu.ui.view.topicview.MeasuredLinearLayoutManager;

import java.util.List;

public class ChoiceTopicLimitView extends ChoiceTopicNovelBaseView {
    private RecyclerView mRecyclerView;
    private ChoiceTopicLimitAdapter adapter;
    private Context context;

    public ChoiceTopicLimitView(Context context) {
        super(context);
    }

    public ChoiceTopicLimitView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ChoiceTopicLimitView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public ChoiceTopicLimitView(Context context, final ChoiceTopicBean bean) {
        this(context);
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_limite_view, null);
        mRecyclerView = (RecyclerView) view.findViewById(com.welrara.douhua.R.id.mRecyclerView);
        this.context = context;
        initTop(view, bean);
        setData(bean.getNovelList());
        addView(view);
    }

    /**
     * Each call builds a new adapter and a horizontal layout manager, so a second call replaces
     * the row. Unlike the comic grid, scrolling stays enabled so the row can be swiped.
     */
    public void setData(List<NovelModel> bookList) {
        // The adapter receives the eventData value that is current at this call.
        adapter = new ChoiceTopicLimitAdapter(context, bookList,eventData);
        MeasuredLinearLayoutManager layoutManager = new MeasuredLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setScrollEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void updateList(List<NovelModel> bookList) {
        // A refresh goes through setData, which rebuilds the row instead of updating the existing
        // adapter.
        setData(bookList);
    }


}
