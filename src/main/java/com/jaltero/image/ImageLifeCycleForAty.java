/*
 * Ties an ImageFetcher and its cache to an Activity's lifecycle. The constructor sizes the fetcher
 * to the screen and attaches an "images" cache through the FragmentManager. The host then forwards
 * its lifecycle calls: onPause makes tasks exit early and flushes the cache, onResume clears the
 * early-exit flag, and onDestroy closes the cache.
 */
package com.jaltero.image;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.jaltero.util.DimentionUtil;

public class ImageLifeCycleForAty {
	
	ImageFetcher imageFetcher;
	
	public ImageFetcher getImageFetcher() {
		return imageFetcher;
	}

	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}

	public ImageLifeCycleForAty(Context context,FragmentManager fragmentManager) {
		imageFetcher = new ImageFetcher(context, DimentionUtil.getScreenWidthPx(context), DimentionUtil.getScreenHeightPx(context));
		init(context,fragmentManager);
	}
	
	/**
	 * Replaces the screen-sized default that the constructor gives the fetcher.
	 */
	public void setImageSize(int w,int h){
		imageFetcher.setImageSize(w, h);
	}
	
	public void init(Context context,FragmentManager fragmentManager){
		//设置Activity中image处理相关
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "images");
		cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
		imageFetcher.addImageCache(fragmentManager, cacheParams);
	}

	/**
	 * 生命周期管理
	 */
	public void onResume() {
		if(imageFetcher!=null){
			imageFetcher.setExitTasksEarly(false);
		}
	};
	
	public void onDestroy(){
		if(imageFetcher!=null){
			imageFetcher.closeCache();
		}
	}
	
	public void onPause(){
		if(imageFetcher!=null){
			imageFetcher.setExitTasksEarly(true);
			imageFetcher.flushCache();
		}
	}
}
