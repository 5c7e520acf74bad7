/*
 * Stores the app's own traffic bookkeeping in shared preferences: the start sample of an open
 * mobile span and the mobile total it feeds, the baseline sample that turns cumulative counters
 * into deltas, and the total saved at shutdown. It also keeps flags for first install, for
 * shutdown and for the last network type. TrafficStatsManager and TrafficStatsReceiver read and
 * write these keys. Getters return 0 or false when a key is unset, and -1 for the network type.
 */
package com.jaltero.flowrate;

import android.content.Context;
import android.util.Log;

import com.jaltero.util.Util;

public class TrafficUtil {

	static String tag = "TrafficUtil";

	/**
	 * These key strings differ from TrafficMediaUtil's, which keeps app and media figures apart;
	 * renaming one leaves its stored value unread.
	 */
	private static String MobileStartRx = "MobileStartRx";
	private static String MobileStartTx = "MobileStartTx";

	private static String ShutDown = "ShutDown";
	private static String Install = "Install";
	private static String PreType = "PreType";
	
	private static String MobileTotalTx = "MobileTotalTx";
	private static String MobileTotalRx = "MobileTotalRx";
	
	private static String PreTrafficTx = "PreTrafficTx";
	private static String PreTrafficRx = "PreTrafficRx";
	
	private static String TotalTx = "TotalTx";
	private static String TotalRx = "TotalRx";

	public static void setMobileStartRx(Context context, long rxdata) {
		Util.setSharePreParam(context, MobileStartRx, rxdata);
	}

	
	/**
	 * 0 doubles as "no open span": TrafficStatsManager settles a span only when both start values
	 * are nonzero.
	 */
	public static long getMobileStartRx(Context context) {
		return  Util.getSharePreParam(context, MobileStartRx, 0L);
	}


	public static void setMobileStartTx(Context context, long txdata) {
		Util.setSharePreParam(context, MobileStartTx, txdata);
	}

	
	public static long getMobileStartTx(Context context) {
		return Util.getSharePreParam(context, MobileStartTx, 0L);
	}


	/**
	 * 标识程序是否程序首次安装
	 * @param context
	 * @param flag
	 */
	public static void setInstall(Context context, boolean flag) {
		Util.setSharePreParam(context, Install,flag);
	}
	
	/**
	 * Stays false until calculateOtherTotal sets it on its first run.
	 */
	public static boolean getInstall(Context context) {
		return Util.getSharePreParam(context, Install, false);
	}


	/**
	 * 是否关机
	 * 
	 */
	public static void setShutDown(Context context,boolean flag) {
		Util.setSharePreParam(context, ShutDown, flag);		
	}


	/**
	 * Set to false at shutdown and to true by the first calculateOtherTotal afterwards.
	 */
	public static boolean getShutDown(Context context) {
		return Util.getSharePreParam(context, ShutDown, false);
	}



	/**
	 * 上次的网络状态
	 * @param context
	 * @param type
	 */
	public static void setPreType(Context context, int type){
		Util.setSharePreParam(context, PreType, type);		
	}
	

	
	/**
	 * -1 is both the default and the value written at shutdown.
	 */
	public static int getPreType(Context context) {
		return  Util.getSharePreParam(context, PreType, -1);
	}

	/**
	 * 得到存进去的rxdata_moblie
	 * @param context
	 * @return
	 */
	public static long getMobileTotalRx(Context context) {
		return Util.getSharePreParam(context, MobileTotalRx, 0L);
	}


	public static void setMobileTotalRx(Context context, long rxdata__total) {
		Util.setSharePreParam(context, MobileTotalRx, rxdata__total);
	}


	public static long getMobileTotalTx(Context context) {
		return Util.getSharePreParam(context, MobileTotalTx, 0l);
	}


	public static void setMobileTotalTx(Context context, long txdata__total) {
		Util.setSharePreParam(context, MobileTotalTx, txdata__total);
	}

	/**
	 * Called after calculateOther3g has handed the total out.
	 */
	public static void clearMobileTotal(Context context) {
		setMobileTotalRx(context, 0);
		setMobileTotalTx(context, 0);
	}

