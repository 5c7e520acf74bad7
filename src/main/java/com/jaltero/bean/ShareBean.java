/*
 * Mutable share payload moved around through setters and getters; image_url keeps its underscore
 * form in the accessor names too.
 */
package com.jaltero.bean;

/**
 * 分享内容：标题、链接、图片地址
 */
public class ShareBean {
	private String title;
	private String url;
	private String image_url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
