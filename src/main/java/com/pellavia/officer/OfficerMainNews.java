/*
 * Gson target holding a total and a list of DataList entries.
 */
package com.pellavia.officer;

import java.util.ArrayList;
import java.util.List;

/**
 * 赣政首页(listindex)的返回结果
 */
public class OfficerMainNews {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private int total;
		/**
		 * Starts empty, so getList stays non-null when the key is absent.
		 */
		private List<DataList> list = new ArrayList<DataList>();

		public int getTotal() {
			return total;
		}

		public List<DataList> getList() {
			return list;
		}
	}
}
