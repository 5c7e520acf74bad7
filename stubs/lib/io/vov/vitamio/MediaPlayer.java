// Stand-in for Vitamio's MediaPlayer: its listener types, and a player object that is given no
// source here, so it never prepares and reports nothing (the VideoView stand-in does the playing).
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

	public MediaPlayer(Context context, boolean preferHWDecoder) {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
	}

	public void setOnTimedTextListener(OnTimedTextListener listener) {
	}

	public void setOnErrorListener(OnErrorListener listener) {
	}

	public void setPlaybackSpeed(float speed) {
	}
}
