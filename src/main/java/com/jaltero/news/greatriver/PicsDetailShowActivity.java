/*
 * Full-screen pager over a set of pictures, built from the launching intent's extras. FROM_FLAG
 * picks the source: 0 shows the url and desc arrays through PicsDetailShowPageAdapter with one
 * shared ImageFetcher, and 1 shows a deletable string list with one PhotoFromLocalItemFragment per
 * entry. Pages report deletions through remove, and back returns the remaining list to the caller
 * as the "list" extra with RESULT_OK.
 */
package com.jaltero.news.greatriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.adapter.PicsDetailShowPageAdapter;
import com.jaltero.news.greatriver.fragment.RemoveViewInterface;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.util.DimentionUtil;
import com.jaltero.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PicsDetailShowActivity extends FragmentActivity implements
		RemoveViewInterface {

	MyViewPager pager;
	PagerAdapter adapter;
	int position;
	String title;
	ArrayList<String> uris;
	Context context;
	/**
	 * 0 when the extra is absent; any value other than 0 or 1 leaves adapter null when it reaches
	 * setAdapter.
	 */
	int from_flag=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		// 全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pics_show);
		initPager();

	}

	public void initPager() {
		Bundle bundle = getIntent().getExtras();
		from_flag=bundle.getInt("FROM_FLAG",0);
		List<View> viewList = new ArrayList<View>();
		ImageFetcher imageFetcher = new ImageFetcher(context,
				DimentionUtil.getScreenWidthPx(context),
				DimentionUtil.getScreenHeightPx(context));
		
		// 这个图片缓存的基本设置，更多配置可以直接查看该类，有注释。
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "images");
		// 0.25f is the fraction handed to the cache to size its memory part.
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher.setLoadingImage(R.drawable.small_pic_default);
		imageFetcher.addImageCache(getSupportFragmentManager(),
				cacheParams);
		
		switch (from_flag) {
		case 0:
			String[] urls = bundle.getStringArray("url");
			String[] desc = bundle.getStringArray("desc");
			title = bundle.getString("title");
			// One inflated page per url; if the "url" extra is absent, urls is null and this loop
			// throws a NullPointerException.
			for (int i = 0; i < urls.length; i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.pics_show_item, null);
				viewList.add(view);
			}
			adapter = new PicsDetailShowPageAdapter(this, title, urls, desc,
					viewList, imageFetcher);
			break;
		case 1:
			uris = bundle.getStringArrayList("list");
			for (int i = 0; i < uris.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.pics_show_item, null);
				viewList.add(view);
			}
			// 本地图片页：可删除，删除后整页重建
			adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					return PhotoFromLocalItemFragment.newInstance(position, uris);
				}

				@Override
				public int getCount() {
					return uris.size();
				}

				@Override
				public int getItemPosition(Object object) {
					// POSITION_NONE makes the pager drop and recreate every page on each
					// notifyDataSetChanged, so the fragments are built again with new indexes
					// after remove shifts the list.
					return POSITION_NONE;
				}
			};
			break;

		default:
			break;
		}
		// Defaults to the first page; passing true makes the pager animate to the chosen page.
		position = bundle.getInt("position", 0);
		pager = (MyViewPager) findViewById(R.id.pics_show_pager);
		pager.setAdapter(adapter);
		pager.setCurrentItem(position, true);

	}

	public MyViewPager getPager() {
		return pager;
	}

	public void setPager(MyViewPager pager) {
		this.pager = pager;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Makes the adapter rebind its pages each time the activity returns to the foreground;
		// with flag 1 this recreates every fragment.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThreadPoolManager.getInstance().pauseAllThread();
	}

	@Override
	public void remove(int index) {
		// Removing one of several entries shrinks the list and rebuilds the pages, while removing
		// the last one leaves through back with an empty list. Example: with 2 uris, remove(0)
		// leaves 1 and the pager stays open; a second remove(0) leaves 0 and finishes.
		if (uris.size() > 1) {
			uris.remove(index);
			adapter.notifyDataSetChanged();
		}else{
			uris.remove(index);
			back();
		}
	}
	@Override
	public void onBackPressed(){
		back();
	}
	@Override
	public void back(){
		Intent intent=new Intent();
		intent.putStringArrayListExtra("list", uris);
		setResult(RESULT_OK, intent);
		finish();
	}
}
