/*
 * Opens screens that no other screen starts, each by its own intent, and checks one behaviour
 * apiece. They are the city list and its letter index, the guide pager, the nickname form, single
 * sign-on and the picture helper. Tests that need the backend or timed waits use an AppDriver. The
 * others build the activity with Robolectric directly and drain the main looper themselves.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import com.jaltero.news.greatriver.loccity.City;
import com.jaltero.news.greatriver.loccity.LoccityActivity;
import com.jaltero.setting.GuideActivity;
import com.jaltero.standin.Backend.Req;
import com.jaltero.ui.view.BladeView;
import com.jaltero.ui.view.PinnedHeaderListView;
import com.jaltero.user.RegisterNickActivity;
import com.jaltero.user.UserUtil;
import com.pellavia.util.ImageHelper;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** X2–X6: the screens that nothing in the app starts, each opened by its intent. */
@RunWith(RobolectricTestRunner.class)
public class LoneScreensTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** X2: the city list from city.db, hot cities first, then A–Z; a letter of the index jumps to its group. */
	@Test
	public void loccityListsCitiesByLetter() {
		AppDriver driver = new AppDriver();
		LoccityActivity a = driver.open(LoccityActivity.class, new Intent(app, LoccityActivity.class));
		PinnedHeaderListView list = a.findViewById(R.id.mListView);
		// The adapter is set only once city.db has been read, so the test waits for it before
		// reading any text.
		assertTrue(driver.runUntil(() -> list.getAdapter() != null, 10000));
		driver.run(300);
		List<String> texts = AppDriver.texts(a);
		// From the index i of 选择城市, subList(i, i + 3) gives the title, the location line and 南昌,
		// in that order.
		assertEquals(List.of("选择城市", "您当前的位置可能是", "南昌"), texts.subList(texts.indexOf("选择城市"), texts.indexOf("选择城市") + 3));

		BladeView blade = a.findViewById(R.id.mLetterListView);
		// the index: "#" and the sort keys in city.db (A B C D F G H J ...), J is the 9th of 22
		float y = (8 + 0.5f) * blade.getHeight() / 22;
		blade.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		driver.run(300);
		ListAdapter cities = list.getAdapter();
		int first = list.getFirstVisiblePosition();
		// The jump scrolls J's group to the top, so the first visible row is a J city and the row
		// just above it is H.
		assertEquals("J", ((City) cities.getItem(first)).getSortKey());
		assertEquals("H", ((City) cities.getItem(first - 1)).getSortKey());
	}

	/** X3: one page per picture in picIds. */
	@Test
	public void guideShowsItsPictures() throws Exception {
		ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class, new Intent(app, GuideActivity.class));
		// picIds is set by reflection before setup, so onCreate builds its pager from these two
		// drawables alone.
		Field picIds = GuideActivity.class.getDeclaredField("picIds");
		picIds.setAccessible(true);
		picIds.set(c.get(), new int[] { R.drawable.setting_beginners_guide, R.drawable.logo });
		GuideActivity a = c.setup().get();
		ViewPager pager = a.findViewById(R.id.setting_guide_pager);
		assertEquals(2, pager.getAdapter().getCount());
		ImageView first = pager.getChildAt(0).findViewById(R.id.common_pic_pager_pic);
		assertEquals(R.drawable.setting_beginners_guide, shadowOf(first.getDrawable()).getCreatedFromResId());
		assertTrue(AppDriver.texts(a).contains("新手引导"));
	}

	/** X4: nickname and code go to B user/setUserInfo; on success the nickname is kept and the screen closes. */
	@Test
	public void registerNickPostsNickAndCode() {
		AppDriver driver = new AppDriver();
		// The form reads the user id and account already stored; the uid sent comes from the id
		// set here.
		UserUtil.setUserId(app, "1");
		UserUtil.setAccountNum(app, "13800000001");
		RegisterNickActivity a = driver.open(RegisterNickActivity.class, new Intent(app, RegisterNickActivity.class));
		Button ok = a.findViewById(R.id.ok_btn);
		// The OK button is disabled when the screen opens.
		assertFalse(ok.isEnabled());
		((EditText) a.findViewById(R.id.nickNameEt)).setText("赣鄱读者");
		((EditText) a.findViewById(R.id.sbmEt)).setText("JX2024");
		ok.performClick();
		// The screen finishes only after a successful reply, so isFinishing marks the request as
		// handled.
		assertTrue(driver.runUntil(a::isFinishing, 10000));

		Req sent = driver.backend.last("B/user/setUserInfo");
		assertEquals("赣鄱读者", sent.get("nick"));
		assertEquals("JX2024", sent.get("sbm"));
		assertEquals("1", sent.get("uid"));
		assertEquals("赣鄱读者", UserUtil.getNickName(app));
		assertEquals("设置昵称成功", ShadowToast.getTextOfLatestToast());
		// Success also broadcasts action_Login.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "action_Login".equals(i.getAction())));
	}

	/** X4: the code is required as well as the nickname. */
	@Test
	public void registerNickWithoutCodeSendsNothing() {
		AppDriver driver = new AppDriver();
		RegisterNickActivity a = driver.open(RegisterNickActivity.class, new Intent(app, RegisterNickActivity.class));
		((EditText) a.findViewById(R.id.nickNameEt)).setText("赣鄱读者");
		a.findViewById(R.id.ok_btn).performClick();
		driver.run(300);
		// A nickname without a code gives the required-fields toast; nothing is sent and the
		// screen stays open.
		assertEquals("必填信息不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(driver.backend.last("B/user/setUserInfo"));
		assertFalse(a.isFinishing());
	}

	/** X5: single sign-on hands the account to the comment service. */
	@Test
	public void sylelixLoginSignsOn() {
		com.sylelix.LoginActivity a = Robolectric.buildActivity(com.sylelix.LoginActivity.class, new Intent(app, com.sylelix.LoginActivity.class)).setup().get();
		a.findViewById(R.id.loginsso).performClick();
		// The sso tap sets the SDK account's isv_refer_id to sampleuser001.
		assertEquals("sampleuser001", CyanSdk.getInstance(a).account.isv_refer_id);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	/** X6: a shot from the camera comes back as theLarge and a thumbnail of at most 600 px as theThumbnail. */
	@Test
	public void imageHelperReturnsShotAndThumbnail() throws Exception {
		ImageHelper a = Robolectric.buildActivity(ImageHelper.class, new Intent(app, ImageHelper.class)).setup().get();
		// The helper shows a chooser dialog on start: item 1 is the camera and item 0 the album.
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(1);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent names its output file. A 1200 by 900 picture is written there before
		// the result arrives, as a camera would.
		String shot = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		picture(shot, 1200, 900);

		// The result is delivered and the main looper drained, so the helper finishes its work on
		// it before the checks.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertResult(a, shot);
	}

	/** X6: a picture from the album is returned the same way. */
	@Test
	public void imageHelperReturnsAlbumPicture() throws Exception {
		ImageHelper a = Robolectric.buildActivity(ImageHelper.class, new Intent(app, ImageHelper.class)).setup().get();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		String pic = app.getCacheDir() + "/album.png";
		picture(pic, 800, 1000);

		// The album returns the picture's file URI as the result data.
		shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(pic))));
		shadowOf(Looper.getMainLooper()).idle();
		assertResult(a, pic);
	}

	private static void picture(String path, int w, int h) throws Exception {
		// Creates the parent folders first, since the camera's output path may point into a folder
		// that does not exist yet.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void assertResult(ImageHelper a, String large) {
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(large, result.getStringExtra("theLarge"));
		String thumb = result.getStringExtra("theThumbnail");
		// The thumbnail path is App.savePath plus thumb_ plus the source file's name, for example
		// thumb_album.png.
		assertEquals(com.jaltero.system.App.savePath + "thumb_" + new File(large).getName(), thumb);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Decodes only the bounds. The longer side is 600 both for the 1200 by 900 shot and for
		// the 800 by 1000 album picture.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(thumb, o);
		assertEquals(600, Math.max(o.outWidth, o.outHeight));
	}
}
