/*
 * Gson target for one notice: title and addTime as raw strings.
 */
package com.pellavia.systemnotice;

/**
 * 一条系统通知（Gson）。
 */
public class NoticeBean {
	private String title;
	private String addTime;

	public String getTitle() {
		return title;
	}

	public String getAddTime() {
		return addTime;
	}
}
