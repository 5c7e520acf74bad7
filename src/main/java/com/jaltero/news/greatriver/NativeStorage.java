/*
 * Gives WebView JavaScript key-value storage through @JavascriptInterface methods that pass calls
 * to NativeStorageUtil; calls with a null key or value are ignored, and get returns null for a
 * null key.
 */
package com.jaltero.news.greatriver;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class NativeStorage {
	
	Context context;
	
	public NativeStorage(Context context) {
		this.context = context;
	}
	
	@JavascriptInterface
	public void set(String key, String value){
		if(key != null && value != null)
			NativeStorageUtil.set(context, key, value);
	}
	
	@JavascriptInterface
	public String get(String key){
		if(key != null)
			return NativeStorageUtil.get(context, key);
		return null;
	}
	
	@JavascriptInterface
	public void clear(String key){
		if(key != null)
			NativeStorageUtil.clear(context, key);
	}
	
	@JavascriptInterface
	public String toString(){
		return "nativeStorage";
	}

}
