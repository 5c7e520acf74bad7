/*
 * Drives SubscriptionSubActivity against the backend seeded by ChannelsTest.seeded(). It covers
 * category tabs in ll1, a ViewPager of MainFragment pages each holding a channel list, subscribe
 * buttons on rows, and opening one channel's news. The helpers find the current page's fragment by
 * the tag FragmentPagerAdapter gives each page, "android:switcher:<pager id>:<position>", and find
 * a row by its title text. After each subscribe or unsubscribe, assertions check the backend's
 * request parameters and the list ChannelsTest.ids() returns.
 */
package com.pellavia.cache.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltero.channel.ChannelsTest;
import com.jaltero.channel.GridActivity;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.App;
import com.pellavia.cache.subscription.bean.SubSubBean;
import com.pellavia.cache.subscription.ui.MainFragment;
import com.pellavia.cache.subscription.ui.SubscriptionNewsListActivity;
import com.pellavia.cache.subscription.ui.SubscriptionSubActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** P6 subscription browser (categories, channels, subscribe and unsubscribe) and P7 one channel's news. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
	AppDriver app;
	Context ctx;

	@Before
	public void start() {
		// Each test gets a fresh driver over seeded channel data; stop() shuts its backend.
		app = ChannelsTest.seeded();
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		app.backend.stop();
	}

	/**
	 * Returns the list of whichever page the pager shows now; it throws if that page's fragment
	 * has not been created yet.
	 */
	static ListView page(Activity a) {
		View pager = a.findViewById(R.id.id_pager);
		android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) pager;
		MainFragment f = fragment(a, vp.getCurrentItem());
		return (ListView) f.getView().findViewById(R.id.subscription_list);
	}

	static MainFragment fragment(Activity a, int position) {
		return (MainFragment) ((SubscriptionSubActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.id_pager + ":" + position);
	}

	/**
	 * Searches only the rows laid out as children and returns null on no match, so a caller's
	 * findViewById on the result then throws.
	 */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(text)) return list.getChildAt(i);
		return null;
	}

	@Test
	public void browseCategoriesSubscribeAndSeeItInTheGrid() {
		GridActivity grid = app.open(GridActivity.class, null);
		grid.findViewById(R.id.header_right_btn).performClick();
		Activity sub = app.follow();
		LinearLayout tabs = sub.findViewById(R.id.ll1);
		// Tabs and the first page's rows arrive asynchronously; three tabs with two rows marks the
		// loaded state.
		assertTrue(app.runUntil(() -> tabs.getChildCount() == 3 && page(sub).getChildCount() == 2, 5000));
		assertEquals("本地", ((TextView) tabs.getChildAt(0)).getText());
		assertTrue(AppDriver.texts(sub).containsAll(List.of("本地", "生活", "民生", "南昌", "东湖区")));

		tabs.getChildAt(1).performClick();
		// The second tab's page has three channels.
		assertTrue(app.runUntil(() -> page(sub).getChildCount() == 3, 5000));
		assertTrue(AppDriver.texts(sub).containsAll(List.of("财经", "体育", "旅游")));
		row(page(sub), "体育").findViewById(R.id.sub_btn).performClick();
		assertTrue(app.runUntil(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Subscribing to 体育 posts channelId 10007, which then sits sixth in the id list.
		assertEquals("10007", app.backend.last("B/subscriptionApi/addMySubscription").get("channelId"));
		assertEquals("10007", ChannelsTest.ids().get(5));
		// The subscribed channel leaves its category page, so three rows become two.
		assertEquals(2, page(sub).getAdapter().getCount());

		// The back key sets RESULT_OK; receiveResult hands it to the grid, which then reloads and
		// shows the new channel.
		sub.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
		shadowOf(grid).receiveResult(new Intent(grid, SubscriptionSubActivity.class), Activity.RESULT_OK, null);
		assertTrue(app.runUntil(() -> AppDriver.texts(grid).contains("体育"), 5000));
	}

	@Test
	public void aChannelsNewsUnderItsOwnTitle() {
		ActivityController<SubscriptionSubActivity> c = Robolectric.buildActivity(SubscriptionSubActivity.class).setup();
		SubscriptionSubActivity sub = c.get();
		assertTrue(app.runUntil(() -> page(sub).getChildCount() == 2, 5000));
		ListView list = page(sub);
		// The row found by title is clicked with position and id 0.
		list.performItemClick(row(list, "南昌"), 0, 0);
		Activity news = app.follow();
		assertTrue(news instanceof SubscriptionNewsListActivity);
		// The news screen's header shows the channel's name.
		assertEquals("南昌", ((TextView) news.findViewById(R.id.header_center_title)).getText().toString());
		assertTrue(app.runUntil(() -> AppDriver.texts(news).containsAll(List.of("南昌新增一批停车位", "南昌街头绿化提升")), 8000));
		// Its news list is requested with the channel's id as categoryId.
		assertEquals("10101", app.backend.last("B/news/getXMLNewsListAdvByChannel").get("categoryId"));
	}

	/** A subscribed channel stays out of its category when the page comes back, and unsubscribing sends its id. */
	@Test
	public void subscriptionStateSurvivesARestartAndUnsubscribes() {
		ActivityController<SubscriptionSubActivity> c = Robolectric.buildActivity(SubscriptionSubActivity.class).setup();
		SubscriptionSubActivity sub = c.get();
		assertTrue(app.runUntil(() -> ((LinearLayout) sub.findViewById(R.id.ll1)).getChildCount() == 3, 5000));
		((LinearLayout) sub.findViewById(R.id.ll1)).getChildAt(1).performClick();
		assertTrue(app.runUntil(() -> page(sub).getChildCount() == 3, 5000));
		// The bean is kept before subscribing, because the row leaves the page afterwards and the
		// bean is still needed to unsubscribe.
		SubSubBean.Data sport = (SubSubBean.Data) page(sub).getAdapter().getItem(1);
		row(page(sub), "体育").findViewById(R.id.sub_btn).performClick();
		assertTrue(app.runUntil(() -> app.backend.last("B/subscriptionApi/addMySubscription") != null, 5000));

		// Away to a channel's news and back: the page fetches its channels again.
		c.pause().stop().restart().start().resume();
		// Leaves a second for the refetch that the restart starts.
		app.run(1000);
		assertEquals(2, page(sub).getAdapter().getCount());
		assertFalse(AppDriver.texts(sub).contains("体育"));

		// Unsubscribe is called on the fragment directly with the kept bean, since no row for it
		// is shown.
		fragment(sub, 1).onSubBtnClick(sport);
		assertTrue(app.runUntil(() -> app.backend.last("B/subscriptionApi/delMySub") != null, 5000));
		assertEquals("10007", app.backend.last("B/subscriptionApi/delMySub").get("id"));
		// delMySub sends the channel id as id and the value of App.getDeviceId_2 as uip.
		assertEquals(App.getDeviceId_2(), app.backend.last("B/subscriptionApi/delMySub").get("uip"));
		assertFalse(ChannelsTest.ids().contains("10007"));
	}
}
