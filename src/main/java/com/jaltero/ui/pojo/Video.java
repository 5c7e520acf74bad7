/*
 * Immutable holder for one video URL.
 */
package com.jaltero.ui.pojo;

/**
 * 网页中的一段视频。
 */
public class Video {

	private String videoUrl;

	public Video(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
