/*
 * Robolectric tests of the activities screens, run against the backend that AppDriver starts, plus
 * static helpers that VolunteerTest reuses. Each test builds its own AppDriver with start(), opens
 * a screen with app.open and waits with app.runUntil for the network-driven state it needs. It
 * then clicks views and checks the next started intent through next(), the texts on screen through
 * shows(), or the request recorded by app.backend.last. Login state is written straight into
 * UserUtil, and gallery picks are answered by the Pictures provider that pickedPicture registers.
 */
package com.jaltero.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import com.jaltero.common.XmlKey;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.standin.Backend;
import com.jaltero.user.LoginActivity;
import com.jaltero.user.UserUtil;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs A1–A5: the activities list, an activity, its description, its sign-up list and the sign-up form. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	/** Starts the stand-in, with the serial id the splash registers (c=2000): port.do requests carry it. */
	public static AppDriver start() {
		AppDriver app = new AppDriver();
		XmlKey.setSerialId(RuntimeEnvironment.getApplication(), "JX000001");
		return app;
	}

	public static boolean shows(Activity a, String text) {
		// Matches substrings over every text that AppDriver.texts collects, so any part of a
		// longer label matches.
		for (String t : AppDriver.texts(a))
			if (t.contains(text)) return true;
		return false;
	}

	public static Intent next() {
		// Takes the oldest intent started through the application and removes it from the queue,
		// so each started screen can be read once; call it right after the click that starts that
		// screen.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A picture in the media store the way a gallery pick hands it back: a content address with _data and orientation. */
	public static class Pictures extends ContentProvider {
		/**
		 * Set by pickedPicture before the provider is registered; query reads it on every call.
		 */
		static File file;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data", "orientation" });
			c.addRow(new Object[] { file.getAbsolutePath(), "0" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	public static Intent pickedPicture() throws Exception {
		Pictures.file = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(Pictures.file)) {
			// Writes a 40 by 30 PNG to the temp file: small, but a real image that can be decoded.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Robolectric.setupContentProvider(Pictures.class, "media");
		return new Intent().setData(Uri.parse("content://media/external/images/media/7"));
	}

	static Intent detailIntent(String id) {
		// Only the id is set; everything else on the screen is what the backend returns for that
		// id.
		News news = new News();
		news.setId(id);
		return new Intent(RuntimeEnvironment.getApplication(), ActivitiesDetailActivity.class).putExtra("NEWS", news);
	}

	static void login(String account, String phone) {
		// Writes the stored user straight into UserUtil, which the screens take as a logged-in
		// user; passing an empty phone leaves the form's phone field blank.
		UserUtil.setUserId(RuntimeEnvironment.getApplication(), "1");
		UserUtil.setAccountNum(RuntimeEnvironment.getApplication(), account);
		UserUtil.setPhone(RuntimeEnvironment.getApplication(), phone);
	}

	/** A1: the first page of activities; a current one opens its detail. */
	@Test
	public void listOpensActivity() {
		AppDriver app = start();
		ActivitiesListActivity list = app.open(ActivitiesListActivity.class, null);
		assertTrue(app.runUntil(() -> list.getAdapter().getCount() == 10, 10000));
		assertTrue(shows(list, "还剩1天"));
		Backend.Req req = app.backend.last("B/news/getXMLADVList");
		assertEquals("1", req.get("page"));
		assertEquals("10", req.get("pageSize"));
		ListView lv = list.getListView();
		// Position getHeaderViewsCount() is the first data row, past any header views.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent detail = next();
		assertEquals(ActivitiesDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first row of the reply is id 5019, and it opens the native detail screen.
		assertEquals("5019", ((News) detail.getParcelableExtra("NEWS")).getId());
	}

	/** A1 paging: 25 activities at 10 a page; load-more asks pages 2 and 3, then stops. */
	@Test
	public void listLoadsFurtherPages() {
		AppDriver app = start();
		ActivitiesListActivity list = app.open(ActivitiesListActivity.class, null);
		assertTrue(app.runUntil(() -> list.getAdapter().getCount() == 10, 10000));
		list.loadMore();
		assertTrue(app.runUntil(() -> list.getAdapter().getCount() == 20, 10000));
		assertEquals("2", app.backend.last("B/news/getXMLADVList").get("page"));
		list.loadMore();
		// 25 items at 10 a page means pages 1, 2 and 3 bring 10, 10 and 5 rows.
		assertTrue(app.runUntil(() -> list.getAdapter().getCount() == 25, 10000));
		Object lastAsked = app.backend.last("B/news/getXMLADVList");
		list.loadMore();
		app.run(500);
		// assertSame compares the recorded request object itself: a further loadMore after the
		// short third page sends nothing, so the last request is still the page 3 one.
		assertSame(lastAsked, app.backend.last("B/news/getXMLADVList"));
		// the last rows are the past activities, which open as a page
		ListView lv = list.getListView();
		// Headers plus 24 is the 25th and last row.
		lv.performItemClick(null, lv.getHeaderViewsCount() + 24, 0);
		assertEquals("com.jaltero.news.greatriver.AdActivity", next().getComponent().getClassName());
	}

	/** A2: an activity the user signed up for: picture, counts, signed-up state, share, the sign-up list. */
	@Test
	public void detailShowsSignUpState() {
		AppDriver app = start();
		login("13800000002", "13800000002");
		ActivitiesDetailActivity d = app.open(ActivitiesDetailActivity.class, detailIntent("5001"));
		// The bottom bar becomes visible once the detail has loaded, so it serves as the wait
		// condition.
		assertTrue(app.runUntil(() -> d.bottom.getVisibility() == View.VISIBLE, 10000));
		// The sign-up state request carries the stored account number as username.
		assertEquals("13800000002", app.backend.last("A/2301").get("username"));
		assertTrue(shows(d, "寻找最美志愿者"));
		assertEquals("已报名", d.sign_up_text.getText().toString());
		assertFalse(d.sign_up.isEnabled());
		d.findViewById(R.id.header_right_btn).performClick();
		assertNotNull(next());
		d.sigh_list.performClick();
		Intent list = next();
		assertEquals(ActivitiesSignListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("5001", list.getStringExtra("id"));
		assertEquals("0", list.getStringExtra("pastFlag"));
	}

	/** A3: the picture of an activity opens its description page. */
	@Test
	public void pictureOpensDescription() {
		AppDriver app = start();
		ActivitiesDetailActivity d = app.open(ActivitiesDetailActivity.class, detailIntent("5007"));
		// Waits until the detail has filled content before the picture is clicked.
		assertTrue(app.runUntil(() -> d.content != null, 10000));
		d.pic_image.performClick();
		ActivitiesDescActivity desc = (ActivitiesDescActivity) app.follow();
		// The description is loaded as HTML data with a base URL, not as a web address.
		assertTrue(shadowOf(desc.webView).getLastLoadDataWithBaseURL().data.contains("活动地点：线上"));
	}

	/** A4: the sign-up list with its counts, a title row, and the empty list's words. */
	@Test
	public void signListShowsCounts() {
		AppDriver app = start();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivitiesSignListActivity.class).putExtra("id", "5001").putExtra("pastFlag", "0");
		ActivitiesSignListActivity list = app.open(ActivitiesSignListActivity.class, i);
		// Four adapter rows: the title row plus three sign-ups, matching the 3 in the counts line.
		assertTrue(app.runUntil(() -> list.getAdapter().getCount() == 4, 10000));
		assertEquals("已有3人参与,2人审核通过", list.desc_text.getText().toString());
		assertTrue(shows(list, "报名时间"));
		assertTrue(shows(list, "赵敏"));
		i = new Intent(RuntimeEnvironment.getApplication(), ActivitiesSignListActivity.class).putExtra("id", "5002").putExtra("pastFlag", "0");
		ActivitiesSignListActivity empty = app.open(ActivitiesSignListActivity.class, i);
		assertTrue(app.runUntil(() -> shows(empty, "还没有人报名"), 10000));
		// For an empty list the counts line is hidden and the empty words are shown instead.
		assertEquals(View.GONE, empty.desc_text.getVisibility());
	}

	/** A5: no user goes to the login first; a user fills the form, picks a birth date and a photo, and signs up. */
	@Test
	public void signUpWithPhoto() throws Exception {
		AppDriver app = start();
		ActivitiesDetailActivity d = app.open(ActivitiesDetailActivity.class, detailIntent("5002"));
		assertTrue(app.runUntil(() -> d.bottom.getVisibility() == View.VISIBLE, 10000));
		assertEquals("立即报名", d.sign_up_text.getText().toString());
		d.sign_up.performClick();
		Intent login = next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// With no user, the login screen is started, with page_flag 2, instead of the form.
		assertEquals(2, login.getIntExtra("page_flag", 0));

		login("13800000001", "13800000001");
		d.sign_up.performClick();
		ActivitiesSignUpActivity form = (ActivitiesSignUpActivity) app.follow();
		// The form fills in the phone from the stored user.
		assertEquals("13800000001", form.phone_num_input.getText().toString());
		assertTrue(shows(form, "夏日读书会报名"));
		form.name_input.setText("LiLei");
		// A bare ACTION_DOWN on the age field is enough to open the date picker dialog; no click
		// is needed.
		form.age_input.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker);
		// DatePicker months count from 0, so updateDate(1990, 4, 8) is 8 May and the field shows
		// 1990-5-8.
		picker.updateDate(1990, 4, 8);
		assertEquals("1990-5-8", form.age_input.getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		form.findViewById(R.id.girl).performClick();
		form.select_pic_btn.performClick();
		// next() is the gallery intent that select_pic_btn started; the result comes back with the
		// Pictures content address.
		shadowOf(form).receiveResult(next(), Activity.RESULT_OK, pickedPicture());
		// The delete button shows once a photo is attached.
		assertEquals(View.VISIBLE, form.delete_photo_lyt.getVisibility());

		form.submit_apply_btn.performClick();
		// the submit shows its own waiting popup, not the date picker used before
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertNull(waiting.findViewById(R.id.datePicker));
		assertTrue(app.runUntil(form::isFinishing, 10000));
		assertEquals("报名成功，请等待审核", ShadowToast.getTextOfLatestToast());
		Backend.Req req = app.backend.last("A/2302");
		assertEquals("POST", req.method);
		// The request is a POST with a non-empty body, and the form fields are read back from it
		// by name.
		assertTrue(req.body.length > 0);
		assertEquals("1990-5-8", req.get("age"));
		assertEquals("女", req.get("sex"));
		assertEquals("13800000001", req.get("username"));
		app.run(200);
		// After a short run, the earlier detail screen shows the new signed-up state without being
		// reopened.
		assertEquals("已报名", d.sign_up_text.getText().toString());
	}

	/** A5 checks: a name of up to 8 word characters and a mobile number are needed; a refusal keeps the form open. */
	@Test
	public void signUpChecksNameAndPhone() {
		AppDriver app = start();
		login("13800000002", "");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivitiesSignUpActivity.class).putExtra("id", "5001").putExtra("title", "寻找最美志愿者");
		ActivitiesSignUpActivity form = app.open(ActivitiesSignUpActivity.class, i);
		// Each case holds a name, a phone and the expected toast: an empty name, an empty phone, a
		// space in the name, a nine-letter name, a ten-digit number and a 149 prefix.
		String[][] cases = { { "", "13912345678", "姓名不能为空，请填写" }, { "LiLei", "", "手机号不能为空，请填写" },
				{ "Li Lei", "13912345678", "姓名格式不正确，请修改" }, { "HanMeimei", "13912345678", "姓名格式不正确，请修改" },
				{ "LiLei", "1391234567", "手机号格式不正确，请修改" }, { "LiLei", "14912345678", "手机号格式不正确，请修改" } };
		for (String[] c : cases) {
			form.name_input.setText(c[0]);
			form.phone_num_input.setText(c[1]);
			form.submit_apply_btn.performClick();
			// The message names the failing case; the button stays enabled after each refusal.
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
			assertTrue(form.submit_apply_btn.isEnabled());
		}
		// None of the six cases reached the backend: the checks stop the submit before any
		// request.
		assertNull(app.backend.last("A/2302"));
		// this user has signed up for 5001 already: the form stays open with the server's words
		form.name_input.setText("WangFang");
		form.phone_num_input.setText("18912345678");
		form.submit_apply_btn.performClick();
		assertTrue(app.runUntil(() -> "您已报过名".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// This submission is recorded as a GET, unlike the POST with a photo in signUpWithPhoto.
		assertEquals("GET", app.backend.last("A/2302").method);
		assertFalse(form.isFinishing());
	}
}
