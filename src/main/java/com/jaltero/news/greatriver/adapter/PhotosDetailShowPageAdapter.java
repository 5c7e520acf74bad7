/*
 * Supplies a pager with one PhotosFromNetItemFragment per entry in uris, built on demand by
 * getItem. Each fragment is given its index plus the whole list, and the shared ImageFetcher when
 * one was passed in. Only the four-argument constructor sets uris, which both getCount and getItem
 * read.
 */
package com.jaltero.news.greatriver.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.PhotosFromNetItemFragment;

import java.util.ArrayList;

public class PhotosDetailShowPageAdapter extends FragmentStatePagerAdapter {
	 private Context context;
	 ImageFetcher imageFetcher;
	 protected ImageCache.ImageCacheParams cacheParams;
	 ArrayList<String> uris;

	public PhotosDetailShowPageAdapter(FragmentManager fm) {
		super(fm);
	}

	// 获取数据
	public PhotosDetailShowPageAdapter(FragmentManager fm, Context context,ArrayList<String> uris,ImageFetcher imageFetcher) {
		super(fm);
		this.context = context;
		this.uris=uris;
		this.imageFetcher=imageFetcher;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Asks the VM for a garbage collection each time the state pager tears down a page
		// fragment.
		System.gc();
	}

	@Override
	public Fragment getItem(int position) {
		// The fragment gets the full list and its own index, not a single URI; positions run from
		// 0 to uris.size() - 1.
		Fragment fragment=PhotosFromNetItemFragment.newInstance(position,uris);
		Log.e("test", " Fragment uris"+uris);
		// With no fetcher supplied, the fragment is returned without one set.
		if(imageFetcher!=null){
			PhotosFromNetItemFragment itemFragment=((PhotosFromNetItemFragment)fragment);
			itemFragment.setImageFetcher(imageFetcher);	
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return uris.size();
	}

}
