/*
 * Gateway reply for one applet: the inherited code and message, plus the applet in data.
 */
package com.dranotec.heracles.hybrid.applets.request.model;

/**
 * 单个小程序信息的返回结果
 */
public class PluginDetailsModel extends PluginBaseModel {
	private PluginItemModel data;

	public PluginItemModel getData() {
		return data;
	}

	public void setData(PluginItemModel data) {
		this.data = data;
	}
}
