/*
 * Covers the channel list on the home screen, the city page and the city picker. Tests start the
 * app through StartTest and then drive the list as a user would: raw touch events pull to refresh,
 * setSelection plus an idle scroll callback fetches the next page, and performItemClick taps rows.
 * Results are judged from adapter contents, footer counts, recorded backend requests and started
 * intents. Switching StartTest offline and online separates rows that come from the DbNewsList
 * cache from rows fetched over the network. The static helpers here are also used by NewsRulesTest
 * and NewsDetailTest.
 */
package com.jaltero.news.greatriver;

import static com.jaltero.news.greatriver.StartTest.barItem;
import static com.jaltero.news.greatriver.StartTest.openMain;
import static com.jaltero.news.greatriver.StartTest.page;
import static com.jaltero.news.greatriver.StartTest.pager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaltero.channel.Channel;
import com.jaltero.db.DbNewsList;
import com.jaltero.net.CommonInterface;
import com.jaltero.news.greatriver.fragment.ListBaseFragment;
import com.jaltero.news.greatriver.fragment.LocalNewsListFragment;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.news.greatriver.loccity.CityListActivity;
import com.jaltero.util.Util;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** N1 channel news list, N2 city news, N3 city picker. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
	/**
	 * StartTest.newApp gives each test instance its own AppDriver and backend.
	 */
	final AppDriver app = StartTest.newApp();

	/**
	 * Counts recorded list requests for one category. Every recorded request must carry a "route"
	 * header, or this throws. A count taken before and after an action proves exactly how many
	 * requests that action sent.
	 */
	static int requests(AppDriver app, String categoryId) {
		int n = 0;
		for (com.jaltero.standin.Backend.Req r : app.backend.requests)
			if (r.headers.get("route").equals("B/news/getXMLNewsListAdvByChannel") && categoryId.equals(r.get("categoryId"))) n++;
		return n;
	}

	/**
	 * Every adapter item must be a Map with a "title", or the casts throw.
	 */
	static List<String> titles(ListBaseFragment f) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < f.getAdapter().getCount(); i++) out.add((String) ((Map<?, ?>) f.getAdapter().getItem(i)).get("title"));
		return out;
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pullDown(View ptr) {
		// All events share downTime t. The finger lands 20 px from the top at the horizontal
		// middle and drags 300 px down over 150 ms before lifting.
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f, y = 20;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 100, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + 300, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + 300, 0));
	}

	/** Scrolls to the list's end and stops there, as a fling would. */
	static void scrollToEnd(AppDriver app, ListBaseFragment f) {
		ListView list = f.getListView();
		// setSelection alone reports no scroll state. The 300 ms run lets the list lay out its
		// last rows before the idle state is reported by hand.
		list.setSelection(list.getCount() - 1);
		app.run(300);
		f.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static int rowPosition(ListBaseFragment f, String key, String value) {
		return rowPosition(f.getListView(), key, value);
	}

	/**
	 * Positions count header views, as getItemAtPosition does. Headers are skipped because they
	 * are not Maps, and the AssertionError fails the test when no row matches.
	 */
	static int rowPosition(ListView list, String key, String value) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof Map && value.equals(((Map<?, ?>) item).get(key))) return i;
		}
		throw new AssertionError("no row with " + key + "=" + value);
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Answers the city prompt that a city page shows once the location is known. */
	static String answerCityPrompt(AppDriver app, int button) {
		// The latest dialog may be an older one that is already gone, hence the isShowing check.
		// The method returns null when nothing is showing after 2 s. button is a
		// DialogInterface.BUTTON_ constant.
		app.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing()) return null;
		String message = shadowOf(d).getMessage().toString();
		d.getButton(button).performClick();
		app.run(300);
		return message;
	}

	@Test
	public void channelListShowsCachedRowsRefreshesPagesAndOpensRows() {
		MainActivity first = openMain(app);
		DbNewsList db = new DbNewsList(first);
		// Waits until 20 rows of category 10002 with location "1" are stored. The following 3500
		// ms lets pending list work settle, so the request count taken offline is stable.
		assertTrue("rows cached", app.runUntil(() -> db.getList(null, "categoryId=? and location=?", new String[] { "10002", "1" }, null).size() == 20, 10000));
		app.run(3500);

		// offline, a new home screen shows the cached rows
		StartTest.offline();
		int asked = requests(app, "10002");
		// The second home screen is opened offline: it must fill all 20 rows from the cache and
		// record no new request for 10002.
		MainActivity main = app.open(MainActivity.class, null);
		assertTrue(app.runUntil(() -> page(main, 0) != null, 3000));
		ListBaseFragment list = page(main, 0);
		app.run(4000);
		assertEquals("cached rows", 20, list.getAdapter().getCount());
		assertEquals(asked, requests(app, "10002"));

		// back online, pulling the list down refreshes it: rows and the list ads
		StartTest.online();
		// The pull-to-refresh wrapper is the ListView's parent, so the touch events go to it.
		pullDown((View) list.getListView().getParent());
		// 24 entries after the refresh: the 20 rows of page 1 with the ad entries merged in. The
		// request count must rise by exactly one.
		assertTrue(app.runUntil(() -> requests(app, "10002") == asked + 1 && list.getAdapter().getCount() == 24, 5000));
		assertEquals("1", app.backend.last("B/news/getXMLNewsListAdvByChannel").get("page"));
		assertTrue(titles(list).contains("推广：家电以旧换新"));
		assertEquals("more pages: the footer stays", 1, list.getListView().getFooterViewsCount());

		// scrolling to the end loads the next page; the last page drops the footer
		scrollToEnd(app, list);
		assertTrue(app.runUntil(() -> StartTest.sent(app, "B/news/getXMLNewsListAdvByChannel", "page", "2"), 5000));
		assertTrue(app.runUntil(() -> list.getAdapter().getCount() > 24, 5000));
		assertTrue(titles(list).contains("九江长江岸线生态修复"));
		assertEquals(0, list.getListView().getFooterViewsCount());

		// a news row opens its detail, a web-page row its page
		ListView lv = list.getListView();
		int row = rowPosition(list, "id", "1004");
		// The row position is passed twice, as both position and id; the view argument is only the
		// first visible child.
		lv.performItemClick(lv.getChildAt(0), row, row);
		Intent detail = next();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1004", ((News) detail.getParcelableExtra("NEWS")).getId());
		// Type "100" marks a web-page row. It is scrolled into view first, and its summary becomes
		// the web_url of the News that HtmlActivity receives.
		int web = rowPosition(list, "type", "100");
		lv.setSelection(web);
		app.run(300);
		lv.performItemClick(lv.getChildAt(0), web, web);
		Intent html = next();
		assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
		assertEquals(((Map<?, ?>) lv.getItemAtPosition(web)).get("summary"), ((News) html.getParcelableExtra("NEWS")).getWeb_url());
	}

	@Test
	public void cityPageShowsItsSubChannelsAndAChosenSubChannelsNews() {
		MainActivity main = openMain(app);
		// The prompt names the located city. Declining it keeps 江西 at index 1 of the user's
		// channel list.
		assertEquals("您当前的位置可能是南昌,是否需要切换浏览南昌新闻?", answerCityPrompt(app, DialogInterface.BUTTON_NEGATIVE));
		assertEquals("江西", CommonInterface.getAcheList(main, "itemsUser").get(1).getName());

		barItem(main, 1).performClick();
		assertTrue(app.runUntil(() -> pager(main).getCurrentItem() == 1 && page(main, 1) != null, 3000));
		LocalNewsListFragment city = (LocalNewsListFragment) page(main, 1);
		assertTrue(app.runUntil(() -> titles(city).contains("南昌新增一批停车位"), 8000));
		// The city page asks for the sub-channels of channel 10001. Header 1 holds their grid of
		// 11 entries, with 九江 second.
		assertEquals("10001", app.backend.last("B/news/getSubChannel").get("channelId"));
		GridView grid = (GridView) city.getHeaderViewAtIndex(1).findViewById(R.id.grid);
		assertEquals(11, grid.getAdapter().getCount());
		assertEquals("九江", ((Channel) grid.getAdapter().getItem(1)).getName());

		// Tapping a sub-channel replaces the list with that channel's rows: category 10102 yields
		// the single row checked here.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(app.runUntil(() -> titles(city).equals(List.of("九江长江岸线生态修复")), 5000));
		assertEquals("10102", app.backend.last("B/news/getXMLNewsListAdvByChannel").get("categoryId"));
	}

	@Test
	public void aChosenCityReplacesTheCityChannel() {
		MainActivity main = openMain(app);
		answerCityPrompt(app, DialogInterface.BUTTON_NEGATIVE);
		barItem(main, 1).performClick();
		assertTrue(app.runUntil(() -> page(main, 1) != null, 3000));
		ListBaseFragment city = page(main, 1);
		// Header 0 carries the change_city button. The picker's rows live in the ListView inside
		// its pull-to-refresh view; the first data row is the province, and 九江 comes two rows
		// after it.
		city.getHeaderViewAtIndex(0).findViewById(R.id.change_city).performClick();
		Activity picker = app.follow();
		assertTrue(picker instanceof CityListActivity);
		ListView cities = (ListView) ((PullToRefreshBase<?>) picker.findViewById(R.id.list)).getRefreshableView();
		int first = cities.getHeaderViewsCount();
		assertEquals("江西", ((Map<?, ?>) cities.getItemAtPosition(first)).get("name"));
		int jiujiang = rowPosition(cities, "name", "九江");
		assertEquals(first + 2, jiujiang);

		// Picking a city finishes the picker and saves city_channelId. The bar's second item and
		// page 1 then switch to that city's channel.
		cities.performItemClick(cities.getChildAt(jiujiang), jiujiang, jiujiang);
		assertTrue(picker.isFinishing());
		assertEquals("10102", Util.getSharePreParam(main, "city_channelId", ""));
		assertTrue(app.runUntil(() -> StartTest.bar(main).toString().equals("[要闻, 九江, 时政, 社会, 舆情]"), 3000));
		assertEquals("九江", CommonInterface.getAcheList(main, "itemsUser").get(1).getName());
		assertTrue(app.runUntil(() -> page(main, 1) instanceof LocalNewsListFragment
				&& "10102".equals(((LocalNewsListFragment) page(main, 1)).getNavi_channel().getId()), 3000));
	}
}
