/*
 * Shows one event entry and lets the user sign up for it. The News parcel from the launching
 * Intent supplies the id. A server request fetches the title, content, flags, join count and end
 * time. fillView then either loads a header picture or renders the HTML content in the embedded
 * web view. Page script calls back through JavaScriptInterfaceNews, and finished image downloads
 * reach MyHandler, which pushes cached file paths back into the page as javascript: URLs posted on
 * javaScriptHandler. initView must run before initParam, because LoadData needs newsID and
 * fillView needs the web view that initWebView creates.
 */
package com.jaltero.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.bean.ShareBean;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.media.activity.PlayMedia;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.NewsWebViewClient;
import com.jaltero.news.greatriver.PicsDetailShowActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.social.ShareManager;
import com.jaltero.ui.pojo.Image;
import com.jaltero.ui.pojo.Video;
import com.jaltero.ui.view.NewsDetailView;
import com.jaltero.ui.view.NewsWebView;
import com.jaltero.ui.view.ReloadView;
import com.jaltero.user.LoginActivity;
import com.jaltero.user.UserUtil;
import com.jaltero.util.AESUtils;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;
import com.jaltero.video.VitamioActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the web view's long-click listener; clicks from the header, the two bottom buttons
 * and the picture all arrive in onClick.
 */
public class ActivitiesDetailActivity extends BaseActivity implements View.OnLongClickListener {
	TextView desc_text;
	TextView sign_list_text;
	View sigh_list;
	ImageView sign_list_image;
	View sign_up;
	TextView sign_up_text;
	ImageView sign_up_image;
	String tag= ActivitiesDetailActivity.class.getSimpleName();
	String endTime;
	News news;
	String live_flag;
	FrameLayout webView_containner;
	MyReceiver receiver;
	String content;
	JavaScriptInterfaceNews javaScriptInterfaceNews;
	MyHandler handler;
	/**
	 * Created only when the response carries a detail_image URL, which is why the lifecycle
	 * methods null-check it.
	 */
	ImageFetcher imageFetcher;
	List<Image> imgs;
	String joinFlag;
	String joinNum;
	String newsID;
	String pastFlag;
	ImageView pic_image;
	View bottom;
	ScrollView imageContainner;
	NewsDetailView newsDetailView;
	NewsWebView webView;
	View image_loading;
	private String videoImgeUrl;
	private String header_image_desc;
	/**
	 * Built on the main thread, so its posted Runnables run there; the JavascriptInterface methods
	 * run on the WebView bridge thread and post through it before touching the web view.
	 */
	Handler javaScriptHandler = new Handler();
	List<Image> adImgs;
	/**
	 * Fetches and caches images requested by the page; created in initWebView and used by the
	 * lifecycle methods without a null check.
	 */
	ImageFetcher imageFetcher1 ;
	String title;
	
	@Override
	public void initView() {
		setContentView(R.layout.activities_detail);
		// The factory's header gives this activity the share button whose clicks reach onClick as
		// header_right_btn.
		factory = new ActivitiesDetailActivityFactory(context, this);
		getIntent();
		extras = getIntent().getExtras();
		// The "NEWS" extra is required: without it news is null and the next line throws.
		news = extras.getParcelable("NEWS");
		newsID = news.getId();
		initWebView();
	}
	
	@Override
	public void makeBack() {
		doBack(R.anim.eternal, R.anim.push_right_out);      
	}

	@Override
	public void initParam() {
		sigh_list = findViewById(R.id.sign_list);
		sigh_list.setOnClickListener(this);
		sign_list_image = (ImageView) findViewById(R.id.sign_list_image);
		sign_list_text = (TextView) findViewById(R.id.sign_list_text);
		sign_up = findViewById(R.id.sign_up);
		sign_up.setOnClickListener(this);
		sign_up_text = (TextView) findViewById(R.id.sign_up_text);
		sign_up_image = (ImageView) findViewById(R.id.sign_up_image);
		pic_image = (ImageView) findViewById(R.id.pic);
		// Tapping the picture opens the text description, see switchToDescActivity.
		pic_image.setClickable(true);
		pic_image.setOnClickListener(this);
		desc_text = (TextView) findViewById(R.id.desc);
		// Placeholder text until fillView sets the real state from the server flags.
		sign_up_text.setText(R.string.activities_sign_up);
		// The no-argument handler has no URL; it only hides the loading overlay when the header
		// picture finishes.
		handler = new MyHandler();
		image_loading= findViewById(R.id.image_loading_lyt);
		// Both the overlay and the bottom bar stay hidden until data arrives.
		image_loading.setVisibility(View.GONE);
		bottom = findViewById(R.id.bottom);
		bottom.setVisibility(View.GONE);
		imageContainner = (ScrollView) findViewById(R.id.image_containner);
		
		receiver = new MyReceiver();
		// Unregistered in onDestroy; lets a finished sign-up elsewhere disable the button here.
		registerReceiver(receiver,new IntentFilter("action_activities_sign_up_success"));
		LoadData();
	}
	
