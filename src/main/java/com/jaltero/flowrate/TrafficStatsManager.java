/*
 * Reads cumulative per-uid send and receive counters from TrafficStats in kilobytes and turns
 * stored samples into traffic deltas. It combines the app's own figures, kept by TrafficUtil, with
 * the media-player figures kept by TrafficMediaUtil. The instance holds the last sample in
 * trafficData, and calculateOtherTotal and calculateOther3g read that field, so readTrafficData
 * must be called before calculateTotal or calculate3g. Each reported amount is taken out of
 * storage, either by clearing a sum or by moving the stored baseline.
 */
package com.jaltero.flowrate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.util.Log;

import com.jaltero.netjudge.NetworkUtils;

public class TrafficStatsManager {
	String tag="TrafficStatsManager";
	
	/**
	 * Fixed uid whose counters are read as media-player traffic.
	 */
	public static final int MEDIA_PLAYER_UID=1013;
	
	TrafficData trafficData;
	Context context;
	public  TrafficStatsManager(Context context){
		this.context=context;
	}
	/**
	 * 得到TrafficData ,流量数据
	 * @return TrafficData
	 */
	public TrafficData getTrafficData() {
		return trafficData;
	}
	
	/**
	 * 设置TrafficData
	 * @param trafficData
	 */
	public void setTrafficData(TrafficData trafficData) {
		this.trafficData = trafficData;
	}
	
	
	/**
	 * 得到自己的包信息
	 * @return
	 */
	public PackageInfo getPackageInfo(){
		// Stays null, and null is returned, if the package lookup fails.
		PackageInfo packageInfo2 = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			packageInfo2 = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo2;
	}
	
	/**
	 * 读出流量数据
	 * @return TrafficData 流量信息的载体
	 */
	public TrafficData readTrafficData(){
		PackageInfo packageInfo = getPackageInfo();
		// On lookup failure the field keeps whatever sample it held before, which may be null.
		if(packageInfo!=null){
			int appid = packageInfo.applicationInfo.uid;
			long rxdata = TrafficStats.getUidRxBytes(appid);
			// Integer division truncates: 5000 bytes become 4 KB.
			rxdata = rxdata / 1024;
			long txdata = TrafficStats.getUidTxBytes(appid);
			txdata = txdata / 1024;
			trafficData = new TrafficData(rxdata, txdata);
		}
		return trafficData;
	}
	
	/**
	 * 读出流量数据
	 * @param uid
	 * @return TrafficData 流量数据，封装接收和发送
	 */
public TrafficData readTrafficData(int uid){
		long rxdata = TrafficStats.getUidRxBytes(uid);
		long txdata = TrafficStats.getUidTxBytes(uid);
		rxdata = rxdata / 1024;
		txdata = txdata / 1024;
		trafficData = new TrafficData(rxdata, txdata);
		return trafficData;
	}
	

	/**
	 * Drains both mobile totals, media first, and returns their sum; an open media span is not
	 * settled here.
	 */
	public TrafficData calculate3g(){
		TrafficData trafficDataMedia3g=calculateMedia3g();	
		TrafficData trafficDataOther3g = calculateOther3g();
		TrafficData trafficData = new TrafficData(trafficDataMedia3g.getRxdata()+trafficDataOther3g.getRxdata(), trafficDataMedia3g.getTxdata()+trafficDataOther3g.getTxdata());
		return trafficData;
	}

	
	/**
	 * 把3g流量次应用的3g流量
	 * @return
	 */
	public TrafficData calculateOther3g(){
		TrafficData trafficData = getTrafficData();
		return calculateOther3g(trafficData.getTxdata(), trafficData.getRxdata());
	}
	
	/**
	 * Settles any open app mobile span up to the current sample, and reopens one at the same
	 * sample if the network is still mobile. It then returns the accumulated mobile total and
	 * resets it to 0. A span counts as open only when both stored start values are nonzero.
	 * Example: stored start rx 100, current rx 250 and stored total 40 yield 190.
	 */
	private  TrafficData calculateOther3g(long txdata,long rxdata){
		/**
		 * 判断是否需要统计3g数据
		 * mobileStart不为0说明之前已开始统计3g，先结算这一段
		 */
		if(TrafficUtil.getMobileStartRx(context) != 0 && TrafficUtil.getMobileStartTx(context) != 0) {		    
			// 计算除了媒体播放器应用的3g流量
		    Log.d(tag,  "   \ufffd\u03f4\u03b5\ufffd3g \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03b4\ufffd\ufffd\ufffd\ufffd\n" ); 
		    TrafficUtil.calculateMobile(context, txdata, rxdata);
		}  
		//当前的网络状态必须是3g才能开始统计3g
		if(NetworkUtils.isMobileNet(NetworkUtils.getNetWorkType(context))){
			TrafficUtil.setMobileStartRx(context, rxdata);
			TrafficUtil.setMobileStartTx(context, txdata);
		}
		
		long rxdata_total_mobile=TrafficUtil.getMobileTotalRx(context);
		long txdata_total_mobile=TrafficUtil.getMobileTotalTx(context);
		
		TrafficUtil.clearMobileTotal(context);

		Log.d(tag,"   rxdata_total_mobile:"+ rxdata_total_mobile +"\n");
		Log.d(tag,"   txdata_total_mobile:"+ txdata_total_mobile +"\n");

		TrafficData trafficData =new TrafficData(rxdata_total_mobile, txdata_total_mobile);
		return trafficData;
	}
	
