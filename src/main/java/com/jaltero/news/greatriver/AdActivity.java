/*
 * Shows an ad or activity page in a WebView and chooses the page from the launching intent: a
 * plain adUrl, a ConveClassify entry, or a News item whose URL is built locally or fetched from
 * the server. Page JavaScript calls back through two bridges, nativeStorage and news, to open
 * pages, apps, photo galleries, a zoomed image or the share panel. The activity is the click
 * listener for both the header and a bottom popup menu, whose buttons step back, reload, open the
 * system browser or just close the menu.
 */
package com.jaltero.news.greatriver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jaltero.bean.ShareBean;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.news.greatriver.fragment.ClickPhotosCommand;
import com.jaltero.news.greatriver.fragment.Command;
import com.jaltero.news.greatriver.fragment.ConveClassify;
import com.jaltero.news.greatriver.fragment.Performer;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.ui.pojo.Image;
import com.jaltero.user.UserUtil;
import com.jaltero.video.VitamioActivity;
import com.jaltero.widget.PopupDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class AdActivity extends BaseActivity {
	News news;
	String url;
	int newsType;
	PopupDialog dialog;
	View loading;
	WebView webView;
	NativeStorage nativeStorage;

	JavaScriptInterfaceNews javaScriptInterfaceNews;
	
	ConveClassify conveClassify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Must run after url is set; the bridges are added before the load so that page scripts can
	 * reach them on the first page.
	 */
	public void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		nativeStorage = new NativeStorage(this);
		javaScriptInterfaceNews = new JavaScriptInterfaceNews();
		webView.addJavascriptInterface(nativeStorage, "nativeStorage");
		webView.addJavascriptInterface(javaScriptInterfaceNews, "news");

		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			// Links whose URL contains .mp4, .3gp, .m4v or .flv open in VitamioActivity with TYPE
			// 0 instead; returning true keeps the WebView from loading them, while false lets
			// every other link load in place.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				if (url.contains(".mp4") || url.contains(".3gp")
						| url.contains(".m4v") | url.contains(".flv")) {
					Intent intent = new Intent(context, VitamioActivity.class);
					intent.putExtra("TYPE", 0);
					intent.putExtra("URL", url);
					startActivity(intent);
					result = true;
				}
				return result;
			}

		});

	}

	/**
	 * adUrl is the default URL and a News item supplies only the title; without News, a
	 * ConveClassify entry replaces both title and URL. A missing or empty title becomes "", but it
	 * stays null when neither object is present.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.ad);

		extras = getIntent().getExtras();
		news = extras.getParcelable("NEWS");
		conveClassify = extras.getParcelable("ConveClassify");
		
		url = extras.getString("adUrl");
		String title = null;
		if(news!=null){
			title = news.getTitle();
			if (TextUtils.isEmpty(title)) {
				title = "";
			}
		}else if(conveClassify!=null){
			title = conveClassify.getName();
			if (TextUtils.isEmpty(title)) {
				title = "";
			}
			url = conveClassify.getUrl();
		}
		factory = new AdActivityFactory(context, this, title);
	}

	@Override
	public void makeBack() {
		doBack(R.anim.eternal, R.anim.push_right_out);
	}

	@Override
	public void initParam() {
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> data) {
	}

	/**
	 * Depends on news being set by initView. Without a News item the URL from initView loads
	 * directly; news type 5 waits for a server lookup before loading, and every other type builds
	 * its URL from the news id and the user id.
	 */
	@Override
	protected void initOtherView() {
		if(news == null){
			initWebView();
		}else{
			String id = news.getId();
			int newsType = news.getNewsType();
			switch (newsType) {
			case 5:
				final Context context0 = context.getApplicationContext();;
				// An empty account name is still sent, as an empty username.
				String userName = UserUtil.getAccountNum(context0);
				if(TextUtils.isEmpty(userName))userName = "";
				Interface itf=Interface.getInstance();
				itf.doGet(
						context0,
						new String[][]{
								{"c","2301"},
								{"activity_id",id},
								{"username",userName}
						},
						R.array.activities_detail,R.array.activities_detail_root,R.array.activities_detail_map,
						new Interface.DataCallBack() {
							@Override
							public void data(int returnCode, String xml,
									List<List<Map<String, Object>>> data) {
								// The result lists are taken in order: the first list's first map
								// carries status, and status "0" shows its error text and loads
								// nothing. Otherwise the next list's first map gives the page link
								// and the header title. Any other return code leaves the page
								// unloaded.
								if(returnCode==0){
									Map<String,Object> map = data.remove(0).get(0);
									
									if(map.get("status").equals("0")){
										Toast.makeText(context0, (String)map.get("error"), 0).show();
									} else {
										map = data.remove(0).get(0);
										String adUrl = (String)map.get("wap_link");
										String title = (String)map.get("title");
										headerView.setTitle(title);
										url = adUrl;
										initWebView();
									}
								}
							}
						});
					break;
			default:
				XMLClient client = XMLClient.getInstance();
				client.init(context);
				String userId = UserUtil.getUserId(context);
				url = client.createLoadAdURL(id, userId);
				initWebView();
				break;
			}
		}
	}

	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, webView, R.color.background_color);
		viewUtil.setBackgroundColor(context, headerView,
				R.color.header_bg_color);
	}

	/**
	 * Picks the day or night popup style, then shows the dialog full width at the bottom of the
	 * screen. If the window can no longer take the dialog, the BadTokenException is swallowed and
	 * the unshown dialog is still returned and kept in dialog.
	 */
	public PopupDialog createDialog(int layout_id, boolean isOutsideDismiss) {
		int style;
		if (ViewUtil.getInstence(context).is_day_mode()) {
			style = R.style.ad_popup;
		} else {
			style = R.style.night_ad_popup;
		}
		dialog = new PopupDialog(context, style, layout_id);

		dialog.getWindow().setWindowAnimations(R.style.ad_popup_anim); // 添加动画

		if (isOutsideDismiss) {
			dialog.setCanceledOnTouchOutside(true);
		} else {
			dialog.setCanceledOnTouchOutside(false);
		}
		try {
			dialog.show();
			dialog.setPropty(0, 0, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		} catch (WindowManager.BadTokenException e1) {
		}
		return dialog;
	}

	/**
	 * Does nothing before the first popup has been created.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Hands the current url to whichever app handles a VIEW intent; without a url nothing happens.
	 */
	public void openWithBrower() {
		if (url != null) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		}
	}

	public void webViewBack() {
		if ((webView != null) && webView.canGoBack()) {
			webView.goBack();
		}
	}

	public void openDialog() {
		dialog = createDialog(R.layout.popup_ad, true);
		initDialogView();
	}

	/**
	 * Routes the popup's four buttons to onClick, which dismisses the popup after each action.
	 */
	public void initDialogView() {
		View view = dialog.getCustomView();
		view.findViewById(R.id.back).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.open_in_browser).setOnClickListener(this);
		view.findViewById(R.id.fresh).setOnClickListener(this);
	}

	/**
	 * Steps back through page history first and leaves the activity only when there is none.
	 */
	@Override
	public void onBackPressed() {
		if ((webView != null) && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The header's left button leaves the screen. Popup buttons step back, reload the current url,
	 * open the browser or just close the popup. Any other clicked view opens the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_btn:
			makeBack();
			dismiss();
			break;

		case R.id.back:
			webViewBack();
			dismiss();
			break;
		case R.id.fresh:
			if ((webView != null) && (url != null)) {
				webView.loadUrl(url);
			}
			dismiss();
			break;
		case R.id.open_in_browser:
			openWithBrower();
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		default:
			openDialog();
			break;
		}
	}

	/**
	 * Methods that page JavaScript calls under the name news; they run on a WebView thread, not
	 * the UI thread.
	 */
	public class JavaScriptInterfaceNews {
		// 广告页的图片不经 imageNeedsPrepare 登记：图集表为空，图集标题由图集页自己取
		List<Image> photosImageList = new ArrayList<Image>();
		List<Image> adImageList;
		List<Image> imageList;
		
		/**
		 * Wraps the link and title in a News item and opens it in HtmlActivity with a slide-in
		 * transition.
		 */
		@JavascriptInterface
		public void openUrl(String url,String title) {
			News news = new News();
			news.setWeb_url(url);
			news.setTitle(title);
			Context context = AdActivity.this;
			Intent intent = new Intent(AdActivity.this, HtmlActivity.class);
			intent.putExtra("NEWS", news);
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.fade_out);
		}

		@JavascriptInterface
		public void openApp(String url) {
			if (url != null) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
		}

		/**
		 * Takes the title from the image in photosImageList whose id matches photosId, with the
		 * last match winning, then lets ClickPhotosCommand open the gallery for that id.
		 */
		@JavascriptInterface
		public void loadPhotos(String photosId) {
			Performer performer = new Performer();
			News news = new News();
			for(Image image : photosImageList){
				if(image.getId().equals(photosId)){
					news.setTitle(image.getDesc());
				}
			}
			news.setId(photosId);
			performer.setNews(news);
			Command command = new ClickPhotosCommand(context, performer);
			command.execute();
		}
		
		/**
		 * The bundled placeholder image is ignored. The list holds only the clicked image, so the
		 * passed position is replaced by 0 and the viewer gets one-element url and desc arrays.
		 */
		@JavascriptInterface
		public void zoomImage(String src, String position) {
			if (!src.equals("file:///android_asset/default_img.png")) {
				// 只看所点的这张图
				imageList = new ArrayList<Image>();
				imageList.add(new Image(src));
				position = "0";
				int size = imageList.size();
				String[] urls = new String[size];
				String[] descs = new String[size];
				for (int i = 0; i < size; i++) {
					urls[i] = imageList.get(i).getUrl();
					descs[i] = imageList.get(i).getDesc();
				}
				Intent intent = new Intent(getApplicationContext(),PicsDetailShowActivity.class);
				int pos = Integer.parseInt(position);
				intent.putExtra("position", pos);
				intent.putExtra("url", urls);
				intent.putExtra("desc", descs);
				startActivity(intent);
			}
		}

		/**
		 * Packs the shared title, link and image into a ShareBean for showShareView.
		 */
		@JavascriptInterface
		public void openShare(String title, String url, String imgUrl) {
			ShareBean shareaBean = new ShareBean();
			shareaBean.setTitle(title);
			shareaBean.setImage_url(imgUrl);
			shareaBean.setUrl(url);
			showShareView(shareaBean);
		}
	}

	@Override
	public void handlerData(int whichView_boolean) {
		
	}
}
