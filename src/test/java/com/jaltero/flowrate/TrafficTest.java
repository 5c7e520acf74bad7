package com.jaltero.flowrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.jaltero.flowrate.database.TrafficDataHelper;
import com.jaltero.media.activity.PlayMedia;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** B1: the traffic receiver, as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficTest.Counters.class)
public class TrafficTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** A connectivity change writes the traffic since the last record into the table: one rx and one tx row. */
	@Test
	public void connectivityChangeWritesTrafficRows() {
		Counters.kb(0, 0);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(List.of("rx type_name_total 0", "tx type_name_total 0"), rows());
	}

	/** What the shutdown saved is added once, to the first record after the boot; later records count from the last reading. */
	@Test
	public void shutdownTotalIsRecordedOnceAfterBoot() {
		TrafficUtil.setInstall(app, true);
		Counters.kb(30, 10);
		broadcast(Intent.ACTION_SHUTDOWN);
		assertEquals(-1, TrafficUtil.getPreType(app));

		Counters.kb(2, 1);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		Counters.kb(5, 3);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(List.of("rx type_name_total 32", "tx type_name_total 11", "rx type_name_total 3", "tx type_name_total 2"), rows());
	}

	/** The same network again records nothing. */
	@Test
	public void sameNetworkRecordsNothing() {
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(2, rows().size());
	}

	/** Media-uid traffic between PlayMedia's resume and pause is in the next record's total. */
	@Test
	public void mediaTrafficWhilePlayMediaIsOpenIsInTheNextRecord() {
		Counters.kb(0, 0);
		Counters.mediaKb(100, 20);
		String url = "http://127.0.0.1/files/media/sample.mp4";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<PlayMedia> player = Robolectric.buildActivity(PlayMedia.class, new Intent(app, PlayMedia.class).putExtra("VIDEO_URL", url)).setup();
		Counters.mediaKb(140, 28);
		player.pause();
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(List.of("rx type_name_total 40", "tx type_name_total 8"), rows());
	}

	/** On a mobile network a media page adds only what it used while open to the mobile media total. */
	@Test
	public void aMediaPageOnAMobileNetworkCountsOnlyItsOwnSpan() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		DefaultTrafficForMedia page = new DefaultTrafficForMedia(app);
		Counters.mediaKb(100, 20);
		page.onResume();
		Counters.mediaKb(140, 28);
		page.onPauce();
		assertEquals(40, TrafficMediaUtil.getMobileTotalRx(app));
		assertEquals(8, TrafficMediaUtil.getMobileTotalTx(app));
	}

	/** The app's and the media player's traffic counters, in KB, as a test sets them. */
	@Implements(TrafficStats.class)
	public static class Counters {
		static long rx, tx, mediaRx, mediaTx;

		static void kb(long rxKb, long txKb) {
			rx = rxKb * 1024;
			tx = txKb * 1024;
		}

		static void mediaKb(long rxKb, long txKb) {
			mediaRx = rxKb * 1024;
			mediaTx = txKb * 1024;
		}

		@Implementation
		protected static long getUidRxBytes(int uid) {
			return uid == TrafficStatsManager.MEDIA_PLAYER_UID ? mediaRx : rx;
		}

		@Implementation
		protected static long getUidTxBytes(int uid) {
			return uid == TrafficStatsManager.MEDIA_PLAYER_UID ? mediaTx : tx;
		}
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> rows() {
		List<String> out = new ArrayList<>();
		SQLiteDatabase db = new TrafficDataHelper(app).getReadableDatabase();
		Cursor c = db.rawQuery("select TYPE, TYPE_NAME, FLOW from TrafficData order by _ID", null);
		while (c.moveToNext()) out.add(c.getString(0) + " " + c.getString(1) + " " + c.getLong(2));
		c.close();
		db.close();
		return out;
	}
}
