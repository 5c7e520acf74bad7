/*
 * Supplies one MainFragment per category in the list it shares with SubscriptionSubActivity;
 * getCount follows the list size. getItemPosition returns POSITION_NONE, so notifyDataSetChanged
 * recreates every page instead of keeping the old ones.
 */
package com.pellavia.cache.subscription.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pellavia.cache.subscription.bean.SubOneBean;

import java.util.ArrayList;

public class TabAdapter extends FragmentPagerAdapter {

	public ArrayList<SubOneBean.Data> list = new ArrayList<SubOneBean.Data>();

	public Context context;

	public TabAdapter(Context context, FragmentManager fm, ArrayList<SubOneBean.Data> list) {
		super(fm);
		this.context = context;
		this.list = list;
	}

	/**
	 * 显示fragment模块的详情
	 */
	public Fragment getItem(int position) {
		// The category id goes both to the constructor and to the "catId" argument, and the name
		// goes to "catName". position must be below getCount.
		SubOneBean.Data sob_data = list.get(position);
		MainFragment fragment;
		fragment = new MainFragment("" + sob_data.getId(), position, context);

		Bundle bundle = new Bundle();
		bundle.putString("catId", sob_data.getId());
		bundle.putString("catName", sob_data.getCateName());

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		SubOneBean.Data sob_data = list.get(position);
		return sob_data.getCateName();
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
