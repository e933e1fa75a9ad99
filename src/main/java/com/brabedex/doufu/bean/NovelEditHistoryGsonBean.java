/*
 * Response wrapper whose data holds a tip string and a list of NovelEditModel entries; both levels
 * have getters only, so either may be null when unset.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;
import java.util.List;

public class NovelEditHistoryGsonBean extends ResponseBaseBean {

	private HistoryBean data;

	public HistoryBean getData() {
		return data;
	}

	public static class HistoryBean {

		private String tip;
		private List<NovelEditModel> list;

		public String getTip() {
			return tip;
		}

		public List<NovelEditModel> getList() {
			return list;
		}
	}
}
