/*
 * Opens MainActivity, switches its content to OfficerFragment through the left menu, and checks
 * the officer feed, its paging and its cache. It also checks OfficerActivity and
 * OfficerGoActivity, reached from a feed row. The feed's rows live in an OfficerNewsListAdpter
 * that the ListView wraps in a HeaderViewListAdapter; rows() unwraps it on each call. pullUp()
 * scrolls to the last item and sends PullToRefreshListView a down, move, move, up gesture, which
 * loads the next page.
 */
package com.pellavia.officer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltero.common.FileUtils;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.MainActivity;
import com.jaltero.news.greatriver.NewsDetailActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.victor.loading.book.BookLoading;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P8 officer feed, P9 officer page (news and resumes), P10 officer profile. */
@RunWith(RobolectricTestRunner.class)
public class OfficerTest {
	AppDriver app;
	MainActivity main;
	OfficerFragment feed;
	PullToRefreshListView ptr;

	/** The left menu's 赣政 puts the officer feed into the home screen. */
	@Before
	public void start() {
		app = new AppDriver();
		main = app.open(MainActivity.class, null);
		app.run(300);
		ListView menu = main.findViewById(android.R.id.list);
		// Menu position 1 is the officer entry; executePendingTransactions applies the fragment
		// change now, so findFragmentById finds it.
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		main.getSupportFragmentManager().executePendingTransactions();
		feed = (OfficerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		ptr = feed.getView().findViewById(R.id.officer_go_list);
	}

	@After
	public void stop() {
		app.backend.stop();
	}

	OfficerNewsListAdpter rows() {
		// A footer makes the ListView wrap its adapter, so getWrappedAdapter is needed to reach
		// the feed's own adapter and its items.
		return (OfficerNewsListAdpter) ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	List<Integer> types() {
		List<Integer> t = new ArrayList<>();
		for (int i = 0; i < rows().getCount(); i++) t.add(rows().getItem(i).type);
		return t;
	}

	/** A pull up from the end of the list. */
	void pullUp() {
		ListView list = ptr.getRefreshableView();
		// Selecting the last item puts the list at its end, where a pull up starts loading instead
		// of scrolling.
		list.setSelection(list.getCount() - 1);
		app.run(300);
		// The gesture starts 10 px above the bottom edge and moves up 40 px, then 250 px in total.
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		// All events share down time t and step 10 ms apart.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 40, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 250, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 250, 0));
	}

	@Test
	public void feedGroupsNewsUnderOfficersPagesAndCachesPageOne() {
		BookLoading book = feed.getView().findViewById(R.id.wave_view);
		// The book animation runs until the first page arrives; then it stops and its container is
		// hidden.
		assertTrue(book.isStart());
		assertTrue(app.runUntil(() -> rows().getCount() == 10, 5000));
		assertFalse(book.isStart());
		assertEquals(View.GONE, feed.getView().findViewById(R.id.main_wave_view_ll).getVisibility());
		assertEquals(List.of(0, 1, 1, 0, 1, 1, 1, 0, 1, 1), types());
		assertTrue(AppDriver.texts(main).containsAll(List.of("张明华", "省发展改革委主任", "全省重点项目集中开工", "李建国")));
		// pageSize counts officers, not rows: three officers with their news give the ten rows
		// above.
		assertEquals("3", app.backend.last("B/officer/listindex").get("pageSize"));
		// 22 officers count as two pages of 20: the list shows that more follow.
		assertEquals(1, ptr.getRefreshableView().getFooterViewsCount());

		pullUp();
		assertTrue(app.runUntil(() -> rows().getCount() == 21, 5000));
		// The first pull asks for page 2 and adds eleven rows, starting with an officer.
		assertEquals("2", app.backend.last("B/officer/listindex").get("page"));
		assertEquals("刘志强", ((OfficerInfoBean) rows().getItem(10).obj).getName());
		assertEquals(0, ptr.getRefreshableView().getFooterViewsCount());
		pullUp();
		// A second pull adds ten more rows.
		assertTrue(app.runUntil(() -> rows().getCount() == 31, 5000));
		// Only the first page is kept for the next start.
		String cached = FileUtils.read(RuntimeEnvironment.getApplication(), "OfficerFragment_list_1");
		// The cache file holds page one only, so a name that arrives on a later page is absent
		// from it.
		assertTrue(cached.contains("张明华"));
		assertFalse(cached.contains("黄文斌"));

		// A news row opens its article.
		ptr.getRefreshableView().performItemClick(null, 2, 2);
		// Position 2 is a news row; clicking it starts NewsDetailActivity with the News parcelable
		// under NEWS.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", ((News) detail.getParcelableExtra("NEWS")).getId());
	}

	/** 更多 on an officer row opens the officer's page, with news and resumes. */
	Activity openOfficer() {
		assertTrue(app.runUntil(() -> rows().getCount() == 10, 5000));
		// The 更多 button is taken from the list's second child, which belongs to the officer with
		// id 101 that the next test checks.
		ptr.getRefreshableView().getChildAt(1).findViewById(R.id.political_more).performClick();
		return app.follow();
	}

	@Test
	public void officerPageShowsNewsAndResumes() {
		Activity page = openOfficer();
		assertTrue(page instanceof OfficerActivity);
		assertTrue(app.runUntil(() -> AppDriver.texts(page).containsAll(List.of("张明华", "女", "全省重点项目集中开工")), 5000));
		assertEquals("101", app.backend.last("B/officer/listmain").get("officer_id"));
		page.findViewById(R.id.officer_go_btn_records).performClick();
		app.run(500);
		// The records tab becomes selected, and resume entries show year and month as separate
		// texts.
		assertTrue(page.findViewById(R.id.officer_go_btn_records).isSelected());
		assertTrue(AppDriver.texts(page).containsAll(List.of("1982年", "07月", "【江西】参加工作，任南昌科员", "【江西】任省发展改革委副职")));
	}

	@Test
	public void officerProfileFromThePage() {
		Activity page = openOfficer();
		// The arrow on the officer page opens the profile screen.
		page.findViewById(R.id.officer_go_arrow).performClick();
		Activity profile = app.follow();
		assertTrue(profile instanceof OfficerGoActivity);
		assertTrue(AppDriver.texts(profile).containsAll(List.of("张明华", "省发展改革委主任", "江西南昌", "汉族", "1960年01月", "1982年06月", "南昌大学",
				"大学", "1982年07月")));
	}
}
