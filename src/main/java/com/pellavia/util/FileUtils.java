/*
 * Takes the file name and the lower-case extension from a path. getFileFormat looks only at the
 * name, so dots in folder names do not count.
 */
package com.pellavia.util;

/**
 * 文件路径工具：取文件名和扩展名
 */
public class FileUtils {

	/**
	 * 路径中最后一个"/"之后的文件名
	 */
	public static String getFileName(String filePath) {
		if (filePath == null) {
			return "";
		}
		// With no slash, lastIndexOf gives -1, so the whole path is returned.
		return filePath.substring(filePath.lastIndexOf('/') + 1);
	}

	/**
	 * 小写的扩展名(不含点)，没有扩展名时为""
	 */
	public static String getFileFormat(String filePath) {
		String name = getFileName(filePath);
		int point = name.lastIndexOf('.');
		if (point < 0) {
			return "";
		}
		// Example: a.tar.GZ gives gz.
		return name.substring(point + 1).toLowerCase();
	}
}
