/*
 * Wraps the shared static Constant.myAccount in static getters and setters, and keeps three static
 * lists of liked comment, collected article and cared media ids. Getters fall back to defaults
 * when no account exists, while setters first create an empty MyAccount, so any setter call brings
 * an account into being. The id lists are gated by isVerified: without a verified account, set,
 * add and delete calls do nothing, and the list getters return null.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.constant.Constant;

import java.util.ArrayList;

/**
 * 用户私密数据保存
 */
public class MyAccountOperation {
	public static void setAccount(MyAccount account)
	{
		Constant.myAccount = account;
	}
	public static void setVerified(boolean verified)
	{
		if(Constant.myAccount == null)
		{
			Constant.myAccount  = new MyAccount();
		}
		Constant.myAccount.setVerified(verified);
	}
	
	/**
	 * Returns false when no account exists, and this result gates every list method below.
	 */
	public static boolean isVerified()
	{
		if(Constant.myAccount != null)
		{
			return Constant.myAccount.getVerified();
		}else
		{
			return false;
		}
	}
	
	/**
	 * When no account exists, the getters return -1 for the id, null for the strings and 0 for the
	 * counts.
	 */
	public static int getId()
	{
		if(Constant.myAccount != null)
		{
			return Constant.myAccount.getId();
		}else
		{
			return -1;
		}
	}
	public static void setId(int id)
	{
		if(Constant.myAccount == null)
		{
			Constant.myAccount  = new MyAccount();
		}
		Constant.myAccount.setId(id);
	}
	
	
	public static String getUser()
	{
		if(Constant.myAccount != null)
		{
			return Constant.myAccount.getUser();
		}else
		{
			return null;
		}
	}
	public static void setUser(String user)
	{
		if(Constant.myAccount == null)
		{
			Constant.myAccount  = new MyAccount();
		}
		Constant.myAccount.setUser(user);
	}
	
	
	public static String getPassword()
	{
		if(Constant.myAccount != null)
		{
			return Constant.myAccount.getPassword();
		}else
		{
			return null;
		}
	}
	public static void setPassword(String password)
	{
		if(Constant.myAccount == null)
		{
			Constant.myAccount  = new MyAccount();
		}
		Constant.myAccount.setPassword(password);
	}
	
	
	public static String getAvatar()
	{
		if(Constant.myAccount != null)
		{
			return Constant.myAccount.getAvatar();
		}else
		{
			return null;
		}
	}
	public static void setAvatar(String avatar)
	{
		if(Constant.myAccount == null)
		{
			Constant.myAccount  = new MyAccount();
		}
		Constant.myAccount.setAvatar(avatar);
	}
	
	
	public static String getNickname()
	{
		if(Constant.myAccount != null)
		{
			return Constant.myAccount.getNickname();
		}else
		{
			return null;
		}
	}
	public static void setNickname(String nickname)
	{
		if(Constant.myAccount == null)
		{
			Constant.myAccount  = new MyAccount();
		}
		Constant.myAccount.setNickname(nickname);
	}
	
	
	public static int getCareCount()
	{
		if(Constant.myAccount != null)
		{
			return Constant.myAccount.getCareCount();
		}else
		{
			return 0;
		}
	}
	public static void setCareCount(int careCount)
	{
		if(Constant.myAccount == null)
		{
			Constant.myAccount  = new MyAccount();
		}
		Constant.myAccount.setCareCount(careCount);
	}
	
	
	
	public static int getCollectCount()
	{
		if(Constant.myAccount != null)
		{
			return Constant.myAccount.getCollectCount();
		}else
		{
			return 0;
		}
	}
	public static void setCollectCount(int collectCount)
	{
		if(Constant.myAccount == null)
		{
			Constant.myAccount  = new MyAccount();
		}
		Constant.myAccount.setCollectCount(collectCount);
	}
	
	
	public static int getCommentCount()
	{
		if(Constant.myAccount != null)
		{
			return Constant.myAccount.getCommentCount();
		}else
		{
			return 0;
		}
	}
	public static void setCommentCount(int commentCount)
	{
		if(Constant.myAccount == null)
		{
			Constant.myAccount  = new MyAccount();
		}
		Constant.myAccount.setCommentCount(commentCount);
	}
	
	/**
	 * countArray must hold at least three entries in the order collect, care, comment, matching
	 * getAllCounts. A shorter array throws ArrayIndexOutOfBoundsException after the account has
	 * already been created, and with one or two entries the earlier counts are already written.
	 */
	public static void setAllCounts(int countArray[])
	{
		if(Constant.myAccount == null)
		{
			Constant.myAccount  = new MyAccount();
		}
		Constant.myAccount.setCollectCount(countArray[0]);
		Constant.myAccount.setCareCount(countArray[1]);
		Constant.myAccount.setCommentCount(countArray[2]);
	}
	/**
	 * 0 - CollectCount
	 * 1 - CareCount
	 * 2 - CommentCount
	 */
	public static int[] getAllCounts()
	{
		if(Constant.myAccount == null)
		{
			int[] allCounts = {0,0,0};
			return allCounts;
		}
		// Builds a new array on each call, so changing the result does not touch the account.
		int[] allCounts = {Constant.myAccount.getCollectCount(),Constant.myAccount.getCareCount(),Constant.myAccount.getCommentCount()};
		return allCounts;
	}
	
