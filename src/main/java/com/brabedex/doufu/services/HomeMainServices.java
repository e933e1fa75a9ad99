/*
 * Builds and sends the app's novel, album, ranking, share, purchase and bookshelf HTTP requests
 * through HttpUtil. Each request method fills a new HttpRequestObject with a handle type constant,
 * a URL whose query is joined by plain string concatenation and, for POSTs, a list of form pairs,
 * then passes it to HttpUtil.sendGetRequest or sendPostRequest. Replies go to the listener the
 * caller supplies, tagged with the handle type so that one listener can tell several requests
 * apart. The only shared state is the eagerly built singleton. The private helpers addSplit and
 * albumsSort reshape URL strings, and countStr counts substrings. The two static methods combine a
 * request with UI: toasts, or opening BrowseActivity or the login screen.
 */
package com.brabedex.doufu.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brabedex.doufu.bean.CommentDataBean;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.services.personalcenter.AccountService;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.StringUtil;
import com.brabedex.doufu.util.TextUtil;
import com.brabedex.doufu.util.UIUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的网络请求
 */
public class HomeMainServices extends BaseService implements
		HttpResponseListener {

	/* 加载广场  */
	public static final int HANDLE_TYPE_LOAD_SQUARE = 3013;

	/* 加载小说章节列表 */
	public static final int HANDLE_TYPE_LOAD_SECTION_NOVEL = 3004;
	/* 加载小说详情 */
	public static final int HANDLE_TYPE_LOAD_NOVEL_DETAILS = 3005;
	/** 新增付费接口 */
	public static final int HANDLE_TYPE_NOVEL_PAY_ALL_URL = 3028;
	/* 小说下载 */
	public static final int HANDLE_TYPE_DOWN_NOVEL = 3011;
	/* 获取album-更多 */
	public static final int HANDLE_TYPE_LOAD_ALBUMS = 3012;
	/* 获取album-加载更多 */
	public static final int HANDLE_TYPE_LOAD_MORE_ALBUMS = 3017;
	/* 获取album */
	public static final int HANDLE_TYPE_MORE_RECOMMEND_NOVEL = 3017;
	/* 加载更多 */
	public static final int HANDLE_TYPE_REFRESH_RECOMMEND_NOVEL = 3018;
	// 获取排行榜
	public static final int HANDLE_TYPE_LOAD_RANK = 3022;
	/** 分享链接，请求后台保存记录 */
	public static final int HANDLE_TYPE_SHARE_URL = 3025;
	/** 显示系统协议的 */
	public static final int HANDLE_TYPE_NEED_PROTOCOL = 3024;

	/*
	 * * 获取 个人中心 书架市场数据
	 */
	public static final int HANDLE_TYPE_HOMENOVELBOOKSELFMARKET = 4009;

	/*
	 * * 获取 个人中心 书架数目数据
	 */
	public static final int HANDLE_TYPE_HOMENOVELBOOKSELF = 5001;

	/*
	 * * 首页书城福利接口
	 */
	public static final int HANDLE_TYPE_HOMENOVEL_WELFARE = 5004;
	/*
	 * * 首页书城更多分类接口
	 */
	public static final int HANDLE_TYPE_HOMENOVEL_NOVELCATEGORY_MORE = 5008;

	/** 弹出询问是否购买章节 */
	public static final int HANDLE_TYPE_BUY_CHARTER = 7003;
	/** 弹出自动购买 */
	public static final int HANDLE_TYPE_AUTO_PAY = 7004;

	/** 书架上的推广位*/
	public static final int HANDLE_TYPE_BOOKSELF_POPULARIZE = 7007;

	/**
	 * Built when the class loads, so getInstance never returns null and needs no lazy-init
	 * locking.
	 */
	private static HomeMainServices instance = new HomeMainServices();

	/**
	 * Private, so the static instance is the only object other classes can obtain.
	 */
	private HomeMainServices() {
	}

	public static HomeMainServices getInstance() {
		return instance;
	}

	/**
	 * 分享功能事件统计接口
	 *
	 * @param context
	 * @param userId
	 * @param objectType
	 * @param objectId
	 * @param url
	 */
	public static void shareStatistics(final Context context, String userId,
			String objectType, String objectId, String url) {
		// Saves the share record with a null listener, so no reply is handled here; the score
		// upload below is started right after it, and nothing orders the two replies.
		HomeMainServices.getInstance().getShareUrlRequest(objectId, objectType, null, url);
		UGCMainService.getInstance()
				.uploadShareScore(objectId, userId, objectType,
                        new HttpResponseListener() {

                            @Override
                            public void handleResponse(
                                    int handleType,
                                    HttpResponseObject httpResponseObject) {
                                // getJSONObject throws JSONException when the reply has no
                                // "score_result" object; that case is only printed and no toast is
                                // shown.
                                try {
                                    // Status 0 is treated as success; any other status shows the
                                    // error text that DiaobaoUtil derives from the whole response.
                                    if (httpResponseObject.getStatus() == 0) {
                                        UIUtil.dismissDialog();
                                        CommentDataBean atDataBean = new CommentDataBean();
                                        atDataBean.setJson(((JSONObject) httpResponseObject
                                                .getData())
                                                .getJSONObject("score_result"));
                                        // A nonzero score shows the "+5" toast; a score of 0 shows
                                        // the message that today's reward is already used up.
                                        if (Integer.valueOf(atDataBean
                                                .getScore()) != 0) {
                                            UIUtil.toastMessage(context,
                                                    "分享成“攻” +5豆子");
                                        } else {
                                            UIUtil.toastMessage(context,
                                                    "分享成“攻” 今日回复分已赚满~");
                                        }
                                    } else {
                                        UIUtil.toastMessage(
                                                context,
                                                DiaobaoUtil
                                                        .getErrorTips(httpResponseObject));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
	}

	/**
	 * Deliberately empty: every request in this class is given the caller's listener, not this
	 * object, so nothing is routed here.
	 */
	@Override
	public void handleResponse(int handleType,
			HttpResponseObject httpResponseObject) {
	}
	/**
	 * 加载小说广场列表
	 * 
	 * */
	public void loadSquarelList(HttpResponseListener httpResponseListener) {
		// Fixed URL with no parameters; the caller's listener receives the reply as
		// HANDLE_TYPE_LOAD_SQUARE.
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_SQUARE);
		httpRequestObject.setUrl("http://api.novelapp.example/index.php/square");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	/**
	 * 加载小说章节列表
	 * 
	 * */
	public void loadNovelSectionList(
			HttpResponseListener httpResponseListener, String noveId,
			String last, String order) {
		// A null or empty order falls back to "2" so the query always carries an order value.
		if(order == null || TextUtil.isEmpty(order)){
			order = "2";
		}
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_SECTION_NOVEL);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("http://api.novelapp.example/index.php/post/topic?topic_id=");
		stringBuilder.append(noveId);
		// The page size is fixed at 10, and last and order are inserted unencoded; e.g. noveId
		// "42", last "0", order null gives ".../post/topic?topic_id=42&size=10&last=0&order=2".
		stringBuilder.append("&size=10&last="+last+"&order=");
		stringBuilder.append(order);
		httpRequestObject.setUrl(stringBuilder.toString());
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}
	/**
	 * 加载小说章节列表 最新接口
	 *
	 * */
	public void loadNovelSectionListNew(
			HttpResponseListener httpResponseListener, String noveId,
			String last) {

		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_SECTION_NOVEL);
		StringBuilder stringBuilder = new StringBuilder();
		// last only chooses the ordering and is never sent: non-null and not "0" adds order=desc,
		// while null or "0" sends novel_id alone.
		if(last!=null&&!last.equals("0")){
			stringBuilder.append("http://api.novelapp.example/index.php/novel/chapter_list?novel_id=");
			stringBuilder.append(noveId);
			stringBuilder.append("&order=");
			stringBuilder.append("desc");
		}else{
			stringBuilder.append("http://api.novelapp.example/index.php/novel/chapter_list?novel_id=");
			stringBuilder.append(noveId);
		}
		httpRequestObject.setUrl(stringBuilder.toString());
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}
	/**
	 * 加载小说详情
	 * 
	 * */
	public void loadNovelDetailsList(
			HttpResponseListener httpResponseListener, String noveId,int with_ids) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_NOVEL_DETAILS);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("http://api.novelapp.example/index.php/post/view/");
		stringBuilder.append(noveId);
		// with_ids is sent as its decimal value, and type=read is always appended after it.
		stringBuilder.append("?with_ids="+with_ids+"&type=read");
		httpRequestObject.setUrl(stringBuilder.toString());
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
		// Writes the requested id to standard output on every call.
		System.out.println("获取小说详情：id="+noveId);
	}
	/**
	 * 加载整本付费url
	 *
	 *
	 * */
	public void loadPayAllNovel(
			HttpResponseListener httpResponseListener, String noveId) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_NOVEL_PAY_ALL_URL);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("http://api.novelapp.example/index.php/full_buy/buy?object_type=");
		// object_type is always 18 here, the same value loadPayVerbNovel and getAutoPay send.
		stringBuilder.append(18);
		stringBuilder.append("&object_id=");
		stringBuilder.append(noveId);

		httpRequestObject.setUrl(stringBuilder.toString());
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	/**
	 * 加载整本付费动词
	 *
	 *
	 * */
	public void loadPayVerbNovel(
			HttpResponseListener httpResponseListener, String noveId) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		// Reuses HANDLE_TYPE_NOVEL_PAY_ALL_URL, so a listener shared with loadPayAllNovel sees the
		// same handle type for both replies.
		httpRequestObject.setHandleType(HANDLE_TYPE_NOVEL_PAY_ALL_URL);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("http://api.novelapp.example/Novel/BatchBuy?object_type=");
		stringBuilder.append(18);
		stringBuilder.append("&novel_id=");
		stringBuilder.append(noveId);

		// novel_id and object_type 18 go both in the query string and in the POST form body below.
		httpRequestObject.setUrl(stringBuilder.toString());
		List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
				"novel_id", noveId);
		data.add(basicNameValuePair);
		BasicNameValuePair basicNameValuePair1 = new BasicNameValuePair(
				"object_type", "18");
		data.add(basicNameValuePair1);
		httpRequestObject.setListener(httpResponseListener);
		httpRequestObject.setData(data);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/**
	 * 小说下载
	 *
	 * */
	public void loadNovel(HttpResponseListener httpResponseListener, String id) {
		// Any exception thrown while the request is built or handed to HttpUtil is printed and not
		// rethrown, so the caller gets no error signal from this method.
		try {
			HttpRequestObject httpRequestObject = new HttpRequestObject();
			httpRequestObject.setHandleType(HANDLE_TYPE_DOWN_NOVEL);
			List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
			BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
					"novel_id", id);
			data.add(basicNameValuePair);
			httpRequestObject.setUrl("http://api.novelapp.example/index.php/topic/offline_novel");
			httpRequestObject.setListener(httpResponseListener);
			httpRequestObject.setData(data);
			HttpUtil.sendPostRequest(httpRequestObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求album(更多页面)
	 * 
	 * */
	public void loadAlbumsList(HttpResponseListener httpResponseListener,
			String part, String lastIndex) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_ALBUMS);
		if (part != null && part.length() > 0 && countStr(part, "?") > 1) {
			// Drops the final character whatever it is, then appends the paging parameters with a
			// leading '&'.
			part = part.substring(0, part.length() - 1);
			part += "&last=" + lastIndex + "&size=12";
		} else if (part != null && part.length() > 0 && part.endsWith("?")) {
			part += "last=" + lastIndex + "&size=12";
		} else {
			part += "&last=" + lastIndex + "&size=12";
		}
		httpRequestObject.setUrl(part);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	public void loadAlbumsList(HttpResponseListener httpResponseListener,
			String part, String lastIndex, String sort) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_ALBUMS);
		if (part != null && part.length() > 0 && countStr(part, "?") > 1) {
			part = part.substring(0, part.length() - 1);
			part += "&last=" + lastIndex + "&size=12";
		} else {
			part += "&last=" + lastIndex + "&size=12";
		}
		// The sort filter is appended after last and size, so it always comes last in the query.
		part = albumsSort(part, sort);
		httpRequestObject.setUrl(part);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	private String albumsSort(String part, String sort) {
		try {
			// sort is URL-encoded so that spaces or '&' in it cannot split the query; if
			// StringUtil.stringLength rejects it or encoding throws, part comes back without a
			// data parameter.
			if (StringUtil.stringLength(sort)) {
				part += "&data=" + URLEncoder.encode(sort, "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return part;
	}

	/**
	 * Counts non-overlapping occurrences by finding the first match and recursing on the text
	 * after it; e.g. "a?b?c" with "?" gives 1 + 1 + 0 = 2.
	 */
	public int countStr(String str, String key) {
		int counter = 0;
		if (str.indexOf(key) == -1) {
			return 0;
		}
		// Each level adds one for the match it found, and the remainder starts just past that
		// match, so the string shrinks on every call.
		if (str.indexOf(key) != -1) {
			counter++;
			counter += countStr(
					str.substring(str.indexOf(key) + key.length()), key);
		}
		return counter;
	}

	/**
	 * 更多 获取专辑列表(排除出品方专辑）(圈子也使用)
	 * 
	 * */
	public void loadMoreAlbums(String part, int number, int startIndex,
			HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		// Tagged 3017, the value that HANDLE_TYPE_LOAD_MORE_ALBUMS also holds.
		httpRequestObject.setHandleType(HANDLE_TYPE_MORE_RECOMMEND_NOVEL);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("http://api.novelapp.example/index.php/home/moreRecommendedPartnAlbums");
		stringBuilder.append("?part=");
		stringBuilder.append(part);
		stringBuilder.append("&size=");
		stringBuilder.append(20);// 加载更多写死20；
		stringBuilder.append("&begin=");
		// startIndex is a page number with a fixed page size of 20, so startIndex 3 asks the
		// server to begin at item 60.
		stringBuilder.append(startIndex * 20);
		httpRequestObject.setUrl(stringBuilder.toString());
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	/**
	 * 获取rank排行列表
	 * 
	 * */
	public void loadRankNovelDataWithUrl(
			HttpResponseListener httpResponseListener, String url,String last) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_LOAD_RANK);
		// The text is appended directly, so url must already end with '?' or '&' to form a valid
		// query.
		url +="last="+last+"&size=20";
		httpRequestObject.setUrl(url);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	// 举报
	public static void reportContentRequest(Context context,
			String object_user_id, String object_type, String object_id) {
		// Without a login the report page is not opened and the user is sent to the login flow
		// instead.
		if (AccountService.getInstance().isLogin()) {

			Intent intent = new Intent(context, BrowseActivity.class);
			// The ids are concatenated without URL encoding; BrowseActivity reads the page address
			// from the "URL" extra.
			intent.putExtra(
					"URL",
					"http://api.novelweb.example/index.php/web/reports/index?object_type="
							+ object_type + "&object_id=" + object_id
							+ "&object_user_id=" + object_user_id);
			context.startActivity(intent);

		} else {
			AccountService.getInstance().jumpToLogin();
		}

	}

	// 显示官方公告
	public void getProtocolRequest(
			HttpResponseListener httpResponseListener, String object_type) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_NEED_PROTOCOL);

		// object_type is appended unencoded; the reply is tagged HANDLE_TYPE_NEED_PROTOCOL.
		httpRequestObject.setUrl("http://api.novelapp.example/index.php/member/prompt?object_type=" + object_type);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	/**
	 * 分享功能统计
	 * 
	 * @param httpResponseListener
	 * @param object_id
	 * @param topicType
	 */
	public void getShareUrlRequest(String object_id, String topicType,
			HttpResponseListener httpResponseListener, String url) {

		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_SHARE_URL);
		// url is always sent, even when null, while object_type and object_id are added only when
		// TextUtils.isEmpty reports them non-empty, which treats null and "" alike.
		List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair("url",
				url);
		data.add(basicNameValuePair);

		if (!TextUtils.isEmpty(topicType)) {
			BasicNameValuePair atId = new BasicNameValuePair("object_type",
					topicType);
			data.add(atId);
		}
		if (!TextUtils.isEmpty(object_id)) {
			BasicNameValuePair atId = new BasicNameValuePair("object_id",
					object_id);
			data.add(atId);
		}

		httpRequestObject
				.setUrl("http://api.novelapp.example/index.php/sharerecords/save");
		httpRequestObject.setListener(httpResponseListener);
		httpRequestObject.setData(data);
		HttpUtil.sendPostRequest(httpRequestObject);
	}
	/**
	 * 分享功能统计
	 * 
	 * @param httpResponseListener
	 * @param object_id
	 * @param topicType
	 */
	public void getShareUrlRequest(String object_id, String topicType,
			HttpResponseListener httpResponseListener, String url,int HANDLE_TYPE) {

		HttpRequestObject httpRequestObject = new HttpRequestObject();
		// Identical to the four-argument overload apart from the handle type, which the caller
		// chooses here so the reply can be told apart in a shared listener.
		httpRequestObject.setHandleType(HANDLE_TYPE);
		List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair basicNameValuePair = new BasicNameValuePair("url",
				url);
		data.add(basicNameValuePair);

		if (!TextUtils.isEmpty(topicType)) {
			BasicNameValuePair atId = new BasicNameValuePair("object_type",
					topicType);
			data.add(atId);
		}
		if (!TextUtils.isEmpty(object_id)) {
			BasicNameValuePair atId = new BasicNameValuePair("object_id",
					object_id);
			data.add(atId);
		}

		httpRequestObject
				.setUrl("http://api.novelapp.example/index.php/sharerecords/save");
		httpRequestObject.setListener(httpResponseListener);
		httpRequestObject.setData(data);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/** 个人中心的书架市场 */
	public void getHomeBookShelfMarket(HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_HOMENOVELBOOKSELFMARKET);
		httpRequestObject
				.setUrl("http://api.novelapp.example/index.php/entrance_item/advert");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}
	/** 个人中心的书架数目 */
	public void getHomeBookShelfBanner(HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_HOMENOVELBOOKSELF);
		httpRequestObject
				.setUrl("http://api.novelapp.example/index.php/tags/mine_num");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

	/** 首页书城福利接口*/
	public void getHomeNovelWelfare(String url,HttpResponseListener httpResponseListener, String last) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_HOMENOVEL_WELFARE);
		// Like the rank request, url must already end with '?' or '&', because last and size=20
		// are appended with no separator.
		url += "last="+last+"&size=20";
		httpRequestObject.setUrl(url);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}
	/** 首页书城更多分类接口*/
	public void getHomeNovelMoreCategory(HttpResponseListener httpResponseListener, String last) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_HOMENOVEL_NOVELCATEGORY_MORE);
		// Paging uses the caller's last value and a fixed page size of 20.
		httpRequestObject.setUrl("http://api.novelapp.example/index.php/entrance_item/novel_more_category?last="+last+"&size=20");
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}
	private String addSplit(String url) {
		// Ensures exactly one separator before the next parameter: "x" becomes "x?", "x?a=1"
		// becomes "x?a=1&", and a url already ending in '?' or '&' is returned unchanged.
		if (url.contains("?")) {
			if (!url.endsWith("&") && !url.endsWith("?")) {
				return url + "&";
			}
		} else {
			return url + "?";
		}
		return url;
	}
	/** 
	 * 获取更多小说数据
	 * @param 	url
	 * @param 	last
	 * @param 	lastIndex  */
	public void getMoreNovel(String url ,HttpResponseListener httpResponseListener , String last, int lastIndex,int HANDLE_TYPE) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE);
		try {
			url = addSplit(url);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(url);
			stringBuilder.append("last=");
			// last is URL-encoded as UTF-8, so a space becomes '+', while lastIndex is sent as the
			// page number.
			String lastStr =URLEncoder.encode(last, "utf-8");
			stringBuilder.append(lastStr+"");
			stringBuilder.append("&page=");
			stringBuilder.append(lastIndex);
			// size=20 is added only when the caller's url has no size parameter of its own, so a
			// caller-chosen size is kept.
			if(!url.contains("size=")){
				stringBuilder.append("&size=");
				stringBuilder.append(20);
			}
			httpRequestObject.setUrl(stringBuilder.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}
	
	
	/*
	 * 付费接口   弹出询问是否购买章节
	 * 
	 */
	public void  getBuyCharter(HttpResponseListener httpResponseListener, String objectId,int readTicketId) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_BUY_CHARTER);

		String url = "http://api.novelapp.example/index.php/post/buy_chapter";

		List<BasicNameValuePair> data;
		data = new LinkedList<BasicNameValuePair>();
		data.add(new BasicNameValuePair("object_id", objectId));
		// read_ticket_id is sent as the decimal text of the int, and object_type is fixed at "6"
		// for chapter purchases.
		data.add(new BasicNameValuePair("read_ticket_id", String.valueOf(readTicketId)));
		data.add(new BasicNameValuePair("object_type", "6"));

		httpRequestObject.setUrl(url);
		httpRequestObject.setData(data);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}

	/** 自动购买详情 */
	public void getAutoPay(HttpResponseListener httpResponseListener,String objectId) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_AUTO_PAY);

		String url = "http://api.novelapp.example/index.php/post/auto_pay";
		List<BasicNameValuePair> data;
		data = new LinkedList<BasicNameValuePair>();
		data.add(new BasicNameValuePair("object_id", objectId));
		// Unlike getBuyCharter, this purchase request sends object_type "18".
		data.add(new BasicNameValuePair("object_type", "18"));
		httpRequestObject.setUrl(url);
		httpRequestObject.setData(data);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendPostRequest(httpRequestObject);
	}
	/**书架上的广告位 */
	public void getBookshelfPopularize(HttpResponseListener httpResponseListener) {
		HttpRequestObject httpRequestObject = new HttpRequestObject();
		httpRequestObject.setHandleType(HANDLE_TYPE_BOOKSELF_POPULARIZE);

		// Plain GET with no parameters; the reply is tagged HANDLE_TYPE_BOOKSELF_POPULARIZE.
		String url = "http://api.novelapp.example/index.php/ad/shelf_ad";

		httpRequestObject.setUrl(url);
		httpRequestObject.setListener(httpResponseListener);
		HttpUtil.sendGetRequest(httpRequestObject);
	}

}
