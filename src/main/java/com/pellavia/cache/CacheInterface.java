/*
 * Contract for storing and reading string data by context and path.
 */
package com.pellavia.cache;

import android.content.Context;

public interface CacheInterface {

	public void write(Context context ,String path ,String data);
	
	public String get(Context context ,String path);
}
