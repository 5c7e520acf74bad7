/*
 * Started service that downloads an update package on a background thread and opens the system
 * installer for it. It then clears the App download flag and stops itself. A null intent or an
 * empty URL skips straight to clearing the flag. START_NOT_STICKY means the system does not
 * restart the service after killing it.
 */
package com.jaltero.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.jaltero.system.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（extra "apkUrl"），完成后打开安装界面，并清除App的下载标志
 */
public class DownloadService extends Service {

	private static final String TAG = "DownloadService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
		new Thread() {
			@Override
			public void run() {
				File apk = download(apkUrl);
				if (apk != null) {
					install(apk);
				}
				((App) getApplication()).setDownload(false);
				// stopSelf(startId) stops the service only if no newer start request has arrived
				// meanwhile.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * 下载失败时返回null
	 */
	private File download(String apkUrl) {
		if (apkUrl == null || apkUrl.length() == 0) {
			return null;
		}
		// Falls back to internal storage when the app's external downloads folder is unavailable.
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = getFilesDir();
		}
		dir.mkdirs();
		// The name is fixed, so each download overwrites the previous package.
		File apk = new File(dir, "greatriver.apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Any status other than 200 returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return apk;
		} catch (Exception e) {
			Log.e(TAG, "download error " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Required because the installer is started from a service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
