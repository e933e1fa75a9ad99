/*
 * Shows a topic's comics in a four-column grid under the shared header. The bean constructor
 * inflates the layout, sets the header through initTop and passes the comic list to setData.
 */
package com.brabedex.doufu.ui.view.choice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.bean.choice.ComicModel;
import com.brabedex.doufu.ui.view.choice.adapter.ChoiceTopicComicGridAdapter;
import com.brabedex.doufu.ui.view.choice.base.ChoiceTopicComicBaseView;
import com.brabedex.doufu.ui.view.topicview.MeasuredGridLayoutManager;

import java.util.List;

public class ChoiceTopicComicView extends ChoiceTopicComicBaseView {
    private RecyclerView mRecyclerView;
    private ChoiceTopicComicGridAdapter adapter;
    private Context context;

    public ChoiceTopicComicView(Context context) {
        super(context);
    }

    public ChoiceTopicComicView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ChoiceTopicComicView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public ChoiceTopicComicView(Context context, final ChoiceTopicBean bean) {
        this(context);
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_normal_view, null);
        mRecyclerView = (RecyclerView) view.findViewById(com.welrara.douhua.R.id.mRecyclerView);
        this.context = context;
        initTop(view, bean);
        setData(bean.getComicList());
        addView(view);
    }

    /**
     * Each call creates a fresh adapter and layout manager, so calling it again replaces the whole
     * grid; the grid's own scrolling is switched off.
     */
    public void setData(List<ComicModel> bookList) {
        // The adapter receives the eventData value that is current at this call.
        adapter = new ChoiceTopicComicGridAdapter(context, bookList,eventData);
        MeasuredGridLayoutManager layoutManager = new MeasuredGridLayoutManager(getContext(), 4);
        layoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

    }


    @Override
    public void updateList(List<ComicModel> bookList) {
        // A refresh reuses setData, which rebuilds the adapter and layout manager rather than
        // updating the old adapter.
        setData(bookList);
    }
}
