/*
 * Runs the startup path end to end (splash, main shell, home pager) through an AppDriver that
 * steps the app's looper against a local backend recording every request. openMain fills the
 * channel cache the way the splash would, then opens MainActivity. The other static helpers only
 * read views, the recorded requests or shadow state, and tests poll them with runUntil. Assertions
 * check both the screen and what was sent, matched by route header and parameter. Network state is
 * switched through Robolectric's ConnectivityManager shadow by offline and online.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.jaltero.activities.volunteer.LoginActivity;
import com.jaltero.channel.Channel;
import com.jaltero.channel.GridActivity;
import com.jaltero.common.XmlKey;
import com.jaltero.net.CommonInterface;
import com.jaltero.news.greatriver.adapter.MainPageAdapter;
import com.jaltero.news.greatriver.fragment.ListBaseFragment;
import com.jaltero.news.greatriver.fragment.LocalNewsListFragment;
import com.jaltero.news.greatriver.fragment.NewsListFragment;
import com.jaltero.news.greatriver.fragment.ViewPagerFragment;
import com.jaltero.system.App;
import com.jaltero.ui.view.ChannelBarBase;
import com.jaltero.user.UserMainActivity;
import com.jaltero.util.AdUtil;
import com.jaltero.util.Util;
import com.jaltero.widget.MyViewPager1;
import com.pellavia.officer.OfficerFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** S1 splash, S2 main shell, S3 home pager. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	final AppDriver app = newApp();
	final Context ctx = RuntimeEnvironment.getApplication();

	static AppDriver newApp() {
		return new AppDriver();
	}

	/** Fetches the channels as the splash does, then opens the main screen and waits for the first channel's rows. */
	static MainActivity openMain(AppDriver app) {
		Context ctx = RuntimeEnvironment.getApplication();
		// getColumn only starts the fetch, so the cache under list_city_channel becoming non-empty
		// is the sign that it finished.
		CommonInterface.getColumn(ctx);
		assertTrue("channels cached", app.runUntil(() -> !CommonInterface.getAcheList(ctx, "list_city_channel").isEmpty(), 8000));
		MainActivity main = app.open(MainActivity.class, null);
		// page() stays null until the pager has built page 0 and its list view exists, so this
		// wait covers the page being built as well as its first rows arriving.
		assertTrue("first channel's rows", app.runUntil(() -> page(main, 0) != null && page(main, 0).getAdapter().getCount() > 0, 10000));
		return main;
	}

	static MyViewPager1 pager(Activity main) {
		return (MyViewPager1) main.findViewById(R.id.pager);
	}

	/** The list fragment of a pager page, if the pager has built it. */
	static ListBaseFragment page(Activity main, int i) {
		MyViewPager1 pager = pager(main);
		// With no children, the pager has not laid out any pages yet; returning null lets callers
		// keep polling.
		if (pager == null || pager.getAdapter() == null || pager.getChildCount() == 0) return null;
		Object f = ((MainPageAdapter) pager.getAdapter()).instantiateItem(pager, i);
		// A fragment whose list view is still null counts as not built.
		return f instanceof ListBaseFragment && ((ListBaseFragment) f).getListView() != null ? (ListBaseFragment) f : null;
	}

	/** The names on the channel bar, in order. */
	static List<String> bar(Activity main) {
		ChannelBarBase bar = (ChannelBarBase) main.findViewById(R.id.channel_bar_news);
		ViewGroup items = (ViewGroup) bar.findViewById(R.id.channel_list_layout);
		List<String> names = new ArrayList<>();
		// Each bar item is a ViewGroup whose first child is the TextView holding the channel name.
		for (int i = 0; i < items.getChildCount(); i++)
			names.add(((TextView) ((ViewGroup) items.getChildAt(i)).getChildAt(0)).getText().toString());
		return names;
	}

	static View barItem(Activity main, int i) {
		return ((ViewGroup) main.findViewById(R.id.channel_list_layout)).getChildAt(i);
	}

	/** Whether the app sent a request on this route with this parameter value. */
	static boolean sent(AppDriver app, String route, String key, String value) {
		// Every recorded request is scanned, so a send from earlier in the test also counts.
		for (com.jaltero.standin.Backend.Req r : app.backend.requests)
			if (r.headers.get("route").equals(route) && value.equals(r.get(key))) return true;
		return false;
	}

	Intent nextStarted() {
		// getNextStartedActivity removes the intent from the queue. Each call therefore sees only
		// starts made after the previous one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void splashRegistersTheSerialFetchesChannelsAndOpensMain() {
		SplashActivity splash = app.open(SplashActivity.class, null);
		// Peeking leaves the intent queued, so app.follow below can still open it.
		assertTrue("hands over", app.runUntil(() -> shadowOf((App) ctx).peekNextStartedActivity() != null, 15000));

		String serial = XmlKey.getSerialId(splash);
		assertTrue("serial registered: " + serial, serial.startsWith("JX"));
		// The registration route A/2000 must carry the device id that App reports.
		assertEquals(App.getDeviceId_2(), app.backend.last("A/2000").get("device_id"));
		assertEquals("the update check carries the serial", serial, app.backend.last("A/2001").get("serial_id"));
		assertEquals("log parameters carry the app's version", "1.0.0", app.backend.last("B/news/getNewsChannel").get("version"));
		List<String> names = new ArrayList<>();
		for (Channel c : CommonInterface.getAcheList(splash, "itemsUser")) names.add(c.getName());
		// The user's channels are read back from the itemsUser cache in bar order.
		assertEquals("[要闻, 江西, 时政, 社会, 舆情]", names.toString());
		assertNotNull("live list fetched", app.backend.last("B/news/getlive"));
		// The URL of the ad shown is stored so that a later start without a network can still
		// display it.
		assertEquals("the ad shown is kept for offline starts", app.backend.url() + "/files/img/splash.png", AdUtil.getAdLoaddingPageAdImageUrl(splash));

		Activity main = app.follow();
		assertTrue(main instanceof MainActivity);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineSplashShowsTheStoredAdAndStillHandsOver() {
		app.open(SplashActivity.class, null);
		assertTrue(app.runUntil(() -> shadowOf((App) ctx).peekNextStartedActivity() != null, 15000));
		// This drains the first start's MainActivity intent, so the wait below sees only the
		// offline start.
		nextStarted();
		offline();
		// Requests before this index belong to the online start; the loop checks only those after
		// it.
		int served = app.backend.requests.size();

		SplashActivity splash = app.open(SplashActivity.class, null);
		ImageView ad = (ImageView) splash.findViewById(R.id.ad_image);
		assertTrue("stored ad shown", app.runUntil(() -> ad.getDrawable() != null, 4000));
		assertTrue(app.runUntil(() -> shadowOf((App) ctx).peekNextStartedActivity() != null, 8000));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		for (int i = served; i < app.backend.requests.size(); i++) {
			String route = app.backend.requests.get(i).headers.get("route");
			// Offline, no A/ route and no loading-ad fetch may go out, while other B/ routes are
			// allowed.
			assertFalse("offline: no " + route, route.startsWith("A/") || route.equals("B/news/getLoadingAdv"));
		}
	}

	@Test
	public void mainShellMenuSwitchesContentHeaderButtonsOpenScreensBackTwiceLeaves() {
		MainActivity main = openMain(app);
		assertEquals("location fix kept", "江西省南昌市东湖区八一大道", Util.getSharePreParam(main, "addr", ""));

		// header menu button opens the left menu; 赣政 switches the content
		main.getHeaderView().getLeftButton().performClick();
		// menuFragment and currentFragment are read directly off the activity to check which
		// content is showing.
		ListView menu = main.menuFragment.getListView();
		assertTrue(menu.isShown());
		// Position 1 is the 赣政 entry. performItemClick needs a row view, so one is built from the
		// adapter.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		// The run lets the content switch and the menu close before the checks.
		app.run(500);
		assertTrue(main.currentFragment instanceof OfficerFragment);
		assertEquals("赣政", main.getHeaderView().getTitle().getText().toString());
		assertFalse(menu.isShown());

		// back on another tab returns to the news pager
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back()));
		app.run(500);
		assertTrue(main.currentFragment instanceof ViewPagerFragment);

		// header buttons: user home, then the volunteer login (no volunteer account yet)
		main.getHeaderView().getRightButton().performClick();
		// Each nextStarted pops one intent, so the following assertion sees only the next start.
		assertEquals(UserMainActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.getHeaderView().getRight3Button().performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		// back twice leaves
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		// The first back press only shows the exit toast; the second, a moment later, finishes.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back());
		assertTrue(main.isFinishing());
	}

	/** Takes the device off the network: mobile and wifi disconnected. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// The active network is the disconnected mobile entry rather than none, so code reading
		// the active info sees it as not connected.
		shadowOf(cm).setActiveNetworkInfo(mobile);
	}

	/** Puts the device back on its mobile network. */
	static void online() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the mobile entry is replaced, with EDGE as its subtype, and it becomes active
		// again; the wifi entry stays as offline() left it.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(mobile);
	}

	/** A back key press, on a device that has been up for more than the app's three-second exit window. */
	static KeyEvent back() {
		// Each call reads uptime afresh, so two presses made back to back carry times only
		// milliseconds apart.
		long t = SystemClock.uptimeMillis() + 3000;
		return new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
	}

	@Test
	public void homePagerShowsTheUsersChannelsAndFollowsTheBar() {
		MainActivity main = openMain(app);
		assertEquals("[要闻, 江西, 时政, 社会, 舆情]", bar(main).toString());
		MainPageAdapter adapter = (MainPageAdapter) pager(main).getAdapter();
		// There is one pager page per bar name.
		assertEquals(5, adapter.getCount());
		assertTrue(page(main, 0) instanceof NewsListFragment);
		// The first page loads category 10002.
		assertEquals("10002", app.backend.last("B/news/getXMLNewsListAdvByChannel").get("categoryId"));

		// a tap on 时政 turns the pager, whose page loads its channel
		barItem(main, 2).performClick();
		// The bar tap turns the pager, so its current item is polled until it reaches 2.
		assertTrue(app.runUntil(() -> pager(main).getCurrentItem() == 2, 3000));
		// each channel is a column wide, the highlight's width and step, so the highlight stands on 时政
		AppDriver.layOut(main.getWindow().getDecorView());
		// channel_bg is the highlight, and its width is one column. Item 2 must be a column wide
		// and start two columns in: a column of 120 gives a left edge of 240.
		int column = main.findViewById(R.id.channel_bg).getWidth();
		assertEquals(column, barItem(main, 2).getWidth());
		assertEquals(2 * column, barItem(main, 2).getLeft());
		// Page 2 requests category 10003.
		assertTrue(app.runUntil(() -> sent(app, "B/news/getXMLNewsListAdvByChannel", "categoryId", "10003"), 5000));
		assertTrue(app.runUntil(() -> page(main, 2) != null && NewsListTest.titles(page(main, 2)).contains("省政府召开常务会议"), 5000));
		// Page 1 is built as a LocalNewsListFragment, not a NewsListFragment.
		assertTrue("江西 is a city page", ((MainPageAdapter) pager(main).getAdapter()).instantiateItem(pager(main), 1) instanceof LocalNewsListFragment);

		// "+" opens channel management for a result
		main.findViewById(R.id.channel_set_button).performClick();
		ShadowActivity.IntentForResult grid = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(GridActivity.class.getName(), grid.intent.getComponent().getClassName());
		// The request code 1 is what the main screen sends when asking GridActivity for a result.
		assertEquals(1, grid.requestCode);

		// an edited channel list comes back through the column broadcast
		List<Channel> mine = CommonInterface.getAcheList(main, "itemsUser");
		// Removing index 3 drops 社会. Writing the cache alone does not refresh the screen; the
		// action_change_column broadcast makes the main screen rebuild its bar and pages.
		mine.remove(3);
		CommonInterface.putAcheList(main, "itemsUser", mine);
		main.sendBroadcast(new Intent("action_change_column"));
		assertTrue(app.runUntil(() -> bar(main).toString().equals("[要闻, 江西, 时政, 舆情]"), 3000));
		// The adapter count follows the edited list, going from five pages to four.
		assertEquals(4, pager(main).getAdapter().getCount());
	}
}
