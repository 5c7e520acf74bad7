/*
 * Lets a user sign up for an activity. initParam wires the form fields and fills the title,
 * participant count and end date from the launching intent. Touching the age field opens a
 * date-picker popup, and a camera or gallery result is decoded, rotated and kept in the bitmap
 * field for preview. submitApply validates the name and phone, compresses any photo and posts the
 * form while a progress popup is shown. The network callback closes the popup, re-enables the
 * submit button and passes the result on toward handlerData. The dialog field is shared by the
 * progress popup and the date popup.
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
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 报名
 * 
 */
@SuppressLint("NewApi") 
public class ActivitiesSignUpActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	ImageButton take_photo_btn;
	/* 拍照 */
	final int TAKE_PICTURE = 0;
	ImageButton select_pic_btn;
	Button submit_apply_btn;
	/* 相册选择 */
	final int SELECT_PICTURE = 1;
	LinearLayout delete_photo_lyt;
	ImageView delete_iv;
	ImageView photo_iv;
	EditText name_input;
	EditText phone_num_input;
	EditText age_input;
	EditText career_input;
	EditText message_input;
	TextView title_text;
	TextView participants_number_text;
	DatePicker datePicker;
	TextView time_text;
	View message_input_lyt;
	PopupDialog dialog;
	View tips_view;
	RadioGroup sex_select;
	/**
	 * Value sent as the sex form field. initParam sets it to empty and only onCheckedChanged
	 * changes it, so it stays empty if no radio button is chosen.
	 */
	String sex;
	/**
	 * Date shown in the age field. The month starts 1-based for the initial text "1991-1-1", but
	 * after the picker changes it, the field holds the picker's 0-based month, which is why the
	 * listener adds 1 for display.
	 */
	private int DEFAULT_YEAR=1991;
	private int DEFAULT_MONTH=1;
	private int DEFAULT_DAY = 1;
	
	@Override
	public void initView() {
		setContentView(R.layout.activities_sign_up);
		factory = new ActivitiesSignUpActivityFactory(context, this);
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handlerData(int handlerDataFlag) {
		// Flag 2 is the only case handled. The first result map's error entry is shown, then the
		// success action is broadcast before the screen closes.
		if (handlerDataFlag == 2) {
			Map<String, Object> map = (Map<String, Object>) handleDataFilter.getList().get(0);
			String error = (String) map.get("error");
			Toast.makeText(context, error, 2000).show();
			sendBroadcast(new Intent("action_activities_sign_up_success"));
			makeBack();
		}
	}

	@Override
	protected void initOtherView() {
		
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
		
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
		photo_iv = (ImageView) findViewById(R.id.photo);
		name_input = (EditText) findViewById(R.id.name_input);
		phone_num_input = (EditText) findViewById(R.id.phonenumber_input);

		// Prefills the phone field from the stored user phone when there is one; otherwise the
		// layout's content is kept.
		String phone = UserUtil.getPhone(context);
		if (!TextUtils.isEmpty(phone)) {
			phone_num_input.setText(phone);
		}

		age_input = (EditText) findViewById(R.id.age_input);
		// Shows the default date 1991-1-1 until the user picks another.
		age_input.setText(DEFAULT_YEAR+"-"+DEFAULT_MONTH+"-"+DEFAULT_DAY);
		age_input.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch itself.
				openDialog2();
				return false;
			}
		});
		
		career_input = (EditText) findViewById(R.id.career_input);
		message_input = (EditText) findViewById(R.id.message_input);
		message_input_lyt = findViewById(R.id.message_input_lyt);
		title_text = (TextView) findViewById(com.jaltero.ui.R.id.title);
		participants_number_text = (TextView) findViewById(R.id.participants_number);
		time_text = (TextView) findViewById(com.jaltero.media.R.id.time);
		sex_select = (RadioGroup) findViewById(R.id.sex_select);
		sex_select.setOnCheckedChangeListener(this);
		tips_view = findViewById(R.id.tips);
		sex="";
		
		
		// submitApply requires this id: if the launching intent carries none, a submit only
		// re-enables the button.
		id = getIntent().getStringExtra("id");
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			title_text.setText(title);
		}

		String joinNum = getIntent().getStringExtra("joinNum");
		if (!TextUtils.isEmpty(joinNum)) {
			// The count is wrapped in a font tag so that Html.fromHtml colours it; for example,
			// joinNum "12" shows 12人 in the accent colour.
			participants_number_text.setText(Html.fromHtml(String.format("已有<font color='#029FE2'>%s人</font>参加", joinNum)));
		}

		String endTime = getIntent().getStringExtra("endTime");
		if (!TextUtils.isEmpty(endTime)) {
			// TimeUtil reformats the end time to yyyy-MM-dd before the fixed prefix is added.
			time_text.setText("活动截至"+TimeUtil.noStandardTime2Format(endTime, "yyyy-MM-dd"));
		}
	}
	List<NameValuePair> params;
	String id;

	public void openDialog(){
		if (dialog == null) {
			// The progress popup uses the themed style and cannot be dismissed by tapping outside
			// it.
			dialog = createDialog(R.layout.popup_show,true,false);
		}
		dialog.show();
	}
	
	public void openDialog2(){
		if (dialog == null) {
			// The date popup uses the ad_popup style and closes on an outside tap. Its picker is
			// set up only when the popup is first created.
			dialog = createDialog(R.layout.popup_datepicker,false,true);
			initDialogView2();
		}
		dialog.show();
	}
	
	public void initDialogView() {
		dialog.getCustomView();
	}
	
	public void initDialogView2() {
      datePicker = (DatePicker) dialog.getCustomView().findViewById(R.id.datePicker); 
      // The picker takes a 0-based month, so 1 is subtracted from the initial 1-based value. The
      // listener stores picked values as given and adds 1 only for display; for example, choosing
      // March 5, 1990 stores month 2 and shows "1990-3-5".
      datePicker.init(DEFAULT_YEAR, DEFAULT_MONTH-1, DEFAULT_DAY, new DatePicker.OnDateChangedListener(){
					@Override
					public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						DEFAULT_YEAR = year;
						DEFAULT_MONTH = monthOfYear;
						DEFAULT_DAY = dayOfMonth;
						age_input.setText(DEFAULT_YEAR+"-"+(DEFAULT_MONTH+1)+"-"+DEFAULT_DAY);
					}
			});
	}
	
	/**
	 * Builds, shows and returns a centred, wrap-content PopupDialog and also stores it in the
	 * dialog field. isStyle picks the day or night popup style from ViewUtil's mode, or ad_popup
	 * otherwise. flag decides whether touching outside cancels the popup.
	 */
	public PopupDialog createDialog(int layout_id,boolean isStyle,boolean flag){
		int style;
		if (isStyle) {
			if (ViewUtil.getInstence(context).is_day_mode()) {
				style = R.style.popup_show;
			} else {
				style = R.style.night_popup_show;
			}
		}else {
			style = R.style.ad_popup;
		}
		dialog = new PopupDialog(context,style,layout_id);
		dialog.getWindow().setWindowAnimations(R.style.popup_show_anim);
		if (flag) {
			dialog.setCanceledOnTouchOutside(true);
		}else {
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
		dialog.setPropty(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		return dialog;
	}
	
	
	public void dismiss(){
		// The null check covers the case where no popup was ever created.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	@Override
	public boolean hasHandlerStatusError() {
		return true;
	}

	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.take_photo:
			message_input.requestFocus();
			takePhoto();
			break;
		case R.id.select_pic:
			selectPic();
			break;
		case R.id.delete_photo:
			deletePhoto();
			break;
		case R.id.submit_apply:
			submitApply();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 按返回键触发事件,设置提交按钮属性
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Enabled again after going back, in case a pending submit had disabled it.
		submit_apply_btn.setEnabled(true);
	}

	/**
	 * 删除图片按钮触发事件
	 */
	public void deletePhoto() {
		delete_photo_lyt.setVisibility(View.GONE);
		// recycleBitmap nulls the bitmap field, so the next submit sends no photo.
		recycleBitmap();
	}

	/**
	 * 点击拍照按钮触发事件,系统拍照
	 */
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to camera.png in external storage instead of returning
		// it in the result intent.
		File out = new File(Environment.getExternalStorageDirectory(), "camera.png");   	
		Uri uri = Uri.fromFile(out);   	
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);   
		intent.putExtra("android.intent.extra.screenOrientation", true);  	
		startActivityForResult(intent, TAKE_PICTURE);
	}

	/**
	 * 点击系统相册按钮触发事件,选择本机相册中图片
	 */
	public void selectPic() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// Picks from external image media; the chosen item's content URI comes back in the result
		// data.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SELECT_PICTURE);
	}

	/**
	 * 点击提交按钮触发事件,提交报名信息
	 */
	public void submitApply() {
		// Disabled first so that repeated taps cannot post twice. Every validation failure below
		// re-enables it, and so does the network callback.
		submit_apply_btn.setEnabled(false);
		hideSofeKeyBroad();

		String name = name_input.getText().toString();
		String phone_num = phone_num_input.getText().toString();

		// Checks run in this order and stop at the first failure: missing activity id (no
		// message), empty name, empty phone, name format, then phone format.
		if (TextUtils.isEmpty(id)) {
			submit_apply_btn.setEnabled(true);

		} else if (TextUtils.isEmpty(name)) {
			Toast.makeText(context, R.string.name_empty_pelase_finish, 0).show();
			submit_apply_btn.setEnabled(true);
			
		} else if (TextUtils.isEmpty(phone_num)) {
			Toast.makeText(context, R.string.phonenumber_empty_pelase_finish, 0).show();
			submit_apply_btn.setEnabled(true);
			
		}else if(!isNameIegal(name)){
			Toast.makeText(context, R.string.name_incorrect_please_fix, 0).show();
			submit_apply_btn.setEnabled(true);
			
		}else if(!isPhoneNumIegal(phone_num)){
			Toast.makeText(context, R.string.phonenumber_incorrect_please_fix, 0).show();
			submit_apply_btn.setEnabled(true);
			
		} else {
			byte[] bytes;
			ByteArrayEntity httpEntity = null;
			// The photo is optional. Without a bitmap, the entity passed to doPost stays null.
			if(bitmap!=null){
			bytes = bitmaptoByte(bitmap);
			httpEntity = new ByteArrayEntity(bytes);
			}
			String age = age_input.getText().toString();
			String career = career_input.getText().toString();
			String message = message_input.getText().toString();
			String userName = UserUtil.getAccountNum(context);

			// The progress popup stays up until the callback below dismisses it.
			openDialog();
			Interface itf = Interface.getInstance();
			// Parameter c is fixed at 2302. age carries the date text from the age field, and sex
			// is empty if no radio button was chosen.
			itf.doPost(context, new String[][] { { "c", "2302" },{ "name", name },{ "age", age }, { "sex", sex }, { "note", message }, 
					{ "job", career }, { "mobile", phone_num },{ "activity_id", id },{ "username", userName } }, httpEntity, R.array.activities_sign_up,
							R.array.activities_sign_up_root, R.array.activities_sign_up_map,new Interface.DataCallBack() {
						@Override
						public void data(int returnCode, String xml,List<List<Map<String, Object>>> list) {
									// Runs for every return code, so the popup closes and the
									// button re-enables whatever the outcome, before the result
									// reaches handlerData.
									dismiss();
									submit_apply_btn.setEnabled(true);
									handlerData(returnCode, xml, list);
								}
							});
		}
	}

	/**
	 * 把bitmap转为byte[]类型
	 * @param bitmap
	 * @return
	 */
	public byte[] bitmaptoByte(Bitmap bitmap) {
		bitmap.toString();
		// PNG is used unless the last decoded file ended in .jpg, which set fileFlag. Quality 100
		// matters only for JPEG, since PNG is lossless and ignores it.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
		if(fileFlag){
			format = Bitmap.CompressFormat.JPEG;
		}
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(format, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return bytes;
	}
	
	/**
	 * 判断姓名是否合法.
	 * 
	 * @param name
	 * @return
	 */
	public boolean isNameIegal(String name) {
		// Anchored pattern of one to eight word characters: "abc_12" passes, while an empty or
		// nine-character name fails.
		String regex = "^\\w{1,8}$";
		return StringUtil.isStringIegal(regex, name);
	}

	/**
	 * 判断手机号是否合法
	 * 
	 * @param phone_num
	 * @return
	 */
	public boolean isPhoneNumIegal(String phone_num) {
		// Eleven digits starting with 13, 15 or 18, where the 15 may not be followed by 4 (the
		// class also excludes commas and non-digits). "13812345678" passes and "15412345678"
		// fails.
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
		return StringUtil.isStringIegal(regex, phone_num);
	}

	/**
	 * 隐藏键盘
	 */
	@Override
	public void hideSofeKeyBroad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Current photo used for the preview and the upload; null when none is chosen.
	 */
	Bitmap bitmap;
	/**
	 * getImage sets this when the file path ends in .jpg; bitmaptoByte then compresses as JPEG
	 * instead of PNG.
	 */
	boolean fileFlag = false;
	/**
	 * 释放图片资源
	 */
	public void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			// Recycling frees the pixel memory. The field is then nulled so that later code sees
			// no photo rather than a recycled one.
			bitmap.recycle();
			bitmap = null;
			System.gc();

		}
	}
	
	/**
	 * 获取选择图片路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result changes nothing, so any previous photo is kept.
		if (resultCode == Activity.RESULT_OK) {
			// 拍照或是相册选择之前先手动释放图片资源
			recycleBitmap();
			
			try {
				Uri mImageCaptureUri = null;
				switch (requestCode) {
				case TAKE_PICTURE:
					// Registers the captured file with MediaStore so that getImage can query its
					// path and orientation through the returned content URI.
					String url = MediaStore.Images.Media.insertImage(getContentResolver(),"/sdcard/camera.png", null, null);
					mImageCaptureUri = Uri.parse(url);   	
					if(mImageCaptureUri!=null){
						bitmap = getImage(mImageCaptureUri);
					}
					break;
				case SELECT_PICTURE:
					mImageCaptureUri = data.getData();
					if(mImageCaptureUri!=null){
						bitmap = getImage(mImageCaptureUri);
					}
					break;
				}
			} catch (Exception e) {
				Log.e("Exception", "e:" + e);
			}
			// 使十字按钮显示出来
			if(bitmap!=null){
				delete_photo_lyt.setVisibility(View.VISIBLE);
				photo_iv.setImageBitmap(bitmap);
			} else {
				delete_photo_lyt.setVisibility(View.GONE);
				photo_iv.setImageBitmap(null);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private Bitmap getImage(Uri mImageCaptureUri) {
		Bitmap bitmap = null;
		// 图片显示在imageview
		ContentResolver cr = this.getContentResolver();
		// Reads the file path and orientation columns from the first row, closing the cursor
		// before decoding.
		Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			String filePath = cursor.getString(cursor.getColumnIndex("_data"));
			String orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
			cursor.close();
			
			if (filePath != null) {
				if (filePath.endsWith(".jpg")) {
					fileFlag = true;
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();
				bitmap = ImageFetcher.decodeSampledBitmapFromFile(filePath, 640, 0);
				int width0 = bitmap.getWidth();
				int height0 = bitmap.getHeight();
				// A non-zero orientation rotates the bitmap by that many degrees; for example,
				// "90" turns a 400x300 decode into 300x400.
				if (!TextUtils.isEmpty(orientation)) {
					int angle = Integer.parseInt(orientation);
					if (angle != 0) {
						Matrix m = new Matrix();
						width0 = bitmap.getWidth();
						height0 = bitmap.getHeight();
						m.setRotate(angle); // 旋转angle度
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, width0, height0, m, true);// 从新生成图片
					}
				}
			}
		} 
		// Null when the query returns no cursor or no file path.
		return bitmap;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, headerView, com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent, R.color.background_color);
		viewUtil.setBackgroundColor(context, R.id.line, R.color.line);
		viewUtil.setBackgroundDrawable(context, name_input, R.drawable.activities_edittext_bg);
		viewUtil.setBackgroundDrawable(context, age_input, R.drawable.activities_edittext_bg);
		viewUtil.setBackgroundDrawable(context, career_input, R.drawable.activities_edittext_bg);
		viewUtil.setBackgroundDrawable(context, phone_num_input, R.drawable.activities_edittext_bg);
		// Padding is set after the background drawables because setting a background can replace a
		// view's padding.
		age_input.setPadding(10, 10, 10, 10);
		career_input.setPadding(10, 10, 10, 10);
		name_input.setPadding(10, 10, 10, 10);
		phone_num_input.setPadding(10, 10, 10, 10);
		message_input.setPadding(10, 10, 10, 10);
		viewUtil.setBackgroundDrawable(context, message_input_lyt, R.drawable.activities_edittext_lyt);
		viewUtil.setTextColor(context, submit_apply_btn, com.jaltero.db.R.color.white);
		viewUtil.setBackgroundDrawable(context, submit_apply_btn, R.drawable.submit_apply_btn);
		viewUtil.setBackgroundDrawable(context, select_pic_btn, R.drawable.select_pic_btn);
		viewUtil.setBackgroundDrawable(context, take_photo_btn, R.drawable.take_photo_btn);
		viewUtil.setImageDrawable(context, delete_iv, R.drawable.activities_delete_icon);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The boy button sets 男 and the girl button sets 女. Other ids leave the previous value
		// unchanged.
		switch (checkedId) {
		case R.id.boy:
			sex = "男";
			break;
		case R.id.girl:
			sex = "女";
			break;
		default :
			break;
		}
	}

}
