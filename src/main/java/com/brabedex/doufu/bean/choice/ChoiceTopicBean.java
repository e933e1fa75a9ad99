/*
 * Describes one card on a choice page: its type, title, links, and whichever content lists it
 * carries, such as novels, tags, comics, authors, blocks, category titles, a banner or a new-user
 * gift. A complex card nests further ChoiceTopicBean cards in complexList, so the structure is
 * recursive. getEventData fills one shared EventBean from type, moreType, listPos and title, so
 * listPos should be set before it is read.
 */
package com.brabedex.doufu.bean.choice;

import com.brabedex.doufu.bean.DFHomeNovelBeans;
import com.brabedex.doufu.bean.EventBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without an explicit serialVersionUID, so the JVM derives one from the class shape
 * and any field change breaks reading older serialized data.
 */
public class ChoiceTopicBean implements Serializable {

	private String deadline;
	private String title;
	private String moreUrl;
	private String replaceUrl;//替换url
	private String subTitle;//子标题
	private List<NovelModel> novelList;//小说
	private List<TagModel> tagList;
	/**
	 * Each nested card is a full ChoiceTopicBean, so code walking it must recurse and can meet
	 * null lists at any level.
	 */
	private List<ChoiceTopicBean> complexList;//复合
	private List<ComicModel> comicList;//漫画
	private int type;
	private BannerModel bannerModel;
	private List<DFHomeNovelBeans> authorList;
	private List<BlockModel> blocks;
	private List<CategoryTitleModel> categoryTitleBlocks;
	private NewUserGiftModel newUserGiftModel;

	private int moreType;
	private int listPos;
	/**
	 * Created eagerly so getEventData starts from an object unless setEventData replaces it with
	 * null.
	 */
	private EventBean eventData = new EventBean();

	/**
	 * Overwrites and returns the same instance on every call, so values a caller set on it earlier
	 * are replaced, and two callers holding the result see each other's changes.
	 */
	public EventBean getEventData() {
		eventData.setCardType(type);
		eventData.setMoreType(moreType);
		eventData.setPosition(listPos);
		eventData.setTitle(title);
		return eventData;
	}

	public List<DFHomeNovelBeans> getAuthorList() {
		return authorList;
	}

	public void setAuthorList(List<DFHomeNovelBeans> authorList) {
		this.authorList = authorList;
	}

	public List<CategoryTitleModel> getCategoryTitleBlocks() {
		return categoryTitleBlocks;
	}

	public void setCategoryTitleBlocks(List<CategoryTitleModel> categoryTitleBlocks) {
		this.categoryTitleBlocks = categoryTitleBlocks;
	}

	public NewUserGiftModel getNewUserGiftModel() {
		return newUserGiftModel;
	}

	public void setNewUserGiftModel(NewUserGiftModel newUserGiftModel) {
		this.newUserGiftModel = newUserGiftModel;
	}

	public void setEventData(EventBean eventData) {
		this.eventData = eventData;
	}

	/**
	 * Has no getter; the position reaches callers only through getEventData.
	 */
	public void setListPos(int listPos) {
		this.listPos = listPos;
	}

	public String getReplaceUrl() {
		return replaceUrl;
	}

	public void setReplaceUrl(String replaceUrl) {
		this.replaceUrl = replaceUrl;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public List<ComicModel> getComicList() {
		return comicList;
	}

	public void setComicList(List<ComicModel> comicList) {
		this.comicList = comicList;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public int getMoreType() {
		return moreType;
	}

	public void setMoreType(int moreType) {
		this.moreType = moreType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<NovelModel> getNovelList() {
		return novelList;
	}

	public void setNovelList(List<NovelModel> novelList) {
		this.novelList = novelList;
	}

	public List<TagModel> getTagList() {
		return tagList;
	}

	public void setTagList(List<TagModel> tagList) {
		this.tagList = tagList;
	}

	public List<ChoiceTopicBean> getComplexList() {
		return complexList;
	}

	public void setComplexList(List<ChoiceTopicBean> complexList) {
		this.complexList = complexList;
	}

	public BannerModel getBannerModel() {
		return bannerModel;
	}

	public void setBannerModel(BannerModel bannerModel) {
		this.bannerModel = bannerModel;
	}

	public List<BlockModel> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<BlockModel> blocks) {
		this.blocks = blocks;
	}
}
