/*
 * Holds one item of the home feed as a wide set of mostly String fields, plus nested beans for the
 * cover, images, user, novel, community, comments and tags, each field read and written through
 * its own accessor. It extends MineNovelBean and overrides many of its accessors, and every
 * overridden getter and setter works on a field declared here. Only two instance accessors do more
 * than pass a value through: getArticle_status parses the stored text into an int, and getAuthor
 * turns a null author into an empty string that it also stores.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.bean.personalcenter.SweepFlowerBean;

import java.io.Serializable;

/**
 * The overridden accessors read and write this class's own fields and never call super. So a
 * HomeTopBean used as a MineNovelBean keeps those values here, and whatever state MineNovelBean
 * keeps for them is left as it was.
 */
public class HomeTopBean extends MineNovelBean {
	/**
	 * 推荐位首页的数据结构以及插入卡片的数据结构
	 */
	private static final long serialVersionUID = 1L;
	private ActionMsgBean actionMsg;
	private String add_time;
	private String articleUrl;
	/**
	 * One of several separate identifiers kept side by side (id, article_id, object_id,
	 * subobject_id, target_id, novel_id, topicId, community_id); no accessor copies one into
	 * another, so each is null until its own setter runs.
	 */
	private String article_id;
	private String article_num;
	/**
	 * Kept as text but read back as an int by getArticle_status, so this field has a String setter
	 * and an int getter.
	 */
	private String article_status;
	/**
	 * Can hold null after setAuthor(null), but getAuthor replaces null with an empty string before
	 * returning.
	 */
	private String author;
	private boolean autopay;
	private String banner_img;
	private String collect_times;
	private String comment_times;
	/**
	 * Array fields like this one stay null until set, and the getters hand back the stored array
	 * itself, so a caller that changes an element changes this bean too.
	 */
	private CommentDataBean[] comments;
	private GroupInfoBean community;
	private String community_id;
	private String community_type;
	private String compex_score;
	/**
	 * Written by both setComuBrief and setGroupBriefBean; whichever runs last wins.
	 */
	private GroupBriefBean comuBrief;
	private String content;
	private ImageBean cover; //封面
	private String created_at;
	/**
	 * des, description2, introduce and review are separate text fields; none falls back to another
	 * when it is null or empty.
	 */
	private String des;
	private String description2;
	private String elite;
	private String encrypt_content; //加密内容
	private String end_price;
	/**
	 * extralContent and extral_text are two separate fields with their own accessors; setting one
	 * leaves the other unchanged.
	 */
	private String extralContent;
	private String extral_text;
	private String finished;
	private String floor;
	/**
	 * flowerCount, flower_count and flower_num are three independent fields with their own
	 * accessors; setting one leaves the other two unchanged.
	 */
	private String flowerCount;
	private String flower_count;
	private String flower_num;
	private SweepFlowerBean[] flowerers;
	private ActivityBean full_activity;
	/**
	 * Read through getHas_fav rather than through an is-prefixed getter, the same way has_praise
	 * is read through getHas_praise.
	 */
	private boolean has_fav;
	private String has_permissions;
	private boolean has_praise;
	private String html_player;
	private String icon_url;
	private String id;
	/**
	 * images holds several ImageBean objects while cover holds one; the two are set independently
	 * and either may be null.
	 */
	private ImageBean[] images;
	private String imgNum;
	private String introduce;
	private String isCommunityAdministrator;
	private String is_elite;
	private String is_pay;
	private String is_vip;
	private String key;
	private String length;
	private String master_name;
	private String master_uid;
	private String member_counts;
	/**
	 * The int counters (this one, pre_collect_count and short_novel) read as 0 until set, while
	 * the String counts such as read_times, collect_times and praise_times read as null.
	 */
	private int month_ticket_sum;
	private String name;
	/**
	 * A real boolean, unlike is_pay and is_vip which are strings, so it reads false when never
	 * set.
	 */
	private boolean need_pay;
	/**
	 * novel and novel_id are set separately, so a non-null novel bean does not fill novel_id.
	 */
	private NovelBean novel;
	private String novel_id;
	private String novel_type;
	private String object_id;
	private String object_type;
	private String play_url;
	private String praise_times;
	/**
	 * praisers holds PersonalCardInfo entries while flowerers and rewarders hold SweepFlowerBean
	 * entries; each array is set independently and may be null.
	 */
	private PersonalCardInfo[] praisers;
	private int pre_collect_count;
	private String publish_time;
	/**
	 * read_num and read_times are separate count strings with their own accessors.
	 */
	private String read_num;
	private String read_times;
	private String review;
	private String reward_sum;
	private SweepFlowerBean[] rewarders;
	private Section section; //选段
	private String shareUrl;
	private int short_novel;
	private String spend_num;
	private String star;
	private String status;
	private String sticked;
	private String subobject_id;
	private SweepBean sweep;
	private String tagType;
	/**
	 * One of three unrelated tag fields: tags holds TagsBean objects, while tag_list and tags2 are
	 * plain strings with their own accessors.
	 */
	private String tag_list;
	private TagsBean[] tags;
	private String tags2;
	private String target_id;
	private String tipinfo;
	private String title;
	private String topicId;
	private String topic_title;
	private String topic_type;
	private String total_price;
	private String type;
	private String uid;
	private String update_time;
	private String url;
	/**
	 * A UserBean set independently of the uid and master_uid strings; no accessor keeps them in
	 * agreement.
	 */
	private UserBean user;
	private boolean vipFree;

