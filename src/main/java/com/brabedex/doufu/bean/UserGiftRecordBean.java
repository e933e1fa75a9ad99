/*
 * Records one gift transfer: who sent it, who received it, the gift, its count and coin value, the
 * target object and the server time. Sender and receiver appear both as id strings and as UserBean
 * objects, and the gift appears both as gift_id and as a GiftBean. Each of these is set on its
 * own, so nothing keeps an id and its object in step.
 */
package com.brabedex.doufu.bean;

/**
 * 收礼物用户记录bean
 */
public class UserGiftRecordBean extends MineAbstractBean{
	private String id;
	private String to_user_id;
	private String object_type;
	/**
	 * Overrides the MineAbstractBean accessor, so calls made through a MineAbstractBean reference
	 * read and write this class's object_type field.
	 */
	@Override
	public String getObject_type() {
		return object_type;
	}

	@Override
	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}

	private String rank;

	private GiftBean gift;
	
	/**
	 * 送礼物用户id
	 */
	private String from_user_id;
	
	/**
	 * coins and count are both Strings, so callers must parse them before doing any arithmetic.
	 */
	private String coins;
	
	/**
	 * 礼物数目
	 */
	private String count;
	
	private String object_id;
	
	/**
	 * 服务器端时间
	 */
	private String created_at;
	
	//服务器返回来的网络礼物ID
	private String gift_id;
	
	/**
	 * 赠送用户
	 */
	private UserBean from_user;
	/**
	 * 被赠送用户
	 */
	private UserBean to_user;

	public String getTo_user_id() {
		return to_user_id;
	}

	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	public GiftBean getGift() {
		return gift;
	}

	public void setGift(GiftBean gift) {
		this.gift = gift;
	}

	public String getFrom_user_id() {
		return from_user_id;
	}

	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public UserBean getFrom_user() {
		return from_user;
	}

	public void setFrom_user(UserBean from_user) {
		this.from_user = from_user;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getGift_id() {
		return gift_id;
	}

	public void setGift_id(String gift_id) {
		this.gift_id = gift_id;
	}

	public UserBean getTo_user() {
		return to_user;
	}

	public void setTo_user(UserBean to_user) {
		this.to_user = to_user;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

}
