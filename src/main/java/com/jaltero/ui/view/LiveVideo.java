/*
 * Value object for a live channel; the logo-URL constructor leaves icon at 0 and the resource
 * constructor leaves logo null, so callers check whichever one they set.
 */
package com.jaltero.ui.view;

/**
 * 直播频道：名称、播放地址，以及网络图标地址或本地图标资源。
 */
public class LiveVideo {

	private String name;
	private String url;
	private String logo;
	private int icon;

	public LiveVideo(String name, String url, String logo) {
		this.name = name;
		this.url = url;
		this.logo = logo;
	}

	public LiveVideo(String name, String url, int icon) {
		this.name = name;
		this.url = url;
		this.icon = icon;
	}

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
