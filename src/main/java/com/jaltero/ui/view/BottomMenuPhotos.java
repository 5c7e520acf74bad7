/*
 * Inflates a bottom bar of three buttons for a photo view and routes their clicks by the integer
 * tag set in init: 2 opens the share panel, 3 saves the current picture, and 4 toggles the
 * favorite state. The caller supplies the data each action needs through setShare, setSave_pic_url
 * and setFavorite (or makeFavorite). If that data is not set, the matching click shows nothing and
 * changes nothing. Favorite state lives in the local DbFavorite table, keyed by the news id, and
 * is mirrored to UserCollect; the fourth button's icon is redrawn from that table. AsynSave is a
 * background task that writes a URL's bytes to a file while advancing a progress bar.
 */
package com.jaltero.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pellavia.cache.collect.UserCollect;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.db.DbFavorite;
import com.jaltero.db.Favorite;
import com.jaltero.image.ImageFile;
import com.jaltero.news.greatriver.CommentActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.social.ShareManager;
import com.jaltero.ui.pojo.Share;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("ResourceAsColor")
public class BottomMenuPhotos extends FrameLayout implements View.OnClickListener {
	private String tag="BottomMenuPhotos";
	private static final int TOAST_SHOW_TIME = 1000;
	Button two, three, four;
	protected Context context;
	DbFavorite dbFavorite;
	Favorite favorite;
	boolean flag = false;
	private Share share;
	ShareManager shareManager;
	String save_pic_url;
	ViewUtil viewUtil;

	public BottomMenuPhotos(Context context) {
		super(context);
		init(context);
	}

