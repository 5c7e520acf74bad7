/*
 * Reads and writes whole strings in the app's private file store by name, in UTF-8. Both methods
 * swallow errors: read reports them as null, and write ignores them.
 */
package com.jaltero.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 以应用私有文件保存字符串：一个名字一个文件
 */
public class FileUtils {

	/**
	 * 文件不存在或读取出错时返回null
	 */
	public static String read(Context context, String name) {
		InputStream in = null;
		try {
			in = context.openFileInput(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// in.read returns -1 at end of file; until then, chunks of up to 4096 bytes are
			// appended.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static void write(Context context, String name, String data) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any existing content, so each write leaves only the new
			// string; null data leaves an empty file.
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			if (data != null) {
				out.write(data.getBytes("UTF-8"));
			}
		} catch (Exception e) {
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
