/*
 * Response built on ResponseBaseBean whose data holds a list of sections, each with a title, a
 * more_url, int model, type and last, and its own item list. With getters only, values arrive
 * through field-name mapping such as Gson's.
 */
package com.brabedex.doufu.bean.cp;

import com.brabedex.doufu.bean.base.ResponseBaseBean;
import com.google.gson.JsonElement;
import java.util.List;

public class ResponseCpIndexDataBean extends ResponseBaseBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {

			private String title;
			private String more_url;
			private int model;
			private int type;
			private int last;
			/**
			 * Items stay raw Gson JsonElement trees, so this class fixes no item shape.
			 */
			private List<JsonElement> list;

			public String getTitle() {
				return title;
			}

			public String getMore_url() {
				return more_url;
			}

			public int getModel() {
				return model;
			}

			public int getType() {
				return type;
			}

			public int getLast() {
				return last;
			}

			public List<JsonElement> getList() {
				return list;
			}
		}
	}
}