	public BottomMenuPhotos(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Button getTwo() {
		return two;
	}

	public Button getThree() {
		return three;
	}

	public Button getFour() {
		return four;
	}

	// 功能：初始化BottomMenu
	// 参数：context这个用来获取layout的上下文对象
	private void init(Context context) {
		this.context = context;
		// Inflating with attachToRoot set to true makes this FrameLayout the parent, so the
		// findViewById calls below can find the three buttons.
		LayoutInflater.from(context).inflate(
				R.layout.bottom_menu_photos_layout, this, true);

		two = (Button) findViewById(R.id.two);
		three = (Button) findViewById(R.id.three);
		four = (Button) findViewById(R.id.four);

		// onClick casts the tag to Integer and switches on it, so these values must match its
		// cases 2, 3 and 4.
		two.setTag(2);
		three.setTag(3);
		four.setTag(4);
		// Order matters: initView assigns viewUtil, which setFavoriteImage reads to pick the day
		// or night icon, so it must run before any favorite redraw.
		setListenner();
		initView();
		initFavorite();
		initShare();
	}
	private void initView() {
		viewUtil=ViewUtil.getInstence(context);
		viewUtil.setBackgroundDrawable(context, two, R.drawable.bottom_menu_share);
		viewUtil.setBackgroundDrawable(context, three, R.drawable.bottom_menu_save);
	}

	/**
	 * 功能：初始化去数据库，也就是dbFavorite对象
	 * 
	 */
	public void initFavorite() {
		dbFavorite = new DbFavorite(context);
	}

	private void initShare() {
		shareManager = ShareManager.getInstance(context);
	}

	public ShareManager getShareManager() {
		return shareManager;
	}

	private void setListenner() {
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
	}

	public void setFavorite(Favorite favorite) {
		this.favorite = favorite;
	}

	/**
	 * Public entry for binding a new item: it stores the item and at once redraws the favorite
	 * button so the icon matches the database state for that news id.
	 */
	public void makeFavorite(Favorite favorite) {
		setFavorite(favorite);
		setFavoriteImage();
	}

	public void setShare(Share share) {
		this.share = share;
	}

	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 2:
			on_two_click(v);
			break;
		case 3:
			on_three_click(v);
			break;
		case 4:
			on_four_click(v);
			break;
		}
	}

	private void on_two_click(View v) {
		makeShare();
	}

	/**
	 * Toggles first and redraws second, so the icon read back from dbFavorite already reflects the
	 * insert or delete.
	 */
	private void makeFavorite(View v) {
		changeFavorite();
		setFavoriteImage();
	}
	/**
	 * 功能：启动另外的activity
	 * @param cla 要启动的class
	 */
	public void switchToActivity(Class<?> cla){
		// The cast of context to Activity for the transition means the view must have been created
		// with an Activity context.
		Intent intent=new Intent();
		intent.setClass(context, cla);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(com.jaltero.ui.R.anim.push_left_in,com.jaltero.ui.R.anim.eternal);

	}
	/**
	 * 功能：刷新列表，这里只是刷新了CommentActivity
	 * 
	 */
	public void makeReflashList(){
		// Only a CommentActivity host is refreshed; with any other context this call has no
		// effect.
		if (context instanceof CommentActivity) {
			((CommentActivity)context).listViewFresh();
		}
	}
	/**
	 * 功能：初始化收藏的图片
	 * 
	 */
	public void initFavoriteImage() {
		setFavoriteImage();
	}

	public void setFavoriteImage() {
		// Without a bound favorite there is no news id to query, so the button keeps whatever
		// background it had.
		if(favorite==null)
			return;
		Log.d(tag, "isFavorite():"+isFavorite());
		if (isFavorite()) {
			setFavoriteImage(true);
		} else {
			setFavoriteImage(false);
		}
	}

	private void setFavoriteImage(boolean isFavorite_) {
		int res_id,night_res_id;
		if (isFavorite_) {
			res_id=R.drawable.bottom_menu_favorite_f;
			night_res_id=R.drawable.night_bottom_menu_favorite_f;
		} else {
			res_id=R.drawable.bottom_menu_favorite_;
			night_res_id=R.drawable.night_bottom_menu_favorite_;
		}
		// The display mode from viewUtil decides which of the two drawables chosen above is
		// applied.
		if(viewUtil.is_day_mode()){
			four.setBackgroundResource(res_id);
		}
		else{
			four.setBackgroundResource(night_res_id);

		}
	}

	public String getSave_pic_url() {
		return save_pic_url;
	}

	public void setSave_pic_url(String save_pic_url) {
		this.save_pic_url = save_pic_url;
	}
	/**
	 * 功能：保存图片
	 * 
	 */
	void makeSave() {
		// The outcome rests on two ImageFile.isSaved lookups, with flag 1 and then 0. A hit on the
		// first reports that the picture is already saved. A hit only on the second transfers the
		// file and reports success or failure. If neither hits, the user is told to save later.
		if (!TextUtils.isEmpty(save_pic_url)) {
			ImageFile img = new ImageFile();
			if (img.isSaved(context, save_pic_url, 1)) {
				Toast.makeText(context, R.string.has_been_saved,
						TOAST_SHOW_TIME).show();
			} else if (img.isSaved(context, save_pic_url, 0)) {
				if (!img.transferFile(context, save_pic_url)) {
					// 由于将文件从内存中迁移到SDcard上失败，所以显示Toast,SD卡没有挂载
					Toast.makeText(context,
							R.string.error_save_pic_failed_SDcard_check,
							TOAST_SHOW_TIME).show();
				} else {
					Toast.makeText(context, R.string.save_success,
							TOAST_SHOW_TIME).show();
				}
			} else {
				Toast.makeText(context, R.string.save_later, TOAST_SHOW_TIME)
						.show();
			}
		}
	}
	
	/**
	 * params[0] must be the URL String and params[1] the ProgressBar to drive; both are cast
	 * without checks.
	 */
	class AsynSave extends AsyncTask<Object, Object, Void> {
		private ProgressBar _proBar;
		private boolean _saved;
		@Override
		protected Void doInBackground(Object... params) {
			_proBar = (ProgressBar) params[1];
			URL url;
			try {
				url = new URL((String) params[0]);
				try {
					HttpURLConnection conn=(HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is=conn.getInputStream();
					// The content length becomes the bar's maximum; an unknown length (-1) or zero
					// ends the task before any file is created, leaving _saved false.
					int totalSize=conn.getContentLength();
					_proBar.setMax(totalSize);
					int downLoadSize=0;
					int len;
					if(totalSize<1 || is==null)
						return null;
					ImageFile img=new ImageFile();
					// ImageFile picks the destination for this URL; a null file leaves nowhere to
					// write, so the task ends unsaved.
					File file=img.getFile(context, (String)params[0]);
					if(file==null)
						return null;
					FileOutputStream fos=new FileOutputStream(file);
					byte[] bytes2=new byte[1024];
					while ((len=is.read(bytes2))!=-1) {
						fos.write(bytes2, 0, len);
						downLoadSize+=len;
						// Each chunk of up to 1024 bytes publishes the running total; for example,
						// after three full reads the bar shows 3072 of totalSize.
						publishProgress(downLoadSize);
					}
					try {
						fos.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
					try {
						fos.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// Reached only after the read loop hits end of stream; an IOException raised
					// earlier skips this line.
					_saved = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			
			
			// Every path returns null; _saved records whether the download finished.
			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {

			super.onProgressUpdate(values);
			// The bar becomes visible only on the first progress update, so a download that writes
			// no bytes never shows it.
			_proBar.setVisibility(View.VISIBLE);
			_proBar.setProgress((Integer) values[0]);

		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("photo_save", "savePic down");
			// The bar is hidden whether or not the download succeeded.
			_proBar.setVisibility(View.GONE);
			// This toast appears only when the download finished.
			if (_saved)
				Toast.makeText(context, R.string.save_success, 1000).show();

		}
	}

	/**
	 * 功能：改变是否收藏的标志
	 * 
	 */
	private void changeFavorite() {
		// The current database state sets the direction: if the item is present, it is deleted
		// from both UserCollect and dbFavorite, and if it is absent, it is added to both. Each
		// remote call gets a new Handler created on the calling thread.
		if (favorite != null) {
			UserCollect ucollect=UserCollect.getInstace(context);
			if (isFavorite()) {
				ucollect.delCollect("", favorite.getNewsID(), new Handler());
				dbFavorite.delete("id=?",
						new String[] { favorite.getNewsID() });
				Toast.makeText(context, R.string.delete_favorite_successed,
						Toast.LENGTH_SHORT).show();
			} else {
				ucollect.addCollect(favorite.getNewsID(), favorite.get_type()+"",new Handler());
				dbFavorite.insert(favorite);
				Toast.makeText(context, R.string.add_favorite_successed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Queries dbFavorite on every call rather than caching, so the answer follows changes made
	 * anywhere to the table.
	 */
	private boolean isFavorite() {
		boolean favoriteFlag = false;
		if (favorite != null) {
			favoriteFlag = dbFavorite.contain("id", favorite.getNewsID());
		}
		return favoriteFlag;
	}
	/**
	 * 功能：启动分享界面
	 * 
	 */
	private void makeShare() {
		// Loads the bound Share's title, content, URL and picture link, plus the app name, into
		// the shared ShareManager. It then sets this view's context and runs init followed by
		// open.
		if (share != null) {
			shareManager.initParameters(
					3, context.getString(com.jaltero.ui.R.string.app_name),
					share.getTitle(), share.get_content(),
					share.getUrl(), share.get_pic_link());
			shareManager.setContext(context);
			shareManager.init();
			shareManager.open();
		}
	}

	private void on_three_click(View v) {
		makeSave();
	}

	private void on_four_click(View v) {
		makeFavorite(v);
	}
}
