/*
 * Plays one video in a full-screen Vitamio VideoView. The source, start position, speed, layout
 * and tip texts all come from intent extras read in getIntentData. onCreate reads the extras,
 * binds the views and registers a network-state receiver. It then picks a URL, a file path or a
 * cache URI by the TYPE extra before wiring the player callbacks. Buffering callbacks pause
 * playback and show a progress panel, then resume it when buffering ends. Touches go through a
 * GestureDetector: horizontal drags seek, vertical drags change volume or brightness, double taps
 * cycle the shared video layout, and a delayed handler message hides the overlays after each
 * gesture.
 */
package com.jaltero.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.media.R;
import com.jaltero.netjudge.DefaultOnNetworkAvailableListener;
import com.jaltero.netjudge.ListenNetStateReceiver;
import com.jaltero.netjudge.VideoInterface;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * VideoInterface is implemented so the network listener built in registerReceiver, which is handed
 * this activity, can call start and pause on it.
 */
public class VitamioActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, VideoInterface {

	/**
	 * Direction chosen for the current drag; it stays GESTURE_NONE until the first scroll event of
	 * a gesture decides between seeking (MEDIA) and volume/brightness (SCREEN).
	 */
	private static final int GESTURE_NONE = 0;
	private static final int GESTURE_MEDIA = 1;
	private static final int GESTURE_SCREEN = 2;

	private String url;
	private String path;
	private String title;
	/**
	 * Playback position in milliseconds: first the start position from the intent, then
	 * overwritten on each ACTION_DOWN with the current position, so onTimeSlide measures from
	 * where the drag began.
	 */
	private long position;
	/**
	 * Passed to setPlaybackSpeed on each prepare; a negative value from the intent becomes 1,
	 * while 0 is kept.
	 */
	private long speed;
	private int modeScreen;
	private int modeDecode;
	private Uri uri;
	private int type;
	private boolean traditionControllerAuto;
	private int traditionControllerDelay;
	private int gestureControllerDelay;
	private int adControllerDelay;
	private String adPath;
	private String adLink;
	private String buffTips;
	private String liveEndTips;
	private String leftTips;
	private String centerTips;
	private String rightTips;
	private TextView loadRateView;

