/*
 * Keeps novel editing data (new-novel text, draft chapters and published chapters) in a local
 * database through NovelEditDBUtil and backs it up to the server through ApiClient. uploadData
 * saves a model locally, then uploads it either on its own (chapter id "-1") or by batching every
 * stored row of that chapter through uploadPartLocalData. uploadPartLocalData sends up to ten rows
 * per request, deletes the rows the server reports as succeeded and recurses on the rest. For a
 * logged-in user, uploadAllData first runs dataSwitch until a per-uid preference flag is set,
 * which moves older SharedPreferences data into the database, and after that uploads all of that
 * user's rows in batches. Results are delivered through RxJavaHelper.observeOnMainThread to
 * OnResult or the PublicInterface callbacks.
 */
package com.brabedex.doufu.manager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.bean.NovelChapterIDBean;
import com.brabedex.doufu.bean.NovelChaptersGsonBean;
import com.brabedex.doufu.bean.NovelEditModel;
import com.brabedex.doufu.bean.NovelUploadBackupGsonBean;
import com.brabedex.doufu.bean.base.ResponseBaseBean;
import com.brabedex.doufu.db.noveledit.NovelEditDBUtil;
import com.brabedex.doufu.event.EventBusRefreshData;
import com.brabedex.doufu.listener.PublicInterface;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.util.NetworkUtil;
import com.brabedex.doufu.util.SharedPreferenceUtil;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class NovelEditManager {

    /**
     * Values stored in a model's flag and sent as "flag": 0 for drafts, 1 for published sections,
     * 2 for a newly created novel, whose rows use chapter id "-1".
     */
    public static final int NOVEL_DRAFTS = 0;
    public static final int NOVEL_SECTION = 1;
    public static final int NOVEL_CREATE = 2;

    /**
     * Maximum number of rows sent in one uploadMyAllBackUp request by uploadPartLocalData.
     */
    private static final int UPLOAD_COUNT = 10;

    /**
     * Database helper used by every method here; it is created in the constructor from the
     * application context.
     */
    NovelEditDBUtil dbUtil;

    /**
     * Created eagerly when the class loads, so WeMediaApplication.applicationContext must already
     * be set at that point. The constructor is public, so other instances with their own dbUtil
     * can still be made.
     */
    private static NovelEditManager editManager = new NovelEditManager();

    public static NovelEditManager getInstance() {
        return editManager;
    }

    public NovelEditManager() {
        dbUtil = new NovelEditDBUtil(WeMediaApplication.applicationContext);
    }

    /**
     * 上传某一条数据到云端
     *
     * @param model 数据
     * @param onResult 结果监听，可为空
     */
    public void uploadData(final NovelEditModel model, final OnResult onResult, boolean onlyLocal, boolean compose) {
        // With onlyLocal false the model is first written to the database. A new-novel row
        // (chapter "-1") is updated in place when it already has a db id; otherwise it is inserted
        // and given the new id.
        if (!onlyLocal) {
            if ("-1".equals(model.getChapter_id())) {
                if (model.getId() > 0) {
                    dbUtil.updateSingleData(model, model.getId());
                } else {
                    model.setId(dbUtil.insertSingleData(model));
                }
            } else {
                // Chapter rows are always inserted as a new row, even if rows for the same chapter
                // exist; the batch upload below sends every stored row of the chapter.
                dbUtil.insertSingleData(model);
            }
            // Removes the temporary row kept by saveTempData now that the final row is stored.
            deleteByDBId(model.getTempDbId());
        }
        // Uploading happens whenever the data was saved locally, or when compose is true even if
        // onlyLocal skipped the local save.
        if (!onlyLocal || compose) {
            if ("-1".equals(model.getChapter_id())) {
                // The flag is set before formatData so the payload marks this as a new novel;
                // chapter rows keep the flag already stored with them.
                model.setFlag(NOVEL_CREATE);
                // The local row is deleted inside map, so it goes only after a successful response
                // and before the subscriber runs. If the request fails, the row saved above stays
                // in the database and the error callback gets a fixed message.
                ApiClient.getInstance().getService().uploadMySingleBackUp(formatData(model))
                        .map(new Func1<ResponseBaseBean, ResponseBaseBean>() {
                            @Override
                            public ResponseBaseBean call(ResponseBaseBean responseBaseBean) {
                                // A positive id means the row was saved or updated above;
                                // otherwise it is found by novel id and the "-1" chapter id.
                                if (model.getId() > 0) {
                                    dbUtil.deleteById(model.getId());
                                } else {
                                    dbUtil.deleteByChapterId(model.getNovel_id(), model.getChapter_id());
                                }
                                return responseBaseBean;
                            }
                        })
                        .compose(RxJavaHelper.<ResponseBaseBean>observeOnMainThread())
                        .subscribe(new BaseSubscriber<ResponseBaseBean>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (onResult != null) {
                                    onResult.onError("成功保存至本地");
                                }
                            }

                            @Override
                            public void onNext(ResponseBaseBean responseBaseBean) {
                                super.onNext(responseBaseBean);
                                if (onResult != null) {
                                    onResult.onSuccess();
                                }
                            }
                        });
            } else {
                // Reads every stored row for this novel and chapter, including the one just
                // inserted, and hands the list to the batch uploader.
                Observable.create(new Observable.OnSubscribe<List<NovelEditModel>>() {
                            @Override
                            public void call(Subscriber<? super List<NovelEditModel>> subscriber) {
                                subscriber.onNext(dbUtil.getListByChapterId(model.getNovel_id(), model.getChapter_id()));
                            }
                        })
                        .compose(RxJavaHelper.<List<NovelEditModel>>observeOnMainThread())
                        .subscribe(new BaseSubscriber<List<NovelEditModel>>() {
                            @Override
                            public void onNext(List<NovelEditModel> models) {
                                super.onNext(models);
                                // Only the first batch reports through this wrapper;
                                // uploadPartLocalData continues any later batches with a null
                                // callback. On error the caller gets the same fixed message as the
                                // single upload, and the rows stay in the database.
                                uploadPartLocalData(models, new OnResult() {
                                    @Override
                                    public void onSuccess() {
                                        if (onResult != null) {
                                            onResult.onSuccess();
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        if (onResult != null) {
                                            onResult.onError("成功保存至本地");
                                        }
                                    }
                                });
                            }
                        });
            }
        }

    }

    /**
     * 删除本地数据
     */
    public void deleteByDBId(final long id) {
        // Deletes the row with this database id; the subscriber only passes the value on to
        // BaseSubscriber.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                dbUtil.deleteById(id);
            }
        }).compose(RxJavaHelper.<Boolean>observeOnMainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                    }
                });
    }

    /**
     * 恢复备份
     *
     * @param model    编辑部分的数据
     * @param recordId 存放在服务器中的id
     */
    public void resetBackup(NovelEditModel model, long recordId, final OnResult onResult) {
        // Sends the formatted model together with the server-side record id of the backup to
        // restore.
        ApiClient.getInstance().getService().resetBackUp(formatData(model), recordId)
                .compose(RxJavaHelper.<ResponseBaseBean>observeOnMainThread())
                .subscribe(new BaseSubscriber<ResponseBaseBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (onResult != null) {
                            // On a failed request the caller gets one of two fixed messages,
                            // chosen by NetworkUtil.isNetworkUsable.
                            if (NetworkUtil.isNetworkUsable(WeMediaApplication.applicationContext)) {
                                onResult.onError("网络异常，请检查网络后再试");
                            } else {
                                onResult.onError("恢复失败，请重试");
                            }
                        }
                    }

                    @Override
                    public void onNext(ResponseBaseBean responseBaseBean) {
                        super.onNext(responseBaseBean);
                        if (onResult != null) {
                            // Success needs a non-null response with an empty user_msg. A
                            // non-empty user_msg is passed on as the error text, and a null
                            // response gives a fixed retry message.
                            if (responseBaseBean != null) {
                                if (TextUtils.isEmpty(responseBaseBean.getUser_msg())) {
                                    onResult.onSuccess();
                                } else {
                                    onResult.onError(responseBaseBean.getUser_msg());
                                }
                            } else {
                                onResult.onError("恢复失败，请重试");
                            }
                        }
                    }
                });
    }

    /**
     * 从本地创建的新小说中获取列表
     *
     * @param novelID 小说id
     */
    public List<NovelEditModel> getCreatedList(String novelID) {
        // New-novel rows are the ones stored under chapter id "-1".
        return dbUtil.getListByChapterId(novelID, "-1");
    }

    /**
     * 上传所有未上传至服务器的本地保存数据
     */
    public void uploadAllData() {
        // Runs only for a logged-in user; any exception thrown while starting the work is printed
        // and swallowed.
        try {
            if (AccountService.getInstance().isLogin()) {
                final String uid = AccountService.getInstance().getUserUid();
                // This per-uid flag is set only by dataSwitch after a successful migration. Until
                // then each call runs the migration and returns without uploading, so nothing is
                // uploaded on the call that migrates.
                boolean isFirst = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean("novel_edit_already_switch" + uid, WeMediaApplication.applicationContext, false);
                if (!isFirst) {
                    dataSwitch(uid);
                    return;
                } else {
                    // After migration, every stored row for this uid is loaded and uploaded in
                    // batches with no callback. The end of the chain is therefore signalled by the
                    // EventBus refresh event in uploadPartLocalData.
                    if (dbUtil.hasLocalData(uid)) {
                        Observable.create(new Observable.OnSubscribe<List<NovelEditModel>>() {
                            @Override
                            public void call(Subscriber<? super List<NovelEditModel>> subscriber) {
                                subscriber.onNext((dbUtil.getAllListByUid(uid)));
                            }
                        }).compose(RxJavaHelper.<List<NovelEditModel>>observeOnMainThread())
                                .subscribe(new BaseSubscriber<List<NovelEditModel>>() {
                                    @Override
                                    public void onNext(List<NovelEditModel> models) {
                                        super.onNext(models);
                                        uploadPartLocalData(models, null);
                                    }
                                });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过chapter_id拿到相同的数据列表
     *
     * @param novelId   小说的novelid
     * @param chapterId 章节的chapterid
     */
    public NovelEditModel getLastLocalDataByChapterId(String novelId, String chapterId) {
        // Returns whatever row the query lists first for this novel and chapter, or null when none
        // is stored.
        List<NovelEditModel> list = dbUtil.getListByChapterId(novelId, chapterId);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 保存临时编辑数据至本地
     *
     * @param model            要保存的model
     * @param onLongResultNull 结果监听，可为空
     */
    public void saveTempData(final NovelEditModel model, final PublicInterface.OnLongResult onLongResultNull) {
        // insertOrUpdateTempData returns a row id, which is handed to the optional callback.
        // uploadData later deletes the temporary row through the model's temp db id.
        Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                subscriber.onNext(dbUtil.insertOrUpdateTempData(model));
            }
        }).compose(RxJavaHelper.<Long>observeOnMainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        if (onLongResultNull != null) {
                            onLongResultNull.onResult(aLong);
                        }
                    }
                });
    }

    /**
     * 获取小说id对应的本地数据
     *
     * @param novelID  小说id
     */
    public void getNovelIdMap(final String novelID, final PublicInterface.OnHashMapResult callback) {
        // Passes the map built by dbUtil.getNovelIDMap for this novel straight to the optional
        // callback.
        Observable.create(new Observable.OnSubscribe<HashMap>() {
            @Override
            public void call(Subscriber<? super HashMap> subscriber) {
                subscriber.onNext(dbUtil.getNovelIDMap(novelID));
            }
        }).compose(RxJavaHelper.<HashMap>observeOnMainThread())
                .subscribe(new BaseSubscriber<HashMap>() {
                    @Override
                    public void onNext(HashMap id) {
                        super.onNext(id);
                        if (callback != null) {
                            callback.onResult(id);
                        }
                    }
                });
    }

    /**
     * 老数据迁移至数据库
     */
    public void dataSwitch(final String uid) {
        // Asks the server which novels and chapter ids the user has, then builds database rows
        // from the older SharedPreferences data for those ids.
        ApiClient.getInstance().getService().getAllNovelsByUid()
                .map(new Func1<NovelChaptersGsonBean, Boolean>() {
                    @Override
                    public Boolean call(NovelChaptersGsonBean novelChaptersGsonBean) {
                        // A null response, data or list maps to false, so the flag stays unset and
                        // uploadAllData tries the migration again next time. A failed request also
                        // leaves the flag unset.
                        if (novelChaptersGsonBean == null || novelChaptersGsonBean.getData() == null ||
                                novelChaptersGsonBean.getData().getList() == null) {
                            return false;
                        }
                        // An empty list still returns true: there is nothing to move, but the
                        // migration counts as done.
                        if (novelChaptersGsonBean.getData().getList().size() > 0) {
                            List<NovelEditModel> modelList = getEditNovelDataFromSPByIds(novelChaptersGsonBean.getData().getList(), uid);
                            dbUtil.insertAllData(modelList);
                        }
                        return true;
                    }
                }).compose(RxJavaHelper.<Boolean>observeOnMainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean hasNovel) {
                        super.onNext(hasNovel);
                        // Once set, uploadAllData goes straight to uploading for this uid.
                        if (hasNovel) {
                            DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean("novel_edit_already_switch" + uid, true, WeMediaApplication.applicationContext);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 执行sp中数据的转换
     *
     * @return 返回所有转换后的最新数据数据库格式的list
     */
    private List<NovelEditModel> getEditNovelDataFromSPByIds(List<NovelChapterIDBean.NovelItem> list, final String uid) {
        // Three preference files hold new-novel text keyed by novel id, draft text keyed by
        // chapter id and published chapter text keyed by chapter id. The keys are "title",
        // "content" or "authorSay" followed by the id.
        SharedPreferences newNovelSP = SharedPreferenceUtil.createNovel(WeMediaApplication.applicationContext);
        SharedPreferences novelDraftsSP = SharedPreferenceUtil.novelDrafts(WeMediaApplication.applicationContext);
        SharedPreferences novelSendSP = SharedPreferenceUtil.novelSend(WeMediaApplication.applicationContext);
        List<NovelEditModel> modelList = new ArrayList<>();
        NovelEditModel model;

        // Each item gives one new-novel row and one row per positive draft or formal id. Example:
        // novel 7 with drafts [3, 0] and formal ids [5] gives rows (7, "-1", flag 2), (7, "3",
        // flag 0) and (7, "5", flag 1); the 0 is skipped.
        for (NovelChapterIDBean.NovelItem item : list) {
            String novelId = String.valueOf(item.getNovelId());
            String chapterId;
            if (TextUtils.isEmpty(novelId)) {
                continue;
            }
            model = new NovelEditModel();
            model.setNovel_id(novelId);
            // A new-novel row is always added, even if its preferences are empty; missing keys
            // become empty strings.
            model.setChapter_id("-1");
            model.setFlag(NOVEL_CREATE);
            model.setTitle(newNovelSP.getString("title" + novelId, ""));
            model.setContent(newNovelSP.getString("content" + novelId, ""));
            model.setAuthor_say(newNovelSP.getString("authorSay" + novelId, ""));
            model.setCreated_at(System.currentTimeMillis() / 1000);
            model.setUid(uid);
            modelList.add(model);
            // created_at is the current time in seconds, not the time the text was originally
            // written.
            List<Integer> draftIds = item.getDraftIds();
            if (draftIds != null && draftIds.size() > 0) {
                for (Integer temp : draftIds) {
                    if (temp <= 0) {
                        continue;
                    }
                    model = new NovelEditModel();
                    model.setNovel_id(novelId);
                    chapterId = String.valueOf(temp);
                    model.setChapter_id(chapterId);
                    model.setFlag(NOVEL_DRAFTS);
                    model.setTitle(novelDraftsSP.getString("title" + chapterId, ""));
                    model.setContent(novelDraftsSP.getString("content" + chapterId, ""));
                    model.setAuthor_say(novelDraftsSP.getString("authorSay" + chapterId, ""));
                    model.setCreated_at(System.currentTimeMillis() / 1000);
                    model.setUid(uid);
                    modelList.add(model);
                }
            }
            List<Integer> formalIds = item.getFormalIds();
            if (formalIds != null && formalIds.size() > 0) {
                for (Integer temp : formalIds) {
                    if (temp <= 0) {
                        continue;
                    }
                    model = new NovelEditModel();
                    model.setNovel_id(novelId);
                    chapterId = String.valueOf(temp);
                    model.setChapter_id(chapterId);
                    model.setFlag(NOVEL_SECTION);
                    model.setTitle(novelSendSP.getString("title" + chapterId, ""));
                    model.setContent(novelSendSP.getString("content" + chapterId, ""));
                    model.setAuthor_say(novelSendSP.getString("authorSay" + chapterId, ""));
                    model.setCreated_at(System.currentTimeMillis() / 1000);
                    model.setUid(uid);
                    modelList.add(model);
                }
            }
        }
        return modelList;
    }

    /**
     * 格式化数据
     */
    private String formatData(NovelEditModel model) {
        // Builds the single-record payload for uploadMySingleBackUp and resetBackUp. Unlike the
        // batch entries in uploadPartLocalData, it has no "dbID" field.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("novel_id", model.getNovel_id());
        jsonObject.put("chapter_id", model.getChapter_id());
        jsonObject.put("title", model.getTitle());
        jsonObject.put("content", model.getContent());
        jsonObject.put("author_say", model.getAuthor_say());
        jsonObject.put("created_at", model.getCreated_at());
        jsonObject.put("flag", model.getFlag());
        return jsonObject.toJSONString();
    }

    /**
     * 获取部分增量数据并异步请求到服务器上
     *
     * @param list     数据库中的所有数据列表
     */
    private void uploadPartLocalData(final List<NovelEditModel> list, final OnResult callback) {
        // An empty or null list ends the recursion; a callback passed with such a list is never
        // called.
        if (list == null || list.size() <= 0) {
            return;
        }
        // The batch takes the first ten rows, or the whole list when it is shorter.
        int size = UPLOAD_COUNT;
        if (list.size() < UPLOAD_COUNT) {
            size = list.size();
        }
        JSONArray jsonArray = new JSONArray();
        NovelEditModel temp;
        // Walking from the end of the batch back to index 0 lets each row be removed without
        // shifting the indices still to be read. The array ends up in reverse order; for example,
        // with 23 rows it holds rows 9 down to 0 and 13 rows are left.
        for (int i = size - 1; i >= 0; i--) {
            temp = list.get(i);
            JSONObject jsonObject = new JSONObject();
            // Each entry also carries the local database id.
            jsonObject.put("dbID", temp.getId());
            jsonObject.put("novel_id", temp.getNovel_id());
            jsonObject.put("chapter_id", temp.getChapter_id());
            jsonObject.put("title", temp.getTitle());
            jsonObject.put("content", temp.getContent());
            jsonObject.put("author_say", temp.getAuthor_say());
            jsonObject.put("created_at", temp.getCreated_at());
            jsonObject.put("flag", temp.getFlag());
            jsonArray.add(jsonObject);
            // The list is shrunk in place, so the same list object holds only the rows not yet
            // sent when the recursive call below runs.
            list.remove(i);
        }
        ApiClient.getInstance().getService().uploadMyAllBackUp(jsonArray.toJSONString())
                .map(new Func1<NovelUploadBackupGsonBean, NovelUploadBackupGsonBean>() {
                    @Override
                    public NovelUploadBackupGsonBean call(NovelUploadBackupGsonBean countGsonBean) {
                        // Only the entries in the server's success list are deleted locally. Rows
                        // that failed stay in the database and are sent again on a later
                        // uploadAllData.
                        if (countGsonBean != null && countGsonBean.getData() != null && countGsonBean.getData()
                                .getSuccessList() != null && countGsonBean.getData().getSuccessList().size() > 0) {
                            dbUtil.deletePartData(countGsonBean.getData().getSuccessList());
                        }
                        return countGsonBean;
                    }
                }).compose(RxJavaHelper.<NovelUploadBackupGsonBean>observeOnMainThread())
                .subscribe(new BaseSubscriber<NovelUploadBackupGsonBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            // A failed request stops the recursion; the rest of the list is not
                            // sent and the callback receives an empty string.
                            callback.onError("");
                        }
                    }

                    @Override
                    public void onNext(NovelUploadBackupGsonBean countGsonBean) {
                        super.onNext(countGsonBean);
                        // The callback gets success for this batch only; it is not called again
                        // for later batches.
                        if (callback != null) {
                            callback.onSuccess();
                        } else {
                            // When no callback is set and this was the last batch, a
                            // "refresh_data" event with error false is posted. With 23 rows and no
                            // callback, this happens after the third request, which carries the
                            // last 3 rows.
                            if (list != null && list.size() == 0) {
                                EventBusRefreshData eventBusRefreshData = new EventBusRefreshData();
                                eventBusRefreshData.setTag("refresh_data");
                                eventBusRefreshData.setError(false);
                                EventBus.getDefault().post(eventBusRefreshData);
                            }
                        }
                        // Sends the next batch; once the list is empty the call returns at once.
                        uploadPartLocalData(list, null);
                    }
                });

    }

    /**
     * Result listener for uploadData, resetBackup and uploadPartLocalData; onError receives the
     * message to show, which is an empty string when it comes from a failed batch upload.
     */
    public interface OnResult {
        void onSuccess();

        void onError(String string);
    }

}
