/*
 * A reply holder filled by Gson, which matches JSON keys to these field names exactly, so
 * underscore names such as z_id and c_id must stay as they are; every value is a String, and only
 * getters are offered.
 */
package com.pellavia.volunteer;

/**
 * 志愿者登录的返回（Gson）：status 为 "0" 时失败，error 为原因。
 */
public class VolunteerLoginBen {
	private String status;
	private String error;
	private String username;
	private String name;
	private String thirdUid;
	private String id;
	private String z_id;
	private String c_id;
	private String a_id;

	public String getStatus() {
		return status;
	}

	public String getError() {
		return error;
	}

	public String getUsername() {
		return username;
	}

	public String getName() {
		return name;
	}

	public String getThirdUid() {
		return thirdUid;
	}

	public String getId() {
		return id;
	}

	public String getZ_id() {
		return z_id;
	}

	public String getC_id() {
		return c_id;
	}

	public String getA_id() {
		return a_id;
	}
}
