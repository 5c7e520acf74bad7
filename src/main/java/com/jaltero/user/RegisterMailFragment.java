/*
 * Collects an e-mail, a password and a nickname, checks them, and posts a registration request.
 * makeRegister hides the keyboard, runs the mail and password filters, and hashes the password.
 * After a connectivity check, doConnectNetWork posts the form. The callback hides the wait message
 * and shows the server's error when status is "0". Otherwise finishFromRegister stores the
 * returned account, asks the host activity for screen type 3, and broadcasts
 * action_register_success. onAttach requires the host to implement ChangeFragmentListenner, since
 * that listener drives the switch to the next screen.
 */
package com.jaltero.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pellavia.cache.FileUtils;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.App;
import com.jaltero.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterMailFragment extends BaseFragment{

	EditText account_num_input;
	EditText account_password_input;
	EditText account_nickname_input;
	LinearLayout account_password_input_lyt;
	Button show_or_hide_btn;
	/**
	 * True while the password is shown as plain text. toggleInputType flips it and the button
	 * label together.
	 */
	boolean isPasswordShow = false;
	Button register_btn;
	/**
	 * Set in makeRegister so that finishFromRegister, which runs later in the network callback,
	 * saves the same digest that was sent.
	 */
	String password_md5;
	View message;
	ChangeFragmentListenner changeFragmentListenner;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_register_btn:
			makeRegister();
			break;
		case R.id.show_or_hide_btn:
			toggleInputType();
			break;
		default:
			break;
		}
	}

	/**
	 * When the password is shown, this masks it again and labels the button "show". Otherwise it
	 * reveals the text and labels the button "hide".
	 */
	public void toggleInputType() {
		if(isPasswordShow) {
			account_password_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
			show_or_hide_btn.setText(R.string.show);
			isPasswordShow = false;
		}else {
			account_password_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			show_or_hide_btn.setText(R.string.hide);
			isPasswordShow = true;
		}
	}

	@Override
	public void initView() {
		account_num_input=(EditText)parent.findViewById(R.id.user_account_number_input);	
		account_password_input=(EditText)parent.findViewById(R.id.user_account_password_input);
		account_nickname_input=(EditText)parent.findViewById(R.id.user_account_nickname_input);

		//通过邮箱
		register_btn=(Button)parent.findViewById(R.id.user_register_btn);
		// Both buttons use this fragment's onClick, which dispatches by view id.
		register_btn.setOnClickListener(this);

		show_or_hide_btn=(Button)parent.findViewById(R.id.show_or_hide_btn);
		show_or_hide_btn.setOnClickListener(this);

		// Loads the wait text in advance. The message view only becomes visible while a request is
		// running.
		setText(parent, R.id.message_text,R.string.is_register_plese_wait);
	}


	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.user_register_mail_content, container, false);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here, at attach time, rather than
			// later when finishFromRegister calls onchage.
			changeFragmentListenner = (ChangeFragmentListenner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implements ChangeFragmentListenner");
		}
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> data) {

	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}
	
	@Override
	public void hideSofeKeyBroad() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view =activity.getCurrentFocus(); 
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
	
	public void  makeRegister() {
		hideSofeKeyBroad();
		String mail_num = account_num_input.getText().toString();
		String password = this.account_password_input.getText().toString();
		String nickname = this.account_nickname_input.getText().toString();

		PasswordFilter passwordFilter = new PasswordFilter(context, account_password_input, password);
		MailFilter mailFilter = new MailFilter(context, mail_num);
		// The mail is checked first and the password next through setNext. If doFilter returns
		// true, registration stops here, before any hashing or network call.
		mailFilter.setNext(passwordFilter);

		if(mailFilter.doFilter()){
			return;
		}

		// The digest, not the typed text, is what is posted and later saved.
		password_md5=Util.getMessageDigest(password);
		startConnectNetWork(mail_num, password_md5,nickname);
		
	}

	public void startConnectNetWork(String account_num,String password,String nickname) {
		// With no network a toast is shown and no request is made, so the wait message never
		// appears.
		if(!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.error_not_network_connect, 3000).show();
			return;
		}
		doConnectNetWork(account_num, password, nickname);
	}

	public void doConnectNetWork(String account_num,String password,String nick_name){

		// Shown here and hidden at the start of the callback, whatever the outcome.
		message = parent.findViewById(R.id.message);
		message.setVisibility(View.VISIBLE);

		Interface itf = Interface.getInstance();

		// encryptCode is a digest of the app's package resource path.
		String appPath = Util.getMessageDigest(context.getPackageResourcePath());

		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();
		
		params.put("username", account_num);
		params.put("password", password);
		params.put("name", nick_name);
		params.put("device_id", App.getDeviceId_2());
		params.put("contact", "");
		params.put("encryptCode", appPath);
		// Location comes from shared preferences and defaults to empty. Prefixing "" turns the
		// stored value into a string.
		params.put("longitude",""+Util.getSharePreParam(context, "longitude", ""));
		params.put("latitude",""+Util.getSharePreParam(context, "latitude", ""));

		// The account, password digest and nickname go into the URL as well as into the form map.
		// The parsed response comes back as a list of result blocks.
		itf.doNewPost(context,CommonInterface.getUserRegUrl(password,account_num,nick_name,App.getDeviceId_2(),account_num),null,params,files, R.array.user_register, R.array.user_register_root,R.array.user_register_map,
				new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							final List<List<Map<String, Object>>> data) {
						RegisterMailFragment.this.message.setVisibility(View.GONE);
						// Any returnCode other than 0 shows only the generic retry toast.
						if(returnCode==0) {

							if(data.size()>0){									
								// The first block carries status and error. Removing it moves the
								// user record block to index 0 for the success branch.
								List<Map<String, Object>> root = data.remove(0);
								Map<String, Object> map = root.get(0);

								Log.d("luna", "map# "+map);
								
								// Status "0" means the server refused, and its error text is
								// shown. Any other status counts as success.
								if(map.get("status").equals("0")){
									String error = (String) map.get("error");
									Toast.makeText(context, error, 3000).show();
								}else {
									// If the response has no second block, nothing is stored and
									// the screen does not change.
									if(data!=null&&data.size()>0){									
										List<Map<String, Object>> root2 = data.remove(0);
										Map<String, Object> map2 = root2.get(0);
										finishFromRegister(map2);
									}
								}
							}
						}
						else {
							Toast.makeText(context, com.example.qr_codescan.R.string.error_load_failed_try_again, 3000).show();;
						}
					}
				});

	}

	/**
	 * Reads username, name and id from the server's record, then saves them through UserUtil
	 * together with the password digest.
	 */
	public void finishFromRegister(Map<String, Object> map) {
		String account_num = (String) map.get("username");
		String nick_name = (String) map.get("name");
		String user_id=(String) map.get("id");
		UserUtil.setAccountNum(context, account_num);
		UserUtil.setNickName(context, nick_name);
		UserUtil.setUserId(context, user_id);
		UserUtil.setPassWord(context, password_md5);

		//缓存
		FileUtils.write(context.getApplicationContext(),"account_num",account_num+"");
		FileUtils.write(context.getApplicationContext(),"nick_name",nick_name+"");
		// role_id is always cached as empty after a mail registration.
		FileUtils.write(context.getApplicationContext(),"role_id","");
		FileUtils.write(context.getApplicationContext(),"user_id",user_id+"");
		UserUtil.setMailAccountNum(context, account_num);
		// Type 3 makes RegisterActivity replace this fragment with MailOverFragment. The broadcast
		// is sent after that call.
		changeFragmentListenner.onchage(3);
		sendBroadcast();
	}

	public void sendBroadcast()
	{
		Intent intent = new Intent();
		// Receivers registered for action_register_success learn that registration completed.
		intent.setAction("action_register_success");
		context.sendBroadcast(intent);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		// Base theming runs first. The form's own drawables and colours are then applied over it.
		super.applyTheme();
		viewUtil.setBackgroundDrawable(context, show_or_hide_btn, R.drawable.user_show_or_hide_btn);
		viewUtil.setBackgroundDrawable(context, register_btn, R.drawable.user_register_now_btn);
		viewUtil.setBackgroundDrawable(context, account_num_input, R.drawable.user_edittext_bg);
		viewUtil.setBackgroundDrawable(context, account_nickname_input, R.drawable.user_edittext_bg);
		viewUtil.setBackgroundDrawable(context, account_password_input, R.drawable.user_edittext_bg);
		viewUtil.setHintTextColor(context, account_num_input, com.jaltero.ui.R.color.news_extra);
		viewUtil.setHintTextColor(context, account_nickname_input, com.jaltero.ui.R.color.news_extra);
		viewUtil.setHintTextColor(context, account_password_input, com.jaltero.ui.R.color.news_extra);
		viewUtil.setTextColor(context, show_or_hide_btn, com.jaltero.ui.R.color.news_extra);
		viewUtil.setTextColor(context, register_btn, com.jaltero.db.R.color.white);
	}

}
