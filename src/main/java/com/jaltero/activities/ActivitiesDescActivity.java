/*
 * Shows an HTML description, taken from the launching intent, in a web view hosted inside a
 * NewsDetailView, and links the page's scripts to native code. initWebView builds the web view,
 * its "news" JavaScript interface and an ImageFetcher, and initParam then loads the "content"
 * extra into that web view. When a page script asks for an image, the fetcher saves it to disk and
 * a MyHandler resolves the file path, then calls the page's replaceImage with the URL's hash key.
 * Video taps decrypt the URL and open a player activity. The pause, resume and destroy callbacks
 * drive the fetcher and release the web view.
 */
package com.jaltero.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.media.activity.PlayMedia;
import com.jaltero.news.greatriver.NewsWebViewClient;
import com.jaltero.news.greatriver.PicsDetailShowActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Image;
import com.jaltero.ui.pojo.Video;
import com.jaltero.ui.view.NewsDetailView;
import com.jaltero.ui.view.NewsWebView;
import com.jaltero.util.AESUtils;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.Util;
import com.jaltero.video.VitamioActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivitiesDescActivity extends BaseActivity {
	NewsWebView webView;
	JavaScriptInterfaceNews javaScriptInterfaceNews;
	/**
	 * Created on the thread that builds the activity. The bridge methods run on a WebView
	 * background thread, so every loadUrl call is posted through this handler.
	 */
	Handler javaScriptHandler = new Handler();
	ImageFetcher imageFetcher;
	List<Image> imgs;
	List<Image> adImgs;
	NewsDetailView newsDetailView;
	FrameLayout webView_containner;
	String title;
	String live_flag;
	TextView detail_text;

	private String videoImgeUrl;

	MyHandler handler;

	@Override
	public void initView() {
		setContentView(R.layout.activities_desc);
		// Passing this activity as the click listener routes clicks on the header's back icon back
		// to it.
		factory = new ActivitiesDescActivityFactory(context, this);
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal,com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void initParam() {
		String ny = getIntent().getStringExtra("content");
		title = getIntent().getStringExtra("title");
		// This relies on initWebView having set webView already, or the call throws.
		webView.LoadData(ny);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
	}

	@Override
	protected void initOtherView() {
		initWebView();
	}

	public void initWebView() {
		imgs = new ArrayList<Image>();
		webView_containner=(FrameLayout)findViewById(R.id.webview_containner);
		android.widget.LinearLayout.LayoutParams lParams = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		newsDetailView = new NewsDetailView(getApplicationContext());
		webView_containner.addView(newsDetailView,lParams);
		webView = newsDetailView.getNewsWebView();
		webView.setOnClickListener(this);
		webView.setVisibility(View.VISIBLE);
		javaScriptInterfaceNews = new JavaScriptInterfaceNews();

		webView.setWebViewClient(new NewsWebViewClient(context));
		// Page scripts reach the inner class below as the global object "news", for example
		// news.zoomImage(src, position).
		webView.addJavascriptInterface(javaScriptInterfaceNews, "news");
		// Passing true also deletes the disk cache files, so the page's resources are fetched
		// fresh.
		webView.clearCache(true);
		imageFetcher = new ImageFetcher(context,
				DimentionUtil.getScreenWidthPx(context),
				DimentionUtil.getScreenHeightPx(context));
		initImageFetcher(imageFetcher);
	}

	@Override
	public void initImageFetcher(ImageFetcher imageFetcher) {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "images");
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
													// app memory
		imageFetcher.setLoadingImage(R.drawable.small_pic_default);
		imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Background fetch tasks stop early while the screen is paused, and onResume turns them
		// back on.
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageFetcher.closeCache();
		// Below API 19 the web view is first detached from its parent and its children before
		// destroy.
		if (android.os.Build.VERSION.SDK_INT < 19) {
			newsDetailView.getFrameLayout().removeView(webView);
			webView.removeAllViews();
		}
		webView.destroy();
		// Setting this to null makes queued runnables and later bridge calls skip their work
		// through their null checks.
		webView = null;

	}

	private void getImageRequest(String url) {
		getImageRequest(url, 0, 0);
	}

	private void getImageRequest(String url, int width, int height) {
		// Each request gets its own MyHandler, so the URL and size reach the callback once the
		// save finishes.
		imageFetcher.saveImage(url, new MyHandler(url, width, height));
	}

	private void replaceWebImage(final String url, final int width,
 final int height, final String path) {
		try {
			if (webView == null || url == null || path == null) {
				return;
			}
			final String hashKey = ImageCache.hashKeyForDisk(url);
			int h = 0;
			int w = 0;
			// The bitmap is decoded only when either given size is 0. For example, width 0 and
			// height 300 send the decoded file's real height and width. When both sizes are
			// non-zero, h and w stay 0 and zeros are sent.
			if (width == 0 || height == 0) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				h = bitmap.getHeight();
				w = bitmap.getWidth();
			}
			final int h1 = h;
			final int w1 = w;
			javaScriptHandler.post(new Runnable() {
				@Override
				public void run() {
					if (webView != null && webView.isLive()) {
						// Height goes before width, e.g.
						// replaceImage('<key>','<path>','480','640').
						webView.loadUrl("javascript:replaceImage('" + hashKey
								+ "','" + path + "','" + String.valueOf(h1)
								+ "','" + String.valueOf(w1) + "')");
					}
				}
			});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the result of one ImageFetcher.saveImage call, along with the URL and size of that
	 * request.
	 */
	class MyHandler extends Handler {

		String url;
		int width;
		int height;

		public MyHandler() {

		}

		public MyHandler(String url,int width,int height) {
			this.url=url;
			this.width=width;
			this.height=height;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// image saved to the disk cache
			case 2:
				// Looks up where the fetcher stored the image for this URL in the disk cache.
				String path = imageFetcher.getPath(context,
						url);
				replaceWebImage(url, width, height, path);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Its fields keep the image lists and video read from the web view between calls from the
	 * page.
	 */
	public class JavaScriptInterfaceNews {
		List<Image> imageList;
		List<Image> adImageList;
		Image videoImage;

		Video video;

		/**
		 * Zoom the image when html image is clicked. The param 'src' is the
		 * image src.
		 */
		@JavascriptInterface
		public void zoomImage(String src, String position) {
			// Clicks on the bundled placeholder image open nothing.
			if (src.equals("file:///android_asset/default_img.png")) {
				return;
			}

			// Uses imageList as it was last loaded by imageNeedsPrepare with adId "0". The URL and
			// description arrays line up by index for the gallery.
			int count = imageList.size();
			String[] url = new String[count];
			String[] desc = new String[count];
			for (int i = 0; i < count; i++) {
				url[i] = imageList.get(i).getUrl();
				desc[i] = imageList.get(i).getDesc();
			}
			Intent it = new Intent(getApplicationContext(),
					PicsDetailShowActivity.class);
			// The position comes from the page as text. A non-numeric value throws
			// NumberFormatException.
			int p = Integer.parseInt(position);
			it.putExtra("position", p);
			it.putExtra("url", url);
			it.putExtra("desc", desc);
			it.putExtra("title", title);
			startActivity(it);
		}

		@JavascriptInterface
		public void imageNeedsPrepare(String position, String adId) {
			List<Image> list = null;
			// "0" picks the article images and any other id picks the ad images. Each call reloads
			// the chosen list from the web view.
			if (adId.equals("0")) {
				if (webView != null) {
					imageList = webView.getImageList();
				}
				list = imageList;

			} else {
				if (webView != null)
					adImageList = webView.getAdImageList();
				list = adImageList;
			}
			int p = Integer.parseInt(position);
			// If there no image in list,then just return;
			if (null == list || list.size() <= 0) {
				return;
			}
			// The position indexes into the chosen list, and its stored width and height go to
			// replaceWebImage.
			Image img = list.get(p);
			String url = img.getUrl();
			int w = img.getWidth();
			int h = img.getHeight();
			getImageRequest(url, w, h);
		}

		@JavascriptInterface
		public void toggleMenu() {
			javaScriptHandler.post(new Runnable() {
				@Override
				public void run() {
					// The nested post runs the margin adjustment one more message-queue turn later
					// than a single post would.
					javaScriptHandler.post(new Runnable() {
						@Override
						public void run() {
							if (webView != null && webView.isLive()) {
								webView.loadUrl("javascript:tna.adjustMarginBottom()");
							}
						}
					});
				}
			});
		}

		@JavascriptInterface
		public void imageNeedsPrepare() {
			// videoImage is set by showVideoImage just before it calls this method.
			getImageRequest(videoImage.getUrl(), 0, 0);
		}

		@JavascriptInterface
		public void playVideo(String currVid, String currVType,
				String currVUrl) {
			Intent intent = new Intent();
			// The page sends the video URL encrypted, and AESUtils decrypts it here.
			String videoUrl = AESUtils.decrypt("a", currVUrl);
			// .m3u8 streams, and any video when live_flag is "1", open VitamioActivity with TYPE
			// 1. Other videos open PlayMedia under VIDEO_URL.
			if (videoUrl.endsWith(".m3u8")) {
				intent.putExtra("TYPE", 1);
				intent.putExtra("URL", videoUrl);
				intent.setClass(context, VitamioActivity.class);
			} else if ("1".equals(live_flag)) {
				//直播进入直播全屏模式的活动
				intent.putExtra("TYPE", 1);
				intent.putExtra("URL", videoUrl);
				intent.setClass(context, VitamioActivity.class);
			} else {
				intent.putExtra("VIDEO_URL", videoUrl);
				intent.setClass(context, PlayMedia.class);
			}
			startActivity(intent);
		}

		/**
		 * Just a dummy function to return whether this host support android
		 * 3.0+(inclusive)
		 */
		public boolean hasHoneycomb() {
			// This method lacks @JavascriptInterface, so on API 17 and later the page cannot call
			// it.
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		}

		@JavascriptInterface
		public void showVideoImage() {
			if (webView != null) {
				video = webView.getVideo();
			}
			if (video != null) {
				// When no cover URL is set, a placeholder with path "0" is sized to the web view
				// width at 4:3. For example, a width of 360 gives a height of 270.
				if (!TextUtils.isEmpty(videoImgeUrl)) {
					videoImage = new Image(videoImgeUrl);
					imageNeedsPrepare();
				} else {
					final String videoId = Util.getMessageDigest(video
							.getVideoUrl());
					// 以网页中video的默认宽度为基准
					final int webW = DimentionUtil.getWebViewWidth(context), webH = webW * 3 / 4;
					javaScriptHandler.post(new Runnable() {
						@Override
						public void run() {
							if (webView != null && webView.isLive()) {
								webView.loadUrl("javascript:replaceImage('"
										+ videoId + "','" + "0" + "','" + webH
										+ "','" + webW + "')");
							}
						}
					});
				}
			}
		}

	}

	public void hideMenu() {
	}

	public void showMenu() {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent,
				R.color.background_color);
		viewUtil.setTextColor(context, detail_text,
				com.jaltero.ui.R.color.news_detail_content);
	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}
}
