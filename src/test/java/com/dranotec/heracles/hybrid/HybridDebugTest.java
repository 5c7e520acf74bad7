/*
 * Walks the debug screen through its buttons: switching the environment, loading a typed URL,
 * fetching a server package, opening a package from the cache directory and clearing that cache.
 * setUp opens the screen through openDebugPage, and follow() turns the started intent into the
 * live activity. Prompts are answered with answer(), and the WebView's last loaded URL shows what
 * each action opened.
 */
package com.dranotec.heracles.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import com.alibaba.fastjson.JSON;
import com.dranotec.heracles.hybrid.debug.DebugActivity;
import com.jaltero.news.greatriver.AppDriver;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** M6: the hybrid debug screen, opened the way its caller does, through DebugActivity.openDebugPage. */
@RunWith(RobolectricTestRunner.class)
public class HybridDebugTest {
	AppDriver app;
	DebugActivity screen;

	@Before
	public void setUp() {
		app = new AppDriver();
		HeraclesHybridManager.getInstance().init(RuntimeEnvironment.getApplication());
		DebugActivity.openDebugPage(RuntimeEnvironment.getApplication());
		screen = (DebugActivity) app.follow();
	}

	@After
	public void tearDown() {
		HeraclesHybridManager.getInstance().I(HybridEnvironment.PROD);
		app.backend.stop();
	}

	/** Types the text into the open prompt and presses 确定. */
	void answer(String text) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		find(d.getWindow().getDecorView(), EditText.class).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the positive button posted, so the page load has
		// happened before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Searches depth-first, parent before children, and returns the first view of the class or
	 * null; answer uses it to take the first EditText in the dialog.
	 */
	static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) return t;
			}
		return null;
	}

	String shownUrl() {
		return shadowOf((WebView) screen.findViewById(R.id.webview_content)).getLastLoadedUrl();
	}

	@Test
	public void debugPageSwitchesOpensAndClears() throws Exception {
		screen.findViewById(R.id.change_env).performClick();
		// Item 1 of the environment list is the one that selects TEST.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(HybridEnvironment.TEST, HeraclesHybridManager.getInstance().getEnvironment());

		String page = app.backend.url() + "/files/hybrid/uni.jx.weather.html";
		screen.findViewById(R.id.webview_debug).performClick();
		answer(page);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.webview_root).getVisibility());
		assertEquals(page, shownUrl());
		screen.findViewById(R.id.webview_back).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.webview_root).getVisibility());

		screen.findViewById(R.id.uniapp_server_package).performClick();
		// The prompt takes the package id and the environment separated by a comma; the package
		// request then goes to /hybrid/test with environment test in its body.
		answer("uni.jx.vote,test");
		String pkgPage = app.backend.url() + "/files/hybrid/uni.jx.vote.html";
		// The test waits here because the package page appears only after the backend answers.
		assertTrue(app.runUntil(() -> pkgPage.equals(shownUrl()), 5000));
		assertEquals("/hybrid/test", app.backend.last("H/").path);
		assertEquals("test", JSON.parseObject(app.backend.last("H/").bodyText()).getJSONObject("interface").getJSONObject("param").getString("environment"));

		// Writes a package's index.html by hand into the manager's cache directory, where the
		// local button looks, so the package opens as a file URI.
		File index = new File(HeraclesHybridManager.getInstance().cacheDir(), "uni.jx.bus/index.html");
		index.getParentFile().mkdirs();
		Files.writeString(index.toPath(), "<html><body>公交查询</body></html>");
		screen.findViewById(R.id.uniapp_local).performClick();
		answer("uni.jx.bus");
		assertEquals(index.toURI().toString(), shownUrl());

		screen.findViewById(R.id.clear_cache_all).performClick();
		// Clearing the whole cache deletes the hand-written package, so the same local prompt now
		// ends in a toast instead of a page.
		assertFalse(index.exists());
		screen.findViewById(R.id.uniapp_local).performClick();
		answer("uni.jx.bus");
		assertEquals("本地没有该小程序包", ShadowToast.getTextOfLatestToast());
	}
}
