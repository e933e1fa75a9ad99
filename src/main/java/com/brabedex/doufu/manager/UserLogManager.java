/*
 * Records user-activity log entries in a local database and later uploads them in batches. Each
 * addLog variant reads the current and parent page names from MyActivityManager (one variant takes
 * them as arguments instead), stamps the current time, fills optional fields on a UserLogModel and
 * hands it to insertLog, which stores it through UserLogDBUtil inside an Rx Observable.
 * uploadLocalLogs reads at most UPLOAD_MAX_SIZE stored entries and turns them into a JSON array.
 * uploadData then posts that array and deletes those rows only when the server reports success. A
 * full batch triggers another upload round, so the store is drained in chunks.
 */
package com.brabedex.doufu.manager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brabedex.doufu.app.MyActivityManager;
import com.brabedex.doufu.bean.UserLogGsonBean;
import com.brabedex.doufu.bean.UserLogModel;
import com.brabedex.doufu.db.userlog.UserLogDBUtil;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 日志记录管理
 */
public class UserLogManager {
    /***** 日志发送抬头   */
    //一级主页
    public static final String LOG_EVENT_NAME_FIRST_PAGE_HOME = "home";
    /**
     * Each constant is a plain event-name string; whatever is passed as eventName to addLog is
     * written to the uploaded record's "eventName" field.
     */
    public static final String LOG_EVENT_NAME_FIRST_PAGE_RAINBOW = "rainbow";
    public static final String LOG_EVENT_NAME_FIRST_PAGE_RAINBOW_FINISHED = "rainbow_finished";
    public static final String LOG_EVENT_NAME_FIRST_PAGE_COMIC = "comic";//漫画
    public static final String LOG_EVENT_NAME_FIRST_PAGE_COPYRIGHT = "copy_right";//版权
    public static final String LOG_EVENT_NAME_FIRST_PAGE_NEWVIP = "newVip";
    public static final String LOG_EVENT_NAME_FIRST_PAGE_COMMUNITY = "community";
    public static final String LOG_EVENT_NAME_FIRST_PAGE_MINE = "mine";
    public static final String LOG_EVENT_NAME_FIRST_PAGE_MESSAGE = "message";
    public static final String LOG_EVENT_NAME_FIRST_PAGE_BOOKSHELF = "bookShelf";
    public static final String LOG_EVENT_NAME_FIRST_PAGE_CHOICE = "choice";
    public static final String LOG_EVENT_NAME_FIRST_PAGE_TALK = "talk";
    public static final String LOG_EVENT_NAME_FIRST_PAGE_ROMANCE = "romance";
    public static final String LOG_EVENT_NAME_FIRST_PAGE_SEARCH = "search";

    //以下为 “阅读日志”
    public static final String LOG_EVENT_NAME_NOVEL_DETAIL = "goNovelCover";//小说详情
    public static final String LOG_EVENT_NAME_NOVEL_READ = "novelController";//阅读
    public static final String LOG_EVENT_NAME_NOVEL_REWARD = "reward";//打赏
    public static final String LOG_EVENT_NAME_BUY_FULL_NOVEL = "buyFullNovel";//全本购买
    public static final String LOG_EVENT_NAME_NOVEL_COLLECT = "novelCollect";//收藏
    public static final String LOG_EVENT_NAME_NOVEL_UN_COLLECT = "novelUnCollect";//取消收藏
    public static final String LOG_EVENT_NAME_READ_TIME = "readTime";
    public static final String LOG_EVENT_NAME_FIRST_PAGE_SAMEPERSON = "samePerson";//同款人点击

    /**
     * 每次从本地读取并上传的最大日志条数
     */
    public static final int UPLOAD_MAX_SIZE = 500;

