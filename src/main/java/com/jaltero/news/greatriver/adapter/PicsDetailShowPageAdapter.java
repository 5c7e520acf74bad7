/*
 * Pages through a gallery of pre-built views, one per URL. Each page gets a zoomable image, a
 * caption from descs, and a header showing "n/total" with back and save buttons. instantiateItem
 * starts an async image load whose Handler hides the loading placeholder once it is done.
 * setPrimaryItem tracks the visible page so that save acts on it. A tap on any image toggles the
 * header and caption through one shared flag.
 */
package com.jaltero.news.greatriver.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.fingerimagezooming.PhotoViewAttacher;
import com.jaltero.image.ImageFetcher;
import com.jaltero.image.ImageFile;
import com.jaltero.news.greatriver.PicsDetailShowActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;
import com.jaltero.ui.view.HeaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class PicsDetailShowPageAdapter extends PagerAdapter implements
		View.OnClickListener {
	private Context context;
	private String[] descs;
	private String[] urls;
	/**
	 * Page views supplied by the caller, indexed by position; they are added and removed from the
	 * container but kept here for reuse.
	 */
	List<View> list;
	protected ImageFetcher imageFetcher;
	private String title;
	/**
	 * Index of the page last made primary; save() reads the URL at this index.
	 */
	int position_g;
	PhotoViewAttacher mAttacher;
	/**
	 * Shared by all pages, so a tap on one page flips the visibility state that the next tap on
	 * any page uses.
	 */
	boolean isShow=true;

	public PicsDetailShowPageAdapter(Context context, String title,
			String[] urls, String[] descs, List<View> list, ImageFetcher imageFetcher) {
		this.context = context;
		this.descs = descs;
		this.urls = urls;
		this.list = list;
		this.title = title;
		this.imageFetcher=imageFetcher;
	}

	@Override
	public int getCount() {
		// The page count comes from urls; list and descs are indexed with the same positions.
		return urls == null ? 0 : urls.length;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View v = list.get(position);
		container.removeView(v);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = list.get(position);
		final ImageView pic = (ImageView) v
				.findViewById(R.id.pics_show_item_pic);
		// The field is replaced on each instantiation; the handler and tap listener capture this
		// page's attacher instead.
		mAttacher = new PhotoViewAttacher(pic);
		final View loadBefore = (LinearLayout) v.findViewById(R.id.loading_before_lyt);
		final TextView describe_text = (TextView) v
				.findViewById(R.id.pics_show_item_describe);
		describe_text.setVisibility(View.VISIBLE);
		if (descs != null) {
			describe_text.setText(descs[position]);
		}
		TextUtils.isEmpty(title);
		// Example: position 2 in a list of 10 views gives the header text "3/10".
		String title = (position + 1) + "/" + list.size();
		
		final HeaderView headerView = (HeaderView) v
				.findViewById(R.id.header_view);	
		// The adapter is the header's click listener; onClick tells the buttons apart by tags 1
		// (back) and 2 (save).
		Header header = new Header(title, true, true,
				R.drawable.setting_back,
				R.drawable.header_pic_save, PicsDetailShowPageAdapter.this);
		headerView.setHeader(header);
		final ProgressBar proBar = (ProgressBar) v
				.findViewById(R.id.pics_show_item_pro);

		String url = urls[position];
		// The handler is passed to the fetcher so that completion of this page's load can clear
		// its placeholder.
		Handler handler = new MyHandler(position, loadBefore, mAttacher);
        imageFetcher.loadImage(url, pic, handler,false);
		

		mAttacher
				.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

					@Override
					public void onViewTap(View view, float x, float y) {
						if (isShow) {
							headerView.setVisibility(View.INVISIBLE);
							describe_text.setVisibility(View.INVISIBLE);
						} else {
							headerView.setVisibility(View.VISIBLE);
							describe_text.setVisibility(View.VISIBLE);
						}
						isShow = !isShow;
					}
				});

		container.addView(v);
		return v;
	}

	class MyHandler extends Handler {

		View loadBefore;
		int position;
		PhotoViewAttacher mAttacher;

		MyHandler(final int position, View loadBefore,
				PhotoViewAttacher mAttacher) {
			this.loadBefore = loadBefore;
			this.mAttacher = mAttacher;
			this.position = position;
			// The placeholder carries the page position in its tag; handleMessage acts only while
			// the tag still matches the position recorded here.
			this.loadBefore.setTag(new Integer(position));
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int cp = (Integer) loadBefore.getTag();
			if (position == cp) {
				loadBefore.setVisibility(View.GONE);
				// Refreshes the attacher once the loaded image is in the view.
				mAttacher.update();
			}
		}
	}

	private boolean flag;

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Runs whenever the pager settles on a page, keeping position_g current.
		position_g = position;
	}

	void back() {
		((PicsDetailShowActivity) context).finish();
	}

	/**
	 * Checks with flag 1 first and shows has_been_saved if it passes. Otherwise, if the check with
	 * flag 0 passes, it transfers the file and reports success or an SD card failure. If neither
	 * passes, it shows save_later.
	 */
	void save() {
		String url = urls[position_g];
		ImageFile imf = new ImageFile();
		Log.e("test", ""+imf.isSaved(context, url,1));
		if(!imf.isSaved(context, url,1)){
			if(imf.isSaved(context, url,0)){
				if(!imf.transferFile(context, url)){
					Toast.makeText(context, R.string.error_save_pic_failed_SDcard_check,
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, R.string.save_success,
							Toast.LENGTH_SHORT).show();
				}

			}else{
				Toast.makeText(context, R.string.save_later,
						Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(context, R.string.has_been_saved,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is unboxed as an Integer, so a view with no tag or a non-Integer tag throws
		// here.
		switch ((Integer) v.getTag()) {
		case 1:
			back();
			break;
		case 2:
			save();
			break;
		default:
			break;
		}
	}

	/**
	 * Expects params[0] as the image URL string and params[1] as a ProgressBar. It streams the
	 * response in 1024-byte chunks into the file from ImageFile.getFile and publishes the running
	 * byte count after each chunk.
	 */
	class AsynSave extends AsyncTask<Object, Object, Void> {
		private ProgressBar _proBar;

		@Override
		protected Void doInBackground(Object... params) {
			_proBar = (ProgressBar) params[1];
			try {
				URL m_imgURL = new URL((String) params[0]);
				HttpURLConnection conn = (HttpURLConnection) m_imgURL
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				int totalSize = conn.getContentLength();
				// The bar's maximum is the content length, so each published count is the number
				// of bytes written so far.
				_proBar.setMax(totalSize);
				int downLoadSize = 0;
				// A length below 1 (getContentLength returns -1 when it is unknown) or a null
				// stream ends the task before any file is created.
				if (totalSize < 1 || null == is) {
					return null;
				}
				ImageFile imf = new ImageFile();
				File f = imf.getFile(context,(String) params[0]);
				// With no target file, nothing is written and the task returns after the try
				// block.
				if (null != f) {
					FileOutputStream fos = new FileOutputStream(f);
					byte[] temp = new byte[1024];
					int len = 0;
					while ((len = is.read(temp)) != -1) {
						fos.write(temp, 0, len);
						downLoadSize += len;
						publishProgress((int) (downLoadSize));
					}
					try {
						fos.flush();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return null;
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			_proBar.setVisibility(View.VISIBLE);
			_proBar.setProgress((Integer) values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("luna", "savePic down");
			// Runs after doInBackground returns on any path: it hides the bar and shows the
			// success toast.
			_proBar.setVisibility(View.GONE);
			Toast.makeText(context, R.string.save_success, 1000).show();
		}

	}

}
