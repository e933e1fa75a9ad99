/*
 * Merges header views, typed content beans, one load-more row and extra footer layouts into a
 * single RecyclerView position space. With H headers and D beans, positions 0 to H-1 are headers,
 * H to H+D-1 are content, H+D is the load-more row, and everything after it is a footer.
 * getItemViewType encodes the region in the view type, and onCreateViewHolder decodes it by
 * dividing by 1000, handing plain content types to ViewHolderFactory. Only content rows and the
 * load-more row are bound, and header and footer lists are read on every call, so additions take
 * effect once the caller notifies the adapter.
 */
package com.brabedex.doufu.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.ui.view.drawcircle.BaseRecyclerViewViewHolder;
import com.brabedex.doufu.ui.view.drawcircle.NovelRankMainViewHolder;
import com.brabedex.doufu.ui.view.drawcircle.TopicRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.NovelTyrantRankViewHolder;
import com.brabedex.doufu.ui.viewholder.TagCollectViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.AlbumsRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.BookListRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.CartoonItemViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.NovelSectionDraftRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.NovelSectionRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.NullRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.PersonalNoteViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.SweepRecyclerViewHolder;
import com.brabedex.doufu.ui.viewholder.personalcenter.UserRecyclerViewHolder;
import com.brabedex.doufu.util.TTLog;

import java.util.ArrayList;
import java.util.List;

public class NovelRankMainAdapter<T extends MineAbstractBean> extends RecyclerView.Adapter<BaseRecyclerViewViewHolder> {
	private static final String TAG = "NovelRankMainAdapter";
	public static final int TYPE_DELETE_FROM_PERSONAL = 111;
	public static final int TYPE_DELETE_FROM_COLLECT = 112;
	private Context mContext;
	private List<View> mHeaderViewList;
	private List<Integer> mHeaderViewHolderIdList;
	private List<Integer> mFooterViewHolderIdList;
	private List<View> mFooterViewList;

	/**
	 * Held by reference, not copied, and content positions index straight into it after
	 * subtracting the header count.
	 */
	private List<T> mDataList;
	private boolean isHeadViewVisible = false;
	/**
	 * Set through pullComplete; when true, the load-more row shows the no-more marker instead of
	 * the progress bar.
	 */
	private boolean pullMoreComplete = false;
	/**
	 * When false, the load-more row hides both its progress bar and its no-more marker but keeps
	 * its space, because it uses INVISIBLE rather than GONE.
	 */
	private boolean isFooterVisible =true;
	// 头部标识
	private final int HEADER_VIEW_TYPE_FLAG = 1000;

	// 尾部标识
	private final int FOOTER_VIEW_TYPE_FLAG = 2000;

	// 尾部加载更多标记
	private final int FOOTER_LOAD_MORE_FLAG = 3000;
	/**
	 * 0 selects the default load-more layout, and any other value is inflated as the load-more
	 * row's layout.
	 */
	private int loadMoreLayoutId = 0;
	/**
	 * Set by setType and passed to each holder the factory creates, through setDeleteType; header
	 * and footer holders replace that holder and do not receive it.
	 */
	private int type ;
	private Handler mHandler;

	/**
	 * Handed to NovelSectionDraftRecyclerViewHolder when a type-44 holder is created, so a later
	 * setNovelIDs does not reach holders that already exist.
	 */
	private ArrayList<String> novelIDs;

	public NovelRankMainAdapter(Context mContext, List<T> mDataList) {
		initView(mContext, mDataList);
	}
	public NovelRankMainAdapter(Context mContext, List<T> mDataList,Handler mHandler) {
		initView(mContext, mDataList);
		this.mHandler = mHandler;
	}

	public List<View> getmHeaderViewList() {
		return mHeaderViewList;
	}


	/**
	 * 初始化
	 */
	private void initView(Context mContext, List<T> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;

		mHeaderViewHolderIdList = new ArrayList<Integer>();
		mFooterViewHolderIdList = new ArrayList<Integer>();

		mHeaderViewList = new ArrayList<View>();

		mFooterViewList = new ArrayList<View>();
	}

