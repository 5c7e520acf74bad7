/*
 * Shows one news item, or a volunteer project when channel_type is 100, inside a web view: it
 * loads the item's detail over the network and hands the parsed maps to the web view for
 * rendering. initView reads the News parcel from the intent and sets up the id, helpers and
 * gesture detector; initOtherView builds the bottom menu and the web view; initParam registers the
 * broadcast receiver and starts LoadData. Every LoadData callback passes its results to
 * handlerData, and fillView unpacks the resulting list of result sets. Page script calls back
 * through the object registered as "news" to request images, open galleries, ads, video, share and
 * links, and to submit votes. Replies go back to the page as javascript: URLs posted through
 * javaScriptHandler, and horizontal flings either leave the screen or open the comments.
 */
package com.jaltero.news.greatriver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.jaltero.activities.volunteer.WriteCommentActivity;
import com.jaltero.bean.BaseJsonBean;
import com.jaltero.bean.ShareBean;
import com.jaltero.common.AESCrypt;
import com.jaltero.common.InputSoft;
import com.jaltero.common.PushHandler;
import com.jaltero.common.RandomNum;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.db.DbNewsDetai;
import com.jaltero.db.DbNewsList;
import com.jaltero.db.Favorite;
import com.jaltero.factory.NewsDetailActivityFactory;
import com.jaltero.image.ImageCache;
import com.jaltero.media.activity.PlayMedia;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.fragment.ClickPhotosCommand;
import com.jaltero.news.greatriver.fragment.Command;
import com.jaltero.news.greatriver.fragment.Performer;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.ui.pojo.Image;
import com.jaltero.ui.pojo.NewsComment;
import com.jaltero.ui.pojo.Video;
import com.jaltero.ui.view.BottomMenu;
import com.jaltero.ui.view.NewsDetailView;
import com.jaltero.ui.view.NewsWebView;
import com.jaltero.ui.view.ReloadView;
import com.jaltero.user.UserUtil;
import com.jaltero.util.Config;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDetailActivity extends BaseActivity implements
		View.OnLongClickListener, View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
	// 字号代码
	public static final int FONT_SMALL = 0;
	public static final int FONT_MIDDLE = 1;
	public static final int FONT_BIG = 2;

	String intentAction = null;

	String tag = NewsDetailActivity.class.getSimpleName();
	NewsWebView webView;
	News news;
	NewsDetailView newsDetailView;
	FrameLayout webView_containner;
	List<Image> imgs;
	public static final String FONT_SIZE = "size";
	private static final int TOAST_SHOW_TIME = 1000;
	/**
	 * Comes from the NEWS parcel in initView and is replaced by the saved "id" on restore. It
	 * serves as the request key, as the key of the read mark in nativeStorage, and as the id
	 * passed to the comment screens.
	 */
	public String newsID = null;
	/**
	 * Starts as an empty collection, as do voteMap and votes, so their getters never return null
	 * before data arrives. fillView replaces each one only when the server sends a matching result
	 * set.
	 */
	List<Map<String, Object>> relativeNews = new ArrayList<Map<String, Object>>();
	private MediaPlayer mp = new MediaPlayer();
	public Map<String, Object> voteMap = new HashMap<String, Object>();
	List<Map<String, Object>> votes = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> ads;
	InputSoft inputSoft;
	NativeStorage nativeStorage;
	PushHandler pushHandler;
	/**
	 * Created while the activity is being built on the main thread. Bridge methods run on a
	 * WebView background thread, so they post their loadUrl and UI work through this handler to
	 * run it back on the main thread.
	 */
	Handler javaScriptHandler = new Handler();
	public String image_url;
	public String title;
	Video video;
	Image videoImage;
	/**
	 * Taken from "video_img" in the detail. When it is empty, showVideoImage draws a sized
	 * placeholder instead of fetching a cover.
	 */
	private String videoImgeUrl;
	/**
	 * Holds the detail's "weblink". It stays null until fillView runs, so makeBrowse does nothing
	 * before then.
	 */
	public String url;
	public Map<String, Object> newsDetailMap;
	DbNewsList dbNewsList;
	public int channel_type;
	DbNewsDetai db;
	public int news_type;
	ArrayList<NewsComment> newsComments = new ArrayList<NewsComment>();
	public int comment_num;
	String xml = null;
	/**
	 * A value of "1" makes playVideo mark as live any stream that is neither .m3u8 nor .wmv.
	 */
	String live_flag;
	private BottomMenu bottomMenu;
	List<Image> adImgs;// 广告图片
	/**
	 * Holds the comment list state. It travels to CommentActivity and through saved state under
	 * the key "listview_state".
	 */
	Parcelable state;// 用于保存listview状态
	/**
	 * The comment page number, starting at 1. It is saved, restored and passed to CommentActivity
	 * alongside the comments.
	 */
	private int page = 1;
	/**
	 * A fling counts only when its horizontal travel exceeds 200 px, is at least as large as its
	 * vertical travel, and its horizontal speed exceeds 1000 px per second. See onFling.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private int snapXDistance = 200;
	GestureDetector mGestureDetector;

	/**
	 * These getters return the live fields, so callers see whatever fillView stored most recently.
	 */
	public Map<String, Object> getRelativeVote() {
		return voteMap;
	}

	public List<Map<String, Object>> getRelativeVoteOptions() {
		return votes;
	}

	public List<Map<String, Object>> getRelativeNews() {
		return relativeNews;
	}

	public List<Image> getAdImgs() {
		return adImgs;
	}

	public void setAdImgs(List<Image> adImgs) {
		this.adImgs = adImgs;
	}

	@Override
	public void initView() {
		setContentView(R.layout.news_detail);
		context = this;
		this.factory = new NewsDetailActivityFactory(this, null, this);
		getIntent();
		this.extras = getIntent().getExtras();
		// The launching intent must carry a News parcel under "NEWS". The id, image, channel type
		// and news type below are all read from it.
		news = extras.getParcelable("NEWS");
		newsID = news.getId();
		image_url = news.getImage_url();
		nativeStorage = new NativeStorage(context);
		// Built with the base class's isPush flag. It clears all pending notifications once the
		// detail screen opens, and it later decides how makeBack leaves.
		pushHandler = new PushHandler(isPush, context);
		pushHandler.cancelAllNotification();
		channel_type = news.getChannelType();
		news_type = news.getNewsType();
		// The activity itself is the listener. dispatchTouchEvent feeds every touch to this
		// detector, and onFling and onSingleTapUp then act on the result.
		mGestureDetector = new GestureDetector(this);
	}

	@Override
	protected void initOtherView() {
		initBottomMenu();
		initWebView();
	}

	/**
	 * Places a NewsDetailView in the container at full size and takes its inner NewsWebView. It
	 * then wires click and long-click handling and the two script bridges, and finally clears the
	 * cache, including files on disk, so the page is not served from earlier loads.
	 */
	public void initWebView() {
		imgs = new ArrayList<Image>();
		webView_containner = (FrameLayout) findViewById(R.id.webview_containner);
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		newsDetailView = new NewsDetailView(this);
		webView_containner.addView(newsDetailView, lParams);
		webView = newsDetailView.getNewsWebView();
		webView.setOnClickListener(this);
		// Created before registration because page script reaches it under the name "news". It
		// also keeps the image lists that imageNeedsPrepare fills and that zoomImage and
		// loadPhotos read.
		javaScriptInterfaceNews = new JavaScriptInterfaceNews();
		webView.setOnLongClickListener(this);
		webView.setWebViewClient(new NewsWebViewClient(context));
		// Exposes the same store that MarkAsRead writes, so page script can see which news ids are
		// marked "1".
		webView.addJavascriptInterface(nativeStorage, "nativeStorage");
		webView.addJavascriptInterface(javaScriptInterfaceNews, "news");
		webView.setChannel_type(channel_type);
		webView.clearCache(true);
	}

	@Override
	public void initTitle() {
		super.initTitle();
		ImageView line = (ImageView) findViewById(R.id.header_line);
		Button header_right_btn = (Button)findViewById(R.id.header_right_btn);
		Button header_right2_btn=(Button)findViewById(R.id.header_right2_btn);
		Button header_left_btn=(Button)findViewById(R.id.header_left_btn);
		switch (channel_type) {
		case 100:
			headerView.setTitle(getString(R.string.project_detail));
			header_right_btn.setBackgroundResource(R.drawable.volunteer_comment);
			header_right_btn.setText("");
			header_left_btn.setBackgroundResource(R.drawable.setting_back);
			break;
		default:
			header_right_btn.setVisibility(View.INVISIBLE);
			header_right2_btn.setVisibility(View.VISIBLE);
			header_right2_btn.setOnClickListener(this);
			line.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * For channel 100 this hides the before-show layout and disables the input view. Its hint then
	 * opens WriteCommentActivity through the one_hint case in onClick. Other channels keep the
	 * menu as laid out.
	 */
	public void initBottomMenu() {
		bottomMenu = (BottomMenu) findViewById(R.id.bottom_menu);
		bottomMenu.setActivity(this);
		bottomMenu.setSYLELIX(cyanSdk);
		getIntent();
		ImageView line = (ImageView) this.findViewById(R.id.line);
		line.setVisibility(View.VISIBLE);
		switch (channel_type) {
		case 100:
			bottomMenu.getBefore_show_lyt().setVisibility(View.GONE);
			View one = bottomMenu.getOne();
			one.setEnabled(false);
			View oneHint = bottomMenu.getOneHint();
			oneHint.setOnClickListener(this);
			break;
		default:
		}
	}

	@Override
	public void initParam() {
		// reloadView comes from the base class and may not exist. When it does, a tap on it
		// reaches onClick, which calls LoadData again.
		if (reloadView != null) {
			reloadView.setOnClickListener(this);
		}
		registerReceive();
		LoadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.one_hint:
			switchToWriteCommentActivity();
			break;
		case R.id.header_left_btn:
			makeBack();
			break;
		case R.id.header_right_btn://义工帖子页面
			switchToCommentActivity();
			break;
		case R.id.header_right2_btn://新闻等其他页面
			switchToCommentActivity();
			break;
		default:
			break;
		}
		if (v instanceof ReloadView) {
			LoadData();
		}
	}

	@Override
	public void makeBack() {
		pushHandler.makeBack();
		overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
	}

	@Override
	public boolean onLongClick(View v) {
		javaScriptHandler.post(new Runnable() {
			public void run() {
				if (webView != null && webView.isLive()) {
					webView.loadUrl("javascript:tna.longClick = true");
				}
			}
		});

		return false;
	}

	public void makeBrowse() {
		if (url != null) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * Chooses the request by channel. Channel 3 calls doGet with c=2020. Channel 100 calls the
	 * volunteer show_xm.php with pid. Every other channel calls doNewGet on the detail URL with
	 * c=2007. Each request sends the screen size in pixels as screenWidth and screenHeight, and
	 * each reply goes to handlerData.
	 */
	public void LoadData() {
		int width = DimentionUtil.getScreenWidthPx(context);
		int height = DimentionUtil.getScreenHeightPx(context);
		if (NetworkUtils.isNetworkAvailable(context)) {
			Interface itf = Interface.getInstance();
			switch (channel_type) {
			case 3:
				itf.doGet(context, new String[][] { { "c",
						"2020" }, { "newsId", newsID },
						{ "screenWidth", width + "" },
						{ "screenHeight", height + "" } },
						R.array.news_detail, R.array.news_detail_root,
						R.array.news_detail_map, new Interface.DataCallBack() {
							@Override
							public void data(int returnCode, String xml,
									List<List<Map<String, Object>>> handleData) {
								handlerData(returnCode, xml, handleData);
							}
						});
				break;
			case 100:
				itf.doGet(context, XMLClient._rootUrl_volunteer
						+ "show_xm.php?", new String[][] { { "pid", newsID } },
						R.array.volunteer_activities_detail,
						R.array.volunteer_activities_detail_root,
						R.array.volunteer_activities_detail_map, "xml_t",
						new Interface.DataCallBack() {
							@Override
							public void data(int returnCode, String xml,
									List<List<Map<String, Object>>> handleData) {
								handlerData(returnCode, xml, handleData);
							}
						});
				break;
			default:
				// The entity and file maps stay empty, so this request carries no form fields or
				// uploads.
				HashMap<String, Object> entity = new HashMap<String, Object>();
				HashMap<String, File> files = new HashMap<String, File>();
				itf.doNewGet(context, CommonInterface.getNewDetailNews(newsID,
						"xml"), new String[][] {
						{ "c", "2007" },
						{ "newsId", newsID }, { "screenWidth", width + "" },
						{ "screenHeight", height + "" } }, entity, files,
						R.array.news_detail, R.array.news_detail_root,
						R.array.news_detail_map, new Interface.DataCallBack() {
							@Override
							public void data(int returnCode, String xml,
									List<List<Map<String, Object>>> handleData) {
								handlerData(returnCode, xml, handleData);
							}
						});

			}

		} else {
			// When offline, no request is made: the loading view is hidden and handlerError shows
			// the failure state.
			if (loading != null) {
				loading.setVisibility(View.GONE);
			}
			handlerError();
		}
	}

	/**
	 * Stores "1" under the news id in nativeStorage, the same object exposed to page script as
	 * "nativeStorage". handlerData(int) calls it when its flag is 0.
	 */
	public void MarkAsRead() {
		nativeStorage.set(newsID, "1");

	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A font-change broadcast reapplies the text size. The only other action registered
			// here, action_toggle_menu, hides the soft input.
			if ("action_change_font".equals(intent.getAction())) {
				changeFont();
			} else {
				bottomMenu.hideInputSoft();
			}
		}
	};

	public void registerReceive() {
		// One receiver is registered for both actions, so the single unregisterReceiver in
		// onDestroy removes both filters.
		registerReceiver(receiver, new IntentFilter("action_toggle_menu"));
		registerReceiver(receiver, new IntentFilter("action_change_font"));
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// WebView.onResume and onPause exist only from API 11, which is why both are guarded by
		// the version check.
		if (webView != null && Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen pauses all tasks in the shared thread pool as well as the web view.
		ThreadPoolManager.getInstance().pauseAllThread();
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= 11) {
				webView.onPause();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// Below API 19 the web view is first detached from its parent layout and emptied, and only
		// then destroyed. Setting the field to null afterwards makes every runnable that is still
		// queued skip its loadUrl through the null checks.
		if (Build.VERSION.SDK_INT < 19) {
			newsDetailView.getFrameLayout().removeView(webView);
			webView.removeAllViews();
		}
		webView.destroy();
		webView = null;
		super.onDestroy();
	}

	public void setAds(List<Map<String, Object>> ads) {
		this.ads = ads;
	}

	public void setRelativeNews(List<Map<String, Object>> relativeNews) {
		this.relativeNews = relativeNews;
	}

	public void setVote(Map<String, Object> voteMap) {
		this.voteMap = voteMap;
	}

	public void setRelativeVotes(List<Map<String, Object>> votes) {
		this.votes = votes;
	}

	/**
	 * Reads the stored size from Config and calls the page's changefont with it on the main
	 * thread. Nothing happens once the view is gone or no longer live.
	 */
	public void changeFont() {
		javaScriptHandler.post(new Runnable() {
			public void run() {
				if (webView != null && webView.isLive()) {
					webView.loadUrl("javascript:changefont("
							+ Config.getTextSize(getApplicationContext()) + ")");
				}
			}
		});
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> handleData) {
		if (handleData != null && !handleData.isEmpty()) {
			List<Map<String, Object>> list = handleData
					.remove(0);
			switch (channel_type) {
			case 100:
				fillViewVolunteer(list);
				break;
			default:
				if (handleData != null && !handleData.isEmpty()) {

					List<Map<String, Object>> list_ad = handleData
							.remove(0);
					if (!StringUtil.isBlank(list_ad)) {
						this.setAds(list_ad);
					}
				}
				if (handleData != null && !handleData.isEmpty()) {
					List<Map<String, Object>> list_re_news = handleData
							.remove(0);
					if (!StringUtil.isBlank(list_re_news)) {
						this.setRelativeNews(list_re_news);
					}
				}
				if (handleData != null && !handleData.isEmpty()) {
					List<Map<String, Object>> list_re_votes = handleData
							.remove(0);
					// Only the first row of the vote set becomes voteMap. Any further rows are
					// ignored.
					if (!list_re_votes.isEmpty()) {
						Map<String, Object> vote_map = list_re_votes.get(0);
						if (vote_map != null) {
							this.setVote(vote_map);
						}
					}
				}
				if (handleData != null && !handleData.isEmpty()) {
					List<Map<String, Object>> list_re_votes_options = handleData
							.remove(0);
					if (!StringUtil.isBlank(list_re_votes_options)) {
						this.setRelativeVotes(list_re_votes_options);
					}
				}
				// The first row of the detail set supplies the weblink, the title, the comment
				// count, the video cover, the live flag and the page content.
				if (!StringUtil.isBlank(list)) {
					Map<String, Object> newsDetail = list.get(0);
					url = (String) newsDetail.get("weblink");
					title = (String) newsDetail.get("title");

					if (webView != null) {
						newsDetailView.showWebView();
						webView.setVisibility(View.VISIBLE);
					}

					String comment_num_s = (String) newsDetail
							.get("follow_count");
					// follow_count must be numeric when present, otherwise parseInt throws. For
					// example, "12" sets comment_num to 12 and the header button to "12跟帖". A
					// missing or empty value leaves both unchanged.
					if (!TextUtils.isEmpty(comment_num_s)) {
						comment_num = Integer.parseInt(comment_num_s);
						setText(R.id.header_right2_btn, comment_num+"跟帖");
					}

					videoImgeUrl = (String) newsDetail.get("video_img");
					live_flag = (String) newsDetail.get("live_flag");
					if (webView != null && webView.isLive()) {
						// ads is null here when the reply had no ad set or the ad set was blank.
						webView.LoadData(newsDetail, ads);
					}
					// Registers the item with the menu's favourite control using type 1 and the
					// current channel, and leaves the two middle fields null.
					bottomMenu.makeFavorite(new Favorite(title, newsID, null,
							null, 1, channel_type));
				}
				break;
			}
		}
	}

	/**
	 * Volunteer detail takes its title from project_name. This channel never stores an ad set, so
	 * this.ads is normally null when passed to the web view.
	 */
	public void fillViewVolunteer(List<Map<String, Object>> list) {
		if (!StringUtil.isBlank(list)) {
			Map<String, Object> newsDetail = list.get(0);
			title = (String)newsDetail.get("project_name");
			if (webView != null) {
				newsDetailView.showWebView();
				webView.setVisibility(View.VISIBLE);
			}
			if (webView != null && webView.isLive()) {
				webView.LoadData(newsDetail, this.ads);
			}
		}
	}

	@Override
	public boolean hasHandlerStatusError() {
		return true;
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		if (handlerDataFlag == 0) {
			List<Map<String, Object>> list = handleDataFilter.getList();
			MarkAsRead();
			switch (channel_type) {
			case 100:
				fillViewVolunteer(list);
				break;
			}
		}
	}

	@JavascriptInterface
	private void getImageRequest(String url) {
		getImageRequest(url, 0, 0);
	}

	@JavascriptInterface
	private void getImageRequest(String url, int width, int height) {
		Log.d(tag, "getImageRequest");
		getImageLifeCycleAty().getImageFetcher()
				.saveImage(url, new MyHandler(url, width, height));
	}

	/**
	 * Carries the requested url and size until the save result arrives. msg.obj must hold a
	 * Boolean. Only what 2 with true looks up the local file path and swaps the image in the page.
	 */
	class MyHandler extends Handler {
		String url;
		int width, height;

		public MyHandler(String url, int width, int height) {
			this.url = url;
			this.width = width;
			this.height = height;
		}

		@Override
		public void handleMessage(Message msg) {
			boolean flag = (Boolean) msg.obj;
			if (msg.what == 2) {
				if (flag) {
					String path = getImageLifeCycleAty()
							.getImageFetcher().getPath(context, url);
					replaceWebImage(url, width, height, path);
				}
			}
		}
	}

	@JavascriptInterface
	private void replaceWebImage(final String str, final int width,
			final int height, final String path) {
		try {
			if (this.webView != null) {
				int h, w;
				if (str != null && path != null) {
					final String str_url = ImageCache.hashKeyForDisk(str);
					// 宽或高未知时从本地图片读取尺寸
					if (width == 0 || height == 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						h = bitmap.getHeight();
						w = bitmap.getWidth();
					} else {
						h = 0;
						w = 0;
					}
					final int h1 = h;
					final int w1 = w;
					javaScriptHandler.post(new Runnable() {
						public void run() {
							if (NewsDetailActivity.this.webView != null && NewsDetailActivity.this.webView.isLive()) {
								NewsDetailActivity.this.webView
										.loadUrl("javascript:replaceImage('"
												+ str_url + "','" + path + "','"
												+ String.valueOf(h1) + "','"
												+ String.valueOf(w1) + "')");
							}
						}
					});
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	JavaScriptInterfaceNews javaScriptInterfaceNews;

	public class JavaScriptInterfaceNews {
		List<Image> imageList;
		List<Image> adImageList;
		List<Image> photosImageList;
		
		// 收起输入法
		@JavascriptInterface
		public void toggleMenu() {
			javaScriptHandler.post(new Runnable() {
				public void run() {
					javaScriptHandler.post(new Runnable() {
						public void run() {
						}
					});
					bottomMenu.hideInputSoft();
				}
			});
		}

		// 点击图片显示大图
		@JavascriptInterface
		public void zoomImage(String src, String position) {
			// Taps on the placeholder asset are ignored, so an image that has not loaded yet
			// cannot be opened. Otherwise every body image's url and description go to
			// PicsDetailShowActivity, and position is parsed as the index to start at.
			if (!src.equals("file:///android_asset/default_img.png")) {
				int count = imageList.size();
				String[] urls = new String[count];
				String[] descs = new String[count];
				for (int i = 0; i < count; i++) {
					urls[i] = imageList.get(i).getUrl();
					descs[i] = imageList.get(i).getDesc();
				}
				Intent intent = new Intent(getApplicationContext(),
						PicsDetailShowActivity.class);
				
				int position1 = Integer.parseInt(position);
				intent.putExtra("position", position1);
				intent.putExtra("url", urls);
				intent.putExtra("desc", descs);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		}

		// 点击广告显示广告内容
		@JavascriptInterface
		public void loadAd(String adId) {
			// The ad screen receives a News that holds only the ad id.
			News news = new News();
			news.setId(adId);
			Intent intent = new Intent(context, AdActivity.class);
			intent.putExtra("NEWS", news);
			startActivity(intent);
		}

		// 点击图集显示图集内容
		@JavascriptInterface
		public void loadPhotos(String photosId) {
			// Takes the title from the photosImageList entry whose id matches, and the last match
			// wins. With no match the title stays unset and only the id is passed.
			Performer performer = new Performer();
			News news = new News();
			for (Image image : photosImageList) {
				if (image.getId().equals(photosId)) {
					news.setTitle(image.getDesc());
				}
			}

			news.setId(photosId);
			performer.setNews(news);
			Command command = new ClickPhotosCommand(context, performer);
			command.execute();
		}

		// 准备网页中指定位置的图片
		@JavascriptInterface
		public void imageNeedsPrepare(String position, String adId,
				String photosId) {
			List<Image> list;
			if (!adId.equals("0")) {
				if (webView != null)
					adImageList = webView.getAdImageList();
				list = adImageList;
			} else if (!photosId.equals("0")) {
				if (webView != null)
					photosImageList = webView.getPhotosImageList();
				list = photosImageList;
			} else {
				if (webView != null)
					imageList = webView.getImageList();
				list = imageList;
			}
			int position1 = Integer.parseInt(position);
			if (list != null && list.size() > 0) {
				Image image = list.get(position1);
				String url = image.getUrl();
				int width = image.getWidth();
				int height = image.getHeight();
				getImageRequest(url, width, height);
			}
		}

		// 准备视频封面图片
		@JavascriptInterface
		public void imageNeedsPrepare() {
			Log.d(tag, "imageNeedsPrepare");
			getImageRequest(videoImage.getUrl());
		}

		// 播放视频
		@JavascriptInterface
		public void playVideo(String currVid, String currVType, String currVUrl) {
			Intent intent = new Intent();  
			List<Video> videoList = null;
			if (webView != null) {
				videoList = webView.getVideoList();
			}
			
			if(videoList != null && videoList.size() > 0) {
				for(int i = 0; i < videoList.size(); i ++ ) {
					Video video = videoList.get(i);
					String url = video.getVideoUrl();
					if(ImageCache.hashKeyForDisk(url).equals(currVid)) {
						currVUrl = url;
						break;
					}
				}
			}
			
			Log.d("videourl", "decrypt currVUrl" + currVUrl);
			if(currVUrl.endsWith(".m3u8")) {  
				intent.putExtra("VIDEO_URL", currVUrl);
				intent.putExtra("isLive", true);
				intent.setClass(context, PlayMedia.class);  
			} else if(currVUrl.endsWith(".wmv")) {
				intent.putExtra("VIDEO_URL", currVUrl);
				intent.putExtra("isLive", true);
				intent.setClass(context, PlayMedia.class); 
			} else {
				if("1".equals(live_flag)) {
					intent.putExtra("VIDEO_URL", currVUrl);
					intent.putExtra("isLive", true);
					intent.setClass(context, PlayMedia.class); 
				} else {
					intent.putExtra("VIDEO_URL", currVUrl);
					intent.putExtra("isLive", false);
					intent.setClass(context, PlayMedia.class); 
				}
			}
			startActivity(intent);
		}
		
		public boolean hasHoneycomb() {
		    return Build.VERSION.SDK_INT >= 11;
		}
		
		@JavascriptInterface
		public void showVideoImage() {
			if (webView != null) {
				video = webView.getVideo();
			}
			if (video != null) {
				if (!TextUtils.isEmpty(videoImgeUrl)) {
					videoImage = new Image(videoImgeUrl);
					imageNeedsPrepare();
				} else {
					final String imgId = Util.getMessageDigest(video
							.getVideoUrl());
					int imgWidth = DimentionUtil.getWebViewWidth(context);
					final int imgHeight = imgWidth * 3 / 4;
					final int w = imgWidth;
					javaScriptHandler.post(new Runnable() {
						public void run() {
							if (webView != null && webView.isLive()) {
								webView.loadUrl("javascript:replaceImage('"
										+ imgId + "','" + 0 + "','"
										+ imgHeight + "','" + w + "')");
							}
						}
					});
				}
			}
		}
		
		// 分享
				@JavascriptInterface
				public void openShare(String title, String url, String imgUrl) {
					ShareBean shareaBean = new ShareBean();
					shareaBean.setTitle(title);
					shareaBean.setImage_url(imgUrl);
					shareaBean.setUrl(url);
					showShareView(shareaBean);
				}

				// 投票并回调网页
				@JavascriptInterface
				public void submitVoteAndCallback(final String vote_id,
						final String option_id, final String callback) {

					AQuery AQ = new AQuery(NewsDetailActivity.this);
					String uidString = UserUtil.getUserId(NewsDetailActivity.this);
					String uuidString = getMyUUID();
					// A missing user id becomes "", so an anonymous vote hashes and sends an empty
					// uid instead of "null".
					if (uidString == null) {
						uidString = "";
					}

					String privateKey = vote_id;
					String signature = "";
					// 对privateKey+vote_id+option_id+uid+uuid做md5再加16位随机数
					try {
						signature = AESCrypt.md5(privateKey + vote_id
								+ option_id + uidString + uuidString);
						signature = signature + RandomNum.createRandomString(16);
					} catch (Exception e) {

					}

					String url = CommonInterface.getVoteUrl(vote_id, option_id,
							uidString, uuidString, signature);

					Interface itf = Interface.getInstance();
					HashMap<String, Object> entity = new HashMap<String, Object>();
					HashMap<String, File> files = new HashMap<String, File>();
					entity.put("userName", "" + UserUtil.getAccountNum(NewsDetailActivity.this));
					entity.put(
							"longitude",
							""
									+ Util.getSharePreParam(NewsDetailActivity.this,
											"longitude", ""));
					entity.put(
							"latitude",
							""
									+ Util.getSharePreParam(NewsDetailActivity.this,
											"latitude", ""));
					itf.doNewPostJson(
							context,
							url,
							null,
							entity,
							files,
							R.array.user_login,
							R.array.user_login_root,
							R.array.user_login_map,
							new Interface.DataCallBack() {

								public void data(int returnCode, String xml,
										List<List<Map<String, Object>>> handleData) {

									if (xml != null && !xml.equals("")) {
										try {
											Gson gson = new Gson();
											BaseJsonBean bjb = gson.fromJson(xml,
													BaseJsonBean.class);

											if (bjb.getCode() == 0) {
												javaScriptHandler
														.post(new Runnable() {
															public void run() {
																if (webView != null
																		&& webView.isLive()) {
																	webView.loadUrl("javascript:"
																			+ callback
																			+ "(0)");
																}
															}
														});
												Toast.makeText(
														NewsDetailActivity.this, "投票成功",
														Toast.LENGTH_SHORT).show();
											} else {
												javaScriptHandler
														.post(new Runnable() {
															public void run() {
																if (webView != null
																		&& webView.isLive()) {
																	webView.loadUrl("javascript:"
																			+ callback
																			+ "(-1)");
																}
															}
														});
												Toast.makeText(
														NewsDetailActivity.this,
														"" + bjb.getMsg(),
														Toast.LENGTH_SHORT).show();
											}
										} catch (Exception e) {

											javaScriptHandler
													.post(new Runnable() {
														public void run() {
															if (webView != null
																	&& webView.isLive()) {
																webView.loadUrl("javascript:"
																		+ callback
																		+ "(-2)");
															}
														}
													});

											Toast.makeText(
													NewsDetailActivity.this,
													"服务器错误,请稍候再试",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										javaScriptHandler.post(new Runnable() {
											public void run() {
												if (webView != null
														&& webView.isLive()) {
													webView.loadUrl("javascript:"
															+ callback + "(-1)");
												}
											}
										});
										Toast.makeText(NewsDetailActivity.this,
												"投票失败", Toast.LENGTH_SHORT).show();
									}
								}
							});

				}

				@JavascriptInterface
				public void submitVote(final String vote_id, final String option_id) {
					Log.v("submitVote", vote_id + "==" + option_id);
					AQuery AQ = new AQuery(NewsDetailActivity.this);
					String uidString = UserUtil.getUserId(NewsDetailActivity.this);
					String uuidString = getMyUUID();
					if (uidString == null) {
						uidString = "";
					}

					String privateKey = vote_id;
					String signature = "";
					// 对privateKey+vote_id+option_id+uid+uuid进行md5加密
					try {
						signature = AESCrypt.md5(privateKey + vote_id + option_id
								+ uidString + uuidString);
					} catch (Exception e) {

					}

					String url = CommonInterface.getVoteUrl(vote_id, option_id,
							uidString, uuidString, signature);
					AjaxCallback<String> cb = new AjaxCallback<String>() {

						public void callback(String url, String jsonBody,
								AjaxStatus status) {

							try {

								Gson gson = new Gson();
								BaseJsonBean bjb = gson.fromJson(jsonBody,
										BaseJsonBean.class);
								if (bjb.getCode() == 0) {
									Toast.makeText(context, "投票成功",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context, "" + bjb.getMsg(),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {

								Toast.makeText(context, "服务器错误,请稍候再试",
										Toast.LENGTH_SHORT).show();

							}
						}
					};

					AQ.ajax(url, String.class, cb);

				}

				@JavascriptInterface
				public void openUrl(String url, String title) {
					News news = new News();
					news.setWeb_url(url);
					news.setTitle(title);
					Context context = NewsDetailActivity.this;
					Intent intent = new Intent(NewsDetailActivity.this,
							HtmlActivity.class);
					intent.putExtra("NEWS", news);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(
							R.anim.push_left_in, R.anim.fade_out);
				}
				
				@JavascriptInterface
                public void openApp(String url) {
					
					// 用系统处理该链接
					if (url != null) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
				
                }
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		View layout = this.findViewById(R.id.news_detail_content_layout);
		viewUtil.setBackgroundColor(context, newsDetailView,
				R.color.background_color);
		viewUtil.setBackgroundColor(context, layout,
				R.color.background_color);
		switch (channel_type) {
		case 100:
			viewUtil.setBackgroundColor(context, headerView,
					R.color.header_bg_color);
			viewUtil.setTextColor(context, headerView.getTitle(),
					R.color.white);
			break;
		default:
			viewUtil.setBackgroundColor(context, headerView,
					R.color.header_bg);
			viewUtil.setImageDrawable(context,
					headerView.getLine(), R.drawable.news_detail_line);
			viewUtil.setTextColor(context, headerView.getTitle(),
					R.color.header_title_color);
			break;
		}
		viewUtil.setBackgroundColor(context, bottomMenu,
				R.color.bottom_menu_bg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);

		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		newsComments.clear();
		newsComments = savedInstanceState.getParcelableArrayList("newsComments");
		// 还原listview滚动状态
		state = savedInstanceState.getParcelable("listview_state");
		page = savedInstanceState.getInt("page");
		newsID = savedInstanceState.getString("id");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", newsID);
		outState.putParcelableArrayList("newsComments", newsComments);
		outState.putInt("page", page);
		outState.putParcelable("listview_state", state);

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float xDistance = e2.getX() - e1.getX();
		float yDistance = e2.getY() - e1.getY();
		float xDis = Math.abs(xDistance);
		float yDis = Math.abs(yDistance);
		if (xDistance > snapXDistance && xDis >= yDis
				&& Math.abs(velocityX) > SNAP_VELOCITY) {
			makeBack();
		} else if (e1.getX() - e2.getX() > snapXDistance && xDis >= yDis
				&& Math.abs(velocityX) > SNAP_VELOCITY) {
			switchToCommentActivity();
		}
		return false;
	}

	/**
	 * Sends the cached comments, list state and page under the same keys that onSaveInstanceState
	 * uses, and starts the screen with request code 1.
	 */
	private void switchToCommentActivity() {
		Intent intent = new Intent(this, CommentActivity.class);
		intent.putExtra("channel_type", channel_type);
		intent.putExtra("id", newsID);
		intent.putExtra("newsComments", newsComments);
		intent.putExtra("listview_state", state);
		intent.putExtra("page", page);
		startActivityForResult(intent , 1);
		overridePendingTransition(R.anim.push_left_in, R.anim.fade_out);
	}
	/**
	 * Opens the volunteer comment editor for the current id.
	 */
	private void switchToWriteCommentActivity() {
		Intent intent = new Intent(this, WriteCommentActivity.class);
		intent.putExtra("id", newsID);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.fade_out);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		bottomMenu.hideInputSoft();
		return true;
	}

	public GestureDetector getmGestureDetector() {
		return mGestureDetector;
	}

	public void setmGestureDetector(GestureDetector mGestureDetector) {
		this.mGestureDetector = mGestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on a ReloadView skip the detector so that its click handling is left alone.
		return v instanceof ReloadView? false : mGestureDetector.onTouchEvent(event);
	}



	/**
	 * Searches relativeNews linearly and returns the first map whose "id" equals the given id, the
	 * stored map itself rather than a copy, or null when none matches. Every map must contain
	 * "id", otherwise the comparison throws.
	 */
	public Map<String, Object> getRelatenewsById(String id) {
		Map<String,Object> map_item = new HashMap<String,Object>();
		int len = relativeNews.size();
		for(int i=0;i<len;i++){
			Map<String, Object> map = relativeNews.get(i);
			if(map.get("id").equals(id)){
				map_item = map;
				return map_item;
			}
			
		}
		return null;
	}
	
	// 输入框有焦点时，返回键先收起输入框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first press counts, since the repeat count must be 0. Returning true consumes
		// it so the screen stays open; otherwise normal back handling runs.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0
				&& bottomMenu.getOne().isFocused()) {
			bottomMenu.hideCursorAndShowBeforeShow();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
