/*
 * Exercises the topic page, SubjectActivity, reached either from a home-list row or opened
 * directly with a News extra. The helpers work on the page's list adapter, whose rows are maps.
 * position finds a row by a key, click taps it with a freshly built row view, and rows flattens
 * the adapter into type:label strings. That way the whole section layout can be compared as one
 * string.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import com.jaltero.news.greatriver.fragment.ListBaseFragment;
import com.jaltero.news.greatriver.fragment.LiveVideoList;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.subject.SubjectActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** N12 topic page: header, section grid, sections of at most three rows that expand, rows that open news. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
	final AppDriver app = new AppDriver();

	@Before
	public void setUp() {
		VideoTabTest.forget(LiveVideoList.class, "liveVideoList");
	}

	/**
	 * Scans every adapter position and skips rows that are not maps. Returns -1 when nothing
	 * matches.
	 */
	static int position(ListView list, String key, String value) {
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof Map && value.equals(((Map<?, ?>) row).get(key))) return i;
		}
		return -1;
	}

	static void click(ListView list, int position) {
		// The row view comes fresh from the adapter, so the click works even for rows not laid out
		// on screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	SubjectActivity loaded(SubjectActivity topic) {
		// Sections arrive asynchronously, and the adapter can be null until the response is
		// handled.
		assertTrue("sections", app.runUntil(() -> topic.getAdapter() != null && topic.getAdapter().getCount() > 0, 8000));
		return topic;
	}

	/** The rows of the page, as type:title (or type:classify_name for a section title, type:n for a wrapped section of n). */
	static List<String> rows(SubjectActivity topic) {
		List<String> out = new ArrayList<>();
		for (Object o : topic.getAdapter().getList()) {
			Map<?, ?> m = (Map<?, ?>) o;
			// A wrapped section holds its items under list and is labelled by their count; other
			// rows use title, then classify_name. For the 现场图集 grid of three items with no type
			// key, this gives null:3.
			Object label = m.get("list") != null ? ((List<?>) m.get("list")).size() : m.get("title") != null ? m.get("title") : m.get("classify_name");
			out.add(m.get("type") + ":" + label);
		}
		return out;
	}

	@Test
	public void aTopicRowOpensThePageWhoseRowsOpenTheirNews() {
		MainActivity main = StartTest.openMain(app);
		ListBaseFragment home = StartTest.page(main, 0);
		ListView list = home.getListView();
		click(list, position(list, "id", "2001"));
		// Peeks rather than gets, so follow can open the same intent.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(SubjectActivity.class.getName(), open.getComponent().getClassName());
		SubjectActivity topic = loaded((SubjectActivity) app.follow());

		// The topic is fetched by newsId, and its summary shows with the 摘要 prefix and spacing
		// exactly as asserted.
		assertEquals("2001", app.backend.last("B/news/getTopicContent").get("newsId"));
		List<String> texts = AppDriver.texts(topic);
		assertTrue(texts.contains("摘要     全省重点项目建设全景报道。"));
		GridView sections = (GridView) topic.findViewById(R.id.subject_catgory_grid);
		// Two sections give two cells in the section grid.
		assertEquals(2, sections.getAdapter().getCount());
		assertTrue(texts.containsAll(List.of("最新进展", "现场图集", "全省重点项目集中开工")));
		// Opening a topic stores 1 under subject_ followed by its id.
		assertEquals("marked read", "1", new NativeStorage(topic).get("subject_2001"));

		ListView rows = topic.getListView();
		// Row 1004 inside a section opens NewsDetailActivity with that row as the News extra.
		click(rows, position(rows, "id", "1004"));
		Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("1004", ((News) news.getParcelableExtra("NEWS")).getId());
	}

	@Test
	public void aSectionShowsThreeRowsAndItsMoreRowExpandsIt() {
		News n = new News();
		// Only the id is set on the News, and that is enough for the page to fetch the topic.
		n.setId("2001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class);
		intent.putExtra("NEWS", n);
		SubjectActivity topic = loaded(app.open(SubjectActivity.class, intent));

		// a list section: its title row, three of its five rows and a "more" row; a grid section (type 2) is one row
		assertEquals("[-1:最新进展, 1:全省重点项目集中开工, 1:南昌地铁新线路试运行, 1:夏粮收购工作全面展开, 16:null, -1:现场图集, null:3]", rows(topic).toString());

		ListView list = topic.getListView();
		// Type 16 is the more row. Tapping it replaces the section's three rows with all five and
		// removes itself, while the grid section stays as it was.
		click(list, position(list, "type", "16"));
		List<String> expanded = rows(topic);
		assertEquals("all five rows, no more row", "[-1:最新进展, 1:全省重点项目集中开工, 1:南昌地铁新线路试运行, 1:夏粮收购工作全面展开, 1:昌九高速改扩建进展顺利, 1:鹰潭铜产业链加快升级, -1:现场图集, null:3]",
				rows(topic).toString());
	}
}
