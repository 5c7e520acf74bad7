/*
 * Long-running service that owns one repeating wakeup alarm. The alarm is created in onCreate,
 * cancelled in onDestroy, and delivered as a broadcast to AlarmReceiver with the
 * PushService.ACTION action.
 */
package com.jaltero.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * 用闹钟每5分钟发一次PushService.ACTION广播，由AlarmReceiver拉起PushService，使推送轮询不断
 */
public class AlarmSysService extends Service {

	private static final long INTERVAL = 5 * 60 * 1000;
	private PendingIntent alarmIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.setAction(PushService.ACTION);
		alarmIntent = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Uses elapsed time with wakeup. The first broadcast comes 300000 ms after creation and
		// then every 300000 ms, waking the device if it is asleep.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, alarmIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// When the process is killed, the sticky restart runs onCreate again, which schedules the
		// alarm anew.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(alarmIntent);
		super.onDestroy();
	}
}