    // 添加日志的地方，包括点击log、点击进入小说log、看完一本小说log
    public static void addLog(String eventName) {
        // The page names are whatever MyActivityManager reports at the moment of the call, so
        // logging after a page switch records the new page as current.
        String curPageName = MyActivityManager.getInstance().getCurPageName();
        String prePageName = MyActivityManager.getInstance()
                .getParentPageName();
        long timeDate = System.currentTimeMillis();
        UserLogModel model = new UserLogModel(eventName, timeDate, prePageName, curPageName);
        insertLog(model);
    }

    /**
     * 搜索的时候添加日志
     * @param eventName
     * @param key
     */
    public static void addLogBySearch(String eventName, String key){
        // Same as addLog(String), but also keeps the search keyword, which ends up in the record's
        // otherInfo object.
        String curPageName = MyActivityManager.getInstance().getCurPageName();
        String prePageName = MyActivityManager.getInstance()
                .getParentPageName();
        long timeDate = System.currentTimeMillis();
        UserLogModel model = new UserLogModel(eventName, timeDate, prePageName, curPageName);
        model.setKeyword(key);
        insertLog(model);
    }

    /**
     * Adds the novel id to the basic record; clickPlace, readTime and keyword stay at the model's
     * defaults.
     */
    public static void addLog(String eventName, String novelID) {
        String curPageName = MyActivityManager.getInstance().getCurPageName();
        String prePageName = MyActivityManager.getInstance()
                .getParentPageName();
        long timeDate = System.currentTimeMillis();
        UserLogModel model = new UserLogModel(eventName, timeDate, prePageName, curPageName);
        model.setNovelID(novelID);
        insertLog(model);
    }

    /**
     * Adds both the novel id and the place that was clicked.
     */
    public static void addLog(String eventName, String novelID, String clickPlace) {
        String curPageName = MyActivityManager.getInstance().getCurPageName();
        String prePageName = MyActivityManager.getInstance()
                .getParentPageName();
        long timeDate = System.currentTimeMillis();
        UserLogModel model = new UserLogModel(eventName, timeDate, prePageName, curPageName);
        model.setNovelID(novelID);
        model.setClickPlace(clickPlace);
        insertLog(model);
    }


    /**
     * Does not consult MyActivityManager: the caller's prePageName and curPageName are stored
     * exactly as given.
     */
    public static void addLog(String eventName, String novelID, String clickPlace,
                              String prePageName, String curPageName) {
        long timeDate = System.currentTimeMillis();
        UserLogModel model = new UserLogModel(eventName, timeDate, prePageName, curPageName);
        model.setNovelID(novelID);
        model.setClickPlace(clickPlace);
        insertLog(model);
    }

    /**
     * Stores a reading duration with the novel id; the unit is whatever the caller measured, since
     * nothing here converts it.
     */
    public static void addLog(String eventName, String novelID, long readTime) {
        String curPageName = MyActivityManager.getInstance().getCurPageName();
        String prePageName = MyActivityManager.getInstance()
                .getParentPageName();
        long timeDate = System.currentTimeMillis();
        UserLogModel model = new UserLogModel(eventName, timeDate, prePageName, curPageName);
        model.setNovelID(novelID);
        model.setReadTime(readTime);
        insertLog(model);
    }

