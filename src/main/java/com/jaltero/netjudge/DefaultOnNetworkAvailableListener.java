/*
 * Reacts to network-state callbacks for a video screen: losing every network shows a toast and
 * closes the activity, and a switch to mobile data pauses the optional video and asks whether to
 * keep playing. Mobile data found on demand only shows a toast. The context must be an Activity,
 * since it is cast to one to finish it. The video control may come through the constructor or
 * later through setVideoInterface; while it is absent, pause and resume are skipped.
 */
package com.jaltero.netjudge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltero.news.greatriver.R;

public class DefaultOnNetworkAvailableListener implements OnNetworkAvailableListener {

	Context context;
	VideoInterface videoInterface;

	public void setVideoInterface(VideoInterface videoInterface) {
		this.videoInterface = videoInterface;
	}

	public DefaultOnNetworkAvailableListener(Context context) {
		this.context = context;
	}

	public DefaultOnNetworkAvailableListener(Context context,
			VideoInterface videoInterface) {
		this.context = context;
		this.videoInterface = videoInterface;
	}

	@Override
	public void onNetworkAvailable() {

	}

	// 网络全部不可用时
	@Override
	public void onNetworkUnavailable() {
		Toast.makeText(context, R.string.no_network, 2000).show();
		((Activity) context).finish();
	}

	// 由其他网络变为移动网络
	@Override
	public void onOtherToMobile(String network_name) {

	}

	// 由wi-fi变为移动网络
	@Override
	public void onWifiToMobile(String network_name) {
		if (videoInterface != null) {
			videoInterface.pause();
		}
		showDialog(network_name);
	}

	/**
	 * Continue resumes the video paused in onWifiToMobile, and exit closes the activity; the
	 * message embeds network_name, for example "3G".
	 */
	private void showDialog(String network_name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.flowrate_alert);
		builder.setMessage("您正在使用" + network_name
				+ "网络，继续播放将消耗流量");
		builder.setPositiveButton(R.string.continue_use,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if (videoInterface != null) {
							videoInterface.start();
						}
					}
				});
		builder.setNegativeButton(R.string.exit,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						((Activity) context).finish();
					}
				});
		builder.show();
	}

	// 移动网络可用，弹出一个Toast提示
	@Override
	public void onMobileAvailable(String network_name) {
		Toast.makeText(context, "您正在使用" + network_name
				+ "网络，继续播放将消耗流量",
				2000).show();
	}

	// 由移动网络变为其他网络
	@Override
	public void onMobileToOther(String network_name) {

	}

}
