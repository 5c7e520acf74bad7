/*
 * Drives the services tab through the app's real flow and checks the service list both as the user
 * sees it and as it is stored. setUp clears the LiveVideoList and ConveClassifyList singletons
 * before each test, so a list filled by an earlier test cannot hide the server update or the
 * reload from prefs. The first test opens main through StartTest.openMain, switches to menu
 * position 4, waits for the server's URLs to reach the shared list and then taps grid cells. The
 * second test calls update, init and getInstance directly to follow the merge into the prefs and
 * back.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import com.jaltero.common.XmlKey;
import com.jaltero.news.greatriver.fragment.ConveClassify;
import com.jaltero.news.greatriver.fragment.ConveClassifyList;
import com.jaltero.news.greatriver.fragment.ConveFragment;
import com.jaltero.news.greatriver.fragment.LiveVideoList;
import com.jaltero.news.greatriver.fragment.NewsListFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** N11 services tab: the grid of services, its update from the server, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	final AppDriver app = new AppDriver();
	final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Runs before every test, so getInstance builds each list anew instead of returning one that a
	 * previous test filled.
	 */
	@Before
	public void setUp() {
		VideoTabTest.forget(LiveVideoList.class, "liveVideoList");
		VideoTabTest.forget(ConveClassifyList.class, "conveClassifyList");
	}

	/**
	 * Linear search by display name that returns the first match or null. A caller that chains
	 * getUrl or getId therefore throws NullPointerException when the name is absent.
	 */
	static ConveClassify service(List<ConveClassify> list, String name) {
		for (ConveClassify c : list)
			if (c.getName().equals(name)) return c;
		return null;
	}

	/**
	 * Clicks the cell at position, passing it as both position and id, then returns and consumes
	 * the next activity start that Robolectric recorded. The result is null when the click starts
	 * nothing, and getChildAt only finds cells the grid has laid out.
	 */
	static Intent tap(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void servicesGridOpensAWebPageOrTheDiscountList() {
		// the splash has registered the device: port.do commands carry its serial
		XmlKey.setSerialId(ctx, "JX000001");
		MainActivity main = StartTest.openMain(app);
		VideoTabTest.openTab(app, main, 4);
		ConveFragment tab = (ConveFragment) main.currentFragment;
		// This one list reference is polled below, so the wait ends only when an entry in it
		// carries the new URL.
		List<ConveClassify> services = ConveClassifyList.getInstance(main).getList();
		String weatherPage = app.backend.url() + "/files/page/weather.html";
		// Polls for up to 8000 ms until the 查天气 entry holds the backend's weather page. This needs
		// a 查天气 entry to exist from the start, or service returns null and the lambda throws.
		assertTrue("urls from the server", app.runUntil(() -> weatherPage.equals(service(services, "查天气").getUrl()), 8000));
		// Gives the grid time to redraw after the update before its texts are read.
		app.run(300);
		assertTrue(AppDriver.texts(main).containsAll(List.of("查优惠", "查天气", "查快递", "查社保", "查加油")));
		GridView grid = (GridView) tab.getView().findViewById(R.id.grid);
		assertEquals(12, grid.getAdapter().getCount());
		// The serial set before opening main must reach the A/2029 command as serial_id.
		assertEquals("JX000001", app.backend.last("A/2029").get("serial_id"));

		// a web service opens its page
		Intent web = tap(grid, 1);
		// Cell 1 is 查天气, a web service, so it opens AdActivity and carries the whole ConveClassify
		// as a parcelable extra.
		assertEquals(AdActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(weatherPage, ((ConveClassify) web.getParcelableExtra("ConveClassify")).getUrl());

		// 查优惠 opens the discount list: that channel's news
		Intent list = tap(grid, 0);
		// Cell 0, 查优惠, starts ConveListActivity instead of a web page.
		assertEquals(ConveListActivity.class.getName(), list.getComponent().getClassName());
		// Consumes the next recorded start, if any, so it cannot be mistaken for a later one.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ConveListActivity discounts = app.open(ConveListActivity.class, list);
		assertTrue(AppDriver.texts(discounts).contains("查优惠"));
		NewsListFragment news = (NewsListFragment) discounts.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Rows arrive asynchronously, and the adapter can still be null when polling begins, hence
		// the null check before getCount.
		assertTrue("discount rows", app.runUntil(() -> news.getAdapter() != null && news.getAdapter().getCount() > 0, 8000));
		// The discount list requests the channel whose id the 查优惠 entry holds, which is 10035 by
		// default.
		assertEquals("10035", app.backend.last("B/news/getXMLNewsListAdvByChannel").get("categoryId"));
	}

	/**
	 * Builds a map from alternating keys and values, shaped like the server's list entries. An odd
	 * number of arguments makes kv[i + 1] throw ArrayIndexOutOfBoundsException.
	 */
	Map<String, Object> entry(String... kv) {
		Map<String, Object> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	@Test
	public void theServersListIsMergedIntoThePrefsAndKeptForTheNextStart() {
		// With no server call made, getInstance yields the defaults: 查优惠 with id 10035 and the
		// sina weather URL.
		ConveClassifyList services = ConveClassifyList.getInstance(ctx);
		assertEquals("10035", service(services.getList(), "查优惠").getId());
		assertEquals("http://weather1.sina.cn/?vt=4", service(services.getList(), "查天气").getUrl());
		// Recorded before the update so this entry, which the server leaves out, can be compared
		// afterwards.
		String bus = service(services.getList(), "查公交").getUrl();

		List<Map<String, Object>> fromServer = new ArrayList<>();
		fromServer.add(entry("type", "2", "id", "10040", "name", "查优惠"));
		fromServer.add(entry("type", "1", "name", "查天气", "url", "http://127.0.0.1/weather.html"));
		// Two entries arrive: 查优惠 becomes a type-2 channel with id 10040, and 查天气 a type-1 page.
		// The asserts read the list after both update and init, so the merged values must survive
		// init.
		services.update(fromServer, ctx);
		services.init(ctx);
		assertEquals("the discount list takes the new channel", "10040", service(services.getList(), "查优惠").getId());
		assertEquals(2, service(services.getList(), "查优惠").getType());
		assertEquals("http://127.0.0.1/weather.html", service(services.getList(), "查天气").getUrl());
		assertEquals("a service the server leaves out keeps its address", bus, service(services.getList(), "查公交").getUrl());
		// The merge matches entries by name and adds none, so the list stays at 12 entries.
		assertEquals(12, services.getList().size());

		// the next start reads the same from the prefs
		VideoTabTest.forget(ConveClassifyList.class, "conveClassifyList");
		// With the singleton cleared, getInstance must rebuild the list from stored state that
		// already holds the merged values.
		ConveClassifyList again = ConveClassifyList.getInstance(ctx);
		assertEquals("10040", service(again.getList(), "查优惠").getId());
		assertEquals("http://127.0.0.1/weather.html", service(again.getList(), "查天气").getUrl());
	}
}
