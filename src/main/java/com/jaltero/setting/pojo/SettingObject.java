/*
 * Immutable setting-list entry. Only the name and the icon resource id are exposed through
 * getters.
 */
package com.jaltero.setting.pojo;

/**
 * 设置列表的一项：名称、位置代码、图标资源。
 */
public class SettingObject {
	String name;
	int position;
	int res_id;

	public SettingObject(String name, int position, int res_id) {
		this.name = name;
		this.position = position;
		this.res_id = res_id;
	}

	public String getName() {
		return name;
	}

	public int getRes_id() {
		return res_id;
	}
}
