package com.brabedex.doufu.bean;

/**
 * Mutable novel card model under MineAbstractBean. It carries book data (title, author, cover,
 * images, tags, user, prices, status) together with banner fields and a nested AlbumInfo. The
 * private fields each have a getter and setter. Six public fields sit outside any accessor;
 * nothing in this class reads or writes them, so other code sets and reads them directly.
 */
public class DFHomeNovelBeans extends MineAbstractBean {

	/**
	 * The id is an int, unlike the String ids of several other beans in this package, and reads 0
	 * when missing.
	 */
	private int id;
	private String title;
	private ImageBean[] images;
	private TagsBean[] tags;
	private UserBean user;
	private String cover_left_top_icon_url;
	private String is_vip;
	/**
	 * Three separate description fields (desc, des, description2); none falls back to another, so
	 * a caller chooses which one to show.
	 */
	private String desc;
	private String des;
	private String description2;
	private String banner_link;
	private String banner_img;
	private int banner_type;
	private String cover;
	private String status_info;
	private String author;
	/**
	 * Prices and other int fields read 0 when never set, which cannot be told apart from a real
	 * zero.
	 */
	private int end_price;
	private int total_price;
	private String image;
	private int line_num;
	/**
	 * tag_list is a single String, kept apart from the tags array; nothing here keeps the two in
	 * sync.
	 */
	private String tag_list;
	/**
	 * Nested object that stays null unless set, so check it before calling its getters.
	 */
	private AlbumInfo albumInfo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ImageBean[] getImages() {
		return images;
	}

	public void setImages(ImageBean[] images) {
		this.images = images;
	}

	public TagsBean[] getTags() {
		return tags;
	}

	public void setTags(TagsBean[] tags) {
		this.tags = tags;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public String getCover_left_top_icon_url() {
		return cover_left_top_icon_url;
	}

	public void setCover_left_top_icon_url(String cover_left_top_icon_url) {
		this.cover_left_top_icon_url = cover_left_top_icon_url;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getDescription2() {
		return description2;
	}

	public void setDescription2(String description2) {
		this.description2 = description2;
	}

	public String getBanner_link() {
		return banner_link;
	}

	public void setBanner_link(String banner_link) {
		this.banner_link = banner_link;
	}

	public String getBanner_img() {
		return banner_img;
	}

	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}

	public int getBanner_type() {
		return banner_type;
	}

	public void setBanner_type(int banner_type) {
		this.banner_type = banner_type;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getStatus_info() {
		return status_info;
	}

	public void setStatus_info(String status_info) {
		this.status_info = status_info;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getEnd_price() {
		return end_price;
	}

	public void setEnd_price(int end_price) {
		this.end_price = end_price;
	}

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getLine_num() {
		return line_num;
	}

	public void setLine_num(int line_num) {
		this.line_num = line_num;
	}

	public String getTag_list() {
		return tag_list;
	}

	public void setTag_list(String tag_list) {
		this.tag_list = tag_list;
	}

	public AlbumInfo getAlbumInfo() {
		return albumInfo;
	}

	public void setAlbumInfo(AlbumInfo albumInfo) {
		this.albumInfo = albumInfo;
	}

	/**
	 * Public display flags with no accessors. They start as null or false. If the bean is read by
	 * Gson, these fields are also matched against JSON keys, because Gson handles every
	 * non-transient field whatever its visibility.
	 */
	public String upTitleNameA;
	public boolean isMoreUrlA;
	public boolean hasTitleA;
	public String moreUrlAddress;
	public boolean isShowTag;
	public boolean isShowLine;

	/**
	 * Nested album link group holding a name, a url and a more url, each freely settable.
	 */
	public static class AlbumInfo {

		private String name;
		private String url;
		private String moreUrl;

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

		public String getMoreUrl() {
			return moreUrl;
		}

		public void setMoreUrl(String moreUrl) {
			this.moreUrl = moreUrl;
		}
	}
}
