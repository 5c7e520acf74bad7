/*
 * Opens the picture tab, bar index 3, through the VideoTabTest helpers and waits for its six rows
 * of category 10019. One test reads the titles, the row texts and the gallery a row opens. The
 * other test caches the rows on a first visit, then shows them on a home screen opened offline.
 * Before each test, LiveVideoList's liveVideoList is passed to VideoTabTest.forget.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import com.jaltero.news.greatriver.fragment.LiveVideoList;
import com.jaltero.news.greatriver.fragment.PicFragment;
import com.jaltero.news.greatriver.fragment.pojo.News;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** N10 picture tab: the picture news list, its cache, and a row opening the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PicTabTest {
	final AppDriver app = new AppDriver();

	@Before
	public void setUp() {
		VideoTabTest.forget(LiveVideoList.class, "liveVideoList");
	}

	PicFragment openPicTab(MainActivity main) {
		VideoTabTest.openTab(app, main, 3);
		// After the tab is opened, currentFragment is the picture fragment; a non-null adapter
		// with six rows within 8 s counts as loaded.
		PicFragment tab = (PicFragment) main.currentFragment;
		assertTrue("picture rows", app.runUntil(() -> tab.getAdapter() != null && tab.getAdapter().getCount() == 6, 8000));
		return tab;
	}

	@Test
	public void pictureTabListsTheGalleriesAndARowOpensTheGallery() {
		MainActivity main = StartTest.openMain(app);
		PicFragment tab = openPicTab(main);
		assertEquals("10019", app.backend.last("B/news/getXMLNewsListByChannelPic").get("categoryId"));
		assertEquals("[江西山水图集, 鄱阳湖候鸟, 滕王阁夜色, 景德镇瓷器, 婺源乡村, 赣南围屋]", VideoTabTest.titles(tab).toString());
		app.run(500);
		assertTrue("title, picture count and comments of a row", AppDriver.texts(main).containsAll(java.util.List.of("江西山水图集", "4", "1跟贴")));

		ListView list = tab.getListView();
		// One past the headers is the second gallery row, 3002, which opens
		// PhotosDetailShowActivity.
		int row = list.getHeaderViewsCount() + 1;
		list.performItemClick(list.getChildAt(row), row, row);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PhotosDetailShowActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3002", ((News) next.getParcelableExtra("NEWS")).getId());
	}

	@Test
	public void thePictureRowsOfTheLastVisitShowWithoutTheNetwork() {
		MainActivity first = StartTest.openMain(app);
		openPicTab(first);
		// Waits up to 15 s for all six rows to be cached, then requires them back within 3 s on a
		// new home screen opened offline.
		assertTrue("cached", app.runUntil(() -> VideoTabTest.cached(first, "10019") == 6, 15000));
		StartTest.offline();
		MainActivity main = app.open(MainActivity.class, null);
		VideoTabTest.openTab(app, main, 3);
		PicFragment tab = (PicFragment) main.currentFragment;
		assertTrue(app.runUntil(() -> tab.getAdapter() != null && tab.getAdapter().getCount() == 6, 3000));
		assertTrue(VideoTabTest.titles(tab).contains("滕王阁夜色"));
	}
}
