/*
 * Turns a list of ChoiceTopicBean entries into ListView rows, picking one of several custom row
 * views from each bean's numeric type. getItemViewType hands that type straight to the ListView,
 * which keeps recycled rows in separate pools per type. getView then decides whether the recycled
 * row can be returned as is or a fresh view must be built. Most types reuse a row only when it was
 * built for the very same bean object. Types 8 and 4 reuse a row only when it was built at the
 * same list position.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.choice.ChoiceTopicBean;
import com.brabedex.doufu.ui.view.PullToRefreshListView;
import com.brabedex.doufu.ui.view.choice.ChoiceCategoryRecommendView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicColumnView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicComicView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicComplexView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicImageView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicLimitView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicNewUserView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicNormalView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicRankComplexView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicRecommendView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicStoryView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicTagView;
import com.brabedex.doufu.ui.view.choice.ChoiceTopicThemeView;
import com.brabedex.doufu.ui.view.topicview.AuthorFiveItemView;

import java.util.ArrayList;
import java.util.List;

public class DFChoiceAdapter extends BaseAdapter {

    /**
     * The ListView keeps this many recycle pools, so every value returned by
     * ChoiceTopicBean.getType() must lie from 0 to 15.
     */
    public static final int TYPE_ITEM_COUNT = 16;

    private Context context;

    /**
     * Holds the caller's list by reference, not a copy, so later changes to that list show up once
     * notifyDataSetChanged runs.
     */
    private List<ChoiceTopicBean> contentList = new ArrayList<>();

    /**
     * Handed only to the type 13 recommend row, which receives the enclosing list.
     */
    private PullToRefreshListView listView;

    public DFChoiceAdapter(Context context, List<ChoiceTopicBean> contentList, PullToRefreshListView listView) {
        this.context = context;
        // A null list leaves the empty default in place, so getCount returns 0 rather than
        // failing.
        if (contentList != null) this.contentList = contentList;
        this.listView = listView;
    }

    /**
     * A null argument is ignored: the old list stays and no redraw is requested.
     */
    public void refrushList(List<ChoiceTopicBean> contentList) {
        if (contentList != null) {
            this.contentList = contentList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (contentList != null) {
            return contentList.size();
        }
        return 0;
    }

    @Override
    public ChoiceTopicBean getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if (contentList != null && contentList.size() > position) {
            return contentList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // No mapping is applied, so position must be below getCount() and the bean's type must fit
        // the 16 pools.
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceTopicBean topicBean = getItem(position);
        // Stores the row's current index on the bean before any view is built from it.
        topicBean.setListPos(position);
        int type = getItemViewType(position);

        // Each branch below follows the same reuse rule: a recycled row is kept only if its tag is
        // the same bean instance (compared with !=, not equals). Otherwise a new view is
        // constructed and tagged with this bean.
        if (type == 6) {
            if (convertView == null) {
                convertView = new ChoiceTopicTagView(context, topicBean);
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new ChoiceTopicTagView(context, topicBean);
                convertView.setTag(topicBean);
            }
        } else if (type == 7) {//漫画
            if (convertView == null) {
                convertView = new ChoiceTopicComicView(context, topicBean);
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new ChoiceTopicComicView(context, topicBean);
                convertView.setTag(topicBean);
            }
        } else if (type == 5) {//达人专栏
            if (convertView == null) {
                convertView = new ChoiceTopicColumnView(context, topicBean);
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new ChoiceTopicColumnView(context, topicBean);
                convertView.setTag(topicBean);
            }
        } else if (type == 3) { // banner
            if (convertView == null) {
                convertView = new ChoiceTopicImageView(context, topicBean.getBannerModel(), topicBean.getTitle(),
                        topicBean.getEventData());
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new ChoiceTopicImageView(context, topicBean.getBannerModel(), topicBean.getTitle(),
                        topicBean.getEventData());
                convertView.setTag(topicBean);
            }
        } else if (type == 8) {
            // These rows are keyed by position rather than by bean. For example, position 3 gives
            // the tag "complex3", so a recycled type 8 row is kept only if it was last built for
            // position 3.
            String tag = "complex" + position;

            if (convertView == null) {
                convertView = new ChoiceTopicComplexView(context, topicBean);

                // The tag is a String here, so a later toString() comparison matches position
                // text, not bean identity.
                convertView.setTag(tag);
            } else if (!convertView.getTag().toString()
                    .equals(tag)) {
                convertView = new ChoiceTopicComplexView(context, topicBean);
                convertView.setTag(tag);
            }
        } else if (type == 4) {
            // Same position-keyed reuse as type 8, with the prefix "ranks". Position 5 gives
            // "ranks5".
            String tag = "ranks" + position;

            if (convertView == null) {
                convertView = new ChoiceTopicRankComplexView(context, topicBean);

                convertView.setTag(tag);
            } else if (!convertView.getTag().toString()
                    .equals(tag)) {
                convertView = new ChoiceTopicRankComplexView(context, topicBean);
                convertView.setTag(tag);
            }
        } else if (type == 2) {//限免
            if (convertView == null) {
                convertView = new ChoiceTopicLimitView(context, topicBean);
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new ChoiceTopicLimitView(context, topicBean);
                convertView.setTag(topicBean);
            }
        } else if (type == 9) {//主题
            if (convertView == null) {
                convertView = new ChoiceTopicThemeView(context, topicBean);
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new ChoiceTopicThemeView(context, topicBean);
                convertView.setTag(topicBean);
            }
        } else if (type == 14) {
            if (convertView == null) {
                convertView = new ChoiceTopicStoryView(context, topicBean);
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new ChoiceTopicStoryView(context, topicBean);
                convertView.setTag(topicBean);
            }
        } else if (type == 13) {//推荐
            if (convertView == null) {
                // This is the only row type that is given the enclosing list view.
                convertView = new ChoiceTopicRecommendView(context, topicBean, listView);
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new ChoiceTopicRecommendView(context, topicBean, listView);
                convertView.setTag(topicBean);
            }
        } else if (type == 10) {//新用户礼包
            if (convertView == null) {
                // Built from the bean's gift model and a fixed layout resource instead of the bean
                // itself.
                convertView = new ChoiceTopicNewUserView(context,
                        topicBean.getNewUserGiftModel(),
                        R.layout.view_new_user_gift);
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new ChoiceTopicNewUserView(context,
                        topicBean.getNewUserGiftModel(),
                        R.layout.view_new_user_gift);
                convertView.setTag(topicBean);
            }
        } else if (type == 11) {
            if (convertView == null) {
                convertView = new ChoiceCategoryRecommendView(context, topicBean);
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new ChoiceCategoryRecommendView(context, topicBean);
                convertView.setTag(topicBean);
            }
        } else if (type == 12) {
            if (convertView == null) {
                convertView = new AuthorFiveItemView(context, topicBean);
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new AuthorFiveItemView(context, topicBean);
                convertView.setTag(topicBean);
            }
        } else {
            // Reached for every type not matched above, including 0, 1 and 15.
            if (convertView == null) {
                convertView = new ChoiceTopicNormalView(context, topicBean);
                convertView.setTag(topicBean);
            } else if (convertView.getTag() != topicBean) {
                convertView = new ChoiceTopicNormalView(context, topicBean);
                convertView.setTag(topicBean);
            }
        }
        // Returns either the recycled row untouched or the newly built one.
        return convertView;
    }
}
