/*
 * Parcelable value for one convenience-service entry. Every field except id is fixed at
 * construction. writeToParcel and CREATOR must agree on the field order: id, name, url, icon,
 * type.
 */
package com.jaltero.news.greatriver.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 便民服务的一项：名称、网址、图标资源和类型（1 网页，2 列表），以 "ConveClassify" 放入 Intent。
 */
public class ConveClassify implements Parcelable {

	private String id;
	private String name;
	private String url;
	private int icon;
	private int type;

	public ConveClassify(String name, String url, int icon, int type) {
		this.name = name;
		this.url = url;
		this.icon = icon;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getIcon() {
		return icon;
	}

	public int getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeInt(icon);
		dest.writeInt(type);
	}

	public static final Parcelable.Creator<ConveClassify> CREATOR = new Parcelable.Creator<ConveClassify>() {
		@Override
		public ConveClassify createFromParcel(Parcel in) {
			// id is read first because it was written first. Java evaluates constructor arguments
			// left to right, so the arguments take name, url, icon and type in that order.
			String id = in.readString();
			ConveClassify c = new ConveClassify(in.readString(), in.readString(), in.readInt(), in.readInt());
			// id is not a constructor parameter, so it is restored after construction.
			c.id = id;
			return c;
		}

		@Override
		public ConveClassify[] newArray(int size) {
			return new ConveClassify[size];
		}
	};
}
