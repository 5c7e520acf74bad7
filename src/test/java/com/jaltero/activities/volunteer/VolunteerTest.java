/*
 * Tests the volunteer screens the same way ActivitiesTest does, reusing its start, next and shows.
 * Most tests skip the volunteer login by writing its stored values with loggedIn. Each then opens
 * one screen and checks what it shows, which screen it starts and which request the backend
 * recorded. Scans go through the scanner activity: scan must follow the click that started the
 * scanner, because it takes that intent from the started queue and hands the scanner's result back
 * to the screen that asked.
 */
package com.jaltero.activities.volunteer;

import static com.jaltero.activities.ActivitiesTest.next;
import static com.jaltero.activities.ActivitiesTest.shows;
import static com.jaltero.activities.ActivitiesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import com.jaltero.activities.ActivitiesTest;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.CommentActivity;
import com.jaltero.news.greatriver.NewsDetailActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.standin.Backend;
import com.jaltero.user.UserUtil;
import com.jaltero.util.Util;
import com.zbar.scan.ScanCaptureAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs V1–V7: volunteer login, the hub, projects, excellent volunteers, profiles, punches and comments. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerTest {

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** The volunteer state the volunteer login stores for zyz001. */
	static void loggedIn(String zid) {
		// zid is a parameter because punchSignature needs a stale one; user id v1 and CID c1 are
		// the values that later requests and intents are checked against.
		VolunteerUtil.setAccountNum(ctx(), "zyz001");
		VolunteerUtil.setUserId(ctx(), "v1");
		VolunteerUtil.setZID(ctx(), zid);
		VolunteerUtil.setCID(ctx(), "c1");
		VolunteerUtil.setAID(ctx(), "a1");
	}

	/** The scanner stand-in reads the given text; its result goes back to the screen that asked. */
	static void scan(AppDriver app, Activity from, String text) {
		// The scan text is set before the scanner is opened from the intent the screen started.
		ScanCaptureAct.setScanText(text);
		Intent asked = next();
		ScanCaptureAct scanner = app.open(ScanCaptureAct.class, asked);
		// Delivers the scanner's result code and intent to the asking screen, as the framework
		// would when the scanner returns.
		shadowOf(from).receiveResult(asked, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	static View hubItem(VolunteerActivity hub, int position) {
		// Builds a fresh cell view from the hub's adapter and returns its image, the child that
		// the tests click.
		return hub.adapter.getView(position, null, hub.gridView).findViewById(com.example.qr_codescan.R.id.image);
	}

	/** V1: the button waits for both fields; a wrong password is refused; the right one stores the volunteer and opens the hub. */
	@Test
	public void loginOpensHub() {
		AppDriver app = start();
		LoginActivity login = app.open(LoginActivity.class, null);
		// The button stays disabled until both fields hold text.
		assertFalse(login.login_btn.isEnabled());
		login.account_num_input.setText("zyz001");
		login.account_password_input.setText("654321");
		assertTrue(login.login_btn.isEnabled());
		login.login_btn.performClick();
		// A wrong password ends in a toast, and the same screen is used again for the retry.
		assertTrue(app.runUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		login.account_password_input.setText("123456");
		login.login_btn.performClick();
		assertTrue(app.runUntil(login::isFinishing, 10000));
		// A successful login stores the user id, ZID and CID in VolunteerUtil, and the account
		// number in UserUtil as well.
		assertEquals("v1", VolunteerUtil.getUserId(ctx()));
		assertEquals("z1", VolunteerUtil.getZID(ctx()));
		assertEquals("c1", VolunteerUtil.getCID(ctx()));
		assertEquals("zyz001", UserUtil.getAccountNum(ctx()));
		Intent hub = next();
		assertEquals(VolunteerActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals("zyz001", hub.getStringExtra("account_num"));
	}

	/** V2: the hub's cells open my projects, the unit's excellent volunteers and my profile. */
	@Test
	public void hubOpensItsScreens() {
		AppDriver app = start();
		loggedIn("z1");
		VolunteerActivity hub = app.open(VolunteerActivity.class, new Intent(ctx(), VolunteerActivity.class).putExtra("account_num", "zyz001"));
		assertTrue(shows(hub, "志愿者账号：zyz001"));
		// There are four cells: the first three are checked here, and the fourth, the punch, in
		// punchInAndOut.
		assertEquals(4, hub.adapter.getCount());
		hubItem(hub, 0).performClick();
		assertEquals(MyActivitiesListActivity.class.getName(), next().getComponent().getClassName());
		hubItem(hub, 1).performClick();
		Intent eccelent = next();
		assertEquals(EccelentListActivity.class.getName(), eccelent.getComponent().getClassName());
		// The excellent list is keyed by the stored CID, c1.
		assertEquals("c1", eccelent.getStringExtra("id"));
		hubItem(hub, 2).performClick();
		Intent profile = next();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		// There is no uid extra, and the profile then shows the logged-in volunteer, as
		// profileShowsOwnData checks.
		assertNull(profile.getStringExtra("uid"));
	}

	/** V3: my projects; a project opens as a detail page, whose comment button lists its comments. */
	@Test
	public void projectOpensDetailAndComments() {
		AppDriver app = start();
		loggedIn("z1");
		MyActivitiesListActivity list = app.open(MyActivitiesListActivity.class, null);
		assertTrue(app.runUntil(() -> list.getAdapter().getCount() == 4, 10000));
		assertTrue(shows(list, "社区敬老服务"));
		list.getListView().performItemClick(null, list.getListView().getHeaderViewsCount(), 0);
		NewsDetailActivity detail = (NewsDetailActivity) app.follow();
		// The project opens as news of channel type 100.
		assertEquals(100, ((News) detail.getIntent().getParcelableExtra("NEWS")).getChannelType());
		// Waits for the project request, then runs a little longer so its reply is handled before
		// the comment button is used.
		assertTrue(app.runUntil(() -> app.backend.last("C/show_xm.php") != null, 10000));
		assertEquals("6001", app.backend.last("C/show_xm.php").get("pid"));
		app.run(300);
		detail.findViewById(R.id.header_right_btn).performClick();
		CommentActivity comments = (CommentActivity) app.follow();
		// The adapter is checked for null first, since it may not exist yet when the wait starts.
		assertTrue(app.runUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2, 10000));
		assertEquals("6001", app.backend.last("C/comments_list.php").get("pid"));
		assertTrue(shows(comments, "刘晓红"));
	}

	/** V4: the unit's excellent volunteers, two to a row, ten a page; a picture opens that volunteer's profile. */
	@Test
	public void excellentVolunteersPageAndOpen() {
		AppDriver app = start();
		loggedIn("z1");
		EccelentListActivity list = app.open(EccelentListActivity.class, new Intent(ctx(), EccelentListActivity.class).putExtra("id", "c1"));
		// Ten volunteers at two to a row give 5 rows; page 2 then adds a sixth row.
		assertTrue(app.runUntil(() -> list.getAdapter().getCount() == 5, 10000));
		list.loadMore();
		assertTrue(app.runUntil(() -> list.getAdapter().getCount() == 6, 10000));
		assertEquals("2", app.backend.last("C/leader_list.php").get("page"));
		View row = list.getAdapter().getView(0, null, list.getListView());
		row.findViewById(R.id.image1).performClick();
		Intent profile = next();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		// image1 is the left volunteer of the first row, and it opens that volunteer's profile by
		// uid.
		assertEquals("v2", profile.getStringExtra("uid"));
	}

	/** V5: my own profile. */
	@Test
	public void profileShowsOwnData() {
		AppDriver app = start();
		loggedIn("z1");
		ProfileActivity profile = app.open(ProfileActivity.class, null);
		assertTrue(app.runUntil(() -> shows(profile, "陈志远"), 10000));
		// With no uid extra, the profile asks users.php for the stored user id.
		assertEquals("v1", app.backend.last("C/users.php").get("uid"));
		assertTrue(shows(profile, "我的资料"));
		assertTrue(shows(profile, "姓名：陈志远"));
		assertTrue(shows(profile, "志愿积分：320"));
		assertTrue(shows(profile, "所属组织：东湖区志愿者协会"));
	}

	/** V6: from the hub, scan a project to start a service, then scan it again to end it. */
	@Test
	public void punchInAndOut() {
		AppDriver app = start();
		loggedIn("z1");
		VolunteerActivity hub = app.open(VolunteerActivity.class, null);
		// Cell 3 starts the scanner; scan hands 6002 back to the hub, which then opens the punch
		// screen.
		hubItem(hub, 3).performClick();
		scan(app, hub, "6002");
		PunchActivity punch = (PunchActivity) app.follow();
		assertTrue(app.runUntil(() -> shows(punch, "上岗打卡成功"), 10000));
		assertTrue(VolunteerUtil.getPunchFlag(ctx()));
		assertEquals("赣江护河行动", VolunteerUtil.getPunchTitle(ctx()));
		// bj is 1 for the start punch; the stored title of the running service comes from the
		// reply.
		assertEquals("1", app.backend.last("C/daka_sj.php").get("bj"));

		punch.end_punch_btn.performClick();
		scan(app, punch, "6002");
		assertTrue(app.runUntil(() -> shows(punch, "下岗打卡成功"), 10000));
		assertFalse(VolunteerUtil.getPunchFlag(ctx()));
		assertEquals(View.VISIBLE, punch.the_service_time_tv.getVisibility());
		// No time passes between the two punches, so the service time reads 0.
		assertTrue(shows(punch, "服务时长：0分"));
		// The controls are INVISIBLE rather than GONE, so their space stays in the layout.
		assertEquals(View.INVISIBLE, punch.controler_lyt.getVisibility());
	}

	/** V6 signature: cm = md5(md5(pid+uid+zid+flag)); one made with a stale zid is refused. */
	@Test
	public void punchSignature() {
		AppDriver app = start();
		loggedIn("z9");
		// Opened with a pid extra, the screen punches right away, without a scan.
		PunchActivity punch = app.open(PunchActivity.class, new Intent(ctx(), PunchActivity.class).putExtra("pid", "6001"));
		assertTrue(app.runUntil(() -> shows(punch, "签名校验失败"), 10000));
		assertTrue(shows(punch, "打卡失败"));
		assertFalse(VolunteerUtil.getPunchFlag(ctx()));
		Backend.Req sent = app.backend.last("C/daka_sj.php");
		// The digest input joins the pid, user id, zid and flag 1 with plus signs; made with the
		// stale z9, it is refused.
		assertEquals(Util.getMessageDigest(Util.getMessageDigest("6001+v1+z9+1")), sent.get("cm"));
		VolunteerUtil.setZID(ctx(), "z1");
		// The retry button starts the scanner again, so scan must follow it.
		punch.re_punch_btn.performClick();
		scan(app, punch, "6001");
		assertTrue(app.runUntil(() -> shows(punch, "上岗打卡成功"), 10000));
		// The new signature uses the corrected zid.
		assertEquals(Util.getMessageDigest(Util.getMessageDigest("6001+v1+z1+1")), app.backend.last("C/daka_sj.php").get("cm"));
	}

	/** V7: an empty comment is refused, Cancel closes the picture chooser, a comment with a picture is posted. */
	@Test
	public void writeCommentWithPicture() throws Exception {
		AppDriver app = start();
		loggedIn("z1");
		WriteCommentActivity write = app.open(WriteCommentActivity.class, new Intent(ctx(), WriteCommentActivity.class).putExtra("id", "6001"));
		write.right_bt.performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(write.right_bt.isEnabled());
		// The empty comment never reaches the backend.
		assertNull(app.backend.last("C/comments_receive.php"));

		GridView grid = (GridView) write.findViewById(R.id.grid);
		// Cell 0 of the picture grid opens the chooser dialog.
		grid.performItemClick(null, 0, 0);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		chooser.findViewById(R.id.cancel).performClick();
		assertFalse(chooser.isShowing());
		// Cancel dismissed the first chooser, so a second click is needed before a picture can be
		// chosen.
		grid.performItemClick(null, 0, 0);
		chooser.findViewById(R.id.select_pic).performClick();
		shadowOf(write).receiveResult(next(), Activity.RESULT_OK, ActivitiesTest.pickedPicture());
		// One picture from the Pictures provider is now attached.
		assertEquals(1, write.adapter.getRealCount());

		write.content_input.setText("今天服务了三位老人");
		write.right_bt.performClick();
		assertTrue(app.runUntil(write::isFinishing, 10000));
		Backend.Req sent = app.backend.last("C/comments_receive.php");
		assertEquals("今天服务了三位老人", sent.get("comments"));
		assertEquals("v1", sent.get("uid"));
		// The picture travels as a file part named pic1.
		assertTrue(sent.files.get("pic1").length > 0);

		CommentActivity comments = app.open(CommentActivity.class, new Intent(ctx(), CommentActivity.class).putExtra("channel_type", 100)
				.putExtra("id", "6001").putParcelableArrayListExtra("newsComments", new java.util.ArrayList<android.os.Parcelable>()));
		// The screen is opened with an empty newsComments list, so the count comes from the
		// backend: the two comments seen in projectOpensDetailAndComments plus the new one make 3.
		assertTrue(app.runUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 3, 10000));
		assertTrue(shows(comments, "今天服务了三位老人"));
	}
}
