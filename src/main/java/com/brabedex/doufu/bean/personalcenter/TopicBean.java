/*
 * BaseBean subtype adding no members; only the type itself distinguishes it.
 */
package com.brabedex.doufu.bean.personalcenter;

import com.brabedex.doufu.bean.BaseBean;

public class TopicBean extends BaseBean {
}
