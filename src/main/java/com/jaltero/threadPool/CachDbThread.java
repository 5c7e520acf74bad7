/*
 * Runs one background loop that takes queued Task objects, oldest first, and writes each task's
 * list into the news-list database through DbNewsList. When a task has location 0 and a blank
 * list, it deletes that category's cached location-0 rows instead. Any thread can enqueue work
 * with addTask. The loop and addTask share the static tasks list and lock on it.
 */
package com.jaltero.threadPool;

import android.util.Log;

import com.jaltero.bean.Task;
import com.jaltero.db.DbNewsList;
import com.jaltero.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CachDbThread implements Runnable {
	private static CachDbThread instance;
	private boolean runFlag = true;
	private static ArrayList<Task> tasks = new ArrayList<Task>();
	String tag = "CachDbThread";
	/**
	 * Each construction starts a new thread running this object's loop, so the singleton's
	 * getInstance is the way to get a single worker.
	 */
	public CachDbThread() {
		try {
			new Thread(this).start();
		} catch (Exception e) {

		}
	}
	public void clear(){
		tasks.clear();
	}

	public static CachDbThread getInstance() {
		if (instance == null)
			instance = new CachDbThread();
		return instance;
	}
	
	public void run() {
		while (runFlag) {
			Task task = null;
			synchronized (tasks) {
				if (tasks.size() > 0) {
					// The task is taken under the lock, but the database work runs outside it, so
					// addTask callers are not blocked while it runs.
					task = tasks.remove(0);
				}
			}
			if (task != null) {
				DbNewsList db;
				db = new DbNewsList(task.getContext());
				Map<String, Object> map = new HashMap<String, Object>();
				String categoryId = task.getCategoryId();
				map.put("categoryId", categoryId);
				map.put("page", task.getPage());
				map.put("location", task.getLocation());
				// For example, location 0 with a blank list deletes rows for (categoryId, "0").
				// Any other location, or a non-blank list, is cached along with categoryId, page
				// and location.
				if (task.getLocation() == 0&&StringUtil.isBlank(task.getList())) {
					db.delete("categoryId=? and location=? ", new String[]{categoryId,"0"});
				} else {
					db.cacheToDb(task.getList(),map);
				}
		
			}
			try {
				// The one-second sleep runs after every pass, even one that handled a task, so at
				// most one task is handled per second.
				Thread.sleep(1000);
			} catch (Exception e) {
				Log.e("cache Exception", e.getMessage());
			}

		}
	}

	public void addTask(Task task) {
		
		Log.d(tag, "addTask");
		synchronized (tasks) {
			tasks.add(task);
		}
	}

}
