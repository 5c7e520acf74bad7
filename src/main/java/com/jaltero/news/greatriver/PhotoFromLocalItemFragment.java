/*
 * Shows one local picture full-screen as a page of a picture browser, with a header that reads
 * position/total and offers back and delete actions. initView picks the URI by position.
 * LoadBitAsynk then decodes it off the main thread through getPathBitmap, scaled toward the screen
 * size, and passes any non-null bitmap to an ImgClallBackLisner. The URI list is a static field
 * shared by every instance and replaced by each newInstance call. Back and delete are forwarded to
 * the host activity through RemoveViewInterface, and tapping the picture shows or hides the
 * header.
 */
package com.jaltero.news.greatriver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltero.activities.volunteer.ImgClallBackLisner;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.fingerimagezooming.PhotoViewAttacher;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.fragment.RemoveViewInterface;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.view.HeaderView;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.ImgCallBack;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoFromLocalItemFragment extends BaseFragment {
	/**
	 * Shared by every instance, so the last list passed to newInstance wins; each fragment also
	 * keeps its list in its arguments for restoring.
	 */
	public static ArrayList<String> uris;
	int position;
	RemoveViewInterface removeViewInterface;
	PhotoViewAttacher mAttacher;
	protected ImageCache.ImageCacheParams cacheParams;
	ImageFetcher imageFetcher;
	boolean isShow = true;

	public static PhotoFromLocalItemFragment newInstance(int position,
			ArrayList<String> uriss) {
		PhotoFromLocalItemFragment f = new PhotoFromLocalItemFragment();
		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("position", position);
		args.putStringArrayList("uris", uriss);
		uris = uriss;
		f.setArguments(args);
		return f;
	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}

	@Override
	public void initView() {
		ImageView pic = (ImageView) parent.findViewById(R.id.pics_show_item_pic);
		// Position comes from the arguments bundle, which survives recreation; the static list
		// does not, so uris is restored from the bundle when it is null after process death.
		position = getArguments().getInt("position");
		if (uris == null) {
			uris = getArguments().getStringArrayList("uris");
		}
		mAttacher = new PhotoViewAttacher(pic);
		LinearLayout loadBefore = (LinearLayout) parent
				.findViewById(R.id.loading_before_lyt);
		// The header counter is one-based: position 0 of a 5-item list reads 1/5.
		String number = new StringBuilder(String.valueOf(position + 1))
				.append("/").append(uris.size()).toString();

		final HeaderView headerView = (HeaderView) parent
				.findViewById(R.id.header_view);
		headerView.setHeader(new Header(number, true, true, R.drawable.setting_back, R.drawable.header_pic_delete, this));
		String uri = uris.get(position);
		pic.setTag(position);
		imgExcute(pic, new ImgClallBackLisner(position, pic, loadBefore,
				mAttacher), uri);
		mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				if (isShow) {
					headerView.setVisibility(View.INVISIBLE);
				} else {
					headerView.setVisibility(View.VISIBLE);
				}
				// isShow tracks the header state, so each tap flips it between visible and
				// invisible.
				isShow = !isShow;
			}
		});

	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {

	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.pics_show_item, container,
				false);
	}

	public void imgExcute(ImageView imageView, ImgCallBack icb, String... params) {
		LoadBitAsynk loadBitAsynk = new LoadBitAsynk(imageView, icb);
		loadBitAsynk.execute(params);
	}

	public class LoadBitAsynk extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView;
		ImgCallBack icb;

		LoadBitAsynk(ImageView imageView, ImgCallBack icb) {
			this.imageView = imageView;
			this.icb = icb;
		}

		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			if (params != null) {
				try {
					// Every path in params is decoded in turn, and the bitmap of the last one is
					// the one returned. A FileNotFoundException leaves the result null, so
					// onPostExecute skips the callback.
					for (int i = 0; i < params.length; i++) {
						bitmap = getPathBitmap(
								Uri.parse(params[i]),
								DimentionUtil.getScreenWidthPx(context),
								DimentionUtil.getScreenHeightPx(context));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				icb.resultImgCall(imageView, result);
			}
		}
	}

	void back() {
		removeViewInterface.back();
	}

	void delete() {
		removeViewInterface.remove(position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity receives the back and delete calls; if it does not implement
			// RemoveViewInterface, the field stays null.
			removeViewInterface = (RemoveViewInterface) activity;
		} catch (ClassCastException e) {
		}
	}

	/**
	 * Decodes in two passes, each on a fresh stream. The first pass reads only the image bounds,
	 * and the second decodes the pixels with a sample size chosen from those bounds. dw and dh are
	 * the target width and height in pixels.
	 */
	public Bitmap getPathBitmap(Uri imageFilePath, int dw, int dh)
			throws FileNotFoundException {
		// Get the dimensions of the bitmap
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true; // 不争取解析图片，只解析图片边沿
		InputStream boundsIn = context.getContentResolver()
				.openInputStream(imageFilePath);
		try {
			BitmapFactory.decodeStream(boundsIn, null, op);
		} finally {
			closeQuietly(boundsIn);
		}
		// 计算缩放比例
		int wRatio = (int) Math.ceil(op.outWidth / (float) dw);
		int hRatio = (int) Math.ceil(op.outHeight / (float) dh);
		// If both of the ratios are greater than 1,
		// one of the sides of the image is greater than the screen
		if (wRatio > 1 && hRatio > 1) {
			// The larger ratio wins so both sides fit the screen. A 4000x2000 image on a 1080x1920
			// screen gives wRatio ceil(3.70)=4 and hRatio ceil(1.04)=2, so inSampleSize is 4. A
			// 2000x1000 image gives 2 and 1, so no sample size is set and it decodes at full size.
			if (wRatio > hRatio) {
				op.inSampleSize = wRatio;
			} else {
				op.inSampleSize = hRatio;
			}
		}
		op.inJustDecodeBounds = false;
		// The first stream was read through for the bounds, so the content is opened again for the
		// real decode.
		InputStream in = context.getContentResolver()
				.openInputStream(imageFilePath);
		try {
			return BitmapFactory.decodeStream(in, null, op);
		} finally {
			closeQuietly(in);
		}

	}

	/**
	 * A null stream is skipped, and an IOException from close is ignored so it cannot replace the
	 * decode result or its exception.
	 */
	private static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Dispatches on the clicked view's Integer tag: 1 goes back, and 2 asks the host to remove the
	 * picture at this fragment's position. Other tags do nothing.
	 */
	public void onClick(View v) {
		switch ((Integer) v.getTag()) {
		case 1:
			back();
			break;
		case 2:
			delete();
			break;
		}
	}

}
