/*
 * Exercises UpdateManager's update check from the splash and from settings, the dialog it shows,
 * and DownloadService's download and install hand-off. Before each test, a serial id and an
 * installed version name are written; check() then runs one UpdateManager. It waits until a new
 * AlertDialog appears or the listener writes a code into status. The show-count tests rely on
 * UpdateUtil keeping a per-version count and ReleaseConfig recording the server version counted
 * for. Settings checks skip the count but not the version comparison.
 */
package com.jaltero.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import com.jaltero.common.ReleaseConfig;
import com.jaltero.common.XmlKey;
import com.jaltero.news.greatriver.AppDriver;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** N14: the update check (A c=2001), its dialog and the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * The value check() returns when a dialog appeared instead of a listener code; it is compared
	 * only with check() results.
	 */
	static final int DIALOG = -2;
	final Application app = RuntimeEnvironment.getApplication();
	final AppDriver driver = new AppDriver();
	/**
	 * A bare Activity taken through setup() hosts every UpdateManager, so no app screen runs
	 * alongside the check.
	 */
	final Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
	/** What the last check's listener was told. */
	final int[] status = { -1 };

	/** The splash checks for updates once the device has its serial; the installed version is older than the stand-in's. */
	@Before
	public void registered() {
		XmlKey.setSerialId(app, "JX000001");
		// Installed version 0.0.1 makes the server's version newer unless a test overrides it.
		installed("0.0.1");
	}

	/** A newer version gets the dialog; "下载" downloads the package from the stand-in and offers to install it. */
	@Test
	public void downloadFetchesThePackageAndOffersToInstall() throws Exception {
		assertEquals(DIALOG, check(false));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("1. 新增推送消息"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the button click posted, which is what records the
		// service start read next.
		shadowOf(Looper.getMainLooper()).idle();

		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(driver.backend.url() + "/files/update/app.apk", start.getStringExtra("apkUrl"));
		// The recorded intent is not run by itself here, so the service is built with it and
		// onStartCommand is called with start id 1.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		// The download finishes asynchronously; the one-element array lets the polling lambda keep
		// the first started activity it finds.
		assertTrue(driver.runUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null, 10000));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		byte[] apk = Files.readAllBytes(new File(install[0].getData().getPath()).toPath());
		// An APK is a zip archive, so a real downloaded file begins with the bytes 'P' 'K'.
		assertTrue(apk.length > 0 && apk[0] == 'P' && apk[1] == 'K');
	}

	/** No dialog when the installed version is not older than the server's. */
	@Test
	public void noDialogWithoutANewerVersion() {
		installed("9.9.9");
		assertEquals(UpdateManager.NOT_NEED_DOWN, check(false));
		// Settings also gets NOT_NEED_DOWN, so fromSettings lifts only the show limit, not the
		// version comparison.
		assertEquals(UpdateManager.NOT_NEED_DOWN, check(true));
	}

	/** From the splash the dialog shows at most MAX_COUNT times per server version; from settings always. Back goes on as "以后再说". */
	@Test
	public void splashShowsTheDialogAtMostThreeTimes() {
		for (int i = 0; i < UpdateUtil.MAX_COUNT; i++) assertEquals(DIALOG, check(false));
		// Back on the last dialog reports NOT_START_DOWN to the listener.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UpdateManager.NOT_START_DOWN, status[0]);
		// With the count used up, a splash check reports NOT_NEED_DOWN although the version is
		// newer, while a settings check still shows the dialog.
		assertEquals(UpdateManager.NOT_NEED_DOWN, check(false));
		assertEquals(DIALOG, check(true));
	}

	/** A server version newer than the one counted for starts the count again. */
	@Test
	public void newerServerVersionRestartsTheCount() {
		ReleaseConfig.putVersion(app, "0.0.2");
		// A count already at MAX_COUNT for 0.0.2 would block the splash, but the server's version
		// is later, so the dialog shows and ReleaseConfig moves past 0.0.2.
		UpdateUtil.putIndex(app, UpdateUtil.MAX_COUNT);
		assertEquals(DIALOG, check(false));
		assertTrue(ReleaseConfig.getVersion(app).compareTo("0.0.2") > 0);
	}

	private void installed(String versionName) {
		// Writes versionName straight into the shadow's package info for this package, which is
		// what the installed-version lookup reads.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
	}

	/** Runs one check as the splash (false) or settings (true) does: DIALOG, or the listener's code. */
	private int check(boolean fromSettings) {
		// Counting shown dialogs first tells a new dialog apart from ones left by earlier checks
		// in the same test.
		int before = ShadowAlertDialog.getShownDialogs().size();
		// Resetting to -1 lets the wait below tell a fresh listener call from an old one.
		status[0] = -1;
		UpdateManager m = new UpdateManager(splash, fromSettings);
		m.setOnUpdateListener(s -> status[0] = s);
		m.checkUpdateInfo();
		// The server reply is asynchronous; either outcome ends the wait, bounded at 10 s.
		assertTrue(driver.runUntil(() -> status[0] != -1 || ShadowAlertDialog.getShownDialogs().size() > before, 10000));
		return ShadowAlertDialog.getShownDialogs().size() > before ? DIALOG : status[0];
	}
}
