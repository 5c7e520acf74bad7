/*
 * Gateway reply that lists applets: the inherited code and message, plus the items in data.
 */
package com.dranotec.heracles.hybrid.applets.request.model;

import java.util.List;

/**
 * 小程序列表的返回结果
 */
public class PluginListModel extends PluginBaseModel {
	private List<PluginItemModel> data;

	public List<PluginItemModel> getData() {
		return data;
	}

	public void setData(List<PluginItemModel> data) {
		this.data = data;
	}
}
