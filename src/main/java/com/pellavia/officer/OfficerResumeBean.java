/*
 * Gson target for one resume entry: start date text, province and post.
 */
package com.pellavia.officer;

/**
 * 官员履历的一条，start_at_formated的前5个字符显示为年份，其余显示为月日
 */
public class OfficerResumeBean {
	/**
	 * Names must match the JSON keys exactly.
	 */
	private String start_at_formated;
	private String province_name;
	private String post;

	public String getStart_at_formated() {
		return start_at_formated;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getPost() {
		return post;
	}
}