	@Override
	public int getPre_collect_count() {
		return pre_collect_count;
	}


	@Override
	public void setPre_collect_count(int pre_collect_count) {
		this.pre_collect_count = pre_collect_count;
	}


	public boolean isVipFree() {
		return vipFree;
	}


	public void setVipFree(boolean vipFree) {
		this.vipFree = vipFree;
	}

	public String getTipinfo() {
		return tipinfo;
	}

	public void setTipinfo(String tipinfo) {
		this.tipinfo = tipinfo;
	}

	public boolean isAutopay() {
		return autopay;
	}

	public void setAutopay(boolean autopay) {
		this.autopay = autopay;
	}

	public int getShort_novel() {
		return short_novel;
	}


	public void setShort_novel(int short_novel) {
		this.short_novel = short_novel;
	}


	/**
	 * Parses the stored text as a decimal int. Any failure, including a null field or text such as
	 * "abc", is swallowed and leaves the result at 0, so a missing status and a status of 0 look
	 * the same. For example "3" gives 3, while " 3" gives 0 because parseInt does not trim spaces.
	 */
	public int getArticle_status() {
		
		int article_status_value=0;
		try{
			  // Text beyond the int range, such as "3000000000", also throws here and so ends as
			  // 0.
			  article_status_value=Integer.parseInt(article_status);
		}
		catch(Exception e){
			
		}
		
		return article_status_value;
	}


	/**
	 * Stores the text without checking it; a value that cannot be parsed only shows up later as 0
	 * from getArticle_status.
	 */
	public void setArticle_status(String article_status) {
		this.article_status = article_status;
	}


	public String getEnd_price() {
		return end_price;
	}


	public void setEnd_price(String end_price) {
		this.end_price = end_price;
	}


