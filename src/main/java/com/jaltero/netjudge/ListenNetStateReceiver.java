/*
 * Turns connectivity broadcasts into OnNetworkAvailableListener callbacks. bind registers the
 * receiver for connectivity changes, and unbind must follow on the same context. Network types
 * come from NetworkUtils.getNetWorkType, where 1, 2 and 3 are named 2G, 3G and 4G. preType
 * remembers the last type seen, so only real transitions fire callbacks.
 */
package com.jaltero.netjudge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

public class ListenNetStateReceiver extends BroadcastReceiver {
	private OnNetworkAvailableListener onNetworkAvailableListener;
	private final ConnectivityManager connectivityManager;
	Context context;

	public ListenNetStateReceiver(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.context = context;
	}

	public void bind() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 监听网络变化的行为
		context.registerReceiver(this, filter);
	}

	public void unbind() {
		context.unregisterReceiver(this);
	}

	String tag = "ListenNetStateReceiver";

	/**
	 * Seeds preType with the current type, so a later broadcast reporting the same type fires
	 * nothing; type 0 fires no callback, and any type other than 0 to 3 reports the network as
	 * unavailable.
	 */
	public void checkConnectionOnDemand() {
		preType = NetworkUtils.getNetWorkType(context);
		switch (preType) {
		case 0:
			break;
		// 2g网络可用
		case 1:
			String network_name = "2G";
			if (onNetworkAvailableListener != null) {
				onNetworkAvailableListener.onMobileAvailable(network_name);
			}
			break;
		// 3G网络可用
		case 2:
			network_name = "3G";
			if (onNetworkAvailableListener != null) {
				onNetworkAvailableListener.onMobileAvailable(network_name);
			}
			break;
		// 4G网络可用
		case 3:
			network_name = "4G";
			if (onNetworkAvailableListener != null) {
				onNetworkAvailableListener.onMobileAvailable(network_name);
			}
			break;
		default:
			if (onNetworkAvailableListener != null) {
				onNetworkAvailableListener.onNetworkUnavailable();
			}
			break;
		}
	}

	int currentType;
	int preType;

	/**
	 * Example: with preType 0, a broadcast with type 2 calls onWifiToMobile("3G") and stores 2; a
	 * later type 0 calls onMobileToOther with network_name still null and stores 0. A change
	 * between two non-mobile types updates nothing, so preType keeps its old value.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		currentType = NetworkUtils.getNetWorkType(context);
		String network_name = null;
		// 由wi-fi变为移动网络
		if (preType != currentType) {
			if (isMobileNet(currentType)) {
				preType = currentType;
				switch (currentType) {
				case 1:
					network_name = "2G";
					Log.d(tag, "network_name = " + network_name);
					if (onNetworkAvailableListener != null) {
						onNetworkAvailableListener.onWifiToMobile(network_name);
					}
					break;
				// 3G网络可用
				case 2:
					network_name = "3G";
					if (onNetworkAvailableListener != null) {
						onNetworkAvailableListener.onWifiToMobile(network_name);
					}
					break;
				// 4G网络可用
				case 3:
					network_name = "4G";
					if (onNetworkAvailableListener != null) {
						onNetworkAvailableListener.onWifiToMobile(network_name);
					}
					break;

				default:
					break;
				}
			} else if (isMobileNet(preType)) {
				preType = currentType;
				if (onNetworkAvailableListener != null) {
					onNetworkAvailableListener.onMobileToOther(network_name);
				}
			}
		}
	}

	public boolean isMobileNet(int type) {
		return type == 1
				|| type == 2
				|| type == 3;
	}

	public void setOnNetworkAvailableListener(
			OnNetworkAvailableListener onNetworkAvailableListener) {
		this.onNetworkAvailableListener = onNetworkAvailableListener;
	}
}
