/*
 * Used by screens that may be opened from a push. isPush decides whether closing first starts
 * MainActivity and whether clearing removes notifications.
 */
package com.jaltero.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jaltero.news.greatriver.MainActivity;
import com.jaltero.push.MessageNotification;

/**
 * 由推送打开的页面：返回时回到主界面，并清除通知
 */
public class PushHandler {

	private boolean isPush;
	private Context context;

	public PushHandler(boolean isPush, Context context) {
		this.isPush = isPush;
		this.context = context;
	}

	/**
	 * 关闭当前页面；由推送打开时先启动主界面
	 */
	public void makeBack() {
		if (isPush) {
			Intent intent = new Intent(context, MainActivity.class);
			context.startActivity(intent);
		}
		((Activity) context).finish();
	}

	public void cancelAllNotification() {
		if (isPush) {
			// cancelAll removes every notification posted through that manager, not only the one
			// that opened this screen.
			MessageNotification.getInstance(context).getNotificationManager().cancelAll();
		}
	}
}
