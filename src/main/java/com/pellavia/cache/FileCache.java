/*
 * Implements the cache contract by handing writes and reads straight to FileUtils, keyed by path.
 */
package com.pellavia.cache;

import android.content.Context;

public class FileCache implements CacheInterface{

	@Override
	public void write(Context context, String path, String data) {
		FileUtils.write(context, path, data);
	}

	@Override
	public String get(Context context, String path) {
		return FileUtils.read(context, path);
	}

}
