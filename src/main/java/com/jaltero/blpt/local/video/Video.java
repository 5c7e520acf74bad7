/*
 * Immutable pair of a video's title and file path, as VideoProvider reads them from the media
 * store.
 */
package com.jaltero.blpt.local.video;

/**
 * 手机上的一个视频文件：标题和路径
 */
public class Video {
	private String title;
	private String path;

	public Video(String title, String path) {
		this.title = title;
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}
}
