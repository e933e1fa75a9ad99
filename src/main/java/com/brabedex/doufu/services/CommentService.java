/*
 * Posts a reply to a comment, carrying the article, comment, target user and reply text. The
 * server's answer reaches the listener under a single handle type. When an activity is given, the
 * request goes through HttpUtil's locked variant tied to that activity; otherwise it is a plain
 * post.
 */
package com.brabedex.doufu.services;

import android.app.Activity;

import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpRequestObject;
import com.brabedex.doufu.net.httputils.HttpUtil;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 评论的回复
 */
public class CommentService {

    public static final String BASE_URL = "http://api.reading-service.example/index.php/";

    public static final int HANDLE_TYPE_REPLY_COMMENT = 1060;

    private static CommentService instance = new CommentService();

    private CommentService() {
    }

    public static CommentService getInstance() {
        return instance;
    }

    /**
     * 回复评论(toReplyId 为被回复的回复，可为空)，返回新回复(ReplyDataBean 的 JSON)
     */
    public void replyComment(String articleId, String commentId, String toUserId, String toReplyId, String content,
                             Activity activity, HttpResponseListener listener) {
        HttpRequestObject request = new HttpRequestObject();
        request.setHandleType(HANDLE_TYPE_REPLY_COMMENT);
        LinkedList<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new BasicNameValuePair("article_id", articleId));
        data.add(new BasicNameValuePair("comment_id", commentId));
        data.add(new BasicNameValuePair("to_user_id", toUserId));
        // to_reply_id is added only when replying to another reply. A reply made straight to the
        // comment leaves the field out instead of sending it empty.
        if (toReplyId != null) {
            data.add(new BasicNameValuePair("to_reply_id", toReplyId));
        }
        data.add(new BasicNameValuePair("reply_content", content));
        request.setData(data);
        request.setUrl(BASE_URL + "comment/reply");
        request.setListener(listener);
        // A null activity falls back to the unlocked post, so callers without a screen can still
        // reply.
        if (activity != null) {
            HttpUtil.sendLockedPostRequest(request, activity);
        } else {
            HttpUtil.sendPostRequest(request);
        }
    }
}
