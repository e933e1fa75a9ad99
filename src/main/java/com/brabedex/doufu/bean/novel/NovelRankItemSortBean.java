/*
 * Three-level response: data holds item groups, and each group has a title, a defaultIndex and a
 * list of SortBean choices carrying a name, a url and BannerModel links. Nothing here checks
 * defaultIndex against its group's list size, so code indexing with it has to check the bounds
 * itself.
 */
package com.brabedex.doufu.bean.novel;

import com.brabedex.doufu.bean.base.ResponseBaseBean;
import com.brabedex.doufu.bean.choice.BannerModel;
import java.util.List;

public class NovelRankItemSortBean extends ResponseBaseBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<ItemBean> list;

		public List<ItemBean> getList() {
			return list;
		}

		public static class ItemBean {

			private String title;
			private int defaultIndex;
			private List<SortBean> list;

			public String getTitle() {
				return title;
			}

			public int getDefaultIndex() {
				return defaultIndex;
			}

			public List<SortBean> getList() {
				return list;
			}

			public static class SortBean {

				private String name;
				private String url;
				private BannerModel links;

				public String getName() {
					return name;
				}

				public String getUrl() {
					return url;
				}

				public BannerModel getLinks() {
					return links;
				}
			}
		}
	}
}
