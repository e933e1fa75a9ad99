/*
 * Response shape for a category list. ResponseBaseBean is extended with a data object that holds a
 * list of CategoryItem entries, so a caller reaches items through getData().getList(). Nothing
 * here fills defaults, so either level can be null, and data and list should be checked before
 * iterating.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;
import java.util.List;

public class CategoryPlusGsonBean extends ResponseBaseBean {

	private CategoryBean data;

	public CategoryBean getData() {
		return data;
	}

	public static class CategoryBean {

		private List<CategoryItem> list;

		public List<CategoryItem> getList() {
			return list;
		}

		public static class CategoryItem {

			private String id;
			private String title;
			private String cover;
			private String brief;
			private String description;
			private UserBean user;
			/**
			 * Tags come as an array rather than a list and read null when never filled.
			 */
			private TagsBean[] tags;
			private String is_vip;
			private String object_type;

			public String getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public String getCover() {
				return cover;
			}

			public String getBrief() {
				return brief;
			}

			public String getDescription() {
				return description;
			}

			public UserBean getUser() {
				return user;
			}

			public TagsBean[] getTags() {
				return tags;
			}

			public String getIs_vip() {
				return is_vip;
			}

			public String getObject_type() {
				return object_type;
			}
		}
	}
}
