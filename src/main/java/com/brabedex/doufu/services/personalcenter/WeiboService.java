/*
 * Holds the Weibo OAuth token in one instance and sends the account bind-or-register request.
 * getInstance() loads the static token from AccessTokenKeeper the first time it is still null. The
 * authorize and bind entry points only record the calling Activity. registWeiboUser later uses
 * that Activity as the HTTP response listener and as the request context. It turns a Bundle of
 * Weibo user data into form pairs and posts them to DEFAULT_URL.
 */
package com.brabedex.doufu.services.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.brabedex.doufu.app.WeMediaApplication;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.ILoginCallback;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpUtil;
import com.brabedex.doufu.services.BaseService;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WeiboService extends BaseService {

	/**
	 * 微博授权的一些 api
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	/** 微博授权的接口 */
	public static final String SINA_WEIBO_USER_INFO_URL = "https://api.weibo.com/2/users/show.json";
	public static final String SINA_WEIBO_FRIENDS_URL = "https://api.weibo.com/2/friendships/followers.json";
	private static final String SEND_WEIBO_MESSAGE_URL = "https://upload.api.weibo.com/2/statuses/upload.json";

	/** 微博信息的定义 */
	public static Oauth2AccessToken mAccessToken;

	/**
	 * Set by ssoAuthorize and bindWebiAccount. registWeiboUser casts it to HttpResponseListener,
	 * so it must implement that interface or the cast fails and is only logged.
	 */
	private Activity activity;

	private boolean isLogin;

	private static final String DEFAULT_URL = "https://api.example/index.php/member/social_bind_register";
	/**
	 * Passed as the request's handle type so the listener can tell this response from other
	 * requests it handles.
	 */
	public static final int HANDLE_WEIBO_BIND_OR_REGIST = 1231;

	private static WeiboService instance = new WeiboService();

	private WeiboService() {
	}

	public static WeiboService getInstance() {
		if (mAccessToken == null)
			mAccessToken = AccessTokenKeeper.readAccessToken(WeMediaApplication.applicationContext);
		return instance;
	}

	private static final String REFRESH_URL = "https://api.weibo.com/oauth2/access_token";

	/**
	 * Its only effect is the lazy token load inside getInstance().
	 */
	public void refreshTokenRequest(Context context) {
		getInstance();
	}

	public void sinaAuthorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	public void ssoAuthorize(Activity activity, boolean isAutoRegist, boolean isForAuth) {
		this.activity = activity;
	}

	public void bindWebiAccount(Activity activity) {
		this.activity = activity;
	}

	public void ssoAuthorize(Activity context, ILoginCallback callback) {
		this.activity = context;
	}

	/**
	 * Reads the nickname, icon bytes, uid, expiry and access token from the Bundle, then posts
	 * them with social_type "1" and the current account uid.
	 */
	private void registWeiboUser(Bundle userInfo) {
		try {
			String nickName = userInfo.getString("com.sina.weibo.intent.extra.NICK_NAME");
			byte[] userIcon = userInfo.getByteArray("com.sina.weibo.intent.extra.USER_ICON");
			String uid = userInfo.getString("uid");
			String expires_in = userInfo.getString("expires_in");
			String access_token = userInfo.getString("access_token");

			List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
			// The avatar field is sent only when icon bytes exist, Base64-encoded with default
			// flags, which include line breaks.
			if (userIcon != null) {
				BasicNameValuePair avatarPair = new BasicNameValuePair("avatar", Base64.encodeToString(userIcon, Base64.DEFAULT));
				data.add(avatarPair);
			}
			// The Weibo uid is sent as "auth_token", while the real token goes in "access_token"
			// further down.
			BasicNameValuePair uniquePair = new BasicNameValuePair("auth_token", uid);
			BasicNameValuePair expires_inPair = new BasicNameValuePair("expires_in", expires_in);
			BasicNameValuePair nicknamePair = new BasicNameValuePair("nickname", nickName);
			BasicNameValuePair socialTypePair = new BasicNameValuePair("social_type", "1");
			// The uid is "0" when there is no signed-in base account.
			String userId = "0";
			if (AccountService.getInstance().getBaseAccount() != null) {
				userId = AccountService.getInstance().getBaseAccount().getUid();
			}
			BasicNameValuePair useridPair = new BasicNameValuePair("uid", userId);
			BasicNameValuePair accessToken = new BasicNameValuePair("access_token", access_token);
			data.add(useridPair);
			data.add(socialTypePair);
			data.add(uniquePair);
			data.add(expires_inPair);
			data.add(nicknamePair);
			data.add(accessToken);
			HttpRequestObject requestObject = new HttpRequestObject();
			requestObject.setHandleType(WeiboService.HANDLE_WEIBO_BIND_OR_REGIST);
			requestObject.setUrl(WeiboService.DEFAULT_URL);
			requestObject.setData(data);
			requestObject.setListener((HttpResponseListener) activity);
			// The request is sent with the stored activity as both its context and its listener.
			HttpUtil.sendLockedPostRequest(requestObject, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
