/*
 * Drives a news detail screen through its bottom-bar share button and checks the chooser that
 * opens next. The test builds a small News parcel and opens the detail activity through AppDriver.
 * Once the page's title has loaded, it clicks share, follows the started activity, and reads every
 * grid label through the adapter. It then picks the eighth entry. It checks that the chooser
 * finishes and that ShareManager still reports the detail page as its context.
 */
package com.jaltero.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.NewsDetailActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.pojo.News;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** M3: a news page's share button opens the platform chooser; a platform posts the share and closes it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own driver and
	 * backend, and stop() shuts that backend afterwards.
	 */
	final AppDriver app = new AppDriver();

	@After
	public void stop() {
		app.backend.stop();
	}

	@Test
	public void shareFromANewsPageThroughTheChooser() {
		News n = new News();
		n.setId("1001");
		n.setNewsType(1);
		n.setChannelType(1);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		i.putExtra("NEWS", n);
		NewsDetailActivity page = app.open(NewsDetailActivity.class, i);
		// The title field turning non-null shows that the page's content fetch finished; the 8000
		// ms bound fails the test instead of hanging.
		assertTrue(app.runUntil(() -> page.title != null, 8000));

		page.findViewById(R.id.two).performClick(); // the share button of the bottom bar
		SocialChooseActivity chooser = (SocialChooseActivity) app.follow();
		// ShareManager is asked for through the page here and through the chooser below, and both
		// times it must give back the page.
		assertSame(page, ShareManager.getInstance(page).getContext());
		GridView grid = (GridView) chooser.findViewById(R.id.jaltero_social_choose_list);
		List<String> names = new ArrayList<>();
		// A null convertView makes the adapter build a fresh cell for each position, so labels
		// come from its data, not from cells the grid has laid out.
		for (int k = 0; k < grid.getAdapter().getCount(); k++)
			names.add(((TextView) grid.getAdapter().getView(k, null, grid)).getText().toString());
		assertEquals(List.of("微信", "微博", "朋友圈", "腾讯微博", "QQ空间", "QQ好友", "邮件", "短信", "豆瓣", "人人网"), names);

		// Position 7 in the expected list is 短信; the position and id arguments are both 7.
		grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7); // 短信
		assertTrue(chooser.isFinishing());
		assertSame(page, ShareManager.getInstance(chooser).getContext()); // the opener stays the share's screen
	}
}
