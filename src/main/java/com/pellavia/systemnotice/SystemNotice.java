/*
 * Gson target for one page of notices with page, total and news.
 */
package com.pellavia.systemnotice;

import java.util.List;

/**
 * 系统通知列表的 JSON（Gson）：{"data":{"page":..,"total":..,"news":[{"title":..,"addTime":..}]}}
 */
public class SystemNotice {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String page;
		/** 通知总条数 */
		private String total;
		/**
		 * Has no initial value, so getNews returns null when the JSON has no news; check before
		 * iterating.
		 */
		private List<NoticeBean> news;

		public String getPage() {
			return page;
		}

		public String getTotal() {
			return total;
		}

		public List<NoticeBean> getNews() {
			return news;
		}
	}
}
