/*
 * Wraps the push on/off setting kept in shared preferences under "pushState" and starts or stops
 * PushService and AlarmSysService to match it. initPushState and changePushState read the saved
 * value, stop both services when it is off or start both when it is on, and record "0" or "1" in
 * pushStatus. handlerError flags an error and moves the services and a toggle button to the
 * opposite of the saved state.
 */
package com.jaltero.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import com.jaltero.util.Util;

public class PushState {

	Context context;
	String PushState = "PushState";
	String tag = PushState;
	String pushStatus = "1";
	Intent pushServiceIntent;
	boolean isError = false;
	Intent myPushServiceIntent;
	Intent AlarmSysServiceIntent;

	public PushState(Context context) {
		this.context = context;
		pushServiceIntent = new Intent(context, PushService.class);
		AlarmSysServiceIntent = new Intent(context, AlarmSysService.class);
	}

	/**
	 * Neither the button here nor isChecked in setPushState is read; the state comes only from
	 * preferences, so callers must save "pushState" before calling.
	 */
	public void changePushState(CompoundButton buttonView) {
		if (isPushStopped()) {
			Log.d(tag, "stopPush");
			stopPush();
			pushStatus = "0";
		} else {
			Log.d(tag, "resumePush");
			resumePush();
			pushStatus = "1";
		}
	}

	public void setPushState(CompoundButton buttonView, boolean isChecked) {
		changePushState(buttonView);
	}

	public void initPushState() {
		if (isPushStopped()) {
			Log.d(tag, "stopPush");
			stopPush();
			pushStatus = "0";
		} else {
			Log.d(tag, "resumePush");
			resumePush();
			pushStatus = "1";
		}
	}

	public boolean isPushStopped() {
		// 推送开关存在"pushState"中："1"(默认)为开，"0"为关
		boolean flag = !Util.getSharePreParam(context, "pushState", "1").equals("1");
		return flag;
	}

	public void stopPush() {
		context.stopService(pushServiceIntent);
		context.stopService(AlarmSysServiceIntent);
	}

	public void resumePush() {
		context.startService(pushServiceIntent);
		context.startService(AlarmSysServiceIntent);
	}

	/**
	 * Example: with "0" saved, flag is true, so the button is checked and both services are
	 * started, the reverse of the saved state.
	 */
	public void handlerError(CompoundButton buttonView) {
		setError(true);
		boolean flag = isPushStopped();
		if (buttonView != null) {
			buttonView.setChecked(flag);
		}
		if (flag) {
			resumePush();
		} else {
			stopPush();
		}
	}

	public boolean isError() {
		return isError;
	}

	public void setError(boolean isError) {
		this.isError = isError;
	}
}
