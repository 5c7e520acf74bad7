/*
 * Application singleton set up in onCreate. It stores itself in a static field that getDeviceId_2
 * reads, prepares the external Camera directory for savePath, and initialises ImageLoader and the
 * hybrid manager before any activity runs. It also keeps open activities in a stack that drops
 * finished ones on each add.
 */
package com.jaltero.system;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dranotec.heracles.hybrid.HeraclesHybridManager;
import com.jaltero.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.Stack;
import java.util.UUID;

/**
 * 应用程序：设备号、拍照保存路径、版本名、Activity栈、下载标志，并初始化ImageLoader
 */
public class App extends Application {

	private static App app;
	/** 拍照等文件的保存路径，以分隔符结尾；存储不可用时为空 */
	public static String savePath = "";
	/** 首页新闻是否已加入栈 */
	public static boolean isHomeNewsAddToStack = false;
	private Stack<Activity> activityStack = new Stack<Activity>();
	private boolean isDownload = false;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// getExternalFilesDir returns null when shared storage is unavailable. In that case
		// savePath stays empty.
		File dir = getExternalFilesDir("Camera");
		if (dir != null) {
			dir.mkdirs();
			savePath = dir.getAbsolutePath() + File.separator;
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		HeraclesHybridManager.getInstance().init(this);
	}

	/**
	 * 设备号：ANDROID_ID，取不到时用首次生成并保存的随机号
	 */
	public static String getDeviceId_2() {
		// Needs onCreate to have run first, because it reads app.
		String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			id = Util.getSharePreParam(app, "device_id", "");
			if (TextUtils.isEmpty(id)) {
				// Makes a random UUID without dashes, which is 32 hex characters. It is stored
				// under device_id so later calls return the same value.
				id = UUID.randomUUID().toString().replace("-", "");
				Util.setSharePreParam(app, "device_id", id);
			}
		}
		return id;
	}

	public static boolean isMethodsCompat(int versionCode) {
		return Build.VERSION.SDK_INT >= versionCode;
	}

	public void addActivity(Activity activity) {
		// Walking backwards lets remove(i) drop entries without shifting the ones not yet checked.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity a = activityStack.get(i);
			// isDestroyed exists only from API 17, hence the version check. Older devices rely on
			// isFinishing alone.
			if (a.isFinishing() || (isMethodsCompat(Build.VERSION_CODES.JELLY_BEAN_MR1) && a.isDestroyed())) {
				activityStack.remove(i);
			}
		}
		activityStack.add(activity);
	}

	public String getCurrentVersionName() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			// Any failure in the lookup gives an empty version name.
			return "";
		}
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
}
