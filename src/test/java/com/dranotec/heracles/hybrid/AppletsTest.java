/*
 * Drives the AppletsRepository instance through its five calls against the HTTP backend that
 * AppDriver starts. Each onResponse value is collected in results and each HybridCode in failures.
 * Every call gets fresh callbacks from ok() and fail(), and await(n) runs the app until the n-th
 * callback arrives, so both lists fill by index in call order. Tests check what was sent by
 * reading the request the backend recorded, and they force failures by pointing
 * Backend.HOST_PROPERTY elsewhere.
 */
package com.dranotec.heracles.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranotec.heracles.hybrid.applets.AppletsEnvironment;
import com.dranotec.heracles.hybrid.applets.request.AppletsRepository;
import com.dranotec.heracles.hybrid.applets.request.model.PluginIconItemModel;
import com.dranotec.heracles.hybrid.applets.request.model.PluginItemModel;
import com.dranotec.heracles.hybrid.code.HybridCode;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.standin.Backend;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** M5: AppletsRepository as a caller uses it, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class AppletsTest {
	AppDriver app;
	AppletsRepository repo = AppletsRepository.getInstance();
	/** What reached the callbacks, each marked with whether it ran on the main thread. */
	final List<Object> results = new ArrayList<>(), failures = new ArrayList<>();
	/**
	 * The flag is sticky: one callback off the main thread sets it, later ones cannot clear it,
	 * and every await after that fails.
	 */
	boolean offMain;

	@Before
	public void setUp() {
		app = new AppDriver();
		HeraclesHybridManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// Points the host property back at this backend, which undoes the overrides left by
		// httpErrorReachesOnFailure, and then stops the backend.
		System.setProperty(Backend.HOST_PROPERTY, app.backend.url());
		app.backend.stop();
	}

	<T> Function1<T, Unit> ok() {
		return t -> {
			offMain |= Looper.myLooper() != Looper.getMainLooper();
			results.add(t);
			return Unit.INSTANCE;
		};
	}

	Function1<HybridCode, Unit> fail() {
		return c -> {
			offMain |= Looper.myLooper() != Looper.getMainLooper();
			failures.add(c);
			return Unit.INSTANCE;
		};
	}

	void await(int n) {
		app.runUntil(() -> results.size() + failures.size() >= n, 5000);
		// The check is exact equality, so a callback delivered twice or a stray extra callback
		// fails the test, not only a missing one.
		assertEquals(n, results.size() + failures.size());
		assertTrue("callbacks ran off the main thread", !offMain);
	}

	static HashMap<String, String> installed(String packageId, String version) {
		HashMap<String, String> m = new HashMap<>();
		m.put("packageId", packageId);
		m.put("version", version);
		return m;
	}

	@Test
	public void fiveOperationsReachOnResponse() {
		repo.getAppletInfo(101, AppletsEnvironment.TEST, ok(), fail());
		await(1);
		assertEquals(app.backend.url() + "/files/hybrid/uni.jx.vote.html", ((PluginItemModel) results.get(0)).getUrl());
		Backend.Req sent = app.backend.last("H/common.applet.getAppletInfo");
		JSONObject param = JSON.parseObject(sent.bodyText()).getJSONObject("interface").getJSONObject("param");
		assertEquals(101, param.getIntValue("appletId"));
		assertEquals("test", param.getString("environment"));
		assertEquals("com.jaltero.news.greatriver", sent.headers.get("bundleid"));
		// The environment argument appears only as the environment param in the body; the path
		// stays /hybrid/prod although TEST was asked for.
		assertEquals("/hybrid/prod", sent.path);

		repo.getAppletInfoByAppletId("uni.jx.bus", AppletsEnvironment.PROD, ok(), fail());
		await(2);
		repo.getPreloadAppletList(ok(), fail());
		await(3);
		List<HashMap<String, String>> installs = new ArrayList<>();
		installs.add(installed("uni.jx.vote", "1.1.9"));
		installs.add(installed("uni.jx.bus", "2.0.1"));
		repo.checkInstalledAppletUpdated(installs, ok(), fail());
		await(4);
		repo.getAppletIconList(ok(), fail());
		await(5);
		assertEquals(0, failures.size());
		// Indexes follow call order: 0 and 1 are the two applet infos, 2 is the preload list, 3 is
		// the update check and 4 is the icon list.
		assertEquals(2, ((List<?>) results.get(2)).size());
		// Of vote 1.1.9 and bus 2.0.1, only one entry comes back; compare
		// emptyDataReachesOnFailure, where vote at 1.2.0 gets none.
		assertEquals(1, ((List<?>) results.get(3)).size());
		assertEquals(3, ((List<?>) results.get(4)).size());
		assertEquals("投票", ((PluginIconItemModel) ((List<?>) results.get(4)).get(0)).getName());
	}

	@Test
	public void gatewayErrorCodeReachesOnFailure() {
		repo.getAppletInfoByAppletId("uni.jx.none", AppletsEnvironment.PROD, ok(), fail());
		await(1);
		repo.getAppletInfo(104, AppletsEnvironment.PROD, ok(), fail());
		await(2);
		assertEquals(0, results.size());
		// A gateway error reaches fail() as a HybridCode that carries the reply's biz code and
		// message, and onResponse is not called.
		assertEquals(1002, ((HybridCode) failures.get(0)).getBizCode());
		assertEquals("小程序不存在", ((HybridCode) failures.get(1)).getBizMessage());
	}

	@Test
	public void emptyDataReachesOnFailure() {
		List<HashMap<String, String>> installs = new ArrayList<>();
		installs.add(installed("uni.jx.vote", "1.2.0"));
		repo.checkInstalledAppletUpdated(installs, ok(), fail());
		await(1);
		assertEquals(0, results.size());
		// An empty update list counts as a failure and is reported with biz code 0.
		assertEquals(0, ((HybridCode) failures.get(0)).getBizCode());
	}

	@Test
	public void httpErrorReachesOnFailure() throws Exception {
		// Appending /gone to the host makes every request answer 404, and the reason phrase of
		// that answer becomes the biz message.
		System.setProperty(Backend.HOST_PROPERTY, app.backend.url() + "/gone");
		repo.getPreloadAppletList(ok(), fail());
		await(1);
		repo.getAppletInfo(101, AppletsEnvironment.PROD, ok(), fail());
		await(2);
		assertEquals(0, results.size());
		assertEquals("Not Found", ((HybridCode) failures.get(0)).getBizMessage());
		assertEquals("Not Found", ((HybridCode) failures.get(1)).getBizMessage());
		// a host that answers nothing: the I/O failure path
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty(Backend.HOST_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
		}
		repo.getAppletIconList(ok(), fail());
		await(3);
		assertEquals(0, results.size());
		assertNotNull(((HybridCode) failures.get(2)).getBizMessage());
		// The result is null because this request never reached the backend.
		assertNull(app.backend.last("H/common.applet.getAppletIconList"));
	}
}
