/*
 * A list-row form of a cartoon work. It repeats most of CartoonBean's fields (all but auto_pay,
 * js_url, origin and image_v) and adds display state: a layout model number, a group title and
 * more links, a url with images, a target url, and flags for the tag, the line and a header. It
 * extends ProductionBean rather than CartoonBean, so neither class converts into the other, and a
 * field added to one must be added to the other by hand. Every accessor is a plain get or set with
 * no checks.
 */
package com.brabedex.doufu.bean.cartoon;

import com.brabedex.doufu.bean.ImageBean;
import com.brabedex.doufu.bean.ImageBeans;
import com.brabedex.doufu.bean.ProductionBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;

public class CartoonBeanListView extends ProductionBean {
	private String id;
	private String title;
	private String tag_list;
	private String update_time;
	private String read_times;
	/**
	 * Counters are text here as in CartoonBean, so 1200 is held as "1200" and needs
	 * Integer.parseInt before any sum.
	 */
	private String collect_times;
	private String comment_times;
	private String add_time;
	private String img_width;
	private String img_height;
	private String share_times;
	private String is_finished;
	private String object_type;
	private UserBean user;
	private String section_num;
	private String flower_num;
	private String share_url;
	private String uid;
	private String last;
	/**
	 * An int like CartoonAdapterBean.model, and it reads 0 when not set.
	 */
	private int model;
	private String intro;
	private String image;
	private String status;
	/**
	 * The same array fields as CartoonBean, and they can be null when a work has none.
	 */
	private CartoonSectionInfo[] section_info;
	private SweepFlowerBean[] flowerers;
	private String flower_count;
	private SweepFlowerBean[] rewarders;
	private String reward_sum;
	private String transfered;
	private ImageBeans tagImage;// 赞助标签
	private String url;// A类型
	/**
	 * The array counterpart to url, typed ImageBean rather than the ImageBeans used by tagImage.
	 */
	private ImageBean[] images;// A类型
	private String groupTitle;
	/**
	 * moreUrl, moreUrlAddress and target_url are three separate Strings with no link between them,
	 * so setting one leaves the others unchanged.
	 */
	private String moreUrl;
	private String target_url;
	/**
	 * The field keeps its is prefix while its accessors are isShowTag and setShowTag. Bean
	 * introspection therefore sees a property named showTag, whereas a mapper that reads fields by
	 * name sees isShowTag; keep both in mind before renaming.
	 */
	private boolean isShowTag;// 首页是否显示赞助标签
	private boolean isShowLine;
	/**
	 * Stored apart from upTitleNameA, so hasTitleA can be true while the name is null.
	 */
	private boolean hasTitleA;
	private String upTitleNameA;
	/**
	 * The same naming split as isShowTag: the field is isMoreUrlA and the bean property is
	 * moreUrlA.
	 */
	private boolean isMoreUrlA;
	private String moreUrlAddress;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns the array reference itself, so writes to its elements change this row.
	 */
	public ImageBean[] getImages() {
		return images;
	}

	public void setImages(ImageBean[] images) {
		this.images = images;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public String getTarget_url() {
		return target_url;
	}

	public void setTarget_url(String target_url) {
		this.target_url = target_url;
	}

	public boolean isShowTag() {
		return isShowTag;
	}

	/**
	 * The setter drops the is prefix, giving setShowTag, though its parameter keeps the field's
	 * name.
	 */
	public void setShowTag(boolean isShowTag) {
		this.isShowTag = isShowTag;
	}

	public boolean isShowLine() {
		return isShowLine;
	}

	public void setShowLine(boolean isShowLine) {
		this.isShowLine = isShowLine;
	}

	/**
	 * A boolean getter formed by putting is before hasTitleA, so the bean property name stays
	 * hasTitleA.
	 */
	public boolean isHasTitleA() {
		return hasTitleA;
	}

	public void setHasTitleA(boolean hasTitleA) {
		this.hasTitleA = hasTitleA;
	}

	public String getUpTitleNameA() {
		return upTitleNameA;
	}

	public void setUpTitleNameA(String upTitleNameA) {
		this.upTitleNameA = upTitleNameA;
	}

	public boolean isMoreUrlA() {
		return isMoreUrlA;
	}

	/**
	 * setMoreUrlA matches the getter isMoreUrlA, so introspection pairs them as the property
	 * moreUrlA.
	 */
	public void setMoreUrlA(boolean isMoreUrlA) {
		this.isMoreUrlA = isMoreUrlA;
	}

	public String getMoreUrlAddress() {
		return moreUrlAddress;
	}

	public void setMoreUrlAddress(String moreUrlAddress) {
		this.moreUrlAddress = moreUrlAddress;
	}

	public String getCollect_times() {
		return collect_times;
	}

	public void setCollect_times(String collect_times) {
		this.collect_times = collect_times;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSection_num() {
		return section_num;
	}

	public void setSection_num(String section_num) {
		this.section_num = section_num;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImg_height() {
		return img_height;
	}

	public void setImg_height(String img_height) {
		this.img_height = img_height;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getFlower_num() {
		return flower_num;
	}

	public void setFlower_num(String flower_num) {
		this.flower_num = flower_num;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag_list() {
		return tag_list;
	}

	public void setTag_list(String tag_list) {
		this.tag_list = tag_list;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getRead_times() {
		return read_times;
	}

	public void setRead_times(String read_times) {
		this.read_times = read_times;
	}

	public String getComment_times() {
		return comment_times;
	}

	public void setComment_times(String comment_times) {
		this.comment_times = comment_times;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getImg_width() {
		return img_width;
	}

	public void setImg_width(String img_width) {
		this.img_width = img_width;
	}

	public String getShare_times() {
		return share_times;
	}

	public void setShare_times(String share_times) {
		this.share_times = share_times;
	}

	public String getIs_finished() {
		return is_finished;
	}

	public void setIs_finished(String is_finished) {
		this.is_finished = is_finished;
	}

	public String getObject_type() {
		return object_type;
	}

	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	/**
	 * As with images, the returned array is shared with this bean rather than copied.
	 */
	public CartoonSectionInfo[] getSection_info() {
		return section_info;
	}

	public void setSection_info(CartoonSectionInfo[] section_info) {
		this.section_info = section_info;
	}

	public SweepFlowerBean[] getFlowerers() {
		return flowerers;
	}

	public void setFlowerers(SweepFlowerBean[] flowerers) {
		this.flowerers = flowerers;
	}

	public String getFlower_count() {
		return flower_count;
	}

	public void setFlower_count(String flower_count) {
		this.flower_count = flower_count;
	}

	public SweepFlowerBean[] getRewarders() {
		return rewarders;
	}

	public void setRewarders(SweepFlowerBean[] rewarders) {
		this.rewarders = rewarders;
	}

	public String getReward_sum() {
		return reward_sum;
	}

	public void setReward_sum(String reward_sum) {
		this.reward_sum = reward_sum;
	}

	public String getTransfered() {
		return transfered;
	}

	public void setTransfered(String transfered) {
		this.transfered = transfered;
	}

	public ImageBeans getTagImage() {
		return tagImage;
	}

	public void setTagImage(ImageBeans tagImage) {
		this.tagImage = tagImage;
	}

	private int jump_type;

}
