/*
 * Holds one novel's listing and detail data as a flat bean: text fields, counters, flags and
 * nested beans for the author, cover images, tags and group brief. It extends ProductionBean and
 * overrides that type's id, title, topic_type, object_type and user accessors with fields of its
 * own, so code holding it as a ProductionBean reads these copies. Apart from the two int counters,
 * each value is stored and returned exactly as set, with no parsing or checks.
 */
package com.brabedex.doufu.bean;

public class MineNovelBean extends ProductionBean {
	private String with_image_w;
	private String description2;
	private String outline;// 内容简介 作品
	private String people_setup;// 人物设定 : 作品
	/**
	 * month_ticket_sum and pre_collect_count are the only primitive fields, so they read 0 until
	 * set, while every other field reads null.
	 */
	private int month_ticket_sum;	//总月票数
	private String is_vip;//是否是VIP
	private String compex_score;	//复杂度
	private String publish_type;
	private String is_original;	//原/转创标志
	
	private String sexuality;	//性向
	private String sexual_name1;
	private String sexual_name2;
	private String novel_type;
	private String star;
	private String object_type;
	
	private String topic_type;
	/**
	 * add_time and update_time are strings passed through unchanged; no date parsing or format
	 * check happens here.
	 */
	private String add_time;// 小说创建时间,可以用来显示小说的创建时间
	private String title;// 小说标题
	/**
	 * images, aliases and tags are arrays held by reference: the getters hand back the same array
	 * that was set, so changes to its elements show in this bean, and each may be null.
	 */
	private ImageBean[] images;//封面
	private String[] aliases; //别名
	private String des;// 作品的描述信息
	private String tagType; //标签
	/**
	 * user and comuBrief are nested beans stored by reference and are null until set.
	 */
	private UserBean user;
	private GroupBriefBean comuBrief; //主赛区信息
	private String status;//更新状态
	/**
	 * Counts such as article_num, read_times, praise_times, flowerCount, collect_times and
	 * comment_times are kept as strings, so any arithmetic or numeric sorting on them needs an
	 * explicit parse by the caller.
	 */
	private String article_num;//章节数目
	private String shareUrl;
	private String author;//作者名字
	private String read_times;// 文章的阅读量
	private String praise_times;// 这里是小说的点赞
	/**
	 * Flags such as elite, finished, sticked, is_vip and is_original are strings as well, and this
	 * class does not interpret their values.
	 */
	private String elite;// 是否为精品
	private TagsBean[] tags;// 作品标签
	private String banner_link;// 文章的推荐链接
	private String finished;// 小说是否已完结
	private String flowerCount;// 插花数目
	private String sticked;//置顶
	private String collect_times;// 小说被收藏的数目
	private String comment_times;// 作品的评论数目
	private String update_time;// 小说的更新时间
	/**
	 * pre_collect is text while pre_collect_count is an int; the two are set independently, and
	 * nothing here keeps them consistent.
	 */
	private String pre_collect;//猜你喜欢预览介绍
	private int pre_collect_count;//被收藏置
	
	private String novel_source;//来源
	public int getPre_collect_count() {
		return pre_collect_count;
	}

	public void setPre_collect_count(int pre_collect_count) {
		this.pre_collect_count = pre_collect_count;
	}

	public String getPre_collect() {
		return pre_collect;
	}

	public void setPre_collect(String pre_collect) {
		this.pre_collect = pre_collect;
	}

	public String getWith_image_w() {
		return with_image_w;
	}

	public void setWith_image_w(String with_image_w) {
		this.with_image_w = with_image_w;
	}

	public String getDescription2() {
		return description2;
	}

	public void setDescription2(String description2) {
		this.description2 = description2;
	}

	public String getOutline() {
		return outline;
	}

	public void setOutline(String outline) {
		this.outline = outline;
	}

	public String getPeople_setup() {
		return people_setup;
	}

	public void setPeople_setup(String people_setup) {
		this.people_setup = people_setup;
	}

	public int getMonth_ticket_sum() {
		return month_ticket_sum;
	}

	public void setMonth_ticket_sum(int month_ticket_sum) {
		this.month_ticket_sum = month_ticket_sum;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}

