/*
 * Pairs a size-bounded LruCache of bitmaps with a cache directory. Instances live in a static map
 * keyed by the directory's absolute path, so all callers asking for the same directory share one
 * cache, whose memory size is fixed by whoever created it first. Disk file names come from
 * hashKeyForDisk, so any code deriving a path the same way finds the same file.
 */
package com.jaltero.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片缓存：内存中的LruCache，加上缓存目录下的文件，文件名为 hashKeyForDisk(url)+".0"（ImageFile 按此名读取）。
 * 同一目录只有一个缓存，由 findOrCreateCache 取得。
 */
public class ImageCache {

	/**
	 * Accessed only while synchronized on itself; entries are never removed.
	 */
	private static final Map<String, ImageCache> caches = new HashMap<String, ImageCache>();

	private final File diskCacheDir;
	private final LruCache<String, Bitmap> memCache;

	private ImageCache(ImageCacheParams params) {
		diskCacheDir = params.diskCacheDir;
		memCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are counted in KB to match memCacheSize, with at least 1; a 100x100
				// ARGB_8888 bitmap is 40000 bytes, counted as 39.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	/**
	 * 取得缓存目录对应的缓存，没有则新建。
	 */
	public static ImageCache findOrCreateCache(FragmentManager fragmentManager, ImageCacheParams params) {
		synchronized (caches) {
			String key = params.diskCacheDir.getAbsolutePath();
			ImageCache cache = caches.get(key);
			if (cache == null) {
				cache = new ImageCache(params);
				caches.put(key, cache);
			}
			return cache;
		}
	}

	/**
	 * 清空内存缓存并删除缓存目录中的文件。
	 */
	public void clearCache() {
		memCache.evictAll();
		// Only plain files directly inside the directory are deleted; listFiles gives null when
		// the directory doesn't exist, and then nothing happens.
		File[] files = diskCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}

	Bitmap getBitmapFromMemCache(String key) {
		return memCache.get(key);
	}

	void addBitmapToCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			memCache.put(key, bitmap);
		}
	}

	File getDiskFile(String url) {
		return new File(diskCacheDir, hashKeyForDisk(url) + ".0");
	}

	/**
	 * 有外部存储时用外部缓存目录，否则用内部缓存目录。
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, uniqueName);
	}

	/**
	 * url 的 MD5（小写十六进制），用作缓存文件名和网页中图片的标识。
	 */
	public static String hashKeyForDisk(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns negative bytes into 0-255, and single digits get a
				// leading zero, so each of the 16 bytes yields exactly two characters, 32 in all.
				String hex = Integer.toHexString(0xff & b);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			// Used only if MD5 or UTF-8 is unavailable; the name is then the decimal hashCode
			// text.
			return String.valueOf(key.hashCode());
		}
	}

	public static class ImageCacheParams {
		File diskCacheDir;
		// 内存缓存大小，单位KB
		int memCacheSize = 5 * 1024;

		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = getDiskCacheDir(context, uniqueName);
		}

		/**
		 * 内存缓存占应用可用内存的比例，如0.25f为四分之一。
		 */
		public void setMemCacheSizePercent(float percent) {
			// With 0.25 and maxMemory of 134217728 bytes (128 MB): 0.25 * 134217728 / 1024 = 32768
			// KB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
