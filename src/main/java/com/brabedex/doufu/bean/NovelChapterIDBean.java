/*
 * Lists, for each novel id, its draft and formal chapter ids as Integer lists.
 */
package com.brabedex.doufu.bean;

import java.util.List;

public class NovelChapterIDBean {

	private List<NovelItem> list;

	/**
	 * NovelItem is a non-static inner class, so constructing one directly needs an enclosing
	 * instance, as in outer.new NovelItem(); its two id lists may be null.
	 */
	public class NovelItem{
		private int novelId;
		private List<Integer> draftIds;
		private List<Integer> formalIds;
		public int getNovelId() {
			return novelId;
		}
		public void setNovelId(int novelId) {
			this.novelId = novelId;
		}
		public List<Integer> getDraftIds() {
			return draftIds;
		}
		public void setDraftIds(List<Integer> draftIds) {
			this.draftIds = draftIds;
		}
		public List<Integer> getFormalIds() {
			return formalIds;
		}
		public void setFormalIds(List<Integer> formalIds) {
			this.formalIds = formalIds;
		}	
		
	}

	public List<NovelItem> getList() {
		return list;
	}

	public void setList(List<NovelItem> list) {
		this.list = list;
	}
	
	
	
}
