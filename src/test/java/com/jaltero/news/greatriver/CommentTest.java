/*
 * Drives the comment screen through AppDriver against the backend it starts. The tests cover
 * opening comments from a news detail, posting with and without a login, paging the list, and the
 * empty prompt. Each test opens a screen with app.open or takes the one just started with
 * app.follow. It then waits with runUntil for the asynchronous load before checking the adapter
 * rows and the last request the backend recorded. logIn must run before send for a post to reach
 * B/news/addComment; without it the tap starts the login screen instead.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import com.jaltero.standin.Backend;
import com.jaltero.user.UserUtil;
import com.jaltero.util.Util;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** N5 comments: the list with its pages, posting from the bottom bar when logged in, else the login screen. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
	/**
	 * JUnit builds a new instance for every test method, so each test gets its own driver, and the
	 * serial id below is set again each time.
	 */
	final AppDriver app = new AppDriver();

	{
		// the serial id the splash registers on the first start (host A requests carry it)
		com.jaltero.common.XmlKey.setSerialId(RuntimeEnvironment.getApplication(), "JX000001");
	}

	/** Logged in the way the login screen leaves it: account, user id and nickname in the prefs. */
	static void logIn(Context c) {
		// The user id 1 stored here is what the posting test later expects as the post's userId.
		UserUtil.setAccountNum(c, "13800000001");
		UserUtil.setUserId(c, "1");
		UserUtil.setNickName(c, "读者");
	}

	/**
	 * Builds the intent CommentActivity reads: channel type, news id, an empty preloaded list and
	 * page 1. It then waits until the adapter has at least one row, so it suits only news that
	 * already has comments; for news with none it fails after 8000 ms.
	 */
	CommentActivity openComments(String id, int channelType) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		i.putExtra("channel_type", channelType);
		i.putExtra("id", id);
		i.putExtra("newsComments", new java.util.ArrayList<com.jaltero.ui.pojo.NewsComment>());
		i.putExtra("page", 1);
		CommentActivity a = app.open(CommentActivity.class, i);
		assertTrue("comments loaded", app.runUntil(() -> rows(a) != null && !rows(a).isEmpty(), 8000));
		return a;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(CommentActivity a) {
		// Null until the activity has set its adapter, so a wait that calls size on the result can
		// throw if it runs before the first load.
		return a.getAdapter() == null ? null : (List<Map<String, Object>>) a.getAdapter().getList();
	}

	/**
	 * Clicks the input box before typing, as a reader would, so it takes focus; that is the focus
	 * the back key clears later. Both the detail screen and the comment screen have these ids, and
	 * the tests call this on each.
	 */
	void send(android.app.Activity a, String text) {
		a.findViewById(R.id.one).performClick();
		((EditText) a.findViewById(R.id.one)).setText(text);
		a.findViewById(R.id.send).performClick();
	}

	@Test
	public void detailOpensCommentsAndALoggedInReaderPostsOne() {
		// News 1001 in channel type 1; the header's second right button leads on to its comments.
		NewsDetailActivity detail = app.open(NewsDetailActivity.class, NewsDetailTest.newsIntent(NewsDetailActivity.class, "1001", 1));
		assertTrue(app.runUntil(() -> detail.title != null, 8000));
		detail.findViewById(R.id.header_right2_btn).performClick();
		CommentActivity a = (CommentActivity) app.follow();
		assertTrue(app.runUntil(() -> rows(a).size() == 3, 8000));
		// For channel type 1 the list load is told apart by its route header A/2010 among the
		// requests to host A.
		assertEquals("A/2010", app.backend.last("A/").headers.get("route"));
		assertTrue(AppDriver.texts(a).containsAll(List.of("南昌网友", "为江西点赞。", "期待项目早日建成！")));

		// Logging in after the list is already open still works, because only the prefs at the
		// moment of the send tap matter.
		logIn(a);
		// These location prefs go out with the post as longitude and latitude and are checked
		// against the recorded request below.
		Util.setSharePreParam(a, "longitude", "115.89");
		Util.setSharePreParam(a, "latitude", "28.68");
		// The surrounding spaces are trimmed before sending: the new row's content is 好消息！ without
		// them.
		send(a, "  好消息！ ");
		assertTrue("list reloaded with the new comment", app.runUntil(() -> rows(a).size() == 4, 8000));
		// Newest first: after the reload the new comment sits at index 0 of the four rows.
		assertEquals("好消息！", rows(a).get(0).get("content"));
		assertEquals("南昌市网友", rows(a).get(0).get("location"));
		Backend.Req post = app.backend.last("B/news/addComment");
		assertEquals("1001", post.get("newsId"));
		assertEquals("1", post.get("userId"));
		assertEquals("115.89", post.get("longitude"));
		assertEquals("28.68", post.get("latitude"));
		assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
		// the first back leaves the input box, so that the next one is the screen's again
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.findViewById(R.id.one).isFocused());
	}

	@Test
	public void sendingLoggedOutOpensLoginAndLoggedInBumpsTheDetailCount() {
		// Not logged in yet. The detail screen has the same bottom input bar, so send can be
		// called on it directly.
		NewsDetailActivity detail = app.open(NewsDetailActivity.class, NewsDetailTest.newsIntent(NewsDetailActivity.class, "1004", 1));
		assertTrue(app.runUntil(() -> detail.title != null, 8000));
		send(detail, "第一条");
		// A logged-out send starts the login screen and posts nothing, which the null request
		// below confirms.
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.jaltero.user.LoginActivity.class.getName(), login.getComponent().getClassName());
		assertNull(app.backend.last("B/news/addComment"));

		logIn(detail);
		send(detail, "第一条");
		// Once the post succeeds, the detail screen's count label changes to 3跟贴 without the
		// screen being reopened.
		assertTrue(app.runUntil(() -> AppDriver.texts(detail).contains("3跟贴"), 8000));
		assertNotNull(app.backend.last("B/news/addComment"));
	}

	@Test
	public void commentsLoadPageByPageUntilTheLast() throws Exception {
		// Posts 25 comments before the screen opens. At 20 rows a page that makes one full page
		// and a second page of 5.
		for (int i = 1; i <= 25; i++) post("1003", "评论" + i);
		CommentActivity a = openComments("1003", 1);
		// The first page has 20 rows, and the list carries one footer because more may follow.
		assertEquals(20, rows(a).size());
		assertNotNull("more to come", a.getListView().getAdapter());
		assertEquals(1, a.getListView().getFooterViewsCount());
		a.loadMore();
		assertTrue(app.runUntil(() -> rows(a).size() == 25, 8000));
		// The second load sends page 2 on the same A/2010 route.
		assertEquals("2", app.backend.last("A/2010").get("page"));
		// Comments come newest first, so page 1 runs from 评论25 down to 评论6 and row 20 is 评论5.
		assertEquals("评论5", rows(a).get(20).get("content"));
		assertEquals("last page: no footer", 0, a.getListView().getFooterViewsCount());
	}

	@Test
	public void noCommentsShowsTheSofaPrompt() {
		// This intent has no page extra, and the test waits only for the empty prompt, because
		// openComments would wait for rows that never come.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		i.putExtra("channel_type", 1);
		i.putExtra("id", "1007");
		i.putExtra("newsComments", new java.util.ArrayList<com.jaltero.ui.pojo.NewsComment>());
		CommentActivity a = app.open(CommentActivity.class, i);
		assertTrue(app.runUntil(() -> AppDriver.texts(a).contains("暂无评论，快来抢沙发吧"), 8000));
	}

	/** A comment posted straight to the stand-in, as another reader would. */
	void post(String newsId, String content) throws Exception {
		// Sends form-encoded newsId and content straight to the addComment endpoint, without going
		// through the app, as another reader's post would arrive. The content is URL-encoded as
		// UTF-8 so the Chinese text arrives intact.
		HttpURLConnection c = (HttpURLConnection) new URL(app.backend.url() + "/webserver/index.php?c=news&m=addComment&type=xml").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream o = c.getOutputStream()) {
			o.write(("newsId=" + newsId + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
		}
		// Reading the response code completes the exchange; any reply other than 200 fails the
		// test before the screen is opened.
		assertEquals(200, c.getResponseCode());
	}
}
