/*
 * Adapts a mixed list of home-page cards for a novel feed into list rows. getItemViewType sorts
 * each entry by its runtime class and, for two of the bean classes, by its model code, into one of
 * eighteen row types. getView then either builds a dedicated topic view for the card or, for plain
 * entries, inflates a two-part novel row and fills it through a ViewHolder. The shared fields
 * sexType, pageType and cardTitle feed both row building and the click handlers, and every
 * navigation helper writes sexType into the application object before opening a screen.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.DFHomeNovelContentBeans;
import com.brabedex.doufu.bean.EventBean;
import com.brabedex.doufu.bean.cp.ResponseCpIndexDataBean.DataBean.ListBean;
import com.brabedex.doufu.manager.UserLogManager;
import com.brabedex.doufu.ui.activity.NovelDetailsActivity;
import com.brabedex.doufu.ui.view.topicview.AuthorFiveItemView;
import com.brabedex.doufu.ui.view.topicview.AuthorHorizontalView;
import com.brabedex.doufu.ui.view.topicview.ContentType;
import com.brabedex.doufu.ui.view.topicview.NovelTopicBannerView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicBookListView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicCategoryPlusView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicCategorytView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicComicGridView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicGridView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicHorizontalView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicImageView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicLimitTimeView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicNomalView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicRankView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicSimpleView;
import com.brabedex.doufu.ui.view.topicview.NovelTopicTagView;
import com.brabedex.doufu.ui.view.topicview.UmengEventUtil;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.StartActivityUtils;
import com.brabedex.doufu.util.StringUtil;
import com.brabedex.doufu.util.TMAnalysis;
import com.brabedex.doufu.util.TagsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feeds a ListView whose rows are either self-contained topic views, each built around one content
 * bean, or a novel row inflated here and refreshed on every bind.
 */
public class DfhomeNovelAdapter3 extends BaseAdapter {

    /**
     * Used to build the topic views, inflate the novel row, read colours and drawables, and start
     * screens from click handlers.
     */
    private Context context;
    /**
     * Holds ListBean, DFHomeNovelContentBeans or DFHomeNovelBeans entries side by side; the class
     * of each entry decides its row type, so the order of entries is the order of cards on screen.
     */
    private List<Object> contentList = new ArrayList<>();
    /**
     * Passed to every topic view and navigation helper, and copied into the application object by
     * setType whenever a row opens another screen.
     */
    private String sexType;
    /**
     * Stays null until setPageType is called; each topic view gets the value current when it is
     * built, and the click handlers here read it when the click happens.
     */
    private String pageType;
    /**
     * Written by setData from the latest non-empty section header and read by the row click
     * handler when the click happens, so it holds whichever header was bound most recently, not
     * the header of the clicked row.
     */
    private String cardTitle;//卡片标题

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list show up
     * after notifyDataSetChanged; a null list leaves the empty list from the field initializer in
     * place.
     */
    public DfhomeNovelAdapter3(Context context, List<Object> list, String sexType) {
        this.context = context;
        if (list != null) {
            this.contentList = list;
        }
        this.sexType = sexType;
    }

