/*
 * Shows a full-screen pager of photos described by the intent extras url, desc, title and
 * position. One page view is inflated for each desc entry, and images load through a screen-sized
 * ImageFetcher backed by a cache. The pager opens at the given position. Returning to the activity
 * refreshes the adapter, and leaving it pauses every thread in ThreadPoolManager.
 */
package com.jaltero.activities.volunteer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jaltero.fingerimagezooming.PhotoViewAttacher;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.adapter.PicsDetailShowPageAdapter;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.util.DimentionUtil;
import com.jaltero.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotosDetailShowActivity extends FragmentActivity {

	Context context;
	int position;
	PicsDetailShowPageAdapter adapter;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which Android enforces with an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 显示此种模式全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pics_show);
		initPager();

	}

	public void initPager() {
		String[] urls = getIntent().getStringArrayExtra("url");
		String[] desc = getIntent().getStringArrayExtra("desc");
		title = getIntent().getStringExtra("title");
		position = getIntent().getIntExtra("position", 0);
		MyViewPager pager = (MyViewPager) findViewById(R.id.pics_show_pager);
		List<View> list = new ArrayList<View>();
		// The page count follows desc, not urls, so the intent must carry a desc array for this
		// loop to run.
		for (int i = 0; i < desc.length; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.pics_show_item, null);
			list.add(view);
		}
		ImageFetcher imageFetcher = new ImageFetcher(context,
				DimentionUtil.getScreenWidthPx(context),
				DimentionUtil.getScreenHeightPx(context));
		initImageFetcher(imageFetcher);
		adapter = new PicsDetailShowPageAdapter(this, title, urls, desc, list,
				imageFetcher);
		pager.setAdapter(adapter);
		// Jumps to the chosen photo with a smooth scroll. The position defaults to 0 when the
		// extra is missing.
		pager.setCurrentItem(position, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void initImageFetcher(ImageFetcher imageFetcher) {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "images");

		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
													// app memory

		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		imageFetcher.setLoadingImage(R.drawable.small_pic_default);
		imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);

	}

	/**
	 * Pairs a page position with its loading view. The constructor tags the view with the
	 * position. When a message arrives, the loader is hidden and the zoom attacher refreshed only
	 * if the tag still matches, so a view re-tagged for another page is left alone.
	 */
	class MyHandler extends Handler {
		PhotoViewAttacher mAttacher;
		int position;
		View loadBefore;

		MyHandler(int position, View loadBefore, PhotoViewAttacher mAttacher) {
			this.loadBefore = loadBefore;
			this.mAttacher = mAttacher;
			this.position = position;
			loadBefore.setTag(new Integer(position));
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int currentPosition = (Integer) loadBefore.getTag();
			if (position == currentPosition) {
				loadBefore.setVisibility(View.GONE);
				mAttacher.update();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ThreadPoolManager.getInstance().pauseAllThread();
	}
}
