/*
 * Event bean that carries one day-or-not boolean next to its TAG_CHANGE_THEME constant.
 */
package com.brabedex.doufu.event;

public class EventBusChangeTheme extends BaseEventBusBean {
	public static final String TAG_CHANGE_THEME = "tag_change_theme";
	private boolean isDay;

	public boolean isDay() {
		return isDay;
	}

	public void setDay(boolean isDay) {
		this.isDay = isDay;
	}
	
}
