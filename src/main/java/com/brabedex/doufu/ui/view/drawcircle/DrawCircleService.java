/*
 * Eagerly created singleton that holds a base API URL and a handler message code for loading
 * cartoons; the private constructor leaves getInstance as the only way to reach it.
 */
package com.brabedex.doufu.ui.view.drawcircle;

public class DrawCircleService {
	public final static String BASE_URL = "http://api.novelapp.example/index.php/";

    public final static int HANDLE_TYPE_LOAD_DRAW_CARTOON = 1045;//加载漫画
	/**
	 * 单例
	 */
	private static DrawCircleService instance = new DrawCircleService();

	/**
	 * 得到单例实例
	 * 
	 * @return DrawCircleService 单例
	 */
	public static DrawCircleService getInstance() {
		return instance;
	}

	/**
	 * 私有构造方法，保证单例
	 */
	private DrawCircleService() {

	}
}
