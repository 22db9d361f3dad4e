/*
 * Carries one banner entry: a type from the three constants, an image, link targets, button text
 * and color, and a data string read as JSON for a blog or topic. Missing strings read as empty and
 * missing objects as new empty instances.
 */
package me.lormetor.xiaoquan.model;

import me.lormetor.xiaoquan.util.JsonUtil;

public class DCBanner extends DoObject {

	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_HOT = 2;
	public static final int TYPE_TOPIC = 3;

	private int type;
	private Image image;
	private DoUrl imageDourl;
	private String data;
	private String hint;
	private String btnText;
	private String btnColor;
	private DoUrl fastbarDourl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Image getImage() {
		// The new Image returned when image is null is not stored, so changes to it are lost;
		// attach one with setImage.
		return image == null ? new Image() : image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public DoUrl getImageDourl() {
		return imageDourl == null ? new DoUrl() : imageDourl;
	}

	public void setImageDourl(DoUrl imageDourl) {
		this.imageDourl = imageDourl;
	}

	/**
	 * Returns the raw, unparsed string; getDataBlog and getDataTopic parse it.
	 */
	public Object getData() {
		return data;
	}

	public Blog getDataBlog() {
		// Parses data with JsonUtil into a Blog, passing a new empty Blog as the third argument.
		return JsonUtil.Json2T(data,Blog.class,new Blog());
	}

	public Topic getDataTopic(){
		return JsonUtil.Json2T(data,Topic.class,new Topic());
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getHint() {
		return tokay(hint);
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getBtnText() {
		return tokay(btnText);
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public String getBtnColor() {
		return tokay(btnColor);
	}

	public void setBtnColor(String btnColor) {
		this.btnColor = btnColor;
	}

	public DoUrl getFastbarDourl() {
		return fastbarDourl == null ? new DoUrl() : fastbarDourl;
	}

	public void setFastbarDourl(DoUrl fastbarDourl) {
		this.fastbarDourl = fastbarDourl;
	}
}
