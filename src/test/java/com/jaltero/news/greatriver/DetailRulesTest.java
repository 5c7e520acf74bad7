/*
 * Checks SwitchToActivity's mapping from a list row, given as a string map, to the activity it
 * starts and the News parcel it passes on. Each case routes one row through a new SwitchToActivity
 * on a plain host activity. It then reads the next started intent from the application's shadow
 * and takes its NEWS extra. Rows pick their screen by type, by newsType for the linked types, or
 * by redirectType for carousel rows that carry adIndex. The channel given to the constructor sets
 * the News channel type.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.jaltero.activities.ActivitiesDetailActivity;
import com.jaltero.channel.Channel;
import com.jaltero.news.greatriver.activity.SwitchToActivity;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.subject.SubjectActivity;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The routing table of SwitchToActivity: which screen a tapped row opens, with which news. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {
	/**
	 * A bare activity, set up once for each test instance, is the context that starts the routed
	 * screens.
	 */
	final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Pairs keys and values in order: row("type", "1", "id", "1001") gives {type=1, id=1001}. An
	 * odd count throws on the last key, because kv[i + 1] is past the end.
	 */
	static Map<String, Object> row(String... kv) {
		Map<String, Object> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** Routes the row and returns the News handed to the screen, checking the screen's class. */
	News route(Map<String, Object> row, Class<?> screen) {
		// A null channel: only the channel test passes one in.
		new SwitchToActivity(host, null).switchToActivity(row);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The row's text is the failure message, so a wrong route names the row that caused it.
		assertEquals(String.valueOf(row), screen.getName(), i.getComponent().getClassName());
		return i.getParcelableExtra("NEWS");
	}

	@Test
	public void rowsOpenTheirScreensByType() {
		// Plain types: 1 opens the news detail, 2 the subject, 3 the gallery, and 100 a web page
		// whose URL is the row's summary.
		assertEquals("1001", route(row("type", "1", "id", "1001", "title", "新闻"), NewsDetailActivity.class).getId());
		route(row("type", "2", "id", "2001"), SubjectActivity.class);
		route(row("type", "3", "id", "3001"), PhotosDetailShowActivity.class);
		News web = route(row("type", "100", "id", "9001", "summary", "http://h/files/page/a.html"), HtmlActivity.class);
		assertEquals("http://h/files/page/a.html", web.getWeb_url());
	}

	@Test
	public void linkedRowsOpenTheirLinkOrTheNewsOfTheirNewsType() {
		// Type 11 with newsId 0 opens its linkUrl. For types 12 to 15 the newsType picks the
		// screen (1 news, 2 subject, 3 gallery, 4 activity), not the type number.
		assertEquals("http://h/x.html", route(row("type", "11", "id", "3", "newsId", "0", "linkUrl", "http://h/x.html"), HtmlActivity.class).getWeb_url());
		assertEquals("1006", route(row("type", "12", "id", "1006", "newsId", "1006", "newsType", "1"), NewsDetailActivity.class).getId());
		route(row("type", "14", "id", "2002", "newsId", "2002", "newsType", "2"), SubjectActivity.class);
		route(row("type", "13", "id", "3002", "newsId", "3002", "newsType", "3"), PhotosDetailShowActivity.class);
		route(row("type", "15", "id", "5001", "newsId", "5001", "newsType", "4"), ActivitiesDetailActivity.class);
	}

	@Test
	public void carouselItemsRouteByRedirectType() {
		// An empty redirectType opens the ad screen with the row's own id. redirectType 1 opens
		// the activity detail with relatedId 5001 as the News id, not the row id 9.
		assertEquals("2", route(row("adIndex", "2", "redirectType", "", "id", "2", "title", "推广"), AdActivity.class).getId());
		assertEquals("5001", route(row("adIndex", "1", "redirectType", "1", "id", "9", "relatedId", "5001"), ActivitiesDetailActivity.class).getId());
	}

	@Test
	public void unknownTypesAskForAnUpdateInstead() {
		// Only this test needs a driver, because an unknown type leads to a request to host A
		// instead of a screen.
		AppDriver app = new AppDriver();
		com.jaltero.common.XmlKey.setSerialId(host, "JX000001");
		new SwitchToActivity(host, null).switchToActivity(row("type", "7", "id", "1"));
		// Type 7 starts no screen; the next assertion waits for the A/2001 request it sends
		// instead.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(app.runUntil(() -> app.backend.last("A/2001") != null, 8000));
		app.run(1500); // the reply's prompt is handled within this test
	}

	@Test
	public void theChannelGivesTheNewsItsType() {
		Channel c = new Channel("10005", "舆情");
		// Channel type "3" reaches the News as the int 3. The second half shows that a channel
		// with no type set gives 1.
		c.setChannel_type("3");
		new SwitchToActivity(host, c).switchToActivity(row("type", "1", "id", "1030"));
		News n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra("NEWS");
		assertEquals(3, n.getChannelType());
		new SwitchToActivity(host, new Channel("10002", "要闻")).switchToActivity(row("type", "1", "id", "1001"));
		assertEquals(1, ((News) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra("NEWS")).getChannelType());
	}
}
