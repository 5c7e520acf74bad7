/*
 * Covers the video tab of the main screen and the video detail screen: the live channel strip,
 * small-player playback with its mobile-data prompt, offline rows from the cache, and posting a
 * comment. openVideoTab opens main, switches to menu position 2 and waits for six rows and three
 * live channels. The static helpers are shared with ServicesTest, TopicTest and TabHostsTest. A
 * media URL plays only after playable has registered it with ShadowMediaPlayer.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.jaltero.media.VideoView1;
import com.jaltero.news.greatriver.fragment.LiveVideoList;
import com.jaltero.news.greatriver.fragment.VideoNewFragment;
import com.jaltero.news.greatriver.fragment.VideoSmallFragment;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.ui.view.BottomMenu;
import com.jaltero.user.UserUtil;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** N9 video tab: live channel strip, the small player, the video news list and the video detail with its comments. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
	final AppDriver app = new AppDriver();

	@Before
	public void setUp() {
		forget(LiveVideoList.class, "liveVideoList");
		forget(com.jaltero.news.greatriver.fragment.ConveClassifyList.class, "conveClassifyList");
	}

	/** Robolectric keeps static fields between tests: drops a singleton that holds the previous test's state. */
	static void forget(Class<?> cls, String field) {
		try {
			// getDeclaredField sees only fields declared by cls itself, not inherited ones. The
			// field must be static, since set gets a null target.
			Field f = cls.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test at once, so stale state cannot slip
			// through.
			throw new IllegalStateException(e);
		}
	}

	/** Lets the stand-in media file play in the platform's player (Robolectric's MediaPlayer needs to know the source). */
	static void playable(AppDriver app, String name) {
		// Registers a 60000 ms duration and a 100 ms preparation delay. The URL must match exactly
		// what the player is given.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.backend.url() + "/files/media/" + name), new ShadowMediaPlayer.MediaInfo(60000, 100));
	}

	/** Picks a tab in the left menu, as the user does. */
	static void openTab(AppDriver app, MainActivity main, int position) {
		main.getHeaderView().getLeftButton().performClick();
		ListView menu = main.menuFragment.getListView();
		// The row view from getView serves as the clicked view, and the 300 ms lets the fragment
		// swap run.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		app.run(300);
	}

	/** The titles of the list rows the adapter holds. */
	static List<String> titles(com.jaltero.news.greatriver.fragment.ListBaseFragment f) {
		List<String> out = new ArrayList<>();
		// A row that is not a Map, or a title that is not a String, makes the cast throw; a
		// missing title gives a null entry.
		for (Object row : f.getAdapter().getList()) out.add((String) ((Map<?, ?>) row).get("title"));
		return out;
	}

	static List<String> barNames(View root) {
		ViewGroup items = (ViewGroup) root.findViewById(R.id.channel_list_layout);
		List<String> names = new ArrayList<>();
		// Each item's first child is the TextView holding the name, as in StartTest.bar, but found
		// from any root view.
		for (int i = 0; i < items.getChildCount(); i++) names.add(((TextView) ((ViewGroup) items.getChildAt(i)).getChildAt(0)).getText().toString());
		return names;
	}

	static VideoView1 player(VideoSmallFragment small) {
		return (VideoView1) small.getView().findViewById(R.id.video_view);
	}

	VideoNewFragment openVideoTab() {
		MainActivity main = StartTest.openMain(app);
		openTab(app, main, 2);
		VideoNewFragment tab = (VideoNewFragment) main.currentFragment;
		assertTrue("video rows", app.runUntil(() -> tab.getAdapter() != null && tab.getAdapter().getCount() == 6, 8000));
		assertTrue("live channels", app.runUntil(() -> barNames(tab.getView()).size() == 3, 5000));
		return tab;
	}

	@Test
	public void videoTabPlaysALiveChannelAndARowOpensTheVideoWithItsComments() {
		VideoNewFragment tab = openVideoTab();
		// The video tab loads channel 10010.
		assertEquals("10010", app.backend.last("B/news/getXMLNewsListAdvByChannel").get("categoryId"));
		assertEquals("[视频：航拍赣江两岸, 视频：考点探访, 视频：政务大厅一日, 视频：鄱阳湖日落, 视频：采茶戏表演, 视频：江西卫视新闻直播]", titles(tab).toString());
		assertEquals("[江西卫视, 江西都市, 江西新闻]", barNames(tab.getView()).toString());

		// a tap on a channel plays it in the small player
		playable(app, "live2.mp4");
		// Media info for live2 is registered before the tap so the player can prepare that URL.
		ViewGroup items = (ViewGroup) tab.getView().findViewById(R.id.channel_list_layout);
		// Index 1 is 江西都市, which plays live2.mp4.
		items.getChildAt(1).performClick();
		VideoSmallFragment small = tab.getVideoSmallFragment();
		assertTrue("plays", app.runUntil(() -> player(small).isPlaying(), 5000));
		assertEquals(app.backend.url() + "/files/media/live2.mp4", small.getPath());
		// Switching to mobile LTE pauses the player at once and shows the 4G prompt; the positive
		// button resumes playback.
		NetWatcherTest.change(app, android.net.ConnectivityManager.TYPE_MOBILE, android.telephony.TelephonyManager.NETWORK_TYPE_LTE);
		assertFalse("paused on 4G", player(small).isPlaying());
		android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您正在使用4G网络，继续播放将消耗流量", shadowOf(ask).getMessage().toString());
		ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("plays on", app.runUntil(() -> player(small).isPlaying(), 3000));

		// a row opens the video detail: its player, detail and comments
		ListView list = tab.getListView();
		// Clicks the first data row after the list's headers, which here is news 4001.
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(row), row, row);
		VideoCommentActivity detail = (VideoCommentActivity) app.follow();
		assertEquals("4001", detail.newsID);
		// The 2跟贴 count text marks the comment list as loaded.
		assertTrue("comments", app.runUntil(() -> AppDriver.texts(detail).contains("2跟贴"), 8000));
		assertTrue(AppDriver.texts(detail).contains("画面很震撼。"));
		assertEquals("4001", app.backend.last("B/news/getNewsContentVote").get("contentid"));
		assertEquals("4001", app.backend.last("B/news/getCommentList").get("newsId"));
		// A video's read mark is stored under its bare id, without the subject_ prefix that topics
		// use.
		assertTrue("marked read", app.runUntil(() -> "1".equals(new NativeStorage(detail).get("4001")), 3000));

		// the play icon over the cover plays the detail's video
		playable(app, "v4001.mp4");
		// The v4001 media was registered just before this tap so the detail's player can prepare
		// it.
		detail.getVideoSmallFragment().getIcon_on_image().performClick();
		assertEquals(app.backend.url() + "/files/media/v4001.mp4", detail.getVideoSmallFragment().getPath());
		assertTrue("detail video plays", app.runUntil(() -> player(detail.getVideoSmallFragment()).isPlaying(), 5000));
	}

	@Test
	public void aRefreshReplacesTheLiveChannelsInsteadOfAddingThemAgain() {
		VideoNewFragment tab = openVideoTab();
		// Counts getlive requests before the refresh, so the wait below sees a new one.
		int asked = count("B/news/getlive");
		tab.pullToRefresh();
		assertTrue(app.runUntil(() -> count("B/news/getlive") > asked, 5000));
		// Gives the refreshed channels time to be applied.
		app.run(1000);
		// After the refresh the list and the bar hold exactly three channels, not six.
		assertEquals(3, LiveVideoList.getInstance(tab.getActivity()).getList().size());
		assertEquals("[江西卫视, 江西都市, 江西新闻]", barNames(tab.getView()).toString());
	}

	@Test
	public void theVideoRowsOfTheLastVisitShowWithoutTheNetwork() {
		MainActivity first = (MainActivity) openVideoTab().getActivity();
		// Waits until the database holds all six rows of 10010 before going offline. A new
		// MainActivity must then show them from the cache within 3000 ms.
		assertTrue("cached", app.runUntil(() -> cached(first, "10010") == 6, 15000));
		StartTest.offline();
		MainActivity main = app.open(MainActivity.class, null);
		openTab(app, main, 2);
		VideoNewFragment tab = (VideoNewFragment) main.currentFragment;
		assertTrue(app.runUntil(() -> tab.getAdapter() != null && tab.getAdapter().getCount() == 6, 3000));
		assertTrue(titles(tab).contains("视频：考点探访"));
	}

	/** The rows the app keeps in its list cache for a category. */
	static int cached(android.content.Context ctx, String categoryId) {
		// Queries rows for the category with location 1; a null result counts as zero.
		List<Map<String, Object>> rows = new com.jaltero.db.DbNewsList(ctx).getList(null, "categoryId=? and location=?", new String[] { categoryId, "1" }, null);
		return rows == null ? 0 : rows.size();
	}

	@Test
	public void aPostedCommentShowsInTheVideoDetail() {
		// Sets an account number and user id 1 before opening the detail, so the comment is sent
		// under that user.
		UserUtil.setAccountNum(RuntimeEnvironment.getApplication(), "13800000001");
		UserUtil.setUserId(RuntimeEnvironment.getApplication(), "1");
		News news = new News();
		news.setId("4002");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommentActivity.class);
		intent.putExtra("NEWS", news);
		VideoCommentActivity detail = app.open(VideoCommentActivity.class, intent);
		assertTrue(app.runUntil(() -> AppDriver.texts(detail).contains("暂无评论，快来抢沙发吧"), 8000));

		BottomMenu menu = (BottomMenu) detail.findViewById(R.id.bottom_menu);
		// The input field is tapped before its text is set. After send, the new comment replaces
		// the empty-list notice and the count becomes 1跟贴.
		menu.getOne().performClick();
		((EditText) menu.getOne()).setText("考点秩序井然");
		menu.getSend().performClick();
		assertTrue("shown", app.runUntil(() -> AppDriver.texts(detail).contains("考点秩序井然"), 8000));
		assertTrue(AppDriver.texts(detail).contains("1跟贴"));
		assertEquals("4002", app.backend.last("B/news/addComment").get("newsId"));
		assertFalse(AppDriver.texts(detail).contains("暂无评论，快来抢沙发吧"));
	}

	int count(String route) {
		// Counts recorded requests whose route header equals route exactly.
		int n = 0;
		for (com.jaltero.standin.Backend.Req r : app.backend.requests)
			if (r.headers.get("route").equals(route)) n++;
		return n;
	}
}
