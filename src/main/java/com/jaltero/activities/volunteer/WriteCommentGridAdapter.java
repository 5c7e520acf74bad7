/*
 * Feeds the comment grid with image thumbnails, plus a trailing "add" placeholder cell while fewer
 * than four images are held. getCount recomputes realCount as a side effect, so getRealCount
 * reflects the current items only after getCount has run; the activity relies on this to find the
 * placeholder's position. Each cell is given the same height, derived from the screen width, and
 * each image is decoded at that size and rotated by its stored orientation.
 */
package com.jaltero.activities.volunteer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;

import java.util.List;

public class WriteCommentGridAdapter extends ListBaseAdapter {

	final int	MAX_NUM	= 4;
	int	columnHeight;
	int	realCount;

	public int getRealCount() {
		return realCount;
	}

	@Override
	public int getCount() {
		realCount = super.getCount();
		// For example, 2 items give 3 cells (the last one is the placeholder), and 4 items give 4
		// cells with no placeholder.
		return realCount < MAX_NUM ? (realCount + 1) : realCount;
	}

	public WriteCommentGridAdapter(Context context, List<?> list) {
		super(context, list);
		// A quarter of the screen width after 50dp of margins; for example, a 1080px screen at
		// density 3 gives (1080 − 150) / 4 = 232px.
		columnHeight = (DimentionUtil.getScreenWidthPx(context) - DimentionUtil
				.dp2px(context, 50f)) / MAX_NUM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh cell is inflated on every call rather than reusing convertView.
		View groupView = LayoutInflater.from(context).inflate(
				R.layout.volunteer_grid_item, null);
		ImageView image = (ImageView) groupView.findViewById(com.example.qr_codescan.R.id.image);

		ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
		layoutParams.height = columnHeight;
		image.setLayoutParams(layoutParams);

		// The position just past the last image shows the default add picture.
		if (getRealCount() < MAX_NUM && position == getRealCount()) {
			viewUtil.setImageDrawable(context, image, R.drawable.default_unpic);
		} else {

			String uri = (String) getItem(position);
			image.setImageBitmap(getImage(Uri.parse(uri)));
		}

		return groupView;
	}

	/**
	 * Same lookup as the activity's decoder, but it targets a columnHeight square and leaves the
	 * upload file type untouched.
	 */
	private Bitmap getImage(Uri mImageCaptureUri) {
		ContentResolver cr = context.getContentResolver();
		Bitmap bitmap = null;
		String filePath = null;
		String orientation;
		Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null);
		if (cursor != null) {
			if (!cursor.moveToFirst()) {
				cursor.close();
				return bitmap;
			}
			filePath = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			orientation = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
			cursor.close();

			if (filePath != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();

				bitmap = ImageFetcher.decodeSampledBitmapFromFile(filePath, columnHeight, columnHeight);
				int width0 = bitmap.getWidth();
				int height0 = bitmap.getHeight();
				if (!TextUtils.isEmpty(orientation)) {
					int angle = Integer.parseInt(orientation);
					if (angle != 0) {
						Matrix m = new Matrix();
						m.setRotate(angle);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, width0, height0, m, true);
					}
				}
			}
		}
		return bitmap;

	}

}
