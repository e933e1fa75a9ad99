/*
 * Carries one user's profile as plain fields: identity (uid, names, avatars, signature), social
 * and content counts, activity and medal data, level, author and membership flags. Each field is
 * stored and returned unchanged by its own getter and setter pair, with no checks or derived
 * values, and BaseBean is the parent. Counts are kept as Strings, so code that compares or adds
 * them has to parse them and handle null for a value that was never set.
 */
package com.brabedex.doufu.bean;

/**
 * @ClassName: UserBean2
 * @Package com.brabedex.doufu.bean
 */
public class UserBean2 extends BaseBean{

    /**
     * Fields that no setter call has filled stay null (Strings), 0 (ints) or false (is_author);
     * nothing here fills in defaults.
     */
    private String uid;//user uid
    private String nickname;//user nickname
    private String head_image;//user head_image

    private String user_signature;//个性签名

    /**
     * This field and user_head_img are kept apart from nickname and head_image; neither pair is
     * linked, so setting one leaves the other unchanged.
     */
    private String social_nickname;

    private String user_head_img;

	/**用户关注数 */
	private String attentions_counts; 
	/**粉丝数 */
	private String fans_counts; 
	/**评论数 */
	private String comment_times; 
	/**收藏数 */
	private String collect_counts; 
	private String article_counts; 

    /**
     * 活动
     */
    private String type;//活动类型
    private String activity_num;//活动数
    private String medal;//用户徽章

    /**
     * 显示关注
     */
    private String following;

    /**
     * 显示话题
     */
    private String topic_count;

    /**
     * The count fields from here down are Strings as well; only level, is_vip and is_year_vip are
     * ints.
     */
    private String novel_count;
    private String novel_review_count;
    private String compex_score;
    private String user_scores;
    private String group_count;
    private String activity_count;
    // 签约
    private String signatured;
    private String journal_count;
    /**
     * Stored as an int, so a value that was never set reads as 0 rather than null.
     */
    private int level;
    /**
     * Read through is_author() rather than a get-prefixed getter; setIs_author writes it.
     */
    private boolean is_author;
    private String level_icon;

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    /**
     * Returns the int field declared below these accessors; Java allows a field to be used above
     * its declaration inside a class.
     */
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

    /**
     * Both membership flags are ints, not booleans, so 0 is the value before a setter runs; what
     * other numbers mean is left to the callers.
     */
    private int is_vip;
    private int is_year_vip;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Plain read of the flag; it is false until setIs_author(true) is called.
     */
    public boolean is_author() {
        return is_author;
    }

    public void setIs_author(boolean is_author) {
        this.is_author = is_author;
    }

    /**
     * Returned as the String that was set, with no parsing; compex_score and user_scores are
     * independent fields.
     */
    public String getCompex_score() {
        return compex_score;
    }

    public void setCompex_score(String compex_score) {
        this.compex_score = compex_score;
    }

    public String getUser_scores() {
        return user_scores;
    }

    public void setUser_scores(String user_scores) {
        this.user_scores = user_scores;
    }

    public String getActivity_count() {
        return activity_count;
    }

    public void setActivity_count(String activity_count) {
        this.activity_count = activity_count;
    }

    public String getGroup_count() {
        return group_count;
    }

    public void setGroup_count(String group_count) {
        this.group_count = group_count;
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

    /**
     * Count getters from here return the stored String as is, which may be null or text that is
     * not a number.
     */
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

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    /**
     * type and activity_num are separate Strings; nothing here ties the count to the type.
     */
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

    public String getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(String topic_count) {
        this.topic_count = topic_count;
    }

    public String getNovel_count() {
        return novel_count;
    }

    public void setNovel_count(String novel_count) {
        this.novel_count = novel_count;
    }

    public String getNovel_review_count() {
        return novel_review_count;
    }

    public void setNovel_review_count(String novel_review_count) {
        this.novel_review_count = novel_review_count;
    }

    /**
     * signatured is a String, not a boolean, so callers check its text rather than a true/false
     * value.
     */
    public String getSignatured() {
        return signatured;
    }

    public void setSignatured(String signatured) {
        this.signatured = signatured;
    }

    public String getJournal_count() {
        return journal_count;
    }

    public void setJournal_count(String journal_count) {
        this.journal_count = journal_count;
    }
}
