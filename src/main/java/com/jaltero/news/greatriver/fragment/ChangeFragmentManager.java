/*
 * Swaps the fragment shown in the content frame, then closes the sliding menu so the new content
 * is visible.
 */
package com.jaltero.news.greatriver.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jaltero.news.greatriver.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class ChangeFragmentManager {

	Context context;
	SlidingMenu slidingMenu;
	FragmentManager fragmentManager;


	public ChangeFragmentManager(Context context, SlidingMenu slidingMenu,
			FragmentManager fragmentManager) {
		super();
		this.context = context;
		this.slidingMenu = slidingMenu;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * Replaces whatever sits in R.id.content_frame. With push true the transaction joins the back
	 * stack, so Back restores the previous fragment; with false the old one is simply replaced.
	 */
	public void switchContent(Fragment fragment, boolean push) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content_frame, fragment);
		if (push) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
		// Called right after commit() schedules the swap, so the menu slides shut as the new
		// fragment appears.
		slidingMenu.showContent();
	}
}
