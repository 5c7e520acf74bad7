// Stand-in for the AMap location SDK's manager: when updates are requested it posts one fixed test
// position (Nanchang) to the listener on the main looper; nothing else.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	/**
	 * Ignores its timing arguments and posts one fix, where AMap keeps updating.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AMapLocation location = new AMapLocation("lbs", "南昌市", "东湖区", "江西省南昌市东湖区八一大道",
						"0791", "360102", "八一广场");
				location.setLatitude(28.68);
				location.setLongitude(115.86);
				Bundle extras = new Bundle();
				extras.putString("desc", "江西省 南昌市 东湖区 八一大道");
				location.setExtras(extras);
				listener.onLocationChanged(location);
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		// Clears every pending post, not only this listener's.
		handler.removeCallbacksAndMessages(null);
	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
	}
}
