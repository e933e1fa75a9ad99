/*
 * Holds one account's profile as a plain data bean: identity and contact values, counters, tip
 * values, a list of CpBean entries, a tag array and two role values. Each value is read and
 * written through its own getter and setter, with no checks or conversion. Nearly every value,
 * counts included, is kept as a String, so callers parse numbers themselves and get null for
 * anything never set. The fields are the only shared state, and no call order is needed.
 */
package com.brabedex.doufu.bean.personalcenter;

import com.brabedex.doufu.bean.BaseBean;
import com.brabedex.doufu.bean.cp.CpBean;

import java.util.ArrayList;

public class PersonalBaseAccount extends BaseBean{
	/**
	 * Fixed at 1 for every instance. Under Java serialization, a reader whose value differs
	 * rejects the stream, so change it only when older stored forms must stop being readable.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String user_account;
	/**
	 * Kept exactly as set and handed back unchanged by getPassword; the bean does no hashing or
	 * masking of its own.
	 */
	private String password;
	private String nickname;
	private String email;
	private String mobile;//phone
	private String status;
	private String userlevel;
	private String regtime;
	/**
	 * Counters and times are Strings, not numbers: a value such as "12" must be parsed by the
	 * caller, and an unset one is null rather than zero.
	 */
	private String user_scores;
	private String last_logintime;
	private String login_counts;
	private String article_counts;
	private String activity_count;
	private String journal_count;
	private String circles;
	private String user_points;
	private String collect_times;
	private String collect_counts;
	private String unreceive_messages;
	private String imei;
	private String regtype;
	/**
	 * A single String, separate from the personal_tags array; the two are set independently and
	 * nothing here keeps them in step.
	 */
	private String tags;
	private String share_times;
	private String user_signature;
	private String favorite_times;
	private String user_head_img;
	private String reply_counts;
	private String fans_counts;
	private String comment_times;
	private String attentions_counts;//users this account follows
	private String activity_num;
	private String topic_count;
	private String compex_score;
	/**
	 * Holds the list object given to setCps itself, not a copy, so later edits through either
	 * reference show up in both places; null until set.
	 */
	private ArrayList<CpBean> cps;
	/**
	 * Follows the same sharing rule as cps: the array passed in is stored by reference, so writing
	 * into its slots elsewhere changes this bean's tags.
	 */
	private String[] personal_tags;
	/**
	 * The tip_ values are plain Strings with no meaning enforced here; their accessors only store
	 * and return them.
	 */
	private String tip_publish_production;
	private String tip_my_coins;
	private String novel_count;
	private String tip_my_membership;
	private String tip_my_income;
	private String tip_my_month_ticket;
	private String novel_review_count;
	private String tip_setting;
	private String tip_my_beans;
	private String tip_publish_bbs;
	private String signatured;
	private String tip_my_medal;
	/**
	 * The only boolean in the class, false until set. Its getter is is_author() and its setter is
	 * setIs_author, while the other role value, isAdministrator, is a String.
	 */
	private boolean  is_author;
	private String isAdministrator;
	public String getTip_publish_production() {
		return tip_publish_production;
	}
	public void setTip_publish_production(String tip_publish_production) {
		this.tip_publish_production = tip_publish_production;
	}
	public String getTip_my_coins() {
		return tip_my_coins;
	}
	public void setTip_my_coins(String tip_my_coins) {
		this.tip_my_coins = tip_my_coins;
	}
	public String getTip_my_income() {
		return tip_my_income;
	}
	public void setTip_my_income(String tip_my_income) {
		this.tip_my_income = tip_my_income;
	}
	public String getTip_my_month_ticket() {
		return tip_my_month_ticket;
	}
	public void setTip_my_month_ticket(String tip_my_month_ticket) {
		this.tip_my_month_ticket = tip_my_month_ticket;
	}
	public String getTip_my_membership() {
		return tip_my_membership;
	}
	public void setTip_my_membership(String tip_my_membership) {
		this.tip_my_membership = tip_my_membership;
	}
	public String getTip_publish_bbs() {
		return tip_publish_bbs;
	}
	public void setTip_publish_bbs(String tip_publish_bbs) {
		this.tip_publish_bbs = tip_publish_bbs;
	}
	public String getTip_my_medal() {
		return tip_my_medal;
	}
	public void setTip_my_medal(String tip_my_medal) {
		this.tip_my_medal = tip_my_medal;
	}
	public String getTip_my_beans() {
		return tip_my_beans;
	}
	public void setTip_my_beans(String tip_my_beans) {
		this.tip_my_beans = tip_my_beans;
	}
	public String getTip_setting() {
		return tip_setting;
	}
	public void setTip_setting(String tip_setting) {
		this.tip_setting = tip_setting;
	}
	public boolean is_author() {
		return is_author;
	}
	public void setIs_author(boolean is_author) {
		this.is_author = is_author;
	}
	public String getCompex_score() {
		return compex_score;
	}
	public void setCompex_score(String compex_score) {
		this.compex_score = compex_score;
	}
	public ArrayList<CpBean> getCps() {
		return cps;
	}
	public void setCps(ArrayList<CpBean> cps) {
		this.cps = cps;
	}
	public String getSignatured() {
		return signatured;
	}
	public void setSignatured(String signatured) {
		this.signatured = signatured;
	}
	public String getNovel_review_count() {
		return novel_review_count;
	}
	public void setNovel_review_count(String novel_review_count) {
		this.novel_review_count = novel_review_count;
	}
	public String getTopic_count() {
		return topic_count;
	}
	public void setTopic_count(String topic_count) {
		this.topic_count = topic_count;
	}
	/**
	 * activity_count here and activity_num further down are independent values, as are
	 * collect_times and collect_counts; no accessor reads or updates its counterpart.
	 */
	public String getActivity_count() {
		return activity_count;
	}
	public void setActivity_count(String activity_count) {
		this.activity_count = activity_count;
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
	
	public String getCollect_counts() {
		return collect_counts;
	}
	public void setCollect_counts(String collect_counts) {
		this.collect_counts = collect_counts;
	}
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getCircles() {
		return circles;
	}
	public void setCircles(String circles) {
		this.circles = circles;
	}
	public String getUser_account() {
		return user_account;
	}
	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}
	public String getUser_points() {
		return user_points;
	}
	public void setUser_points(String user_points) {
		this.user_points = user_points;
	}
	public String getLogin_counts() {
		return login_counts;
	}
	public void setLogin_counts(String login_counts) {
		this.login_counts = login_counts;
	}
	public String getUser_scores() {
		return user_scores;
	}
	public void setUser_scores(String user_scores) {
		this.user_scores = user_scores;
	}
	public String getLast_logintime() {
		return last_logintime;
	}
	public void setLast_logintime(String last_logintime) {
		this.last_logintime = last_logintime;
	}
	public String getUnreceive_messages() {
		return unreceive_messages;
	}
	public void setUnreceive_messages(String unreceive_messages) {
		this.unreceive_messages = unreceive_messages;
	}
	public String getReply_counts() {
		return reply_counts;
	}
	public void setReply_counts(String reply_counts) {
		this.reply_counts = reply_counts;
	}
	public String getFans_counts() {
		return fans_counts;
	}
	public void setFans_counts(String fans_counts) {
		this.fans_counts = fans_counts;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getUserlevel() {
		return userlevel;
	}
	public void setUserlevel(String userlevel) {
		this.userlevel = userlevel;
	}
	public String getUser_head_img() {
		return user_head_img;
	}
	public void setUser_head_img(String user_head_img) {
		this.user_head_img = user_head_img;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getArticle_counts() {
		return article_counts;
	}
	public void setArticle_counts(String article_counts) {
		this.article_counts = article_counts;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getRegtype() {
		return regtype;
	}
	public void setRegtype(String regtype) {
		this.regtype = regtype;
	}
	public String getUser_signature() {
		return user_signature;
	}
	public void setUser_signature(String user_signature) {
		this.user_signature = user_signature;
	}
	public String getFavorite_times() {
		return favorite_times;
	}
	public void setFavorite_times(String favorite_times) {
		this.favorite_times = favorite_times;
	}
	public String getRegtime() {
		return regtime;
	}
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getComment_times() {
		return comment_times;
	}
	public void setComment_times(String comment_times) {
		this.comment_times = comment_times;
	}
	public String getAttentions_counts() {
		return attentions_counts;
	}
	public void setAttentions_counts(String attentions_counts) {
		this.attentions_counts = attentions_counts;
	}
	public String getShare_times() {
		return share_times;
	}
	public void setShare_times(String share_times) {
		this.share_times = share_times;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getActivity_num() {
		return activity_num;
	}
	public void setActivity_num(String activity_num) {
		this.activity_num = activity_num;
	}
	/**
	 * Returns a String, not a boolean, so callers compare its text rather than test it as a flag;
	 * null when never set.
	 */
	public String getIsAdministrator() {
		return isAdministrator;
	}
	public void setIsAdministrator(String isAdministrator) {
		this.isAdministrator = isAdministrator;
	}
	public String getNovel_count() {
		return novel_count;
	}
	public void setNovel_count(String novel_count) {
		this.novel_count = novel_count;
	}
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getPersonal_tags() {
		return personal_tags;
	}
	public void setPersonal_tags(String[] personal_tags) {
		this.personal_tags = personal_tags;
	}
	public String getJournal_count() {
		return journal_count;
	}
	public void setJournal_count(String journal_count) {
		this.journal_count = journal_count;
	}
	/**
	 * Static accessor for the serialization constant, so it returns 1 without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