	/**
	 * Each static id list is separate from Constant.myAccount. The setter stores the caller's list
	 * object itself, so later add or delete calls change that same list.
	 */
	private static ArrayList<Integer> mLikedCommentIds;
	public static void setLikedCommentIdList(ArrayList<Integer> likedCommentIds) {
		if(!isVerified())
		{
			return;
		}
		mLikedCommentIds = likedCommentIds;
	}
	
	public static ArrayList<Integer> getLikedCommentIdList() {
		if(!isVerified())
		{
			return null;
		}
		return mLikedCommentIds;
	}
	
	public static void addLikedCommentId(int like_id) {
		if(!isVerified())
		{
			return;
		}
		if(mLikedCommentIds == null)
		{
			mLikedCommentIds = new ArrayList<Integer>();
		}
		// contains compares by Integer equality, so adding an id already present leaves the list
		// unchanged. This keeps each id at most once unless the list arrived with duplicates
		// through the setter.
		if(!mLikedCommentIds.contains(like_id))
		{
			mLikedCommentIds.add(like_id);
		}
	}
	
	public static void delLikedCommentId(int like_id) {
		if(!isVerified())
		{
			return;
		}
		if(mLikedCommentIds == null)
		{
			return;
		}
		// The == unboxes the Integer, so values are compared. remove(i) uses the int index
		// overload, and i-- rechecks the slot the next element shifts into: for [5, 5, 7] and id
		// 5, index 0 is removed twice, leaving [7].
		for(int i=0; i<mLikedCommentIds.size(); i++) {
			if (mLikedCommentIds.get(i) == like_id) {
				mLikedCommentIds.remove(i); i--;
			}
		}
	}
	
	private static ArrayList<Integer> mCollectArticleIds;
	public static void setCollectArticleIdList(ArrayList<Integer> collectIds) {
		if(!isVerified())
		{
			return;
		}
		mCollectArticleIds = collectIds;
	}

	public static ArrayList<Integer> getCollectArticleIdList() {
		if(!isVerified())
		{
			return null;
		}
		return mCollectArticleIds;
	}

	public static void addCollectArticleId(int collect_id) {
		if(!isVerified())
		{
			return;
		}
		if(mCollectArticleIds == null)
		{
			mCollectArticleIds = new ArrayList<Integer>();
		}
		if(!mCollectArticleIds.contains(collect_id))
		{
			mCollectArticleIds.add(collect_id);
		}
	}

	public static void delCollectArticleId(int collect_id) {
		if(!isVerified())
		{
			return;
		}
		if(mCollectArticleIds == null)
		{
			return;
		}
		// The removal works the same way as in delLikedCommentId: index-based remove with i-- so
		// that adjacent matches are all dropped.
		for(int i=0; i<mCollectArticleIds.size(); i++) {
			if (mCollectArticleIds.get(i) == collect_id) {
				mCollectArticleIds.remove(i); i--;
			}
		}
	}
	
	private static ArrayList<Integer> mCareMediaIds;
	public static void setCareMediaIdList(ArrayList<Integer> careIds) {
		if(!isVerified())
		{
			return;
		}
		mCareMediaIds = careIds;
	}

	public static ArrayList<Integer> getCareMediaIdList() {
		if(!isVerified())
		{
			return null;
		}
		return mCareMediaIds;
	}

	public static void addCareMediaId(int care_id) {
		if(!isVerified())
		{
			return;
		}
		if(mCareMediaIds == null)
		{
			mCareMediaIds = new ArrayList<Integer>();
		}
		if(!mCareMediaIds.contains(care_id))
		{
			mCareMediaIds.add(care_id);
		}
	}

	public static void delCareMediaId(int care_id) {
		if(!isVerified())
		{
			return;
		}
		if(mCareMediaIds == null)
		{
			return;
		}
		for(int i=0; i<mCareMediaIds.size(); i++) {
			if (mCareMediaIds.get(i) == care_id) {
				mCareMediaIds.remove(i); i--;
			}
		}
	}
	
	/**
	 * Only the account is cleared. The three static id lists are kept and hidden by the isVerified
	 * checks until a verified account is set again, after which their earlier contents are
	 * returned.
	 */
	public static void clearUserInfo()
	{
		Constant.myAccount = null;
	}
}
