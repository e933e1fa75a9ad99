/*
 * Client configuration for two widgets, a floating buoy and a pop-up. Each holds an image, a
 * target url, an int object type and a visibility flag. Buoy also carries int sizes for its image
 * and for a separate close image. Buoy is the only one whose visibility can be changed after
 * creation, through setVisible.
 */
package com.brabedex.doufu.bean;

public class ConfigBean {

	private Buoy buoy;
	private PupUp pop_up;

	public Buoy getBuoy() {
		return buoy;
	}

	public PupUp getPop_up() {
		return pop_up;
	}

	public static class Buoy {

		private String url;
		private String image;
		/**
		 * Primitive fields default to 0 or false when never set, so an absent value reads as 0
		 * here rather than null.
		 */
		private int image_width;
		private int image_height;
		private String close_image;
		private int close_image_width;
		private int close_image_height;
		private boolean show_close_image;
		private int object_type;
		private boolean visible;

		public String getUrl() {
			return url;
		}

		public String getImage() {
			return image;
		}

		public int getImage_width() {
			return image_width;
		}

		public int getImage_height() {
			return image_height;
		}

		public String getClose_image() {
			return close_image;
		}

		public int getClose_image_width() {
			return close_image_width;
		}

		public int getClose_image_height() {
			return close_image_height;
		}

		public boolean isShow_close_image() {
			return show_close_image;
		}

		public int getObject_type() {
			return object_type;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}
	}

	public static class PupUp {

		private String id;
		private String image;
		private String url;
		private int object_type;
		private boolean visible;

		public String getId() {
			return id;
		}

		public String getImage() {
			return image;
		}

		public String getUrl() {
			return url;
		}

		public int getObject_type() {
			return object_type;
		}

		public boolean isVisible() {
			return visible;
		}
	}
}
