/*
 * Holds a list of Bean entries; Bean declares no fields of its own.
 */
package com.brabedex.doufu.bean.novel;

import java.util.List;

public class ChatNovelCategoryBean {

	private List<Bean> list;

	public List<Bean> getList() {
		return list;
	}

	public static class Bean {
	}
}
