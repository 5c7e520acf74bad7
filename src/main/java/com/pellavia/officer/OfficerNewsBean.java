/*
 * Holds one news item's data as public String fields, and each getter or setter reads or writes
 * its field directly with no check or conversion. Flags, counts, ordering numbers and times are
 * all kept as text, so any comparison, sorting or parsing is left to callers. Implements
 * Serializable, and because every field is a String, a whole instance can pass through Java
 * serialization. The list adapter reads getTitleImgUrl and getTitle to fill a news row.
 */
package com.pellavia.officer;

import java.io.Serializable;

public class OfficerNewsBean  implements Serializable{
	 /**
	  * Main identifier; it is stored apart from news_id, so setting one leaves the other
	  * unchanged.
	  */
	 public	String newsId; //	新闻Id
	 /**
	  * Plain text type of the news itself; it is not the type of the OfficerItem that wraps this
	  * bean, which the adapter uses to choose a row layout.
	  */
	 public	String type;
	 public	String title; //	标题
	 public	String shortTitle; //	简短标题
	 public	String titleImgUrl; //	标题图片地址
	 public	String keyword; //	关键字
	 public	String summary; //	摘要
	 public	String origin; //	来源
	 public	String editor; //	编辑人
	 public	String publishTime; //	公布时间
	 public	String status; //	状态
	 /**
	  * Kept as a String, so ordering by it numerically needs parsing first; compared as text, 10
	  * would sort before 9.
	  */
	 public	String topIndex; //	置顶序号
	 /**
	  * A count held as text, so incrementing it means parsing, adding and writing it back.
	  */
	 public	String followCount; //	关注数
	 public	String createTime; //	创建时间
	 public	String updateTime; //	更新时间
	 public	String syncNewestEnabled; //	同步最新
	 public	String sourceNewsId; //	来源新闻Id
     /**
      * Keeps the spelling vedioTime, which getVedioTime and setVedioTime also use.
      */
     public  String vedioTime;//视频总时长
	 public  String partnerChannelId;
     public String channelId; // 针对新闻稿中列表是什么对应的栏目
     /**
      * Yes or no value held as text, so callers must agree on the exact strings they compare
      * against.
      */
     public String isLive; // 是否是直播
     public String videoImg;
     public String videoUrl;
     public String webLink;
     public String topImgUrl;
     public String topFlag;//是否设置为置顶
     public String verifyTime;//审核时间
     public String topChannelFlag;//是否在专题中置顶
     public String channelIndex;//专题中置顶序号 当前专题中置顶是第几的意思
     public String isSetTop;//是否 置顶前点击关闭 再点击置顶
     public String isSetChannelUp;//是否 上稿前点击关闭 再点击上稿
     public String topicImageUrl;//专题中置顶的专题IMG
     /**
      * Second id field with its own getter and setter; getNewsId never reads it.
      */
     public String news_id;
     public String topicContentFlag;//是否设置为正文引导
     public String tagId;
     public String isSetUp;
	
	/**
	 * Leaves every field null until a setter or direct assignment fills it.
	 */
	public OfficerNewsBean(){}





	/**
	 * Returns news_id only; use getNewsId for the newsId field.
	 */
	public String getNews_id() {
		return news_id;
	}





	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}





	public String getChannelId() {
		return channelId;
	}



	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}



	public String getPartnerChannelId() {
		return partnerChannelId;
	}

	public void setPartnerChannelId(String partnerChannelId) {
		this.partnerChannelId = partnerChannelId;
	}

	/**
	 * Returns newsId, which is set on its own and not kept in step with news_id.
	 */
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	
	/**
	 * The adapter prepends an empty string before display, so a null title is shown as the text
	 * null.
	 */
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShortTitle() {
		return shortTitle;
	}
	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}
	/**
	 * The adapter calls equals on this value, so it must be non-null there; an empty string makes
	 * the adapter hide the row image, and any other value is loaded as an image address.
	 */
	public String getTitleImgUrl() {
		return titleImgUrl;
	}
	public void setTitleImgUrl(String titleImgUrl) {
		this.titleImgUrl = titleImgUrl;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public String getEditor() {
		return editor;
	}
	public void setEditor(String editor) {
		this.editor = editor;
	}
	
	public String getWebLink() {
		return webLink;
	}

	public void setWebLink(String webLink) {
		this.webLink = webLink;
	}

	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	

	/**
	 * Held as text; whatever marks an item as pinned is decided by the callers who compare it.
	 */
	public String getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(String topFlag) {
		this.topFlag = topFlag;
	}

	public String getTopImgUrl() {
		return topImgUrl;
	}

	public void setTopImgUrl(String topImgUrl) {
		this.topImgUrl = topImgUrl;
	}

	public String getIsLive() {
		return isLive;
	}

	public void setIsLive(String isLive) {
		this.isLive = isLive;
	}



	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoImg() {
		return videoImg;
	}

	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}

	public String getVedioTime() {
		return vedioTime;
	}

	public void setVedioTime(String vedioTime) {
		this.vedioTime = vedioTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTopIndex() {
		return topIndex;
	}

	public void setTopIndex(String topIndex) {
		this.topIndex = topIndex;
	}

	public String getFollowCount() {
		return followCount;
	}

	public void setFollowCount(String followCount) {
		this.followCount = followCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVerifyTime() {
		return verifyTime;
	}


	public void setVerifyTime(String verifyTime) {
		this.verifyTime = verifyTime;
	}

	/**
	 * Paired with channelIndex, which gives the position among items pinned within a channel.
	 */
	public String getTopChannelFlag() {
		return topChannelFlag;
	}

	public void setTopChannelFlag(String topChannelFlag) {
		this.topChannelFlag = topChannelFlag;
	}

	public String getIsSetTop() {
		return isSetTop;
	}

	public void setIsSetTop(String isSetTop) {
		this.isSetTop = isSetTop;
	}

	public String getChannelIndex() {
		return channelIndex;
	}

	public void setChannelIndex(String channelIndex) {
		this.channelIndex = channelIndex;
	}

	public String getIsSetChannelUp() {
		return isSetChannelUp;
	}

	public void setIsSetChannelUp(String isSetChannelUp) {
		this.isSetChannelUp = isSetChannelUp;
	}


	public String getType() {
		return type;
	}

	/**
	 * Sets the String type of the news, separate from the row kind chosen in the adapter.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getTopicImageUrl() {
		return topicImageUrl;
	}

	public void setTopicImageUrl(String topicImageUrl) {
		this.topicImageUrl = topicImageUrl;
	}

	/**
	 * Returned as text, like the other flags, and not turned into a boolean.
	 */
	public String getSyncNewestEnabled() {
		return syncNewestEnabled;
	}


	public void setSyncNewestEnabled(String syncNewestEnabled) {
		this.syncNewestEnabled = syncNewestEnabled;
	}

	public String getSourceNewsId() {
		return sourceNewsId;
	}

	public void setSourceNewsId(String sourceNewsId) {
		this.sourceNewsId = sourceNewsId;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTopicContentFlag() {
		return topicContentFlag;
	}

	public void setTopicContentFlag(String topicContentFlag) {
		this.topicContentFlag = topicContentFlag;
	}

	public String getIsSetUp() {
		return isSetUp;
	}

	public void setIsSetUp(String isSetUp) {
		this.isSetUp = isSetUp;
	}
}
