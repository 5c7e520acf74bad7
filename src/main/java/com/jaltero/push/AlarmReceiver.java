/*
 * On any broadcast, restarts push work unless PushState reports push as switched off: after boot
 * it starts both AlarmSysService and PushService, and for every other action it starts only
 * PushService.
 */
package com.jaltero.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
			PushState mPushState=new PushState(context);
			if(!mPushState.isPushStopped()){
				context.startService(new Intent(context, AlarmSysService.class));
				context.startService(new Intent(context, PushService.class));
			}
		}else{
			PushState mPushState=new PushState(context);
			if(!mPushState.isPushStopped()){
				context.startService(new Intent(context, PushService.class));
			}
		}
	}
}
