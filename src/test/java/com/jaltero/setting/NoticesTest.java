package com.jaltero.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshListViewBase;
import com.jaltero.news.greatriver.AppDriver;
import com.jaltero.news.greatriver.R;
import com.jaltero.standin.Backend;
import com.jaltero.standin.UserApi;
import com.jaltero.user.UserMainActivity;
import com.pellavia.systemnotice.NoticeBean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** U4: the system notices, twenty a page, and a load after an empty reply. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
	final AppDriver app = new AppDriver();
	final Context ctx = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		app.backend.stop();
	}

	SystemNoticeActivity open() {
		Activity home = app.open(UserMainActivity.class, null);
		home.findViewById(R.id.system_notice).performClick();
		return (SystemNoticeActivity) app.follow();
	}

	static ListView list(Activity a) {
		return (ListView) ((PullToRefreshListViewBase) a.findViewById(R.id.setting_blpt_list)).getRefreshableView();
	}

	static int rows(Activity a) {
		ListView l = list(a);
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void noticesComeTwentyAPage() {
		SystemNoticeActivity s = open();
		assertTrue(app.runUntil(() -> rows(s) == 20, 5000));
		assertEquals("客户端升级到新版本，新增夜间模式", ((NoticeBean) list(s).getAdapter().getItem(list(s).getHeaderViewsCount())).getTitle());
		assertEquals(1, list(s).getFooterViewsCount());
		s.loadMore(); // what scrolling to the end of the list does
		assertTrue(app.runUntil(() -> rows(s) == 25, 5000));
		assertTrue(ShadowLog.getLogsForTag("gson e").isEmpty()); // every reply was read
		assertEquals("2", app.backend.last("B/notice/listindex").get("page"));
		assertEquals(0, list(s).getFooterViewsCount()); // the last page
	}

	/** Pulled down, the list is emptied at once and still scrolls before the reply; a reply it can't read ends the pull with an error. */
	@Test
	public void aPullThatGetsAnUnreadableReplyEndsWithAnError() {
		SystemNoticeActivity s = open();
		assertTrue(app.runUntil(() -> rows(s) == 20, 5000));
		app.backend.route("B/notice/listindex", r -> Backend.Reply.json("{\"code\":1,\"msg\":\"系统繁忙\"}"));
		s.listViewFresh(); // pulling the list down
		list(s).scrollListBy(300); // while the reply is on its way
		assertTrue(app.runUntil(() -> ShadowToast.showedToast("数据加载失败"), 5000));
	}

	@Test
	public void aLoadAfterAnEmptyReplyShowsTheNotices() {
		app.backend.route("B/notice/listindex", r -> Backend.Reply.text(""));
		SystemNoticeActivity s = open();
		assertTrue(app.runUntil(() -> ShadowToast.showedToast("暂无数据") && ShadowToast.showedToast("数据加载失败"), 5000));
		int toasts = ShadowToast.shownToastCount();
		UserApi.register(app.backend); // the server has notices again
		s.listViewFresh(); // pulling the list down
		assertTrue(app.runUntil(() -> rows(s) == 20, 5000));
		assertEquals(toasts, ShadowToast.shownToastCount()); // no error this time
		s.loadMore();
		assertTrue(app.runUntil(() -> rows(s) == 25, 5000));
	}
}
