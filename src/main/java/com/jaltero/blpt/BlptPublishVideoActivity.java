/*
 * Offers two sources for one video: the system camera's video capture, or a content chooser
 * filtered to video. Both come back through onActivityResult with the same request code. There the
 * Uri is turned into a file path and returned to the caller as "theLarge", with the file name as
 * "videoName".
 */
package com.jaltero.blpt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.pellavia.util.ImageUtils;
import com.pellavia.util.UIHelper;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.factory.BlptPublishVideoActivityFactory;
import com.jaltero.news.greatriver.R;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 录制视频(系统录像)或从手机中选择视频，与BlptLocalVideoActivity一样以"theLarge"(路径)和"videoName"(文件名)返回
 */
@SuppressLint("ResourceAsColor")
public class BlptPublishVideoActivity extends BaseActivity {
	public static final int REQUEST_CODE_GETVIDEO = 0;

	@Override
	public void initView() {
		setContentView(R.layout.blpt_publish_video);
		factory = new BlptPublishVideoActivityFactory(context, this);
		// These buttons keep login and register ids from the layout, but they act as record and
		// choose.
		findViewById(R.id.user_login_btn).setOnClickListener(this);
		findViewById(R.id.user_register_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_login_btn:// 录制视频
			startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CODE_GETVIDEO);
			break;
		case R.id.user_register_btn:// 选择视频
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("video/*");
			// Both launches share REQUEST_CODE_GETVIDEO, so onActivityResult does not need to tell
			// them apart.
			startActivityForResult(Intent.createChooser(intent, "选择视频"), REQUEST_CODE_GETVIDEO);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel or a missing Uri the page stays open and sets no result.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		// The non-standard Uri lookup runs first, and the media-store lookup runs only if it gives
		// nothing.
		String path = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
		if (TextUtils.isEmpty(path)) {
			path = ImageUtils.getAbsoluteImagePath(this, uri);
		}
		if (TextUtils.isEmpty(path)) {
			UIHelper.ToastMessage(this, "无法读取视频文件");
			return;
		}
		Intent result = new Intent();
		result.putExtra("theLarge", path);
		// The name is the last path segment; for example, .../DCIM/clip.mp4 gives clip.mp4.
		result.putExtra("videoName", new File(path).getName());
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void initOtherView() {
	}

	@Override
	public void initParam() {
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
	}

	@Override
	public void handlerData(int handlerDataFlag) {
	}

	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, headerView, com.jaltero.ui.R.color.header_bg_color);
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}
}
