/*
 * Lists the device's videos by querying the media store's external video table through the
 * context's content resolver, newest-added first. Each row's title, path and taken time, read by
 * column index 0 to 2, becomes one Video.
 */
package com.jaltero.blpt.local.video;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * 从系统媒体库读取手机上的视频，新的在前
 */
public class VideoProvider implements AbstructProvider {
	private Context context;

	public VideoProvider(Context context) {
		this.context = context;
	}

	@Override
	public ArrayList<Video> getList() {
		ArrayList<Video> list = new ArrayList<Video>();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN },
				null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
		// A null cursor gives an empty list rather than an exception.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(new Video(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
			cursor.close();
		}
		return list;
	}
}
