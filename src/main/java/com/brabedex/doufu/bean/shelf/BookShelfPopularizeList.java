/*
 * Pairs a list of BookShelfPopularize with a NewUserGiftModel held as new_user_pack. Either part
 * can be null independently, and setters store the caller's references without copying.
 */
package com.brabedex.doufu.bean.shelf;

import com.brabedex.doufu.bean.choice.NewUserGiftModel;
import java.util.List;

public class BookShelfPopularizeList {

	private List<BookShelfPopularize> list;
	private NewUserGiftModel new_user_pack;

	public List<BookShelfPopularize> getList() {
		return list;
	}

	public void setList(List<BookShelfPopularize> list) {
		this.list = list;
	}

	public NewUserGiftModel getNew_user_pack() {
		return new_user_pack;
	}

	public void setNew_user_pack(NewUserGiftModel new_user_pack) {
		this.new_user_pack = new_user_pack;
	}
}
