/*
 * Shows MainActivity's screen, including its sliding menu, with a ConveFragment placed in the
 * content frame.
 */
package com.jaltero.news.greatriver;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jaltero.common.activity.BaseFragment;
import com.jaltero.news.greatriver.fragment.ConveFragment;
import com.jaltero.news.greatriver.fragment.ViewPagerFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class ConveActivity extends MainActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFragmen();
	}

	/**
	 * A ViewPagerFragment is added to the back stack only once, as tracked by the home-news flag;
	 * in every other case both side menus can slide out. commitAllowingStateLoss lets the commit
	 * run even after the state has been saved.
	 */
	protected void showFragmen() {
		BaseFragment fragment = new ConveFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fragmentManager.beginTransaction();
		fTransaction.replace(R.id.content_frame, fragment);
		if (fragment instanceof ViewPagerFragment && !hasHomeNewsFragmentAddToStack()) {
			fTransaction.addToBackStack(null);
			setHomeNewsFragmentAddToStack(true);
			setSlidingMenuMode();
		}else{
			// 左右两侧菜单均可滑出
			slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		}
		fTransaction.commitAllowingStateLoss();
	}
}
