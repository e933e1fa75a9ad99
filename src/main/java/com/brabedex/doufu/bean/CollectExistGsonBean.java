/*
 * Response wrapper whose data holds a single has_fav boolean; CollectExistBean is a non-static
 * inner class, so each instance is tied to its wrapper.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;

public class CollectExistGsonBean extends ResponseBaseBean {
	private CollectExistBean data;

	public CollectExistBean getData() {
		return data;
	}

	public void setData(CollectExistBean data) {
		this.data = data;
	}

	public class CollectExistBean {
		private boolean has_fav;

		public boolean isHas_fav() {
			return has_fav;
		}

		public void setHas_fav(boolean has_fav) {
			this.has_fav = has_fav;
		}
	}
}
