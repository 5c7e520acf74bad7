/*
 * Getter-only bean; nothing in it sets name, url or logo.
 */
package com.jaltero.bean;

/**
 * 直播频道：名称、地址、台标
 */
public class LiveBean {
	private String name;
	private String url;
	private String logo;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getLogo() {
		return logo;
	}
}