	private LinearLayout rateView;
	private TextView downloadRateView;
	private LinearLayout mVolumeBrightnessLayout;
	private ImageView mOperationBg;
	private ProgressBar mOperationPercent;
	private TextView mSizeLayout;
	private TextView mTimeCurrent;
	private TextView mTimeTotal;
	/**
	 * True while a scroll is under way, so a delayed hide does not remove the overlays of a new
	 * gesture that started before the delay ran out.
	 */
	private boolean isGestureEnd;
	private GestureDetector mGestureDetector;
	private MediaController mMediaController;
	private MediaPlayer mediaPlayer;
	/**
	 * Holds one of the GESTURE_ constants; it is reset on ACTION_DOWN and in endGesture.
	 */
	private int way;
	/**
	 * Brightness snapshot taken on ACTION_DOWN and updated by onBrightnessSlide; endGesture writes
	 * it back to the controller.
	 */
	private int brightness;
	/**
	 * Set when this activity itself paused playback for buffering, so that onInfo resumes playback
	 * only in that case.
	 */
	private boolean isStart;
	private TextView mSubtitleView;
	private VideoView mVideoView;
	private TextView mOperationPercentText;
	Context context;
	ListenNetStateReceiver listenNetStateReceiver;
	/**
	 * Hides the volume/brightness panel, the layout label and the time labels when the delayed
	 * message arrives, unless another scroll has set isGestureEnd again.
	 */
	private Handler mDismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isGestureEnd) {
				mVolumeBrightnessLayout.setVisibility(View.GONE);
				mSizeLayout.setVisibility(View.GONE);
				mTimeCurrent.setVisibility(View.GONE);
				mTimeTotal.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_gesture_controller);
		context = this;
		// If the Vitamio libraries are not ready, onCreate stops here with no views bound and no
		// receiver registered, which is why onPause, onResume and onDestroy check for null.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		// 获取intent
		getIntentData();
		// 初始化
		initContent();
		// 注册广播接收者
		registerReceiver();
		// TYPE 0 and 1 both play url directly, and 1 is also treated as a stream by onCompletion
		// and onScroll. TYPE 2 plays a local path, 3 needs both url and path, and any other value
		// closes the activity.
		switch (type) {

		case 0:
			if (url == null || url.equals("")) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			uri = Uri.parse(url);
			// 设置视频的URI
			mVideoView.setVideoURI(uri);
			break;
		case 1:

			if (url == null || url.equals("")) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			uri = Uri.parse(url);
			// 设置视频的URI
			mVideoView.setVideoURI(uri);
			break;
		case 2: // SD卡视频
			if (path == null || path.equals("")) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// 设置视频的路径
			mVideoView.setVideoPath(path);

			break;
		case 3: // 在线视频转SD卡缓存视频
			if (url == null || url.equals("") || path == null || path.equals("")) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// Joins the path under /sdcard/ with the online url; for path "a.mp4" and url "U" the
			// result is "cache:/sdcard/a.mp4:U".
			uri = Uri.parse("cache:" + "/sdcard/" + path + ":" + url);
			// 设置视频的URI
			mVideoView.setVideoURI(uri);
			Toast.makeText(this, "" + Environment.getExternalStorageDirectory() + "/" + path, Toast.LENGTH_LONG).show();

			break;

		default:
			Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG)
					.show();
			finish();
			return;
		}

		// The player is set up only after a source was set, since each branch that fails
		// validation has already returned.
		mMediaController = new MediaController(this);
		mVideoView.setMediaController(mVideoView,mMediaController);
		mVideoView.requestFocus();
		// 视频播放器回调事件
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnInfoListener(this);
		// 监听缓存百分比
		mVideoView.setOnBufferingUpdateListener(this);
		// 设置进度表示类型
		mMediaController.mType = type;
		// 设置是否自动隐藏控制器
		mVideoView.mAuto = traditionControllerAuto;
		// 设置解码
		mVideoView.setHardwareDecoder(modeDecode == 1);
		// 设置播放速度
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Runs on each prepare, so the speed is applied again if the player is prepared
				// anew.
				mp.setPlaybackSpeed(speed);
			}
		});
		// 字幕解析
		mVideoView.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
			@Override
			public void onTimedTextUpdate(byte[] pixels, int width, int height) {
			}

			@Override
			public void onTimedText(String text) {
				mSubtitleView.setText(text);
			}
		});
		// 访问错误监听器
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Only extra -1004 is acted on: it shows the no-network-or-missing-resource
				// message and closes the activity. Returning true reports every error as handled.
				switch (extra) {
				case -1004:
					Toast.makeText(context, R.string.error_no_net_or_res_inexistence, 2000).show();
					finish();
					break;
				case 200:
					break;
				default:
					break;
				}
				return true;
			}
		});

		// 如果有标题设置标题
		if (title != null && !title.equals("")) {
			mMediaController.setFileName(title);
		}
		// 播放进度
		if (position > 0) {
			mMediaController.setFileName(title);
			mVideoView.seekTo(position);
		}
		// 设置视频显示比例
		if (modeScreen > 0) {
			// videoLayout is static on MediaController, so the mode is shared across controller
			// instances; double taps later increment it.
			MediaController.videoLayout = modeScreen;
		}
		// 设置控制器多少秒后消失
		if (traditionControllerDelay > 0) {
			mMediaController.sDefaultTimeout = traditionControllerDelay;
		}

		// 设置默认提示
		loadRateView.setText(buffTips);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mVideoView != null) {
			mVideoView.resume();
		}
		
		if (listenNetStateReceiver != null) {
			listenNetStateReceiver.checkConnectionOnDemand();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null)
			mVideoView.stopPlayback();
		
		unregisterReceiver();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (mMediaController != null) {
			// Reapplies the current layout mode so the video is resized for the new orientation.
			mMediaController.onSize(MediaController.videoLayout);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only type 1 shows the end tip; every type closes the activity when playback completes.
		if (type == 1) {
			Toast.makeText(getApplicationContext(), liveEndTips, Toast.LENGTH_LONG).show();
		}
		finish();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case 701: // 开始缓冲
			// mOperate is checked so that buffering during the user's own use of the controller
			// does not pause playback.
			if (!mMediaController.mOperate && isPlaying()) {
				stopPlayer();
				isStart = true;
				rateView.setVisibility(View.VISIBLE);

			}
			break;
		case 702: // 缓冲结束
			// Resumes only if isStart shows that the pause came from the buffering-start branch or
			// onBufferingUpdate.
			if (!mMediaController.mOperate && isStart) {
				startPlayer();
				rateView.setVisibility(View.GONE);
			}
			break;
		case 901: // 下载速率变化
			// extra carries the new download rate, shown after an opening parenthesis.
			downloadRateView.setText("(" + extra + "");
			break;
		}
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Any update below 100 percent pauses a playing video and shows the buffering panel.
		// Playback then waits for a 702 info event to restart it.
		if (!mMediaController.mOperate && isPlaying() && percent != 100) {
			stopPlayer();
			isStart = true;
			rateView.setVisibility(View.VISIBLE);

		}
		loadRateView.setText("\ufffd\ufffd\ufffd\ufffd" + percent + "%");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the detector reports as handled skip the switch below, so the ACTION_DOWN
		// snapshot and endGesture run only for events it leaves unhandled.
		if (mGestureDetector.onTouchEvent(event))
			return true;
		// 处理手势结束
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
			endGesture();

			break;
		case MotionEvent.ACTION_DOWN:
			way = GESTURE_NONE;
			// Snapshots brightness, volume and position at the start of a touch; the slide methods
			// add the drag offset to these values, so each move is measured from the touch start
			// rather than accumulated.
			brightness = mMediaController.brightness;
			mMediaController.volume = mMediaController.mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
			position = mMediaController.mPlayer.getCurrentPosition();
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 获取意图
	 */
	private void getIntentData() {
		// Each extra is read in its own try block, so one failing read leaves the others intact.
		// Callers must use the keys exactly as written, DEALY spelling included.
		Intent intent = getIntent();
		try {
			type = intent.getIntExtra("TYPE", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Negative types fall back to 0, which plays url directly.
		if (type < 0)
			type = 0;
		try {
			if (intent.getStringExtra("URL") != null)
				url = intent.getStringExtra("URL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("PATH") != null)
				path = intent.getStringExtra("PATH");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("TITLE") != null)
				title = intent.getStringExtra("TITLE");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			position = intent.getLongExtra("POSITION", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (position < 0)
			position = 0;
		try {
			speed = intent.getLongExtra("SPEED", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (speed < 0)
			speed = 1;
		try {
			modeScreen = intent.getIntExtra("MODE_SCREEN", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (modeScreen < 0) {
			modeScreen = 0;
		}
		try {
			modeDecode = intent.getIntExtra("MODE_DECODE", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (modeDecode < 0) {
			modeDecode = 0;
		}
		try {
			traditionControllerAuto = intent.getBooleanExtra("TRADITION_CONTROLLER_AUTO", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			traditionControllerDelay = intent.getIntExtra("TRADITION_CONTROLLER_DEALY", 3000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Delays of zero or less fall back to defaults: 3000 ms for the controller, and below 500
		// ms for gesture overlays and 15000 ms for the ad delay.
		if (traditionControllerDelay <= 0)
			traditionControllerDelay = 3000;
		try {
			gestureControllerDelay = intent.getIntExtra("GESTURE_CONTROLLER_DEALY", 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (gestureControllerDelay <= 0)
			gestureControllerDelay = 500;
		try {
			if (intent.getStringExtra("AD_PATH") != null)
				adPath = intent.getStringExtra("AD_PATH");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("AD_LINK") != null)
				adLink = intent.getStringExtra("AD_LINK");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			adControllerDelay = intent.getIntExtra("AD_CONTROLLER_DEALY", 15000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (adControllerDelay <= 0)
			adControllerDelay = 15000;
		// Unlike the other strings, the two tip texts get a built-in Chinese default when their
		// extra is missing.
		try {
			if (intent.getStringExtra("BUFF_TIPS") != null)
				buffTips = intent.getStringExtra("BUFF_TIPS");
			else
				buffTips = "正在努力加载资源,请稍后...";
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("LIVE_END_TIPS") != null)
				liveEndTips = intent.getStringExtra("LIVE_END_TIPS");
			else
				liveEndTips = "本次直播已经结束,感谢您的观看";
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("LEFT_TIPS") != null)
				leftTips = intent.getStringExtra("LEFT_TIPS");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("CENTER_TIPS") != null)
				centerTips = intent.getStringExtra("CENTER_TIPS");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (intent.getStringExtra("RIGHT_TIPS") != null)
				rightTips = intent.getStringExtra("RIGHT_TIPS");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化
	 */
	private void initContent() {
		// These views must exist in media_gesture_controller, which onCreate sets as the content
		// view before calling this.
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		// 进度
		rateView = (LinearLayout) this.findViewById(R.id.Rate_view);
		downloadRateView = (TextView) this.findViewById(R.id.download_rate);
		loadRateView = (TextView) this.findViewById(R.id.load_rate);

		// 滑动效果
		mVolumeBrightnessLayout = (LinearLayout) findViewById(R.id.operation_volume_brightness);
		mSizeLayout = (TextView) findViewById(R.id.operation_size);
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		mOperationPercent = (ProgressBar) findViewById(R.id.operation_percent);
		mOperationPercentText = (TextView) findViewById(R.id.operation_percent_text);
		mTimeCurrent = (TextView) findViewById(R.id.time_current);
		mTimeTotal = (TextView) findViewById(R.id.time_total);

		// 滑动手势监听
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
	}

	/**
	 * 手势结束
	 */
	private void endGesture() {
		// Clearing isGestureEnd lets the delayed dismiss message hide the overlays.
		isGestureEnd = false;
		way = GESTURE_NONE;
		// 重新设置音量和亮度
		mMediaController.volume = mMediaController.mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
		mMediaController.brightness = brightness;
		// 隐藏
		mDismissHandler.removeMessages(0);
		mDismissHandler.sendEmptyMessageDelayed(0, gestureControllerDelay);
	}

	/**
	 * 滑动改变声音大小
	 * 
	 * @param percent
	 */
	private void onVolumeSlide(float percent) {
		mOperationBg.setImageResource(R.drawable.video_volumn_bg);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		// percent is the drag as a fraction of the screen height, scaled to the volume range and
		// added to the snapshot. With maxVolume 15, volume 5 and a drag of 0.2, the result is 8,
		// clamped to 0..maxVolume.
		int volume = (int) (mMediaController.maxVolume * percent) + mMediaController.volume;
		if (volume > mMediaController.maxVolume) {
			volume = mMediaController.maxVolume;
		} else if (volume < 0) {
			volume = 0;
		}
		mMediaController.mVolume.setProgress(volume);
		mOperationPercent.setMax(mMediaController.maxVolume);
		mOperationPercent.setProgress(volume);
		// Integer division: volume 8 of 15 shows 53%.
		mOperationPercentText.setText(volume * 100 / mMediaController.maxVolume + "%");
	}

	/**
	 * 滑动改变亮度
	 * 
	 * @param percent
	 */
	private void onBrightnessSlide(float percent) {
		mOperationBg.setImageResource(R.drawable.video_brightness_bg);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		// Uses the same scaling as volume, but the lower clamp is 40 instead of 0, so a slide
		// cannot set brightness below 40.
		int brightness = (int) (mMediaController.maxBrightness * percent) + mMediaController.brightness;
		if (brightness > mMediaController.maxBrightness) {
			brightness = mMediaController.maxBrightness;
		} else if (brightness < 40) {
			brightness = 40;
		}

		// The field keeps the new value so endGesture can store it on the controller.
		this.brightness = brightness;
		mMediaController.mBrightness.setProgress(brightness);
		mOperationPercent.setMax(mMediaController.maxBrightness);
		mOperationPercent.setProgress(brightness);
		mOperationPercentText.setText(brightness * 100 / mMediaController.maxBrightness + "%");
	}

	/**
	 * 滑动改变播放进度
	 * 
	 * @param percent
	 */
	private void onTimeSlide(float percent) {
		mTimeCurrent.setVisibility(View.VISIBLE);
		mTimeTotal.setVisibility(View.VISIBLE);
		// The drag fraction of the screen width maps onto the whole duration. With a start of
		// 20000 ms, a duration of 100000 ms and a half-width drag to the right, the seek target is
		// 70000 ms, clamped to 0..duration.
		long position = (long) (this.position + (percent * mMediaController.mPlayer.getDuration()));
		if (position > mMediaController.mPlayer.getDuration()) {
			position = mMediaController.mPlayer.getDuration();
		} else if (position < 0) {
			position = 0;
		}
		mMediaController.mPlayer.seekTo(position);
		mTimeCurrent.setText(StringUtils.generateTime(position));
		mTimeTotal.setText(StringUtils.generateTime(mMediaController.mPlayer.getDuration()));
	}

	/** 停止视频播放 **/
	private void stopPlayer() {
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	/** 开始视频播放 **/
	private void startPlayer() {
		if (mVideoView != null) {
			mVideoView.start();
		}
	}

	/** 判断是否播放 **/
	private boolean isPlaying() {
		return mVideoView != null && mVideoView.isPlaying();
	}

	/**
	 * 手势监听
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		/** 双击 **/
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			mSizeLayout.setVisibility(View.VISIBLE);
			// Advances the shared layout mode; onSize applies the new value and returns a result
			// used to pick the label text.
			MediaController.videoLayout++;
			int result = mMediaController.onSize(MediaController.videoLayout);
			switch (result) {
			case 1:
				mSizeLayout.setText("");
				break;
			case 2:
				mSizeLayout.setText("");
				break;
			default:
				mSizeLayout.setText("");
				break;
			}
			return true;
		}

		/** 单击 **/
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// mAlive guards the show call, so a tap while the controller is already up does
			// nothing.
			if (!mMediaController.mAlive) {
				mMediaController.mAlive = true;
				mMediaController.show();
			}
			return true;
		}

		/** 滑动 **/
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			isGestureEnd = true;
			float mOldX = e1.getX(), mOldY = e1.getY();
			int x = (int) e2.getRawX();
			int y = (int) e2.getRawY();
			Display disp = (getWindowManager()).getDefaultDisplay();
			int windowWidth = disp.getWidth();
			int windowHeight = disp.getHeight();

			// Direction is fixed on the first scroll event of a gesture by comparing horizontal
			// and vertical travel from the touch start. It stays fixed until the next ACTION_DOWN
			// or endGesture.
			if (way == GESTURE_NONE) {
				if (Math.abs(x - mOldX) > Math.abs(mOldY - y)) {
					way = GESTURE_MEDIA;
				} else {
					way = GESTURE_SCREEN;
				}
			}
			switch (way) {
			case GESTURE_MEDIA:
				// 直播流不需要播放进度控制
				if (type != 1) {
					// Dragging right gives a positive fraction and seeks forward; dragging left
					// seeks back.
					onTimeSlide((x - mOldX) / windowWidth);
				}
				break;

			case GESTURE_SCREEN:
				// The side is chosen by where the touch began, not where it is now. Upward drags
				// give a positive fraction and raise the value.
				if (mOldX > windowWidth / 2) {
					// 右边滑动
					onVolumeSlide((mOldY - y) / windowHeight);
				} else {
					// 左边滑动
					onBrightnessSlide((mOldY - y) / windowHeight);
				}
				break;
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	public void registerReceiver() {
		// context was set to this activity in onCreate before this runs, so both the receiver and
		// the listener get the activity.
		listenNetStateReceiver = new ListenNetStateReceiver(context);
		DefaultOnNetworkAvailableListener defaultOnNetworkAvailableListener = new DefaultOnNetworkAvailableListener(context, VitamioActivity.this);
		listenNetStateReceiver.setOnNetworkAvailableListener(defaultOnNetworkAvailableListener);
		listenNetStateReceiver.bind(); // 绑定(注册)
	}

	public void unregisterReceiver() {
		// The receiver is null when onCreate returned before registering it, as when the library
		// check fails.
		if (listenNetStateReceiver != null) {
			listenNetStateReceiver.unbind(); // 取消绑定
		}
	}

	@Override
	public void start() {
		// Both interface methods go through the same null-checked helpers used by the buffering
		// callbacks.
		startPlayer();
	}

	@Override
	public void pause() {
		stopPlayer();
	}

}