	public static void clearMobileStart(Context context) {
		setMobileStartRx(context, 0);
		setMobileStartTx(context, 0);
	}
	
	
	
	public static void clearPreTrafficData(Context context){
		setPreTrafficDataTx(context, 0);
		setPreTrafficDataRx(context, 0);
	}
	
	public static void setPreTrafficDataTx(Context context, long txdata) {
		Util.setSharePreParam(context, PreTrafficTx, txdata);
	}

	public static void setPreTrafficDataRx(Context context, long rxdata) {
		Util.setSharePreParam(context, PreTrafficRx, rxdata);
	}

	public static long getPreTrafficDataTx(Context context) {
		return Util.getSharePreParam(context, PreTrafficTx, 0L);
	}

	public static long getPreTrafficDataRx(Context context) {
		return Util.getSharePreParam(context, PreTrafficRx, 0L);
	}
	
	
	public static void setTotalTx(Context context, long txdata) {
		Util.setSharePreParam(context, TotalTx, txdata);
	}
	
	public static void setTotalRx(Context context, long rxdata) {
		Util.setSharePreParam(context, TotalRx, rxdata);
	}
	
	public static long getTotalTx(Context context) {
		return Util.getSharePreParam(context, TotalTx, 0L);
	}
	
	public static long getTotalRx(Context context) {
		return Util.getSharePreParam(context, TotalRx, 0L);
	}

	/**
	 * 计算3g 所有的总和
	 * 根据mobileStart计算出程序在当前网络状态的3g的流量数据
	 * @param context
	 * @param txdata
	 * @param rxdata
	 */
	public static void calculateMobile(Context context, long txdata, long rxdata) {

		// An unset start reads 0, so settling without a start adds the whole cumulative counter.
		// Example: start tx 40, current tx 100 and stored total 10 store 70.
		long rxdata__start = getMobileStartRx(context);
		long txdata__start = getMobileStartTx(context);

		long txdata__total = txdata - txdata__start;
		long rxdata__total = rxdata - rxdata__start;

		long rxdata_moblie=TrafficUtil.getMobileTotalRx(context);
		long txdata_moblie=TrafficUtil.getMobileTotalTx(context);
		rxdata_moblie += rxdata__total;
		txdata_moblie += txdata__total;
		
		Log.d(tag,"    rxdata_moblie:"+ rxdata_moblie +"\n");
		Log.d(tag,"   txdata_moblie:"+ txdata_moblie +"\n");

		
		TrafficUtil.setMobileTotalRx(context, rxdata_moblie);
		TrafficUtil.setMobileTotalTx(context, txdata_moblie);
		// Clearing the start marks the span closed for the nonzero check in calculateOther3g.
		TrafficUtil.clearMobileStart(context);
				
	}
	
	
	/**
	 * 除Media消耗的总流量
	 * @param txdata
	 * @param rxdata
	 */
	public static  void calculateTotal(Context context,long txdata,long rxdata){
		
		/**
		 * 得到上一次的TrafficStats的值这个值用来对应新的TrafficStats获得值
		 */
		long rxdata_pre=TrafficUtil.getPreTrafficDataRx(context);
		long txdata_pre=TrafficUtil.getPreTrafficDataTx(context);
		
		long rxdata_total=rxdata-rxdata_pre;
		long txdata_total=txdata-txdata_pre;	
		
		// Overwrites rather than adds, so a second call before the saved value is read replaces
		// it.
		setTotalRx(context,rxdata_total);
		setTotalTx(context,txdata_total);
		
		// Zeroing the baseline lets the first calculateOtherTotal after boot count the fresh
		// counters from 0.
		clearPreTrafficData(context);		
	}
	
		
	/**
	 * Takes tx before rx, the reverse of the order in which they are stored.
	 */
	public static void setMobileStart(Context context,long txdata,long rxdata){
		setMobileStartRx(context, rxdata);
		setMobileStartTx(context, txdata);
	}

	
}
