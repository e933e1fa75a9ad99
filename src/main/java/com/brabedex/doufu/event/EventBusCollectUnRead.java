/*
 * Event bean for the unread badge text and a visibility flag that defaults to false. clearUnRead
 * builds one with its tag set and the flag off, then posts it to EventBus's default instance.
 */
package com.brabedex.doufu.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusCollectUnRead extends BaseEventBusBean {
	/**
	 * Its value is tag_collect_unread, which differs from EventBusConstant.TAG_BOOK_SHELF even
	 * though the names match.
	 */
	public static final String TAG_BOOK_SHELF = "tag_collect_unread";
	private String showText;
	private boolean isShow  = false;

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public static void clearUnRead() {
		EventBusCollectUnRead eventBusCollectUnRead = new EventBusCollectUnRead();
		eventBusCollectUnRead.setTag(TAG_BOOK_SHELF);
		eventBusCollectUnRead.setShow(false);
		EventBus.getDefault().post(eventBusCollectUnRead);
	}
}
