/*
 * Holds an image address with its width and height, and turns a list of images into a list of
 * their addresses.
 */
package me.lormetor.xiaoquan.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片类
 */
public class Image extends DoObject implements Serializable {
	private String imageUrl;
	private Float width;
	private Float height;

	public String getImageUrl() {
		return tokay(imageUrl);
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Float getWidth() {
		// Only null maps to 0, because the Float tokay does not check sentinels.
		return tokay(width);
	}

	public void setWidth(Float width) {
		this.width = width;
	}

	public Float getHeight() {
		return tokay(height);
	}

	public void setHeight(Float height) {
		this.height = height;
	}

	public static List<String> imageList2StringList(List<Image> imageList){
		List<String> list=new ArrayList<String>();
		// Keeps input order and maps a null address to an empty string; each address is also
		// logged at verbose level.
		for (Image image:imageList){
			list.add(image.getImageUrl());
			Log.v("vvvvvvvv", image.getImageUrl());
		}
		return  list;
	}
}
