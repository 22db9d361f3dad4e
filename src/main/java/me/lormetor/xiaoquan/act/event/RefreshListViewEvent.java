/*
 * Asks for a list refresh, with a flag to fetch the data again and a scroll position where two
 * negative constants are special.
 */
package me.lormetor.xiaoquan.act.event;

public class RefreshListViewEvent {
	public static final int SCROLL_TO_END = -2;
    public static final int DONT_SCROLL = -1;
	/**
	 * Either a position or one of the two negative constants above; nothing here checks the range.
	 */
	public int scrollPos;
	public boolean regetData;
	public RefreshListViewEvent(boolean regetData,int scrollPos) {
		this.regetData = regetData;
		this.scrollPos = scrollPos;
	}

	public int getScrollPos() {
		return scrollPos;
	}

	public void setScrollPos(int scrollPos) {
		this.scrollPos = scrollPos;
	}

	public boolean isRegetData() {
		return regetData;
	}

	public void setRegetData(boolean regetData) {
		this.regetData = regetData;
	}
}