	public String getCompex_score() {
		return compex_score;
	}

	public void setCompex_score(String compex_score) {
		this.compex_score = compex_score;
	}

	public String getPublish_type() {
		return publish_type;
	}

	public void setPublish_type(String publish_type) {
		this.publish_type = publish_type;
	}

	public String getIs_original() {
		return is_original;
	}

	public void setIs_original(String is_original) {
		this.is_original = is_original;
	}

	/**
	 * This accessor pair is named sexual but reads and writes the sexuality field.
	 */
	public String getSexual() {
		return sexuality;
	}

	public void setSexual(String sexuality) {
		this.sexuality = sexuality;
	}

	public String getSexual_name1() {
		return sexual_name1;
	}

	public void setSexual_name1(String sexual_name1) {
		this.sexual_name1 = sexual_name1;
	}

	public String getSexual_name2() {
		return sexual_name2;
	}

	public void setSexual_name2(String sexual_name2) {
		this.sexual_name2 = sexual_name2;
	}

	public String getNovel_type() {
		return novel_type;
	}

	public void setNovel_type(String novel_type) {
		this.novel_type = novel_type;
	}

	public String getStar() {
		return star;
	}

	/**
	 * Writes star, the field that getStar returns.
	 */
	public void setStart(String start) {
		this.star = start;
	}

	@Override
	public String getTopic_type() {
		return topic_type;
	}

	@Override
	public void setTopic_type(String topic_type) {
		this.topic_type = topic_type;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	public ImageBean[] getImages() {
		return images;
	}

	public void setImages(ImageBean[] images) {
		this.images = images;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	@Override
	public UserBean getUser() {
		return user;
	}

	@Override
	public void setUser(UserBean user) {
		this.user = user;
	}

	public GroupBriefBean getComuBrief() {
		return comuBrief;
	}

	public void setComuBrief(GroupBriefBean comuBrief) {
		this.comuBrief = comuBrief;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getArticle_num() {
		return article_num;
	}

	public void setArticle_num(String article_num) {
		this.article_num = article_num;
	}

	/**
	 * shareUrl and banner_link are stored as plain strings; nothing here checks that they are
	 * well-formed.
	 */
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getRead_times() {
		return read_times;
	}

	public void setRead_times(String read_times) {
		this.read_times = read_times;
	}

	public String getPraise_times() {
		return praise_times;
	}

	public void setPraise_times(String praise_times) {
		this.praise_times = praise_times;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getElite() {
		return elite;
	}

	public void setElite(String elite) {
		this.elite = elite;
	}

	public TagsBean[] getTags() {
		return tags;
	}

	public void setTags(TagsBean[] tags) {
		this.tags = tags;
	}

	public String getBanner_link() {
		return banner_link;
	}

	public void setBanner_link(String banner_link) {
		this.banner_link = banner_link;
	}

	public String getFinished() {
		return finished;
	}

	public void setFinished(String finished) {
		this.finished = finished;
	}

	public String getFlowerCount() {
		return flowerCount;
	}

	public void setFlowerCount(String flowerCount) {
		this.flowerCount = flowerCount;
	}

	public String getSticked() {
		return sticked;
	}

	public void setSticked(String sticked) {
		this.sticked = sticked;
	}

	public String getCollect_times() {
		return collect_times;
	}

	public void setCollect_times(String collect_times) {
		this.collect_times = collect_times;
	}

	public String getComment_times() {
		return comment_times;
	}

	public void setComment_times(String comment_times) {
		this.comment_times = comment_times;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	/**
	 * Like the other overrides, object_type is this class's own field, and nothing here keeps it
	 * in step with topic_type or novel_type.
	 */
	@Override
	public String getObject_type() {
		return object_type;
	}
	@Override
	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}
	
	/**
	 * id is declared beside its overridden accessors rather than with the other fields; like them
	 * it is a String and starts null.
	 */
	private String id;
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getNovel_source() {
		return novel_source;
	}

	public void setNovel_source(String novel_source) {
		this.novel_source = novel_source;
	}

	public String[] getAliases() {
		return aliases;
	}

	public void setAliases(String[] aliases) {
		this.aliases = aliases;
	}
	
}
