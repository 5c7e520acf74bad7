/*
 * Lets the user pick a video stored on the device and returns it to the calling activity. loadData
 * takes the whole video list from VideoProvider, starts a background task that makes a thumbnail
 * for each entry, and binds listVideos to the list. A row tap puts the chosen path and file name
 * into the result and finishes. loadData replaces listVideos with the provider's list rather than
 * filling the existing one, and the thumbnail task reads that new list.
 */
package com.jaltero.blpt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.pellavia.util.MFCoreHelper;
import com.pellavia.util.UIHelper;
import com.pellavia.util.adpter.LocalVideoListAdpter;
import com.jaltero.blpt.local.video.AbstructProvider;
import com.jaltero.blpt.local.video.LoadedImage;
import com.jaltero.blpt.local.video.Video;
import com.jaltero.blpt.local.video.VideoProvider;
import com.jaltero.factory.BlptLocalVideoActivityFactory;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.ListBaseActivity;
import com.jaltero.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlptLocalVideoActivity extends ListBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private Button login_btn;
	private Button register_btn;
	private Button show_or_hide_btn;
	private EditText account_num_input;// 账号
	private EditText account_nickname_input;// 昵称
	private EditText account_password_input;// 密码
	private String auth_code;// 验证码
	private View message;
	public int timerNum;
	private int TIMER_SECOND = 60;
	public MFCoreHelper mfch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.setting_blpt_list);
		factory = new BlptLocalVideoActivityFactory(context, this, this);
	}

	public void resetAuthCodeBtn() {
	}

	Handler mfchHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts the list's header rows; the list maps it to the video.
		Video obj = (Video) parent.getItemAtPosition(position);
		Log.e("video path", obj.getPath());
		// The File is built only to take the name: a path ending in "/DCIM/a.mp4" gives videoName
		// "a.mp4", while theLarge carries the full path.
		File vFile = new File(obj.getPath());
		Intent data = new Intent();
		data.putExtra("theLarge", "" + obj.getPath());
		data.putExtra("videoName", "" + vFile.getName());
		// RESULT_OK with the extras goes back to the activity that started this one for a result;
		// finish closes the picker.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.example.qr_codescan.R.id.header_right_btn:
			switchToActivity(BlptPublishActivity.class);
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void makeBack() {
		this.doBack(com.jaltero.ui.R.anim.eternal,
				com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {

	}

	@Override
	protected void initOtherView() {

	}

	@Override
	public void initParam() {

	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent,
				R.color.background_color);
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setDivider(context, listView, com.jaltero.ui.R.drawable.line);
		if (loadMoreView != null) {
			loadMoreView.applyTheme();
		}
	}

	@Override
	public void fillListView(List<List<Map<String, Object>>> listDate) {
		setAdapter(listVideos);
	}

	public void handlerListEmpty() {
		removeFooterView();
		if (reloadView != null) {
			reloadView.setVisibility(View.VISIBLE);
			reloadView_tips.setText(R.string.this_news_has_not_happen);
		}
	}

	boolean isLastPage = false;

	@Override
	public void loadData() {

		// Runs before the videos are read: ends the refresh, stores the refresh time and sets
		// last-page state from currentPage and maxPage.
		handlerDataFlag = 0;
		handerJsonData();
		// Empties the list object createAdapter wrapped, just before the field is pointed at the
		// provider's new list.
		listVideos.clear();

		isPageAdding = false;

		AbstructProvider provider = new VideoProvider(this);
		listVideos = provider.getList();
		// Must follow the assignment above, since the thumbnail task walks listVideos.
		loadImages();

		// fillListView ignores its argument, so an empty list is enough; it binds the new
		// listVideos.
		fillListView(new ArrayList<List<Map<String, Object>>>());

		this.refreshListView.onRefreshComplete();
	}

	protected LocalVideoListAdpter adpter;
	private ArrayList<Video> listVideos = new ArrayList<Video>(); // xinxiLiebiao

	private List<Video> newsList = new ArrayList<Video>(); // xinxiLiebiao

	@Override
	public void readFromDb() {
		return;
	}

	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		// Wraps whatever listVideos refers to at the time; after loadData replaces the field,
		// fillListView binds the new list.
		adapter = new LocalVideoListAdpter(context, listVideos);

	}

	@Override
	public void onLoad(View v) {
	}

	@Override
	public void handlerData(List<List<Map<String, Object>>> list) {
	}

	public void handerJsonData() {
		if (handlerDataFlag == 0) {
			categoryId="0";
			refreshListView.onRefreshComplete();
			// 更新刷新时间
			Util.setCurrentTime(this, categoryId);
			isLastPage = isLastPage(currentPage, maxPage);
			handlerLastPage(isLastPage);

		} else if (handlerDataFlag == 4) {
			handlerError();
		}
	}

	@Override
	public void handlerNetWorkError() {
		UIHelper.ToastMessage(this, "数据加载失败");

	}

	private void loadImages() {
		// A retained object from a configuration change, if any, must be a LoadedImage array.
		// Thumbnails are generated again when there is none or it is empty, and skipped when it
		// holds images.
		final Object data = getLastNonConfigurationInstance();
		if (data == null) {
			new LoadImagesFromSDCard().execute();
		} else {
			final LoadedImage[] photos = (LoadedImage[]) data;
			if (photos.length == 0) {
				new LoadImagesFromSDCard().execute();
			}
		}
	}

	private void addImage(LoadedImage... value) {
		for (LoadedImage image : value) {
		}
	}

	/**
	 * doInBackground runs on a worker thread and reads listVideos. Each thumbnail that could be
	 * made is posted with publishProgress, and onProgressUpdate receives those values on the UI
	 * thread and passes them to addImage.
	 */
	class LoadImagesFromSDCard extends AsyncTask<Object, LoadedImage, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			Bitmap bitmap = null;
			for (int i = 0; i < listVideos.size(); i++) {
				bitmap = getVideoThumbnail(
						listVideos.get(i).getPath(), 120,
						120, MediaStore.Images.Thumbnails.MINI_KIND);
				// Null when the file cannot be decoded; such entries are skipped, so fewer images
				// than videos may arrive.
				if (bitmap != null) {
					publishProgress(new LoadedImage(bitmap));
				}
			}
			return null;
		}

		@Override
		public void onProgressUpdate(LoadedImage... value) {
			addImage(value);
		}

	}

	/**
	 * 获取视频缩略图
	 * 
	 * @param filePath
	 * @param width
	 * @param height
	 * @param kind
	 */
	private Bitmap getVideoThumbnail(String filePath, int width, int height,
			int kind) {
		Bitmap bitmap = null;

		// MINI_KIND yields a frame of about 512 by 384. extractThumbnail scales and centre-crops
		// it to width by height, 120 by 120 here, and OPTIONS_RECYCLE_INPUT frees the intermediate
		// frame. If creation fails, the null passes through and null is returned.
		bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);

		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;

	}
}
