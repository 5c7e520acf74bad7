/*
 * Holds a parsed news list response and reshapes it into nested lists of maps: getMapList puts one
 * built page-info map first, then converts the ads, topics and news lists item by item through
 * NewsListJson.toMap.
 */
package com.jaltero.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻，推荐，专题，视频列表JSON解析实体
 * 
 * 
 */
public class NewsListBean {
	public int code;
	public String msg;
	public Data data = new Data();

	/**
	 * 将数据重新封装为List<List<Map<String,Object>>>形式
	 */
	public List<List<Map<String, Object>>> getMapList(String page) {
		// Outer index order is fixed for readers: 0 page info, 1 ads, 2 topics, 3 news, which
		// differs from the field order in Data.
		List<List<Map<String, Object>>> lists = new ArrayList<List<Map<String, Object>>>();
		lists.add(getPageMap(page));
		lists.add(getListMap(data.advsList));
		lists.add(getListMap(data.topicsList));
		lists.add(getListMap(data.newsList));
		return lists;
	}

	private List<Map<String, Object>> getPageMap(String page) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		// Every value is constant except page, so maxpage is always "1".
		map.put("maxpage", "1");
		map.put("error", "");
		map.put("command_id", "2006");
		map.put("page", page);
		map.put("status", "1");
		list.add(map);
		return list;
	}

	private List<Map<String, Object>> getListMap(List<NewsListJson> lists) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Calls size() on lists, so a null list throws; an empty one gives an empty inner list.
		for (int i = 0; i < lists.size(); i++) {
			NewsListJson json = lists.get(i);
			list.add(json.toMap());
		}
		return list;
	}

	public class Data {
		public List<NewsListJson> advsList = new ArrayList<NewsListJson>();
		public List<NewsListJson> newsList = new ArrayList<NewsListJson>();
		public List<NewsListJson> topicsList = new ArrayList<NewsListJson>();
	}

}
