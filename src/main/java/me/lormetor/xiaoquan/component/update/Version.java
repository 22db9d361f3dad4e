/*
 * Holds one update entry from the list that UpdateManager parses out of the server's data string.
 * UpdateDialog uses verNum and showName to name the local APK, totalSize divided by 1024 as the
 * shown size, info as the description and downUrl as the download source. verNum is also the value
 * compared with the ignored version code.
 */
package me.lormetor.xiaoquan.component.update;

import me.lormetor.xiaoquan.model.DoObject;

public class Version extends DoObject {

	private int verNum;
	/**
	 * UpdateDialog divides this by 1024 and labels the result mb.
	 */
	private float totalSize;
	private String downUrl;
	private String releaseTime;
	private String showName;
	private String info;
	private int forceUpdate;

	public int getVerNum() {
		return verNum;
	}

	public void setVerNum(int verNum) {
		this.verNum = verNum;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public float getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(float totalSize) {
		this.totalSize = totalSize;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

}
