/*
 * Writes a string's bytes to a file named name plus ".jpg", either under the directory string from
 * FileUtils or under the fixed /mnt/sdcard/ path. An existing file is overwritten, and I/O errors
 * are only printed.
 */
package com.jaltero.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 写文件
 */
public class WriteToFile {

	public static void curname(String con_result, String name) {
		// name is appended with no separator, so the directory string must already end with one.
		File file = new File(FileUtils.getExternalStorageDirectory()
				+ name + ".jpg");

		try {
			FileOutputStream fo = new FileOutputStream(file);
			BufferedOutputStream buffw = new BufferedOutputStream(fo);
			// Bytes use the platform default charset.
			buffw.write(con_result.getBytes());
			buffw.close();

			fo.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void name(String con_result, String name) {
		File file = new File("/mnt/sdcard/" + name + ".jpg");

		try {
			FileOutputStream fo = new FileOutputStream(file);
			BufferedOutputStream buffw = new BufferedOutputStream(fo);
			buffw.write(con_result.getBytes());
			buffw.close();

			fo.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
