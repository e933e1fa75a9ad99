/*
 * Shows a two-level ranking screen: categories fetched from the "URL" argument fill a
 * single-column list, and each category's sort entries become buttons in layRankTop when there are
 * two or more. Picking a category or sort resets paging in getNovelRankData and asks
 * HomeMainServices for the book list. The result returns through handleResponse, which parses it
 * into mDataList for the main adapter. Paging state (novelRankUrl, the last cursor, hasMoreContent
 * and isChangeUrl) is shared between getNovelRankData, loadMore and handleResponse. initView must
 * run before initData, and the category fetch runs at most once per instance.
 */
package com.brabedex.doufu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.novel.NovelRankItemSortBean;
import com.brabedex.doufu.bean.novel.NovelTyrantBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.adapter.NovelRankItemAdapter;
import com.brabedex.doufu.ui.adapter.NovelRankMainAdapter;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.ui.view.readview.util.ScreenUtils;
import com.brabedex.doufu.ui.viewholder.personalcenter.MessageViewHolderFactory;
import com.brabedex.doufu.util.DoufuUtils;
import com.brabedex.doufu.util.GlideUtil;
import com.brabedex.doufu.util.ItemClickSupport;
import com.brabedex.doufu.util.ScreenUtil;
import com.brabedex.doufu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for taps on the category list, for scroll-to-bottom on the book list to load the next
 * page, and for HTTP callbacks that deliver book pages.
 */
