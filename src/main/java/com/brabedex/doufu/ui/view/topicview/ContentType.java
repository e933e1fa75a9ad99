package com.brabedex.doufu.ui.view.topicview;

/**
 * Kinds of extra content. NONE means none of the other three apply.
 */
public enum ContentType {
    TAG,//标签
    PRICE,//价格
    DESC,//描述
    NONE//无
}
