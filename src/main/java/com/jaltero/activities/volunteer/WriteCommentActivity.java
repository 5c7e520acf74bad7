/*
 * Lets the user write a text comment, attach images, and post both to the volunteer comments
 * endpoint as one multipart request. The grid starts with a single placeholder cell. Tapping it
 * opens a bottom popup offering the camera or the gallery. onActivityResult appends each returned
 * content URI string to list and pushes that list into the adapter. Tapping a real cell opens a
 * preview screen whose returned list replaces it. The header's publish button calls submit, which
 * decodes each image, adds it as a part, and posts it together with uid, pid and the text.
 */
package com.jaltero.activities.volunteer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.news.greatriver.PicsDetailShowActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;
import com.jaltero.widget.PopupDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

/**
 * 写评论
 */
@SuppressLint("NewApi")
public class WriteCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	TextView		title_text, time_text, participants_number_text;
	ImageView		photo_iv, delete_iv;
	EditText		content_input;

	DatePicker		datePicker;
	RadioGroup sex_select;

	/**
	 * pid holds the "id" extra of the launching intent and is sent as the pid form field.
	 */
	String			sex, pid;
	View tips_view;

	LinearLayout	delete_photo_lyt;
	View message_input_lyt;

	PopupDialog		dialog;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	final int		TAKE_PICTURE	= 0;
	final int		SELECT_PICTURE	= 1;
	static final int	WATCH_PHOTO	= 2;

	/**
	 * Named once, when the activity instance is created, so every camera shot in one instance
	 * writes to the same DCIM file, IMG_ plus the creation date and time plus .jpg.
	 */
	File			tempFile = new File(Environment.getExternalStorageDirectory() + "/DCIM", getPhotoFileName());

	List<NameValuePair> params;

	GridView gridView;
	
	/**
	 * The activity's own list of chosen image URI strings; the adapter only sees changes after
	 * setNewItems is called with it.
	 */
	ArrayList<String> list = new ArrayList<String>();
	WriteCommentGridAdapter adapter;

	Button right_bt;
	String id;

	@Override
	public void initView() {
		setContentView(R.layout.volunteer_write_comment);
		// The factory builds the header whose publish button reports to this activity's onClick.
		factory = new WriteCommentActivityFactory(context, this);
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		// Flag 0 closes the screen with the slide-out animation.
		if (handlerDataFlag == 0) {
			makeBack();
		}

	}

	@Override
	public void initParam() {
		pid = getIntent().getStringExtra("id");
		String title = getIntent().getStringExtra("title");
		// The title bar keeps its default text unless a non-empty title extra is given.
		if (!TextUtils.isEmpty(title)) {
			setText(com.jaltero.ui.R.id.title, title);
		}

		// Kept so submit can disable publishing while a post is in flight.
		right_bt = headerView.getRightButton();

		content_input = (EditText) findViewById(R.id.content_input);

	}

	/**
	 * 打开弹出选择图片dialog
	 */
	public void openDialog() {

		// The popup is built once and reused; createDialog also stores it in dialog and already
		// shows it.
		if (dialog == null) {
			dialog = createDialog(R.layout.popup_select_pic,
					true, true);
			initDialogView();
		}
		dialog.show();

	}

	/**
	 * 初始化弹出选择选择照片dialog的view
	 */
	public void initDialogView() {
		View view = dialog.getCustomView();
		view.findViewById(R.id.take_photo).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.select_pic).setOnClickListener(this);
	}

	/**
	 * @param layout_id 弹出框布局
	 * @param isStyle 是否按日间/夜间模式选择样式
	 * @param flag 点击外部是否可关闭
	 * @return 已显示的弹出框
	 */
	public PopupDialog createDialog(int layout_id, boolean isStyle, boolean flag) {
		int style;
		if (isStyle) {

			// With styling on, night mode picks the night popup style; otherwise the day style is
			// used.
			if (ViewUtil.getInstence(context).is_day_mode()) {
				style = R.style.ad_popup;
			} else {
				style = R.style.night_ad_popup;
			}

		} else {

			style = R.style.ad_popup;
		}
		dialog = new PopupDialog(context, style, layout_id);
		Window win = dialog.getWindow();
		win.setWindowAnimations(R.style.popup_show_anim);
		if (flag) {
			dialog.setCanceledOnTouchOutside(true);
		} else {
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();

		// After showing, the popup is stretched to full screen width, wraps its content height and
		// is anchored to the bottom.
		dialog.setPropty(0, 0, DimentionUtil.getScreenWidthPx(context), LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

		return dialog;

	}

	public void dismiss() {

		if (dialog != null) {
			dialog.dismiss();

		}

	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {

	}

	@Override
	protected void initOtherView() {
		initGridView();
	}

	@Override
	public boolean hasHandlerStatusError() {
		return true;
	}

	// 监听
	@Override
	public void onClick(View v) {
		// Popup buttons and the header's right button are handled here; any other id goes to the
		// base class.
		switch (v.getId()) {
		case R.id.take_photo:
			takePhoto();
			break;
		case R.id.select_pic:
			selectPic();
			break;
		case R.id.cancel:
			dialog.dismiss();
			break;

		case com.example.qr_codescan.R.id.header_right_btn:
			submit();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * 删除照片
	 */
	public void deletePhoto() {
		delete_photo_lyt.setVisibility(View.GONE);
	}

	/**
	 * 打开拍照程序
	 */
	public void takePhoto() {
		dialog.dismiss();
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定调用相机拍照后照片的储存路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, TAKE_PICTURE);
	}

	/**
	 * 打开选择图片程序
	 */
	public void selectPic() {
		// ACTION_PICK on external images returns the chosen image's content URI in the result
		// data.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, this.SELECT_PICTURE);
		dialog.dismiss();
	}

	/**
	 * Size in bytes, taken from getByteCount on API 12 and up and from rowBytes × height before
	 * that; for example, a 300×200 ARGB_8888 bitmap gives 1200 × 200 = 240000.
	 */
	public long getBitmapsize(Bitmap bitmap) {
		// 获取bitmap占用的字节数
		if (Build.VERSION.SDK_INT >= 12) {
			return bitmap.getByteCount(); // API 12
		}
		return (bitmap.getRowBytes() * bitmap.getHeight());// earlier version
	}

	/**
	 * 提交监听
	 */
	public void submit() {
		hideSofeKeyBroad();

		Interface itf = Interface.getInstance();
		right_bt.setEnabled(false);

		// Counts only real images and leaves out the trailing placeholder cell.
		int len = adapter.getRealCount();
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		for (int i = 0; i < len; i++) {
			String uri = (String) adapter.getItem(i);
			// Parts are named by position: the third image becomes part pic3 with file name
			// pic3.jpg or pic3.png.
			String name = "pic" + (i + 1);
			// getImage must run before bitmaptoByte, because it sets the fileFlag and fileType
			// that pick the format and the file name; an image that fails to decode is skipped,
			// but its number is still used up.
			Bitmap bitmap = getImage(Uri.parse(uri), 300, 300);
			if (bitmap == null)
				continue;
			Log.e("test", "bitmap.size =" + getBitmapsize(bitmap));

			ByteArrayBody body = new ByteArrayBody(bitmaptoByte(bitmap), "image/*", name + fileType);
			reqEntity.addPart(name, body);
		}

		String comments = this.content_input.getText().toString();

		// The post is refused only when both the text is empty and the adapter holds no images.
		if (TextUtils.isEmpty(comments) && len == 0) {
			Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			right_bt.setEnabled(true);
			return;
		}

		String uid = VolunteerUtil.getUserId(context);
		// The text fields travel as form values next to the image parts; the three array resources
		// describe how the reply is parsed.
		itf.doPost(context, XMLClient._rootUrl_volunteer + "comments_receive.php?", new String[][] { { "uid", uid }, { "pid", pid },
				{ "comments", comments } }, reqEntity, R.array.volunteer_publish_comment, R.array.volunteer_publish_comment_root, R.array.volunteer_publish_comment_map,
				new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> lists) {
						// The publish button is turned off before posting and turned back on in
						// this callback (or when the comment is refused), which blocks double submits.
						right_bt.setEnabled(true);
						handlerData(returnCode, xml, lists);
					}
				});

	}

	/**
	 * Written by each getImage call for the image just decoded; fileType stays null until the
	 * first decode.
	 */
	boolean fileFlag = false;
	String fileType = null;

	/**
	 * JPEG is used when the last decoded path ended in .jpg, PNG otherwise; quality 100 has no
	 * effect on PNG, which is lossless.
	 */
	public byte[] bitmaptoByte(Bitmap bitmap) {
		byte[] bytes;
		bitmap.toString();
		Bitmap.CompressFormat format;
		if (fileFlag) {
			format = Bitmap.CompressFormat.JPEG;
		} else {
			format = Bitmap.CompressFormat.PNG;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(format, 100, byteArrayOutputStream);
		bytes = byteArrayOutputStream.toByteArray();
		return bytes;
	}

	@Override
	public void hideSofeKeyBroad() {
		// The keyboard is hidden only when some view holds focus, since the window token comes
		// from that view.
		if (getCurrentFocus() != null)
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled result still falls through; the camera case ignores it.
		if (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED)
			return;

		Uri uri = null;

		switch (requestCode) {
		case WATCH_PHOTO:
			// The preview screen returns the full list, so images removed there disappear here
			// too.
			list = data.getStringArrayListExtra("list");
			adapter.setNewItems(list);
			adapter.notifyDataSetChanged();
			break;
		case TAKE_PICTURE:
			if (resultCode != Activity.RESULT_OK)
				break;
			try {
				// Copies the camera file into MediaStore and yields its content URI string; any
				// failure leaves uri null, and then nothing is added.
				String url = MediaStore.Images.Media.insertImage(getContentResolver(), tempFile.getAbsolutePath(), null, null);
				uri = Uri.parse(url);
			} catch (Exception e) {
			}
			if (uri != null) {
				list.add(uri.toString());
				adapter.setNewItems(list);
				adapter.notifyDataSetChanged();
			}

			break;

		// 选择图片
		case SELECT_PICTURE:
			// A cancelled pick can arrive with null data, in which case no image is added.
			if (data != null) {
				uri = data.getData();
			}
			if (uri != null) {
				list.add(uri.toString());
				adapter.setNewItems(list);
				adapter.notifyDataSetChanged();
			}

			break;

		}
	}

	/**
	 * 获取图片实际路径
	 * 
	 * @param mImageCaptureUri
	 * @return
	 */
	private String getImageFilePath(Uri mImageCaptureUri) {
		// Reads the DATA column of the first row of the query; returns null when the query gives
		// no cursor.
		ContentResolver cr = context.getContentResolver();
		String filePath = null;
		Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			filePath = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return filePath;
	}

	/**
	 * Returns the live list itself, so changes made by the caller reach this activity.
	 */
	public ArrayList<String> getGridData() {
		return list;
	}

	/**
	 * initGriView
	 */
	public void initGridView() {

		GridView gridView = (GridView) findViewById(R.id.grid);
		// The adapter starts with its own empty list; the activity's list reaches it only through
		// setNewItems.
		adapter = new WriteCommentGridAdapter(context, new ArrayList<String>());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, this.headerView, com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent, R.color.background_color);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

		// A placeholder exists only while the count exceeds the real count, and it sits at
		// position realCount. With 2 images the count is 3, so tapping position 2 opens the
		// picker.
		if (adapter.getCount() != adapter.getRealCount() && position == adapter.getRealCount()) {
			openDialog();
		} else {
			// Any real image opens the preview at the tapped position, with the adapter's current
			// list and FROM_FLAG 1.
			@SuppressWarnings("unchecked")
			ArrayList<String> list = (ArrayList<String>) adapter.getList();
			Intent intent = new Intent(context, PicsDetailShowActivity.class);
			intent.putExtra("position", position);
			String[] temp = new String[list.size()];
			intent.putExtra("FROM_FLAG", 1);
			intent.putStringArrayListExtra("list", list);
			startActivityForResult(intent, WATCH_PHOTO);
		}
	}

	/**
	 * 获取图片(目的图片使用来减少内存的)
	 * 
	 * @param mImageCaptureUri
	 * @return
	 */
	private Bitmap getImage(Uri mImageCaptureUri, int width_dest, int height_dest) {
		// Looks up the file path and the ORIENTATION column for the URI, decodes a sampled bitmap
		// near the target size, and rotates it upright. An empty cursor returns null, and a
		// missing path also returns null.
		ContentResolver cr = this.getContentResolver();
		Bitmap bitmap = null;
		String filePath = null;
		String orientation;
		Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null);
		if (cursor != null) {
			if (!cursor.moveToFirst()) {
				cursor.close();
				return bitmap;
			}
			filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			orientation = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
			cursor.close();

			if (filePath != null) {
				// Only a .jpg suffix counts as JPEG, so a .jpeg file is sent as PNG.
				if (filePath.endsWith(".jpg")) {
					fileFlag = true;
					fileType = ".jpg";
				} else {
					fileFlag = false;
					fileType = ".png";
				}
				BitmapFactory.Options options = new BitmapFactory.Options();

				bitmap = ImageFetcher.decodeSampledBitmapFromFile(filePath, width_dest, height_dest);
				int width0 = bitmap.getWidth();
				int height0 = bitmap.getHeight();
				// A stored orientation of 90 rotates the bitmap, swapping its width and height; an
				// empty value or 0 leaves it as decoded.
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
