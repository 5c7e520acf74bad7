/*
 * Measures traffic of the fixed MEDIA_PLAYER_UID between a page's onResume and onPauce, and hands
 * the two samples to TrafficMediaUtil so they are added to the stored media totals. onResume must
 * run first, because it creates transitionManager and takes trafficDataStart, and onPauce reads
 * both.
 */
package com.jaltero.flowrate;

import android.content.Context;

import com.jaltero.netjudge.NetworkUtils;

/**
 * 提供虚方法默认实现
 * 
 */
public class DefaultTrafficForMedia implements TrafficStatsManager.TrafficForMediaInf {
	String tag="DefaultTrafficForMedia";
	Context context;
	TrafficData trafficDataStart;
	TrafficData trafficDataStop;
	TrafficStatsManager transitionManager;
	public  DefaultTrafficForMedia(Context context){
		this.context=context;
	}
	// 当退出页面的时候
	@Override
	public void onPauce() {
		trafficDataStop = transitionManager.readTrafficData(TrafficStatsManager.MEDIA_PLAYER_UID);
		// The all-network span is settled on any network; the mobile span below is settled only if
		// the network is mobile at exit.
		TrafficMediaUtil.calculateTotalWhenExitPage(context, trafficDataStart,trafficDataStop);
		if(NetworkUtils.isMobileNet(NetworkUtils.getNetWorkType(context))){
			TrafficMediaUtil.calculateMobileTotalWhenExitPage(context,
					trafficDataStop);
		}
	}

	// 当进入页面的时候
	@Override
	public void onResume()  {
		transitionManager=new TrafficStatsManager(context);
		trafficDataStart = transitionManager.readTrafficData(TrafficStatsManager.MEDIA_PLAYER_UID);
		// On a mobile network the same sample starts the mobile span that onPauce settles.
		if(NetworkUtils.isMobileNet(NetworkUtils.getNetWorkType(context))){
			TrafficMediaUtil.setMobileStart(context, trafficDataStart.getTxdata(), trafficDataStart.getRxdata());
		}
	}

}
