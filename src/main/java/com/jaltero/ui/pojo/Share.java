/*
 * Immutable share payload whose five values are fixed at construction. Title, url, picture link
 * and content are read through getters.
 */
package com.jaltero.ui.pojo;

/**
 * 分享的内容：标题、链接、图片链接、摘要和分享类型。
 */
public class Share {

	private String title;
	private String url;
	private String pic_link;
	private String content;
	private int type;

	public Share(String title, String url, String pic_link, String content, int type) {
		this.title = title;
		this.url = url;
		this.pic_link = pic_link;
		this.content = content;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String get_pic_link() {
		return pic_link;
	}

	public String get_content() {
		return content;
	}
}
