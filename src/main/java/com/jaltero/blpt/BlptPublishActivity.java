/*
 * Lets the user compose a post with a title, a body and up to nine attachments (gallery or camera
 * photos, local or recorded videos), then uploads everything in one multipart POST. initView binds
 * nine ImageView slots into thumbs, and onClick opens bottom action sheets whose options start
 * pickers through startActivityForResult. onActivityResult turns each returned picture or video
 * into a file path, appends it to filePathStrings and shows its preview in the thumbs slot with
 * the same index. sendBLMsg checks the title and body, sends them with every path in
 * filePathStrings, and closes the screen one second after a result code of 0. filePathStrings and
 * thumbs must stay aligned, and the nine-item check before every picker keeps the next index
 * inside the nine slots.
 */
package com.jaltero.blpt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavia.request.result.json.PublishResult;
import com.pellavia.util.FileUtils;
import com.pellavia.util.ImageUtils;
import com.pellavia.util.JsonUtil;
import com.pellavia.util.MFCoreHelper;
import com.pellavia.util.MediaUtils;
import com.pellavia.util.StringUtils;
import com.pellavia.util.UIHelper;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.factory.BlptPublishActivityFactory;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.App;
import com.jaltero.ui.pojo.Header;
import com.jaltero.user.UserUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class BlptPublishActivity extends BaseActivity {
	
	
	EditText account_num_input;
	EditText account_password_input;
	EditText account_nickname_input;
	Button login_btn;
	Button show_or_hide_btn;
	Button register_btn;
	String auth_code;
	View message;
	int TIMER_SECOND = 60;
	
	
	private EditText feedback_content;
	private EditText feedback_title;
	private ImageView upload_img_1;
	private ImageView upload_img_2;
	private ImageView upload_img_3;
	private ImageView upload_img_4;
	private ImageView upload_img_5;
	private ImageView upload_img_6;
	private ImageView upload_img_7;
	private ImageView upload_img_8;
	private ImageView upload_img_9;
	/**
	 * Request codes that onActivityResult dispatches on; the two video codes each have their own
	 * branch, while 0 and 1 share the image branch and differ only in where the picture path comes
	 * from.
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	public static final int REQUEST_CODE_GETVIDEO_BYCAMERA = 2;
	public static final int REQUEST_CODE_GETVIDEO_BYLIB = 3;
	
	/**
	 * Attached file paths in the order they were added; entry i is previewed in thumbs.get(i) and
	 * uploaded under the key imgFile_i, so entries are only ever appended.
	 */
	public ArrayList<String> filePathStrings = new ArrayList<String>();
	/**
	 * The nine preview slots, filled by initView in layout order 1 to 9; a slot is made visible
	 * only when its matching path is attached.
	 */
	public ArrayList<ImageView> thumbs = new ArrayList<ImageView>();
	
	
	private Handler handler = new Handler();
	private WindowManager.LayoutParams params;
	private int	width;
	private File imgFile;
	/**
	 * theLarge holds the full-size picture path; for the camera it is set before the capture
	 * starts and read back in onActivityResult, because the capture result carries no path.
	 * theThumbnail holds the scaled copy that is actually attached.
	 */
	private String theThumbnail,theLarge;
	
	
	

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void initView() {
		// The layout must be set before any findViewById call below, or every lookup would return
		// null.
		setContentView(R.layout.setting_blpt);
		
		// factory, header and headerView_id are not declared in this class, so they are inherited
		// from BaseActivity and set here for it to use.
		factory = new BlptPublishActivityFactory(context, this);
		header = new Header(R.string.register_greatriver_news_paper, true, false, com.example.qr_codescan.R.drawable.header_view_back, 0, this);
		headerView_id = R.id.header_view;
		
		register_btn = (Button)findViewById(R.id.user_register_btn);
		register_btn.setOnClickListener(this);
		login_btn = (Button)findViewById(R.id.user_login_btn);
		login_btn.setOnClickListener(this);
		
		feedback_content = (EditText)findViewById(R.id.feedback_content);
		feedback_title = (EditText)findViewById(R.id.feedback_title);
		upload_img_1 = (ImageView)findViewById(R.id.upload_img_1);
		upload_img_2 = (ImageView)findViewById(R.id.upload_img_2);
		upload_img_3 = (ImageView)findViewById(R.id.upload_img_3);
		upload_img_4 = (ImageView)findViewById(R.id.upload_img_4);
		upload_img_5 = (ImageView)findViewById(R.id.upload_img_5);
		upload_img_6 = (ImageView)findViewById(R.id.upload_img_6);
		upload_img_7 = (ImageView)findViewById(R.id.upload_img_7);
		upload_img_8 = (ImageView)findViewById(R.id.upload_img_8);
		upload_img_9 = (ImageView)findViewById(R.id.upload_img_9);
		// The order of these adds fixes which slot shows the nth attachment, so it has to match
		// the layout order.
		thumbs.add(upload_img_1);
		thumbs.add(upload_img_2);
		thumbs.add(upload_img_3);
		thumbs.add(upload_img_4);
		thumbs.add(upload_img_5);
		thumbs.add(upload_img_6);
		thumbs.add(upload_img_7);
		thumbs.add(upload_img_8);
		thumbs.add(upload_img_9);
		
		
	}
	
	@Override
	protected void initOtherView() {
	
		
	}
	
	public void resetAuthCodeBtn(){
	}
	
	public int timerNum;
	
	
	
	@Override
	public void fillView(List<List<Map<String, Object>>> dataList) {
		
		
		
	}

	@Override
	public void initParam() {
		
		
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		
	}
	
	@Override
	public void onClick(View v) {
		// The register button opens the photo sheet, the login button opens the video sheet, and
		// the header's right button publishes; any other id is passed to the base class.
		switch(v.getId()){
		case R.id.user_register_btn:
			showChooseView();
			break;
		case R.id.user_login_btn:
			showVideo();
			break;
		case com.example.qr_codescan.R.id.header_right_btn:
			sendBLMsg();
			break;
		default :
			super.onClick(v);
			break;
		}
	}
	
	/**
	 * Validates the form, then posts the text fields and all attached files in a single multipart
	 * request whose callback reports the outcome.
	 */
	private void sendBLMsg() {
		String contentString = feedback_content.getText().toString();
		// The body is checked before the title, so when both are empty only the body prompt is
		// shown and the method returns.
		if(contentString == null || contentString.equals("")){
			UIHelper.ToastMessage(this, "请输入内容");
			return;
		}
		
		String titleStr = feedback_title.getText().toString();
		if(titleStr == null || titleStr.equals("")){
			UIHelper.ToastMessage(this, "请输入标题");
			return;
		}
		
		// The progress dialog stays up until the callback, which cancels it before looking at the
		// response on every path.
		UIHelper.showProgressDialog(this, "正在加载处理信息，请耐心等待...");
		Interface netInterface = Interface.getInstance();
		String root_url = CommonInterface.publishMultiUrl();
		
		String uid = UserUtil.getUserId(context);
		String userName = UserUtil.getAccountNum(context);
		
		HashMap<String, Object> entity = new HashMap<String, Object>();
		entity.put("title", titleStr+"");
		entity.put("content",contentString+"");
		// The images and video fields are sent empty; the actual media travel in the files map
		// below.
		entity.put("images", "");	
		entity.put("video", "");
		entity.put("userid", uid+"");
		entity.put("username", userName+"");
		
		HashMap<String, File> files = new HashMap<String, File>();
		// With two attachments this builds imgFile_0 and imgFile_1; video and image paths share
		// the same key prefix, and an empty list sends no files.
		for(int i = 0;i<filePathStrings.size();i++){
			String filePath = filePathStrings.get(i);
			files.put("imgFile_"+i, new File(filePath));
		}
		
		String[][] params = {{"c","2023"},{"keyword",""},{"pagesize","20"},{"page","1"}};
		netInterface.doNewMultipartPostJson(this, root_url, params, entity, files, 0, 0, 0, new Interface.DataCallBack() {

			@Override
			public void data(int returnCode, String data, List<List<Map<String, Object>>> dataList) {
				UIHelper.cancelProgressDialog();
				if(data != null && !data.equals("")){
					PublishResult publishResult = JsonUtil.getObject(data, PublishResult.class);
					// JsonUtil.getObject may return null for a body that is not valid
					// PublishResult JSON, which is reported as a publish error.
					if(publishResult != null && publishResult.getCode() == 0){
						UIHelper.ToastMessage(BlptPublishActivity.this, "发布信息成功");
						// The screen is closed one second after the success toast instead of at
						// once, so the message is still seen while the screen is open.
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								makeBack();
							}
						}, 1000);
					}else{
						UIHelper.ToastMessage(BlptPublishActivity.this, "发布信息出错,请重新操作");
					}
				}else{
					UIHelper.ToastMessage(BlptPublishActivity.this, "发布信息出错,请重新操作");
				}
				
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void makeBack() {
		// Leaves the screen through the base class's doBack with an enter and an exit animation.
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}
	
	Handler mfchHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	
	public MFCoreHelper mfch;
	
	
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		// Colors and backgrounds are applied after the views exist, since this uses register_btn,
		// login_btn and headerView found during initialisation.
		View layout = this.findViewById(R.id.content);
		viewUtil.setBackgroundColor(context, layout, R.color.background_color);
		viewUtil.setBackgroundColor(context, headerView, com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundDrawable(context, headerView.getLeftButton(), com.jaltero.ui.R.drawable.setting_back);
		viewUtil.setBackgroundColor(context, headerView, com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setTextColor(context, register_btn, com.jaltero.media.R.color.black);
		viewUtil.setTextColor(context, login_btn, com.jaltero.db.R.color.white);
		viewUtil.setBackgroundDrawable(context, register_btn, R.drawable.user_register_btn);
		viewUtil.setBackgroundDrawable(context, login_btn, R.drawable.user_login_btn);
		
	}
	
	/**
	 * Shows the same action-sheet layout as the photo picker, but its first option opens the local
	 * video list and its second the video recorder.
	 */
	private void showVideo() {
		final Dialog myDialog = new Dialog(this, R.style.CustomTheme);
        myDialog.setContentView(R.layout.actionsheet);
		TextView tvNewPhoto = (TextView) myDialog
				.findViewById(R.id.tvButtonExample_1);
		tvNewPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				chooseLibVideo();
			}
		});
		TextView tvNewPhoto2 = (TextView) myDialog
				.findViewById(R.id.tvButtonExample_2);
		tvNewPhoto2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				chooseCareVideo();
			}
		});
		TextView tvCancel = (TextView) myDialog
				.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss(); 
			}
		});
		
		// The dialog is stretched to the full screen width and is pinned to the bottom after show;
		// it is the activity window's attribute object whose width is written as well.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		params = getWindow().getAttributes();
		params.width = width;
		myDialog.getWindow().getAttributes().width= width;
	    
		Log.i(tag,"Action Sheet created");
		myDialog.show();
		myDialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * 选择拍照图片还是从图片库选择图片
	 */
	private void showChooseView(){
		final Dialog myDialog = new Dialog(this,R.style.CustomTheme);
        myDialog.setContentView(R.layout.actionsheet);
		// The first option picks from the gallery and the second takes a camera photo; each
		// dismisses the sheet before starting its picker.
		TextView tvNewPhoto = (TextView) myDialog.findViewById(R.id.tvButtonExample_1);
		tvNewPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				chooseLibImage();
			}
		});
		TextView tvNewPhoto2 = (TextView) myDialog
				.findViewById(R.id.tvButtonExample_2);
		tvNewPhoto2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				chooseCareImage();
			}
		});
		TextView tvCancel = (TextView) myDialog
				.findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss(); 
			}
		});
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		params = getWindow().getAttributes();
		params.width = width;
		myDialog.getWindow().getAttributes().width= width;
		Log.i(tag,"Action Sheet created");
		myDialog.show();
		myDialog.getWindow().setGravity(Gravity.BOTTOM);
	}
	
	private void chooseLibVideo(){
		// Each picker refuses to start once nine files are attached, because onActivityResult
		// writes to slot size-1 and only nine slots exist.
		if (filePathStrings.size() >= 9) {
			Toast.makeText(this, "最多不能超过9个文件", 0).show();
			return;
		}
		Intent intent = new Intent(this,BlptLocalVideoActivity.class);
		startActivityForResult(intent, REQUEST_CODE_GETVIDEO_BYLIB);
	}
	
	private void chooseCareVideo(){
		if (filePathStrings.size() >= 9) {
			Toast.makeText(this, "最多不能超过9个文件", 0).show();
			return;
		}
		Intent intent = new Intent(this,BlptPublishVideoActivity.class);
		startActivityForResult(intent, REQUEST_CODE_GETVIDEO_BYCAMERA);
	}
	
	private void chooseLibImage(){
		if (filePathStrings.size() >= 9) {
			Toast.makeText(this, "最多不能超过9个文件", 0).show();
			return;
		}
		// Asks any app that can return an openable image; the chosen Uri comes back under
		// REQUEST_CODE_GETIMAGE_BYSDCARD.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT); //"android.intent.action.GET_CONTENT"
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);        
	}
	
	/**
	 * 启动相机照相 功能
	 */
	public void chooseCareImage(){
		if (filePathStrings.size() >= 9) {
			Toast.makeText(this, "最多不能超过9个文件", 0).show();
			return;
		}
		// The file is named blpt_ plus the time to the second, and the camera writes the full
		// picture there through EXTRA_OUTPUT; theLarge records that path for the result handler.
		String savePath = App.savePath;
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
		.format(new Date());
		String fileName = "blpt_" + timeStamp + ".jpg";
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		theLarge = savePath + fileName;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
	}
	
	/**
	 * Grabs a full-screen frame from the video, writes it as a JPEG into the save directory as
	 * thvideo plus the video name, and returns the frame. If no frame can be made, compress
	 * throws, the exception is caught and null is returned; if only the write fails, the frame is
	 * still returned.
	 */
	private Bitmap createVideoThumbImg(String videoName,String filePath){
		 Bitmap bitmap = null;
		 FileOutputStream fos = null;
		 try {
			 File file = new File(App.savePath, "thvideo" + videoName + ".jpg");
			 if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			 }
			 bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
			 fos = new FileOutputStream(file);
			 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		 return bitmap;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed pickers are ignored, so nothing is attached and no slot changes.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == REQUEST_CODE_GETVIDEO_BYLIB){
				// Both video screens return the file path in the theLarge extra and a name used
				// for the preview file in videoName.
				String theLarge = data.getStringExtra("theLarge");
				String videoName = data.getStringExtra("videoName");
				if (theLarge == null || theLarge.equals("")) {
					UIHelper.cancelProgressDialog();
					Toast.makeText(this, "重新视频文件", 0).show();
					return;
				}
				UIHelper.showProgressDialog(this, "正在加载处理信息，请耐心等待...");
				Bitmap bitmap = createVideoThumbImg(videoName,theLarge);
				if(bitmap == null){
					UIHelper.cancelProgressDialog();
					Toast.makeText(this, "生成视频预览图失败", 0).show();					
				}else{
					// The path is added first, so index-1 is the slot of this new entry; for three
					// earlier files, the new one goes to thumbs.get(3).
					filePathStrings.add(theLarge);
					int index = filePathStrings.size();
					thumbs.get(index-1).setImageBitmap(bitmap);
					thumbs.get(index-1).setVisibility(View.VISIBLE);
					UIHelper.cancelProgressDialog();
				}		
			}else if(requestCode == REQUEST_CODE_GETVIDEO_BYCAMERA){
				String theLarge = data.getStringExtra("theLarge");
				String videoName = data.getStringExtra("videoName");
				if (theLarge == null || theLarge.equals("")) {
					UIHelper.cancelProgressDialog();
					Toast.makeText(this, "重新视频文件", 0).show();
					return;
				}
				UIHelper.showProgressDialog(this, "正在加载处理信息，请耐心等待...");
				Bitmap bitmap = createVideoThumbImg(videoName,theLarge);
				if(bitmap == null){
					UIHelper.cancelProgressDialog();					
					Toast.makeText(this, "生成视频预览图失败", 0).show();
				}else{
					filePathStrings.add(theLarge);
					int index = filePathStrings.size();
					thumbs.get(index-1).setImageBitmap(bitmap);
					thumbs.get(index-1).setVisibility(View.VISIBLE);
					UIHelper.cancelProgressDialog();
				}	
			}else{
				// The gallery and camera cases share this branch; each loads a small preview
				// bitmap, and a thumbnail file is attached only if a preview was obtained.
				Bitmap bitmap = null;
				if(requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD){
					if(data == null){
						return;
					}
					Uri thisUri = data.getData();
	    			// The path is first read as a non-standard Uri, and only if that gives nothing
	    			// is it resolved through the content provider.
	    			String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(thisUri);
	    			//如果是标准Uri
	    			if(StringUtils.isEmpty(thePath)){
	    					this.theLarge = ImageUtils.getAbsoluteImagePath(this, thisUri);
	    			} else {
	    					this.theLarge = thePath;
	    			}

	    			// Only files whose extension maps to the photo content type are accepted;
	    			// anything else shows a toast and attaches nothing.
	    			String ext = FileUtils.getFileFormat(this.theLarge);
	    			//照片
	    			if("photo".equals(MediaUtils.getContentType(ext))) {
	    				// On API levels from ECLAIR_MR1 up, the system's micro thumbnail is looked
	    				// up by file name first, and the file itself is decoded at 100 by 100 only
	    				// if that fails.
	    				if(App.isMethodsCompat(android.os.Build.VERSION_CODES.ECLAIR_MR1)) {
	    					String imgName = FileUtils.getFileName(this.theLarge);
	    					bitmap = ImageUtils.loadImgThumbnail(this, imgName, MediaStore.Images.Thumbnails.MICRO_KIND);
	    				} 
	    				if(bitmap == null && !StringUtils.isEmpty(this.theLarge)){
	    					bitmap =ImageUtils.loadImgThumbnail(this.theLarge, 100, 100);
	    				}
	    			} else{
	    				Toast.makeText(this, "选择图片", Toast.LENGTH_SHORT).show();
	    				return;
	    			}
	
				}else if(requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA){
					// theLarge here is the field set by chooseCareImage, because the local
					// theLarge variables belong to the video branches only.
					if (bitmap == null && !StringUtils.isEmpty(theLarge)) {
						  bitmap = ImageUtils.loadImgThumbnail(theLarge, 100, 100);
					}
				}
				
				if(bitmap != null){
					String fileName = FileUtils.getFileName(theLarge);
					String largeThumbPath = App.savePath + fileName;
					// The file is reused as is only when its name already starts with thumb_ and a
					// file of that name exists in the save directory; otherwise a thumb_ copy is
					// built there.
					if(!fileName.startsWith("thumb_")
							|| !new File(largeThumbPath).exists()){
						fileName = "thumb_" + fileName;
						theThumbnail = App.savePath + fileName;
						File thumbFile = new File(theThumbnail);
						// An existing thumbnail with the same name is removed and rebuilt, since
						// a camera shot named by timestamp to the second, or a gallery file
						// sharing a name with an earlier pick, maps to the same thumb file.
						thumbFile.delete();
						if(!thumbFile.exists()){
							try {				
								ImageUtils.createImageThumbnail(this, theLarge, theThumbnail, 800, 80);
							} catch (IOException e) {
								e.printStackTrace();
								theThumbnail = null;
							}	
						}
					} else{// the selected file is already a thumbnail in the save directory
						theThumbnail = largeThumbPath;
						imgFile = new File(theThumbnail);
					}
					// theThumbnail is cleared when thumbnail creation throws above, so a failed
					// thumbnail is not attached.
					if(theThumbnail != null){
						// For pictures, the attached and uploaded path is the scaled thumbnail
						// copy rather than the original, while videos attach their original file.
						filePathStrings.add(theThumbnail);
						int index = filePathStrings.size();
						thumbs.get(index-1).setImageBitmap(bitmap);
						thumbs.get(index-1).setVisibility(View.VISIBLE);
					}					
				}
			}
		}
		
		
	}
	
	
	
}
