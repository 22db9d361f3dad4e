/*
 * Holds an attachment's display data: a type, title, content, image address and shape, an in-app
 * link, an outside link, and a version. Getters route through tokay, so null or sentinel values
 * read as 0 or an empty string.
 */
package me.lormetor.xiaoquan.model;

import java.io.Serializable;

public class Ext extends DoObject implements Serializable {
	private Integer extType;
	private String title; // 标题
	private String content; // 内容
	private String imageUrl; // url地址
	private Integer imageShapeType;
	private DoUrl doUrl;
	private String outUrl;
	private Long version;

	public DoUrl getDoUrl() {
		// A null doUrl yields a new DoUrl on each call that is not stored; use setDoUrl to keep
		// one.
		return doUrl == null ? new DoUrl() : doUrl;
	}

	public void setDoUrl(DoUrl doUrl) {
		this.doUrl = doUrl;
	}

	public Long getVersion() {
		return tokay(version);
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public int getExtType() {
		// Unboxes tokay's result, which is never null, so an unset type returns 0.
		return tokay(extType);
	}

	public void setExtType(int extType) {
		this.extType = extType;
	}

	public String getTitle() {
		return tokay(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return tokay(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return tokay(imageUrl);
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getImageShapeType() {
		return tokay(imageShapeType);
	}

	public String getOutUrl() {
		return tokay(outUrl);
	}

	public void setOutUrl(String outUrl) {
		this.outUrl = outUrl;
	}

	public void setImageShapeType(int imageShapeType) {
		this.imageShapeType = imageShapeType;
	}

	/**
	 * The boxed overload of the int setter; it accepts null, and getExtType then returns 0.
	 */
	public void setExtType(Integer extType) {
		this.extType = extType;
	}
}
