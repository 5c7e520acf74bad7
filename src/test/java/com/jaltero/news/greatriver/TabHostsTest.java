/*
 * Opens each tab-host activity straight from an intent, without the main screen or its menu. It
 * checks that the content frame holds the right tab fragment with its data. The singletons are
 * cleared first so lists from other tests cannot leak in.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.GridView;
import com.jaltero.news.greatriver.fragment.ConveClassifyList;
import com.jaltero.news.greatriver.fragment.ConveFragment;
import com.jaltero.news.greatriver.fragment.LiveVideoList;
import com.jaltero.news.greatriver.fragment.PicFragment;
import com.jaltero.news.greatriver.fragment.VideoNewFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** X1 the tab hosts PicActivity, VideoActivity and ConveActivity: opened by an intent, each shows its tab. */
@RunWith(RobolectricTestRunner.class)
public class TabHostsTest {
	final AppDriver app = new AppDriver();

	@Before
	public void setUp() {
		VideoTabTest.forget(LiveVideoList.class, "liveVideoList");
		VideoTabTest.forget(ConveClassifyList.class, "conveClassifyList");
	}

	Fragment shown(MainActivity host) {
		// The 300 ms lets the fragment transaction run before the content frame is read. Because
		// the parameter is a MainActivity, each host activity passed in must extend it.
		app.run(300);
		return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void picActivityShowsThePictureTab() {
		PicFragment tab = (PicFragment) shown(app.open(PicActivity.class, null));
		// The picture list loads from the server, and six rows are expected.
		assertTrue(app.runUntil(() -> tab.getAdapter().getCount() == 6, 8000));
		assertEquals("江西山水图集", VideoTabTest.titles(tab).get(0));
	}

	@Test
	public void videoActivityShowsTheVideoTab() {
		VideoNewFragment tab = (VideoNewFragment) shown(app.open(VideoActivity.class, null));
		assertTrue(app.runUntil(() -> tab.getAdapter().getCount() == 6, 8000));
		assertTrue(app.runUntil(() -> VideoTabTest.barNames(tab.getView()).size() == 3, 5000));
		assertTrue(tab.getVideoSmallFragment().isAdded());
	}

	@Test
	public void conveActivityShowsTheServicesTab() {
		ConveFragment tab = (ConveFragment) shown(app.open(ConveActivity.class, null));
		GridView grid = (GridView) tab.getView().findViewById(R.id.grid);
		// No wait is used: the twelve cells must already be there once the fragment is shown.
		assertEquals(12, grid.getAdapter().getCount());
	}
}
