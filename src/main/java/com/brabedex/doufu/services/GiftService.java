/*
 * Groups the reward features. Static helpers open the top-up page, the explanation page at
 * RUSH_URL and a work's list of gift givers. Instance methods request the available gifts, a
 * work's reward records and the sending of a gift. Each request carries a handle type and is
 * answered asynchronously through HttpUtil to the listener passed in. The object id and type
 * select what is rewarded and are passed on as given.
 */
package com.brabedex.doufu.services;

import android.content.Context;
import android.content.Intent;

import com.brabedex.doufu.bean.ProductionBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.activity.GiftUserListActivity;
import com.brabedex.doufu.ui.activity.weex.SimpleWeexActivity;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 礼物(打赏)：礼物列表、送礼、作品的送礼榜，充值页与催更说明页
 */
public class GiftService {

    public static final String BASE_URL = "http://api.reading-service.example/index.php/";
    /** 充值页(weex) */
    public static final String PAY_PAGE = "vue/personalcenter/TFMyCoin.js";
    /** 催更符说明页 */
    public static final String RUSH_URL = "http://m.reader.example/static/reward/rush.html";

    /**
     * Handle types returned with each reply, so one listener can route the gift-list, rank and
     * send results.
     */
    public static final int HANDLE_TYPE_LOAD_GIFT_LIST = 4001;
    public static final int HANDLE_TYPE_LOAD_GIFT_RANK = 4002;
    public static final int HANDLE_TYPE_SEND_GIFT = 4003;

    private static GiftService instance = new GiftService();

    private GiftService() {
    }

    public static GiftService getInstance() {
        return instance;
    }

    /**
     * 打开充值页
     */
    public static void enterPayWebActivity(Context context) {
        SimpleWeexActivity.startActivity(context, PAY_PAGE);
    }

    /**
     * 催更符说明
     */
    public static void enterRuchWebActivity(Context context) {
        Intent intent = new Intent(context, BrowseActivity.class);
        // The page address and the header text travel as the URL and title extras.
        intent.putExtra("URL", RUSH_URL);
        intent.putExtra("title", "催更符");
        context.startActivity(intent);
    }

    /**
     * 作品的送礼用户榜
     */
    public static void enterGiftListActivity(Context context, ProductionBean bean) {
        Intent intent = new Intent(context, GiftUserListActivity.class);
        // The whole ProductionBean goes in as the data extra; putExtra only compiles for it if it
        // is Serializable or Parcelable.
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    /**
     * 可送的礼物，返回 gifts、note
     */
    public void loadGiftList(HttpResponseListener listener, String objectType) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_LOAD_GIFT_LIST);
        // objectType is appended to the query exactly as given.
        request.setUrl(BASE_URL + "reward/gifts?object_type=" + objectType);
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }

    /**
     * 作品的送礼记录，返回 reward_records、object、mine(登录时)
     */
    public void loadGiftRankList(HttpResponseListener listener, String objectId, String objectType) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_LOAD_GIFT_RANK);
        // Both the id and the type are concatenated into the query string as given.
        request.setUrl(BASE_URL + "reward/reward_records?object_id=" + objectId + "&object_type=" + objectType);
        request.setListener(listener);
        HttpUtil.sendGetRequest(request);
    }

    /**
     * 送礼，返回 message、reward_record；豆子不足时 status 32
     */
    public void sendGiftRequest(HttpResponseListener listener, String objectId, String objectType, String giftId, String num) {
        // All four values go into the POST form. None is checked here, so empty ids or counts
        // reach the server as given.
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_SEND_GIFT);
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("object_id", objectId));
        data.add(new BasicNameValuePair("object_type", objectType));
        data.add(new BasicNameValuePair("gift_id", giftId));
        data.add(new BasicNameValuePair("num", num));
        request.setData(data);
        request.setUrl(BASE_URL + "reward/send");
        request.setListener(listener);
        HttpUtil.sendPostRequest(request);
    }
}
