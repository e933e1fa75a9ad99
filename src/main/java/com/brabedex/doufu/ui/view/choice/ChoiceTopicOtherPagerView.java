/*
 * Hosts BlockModel items as pages of a ViewPager with a tab strip, one ChoiceTopicOtherContentView
 * per item. Only the first page can start with preloaded novels, and only when total is 0. Every
 * other page starts its own fetch while it is being built. Each page reports its list height
 * through OnLayoutHeight. The pager caches that height per index, resizes itself to it plus a
 * fixed extra, and reapplies the cached height when a page is selected.
 */
package com.brabedex.doufu.ui.view.choice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.choice.BlockModel;
import com.brabedex.doufu.bean.choice.NovelModel;
import com.brabedex.doufu.ui.view.TTHomeViewPager;
import com.brabedex.doufu.ui.view.choice.adapter.ChoiceViewPagerAdapter;
import com.brabedex.doufu.ui.view.choice.listener.OnLayoutHeight;
import com.brabedex.doufu.ui.view.tablayout.TabLayout;
import com.brabedex.doufu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceTopicOtherPagerView extends LinearLayout {
    private TabLayout tlTop;
    private TTHomeViewPager mViewPager;
    private List mSweepListViews;
    /**
     * Last reported list height for each page index. It lets a page change resize the pager
     * without waiting for a new layout.
     */
    private HashMap<Integer, Integer> heightCache = new HashMap<>();
    private Context context;
    private EventBean eventData;

    public ChoiceTopicOtherPagerView(Context context) {
        super(context);
    }

    public ChoiceTopicOtherPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceTopicOtherPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChoiceTopicOtherPagerView(final Context context, List<BlockModel.Item> list, List<NovelModel> firstList, int total, EventBean eventData) {
        this(context);
        this.context = context;
        this.eventData = eventData;
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choice_complex_pager_view, null);
        tlTop = view.findViewById(R.id.tlTop);
        tlTop.setTabMode(0);
        mViewPager = view.findViewById(R.id.mViewPager);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ChoiceUtils.addEvent(context, "JINGXUAN_CARD_TL_TAB", eventData);
                // Every entry in mSweepListViews is a ChoiceTopicOtherContentView, so the cast
                // holds. loadData only requests data if that page has neither fetched yet nor been
                // given items.
                ChoiceTopicOtherContentView view = (ChoiceTopicOtherContentView) mSweepListViews.get(position);
                view.loadData();
                // A page with no cached height keeps the current pager height until its own list
                // reports one.
                if (heightCache.containsKey(position)) {
                    setLayoutHeight(heightCache.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // total != 0 is passed as hasInit, so firstList is ignored whenever total is non-zero.
        initViews(list, firstList, total != 0);
        addView(view);
    }

    public void setLayoutHeight(int layoutHeight) {
        // The pager height is the list height plus 66dp in pixels. For example, a 600px list at
        // density 2 gives 600 + 132 = 732px.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight + ScreenUtil.dip2px(context, 66));
        mViewPager.setLayoutParams(param);
    }

    private void initViews(List<BlockModel.Item> list, List<NovelModel> limtlist, boolean hasInit) {
        mSweepListViews = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            BlockModel.Item model = list.get(i);
            titleList.add(model.getTitle());
            List<NovelModel> firstList;
            // Only index 0 can get the preloaded list. Every other page starts empty, so its
            // content view fetches during construction.
            if (index == 0 && !hasInit) {
                firstList = limtlist;
            } else {
                firstList = new ArrayList<>();
            }
            ChoiceTopicOtherContentView view = new ChoiceTopicOtherContentView(context, firstList, model, eventData, new OnLayoutHeight() {
                @Override
                public void onResult(int height) {
                    // index is captured per loop pass, so each page's height lands under its own
                    // key. The pager resizes at once even when the reporting page is not the
                    // current one.
                    heightCache.put(index, height);
                    setLayoutHeight(height);
                }
            });
            mSweepListViews.add(view);
        }
        ChoiceViewPagerAdapter adapter = new ChoiceViewPagerAdapter(mSweepListViews, titleList);
        mViewPager.setAdapter(adapter);
        tlTop.setupWithViewPager(mViewPager);
    }
}
