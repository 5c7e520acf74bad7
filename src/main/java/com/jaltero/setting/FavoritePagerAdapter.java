/*
 * Fixed two-page adapter. The page index goes straight to FavoriteNewsFragment.newInstance.
 * FragmentPagerAdapter calls getItem only for pages it has not already created.
 */
package com.jaltero.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 我的收藏的两页：0 新闻，1 图片，都是 FavoriteNewsFragment。
 */
public class FavoritePagerAdapter extends FragmentPagerAdapter
{
	public FavoritePagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int position)
	{
		return FavoriteNewsFragment.newInstance(position);
	}

	@Override
	public int getCount()
	{
		return 2;
	}
}