	/**
	 * Other is computed before media, and both sides consume their stored state, so a second call
	 * right after returns only new traffic.
	 */
	public TrafficData calculateTotal(){
		TrafficData trafficDataOther = calculateOtherTotal();
		
		TrafficData trafficDataMedia = calculateMediaTotal();
		TrafficData trafficData =new TrafficData(trafficDataOther.getRxdata()+trafficDataMedia.getRxdata(), trafficDataOther.getTxdata()+trafficDataMedia.getTxdata());
		return trafficData;
	}
	
	/**
	 * 除Media消耗的总流量
	 * @return
	 */
	public TrafficData calculateOtherTotal(){
		TrafficData trafficData =getTrafficData();		
		return calculateOtherTotal(trafficData.getTxdata(), trafficData.getRxdata());
	}
	/**
	 * 除Media消耗的总流量
	 * @param txdata
	 * @param rxdata
	 * @return
	 */
	private  TrafficData calculateOtherTotal(long txdata,long rxdata){
		/**
		 * 标识程序是否第一次安装
		 */
		boolean flagInstall=TrafficUtil.getInstall(context);
		// The zeroed sample is also stored below as the baseline, so the next call counts the
		// whole counter.
		if(!flagInstall){//说明是第一次安装，则不算这次的流量
			rxdata = 0;
			txdata = 0;
			TrafficUtil.setInstall(context, true);
		}
		
		/**
		 * 得到上一次的TrafficStats的值这个值用来对应新的TrafficStats获得值
		 */
		long rxdata_pre=TrafficUtil.getPreTrafficDataRx(context);
		long txdata_pre=TrafficUtil.getPreTrafficDataTx(context);
		long rxdata_total=rxdata-rxdata_pre;
		long txdata_total=txdata-txdata_pre;	
		
		// Storing the current sample as the baseline makes the next call count only traffic after
		// this one.
		TrafficUtil.setPreTrafficDataRx(context, rxdata);
		TrafficUtil.setPreTrafficDataTx(context, txdata);
		
		/**
		 * 每次开机只执行一次，加上关机时保存的流量
		 */
		boolean flag=TrafficUtil.getShutDown(context);
		// The receiver resets ShutDown to false at shutdown, where TrafficUtil.calculateTotal
		// saved the pre-shutdown delta and zeroed the baseline; adding that delta here carries it
		// across the reboot. Example: baseline 500 and counter 800 at shutdown save 300, so
		// counter 50 after boot gives 50 + 300 = 350.
		if(!flag){
			Log.d(tag,  "   \ufffd\ufffd\ufffd\ufffd \n" );
			TrafficUtil.setShutDown(context, true);
			rxdata_total+=TrafficUtil.getTotalRx(context);
			txdata_total+=TrafficUtil.getTotalTx(context);
			// Also overwrites the stored previous network type with the value of
			// NetworkUtils.getNetworkState.
			TrafficUtil.setPreType(context, NetworkUtils.getNetworkState(context));
		}		
		
		Log.d(tag,"   rxdata_total:"+ rxdata_total +"\n");
		Log.d(tag,"   txdata_total:"+ txdata_total +"\n");
		TrafficData trafficData =new TrafficData(rxdata_total, txdata_total);
		return trafficData;
	}
	
	
	private TrafficData calculateMediaTotal(){
		long rxdata=TrafficMediaUtil.getTotalRx(context);
		long txdata=TrafficMediaUtil.getTotalTx(context);
		long rxdata_total=rxdata;
		long txdata_total=txdata;
		Log.d(tag,"   media rxdata_total:"+ rxdata_total +"\n");
		Log.d(tag,"   media txdata_total:"+ txdata_total +"\n");
		// Cleared after reading so that the next report starts from zero.
		TrafficMediaUtil.clearTotal(context);
		TrafficData trafficData =new TrafficData(rxdata_total, txdata_total);
		return trafficData;
	}
	
	
	private TrafficData calculateMedia3g(){
		long rxdata_total_mobile=TrafficMediaUtil.getMobileTotalRx(context);
		long txdata_total_mobile=TrafficMediaUtil.getMobileTotalTx(context);
		Log.d(tag,"    media rxdata_total_mobile:"+ rxdata_total_mobile +"\n");
		Log.d(tag,"   media  txdata_total_mobile:"+ txdata_total_mobile +"\n");
		TrafficData trafficData =new TrafficData(rxdata_total_mobile, txdata_total_mobile);
		TrafficMediaUtil.clearMobileTotal(context);
		return trafficData;
	}
	
	
	public interface TrafficForMediaInf{
		/**
		 * 当退出页面的时候
		 */
		public void onPauce() ;
		/**
		 * 当进入页面的时候
		 */
		public void onResume() ;
	
	}
}
