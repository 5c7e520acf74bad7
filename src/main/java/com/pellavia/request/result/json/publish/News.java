/*
 * Gson target for one item: title and addTime as raw strings.
 */
package com.pellavia.request.result.json.publish;

/**
 * 我的爆料列表中的一条
 */
public class News {
	private String title;
	private String addTime;

	public String getTitle() {
		return title;
	}

	public String getAddTime() {
		return addTime;
	}
}
