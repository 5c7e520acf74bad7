/*
 * Opens the video section by putting a VideoNewFragment into content_frame right after
 * MainActivity's onCreate has run. A ViewPagerFragment that is not yet stacked goes onto the back
 * stack, sets the stacked flag and resets the menu mode; other fragments get a sliding menu that
 * opens on both sides.
 */
package com.jaltero.news.greatriver;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jaltero.common.activity.BaseFragment;
import com.jaltero.news.greatriver.fragment.VideoNewFragment;
import com.jaltero.news.greatriver.fragment.ViewPagerFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 视频模块
 * **/
public class VideoActivity extends MainActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFragmen();
	}

	protected void showFragmen() {
		BaseFragment fragment = new VideoNewFragment();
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
