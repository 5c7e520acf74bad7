/*
 * Gateway reply for the icon area: the inherited code and message, plus the entries in data.
 */
package com.dranotec.heracles.hybrid.applets.request.model;

import java.util.List;

/**
 * 图标区小程序列表的返回结果
 */
public class PluginIconListModel extends PluginBaseModel {
	private List<PluginIconItemModel> data;

	public List<PluginIconItemModel> getData() {
		return data;
	}

	public void setData(List<PluginIconItemModel> data) {
		this.data = data;
	}
}
