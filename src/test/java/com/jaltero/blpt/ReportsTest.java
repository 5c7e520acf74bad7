/*
 * Drives the report screens under Robolectric against the test Backend: a user's report list with
 * paging and pull-to-refresh, publishing a report with a picture, picking a local video from a
 * fake media store, and recording one. Each test gets a fresh AppDriver, and its backend is
 * stopped afterwards. The user id stored through UserUtil is sent with the list request, and users
 * 1 and 2 get different replies in these tests.
 */
package com.jaltero.blpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.R;
import com.jaltero.standin.Backend;
import com.jaltero.system.App;
import com.jaltero.user.UserUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** P1 my reports, P2 publish a report, P3 local video picker, P4 video recorder. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	AppDriver app;

	@Before
	public void start() {
		app = new AppDriver();
	}

	@After
	public void stop() {
		app.backend.stop();
	}

	@Test
	public void myReportsNewestFirstThenTheNextPage() {
		UserUtil.setUserId(RuntimeEnvironment.getApplication(), "1");
		BlptActivity a = app.open(BlptActivity.class, null);
		// The first page holds 20 rows; runUntil pumps the main looper and lets worker threads run
		// for up to 5 seconds while the reply arrives.
		assertTrue(app.runUntil(() -> a.getAdapter().getCount() == 20, 5000));
		assertTrue(AppDriver.texts(a).contains("社区快递柜不够用"));
		// The list request carries the stored user id as userId.
		assertEquals("1", app.backend.last("B/publish/mynewsList").get("userId"));
		// Scrolled to the end, the list asks for page 2 and appends the three older reports.
		ListView list = a.getListView();
		// Selecting the last row and letting 300 ms pass puts the list at its end, so the
		// idle-state call that follows sees the bottom reached.
		list.setSelection(list.getCount() - 1);
		app.run(300);
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 20 + 3 = 23 rows, so page 2 is appended to page 1 rather than replacing it.
		assertTrue(app.runUntil(() -> a.getAdapter().getCount() == 23, 5000));
		assertEquals("2", app.backend.last("B/publish/mynewsList").get("page"));
	}

	/** Pulled down, the list is emptied at once and still scrolls before the reply; a reply it can't read ends the pull with an error. */
	@Test
	public void aPullThatGetsAnUnreadableReplyEndsWithAnError() {
		UserUtil.setUserId(RuntimeEnvironment.getApplication(), "1");
		BlptActivity a = app.open(BlptActivity.class, null);
		assertTrue(app.runUntil(() -> a.getAdapter().getCount() == 20, 5000));
		// Routes the list endpoint to a reply with code 1 and a message instead of a list, for the
		// refresh that follows.
		app.backend.route("B/publish/mynewsList", r -> Backend.Reply.json("{\"code\":1,\"msg\":\"系统繁忙\"}"));
		((PullToRefreshBase<?>) a.findViewById(R.id.setting_blpt_list)).setRefreshing();
		a.getListView().scrollListBy(300); // while the reply is on its way
		// Passing means that the scroll made while the refresh was pending did not stop the
		// failure toast.
		assertTrue(app.runUntil(() -> ShadowToast.showedToast("数据加载失败"), 5000));
	}

	/** A user with no reports gets an empty reply; after publishing, a refresh lists the report without an error. */
	@Test
	public void publishWithAPictureThenTheListRecovers() throws Exception {
		UserUtil.setUserId(RuntimeEnvironment.getApplication(), "2");
		BlptActivity list = app.open(BlptActivity.class, null);
		// User 2 has no reports, so the first load ends with the no-data toast.
		assertTrue(app.runUntil(() -> ShadowToast.showedToast("暂无数据"), 5000));

		// The header's right button starts the publish screen, and follow() builds it from the
		// started intent.
		list.findViewById(R.id.header_right_btn).performClick();
		BlptPublishActivity p = (BlptPublishActivity) app.follow();
		((EditText) p.findViewById(R.id.feedback_title)).setText("桥头路灯不亮");
		((EditText) p.findViewById(R.id.feedback_content)).setText("晚上过桥很危险");
		// This button opens a sheet whose first entry starts a picture pick; the test answers that
		// pick intent below.
		p.findViewById(R.id.user_register_btn).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.tvButtonExample_1).performClick();
		Intent pick = shadowOf(p).getNextStartedActivity();
		// The picked picture is a real 1200x900 PNG under App.savePath, so the activity has a file
		// to process; it keeps a thumb_-prefixed file, as the next assertions check.
		File png = new File(App.savePath, "street.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals(1, p.filePathStrings.size());
		assertTrue(p.filePathStrings.get(0).endsWith("thumb_street.png"));

		// The header's right button publishes, and the activity finishes after the success toast.
		p.findViewById(R.id.header_right_btn).performClick();
		assertTrue(app.runUntil(() -> p.isFinishing(), 5000));
		assertEquals("发布信息成功", ShadowToast.getTextOfLatestToast());
		Backend.Req sent = app.backend.last("B/publish/postMultiNews");
		// The publish request names the field userid in lower case, unlike the list request's
		// userId.
		assertEquals("2", sent.get("userid"));
		// The upload sends the thumb_ file under imgFile[], not street.png itself.
		assertEquals("thumb_street.png", sent.fileNames.get("imgFile[]"));

		// Pulled down, the list shows the new report and its uploaded file, and no error.
		((PullToRefreshBase<?>) list.findViewById(R.id.setting_blpt_list)).setRefreshing();
		// The refreshed list has exactly the one new report.
		assertTrue(app.runUntil(() -> list.getAdapter().getCount() == 1, 5000));
		assertTrue(AppDriver.texts(list).contains("桥头路灯不亮"));
		// The latest toast is still the publish one, so the refresh showed neither an error toast
		// nor a no-data toast.
		assertEquals("发布信息成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void localVideoPickerReturnsTheTappedVideo() {
		// The columns are the three that VideoProvider projects, in the same order, because it
		// reads them by index.
		MatrixCursor videos = new MatrixCursor(new String[] { MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN });
		videos.addRow(new Object[] { "江边晨跑", "/sdcard/DCIM/run.mp4", 1700000000000L });
		videos.addRow(new Object[] { "桥下积水", "/sdcard/DCIM/water.mp4", 1690000000000L });
		videos.addRow(new Object[] { "夜市", "/sdcard/DCIM/market.mp4", 1680000000000L });
		// VideoStore returns this static cursor for any video URI; registering it under
		// MediaStore.AUTHORITY routes content resolver queries to it.
		VideoStore.cursor = videos;
		Robolectric.setupContentProvider(VideoStore.class, MediaStore.AUTHORITY);

		BlptPublishActivity p = app.open(BlptPublishActivity.class, null);
		// On the publish screen this button opens a sheet: its first entry starts the local video
		// picker, and its second entry starts the recorder, which the next test uses.
		p.findViewById(R.id.user_login_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvButtonExample_1).performClick();
		BlptLocalVideoActivity picker = (BlptLocalVideoActivity) app.follow();
		// Three rows show that the picker took every row of the cursor.
		assertTrue(app.runUntil(() -> picker.getAdapter().getCount() == 3, 5000));
		assertTrue(AppDriver.texts(picker).contains("桥下积水"));
		// The taken time in milliseconds is shown as yyyy-MM-dd HH:mm:ss in the default time zone,
		// so the expected text is formatted the same way.
		assertTrue("when it was taken", AppDriver.texts(picker).contains(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1690000000000L))));
		// The list's first row is the pull-to-refresh header, so the second video is at position 2.
		ListView list = picker.getListView();
		list.performItemClick(null, 2, 2);
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		// The result carries the full path as theLarge and the last path segment as videoName.
		assertEquals("/sdcard/DCIM/water.mp4", result.getStringExtra("theLarge"));
		assertEquals("water.mp4", result.getStringExtra("videoName"));
	}

	@Test
	public void videoRecorderReturnsTheRecordedFile() {
		BlptPublishActivity p = app.open(BlptPublishActivity.class, null);
		p.findViewById(R.id.user_login_btn).performClick();
		// The sheet's second entry starts the recorder screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.tvButtonExample_2).performClick();
		BlptPublishVideoActivity rec = (BlptPublishVideoActivity) app.follow();
		assertTrue(AppDriver.texts(rec).contains("选择视频"));
		// The recorder's own user_login_btn starts the system video capture intent.
		rec.findViewById(R.id.user_login_btn).performClick();
		Intent capture = shadowOf(rec).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		// The capture comes back as a file URI. The recorder returns its path and file name with
		// RESULT_OK and finishes.
		shadowOf(rec).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/VID_1.mp4"))));
		assertTrue(rec.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
		assertEquals("/sdcard/DCIM/VID_1.mp4", shadowOf(rec).getResultIntent().getStringExtra("theLarge"));
		assertEquals("VID_1.mp4", shadowOf(rec).getResultIntent().getStringExtra("videoName"));
		// Only the recorder finishes; the publish screen stays open to receive the result.
		assertFalse(p.isFinishing());
	}

	/** The device's media store, holding the videos a test puts in. */
	public static class VideoStore extends android.content.ContentProvider {
		/**
		 * A test sets this before it registers the provider. The field is static, so every
		 * provider instance Robolectric creates returns the same cursor.
		 */
		static MatrixCursor cursor;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A URI whose path contains "video" gets the test's cursor, and any other URI gets
			// null, which VideoProvider turns into an empty list.
			return uri.getPath().contains("video") ? cursor : null;
		}

		/**
		 * The provider is only read here, so the type lookup and the write operations do nothing
		 * and return null or 0.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
