package com.jaltero.news.greatriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.jaltero.standin.Backend;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: runs the app under Robolectric the way Android would, against the stand-in backend. */
public class AppDriver {
	public final Backend backend;
	public final List<Activity> started = new ArrayList<>();

	public AppDriver() {
		try {
			backend = Backend.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		newProcess();
	}

	/**
	 * Each test stands for a new start of the app, but Robolectric keeps static fields between tests: forgets the
	 * singletons that hold the previous test's application, and the once-per-process flag of the home pager. Runs
	 * after the stand-in has started, since the app reads its hosts when its classes load.
	 */
	private static void newProcess() {
		String[][] singletons = { { "com.jaltero.ui.view.NewsChannelList", "takeChannelList" }, { "com.pellavia.util.ChannelHelper", "instance" },
				{ "com.pellavia.cache.subscription.Subscription", "instace" }, { "com.pellavia.cache.collect.UserCollect", "instace" },
				{ "com.jaltero.common.activity.ViewUtil", "viewUtil" }, { "com.jaltero.net.CommonInterface", "AQ" },
				{ "com.jaltero.threadPool.CachDbThread", "instance" }, { "com.jaltero.social.ShareManager", "shareManager" },
				{ "com.jaltero.news.greatriver.fragment.LiveVideoList", "liveVideoList" },
				{ "com.jaltero.news.greatriver.fragment.ConveClassifyList", "conveClassifyList" } };
		try {
			for (String[] s : singletons) {
				java.lang.reflect.Field field = Class.forName(s[0]).getDeclaredField(s[1]);
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		com.jaltero.system.App.isHomeNewsAddToStack = false;
	}

	public <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
		T a = c.setup().get();
		started.add(a);
		return a;
	}

	/** Opens the activity that the app started last, if any. */
	public Activity follow() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || next.getComponent() == null) return null;
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return open(cls, next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the main looper and the app's worker threads run, with the clock going on, until the condition holds or the time is up. */
	public boolean runUntil(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		// the clock goes on at least as far as the wall clock, however slow the machine
		for (long clock = 0; System.currentTimeMillis() < end || clock < millis; clock += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}

	public void run(long millis) {
		runUntil(() -> false, millis);
	}

	/** The texts of the views shown on the activity's window, in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	/** A layout pass of the view, as the next frame gives it. */
	public static void layOut(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity a, String file) {
		View root = a.getWindow().getDecorView();
		layOut(root);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
