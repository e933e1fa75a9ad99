/*
 * Response bean extending ResponseBaseBean whose data object wraps a list of ReadRecord entries;
 * it has only getters and setters.
 */
package com.brabedex.doufu.services.history;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

import java.util.List;

public class ReadRecordGson extends ResponseBaseBean {
	private Bean data;

	public Bean getData() {
		return data;
	}

	public void setData(Bean data) {
		this.data = data;
	}

	public class Bean {
		private List<ReadRecord> list;

		public List<ReadRecord> getList() {
			return list;
		}

		public void setList(List<ReadRecord> list) {
			this.list = list;
		}

	}
}
