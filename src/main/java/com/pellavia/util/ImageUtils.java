/*
 * Finds the file path for a picked image Uri, reads thumbnails from the media store or from a
 * file, and writes a shrunken JPEG copy. The file-based loadImgThumbnail reads only the bounds
 * first, then decodes at a power-of-two sample size and finally scales exactly.
 */
package com.pellavia.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：取选中图片的路径、读缩略图、生成上传用的压缩图
 */
public class ImageUtils {

	/**
	 * 非标准Uri(file://)直接给出路径，其他Uri返回null
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		if (uri != null && "file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/**
	 * 通过内容提供者查询标准Uri(content://)对应的文件路径，查不到返回null
	 */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String path = null;
		// Only the DATA column is requested, so index 0 is that column. The cursor is closed
		// whether or not a row was found.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 媒体库中文件名为imgName的图片的系统缩略图，kind取MediaStore.Images.Thumbnails的种类；没有时返回null
	 */
	public static Bitmap loadImgThumbnail(Activity context, String imgName, int kind) {
		Bitmap bitmap = null;
		ContentResolver cr = context.getContentResolver();
		// Matches on DISPLAY_NAME and uses the first row's _ID, so when several images share a
		// name, the first one returned wins.
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] { imgName }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, cursor.getLong(0), kind, null);
			}
			cursor.close();
		}
		return bitmap;
	}

	/**
	 * 读取图片文件，按比例缩小到不超过width×height；读不出返回null
	 */
	public static Bitmap loadImgThumbnail(String filePath, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(filePath, opts);
		int max = Math.max(width, height);
		int sample = 1;
		// Doubles the sample while the halved longest side still reaches max. Example: 4000×3000
		// with 800×800 gives sample 4 (4000/8 = 500 < 800), which decodes to about 1000×750.
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= max) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		if (bitmap == null) {
			return null;
		}
		// Continuing the example, scale = min(800/1000, 800/750) = 0.8, which gives 800×600. A
		// bitmap already inside the box is returned unscaled.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		// Math.max(1, ...) keeps both sides at least 1 px, since createScaledBitmap rejects zero
		// sizes.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/**
	 * 把src缩小到最长边不超过size，按quality压成JPEG存到dst
	 */
	public static void createImageThumbnail(Context context, String src, String dst, int size,
			int quality) throws IOException {
		Bitmap bitmap = loadImgThumbnail(src, size, size);
		if (bitmap == null) {
			throw new IOException("无法读取图片：" + src);
		}
		File file = new File(dst);
		// Creates missing parent folders before opening the stream; a bare file name has no
		// parent.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			// The stream is closed even if compress throws.
			out.close();
		}
	}

	/**
	 * 以RGB_565读取图片资源，比默认格式省一半内存
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				// A failed close is ignored so it cannot mask the decoded bitmap.
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
