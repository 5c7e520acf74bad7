/*
 * Maps a file extension to a content type; only the extensions in PHOTO map to photo.
 */
package com.pellavia.util;

import java.util.Arrays;
import java.util.List;

/**
 * 按扩展名判断媒体类型
 */
public class MediaUtils {
	private static final List<String> PHOTO = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

	/**
	 * 图片扩展名返回"photo"，其他返回""
	 */
	public static String getContentType(String ext) {
		// Lower-cases first, so JPG matches.
		if (ext != null && PHOTO.contains(ext.toLowerCase())) {
			return "photo";
		}
		return "";
	}
}
