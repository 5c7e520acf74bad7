/*
 * Gson target for the first-level category list; each Data carries an id and a category name.
 */
package com.pellavia.cache.subscription.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅的一级分类列表(subOne)
 */
public class SubOneBean {
	/**
	 * Starts as an empty list, so getData stays non-null when the JSON has no data key.
	 */
	private List<Data> data = new ArrayList<Data>();

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String cateName;

		public String getId() {
			return id;
		}

		public String getCateName() {
			return cateName;
		}
	}
}
