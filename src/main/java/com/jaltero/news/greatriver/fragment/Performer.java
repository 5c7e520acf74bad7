/*
 * Mutable holder passed to commands. ClickVideoCommand reads its News at the moment it executes.
 */
package com.jaltero.news.greatriver.fragment;

import com.jaltero.news.greatriver.fragment.pojo.News;

/**
 * 命令的执行对象：带着要打开的新闻。
 */
public class Performer {

	private News news;

	public News getNews() {
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}
}
