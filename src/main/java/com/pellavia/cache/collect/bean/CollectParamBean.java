/*
 * Plain holder for the collect request parameters. Every field stays null until its setter is
 * called, and no value is checked or converted here.
 */
package com.pellavia.cache.collect.bean;

/**
 * 收藏接口的参数：用户id、设备号、新闻id、新闻类型
 */
public class CollectParamBean {
	private String uid;
	private String uipString;
	private String newsId;
	private String newsType;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUipString() {
		return uipString;
	}

	public void setUipString(String uipString) {
		this.uipString = uipString;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}
}