    /**
     * Call this before the list is first shown, because topic views take pageType when they are
     * built and later rebuilds pick up the new value.
     */
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Swaps in a new list and redraws; a null argument is ignored and the old list stays, so this
     * cannot be used to clear the rows.
     */
    public void refrushList(List<Object> list) {
        if (list != null) {
            this.contentList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The null check can only matter if a subclass clears the field; the constructor and
        // refrushList never store null.
        if (contentList != null) {
            return contentList.size();
        }
        return 0;
    }

    //contentList 可能是 ListBean、DFHomeNovelContentBeans 或者 DFHomeNovelBeans
    @Override
    public Object getItem(int position) {
        // Returns null past the end instead of throwing, and getItemViewType files a null entry as
        // NovelLike because null fails every instanceof test.
        if (contentList != null && contentList.size() > position) {
            return contentList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 18;
    }

    /**
     * Row type numbers returned by getItemViewType; they must stay unique and within
     * 0..getViewTypeCount()-1.
     */
    private static final int NovelSingle = 0;
    private static final int NovelRank = 1;
    private static final int NovelSimple = 2;
    private static final int NovelNomal = 3;
    private static final int NovelLike = 4;
    private static final int NovelTag = 5;
    private static final int NovelSale = 6;
    private static final int NovelBanner = 7;
    private static final int BookList = 8;
    private static final int Image = 9;
    private static final int LimitTime = 10;
    private static final int Categorty = 11;
    private static final int Grid = 12;
    private static final int CategortyPlus = 13;
    private static final int DSRecommend = 14;
    private static final int HSRecommend = 15;
    private static final int TopRank = 16;
    private static final int Comic = 17;

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        // A ListBean becomes a tag card only for model 8; every other model of that class, known
        // or not, is drawn as a banner.
        if (obj instanceof ListBean) {
            ListBean node = (ListBean) obj;
            if (node.getModel() == 8) {
                return NovelTag;
            } else {
                return NovelBanner;
            }
        } else if (obj instanceof DFHomeNovelContentBeans) {
            DFHomeNovelContentBeans node = (DFHomeNovelContentBeans) obj;
            if (node.getModel() == 11) {
                return NovelSingle;
            } else if (node.getModel() == 12) {
                return NovelRank;
            } else if (node.getModel() == 13) {
                return NovelSimple;
            } else if (node.getModel() == 10) {
                return NovelSale;
            } else if (node.getModel() == 15) {
                return BookList;
            } else if (node.getModel() == 16) {
                return Image;
            } else if (node.getModel() == 17) {
                return LimitTime;
            } else if (node.getModel() == 18) {
                return Categorty;
            } else if (node.getModel() == 19) {
                return Grid;
            } else if (node.getModel() == 21) {
                return CategortyPlus;
            } else if (node.getModel() == 22) {
                return DSRecommend;
            } else if (node.getModel() == 23) {
                return HSRecommend;
            } else if (node.getModel() == 24) {
                return TopRank;
            } else if (node.getModel() == 25) {
                return Comic;
            } else {
                return NovelNomal;
            }
        } else {
            return NovelLike;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object tempObj = getItem(position);
        // The switch covers all eighteen type constants, and each branch casts tempObj to the
        // class getItemViewType tested for that type, so the two methods must be changed together.
        switch (type) {
            case Categorty:
                DFHomeNovelContentBeans homeContentBeans = (DFHomeNovelContentBeans) tempObj;
                // The card records its own list position before the view is built or reused, and
                // the topic view can read it from the bean it holds.
                homeContentBeans.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicCategorytView(context, homeContentBeans, sexType, pageType);
                    convertView.setTag(homeContentBeans);
                } else {
                    if (convertView.getTag() != homeContentBeans) {
                        convertView = new NovelTopicCategorytView(context, homeContentBeans, sexType, pageType);
                        convertView.setTag(homeContentBeans);
                    }
                }
                break;
            // NovelSingle (model 11) and Grid (model 19) share one branch and both build the grid
            // view in TAG mode; NovelSale further down builds the same grid view class in PRICE
            // mode.
            case NovelSingle:
            case Grid:
                DFHomeNovelContentBeans homeGridContentBeans = (DFHomeNovelContentBeans) tempObj;
                homeGridContentBeans.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicGridView(context, homeGridContentBeans, sexType, ContentType.TAG, pageType);
                    convertView.setTag(homeGridContentBeans);
                } else {
                    if (convertView.getTag() != homeGridContentBeans) {
                        convertView = new NovelTopicGridView(context, homeGridContentBeans, sexType, ContentType.TAG, pageType);
                        convertView.setTag(homeGridContentBeans);
                    }
                }
                break;
            case CategortyPlus:
                DFHomeNovelContentBeans homePlusContentBeans = (DFHomeNovelContentBeans) tempObj;
                homePlusContentBeans.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicCategoryPlusView(context, homePlusContentBeans, sexType, pageType);
                    convertView.setTag(homePlusContentBeans);
                } else {
                    if (convertView.getTag() != homePlusContentBeans) {
                        convertView = new NovelTopicCategoryPlusView(context, homePlusContentBeans, sexType, pageType);
                        convertView.setTag(homePlusContentBeans);
                    }
                }
                break;
            case NovelSale:
                DFHomeNovelContentBeans item = (DFHomeNovelContentBeans) tempObj;
                item.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicGridView(context, item, sexType, ContentType.PRICE, pageType);
                    convertView.setTag(item);
                } else {
                    if (convertView.getTag() != item) {
                        convertView = new NovelTopicGridView(context, item, sexType, ContentType.PRICE, pageType);
                        convertView.setTag(item);
                    }
                }
                break;
            case NovelBanner:
                // Banner and tag cards are ListBean entries, which have no setListPos call here,
                // so the position goes straight to the view constructor instead.
                ListBean banner = (ListBean) tempObj;
                if (convertView == null) {
                    convertView = new NovelTopicBannerView(context, banner, sexType, position, pageType);
                    convertView.setTag(banner);
                } else {
                    if (convertView.getTag() != banner) {
                        convertView = new NovelTopicBannerView(context, banner, sexType, position, pageType);
                        convertView.setTag(banner);
                    }
                }
                break;
            //书单content
            case BookList:
                DFHomeNovelContentBeans bookList = (DFHomeNovelContentBeans) tempObj;
                bookList.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicBookListView(context, bookList, sexType, pageType);
                    convertView.setTag(bookList);
                } else {
                    if (convertView.getTag() != bookList) {
                        convertView = new NovelTopicBookListView(context, bookList, sexType, pageType);
                        convertView.setTag(bookList);
                    }
                }
                break;
            case NovelTag:
                ListBean bean = (ListBean) tempObj;
                if (convertView == null) {
                    convertView = new NovelTopicTagView(context, bean, sexType, position, pageType);
                    convertView.setTag(bean);
                } else {
                    if (convertView.getTag() != bean) {
                        convertView = new NovelTopicTagView(context, bean, sexType, position, pageType);
                        convertView.setTag(bean);
                    }
                }
                break;
            case NovelRank:
                DFHomeNovelContentBeans rankNode = (DFHomeNovelContentBeans) tempObj;
                rankNode.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicHorizontalView(context, rankNode, sexType, pageType);
                    convertView.setTag(rankNode);
                } else {
                    if (convertView.getTag() != rankNode) {
                        convertView = new NovelTopicHorizontalView(context, rankNode, sexType, pageType);
                        convertView.setTag(rankNode);
                    }
                }
                break;
            case TopRank:
                DFHomeNovelContentBeans bean1 = (DFHomeNovelContentBeans) tempObj;
                bean1.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicRankView(context, bean1, sexType, ContentType.TAG, pageType);
                    convertView.setTag(bean1);
                } else {
                    if (convertView.getTag() != bean1) {
                        convertView = new NovelTopicRankView(context, bean1, sexType, ContentType.TAG, pageType);
                        convertView.setTag(bean1);
                    }
                }
                break;
            case Image:
                DFHomeNovelContentBeans bean2 = (DFHomeNovelContentBeans) tempObj;
                bean2.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicImageView(context, bean2, sexType, pageType);
                    convertView.setTag(bean2);
                } else {
                    if (convertView.getTag() != bean2) {
                        convertView = new NovelTopicImageView(context, bean2, sexType, pageType);
                        convertView.setTag(bean2);
                    }
                }
                break;
            case Comic:
                DFHomeNovelContentBeans bean3 = (DFHomeNovelContentBeans) tempObj;
                bean3.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicComicGridView(context, bean3, sexType, ContentType.TAG, pageType);
                    convertView.setTag(bean3);
                } else {
                    if (convertView.getTag() != bean3) {
                        convertView = new NovelTopicComicGridView(context, bean3, sexType, ContentType.TAG, pageType);
                        convertView.setTag(bean3);
                    }
                }
                break;
            //限时免费
            case LimitTime:
                DFHomeNovelContentBeans bean4 = (DFHomeNovelContentBeans) tempObj;
                bean4.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicLimitTimeView(context, bean4, sexType, pageType);
                    convertView.setTag(bean4);
                } else {
                    if (convertView.getTag() != bean4) {
                        convertView = new NovelTopicLimitTimeView(context, bean4, sexType, pageType);
                        convertView.setTag(bean4);
                    }
                }
                break;
            case DSRecommend:
                DFHomeNovelContentBeans bean5 = (DFHomeNovelContentBeans) tempObj;
                bean5.setListPos(position);
                if (convertView == null) {
                    convertView = new AuthorFiveItemView(context, bean5, sexType, pageType);
                    convertView.setTag(bean5);
                } else {
                    if (convertView.getTag() != bean5) {
                        convertView = new AuthorFiveItemView(context, bean5, sexType, pageType);
                        convertView.setTag(bean5);
                    }
                }
                break;
            case HSRecommend:
                DFHomeNovelContentBeans bean6 = (DFHomeNovelContentBeans) tempObj;
                bean6.setListPos(position);
                if (convertView == null) {
                    convertView = new AuthorHorizontalView(context, bean6, sexType, pageType);
                    convertView.setTag(bean6);
                } else {
                    if (convertView.getTag() != bean6) {
                        convertView = new AuthorHorizontalView(context, bean6, sexType, pageType);
                        convertView.setTag(bean6);
                    }
                }
                break;
            case NovelSimple:
                DFHomeNovelContentBeans node = (DFHomeNovelContentBeans) tempObj;
                node.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicSimpleView(context, node, sexType, pageType);
                    convertView.setTag(node);
                } else {
                    if (convertView.getTag() != node) {
                        convertView = new NovelTopicSimpleView(context, node, sexType, pageType);
                        convertView.setTag(node);
                    }
                }
                break;
            //普通小说列表
            case NovelNomal:
                DFHomeNovelContentBeans homeContBeans = (DFHomeNovelContentBeans) tempObj;
                homeContBeans.setListPos(position);
                if (convertView == null) {
                    convertView = new NovelTopicNomalView(context, homeContBeans, sexType, pageType);
                    convertView.setTag(homeContBeans);
                } else {
                    if (convertView.getTag() != homeContBeans) {
                        convertView = new NovelTopicNomalView(context, homeContBeans, sexType, pageType);
                        convertView.setTag(homeContBeans);
                    }
                }
                break;
            //小说列表item
            case NovelLike:
                // The plain novel row uses a ViewHolder tag rather than a bean tag; a recycled
                // view with no tag is inflated again, and a non-null tag is assumed to be a
                // ViewHolder because ListView only recycles views of this same row type into this
                // branch.
                ViewHolder viewHolder;
                if (convertView == null || convertView.getTag() == null) {
                    viewHolder = new ViewHolder();
                    // Inflating with a null parent means the root's layout parameters from
                    // dfnovel_item2 are not applied here; the ListView supplies its own.
                    convertView = View.inflate(context, R.layout.dfnovel_item2, null);
                    viewHolder.tv_bigtitle = (TextView) convertView.findViewById(R.id.dfnovel_type_title);
                    viewHolder.tv_more = (TextView) convertView.findViewById(R.id.dfnovel_icon_moretext);
                    viewHolder.novelIcon1 = (ImageView) convertView.findViewById(R.id.draweeview1_dfnovel);
                    viewHolder.tv_title1 = (TextView) convertView.findViewById(R.id.tv_dfnovel_title1);
                    viewHolder.tv_des1 = (TextView) convertView.findViewById(R.id.tv_dfnovel_des1);
                    viewHolder.tv_author1 = (TextView) convertView.findViewById(R.id.tv_dfnovel_author_info1);
                    viewHolder.tv_tag11 = (TextView) convertView.findViewById(R.id.tv_dfnovel_tag11);
                    viewHolder.tv_tag12 = (TextView) convertView.findViewById(R.id.tv_dfnovel_tag12);
                    viewHolder.linearLayout0 = (LinearLayout) convertView.findViewById(R.id.home_dfnovel_layout0);
                    viewHolder.rela1 = (RelativeLayout) convertView.findViewById(R.id.rl_dfnovel_layout1);
                    viewHolder.imgVip = (ImageView) convertView.findViewById(R.id.img_dfnovel_item2_vip);
                    viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.img_dfnovel_item2_layout);
                    // The holder is stored once at inflate time, so later binds skip every
                    // findViewById lookup.
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Colours are reapplied on every bind, not just at inflate time, so a recycled row
                // follows the current day/night setting even if it was first drawn in the other
                // mode.
                changeDayModelBg(viewHolder);
                DFHomeNovelBeans tempHomeBean = (DFHomeNovelBeans) tempObj;
                // setData has to run before setListener so that cardTitle and the tag texts
                // reflect this entry when the listeners are attached, though the listeners read
                // them only on click.
                setData(viewHolder, tempHomeBean, position);
                setListener(viewHolder, tempHomeBean, position);
                break;
        }
        return convertView;
    }


    /**
     * Holds the views of one inflated dfnovel_item2 row: the section header (linearLayout0 with
     * title and "more" text) and the single novel block (rela1 with cover, title, description,
     * author, two tags and a VIP badge).
     */
    class ViewHolder {

        private LinearLayout linearLayout0;
        private LinearLayout rootLayout;
        private TextView tv_bigtitle;
        private TextView tv_more;

        private RelativeLayout rela1;

        private ImageView novelIcon1;
        private TextView tv_title1;
        private TextView tv_des1;
        private TextView tv_author1;
        private TextView tv_tag11;
        private TextView tv_tag12;
        private ImageView imgVip;
    }


    /**
     * 更多按钮点击
     */
    private void setMoreClickListener(final String moreUrl, final String name, TextView tv_more, final int pos) {
        // Replaces any earlier listener on a recycled "more" view, so the click always opens the
        // URL and title of the entry bound last.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 友盟事件参数
                EventBean tempEventBean = new EventBean();
                // The event records the section title and the list position the row had when it
                // was bound.
                tempEventBean.setTitle(name);
                tempEventBean.setPosition(pos);
                UmengEventUtil.addRightTopBtnEvent(context, tempEventBean, sexType, pageType);
                goToNovelMoreActivity(context, moreUrl, name, sexType);
            }
        });
    }

    // 初始化上下：列表 点击 监听事件（上下列表区域 ）
    private void setListener(final ViewHolder viewHolder, final DFHomeNovelBeans tempHomeBean, final int pos) {
        // Captures this entry's bean and position in the handler; the id, object type and title
        // are read only when the user clicks, and cardTitle is read from the adapter field at that
        // same moment.
        viewHolder.rela1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 友盟事件参数
                EventBean tempEventBean = new EventBean();
                tempEventBean.setTitle(tempHomeBean.getTitle());
                tempEventBean.setPosition(pos);
                UmengEventUtil.addContentEvent(context, tempEventBean, sexType, pageType);
                goToNovelDesActivity(context, String.valueOf(tempHomeBean.getId()), tempHomeBean.getObject_type(), tempHomeBean.getTitle(), sexType, cardTitle);
            }
        });

        // 打开tag页面
        viewHolder.tv_tag11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag name comes from the TextView's current text rather than from the bean,
                // so it matches whatever setData last wrote to that view.
                goToTagActivity(context, viewHolder.tv_tag11.getText().toString(), sexType);
            }
        });

        viewHolder.tv_tag12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTagActivity(context, viewHolder.tv_tag12.getText().toString(), sexType);
            }
        });
    }


    /**
     * 跳转到tag页面
     */
    public static void goToTagActivity(Context context, String tagName, String sexType) {
        // Stores the gender channel globally before opening the tag page, so the opened screen can
        // read it from the application object.
        setType(sexType);
        TagsUtil.openWeexTagActivity(context, tagName, 18, sexType);
    }


    /**
     * Packs the list URL, a from-home flag set to true and the page title into an Intent and lets
     * StartActivityUtils open the "more" list screen with it.
     */
    public static void goToNovelMoreActivity(Context context, String url, String title, String sexType) {
        setType(sexType);
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("IS_FROMHOME", true);
        intent.putExtra("title", title);
        StartActivityUtils startActivityUtils = new StartActivityUtils(context, intent);
        startActivityUtils.toNovelMoreActivity();
    }

    /**
     * Like goToNovelMoreActivity but passes only the URL and opens the Weex-based "more" screen.
     */
    public static void goToNovelMoreWeexActivity(Context context,String url,String sexType) {
        setType(sexType);
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        StartActivityUtils startActivityUtils = new StartActivityUtils(context, intent);
        startActivityUtils.toNovelMoreWeexActivity();
    }

    /**
     * 设置 取值
     */
    public static void setType(String sexType) {
        // A null argument leaves the application's current sexType in place rather than clearing
        // it.
        if (sexType != null) {
            ((WeMediaApplication) WeMediaApplication.applicationContext).sexType = sexType;
        }
    }

    /**
     * 跳转到详细页面
     */

    public static void goToNovelDesActivity(Context context, String id, String objectType, String title, String sexType, String cardTitle) {
        // Opens the novel detail screen, then writes a user log and an analytics event. The log
        // label is picked from sexType: "-1" gives "newVip", "1" gives "rainbow", "3" gives
        // "romance", and anything else, including "2" or null, gives "samePerson". The analytics
        // map always sends position "0" along with the id and object type.
        setType(sexType);
        // FLAG_ACTIVITY_NEW_TASK is passed along to the detail screen launcher for every caller.
        NovelDetailsActivity.Companion.startActivity(context, id, Intent.FLAG_ACTIVITY_NEW_TASK);
        UserLogManager.addLog("goNovelCover", id, cardTitle, ("-1".equals(sexType))? "newVip": ("1".equals(sexType)? "rainbow": ("3".equals(sexType))? "romance" : "samePerson"), "TFNovelDetail.js");
        Map<String, String> map = new HashMap<>();
        map.put("mpositon", "0");
        map.put("mid", id);
        map.put("mtype", objectType);
        TMAnalysis.event(context, title, map);
    }

    /**
     * 数据 赋值
     *
     * @param viewHolder
     */
    private void setData(ViewHolder viewHolder, DFHomeNovelBeans tempHomeBean, int pos) {
        // 标签 显示 控制
        setTagVisibnle(tempHomeBean.isShowTag, viewHolder);

        if (tempHomeBean != null) {
            // Only the exact string "1" shows the VIP badge; null or any other value hides it.
            if ("1".equals(tempHomeBean.getIs_vip())) {
                viewHolder.imgVip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgVip.setVisibility(View.GONE);
            }

            // hasTitleA marks an entry that starts a new section, so only that row shows the
            // header bar above its novel block.
            if (tempHomeBean.hasTitleA) {
                //有标题显示
                viewHolder.linearLayout0.setVisibility(View.VISIBLE);
                viewHolder.tv_bigtitle.setText(tempHomeBean.upTitleNameA);
                // An empty or null header leaves cardTitle holding the previous section's title.
                if(!TextUtils.isEmpty(tempHomeBean.upTitleNameA)){
                    cardTitle = tempHomeBean.upTitleNameA;
                }
                if (tempHomeBean.isMoreUrlA) {
                    viewHolder.tv_more.setVisibility(View.VISIBLE);
                    setMoreClickListener(tempHomeBean.moreUrlAddress, tempHomeBean.upTitleNameA, viewHolder.tv_more, pos);
                } else {
                    // INVISIBLE rather than GONE keeps the space of the "more" text, so the header
                    // title does not shift between sections that have the link and those that
                    // don't.
                    viewHolder.tv_more.setVisibility(View.INVISIBLE);
                }
            } else {
                //无标题，隐藏
                viewHolder.linearLayout0.setVisibility(View.GONE);
            }

            viewHolder.tv_title1.setText(tempHomeBean.getTitle()); // 标题
            // 优先显示 description2，没有时显示 des
            if (tempHomeBean.getDescription2() != null
                    && tempHomeBean.getDescription2().length() > 0) {
                viewHolder.tv_des1
                        .setText(StringUtil.filterLineFeed(tempHomeBean
                                .getDescription2()));
            } else {
                viewHolder.tv_des1.setText(StringUtil.filterLineFeed(tempHomeBean.getDes()));
            }

            viewHolder.tv_author1.setText(tempHomeBean.getAuthor()); // 作者名字

            //标签
            if (tempHomeBean.getTags() != null
                    && tempHomeBean.getTags().length > 0) {
                // 标签1
                if (tempHomeBean.getTags()[0] != null) {
                    viewHolder.tv_tag11.setText(tempHomeBean.getTags()[0].getName());
                    viewHolder.tv_tag11.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_tag11.setVisibility(View.GONE);
                }
                // 标签2
                if (tempHomeBean.getTags().length > 1
                        && tempHomeBean.getTags()[1] != null) {
                    viewHolder.tv_tag12.setText(tempHomeBean.getTags()[1]
                            .getName());
                    viewHolder.tv_tag12.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_tag12.setVisibility(View.GONE);
                }

            } else {
                viewHolder.tv_tag11.setVisibility(View.GONE);
                viewHolder.tv_tag12.setVisibility(View.GONE);
            }

            // 小说图片
            if (tempHomeBean.getImages() != null
                    && tempHomeBean.getImages().length > 0
                    && tempHomeBean.getImages()[0].getImgUrl() != null
                    && tempHomeBean.getImages()[0].getImgUrl().length() > 0) {
                GlideUtil.displayRoundImage(context,
                        viewHolder.novelIcon1, tempHomeBean.getImages()[0].getImgUrl(),
                        3, R.drawable.img_default_loading_l);
            }

        }
    }

    /**
     * 内容区域 tag 标签控制
     *
     * @param visible
     * @param viewHolder
     */
    private void setTagVisibnle(boolean visible, ViewHolder viewHolder) {
        // Both branches make the two tag views visible, so isShowTag has no effect on the result;
        // setData's tag checks then hide whichever tags have no data.
        if (visible) { // 显示
            viewHolder.tv_tag11.setVisibility(View.VISIBLE);
            viewHolder.tv_tag12.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_tag11.setVisibility(View.VISIBLE);
            viewHolder.tv_tag12.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 白天 黑夜 模式
     *
     * @param vh
     */
    private void changeDayModelBg(ViewHolder vh) {
        // Reads the night flag from the application instance on each call, so a mode change shows
        // up at the next bind without rebuilding the adapter.
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {
            // 黑夜模式
            darkBg(vh);
        } else {
            dayBg(vh);
        }
    }

    /**
     * 白天模式
     *
     * @param vh
     */
    private void dayBg(ViewHolder vh) {
        // Sets every themed part of the row, backgrounds, text colours, tag backgrounds and image
        // alpha, so that a row last drawn in night mode is fully reset; leaving out any property
        // here or in darkBg would let a recycled row keep the other mode's look.
        vh.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.home_list_item_color));
        vh.linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.white));
        vh.tv_bigtitle.setTextColor(context.getResources().getColor(R.color.text_color_1));
        vh.tv_more.setTextColor(context.getResources().getColor(R.color.text_color_6C788A));
        vh.rela1.setBackgroundColor(context.getResources().getColor(R.color.white));
        vh.tv_title1.setTextColor(context.getResources().getColor(R.color.text_color_1));
        vh.tv_des1.setTextColor(context.getResources().getColor(R.color.text_color_727885));
        vh.tv_author1.setTextColor(context.getResources().getColor(R.color.text_color_8993A3));
        vh.tv_tag11.setTextColor(context.getResources().getColor(R.color.text_color_8993A3));
        vh.tv_tag11.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray));
        vh.tv_tag12.setTextColor(context.getResources().getColor(R.color.text_color_8993A3));
        vh.tv_tag12.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray));
        // Alpha goes back to full opacity here because darkBg dims the same two images.
        vh.novelIcon1.setAlpha(1f);
        vh.imgVip.setAlpha(1f);
    }

    /**
     * 黑夜模式
     *
     * @param vh
     */
    private void darkBg(ViewHolder vh) {
        // Mirrors dayBg property for property with the dark resources; any view added to dayBg
        // needs a matching line here.
        vh.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_dark));
        vh.linearLayout0.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        vh.tv_bigtitle.setTextColor(context.getResources().getColor(R.color.text_dark));
        vh.tv_more.setTextColor(context.getResources().getColor(R.color.text_dark));
        vh.rela1.setBackgroundColor(context.getResources().getColor(R.color.fg_dark));
        vh.tv_title1.setTextColor(context.getResources().getColor(R.color.title_text_dark));
        vh.tv_des1.setTextColor(context.getResources().getColor(R.color.text_dark));
        vh.tv_author1.setTextColor(context.getResources().getColor(R.color.text_dark));
        vh.tv_tag11.setTextColor(context.getResources().getColor(R.color.text_dark));
        vh.tv_tag11.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray_dark));
        vh.tv_tag12.setTextColor(context.getResources().getColor(R.color.text_dark));
        vh.tv_tag12.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tag_gray_dark));
        // The cover and VIP badge are dimmed to 0.8 alpha instead of being recoloured.
        vh.novelIcon1.setAlpha(.8f);
        vh.imgVip.setAlpha(.8f);
    }
}
