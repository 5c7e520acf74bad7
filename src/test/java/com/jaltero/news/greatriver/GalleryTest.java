/*
 * Exercises the picture gallery opened for a news id, and the image viewer opened with explicit
 * URL arrays or a list of local files. The gallery tests wait until the page counter text appears.
 * They then swipe, save, favourite, share and open comments, checking the backend's requests and
 * the intents started. The viewer tests check the starting page, the toast on a first and a
 * repeated save, and deleting a local picture so that the remaining list comes back as the
 * activity result.
 */
package com.jaltero.news.greatriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.jaltero.db.DbFavorite;
import com.jaltero.image.ImageFile;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.widget.MyViewPager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** N6 photo gallery and N7 image viewer. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	final AppDriver app = new AppDriver();

	{
		// Requests to host A carry this serial id, so it is set before every test.
		com.jaltero.common.XmlKey.setSerialId(RuntimeEnvironment.getApplication(), "JX000001");
	}

	PhotosDetailShowActivity openGallery(String id, int channelType) {
		Intent i = NewsDetailTest.newsIntent(PhotosDetailShowActivity.class, id, channelType);
		((News) i.getParcelableExtra("NEWS")).setTitle("图集");
		PhotosDetailShowActivity a = app.open(PhotosDetailShowActivity.class, i);
		return waitLoaded(a);
	}

	PhotosDetailShowActivity waitLoaded(PhotosDetailShowActivity a) {
		// The counter stays empty until the gallery data arrives, so any text such as 1/4 means
		// the load is done.
		assertTrue("gallery loaded", app.runUntil(() -> text(a, R.id.photos_detail_num).length() > 0, 8000));
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void gallerySwipesWithCaptionsAndSavesFavouritesAndComments() {
		// Reached by tapping a type 3 row, which goes through the same routing as a real list tap.
		PhotosDetailShowActivity a = waitLoaded((PhotosDetailShowActivity) NewsDetailTest.tapRow(app, "type", "3", "id", "3001", "title", "江西山水图集"));
		assertEquals("3001", app.backend.last("B/news/getPicGrallyById").get("newsId"));
		assertEquals("江西山水图集", text(a, R.id.photos_detail_title));
		// Four pictures. The counter and caption follow the pager, so moving to item 1 shows 2/4
		// with the second caption.
		assertEquals("1/4", text(a, R.id.photos_detail_num));
		assertEquals("庐山瀑布", text(a, R.id.photos_detail_pager_describe));
		((MyViewPager) a.findViewById(R.id.photos_detail_pager)).setCurrentItem(1);
		app.run(300);
		assertEquals("2/4", text(a, R.id.photos_detail_num));
		assertEquals("三清山日出", text(a, R.id.photos_detail_pager_describe));

		// save: once the shown picture is in the cache it is copied to the download folder
		String url = app.backend.url() + "/files/img/g3001b.png";
		assertTrue(app.runUntil(() -> new ImageFile().isSaved(a, url, 0), 8000));
		// Button three saves the picture; the first check waited for it to be in the cache,
		// because saving copies from there.
		a.findViewById(R.id.three).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new ImageFile().isSaved(a, url, 1));

		a.findViewById(R.id.four).performClick();
		// The favourite is stored in the database under the gallery's id 3001.
		assertTrue(new DbFavorite(a).contain("id", "3001"));

		// Button two shares, which starts the social chooser.
		a.findViewById(R.id.two).performClick();
		assertEquals(com.jaltero.social.SocialChooseActivity.class.getName(), next().getComponent().getClassName());

		a.findViewById(R.id.header_right2_btn).performClick();
		Intent comments = next();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		// Comments open with the gallery's id as the id extra.
		assertEquals("3001", comments.getStringExtra("id"));
	}

	@Test
	public void galleryCommentsKeepTheChannelType() {
		PhotosDetailShowActivity a = openGallery("3002", 3);
		a.findViewById(R.id.header_right2_btn).performClick();
		CommentActivity c = (CommentActivity) app.follow();
		// The gallery passes on its channel type 3. For that type the comment list comes from
		// B/news/getCommentList, not from the A/2010 route used for channel type 1.
		assertEquals(3, c.channel_type);
		assertTrue(app.runUntil(() -> app.backend.last("B/news/getCommentList") != null, 8000));
		assertEquals("3002", app.backend.last("B/news/getCommentList").get("newsId"));
	}

	@Test
	public void viewerShowsTheImagesHandedInAndSavesOne() throws Exception {
		// Two URLs with position 1, so the viewer opens on the second picture, shown as 2/2 with
		// its own caption.
		String[] urls = { app.backend.url() + "/files/img/n1004a.png", app.backend.url() + "/files/img/n1004b.png" };
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PicsDetailShowActivity.class);
		i.putExtra("position", 1);
		i.putExtra("url", urls);
		i.putExtra("desc", new String[] { "列车进站", "站台一角" });
		i.putExtra("title", "南昌地铁新线路试运行");
		PicsDetailShowActivity a = app.open(PicsDetailShowActivity.class, i);
		app.run(300);
		assertEquals(1, a.getPager().getCurrentItem());
		assertTrue(AppDriver.texts(a).containsAll(Arrays.asList("2/2", "站台一角")));
		assertTrue(app.runUntil(() -> new ImageFile().isSaved(a, urls[1], 0), 8000));
		// Saving the same picture twice gives 保存成功 the first time and 图片已保存过 the second.
		clickSave(a, "2/2");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		clickSave(a, "2/2");
		assertEquals("图片已保存过", ShadowToast.getTextOfLatestToast());
	}

	/** Taps save (the header's right button) on the page titled so. */
	static void clickSave(PicsDetailShowActivity a, String title) {
		// Each pager child is a page with its own header, and the pager keeps neighbouring pages
		// alive. Matching the title therefore picks the shown page's save button, not one on a
		// page beside it.
		for (int k = 0; k < a.getPager().getChildCount(); k++) {
			android.view.View page = a.getPager().getChildAt(k);
			if (((TextView) page.findViewById(R.id.header_center_title)).getText().toString().equals(title))
				page.findViewById(R.id.header_right_btn).performClick();
		}
	}

	@Test
	public void localPicturesCanBeDeletedAndTheListGoesBack() throws Exception {
		ArrayList<String> list = new ArrayList<>();
		for (String n : new String[] { "a", "b", "c" }) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), n + ".png");
			try (FileOutputStream o = new FileOutputStream(f)) {
				o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
			}
			list.add("file://" + f.getPath());
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PicsDetailShowActivity.class);
		// The list extra with FROM_FLAG 1 is the local-pictures case, where pictures can be
		// removed.
		i.putExtra("FROM_FLAG", 1);
		i.putExtra("position", 0);
		i.putStringArrayListExtra("list", list);
		PicsDetailShowActivity a = app.open(PicsDetailShowActivity.class, i);
		app.run(300);
		assertTrue(AppDriver.texts(a).contains("1/3"));
		ArrayList<String> left = new ArrayList<>(list.subList(1, 3));
		// Removing index 0 leaves b and c, so the counter goes from 1/3 to 1/2.
		a.remove(0);
		app.run(300);
		assertTrue(AppDriver.texts(a).toString(), AppDriver.texts(a).contains("1/2"));
		// Back puts the remaining list into the result intent's list extra, which must equal b and
		// c in order.
		a.onBackPressed();
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(left, result.getStringArrayListExtra("list"));
	}
}
