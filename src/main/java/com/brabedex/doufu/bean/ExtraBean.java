/*
 * BaseBean extended with four Strings describing a download: its url, package name, sha1 and size,
 * each stored exactly as given.
 */
package com.brabedex.doufu.bean;

public class ExtraBean extends BaseBean {

	private String dl_url;
	private String pkg_name;
	private String sha1;
	private String size;

	public String getDl_url() {
		return dl_url;
	}

	public void setDl_url(String dl_url) {
		this.dl_url = dl_url;
	}

	public String getPkg_name() {
		return pkg_name;
	}

	public void setPkg_name(String pkg_name) {
		this.pkg_name = pkg_name;
	}

	public void setSha1(String sha1) {
		this.sha1 = sha1;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
