/*
 * Holds a user's personal-page content as separate arrays of topics, novels, novel reviews,
 * journals and groups, plus the user and an ordered list of section names. getDisplayBeanList
 * flattens these into one list: for each name in that order it adds a title bean carrying the user
 * and the section's count, then the section's items. The Context from the constructor is read only
 * for the journals title.
 */
package com.brabedex.doufu.bean;

import android.content.Context;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.personalcenter.MineGroupBean;
import com.brabedex.doufu.services.personalcenter.AccountService;

import java.util.ArrayList;
import java.util.List;

public class MineContentBean extends BaseBean {
	private MineTopicBean[] topics;
	private MineNovelBean[] novels;
	private MineNovelReviewBean[] novel_reviews;
	private MineGroupBean[] groups;
	private PersonalNoteBean[] journals;
	private List<MineAbstractBean> mDisplayBeanList;
	private String nickname;
	private String[] orders;
	private UserBean2 user;
	private String ad_text_vip;

	public MineGroupBean[] getGroups() {
		return groups;
	}

	public void setGroups(MineGroupBean[] groups) {
		this.groups = groups;
	}

	public UserBean2 getUser() {
		return user;
	}

	public void setUser(UserBean2 user) {
		this.user = user;
	}

	public String getAd_text_vip() {
		return ad_text_vip;
	}

	public void setAd_text_vip(String ad_text_vip) {
		this.ad_text_vip = ad_text_vip;
	}

	Context mContext;

	public MineContentBean(Context mContext){
		this.mContext = mContext;
	}
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * True when any section array has been set, even to an empty array; it ignores orders and
	 * user.
	 */
	public boolean hasContent(){
		return (topics != null || novels != null || novel_reviews != null || groups !=null || journals != null);
	}

	/**
	 * Rebuilds the list on each call while orders is set; with orders null it returns the list
	 * from the previous build, or null if there was none. Example: orders ["novels", "topics"]
	 * gives the novels title, each novel, then the topics title and each topic; unknown names are
	 * skipped.
	 */
	public List<MineAbstractBean> getDisplayBeanList() {
		if (orders != null) {
			mDisplayBeanList = new ArrayList<MineAbstractBean>();
			for (String display : orders) {
				// A handled name needs user set and, except for groups, its array non-null, or
				// this throws NullPointerException; a null entry in orders throws too.
				if (display.equals("topics")) {
					MineContentTitleBean titleBean = new MineContentTitleBean();
					titleBean.setTypeString("话题");
					titleBean.setUserId(user.getUid());
					titleBean.setUserBean(user);
					titleBean.setTypeContentCount(user.getTopic_count());
					mDisplayBeanList.add(titleBean);
					for (MineTopicBean topicBean : topics) {
						mDisplayBeanList.add(topicBean);
					}
				} else if (display.equals("novels")) {
					MineContentTitleBean titleBean = new MineContentTitleBean();
					titleBean.setTypeString("小说");
					titleBean.setUserId(user.getUid());
					titleBean.setUserBean(user);
					titleBean.setTypeContentCount(user.getNovel_count());
					mDisplayBeanList.add(titleBean);
					for (MineNovelBean novelBean : novels) {
						mDisplayBeanList.add(novelBean);
					}
				} else if (display.equals("novel_reviews")) {
					MineContentTitleBean titleBean = new MineContentTitleBean();
					titleBean.setTypeString("文评");
					titleBean.setUserId(user.getUid());
					titleBean.setUserBean(user);
					titleBean.setTypeContentCount(user.getNovel_review_count());
					mDisplayBeanList.add(titleBean);
					for (MineNovelReviewBean novelReview : novel_reviews) {
						mDisplayBeanList.add(novelReview);
					}
				} else if (display.equals("journals")) {
					MineContentTitleBean titleBean = new MineContentTitleBean();
					// Only this title is read from a string resource, so mContext must be non-null
					// when orders contains "journals".
					titleBean.setTypeString(mContext.getResources().getString(R.string.personal_note_name));
					titleBean.setUserId(user.getUid());
					titleBean.setUserBean(user);
					titleBean.setTypeContentCount(user.getJournal_count());
					mDisplayBeanList.add(titleBean);
					for (PersonalNoteBean novelReview : journals) {
						mDisplayBeanList.add(novelReview);
					}
				} else if (display.equals("groups")) {
					// Only this section checks its array for null, so a missing groups array drops
					// the section instead of throwing.
					if(AccountService.getInstance().isUserSelf(user.getUid())==false && this.groups!=null){//给别人看个人主页才显示“群组”的tab
						MineContentTitleBean titleBean = new MineContentTitleBean();
						titleBean.setTypeString("群组");
						titleBean.setUserId(user.getUid());
						titleBean.setUserBean(user);
						titleBean.setTypeContentCount(user.getGroup_count());
						mDisplayBeanList.add(titleBean);
						for (MineGroupBean novelReview : groups) {
							// Sets the page owner's user on each stored MineGroupBean as it is
							// added, so building the list changes those objects.
							novelReview.setUserBean(user);
							mDisplayBeanList.add(novelReview);
						}
					}					
				}
			}
		}
		return mDisplayBeanList;
	}

	public MineTopicBean[] getTopics() {
		return topics;
	}

	public void setTopics(MineTopicBean[] topics) {
		this.topics = topics;
	}

	public MineNovelBean[] getNovels() {
		return novels;
	}

	public void setNovels(MineNovelBean[] novels) {
		this.novels = novels;
	}

	public MineNovelReviewBean[] getNovel_reviews() {
		return novel_reviews;
	}

	public void setNovel_reviews(MineNovelReviewBean[] novel_reviews) {
		this.novel_reviews = novel_reviews;
	}

	public String[] getOrder() {
		return orders;
	}

	/**
	 * The new order takes effect at the next getDisplayBeanList call; a list already returned is
	 * not changed.
	 */
	public void setOrder(String[] orders) {
		this.orders = orders;
	}

	/**
	 * journals has no getter here; only hasContent and getDisplayBeanList read it.
	 */
	public void setPersonalNoteBeans(PersonalNoteBean[] journals) {
		this.journals = journals;
	}

}
