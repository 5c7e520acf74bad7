/*
 * Checks the rules beneath the news lists at a level below the screens. doNewGet is called
 * directly with the list route and the news_list resource arrays, which shows the reply as the app
 * parses it. That reply is five lists of maps: a head with the page counters, the carousel, the
 * carousel ads and activities, the rows, and the list ads. HandleRootFilter runs on hand-built
 * lists, and NewsListAdapter, ThreadPoolManager, XMLClient and CommonInterface are each tested on
 * their own. One test drives the home screen to check paging after a failed page and when the
 * footer appears.
 */
package com.jaltero.news.greatriver;

import static com.jaltero.news.greatriver.NewsListTest.scrollToEnd;
import static com.jaltero.news.greatriver.StartTest.barItem;
import static com.jaltero.news.greatriver.StartTest.openMain;
import static com.jaltero.news.greatriver.StartTest.page;
import static com.jaltero.news.greatriver.StartTest.pager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;
import com.jaltero.channel.Channel;
import com.jaltero.common.XmlKey;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.news.greatriver.adapter.NewsListAdapter;
import com.jaltero.news.greatriver.fragment.ListBaseFragment;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.user.HandleDataFilter;
import com.jaltero.user.HandleRootFilter;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the news lists rest on: the list reply as the app parses it, the root filter, paging and the footer. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {
	final AppDriver app = StartTest.newApp();
	final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Asks for one page of 20 rows with command c=2006, and the callback gathers the parsed lists.
	 * A reply that parses into no lists at all times out after 5 s.
	 */
	List<List<Map<String, Object>>> newsList(String channel, int page) {
		List<List<Map<String, Object>>> got = new ArrayList<>();
		Interface.getInstance().doNewGet(ctx, CommonInterface.getNewNews(channel, page, 20), new String[][] { { "c", "2006" } },
				new HashMap<String, Object>(), new HashMap<String, File>(), R.array.news_list, R.array.news_list_root, R.array.news_list_map,
				(code, xml, lists) -> got.addAll(lists));
		assertTrue(app.runUntil(() -> !got.isEmpty(), 5000));
		return got;
	}

	/**
	 * Keys and values alternate; an odd number of arguments throws ArrayIndexOutOfBoundsException.
	 */
	static Map<String, Object> row(String... kv) {
		Map<String, Object> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/**
	 * Builds [head list, empty list]. handleData takes the first list off and returns the code
	 * derived from the head; a null head leaves that first list empty.
	 */
	static int filter(Map<String, Object> head) {
		List<List<Map<String, Object>>> lists = new ArrayList<>();
		List<Map<String, Object>> first = new ArrayList<>();
		if (head != null) first.add(head);
		lists.add(first);
		lists.add(new ArrayList<>());
		int code = new HandleRootFilter(RuntimeEnvironment.getApplication(), lists).handleData();
		assertEquals("the head is taken off", 1, lists.size());
		return code;
	}

	@Test
	public void theListReplyParsesIntoHeadCarouselLargeImagesRowsAndAds() {
		List<List<Map<String, Object>>> first = newsList("10002", 1);
		assertEquals(5, first.size());
		Map<String, Object> head = first.get(0).get(0);
		assertEquals("1", head.get("status"));
		assertEquals("1", head.get("page"));
		assertEquals("2", head.get("maxpage"));
		assertEquals("全省重点项目集中开工", first.get(1).get(0).get("title"));
		assertTrue(((String) first.get(1).get(0).get("top_img_url")).endsWith("/files/img/n1001.png"));
		assertEquals("carousel ads and activities carry their slot", "2", first.get(2).get(0).get("adIndex"));
		assertEquals(20, first.get(3).size());
		Map<String, Object> row = first.get(3).get(0);
		for (String key : new String[] { "id", "type", "title", "title_img_url", "follow_count", "publish_time", "tag", "live_flag", "index" })
			assertTrue("row key " + key, row.containsKey(key));
		String place = (String) first.get(4).get(0).get("placeId");
		assertEquals("ads come Base64", "3", new String(Base64.getDecoder().decode(place)));

		List<List<Map<String, Object>>> second = newsList("10002", 2);
		assertEquals("2", second.get(0).get(0).get("page"));
		// Page 2 carries no carousel: lists 1 and 2 come back empty while the rows list is filled.
		assertTrue("no carousel after page 1", second.get(1).isEmpty() && second.get(2).isEmpty());
		assertFalse(second.get(3).isEmpty());
	}

	@Test
	public void aServerErrorStillAnswersTheCaller() {
		// The code starts at -1 so the wait can tell whether the callback ran at all for a route
		// the server cannot answer.
		int[] code = { -1 };
		Interface.getInstance().doNewGet(ctx, app.backend.url() + "/app/none.do", new String[][] { { "c", "2006" } },
				new HashMap<String, Object>(), new HashMap<String, File>(), R.array.news_list, R.array.news_list_root, R.array.news_list_map,
				(c, xml, lists) -> code[0] = c);
		assertTrue(app.runUntil(() -> code[0] != -1, 5000));
	}

	@Test
	public void theRootFilterCodes() {
		assertEquals(HandleDataFilter.NO_ERROE, filter(row("status", "1")));
		assertEquals(HandleDataFilter.FEEDBACK_TIP, filter(row("status", "0", "error", "新闻不存在")));
		// With no status, page and maxpage together count as success. page alone gives
		// FEEDBACK_ERROE, and an empty head gives UNKNOWNERROE.
		assertEquals("page counters stand for a status", HandleDataFilter.NO_ERROE, filter(row("page", "1", "maxpage", "3")));
		assertEquals(HandleDataFilter.FEEDBACK_ERROE, filter(row("page", "1")));
		assertEquals(HandleDataFilter.UNKNOWNERROE, filter(null));
	}

	@Test
	public void pagingKeepsAFailedPageAndOnlyListsWithMorePagesHaveAFooter() {
		MainActivity main = openMain(app);
		app.run(3500); // past the list's own second refresh
		ListBaseFragment list = page(main, 0);
		assertEquals(1, list.getListView().getFooterViewsCount());

		StartTest.offline();
		// Offline, reaching the end shows the failure text in the load_on footer. The page counter
		// is not advanced, so going back online asks for page 2 again.
		scrollToEnd(app, list);
		app.run(500);
		assertEquals("加载失败，请重试", ((TextView) list.getListView().findViewById(R.id.load_on)).getText().toString());
		StartTest.online();
		scrollToEnd(app, list);
		assertTrue("the failed page is asked again", app.runUntil(() -> StartTest.sent(app, "B/news/getXMLNewsListAdvByChannel", "page", "2"), 5000));

		// The channel at bar index 2 has a single page, so its list never gets a footer.
		barItem(main, 2).performClick();
		assertTrue(app.runUntil(() -> pager(main).getCurrentItem() == 2 && page(main, 2) != null && NewsListTest.titles(page(main, 2)).contains("省政府召开常务会议"), 8000));
		assertEquals("one page: no footer", 0, page(main, 2).getListView().getFooterViewsCount());
	}

	@Test
	public void webPageRowsGetAViewTypeTheListCanRecycle() {
		// Types "100" and "101" are web-page rows. ListView needs each view type below
		// getViewTypeCount. The web row at 0 must also share its view type with the plain news row
		// at 2.
		List<Map<String, Object>> rows = new ArrayList<>();
		rows.add(row("id", "8001", "type", "100", "title", "网页", "summary", "http://127.0.0.1/files/page/a.html"));
		rows.add(row("id", "8002", "type", "101", "title", "网页二"));
		rows.add(row("id", "1001", "type", "1", "title", "新闻"));
		NewsListAdapter adapter = new NewsListAdapter(ctx, rows, null, null, new Channel("10002", "要闻"));
		for (int i = 0; i < rows.size(); i++)
			assertTrue(adapter.getItemViewType(i) < adapter.getViewTypeCount());
		assertEquals(adapter.getItemViewType(2), adapter.getItemViewType(0));
	}

	@Test
	public void sharedPartsOnTheListPath() {
		// a paused list clears the queued requests, and leaves the caller's thread alone
		ThreadPoolManager.getInstance().pauseAllThread();
		assertFalse(Thread.currentThread().isInterrupted());
		assertTrue(ThreadPoolManager.getInstance().getTaskQueue().isEmpty());

		// port.do requests carry the registered serial
		XmlKey.setSerialId(ctx, "JX000042");
		XMLClient client = XMLClient.getInstance();
		client.init(ctx);
		assertTrue(client.createGetURL(new String[][] { { "c", "2001" } }).contains("serial_id=JX000042&"));

		// the channel the server marks as located is found
		List<Channel> channels = new ArrayList<>();
		channels.add(new Channel("10002", "要闻"));
		Channel located = new Channel("10101", "南昌");
		located.locate_channel_flag = "1";
		located.pre_locate_channel_flag = "0";
		channels.add(located);
		assertEquals(1, CommonInterface.FindLocateIndex(channels));
	}

	@Test
	public void aPortDoReplyLeftUnreadDoesNotHoldUpTheNextRequest() throws Exception {
		XmlKey.setSerialId(ctx, "JX000042");
		XMLClient client = XMLClient.getInstance();
		client.init(ctx);
		// a command the server refuses: neither body is read
		client.createGetURL(new String[][] { { "c", "9999" } });
		assertNull(client.requestHttpRpc());
		client.createPostURL(new String[][] { { "c", "9999" } }, new StringEntity("x"));
		assertEquals("1", client.requestHttpRpc());
		// a worker interrupted while its request is in flight leaves the reply unread too
		client.createGetURL(new String[][] { { "c", "2001" } });
		// An interrupt set before the call gives null. Thread.interrupted() clears the flag again,
		// so the last request runs normally and must still get a full reply.
		Thread.currentThread().interrupt();
		assertNull(client.requestHttpRpc());
		Thread.interrupted();
		client.createGetURL(new String[][] { { "c", "2001" } });
		assertTrue(((String) client.requestHttpRpc()).contains("<result>"));
	}
}