	@Override
	public int getItemViewType(int position) {

		// 如果是头部,头部id 从 1000 开始编号
		int type = 0;
		// Worked example with 2 headers and 5 beans: position 1 gives 1001, position 7 gives 3000
		// (load-more), position 8 gives 2000 (the first footer layout) and position 9 gives 2001
		// (the second footer layout).
		if (position < mHeaderViewList.size()) {
			return position + HEADER_VIEW_TYPE_FLAG;

		} else if (position == (mHeaderViewList.size() + mDataList.size())) {// 上拉刷新
			return FOOTER_LOAD_MORE_FLAG;
		} else if (position > (mHeaderViewList.size() + mDataList.size())) {// 尾部布局
			return FOOTER_VIEW_TYPE_FLAG + position - mHeaderViewList.size() - mDataList.size() - 1;
		} else {
			// 如果是内容
			String obj_type = mDataList.get(position - mHeaderViewList.size()).getObject_type();
			TTLog.i("TAG1","object_type:"+obj_type);
			// object_type must be null or a decimal integer. Null maps to type 0, which the
			// factory turns into an empty row, and any other text makes Integer.valueOf throw
			// NumberFormatException.
			type = obj_type != null ? Integer.valueOf(obj_type) : 0;

			/**
			 * 专题类型按 topic_type 细分
			 */
			if (obj_type != null && obj_type.equals("5")) {
				String topicType = mDataList.get(position - mHeaderViewList.size()).getTopic_type();
				if ("16".equals(topicType)) {
					return 16;
				}
				if ("18".equals(topicType)) {
					return 18;
				}
			}

			return type;
		}

	}

