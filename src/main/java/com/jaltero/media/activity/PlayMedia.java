/*
 * Plays a video URL passed in the intent extras in a VideoView. A loading layout stays visible
 * until the player is prepared or buffering ends, and the activity closes on completion or on
 * several error codes. onCreate builds the view and its listeners, registers a network-state
 * receiver that gets this activity as a VideoInterface, URL-decodes the path and starts playback.
 * seek_position is the playback offset they share: it is written on pause and into saved state,
 * and read back on resume and when an IO error reloads the stream. Traffic accounting is paused
 * and resumed with the activity lifecycle.
 */
package com.jaltero.media.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jaltero.flowrate.DefaultTrafficForMedia;
import com.jaltero.flowrate.TrafficStatsMediaReceiver;
import com.jaltero.media.MyController;
import com.jaltero.media.R;
import com.jaltero.media.VideoView;
import com.jaltero.netjudge.ListenNetStateReceiver;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.netjudge.VideoInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PlayMedia extends Activity implements VideoInterface {
	private static final String tag = "MediaPlayerDemo";
	private VideoView videoView;
	private String path;
	private Bundle extras;
	private boolean enablePrebuffer = true;
	private long waittime = 500;
	/**
	 * Chooses in playVideo between setVideoURI with a parsed Uri (true) and setVideoPath with the
	 * raw string (false); it is overwritten from the "isLive" extra, which reads as false when the
	 * key is absent.
	 */
	private boolean isLive = true;
	/**
	 * Last position read from videoView.getCurrentPosition(); seekTo uses it to continue from the
	 * same point after a pause, an IO-error reload or a restored instance.
	 */
	int seek_position = 0;
	Context context;
	MyController mediaController;
	int config_orientation;
	View loading;
	static final int ORIENTATION_PORTRAIT = 0;
	static final int ORIENTATION_LANDSCAPE = 1;
	int mediaContrlBottom;
	int videoViewPortraitHeight;
	private long startTimeMills;
	private int screenWidth;
	private int screenHeight;
	ListenNetStateReceiver listenNetStateReceiver;
	DefaultTrafficForMedia trafficForMedia;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		context = this;
		// Created first because onPause and onResume call it without a null check.
		trafficForMedia = new DefaultTrafficForMedia(context);
		this.setContentView(R.layout.media_video_view);
		initVideoView();
		// The receiver must exist before onResume, which calls checkConnectionOnDemand on it
		// unconditionally.
		registerReceiver();
		extras = getIntent().getExtras();
		// The intent must carry extras; if getExtras() is null, this line throws
		// NullPointerException.
		path = extras.getString("VIDEO_URL");
		isLive = extras.getBoolean("isLive");
		Log.d(tag, "path0#" + path);
		try {
			// Decoding turns escapes back into characters, e.g. "a%20b+c" becomes "a b c"; if
			// decoding fails, path keeps its received value.
			path = URLDecoder.decode(path, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		playVideo();
	}

	void initVideoView() {
		videoView = (VideoView) findViewById(R.id.video_view);
		mediaController = new MyController(context);
		videoView.setMediaController(mediaController);
		loading = findViewById(R.id.media_loading_layout);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Log.d("VideoView", " playmedia setOnPreparedListener");
				loading.setVisibility(View.GONE);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Cases are matched against extra. Every branch returns true, so the player treats
				// the error as handled and does not go on to the completion callback.
				switch (extra) {
				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					finish();
					break;
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					finish();
					break;
				case MediaPlayer.MEDIA_ERROR_IO:
					int error_no_net_or_res_inexistence = R.string.error_no_net_or_res_inexistence;
					Log.e(tag, "MediaPlayer.MEDIA_ERROR_IO:MediaPlayer.MEDIA_ERROR_IO");
					// 重新请求视频流并跳回之前的位置
					// With no network the retry would fail again at once, so there is none.
					if (NetworkUtils.isNetworkAvailable(context)) {
						loading.setVisibility(View.VISIBLE);
						playVideo();
						// Seeks after the new start so the reloaded stream continues near the last
						// saved position rather than at zero.
						videoView.seekTo(seek_position);
					}
					break;
				case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
					int videoView_error_text_invalid_progressive_playback = R.string.videoView_error_text_invalid_progressive_playback;
					Toast.makeText(context, videoView_error_text_invalid_progressive_playback, Toast.LENGTH_LONG).show();
					finish();
					break;
				default:
					break;
				}

				return true;
			}
		});

	}

	/**
	 * Shows the loading layout while the player reports buffering and hides it when buffering
	 * ends.
	 */
	public void setInfoListener() {
		videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					loading.setVisibility(View.VISIBLE);
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					loading.setVisibility(View.GONE);
					break;
				}
				return true;
			}
		});
	}

	private void playVideo() {
		// setUrl
		if (isLive) {
			videoView.setVideoURI(Uri.parse(path));
		} else {
			videoView.setVideoPath(path);
		}
		// Focus goes to the view so the attached controller can receive key events.
		videoView.requestFocus();
		videoView.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(tag, "onConfigurationChanged");
	}

	@Override
	protected void onPause() {
		super.onPause();
		trafficForMedia.onPauce();
		if (videoView != null) {
			videoView.pause();
			// Saved here so resume() and onSaveInstanceState can restore the same spot.
			seek_position = videoView.getCurrentPosition();
		}

	}

	@Override
	protected void onDestroy() {
		Log.d(tag, "onDestroy");
		super.onDestroy();
		if (videoView != null) {
			// Stops the player before the receiver is unbound, so nothing keeps streaming after
			// the activity is gone.
			videoView.stopPlayback();
		}
		unregisterReceiver();
	}

	void resume() {
		if (videoView != null) {
			// Seeks before resuming so playback restarts at the stored offset.
			videoView.seekTo(seek_position);
			videoView.resume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("SEEK_POSITION", seek_position);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Read back without calling super; the value is then used by resume() in onResume.
		seek_position = savedInstanceState.getInt("SEEK_POSITION");
	}

	public void registerReceiver() {
		listenNetStateReceiver = new ListenNetStateReceiver(context);
		// The listener gets this activity as a VideoInterface, so network changes can drive
		// start() and pause() below.
		listenNetStateReceiver.setOnNetworkAvailableListener(new TrafficStatsMediaReceiver(context, this));
		listenNetStateReceiver.bind();
	}

	public void unregisterReceiver() {
		if (listenNetStateReceiver != null)
			listenNetStateReceiver.unbind();
	}

	@Override
	public void start() {
		// start and pause are the VideoInterface hooks; the null checks cover calls that arrive
		// before initVideoView sets videoView.
		if (videoView != null)
			videoView.start();
	}

	@Override
	public void pause() {
		if (videoView != null) {
			videoView.pause();
			// Position is taken from the current playback position so a later seek resumes there.
			seek_position = videoView.getCurrentPosition();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		trafficForMedia.onResume();
		resume();
		listenNetStateReceiver.checkConnectionOnDemand();
	}
}
