/*
 * Posts status-bar notifications for push messages from one process-wide instance. getNotification
 * turns a numeric tag into the screen to open (news detail, subject, photo news, or the main
 * screen), wraps it in a PendingIntent and posts it under a static counter. The counter starts at
 * 1000 and is incremented after each post, so each message gets its own slot and request code. The
 * constructor registers the "push" channel that every posted notification names. The counter can
 * also be saved to and read from shared preferences under "task".
 */
package com.jaltero.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jaltero.news.greatriver.MainActivity;
import com.jaltero.news.greatriver.NewsDetailActivity;
import com.jaltero.news.greatriver.PhotosDetailShowActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.subject.SubjectActivity;
import com.jaltero.util.Util;

public class MessageNotification {

	/**
	 * Holds the context from the first getInstance call; contexts passed on later calls are
	 * ignored.
	 */
	private static MessageNotification mInstance = null;
	private NotificationManager notificationManager = null;
	/**
	 * Static and not loaded from preferences, so it begins again at 1000 whenever the process
	 * starts.
	 */
	private static int notificationID = 1000;
	private Context context;
	public static final String TASK = "task";

	private MessageNotification(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The "push" channel has to exist before notifications naming it are posted on Android 8
		// and later.
		notificationManager.createNotificationChannel(new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
	}

	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	public static synchronized MessageNotification getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MessageNotification(context);
		}
		return mInstance;
	}

	/**
	 * Builds and posts one notification; for example tag "3" with id "42" opens
	 * PhotosDetailShowActivity with a News whose id is "42", channelType 1 and newsType 3.
	 */
	public void getNotification(int way, String related_tag, String related_id, String title, String content) {
		Notification notification = new Notification();
		initNotification(notification);
		// Ticker text joins title and content with a colon, e.g. "News:Flood warning".
		String tickerText = title + ":" + content;
		notification.tickerText = tickerText;
		// A null or non-numeric tag opens MainActivity, like any other unknown tag.
		int related_tag_i;
		try {
			related_tag_i = Integer.valueOf(related_tag);
		} catch (NumberFormatException e) {
			related_tag_i = 0;
		}
		Intent intent;
		// Case 2 passes only the id, without channel or news type; only the default case adds the
		// NEW_TASK and CLEAR_TOP flags.
		switch (related_tag_i) {
		case 1:
			intent = new Intent(context, NewsDetailActivity.class);
			News news = new News();
			news.setId(related_id);
			news.setChannelType(1);
			news.setNewsType(related_tag_i);
			intent.putExtra("NEWS", news);
			break;
		case 2:
			intent = new Intent(context, SubjectActivity.class);
			News news1 = new News();
			news1.setId(related_id);
			intent.putExtra("NEWS", news1);
			break;
		case 3:
			// 图片新闻
			intent = new Intent(context, PhotosDetailShowActivity.class);
			News news2 = new News();
			news2.setId(related_id);
			news2.setChannelType(1);
			news2.setNewsType(related_tag_i);
			intent.putExtra("NEWS", news2);
			break;
		default:
			intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		}
		// 每条通知用自己的ID作请求码，点开各自的内容
		PendingIntent mPendingIntent = PendingIntent.getActivity(context, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// recoverBuilder starts from the legacy fields set by initNotification (icon, sound and
		// light defaults, LED timing, flags) and then adds the channel, title, text and content
		// intent.
		notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("push").setContentTitle(title).setContentText(content).setContentIntent(mPendingIntent).build();
		// 把指定ID的通知持久到状态栏上
		notificationManager.notify(notificationID, notification);
		// Incremented after notify, so the first message posts as 1000 and the next as 1001, and
		// the two PendingIntents do not replace each other.
		notificationID++;
	}

	public void switchRelateTag(int related_tag_i) {
	}

	/**
	 * Green LED at 300 ms on and 1000 ms off, default sound and lights, and auto-cancel so a tap
	 * clears the notification.
	 */
	public void initNotification(Notification notification) {
		notification.icon = R.drawable.push_logo; // 设置图标
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
		notification.ledARGB = 0xff00ff00; // 设置灯光
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击通知后自动清除
	}

	public int getNotificationID() {
		return notificationID;
	}

	/**
	 * Returns the saved value, or the current counter if nothing has been saved under "task" yet.
	 */
	public int getNotificationStatus() {
		return Util.getSharePreParam(context, TASK, notificationID);
	}

	/**
	 * Saves the current counter, the id the next notification will use, under "task".
	 */
	public void resetNotificationStatus() {
		Util.setSharePreParam(context, TASK, notificationID);
	}
}