	@Override
	public BaseRecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The factory runs for every view type, including header and footer types. Those hit its
		// default case and produce an empty holder, which the branches below then replace.
		ViewHolderFactory viewHolderFactory = new ViewHolderFactory();
		BaseRecyclerViewViewHolder viewHolder = viewHolderFactory.createViewHolderByType(mContext, viewType);
		// A handler is attached only when the adapter was built with the three-argument
		// constructor.
		if (viewHolder != null && mHandler != null){
			viewHolder.setHandler(mHandler);
		}
		viewHolder.setDeleteType(type);
		// 如果是头部
		int headViewId = viewType / 1000;
		if (headViewId == 1) {
			// The stored header View itself becomes the item view; it is not inflated.
			View view = mHeaderViewList.get(viewType % 1000);
			viewHolder = new HeadViewHolder(mContext,view);
		} else if (headViewId == 2) {
			View view = LayoutInflater.from(mContext).inflate(mFooterViewHolderIdList.get(viewType % 2000), parent, false);
			viewHolder = new FooterViewHolder(mContext, view);// Footer上拉刷新
		} else {
			if (viewType == FOOTER_LOAD_MORE_FLAG) {//加载更多
				View view;
				// 未指定布局时使用默认的加载更多布局
				if (loadMoreLayoutId==0){
					view= LayoutInflater.from(mContext).inflate(R.layout.recyclerview_pull_headview, parent, false);
				}else {
					view= LayoutInflater.from(mContext).inflate(loadMoreLayoutId, parent, false);
				}
				viewHolder = new FooterViewHolder(mContext, view);// Footer上拉刷新
			}

		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(BaseRecyclerViewViewHolder holder, int position) {

		// 填充内容
		try {

			// Any exception from a holder's binding is caught and printed below, so one bad bean
			// leaves its row partly bound instead of stopping the list.
			if (isContentPosition(position)) {
				if (mHeaderViewList != null) {
					holder.setViewHolderChildViewContent(mDataList.get(position - mHeaderViewList.size()), position);
				} else {
					holder.setViewHolderChildViewContent(mDataList.get(position), position);
				}

			}
			// The load-more row is bound with a null bean, because FooterViewHolder ignores the
			// bean and only toggles its two views. Footer rows after it are never bound.
			if (position == (mHeaderViewList.size() + mDataList.size())) {
				holder.setViewHolderChildViewContent(null, position);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		// The count is headers plus footer layouts plus beans plus 1 for the load-more row. For
		// example, 2 headers, 1 footer and 5 beans give 9, and even an empty or null data list
		// yields one row.
		int count = mHeaderViewList.size() + mFooterViewHolderIdList.size();
		if (mDataList != null) {
			count += mDataList.size();
		}
		count++;// 底部刷新布局
		return count;
	}

	private class HeadViewHolder extends BaseRecyclerViewViewHolder {

		public HeadViewHolder(Context mContext, View itemView) {
			super(mContext, itemView);

		}

		@Override
		public void setViewHolderChildViewContent(MineAbstractBean mineAbstractBean, int position) {

		}
	}

	private class FooterViewHolder extends BaseRecyclerViewViewHolder {
		View progressBar, noMoreImageView;

		public FooterViewHolder(Context mContext, View itemView) {
			super(mContext, itemView);
			// The default and any custom load-more layout are expected to contain both ids, since
			// setViewHolderChildViewContent uses them without null checks.
			progressBar = itemView.findViewById(R.id.xlistview_footer_progressbar);
			noMoreImageView = itemView.findViewById(R.id.no_more_content);
		}

		@Override
		public void setViewHolderChildViewContent(MineAbstractBean mineAbstractBean, int position) {
			if (isFooterVisible){
				if (pullMoreComplete) {
					noMoreImageView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				} else {
					noMoreImageView.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
				}
			}
			else {
				noMoreImageView.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}

		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setNovelIDs(ArrayList<String> novelIDs) {
		this.novelIDs = novelIDs;
	}

	class ViewHolderFactory {

		/**
		 * Holds the most recently inflated view. A new factory is made for each onCreateViewHolder
		 * call, so this field is not shared between holders.
		 */
		View view = null;

		public BaseRecyclerViewViewHolder createViewHolderByType(Context context, int viewType) {

			BaseRecyclerViewViewHolder baseRecyclerViewViewHolder = null;
			switch (viewType) {
				case 6:
					// Inflating with a null parent means the root element's layout_* attributes
					// from the XML are not applied.
					view = LayoutInflater.from(context).inflate(R.layout.novel_create_list_item, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new NovelSectionRecyclerViewHolder(mContext, view);
					}
					break;
				case 12:
					view = LayoutInflater.from(context).inflate(R.layout.albums_user_item_layout, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new UserRecyclerViewHolder(mContext, view);
					}
					break;
				case 16:
					view = LayoutInflater.from(context).inflate(R.layout.home_item_subject, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new TopicRecyclerViewHolder(mContext, view);
					}
					break;
				case 18:
					view = LayoutInflater.from(context).inflate(R.layout.novle_rank_main_layout, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new NovelRankMainViewHolder(mContext, view);
					}
					break;
				case 29:
					view = LayoutInflater.from(context).inflate(R.layout.home_item_sweep_new, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new SweepRecyclerViewHolder(mContext, view);
					}
					break;
				case 63:
					view = LayoutInflater.from(context).inflate(R.layout.topic_booklist_item, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new BookListRecyclerViewHolder(mContext, view);
					}
					break;
				case 200:
					view = LayoutInflater.from(context).inflate(R.layout.novel_tyrant_rank_item, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new NovelTyrantRankViewHolder<>(mContext, view);
					}
					break;
				case 38:
					view = LayoutInflater.from(context).inflate(R.layout.tag_collect_item_layout, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new TagCollectViewHolder<>(mContext, view);
					}
					break;
				case 39:
					view = LayoutInflater.from(context).inflate(R.layout.albums_item_viewholder_layout, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new AlbumsRecyclerViewHolder(mContext, view);
					}
					break;
				case 44:
					view = LayoutInflater.from(context).inflate(R.layout.novel_create_draft_item_layout, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new NovelSectionDraftRecyclerViewHolder(mContext, view, novelIDs);
					}
					break;
				// Types 41, 42 and 43 share one layout and holder. Unlisted types, including 0, 5
				// and the header and footer types, get the empty null_item_layout holder.
				case 41:
				case 42:
				case 43:
					view = LayoutInflater.from(context).inflate(R.layout.personal_note_viewholder_layout, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new PersonalNoteViewHolder<>(view, mContext);
					}
					break;
				case 45:
					view = LayoutInflater.from(context).inflate(R.layout.cartoon_item_layout, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new CartoonItemViewHolder<>(mContext, view);
					}
					break;
				default:
					view = LayoutInflater.from(context).inflate(R.layout.null_item_layout, null);
					if (view != null) {
						baseRecyclerViewViewHolder = new NullRecyclerViewHolder<>(mContext, view);
					}
					break;
			}
			return baseRecyclerViewViewHolder;
		}
	}

	/**
	 * 添加尾部布局id
	 */
	public void addFooterView(int resId) {
		// Footer layout ids are indexed in insertion order, so the first one added becomes type
		// 2000. No notify is sent.
		mFooterViewHolderIdList.add(resId);
	}

	/**
	 * 添加头部布局,添加头部布局id数据
	 */
	public void addHeaderView(int resId) {
		mHeaderViewHolderIdList.add(resId);
	}

	/**
	 * 添加头部布局,添加view
	 */
	public void addHeaderView(View view) {
		mHeaderViewList.add(view);
	}

	/**
	 * 添加头部布局,添加view到指定位置
	 */
	public void addHeaderView(View view, int index) {
		// index must lie between 0 and the current header count, or ArrayList throws
		// IndexOutOfBoundsException. Headers after it shift down by one and change their view
		// types.
		mHeaderViewList.add(index, view);
	}

	/**
	 * 删除指定的头部布局id
	 */
	public void removeHeaderView(int resId) {
		if (mHeaderViewHolderIdList != null) {
			// indexOf returns -1 when the id is absent, so the range check makes an unknown id a
			// no-op. Only the first matching entry is removed.
			int x = mHeaderViewHolderIdList.indexOf(resId);
			if (x >= 0 && x < mHeaderViewHolderIdList.size()) {
				mHeaderViewHolderIdList.remove(mHeaderViewHolderIdList.indexOf(resId));
			}
		}
	}

	/**
	 * 删除指定的头部布局,删除view
	 */
	public void removeHeaderView(View view) {
		if (mHeaderViewList != null) {
			int x = mHeaderViewList.indexOf(view);
			if (x >= 0 && x < mHeaderViewList.size()) {
				mHeaderViewList.remove(mHeaderViewList.indexOf(view));
			}
		}
	}

	/**
	 * 删除最后一个尾布局
	 */
	public void removeFooterView() {
		if (mFooterViewHolderIdList != null && mFooterViewHolderIdList.size() > 0) {
			mFooterViewHolderIdList.remove(mFooterViewHolderIdList.size() - 1);
			// After the removal, getItemCount equals the old last position, so this reports the
			// final row as removed. For example, a count of 9 drops to 8, and position 8 is
			// notified.
			notifyItemRemoved(getItemCount());
		}
	}

	/**
	 * 判断某个item是否为内容item
	 * @param position 代表recyclerview中的第几个位置项
	 */
	private boolean isContentPosition(int position){
		// Example with 2 headers and 5 beans: positions 2 through 6 are content, while 0, 1 and 7
		// onwards are not.
		return position >= mHeaderViewList.size() && position < (mHeaderViewList.size() + mDataList.size());
	}

	public void pullComplete(boolean complete) {
		pullMoreComplete = complete;
		// Rebinds everything, so the load-more row switches between the progress bar and the
		// no-more marker.
		notifyDataSetChanged();
	}

	/**
	 * 设置加载更多的布局,为0时使用默认的recyclerview loadmore式样
	 */
	public void setLoadMoreViewLayoutId(int layoutId){
		this.loadMoreLayoutId = layoutId;
	}

	public boolean isHeadViewVisible() {
		return isHeadViewVisible;
	}

	public void setFooterVisible(boolean isFooterVisible) {
		// Sends no notify, so the change shows on the next bind of the load-more row, such as
		// after pullComplete.
		this.isFooterVisible = isFooterVisible;
	}

	/**
	 * @param visibility TextView.GONE or TextView.VISIBLE
	 */
	public void setHeadViewVisible(int visibility) {
		// GONE is accepted only when the list has at least one bean, and VISIBLE whenever the list
		// is non-null. Otherwise, and for any other value, the flag is left unchanged. The flag
		// only affects what isHeadViewVisible returns.
		if (visibility == View.GONE ){
			if(mDataList != null && mDataList.size()>0) {
				isHeadViewVisible = false;
				return;
			}
		}
		if ( visibility == View.VISIBLE ){
			if(mDataList != null) {
				isHeadViewVisible = true;
				return;
			}
		}

	}

}
