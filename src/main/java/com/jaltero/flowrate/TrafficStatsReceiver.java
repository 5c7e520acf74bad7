/*
 * Broadcast receiver that keeps the app's own traffic accounting in step with connectivity changes
 * and shutdown. On a network change it settles or opens a mobile span in TrafficUtil and writes
 * the traffic since the last report to the database. On shutdown it saves the delta since the
 * stored baseline so it survives the reboot, and it resets the flags that calculateOtherTotal
 * checks after boot.
 */
package com.jaltero.flowrate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.jaltero.flowrate.database.DbData;
import com.jaltero.flowrate.database.DbTafficData;
import com.jaltero.netjudge.NetworkUtils;

public class TrafficStatsReceiver extends BroadcastReceiver {
	String tag="TrafficStatsReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action.equals(Intent.ACTION_SHUTDOWN)) {
			// 接收关机信号
			shutdown(context);
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			// 接收网络变化信号
			netWorkChange(context);
		}

	}


	/**
	 * 网络状态改变的时候记录开始或结束
	 * 
	 * @param context
	 */
	public void netWorkChange(Context context) {
		Log.d(tag, "netWorkChange>>>>>>>>>start");

		int preType=TrafficUtil.getPreType(context);
		int currentType=NetworkUtils.getNetWorkType(context);
		
		Log.d(tag, "currentType " + currentType + "preType " + preType);
		// preType is rewritten only when the old or the new type is mobile, so a change between
		// two other types keeps comparing against the older value.
		if(currentType!=preType){

			// Settling before opening matters when both types are mobile: the old span is closed
			// and a new one starts at the same sample.
			if(NetworkUtils.isMobileNet(preType)){
				TrafficData trafficData = readfromTrafficStats(context);
				TrafficUtil.calculateMobile(context, trafficData.getTxdata(), trafficData.getRxdata());		
				TrafficUtil.setPreType(context, currentType);
			}
			if(NetworkUtils.isMobileNet(currentType)){
				TrafficData trafficData = readfromTrafficStats(context);
				TrafficUtil.setMobileStart(context, trafficData.getTxdata(), trafficData.getRxdata());
				TrafficUtil.setPreType(context, currentType);
				Log.d(tag, " \ufffd\ufffd\ufffd\ufffdmobile\u0123\u02bd   txdata\ufffd\ufffdMobileStart:"+ trafficData.getTxdata() +"\n");
				Log.d(tag, "\ufffd\ufffd\ufffd\ufffdmobile\u0123\u02bd     rxdata\ufffd\ufffdMobileStart:"+trafficData.getRxdata() +"\n"); 
			}
			// 网络变化时把上次记录以来的流量存入流量表
			TrafficStatsManager manager = new TrafficStatsManager(context);
			// Must come before calculateTotal, which reads the sample held by the manager.
			manager.readTrafficData();
			TrafficData total = manager.calculateTotal();
			saveToCache(context, total.getTxdata(), total.getRxdata());
		}

	}

	/**
	 * 关机的时候记录流量数据
	 * 
	 * @param context
	 */
	public void shutdown(Context context) {
		Log.d(tag, "shutdown>>>>>>>>>start");
		TrafficData trafficData = readfromTrafficStats(context);
		long txdata = trafficData.getTxdata();
		long rxdata = trafficData.getRxdata();
		
		/**
		 * 只计算所有状态为3g的3g流量，所以状态为3g状态，
		 */
		if(NetworkUtils.isMobileNet(NetworkUtils.getNetWorkType(context))){
			TrafficUtil.calculateMobile(context, txdata, rxdata);
		}
		// Overwrites TotalRx and TotalTx with the delta since the baseline and zeroes the
		// baseline, so counters after boot are measured from 0.
		TrafficUtil.calculateTotal(context, txdata, rxdata);
		
		clearLocal(context);
		
		
	}

	public TrafficData readfromTrafficStats(Context context) {
		TrafficStatsManager flowRateManager = new TrafficStatsManager(context);
		flowRateManager.readTrafficData();
		// Null when the package lookup fails, since the manager is new.
		TrafficData trafficData = flowRateManager.getTrafficData();
		return trafficData;
	}
	

	public void saveToCache(Context context, long txdata, long rxdata) {
		DbTafficData db = new DbTafficData(context);
		DbData db_rxData_total = new DbData(rxdata, DbData.type_rx, DbData.type_name_total);
		DbData db_txData_total = new DbData(txdata, DbData.type_tx, DbData.type_name_total);
		db.insertNow(db_rxData_total);
		db.insertNow(db_txData_total);
	}
	
	
	public void clearLocal(Context context){
		// False makes the first calculateOtherTotal after boot add the saved shutdown total; -1
		// matches getPreType's default.
		TrafficUtil.setShutDown(context, false);
		TrafficUtil.setPreType(context,-1);
	}
	


}
