/*
 * Loads images into ImageViews through a shared pool of three threads. A memory hit is shown at
 * once; otherwise the placeholder is set, and a worker makes sure the file is in the cache
 * directory (downloading if needed), decodes it scaled down to the configured size, stores it in
 * memory and posts the result to the main thread. requests records the last url asked for each
 * view, so a result is shown only if the view still wants it. The cache comes from addImageCache
 * or is created lazily under "images".
 */
package com.jaltero.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：先查内存缓存，再查缓存目录中的文件，都没有时在后台线程经HTTP下载到缓存目录，
 * 按设定的宽高缩小解码后显示。
 * 带Handler的loadImage在加载结束时发送 what=1（成功）或 what=0（失败），obj 为 Boolean；
 * saveImage 在图片存入缓存目录后发送 what=2，obj 为是否已存入（Boolean）。
 */
public class ImageFetcher {

	/**
	 * Static, so every instance shares the same three worker threads; extra tasks wait in the
	 * pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private Context context;
	private int imageWidth;
	private int imageHeight;
	private int loadingImage;
	private ImageCache imageCache;
	/**
	 * volatile because worker threads read it while another thread may set it.
	 */
	private volatile boolean exitTasksEarly = false;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// 每个ImageView最后请求的url，回来的图片与之不符时不显示（列表行被复用）
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		// The application context is kept when available, so this object does not hold on to an
		// activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		setImageSize(imageWidth, imageHeight);
	}

	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		imageCache = ImageCache.findOrCreateCache(fragmentManager, cacheParams);
	}

	private ImageCache getCache() {
		if (imageCache == null) {
			// Without addImageCache the "images" directory is used, the same one
			// BaseActivity.initImageFetcher uses, so both end up with the same cache instance.
			imageCache = ImageCache.findOrCreateCache(null, new ImageCache.ImageCacheParams(context, "images"));
		}
		return imageCache;
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, null, false);
	}

	/**
	 * @param fadeIn 图片显示时是否淡入
	 */
	public void loadImage(final String url, final ImageView imageView, final Handler handler, final boolean fadeIn) {
		if (TextUtils.isEmpty(url) || imageView == null) {
			return;
		}
		final ImageCache cache = getCache();
		// Size is captured now, so a later setImageSize doesn't change this request.
		final int w = imageWidth, h = imageHeight;
		// The memory key includes the size, so one url decoded at two sizes is cached twice, e.g.
		// "u#200x150" and "u#400x300".
		final String memKey = url + "#" + w + "x" + h;
		Bitmap bitmap = cache.getBitmapFromMemCache(memKey);
		if (bitmap != null) {
			// Removing the pending entry makes a late result from an older request for this view
			// skip it.
			requests.remove(imageView);
			imageView.setImageBitmap(bitmap);
			sendMessage(handler, 1, true);
			return;
		}
		// Replaces any earlier url for this view, so an older in-flight result for it will not be
		// shown.
		requests.put(imageView, url);
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap result = null;
				// With exitTasksEarly set nothing is fetched, and the handler receives what=0.
				if (!exitTasksEarly) {
					File file = fetchToDisk(cache, url);
					if (file != null) {
						result = decodeSampledBitmapFromFile(file.getPath(), w, h);
						// Decoding may return null, and addBitmapToCache ignores a null bitmap.
						cache.addBitmapToCache(memKey, result);
					}
				}
				final Bitmap b = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread: a view reused for another url, or cleared by
						// closeCache, keeps its current image, though the handler still gets
						// what=1.
						if (b != null && url.equals(requests.get(imageView))) {
							requests.remove(imageView);
							setImageBitmap(imageView, b, fadeIn);
						}
						sendMessage(handler, b != null ? 1 : 0, b != null);
					}
				});
			}
		});
	}

	/**
	 * 只把图片存入缓存目录（getPath 给出的文件），结束后发送 what=2。
	 */
	public void saveImage(final String url, final Handler handler) {
		if (TextUtils.isEmpty(url)) {
			sendMessage(handler, 2, false);
			return;
		}
		final ImageCache cache = getCache();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Only the file is ensured here; nothing is decoded or put in memory.
				File file = fetchToDisk(cache, url);
				sendMessage(handler, 2, file != null);
			}
		});
	}

	/**
	 * url 在缓存目录中的文件路径。
	 */
	public String getPath(Context context, String url) {
		return new ImageFile().getPath(context, url);
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	/**
	 * 缓存文件下载完才改名写入，没有需要写出的内容。
	 */
	public void flushCache() {
	}

	/**
	 * 不再显示尚未完成的请求。
	 */
	public void closeCache() {
		requests.clear();
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap, boolean fadeIn) {
		if (fadeIn) {
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(context.getResources(), bitmap) });
			imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private static void sendMessage(Handler handler, int what, boolean ok) {
		if (handler != null) {
			handler.obtainMessage(what, Boolean.valueOf(ok)).sendToTarget();
		}
	}

	/**
	 * 缓存目录中已有则直接返回，否则下载到临时文件再改名为缓存文件；失败返回null。
	 */
	private static File fetchToDisk(ImageCache cache, String url) {
		File file = cache.getDiskFile(url);
		// A non-empty existing file counts as cached; its age is not checked.
		if (file.exists() && file.length() > 0) {
			return file;
		}
		file.getParentFile().mkdirs();
		// The temp name includes the thread id, so two workers fetching the same url never write
		// the same temp file, and only a finished file is renamed into place.
		File tmp = new File(file.getPath() + ".tmp" + Thread.currentThread().getId());
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Any status other than 200 counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Closed before the rename so all bytes are written; setting out to null keeps finally
			// from closing it again.
			out.close();
			out = null;
			// An empty body or a failed rename gives null.
			if (tmp.length() > 0 && tmp.renameTo(file)) {
				return file;
			}
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
			// Deleted in every case; after a successful rename tmp no longer exists, so this only
			// removes leftovers.
			tmp.delete();
		}
	}

	/**
	 * 按要求的宽高缩小解码；高为0时只按宽计算，宽为0时只按高计算。
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the bounds; if the file can't be decoded, outWidth stays at
		// or below 0 and the sample size stays 1.
		BitmapFactory.decodeFile(filename, options);
		int inSampleSize = 1;
		int width = options.outWidth, height = options.outHeight;
		if (width > 0 && height > 0 && (reqWidth > 0 || reqHeight > 0)) {
			// Doubles inSampleSize while one more halving still meets every requested side; for
			// 2000x1500 with 400x300: 2 gives 1000x750, 4 gives 500x375, 8 gives 250 wide, below
			// 400, so it stops at 4 and decodes 500x375.
			while ((reqWidth <= 0 || width / (inSampleSize * 2) >= reqWidth)
					&& (reqHeight <= 0 || height / (inSampleSize * 2) >= reqHeight)) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}
}
