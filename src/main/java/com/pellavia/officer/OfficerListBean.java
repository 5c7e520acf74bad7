/*
 * Gson target for an officer's page: a total plus news and resume lists.
 */
package com.pellavia.officer;

import java.util.ArrayList;
import java.util.List;

/**
 * 官员主页(listmain)的返回结果：新闻和履历
 */
public class OfficerListBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private int total;
		/**
		 * Both lists start empty, so they stay non-null when their keys are absent from the JSON.
		 */
		private List<OfficerNewsBean> news = new ArrayList<OfficerNewsBean>();
		private List<OfficerResumeBean> resumes = new ArrayList<OfficerResumeBean>();

		public int getTotal() {
			return total;
		}

		public List<OfficerNewsBean> getNews() {
			return news;
		}

		public List<OfficerResumeBean> getResumes() {
			return resumes;
		}
	}
}
