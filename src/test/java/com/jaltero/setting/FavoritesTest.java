/*
 * Checks the favourites screen against rows written straight into DbFavorite before each test:
 * three news items of type 1, and one gallery item of type 3 with an image address. open() reaches
 * the screen as a reader does, from the user home's favourite row. The helpers find each tab's
 * fragment by the tag its pager adapter gives it, and read titles from that tab's list adapter.
 * The tests cover listing and opening items per tab, keeping old-table rows through the database
 * upgrade, and edit mode's select, invert and delete, checked both on screen and in the table.
 */
package com.jaltero.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaltero.db.DbFavorite;
import com.jaltero.db.DbNewsList;
import com.jaltero.db.Favorite;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.R;
import com.jaltero.user.UserMainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** U2: the favourites' two tabs, opening an item, and the edit mode (all, invert, delete). */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	final AppDriver app = new AppDriver();
	final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test. Type 1 rows belong on the news tab and type 3 rows on the photo tab.
	 */
	@Before
	public void saved() {
		// what the favourite button of a news page and of a gallery stores
		DbFavorite db = new DbFavorite(ctx);
		db.insert(new Favorite("全省重点项目集中开工", "1001", null, null, 1, 1));
		db.insert(new Favorite("鄱阳湖迎来候鸟观测季", "1002", null, null, 1, 1));
		db.insert(new Favorite("赣江新区发布人才新政", "1003", null, null, 1, 1));
		db.insert(new Favorite("江西山水图集", "3001", null, app.backend.url() + "/files/img/g3001.png", 3, 1));
	}

	@After
	public void stop() {
		// Stops the backend after each test.
		app.backend.stop();
	}

	FavoriteActivity open() {
		Activity home = app.open(UserMainActivity.class, null);
		home.findViewById(R.id.go_setting_favorite).performClick();
		// The click starts the favourites screen, and follow returns that activity.
		FavoriteActivity f = (FavoriteActivity) app.follow();
		// Lets the tabs load before the test reads them.
		app.run(300);
		return f;
	}

	static FavoriteNewsFragment page(FragmentActivity a, int i) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
		// position 0 is the news tab and 1 the photo tab. The lookup gives null if that page has
		// not been made yet.
		return (FavoriteNewsFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.setting_favorite_pager + ":" + i);
	}

	static ListView list(FavoriteNewsFragment f) {
		// The pull-to-refresh widget wraps the real ListView, which holds the headers and the
		// adapter.
		return (ListView) ((PullToRefreshListView) f.getView().findViewById(R.id.list)).getRefreshableView();
	}

	static List<String> titles(FavoriteNewsFragment f) {
		List<String> out = new ArrayList<>();
		ListView l = list(f);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			Object row = l.getAdapter().getItem(i);
			// Rows that are not maps, such as headers or footers, are skipped.
			if (row instanceof Map) out.add((String) ((Map<?, ?>) row).get("title"));
		}
		return out;
	}

	String opened(ListView l, int row) {
		// Adapter positions include the header views, so data row 0 comes after them.
		int pos = row + l.getHeaderViewsCount();
		// Builds the row's view and clicks it as a tap would, passing the position as the id too.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The short class name may drop the package prefix, so callers check only its end.
		return next.getComponent().getShortClassName();
	}

	@Test
	public void newsAndPhotoTabsListTheSavedItemsAndOpenThem() {
		FavoriteActivity f = open();
		assertEquals(List.of("全省重点项目集中开工", "鄱阳湖迎来候鸟观测季", "赣江新区发布人才新政"), titles(page(f, 0)));
		f.findViewById(R.id.setting_favorite_photos_btn).performClick();
		app.run(300);
		assertEquals(1, ((android.support.v4.view.ViewPager) f.findViewById(R.id.setting_favorite_pager)).getCurrentItem());
		assertEquals(List.of("江西山水图集"), titles(page(f, 1)));
		// Row 1 of the news tab is the second saved item. News opens the detail screen and the
		// gallery opens its photo screen.
		assertTrue(opened(list(page(f, 0)), 1).endsWith("NewsDetailActivity"));
		assertTrue(opened(list(page(f, 1)), 0).endsWith("PhotosDetailShowActivity"));
	}

	/** Favourites stored by version 4 of the table are carried over by the upgrade and listed. */
	@Test
	public void favouritesOfTheOlderTableAreKeptByTheUpgrade() {
		// Starts without a database, so DbFavorite opens the version 4 file built by hand below.
		ctx.deleteDatabase("MY_FAVORITE");
		SQLiteDatabase v4 = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("MY_FAVORITE"), null);
		v4.execSQL("create table MY_FAVORITE(_id integer not null primary key autoincrement, id text not null, title text not null, type1 text not null, weblink text, SUBJECT_ID text, title_img_url text, categoryType text)");
		v4.execSQL("insert into MY_FAVORITE(id, title, type1) values ('1004', '旧版收藏的新闻', '1')");
		// Marking the file as version 4 makes the helper upgrade it when it opens it.
		v4.setVersion(4);
		v4.close();
		DbFavorite favorites = new DbFavorite(ctx);
		new DbNewsList(ctx); // a helper built later names another table
		// Four nulls ask for every row; exactly the one old row must be there after the upgrade.
		assertEquals(1, favorites.getList(null, null, null, null).size());
		assertEquals(List.of("旧版收藏的新闻"), titles(page(open(), 0)));
	}

	@Test
	public void editModeSelectsAllInvertsAndDeletes() {
		FavoriteActivity f = open();
		FavoriteNewsFragment news = page(f, 0);
		View bar = news.getView().findViewById(R.id.setting_favorite_bottom_lyt);
		Button oper = (Button) f.findViewById(R.id.header_right_btn);
		// The bottom bar with select, invert and delete is hidden until edit mode.
		assertEquals(View.GONE, bar.getVisibility());
		oper.performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(ctx.getString(R.string.finish), oper.getText().toString());

		// tick the first row, invert: the other two are chosen and deleted
		ListView l = list(news);
		// Builds the view of the first data row, after the headers, so its checkbox can be ticked.
		View first = l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
		((CheckBox) first.findViewById(R.id.favorite_list_item_flag)).performClick();
		// Invert unticks the first row and ticks the other two, so delete removes 1002 and 1003.
		news.getView().findViewById(R.id.setting_favorite_invert).performClick();
		news.getView().findViewById(R.id.setting_favorite_delete).performClick();
		assertEquals(List.of("全省重点项目集中开工"), titles(news));
		// Delete also reaches the table: four rows minus two leaves two, the kept news item and
		// the gallery.
		assertEquals(2, new DbFavorite(ctx).getList(null, null, null, null).size());

		news.getView().findViewById(R.id.setting_favorite_check_all).performClick();
		news.getView().findViewById(R.id.setting_favorite_delete).performClick();
		assertTrue(titles(news).isEmpty());
		// An emptied tab shows its message view.
		assertEquals(View.VISIBLE, news.getView().findViewById(R.id.setting_favorite_msg).getVisibility());
		assertEquals(List.of("江西山水图集"), titles(page(f, 1))); // the photo tab keeps its item

		// A second press leaves edit mode and puts the button's label back.
		oper.performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(ctx.getString(R.string.oper), oper.getText().toString());
	}
}
