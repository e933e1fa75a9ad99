/*
 * Callback given a comment, a user and the reply text as a string.
 */
package com.brabedex.doufu.listener;

import com.brabedex.doufu.bean.CommentDataBean;
import com.brabedex.doufu.bean.UserBean;

public interface Replyable {
    public void reply(CommentDataBean comment, UserBean answerUser,
                      String text);

}
