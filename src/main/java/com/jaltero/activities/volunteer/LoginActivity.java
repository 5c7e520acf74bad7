/*
 * Volunteer login screen. Two text fields enable the login button only when both are filled. A tap
 * checks the network, then posts the username and password and parses the JSON reply into a
 * VolunteerLoginBen. On success it stores the volunteer's ids, and also the app's general user
 * details if none are stored yet. It then broadcasts the login, opens VolunteerActivity and closes
 * itself. Tapping the logo opens a website in the browser.
 */
package com.jaltero.activities.volunteer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavia.util.JsonUtil;
import com.pellavia.volunteer.VolunteerLoginBen;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.R;
import com.jaltero.user.UserUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements TextWatcher {

	Button login_btn;
	EditText account_num_input;
	EditText account_password_input;
	View account_num_input_lyt;
	View account_password_input_lyt;
	TextView user_forget_password;
	View message;

	Button register_btn;
	int page_flag;// 跳转来源

	String auth_code;

	int timerNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		setContentView(R.layout.volunteer_login);
		// The factory supplies the header for the base activity. This activity is its click
		// listener, so header clicks reach onClick below.
		factory = new LoginActivityFactory(context,this);
		account_num_input = (EditText) findViewById(R.id.user_account_number_input);
		// Both fields share one watcher, afterTextChanged, which checks both texts on each edit.
		account_num_input.addTextChangedListener(this);
		account_password_input = (EditText) findViewById(R.id.user_account_password_input);
		account_password_input.addTextChangedListener(this);
		login_btn = (Button) findViewById(R.id.user_login_btn);
		login_btn.setOnClickListener(this);
		account_num_input_lyt = findViewById(R.id.user_account_number_input_lyt);
		account_password_input_lyt = findViewById(R.id.user_account_password_input_lyt);

		setText(R.id.message_text, R.string.is_loginning_plese_wait);

		// Uses 1 when the starting intent gives no page_flag.
		page_flag = getIntent().getIntExtra("page_flag", 1);
		
		View volunteer_logo_lyt=findViewById(R.id.volunteer_logo_lyt);
		volunteer_logo_lyt.setClickable(true);
		volunteer_logo_lyt.setOnClickListener(this);
		ImageView volunteer_logo=(ImageView)findViewById(R.id.volunteer_logo);
		volunteer_logo.setOnClickListener(this);
	}

	@Override
	protected void initOtherView() {
	}

	@Override
	public void switchToActivity(Class<?> cla) {
		Intent intent = new Intent();
		intent.setClass(context, cla);

		// Each screen started this way receives the typed account number as "account_num".
		String account_num = account_num_input.getText().toString();
		intent.putExtra("account_num", account_num);
		startActivity(intent);

		overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.eternal);
	}

	public void switchToActivityForResult(Class<?> cla) {
		Intent intent = new Intent();
		intent.setClass(context, cla);
		// The request code is 1, so a result comes back to onActivityResult with that code.
		startActivityForResult(intent, 1);
		overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.eternal);
	}

	
	@Override
	public void onClick(View v) {
		// Ids not handled here, such as the header buttons, go to BaseActivity.
		switch (v.getId()) {
		case R.id.user_login_btn:
			makeLogin();
			break;
		case R.id.volunteer_logo:
		case R.id.volunteer_logo_lyt:
			openWithBrower();  
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	public void openWithBrower(){  
        Intent intent = new Intent();  
        intent.setAction("android.intent.action.VIEW");  
        Uri content_url = Uri.parse("http://www.jxzyz.cn/");  
        intent.setData(content_url);  
        // If no app on the device can open the link, startActivity throws. A toast is shown
        // instead of the screen crashing.
        try {  
            startActivity(intent);  
        } catch (Exception e) {  
            Toast.makeText(context, "请检查浏览器", Toast.LENGTH_SHORT).show();  
        }  
    }
	/**
	 * Sends the "action_volunteer_Login" broadcast before opening VolunteerActivity, then finishes
	 * so that back does not return to login.
	 */
	public void finishFromLogin() {
		// 发送广播
		Intent intent = new Intent("action_volunteer_Login");
		sendBroadcast(intent);
		switchToActivity(VolunteerActivity.class);
		finish();
	}

	public void makeLogin() {
		hideSofeKeyBroad();
		String account_num = account_num_input.getText().toString();
		String account_password = account_password_input.getText().toString();		

		startConnectNetWork(account_num, account_password);
	}

	/*
	 * 验证账号秘密是否合法
	 */

	public boolean isStringIegal(String reg, String string) {
		boolean flag = false;

		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(string);

		if (matcher.find()) {
			flag = true;
		}
		return flag;
	}

	public void startConnectNetWork(String account_num, String accout_password) {

		// Without a connection, no request is sent and the loading message stays hidden.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.error_not_network_connect, 3000)
					.show();
		} else {
			doConnectNetWork(account_num, accout_password);
		}
	}

	public void doConnectNetWork(String account_num, String account_password) {

		// The loading message is shown here and hidden as soon as the callback runs, on both
		// success and failure.
		message = findViewById(R.id.message);
		message.setVisibility(View.VISIBLE);

		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		// No files are uploaded. The map is empty only because the post call takes one.
		HashMap<String, File> files = new HashMap<String, File>();
		
		entity.put("password", account_password + "");
		entity.put("username", account_num + "");
	
		itf.doNewPostJson(context,
				CommonInterface.getVolunteerLogin(), new String[][]{},
				entity, files, R.array.volunteer_login,
				R.array.volunteer_login_root, R.array.volunteer_login_map,
				new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> data) {
						message.setVisibility(View.GONE);
						// An empty or null reply means the request failed. The user gets a retry
						// toast and nothing is stored.
						if (xml == null || xml.equals("")) {
							Toast.makeText(context,
									com.example.qr_codescan.R.string.error_load_failed_try_again, 3000)
									.show();
							return;
						}
						
						VolunteerLoginBen vlb=JsonUtil.getObject(xml, VolunteerLoginBen.class);
						// A status of "0" marks a rejected login, and the server's error text is
						// shown. Any other status counts as success.
						if(vlb.getStatus().equals("0")){
							Toast.makeText(context,vlb.getError(), 3000)
							.show();
							return;
						}else{
							// Concatenating with "" turns each field into a String. A null field
							// becomes the text "null" rather than causing an error.
							String account_num = "" + vlb.getUsername();
							String nick_name = "" + vlb.getName();
							String user_id="" + vlb.getThirdUid();
							String id="" + vlb.getId();
							String z_id="" + vlb.getZ_id();
							String c_id="" + vlb.getC_id();
							String a_id="" + vlb.getA_id();

							// General user details are written only when no account number is
							// stored yet. An existing app login is kept, and "action_Login" is
							// broadcast only on this first fill.
							if (TextUtils.isEmpty(UserUtil.getAccountNum(context))) {
								UserUtil.setUserId(context, id);
								UserUtil.setAccountNum(context, account_num);
								UserUtil.setNickName(context, nick_name);
								// 发Intent广播
								Intent intent = new Intent("action_Login");
								sendBroadcast(intent);
							}

							// The volunteer details are overwritten on every successful login,
							// even when the general user was already set.
							VolunteerUtil.setAccountNum(context, account_num);
							VolunteerUtil.setUserId(context, user_id);
							VolunteerUtil.setNickName(context, nick_name);
							
							VolunteerUtil.setAccountNum(context, account_num);
							VolunteerUtil.setZID(context,z_id);
							VolunteerUtil.setAID(context,a_id);
							VolunteerUtil.setCID(context,c_id);
							
							finishFromLogin();
						}
						
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void handlerData(int handlerDataFlag) {
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> data) {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		View layout = findViewById(R.id.content);
		viewUtil.setBackgroundColor(context, layout, R.color.background_color);
		viewUtil.setBackgroundColor(context, headerView, com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundDrawable(context, headerView.getLeftButton(),com.jaltero.ui.R.drawable.setting_back);

		viewUtil.setTextColor(context, login_btn, com.jaltero.db.R.color.white);
		viewUtil.setBackgroundDrawable(context, login_btn,R.drawable.user_login_btn);

		viewUtil.setBackgroundDrawable(context, account_num_input_lyt,R.drawable.user_edittext_bg);
		viewUtil.setBackgroundDrawable(context, account_password_input_lyt,R.drawable.user_edittext_bg);

		viewUtil.setTextCompoundDrawables(context, account_num_input,R.drawable.user_account_uan_icon, 0);
		viewUtil.setTextCompoundDrawables(context, account_password_input,R.drawable.user_account_pwd_icon, 0);
		viewUtil.setHintTextColor(context, account_num_input,com.jaltero.ui.R.color.news_extra);
		viewUtil.setHintTextColor(context, account_password_input,com.jaltero.ui.R.color.news_extra);

		viewUtil.setTextColor(context, R.id.tips, com.jaltero.ui.R.color.news_extra);
		
		viewUtil.setImageDrawable(context, R.id.volunteer_logo, R.drawable.volunter_logo);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		String account_num_ = account_num_input.getText().toString();
		String account_password = account_password_input.getText().toString();

		// The login button is enabled only when both fields hold at least one character, so
		// makeLogin never runs with an empty field.
		if (!TextUtils.isEmpty(account_num_)
				&& !TextUtils.isEmpty(account_password)) {
			login_btn.setEnabled(true);
		} else {
			login_btn.setEnabled(false);
		}

	}
}