	public void initWebView(){
		imgs = new ArrayList<Image>();
		webView_containner = (FrameLayout) findViewById(R.id.webview_containner);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		newsDetailView =  new NewsDetailView(getApplicationContext());;
		webView_containner.addView(newsDetailView, lParams);
		webView = newsDetailView.getNewsWebView();
		webView.setOnClickListener(this);
		webView.setVisibility(View.VISIBLE);
		javaScriptInterfaceNews= new JavaScriptInterfaceNews();
	    webView.setOnLongClickListener(this);
	    webView.setWebViewClient(new NewsWebViewClient(context));
	    // Page script reaches JavaScriptInterfaceNews through the global name "news".
	    webView.addJavascriptInterface(javaScriptInterfaceNews, "news");
	    webView.clearCache(true);
	    // Screen width and height bound the size of the images fetched for the page.
	    imageFetcher1 = new ImageFetcher(context, DimentionUtil.getScreenWidthPx(context),DimentionUtil.getScreenHeightPx(context));
		initImageFetcher(imageFetcher1);
	}
	
	@Override
	public void initImageFetcher(ImageFetcher imageFetcher) {
		// Disk cache folder "images", with a quarter of the memory budget as the in-memory cache.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,
				"images");
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher.setLoadingImage(R.drawable.small_pic_default);
		imageFetcher.addImageCache(getSupportFragmentManager(),
				cacheParams);
	}
	
	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {
		if(lists==null||lists.isEmpty())
			return;
		// Removes and uses only the first result set, and from it only the first row; the caller's
		// list is changed.
		List<Map<String, Object>> list = lists.remove(0);
		if (!StringUtil.isBlank(list)) {
			Map<String, Object> map = list.get(0);
			String url = (String) map.get("detail_image");
			title= (String) map.get("title");
			content=(String) map.get("content");
			joinFlag = (String) map.get("join_flag");
			pastFlag = (String) map.get("past_flag");
			joinNum = (String) map.get("join_num");
			endTime = (String) map.get("end_time");
			// Both flags must be present or equals throws. Example: past_flag "0", join_flag "1"
			// takes the branch that shows "already signed up" and disables the button; any
			// past_flag other than "0" shows the closed state.
			if (pastFlag.equals("0")) {
				if (joinFlag.equals("0")) {
					sign_up_text.setText(R.string.sign_up_rignt_now);
				} else {
					hasBeenSignUp();
				}
			} else {
				signUpOver();
			}
			bottom.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(title)){
				headerView.setTitle(title);
			}
			// With a picture URL the screen shows the picture, keeping the overlay until MyHandler
			// hides it; without one it shows the web view with the HTML content.
			if(!TextUtils.isEmpty(url)){
				image_loading.setVisibility(View.VISIBLE);
				imageFetcher = new ImageFetcher(context,
						DimentionUtil.getScreenWidthPx(context), 0);
				ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,
						"images");
					cacheParams.setMemCacheSizePercent(0.25f);
					imageFetcher.addImageCache(getSupportFragmentManager(),
							cacheParams);
					imageFetcher.loadImage(url, pic_image,handler,true);
			}else{
				imageContainner.setVisibility(View.GONE);
				webView_containner.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(content)){
					webView.LoadData(content);
				}
			}
		}
	}
	
	/**
	 * Disabling the button blocks a repeat sign-up from this screen; also called from MyReceiver.
	 */
	public void hasBeenSignUp() {
		sign_up_text.setText(R.string.has_been_sign_up);
		sign_up.setEnabled(false);
	}

	public void signUpOver() {
		sign_up_text.setText(R.string.sign_up_over);
		sign_up.setEnabled(false);
	}

	@Override
	protected void initOtherView() {

	}

	@Override
	public void onClick(View v) {
		// The reload view retries the request; its id still goes through the switch below.
		if (v instanceof ReloadView) {
			LoadData();
		}
		switch (v.getId()) {
		case R.id.sign_list:
			switchToActivitiesSignListActivity();
			break;
		case R.id.sign_up:
			signUp();
			break;
		case R.id.pic:
			switchToDescActivity();
			break;
		// Share icon from the factory's header.
		case R.id.header_right_btn:
			makeShare();
		default:
			super.onClick(v);
			break;
		}
	}

	public void switchToActivitiesSignListActivity() {
		Intent intent = new Intent();
		intent.putExtra("id", newsID);
		intent.putExtra("title", title);
		// Passes pastFlag so the list screen knows whether the event has ended.
		intent.putExtra("pastFlag", pastFlag);
		intent.setClass(context, ActivitiesSignListActivity.class);
		startActivity(intent);
	}
	
	public void switchToActivitiesSignUpActivity() {
		Intent intent = new Intent();
		intent.putExtra("id", newsID);
		intent.putExtra("title", title);
		intent.putExtra("joinNum", joinNum);
		intent.putExtra("endTime", endTime);
		intent.setClass(context, ActivitiesSignUpActivity.class);
		startActivity(intent);
	}
	public void switchToDescActivity(){
		// Does nothing when the response had no content.
		if(!TextUtils.isEmpty(content)){
			Intent intent = new Intent();
			intent.putExtra("content", content);
			intent.putExtra("title", title);
			intent.setClass(context, ActivitiesDescActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Without a stored account number the user is sent to login first, carrying the same extras
	 * the sign-up screen needs; otherwise the sign-up screen opens directly.
	 */
	public void signUp() {
		String account_num = UserUtil.getAccountNum(context);
		if(TextUtils.isEmpty(account_num)){
				Intent intent = new Intent();
				intent.putExtra("id", newsID);
				intent.putExtra("title", title);
				intent.putExtra("joinNum", joinNum);
				intent.putExtra("endTime", endTime);
				intent.setClass(context, LoginActivity.class);
				// NO_HISTORY keeps the login screen out of the back stack once it leaves.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				int page_flag = 2;
				intent.putExtra("page_flag", page_flag);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.eternal);
		}else{
			switchToActivitiesSignUpActivity();
		}
	}

	/**
	 * Request command 2301 with the event id and the account number, which is empty when logged
	 * out; the three array resources describe how the reply is parsed into lists.
	 */
	public void LoadData() {
		String userName = UserUtil.getAccountNum(context);
		if (NetworkUtils.isNetworkAvailable(context)){
			Interface itf = Interface.getInstance();
			itf.doGet(context, new String[][]{{"c","2301"},{"activity_id",newsID},{"username", userName}},R.array.activities_detail,R.array.activities_detail_root,R.array.activities_detail_map,new Interface.DataCallBack() {
				@Override
				public void data(int returnCode, String xml,
						List<List<Map<String, Object>>> lists) {
					// Results that arrive after the activity is no longer live are dropped.
					if (isLive) {
						handlerData(returnCode, xml, lists);
					}
				}
			});
		}else{
			// Offline: hide any loading view and show the error state without sending a request.
			if (loading != null)
				loading.setVisibility(View.GONE);
			handlerError();
		}
	}
	
	@Override  
	protected void onPause() {  
		super.onPause();
		if(imageFetcher!=null){
			// Stops pending image work and writes cached entries to disk; onResume lets work
			// continue.
			imageFetcher.setExitTasksEarly(true);
			imageFetcher.flushCache();
		}
		imageFetcher1.setExitTasksEarly(true);
		imageFetcher1.flushCache();
	}  

	@Override  
	protected void onResume() {  
		super.onResume();
		if(imageFetcher!=null)
			imageFetcher.setExitTasksEarly(false);
		imageFetcher1.setExitTasksEarly(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(imageFetcher!=null)
			imageFetcher.closeCache(); 
		imageFetcher1.closeCache();
		if(receiver!=null)
			unregisterReceiver(receiver);
		// Before KitKat the web view is detached from its parent and emptied before destroy.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			newsDetailView .getFrameLayout().removeView(webView);
			webView .removeAllViews();	
		}
		webView .destroy();
		// Nulling the reference makes queued Runnables, which check webView != null, skip their
		// work.
		webView = null;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, headerView, R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, R.id.parent, R.color.background_color);
		viewUtil.setBackgroundColor(context, webView_containner, R.color.background_color);
		viewUtil.setImageDrawable(context, sign_list_image, R.drawable.sign_list_icon);
		viewUtil.setBackgroundDrawable(context, sigh_list, R.drawable.sign_list_btn);
		viewUtil.setTextColor(context, R.id.sign_list_text, R.color.white);
		viewUtil.setImageDrawable(context, sign_up_image, R.drawable.sign_up_icon);
		viewUtil.setBackgroundDrawable(context, sign_up, R.drawable.sign_up_btn);
		viewUtil.setTextColor(context, R.id.sign_up_text, R.color.white);
		viewUtil.setTextColor(context, desc_text, R.color.news_detail_content);
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Sets a flag in the page script; returning false lets the default long-click handling
		// still run.
		javaScriptHandler.post(new Runnable() {
			@Override
			public void run() {
				if(webView != null && webView.isLive()){
					webView.loadUrl("javascript:tna.longClick = true");
				}
			}
		});
		return false;
	}
	
	/**
	 * Width and height 0 mean the size is unknown and will be read from the saved file.
	 */
	private void getImageRequest(String url){
		getImageRequest(url,0,0);
	}
	
	private void getImageRequest(String url,int w, int h){
		// Each request gets its own MyHandler carrying the URL and size, so the completion message
		// knows which image it belongs to.
		imageFetcher1.saveImage(url, new MyHandler(url,w,h));
	}
	
	/**
	 * Tells the page's replaceImage that an image is on disk. The disk-cache hash of the URL names
	 * the image and the local path replaces its source. Height and width are read from the file
	 * only when a given size is 0; otherwise 0 and 0 are sent. Example: w=0 with a 640x480 file
	 * sends '480','640', height before width.
	 */
	private void replaceWebImage(final String url,int w, int h,final String path){
		 try{  
			   if(webView != null && url != null && path != null){
					 final String diskKey = ImageCache.hashKeyForDisk(url);
					 final int h1 ;
					 final int w1 ;
					 if(w==0||h==0){
						 // size unknown: read it from the cached file
						 Bitmap bitmap = BitmapFactory.decodeFile(path);
						 h1= bitmap.getHeight();
						 w1= bitmap.getWidth();
					 }else{
						 h1= 0;
						 w1= 0;
					 }
					 javaScriptHandler.post(new Runnable() {
						 @Override
						 public void run() {
							 if(webView != null && webView.isLive()){
								 String javaString ="javascript:replaceImage('" + diskKey + "','"+  path +  "','"+String.valueOf(h1)+"','"+String.valueOf(w1)+"')";
								 webView.loadUrl(javaString);
							 }
						 }
					 });
					}
		   }catch(NullPointerException e){  
			    // decodeFile returns null for a file it cannot decode; the resulting exception is
			    // logged and no replacement happens.
			    e.printStackTrace();  
		   }  
	}
	
	/**
	 * One instance serves the header picture, the others carry a single web-image request.
	 */
	class MyHandler extends Handler{
		
		int height,width;
		String url;
		
		public MyHandler(){
			
		}
		
		public MyHandler(String url, int w, int h){
			this.url = url;
			this.width = w;
			this.height = h;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// What 2 means the image was saved; its cached path is looked up by URL and sent to
			// the page.
			case 2:
				String path = imageFetcher1.getPath(context,url);
				replaceWebImage(url, width, height, path);
				break;
			default:
				// Any other message, such as the header picture finishing, hides the loading
				// overlay.
				image_loading.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	/**
	 * Methods marked JavascriptInterface are called by page script on a background thread.
	 */
	public class JavaScriptInterfaceNews {
		Video video;
		List<Image> imageList;
		Image videoImage;
		List<Image> photosImageList;
		List<Image> adImageList;
		@JavascriptInterface
		public void openShare(String title, String url, String imgUrl){
			ShareBean shareaBean = new ShareBean();
			shareaBean.setTitle(title);
			shareaBean.setImage_url(imgUrl);
			shareaBean.setUrl(url);
			showShareView(shareaBean);
		}
		
		@JavascriptInterface
		public void playVideo(String currVid,String currVType,String currVUrl) {
			Intent intent = new Intent();
			String videoUrl = AESUtils.decrypt("a", currVUrl);
			if(videoUrl.endsWith(".m3u8")){
				intent.putExtra("TYPE", 1);
				intent.putExtra("URL", videoUrl);
				intent.setClass(context, VitamioActivity.class);
			}else{
				if ("1".equals(live_flag)) {
				    intent.putExtra("TYPE", 1);
				    intent.putExtra("URL", videoUrl);
					intent.setClass(context, VitamioActivity.class);
				}else{
					intent.putExtra("VIDEO_URL", videoUrl);
					intent.setClass(context, PlayMedia.class);
				}
			}
			startActivity(intent);
		}

		@JavascriptInterface
		public void zoomImage(String src,String position) {
			 if(!src.equals("file:///android_asset/default_img.png")){
				 int count = imageList.size();
				 String[] url = new String[count];
				 String[] desc = new String[count];
				 for (int i = 0; i < count; i++) {
				    url[i] = imageList.get(i).getUrl();
				    desc[i] = imageList.get(i).getDesc();
				 }
				 Intent intent = new Intent(getApplicationContext(),PicsDetailShowActivity.class);
				 int position1 = Integer.parseInt(position);
				 intent.putExtra("position", position1);
				 intent.putExtra("url", url);
				 intent.putExtra("desc", desc);
				 intent.putExtra("title", title);
				 startActivity(intent);
			}
		}
		
		@JavascriptInterface 
		public void imageNeedsPrepare(String position,String isAds) {
			imageNeedsPrepare(position,isAds,"0");
		}
		
		@JavascriptInterface 
		public void imageNeedsPrepare(String position,String isAds,String isPhotos) {
			 List<Image> imageList1 = null;
			if(!isAds.equals("0")){
				 if(webView != null)
					 adImageList = webView.getAdImageList();
				 imageList1= adImageList;
			 }else if(!isPhotos.equals("0")){
				 if(webView != null)
					 photosImageList = webView.getPhotosImageList();
				 imageList1= photosImageList;
			 }else{
				 if(webView != null)
					 imageList = webView.getImageList();
				 imageList1= imageList;
			 }
			
			int position1 = Integer.parseInt(position);
			if (imageList1 != null) {
			    if(imageList1.size() > 0)
			    {
					Image image = imageList1.get(position1);
				    String url = image.getUrl();
				    int width = image.getWidth();
				    int height = image.getHeight();
			
					getImageRequest(url,width,height);
			    }
			  
			}
		}
		
		@JavascriptInterface 
		public void imageNeedsPrepare() {
			getImageRequest(videoImage.getUrl(),0,0);
		}
		
		public boolean hasHoneycomb() {
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		}

		@JavascriptInterface
		public void showVideoImage() {
			if(webView != null)
				video = webView.getVideo();
			if(video != null){
				 if(!TextUtils.isEmpty(videoImgeUrl)){
					 videoImage= new Image(videoImgeUrl);
					 imageNeedsPrepare();
				} else {
					final int imgId = 0;
					String imgId1 = Util.getMessageDigest(video.getVideoUrl());
					int imgWidth = DimentionUtil.getWebViewWidth(context);
					int imgHeight = imgWidth * 3 / 4;
					final String javaString = "javascript:replaceImage('"+imgId1+"','"+imgId+"','"+ imgHeight +"','"+imgWidth+"')";
					javaScriptHandler.post(new Runnable() {
						@Override
						public void run() {
							if(webView != null && webView.isLive()){
								webView.loadUrl(javaString);
							}
						}
					});
				 }
			}
		}

		@JavascriptInterface
		public void toggleMenu() {
			// The adjustment runs on the main thread only after two passes through the handler's
			// queue.
			javaScriptHandler.post(new Runnable() {
				@Override
				public void run() {
					javaScriptHandler.post(new Runnable() {
						@Override
						public void run() {
							if(webView != null && webView.isLive()){
								webView.loadUrl("javascript:tna.adjustMarginBottom()");
							}
						}
					});
				}
			});
		}

	}

	public void showMenu() {

	}

	public void hideMenu() {

	}

	/**
	 * Share type 3 with the app name, a prefixed title and an event URL built from newsID; the
	 * logo drawable stands in when the news has no image URL.
	 */
	private void makeShare(){
		ShareManager shareManager = ShareManager.getInstance(context);
		String image_url = news.getImage_url();
		String title_temp = "分享晨光新闻活动：「" + title + "」";
		String url = "http://news.example/index.php?c=welcome&m=activity&id=" + newsID;
		if(TextUtils.isEmpty(image_url)){
			shareManager.initParameters(3, context.getString(R.string.app_name),
					title_temp, title, url, R.drawable.logo);
		}else{
			shareManager.initParameters(3, context.getString(R.string.app_name),
					title_temp, title, url, image_url);
		}
		shareManager.setContext(context);
		shareManager.init();
		shareManager.open();
	}
	
	@Override
	public void handlerData(int handlerDataFlag) {
		// Flag 2: toast the first row's "error" text, then show the error state without a second
		// toast.
		switch (handlerDataFlag) {
		case 2:
			List<Map<String, Object>> list = handleDataFilter.getList();
			String error = (String) list.get(0).get("error");
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			handlerErrorNoToast();
			break;
		}
	}
	
	public class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Switches the button to "already signed up" when the sign-up success broadcast
			// arrives.
			if (intent.getAction().equals("action_activities_sign_up_success")) {
				hasBeenSignUp();
			} 
		}
		
	}

}
