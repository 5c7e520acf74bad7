/*
 * Runs a small inline video player shown as a header: the video area is sized to a 16:9 strip
 * across the screen width, and a cover image with a play icon sits over it until one of them is
 * tapped. A few shared fields hold the playback state: seek_position is saved by pause(),
 * play_flag is set by playVideo and cleared by stopPlayback, and liveflag switches between
 * live-stream and on-demand behaviour. initVideoView looks up the views from parent, which the
 * other methods then read, and attaches the media listeners. Those listeners switch the loading
 * overlay and cover on prepare, buffering, error and surface-change events.
 */
package com.jaltero.news.greatriver.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.flowrate.DefaultTrafficForMedia;
import com.jaltero.flowrate.TrafficStatsMediaReceiver;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.media.MyController;
import com.jaltero.media.OnSurfaceChangedListener;
import com.jaltero.media.VideoView1;
import com.jaltero.netjudge.ListenNetStateReceiver;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.netjudge.VideoInterface;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.Options;
import com.jaltero.util.DimentionUtil;

import java.util.List;
import java.util.Map;

public class VideoSmallFragment extends BaseFragment implements VideoInterface,
		OnClickListener {
	private static final String tag = "VideoNewFragment";
	private VideoView1 videoView;
	MyController mediaController;
	RelativeLayout video_view_lyt;
	private String path;
	/**网络状态广播接收者 */
	ListenNetStateReceiver listenNetStateReceiver;
	DefaultTrafficForMedia trafficForMedia;
	int smallBottom;
	/**
	 * Portrait height in pixels of the video area, computed in initVideoView. It is also used to
	 * size the image fetcher and to restore the portrait layout.
	 */
	int smallHeight;

	/**网络图片加载器 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**图片显示配置 */
	protected DisplayImageOptions options = Options.getListOptions();
	/**
	 * True for a live stream. It selects the fixed default cover, hides the controller on prepare,
	 * and stops playback on resume.
	 */
	boolean liveflag = false;
	public int orientation = 0;
	/**
	 * Position in milliseconds saved by pause(). Zero makes a tap start fresh from path; any other
	 * value makes a tap resume.
	 */
	int seek_position = 0;
	/**
	 * Set by playVideo and cleared by stopPlayback. The surface-change listener reads it.
	 */
	boolean play_flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onPause and onResume forward to this object, so it must exist before those callbacks
		// run.
		trafficForMedia = new DefaultTrafficForMedia(context);
	}

	public boolean isLiveflag() {
		return liveflag;
	}

	public void setLiveflag(boolean liveflag) {
		this.liveflag = liveflag;
	}

	public int getSmallHeight() {
		return smallHeight;
	}

	public void setSmallHeight(int smallHeight) {
		this.smallHeight = smallHeight;
	}

	/**
	 * Also called again by playVideo after a stop, so each lookup, the controller and the
	 * listeners are created anew.
	 */
	@SuppressLint("NewApi")
	public void initVideoView() {
		video_view_lyt = (RelativeLayout) parent.findViewById(R.id.header);
		videoView = (VideoView1) parent.findViewById(R.id.video_view);
		// Integer arithmetic: with a 1080 px screen width, 1080*9/16 = 607 (607.5 truncated).
		smallHeight = DimentionUtil.getScreenWidthPx(context) * 9 / 16;
		ViewGroup.LayoutParams params = videoView.getLayoutParams();
		params.height = smallHeight;
		// The LayoutParams object is taken from videoView but applied to the container, and the
		// same object is reused for the controller below, so both get smallHeight.
		video_view_lyt.setLayoutParams(params);
		mediaController = new MyController(context);
		mediaController.setMediaControllerLyt(R.layout.media_controller_port);
		videoView.setMediaController(mediaController);
		mediaController.setAnchorView(videoView);
		parent.addView(mediaController, params);
		image_on_video = (ImageView) parent.findViewById(R.id.image_on_video);
		// Live streams keep a fixed placeholder. On-demand video builds an image fetcher for its
		// cover.
		if (liveflag) {
			image_on_video.setImageResource(R.drawable.default_pic_of_video);
		} else {
			initImageFetcher();
		}
		loading = parent.findViewById(R.id.media_loading_layout);
		loading.setVisibility(View.GONE);
		setListenner();
	}

	private void setListenner() {
		image_on_video.setOnClickListener(this);
		icon_on_image = (ImageView) parent.findViewById(R.id.icon_on_image);
		icon_on_image.setOnClickListener(this);
		setOnPreparedListener();
		setOnErrorListener();
		setOnFullScreenListenner();
		setInfoListener();
		setOnSurfaceChangedListener();
	}

	/**
	 * For on-demand video, the cover is hidden only when playback started from position zero. For
	 * live video, the controller is hidden instead.
	 */
	private void setOnPreparedListener() {
		videoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						Log.e("test", "videosmall resumeVideo" + liveflag);
						if (!liveflag) {
							loading.setVisibility(View.GONE);
							if (seek_position == 0) {
								image_on_video.setVisibility(View.GONE);
							}
						} else {
							mediaController.hide();
						}
					}
				});
	}

	/**
	 * Does nothing when path is null or empty. Live video drops its cover at once; on-demand video
	 * waits for onPrepared to do so.
	 */
	private void imageOnClick() {
		if (!TextUtils.isEmpty(path)) {
			icon_on_image.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			if (liveflag) {
				image_on_video.setVisibility(View.GONE);
			}
			if (seek_position == 0) {
				playVideo(path);
			} else {
				resumeVideoView1();
			}
		}
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public View getLoadding() {
		return loading;
	}

	public ImageView getImage_on_video() {
		return image_on_video;
	}

	public void setImage_on_video(ImageView image_on_video) {
		this.image_on_video = image_on_video;
	}

	public void setOnFullScreenListenner() {
		mediaController.setOnfullScreenListener(onfullScreenListener);
	}

	public OnClickListener getOnfullScreenListener() {
		return onfullScreenListener;
	}

	public void setOnfullScreenListener(OnClickListener onfullScreenListener) {
		this.onfullScreenListener = onfullScreenListener;
	}

	/**
	 * Unlike resumeVideoView1, this calls videoView.resume() and hides the loading overlay
	 * directly.
	 */
	public void resumeVideoView() {
		if (videoView != null) {
			videoView.seekTo(seek_position);
			videoView.resume();
			mediaController.updatePausePlay();
			loading.setVisibility(View.GONE);
			image_on_video.setVisibility(View.GONE);
			icon_on_image.setVisibility(View.GONE);
		}
	}

	/**
	 * Seeks to the saved position, then calls the controller's doPauseResume. The loading overlay
	 * is left visible for the prepare and buffering listeners to clear.
	 */
	public void resumeVideoView1() {
		if (videoView != null) {
			videoView.seekTo(seek_position);
			mediaController.doPauseResume();
			loading.setVisibility(View.VISIBLE);
			icon_on_image.setVisibility(View.GONE);
			image_on_video.setVisibility(View.GONE);
		}
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * Only acts when isLive is set. Landscape fills the parent and sets orientation to 1; portrait
	 * restores smallHeight and sets orientation to 0. The controller is re-attached after the
	 * resize.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isLive) {
			ViewGroup.LayoutParams params = video_view_lyt.getLayoutParams();
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = 1;
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				videoView.getHolder().setFixedSize(params.height, params.width);
			} else {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = smallHeight;
				orientation = 0;
				videoView.getHolder().setFixedSize(params.width, params.height);
			}
			videoView.setMediaController(mediaController);
			video_view_lyt.setLayoutParams(params);
		}
	}

	/**
	 * Each step is guarded because the player, the receiver or the fetcher may never have been
	 * created.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (videoView != null) {
			videoView.stopPlayback();
		}
		unregisterReceiver();
		if (imageFetcher != null) {
			imageFetcher.closeCache();
		}
	}

	/**
	 * pause() stores the current position, so a later tap resumes from there. The fetcher stops
	 * pending work and writes its cache out.
	 */
	@Override
	public void onPause() {
		super.onPause();
		trafficForMedia.onPauce();
		pause();
		if (imageFetcher != null) {
			imageFetcher.setExitTasksEarly(true);
			imageFetcher.flushCache();
		}

	}

	@Override
	public void start() {
		if (videoView != null) {
			videoView.start();
		}
	}

	@Override
	public void pause() {
		if (videoView != null) {
			videoView.pause();
			// The saved position is the current play position in milliseconds.
			seek_position = videoView.getCurrentPosition();
		}
	}

	/**
	 * A live stream is stopped and its view released rather than paused. Every stream goes back to
	 * showing the cover and the play icon.
	 */
	@Override
	public void onResume() {
		super.onResume();
		trafficForMedia.onResume();
		if (liveflag) {
			stopPlayback();
		}
		image_on_video.setVisibility(View.VISIBLE);
		icon_on_image.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		if (imageFetcher != null) {
			imageFetcher.setExitTasksEarly(false);
		}
	}

	/**
	 * 播放视频
	 */
	public void playVideo(String path) {
		// Set even when path is empty, in which case nothing else happens.
		play_flag = true;
		if (!TextUtils.isEmpty(path)) {
			// A view that is playing is stopped and released, so initVideoView runs again below
			// and re-finds the view and its listeners.
			if (videoView != null && videoView.isPlaying()) {
				videoView.stopPlayback();
				videoView = null;
			}
			if (videoView == null) {
				initVideoView();
			}
			loading.setVisibility(View.VISIBLE);
			// The cover stays visible until onPrepared or a surface change hides it.
			image_on_video.setVisibility(View.VISIBLE);
			icon_on_image.setVisibility(View.GONE);
			videoView.setVideoPath(path);
			videoView.requestFocus();
			start();
		}
	}

	/**
	 * Clearing videoView makes the next playVideo rebuild the player.
	 */
	public void stopPlayback() {
		play_flag = false;
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
	}

	public ImageView getIcon_on_image() {
		return icon_on_image;
	}

	public void setIcon_on_image(ImageView icon_on_image) {
		this.icon_on_image = icon_on_image;
	}

	private ImageView image_on_video, icon_on_image;
	OnClickListener onfullScreenListener;

	@Override
	public void onClick(View v) {
		// The cover and the icon both lead to the same play-or-resume logic.
		switch (v.getId()) {
		case R.id.icon_on_image:
		case R.id.image_on_video:
			imageOnClick();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		registerReceiver();
		initVideoView();
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {

	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.videoview_as_header,
				container, false);
	}

	/**
	 * 注册网络广播接收者
	 */
	public void registerReceiver() {
		// The receiver gets this fragment as its VideoInterface, so it can reach start() and
		// pause().
		listenNetStateReceiver = new ListenNetStateReceiver(context);
		listenNetStateReceiver.setOnNetworkAvailableListener(new TrafficStatsMediaReceiver(context, this));
		listenNetStateReceiver.bind();

	}

	/**
	 * 卸载接收者
	 */
	public void unregisterReceiver() {
		// Safe to call before registerReceiver; an unset receiver is skipped.
		if (listenNetStateReceiver != null) {
			listenNetStateReceiver.unbind();
		}
	}

	/**
	 * 切换主题
	 */
	@Override
	public void applyTheme() {
		super.applyTheme();
		// Only the live placeholder is redrawn here, because an on-demand cover comes from the
		// network.
		if (liveflag) {
			viewUtil.setBackgroundDrawable(context, image_on_video,
					R.drawable.default_pic_of_video);
		}
		viewUtil.setImageDrawable(context, icon_on_image,
				R.drawable.video_list_icon_on_pic);
	}

	public void setInfoListener() {
		videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Buffering start and end toggle the loading overlay. Returning true marks every
				// info code as handled.
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					loading.setVisibility(View.VISIBLE);
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					loading.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * 监听视频播放错误
	 */
	private void setOnErrorListener() {
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				int res = what;
				// The switch is on extra, and only two codes produce a message. Returning true
				// marks the error as handled, so the framework does not go on to call the
				// completion listener.
				switch (extra) {
				case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: {
					res = R.string.videoView_error_text_invalid_progressive_playback;
					Toast.makeText(context,
							getResources().getString(res), Toast.LENGTH_LONG)
							.show();
					break;
				}
				// this res means Network problem occored
				case MediaPlayer.MEDIA_ERROR_IO: {
					res = R.string.error_no_net_or_res_inexistence;
					Toast.makeText(context,
							getResources().getString(res), Toast.LENGTH_LONG)
							.show();
					// On an IO error playback is restarted from the saved path and then moved to
					// the saved position; playVideo rebuilds the view if it was playing, so
					// videoView is read again after it. With no network the retry would fail
					// again at once, so there is none.
					if (NetworkUtils.isNetworkAvailable(context)) {
						loading.setVisibility(View.VISIBLE);
						playVideo(path);
						videoView.seekTo(seek_position);
					}
					break;
				}
				default:
					break;
				}
				return true;
			}
		});
	}

	public void setOnSurfaceChangedListener() {
		videoView.setOnSurfaceChangedListener(new OnSurfaceChangedListener() {

			@Override
			public void onSurfaceChanged() {
				// Live playback has no prepare-time overlay handling, so a surface change while
				// playing is used to clear the overlays.
				if (liveflag && play_flag) {
					loading.setVisibility(View.GONE);
					image_on_video.setVisibility(View.GONE);
					icon_on_image.setVisibility(View.GONE);
				}
			}
		});
	}

	protected ImageCache.ImageCacheParams cacheParams;

	public ImageFetcher getImageFetcher() {
		return imageFetcher;
	}

	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}

	ImageFetcher imageFetcher;

	/**
	 * Runs after smallHeight is computed in initVideoView, so the fetcher is sized to screen width
	 * by smallHeight.
	 */
	void initImageFetcher() {
		image_on_video.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.small_pic_default));
		imageFetcher = new ImageFetcher(context,
				DimentionUtil.getScreenWidthPx(context), smallHeight);
		cacheParams = new ImageCache.ImageCacheParams(context, "images");
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25%
													// of app memory
		imageFetcher.addImageCache(getFragmentManager(), cacheParams);
	}

	/**
	 * Uses the shared universal image loader with the list display options, separately from
	 * imageFetcher.
	 */
	public void loadImage(String image_url) {
		imageLoader.displayImage(image_url, image_on_video, options);
	}
}
