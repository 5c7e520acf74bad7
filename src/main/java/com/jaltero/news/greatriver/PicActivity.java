/*
 * Opens the picture section by placing a PicFragment into content_frame right after MainActivity's
 * onCreate has run. A ViewPagerFragment that is not yet stacked joins the back stack and sets the
 * stacked flag; otherwise the sliding menu opens from both sides. commitAllowingStateLoss commits
 * even after the state has been saved.
 */
package com.jaltero.news.greatriver;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jaltero.common.activity.BaseFragment;
import com.jaltero.news.greatriver.fragment.PicFragment;
import com.jaltero.news.greatriver.fragment.ViewPagerFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 图片模块
 * **/
public class PicActivity extends MainActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFragmen();
	}

	protected void showFragmen() {
		BaseFragment fragment = new PicFragment();
		FragmentTransaction fTransaction = getSupportFragmentManager()
				.beginTransaction();
		fTransaction.replace(R.id.content_frame, fragment);
		if (fragment instanceof ViewPagerFragment
				&& !hasHomeNewsFragmentAddToStack()) {
			fTransaction.addToBackStack(null);
			setHomeNewsFragmentAddToStack(true);
			setSlidingMenuMode();
		} else {
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		}
		fTransaction.commitAllowingStateLoss();
	}
}
