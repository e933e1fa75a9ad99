/*
 * ResponseBaseBean subtype that adds no fields or methods of its own.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class ResponseCPLibBean extends ResponseBaseBean {
}
