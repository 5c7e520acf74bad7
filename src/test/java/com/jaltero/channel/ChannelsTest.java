/*
 * Tests the channel management screen, GridActivity, and how it changes the user's saved channel
 * list in ChannelHelper and the home pager. seeded builds the driver, asks
 * CommonInterface.getColumn for the channels and waits until five are saved, so every test starts
 * from the same ids. The helpers read channel ids either from ChannelHelper (what is saved) or
 * from a DragGrid's adapter (what is shown), find hot-list rows by their title, press back through
 * onKeyDown, advance animations by drawing the window, and play a long-press drag as touch events.
 * mySubscriptions asks the backend over HTTP what it holds for this device.
 */
package com.jaltero.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.MainActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.net.CommonInterface;
import com.jaltero.system.App;
import com.jaltero.util.Util;
import com.pellavia.cache.subscription.Subscription;
import com.pellavia.cache.subscription.bean.SubSubBean;
import com.pellavia.util.ChannelHelper;
import com.pellavia.view.DragGrid;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P5 channel management: the user's channels (add, remove in edit mode, drag, save on back) and the hot subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
	AppDriver app;
	Context ctx;

	/** Starts the stand-in and, as the splash does, fetches the channels that seed the user's list. */
	@Before
	public void start() throws Exception {
		// Every test begins with the five seeded channels.
		app = seeded();
		ctx = RuntimeEnvironment.getApplication();
	}

	/** Starts the stand-in and fetches the channels, as the splash does, until the user's five are there. */
	public static AppDriver seeded() {
		AppDriver app = new AppDriver();
		// getColumn only starts the fetch, and the channels are saved later, hence the wait that
		// follows.
		CommonInterface.getColumn(RuntimeEnvironment.getApplication());
		// If fewer than five channels arrive within 5000 ms, setup fails before any test runs.
		assertTrue(app.runUntil(() -> ids().size() == 5, 5000));
		return app;
	}

	@After
	public void stop() {
		app.backend.stop();
	}

	/** The ids of the user's channels. */
	public static List<String> ids() {
		List<String> ids = new ArrayList<>();
		// Reads the saved list, which can differ from the grid until the screen saves it.
		for (Channel c : ChannelHelper.getInstance(RuntimeEnvironment.getApplication()).getChannels()) ids.add(c.getId());
		return ids;
	}

	static List<String> ids(DragGrid grid) {
		List<String> ids = new ArrayList<>();
		// Adapter order is the order shown, and each item is a Channel.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) ids.add(((Channel) grid.getAdapter().getItem(i)).getId());
		return ids;
	}

	/**
	 * Only rows that are currently laid out as children are searched; it returns null when no
	 * title matches, and a caller then fails on the click.
	 */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(text)) return list.getChildAt(i);
		return null;
	}

	static void back(Activity a) {
		// Only ACTION_DOWN is sent, straight to the activity's onKeyDown, which is where
		// GridActivity handles back.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void subscribeAHotChannelAndSeeItInTheHomePager() {
		MainActivity main = app.open(MainActivity.class, null);
		// Gives the home screen 500 ms to load before the channel button is clicked.
		app.run(500);
		main.findViewById(R.id.channel_set_button).performClick();
		GridActivity grid = (GridActivity) app.follow();
		ListView hot = grid.findViewById(R.id.hot_subscription_list);
		assertTrue(app.runUntil(() -> hot.getChildCount() == 3, 5000));
		assertTrue(AppDriver.texts(grid).containsAll(List.of("要闻", "江西", "舆情", "旅游", "财经", "南昌")));

		// Subscribing 旅游 adds channel 10008 to the end of the grid, while the server request names
		// it 305, so the hot row and the grid use different ids for the same channel.
		row(hot, "旅游").findViewById(R.id.sub_btn).performClick();
		app.run(300);
		DragGrid mine = grid.findViewById(R.id.dynamic_grid1);
		assertEquals(List.of("10002", "10001", "10003", "10004", "10005", "10008"), ids(mine));
		assertEquals("305", app.backend.last("B/subscriptionApi/addMySubscription").get("channelId"));
		// The hot rows left are 财经 and 南昌, and a tap opens the channel of the row tapped.
		assertEquals(2, hot.getAdapter().getCount());
		// With 旅游 gone, position 0 of the hot list is 财经, channel 10006.
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		Intent opened = shadowOf(grid).getNextStartedActivity();
		assertEquals("10006", opened.getStringExtra("channelId"));
		assertEquals("财经", opened.getStringExtra("channelName"));

		// Back finishes with RESULT_OK and saves the list: 10008 becomes the sixth saved id and
		// userCustomerMenu is set to "1".
		back(grid);
		assertTrue(grid.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		assertEquals("10008", ids().get(5));
		assertEquals("1", Util.getSharePreParam(ctx, "userCustomerMenu", ""));
		// Passes the grid's result to the home screen as if the grid had returned, and the pager
		// then shows a tab for 旅游.
		shadowOf(main).receiveResult(new Intent(main, GridActivity.class), Activity.RESULT_OK, null);
		assertTrue(app.runUntil(() -> AppDriver.texts(main).contains("旅游"), 5000));
	}

	/** Edit mode: the first two channels stay; a removed hot channel goes back to the hot list; the order is saved on back. */
	@Test
	public void removeInEditModeDragAndSave() {
		GridActivity grid = app.open(GridActivity.class, null);
		ListView hot = grid.findViewById(R.id.hot_subscription_list);
		DragGrid mine = grid.findViewById(R.id.dynamic_grid1);
		// Both lists must be filled: three hot rows and the five seeded channels.
		assertTrue(app.runUntil(() -> hot.getChildCount() == 3 && mine.getChildCount() == 5, 5000));
		row(hot, "旅游").findViewById(R.id.sub_btn).performClick();
		app.run(300);

		// Out of edit mode a tap removes nothing.
		mine.performItemClick(mine.getChildAt(3), 3, 3);
		app.run(300);
		// Still six: the five seeded channels plus 10008.
		assertEquals(6, mine.getAdapter().getCount());
		// This button switches the grid into edit mode.
		grid.findViewById(R.id.drag_change_position).performClick();
		// In edit mode, position 1 (10001) is one of the first two and stays, while position 5
		// (10008) is removed: six ids become five and the hot list grows back to three.
		mine.performItemClick(mine.getChildAt(1), 1, 1);
		mine.performItemClick(mine.getChildAt(5), 5, 5);
		// Removal animates, so the clock is run and the window drawn until the grid settles.
		finishAnimations(grid, 500);
		assertEquals(List.of("10002", "10001", "10003", "10004", "10005"), ids(mine));
		assertEquals(3, hot.getAdapter().getCount());
		// The removal is saved at once, without waiting for back.
		assertFalse(ids().contains("10008"));

		// 舆情 dragged onto 时政 takes its place.
		drag(mine, 4, 2);
		// Dragging position 4 (10005) onto position 2 puts 10005 there and moves 10003 and 10004
		// one place right.
		assertEquals(List.of("10002", "10001", "10005", "10003", "10004"), ids(mine));
		back(grid);
		// Back stores the order the grid shows.
		assertEquals(List.of("10002", "10001", "10005", "10003", "10004"), ids());
	}

	/** A channel that is subscribed, tapped again, is unsubscribed locally and on the server with its channel id. */
	@Test
	public void unsubscribeSendsTheChannelId() throws Exception {
		GridActivity grid = app.open(GridActivity.class, null);
		ListView hot = grid.findViewById(R.id.hot_subscription_list);
		assertTrue(app.runUntil(() -> hot.getChildCount() == 3, 5000));
		// Taken before subscribing, while 旅游 is the first hot row, so the same bean can be passed
		// to onSubBtnClick later.
		SubSubBean.Data travel = (SubSubBean.Data) hot.getAdapter().getItem(0);
		row(hot, "旅游").findViewById(R.id.sub_btn).performClick();
		// The subscription is confirmed once the backend's list for this device contains 10008.
		assertTrue(app.runUntil(() -> mySubscriptions().contains("10008"), 5000));

		// Calls the activity's handler with the subscribed bean, as a second tap on its button
		// would.
		grid.onSubBtnClick(travel);
		assertTrue(app.runUntil(() -> app.backend.last("B/subscriptionApi/delMySub") != null, 5000));
		// The delete request names the channel as 10008, not 305, and the device as uip.
		assertEquals("10008", app.backend.last("B/subscriptionApi/delMySub").get("id"));
		assertEquals(App.getDeviceId_2(), app.backend.last("B/subscriptionApi/delMySub").get("uip"));
		assertFalse(mySubscriptions().contains("10008"));
		assertFalse(ids().contains("10008"));
		assertEquals(3, hot.getAdapter().getCount());
	}

	/** What the stand-in keeps for this device. */
	String mySubscriptions() {
		// Asks for the device's subscriptions with an empty uid, page 1 and up to 100 entries, and
		// returns the raw body so callers can test it with contains.
		try (InputStream in = new URL(app.backend.url() + "/webserver/index.php?c=subscriptionApi&m=mySubscription&uid=&uip="
				+ App.getDeviceId_2() + "&page=1&pageSize=100").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Checked exceptions are wrapped so this can be called inside a runUntil lambda.
			throw new IllegalStateException(e);
		}
	}

	/** Runs the clock and draws the window, which moves view animations on to their end. */
	void finishAnimations(Activity a, long millis) {
		// For 500 ms that is five turns, each 100 ms of clock followed by a draw into a 480x800
		// bitmap, then one more 100 ms.
		for (long t = 0; t < millis; t += 100) {
			app.run(100);
			a.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
		}
		app.run(100);
	}

	/** A long press on one cell, a move onto another, and letting go. */
	void drag(DragGrid grid, int from, int to) {
		View a = grid.getChildAt(from), b = grid.getChildAt(to);
		// The touch points are the centres of the two cells, in the grid's coordinates.
		float x0 = a.getLeft() + a.getWidth() / 2f, y0 = a.getTop() + a.getHeight() / 2f;
		float x1 = b.getLeft() + b.getWidth() / 2f, y1 = b.getTop() + b.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// 800 ms with the finger down lets the long press fire before any move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		long t = SystemClock.uptimeMillis();
		// The move goes through the midpoint before reaching the target, so the grid sees the
		// finger travel rather than jump.
		grid.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(down, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(down, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
		// Lets the grid finish reordering after the finger lifts.
		app.run(200);
	}
}
