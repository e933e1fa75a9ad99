/*
 * Catalogue made of a list of TagBean groups and two message strings, check_fill_msg and
 * check_repeat_msg. Each group has a title, an int type, a custom flag, two icons, a parallel set
 * of the same fields under a c prefix, and a list of TagItem entries. Each TagItem has a name and
 * TagChild children, forming a three-level tree. All members are getters only, with no setters.
 */
package com.brabedex.doufu.bean;

import java.util.List;

public class TagModel {

	private List<TagBean> list;
	private String check_fill_msg;
	private String check_repeat_msg;

	public List<TagBean> getList() {
		return list;
	}

	public String getCheck_fill_msg() {
		return check_fill_msg;
	}

	public String getCheck_repeat_msg() {
		return check_repeat_msg;
	}

	public static class TagBean {

		private String title;
		private int type;
		private boolean custom;
		private String leftIcon;
		private String rightIcon;
		private List<TagItem> items;
		/**
		 * Mirrors title, type, custom and both icons under a c prefix; the getters keep a
		 * lower-case c, except isCCustom.
		 */
		private String cTitle;
		private int cType;
		private boolean cCustom;
		private String cLeftIcon;
		private String cRightIcon;

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}

		public boolean isCustom() {
			return custom;
		}

		public String getLeftIcon() {
			return leftIcon;
		}

		public String getRightIcon() {
			return rightIcon;
		}

		public List<TagItem> getItems() {
			return items;
		}

		public String getcTitle() {
			return cTitle;
		}

		public int getcType() {
			return cType;
		}

		public boolean isCCustom() {
			return cCustom;
		}

		public String getcLeftIcon() {
			return cLeftIcon;
		}

		public String getcRightIcon() {
			return cRightIcon;
		}
	}

	public static class TagItem {

		private String name;
		private List<TagChild> childs;

		public String getName() {
			return name;
		}

		public List<TagChild> getChilds() {
			return childs;
		}
	}

	public static class TagChild {

		private String name;

		public String getName() {
			return name;
		}
	}
}
