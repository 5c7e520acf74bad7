// Stand-in for the app's modified Vitamio MediaController: holds the state fields the player
// screen reads and writes (volume, brightness, layout mode, shown flag); it draws nothing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class MediaController extends FrameLayout {

	public interface MediaPlayerControl {
		long getCurrentPosition();

		long getDuration();

		void seekTo(long position);
	}

	public static int videoLayout;
	public static int sDefaultTimeout = 3000;

	public int mType;
	public boolean mOperate;
	public boolean mAlive;
	public int brightness;
	public int volume;
	public int maxVolume;
	public int maxBrightness = 255;
	public AudioManager mAM;
	public MediaPlayerControl mPlayer;
	public SeekBar mVolume;
	public SeekBar mBrightness;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			mAlive = false;
			setVisibility(GONE);
		}
	};

	public MediaController(Context context) {
		super(context);
		mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
		brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		mVolume = new SeekBar(context);
		mVolume.setMax(maxVolume);
		mBrightness = new SeekBar(context);
		mBrightness.setMax(maxBrightness);
	}

	/**
	 * Ignores the name, while Vitamio's controller shows it as the title.
	 */
	public void setFileName(String name) {
	}

	/** Sets the picture layout mode (0, 1 or 2; anything past 2 starts again at 0) and returns it. */
	public int onSize(int layout) {
		videoLayout = layout > 2 ? 0 : layout;
		return videoLayout;
	}

	public void show() {
		mAlive = true;
		setVisibility(VISIBLE);
		handler.removeCallbacks(hide);
		handler.postDelayed(hide, sDefaultTimeout);
	}
}
