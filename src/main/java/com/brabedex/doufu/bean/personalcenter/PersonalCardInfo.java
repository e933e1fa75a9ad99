/*
 * Holds what a user's profile card shows (identity, counters, follow state and VIP/level values)
 * and can turn itself into a smaller UserBean through the static getUserBean. Counters are Strings
 * while the VIP flags and level are ints, so unset counters read as null but unset flags and level
 * read as 0.
 */
package com.brabedex.doufu.bean.personalcenter;

import com.brabedex.doufu.bean.MineAbstractBean;
import com.brabedex.doufu.bean.UserBean;

public class PersonalCardInfo extends MineAbstractBean{
	
	private static final long serialVersionUID = 1L;
	private String uid ;
	private String nickname ;
	private String social_nickname ;
	private String user_signature ;
	/**
	 * Starts as an empty string rather than null, as do followed and following, so reading them
	 * before any setter runs gives "" and not null.
	 */
	private String user_head_img = "" ;
	private String attentions_counts ;
	private String fans_counts ;
	private String comment_times ;
	private String collect_counts ;
	private String article_counts ;
	private String medal ;
	private String compex_score ;
	private String activity_num ;
	private String type ;
	private String followed = "" ;
	private String following = "" ;
	private String level_icon;
	/**
	 * Ints default to 0, so a card never filled in reports 0 for both VIP flags and the level.
	 */
	private int is_vip;
	private int is_year_vip;
	private int level;
	/**
	 * A second image field, separate from user_head_img; getUserBean copies this one, not
	 * user_head_img, into the UserBean head.
	 */
	private String head_image;
	/**
	 * Set only through its own accessors and not carried over by getUserBean.
	 */
	private boolean selectFriend = false;
	public String getLevel_icon() {
		return level_icon;
	}
	public void setLevel_icon(String level_icon) {
		this.level_icon = level_icon;
	}
	public int getIs_vip() {
		return is_vip;
	}
	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}
	public int getIs_year_vip() {
		return is_year_vip;
	}
	public void setIs_year_vip(int is_year_vip) {
		this.is_year_vip = is_year_vip;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Builds a new UserBean from seven of the card's values: uid, both VIP flags, level,
	 * level_icon, nickname, and head_image as the head. Signature, counters, follow state and the
	 * rest are left out, and a null info throws NullPointerException at the first getter. Example:
	 * a card with uid "42", level 3 and head_image never set yields a bean with uid "42", level 3
	 * and a null head, even when user_head_img is filled.
	 */
	public static UserBean getUserBean(PersonalCardInfo info) {
		UserBean bean = new UserBean();
		bean.setUid(info.getUid());
		bean.setIs_vip(info.getIs_vip());
		bean.setIs_year_vip(info.getIs_year_vip());
		bean.setLevel(info.getLevel());
		bean.setLevel_icon(info.getLevel_icon());
		bean.setNickname(info.getNickname());
		bean.setHead(info.getHead_image());
		return bean ;
		
	}
	public String getCompex_score() {
		return compex_score;
	}
	public void setCompex_score(String compex_score) {
		this.compex_score = compex_score;
	}
	public String getMedal() {
		return medal;
	}
	public void setMedal(String medal) {
		this.medal = medal;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHead_image() {
		return head_image;
	}
	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}
	public String getUser_signature() {
		return user_signature;
	}
	public void setUser_signature(String user_signature) {
		this.user_signature = user_signature;
	}
	public String getSocial_nickname() {
		return social_nickname;
	}
	public void setSocial_nickname(String social_nickname) {
		this.social_nickname = social_nickname;
	}
	public String getUser_head_img() {
		return user_head_img;
	}
	public void setUser_head_img(String user_head_img) {
		this.user_head_img = user_head_img;
	}
	public String getAttentions_counts() {
		return attentions_counts;
	}
	public void setAttentions_counts(String attentions_counts) {
		this.attentions_counts = attentions_counts;
	}
	public String getFans_counts() {
		return fans_counts;
	}
	public void setFans_counts(String fans_counts) {
		this.fans_counts = fans_counts;
	}
	public String getComment_times() {
		return comment_times;
	}
	public void setComment_times(String comment_times) {
		this.comment_times = comment_times;
	}
	public String getCollect_counts() {
		return collect_counts;
	}
	public void setCollect_counts(String collect_counts) {
		this.collect_counts = collect_counts;
	}
	public String getArticle_counts() {
		return article_counts;
	}
	public void setArticle_counts(String article_counts) {
		this.article_counts = article_counts;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getActivity_num() {
		return activity_num;
	}
	public void setActivity_num(String activity_num) {
		this.activity_num = activity_num;
	}
	public String getFollowing() {
		return following;
	}
	public void setFollowing(String following) {
		this.following = following;
	}
	public String getFollowed() {
		return followed;
	}
	public void setFollowed(String followed) {
		this.followed = followed;
	}
	public boolean isSelectFriend() {
		return selectFriend;
	}
	public void setSelectFriend(boolean selectFriend) {
		this.selectFriend = selectFriend;
	}
	
}
