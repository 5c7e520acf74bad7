/*
 * Plain bean for one icon-area entry, filled through setters and read through getters; the applet
 * is identified both by the numeric appletId and by the string packageId.
 */
package com.dranotec.heracles.hybrid.applets.request.model;

/**
 * 图标区的一个小程序：id、包名、名称和图标地址
 */
public class PluginIconItemModel {
	private int appletId;
	private String packageId;
	private String name;
	private String icon;

	public int getAppletId() {
		return appletId;
	}

	public void setAppletId(int appletId) {
		this.appletId = appletId;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
