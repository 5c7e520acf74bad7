/*
 * Floating media controller that lives in its own panel window, placed just below an anchor view
 * and driving a caller-supplied MediaPlayerControl. The code-built constructors create the window
 * and its layout params; setAnchorView then inflates the controller layout into this frame and
 * binds every control. show() adds the window's decor to the WindowManager, refreshes the progress
 * bar and times, and queues a FADE_OUT message; hide() removes the decor. A SHOW_PROGRESS message
 * loop in ControllerHandler refreshes once per second of playback while the controller is visible,
 * the media plays and the user is not dragging. Call setMediaPlayer and setAnchorView before show,
 * since most paths call the player without a null check.
 */
package com.jaltero.media;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltero.util.TimeUtil;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 悬浮媒体控制器  该类使用了PolicyManager的makeNewWindow()来创建悬浮窗体
 */
public class MyController1 extends FrameLayout {
	/**当前被创建的指定Layout*/
	int mediaControllerLyt;
	/**
	 * Set through setRootTo and only tested in setAnchorView: when non-null, the inflated
	 * controller is added into the anchor (cast to ViewGroup) instead of into this frame.
	 */
	ViewGroup parent;
	
	private String TAG = "MyController";
	private MediaPlayerControl player;
	private View anchor;
	private View root;
	private Window window;
	private View decor;
	/**
	 * True between windowManager.addView and removeView of the decor; it keeps show from adding
	 * the decor twice and stops the progress loop once hidden.
	 */
	private boolean isShowing;
	/**
	 * Set while the user holds the progress thumb so setProgress leaves the bar alone and the
	 * refresh loop stops rescheduling.
	 */
	private boolean isDragging;
	private boolean isNextPrevListenerSetted;
	/**
	 * Built once in initFloatingWindowLayout; only width and y are recomputed from the anchor on
	 * each show.
	 */
	private WindowManager.LayoutParams decorLayoutParams; // 浮窗展示的参数
	private PopupWindow popupWindow;
	private ProgressBar progress; // 媒体播放进度条
	private RelativeLayout mycontroller;
	private boolean[] radioAttr = new boolean[3];
	private boolean isDuration = false;
	private Button pauseBtn;
	private Button prevBtn;
	private Button nextBtn;
	private Button rewBtn; // 快退按钮
	private Button ffwdBtn; // 快进按钮
	private View.OnClickListener nextListener; // 下一个
	private View.OnClickListener prevListener; // 上一个
	private ImageView volumeIcon; // 音频信息图标
	private TextView endTime; // 结束时间
	private TextView currentTime; // 当前时间
	private SeekBar volumeControl; // 音频调节滚动条
	private boolean isFavorite; // 是否已经收藏 
	private final static int FADE_OUT = 1; // 隐藏控制器
	private final static int SHOW_PROGRESS = 2; // 显示播放进度
	private Map<String, Object> detail; // 频道详细的Map结构
	private Context context;
	private AudioManager audioObject; // 音频对象
	private WindowManager windowManager;
	private boolean isFromXML; // 是否来自于XML定义
	private SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isDragging = false;
			setProgress();
			showAndKeep();
			// Restarts the refresh loop that onStartTrackingTouch removed.
			cHandler.sendEmptyMessage(SHOW_PROGRESS);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isDragging = true;
			showAndKeep();
			cHandler.removeMessages(SHOW_PROGRESS);
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromuser) {
			if (!fromuser) {
				// 如果不是用户操作引起的progress的改变
				return;
			}
			long duration = player.getDuration();
			// The bar runs 0 to 1000 (set in initControllerView), so progress is per mille of the
			// duration: duration 200000 ms at progress 250 gives 50000 ms. The long arithmetic
			// keeps duration times progress from overflowing int.
			long newposition = (duration * progress) / 1000L;
			player.seekTo((int) newposition);
			if (currentTime != null) {
				currentTime.setText(TimeUtil.stringForTime((int) newposition));
			}
		}
	};
	/**
	 * The bar's max is the stream's max volume, so its progress is the raw STREAM_MUSIC index
	 * passed straight to AudioManager.
	 */
	private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			volumeIconToggle();
			showAndKeep();
			cHandler.sendEmptyMessage(SHOW_PROGRESS);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			showAndKeep();
			cHandler.removeMessages(SHOW_PROGRESS);
			// Shows the unmuted icon while dragging; onStopTrackingTouch picks the icon again from
			// the final level.
			volumeIcon.setBackgroundResource(R.drawable.controller_media_volume);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromuser) {
			if (audioObject != null) {
				// Flag 0 changes the level without showing the system volume UI or playing a
				// sound.
				audioObject.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, 0);
			}
		}
	};
	private View.OnClickListener volumeIconClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (volumeIcon != null) {
				int currentVolume = audioObject
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				// At stream volume 0 the icon click unmutes only when the bar shows a nonzero
				// level; with the bar at 0 nothing changes.
				if (currentVolume == 0) {
					if (volumeControl.getProgress() != 0) {
						audioObject.setStreamMute(AudioManager.STREAM_MUSIC,
								false);
						volumeIcon
								.setBackgroundResource(R.drawable.controller_media_volume);
					}
				} else {
					audioObject.setStreamMute(AudioManager.STREAM_MUSIC, true);
					volumeIcon
							.setBackgroundResource(R.drawable.controller_media_volume_stop);
				}
			}
		}
	};
	/**
	 * 控制器handler，使用内部私有类型
	 */
	private ControllerHandler cHandler = new ControllerHandler();
	private View.OnClickListener pauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doPauseResume();
			// Each tap restarts the 5-second hide timer.
			show(5000);
		}
	};
	/**
	 * 控制器点击listener,隐藏或显示控制器
	 */
	private View.OnClickListener controllerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.d(TAG, "controllerListener onClick");
			if (isShowing) {
				hide();
			} else {
				showAndKeep();
			}
		}
	};
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.d(TAG, "onTouch");
			// Any press on the floating window's decor hides the controller; returning false lets
			// the event keep dispatching.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (isShowing) {
					hide();
				}
			}
			return false;
		}
	};

	/**
	 * 设置播放进度
	 *
	 * @return
	 */
	private int setProgress() {
		// Stays 0 without a player or while dragging; the handler uses the returned position to
		// time the next refresh.
		int position = 0;
		if (player != null && !isDragging) {
			position = player.getCurrentPosition();
			int duration = player.getDuration();
			if (progress != null) {
				if (duration > 0) {
					// use long to avoid overflow
					long pos = (1000L * position / duration);
					progress.setProgress((int) pos);
					Log.e(TAG, "pos#" + pos);
				}
				int percent = player.getBufferPercentage();
				// Buffer percentage 0 to 100 is scaled by 10 to the bar's 0 to 1000 range.
				progress.setSecondaryProgress(percent * 10);
				Log.e(TAG, "percent#" + percent);
			}
			if (endTime != null) {
				endTime.setText(TimeUtil.stringForTime(duration));
			}
			if (currentTime != null) {
				currentTime.setText(TimeUtil.stringForTime(position));
			}
		}
		return position;
	}

	private View.OnClickListener rewListener = new View.OnClickListener() {
		public void onClick(View v) {
			int pos = player.getCurrentPosition();
			// Steps 5 s back from the current position, then refreshes the bar and times and
			// restarts the hide timer.
			pos -= 5000; // milliseconds
			player.seekTo(pos);
			setProgress();
			show();
		}
	};
	private View.OnClickListener ffwdListener = new View.OnClickListener() {
		public void onClick(View v) {
			int pos = player.getCurrentPosition();
			// Steps 15 s forward, with the same refresh and timer restart as rewind.
			pos += 15000; // milliseconds
			player.seekTo(pos);
			setProgress();
			show();
		}
	};
	private boolean isUseFastForward;

	/**
	 * 从XML中创建，需要调用setAnchorView(view);
	 *
	 * @param context
	 * @param attrs
	 */
	public MyController1(Context context, AttributeSet attrs) {
		// The controller is this view itself; no floating window or layout params are created on
		// this path.
		super(context, attrs);
		root = this;
		this.context = context;
		isFromXML = true;
	}

	/**
	 * Greys out pause, rewind and fast-forward when the player reports it cannot do them. An
	 * IncompatibleClassChangeError from a capability call is swallowed, leaving the remaining
	 * buttons as they were.
	 */
	private void disableUnsupportedButtons() {
		try {
			if (pauseBtn != null && !player.canPause()) {
				pauseBtn.setEnabled(false);
			}
			if (rewBtn != null && !player.canSeekBackward()) {
				rewBtn.setEnabled(false);
			}
			if (ffwdBtn != null && !player.canSeekForward()) {
				ffwdBtn.setEnabled(false);
			}
		} catch (IncompatibleClassChangeError ex) {
		}
	}

	/**
	 * 更新播放按钮
	 */
	public void updatePausePlay() {
		// root is null until a controller layout exists, so there is no button to update yet.
		if (root == null || pauseBtn == null) {
			return;
		}
		if (player.isPlaying()) {
			pauseBtn.setBackgroundResource(R.drawable.controller_media_pause);
		} else {
			pauseBtn.setBackgroundResource(R.drawable.controller_media_play);
		}
	}

	private void doPauseResume() {
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
		updatePausePlay();
	}

	protected View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; setAnchorView supplies the layout params when adding it.
		root = inflate.inflate(mediaControllerLyt, null);
		initControllerView(root);
		return root;
	}

	public void setMediaControllerLyt(int mediaControllerLyt) {
		this.mediaControllerLyt = mediaControllerLyt;
	}

	public void setRootTo(ViewGroup parent) {
		this.parent = parent;
	}

	private void initControllerView(View v) {
		audioObject = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		volumeControl = (SeekBar) v.findViewById(R.id.volumeProgress);
		if (volumeControl != null) {
			volumeControl.setOnSeekBarChangeListener(this.volumeListener);
			// 初始化当前音量
			int currentV = audioObject
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			int max = audioObject
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volumeControl.setMax(max);
			// Writes the stream's own current level back, then flushVolumeControle copies that
			// level onto the bar.
			audioObject.setStreamVolume(AudioManager.STREAM_MUSIC, currentV, 0);
			this.flushVolumeControle();
			// The icon is looked up only when the volume bar exists; volumeIconToggle and the
			// volume listeners use it without a null check.
			volumeIcon = (ImageView) v.findViewById(R.id.volumeIcon);
			volumeIcon.setOnClickListener(volumeIconClick);
			volumeIconToggle();
		}
		pauseBtn = (Button) v.findViewById(R.id.pauseBtn);
		if (pauseBtn != null) {
			pauseBtn.requestFocus();
			pauseBtn.setOnClickListener(pauseListener);
		}
		progress = (ProgressBar) v.findViewById(R.id.time_progress);
		if (progress != null) {
			if (progress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) progress;
				seeker.setOnSeekBarChangeListener(progressListener);
			}
			// Per-mille scale used by setProgress and the seek listener.
			progress.setMax(1000);
		}
		endTime = (TextView) v.findViewById(R.id.endTime);
		currentTime = (TextView) v.findViewById(R.id.currentTime);
		installPrevNextListeners();
		mycontroller = (RelativeLayout) v.findViewById(R.id.media_controller);
		// The layout must contain media_controller; clicking it toggles visibility.
		mycontroller.setOnClickListener(controllerListener);
	}

	private void flushVolumeControle() {
		if (audioObject != null && volumeControl != null) {
			volumeControl.setProgress(audioObject
					.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	/**
	 * Level above 0 shows the volume icon and unmutes the stream; level 0 shows the stopped icon
	 * without muting.
	 */
	private void volumeIconToggle() {
		if (volumeControl != null && volumeControl.getProgress() > 0) {
			volumeIcon
					.setBackgroundResource(R.drawable.controller_media_volume);
			audioObject.setStreamMute(AudioManager.STREAM_MUSIC, false);
		} else {
			volumeIcon
					.setBackgroundResource(R.drawable.controller_media_volume_stop);
		}
	}

	private void installPrevNextListener() {
		installPrevListener();
		installNextListener();
	}

	private void installPrevListener() {
		if (prevBtn != null) {
			prevBtn.setOnClickListener(prevListener);
			prevBtn.setEnabled(prevListener != null);
		}
	}

	private void installNextListener() {
		if (nextBtn != null) {
			nextBtn.setOnClickListener(nextListener);
			nextBtn.setEnabled(nextListener != null);
		}

	}

	/**
	 * Defaults to showing fast-forward and rewind.
	 */
	public MyController1(Context context) {
		this(context, true);
	}

	/**
	 * 
	 * @param context
	 * @param useFastForward 是否使用快进快退按钮
	 */
	public MyController1(Context context, boolean useFastForward) {
		super(context);
		this.context = context;
		this.isFromXML = false;
		this.isUseFastForward = useFastForward;
		// Default layout; setMediaControllerLyt can replace it before setAnchorView inflates.
		this.mediaControllerLyt = R.layout.media_controller;
		initFloatingWindowLayout();
		initFloatingWindow();
	}

	/**
	 * Gets a bare Window by reflection: scans PolicyManager's public methods for a name ending in
	 * makeNewWindow and invokes it statically with the context. Any exception is only printed, and
	 * the setup below runs on whatever window then holds.
	 */
	private void initFloatingWindow() {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		try {
			/**
			 * The PolicyManager class has a static method that allows windows
			 * to be created, in an implementation-specific manner.
			 */
			final String POLICYMANAGER_CLASS_NAME = "com.android.internal.policy.PolicyManager";
			Class<?> policyClass = Class.forName(POLICYMANAGER_CLASS_NAME);
			Method[] meths = policyClass.getMethods();
			Method makenewwindow = null;
			for (int i = 0; i < meths.length; i++) {
				if (meths[i].getName().endsWith("makeNewWindow")) {
					makenewwindow = meths[i];
					break;
				}
			}
			window = (Window) makenewwindow.invoke(null, context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Null token and name; the window is displayed by adding its decor to windowManager in
		// show, not through this Window.
		window.setWindowManager(windowManager, null, null);
		window.requestFeature(Window.FEATURE_NO_TITLE);
		decor = window.getDecorView();
		decor.setOnTouchListener(touchListener);
		// This frame becomes the window content; setAnchorView later fills it with the inflated
		// controller.
		window.setContentView(this);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// while the media player is in use, volume control should
		// adjust the music stream
		window.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Focusable so dispatchKeyEvent receives hardware and media keys while the window is
		// shown.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		requestFocus();

	}

	private void initFloatingWindowLayout() {
		decorLayoutParams = new WindowManager.LayoutParams();
		WindowManager.LayoutParams p = decorLayoutParams;
		// Top gravity makes p.y an offset from the top of the screen, which
		// updateFloatingWindowLayout sets to just below the anchor.
		p.gravity = Gravity.TOP;
		p.height = LayoutParams.WRAP_CONTENT;

		p.x = 0;

		p.format = PixelFormat.TRANSLUCENT;
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		// FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach windows behind it;
		// FLAG_ALT_FOCUSABLE_IM keeps it from interacting with the input method.
		p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
		p.token = null;
		p.windowAnimations = 0;

	}

	/**
	 * A trackball press toggles visibility; the event is never reported as consumed.
	 */
	public boolean onTrackballEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (isShowing) {
				hide();
			} else {
				showAndKeep();
			}
		}
		return false;
	}

	/**
	 * Play/pause, stop, back and menu keys are always reported consumed, even on repeats and
	 * key-ups, so they never reach child views; any other key shows the controller and dispatches
	 * normally.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = true;
		int keyCode = event.getKeyCode();
		final boolean uniqueDown = event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
			if (uniqueDown) {
				doPauseResume();
				showAndKeep();
				if (pauseBtn != null) {
					pauseBtn.requestFocus();
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			// Stop pauses rather than stopping, and runs on every event of that key, including the
			// key-up.
			if (player.isPlaying()) {
				player.pause();
				updatePausePlay();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			if (uniqueDown) {
				hide();
			}
		} else {
			showAndKeep();
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}

	/**
	 * Prev and next stay disabled without a listener, and disableUnsupportedButtons runs last so
	 * enabling never turns on an action the player lacks.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (pauseBtn != null) {
			pauseBtn.setEnabled(enabled);
		}
		if (ffwdBtn != null) {
			ffwdBtn.setEnabled(enabled);
		}
		if (rewBtn != null) {
			rewBtn.setEnabled(enabled);
		}
		if (prevBtn != null) {
			prevBtn.setEnabled(enabled && prevListener != null);
		}
		if (nextBtn != null) {
			nextBtn.setEnabled(enabled && nextListener != null);
		}
		if (progress != null) {
			progress.setEnabled(enabled);
		}
		if (volumeControl != null) {
			volumeControl.setEnabled(enabled);
		}
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}

	public boolean isShowing() {
		return isShowing;
	}

	/**
	 * 设置播放控制接口
	 *
	 * @param player 播放控制。
	 * */
	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
		// Only touches the player when the controller layout and pause button already exist.
		updatePausePlay();
	}

	/**
	 * 设置媒体控制器的锚点视图，用于媒体控制器的浮窗位置参数
	 *
	 * @param view 锚点视图
	 */
	public void setAnchorView(View view) {
		// show and hide do nothing without an anchor, and its screen position and size place the
		// window.
		anchor = view;
		if (!isFromXML) {
			// Each code-built call discards the previous content and inflates a fresh layout,
			// rebinding all control fields.
			removeAllViews();
			LayoutParams frameParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			View v = makeControllerView();
			if (parent == null) {
				addView(v, frameParams);
			}else {
				((ViewGroup) anchor).addView(v);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// On the XML path root is this, so the controls are found among the inflated children.
		if (root != null) {
			initControllerView(root);
		}
	}

	/**
	 * 隐藏视图
	 */
	public void hide() {
		if (anchor == null) {
			return;
		}
		if (isShowing) {
			try {
				cHandler.removeMessages(SHOW_PROGRESS);
				// Removing a decor that is not attached throws IllegalArgumentException; it is
				// logged and the state is still reset.
				windowManager.removeView(decor);
			} catch (IllegalArgumentException ex) {
				Log.w("MediaController", "already removed");
			}
			isShowing = false;
		}
	}

	/**
	 * 毫秒为单位
	 *
	 * @param timeout 自动隐藏的时间，为0时不自动隐藏
	 */
	public void show(int timeout) {
		// The decor is added only when hidden; repeat calls just refresh the button, the loop and
		// the timer.
		if (!isShowing && anchor != null) {
			setProgress();
			if (pauseBtn != null) {
				pauseBtn.requestFocus();
			}
			disableUnsupportedButtons();
			updateFloatingWindowLayout();
			windowManager.addView(decor, decorLayoutParams);
			isShowing = true;
		}
		updatePausePlay();
		// Starts the progress loop; the handler reschedules it only while playing.
		cHandler.sendEmptyMessage(SHOW_PROGRESS);

		// A zero timeout queues nothing and leaves any FADE_OUT already queued in place.
		if (timeout != 0) {
			// The message is obtained before removeMessages, which drops only queued FADE_OUT
			// messages, not this one.
			Message msg = cHandler.obtainMessage(FADE_OUT);
			cHandler.removeMessages(FADE_OUT);
			cHandler.sendMessageDelayed(msg, timeout);
		}
	}

	private void updateFloatingWindowLayout() {
		int[] anchorPos = new int[2];
		anchor.getLocationOnScreen(anchorPos);
		// place the window just below the anchor view, as wide as the anchor
		WindowManager.LayoutParams p = decorLayoutParams;
		// An anchor at screen y 200 with height 300 puts the window top at 500, as wide as the
		// anchor.
		p.width = anchor.getWidth();
		p.y = anchorPos[1] + anchor.getHeight();
	}

	/**
	 * Consumes every touch reaching this view so it does not fall through to anything behind.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		Log.d(TAG, "onTouchEvent");
		return true;
	}

	/**
	 * 5 秒后自动隐藏
	 */
	public void show() {
		show(5000);
	}

	/**
	 * 显示控制器，5 秒后自动隐藏
	 */
	public void showAndKeep() {
		show();
	}

	/**
	 * 安装上一个和下一个监听器
	 */
	private void installPrevNextListeners() {
		// Null listeners leave the buttons disabled.
		if (nextBtn != null) {
			nextBtn.setOnClickListener(nextListener);
			nextBtn.setEnabled(nextListener != null);
		}
		if (prevBtn != null) {
			prevBtn.setOnClickListener(prevListener);
			prevBtn.setEnabled(prevListener != null);
		}
	}

	/**
	 * 设置上一个和下一个监听器
	 * @param next
	 * @param prev
	 */
	public void setPrevNextListeners(View.OnClickListener next,
			View.OnClickListener prev) {
		nextListener = next;
		prevListener = prev;
		isNextPrevListenerSetted = true;
		// Before a layout exists the listeners are only stored; initControllerView installs them
		// once views are bound.
		if (root != null) {
			installPrevNextListeners();
			if (nextBtn != null && !isFromXML) {
				nextBtn.setVisibility(View.VISIBLE);
			}
			if (prevBtn != null && !isFromXML) {
				prevBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 默认内部handler
	 *
	 */
	private class ControllerHandler extends Handler {
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
				case FADE_OUT:
					hide();
					break;
				case SHOW_PROGRESS:
					Log.e(TAG, "+MediaConstants.SHOW_PROGRESS");
					pos = setProgress();
					Log.e(TAG, "+setProgress " + pos);
					// The loop ends on pause, hide or drag; show and the end of a seek drag start
					// it again.
					if (!isDragging && isShowing && player.isPlaying()) {
						msg = obtainMessage(SHOW_PROGRESS);
						// Aligns the next refresh to the next whole second of playback: position
						// 12300 waits 700 ms; a returned 0 waits 1000 ms.
						sendMessageDelayed(msg, 1000L - (pos % 1000));
					}
					break;
			}
		}
	}

	/**
	 * 收藏接口
	 *
	 */
	public static interface FavoriteClick {

		/**
		 *  如果是收藏操作返回true，如果是取消收藏操作返回的false
		 *      
		 * @param isFavorite 是否能够收藏
		 * @return
		 */
		public boolean setFavorite(boolean isFavorite);

	}

	/**
	 * 媒体播放控制器接口  一般由使用者实现
	 */
	public static interface MediaPlayerControl {
		/**
		 * 开始播放
		 */
		void start();

		/**
		 * 暂停
		 */
		void pause();

		/**
		 * 获取媒体总体时长
		 */
		int getDuration();

		/**
		 * 获取当前播放进度
		 */
		int getCurrentPosition();

		/**
		 * 设置播放到某一进度
		 */
		void seekTo(int p);

		/**
		 * 是否正在播放
		 */
		boolean isPlaying();

		/**
		 * 获取缓冲百分比
		 */
		int getBufferPercentage();

		/**
		 * 是否可以暂停播放
		 */
		boolean canPause();

		/**
		 * 是否可以快退
		 */
		boolean canSeekBackward();

		/**
		 * 是否可以快进
		 */
		boolean canSeekForward();
		
		void setVolume(float leftVolume, float rightVolume);
	}
}
