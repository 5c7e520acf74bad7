/*
 * Keeps media-player traffic counts in shared preferences, under keys kept apart from
 * TrafficUtil's, as two running sums. One is an all-network total built from page start and stop
 * samples. The other is a mobile total built from spans that open at a stored sample and close at
 * a later one. TrafficStatsManager reads these sums and then clears them, so each stored value
 * holds only traffic not yet reported. Every getter returns 0 when its key is unset.
 */
package com.jaltero.flowrate;

import android.content.Context;
import android.util.Log;

import com.jaltero.util.Util;

public class TrafficMediaUtil {
	static String tag="TrafficMediaUtil";
	/**
	 * These are preference keys; renaming any of these strings leaves the values already stored
	 * under the old name unread.
	 */
	private static String MobileMediaStartRx = "MobileMediaStartRx";
	private static String MobileMediaStartTx = "MobileMediaStartTx";
	private static String MobileMediaTotalTx = "MobileMediaTotalTx";
	private static String MobileMediaTotalRx = "MobileMediaTotalRx";
	private static String MediaTotalTx = "MediaTotalTx";
	private static String MediaTotalRx = "MediaTotalRx";


	public static void setMobileStartRx(Context context, long rxdata) {
		Util.setSharePreParam(context, MobileMediaStartRx, rxdata);
	}

		
	public static long getMobileStartRx(Context context) {
		return Util.getSharePreParam(context, MobileMediaStartRx, 0L);
	}


	public static void setMobileStartTx(Context context, long txdata) {
		Util.setSharePreParam(context, MobileMediaStartTx, txdata);
	}

		
	public static long getMobileStartTx(Context context) {
		return Util.getSharePreParam(context, MobileMediaStartTx, 0L);
	}

		


	public static long getMobileTotalRx(Context context) {
		return Util.getSharePreParam(context, MobileMediaTotalRx, 0L);
	}


	public static void setMobileTotalRx(Context context, long rxdata__total) {
		Util.setSharePreParam(context, MobileMediaTotalRx, rxdata__total);
	}


		
	public static long getMobileTotalTx(Context context) {
		return Util.getSharePreParam(context, MobileMediaTotalTx, 0L);
	}


	public static void setMobileTotalTx(Context context, long txdata__total) {
		Util.setSharePreParam(context, MobileMediaTotalTx, txdata__total);
	}


	public static void clearMobileTotal(Context context){
		setMobileTotalRx(context, 0);
		setMobileTotalTx(context, 0);
	}
	
	/**
	 * Called by calculateMobile once a span has been settled.
	 */
	public static void clearMobileStart(Context context){
		setMobileStartRx(context, 0);
		setMobileStartTx(context, 0);
	}
	 
	
		public static void setTotalTx(Context context, long txdata) {
			Util.setSharePreParam(context, MediaTotalTx, txdata);
		}
		
		public static void setTotalRx(Context context, long rxdata) {
			Util.setSharePreParam(context, MediaTotalRx, rxdata);
		}
		
		public static long getTotalTx(Context context) {
			return Util.getSharePreParam(context, MediaTotalTx, 0L);
		}
		
		public static long getTotalRx(Context context) {
			return Util.getSharePreParam(context, MediaTotalRx, 0L);
		}

		
	/**
	 * Adds the traffic of the open mobile span to the stored mobile total, then clears the start.
	 * Example: start rx 300, current rx 900 and stored total 100 give a new total of 700. If no
	 * start was recorded, the start reads 0 and the whole cumulative counter is added.
	 */
	public static void calculateMobile(Context context,long txdata,long rxdata){
		long rxdata__start = getMobileStartRx(context);
		long txdata__start = getMobileStartTx(context);
		long txdata__total =txdata-txdata__start;
		long rxdata__total =rxdata-rxdata__start;
		long rxdata_moblie=TrafficMediaUtil.getMobileTotalRx(context);
		long txdata_moblie=TrafficMediaUtil.getMobileTotalTx(context);
		rxdata_moblie += rxdata__total;
		txdata_moblie += txdata__total;
		Log.d(tag,"    rxdata_moblie:"+ rxdata_moblie +"\n");
		Log.d(tag,"   txdata_moblie:"+ txdata_moblie +"\n");
		TrafficMediaUtil.setMobileTotalRx(context, rxdata_moblie);
		TrafficMediaUtil.setMobileTotalTx(context, txdata_moblie);
		TrafficMediaUtil.clearMobileStart(context);
	}
	
	
	/**
	 * Adds stop minus start to the running all-network media total, so both samples must be
	 * non-null. Example: start rx 1000, stop rx 1600 and stored total 200 store 800.
	 */
	public static  void calculateTotalWhenExitPage(Context context,TrafficData trafficDataStart,TrafficData trafficDataStop){
		Log.d(tag,"   trafficDataStart rx:"+ trafficDataStart.getRxdata() +"\n");
		Log.d(tag,"   trafficDataStart tx:"+ trafficDataStart.getTxdata() +"\n");
		Log.d(tag,"   trafficDataStop rx:" + trafficDataStop.getRxdata()+"\n");
		Log.d(tag,"   trafficDataStop tx:" + trafficDataStop.getTxdata()+"\n");
		long rxdata_start=trafficDataStart.getRxdata();
		long txdata_start=trafficDataStart.getTxdata();
		long rxdata_stop=trafficDataStop.getRxdata();
		long txdata_stop=trafficDataStop.getTxdata();
		long rxdata_total=rxdata_stop-rxdata_start;
		long txdata_total=txdata_stop-txdata_start;
		rxdata_total+=TrafficMediaUtil.getTotalRx(context);
		txdata_total+=TrafficMediaUtil.getTotalTx(context);
		TrafficMediaUtil.setTotalRx(context, rxdata_total);
		TrafficMediaUtil.setTotalTx(context, txdata_total);
		Log.d(tag,"rx_data: " +TrafficMediaUtil.getTotalRx(context)+"\n");
		Log.d(tag,"tx_data: " +TrafficMediaUtil.getTotalTx(context)+"\n");
	}
	
	/**
	 * Closes the mobile span at the page-exit sample. The start must have been set by
	 * setMobileStart beforehand, or the full counter is counted.
	 */
	public static void calculateMobileTotalWhenExitPage(Context context,TrafficData trafficDataStop){
		TrafficMediaUtil.calculateMobile(context, trafficDataStop.getTxdata(), trafficDataStop.getRxdata());
	}
	
	
	public static void clearTotal(Context context){
		setTotalRx(context, 0);
		setTotalTx(context, 0);
		
	}
	
	/**
	 * Takes tx before rx, the reverse of the order in which they are stored.
	 */
	public static void setMobileStart(Context context,long txdata,long rxdata){
		setMobileStartRx(context, rxdata);
		setMobileStartTx(context, txdata);
	}



}
