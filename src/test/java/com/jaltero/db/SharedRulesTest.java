/*
 * Checks two stores that the app's background jobs share. DbNewsList caches rows per category and
 * location, and a new batch replaces only the rows of its own pair. An image that ImageFetcher
 * saves lands in the disk cache file that ImageFile looks for and copies from.
 */
package com.jaltero.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.image.ImageFile;
import com.jaltero.news.greatriver.AppDriver;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared stores the jobs rest on: the list cache's transactions and the image cache's files. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {
	final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Builds one row per id, with a derived title and a publish_time value that the batch must be
	 * stored with.
	 */
	static List<Map<String, Object>> rows(String... ids) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (String id : ids) {
			Map<String, Object> row = new HashMap<>();
			row.put("id", id);
			row.put("title", "新闻" + id);
			row.put("publish_time", "not a column");
			rows.add(row);
		}
		return rows;
	}

	/**
	 * The query map that cacheToDb stores a batch under: category, location and page 1.
	 */
	static Map<String, Object> where(String category, int location) {
		Map<String, Object> map = new HashMap<>();
		map.put("categoryId", category);
		map.put("location", location);
		map.put("page", 1);
		return map;
	}

	@Test
	public void aNewBatchReplacesTheOldRowsOfItsCategoryAndPlaceOnly() {
		DbNewsList db = new DbNewsList(ctx);
		db.cacheToDb(rows("1", "2"), where("10002", 1));
		db.cacheToDb(rows("9"), where("10003", 1));
		// The second batch for 10002/1 replaces rows 1 and 2 and leaves only row 3, while the
		// 10003 row stays.
		db.cacheToDb(rows("3"), where("10002", 1));
		List<Map<String, Object>> list = db.getList(null, "categoryId=? and location=?", new String[] { "10002", "1" }, null);
		assertEquals(1, list.size());
		assertEquals("3", list.get(0).get("id"));
		assertEquals(1, db.getList(null, "categoryId=? and location=?", new String[] { "10003", "1" }, null).size());
		// clear() empties the table across every category.
		db.clear();
		assertTrue(db.getList(null, null, null, null).isEmpty());
	}

	@Test
	public void aFetchedImageIsKeptWhereTheSaveCodeLooksForIt() {
		AppDriver app = new AppDriver();
		String url = app.backend.url() + "/files/img/n1001.png";
		ImageFile imageFile = new ImageFile();
		// Before the fetch, neither the saved check nor the copy succeeds for this URL.
		assertFalse(imageFile.isSaved(ctx, url, 0));
		assertFalse("nothing to save yet", imageFile.transferFile(ctx, url));
		boolean[] done = new boolean[2];
		// The fetcher reports on the main looper; msg.obj equal to TRUE means the image was saved,
		// and done[1] records that.
		new ImageFetcher(ctx, 80, 60).saveImage(url, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				done[0] = true;
				done[1] = Boolean.TRUE.equals(msg.obj);
			}
		});
		app.runUntil(() -> done[0], 10000);
		assertTrue(done[1]);
		// The cache file is named by the hashed URL plus ".0", inside the "images" disk cache
		// directory.
		File cached = new File(ImageCache.getDiskCacheDir(ctx, "images"), ImageCache.hashKeyForDisk(url) + ".0");
		assertTrue(cached.length() > 0);
		assertTrue(imageFile.isSaved(ctx, url, 0));
		// Once transferFile has copied the image, isSaved is also true with 1 as its last
		// argument.
		assertTrue(imageFile.transferFile(ctx, url));
		assertTrue(imageFile.isSaved(ctx, url, 1));
	}
}
