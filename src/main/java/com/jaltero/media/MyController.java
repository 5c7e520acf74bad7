/*
 * A transparent overlay that inflates a layout of playback controls and drives a
 * MediaPlayerControl with them: pause/play, full screen, a seek bar with time labels, a system
 * music-volume bar with a mute icon, and previous/next buttons. Call setMediaPlayer, then
 * setAnchorView, which builds the view tree; show and hide do nothing while no anchor is set. One
 * Handler carries two messages. SHOW_PROGRESS refreshes the bar and the times about once a second
 * while the media plays and the controls are visible. FADE_OUT hides the controls after a delay
 * that every show call restarts. Seek positions are mapped onto a 0 to 1000 scale.
 */
package com.jaltero.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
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
 * <p>
 * Description: 这个类功能包含音量控制，视屏播放条， 暂停播放按钮，全屏按钮，直播时的切换频道。 整体外形位于播放窗口内部下方，透明背景。
 * 当用户没有操作的时候隐藏。有操作的时候重新显示。
 * 
 * @param 使用方法：
 *            在创建时调用setMediaPlayer设置播放控制，调用setAnchorView设置自身位置。在onConfigurationChanged中调用自身的updateFullSmall()。
 *            在Activity的显示周期中调用自身的show()和hide()。 
 * 
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class MyController extends FrameLayout {
	// Log tag used by the touch and click listeners.
	private String TAG = "MyController";
	// 播放器组件
	private MediaPlayerControl player;
	private Context context;
	// 在某个容器View上面设置这个控制器，容器View作为锚对象
	private View anchor;
	private View root;

	// 暂停播放按钮
	private Button pauseBtn;
	private Button fullScreenBtn;
	// 当前时间和总时长
	private TextView currentTime;
	private TextView endTime;
	private Map<String, Object> detail;

	/**
	 * 直播切台 变量
	 * */
	private Button nextBtn;
	private Button prevBtn;
	private View.OnClickListener nextListener;
	private View.OnClickListener prevListener;
	private boolean isNextPrevListenerSetted;// 直播使用，还没有使用

	private ProgressBar progress;
	private Button rewBtn;
	private Button ffwdBtn;
	// Tracks whether root is visible. show and hide check it first, and the progress loop stops
	// once it turns false.
	private boolean isShowing;
	// True while the user drags the time bar. During a drag setProgress returns 0 without touching
	// the bar, so the periodic refresh cannot pull the thumb away from the finger.
	private boolean isDragging;
	
	/*volume relative*/
	private AudioManager audioObject;
	private SeekBar volumeControl;
	private ImageView volumeIcon;
	
	private RelativeLayout mycontroller;
	
	/*是否是收藏的视频*/
	private boolean isFavorite;
	/*全屏事件监听*/
	private View.OnClickListener onfullScreenListener;

	// 这个是一个widow全局View,需要托管自身添加到这个window中，同时需要托管自己的触击等事件实现显示条和控件。
	private View decor;
	private WindowManager.LayoutParams decorLayoutParams;
	private WindowManager windowManager;

	private Window window;

	private PopupWindow popupWindow;

	/**
	 * 由播放器的进度条的拖动，和音量控制条的拖动，是菜单栏不会自动退出的逻辑实现
	 */
	private SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
		// isDragging must be cleared before setProgress, which returns early while it is set. The
		// refresh loop is then restarted, because onStartTrackingTouch stopped it.
		public void onStopTrackingTouch(SeekBar bar) {
			isDragging = false;
			setProgress();
			showAndKeep();
			cHandler.sendEmptyMessage(SHOW_PROGRESS);
		}

		// show(0) shows the controls without scheduling a hide. It also posts a SHOW_PROGRESS, so
		// removeMessages must come after it to keep the refresh stopped during the drag.
		public void onStartTrackingTouch(SeekBar bar) {
			isDragging = true;
			cHandler.removeMessages(FADE_OUT);
			show(0);
			cHandler.removeMessages(SHOW_PROGRESS);
		}

		// Programmatic changes are ignored, because setProgress moves this bar itself and would
		// otherwise seek back into the player. For example, progress 250 with a 200000 ms duration
		// gives 250*200000/1000 = 50000 ms, computed as a long.
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser) {
				return;
			}

			long duration = player.getDuration();
			long newposition = (progress * duration) / MEDIA_PROGRESS_MAX_SIZE;
			player.seekTo((int) newposition);
			if (currentTime != null)
				currentTime.setText(TimeUtil.stringForTime((int) newposition));
		}
	};
	// The bar's max is the stream's max volume index, so progress is the volume index itself.
	// onProgressChanged writes the volume for programmatic changes too, including the setProgress
	// in flushVolumeControle.
	private SeekBar.OnSeekBarChangeListener volumeListener=new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar bar) {
			volumeIconToggle(); 
			showAndKeep();
			cHandler.sendEmptyMessage(SHOW_PROGRESS);
		}

		public void onStartTrackingTouch(SeekBar bar) {
			cHandler.removeMessages(FADE_OUT);
			show(0);
			cHandler.removeMessages(SHOW_PROGRESS);
			volumeIcon.setBackgroundResource(R.drawable.controller_media_volume);
		}

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			if(audioObject!=null)
				audioObject.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}
	};
	
	/**
	 * 点击静音按钮的触发的逻辑实现
	 */
	private View.OnClickListener volumeIconClick=new View.OnClickListener() {
		// If the stream reads 0 and the bar is above 0, it unmutes and restores the normal icon.
		// Any nonzero volume mutes instead. If both the stream and the bar are 0, nothing happens.
		public void onClick(View v) {
			if(volumeIcon!=null){
				int currentVolume=audioObject.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (currentVolume == 0) {
					int progress=volumeControl.getProgress();
					if(progress!=0){
						audioObject.setStreamMute(AudioManager.STREAM_MUSIC, false);
						volumeIcon.setBackgroundResource(R.drawable.controller_media_volume);
					}
				} else {
					audioObject.setStreamMute(AudioManager.STREAM_MUSIC, true);
					volumeIcon.setBackgroundResource(R.drawable.controller_media_volume_stop);
				}
			}
		}
	};
	// This only disables buttons and never re-enables them. setEnabled relies on running it last,
	// so controls the player can't support stay off. It needs player to be set whenever pauseBtn
	// exists.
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
			// We were given an old version of the interface, that doesn't have
			// the canPause/canSeekXYZ methods. This is OK, it just means we
			// assume the media can be paused and seeked, and so we don't disable
			// the buttons.
		}
	}

	/*获得全屏事件的方法*/
	public View.OnClickListener getOnfullScreenListener() {
		return onfullScreenListener;
	}

	/*设置全屏事件的方法*/
	public void setOnfullScreenListener(View.OnClickListener onfullScreenListener) {
		this.onfullScreenListener = onfullScreenListener;
	}
	
	/*更新暂停播放按钮的按钮图标*/
	public void updatePausePlay() {
		// Nothing happens before setAnchorView has built root. A null player shows the play icon.
		if ((root == null) || (pauseBtn == null))
			return;

		if (player != null && player.isPlaying()) {
			pauseBtn.setBackgroundResource(R.drawable.controller_media_pause);
		} else {
			pauseBtn.setBackgroundResource(R.drawable.controller_media_play);
		}
	}
	
	/**
	 * 全屏处理方式
	 */
	private void doFullOrSmall(){
		player.fullScreen();
		updateFullSmall();
	}
	
	// Records which full-screen icon is shown, independent of the player's real state. The first
	// updateFullSmall sets it to true and shows controller_screen_size, the next shows
	// controller_screen_fit, and so on. Any extra call, such as one from a configuration change,
	// shifts the pairing.
	boolean flag=false;
	// 切换全屏按钮图标
	public void updateFullSmall() {

		if (flag) {
			flag=false;
			fullScreenBtn.setBackgroundResource(R.drawable.controller_screen_fit);
		} else {
			flag=true;
			fullScreenBtn.setBackgroundResource(R.drawable.controller_screen_size);
		}
	}

	// 切换控制屏幕的暂停播放状态
	public void doPauseResume() {
		// With no player, only the icon is refreshed.
		if (player != null) {
			if (player.isPlaying())
				player.pause();
			else
				player.start();
		}
		updatePausePlay();
	}

	// The layout is inflated without a parent; its layout params are supplied when setAnchorView
	// adds it.
	protected View makeControllerView() {
		LayoutInflater inflate = LayoutInflater.from(context);
		return inflate.inflate(mediaControllerLyt, null);
	}
	// Layout to inflate. It defaults to R.layout.media_controller and must be set before
	// setAnchorView, which does the inflating.
	int mediaControllerLyt;
	public void setMediaControllerLyt(int mediaControllerLyt) {
		this.mediaControllerLyt = mediaControllerLyt;
	}
	// Views missing from the layout are skipped. The exceptions are R.id.media_controller, which
	// is used without a null check, and volumeIcon, which is required whenever volumeProgress
	// exists.
	private void initControllerView(View v) {
		/* 音量调节条 */
		audioObject=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		
		volumeControl=(SeekBar)v.findViewById(R.id.volumeProgress);
		if(volumeControl!=null){
			volumeControl.setOnSeekBarChangeListener(volumeListener);
			int currentV=audioObject.getStreamVolume(AudioManager.STREAM_MUSIC);
			int max=audioObject.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			volumeControl.setMax(max);
			// Writes the current volume back unchanged (flags 0, so no system UI).
			// flushVolumeControle then moves the bar to that value.
			audioObject.setStreamVolume(AudioManager.STREAM_MUSIC,currentV,0);
			flushVolumeControle();
			volumeIcon =(ImageView)v.findViewById(R.id.volumeIcon);
			volumeIcon.setOnClickListener(volumeIconClick);
			volumeIconToggle();
		}
		// 暂停播放按钮
		pauseBtn = (Button) v.findViewById(R.id.pauseBtn);
		if (pauseBtn != null) {
			pauseBtn.requestFocus();
			pauseBtn.setOnClickListener(pauseListener);
		}

		// 全屏按钮
		fullScreenBtn = (Button) v.findViewById(R.id.full_screen);
		if (fullScreenBtn != null) {
			fullScreenBtn.requestFocus();
			fullScreenBtn.setOnClickListener(fullScreenListener);
		}

		progress = (ProgressBar) v.findViewById(R.id.time_progress);
		if (progress != null) {
			// Only a SeekBar accepts user seeks; a plain ProgressBar just displays progress.
			if (progress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) progress;
				seeker.setOnSeekBarChangeListener(progressListener);
			}
			// A max of 1000 makes progress per-mille of the duration, and setProgress scales to
			// match.
			progress.setMax((int) MEDIA_PROGRESS_MAX_SIZE);
		}

		endTime = (TextView) v.findViewById(R.id.endTime);
		currentTime = (TextView) v.findViewById(R.id.currentTime);
		
		installPrevNextListeners();
		
		mycontroller = (RelativeLayout)v.findViewById(R.id.media_controller);
		// Tapping the controller's background area toggles it between shown and hidden.
		mycontroller.setOnClickListener(controllerListener);
	}
	
	/*
	 * 刷新音量调节条的进度
	 */
	private void flushVolumeControle(){
		if(audioObject!=null&&volumeControl!=null){
			volumeControl.setProgress(audioObject.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}
	
	// A bar above 0 restores the normal icon and unmutes the stream. A bar at 0 only swaps the
	// icon and does not mute.
	private void volumeIconToggle(){
		if(volumeControl!=null&&volumeControl.getProgress()>0){
			volumeIcon.setBackgroundResource(R.drawable.controller_media_volume);
			audioObject.setStreamMute(AudioManager.STREAM_MUSIC,false);
		}else{
			volumeIcon.setBackgroundResource(R.drawable.controller_media_volume_stop);			
		}
	}
	// 将播放前后集按钮绑定到控制条中发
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

	// Both constructors set this to false, so setAnchorView always rebuilds the views.
	private boolean isFromXML;

	// These are the Handler message codes (what).
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	// Per-mille scale shared by the seek bar, the seek math and the buffer display.
	private static final long MEDIA_PROGRESS_MAX_SIZE = 1000;
	// Auto-hide delay, in ms, after a pause or full-screen click.
	private static final int MEDIAHIDENTIME = 5000;

	private boolean isUseFastForward;

	public MyController(Context context) {
		this(context, true);
	}

	public MyController(Context context, boolean useFastForward) {
		super(context);
		this.context = context;
		isFromXML = false;
		isUseFastForward = useFastForward;
		mediaControllerLyt = R.layout.media_controller;
		// A transparent background lets the video under the controls show through.
		setBackgroundColor(context.getResources().getColor(R.color.transparent));
	}

	// Fills decorLayoutParams for a translucent panel window anchored to the top. It then builds a
	// Window by reflection, calling statically the first public method whose name ends in
	// "makeNewWindow" on the class named in POLICYMANAGER_CLASS_NAME. Finally it puts this view in
	// that window as content and attaches touchListener to the window's decor view.
	private void initFloatingWindow() {
		decorLayoutParams = new WindowManager.LayoutParams();
		WindowManager.LayoutParams p = decorLayoutParams;
		p.gravity = Gravity.TOP;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.x = 0;
		p.format = PixelFormat.TRANSLUCENT;
		p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		// FLAG_NOT_TOUCH_MODAL passes touches outside the panel to the windows behind it.
		// FLAG_SPLIT_TOUCH lets multi-touch be split between windows.
		p.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
		p.token = null;
		p.windowAnimations = 0;

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// 这里使用内部调用
		try {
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

		window.setWindowManager(windowManager, null, null);
		window.requestFeature(Window.FEATURE_NO_TITLE);

		decor = window.getDecorView();
		decor.setOnTouchListener(touchListener);
		window.setContentView(this);
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setFocusable(true);
		setFocusableInTouchMode(true);

		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		requestFocus();
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		// A trackball press toggles visibility. Returning false leaves the event unconsumed.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (isShowing) {
				hide();
			} else {
				showAndKeep();
			}
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		int keyCode = event.getKeyCode();
		// True only for the first ACTION_DOWN of a key, so held or released keys don't toggle
		// twice.
		final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
		// For play/pause keys, both the down and up events are consumed and restart the hide
		// timer, but only the first down toggles playback.
		if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
			if (uniqueDown)
				doPauseResume();
			showAndKeep();
			if (pauseBtn != null)
				pauseBtn.requestFocus();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (player.isPlaying()) {
				player.pause();
				updatePausePlay();
			}
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
			if (uniqueDown) {
				hide();
			}
			return true;
		} else {
			// Any other key restarts the 5 s hide timer before normal dispatch.
			showAndKeep();
		}
		return super.dispatchKeyEvent(event);
	}

	public void setEnabled(boolean enabled) {

		if (pauseBtn != null)
			pauseBtn.setEnabled(enabled);

		if (ffwdBtn != null)
			ffwdBtn.setEnabled(enabled);

		if (rewBtn != null)
			rewBtn.setEnabled(enabled);

		// Previous and next stay disabled without a listener, even when enabled is true.
		if (prevBtn != null)
			prevBtn.setEnabled((enabled) && (prevListener != null));

		if (nextBtn != null)
			nextBtn.setEnabled((enabled) && (nextListener != null));

		if (progress != null)
			progress.setEnabled(enabled);

		if (volumeControl != null)
			volumeControl.setEnabled(enabled);

		disableUnsupportedButtons();

		super.setEnabled(enabled);
	}

	// Times are in milliseconds. getBufferPercentage is expected as 0 to 100, which setProgress
	// multiplies by 10 to fit the bar's 0 to 1000 scale.
	public interface MediaPlayerControl {
		void start();

		void pause();

		int getDuration();

		int getCurrentPosition();

		void seekTo(int pos);

		boolean isPlaying();

		int getBufferPercentage();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		void fullScreen();

		void setVolume(float leftVolume, float rightVolume);
	}

	public boolean isShowing() {
		return isShowing;
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		// The icon refresh does nothing until setAnchorView has created root.
		this.player = player;
		updatePausePlay();
	}

	/**
	 * 完成手动隐藏起来控制条
	 * 
	 * @param view
	 *            the view that cause this view to be made visible.
	 */
	public void setAnchorView(View view) {

		// Each call discards and re-inflates the control views. The new root starts invisible and
		// isShowing is left unchanged.
		anchor = view;
		if (!isFromXML) {
			removeAllViews();
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			root = makeControllerView();
			initControllerView(root);
			addView(root, frameParams);
			root.setVisibility(View.INVISIBLE);
		}
	}

	// 对于从注册过来的xml或者AttachToWindow完成的代码将会调用此代码完成初始化
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (root != null)
			initControllerView(root);
	}

	// With no anchor this does nothing. Only the progress loop is cancelled; a pending FADE_OUT
	// later calls hide again, which does nothing once isShowing is false.
	public void hide() {
		if (anchor == null)
			return;
		if (isShowing) {
			try {
				cHandler.removeMessages(SHOW_PROGRESS);
				root.setVisibility(View.INVISIBLE);
			} catch (IllegalArgumentException ex) {
				Log.w("MediaController", "already removed");
			}
			isShowing = false;
		}
	}

	/**
	 * 展示控制条
	 * 
	 * @param timeout
	 *            这是一个大于零时延时器
	 */
	public void show(int timeout) {

		// The first show refreshes the progress and button states before making root visible.
		// Later calls skip this but still refresh the icon and progress and re-arm the timer. For
		// example, show(5000) cancels any earlier FADE_OUT and hides 5 s from now, while show(0)
		// leaves no hide pending.
		if (!isShowing && anchor != null) {

			setProgress();
			if (pauseBtn != null) {
				pauseBtn.requestFocus();
			}
			disableUnsupportedButtons();	
			root.setVisibility(View.VISIBLE);
			isShowing = true;
		}
		updatePausePlay();
		// 显示动画的进度
		cHandler.sendEmptyMessage(SHOW_PROGRESS);
		if (timeout != 0) {
			Message msg = cHandler.obtainMessage(FADE_OUT);
			// obtainMessage does not queue anything, so removing earlier FADE_OUTs afterwards
			// cannot drop msg.
			cHandler.removeMessages(FADE_OUT);
			cHandler.sendMessageDelayed(msg, timeout);
		}
	}

	// The no-argument Handler binds to the looper of the thread that constructs the controller, so
	// messages run on that thread.
	private class ControllerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				pos = setProgress();
				if (!isDragging && isShowing && player.isPlaying()) {
					msg = obtainMessage(SHOW_PROGRESS);
					// The delay lines the next refresh up with the next whole second of playback.
					// At position 12345 ms it waits 1000 - 345 = 655 ms. The loop ends when
					// dragging starts, the controls hide, or playback stops.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	}

	// handler
	private ControllerHandler cHandler = new ControllerHandler();

	/*点击暂停和播放切换的监听*/
	private View.OnClickListener pauseListener = new View.OnClickListener() {
		public void onClick(View v) {
			doPauseResume();
			show(MEDIAHIDENTIME);
		}
	};
	/*点击全屏的监听*/
	private View.OnClickListener fullScreenListener = new View.OnClickListener() {
		// The player toggles full screen and the icon flips first, then the external listener
		// runs, and the hide timer restarts last.
		public void onClick(View v) {
			doFullOrSmall();
			// 从系统角度切换横竖屏处理逻辑
			
			if(onfullScreenListener!=null){
				onfullScreenListener.onClick(v);
			}
			show(MEDIAHIDENTIME);
		}
	};

	// Returns the current position in ms, or 0 without a player or during a drag. The bar updates
	// only when the duration is positive, but the time labels are always written. For example,
	// 30000 of 120000 ms gives 1000*30000/120000 = 250, and a 45% buffer gives secondary progress
	// 450.
	private int setProgress() {

		if (player == null || isDragging)
			return 0;

		int position = player.getCurrentPosition();
		int duration = player.getDuration();

		if (progress != null) {

			if (duration > 0) {
				// use long to avoid overflow
				long pos = MEDIA_PROGRESS_MAX_SIZE * position / duration;
				progress.setProgress((int) pos);
			}
			int percent = player.getBufferPercentage();
			progress.setSecondaryProgress(percent * 10);
		}

		// 更新总时间和当前时间
		if (endTime != null)
			endTime.setText(TimeUtil.stringForTime(duration));

		if (currentTime != null)
			currentTime.setText(TimeUtil.stringForTime(position));

		return position;
	}

	// Copies the anchor's on-screen position and size into decorLayoutParams. Nothing here passes
	// them to windowManager.
	private void updateFloatingWindowLayout() {
		int[] anchorPos = new int[2];

		anchor.getLocationOnScreen(anchorPos);

		WindowManager.LayoutParams p = decorLayoutParams;
		p.width = anchor.getWidth();
		p.height = anchor.getHeight();
		p.x = anchorPos[0];
		p.y = anchorPos[1];
	}

	// Uses the same 5000 ms hide delay as MEDIAHIDENTIME.
	public void show() {
		show(5000);
	}

	// Identical to show(): the controls still hide after 5 s.
	public void showAndKeep() {
		show(5000);
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		// Attached to the floating window's decor view. A press toggles visibility, and returning
		// false lets the decor keep handling the touch.
		public boolean onTouch(View v, MotionEvent event) {
			Log.d(TAG, "onTouch");
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (isShowing) {
					hide();
				} else {
					show();
				}
			}

			return false;
		}

	};

	private View.OnClickListener controllerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d(TAG, "controllerListener onClick");

			// 关闭控制条
			if (isShowing)
				hide();
			else
				// 显示控制条
				showAndKeep();

		}

	};

	private boolean[] radioAttr = new boolean[3];

	private boolean isDuration = false;

	// 支持录媒体按钮传递
	private void installPrevNextListeners() {
		// Each button is enabled only when its listener is non-null, so passing null disables it.
		if (nextBtn != null) {
			nextBtn.setOnClickListener(nextListener);
			nextBtn.setEnabled(nextListener != null);
		}

		if (prevBtn != null) {
			prevBtn.setOnClickListener(prevListener);
			prevBtn.setEnabled(prevListener != null);
		}
	}

	// May be called before or after setAnchorView. Before, the listeners are stored and
	// initControllerView installs them; after, they are installed immediately and the buttons made
	// visible.
	public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
		nextListener = next;
		prevListener = prev;
		isNextPrevListenerSetted = true;
		if (root != null) {
			installPrevNextListeners();
			if ((nextBtn != null) && (!isFromXML))
				nextBtn.setVisibility(View.VISIBLE);
			if ((prevBtn != null) && (!isFromXML))
				prevBtn.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener rewListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Seeks back 5000 ms with no lower bound: at 3000 ms it requests -2000, leaving
			// clamping to the player.
			long pos = player.getCurrentPosition();
			pos -= 5000; // milliseconds
			player.seekTo((int) pos);
			setProgress();
			show();
		}
	};

	private View.OnClickListener ffwdListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Seeks forward 15000 ms without checking the duration.
			long pos = player.getCurrentPosition();
			pos += 15000; // milliseconds
			player.seekTo((int) pos);
			setProgress();
			show();
		}
	};

	public interface FavoriteClick{
		public boolean setFavorite(boolean toFav);
	}
}
