/*
 * Shows a sign-up form for one activity, whose id, title, participant count and end time arrive as
 * intent extras read in initParam. The user fills in name, phone, birth date (picked in a date
 * dialog), career, message and sex, and may attach one photo from the camera or the gallery.
 * onActivityResult decodes that photo through getImage into the shared bitmap field, which
 * submitApply later compresses with bitmaptoByte. submitApply checks the fields in a fixed order
 * and posts them with the photo through Interface.doPost while a popup is shown. The callback
 * closes the popup and re-enables the submit button; handlerData then shows the server's message
 * and, on success, broadcasts and closes the screen.
 */
package com.jaltero.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;
import com.jaltero.user.UserUtil;
import com.jaltero.util.StringUtil;
import com.jaltero.util.TimeUtil;
import com.jaltero.widget.PopupDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;

@SuppressLint("NewApi")
public class ActivitiesSignUpActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	EditText name_input;
	EditText phone_num_input;
	EditText age_input;
	EditText career_input;
	EditText message_input;
	View message_input_lyt;
	Button submit_apply_btn;

	ImageButton take_photo_btn;
	ImageButton select_pic_btn;

	LinearLayout delete_photo_lyt;

	ImageView delete_iv;

	ImageView photo_iv;
	TextView time_text;
	TextView participants_number_text;
	TextView title_text;

	/**
	 * dialog is the popup shown while a submission is posted, and dateDialog holds the date
	 * picker; each is created on first use and then reused.
	 */
	PopupDialog dialog, dateDialog;

	DatePicker datePicker;

	List<NameValuePair> params;

	RadioGroup sex_select;

	View tips_view;

	/* 常量用于选图片和拍照片的返回标识 */
	final int TAKE_PICTURE = 0;
	/**
	 * Together with TAKE_PICTURE, this is a request code passed to startActivityForResult and
	 * matched again in onActivityResult.
	 */
	final int SELECT_PICTURE = 1;

	/* 默认日期 */
	private int DEFAULT_YEAR = 1991;
	/**
	 * Starts as a 1-based month for the initial text, but onDateChanged stores DatePicker's
	 * 0-based month here, so the display adds 1 back.
	 */
	private int DEFAULT_MONTH = 1;
	private int DEFAULT_DAY = 1;

	/**
	 * Activity id from the intent; submitApply posts nothing while it is empty.
	 */
	String id;

	/**
	 * Set to true by getImage for a .jpg path, which makes bitmaptoByte encode JPEG instead of
	 * PNG.
	 */
	boolean fileFlag = false; // false为png类型。

	/**
	 * Stays empty until a radio button is chosen, and is sent as it is.
	 */
	String sex;

	/**
	 * The photo shown in photo_iv and uploaded on submit; it is recycled before a new one is
	 * loaded or when the photo is deleted.
	 */
	Bitmap bitmap = null; // 所得到的图片。

	@Override
	public void initView() {
		setContentView(R.layout.activities_sign_up);

		// The factory builds the header with this activity as its click listener.
		factory = new ActivitiesSignUpActivityFactory(context, this);

	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void handlerData(int handlerDataFlag) {

		// The first row's "error" value is shown as the message; on success (flag 0) a success
		// broadcast is sent and the screen closes, on a refusal (flag 2) the form stays open.
		if (handlerDataFlag == 0 || handlerDataFlag == 2) {
			List<Map<String, Object>> list = this.handleDataFilter.getList();
			String error = (String) list.get(0).get("error");
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
		}
		if (handlerDataFlag == 0) {
			Intent intent = new Intent("action_activities_sign_up_success");
			sendBroadcast(intent);
			this.makeBack();
		}

	}

	@Override
	public void initParam() {

		take_photo_btn = (ImageButton) findViewById(R.id.take_photo);
		take_photo_btn.setOnClickListener(this);

		select_pic_btn = (ImageButton) findViewById(R.id.select_pic);
		select_pic_btn.setOnClickListener(this);

		submit_apply_btn = (Button) findViewById(R.id.submit_apply);
		submit_apply_btn.setOnClickListener(this);

		delete_photo_lyt = (LinearLayout) findViewById(R.id.delete_photo);
		delete_photo_lyt.setOnClickListener(this);

		delete_iv = (ImageView) findViewById(R.id.photo);

		photo_iv = (ImageView) this.findViewById(R.id.photo);

		name_input = (EditText) findViewById(R.id.name_input);
		phone_num_input = (EditText) findViewById(R.id.phonenumber_input);

		// Prefills the phone field with the stored user phone when there is one.
		String phone = UserUtil.getPhone(context);
		if (!TextUtils.isEmpty(phone)) {
			phone_num_input.setText(phone);
		}

		age_input = (EditText) findViewById(R.id.age_input);
		age_input.setText(DEFAULT_YEAR + "-" + DEFAULT_MONTH + "-"
				+ DEFAULT_DAY);

		// Runs for every touch event, not only a tap; returning false leaves the EditText's own
		// touch handling in place.
		age_input.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				openDialog2();
				return false;
			}
		});

		career_input = (EditText) findViewById(R.id.career_input);
		message_input = (EditText) findViewById(R.id.message_input);
		message_input_lyt = findViewById(R.id.message_input_lyt);

		title_text = (TextView) this.findViewById(com.jaltero.ui.R.id.title);
		participants_number_text = (TextView) this
				.findViewById(R.id.participants_number);

		time_text = (TextView) this.findViewById(com.jaltero.media.R.id.time);

		sex_select = (RadioGroup) findViewById(R.id.sex_select);
		sex_select.setOnCheckedChangeListener(this);

		tips_view = (View) this.findViewById(R.id.tips);

		sex = "";

		// The title, joinNum and endTime extras are each applied only when non-empty.
		id = this.getIntent().getStringExtra("id");
		String title = this.getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			title_text.setText(title);
		}

		String joinNum = this.getIntent().getStringExtra("joinNum");
		if (!TextUtils.isEmpty(joinNum)) {

			participants_number_text.setText(Html.fromHtml(String.format(
					"已有<font color='#029FE2'>%s人</font>参加", joinNum)));

		}

		String endTime = this.getIntent().getStringExtra("endTime");
		if (!TextUtils.isEmpty(endTime)) {
			// The end time goes through TimeUtil into yyyy-MM-dd form before it is shown.
			time_text.setText("活动截至"
					+ TimeUtil.noStandardTime2Format(endTime, "yyyy-MM-dd"));
		}

	}

	public void openDialog() {

		if (dialog == null) {
			// Styled for day or night mode and not closed by a touch outside it.
			dialog = createDialog(R.layout.popup_show, true, false);
		}

		dialog.show();

	}

	/**
	 * The date picker has its own dialog, apart from the submit popup in `dialog`.
	 */
	public void openDialog2() {

		if (dateDialog == null) {
			// Uses the ad_popup style and closes on a touch outside; the picker is wired only
			// once, right after the dialog is created.
			dateDialog = createDialog(R.layout.popup_datepicker, false, true);
			initDialogView2();
		}

		dateDialog.show();

	}

	/**
	 * 初始化dialog的view
	 */
	public void initDialogView() {

		View custom_view = dialog.getCustomView();

	}

	/**
	 * 初始化dialog的view2
	 */
	public void initDialogView2() {

		datePicker = (DatePicker) dateDialog.getCustomView().findViewById(
				R.id.datePicker);
		// DatePicker months are 0-based, so the default January (1) is passed as 0.
		datePicker.init(DEFAULT_YEAR, DEFAULT_MONTH - 1, DEFAULT_DAY,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						DEFAULT_YEAR = year;
						DEFAULT_MONTH = monthOfYear;
						DEFAULT_DAY = dayOfMonth;

						// For example, picking 5 March 1990 gives monthOfYear 2, which is stored
						// as 2 and shown as 1990-3-5.
						age_input.setText(DEFAULT_YEAR + "-"
								+ (DEFAULT_MONTH + 1) + "-" + DEFAULT_DAY);

					}
				});

	}

	/**
	 * 创建PopupDialog
	 * 
	 * @param layout_id
	 * @param isStyle
	 *            true 时按日夜模式选择样式，false 时使用 ad_popup 样式
	 * @param isCanceledOnTouchOutside
	 *            点击背景是否关闭
	 */
	public PopupDialog createDialog(int layout_id, boolean isStyle,
			boolean isCanceledOnTouchOutside) {

		int style = 0;

		if (isStyle) {

			if (ViewUtil.getInstence(context).is_day_mode()) {

				style = R.style.popup_show;

			} else {

				style = R.style.night_popup_show;
			}
		} else {
			style = R.style.ad_popup;
		}

		// This shows the dialog at once; callers keep it and show it again.
		PopupDialog dialog = new PopupDialog(context, style, layout_id);
		dialog.getWindow().setWindowAnimations(R.style.popup_show_anim);

		if (isCanceledOnTouchOutside) {
			dialog.setCanceledOnTouchOutside(true);
		} else {
			dialog.setCanceledOnTouchOutside(false);
		}

		dialog.show();
		// Position 0,0, wrap-content size and centered gravity are applied after show().
		dialog.setPropty(0, 0, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		return dialog;
	}

	public void dismiss() {
		// Closes only the submit popup, not dateDialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {

	}

	@Override
	protected void initOtherView() {

	}

	@Override
	public boolean hasHandlerStatusError() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo:
			message_input.requestFocus(); // 先将焦点移到message_input上。
			takePhoto();
			break;

		case R.id.select_pic:
			selectPic();
			break;

		case R.id.submit_apply:
			submitApply();

			break;

		case R.id.delete_photo:
			deletePhoto();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	// 点击返回按钮
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Turns the submit button back on after the back press is handled.
		submit_apply_btn.setEnabled(true);
	}

	public void deletePhoto() {
		// Hides the preview row and frees the bitmap, so the next submit sends no image.
		this.delete_photo_lyt.setVisibility(View.GONE);

		recycleBitmap();

	}

	public void takePhoto() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// With EXTRA_OUTPUT, the camera writes its picture to camera.png in external storage
		// instead of returning a thumbnail.
		File out = new File(Environment.getExternalStorageDirectory(),
				"camera.png");
		Uri uri = Uri.fromFile(out);

		// 拍照结果输出到out文件。
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("android.intent.extra.screenOrientation", true);
		startActivityForResult(intent, TAKE_PICTURE);

	}

	public void selectPic() {
		// The picked image comes back as a content URI in the result's data, which
		// onActivityResult reads.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, SELECT_PICTURE);
	}

	public void submitApply() {

		// Disabled first so repeated taps cannot post twice; each failing check below turns it
		// back on.
		submit_apply_btn.setEnabled(false);

		hideSofeKeyBroad();

		String name;
		String phone_num;

		name = name_input.getText().toString();
		phone_num = phone_num_input.getText().toString();

		// Without an activity id, nothing is posted and no message is shown.
		if (TextUtils.isEmpty(id)) {
			submit_apply_btn.setEnabled(true);
		} else if (TextUtils.isEmpty(name)) {

			Toast.makeText(context, R.string.name_empty_pelase_finish,
					Toast.LENGTH_SHORT).show();

			submit_apply_btn.setEnabled(true);

		} else if (TextUtils.isEmpty(phone_num)) {

			Toast.makeText(context, R.string.phonenumber_empty_pelase_finish,
					Toast.LENGTH_SHORT).show();

			submit_apply_btn.setEnabled(true);
		} else if (!isNameIegal(name)) {

			Toast.makeText(context, R.string.name_incorrect_please_fix,
					Toast.LENGTH_SHORT).show();

			submit_apply_btn.setEnabled(true);

		} else if (!isPhoneNumIegal(phone_num)) {

			Toast.makeText(context, R.string.phonenumber_incorrect_please_fix,
					Toast.LENGTH_SHORT).show();

			submit_apply_btn.setEnabled(true);

		} else {

			ByteArrayEntity bytArEntity = null;

			// Without a photo, a null entity is passed and only the fields are posted.
			if (bitmap != null) {

				byte[] bt;
				bt = bitmaptoByte(bitmap);
				bytArEntity = new ByteArrayEntity(bt);// 图片处理。

			}

			String age = age_input.getText().toString();
			String career = career_input.getText().toString();
			String message = message_input.getText().toString();
			String userName = UserUtil.getAccountNum(context);

			// This popup is shown before the post and dismissed in the callback.
			openDialog();

			Interface itf = Interface.getInstance();

			// Age is the text of the date field, and sex may be an empty string; username comes
			// from the stored account.
			itf.doPost(context, new String[][] { { "c", "2302" },
					{ "name", name }, { "age", age }, { "sex", sex },
					{ "note", message }, { "job", career },
					{ "mobile", phone_num }, { "activity_id", id },
					{ "username", userName } }, bytArEntity,
					R.array.activities_sign_up, R.array.activities_sign_up_root,
					R.array.activities_sign_up_map, new Interface.DataCallBack() {

						@Override
						public void data(int code, String msg,
								List<List<Map<String, Object>>> list) {

							// Runs when the reply arrives: the popup is closed and the button
							// re-enabled before the data is handled.
							dismiss();

							submit_apply_btn.setEnabled(true);

							handlerData(code, msg, list);
						}
					});

		}
	}

	// Bitmap转为bytearray的函数。
	public byte[] bitmaptoByte(Bitmap bit) {

		byte[] bt;

		String s = bit.toString();

		// PNG is the default, and JPEG is used only after getImage saw a .jpg path; quality 100
		// matters only for JPEG, since PNG is lossless.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

		if (fileFlag) {
			format = Bitmap.CompressFormat.JPEG;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bit.compress(format, 100, baos);

		bt = baos.toByteArray();

		return bt;

	}

	public boolean isNameIegal(String name) {

		// Accepts one to eight word characters, so "Li_Wei" passes while "Li Wei" fails on the
		// space.
		String name_regx = "^\\w{1,8}$";

		return StringUtil.isStringIegal(name_regx, name);

	}

	public boolean isPhoneNumIegal(String phone_num) {
		// 手机号码验证正则表达式。
		String phone_num_regx = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";

		// Accepts eleven digits starting with 13x, 15x (x any digit but 4) or 18x; for example,
		// 13812345678 passes and 15412345678 fails.
		return StringUtil.isStringIegal(phone_num_regx, phone_num);
	}

	/* 隐藏软键盘 */
	@Override
	public void hideSofeKeyBroad() {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = this.getCurrentFocus();

		// With no focused view there is no window token, so the keyboard is left alone.
		if (view != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	public void recycleBitmap() {

		// The guard prevents recycling twice, and nulling the field means later submits and loads
		// see no photo.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;

			System.gc();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled camera or gallery result keeps the current photo, because recycling happens
		// only inside this branch.
		if (resultCode == Activity.RESULT_OK) {

			/* 回收 */
			recycleBitmap();

			// The old photo is already recycled, so a failed load below leaves no photo at all.
			switch (requestCode) { /* 根据requestCode选择获取图片地址方式。 */
			case TAKE_PICTURE: { /* 请求拍照 */
				try {

					// Inserts the captured file into the media store to get a content URI that
					// getImage can query for its path and orientation.
					Uri uri = Uri
							.parse(MediaStore.Images.Media.insertImage(
									getContentResolver(),
									"/sdcard/camera.png", null, null));

					if (uri != null) {

						bitmap = getImage(uri);
					}

				} catch (Exception e) {

					Log.e("Exception", "e:" + e);
				}
				break;
			}
			case SELECT_PICTURE: { /* 请求相册 */
				try {

					// The gallery result's data holds the content URI of the chosen image.
					Uri uri = data.getData();
					if (uri != null) {

						bitmap = getImage(uri);
					}

				} catch (Exception e) {

					Log.e("Exception", "e:" + e);
				}
				break;
			}
			default:
				break;
			}

			/* 如果获取成功，显示图片。 */
			if (bitmap != null) {
				// The preview row is shown only when a bitmap was loaded.
				delete_photo_lyt.setVisibility(View.VISIBLE);
				photo_iv.setImageBitmap(bitmap);
			} else {
				delete_photo_lyt.setVisibility(View.GONE);
			}
		}
	}

	/* 根据uri得到bitmap实例 */
	private Bitmap getImage(Uri mImageCaptureUri) {

		Bitmap bitmap = null;
		ContentResolver cr = this.getContentResolver();

		/* 相册uri:content://media/external/images/media/11720 */

		Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null);
		// The media row's _data column gives the file path and ORIENTATION gives the rotation in
		// degrees; a null cursor leaves both null, and the method then returns null.
		String filePath = null;
		String orientation = null;
		if (cursor != null) {

			cursor.moveToFirst();
			filePath = cursor.getString(cursor.getColumnIndex("_data"));
			orientation = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
			cursor.close();
		}

		if (filePath != null) {

			// The check for the .jpg suffix is case-sensitive.
			if (filePath.endsWith(".jpg")) {
				fileFlag = true;
			}

			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Decoded through ImageFetcher with the arguments 640 and 0 rather than at full size.
			bitmap = ImageFetcher.decodeSampledBitmapFromFile(filePath, 640, 0);

			int w0 = bitmap.getWidth();
			int h0 = bitmap.getHeight();

			if (!TextUtils.isEmpty(orientation)) {
				// For example, an orientation of "90" rotates the image a quarter turn and swaps
				// its width and height; 0 keeps the decoded bitmap.
				int angle = Integer.parseInt(orientation);

				if (angle != 0) {

					Matrix m = new Matrix();

					int width0 = bitmap.getWidth();
					int height0 = bitmap.getHeight();
					m.setRotate(angle); // 旋转angle度

					// The last argument, true, filters the pixels while the image is rotated.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width0, height0,
							m, true);// 从新生成图片
				}
			}

		}

		return bitmap;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {

		// Colors and drawables come from viewUtil, and the header uses the shared header
		// background.
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);

		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent,
				R.color.background_color);

		viewUtil.setBackgroundColor(context, R.id.line, R.color.line);

		viewUtil.setBackgroundDrawable(context, name_input,
				R.drawable.activities_edittext_bg);
		viewUtil.setBackgroundDrawable(context, age_input,
				R.drawable.activities_edittext_bg);
		viewUtil.setBackgroundDrawable(context, career_input,
				R.drawable.activities_edittext_bg);
		viewUtil.setBackgroundDrawable(context, phone_num_input,
				R.drawable.activities_edittext_bg);
		// Setting a background drawable can replace a view's padding with the drawable's own, so
		// the 10-pixel padding is applied after the backgrounds.
		age_input.setPadding(10, 10, 10, 10);
		career_input.setPadding(10, 10, 10, 10);
		name_input.setPadding(10, 10, 10, 10);
		phone_num_input.setPadding(10, 10, 10, 10);
		message_input.setPadding(10, 10, 10, 10);
		viewUtil.setBackgroundDrawable(context, message_input_lyt,
				R.drawable.activities_edittext_lyt);
		viewUtil.setTextColor(context, submit_apply_btn, com.jaltero.db.R.color.white);
		viewUtil.setBackgroundDrawable(context, submit_apply_btn,
				R.drawable.submit_apply_btn);

		viewUtil.setBackgroundDrawable(context, select_pic_btn,
				R.drawable.select_pic_btn);

		viewUtil.setBackgroundDrawable(context, take_photo_btn,
				R.drawable.take_photo_btn);

		viewUtil.setImageDrawable(context, delete_iv,
				R.drawable.activities_delete_icon);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Stores the Chinese word for male or female; any other checked id leaves sex unchanged.
		switch (checkedId) {
		case R.id.boy:
			sex = "男";

			break;

		case R.id.girl:
			sex = "女";

			break;
		}
	}
}
