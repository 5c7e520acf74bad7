/*
 * Background service that polls the server for push messages every five minutes. Each message is
 * shown as a notification, or as an overlay dialog when the app is in the foreground. onCreate
 * starts a Timer whose task only posts message 0 to MyHandler, so each request is started from the
 * thread that created the service rather than from the timer thread. The doGetPushMessage callback
 * parses the returned lists and picks the display path per message. start maps a tag and id to an
 * activity; onDestroy stops the timer and broadcasts ACTION.
 */
package com.jaltero.push;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.MainActivity;
import com.jaltero.news.greatriver.NewsDetailActivity;
import com.jaltero.news.greatriver.PhotosDetailShowActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.subject.SubjectActivity;
import com.jaltero.widget.PopupDialog;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {

	private static final String TAG = "PushService";
	// 广播发出的触发自启动的动作
	public static final String ACTION = "com.jaltero.news.greatriver.push.PushService";
	PopupDialog dialog;
	private MessageNotification mMessageNotification;
	Context context;
	/**
	 * Created in onCreate and cancelled in onDestroy; a cancelled Timer cannot be scheduled again.
	 */
	private Timer timer = null;
	private TimerTask task = null;
	MyHandler handler;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		timer = new Timer();
		mMessageNotification = MessageNotification.getInstance(this);
		handler = new MyHandler();
		// Must run after handler is assigned, because the first timer run has no delay and calls
		// handler.sendEmptyMessage.
		doTask();
	}

	private void showDialog(String title, String message, final String related_tag, final String related_id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alertDialog = builder.create();
		// TYPE_APPLICATION_OVERLAY lets a service show a dialog without an activity; it needs the
		// SYSTEM_ALERT_WINDOW permission.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setInverseBackgroundForced(true);

		// The positive button opens the message's content through start; the negative button only
		// closes the dialog.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.watch_right_now),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						start(related_tag, related_id);
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.see_later),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		alertDialog.show();
	}

	/**
	 * Example: tag "1" with id "42" opens NewsDetailActivity with a News of id "42", channelType 1
	 * and newsType 1.
	 */
	public void start(String related_tag, String related_id) {
		Intent intent;
		// A null or non-numeric tag, for example when the message had no newsType entry, opens the
		// default screen.
		int related_tag_i;
		try {
			related_tag_i = Integer.valueOf(related_tag);
		} catch (NumberFormatException e) {
			related_tag_i = 0;
		}
		switch (related_tag_i) {
		case 1:
			intent = new Intent(context, NewsDetailActivity.class);
			News news = new News();
			news.setId(related_id);
			news.setChannelType(1);
			news.setNewsType(related_tag_i);
			intent.putExtra("NEWS", news);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			break;
		default:
			intent = new Intent();
			intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		}
		// Added for every case because startActivity is called from a Service, which has no task
		// of its own; this also covers case 2 and the default case.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "------------onStartCommand PushService");
		// Returns the base Service result, which for current targets is START_STICKY, so the
		// system recreates the service after killing it.
		return super.onStartCommand(intent, 1, startId);
	}

	private void doTask() {
		task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// First run at once, then every 300000 ms, i.e. five minutes.
		timer.schedule(task, 0, 300000);
	}

	/**
	 * Expected response: the first list's first map holds "total"; each message then takes two
	 * consecutive lists, one whose first map has "content" and one of key/value maps from which
	 * "newsId" and "newsType" are read.
	 */
	private void doTaskGetMessage() {
		Interface itf = Interface.getInstance();
		itf.doGetPushMessage(context, new Interface.DataCallBack() {
			@Override
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> lists) {
				if (returnCode == 0) {
					Log.d(TAG, "" + lists);
					// Removing the total entry shifts the rest so that message pairs start at
					// index 0.
					List<Map<String, Object>> totalField = lists.remove(0);
					Map<String, Object> gets = totalField.get(0);
					if (gets.get("total").equals("0")) {
						// 没有数据
					} else {
						// Declared outside the loop, so a message without newsId or newsType keeps
						// the values of the message before it.
						String related_tag = null;
						String related_id = null;
						String title = "江西手机报";
						String content;
						if (lists.size() > 0) {
							// Integer division drops a trailing unpaired list, e.g. 5 remaining
							// lists give 2 messages (lists 0/1 and 2/3).
							for (int i = 0; i < lists.size() / 2; i++) {
								// 接下来每两个List存同一条消息：内容和参数
								List<Map<String, Object>> list = lists.get(i * 2);
								content = (String) list.get(0).get("content");
								if (lists.size() > 0) {
									list = lists.get(i * 2 + 1);
									for (Map<String, Object> map : list) {
										if (map.get("key").equals("newsId")) {
											related_id = (String) map.get("value");
										}
										if (map.get("key").equals("newsType")) {
											related_tag = (String) map.get("value");
										}
									}
								}

								// Foreground state is checked again for each message, not once per
								// poll.
								if (!isAppOnForeground()) {
									mMessageNotification.getNotification(0, related_tag, related_id, title, content);
								} else {
									showDialog("收到一条新消息", content, related_tag, related_id);
								}
							}
						}
					}
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		boolean foreground = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(context.getPackageName())
						&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					foreground = true;
				}
			}
		}
		return foreground;
	}

	@Override
	public void onDestroy() {
		// Drops pending poll messages and stops the timer so no request starts after the service
		// is gone.
		handler.removeMessages(0);
		timer.cancel();
		// Sends ACTION so that a receiver listening for it can start the service again.
		Intent intent = new Intent(ACTION);
		sendBroadcast(intent);
		super.onDestroy();
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Logs the foreground state before each poll.
			String isFg = "isAppOnForeground()" + isAppOnForeground();
			Log.d(TAG, isFg);
			doTaskGetMessage();
		}
	}
}
