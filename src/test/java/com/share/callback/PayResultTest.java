/*
 * Runs WXPayEntryActivity twice under Robolectric, first with WXAPIFactory's paid flag off and
 * then with it on. Each run checks the one package-scoped broadcast and the toast that the run
 * produces. payAnswer launches the screen and collects the broadcast, and the test method clears
 * the recorded broadcasts between runs.
 */
package com.share.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** M4: WeChat (its stand-in) hands WXPayEntryActivity the pay answer; the screen reports it and broadcasts it. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

	@After
	public void tearDown() {
		// Puts the paid flag back to false so the next test starts in the unpaid case, which its
		// first payAnswer call expects.
		WXAPIFactory.setPaid(false);
	}

	/** Starts the screen as WeChat does, with an explicit intent to the app, and returns the broadcast it sent. */
	Intent payAnswer() {
		Intent in = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class.getName());
		// setup() drives the activity through create, start and resume, so it handles the intent
		// and finishes before this call returns.
		WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class, in).setup().get();
		assertTrue(a.isFinishing());
		// Robolectric records every broadcast sent through the application, and callers must clear
		// that record before a second run for the size check to hold.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		// The answer must be limited to the app's own package, so receivers outside the app never
		// see it.
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.get(0).getPackage());
		return sent.get(0);
	}

	@Test
	public void unpaidUnlessTestSetsPaid() {
		Intent fail = payAnswer();
		assertEquals("afterWXPayFail", fail.getAction());
		// Any nonzero code counts as failure, and no particular code is required.
		assertTrue(fail.getIntExtra("errCode", 0) != 0);
		assertEquals("微信支付失败，请重试", ShadowToast.getTextOfLatestToast());

		// Without clearing, the second payAnswer call would find two broadcasts and fail its size
		// check.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		WXAPIFactory.setPaid(true);
		Intent ok = payAnswer();
		assertEquals("afterWXPaySuccess", ok.getAction());
		// A default of -1 makes a missing extra fail the check, where a default of 0 would pass
		// it.
		assertEquals(0, ok.getIntExtra("errCode", -1));
		assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
	}
}
