/*
 * Immutable holder for one left-menu entry: a title string and an icon resource id, both read back
 * through getters.
 */
package com.jaltero.menu;

/**
 * 左侧菜单的一项：标题和图标。
 */
public class MenuCategory {
	String title;
	int iconId;

	public MenuCategory(String title, int iconId) {
		this.title = title;
		this.iconId = iconId;
	}

	public String getTitle() {
		return title;
	}

	public int getIconID() {
		return iconId;
	}
}