    /**
     * Fire-and-forget: callers get no result, and the emitted row id goes only to BaseSubscriber's
     * default handling.
     */
    private static void insertLog(final UserLogModel model) {
        Observable
                .create(new Observable.OnSubscribe<Long>() {
                    @Override
                    public void call(Subscriber<? super Long> subscriber) {
                        // The insert returns the new row id. No onCompleted is sent, so the
                        // subscriber only ever sees this one value or an error.
                        long id = UserLogDBUtil.getInstance().insertLog(
                                model);
                        subscriber.onNext(id);
                    }
                })
                .compose(RxJavaHelper.<Long>observeOnMainThread())
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    // 把日志Model列表转换为JSONArray
    private static JSONArray listToJSONArray(List<UserLogModel> list) {
        // Each non-null model becomes one flat object with page, time, event and uid fields. The
        // optional fields are nested under "otherInfo".
        JSONArray array = new JSONArray();
        for (UserLogModel model : list) {
            // Null entries are skipped, so the array can be shorter than the source list.
            if (model == null)
                continue;
            JSONObject object = new JSONObject();
            object.put("curPage", model.getCurPage());
            object.put("prePage", model.getPrePage());
            object.put("date", model.getTime());
            object.put("eventName", model.getEventName());
            object.put("uid", model.getUid());

            // fastjson leaves null-valued keys out when serializing by default, so unset fields
            // such as keyword do not appear in the uploaded text.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("novelID", model.getNovelID());
            jsonObject.put("clickPlace", model.getClickPlace());
            jsonObject.put("readTime", model.getReadTime());
            jsonObject.put("keyword", model.getKeyword());
            object.put("otherInfo", jsonObject);
            array.add(object);
        }
        return array;
    }

    /**
     * Starts one upload round. Further rounds are chained from uploadData when a batch comes back
     * full.
     */
    public static void uploadLocalLogs() {
        Observable
                .create(new Observable.OnSubscribe<Map<String, Object>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, Object>> subscriber) {
                        List<UserLogModel> list = UserLogDBUtil.getInstance().getList(
                                UPLOAD_MAX_SIZE);
                        // With nothing stored, nothing is emitted, so no request is made and the
                        // chain stops here.
                        if (list == null || list.size() == 0)
                            return;
                        // The map carries both the JSON form for the request and the original
                        // models. After a successful upload, exactly those rows can then be
                        // deleted.
                        Map<String, Object> map = new HashMap<>();
                        map.put("array", listToJSONArray(list));
                        map.put("list", list);
                        subscriber.onNext(map);
                    }
                })
                .compose(RxJavaHelper.<Map<String, Object>>observeOnMainThread())
                .subscribe(new BaseSubscriber<Map<String, Object>>() {
                    @Override
                    public void onNext(Map<String, Object> stringListMap) {
                        super.onNext(stringListMap);
                        // The map values are cast back from Object. Any failure here is printed
                        // and that round's upload is skipped, leaving the rows in the database.
                        try {
                            if (stringListMap == null)
                                return;
                            JSONArray jsonArray = (JSONArray) stringListMap.get("array");
                            List<UserLogModel> list = (List<UserLogModel>) stringListMap.get("list");
                            uploadData(jsonArray, list);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Rows are removed only after a confirmed upload, so a failed request leaves them to be sent
     * again on a later call.
     */
    private static void uploadData(final JSONArray jsonArray, final List<UserLogModel> list){
        ApiClient.getInstance().apiService.uploadUserLog(jsonArray.toJSONString())
                .map(new Func1<UserLogGsonBean, UserLogGsonBean>() {
                    @Override
                    public UserLogGsonBean call(UserLogGsonBean response) {
                        // Only a response whose data reports success == 1 deletes the batch. Any
                        // other answer maps to null, so the rows stay stored and no follow-up
                        // round starts.
                        if(response != null && response.getData() != null && response.getData().getSuccess() == 1){
                            UserLogDBUtil.getInstance().delete(list);
                            return response;
                        } else{
                            return null;
                        }
                    }
                })
                .compose(RxJavaHelper.<UserLogGsonBean>observeOnMainThread())
                .subscribe(new BaseSubscriber<UserLogGsonBean>() {
                    @Override
                    public void onNext(UserLogGsonBean response) {
                        super.onNext(response);
                        if(response != null){
                            // A full batch means more rows may remain. For example, with 1200
                            // stored, the rounds send 500, 500 and then 200, and stop because 200
                            // < 500. With exactly 1000 stored, a third round finds an empty list
                            // and emits nothing.
                            if (list.size() >= UPLOAD_MAX_SIZE)
                                uploadLocalLogs();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
