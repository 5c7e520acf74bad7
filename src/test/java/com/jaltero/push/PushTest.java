/*
 * Checks the push path from the poll request on route A/2006 to what each returned message
 * becomes: a notification, or an alert dialog when the app is in front, and which screen each one
 * opens. Front or back is faked through the process list that the shadow ActivityManager reports
 * (inFront, inBackground). startServices creates the services the app asked for, because
 * Robolectric only records start requests. The boot, switch and restart tests set the "pushState"
 * preference, drive AlarmReceiver, PushState and PushService, and check the recorded service
 * starts and stops. assertOpens reads the intent behind a notification's PendingIntent and checks
 * its screen class and the News id in "NEWS".
 */
package com.jaltero.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import com.jaltero.common.XmlKey;
import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.MainActivity;
import com.jaltero.news.greatriver.NewsDetailActivity;
import com.jaltero.news.greatriver.PhotosDetailShowActivity;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.subject.SubjectActivity;
import com.jaltero.update.UpdateManager;
import com.jaltero.util.Util;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** N13: the push poll (A c=2006) and what a message turns into. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The same application object the code under test gets, so preferences and shadows set through
	 * it are the ones that code sees.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/** The app's start (serial, then the update check that brings the push root and system id), then the alarm's broadcast starts the service, its poll turns each stand-in message into a notification that opens its screen. */
	@Test
	public void pollTurnsMessagesIntoNotifications() {
		AppDriver driver = new AppDriver();
		// Clears the push root and the system id on the shared client, so the waits below pass
		// only after the update check has set them again.
		XMLClient.getInstance().set_rootUrl_push(null);
		XMLClient.getInstance().set_systemId(null);
		// Cancels notifications left by earlier tests, so the first three counted below are this
		// poll's.
		NotificationManager nm = MessageNotification.getInstance(app).getNotificationManager();
		nm.cancelAll();
		// A bare activity that only serves as the context the update manager is given.
		Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
		// The serial comes from key serial_id in the first row of the reply's first list.
		Interface.getInstance().doGetSerialId(app, (code, xml, lists) -> XmlKey.setSerialId(app, (String) lists.get(0).get(0).get("serial_id")));
		assertTrue(driver.runUntil(() -> XmlKey.getSerialId(app) != null && !XmlKey.getSerialId(app).isEmpty(), 10000));
		// Runs only after the serial is stored, as on a real start.
		new UpdateManager(splash, false).checkUpdateInfo();
		assertTrue(driver.runUntil(() -> XMLClient.getInstance().get_systemId() != null, 10000));
		// With no foreground process, messages must become notifications rather than dialogs.
		inBackground();

		app.sendBroadcast(new Intent(PushService.ACTION));
		// Idling delivers the broadcast to the receiver, which asks for the services to start.
		shadowOf(Looper.getMainLooper()).idle();
		// Without this step the start requests would only be recorded and nothing would poll.
		startServices();
		assertTrue(driver.runUntil(() -> shadowOf(nm).getAllNotifications().size() >= 3, 10000));

		// toId is "2|" followed by the stored serial, which begins with JX here.
		assertTrue(driver.backend.last("A/2006").get("toId").startsWith("2|JX"));
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals("全省重点项目集中开工", all.get(0).extras.getString(Notification.EXTRA_TEXT));
		// The notifications follow the reply's order: news 1001, then subject 2001, then gallery
		// 3001.
		assertOpens(all.get(0), NewsDetailActivity.class, "1001");
		assertOpens(all.get(1), SubjectActivity.class, "2001");
		assertOpens(all.get(2), PhotosDetailShowActivity.class, "3001");
	}

	/** With the app in front a message is a dialog; "立即查看" opens its screen. */
	@Test
	public void inFrontAMessageIsADialog() {
		AppDriver driver = new AppDriver();
		// Sets the push root and system id directly instead of running the update check.
		XMLClient.getInstance().set_rootUrl_push(driver.backend.url() + "/app/port.do");
		XMLClient.getInstance().set_systemId("10");
		XmlKey.setSerialId(app, "JX000009");
		inFront();
		// Creating the service starts the poll; because the app is in front, each of the three
		// messages becomes a dialog.
		Robolectric.buildService(PushService.class).create();
		assertTrue(driver.runUntil(() -> ShadowAlertDialog.getShownDialogs().size() >= 3, 10000));

		// The latest dialog belongs to the last message, the gallery.
		AlertDialog last = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("图集：江西山水", shadowOf(last).getMessage().toString());
		last.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the activity started by the click gets recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(PhotosDetailShowActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("3001", ((News) opened.getParcelableExtra("NEWS")).getId());
	}

	/** The push switch ("pushState", on unless "0") decides what the boot broadcast starts. */
	@Test
	public void bootStartsServicesOnlyWhenPushIsOn() {
		// With the switch off, the boot broadcast starts nothing.
		Util.setSharePreParam(app, "pushState", "0");
		new AlarmReceiver().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
		assertNull(shadowOf(app).getNextStartedService());

		Util.setSharePreParam(app, "pushState", "1");
		new AlarmReceiver().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
		// With the switch on, the alarm service is started before the push service, and the queue
		// is read in that order.
		assertEquals(AlarmSysService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** initPushState stops both services when the switch is off and starts them when it is on. */
	@Test
	public void initPushStateFollowsTheSwitch() {
		Util.setSharePreParam(app, "pushState", "0");
		new PushState(app).initPushState();
		// With the switch off, initPushState stops PushService and starts nothing.
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());

		Util.setSharePreParam(app, "pushState", "1");
		new PushState(app).initPushState();
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** Two messages that open the same screen keep their own targets. */
	@Test
	public void eachNotificationKeepsItsOwnTarget() {
		MessageNotification mn = MessageNotification.getInstance(app);
		// The two calls share type "1" and a title and differ in id (1001 and 1002) and text.
		mn.getNotification(0, "1", "1001", "江西手机报", "一");
		mn.getNotification(0, "1", "1002", "江西手机报", "二");
		List<Notification> all = shadowOf(mn.getNotificationManager()).getAllNotifications();
		// Only the last two notifications belong to this test, whatever earlier tests left behind.
		assertOpens(all.get(all.size() - 2), NewsDetailActivity.class, "1001");
		assertOpens(all.get(all.size() - 1), NewsDetailActivity.class, "1002");
	}

	/** A message without a news type opens the home screen, from its notification and from its dialog. */
	@Test
	public void aMessageWithoutATypeOpensTheHome() {
		MessageNotification mn = MessageNotification.getInstance(app);
		// A null news type.
		mn.getNotification(0, null, "1001", "江西手机报", "三");
		List<Notification> all = shadowOf(mn.getNotificationManager()).getAllNotifications();
		assertEquals(MainActivity.class.getName(), shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent().getComponent().getClassName());
		// start(type, id) is the dialog's path, and with a null type it also opens the home
		// screen.
		Robolectric.buildService(PushService.class).create().get().start(null, "1001");
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** The service's end broadcasts the restart action, which the receiver answers by starting it again. */
	@Test
	public void destroyedServiceIsRestarted() {
		Util.setSharePreParam(app, "pushState", "1");
		// Idling delivers the restart broadcast; since pushState is "1", the receiver starts the
		// service again.
		Robolectric.buildService(PushService.class).create().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		Intent restarted = shadowOf(app).getNextStartedService();
		assertNotNull(restarted);
		assertEquals(PushService.class.getName(), restarted.getComponent().getClassName());
	}

	/**
	 * Reports a single process, named after the package, with foreground importance.
	 */
	private void inFront() {
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
		p.processName = app.getPackageName();
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
		list.add(p);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
	}

	/**
	 * An empty process list means the app is not in front.
	 */
	private void inBackground() {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(new ArrayList<>());
	}

	/** Creates the services the app asked to start, as Android would. */
	private void startServices() {
		Intent i;
		// Drains the recorded start requests so each one is created once. Any component other than
		// PushService is taken to be AlarmSysService.
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (i.getComponent().getClassName().equals(PushService.class.getName())) Robolectric.buildService(PushService.class, i).create();
			else Robolectric.buildService(AlarmSysService.class, i).create();
		}
	}

	private static void assertOpens(Notification n, Class<?> cls, String newsId) {
		// Robolectric keeps the intent wrapped by the PendingIntent, and getSavedIntent returns
		// it.
		Intent target = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(cls.getName(), target.getComponent().getClassName());
		assertEquals(newsId, ((News) target.getParcelableExtra("NEWS")).getId());
	}
}
