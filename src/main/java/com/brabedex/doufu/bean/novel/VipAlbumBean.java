/*
 * Serializable holder pairing a list of VipMixWorksBean with an AlbumInfo that has a name and a
 * url. Setters store the given references without copying.
 */
package com.brabedex.doufu.bean.novel;

import java.io.Serializable;
import java.util.List;

public class VipAlbumBean implements Serializable {

	/**
	 * Kept at 1L; changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private List<VipMixWorksBean> list;
	private AlbumInfo albumInfo;

	public List<VipMixWorksBean> getList() {
		return list;
	}

	public void setList(List<VipMixWorksBean> list) {
		this.list = list;
	}

	public AlbumInfo getAlbumInfo() {
		return albumInfo;
	}

	public void setAlbumInfo(AlbumInfo albumInfo) {
		this.albumInfo = albumInfo;
	}

	/**
	 * Static, so it holds no reference to an enclosing VipAlbumBean and serializes on its own.
	 */
	public static class AlbumInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;
		private String url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
