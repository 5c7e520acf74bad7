/*
 * SurfaceView that owns a MediaPlayer and exposes it to MyController. setVideoURI stores the uri
 * and opens a player at once with asynchronous preparation; the surface is attached whenever it
 * exists, either during open or later in surfaceCreated. Commands issued before preparation are
 * remembered in startWhenPrepared and seekWhenPrepared and replayed in onPrepared. Destroying the
 * surface releases the player, so resume() reopens it. The internal listeners update state first
 * and then forward to the optional user listeners.
 */
package com.jaltero.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * 用 android.media.MediaPlayer 播放的视频控件，作为 MyController 的播放器：
 * setMediaController 时把自己交给控制条并把控制条放到自己所在的布局中。
 * fullScreen() 在按视频比例显示和铺满控件之间切换。
 */
public class VideoView extends SurfaceView implements MyController.MediaPlayerControl {

	private Uri uri;
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	protected MyController mediaController;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	/**
	 * True only from onPrepared until release; every call that needs a prepared player checks it.
	 */
	private boolean prepared;
	/**
	 * Set by start() even before preparation so onPrepared begins playback; cleared by pause,
	 * completion, error and stopPlayback.
	 */
	private boolean startWhenPrepared;
	/**
	 * Pending seek position in milliseconds; 0 means none.
	 */
	private int seekWhenPrepared;
	private int bufferPercentage;
	private int videoWidth, videoHeight;
	/**
	 * true keeps the video's aspect ratio in onMeasure; false takes the whole size the parent
	 * offers.
	 */
	private boolean fitVideo = true;

	public VideoView(Context context) {
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceHolder = holder;
				if (mediaPlayer != null) {
					// An existing player only gets the new surface; otherwise a stored uri is
					// opened now.
					mediaPlayer.setDisplay(holder);
				} else if (uri != null) {
					openVideo();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				surfaceHolder = null;
				if (mediaController != null) {
					mediaController.hide();
				}
				// The position is lost with the player; a later resume() reopens from the start
				// unless seekTo is called first.
				release();
			}
		});
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}

	public void setMediaController(MyController controller) {
		mediaController = controller;
		controller.setMediaPlayer(this);
		// Added only when the controller has no parent and this view sits in a ViewGroup, laid
		// over that whole parent with MATCH_PARENT.
		if (controller.getParent() == null && getParent() instanceof ViewGroup) {
			controller.setAnchorView(this);
			((ViewGroup) getParent()).addView(controller, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
		// A new source drops any pending seek left from the previous one.
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * 播放器在有画面前就打开，画面建立后再接上。
	 */
	private void openVideo() {
		if (uri == null) {
			return;
		}
		// The previous player is released first, so at most one player exists and prepared is
		// false until onPrepared.
		release();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
			// Reset for the new source, since getBufferPercentage reports it while a player
			// exists.
			bufferPercentage = 0;
			mediaPlayer.setDataSource(getContext(), uri);
			if (surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// Setup failures such as a bad uri go through the same path as playback errors.
			errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
	}

	private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			prepared = true;
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			if (onPreparedListener != null) {
				onPreparedListener.onPrepared(mp);
			}
			// The user listener runs first, then the pending seek, then start; a listener that
			// calls seekTo or start acts at once because prepared is already true.
			if (seekWhenPrepared != 0) {
				seekTo(seekWhenPrepared);
			}
			if (startWhenPrepared) {
				start();
			}
			if (mediaController != null) {
				mediaController.setEnabled(true);
			}
			// The video size is known now, so measure again to apply the aspect ratio.
			requestLayout();
		}
	};

	private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			startWhenPrepared = false;
			if (mediaController != null) {
				mediaController.hide();
			}
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(mp);
			}
		}
	};

	private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			startWhenPrepared = false;
			if (mediaController != null) {
				mediaController.hide();
			}
			// A user listener that returns true handles the error fully; otherwise the completion
			// listener is told, as if playback had ended.
			if (onErrorListener != null && onErrorListener.onError(mp, what, extra)) {
				return true;
			}
			if (onCompletionListener != null) {
				onCompletionListener.onCompletion(mp);
			}
			// Returning true keeps MediaPlayer from calling its own completion callback after an
			// error.
			return true;
		}
	};

	private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			// Returns false when no user listener is set.
			return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
		}
	};

	private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			bufferPercentage = percent;
		}
	};

	private final MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			videoWidth = width;
			videoHeight = height;
			requestLayout();
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize gives the video size for an UNSPECIFIED spec and the spec size for
		// AT_MOST and EXACTLY.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (fitVideo && videoWidth > 0 && videoHeight > 0) {
			// Ratios are compared by cross-multiplying: video 1920x1080 in 1000x1000 gives 1920000
			// > 1080000, so height = 1000 * 1080 / 1920 = 562 with integer division.
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				// For a narrower video, e.g. 720x1280 in 1000x1000, width = 1000 * 720 / 1280 =
				// 562.
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The controller is toggled only on touch-down once prepared; returning true consumes the
		// whole gesture either way.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && prepared && mediaController != null) {
			if (mediaController.isShowing()) {
				mediaController.hide();
			} else {
				mediaController.show();
			}
		}
		return true;
	}

	@Override
	public void start() {
		if (prepared) {
			mediaPlayer.start();
		}
		// Recorded in every case, so a reopened player (after resume or surface recreation) starts
		// by itself once prepared.
		startWhenPrepared = true;
	}

	@Override
	public void pause() {
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		startWhenPrepared = false;
	}

	/**
	 * 继续播放；播放器已被释放（如画面销毁后）时重新打开。
	 */
	public void resume() {
		if (mediaPlayer == null) {
			openVideo();
		}
		start();
	}

	public void stopPlayback() {
		if (prepared) {
			// stop is called only on a prepared player; release then resets and frees it in any
			// state.
			mediaPlayer.stop();
		}
		release();
		startWhenPrepared = false;
	}

	@Override
	public int getDuration() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public int getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int pos) {
		if (prepared) {
			mediaPlayer.seekTo(pos);
			// Cleared once applied, so a later onPrepared doesn't repeat the seek.
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = pos;
		}
	}

	@Override
	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// 0 when no player exists; otherwise the last value from the buffering listener.
		return mediaPlayer != null ? bufferPercentage : 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public void fullScreen() {
		// Toggles fitVideo and measures again; a second call restores the previous mode.
		fitVideo = !fitVideo;
		requestLayout();
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		// Ignored when no player exists, and not kept for a player opened later.
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(leftVolume, rightVolume);
		}
	}
}
