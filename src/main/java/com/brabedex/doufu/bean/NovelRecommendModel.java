/*
 * Payload of a string list, placeholder strings and BannerModel banners; getters only, so any list
 * is null when absent.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.choice.BannerModel;
import java.util.List;

public class NovelRecommendModel {

	private List<String> list;
	private List<String> novel_placeholder;
	private List<BannerModel> banner;

	public List<String> getList() {
		return list;
	}

	public List<String> getNovel_placeholder() {
		return novel_placeholder;
	}

	public List<BannerModel> getBanner() {
		return banner;
	}
}
