/*
 * Drives the web-page screen and the ad screen through their WebViews, reading from Robolectric
 * shadows what each page loaded and which activity it started next. A test either taps a list row
 * through NewsDetailTest.tapRow or builds the launch intent with pageIntent, which puts a News
 * into the "NEWS" extra. The page's JavaScript bridge is reached in one of two ways: by name from
 * the shadow WebView and called by reflection, or through the activity's javaScriptInterfaceNews
 * field. Every started activity is read back with next().
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import com.jaltero.news.greatriver.fragment.pojo.News;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** N8 web page (HtmlActivity) and ad page (AdActivity). */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own driver.
	 */
	final AppDriver app = new AppDriver();

	{
		// The instance initializer runs when each test instance is built, before its test method,
		// so every test starts with this serial id stored.
		com.jaltero.common.XmlKey.setSerialId(RuntimeEnvironment.getApplication(), "JX000001");
	}

	/**
	 * Takes the oldest activity start that the application recorded and that has not been read
	 * yet. Successive calls return successive starts, and null when none are left.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Builds the intent the screens expect: a News with the given fields, put into the "NEWS"
	 * extra. A null id or title goes through as it is, which the tests below use for a page
	 * without an id and an ad without a title.
	 */
	static Intent pageIntent(Class<?> cls, String id, String title, String webUrl, int newsType) {
		News n = new News();
		n.setId(id);
		n.setTitle(title);
		n.setWeb_url(webUrl);
		n.setNewsType(newsType);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		i.putExtra("NEWS", n);
		return i;
	}

	/**
	 * Finds the page's WebView by id and returns its shadow. The shadow records the loaded URLs,
	 * the WebViewClient and the JavaScript interfaces added to the view.
	 */
	static ShadowWebView web(android.app.Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webview));
	}

	@Test
	public void webPageLoadsItsAddressAndTheMenuShares() {
		String url = app.backend.url() + "/files/page/jxtour.html";
		// A row of type 100 whose summary holds the address is expected to open HtmlActivity; if
		// it opens anything else, the cast fails the test.
		HtmlActivity a = (HtmlActivity) NewsDetailTest.tapRow(app, "type", "100", "id", "9001", "title", "江西旅游地图", "summary", url);
		assertEquals(url, web(a).getLastLoadedUrl());
		assertTrue(AppDriver.texts(a).contains("江西旅游地图"));
		// once loaded, the page is handed the reader (none here) and the device
		WebView w = a.findViewById(R.id.webview);
		// Calls the client's onPageFinished by hand, because the shadow WebView loads nothing and
		// never reports a page as finished.
		web(a).getWebViewClient().onPageFinished(w, url);
		// The first argument is 0 because no reader is logged in.
		assertTrue(web(a).getLastLoadedUrl().startsWith("javascript:initWebView(0, '"));

		// The header's right button opens the page menu as a dialog, which getLatestDialog then
		// picks up.
		a.findViewById(R.id.header_right_btn).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.share).performClick();
		Intent share = next();
		assertEquals(com.jaltero.social.SocialChooseActivity.class.getName(), share.getComponent().getClassName());
		// Choosing share must also dismiss the menu.
		assertTrue(!menu.isShowing());

		// Opens the menu again, because choosing share closed it.
		a.findViewById(R.id.header_right_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.open_in_browser).performClick();
		Intent browser = next();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(url, browser.getDataString());
	}

	@Test
	public void webPageBridgeOpensLinksInTheApp() throws Exception {
		String url = app.backend.url() + "/files/page/jxtour.html";
		// Uses newsType 9 and a null id; the bridge named below must still be registered.
		HtmlActivity a = app.open(HtmlActivity.class, pageIntent(HtmlActivity.class, null, "江西旅游地图", url, 9));
		// Fetches the object the page registered under this JavaScript name. Its methods are
		// called by reflection because its class is never named here.
		Object bridge = web(a).getJavascriptInterface("pellavia");
		// openUrl(url, title) starts another HtmlActivity whose News carries the given title.
		bridge.getClass().getMethod("openUrl", String.class, String.class).invoke(bridge, app.backend.url() + "/files/page/ad1.html", "江西手机报");
		Intent open = next();
		assertEquals(HtmlActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("江西手机报", ((News) open.getParcelableExtra("NEWS")).getTitle());
		bridge.getClass().getMethod("playVideo", String.class).invoke(bridge, app.backend.url() + "/files/video/1.mp4");
		// The video screen is started only after queued work runs, so the app is run a little
		// before the start is read.
		app.run(200);
		assertEquals(app.backend.url() + "/files/video/1.mp4", next().getStringExtra("URL"));
		// goback finishes the page, again only once the queued work has run.
		bridge.getClass().getMethod("goback").invoke(bridge);
		app.run(200);
		assertTrue(a.isFinishing());
	}

	@Test
	public void adPageLoadsTheAdAndItsBridgeZoomsAndOpensPhotos() {
		// A tap with adIndex 2 and an empty redirectType is expected to route to AdActivity.
		AdActivity a = (AdActivity) NewsDetailTest.tapRow(app, "adIndex", "2", "redirectType", "", "id", "2", "title", "推广：红色旅游季");
		String loaded = web(a).getLastLoadedUrl();
		// The ad is fetched through port.do with c=2201 and the ad's id. The URL is also the
		// assertion message, so a failure shows it.
		assertTrue(loaded, loaded.startsWith(app.backend.url() + "/app/port.do?") && loaded.contains("c=2201") && loaded.contains("adId=2"));
		AdActivity.JavaScriptInterfaceNews js = a.javaScriptInterfaceNews;
		String img = app.backend.url() + "/files/img/ad2.png";
		// The picture viewer is expected to receive a one-element url array holding this image, at
		// position 0.
		js.zoomImage(img, "2");
		Intent zoom = next();
		assertEquals(PicsDetailShowActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(img, zoom.getStringArrayExtra("url")[0]);
		assertEquals(0, zoom.getIntExtra("position", -1));
		// loadPhotos opens the gallery screen with a News whose id is the given one.
		js.loadPhotos("3001");
		Intent photos = next();
		assertEquals(PhotosDetailShowActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals("3001", ((News) photos.getParcelableExtra("NEWS")).getId());
	}

	@Test
	public void activityAdLoadsTheActivityPage() {
		// Uses newsType 5 with id 5001 and no title or address, so the page's address has to come
		// from the server.
		AdActivity a = app.open(AdActivity.class, pageIntent(AdActivity.class, "5001", null, null, 5));
		// Nothing loads until the server answers, so the test waits up to 8000 for the first load.
		assertTrue(app.runUntil(() -> web(a).getLastLoadedUrl() != null, 8000));
		assertEquals(app.backend.url() + "/files/activity/5001.html", web(a).getLastLoadedUrl());
		assertTrue(AppDriver.texts(a).contains("寻找最美志愿者"));
		// The request on route A/2301 carries the activity id taken from the intent's News.
		assertEquals("5001", app.backend.last("A/2301").get("activity_id"));
	}
}
