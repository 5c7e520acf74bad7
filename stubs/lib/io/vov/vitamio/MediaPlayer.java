// Stand-in for Vitamio's MediaPlayer: its listener types, and the player object the VideoView
// stand-in hands to its prepared listener; it keeps the playback speed the view's clock runs at.
package io.vov.vitamio;

import android.content.Context;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnTimedTextListener {
		void onTimedText(String text);

		void onTimedTextUpdate(byte[] pixels, int width, int height);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public MediaPlayer(Context context) {
	}

	public float speed = 1;

	/**
	 * Only stores the speed for VideoView's clock; Vitamio's player changes the native playback
	 * speed.
	 */
	public void setPlaybackSpeed(float speed) {
		this.speed = speed;
	}
}
