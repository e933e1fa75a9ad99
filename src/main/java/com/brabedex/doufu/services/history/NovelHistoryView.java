/*
 * Shows the signed-in user's reading history in a paged ListView, lets the user open an entry or
 * delete it, and can clear the whole history. The constructor wires the list and loads the first
 * page at once. loadHistoryRecord asks ReadHistoryUtil for `size` records starting at `last`, and
 * the scroll listener calls it again when the list reaches the bottom. The history rows live in
 * HistoryAdapter.list, which the load, single-delete and delete-all callbacks all change in place.
 * The shared wait dialog is shown before each server call and dismissed in that call's callbacks.
 */
package com.brabedex.doufu.services.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.brabedex.doufu.R;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.event.BaseEventBusBean;
import com.brabedex.doufu.ui.activity.CartoonScanNewActivity;
import com.brabedex.doufu.ui.activity.NovelSectionDetailsActivity;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.activity.story.StoryDetailsActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.util.NetworkUtil;
import com.brabedex.doufu.util.UIUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NovelHistoryView implements AdapterView.OnItemClickListener {
    private Context mContext;
    private View no_content_ly;
    private ListView mHistoryListView;
    public HistoryAdapter historyAdapter;
    private Button btCancel, btDel;
    /**
     * One wait dialog is shared by loading, single delete and delete-all; each path shows it only
     * if it is hidden and dismisses it only if it is showing, so overlapping calls never stack
     * dialogs.
     */
    private WaitDialog loadNoveDialog;
    /**
     * Page size sent with each history request; a reply shorter than this is taken as the last
     * page.
     */
    private int size = 30;
    /**
     * Offset of the next page to request, grown by each full page; -1 means paging has ended and
     * stops further scroll-triggered loads.
     */
    private int last = 0;


    public NovelHistoryView(Context context, View view) {
        this.mContext = context;
        loadNoveDialog = new WaitDialog(mContext, R.style.loadNovelDialog, "");
        no_content_ly = view.findViewById(R.id.no_content_ly);
        mHistoryListView = (ListView) view.findViewById(R.id.novel_history_content);
        mHistoryListView.setOnItemClickListener(this);
        mHistoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    View firstVisiableChild = mHistoryListView
                            .getChildAt(0);
                    if (firstVisiableChild != null) {
                        firstVisiableChild.getTop();
                    }

                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // 检查滚动条是否在最底部，是则加载下一页
                    View lastVisiableChild = mHistoryListView
                            .getChildAt(mHistoryListView.getChildCount() - 1);
                    // The list counts as scrolled to the end only when the last visible child's
                    // bottom edge lines up exactly with the ListView's height, not when it is
                    // merely partly visible.
                    if (lastVisiableChild != null
                            && lastVisiableChild.getBottom() == mHistoryListView
                            .getHeight()) {
                        // Once `last` is -1 (short page, empty page or error), reaching the bottom
                        // no longer sends requests.
                        if (last > -1) {
                            loadHistoryRecord();
                        }
                    }
                }

            }
        });
        // The first page is requested right after the listeners are set, with `last` still 0.
        loadHistoryRecord();
    }

    /**
     * Shows the empty-state view when there is no adapter yet, its list is null, or the list is
     * empty; otherwise hides it.
     */
    private void showNoContentView() {
        if (historyAdapter == null || historyAdapter.list == null || historyAdapter.list.size() <= 0) {
            no_content_ly.setVisibility(View.VISIBLE);
        } else {
            no_content_ly.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of history and either creates the adapter or appends the page to the rows
     * already shown, then moves the paging offset.
     */
    public void loadHistoryRecord() {
        if (loadNoveDialog != null && !loadNoveDialog.isShowing()) {
            loadNoveDialog.show();
        }
        ReadHistoryUtil.getReadHistory(new ReadHistoryUtil.OnGetDataResult() {
            @Override
            public void onNext(List<ReadRecord> readRecords) {
                if (readRecords != null && readRecords.size() > 0) {
                    // The first non-empty page creates and attaches the adapter; later pages are
                    // appended to its list.
                    if (historyAdapter != null) {
                        historyAdapter.addLists(readRecords);
                    } else {
                        historyAdapter = new HistoryAdapter(readRecords);
                        mHistoryListView.setAdapter(historyAdapter);
                    }
                    // For example, with size 30 a page of 30 records moves `last` from 0 to 30,
                    // while a page of 12 sets it to -1 and ends paging.
                    if (readRecords.size() < size) {
                        last = -1;
                    } else {
                        last += readRecords.size();
                    }

                } else {
                    // An empty or null page also ends paging, so scrolling to the bottom sends no
                    // more requests.
                    last = -1;
                }
                showNoContentView();
                if (loadNoveDialog != null && loadNoveDialog.isShowing()) {
                    loadNoveDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed load also ends paging; the network toast appears only when NetworkUtil
                // reports the network unusable, so other failures pass silently.
                last = -1;
                if (loadNoveDialog != null && loadNoveDialog.isShowing()) {
                    loadNoveDialog.dismiss();
                }
                showNoContentView();
                if (!NetworkUtil.isNetworkUsable(mContext)) {
                    Toast.makeText(mContext, "网络异常，请检查你的网络", Toast.LENGTH_SHORT).show();
                }
            }

        }, size, last);
    }

    /**
     * Opens the tapped record, choosing the screen by record type first and then by the
     * single_page flag; a null record (position past the list) does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReadRecord readRecord = historyAdapter.getItem(position);
        if (readRecord != null) {
            // Records of type 66 open a Weex page, passing the novel id and, when one is stored,
            // the theme setting.
            if (readRecord.getType() == 66) {
                HashMap map = new HashMap();
                map.put("id", readRecord.getNovel_id());


                // The stored "themeType" preference is parsed as JSON and is added to the map only
                // when it is non-empty.
                String theme = DiaoBaoSharedPreferences.getSharedPreferencesValueToString("themeType", WeMediaApplication.applicationContext, "");
                if (!TextUtils.isEmpty(theme)) {
                    map.put("themeType", JSON.parse(theme));
                }

                SimpleWeexActivity.startActivity(mContext,"vue/speakNovel/read/WWRead.js",map);
            } else if (readRecord.getType() == 45) {//漫画
                Intent intent = new Intent(mContext, CartoonScanNewActivity.class);
                intent.putExtra("cartoon_id", readRecord.getNovel_id());
                // The row's list position is passed along with the cartoon id.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            } else if (readRecord.getSingle_page() > 0) {
                StoryDetailsActivity.Companion.startActivity(mContext,readRecord.getNovel_id());
            } else {
                Intent intent = new Intent(mContext, NovelSectionDetailsActivity.class);
                intent.putExtra("is_self", true);
                intent.putExtra("article_id", readRecord.getSection_id());
                intent.putExtra("novel_id", readRecord.getNovel_id());
                // This branch needs mContext to be an Activity, since it starts the section screen
                // for a result with request code 777.
                Activity activity = (Activity) mContext;
                activity.startActivityForResult(intent, 777);
            }
        }
    }

    /**
     * Binds history records to rows that show a title and progress, with a button that opens the
     * delete dialog.
     */
    public class HistoryAdapter extends BaseAdapter {
        /**
         * Holds the list object passed to the constructor, so appends and removals made elsewhere
         * change the adapter's data directly.
         */
        List<ReadRecord> list;

        public HistoryAdapter(List<ReadRecord> list) {
            this.list = list;
        }

        class ViewHolder {
            public TextView title,
                    progress;
            public ImageView ivOpe;
        }

        /**
         * Appends a page to the existing rows and redraws; a null or empty page changes nothing.
         */
        public void addLists(List<ReadRecord> lists) {
            if (lists != null && lists.size() > 0) {
                if (list != null) {
                    list.addAll(lists);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Relies on `list` being non-null, which holds because the adapter is only built from
            // a non-empty page.
            return list.size();
        }

        @Override
        public ReadRecord getItem(int position) {
            // Returns null instead of throwing when the position is at or past the end, which
            // callers use as a guard.
            if (list != null && list.size() > position) {
                return list.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getNovelId(int position) {
            // Falls back to an empty id when the position has no record.
            return getItem(position) != null ? getItem(position).getNovel_id() : "";
        }

        public int getType(int position) {
            // Falls back to type 18 when the position has no record.
            return getItem(position) != null ? getItem(position).getType() : 18;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ReadRecord history = getItem(position);
            // A position with no record gets an empty placeholder view.
            if (history == null) {
                return new View(mContext);
            }
            ViewHolder holder;
            // A new row is inflated and its views are cached in a ViewHolder tag only when there
            // is no recycled view to reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.home_novel_history_list_item, null);
                holder.title = (TextView) view
                        .findViewById(R.id.home_novel_history_title);
                holder.progress = (TextView) view
                        .findViewById(R.id.home_novel_history_progress);
                holder.ivOpe = (ImageView) view.findViewById(R.id.iv_novel_history);
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(history.getName());
            // Type 66 records show their progress text as stored; all others show position over
            // total, e.g. position 12 and all_num 80 give "12 / 80".
            if (history.getType() == 66) {
                holder.progress.setText(history.getProgress());
            } else {
                holder.progress.setText(list.get(position).getPosition() + " / "
                        + list.get(position).getAll_num());
            }
            // The click listener is set again on every bind because recycled rows must point at
            // their current position.
            holder.ivOpe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(position);
                }
            });

            return convertView;
        }
    }

    /**
     * Opens a full-width bottom dialog for the row at `pos`, with a delete button and a cancel
     * button.
     */
    private void showDialog(final int pos) {
        // Requires mContext to be a DiaobaoBaseActivity, both to inflate the layout and to read
        // the display height.
        View parent = ((DiaobaoBaseActivity) mContext).getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        dialog.setContentView(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // btDel and btCancel are reassigned on each call, so they always refer to the buttons of
        // the most recent dialog.
        btDel = (Button) parent.findViewById(R.id.btn_del);
        btDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                if (loadNoveDialog != null && !loadNoveDialog.isShowing()) {
                    loadNoveDialog.show();
                }
                // Deletes on the server using the novel id and type of the row at `pos`; the row
                // is removed locally only after the server reports success.
                ReadHistoryUtil.deleteData((Activity) mContext, historyAdapter.getNovelId(pos), historyAdapter.getType(pos), new ReadHistoryUtil.OnPustDataResult() {
                    @Override
                    public void onNext() {
                        UIUtil.toastMessage(mContext, "删除成功");
                        // Removes by index, so `pos` must still point at the same row when the
                        // reply arrives.
                        historyAdapter.list.remove(pos);
                        BaseEventBusBean baseEventBusBean = new BaseEventBusBean();
                        baseEventBusBean.setTag("tag_book_shelf");
                        // A "tag_book_shelf" event is posted so EventBus subscribers to that tag
                        // can react to the changed history.
                        EventBus.getDefault().post(baseEventBusBean);

                        if (historyAdapter.list.size() == 0)
                            no_content_ly.setVisibility(View.VISIBLE);
                        historyAdapter.notifyDataSetChanged();
                        if (loadNoveDialog != null && loadNoveDialog.isShowing()) {
                            loadNoveDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        UIUtil.toastMessage(mContext, "删除失败");
                        if (loadNoveDialog != null && loadNoveDialog.isShowing()) {
                            loadNoveDialog.dismiss();
                        }
                    }
                });
            }
        });

        btCancel = (Button) parent.findViewById(R.id.btn_cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        // The window is placed with y equal to the display height, full width and content height;
        // the attributes are applied through onWindowAttributesChanged before show.
        attributes.y = ((DiaobaoBaseActivity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(attributes);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Asks the server to delete all history and, on success, clears the local rows and shows the
     * empty view; on failure the rows are kept.
     */
    public void deleteAll() {
        if (loadNoveDialog != null && !loadNoveDialog.isShowing()) {
            loadNoveDialog.show();
        }
        ReadHistoryUtil.deleteAllData((Activity) mContext, new ReadHistoryUtil.OnPustDataResult() {
            @Override
            public void onNext() {
                BaseEventBusBean baseEventBusBean = new BaseEventBusBean();
                baseEventBusBean.setTag("tag_book_shelf");
                EventBus.getDefault().post(baseEventBusBean);
                UIUtil.toastMessage(mContext, "删除成功");
                // The adapter is null when no page has loaded yet, so both clear and redraw are
                // guarded.
                if (historyAdapter != null) {
                    historyAdapter.list.clear();
                }
                no_content_ly.setVisibility(View.VISIBLE);
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
                if (loadNoveDialog != null && loadNoveDialog.isShowing()) {
                    loadNoveDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                UIUtil.toastMessage(mContext, "删除失败");
                if (loadNoveDialog != null && loadNoveDialog.isShowing()) {
                    loadNoveDialog.dismiss();
                }
            }
        });

    }
}
