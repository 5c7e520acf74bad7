/*
 * Mutable description of an image. url, id and desc are set only through the constructors, while
 * width and height can be set later and stay 0 until then.
 */
package com.jaltero.ui.pojo;

/**
 * 网页中的一张图片：地址、宽高（未知时为0），图集或广告图片还带id和说明。
 */
public class Image {

	private String url;
	private String id;
	private String desc;
	private int width;
	private int height;

	public Image() {
	}

	public Image(String url) {
		this.url = url;
	}

	public Image(String url, String id, String desc) {
		this.url = url;
		this.id = id;
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public String getId() {
		return id;
	}

	public String getDesc() {
		return desc;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
