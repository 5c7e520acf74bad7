/*
 * Network-change listener that opens and settles media-player mobile spans in TrafficMediaUtil. It
 * samples MEDIA_PLAYER_UID at each transition, after the base listener's own handling runs.
 */
package com.jaltero.flowrate;

import android.content.Context;

import com.jaltero.netjudge.DefaultOnNetworkAvailableListener;
import com.jaltero.netjudge.VideoInterface;

public class TrafficStatsMediaReceiver extends DefaultOnNetworkAvailableListener {

	Context context;

	public TrafficStatsMediaReceiver(Context context) {
		super(context);
		this.context=context;
	}
	
	public TrafficStatsMediaReceiver(Context context,VideoInterface videoInterFace) {
		super(context,videoInterFace);
		this.context=context;
	}
	


	
	@Override
	public void onMobileAvailable(String network_name) {
		super.onMobileAvailable(network_name);
		TrafficData trafficData=readfromTrafficStats(context);
		// Opens a span at the current sample, so later settling counts only mobile traffic from
		// this point on.
		TrafficMediaUtil.setMobileStart(context, trafficData.getTxdata(), trafficData.getRxdata());
	}


	@Override
	public void onWifiToMobile(String network_name) {
		super.onWifiToMobile(network_name);
		TrafficData trafficData=readfromTrafficStats(context);
		TrafficMediaUtil.setMobileStart(context, trafficData.getTxdata(), trafficData.getRxdata());
	}
	
	@Override
	public void onMobileToOther(String network_name) {
		super.onMobileToOther(network_name);
		TrafficData  trafficData=readfromTrafficStats(context);
		// Settles the open span into the media mobile total and clears its start.
		TrafficMediaUtil.calculateMobile(context, trafficData.getTxdata(), trafficData.getRxdata());
	}
	

	public TrafficData readfromTrafficStats(Context context){
		// A fresh manager is created on each call, so no sample is shared between callbacks.
		TrafficStatsManager flowRateManager=new TrafficStatsManager(context);
		TrafficData trafficData=flowRateManager.readTrafficData(TrafficStatsManager.MEDIA_PLAYER_UID);
		return trafficData;		
	}


}
