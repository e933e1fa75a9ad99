/*
 * Mutable result holding a paid flag, a tip text, a string code and message, and a nested Chapter
 * that carries a list of ImageBean.
 */
package com.brabedex.doufu.bean.cartoon;

import com.brabedex.doufu.bean.ImageBean;
import java.util.List;

public class PayCartoonBean {

	/**
	 * False until set, so an unfilled instance reads as not paid.
	 */
	private boolean paid;
	private String tipinfo;
	private String code;
	private String msg;
	private Chapter chapter;

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public String getTipinfo() {
		return tipinfo;
	}

	public void setTipinfo(String tipinfo) {
		this.tipinfo = tipinfo;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Chapter getChapter() {
		return chapter;
	}

	public void setChapter(Chapter chapter) {
		this.chapter = chapter;
	}

	/**
	 * Holds only the images list, which stays null until setImages runs or the field is otherwise
	 * filled.
	 */
	public static class Chapter {

		private List<ImageBean> images;

		public List<ImageBean> getImages() {
			return images;
		}

		public void setImages(List<ImageBean> images) {
			this.images = images;
		}
	}
}
