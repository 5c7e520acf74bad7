/*
 * Checks the settings panel, the user home, personal settings and the about pages against the
 * backend. Before each test a serial id is stored and the port.do client is initialised. loggedIn
 * writes an account into both preferences and files. clickOpens and classOf turn a click into the
 * class of the activity it started, and count tallies backend requests by their route header. Each
 * test follows a reader's path: open a screen, click, follow the started activity. It then checks
 * preferences, the backend's last request on a route, toasts, dialogs, and recorded service starts
 * and stops.
 */
package com.jaltero.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import com.jaltero.activities.ActivitiesListActivity;
import com.jaltero.blpt.BlptActivity;
import com.jaltero.common.XmlKey;
import com.jaltero.common.activity.Config;
import com.jaltero.net.XMLClient;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.HtmlActivity;
import com.jaltero.news.greatriver.MainActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.push.PushService;
import com.jaltero.push.PushState;
import com.jaltero.user.LoginActivity;
import com.jaltero.user.UserMainActivity;
import com.jaltero.user.UserUtil;
import com.jaltero.util.Util;
import com.pellavia.cache.FileUtils;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** U1 settings panel, U8 user home, U5 personal settings (push, logout, nickname, code, password), U6 about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	final AppDriver app = new AppDriver();
	final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void serial() {
		// the serial id that the splash registers (c=2000) and the port.do client that its requests set up
		XmlKey.setSerialId(ctx, "serial-1");
		// Initialised with the application context.
		XMLClient.getInstance().init(ctx);
	}

	@After
	public void stop() {
		app.backend.stop();
	}

	/** The logged-in state as registration leaves it: preferences and their file copies. */
	void loggedIn() {
		// The password is stored as the digest of 123456, the form the password test compares
		// later.
		UserUtil.setAccountNum(ctx, "13800000001");
		UserUtil.setUserId(ctx, "1");
		UserUtil.setNickName(ctx, "读者");
		UserUtil.setPassWord(ctx, Util.getMessageDigest("123456"));
		// The same three values are also written to files under these names.
		FileUtils.write(ctx, "account_num", "13800000001");
		FileUtils.write(ctx, "nick_name", "读者");
		FileUtils.write(ctx, "user_id", "1");
	}

	/** Clicks a view and returns the class of the screen the app started. */
	Class<?> clickOpens(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Returns null when nothing was started or the intent names no component; otherwise loads
		// the started class by name.
		return next == null ? null : next.getComponent() == null ? null : classOf(next);
	}

	static Class<?> classOf(Intent i) {
		try {
			// The checked exception is wrapped so callers need no throws clause.
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	int count(String route) {
		int n = 0;
		// Counts every recorded request whose route header equals the given route.
		for (com.jaltero.standin.Backend.Req r : app.backend.requests)
			if (r.headers.get("route").equals(route)) n++;
		return n;
	}

	@Test
	public void panelShowsTheLatestActivityAndOpensItsRows() {
		MainActivity home = app.open(MainActivity.class, null);
		// false skips the animation.
		home.getSlidingMenu().showSecondaryMenu(false); // the right panel slides in
		assertTrue(AppDriver.texts(home).contains(ctx.getString(R.string.atonce_login)));
		TextView row = (TextView) home.findViewById(R.id.go_setting_activities_txt);
		// The activity row's text comes from the server's reply on A/2304.
		assertTrue(app.runUntil(() -> row.getText().toString().equals("活动 寻找最美志愿者"), 5000));
		// within two hours a panel shows the cached title in the same row, without asking again
		UserMainActivity again = app.open(UserMainActivity.class, null);
		((SettingPFragment) again.getSupportFragmentManager().findFragmentById(R.id.content_frame)).load();
		assertEquals("活动 寻找最美志愿者", ((TextView) again.findViewById(R.id.go_setting_activities_txt)).getText().toString());
		// Still only one A/2304 request, because the second panel used the cached title.
		assertEquals(1, count("A/2304"));
		// Drops the starts recorded so far, so each clickOpens below reads its own click.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		assertEquals(LoginActivity.class, clickOpens(home, R.id.go_setting_logo));
		assertEquals(ActivitiesListActivity.class, clickOpens(home, R.id.go_setting_activities));
		assertEquals(FavoriteActivity.class, clickOpens(home, R.id.go_setting_favorite));
		assertEquals(SearchActivity.class, clickOpens(home, R.id.go_setting_search));
		assertEquals(PersonSettingActivity.class, clickOpens(home, R.id.go_setting_person_setting));
		assertEquals(SystemNoticeActivity.class, clickOpens(home, R.id.system_notice));
		// The ad-service row opens HtmlActivity with the title 广告服务, not a screen of its own.
		home.findViewById(R.id.go_setting_ggfw).performClick();
		Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HtmlActivity.class, classOf(ad));
		assertEquals("广告服务", ((com.jaltero.news.greatriver.fragment.pojo.News) ad.getParcelableExtra("NEWS")).getTitle());

		// the report row shows for a role other than "0"
		assertEquals(View.GONE, home.findViewById(R.id.go_setting_blpt).getVisibility());
		loggedIn();
		// Role "1" is not "0", so the report row should show once the login broadcast arrives.
		Util.setSharePreParam(ctx, "role_id", "1");
		// The panel updates on this broadcast, and run(200) lets it handle it.
		ctx.sendBroadcast(new Intent("action_Login"));
		app.run(200);
		assertEquals(View.VISIBLE, home.findViewById(R.id.go_setting_blpt).getVisibility());
		assertTrue(AppDriver.texts(home).contains("读者"));
		assertEquals(BlptActivity.class, clickOpens(home, R.id.go_setting_blpt));
		// Once logged in, the logo starts nothing, so clickOpens returns null.
		assertNull(clickOpens(home, R.id.go_setting_logo)); // logged in: the logo opens nothing

		home.findViewById(R.id.go_setting_clean_cache).performClick();
		// The toast comes once clearing finishes, so the test waits for it.
		assertTrue(app.runUntil(() -> ctx.getString(R.string.has_been_clean_cache).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
		home.findViewById(R.id.go_setting_version_update).performClick();
		// The version row asks the server for update info on A/2001.
		assertTrue(app.runUntil(() -> app.backend.last("A/2001") != null, 5000));
		int theme = Config.getcurrentTheme(ctx);
		home.findViewById(R.id.go_setting_mode).performClick();
		// The mode row toggles between two theme values that add up to 3: from 1 it goes to 2 and
		// from 2 to 1, so a second click restores the start.
		assertEquals(3 - theme, Config.getcurrentTheme(ctx));
		home.findViewById(R.id.go_setting_mode).performClick();
		assertEquals(theme, Config.getcurrentTheme(ctx));
	}

	@Test
	public void userHomeOpensFromTheMainHeaderWithThePanel() {
		MainActivity main = app.open(MainActivity.class, null);
		// Clears the starts made while the main screen opened, so follow picks up the header
		// click's start.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		main.findViewById(R.id.header_right_btn).performClick();
		Activity home = app.follow();
		assertEquals(UserMainActivity.class, home.getClass());
		List<String> texts = AppDriver.texts(home);
		assertTrue(texts.contains(ctx.getString(R.string.header_name)));
		assertTrue(texts.contains(ctx.getString(R.string.atonce_login)));
		assertTrue(texts.contains(ctx.getString(R.string.my_favorite)));
		// The left header button closes the user home.
		home.findViewById(R.id.header_left_btn).performClick();
		assertTrue(home.isFinishing());
	}

	PersonSettingActivity openPersonSettings() {
		Activity home = app.open(UserMainActivity.class, null);
		home.findViewById(R.id.go_setting_person_setting).performClick();
		return (PersonSettingActivity) app.follow();
	}

	@Test
	public void pushSwitchKeepsTheSettingThatPushStateReads() {
		PersonSettingActivity s = openPersonSettings();
		CompoundButton push = (CompoundButton) s.findViewById(R.id.push_control_btn);
		// The switch is on when the preference is unset, because it reads as "1" by default.
		assertTrue(push.isChecked()); // push is on by default
		assertFalse(new PushState(ctx).isPushStopped());
		push.performClick();
		// Switching off writes "0".
		assertEquals("0", Util.getSharePreParam(ctx, "pushState", "1"));
		assertTrue(new PushState(ctx).isPushStopped());
		// switching off stops the poll at once
		assertEquals(PushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		s = openPersonSettings();
		assertFalse(((CompoundButton) s.findViewById(R.id.push_control_btn)).isChecked());
		// Clears earlier start records so the next one read is this click's.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		s.findViewById(R.id.push_control_btn).performClick();
		assertFalse(new PushState(ctx).isPushStopped());
		assertEquals(PushService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void logoutLeavesNoAccountBehind() {
		loggedIn();
		Activity home = app.open(UserMainActivity.class, null);
		assertTrue(AppDriver.texts(home).contains("读者"));
		PersonSettingActivity s = openPersonSettings();
		// The exit button shows only while logged in.
		assertEquals(View.VISIBLE, s.findViewById(R.id.exit_app).getVisibility());
		s.findViewById(R.id.exit_app).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Confirms the logout dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.run(200);
		assertTrue(s.isFinishing());
		// Logout empties the account, the nickname and the user id.
		assertTrue(UserUtil.getAccountNum(ctx).isEmpty());
		assertTrue(UserUtil.getNickName(ctx).isEmpty());
		assertTrue(UserUtil.getUserId(ctx).isEmpty());
		// The home opened before logging out now shows the login prompt again.
		assertTrue(AppDriver.texts(home).contains(ctx.getString(R.string.atonce_login)));
		assertEquals(View.GONE, openPersonSettings().findViewById(R.id.exit_app).getVisibility());
	}

	@Test
	public void nicknameCodeAndPasswordChangeOnTheServer() {
		loggedIn();
		PersonSettingActivity s = openPersonSettings();
		s.findViewById(R.id.change_nick).performClick();
		Activity nick = app.follow();
		((EditText) nick.findViewById(R.id.old_password_input)).setText("新昵称");
		nick.findViewById(R.id.ok_btn).performClick();
		assertTrue(app.runUntil(nick::isFinishing, 5000));
		// The nickname is sent as newNick on B/user/changeNick and then stored locally.
		assertEquals("新昵称", app.backend.last("B/user/changeNick").get("newNick"));
		assertEquals("新昵称", UserUtil.getNickName(ctx));

		s.findViewById(R.id.change_sbm).performClick();
		Activity sbm = app.follow();
		((EditText) sbm.findViewById(R.id.old_password_input)).setText("A123");
		sbm.findViewById(R.id.ok_btn).performClick();
		assertTrue(app.runUntil(sbm::isFinishing, 5000));
		// The code is sent as sbm on B/user/changesbm and changes neither the nickname nor the
		// password.
		assertEquals("A123", app.backend.last("B/user/changesbm").get("sbm"));
		assertEquals("新昵称", UserUtil.getNickName(ctx)); // the code is no nickname
		assertEquals(Util.getMessageDigest("123456"), UserUtil.getPassWord(ctx));

		s.findViewById(R.id.change_password).performClick();
		Activity pwd = app.follow();
		((EditText) pwd.findViewById(R.id.old_password_input)).setText("111111");
		((EditText) pwd.findViewById(R.id.new_password_input)).setText("654321");
		pwd.findViewById(R.id.ok_btn).performClick();
		// A wrong old password is refused with a toast, and the screen stays open.
		assertTrue(app.runUntil(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
		((EditText) pwd.findViewById(R.id.old_password_input)).setText("123456");
		pwd.findViewById(R.id.ok_btn).performClick();
		assertTrue(app.runUntil(pwd::isFinishing, 5000));
		// The stored password becomes the digest of the new one.
		assertEquals(Util.getMessageDigest("654321"), UserUtil.getPassWord(ctx));

		// the server now takes the new password only
		LoginActivity login = app.open(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.user_account_number_input)).setText("reader@example.com");
		((EditText) login.findViewById(R.id.user_account_password_input)).setText("654321");
		// Logging in with the new password succeeds, and the nickname read back is the changed
		// one.
		login.findViewById(R.id.user_login_btn).performClick();
		assertTrue(app.runUntil(login::isFinishing, 5000));
		assertEquals("新昵称", UserUtil.getNickName(ctx));
	}

	@Test
	public void aboutPagesCopyTheIdsOnALongPress() {
		PersonSettingActivity s = openPersonSettings();
		s.findViewById(R.id.aboat_app).performClick();
		Activity about = app.follow();
		ViewPager pager = (ViewPager) about.findViewById(R.id.setting_aboat_pager);
		// There are two about pages.
		assertEquals(2, pager.getAdapter().getCount());
		// The pager's first child holds the first page, whose first child is the view that takes
		// the long press.
		View page = ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		page.performLongClick();
		ClipboardManager clip = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
		// The copied text begins with the serial stored before the test, then the version name,
		// and also holds the device id.
		assertTrue(copied, copied.startsWith("serialId=serial-1\nversionName="));
		assertTrue(copied.contains("deviceId="));
	}
}
