/*
 * Gson target for a page of items; page and total stay strings as sent.
 */
package com.pellavia.request.result.json.publish;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的爆料列表(mynewsList)的返回结果
 */
public class PublishList {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String page;
		private String total;
		/**
		 * Starts empty, so getNews stays non-null when the key is absent.
		 */
		private List<News> news = new ArrayList<News>();

		public String getPage() {
			return page;
		}

		public String getTotal() {
			return total;
		}

		public List<News> getNews() {
			return news;
		}
	}
}
