/*
 * Asks the user to confirm and then deletes one row from a list screen. The row is either a
 * collect entry, removed through MangerService, or a topic, note or sweep item, chosen by a
 * numeric type. Each public method shows an AlertDialog whose confirm button calls the matching
 * private request method. That method sends the request with an HttpResponseListener and, when the
 * reply has status 0, removes the row at the given position and refreshes the adapter. The two
 * deleteItemCollect overloads differ only in adapter type. Both store their list in the static
 * mDataList, which the reply handler later removes from.
 */
package com.brabedex.doufu.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.bean.BaseBean;
import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.MangerService;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.ui.view.WaitDialog;

import java.util.List;

public class ListViewUtil {

    /**
     * RecyclerView variant: stores ListViewData in mDataList, then shows a confirm/cancel dialog.
     * Cancel only closes the dialog; confirm starts the delete request for position. The lock
     * covers only this setup, not the later click or server reply.
     */
    public synchronized static <T extends BaseBean> void deleteItemCollect(
            final Context context,
            final WaitDialog dialog,
            final List<T> ListViewData,
            final RecyclerView.Adapter adapter,
            final int position,
            final String object_id, final String object_type) {

        mDataList = ListViewData;
        AlertDialog.Builder buier = new AlertDialog.Builder(context);

        buier.setTitle("确定取消收藏").setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        deleteItemCollectRequest(context, object_id,
                                object_type, adapter, position, dialog);

                    }
                }).show();
    }

    /**
     * Shared by both deleteItemCollect flows and holds the list from the most recent call. The
     * reply handler removes from this field, not from a list captured per request, so a second
     * call before the first reply redirects the removal.
     */
    static List<? extends BaseBean> mDataList;

    /**
     * Sends the delete-collect request, then shows the wait dialog; the listener dismisses it when
     * the reply arrives.
     */
    private static <T extends BaseBean> void deleteItemCollectRequest(
            final Context context,
            final String object_id,
            final String object_type,
            final RecyclerView.Adapter adapter,
            final int mDelPosition,
            final WaitDialog dialog) {

        HttpResponseListener hr = new HttpResponseListener() {

            @Override
            public void handleResponse(int requestIdentify, HttpResponseObject object) {
                // Only replies tagged HANDLE_TYPE_DELETE_COLLECT are handled; any other reply
                // leaves the dialog showing and the list untouched.
                if (requestIdentify == MangerService.HANDLE_TYPE_DELETE_COLLECT) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (object.getStatus() == 0) {
                        // A stale position or a null list is swallowed here, so the row stays and
                        // the adapter is not refreshed.
                        try {
                            mDataList.remove(mDelPosition);
                            adapter.notifyDataSetChanged();
                        } catch (IndexOutOfBoundsException e) {
                        } catch (NullPointerException e) {

                        }

                    } else {
                        // The server's user_msg is preferred; when it is null, the generic
                        // Constant.loadingFail text is toasted instead.
                        if (object.getUser_msg() != null) {
                            UIUtil.toastMessage(context, object.getUser_msg());
                        } else {
                            UIUtil.toastMessage(context,
                                    Constant.loadingFail);
                        }

                    }

                }
            }
        };
        MangerService.getInstance().deleteObjectCollect(object_id, object_type,
                hr);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Same flow as the RecyclerView overload, but it refreshes a BaseAdapter, whose
     * notifyDataSetChanged re-reads the shared list.
     */
    public synchronized static <T extends BaseBean> void deleteItemCollect(
            final Context context,
            final WaitDialog dialog,
            final List<T> ListViewData,
            final BaseAdapter adapter,
            final int position,
            final String object_id, final String object_type) {

        mDataList = ListViewData;
        AlertDialog.Builder buier = new AlertDialog.Builder(context);

        buier.setTitle("确定取消收藏").setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        deleteItemCollectRequest(context, object_id,
                                object_type, adapter, position, dialog);

                    }
                }).show();
    }


    /**
     * BaseAdapter copy of the request method above, with identical reply handling and wait-dialog
     * order.
     */
    private static <T extends BaseBean> void deleteItemCollectRequest(
            final Context context,
            final String object_id,
            final String object_type,
            final BaseAdapter adapter,
            final int mDelPosition,
            final WaitDialog dialog) {

        HttpResponseListener hr = new HttpResponseListener() {

            @Override
            public void handleResponse(int requestIdentify, HttpResponseObject object) {
                if (requestIdentify == MangerService.HANDLE_TYPE_DELETE_COLLECT) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (object.getStatus() == 0) {
                        try {
                            mDataList.remove(mDelPosition);
                            adapter.notifyDataSetChanged();
                        } catch (IndexOutOfBoundsException e) {
                        } catch (NullPointerException e) {

                        }

                    } else {
                        if (object.getUser_msg() != null) {
                            UIUtil.toastMessage(context, object.getUser_msg());
                        } else {
                            UIUtil.toastMessage(context,
                                    Constant.loadingFail);
                        }

                    }

                }
            }
        };
        MangerService.getInstance().deleteObjectCollect(object_id, object_type,
                hr);
        if (dialog != null) {
            dialog.show();
        }
    }


    /**
     * Confirms and deletes a MineAbstractBean row. Unlike the collect flow, the list is handed
     * straight to the request rather than through mDataList, and no wait dialog or error toast is
     * shown. The dialog uses the device default light theme.
     */
    public synchronized static void deleteItem(
            final Context context,
            final List<MineAbstractBean> ListViewData,
            final RecyclerView.Adapter adapter,
            final int position,
            final String id, final int object_type) {

        AlertDialog.Builder buier = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        buier.setTitle("确定删除").setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        deleteItemRequest(id,
                                object_type, adapter, ListViewData, position);

                    }
                }).show();
    }


    private static void deleteItemRequest(
            String id,
            int object_type,
            RecyclerView.Adapter adapter,
            List<MineAbstractBean> dataList,
            int mDelPosition) {

        HttpResponseListener hr = new HttpResponseListener() {

            @Override
            public void handleResponse(int requestIdentify, HttpResponseObject object) {
                // Any reply with status 0 removes the row. The request id is not checked and a bad
                // position is not caught.
                if (object.getStatus() == 0) {
                    dataList.remove(mDelPosition);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // 16 goes to mangerDelTopic, while 41, 42 and 43 all go to deletePersonalNote, and 29 goes
        // to mangerDelSweep. Any other value sends nothing, so the listener never runs and the row
        // stays.
        switch (object_type) {
            case 16:
                MangerService.getInstance().mangerDelTopic(id, hr);
                break;
            case 41:
                PersonalNoteService.getInstance().deletePersonalNote(hr, id);
                break;
            case 42:
                PersonalNoteService.getInstance().deletePersonalNote(hr, id);
                break;
            case 43:
                PersonalNoteService.getInstance().deletePersonalNote(hr, id);
                break;
            case 29:
                MangerService.getInstance().mangerDelSweep(id, hr);
                break;
        }

    }

}
