/*
 * Response wrapper whose data holds a list of ItemsBean, each a read-only name and url pair; data
 * or items is null when absent.
 */
package com.brabedex.doufu.bean.cp;

import com.brabedex.doufu.bean.base.ResponseBaseBean;
import java.util.List;

public class ItemCpRankBean extends ResponseBaseBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<ItemsBean> items;

		public List<ItemsBean> getItems() {
			return items;
		}

		public static class ItemsBean {

			private String name;
			private String url;

			public String getName() {
				return name;
			}

			public String getUrl() {
				return url;
			}
		}
	}
}
