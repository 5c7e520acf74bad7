/*
 * Checks the search screen's two buttons and its history. search1 asks the server on route A/2023
 * and lists matching news; search2 loads a web search into the WebView. Both buttons add the key
 * to the DbSearch history. The history is only saved on closing, so tests that read the table
 * drive the activity through an ActivityController and destroy it first. rows() reads titles from
 * the list whether it shows results or history: an empty input shows the whole history and typed
 * text filters it.
 */
package com.jaltero.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewBase;
import com.jaltero.common.XmlKey;
import com.jaltero.db.DbSearch;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.R;
import com.jaltero.user.UserMainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** U3: search on the server and on the web, the search history (DbSearch) and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	final AppDriver app = new AppDriver();
	final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test.
	 */
	@Before
	public void serial() {
		// the serial id that the splash registers (c=2000) and port.do requests carry
		XmlKey.setSerialId(ctx, "serial-1");
	}

	@After
	public void stop() {
		app.backend.stop();
	}

	/** Opens search from the settings panel; the controller lets a test close it (the history is written then). */
	ActivityController<SearchActivity> open() {
		Activity home = app.open(UserMainActivity.class, null);
		home.findViewById(R.id.go_setting_search).performClick();
		// Takes the intent the settings row started, so the activity can be built through a
		// controller instead of being followed.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// setup() creates, starts and resumes the activity.
		return Robolectric.buildActivity(SearchActivity.class, i).setup();
	}

	static ListView list(Activity a) {
		return (ListView) ((PullToRefreshListViewBase) a.findViewById(R.id.setting_search_list)).getRefreshableView();
	}

	/** The titles the list shows (results or history). */
	static List<String> rows(Activity a) {
		List<String> out = new ArrayList<>();
		ListView l = list(a);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			Object row = l.getAdapter().getItem(i);
			if (row instanceof Map) out.add((String) ((Map<?, ?>) row).get("title"));
		}
		return out;
	}

	static void search(Activity a, int button, String key) {
		((EditText) a.findViewById(R.id.search_input)).setText(key);
		a.findViewById(button).performClick();
	}

	@Test
	public void serverSearchListsMatchingNewsAndRemembersTheKey() {
		ActivityController<SearchActivity> c = open();
		SearchActivity s = c.get();
		search(s, R.id.search1_btn, "江西");
		// Waits for the server's reply to fill the list.
		assertTrue(app.runUntil(() -> !rows(s).isEmpty(), 5000));
		assertEquals("江西", app.backend.last("A/2023").get("keyword"));
		// Every listed title holds the key.
		for (String t : rows(s)) assertTrue(t, t.contains("江西"));
		ListView l = list(s);
		int pos = l.getHeaderViewsCount();
		// Tapping the first result opens a screen; which screen is not checked.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		// Closing the activity saves the key in the history.
		c.pause().stop().destroy();

		// next time the key is in the history; a tap searches it again
		SearchActivity again = open().get();
		assertEquals(List.of("江西"), rows(again));
		ListView h = list(again);
		pos = h.getHeaderViewsCount();
		// Tapping the history row searches that key again, so the list grows beyond its single
		// history row.
		h.performItemClick(h.getAdapter().getView(pos, null, h), pos, pos);
		assertTrue(app.runUntil(() -> rows(again).size() > 1, 5000));
		// Two requests on A/2023: the typed search and the one from the history.
		assertEquals(2, app.backend.requests.stream().filter(r -> r.headers.get("route").equals("A/2023")).count());
	}

	@Test
	public void webSearchLoadsTheKeyInTheWebView() {
		SearchActivity s = open().get();
		search(s, R.id.search2_btn, "鄱阳湖 候鸟&");
		WebView web = (WebView) s.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, list(s).getVisibility());
		// The key is percent-encoded as UTF-8, with the space as %20 and the ampersand as %26 so
		// it cannot split the query; the fixed src parameter follows it.
		assertEquals("http://m.so.com/s?q=%E9%84%B1%E9%98%B3%E6%B9%96%20%E5%80%99%E9%B8%9F%26&src=jxnews", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void historyKeepsTheTenNewestFiltersAndClears() {
		ActivityController<SearchActivity> c = open();
		SearchActivity s = c.get();
		// Eleven distinct keys go into a ten-entry history, so the oldest, 关键词1, is dropped.
		for (int i = 1; i <= 11; i++) search(s, R.id.search2_btn, "关键词" + i);
		search(s, R.id.search2_btn, "关键词5"); // searched again: moves to the newest end
		((EditText) s.findViewById(R.id.search_input)).setText("");
		List<String> history = rows(s);
		assertEquals(10, history.size());
		assertEquals("关键词5", history.get(0)); // newest first
		// With 关键词5 moved to the front, the order is 5, 11, 10, 9, 8, 7, 6, 4, 3, 2, so the oldest
		// entry kept is 关键词2.
		assertEquals("关键词2", history.get(9));
		assertFalse(history.contains("关键词1"));
		((EditText) s.findViewById(R.id.search_input)).setText("词1");
		// Filtering by 词1 keeps only the keys that contain it, newest first; 关键词1 is already gone.
		assertEquals(List.of("关键词11", "关键词10"), rows(s));

		c.pause().stop().destroy();
		// Closing saved all ten keys to the table.
		assertEquals(10, new DbSearch(ctx).getList(null, null, null, null).size());
		c = open();
		s = c.get();
		assertEquals(10, rows(s).size());
		// the footer under the history clears it
		ListView l = list(s);
		// The adapter's last item is the footer, labelled with the clear-history string.
		View footer = l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
		assertEquals(ctx.getString(R.string.clear_history), ((android.widget.TextView) footer.findViewById(R.id.load_on)).getText().toString());
		footer.performClick();
		assertTrue(rows(s).isEmpty());
		// The table is read after closing, the point at which the history is saved.
		c.pause().stop().destroy();
		assertTrue(new DbSearch(ctx).getList(null, null, null, null).isEmpty());
	}
}