	public String getTotal_price() {
		return total_price;
	}


	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}


	public ActivityBean getFull_activity() {
		return full_activity;
	}


	public void setFull_activity(ActivityBean full_activity) {
		this.full_activity = full_activity;
	}


	public Section getSection() {
		return section;
	}


	public void setSection(Section section) {
		this.section = section;
	}


	public String getEncrypt_content() {
		return encrypt_content;
	}


	public void setEncrypt_content(String encrypt_content) {
		this.encrypt_content = encrypt_content;
	}


	@Override
	public int getMonth_ticket_sum() {
		return month_ticket_sum;
	}


	@Override
	public void setMonth_ticket_sum(int month_ticket_sum) {
		this.month_ticket_sum = month_ticket_sum;
	}


	public String getKey() {
		return key;
	}


	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Returns the raw text with no parsing, unlike getArticle_status, so callers compare it as a
	 * string and get null when it was never set.
	 */
	@Override
	public String getIs_vip() {
		return is_vip;
	}


	@Override
	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}




	public String getIs_pay() {
		return is_pay;
	}


	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	
	public String getSpend_num() {
		return spend_num;
	}


	public void setSpend_num(String spend_num) {
		this.spend_num = spend_num;
	}


	public boolean isNeed_pay() {
		return need_pay;
	}


	public void setNeed_pay(boolean need_pay) {
		this.need_pay = need_pay;
	}
	
	

	@Override
	public String getCompex_score() {
		return compex_score;
	}


	@Override
	public void setCompex_score(String compex_score) {
		this.compex_score = compex_score;
	}


	public String getExtral_text() {
		return extral_text;
	}


	public void setExtral_text(String extral_text) {
		this.extral_text = extral_text;
	}


	public String getTarget_id() {
		return target_id;
	}


	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}


	public String getObject_id() {
		return object_id;
	}


	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}


	public String getSubobject_id() {
		return subobject_id;
	}


	public void setSubobject_id(String subobject_id) {
		this.subobject_id = subobject_id;
	}


	

	@Override
	public String getNovel_type() {
		return novel_type;
	}


	@Override
	public void setNovel_type(String novel_type) {
		this.novel_type = novel_type;
	}


	@Override
	public String getCollect_times() {
		return collect_times;
	}

	@Override
	public void setCollect_times(String collect_times) {
		this.collect_times = collect_times;
	}


	@Override
	public String getFinished() {
		return finished;
	}


	@Override
	public void setFinished(String finished) {
		this.finished = finished;
	}


	@Override
	public String getFlowerCount() {
		return flowerCount;
	}


	@Override
	public void setFlowerCount(String flowerCount) {
		this.flowerCount = flowerCount;
	}
	
	public String getIs_elite() {
		return is_elite;
	}


	public void setIs_elite(String is_elite) {
		this.is_elite = is_elite;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String getUpdate_time() {
		return update_time;
	}

	@Override
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * Has the same effect as setGroupBriefBean; both assign comuBrief.
	 */
	@Override	
	public void setComuBrief(GroupBriefBean comuBrief) {
		this.comuBrief = comuBrief;
	}
	
	public SweepBean getSweep() {
		return sweep;
	}
	public void setSweep(SweepBean sweep) {
		this.sweep = sweep;
	}
	public NovelBean getNovel() {
		return novel;
	}
	public void setNovel(NovelBean novel) {
		this.novel = novel;
	}
	
	@Override
	public String getElite() {
		return elite;
	}
	@Override
	public void setElite(String elite) {
		this.elite = elite;
	}
	@Override
	public String getAdd_time() {
		return add_time;
	}
	@Override
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	public CommentDataBean[] getComments() {
		return comments;
	}
	public void setComments(CommentDataBean[] comments) {
		this.comments = comments;
	}

	@Override
	public String getPraise_times() {
		return praise_times;
	}

	@Override
	public void setPraise_times(String praise_times) {
		this.praise_times = praise_times;
	}

	public String getBanner_img() {
		return banner_img;
	}

	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}

	public String getMaster_uid() {
		return master_uid;
	}

	public void setMaster_uid(String master_uid) {
		this.master_uid = master_uid;
	}

	public String getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}

	@Override
	public String getComment_times() {
		return comment_times;
	}

	@Override
	public void setComment_times(String comment_times) {
		this.comment_times = comment_times;
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Named with a get prefix although the field is a boolean; it returns false until set.
	 */
	public boolean getHas_praise() {
		return has_praise;
	}

	public void setHas_praise(boolean has_praise) {
		this.has_praise = has_praise;
	}

	@Override
	public String getRead_times() {
		return read_times;
	}

	@Override
	public void setRead_times(String read_times) {
		this.read_times = read_times;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	/**
	 * Replaces a null author with "" and stores it, so the first call also changes the field; a
	 * later setAuthor(null) brings null back until the next read. An empty author therefore cannot
	 * be told apart from a missing one by this getter.
	 */
	@Override
	public String getAuthor() {
		if(author == null){
			author = "";
		}
		return author;
	}

	@Override
	public void setAuthor(String author) {
		this.author = author;
	}

	public PersonalCardInfo[] getPraisers() {
		return praisers;
	}

	public void setPraisers(PersonalCardInfo[] praisers) {
		this.praisers = praisers;
	}


	@Override
	public TagsBean[] getTags() {
		return tags;
	}
	@Override
	public void setTags(TagsBean[] tags) {
		this.tags = tags;
	}
	@Override
	public String getObject_type() {
		return object_type;
	}
	@Override
	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}
	@Override
	public String getTitle() {
		return title;
	}
	@Override
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTopic_title() {
		return topic_title;
	}
	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}
	@Override
	public ImageBean[] getImages() {
		return images;
	}
	@Override
	public void setImages(ImageBean[] images) {
		this.images = images;
	}
	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	public String getExtralContent() {
		return extralContent;
	}
	public void setExtralContent(String extralContent) {
		this.extralContent = extralContent;
	}

	@Override
	public String getDes() {
		return des;
	}

	@Override
	public void setDes(String des) {
		this.des = des;
	}

	@Override
	public String getTagType() {
		return tagType;
	}
	@Override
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

	@Override
	public GroupBriefBean getComuBrief() {
		return comuBrief;
	}
	/**
	 * Not an override and not named after the field, but it assigns comuBrief exactly as
	 * setComuBrief does.
	 */
	public void setGroupBriefBean(GroupBriefBean comuBrief) {
		this.comuBrief = comuBrief;
	}

	public ActionMsgBean getActionMsg() {
		return actionMsg;
	}

	public void setActionMsg(ActionMsgBean actionMsg) {
		this.actionMsg = actionMsg;
	}

	public String getPlay_url() {
		return play_url;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}

	public String getMember_counts() {
		return member_counts;
	}

	public void setMember_counts(String member_counts) {
		this.member_counts = member_counts;
	}


	public String getCommunity_type() {
		return community_type;
	}

	public void setCommunity_type(String community_type) {
		this.community_type = community_type;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getImgNum() {
		return imgNum;
	}

	public void setImgNum(String imgNum) {
		this.imgNum = imgNum;
	}
	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}


	@Override
	public String getTopic_type() {
		return topic_type;
	}

	@Override
	public void setTopic_type(String topic_type) {
		this.topic_type = topic_type;
	}

	public GroupInfoBean getCommunity() {
		return community;
	}

	public void setCommunity(GroupInfoBean community) {
		this.community = community;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getMaster_name() {
		return master_name;
	}

	public void setMaster_name(String master_name) {
		this.master_name = master_name;
	}

	public boolean getHas_fav() {
		return has_fav;
	}

	public void setHas_fav(boolean has_fav) {
		this.has_fav = has_fav;
	}

	@Override
	public String getShareUrl() {
		return shareUrl;
	}

	@Override
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	@Override
	public String getArticle_num() {
		return article_num;
	}

	@Override
	public void setArticle_num(String article_num) {
		this.article_num = article_num;
	}

	public String getHtml_player() {
		return html_player;
	}

	public void setHtml_player(String html_player) {
		this.html_player = html_player;
	}

	public String getTag_list() {
		return tag_list;
	}

	public void setTag_list(String tag_list) {
		this.tag_list = tag_list;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getFlower_num() {
		return flower_num;
	}

	public void setFlower_num(String flower_num) {
		this.flower_num = flower_num;
	}

	public String getNovel_id() {
		return novel_id;
	}

	public void setNovel_id(String novel_id) {
		this.novel_id = novel_id;
	}

	public String getRead_num() {
		return read_num;
	}

	public void setRead_num(String read_num) {
		this.read_num = read_num;
	}

	@Override
	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getIsCommunityAdministrator() {
		return isCommunityAdministrator;
	}

	public void setIsCommunityAdministrator(String isCommunityAdministrator) {
		this.isCommunityAdministrator = isCommunityAdministrator;
	}

	@Override
	public String getSticked() {
		return sticked;
	}

	@Override
	public void setSticked(String sticked) {
		this.sticked = sticked;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	@Override
	public String getFlower_count() {
		return flower_count;
	}

	@Override
	public void setFlower_count(String flower_count) {
		this.flower_count = flower_count;
	}

	public String getTags2() {
		return tags2;
	}

	public void setTags2(String tags2) {
		this.tags2 = tags2;
	}

	@Override
	public String getDescription2() {
		return description2;
	}

	@Override
	public void setDescription2(String description2) {
		this.description2 = description2;
	}

	public ImageBean getCover() {
		return cover;
	}

	public void setCover(ImageBean cover) {
		this.cover = cover;
	}

	@Override
	public SweepFlowerBean[] getFlowerers() {
		return flowerers;
	}

	@Override
	public void setFlowerers(SweepFlowerBean[] flowerers) {
		this.flowerers = flowerers;
	}

	@Override
	public SweepFlowerBean[] getRewarders() {
		return rewarders;
	}

	@Override
	public void setRewarders(SweepFlowerBean[] rewarders) {
		this.rewarders = rewarders;
	}

	@Override
	public String getReward_sum() {
		return reward_sum;
	}

	@Override
	public void setReward_sum(String reward_sum) {
		this.reward_sum = reward_sum;
	}

	public String getHas_permissions() {
		return has_permissions;
	}

	public void setHas_permissions(String has_permissions) {
		this.has_permissions = has_permissions;
	}

	/**
	 * Static, so it is called on the class and always returns 1, the serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	/**
	 * Non-static inner class: a Section can only be created from an existing HomeTopBean, for
	 * example outer.new Section(), and each instance keeps a reference to that enclosing bean.
	 */
	public class Section extends BaseBean implements Serializable{

		/**
		 * Public, so code can read or write it directly as well as through getTitle and setTitle;
		 * the two ways see the same value.
		 */
		public String title;

		public String getTitle() {
			return title;
		}


		public void setTitle(String title) {
			this.title = title;
		}
		
	}
}
