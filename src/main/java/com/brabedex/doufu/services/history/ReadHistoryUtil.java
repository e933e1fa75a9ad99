/*
 * Syncs reading history between the local database and the server and wraps the history service
 * calls behind callback interfaces. uploadDBTable, for a logged-in user, picks one path from a
 * per-user preference flag and the local table state. If the flag is set, it either downloads the
 * server history into an empty local table or uploads recent local records and then clears the
 * flag. Once the flag is cleared, it instead re-sends records that were marked locally as failed
 * to sync. addOrUpdateData sets that failed-sync mark, and cleanSycnFailState resets it after a
 * resend succeeds.
 */
package com.brabedex.doufu.services.history;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.base.ResponseBaseBean;
import com.brabedex.doufu.db.history.Read_DataBaseUtil;
import com.brabedex.doufu.event.BaseEventBusBean;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ReadHistoryUtil {
    /**
     * Prefix of the per-user preference key; the user uid is appended, so each account keeps its
     * own upload flag.
     */
    private static final String SP_READ_HISTORY_NEAD_UPLOAD_KEY = "read_history_need_upload_";

    /**
     * Runs only for a logged-in user; the flag defaults to true, so an account with no stored
     * value takes the first-sync path.
     */
    public static void uploadDBTable() {
        if (AccountService.getInstance().isLogin()) {
            if (DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean(SP_READ_HISTORY_NEAD_UPLOAD_KEY + AccountService.getInstance().getUserUid(), WeMediaApplication.getInstance(), true)) {
                Read_DataBaseUtil read_dataBaseUtil = new Read_DataBaseUtil(WeMediaApplication.applicationContext);
                // When isDBTableNull reports true, up to 100 server records from offset 0 are
                // fetched and inserted locally; download errors are ignored.
                if (read_dataBaseUtil.isDBTableNull()) {
                    getReadHistory(new OnGetDataResult() {
                        @Override
                        public void onNext(List<ReadRecord> readRecords) {
                            if (readRecords != null && readRecords.size() > 0) {
                                read_dataBaseUtil.insertList(readRecords);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    }, 100, 0);
                } else {
                    remoteData(WeMediaApplication.getInstance());
                }
            } else {
                // Once the first sync has cleared the flag, later calls only resend records marked
                // as failed.
                checkSycnFailData();
            }
        }
    }

    /**
     * Reads the records marked as failed, uploads them with mode 1, and on success clears their
     * marks and posts a "tag_book_shelf" event.
     */
    public static void checkSycnFailData() {

        if (!AccountService.getInstance().isLogin()) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<JSONArray>() {
            @Override
            public void call(Subscriber<? super JSONArray> subscriber) {
                JSONArray jsonObject = new Read_DataBaseUtil(WeMediaApplication.applicationContext).querySycnFailHistoryList();
                // With nothing marked, nothing is emitted, so no request is sent and the
                // subscriber's onNext never runs.
                if (jsonObject != null && jsonObject.size() > 0) {
                    subscriber.onNext(jsonObject);
                }
            }
        }).flatMap(new Func1<JSONArray, Observable<ResponseBaseBean>>() {
            @Override
            public Observable<ResponseBaseBean> call(JSONArray params) {
                return ApiClient.getInstance().setUseCache(false).getService().moveReadHistory(params.toJSONString(), 1);
            }
        }).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseSubscriber<ResponseBaseBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ResponseBaseBean responseBaseBean) {
                super.onNext(responseBaseBean);
                cleanSycnFailState();
                BaseEventBusBean baseEventBusBean = new BaseEventBusBean();
                baseEventBusBean.setTag("tag_book_shelf");
                EventBus.getDefault().post(baseEventBusBean);
            }
        });
    }

    /**
     * Resets the sync state of the local history rows to 0 by calling update(0) on the database.
     */
    public static void cleanSycnFailState() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Read_DataBaseUtil read_dataBaseUtil = new Read_DataBaseUtil(WeMediaApplication.applicationContext);
                read_dataBaseUtil.update(0);
            }
        }).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
            }
        });
    }

    /**
     * Uploads the result of queryRecentHistoryList(500) with mode 0; only on success does it store
     * false in the per-user flag, so a failed upload is retried on the next uploadDBTable call.
     */
    private static void remoteData(final Context context) {
        Observable.create(new Observable.OnSubscribe<JSONArray>() {
            @Override
            public void call(Subscriber<? super JSONArray> subscriber) {
                JSONArray jsonObject = new Read_DataBaseUtil(context).queryRecentHistoryList(500);
                subscriber.onNext(jsonObject);
            }
        }).flatMap(new Func1<JSONArray, Observable<ResponseBaseBean>>() {
            @Override
            public Observable<ResponseBaseBean> call(JSONArray params) {
                return ApiClient.getInstance().setUseCache(false).getService().moveReadHistory(params.toJSONString(), 0);
            }
        }).compose(RxJavaHelper.observeOnMainThread()).subscribe(new BaseSubscriber<ResponseBaseBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(ResponseBaseBean responseBaseBean) {
                super.onNext(responseBaseBean);
                DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean(SP_READ_HISTORY_NEAD_UPLOAD_KEY + AccountService.getInstance().getUserUid(), false, context);
            }
        });
    }


    /**
     * Requests `size` records starting at offset `last`; a reply without data or list is reported
     * through onError with a null throwable, so callers must not rely on it being non-null.
     */
    public static void getReadHistory(final OnGetDataResult onGetDataResult, final int size, final int last) {
        ApiClient.getInstance().setUseCache(false).getService().getReadHistory(size, last)
                .compose(RxJavaHelper.<ReadRecordGson>observeOnMainThread())
                .subscribe(new BaseSubscriber<ReadRecordGson>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onGetDataResult.onError(e);
                    }

                    @Override
                    public void onNext(ReadRecordGson gson) {
                        super.onNext(gson);
                        if (gson != null && gson.getData() != null && gson.getData().getList() != null) {
                            onGetDataResult.onNext(gson.getData().getList());
                        } else {
                            onGetDataResult.onError(null);
                        }
                    }
                });
    }

    /**
     * Loads the bookshelf list and reports results the same way as getReadHistory, but observes
     * through the activity-bound RxJavaHelper transformer.
     */
    public static void getBookshelfData(Activity activity, final OnGetDataResult onGetDataResult) {
        ApiClient.getInstance().setUseCache(false).getService().getBookshelfData()
                .compose(RxJavaHelper.<ReadRecordGson>observeOnMainThread(activity))
                .subscribe(new BaseSubscriber<ReadRecordGson>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onGetDataResult.onError(e);
                    }

                    @Override
                    public void onNext(ReadRecordGson gson) {
                        super.onNext(gson);
                        if (gson != null && gson.getData() != null && gson.getData().getList() != null) {
                            onGetDataResult.onNext(gson.getData().getList());
                        } else {
                            onGetDataResult.onError(null);
                        }
                    }
                });
    }

    /**
     * Sends one record's fields to the server; on failure it marks the local row for that novel id
     * with state 1, which checkSycnFailData later picks up.
     */
    public static void addOrUpdateData(final ReadRecord readRecord) {
        ApiClient.getInstance().setUseCache(false).getService().addOrUpdateDataReadHistory(readRecord.getNovel_id(), readRecord.getSection_id(), readRecord.getPosition(), readRecord.getName(), readRecord.getImg_url(), readRecord.getProgress(), readRecord.getAll_num(), readRecord.getType()).compose(RxJavaHelper.<ResponseBaseBean>observeOnMainThread()).subscribe(new BaseSubscriber<ResponseBaseBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                try {
                    // 上传失败时在本地标记为待同步
                    new Read_DataBaseUtil(WeMediaApplication.applicationContext).update(readRecord.getNovel_id(), 1);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onNext(ResponseBaseBean o) {
                super.onNext(o);
            }
        });
    }

    /**
     * Deletes one server entry chosen by novel id and type and passes success or failure on to the
     * callback.
     */
    public static void deleteData(Activity activity, String novelId, int type, final OnPustDataResult onPustDataResult) {
        ApiClient.getInstance().setUseCache(false).getService().deleteReadHistoryData(novelId, type).compose(RxJavaHelper.<ResponseBaseBean>observeOnMainThread(activity)).subscribe(new BaseSubscriber<ResponseBaseBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onPustDataResult.onError(e);
            }

            @Override
            public void onNext(ResponseBaseBean responseBaseBean) {
                super.onNext(responseBaseBean);
                onPustDataResult.onNext();
            }
        });
    }

    /**
     * Deletes all server history entries and passes success or failure on to the callback.
     */
    public static void deleteAllData(Activity activity, final OnPustDataResult onPustDataResult) {
        ApiClient.getInstance().setUseCache(false).getService().deleteReadHistoryAllData().compose(RxJavaHelper.<ResponseBaseBean>observeOnMainThread(activity)).subscribe(new BaseSubscriber<ResponseBaseBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onPustDataResult.onError(e);
            }

            @Override
            public void onNext(ResponseBaseBean responseBaseBean) {
                super.onNext(responseBaseBean);
                onPustDataResult.onNext();
            }
        });
    }

    /**
     * Delivers a list of records, or an error whose throwable may be null when the reply had no
     * list.
     */
    public interface OnGetDataResult {
        void onNext(List<ReadRecord> readRecords);

        void onError(Throwable throwable);
    }

    public interface OnStringResult {
        void onResult(String s);
    }

    /**
     * Reports only whether a write or delete call succeeded, with no payload.
     */
    public interface OnPustDataResult {
        void onNext();

        void onError(Throwable throwable);
    }
}
