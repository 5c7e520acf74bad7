/*
 * Checks how the two video players react to the network. On wifi they stay silent; opening on
 * mobile data shows a toast. A change to a different mobile network pauses playback and asks
 * whether to continue or leave, and no network shows a toast and closes. network sets the active
 * network on the ConnectivityManager shadow. change does the same, then sends the connectivity
 * broadcast and runs 200 ms so the registered receivers handle it. network must be called before a
 * player opens, since the player checks it on start.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import com.jaltero.media.activity.PlayMedia;
import com.jaltero.video.VitamioActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** N15 the video network watcher (ListenNetStateReceiver with the player's DefaultOnNetworkAvailableListener or TrafficStatsMediaReceiver). */
@RunWith(RobolectricTestRunner.class)
public class NetWatcherTest {
	final AppDriver app = new AppDriver();
	final Context ctx = RuntimeEnvironment.getApplication();

	/** Puts the device on a network: wifi, a mobile network of the given subtype, or none (type -1). */
	static void network(int type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No network is modelled as a disconnected mobile info rather than a null one; any other
		// type is connected with the given subtype.
		NetworkInfo info = type < 0
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED)
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** The network changes while the player is open. */
	void change(int type, int subtype) {
		change(app, type, subtype);
	}

	static void change(AppDriver app, int type, int subtype) {
		network(type, subtype);
		// Receivers learn of a change only through this broadcast; changing the shadow alone tells
		// them nothing.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.run(200);
	}

	/**
	 * Opens VitamioActivity on the backend's sample clip and gives it 300 ms to start.
	 */
	VitamioActivity player() {
		Intent i = new Intent(ctx, VitamioActivity.class);
		i.putExtra("URL", app.backend.url() + "/files/media/sample.mp4");
		VitamioActivity a = app.open(VitamioActivity.class, i);
		app.run(300);
		return a;
	}

	static io.vov.vitamio.widget.VideoView video(VitamioActivity a) {
		return (io.vov.vitamio.widget.VideoView) a.findViewById(R.id.surface_view);
	}

	@Test
	public void onAMobileNetworkTheVideoPausesAndAsks() {
		network(ConnectivityManager.TYPE_WIFI, 0);
		VitamioActivity player = player();
		// Opening on wifi shows no toast at all.
		assertNull("no word on wifi", ShadowToast.getLatestToast());
		assertTrue(video(player).isPlaying());

		change(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// The LTE subtype is called 4G in the message; the other tests show UMTS as 3G and EDGE as
		// 2G.
		assertEquals("您正在使用4G网络，继续播放将消耗流量", shadowOf(ask).getMessage().toString());
		assertFalse("paused", video(player).isPlaying());

		// The positive button resumes playback and keeps the player open.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.run(200);
		assertTrue("plays on", video(player).isPlaying());
		assertFalse(player.isFinishing());
	}

	@Test
	public void playMediaOnWifiPausesAndAsksWhenTheNetworkBecomes4G() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, 0);
		String url = app.backend.url() + "/files/media/sample.mp4";
		// ShadowMediaPlayer needs info registered for this URL: 60000 ms long and 200 ms to
		// prepare, so playback starts well within the 3000 ms wait.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 200));
		Intent i = new Intent(ctx, PlayMedia.class);
		// PlayMedia expects its URL URL-encoded as UTF-8.
		i.putExtra("VIDEO_URL", java.net.URLEncoder.encode(url, "utf-8"));
		PlayMedia player = app.open(PlayMedia.class, i);
		com.jaltero.media.VideoView video = (com.jaltero.media.VideoView) player.findViewById(R.id.video_view);
		assertTrue(app.runUntil(video::isPlaying, 3000));

		change(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您正在使用4G网络，继续播放将消耗流量", shadowOf(ask).getMessage().toString());
		assertFalse("paused", video.isPlaying());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue("plays on", app.runUntil(video::isPlaying, 3000));
	}

	@Test
	public void withNoNetworkAToastAndThePlayerCloses() {
		network(-1, 0);
		VitamioActivity player = player();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}

	@Test
	public void onlyAChangeToAnotherMobileNetworkAsks() {
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		VitamioActivity player = player();
		assertEquals("您正在使用3G网络，继续播放将消耗流量", ShadowToast.getTextOfLatestToast());
		// Opening on 3G only shows a toast, with no dialog.
		assertNull("opening on a mobile network asks nothing", ShadowDialog.getLatestDialog());

		change(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		// Staying on the same mobile subtype, or moving to wifi, shows no dialog, and playback
		// goes on.
		assertNull("the same network: nothing", ShadowDialog.getLatestDialog());
		change(ConnectivityManager.TYPE_WIFI, 0);
		assertNull("to wifi: nothing", ShadowDialog.getLatestDialog());
		assertTrue(video(player).isPlaying());

		// back on a mobile network it asks again; leaving closes the player
		change(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您正在使用2G网络，继续播放将消耗流量", shadowOf(ask).getMessage().toString());
		// The negative button closes the player.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		app.run(200);
		assertTrue(player.isFinishing());
	}
}