public class RankFragment extends DiaobaoBaseFragment implements ItemClickSupport.OnItemClickListener,
        MyRecyclerView.OnScrollToBottomListener, HttpResponseListener {
    private RecyclerView mItemRecyView;
    private MyRecyclerView mNovelRankRecy;
    private WaitDialog dialog;
    private LinearLayout layRankTop;
    View headView;
    ImageView ivPicBg;
    /**
     * Sort entry whose banner is shown; the banner click listener reads this field at click time,
     * so the single listener follows later banner changes.
     */
    private NovelRankItemSortBean.DataBean.ItemBean.SortBean headBean;

    private List<MineAbstractBean> mDataList;
    private MessageViewHolderFactory viewHolderFactory;
    private NovelRankMainAdapter novelRankAdapter;
    /**
     * Categories from the sort request; a position in the left list indexes straight into this
     * list.
     */
    private List<NovelRankItemSortBean.DataBean.ItemBean> itemBeanList;
    private List<NovelRankItemSortBean.DataBean.ItemBean.SortBean> sortList;
    private String url;
    /**
     * Gate for loadMore; it is cleared before each request, so further scroll events fire nothing
     * until a response sets it again.
     */
    private boolean hasMoreContent = true;
    private boolean isTyrantRank;//是不是土豪榜单级列表
    /**
     * 小说排行每个榜对应的路劲
     */
    private String novelRankUrl = "";
    /**
     * 每次分页需要的参数
     */
    private String last = "";
    /**
     * True while the pending response is the first page of a newly chosen url; handleResponse then
     * appends without comparing the last cursor.
     */
    private boolean isChangeUrl = true;
    public static final int version = 2;
    /**
     * Category label currently marked selected, so the next tap can unmark it.
     */
    TextView lastSelected = null;
    private NovelRankItemAdapter novelRankItemAdapter;
    public static final String INTENT_KEY_LOAD_DATA_NOW = "intent_key_load_data_now";
    /**
     * Guards initGroupData so categories are requested at most once.
     */
    private boolean isInit;

    /**
     * With isLoad true, initData fetches categories as soon as the view is created; otherwise the
     * host must call initGroupData later.
     */
    public static RankFragment newInstance(String url, boolean isLoad) {
        RankFragment df = new RankFragment();
        Bundle args = new Bundle();
        args.putBoolean(INTENT_KEY_LOAD_DATA_NOW, isLoad);
        args.putString("URL", url);
        df.setArguments(args);
        return df;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choice_rank, null);
        // initView must come first because initData sets the adapter on mNovelRankRecy, which
        // initView looks up.
        initView(rootView);
        initData();
        return rootView;
    }

    //加载榜单分类数据
    private void rxItemSortData() {
        // The dialog is dismissed in handleResponse once the book list that loadData goes on to
        // request arrives.
        dialog.show();
        ApiClient.getInstance().getService().getNovelRankItemSort(
                url
        ).compose(RxJavaHelper.<NovelRankItemSortBean>observeOnMainThread(getActivity()))
                .subscribe(new BaseSubscriber<NovelRankItemSortBean>() {
                    @Override
                    public void onNext(NovelRankItemSortBean o) {
                        super.onNext(o);
                        loadData(o);
                    }
                });
    }

    /**
     * Selects the first category by default: builds the category adapter, then either hides the
     * sort bar or builds sort buttons, and sets the banner.
     */
    private void loadData(NovelRankItemSortBean o) {
        itemBeanList = o.getData().getList();
        novelRankItemAdapter = new NovelRankItemAdapter(itemBeanList);
        mItemRecyView.setAdapter(novelRankItemAdapter);
        if (itemBeanList.get(0) != null) {
            sortList = itemBeanList.get(0).getList();
        }
        // Zero or one sort entry hides the sort bar; otherwise setNovelRankSortSpinnerAdapter
        // builds the buttons and itself requests the list for entry 0.
        if (itemBeanList.get(0).getList().size() < 2) {
            layRankTop.setVisibility(View.GONE);
        } else {
            setNovelRankSortSpinnerAdapter(0);
        }
        // The banner uses the category's default index even when the list came from entry 0, so
        // with three sorts and defaultIndex 1 the list is sort 0 and the banner is sort 1.
        final NovelRankItemSortBean.DataBean.ItemBean.SortBean bean = itemBeanList.get(0).getList().get(itemBeanList.get(0).getDefaultIndex());
        // With a single sort no buttons exist to trigger a request, so the list is fetched here.
        if (itemBeanList.get(0).getList().size() < 2) getNovelRankData(bean.getUrl());
        setHeadView(bean);
    }

    /**
     * Shows a banner header only when the sort entry has links; the header view is inflated once
     * and reused, with only its image swapped.
     */
    private void setHeadView(final NovelRankItemSortBean.DataBean.ItemBean.SortBean bean) {
        if (bean.getLinks() != null) {
            headBean = bean;
            if (headView == null) {
                headView = LayoutInflater.from(getContext()).inflate(R.layout.view_rank_banner_item, null);
                ivPicBg = headView.findViewById(R.id.ivPicBg);
                ivPicBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final NovelRankItemSortBean.DataBean.ItemBean.SortBean current = headBean;
                        if (current == null || current.getLinks() == null || TextUtils.isEmpty(current.getLinks().getBanner_link())) {
                            return;
                        }
                        // Banner links containing "/weex/" open SimpleWeexActivity; any other link
                        // opens BrowseActivity with the link under the "URL" extra.
                        if (current.getLinks().getBanner_link().contains("/weex/")) {
                            SimpleWeexActivity.startActivity(getContext(), current.getLinks().getBanner_link());
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), BrowseActivity.class);
                            intent.putExtra("URL", current.getLinks().getBanner_link());
                            startActivity(intent);
                        }
                    }
                });
                // Banner width is the screen width less 65dp and height is 46dp; on a 1080px
                // screen at density 3 that is 885px by 138px.
                final int screenWidth = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(getContext(), 65);
                int height = ScreenUtil.dip2px(getContext(), 46);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth, height);
                linearParams.gravity = Gravity.CENTER;
                headView.setLayoutParams(linearParams);
            }
            GlideUtil.displayImage(getActivity(), ivPicBg, bean.getLinks().getBanner_img());
            // Added only when the adapter has no header yet, so repeated calls never stack copies
            // of the banner.
            if (novelRankAdapter.getmHeaderViewList().size() == 0) {
                novelRankAdapter.addHeaderView(headView);
            }
        } else {
            // A sort without links removes the banner, but only if the adapter reports the header
            // as visible.
            if (novelRankAdapter.isHeadViewVisible()) {
                if (headView != null) {
                    novelRankAdapter.removeHeaderView(headView);
                }
            }
        }
    }

    public void initGroupData() {
        if (!isInit) {
            isInit = true;
            rxItemSortData();
        }

    }

    private void initData() {
        if (dialog == null) {
            dialog = new WaitDialog(getContext(), R.style.updateDialog);
        }
        viewHolderFactory = new MessageViewHolderFactory();
        mDataList = new ArrayList<>();
        novelRankAdapter = new NovelRankMainAdapter(getContext(), mDataList);
        mNovelRankRecy.setAdapter(novelRankAdapter);
        Bundle bundle = getArguments();
        url = bundle.getString("URL");
        // Read from the arguments written by newInstance; the arguments must be set or this
        // dereference fails.
        boolean isLoad =  bundle.getBoolean(INTENT_KEY_LOAD_DATA_NOW);
        if (isLoad) {
            initGroupData();
        }
    }

    private void initView(View rootView) {
        layRankTop = (LinearLayout) rootView.findViewById(R.id.layRankTop);
        mItemRecyView = (RecyclerView) rootView.findViewById(R.id.novel_rank_sort_recycle);
        mNovelRankRecy = (MyRecyclerView) rootView.findViewById(R.id.novle_rank_main_recy);
        // A grid with a span count of one lays the categories out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        mItemRecyView.setLayoutManager(layoutManager);
        ItemClickSupport.addTo(mItemRecyView).setOnItemClickListener(this);
        //recyclerview默认布局
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mNovelRankRecy.setLayoutManager(manager);
        mNovelRankRecy.setLoadMoreEnable(true);
        mNovelRankRecy.setOnScrollToBottomListener(this);

    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        last = "";
        novelRankItemAdapter.setSelPosition(position);
        novelRankItemAdapter.notifyDataSetChanged();
        // The previous label is unmarked except when entry 0 is tapped.
        if (lastSelected != null && position != 0) {
            lastSelected.setSelected(false);
        }
        lastSelected = (TextView) v.findViewById(R.id.item_novel_rank_left);
        lastSelected.setSelected(true);
        // Sets isTyrantRank by comparing the title with a fixed literal; that flag picks
        // NovelTyrantBean parsing in handleResponse.
        if ("\u571f\u8c6a\u699c".equals(itemBeanList.get(position).getTitle())) {
            isTyrantRank = true;
        } else {
            isTyrantRank = false;
        }
        if (itemBeanList.size() > position) {
            sortList = itemBeanList.get(position).getList();
            if (sortList.size() > 1) {
                layRankTop.setVisibility(View.VISIBLE);
                setNovelRankSortSpinnerAdapter(position);
            } else {
                layRankTop.setVisibility(View.GONE);
                // If defaultIndex is outside the sort list, neither the list nor the banner
                // changes.
                if (sortList.size() > itemBeanList.get(position).getDefaultIndex()) {
                    final NovelRankItemSortBean.DataBean.ItemBean.SortBean bean = sortList.get(itemBeanList.get(position).getDefaultIndex());
                    getNovelRankData(bean.getUrl());
                    setHeadView(bean);
                }
            }
        }
    }

    /**
     * Picks one of four background and text colour pairs from the day or night mode and the
     * selection state.
     */
    private void setTextViewColor(TextView textView, boolean isSelect) {
        if (WeMediaApplication.getInstance().isDayNightMode_Night) {//黑夜
            if (isSelect) {
                textView.setBackgroundResource(R.drawable.cycle_red_night);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.bg_tag_gray_dark);
                textView.setTextColor(getResources().getColor(R.color.text_color_6C788A));
            }
        } else {
            if (isSelect) {
                textView.setBackgroundResource(R.drawable.cycle_red);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.bg_tag_gray);
                textView.setTextColor(getResources().getColor(R.color.text_color_6C788A));
            }
        }
        // Applies the same 20dp horizontal padding after every recolour.
        textView.setPadding(ScreenUtils.dpToPxInt(20), 0, ScreenUtils.dpToPxInt(20), 0);
    }

    /***
     * 设置排行适配器
     */
    public void setNovelRankSortSpinnerAdapter(int position) {
        final List<NovelRankItemSortBean.DataBean.ItemBean.SortBean> item = itemBeanList.get(position).getList();
        layRankTop.removeAllViews();
        for (int i = 0; i < item.size(); i++) {
            final NovelRankItemSortBean.DataBean.ItemBean.SortBean bean = item.get(i);
            if (i == 0) {
                getNovelRankData(bean.getUrl());
            }
            final TextView textView = new TextView(getContext());
            // Each button is 27dp high with an 8dp left margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(getContext(), 27));
            params.leftMargin = ScreenUtil.dip2px(getActivity(), 8);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            setTextViewColor(textView, i == 0);
            // Copied into a final local so the click listener knows its own index.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNovelRankData(bean.getUrl());
                    setHeadView(bean);
                    // Recolours every child so only the tapped button appears selected.
                    for (int j = 0; j < layRankTop.getChildCount(); j++) {
                        TextView tv = (TextView) layRankTop.getChildAt(j);
                        setTextViewColor(tv, j == finalI);
                    }
                }
            });
            textView.setGravity(Gravity.CENTER);
            textView.setText(item.get(i).getName());
            layRankTop.addView(textView);
        }
    }


    /***
     *
     * @param novelRankUrl 获取每个排行榜的书籍列表
     */
    public void getNovelRankData(String novelRankUrl) {
        dialog.show();
        this.novelRankUrl = novelRankUrl;
        mDataList.clear();
        hasMoreContent = false;
        isChangeUrl = true;
        novelRankAdapter.pullComplete(false);
        // The fragment passes itself as listener, so the result arrives in handleResponse.
        HomeMainServices.getInstance().loadAlbumsList(this, this.novelRankUrl, "");

    }

    @Override
    public void loadMore() {
        if (hasMoreContent) {
            hasMoreContent = false;
            HomeMainServices.getInstance().loadAlbumsList(this, novelRankUrl, last);
            isChangeUrl = false;
        }
    }

    @Override
    public void handleResponse(final int requestCode, final HttpResponseObject httpResponseObject) {
        // A null response is treated as a network failure: the dialog closes and a toast is shown.
        if (httpResponseObject == null) {
            dialog.dismiss();
            DoufuUtils.netWorkErrorToast(getContext());
            return;
        }
        // 榜单书籍列表请求
        if (requestCode == HomeMainServices.HANDLE_TYPE_LOAD_ALBUMS) {
            dialog.dismiss();
            JSONObject jsonObject = (JSONObject) httpResponseObject.getData();
            if (jsonObject == null) {
                return;
            }
            List<MineAbstractBean> tempData = null;
            try {
                // Keys are tried in order: items, then list as NovelTyrantBean only for the tyrant
                // rank, then list and novels through the view holder factory; the first match
                // wins.
                if (jsonObject.has("items")) {//榜单列表
                    tempData = (List) viewHolderFactory.getDataBeanFromJSONArray(jsonObject.getJSONArray("items"));
                } else if (isTyrantRank && jsonObject.has("list") && jsonObject.get("list") instanceof JSONArray) {//土豪榜单列表
                    tempData = (List) com.alibaba.fastjson.JSONArray.parseArray(jsonObject.getJSONArray("list").toString(), NovelTyrantBean.class);
                } else if (jsonObject.has("list") && viewHolderFactory.getDataBeanFromJSONArray(jsonObject.getJSONArray("list")) != null) {
                    tempData = (List) viewHolderFactory.getDataBeanFromJSONArray(jsonObject.getJSONArray("list"));
                } else if (jsonObject.has("novels") && viewHolderFactory.getDataBeanFromJSONArray(jsonObject.getJSONArray("novels")) != null) {
                    tempData = (List) viewHolderFactory.getDataBeanFromJSONArray(jsonObject.getJSONArray("novels"));
                }
                // Appends whenever isChangeUrl is set; later pages append only when the returned
                // last differs from the stored one. If stored last is "abc" and the reply also
                // says "abc", paging stops and pullComplete(true) is called.
                if (isChangeUrl || (tempData != null && jsonObject.has("last") && !jsonObject.getString("last").equals(last))) {//有下一页
                    for (int i = 0; i < tempData.size(); i++) {
                        MineAbstractBean tyrantBean = tempData.get(i);
                        // Every item gets the rank flag before it is added to the shown list.
                        tyrantBean.setRank_flag(true);
                    }
                    hasMoreContent = true;
                    mDataList.addAll(tempData);
                    novelRankAdapter.notifyDataSetChanged();
                } else {//没有下一页
                    hasMoreContent = false;
                    novelRankAdapter.pullComplete(true);
                }
                // The cursor is saved after the comparison above, so that check always sees the
                // previous page's value.
                if (jsonObject.has("last")) {
                    last = jsonObject.getString("last");
                }

            } catch (Exception e) {
                UIUtil.toastMessage(getContext(), Constant.loadingFail);
            }
            // The first handled response marks the first category's label if no label is selected
            // yet, using the view the layout manager holds at position 0.
            if (lastSelected == null) {
                lastSelected = (TextView) mItemRecyView.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_novel_rank_left);
                lastSelected.setSelected(true);
            }
        }

    }

}
