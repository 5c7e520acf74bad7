/*
 * Splash screen that starts background setup and then opens MainActivity after a timer. onCreate
 * starts location, push state, column loading, shortcut creation and live data, then calls
 * getSerialId. getSerialId reuses a stored serial id or fetches one, and then asks the update
 * manager to check for updates. The update listener calls getAd, which shows a loading-page ad
 * from the network or from the cached url and sets how long it stays. The failure paths and getAd
 * all call init, and init replaces any pending finishRunnable, so the last init call decides when
 * MainActivity opens.
 */
package com.jaltero.news.greatriver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.jaltero.common.XmlKey;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.location.LocationManager;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.open.ShortCut;
import com.jaltero.push.PushState;
import com.jaltero.system.Options;
import com.jaltero.update.UpdateManager;
import com.jaltero.util.AdUtil;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends FragmentActivity implements
		AMapLocationListener {
	/**
	 * Holds at most one pending finishRunnable, because init removes the previous one before it
	 * posts.
	 */
	Handler handler = new Handler();
	UpdateManager manager;
	Context context;
	private LocationManagerProxy mLocationManagerProxy;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display time in seconds, as text from the ad response; it stays null until a response sets
	 * it, so the offline path uses the 5-second default.
	 */
	String adShowSecond;
	protected DisplayImageOptions options;
	ImageFetcher imageFetcher;
	ImageView ad_image;
	protected ImageDownloader mImageDownloader;
	String tag = "SplashActivity";
	int ad_image_width, ad_image_height;

	 

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 去掉Activity上面的状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		context = this;
		options = Options.getListOptions();
		initLocationManager();
		initAdImageParam();

		getColumn();
		// Must exist before getSerialId runs, because the stored-id path calls checkUpdateInfo at
		// once.
		manager = new UpdateManager(context, false);
		manager.setOnUpdateListener(new UpdateManager.OnUpdateListener() {

			@Override
			public void onUpdate(int state) {
				getAd();
			}
		});
		getSerialId();
		ShortCut.createShortCut(this);
		CommonInterface.getLives(context);
	}

	public void initLocationManager() {
		initAmapLocation();
		startPushServices();
	}

	void initAdImageParam() {
		ad_image = (ImageView)findViewById(R.id.ad_image);
		// The full screen size in pixels sizes both the fetcher and the ad request sent in getAd.
		ad_image_width = DimentionUtil.getScreenWidthPx(context);
		ad_image_height = DimentionUtil.getScreenHeightPx(context);
		// 这个图片缓存的基本设置，更多配置可以直接查看该类，有注释。
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				getApplicationContext(), "images");
		cacheParams.setMemCacheSizePercent(0.25f);
		// 通过图片url和ImageView的宽和高，加载一张图片并进行缓存以及显示。需要实现Handler
		imageFetcher = new ImageFetcher(getApplicationContext(), ad_image_width,
				ad_image_height);
		imageFetcher.addImageCache(getSupportFragmentManager(),
				cacheParams);
	}

	private void getColumn() {
		CommonInterface.getColumn(context);
	}

	private void getAd() {
		if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
			Interface itf = Interface.getInstance();
			HashMap<String, Object> entity = new HashMap<String, Object>();
			HashMap<String, File> files = new HashMap<String, File>();
			// Each inner pair is a parameter name and its value; the height and width come from
			// initAdImageParam.
			itf.doNewGet(context,  CommonInterface.getNewLoadingAdv(ad_image_height,ad_image_width,1), new String[][] {
					{ "c", "2200" },

					{ "screenHeight", "" + ad_image_height },
					{ "screenWidth", "" + ad_image_width } ,
					{ "placeId", "1"}
			
			}, entity, files, R.array.loading_ad, R.array.loading_ad_root,
					R.array.loading_ad_map, new Interface.DataCallBack() {

						@Override
						public void data(int returnCode, String ret,
								List<List<Map<String, Object>>> list) {
							if (returnCode == 0) {
								Log.d("test", "getAd start");
								// remove(0) takes the status block off the front, so the next
								// remove(0) returns the ad block. A status other than "1", a
								// missing ad block or a non-zero returnCode falls back to init.
								List<Map<String, Object>> list0 = list.remove(0);
								if (list0.get(0).get("status").equals("1")) {// status=
																				// 1
																				// 成功
								if (list.size() > 0) {
									List<Map<String, Object>> list1 = list
											.remove(0);
									Map<String, Object> map = list1.get(0);
									final String url = (String) map.get("top_img_url");
									adShowSecond = (String) map.get("showSecond");
									String startTime = (String) map.get("startTime");
									String endTime = (String) map.get("endTime");
									// The times are saved before isAdEffective runs, so the check
									// uses the times just received.
									AdUtil.setAdLoaddingPageAdEndTime(context,endTime);
									AdUtil.setAdLoaddingPageStartTime(context,startTime);
								if (AdUtil.isAdEffective(context) ) {
									getImage(url);
								} else {
									init();
								}
							} else {
								init();
							} }else {
								init();
							}
						}else{
							init();
						}
						}
					});
		} else {
			// Offline, an effective ad reuses the url that getImage saved last time; with no saved
			// url, or an ad that is not effective, only the default timer applies.
			if (AdUtil.isAdEffective(context)) {
				String url = AdUtil.getAdLoaddingPageAdImageUrl(context);
				if(!TextUtils.isEmpty(url))
				getImage(url);
				else{
					init();
				}
			}
		}
		// Runs on every path and arms the default five-second timer; any init that runs after it
		// cancels this timer and sets a new one.
		init();
	}

	/**
	 * Saves the url for offline reuse, starts ImageLoader's display and then sets the timer from
	 * adShowSecond; for "3", the pending finish moves to 3000 ms from now.
	 */
	void getImage(String url) {
		AdUtil.setAdLoaddingPageAdImageUrl(context, url);
		imageLoader.displayImage(url, ad_image,
				options);
		if(!TextUtils.isEmpty(adShowSecond))
		init(Integer.parseInt(adShowSecond));
		else{
			init();
		}
	}

	private void init() {
		init(5);
	}

	private void init(int second) {
		handler.removeCallbacks(finishRunnable);
		// The delay is second * 1000 milliseconds, so init(5) posts finishRunnable 5000 ms ahead.
		handler.postDelayed(finishRunnable, second * 1000);
	}

	/**
	 * 获取序列号.
	 */
	public void getSerialId() {
		// 获取配置文件中的SERIAL_ID
		Log.d(tag, "getSerialId");
		String serialId = XmlKey.getSerialId(context);
		// 如果SERIAL_ID为空.
		if (TextUtils.isEmpty(serialId)) {
			Log.d(tag, "getSerialId   donetwork");
			if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
				Interface itf = Interface.getInstance();
				itf.doGetSerialId(getApplicationContext(), new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String ret,
							List<List<Map<String, Object>>> list) {
						if (returnCode == 0) {
							// The first block is read with get rather than removed. When its
							// status is "1", the update check runs even if serial_id is empty, and
							// in that case nothing is stored.
							List<Map<String, Object>> list0 = list.get(0);
							Map<String, Object> map = list0.get(0);
							if (map.get("status").equals("1")) {
								String serialIdStr = (String) map
										.get("serial_id");
								if (!TextUtils.isEmpty(serialIdStr)) {
									XmlKey.setSerialId(context, serialIdStr);
								}
								// 获取版本更新信息
								manager.checkUpdateInfo();
							} else {
								init();
							}
						} else {
							init();
						}
					}
				});
			} else {
				init();
			}
		} else {
			manager.checkUpdateInfo();
		}

	}

	/**
	 * Opens MainActivity and finishes the splash; the slide animation is set right after finish so
	 * it applies to this transition.
	 */
	private Runnable finishRunnable = new Runnable() {

		@Override
		public void run() {
			// 还在，直接跳转
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			SplashActivity.this.finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};

	public void startPushServices() {
		Log.d(tag, "startPushServices ");
		PushState pushState = new PushState(context);
		pushState.initPushState();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Lets the fetcher resume the work that onPause stopped early.
		if (imageFetcher != null)
			imageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ( imageFetcher != null)
			imageFetcher.closeCache();// 关闭所有缓存
		if (mLocationManagerProxy != null) {
			// Stops location callbacks and releases the proxy before the reference is dropped.
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if ( imageFetcher != null) {
			// Stops pending fetches early and flushes the image cache while the activity is in the
			// background.
			imageFetcher.setExitTasksEarly(true);
			imageFetcher.flushCache();
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * 地图定位管理
	 */
	private void initAmapLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Requests location from the "lbs" provider with this activity as the listener; GPS is
		// then turned off.
		mLocationManagerProxy.requestLocationData(
				"lbs", -1, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 means the fix is good. The else branch logs the error code only when
		// amapLocation is present.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			String city = amapLocation.getCity();
			String district = amapLocation.getDistrict();
			Bundle locBundle = amapLocation.getExtras();
			if (locBundle != null) {
				String desc = locBundle.getString("desc");
				Log.e("loction desc", desc.toString());
			}
			Util.setSharePreParam(context, "longitude", String.valueOf(geoLng));
			Util.setSharePreParam(context, "latitude", String.valueOf(geoLat));
			// String.valueOf stores a null city or district as the text "null".
			Util.setSharePreParam(context, "city", String.valueOf(city));
			Util.setSharePreParam(context, "district",
					String.valueOf(district));
			// Tells receivers of LocationManager.action_receive_location that new values have been
			// saved in the shared preferences.
			sendBoardCast();
		} else if (amapLocation != null) {
			Log.e("location", "error" + amapLocation.getAMapException().getErrorCode());
		}

	}

	private void sendBoardCast() {
		Intent intent = new Intent(LocationManager.action_receive_location);
		sendBroadcast(intent);
	}

	class MyHandler extends Handler {
		String url;
		public MyHandler(String url) {
			this.url=url;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AdUtil.setAdLoaddingPageAdImageUrl(context,url);
			if(!TextUtils.isEmpty(adShowSecond))
			init(Integer.parseInt(adShowSecond));
			else{
				init();
			}

		}
	}
}
