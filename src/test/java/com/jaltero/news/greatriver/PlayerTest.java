/*
 * Drives the two video screens through an AppDriver against its local backend, with Robolectric's
 * ShadowMediaPlayer given a fake entry for the sample address. The helpers depend on each other:
 * media() registers the data source under the exact address that play() and the Vitamio intent
 * point at, so the shadow player finds its length and delay. Tests never wait on callbacks; they
 * step the looper with run and runUntil and poll the players' state.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import com.jaltero.media.VideoView;
import com.jaltero.media.activity.PlayMedia;
import com.jaltero.video.VitamioActivity;
import java.net.URLEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** M1 PlayMedia (media.VideoView with MyController) and M2 VitamioActivity (on the Vitamio stand-in). */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	final AppDriver app = new AppDriver();

	/**
	 * The address comes from the backend's URL, so media() and the players must build the same
	 * string for the shadow's lookup to match.
	 */
	String sample() {
		return app.backend.url() + "/files/media/sample.mp4";
	}

	ShadowMediaPlayer.MediaInfo media(int duration) {
		// The second MediaInfo argument is the preparation delay in milliseconds; the info is
		// returned so a test can schedule errors on it.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(duration, 200);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sample()), info);
		return info;
	}

	PlayMedia play() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayMedia.class);
		// callers hand the address URL-encoded
		i.putExtra("VIDEO_URL", URLEncoder.encode(sample(), "utf-8"));
		return app.open(PlayMedia.class, i);
	}

	@Test
	public void playMediaPlaysTheAddressAndClosesAtTheEnd() throws Exception {
		media(3000);
		PlayMedia player = play();
		VideoView video = (VideoView) player.findViewById(R.id.video_view);
		View loading = player.findViewById(R.id.media_loading_layout);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// The loading layout stays visible until playback starts.
		assertTrue("plays", app.runUntil(video::isPlaying, 3000));
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(3000, video.getDuration());
		assertFalse(player.isFinishing());

		// the controller shows the position and the length
		video.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A touch shows the controller, and the 3000 ms length formats as "00:03".
		assertTrue(AppDriver.texts(player).contains("00:03"));

		// The wait is twice the 3000 ms clip, leaving time for completion to finish the activity.
		assertTrue("closes at the end", app.runUntil(player::isFinishing, 6000));
	}

	@Test
	public void afterANetworkErrorPlayMediaOpensTheStreamAgain() throws Exception {
		// The error comes 1000 ms into a 60000 ms clip, with MEDIA_ERROR_IO as the extra. The clip
		// is long enough that it cannot complete here, so each stop comes from the error.
		media(60000).scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		PlayMedia player = play();
		VideoView video = (VideoView) player.findViewById(R.id.video_view);
		assertTrue(app.runUntil(video::isPlaying, 3000));
		assertTrue("stopped by the error", app.runUntil(() -> !video.isPlaying(), 3000));
		assertTrue("plays again", app.runUntil(video::isPlaying, 3000));
		assertFalse(player.isFinishing());
		// with the network gone, the next error leaves the stream closed
		NetWatcherTest.network(-1, 0);
		// This second stop comes from the same scheduled error, now with the network gone.
		assertTrue("stopped by the error", app.runUntil(() -> !video.isPlaying(), 3000));
		assertFalse("no retry without a network", app.runUntil(video::isPlaying, 3000));
	}

	@Test
	public void vitamioPlaysTheAddressAtTheSpeedAsked() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VitamioActivity.class);
		i.putExtra("TYPE", 0);
		i.putExtra("URL", sample());
		i.putExtra("SPEED", 2L);
		VitamioActivity player = app.open(VitamioActivity.class, i);
		// This is the fully qualified Vitamio VideoView, distinct from the imported
		// com.jaltero.media.VideoView.
		io.vov.vitamio.widget.VideoView video = (io.vov.vitamio.widget.VideoView) player.findViewById(R.id.surface_view);
		assertTrue("plays", app.runUntil(video::isPlaying, 2000));
		// The position and the clock are read together over one 300 ms run. At SPEED 2, 300 ms
		// passed must show as exactly 600 ms moved.
		long from = video.getCurrentPosition(), clock = android.os.SystemClock.uptimeMillis();
		app.run(300);
		long moved = video.getCurrentPosition() - from, passed = android.os.SystemClock.uptimeMillis() - clock;
		assertEquals("twice as fast", 2 * passed, moved);
	}

	@Test
	public void vitamioWithoutAnAddressCloses() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VitamioActivity.class);
		// With TYPE 1 and no URL extra, the activity finishes during open.
		i.putExtra("TYPE", 1);
		VitamioActivity player = app.open(VitamioActivity.class, i);
		assertTrue(player.isFinishing());
	}
}
