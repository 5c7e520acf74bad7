/*
 * Immutable city entry holding a display name and the sort key from the city table's sort_key
 * column.
 */
package com.jaltero.news.greatriver.loccity;

/**
 * 城市：名称和排序用的首字母
 */
public class City {
	private String name;
	private String sortKey;

	public City(String name, String sortKey) {
		this.name = name;
		this.sortKey = sortKey;
	}

	public String getName() {
		return name;
	}

	public String getSortKey() {
		return sortKey;
	}
}
