/*
 * Holds one OkHttpClient for the whole app and sends requests through it asynchronously.
 */
package com.pellavia.http.utils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

/**
 * 全应用共用一个OkHttpClient
 */
public class OkHttpUtil {

	/**
	 * One shared client lets all calls share its connection and thread pools.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * 异步发出请求，结果在OkHttp的线程上回调
	 */
	public static void enqueue(Request request, Callback callback) {
		// Returns at once; the callback runs off the main thread, so UI changes must be posted
		// back.
		client.newCall(request).enqueue(callback);
	}
}
