/*
 * Parcelable bean for a news item to open: id, title, image and web URLs, category name and two
 * integer type codes. It is filled through the no-argument constructor and setters. CREATOR
 * rebuilds it the same way, assigning each field straight from the parcel.
 */
package com.jaltero.news.greatriver.fragment.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开一条新闻所需的信息，以 "NEWS" 放入 Intent。
 */
public class News implements Parcelable {

	private String id;
	private String title;
	private String image_url;
	private String web_url;
	private String categoryName;
	private int newsType;
	private int channelType;

	public News() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getWeb_url() {
		return web_url;
	}

	public void setWeb_url(String web_url) {
		this.web_url = web_url;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must equal the read order in createFromParcel. Adding or moving a
		// field means changing both places.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(image_url);
		dest.writeString(web_url);
		// categoryName has no getter but still travels through the parcel.
		dest.writeString(categoryName);
		dest.writeInt(newsType);
		dest.writeInt(channelType);
	}

	public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
		@Override
		public News createFromParcel(Parcel in) {
			News news = new News();
			news.id = in.readString();
			news.title = in.readString();
			news.image_url = in.readString();
			news.web_url = in.readString();
			news.categoryName = in.readString();
			news.newsType = in.readInt();
			news.channelType = in.readInt();
			return news;
		}

		@Override
		public News[] newArray(int size) {
			return new News[size];
		}
	};
}
