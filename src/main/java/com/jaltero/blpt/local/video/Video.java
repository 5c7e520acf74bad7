/*
 * Holds one device video as three strings that the constructor sets once: its title, its file path
 * and its taken time.
 */
package com.jaltero.blpt.local.video;

/**
 * 手机上的一个视频文件：标题、路径和拍摄时间（毫秒）
 */
public class Video {
	private String title;
	private String path;
	private String time;

	public Video(String title, String path, String time) {
		this.title = title;
		this.path = path;
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public String getTime() {
		return time;
	}
}
