/*
 * Walks the app from SplashActivity to MainActivity, capturing and printing each screen on the
 * way.
 */
package com.jaltero.news.greatriver;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (surefire's default names skip it): does the host's part and no more. Starts the
 * stand-in backend, points the app's hosts at it, launches the manifest's launcher activity under
 * Robolectric, follows the activities it starts until MainActivity is up, and prints what each screen
 * shows and where its picture is. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() {
		AppDriver app = new AppDriver();
		System.out.println("STAND-IN BACKEND " + app.backend.url());
		Activity screen = app.open(SplashActivity.class, null);
		int n = 0;
		while (screen != null) {
			final Activity current = screen;
			Activity[] next = new Activity[1];
			// The lambda records a followed activity in next[0], because it cannot assign a local.
			// If nothing starts within 15 s, next[0] stays null and the loop ends after showing
			// this screen.
			app.runUntil(() -> current instanceof MainActivity || (next[0] = app.follow()) != null, 15000);
			// Gives the screen 1.5 s to settle before it is captured.
			app.run(1500);
			show(current, ++n);
			screen = current instanceof MainActivity ? null : next[0];
		}
		// Stops the backend once MainActivity is reached or no further screen starts.
		app.backend.stop();
	}

	private static void show(Activity a, int n) {
		// Numbered in visit order under the screens property, target by default, for example
		// target/screen-1-SplashActivity.png.
		String file = System.getProperty("screens", "target") + "/screen-" + n + "-" + a.getClass().getSimpleName() + ".png";
		AppDriver.screenshot(a, file);
		System.out.println("SCREEN " + a.getClass().getSimpleName() + " -> " + file);
		for (String t : AppDriver.texts(a)) System.out.println("  | " + t);
	}
}
