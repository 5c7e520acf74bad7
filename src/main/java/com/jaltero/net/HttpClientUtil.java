/*
 * Wraps one Apache DefaultHttpClient set up at construction with a 10 s connect timeout, a 15 s
 * read timeout, a 1024-byte socket buffer, redirects on and a fixed browser user agent. Its three
 * synchronized methods share that client, so one instance runs one request at a time. The methods
 * are a GET returning body text, a POST returning the body or a status marker, and a GET copying
 * the body bytes to a caller's stream. A response that is not read is aborted so the connection is
 * released.
 */
package com.jaltero.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {
	private HttpParams mHttpParams;
	private HttpClient mHttpclient;
	private String mPostUrl;
	private String mGetUrl;
	private List<NameValuePair> mParams;
	private String mAction;
	/**
	 * Timeouts are in milliseconds and the buffer size is in bytes; setHttpParams(HttpParams)
	 * reads them while configHttpClient builds the client.
	 */
	private int mConnectionTimeout = 10000;
	private int mSoTimeout = 15000;
	private int mSocketBufferSize = 1024;

	public HttpClientUtil() {
		mHttpclient = configHttpClient();
	}

	/**
	 * Sets both mHttpParams and mHttpclient and also returns the client, so the constructor's
	 * assignment sets the same object again.
	 */
	private HttpClient configHttpClient() {
		mHttpParams = new BasicHttpParams();
		setHttpParams(mHttpParams);
		mHttpclient = new DefaultHttpClient(mHttpParams);
		return mHttpclient;
	}

	public HttpClient getHttpClient() {
		return mHttpclient;
	}

	private void setHttpParams(HttpParams httpParams) {
		HttpConnectionParams.setConnectionTimeout(httpParams, mConnectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, mSoTimeout);
		HttpConnectionParams.setSocketBufferSize(httpParams, mSocketBufferSize);
		HttpClientParams.setRedirecting(httpParams, true);
		String CONST_userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, CONST_userAgent);

	}

	/**
	 * 
	 * @param connectionTimeout
	 *            接超时时间 , millisecond
	 * @param soTimeout
	 *            读超时间,millisecond
	 * @param socketBufferSize
	 *            buff缓存大小,byte
	 */
	public void setHttpParams(int connectionTimeout, int soTimeout, int socketBufferSize) {
		mConnectionTimeout = connectionTimeout;
		mSoTimeout = soTimeout;
		mSocketBufferSize = socketBufferSize;
	}

	/**
	 * Returns the body decoded with the given charset, or null on a non-200 status, an interrupted
	 * thread or any exception; e.g. a 404 gives null.
	 */
	public synchronized String connectHttpGet(String url,String encode) {
		Log.d("url", url + "");
		String RET_httpResponse = null;
		try {
			HttpGet lHttpGet = new HttpGet(url);
			HttpResponse httpResponse = mHttpclient.execute(lHttpGet);
			// Checking the interrupt flag lets a cancelled worker abort the response instead of
			// reading it.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK && !Thread.currentThread().isInterrupted()) {
				HttpEntity entity = httpResponse.getEntity();
				RET_httpResponse = EntityUtils.toString(entity, encode);
			} else {
				// 不读取的回复也要释放连接，否则之后的请求都无法执行
				lHttpGet.abort();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("do net work", "Exception: " + e.toString());
		}
		return RET_httpResponse;
	}

	/**
	 * 
	 * @param root_url
	 * @param entity
	 * @param encode
	 * @return 响应内容；非200时返回"1"，出现异常时返回"2"
	 */

	public synchronized String connectHttpPost(String root_url, HttpEntity entity,String encode) {
		Log.d("url", ":  " + entity);
		HttpPost lHttpPost = new HttpPost(root_url);
		String RET_Response = "2";
		try {
			lHttpPost.setEntity(entity);
			//如果是utf-8编码
			if(encode.equals("utf-8")){
			  lHttpPost.setHeader("Content-Type", "binary/octet-stream");
			}
			HttpResponse lHttpResponse = mHttpclient.execute(lHttpPost);
			if (lHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Only a 200 reply replaces the "2" default with the body; an exception thrown by
				// execute leaves "2".
				RET_Response = EntityUtils.toString(lHttpResponse.getEntity(),encode);
			} else {
				lHttpPost.abort();
				RET_Response = "1";
			}
		} catch (Exception e2) {
		}
		Log.d("luna", "RET_Response: " + RET_Response);
		return RET_Response;
	}

	/**
	 * 获得图片
	 * 
	 * @param urlString
	 * @param outputStream
	 */

	public synchronized boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		byte[] imageByte = null;
		HttpGet lHttpGet = new HttpGet(urlString);
		try {
			HttpResponse httpResponse = mHttpclient.execute(lHttpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK && !Thread.currentThread().isInterrupted()) {
				// The whole body is held in memory first and then copied one byte at a time
				// through 8 KB buffers.
				imageByte = EntityUtils.toByteArray(httpResponse.getEntity());
				ByteArrayInputStream bas = new ByteArrayInputStream(imageByte);
				in = new BufferedInputStream(bas, 8 * 1024);
				out = new BufferedOutputStream(outputStream, 8 * 1024);
				int b;
				while ((b = in.read()) != -1) {
					out.write(b);
				}
				// The finally block runs before this value is returned; closing out flushes the
				// buffered bytes and also closes the caller's outputStream.
				return true;
			} else {
				lHttpGet.abort();
			}
		} catch (final IOException e) {
			lHttpGet.abort();
			Log.e("test", "Error in downloadBitmap - " + e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (final IOException e) {
			}
		}
		return false;
	}
}
