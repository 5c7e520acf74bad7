/*
 * Builds a new DisplayImageOptions on every call. The options show the same small default picture
 * while loading, for an empty URI and on failure, and cache images both in memory and on disk.
 */
package com.jaltero.system;

import com.jaltero.news.greatriver.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 列表图片的显示选项
 */
public class Options {

	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.small_pic_default)
				.showImageForEmptyUri(R.drawable.small_pic_default)
				.showImageOnFail(R.drawable.small_pic_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
