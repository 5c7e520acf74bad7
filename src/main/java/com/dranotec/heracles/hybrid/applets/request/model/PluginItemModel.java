/*
 * Bean for one applet package; UniappServerConfirm loads its url into the debug WebView.
 */
package com.dranotec.heracles.hybrid.applets.request.model;

/**
 * 一个小程序包的信息；url为包的页面地址
 */
public class PluginItemModel {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
