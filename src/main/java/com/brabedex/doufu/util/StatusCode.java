package com.brabedex.doufu.util;

/**
 * 定义一些返回错误码状态
 */
public class StatusCode {

    /**
     * 用户不存在
     */
    public static final int USER_NOT_EXIST = -2;

    //*************************************用户***********************************

    /**
     * 修改个人信息失败id
     */
    public static final int USER_MODIFY_INFO_FAILED = -515;


}
