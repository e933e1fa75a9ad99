package com.brabedex.doufu.services;

/**
 * 网络服务类的共同父类
 */
public abstract class BaseService {
}
