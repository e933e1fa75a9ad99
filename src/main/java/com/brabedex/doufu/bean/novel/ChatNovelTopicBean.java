/*
 * Holds a list of Node entries; Node declares no fields of its own.
 */
package com.brabedex.doufu.bean.novel;

import java.util.List;

public class ChatNovelTopicBean {

	private List<Node> list;

	public List<Node> getList() {
		return list;
	}

	public static class Node {
	}
}
