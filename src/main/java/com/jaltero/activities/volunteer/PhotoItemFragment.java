/*
 * Shows one photo in a swipeable viewer. newInstance stores the page position in the arguments and
 * the whole URI list in a static field that every instance shares. initView decodes that
 * position's image off the UI thread, sized to the screen, and passes it to a callback. A
 * PhotoViewAttacher adds zooming, and tapping the image shows or hides the header, whose numbered
 * title marks the position. Header clicks either go back or ask the host activity, through
 * RemoveViewInterface, to remove this position.
 */
package com.jaltero.activities.volunteer;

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

import com.jaltero.common.activity.BaseFragment;
import com.jaltero.fingerimagezooming.PhotoViewAttacher;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.RemoveViewInterface;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.view.HeaderView;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.ImgCallBack;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoItemFragment extends BaseFragment {

	public static PhotoItemFragment newInstance(int position,
			ArrayList<String> uriss) {
		PhotoItemFragment f = new PhotoItemFragment();

		// Supply the position as an argument.
		Bundle args = new Bundle();
		args.putInt("position", position);
		// uris is static, so the most recent newInstance call decides the list that every fragment
		// reads in initView.
		uris = uriss;
		f.setArguments(args);
		return f;
	}

	protected ImageCache.ImageCacheParams cacheParams;

	ImageFetcher imageFetcher;
	PhotoViewAttacher mAttacher;
	RemoveViewInterface removeViewInterface;
	int position;
	public static ArrayList<String> uris;

	boolean isShow = true;

	@Override
	public void initView() {
		ImageView pic = (ImageView) parent
				.findViewById(R.id.pics_show_item_pic);
		position = getArguments().getInt("position");
		mAttacher = new PhotoViewAttacher(pic);
		LinearLayout loadBefore = (LinearLayout) parent
				.findViewById(R.id.loading_before_lyt);
		// Position is zero-based and the title adds one. For example, position 2 in a list of 10
		// URIs reads 3/10.
		String number = (position + 1) + "/" + uris.size();
		HeaderView headerView = (HeaderView) parent
				.findViewById(R.id.header_view);
		headerView.setHeader(new Header(number, true, true,
				com.jaltero.ui.R.drawable.setting_back,
				com.jaltero.ui.R.drawable.header_pic_delete, this));
		String uri = uris.get(position);
		pic.setTag(position);
		imgExcute(pic, new ImgClallBackLisner(position, pic, loadBefore,
				mAttacher), uri);

		mAttacher
				.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

					@Override
					public void onViewTap(View view, float x, float y) {
						// isShow records whether the header is visible, and each tap flips it
						// along with the header's visibility.
						if (isShow) {
							headerView.setVisibility(View.INVISIBLE);
						} else {
							headerView.setVisibility(View.VISIBLE);
						}
						isShow = !isShow;
					}
				});
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list_list) {

	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.pics_show_item, container,
				false);
	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}

	public void imgExcute(ImageView imageView, ImgCallBack icb,
			String... params) {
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

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			// Every URI in params is decoded in turn, and only the last bitmap is returned. A
			// FileNotFoundException ends the loop and returns whatever was decoded before it, or
			// null.
			if (params != null) {
				try {
					for (int i = 0; i < params.length; i++) {
						bitmap = getPathBitmap(
								Uri.parse(params[i]),
								DimentionUtil
										.getScreenWidthPx(PhotoItemFragment.this.context),
								DimentionUtil
										.getScreenHeightPx(PhotoItemFragment.this.context));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null result, from a missing file or a failed decode, skips the callback, so
			// nothing is handed on for that image.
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
		// If the host does not implement RemoveViewInterface, the field stays null. back and
		// delete need it to be set.
		try {
			removeViewInterface = (RemoveViewInterface) activity;
		} catch (ClassCastException e) {
			// the host activity does not implement RemoveViewInterface
		}
	}

	public Bitmap getPathBitmap(Uri imageFilePath, int dw, int dh)
			throws FileNotFoundException {
		Bitmap squareBitmap = null;
		BitmapFactory.Options op = new BitmapFactory.Options();
		// The first pass reads only the dimensions. The stream is opened a second time for the
		// real decode because the first stream has already been consumed.
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(
				context.getContentResolver().openInputStream(imageFilePath),
				null, op);
		int wRatio = (int) Math.ceil(op.outWidth / (float) dw);
		int hRatio = (int) Math.ceil(op.outHeight / (float) dh);
		// Subsampling happens only when both sides exceed the screen, and it uses the larger
		// ratio. For example, a 4000x3000 image on a 1080x1920 screen gives wRatio 4 and hRatio 2,
		// so inSampleSize is 4. A 2000x1000 image gives 2 and 1, so it decodes at full size.
		if (wRatio > 1 && hRatio > 1) {
			if (wRatio > hRatio) {
				op.inSampleSize = wRatio;
			} else {
				op.inSampleSize = hRatio;
			}
		}
		op.inJustDecodeBounds = false;
		squareBitmap = BitmapFactory.decodeStream(
				context.getContentResolver().openInputStream(imageFilePath),
				null, op);
		return squareBitmap;

	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must be an Integer. A tag of 1 goes back, 2 deletes the current
		// position, and any other value is ignored.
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
