/*
 * Lets the user pick an image from the album or take one with the camera, makes a thumbnail copy
 * under App.savePath, and returns both paths to the caller. onCreate reads the intent extras and
 * shows the chooser dialog at once; the chosen option starts another activity for result with
 * request code 0 for the album or 1 for the camera. onActivityResult resolves the full-size path
 * into theLarge, loads a small preview bitmap, finds or creates the "thumb_" file, then posts a
 * message whose handler sets RESULT_OK with extras "theLarge" and "theThumbnail" and finishes.
 */
package com.pellavia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.jaltero.system.App;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageHelper extends Activity {
	private ImageView mImage;
	private SharedPreferences sp;
	private boolean isUpload = false;
	private int uin = 99999999;
	private int isType = 0;

	private String pxType = "";

	private String theLarge; // 选中(拍摄)图片在SD卡上的位置
	private String theThumbnail; // 压缩之后图片在SD卡上的位置
	private File imgFile;

	private InputMethodManager imm;
	
	private String savePath="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// savePath is copied from App.savePath at start; an empty value blocks the camera option
		// in the chooser.
		savePath=App.savePath;

		sp = getSharedPreferences("setPX", Activity.MODE_PRIVATE);

		isUpload = getIntent().getBooleanExtra("isUpload", false);
		uin = getIntent().getIntExtra("uin", 99999999);
		isType = getIntent().getIntExtra("isType", 0);

		showImaggePicker();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick ends this activity with RESULT_CANCELED, passing back the
		// returned intent.
		if (resultCode != RESULT_OK) {
			this.setResult(RESULT_CANCELED, data);
			this.finish();
			return;
		}

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The bitmap itself is not returned; it only gates the result. Concatenating
					// with "" makes each extra a String, so a null path arrives as the text
					// "null".
					if (msg.obj != null) {
						Intent rdata = new Intent();
						rdata.putExtra("theLarge", "" + theLarge);
						rdata.putExtra("theThumbnail", "" + theThumbnail);

						ImageHelper.this.setResult(RESULT_OK, rdata);
						ImageHelper.this.finish();
					}
					break;
				default:
					break;
				}
			}
		};

		Bitmap photo = null;

		switch (requestCode) {
		case 0:
			if (data == null) {
				return;
			}

			Uri thisUri = data.getData();

			// A path from getAbsolutePathFromNoStandardUri is used directly; only when it is empty
			// is getAbsoluteImagePath asked instead.
			String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);

			// 如果是标准Uri
			if (StringUtils.isEmpty(thePath)) {
				theLarge = ImageUtils.getAbsoluteImagePath(ImageHelper.this, thisUri);
			} else {
				theLarge = thePath;
			}

			String fileFormat = FileUtils.getFileFormat(theLarge);
			String contentType = MediaUtils.getContentType(fileFormat);
			// Only files whose format maps to the "photo" content type go on; anything else shows
			// a toast and returns without setting a result.
			if (!("photo".equals(contentType))) {
				Toast.makeText(this, "选择图片", Toast.LENGTH_SHORT).show();
				return;
			}

			String imgName = FileUtils.getFileName(theLarge);
			// MediaStore is asked first for a MICRO_KIND thumbnail by file name; if that yields
			// nothing, theLarge is decoded directly.
			photo = ImageUtils.loadImgThumbnail(this, imgName,
					MediaStore.Images.Thumbnails.MICRO_KIND);
			if (photo == null) {
				if (!StringUtils.isEmpty(theLarge)) {
					photo = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
				}
			}

			break;
		case 1:
			// For the camera, theLarge was set to savePath plus the generated file name before the
			// capture started, and photo is still null here, so the preview is decoded from that
			// file.
			if (photo == null && !StringUtils.isEmpty(theLarge)) {
				photo = ImageUtils.loadImgThumbnail(theLarge,
							100, 100);
			}
			
			break;
		default:
			break;
		}

		if (photo != null) {
			String largeFileName = FileUtils.getFileName(theLarge);

			// 判断是否已经存在缩略图
			if (largeFileName.startsWith("thumb_")
					&& new File(savePath + largeFileName)
							.exists()) {
				theThumbnail = savePath + largeFileName;
				imgFile = new File(theThumbnail);
			} else {
				// 生成上传的常规图片
				String thumbFileName = "thumb_" + largeFileName;
				theThumbnail = savePath + thumbFileName;
				// 判断是否已存在缩略图
				if ((new File(theThumbnail)).exists()) {
					imgFile = new File(theThumbnail);
				} else {
					// 生成缩略图
					try {
						if (pxType.equals("0")) {
							ImageUtils.createImageThumbnail(this, theLarge,
									theThumbnail, 800, 80);
						} else {
							ImageUtils.createImageThumbnail(this, theLarge,
									theThumbnail, 600, 80);
						}
						imgFile = new File(theThumbnail);

					} catch (IOException e) {
						// If creation fails, the stack trace is printed and the result message is
						// still sent with the same theThumbnail path.
						e.printStackTrace();
					}
				}
			}

			// The result is sent whether or not isUpload is set.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = photo;
			handler.sendMessage(msg);
		} else {
			// With no preview bitmap, for example from an unreadable file, the activity ends with
			// RESULT_CANCELED.
			this.setResult(RESULT_CANCELED, data);
			this.finish();
		}
	}

	public void showImaggePicker() {
		// order matches the choice handling: 0 opens the album, 1 the camera
		CharSequence[] items = { "手机相册", "手机拍照" };
		imageChooseItem(items);
	}

	private void imageChooseItem(CharSequence[] items) {
		AlertDialog imageDialog = new AlertDialog.Builder(this)
				.setTitle("获取图片").setIcon(android.R.drawable.btn_star)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							startActivityForResult(
									Intent.createChooser(intent, "选择图片"), 0);
						} else if (item == 1) {
							// 判断存储卡是否可以用，可用进行存储
							if (StringUtils.isEmpty(savePath)) {
								UIHelper.ToastMessage(
										ImageHelper.this,
										"无法保存照片，请检查SD卡是否挂载");
								return;
							}
							// The file name is "blpt_" plus a 14-digit local timestamp and ".jpg",
							// so photos taken in different seconds get distinct names.
							String timeStamp = new SimpleDateFormat(
									"yyyyMMddHHmmss").format(new Date());
							String fileName = "blpt_" + timeStamp + ".jpg";
							File out = new File(savePath, fileName);
							Uri uri = Uri.fromFile(out);
							theLarge = savePath + fileName;// 该照片的绝对路径

							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// EXTRA_OUTPUT has the camera app write the full image to this file,
							// which is why onActivityResult reads the photo from theLarge instead
							// of from the result intent.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							startActivityForResult(intent, 1);
						}
					}
				}).create();
		imageDialog.show();
	}
}
