/*
 * Carries one news, live, audio or video item as string fields and turns it into the map that
 * NewsListBean.getListMap collects. The getters and setters use their own names (getSummary,
 * getFollow_count, getLive_flag and others), and each maps onto a differently named field.
 */
package com.jaltero.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 每一条新闻(直播、音频、视频)的基本属性，统一转换成XML的Map处理
 * 
 * 
 */
public class NewsListJson {
	/**
	 * 摘要
	 */
	private String shortTitle;// shortTitle
	/**
	 * 新闻id
	 */
	private String id;// id
	/**
	 * 跟贴数
	 */
	private String followCount;// follow_count
	/**
	 * 标题
	 */
	private String title;// title
	/**
	 * 新闻缩率图
	 */
	private String titleImgUrl;// title_img_url
	/**
	 * 发布时间
	 */
	private String publishTime;// publish_time
	/**
	 * 视频时长
	 */
	private String vedioTime;
	/**
	 * tag
	 */
	private String tagId;
	/**
	 * 直播状态
	 */
	private String isLive;
	/**
	 * 新闻类型
	 */
	private String type;

	/**
	 * Keys mostly follow the wire names in the field comments (follow_count, title_img_url,
	 * publish_time), but tagId is stored as "tag" and type as "newsType". Unset fields go in as
	 * null values, which HashMap accepts.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shortTitle", shortTitle);
		map.put("id", id);
		map.put("follow_count", followCount);
		map.put("title", title);
		map.put("title_img_url", titleImgUrl);
		map.put("publish_time", publishTime);
		map.put("vedioTime", vedioTime);
		map.put("tag", tagId);
		map.put("isLive", isLive);
		map.put("newsType", type);
		return map;
	}

	/**
	 * Summary and shortTitle are one value: this getter and setSummary both read and write
	 * shortTitle.
	 */
	public String getSummary() {
		return shortTitle;
	}

	public void setSummary(String summary) {
		this.shortTitle = summary;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFollow_count() {
		return followCount;
	}

	public void setFollow_count(String follow_count) {
		this.followCount = follow_count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_img_url() {
		return titleImgUrl;
	}

	public void setTitle_img_url(String title_img_url) {
		this.titleImgUrl = title_img_url;
	}

	public String getPublish_time() {
		return publishTime;
	}

	public void setPublish_time(String publish_time) {
		this.publishTime = publish_time;
	}

	/**
	 * Reads vedioTime, the field toMap stores under the key "vedioTime".
	 */
	public String getVideo_time() {
		return vedioTime;
	}

	public void setVideo_time(String video_time) {
		this.vedioTime = video_time;
	}

	public String getTag() {
		return tagId;
	}

	public void setTag(String tag) {
		this.tagId = tag;
	}

	public String getLive_flag() {
		return isLive;
	}

	public void setLive_flag(String live_flag) {
		this.isLive = live_flag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
