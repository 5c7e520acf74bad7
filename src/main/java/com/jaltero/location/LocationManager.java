/*
 * Holds only the broadcast action string; senders and receivers must use this exact constant.
 */
package com.jaltero.location;

/**
 * 定位结果已保存（配置中的longitude、latitude、city等）时发出的广播
 */
public class LocationManager {
	public static final String action_receive_location = "com.jaltero.location.action_receive_location";
}
