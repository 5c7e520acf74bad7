// Stand-in for Vitamio's VideoView: takes the path, becomes prepared on the main looper (telling
// its prepared listener) and then plays by its own clock (fixed duration, position advancing with
// SystemClock at the player's playback speed while playing); pauses, resumes and seeks. No picture
// or sound; no buffering, info, timed text, error or completion reports.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
	/**
	 * Every video lasts ten minutes here; Vitamio reports the real duration of the opened media.
	 */
	private static final long DURATION = 10 * 60 * 1000;

	public boolean mAuto;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final MediaPlayer player;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private boolean prepared;
	private boolean wantPlaying;
	private long base;
	private long startedAt = -1;

	public VideoView(Context context) {
		super(context);
		player = new MediaPlayer(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		player = new MediaPlayer(context);
	}

	public void setVideoURI(Uri uri) {
		setVideoPath(uri.toString());
	}

	public void setVideoPath(String path) {
		handler.removeCallbacksAndMessages(null);
		prepared = false;
		wantPlaying = true;
		base = 0;
		startedAt = -1;
		handler.post(new Runnable() {
			@Override
			public void run() {
				prepared = true;
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(player);
				}
				if (wantPlaying) {
					start();
				}
			}
		});
	}

	public void setMediaController(VideoView player, MediaController controller) {
		controller.mPlayer = player;
	}

	/**
	 * Ignored here; Vitamio's view switches between hardware and software decoding.
	 */
	public void setHardwareDecoder(boolean hardware) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	/**
	 * These listeners are dropped and never called, unlike Vitamio's view, which reports timed
	 * text, errors, completion, info and buffering to them.
	 */
	public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener) {
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
	}

	public void start() {
		wantPlaying = true;
		if (prepared && startedAt < 0) {
			startedAt = SystemClock.uptimeMillis();
		}
	}

	public void pause() {
		wantPlaying = false;
		base = getCurrentPosition();
		startedAt = -1;
	}

	public void resume() {
		start();
	}

	public void stopPlayback() {
		handler.removeCallbacksAndMessages(null);
		prepared = false;
		wantPlaying = false;
		base = 0;
		startedAt = -1;
	}

	public boolean isPlaying() {
		return startedAt >= 0 && getCurrentPosition() < DURATION;
	}

	@Override
	public long getCurrentPosition() {
		long position = base;
		if (startedAt >= 0) {
			position += (long) ((SystemClock.uptimeMillis() - startedAt) * player.speed);
		}
		return Math.min(position, DURATION);
	}

	@Override
	public long getDuration() {
		return DURATION;
	}

	@Override
	public void seekTo(long position) {
		base = Math.max(0, Math.min(position, DURATION));
		if (startedAt >= 0) {
			startedAt = SystemClock.uptimeMillis();
		}
	}
}
