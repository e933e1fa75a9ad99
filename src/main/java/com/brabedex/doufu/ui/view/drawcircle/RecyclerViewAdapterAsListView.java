/*
 * Lays out a RecyclerView list as header views, then data rows, then one load-more row at the end.
 * getItemViewType encodes headers as 1000 plus their index, the load-more row as 3000, and data
 * rows as their numeric object_type, with topics split into 16 and 18. onCreateViewHolder decodes
 * these by dividing by 1000, and the factory picks a holder per data type. onBindViewHolder hands
 * each bean, shifted by the header count, to its holder, and passes null to the load-more row,
 * whose look depends on isFooterVisible and pullMoreComplete.
 */
package com.brabedex.doufu.ui.view.drawcircle;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.ui.viewholder.TagCollectViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.AlbumsRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.CartoonVerticalViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.MyNovelSectionDraftRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.MyNovelSectionRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.NullRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.PersonalNoteViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.SweepRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.UserRecyclerViewHolder;
import com.brabedex.doufu.util.TTLog;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterAsListView<T extends MineAbstractBean> extends RecyclerView.Adapter<BaseRecyclerViewViewHolder> {


    /**
     * onCreateViewHolder takes viewType / 1000, so prefix 1 means header, prefix 2 means footer
     * layout and 3000 means load-more. A data object_type from 1000 to 2999 would be read as a
     * header or footer.
     */
    private final int HEADER_VIEW_TYPE_FLAG = 1000;
    private final int FOOTER_VIEW_TYPE_FLAG = 2000;
    private final int FOOTER_LOAD_MORE_FLAG = 3000;
    private boolean isHeadViewVisible = false;
    private boolean pullMoreComplete = false;
    /**
     * Read when the load-more row is bound; false hides both of its indicators.
     */
    private boolean isFooterVisible = true;
    /**
     * 0 selects the default load-more layout.
     */
    private int loadMoreLayoutId = 0;
    private int coverType;
    public static final int TYPE_DELETE_FROM_PERSONAL = 111;    // 从个人中心删除
    public static final int TYPE_DELETE_FROM_COLLECT = 112; // 从收藏列表删除
    /**
     * Delete context handed to every holder made in onCreateViewHolder and to tag-collect holders
     * in the factory; holders made before setType keep the old value.
     */
    private int type;


    private Context mContext;
    private List<T> mDataList;
    private List<Integer> mHeaderViewHolderIdList;
    private List<Integer> mFooterViewHolderIdList;
    private List<View> mHeaderViewList;
    private List<View> mFooterViewList;
    /**
     * Passed to draft holders when they are created, so holders built before setNovelIDs keep the
     * earlier list.
     */
    private ArrayList<String> novelIDs;
    private Handler mHandler;

    public RecyclerViewAdapterAsListView(Context ctx, List<T> dataList) {
        initView(ctx, dataList);

    }

    public RecyclerViewAdapterAsListView(Context ctx, List<T> dataList, int coverType) {
        this.coverType = coverType;
        initView(ctx, dataList);
    }


    public RecyclerViewAdapterAsListView(Context ctx, List<T> dataList, Handler handler) {
        initView(ctx, dataList);
        // Only this constructor sets a handler; holders receive it in onCreateViewHolder when it
        // is not null.
        this.mHandler = handler;
    }


    /**
     * Shared by all constructors. The caller's list is kept by reference, not copied, so caller
     * changes appear after a notify call.
     */
    private void initView(Context context, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
        mHeaderViewHolderIdList = new ArrayList<Integer>();
        mFooterViewHolderIdList = new ArrayList<Integer>();
        mHeaderViewList = new ArrayList<View>();
        mFooterViewList = new ArrayList<View>();
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Example with 2 headers and 5 items: positions 0 and 1 give 1000 and 1001, position 7
        // gives 3000, and positions 2 to 6 give the object_type of items 0 to 4.
        if (position < mHeaderViewList.size()) {
            viewType = position + HEADER_VIEW_TYPE_FLAG;
        } else if (position == (mHeaderViewList.size() + mDataList.size())) {
            viewType = FOOTER_LOAD_MORE_FLAG;
        } else {
            String objectType = mDataList.get(position - mHeaderViewList.size()).getObject_type();
            TTLog.i("TAG1", "object_type:" + objectType);
            // object_type is parsed as a number; null gives 0, which the factory maps to its
            // default empty holder, and a non-numeric string throws NumberFormatException.
            viewType = objectType != null ? Integer.valueOf(objectType) : 0;
            // Type 5 items are split by topic_type: 16 and 18 get their own view types, and any
            // other topic_type stays 5 and falls to the factory's default.
            if (objectType != null && objectType.equals("5")) {//话题类型
                String topic_type = mDataList.get(position - mHeaderViewList.size()).getTopic_type();
                if ("16".equals(topic_type)) {
                    viewType = 16;
                }else if ("18".equals(topic_type)) {
                    viewType = 18;
                }
            }
        }
        return viewType;
    }


    @Override
    public BaseRecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewViewHolder viewHolder = null;
        ViewHolderFactory factory = new ViewHolderFactory();
        // The factory runs for every view type, including header and load-more types. For those it
        // reaches its default case, and the holder is replaced below, so the handler and delete
        // type set here never reach header or load-more holders.
        viewHolder = factory.createViewHolderByType(mContext, viewType);
        if (viewHolder != null && mHandler != null) {
            viewHolder.setHandler(mHandler);
        }
        viewHolder.setDeleteType(type);

        // 算出抽象工厂生产的ViewHolder是属于哪一类的ViewHolder
        int viewTypePrefix = viewType / 1000;
        if (viewTypePrefix == 1) {
            // 这里抽象工厂不用来生产ViewHolder,直接把一开始在addHeaderView()里面加入到List<View>中的View取出来构造在FooterViewHolder中
            View headerView = this.mHeaderViewList.get(viewType % HEADER_VIEW_TYPE_FLAG);
            viewHolder = new FooterViewHolder(mContext, headerView);
        } else if (viewTypePrefix == 2) {
            // 根据布局id加载底部View
            View footerView = LayoutInflater.from(mContext).inflate(mFooterViewHolderIdList.get(viewType % FOOTER_VIEW_TYPE_FLAG), parent, false);
            viewHolder = new FooterViewHolder(mContext, footerView);
        } else if (viewType == FOOTER_LOAD_MORE_FLAG) {
            View loadView;
            //由于这里加载更多View属于RecyclerView的一部分,所以也需要随着List的滑动而滑动,所以需要在onBindViewHolder方法中根据是否加载完成来设置显示与否
            if (loadMoreLayoutId == 0) {
                loadView = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_pull_headview, parent, false);
            } else {
                loadView = LayoutInflater.from(mContext).inflate(loadMoreLayoutId, parent, false);
            }
            viewHolder = new FooterViewHolder(mContext, loadView);
        }


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewViewHolder holder, int position) {
        try {
            // Content rows get the bean shifted by the header count; with 2 headers, position 4
            // gets item 2.
            if (isContentPosition(position)) {

                if (this.mHeaderViewList != null) {
                    holder.setViewHolderChildViewContent(this.mDataList.get(position - this.mHeaderViewList.size()), position);
                } else {
                    holder.setViewHolderChildViewContent(this.mDataList.get(position), position);
                }
            }
            // The load-more row gets a null bean; its holder ignores the bean and reads only the
            // visibility flags.
            if (position == (this.mHeaderViewList.size() + this.mDataList.size())) {
                // 显示加载更多区域
                holder.setViewHolderChildViewContent(null, position);
            }
        } catch (Exception e) {
            // Any exception from a holder's binding is printed and swallowed, so the row keeps
            // whatever it showed before.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        int itemCount = 0;
        // Count is headers + footer ids + data items + 1 for the load-more row; 2 headers, no
        // footer ids and 5 items give 8. A null data list counts as zero here.
        itemCount += this.mHeaderViewList.size() + this.mFooterViewHolderIdList.size();
        if (this.mDataList != null) {
            itemCount += this.mDataList.size();
        }
        itemCount += 1;
        return itemCount;
    }


    public void setType(int type) {
        this.type = type;
    }
    public void setNovelIDs(ArrayList<String> novelID) {
        this.novelIDs = novelID;
    }
    // 抽象工厂
    class ViewHolderFactory {

        /**
         * Holds the most recently inflated view; each create call overwrites it.
         */
        View view = null;

        public ViewHolderFactory() {

        }

        public BaseRecyclerViewViewHolder createViewHolderByType(Context ctx, int viewType) {
            BaseRecyclerViewViewHolder viewHolder = null;

            switch (viewType) {
                case 6:
                    // Inflating with a null parent means the XML root's layout_ attributes are not
                    // applied.
                    view = LayoutInflater.from(ctx).inflate(R.layout.item_novel_create_list, null);
                    if (view != null) {
                        viewHolder = new MyNovelSectionRecyclerViewHolder(mContext, view);
                    }
                    break;
                case 12:
                    view = LayoutInflater.from(ctx).inflate(R.layout.albums_user_item_layout, null);
                    if (view != null) {
                        viewHolder = new UserRecyclerViewHolder(mContext, view);
                    }
                    break;
                case 38:
                    view = LayoutInflater.from(ctx).inflate(R.layout.tag_collect_item_layout, null);
                    if (view != null) {
                        viewHolder = new TagCollectViewHolder(mContext, view);
                        ((TagCollectViewHolder) viewHolder).setType(type);
                    }
                    break;
                case 45:
                    view = LayoutInflater.from(ctx).inflate(R.layout.cartoon_vertical_cover_item, null);
                    if (view != null) {
                        viewHolder = new CartoonVerticalViewHolder(mContext, view);
                    }
                    break;
                // Types 41, 42 and 43 share one layout and holder class.
                case 41:
                    view = LayoutInflater.from(ctx).inflate(R.layout.personal_note_viewholder_layout, null);
                    if (view != null) {
                        viewHolder = new PersonalNoteViewHolder(view, mContext);
                    }
                    break;
                case 42:
                    view = LayoutInflater.from(ctx).inflate(R.layout.personal_note_viewholder_layout, null);
                    if (view != null) {
                        viewHolder = new PersonalNoteViewHolder(view, mContext);
                    }
                    break;
                case 43:
                    view = LayoutInflater.from(ctx).inflate(R.layout.personal_note_viewholder_layout, null);
                    if (view != null) {
                        viewHolder = new PersonalNoteViewHolder(view, mContext);
                    }
                    break;
                // 专辑样式
                case 39:
                    view = LayoutInflater.from(ctx).inflate(R.layout.albums_item_viewholder_layout, null);
                    if (view != null) {
                        viewHolder = new AlbumsRecyclerViewHolder(mContext, view);
                    }
                    break;
                case 44:
                    view = LayoutInflater.from(ctx).inflate(R.layout.item_novel_create_draft, null);
                    if (view != null) {
                        // The draft holder receives novelIDs as it stands when the holder is
                        // created.
                        viewHolder = new MyNovelSectionDraftRecyclerViewHolder(mContext, view,novelIDs);
                    }
                    break;
                case 16:
                    view = LayoutInflater.from(ctx).inflate(R.layout.home_item_subject, null);
                    if (view != null) {
                        viewHolder = new TopicRecyclerViewHolder(mContext, view);
                    }
                    break;
                case 18:
                    view = LayoutInflater.from(ctx).inflate(R.layout.mine_novel_item_layout, null);
                    if (view != null) {
                        viewHolder = new NovelRecyclerViewViewHolder(mContext, view);
                    }
                    break;
                case 29:
                    view = LayoutInflater.from(ctx).inflate(R.layout.home_item_sweep_new, null);
                    if (view != null) {
                        viewHolder = new SweepRecyclerViewHolder(mContext, view);
                    }
                    break;
                // Unknown types, including 0 from a null object_type and 5 from other topics, get
                // an empty holder.
                default:
                    view = LayoutInflater.from(ctx).inflate(R.layout.null_item_layout, null);
                    if (view != null) {
                        viewHolder = new NullRecyclerViewHolder(mContext, view);
                    }
                    break;

            }
            return viewHolder;
        }
    }

    public void addHeaderView(int headerViewId) {
        this.mHeaderViewHolderIdList.add(headerViewId);
    }

    /**
     * A header's position in this list becomes part of its view type (1000 + index).
     */
    public void addHeaderView(View headerView) {
        this.mHeaderViewList.add(headerView);
    }

    /**
     * Inserting at an index shifts the view types of all later headers by one.
     */
    public void addHeaderView(View headerView, int index) {
        this.mHeaderViewList.add(index, headerView);
    }


    /**
     * 适配器通知是属于Header类型的ViewHolder还是Content类型的ViewHolder
     */

    private boolean isContentPosition(int position) {
        // True for header count <= position < header count + data size; header and load-more
        // positions return false.
        return (position >= mHeaderViewList.size() && position < (mHeaderViewList.size() + mDataList.size()));
    }



    /**
     * Wraps header, footer-layout and load-more views. The progress and no-more views are only
     * used when binding, which onBindViewHolder does for the load-more position only.
     */
    private class FooterViewHolder extends BaseRecyclerViewViewHolder {
        View progressBar;
        View noMoreImageView;

        public FooterViewHolder(Context ctx, View view) {
            super(ctx, view);
            progressBar = view.findViewById(R.id.xlistview_footer_progressbar);
            noMoreImageView = view.findViewById(R.id.no_more_content);
        }

        @Override
        public void setViewHolderChildViewContent(MineAbstractBean mineBaseAbstractBean, int position) {
            // Order matters: a hidden footer wins over completion, completion shows the no-more
            // view, and anything else shows the spinner. INVISIBLE keeps the row's space, while
            // GONE in the other branches frees it.
            if (!isFooterVisible) {
                noMoreImageView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else if (pullMoreComplete) {
                noMoreImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                noMoreImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void pullComplete(boolean complete) {
        pullMoreComplete = complete;
        // A full refresh rebinds the load-more row so it picks up the new state.
        notifyDataSetChanged();
    }


    public boolean isHeadViewVisible() {
        return this.isHeadViewVisible;
    }

    public void setFooterVisible(boolean isFooterVisible) {
        // Does not notify the list; the change shows at the next bind of the load-more row, for
        // example after pullComplete.
        this.isFooterVisible = isFooterVisible;
    }

    public void setHeadViewVisible(int visibility) {
        // GONE clears the flag only when the list has items, and VISIBLE sets it for any non-null
        // list. Other values, or GONE with an empty list, leave the flag unchanged.
        if (visibility == View.GONE && mDataList != null && mDataList.size() > 0) {
            isHeadViewVisible = false;
        } else if (visibility == View.VISIBLE && mDataList != null) {
            isHeadViewVisible = true;
        }
    }
}
