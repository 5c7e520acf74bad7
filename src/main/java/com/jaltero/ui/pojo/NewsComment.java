/*
 * Holds one news comment as strings only, including coordinates, praise count and creation time,
 * and makes it Parcelable so it can be passed between Android components. writeToParcel flattens
 * the ten fields in a fixed order, and CREATOR rebuilds a new instance through the no-argument
 * constructor by reading them back in that same order.
 */
package com.jaltero.ui.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsComment implements Parcelable {
	String _id;
	String _latitude;
	String _longitude;
	String _user_logo;
	String _create_time;
	String _praise;
	String _user_locationname;
	String _content;
	String _user_id;
	String _user_nickname;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String get_content() {
		return _content;
	}

	public void set_content(String _content) {
		this._content = _content;
	}

	public String get_user_id() {
		return _user_id;
	}

	public void set_user_id(String _user_id) {
		this._user_id = _user_id;
	}

	public String get_user_nickname() {
		return _user_nickname;
	}

	public void set_user_nickname(String _user_nickname) {
		this._user_nickname = _user_nickname;
	}

	public String get_latitude() {
		return _latitude;
	}

	public void set_latitude(String _latitude) {
		this._latitude = _latitude;
	}

	public String get_longitude() {
		return _longitude;
	}

	public void set_longitude(String _longitude) {
		this._longitude = _longitude;
	}

	public String get_user_logo() {
		return _user_logo;
	}

	public void set_user_logo(String _user_logo) {
		this._user_logo = _user_logo;
	}

	public String get_create_time() {
		return _create_time;
	}

	public void set_create_time(String _create_time) {
		this._create_time = _create_time;
	}

	public String get_praise() {
		return _praise;
	}

	public void set_praise(String _praise) {
		this._praise = _praise;
	}

	public String get_user_locationname() {
		return _user_locationname;
	}

	public void set_user_locationname(String _user_locationname) {
		this._user_locationname = _user_locationname;
	}

	/**
	 * Alias of get_id/set_id: both pairs read and write the same _id field.
	 */
	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}

	/**
	 * Sets only these four fields; id, nickname, location and logo stay null until their setters
	 * are called.
	 */
	public NewsComment(String user_id, String content, String create_time,
			String praise) {
		super();
		_user_id = user_id;
		_content = content;
		_create_time = create_time;
		_praise = praise;
	}
	/**
	 * CREATOR relies on this constructor and then fills every field directly from the parcel.
	 */
	public NewsComment() {
		super();

	}

	/**
	 * The write order must match the read order in CREATOR exactly, because Parcel values have no
	 * names. Adding a field means adding it at the same position in both places. _latitude is
	 * written and read just before _longitude, so it survives a round trip.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel.writeString accepts null, so unset fields are written as null and read back as
		// null.
		dest.writeString(_id);
		dest.writeString(_content);
		dest.writeString(_user_id);
		dest.writeString(_user_nickname);
		dest.writeString(_latitude);
		dest.writeString(_longitude);
		dest.writeString(_user_logo);
		dest.writeString(_create_time);
		dest.writeString(_praise);
		dest.writeString(_user_locationname);
	}
	/**
	 * Returns the same shared static CREATOR instance on every call.
	 */
	public static Parcelable.Creator<NewsComment>  getCreator() {
		return CREATOR;
	}

	/**
	 * 0 means the flattened form holds no file descriptors; only strings are written.
	 */
	public int describeContents() {
		return 0;
	}
	public static final Creator<NewsComment> CREATOR = new Creator<NewsComment>() {

		public NewsComment createFromParcel(Parcel source) {
			// The ten reads mirror the ten writes one for one, so the first string read is always
			// _id.
			NewsComment comment = new NewsComment();
			comment._id = source.readString();
			comment._content = source.readString();
			comment._user_id = source.readString();
			comment._user_nickname = source.readString();
			comment._latitude = source.readString();
			comment._longitude = source.readString();
			comment._user_logo = source.readString();
			comment._create_time = source.readString();
			comment._praise = source.readString();
			comment._user_locationname = source.readString();
			return comment;
		}

		// The returned array holds only nulls; the caller fills it.
		public NewsComment[] newArray(int size) {
			return new NewsComment[size];
		}
	};
}
