/*
 * Carries one unit of background work and what a worker needs to finish it: a context, the request
 * url and ids, the Handler that receives the result, and an optional list. delayedTime and xml
 * have only getters here.
 */
package com.jaltero.bean;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Map;

/**
 * 线程池与缓存线程处理的任务。status为"0"的任务才会被工作线程执行，执行前置为"1"
 */
public class Task {

	private int taskId;
	private int nodesId;
	private int parentNodesId;
	private int mapNodeId;
	private String taskType;
	private Context context;
	private String newsId;
	private String url;
	/**
	 * Results go back through this Handler, so they are delivered on the Handler's thread.
	 */
	private Handler handler;
	private String status = "0";
	/** 结果发回handler前的延时（毫秒） */
	private long delayedTime = 0;
	private String xml;
	private String categoryId;
	private int page;
	private int location;
	/**
	 * Held by reference: setList stores the caller's list and getList returns that same list, so
	 * changes on either side are visible to both.
	 */
	private List<Map<String, Object>> list;

	/**
	 * Only taskId comes from the constructor, and it has no setter; every other field keeps its
	 * default until a setter is called.
	 */
	public Task(int taskId) {
		this.taskId = taskId;
	}

	public int getNodesId() {
		return nodesId;
	}

	public void setNodesId(int nodesId) {
		this.nodesId = nodesId;
	}

	public int getParentNodesId() {
		return parentNodesId;
	}

	public void setParentNodesId(int parentNodesId) {
		this.parentNodesId = parentNodesId;
	}

	public int getMapNodeId() {
		return mapNodeId;
	}

	public void setMapNodeId(int mapNodeId) {
		this.mapNodeId = mapNodeId;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	public long getDelayedTime() {
		return delayedTime;
	}

	public String getXml() {
		return xml;
	}
}
