/*
 * Callbacks for network transitions; network_name is a label such as "2G", or null when it comes
 * from onMobileToOther.
 */
package com.jaltero.netjudge;

public interface OnNetworkAvailableListener {

	// 网络不可用。
	public void onNetworkUnavailable();

	// 从其他网络到移动网络
	public void onOtherToMobile(String network_name);

	// 从wi-fi到移动网络
	public void onWifiToMobile(String network_name);

	// 从移动网络到其他网络
	public void onMobileToOther(String network_name);

	public void onMobileAvailable(String network_name);

	public void onNetworkAvailable();

}
