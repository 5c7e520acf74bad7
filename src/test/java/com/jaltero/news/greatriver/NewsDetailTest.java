/*
 * Opens news details the way a channel list does, through SwitchToActivity and AppDriver.follow,
 * and waits until the detail reply has set the activity's title. It then checks the HTML loaded
 * into the WebView, the requests the backend received, and the intents started by toolbar buttons
 * and by the page's JavaScript bridge, along with voting, favourites and font size. The field
 * initialiser makes a new AppDriver for each test, so each test starts a fresh backend with the
 * listed singletons cleared.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import com.jaltero.db.DbFavorite;
import com.jaltero.media.activity.PlayMedia;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.standin.Backend;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** N4 news detail: the detail reply, its page, the JS bridge, related news, vote, favourite and font. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
	final AppDriver app = new AppDriver();

	/**
	 * Builds an intent whose NEWS extra has the given id, news type 1 and channel type.
	 */
	static Intent newsIntent(Class<?> cls, String id, int channelType) {
		News n = new News();
		n.setId(id);
		n.setNewsType(1);
		n.setChannelType(channelType);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		i.putExtra("NEWS", n);
		return i;
	}

	/** Taps a list row of the 要闻 channel: SwitchToActivity routes it, and the screen it started is opened. */
	static Activity tapRow(AppDriver app, String... row) {
		// A bare Activity is the launching context. The routed intent lands in the application's
		// started-activity queue, and follow() reads it from there.
		Activity list = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		new com.jaltero.news.greatriver.activity.SwitchToActivity(list, new com.jaltero.channel.Channel("10002", "要闻"))
				.switchToActivity(DetailRulesTest.row(row));
		return app.follow();
	}

	NewsDetailActivity openDetail(String id) {
		// The cast holds because a type-1 row routes to NewsDetailActivity; a non-null title marks
		// the detail reply as handled.
		NewsDetailActivity a = (NewsDetailActivity) tapRow(app, "type", "1", "id", id);
		assertTrue("detail loaded", app.runUntil(() -> a.title != null, 8000));
		return a;
	}

	static ShadowWebView web(NewsDetailActivity a) {
		return shadowOf(a.webView);
	}

	/**
	 * Takes the next started intent from the queue. Each call consumes one intent, so calls must
	 * follow the order in which the screens were started.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void detailShowsArticleCommentsRelatedNewsAndVote() {
		NewsDetailActivity a = openDetail("1001");
		// The content request sends the news id as contentid.
		assertEquals("contentid=1001", "1001", app.backend.last("B/news/getNewsContentVote").get("contentid"));
		assertTrue(AppDriver.texts(a).contains("3跟帖"));
		String page = web(a).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("全省重点项目集中开工"));
		assertTrue("related news", page.contains("getRelateNews?id=1002") && page.contains("鄱阳湖迎来候鸟观测季"));
		assertTrue("vote", page.contains("你最关注哪项民生工程？") && page.contains("news.submitVote('901','9012')"));
		assertTrue("detail ad", page.contains("news.loadAd('7')"));
		// Opening the detail stores "1" under the news id in NativeStorage, marking the article
		// read.
		assertEquals("marked read", "1", new NativeStorage(a).get("1001"));
		// the page's script clears one key; a clear without a key clears nothing
		a.nativeStorage.clear(null);
		assertEquals("1", a.nativeStorage.get("1001"));
		a.nativeStorage.clear("1001");
		assertEquals("", a.nativeStorage.get("1001"));

		// Button two starts the social share chooser.
		a.findViewById(R.id.two).performClick();
		assertEquals(com.jaltero.social.SocialChooseActivity.class.getName(), next().getComponent().getClassName());

		// a related-news link opens that article in the app
		shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, "http://portal.example/getRelateNews?id=1003");
		Intent i = next();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1003", ((News) i.getParcelableExtra("NEWS")).getId());
	}

	@Test
	public void relatedLinkOutsideTheListStillOpensItsNews() {
		NewsDetailActivity a = openDetail("1001");
		// Id 1030 is not in the related list of 1001, yet the link still opens it, so the id is
		// taken from the URL.
		shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, "http://portal.example/getRelateNews?id=1030");
		Intent i = next();
		assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1030", ((News) i.getParcelableExtra("NEWS")).getId());
	}

	@Test
	public void bridgeZoomsImagesOpensPhotosVideoAdAndUrl() {
		NewsDetailActivity a = openDetail("1004");
		NewsDetailActivity.JavaScriptInterfaceNews js = a.javaScriptInterfaceNews;
		// the page asks for its images once loaded; each comes back as replaceImage with a local file
		js.imageNeedsPrepare("0", "0", "0");
		js.imageNeedsPrepare("1", "0", "0");
		// Waits until the page has been sent at least one prepared image.
		assertTrue(app.runUntil(() -> String.valueOf(web(a).getLastLoadedUrl()).startsWith("javascript:replaceImage("), 8000));
		// Zooming the second image passes its index and every image's url and description, two of
		// each for this article.
		js.zoomImage(a.webView.getImageList().get(1).getUrl(), "1");
		Intent zoom = next();
		assertEquals(PicsDetailShowActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(1, zoom.getIntExtra("position", -1));
		assertEquals(2, zoom.getStringArrayExtra("url").length);
		assertEquals("站台一角", zoom.getStringArrayExtra("desc")[1]);

		// A plain link opens HtmlActivity; loadAd opens AdActivity with the ad id as the News id.
		js.openUrl(app.backend.url() + "/files/page/ad1.html", "链接");
		assertEquals(HtmlActivity.class.getName(), next().getComponent().getClassName());
		js.loadAd("7");
		Intent ad = next();
		assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("7", ((News) ad.getParcelableExtra("NEWS")).getId());

		NewsDetailActivity b = openDetail("1002");
		// Prepares the image of photo set 3002, the id that loadPhotos opens next; the opened News
		// takes that set's title.
		b.javaScriptInterfaceNews.imageNeedsPrepare("0", "0", "3002");
		b.javaScriptInterfaceNews.loadPhotos("3002");
		Intent photos = next();
		assertEquals(PhotosDetailShowActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals("鄱阳湖候鸟", ((News) photos.getParcelableExtra("NEWS")).getTitle());

		NewsDetailActivity c = openDetail("1005");
		String video = c.webView.getVideo().getVideoUrl();
		// The first argument is the video URL's key as ImageCache hashes it for disk files.
		c.javaScriptInterfaceNews.playVideo(com.jaltero.image.ImageCache.hashKeyForDisk(video), "0", video);
		Intent play = next();
		assertEquals(PlayMedia.class.getName(), play.getComponent().getClassName());
		assertEquals(video, play.getStringExtra("VIDEO_URL"));
		// The default of true makes this fail when isLive is absent, so the intent must set it to
		// false.
		assertFalse(play.getBooleanExtra("isLive", true));
	}

	@Test
	public void voteIsSignedAndCountedOncePerReader() {
		NewsDetailActivity a = openDetail("1001");
		// The result comes back as a call to the named callback: voted(0) for the accepted vote
		// here, and voted(-1) for the refusal below.
		a.javaScriptInterfaceNews.submitVoteAndCallback("901", "9012", "voted");
		assertTrue(app.runUntil(() -> "javascript:voted(0)".equals(web(a).getLastLoadedUrl()), 8000));
		Backend.Req r = app.backend.last("B/vote/saveVote");
		assertEquals("9012", r.get("itemId"));
		// The vote carries the activity's UUID, and the second vote from the same activity is
		// refused.
		assertEquals(a.getMyUUID(), r.get("uuid"));
		// the same reader again: refused, and the page is told so
		a.javaScriptInterfaceNews.submitVoteAndCallback("901", "9011", "voted");
		assertTrue(app.runUntil(() -> "javascript:voted(-1)".equals(web(a).getLastLoadedUrl()), 8000));
		assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());
		// the reloaded page counts the one vote
		NewsDetailActivity b = openDetail("1001");
		// The counts come from a fresh detail reply, so this checks that the backend kept the
		// accepted vote.
		assertEquals("21", b.getRelativeVoteOptions().get(1).get("count"));
	}

	@Test
	public void favouriteAddsAndRemovesLocallyAndOnTheServer() {
		NewsDetailActivity a = openDetail("1001");
		DbFavorite db = new DbFavorite(a);
		// Button four toggles the favourite. The DbFavorite row changes at once and the server
		// request follows asynchronously, so only the request checks wait.
		a.findViewById(R.id.four).performClick();
		assertTrue(db.contain("id", "1001"));
		assertTrue(app.runUntil(() -> app.backend.last("B/userCollectApi/newsCollect") != null, 5000));
		assertEquals("1001", app.backend.last("B/userCollectApi/newsCollect").get("newsId"));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.four).performClick();
		assertFalse(db.contain("id", "1001"));
		assertTrue(app.runUntil(() -> app.backend.last("B/userCollectApi/delUserCollect") != null, 5000));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fontSizeChangesEveryOpenDetailPage() {
		NewsDetailActivity first = openDetail("1001");
		NewsDetailActivity second = openDetail("1002");
		// Button three opens the font popup; checking the big option stores size 3 and sends
		// changefont(3) to this page and to the earlier detail page that is still open.
		second.findViewById(R.id.three).performClick();
		android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull(popup);
		((RadioButton) popup.findViewById(R.id.popup_font_big)).setChecked(true);
		// 300 ms lets the change reach every open page before the checks.
		app.run(300);
		assertEquals(3, com.jaltero.util.Config.getTextSize(second));
		assertEquals("javascript:changefont(3)", web(second).getLastLoadedUrl());
		assertEquals("the page under it follows", "javascript:changefont(3)", web(first).getLastLoadedUrl());
	}
}
