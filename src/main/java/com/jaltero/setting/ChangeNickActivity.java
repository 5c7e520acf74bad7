/*
 * A screen for changing the signed-in user's nickname. The new nickname is typed into the field
 * named old_password_input, and the OK button is enabled only while that field is non-empty. OK
 * runs makeOK, then startConnectNetWork (a network check), then doConnectNetWork, which shows a
 * progress view and posts username, uid, the stored nick and newNick. On a successful reply the
 * callback saves the nickname locally, broadcasts "action_Login" and leaves the screen. The
 * show/hide buttons flip each field between masked and plain-text display.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class ChangeNickActivity extends BaseActivity implements TextWatcher {
	
	/**
	 * Holds the new nickname text despite its name; it is the only field given the text watcher on
	 * this screen.
	 */
	EditText old_password_input;
	LinearLayout old_password_input_lyt;
	
	EditText new_password_input;
	LinearLayout new_password_input_lyt;
	
	Button old_show_or_hide_btn;
	Button new_show_or_hide_btn;

	Button ok_btn;
	
	/**
	 * Records which transformation the last toggle applied; because both flags start false, the
	 * first click switches a field to plain text.
	 */
	boolean isOldPasswordShow = false;
	boolean isNewPasswordShow = false;
	
	/**
	 * The progress view. doConnectNetWork looks it up and shows it, and the response callback
	 * later hides it through this field.
	 */
	View message;
	
	
	String new_password_md5;

	@Override
	public void initView() {
		setContentView(R.layout.setting_change_nick);
		
		old_password_input = (EditText)findViewById(R.id.old_password_input);
		old_password_input.addTextChangedListener(this);
		
		ok_btn = (Button)findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);
		// Stays disabled until afterTextChanged sees a non-empty nickname.
		ok_btn.setEnabled(false);
		
		old_show_or_hide_btn = (Button)findViewById(R.id.old_show_or_hide_btn);
		// The old-field toggle is hidden, so the nickname field's masking cannot be switched from
		// this screen.
		old_show_or_hide_btn.setVisibility(View.GONE);
		old_show_or_hide_btn.setOnClickListener(this);
				
		new_show_or_hide_btn = (Button)findViewById(R.id.new_show_or_hide_btn);
		new_show_or_hide_btn.setOnClickListener(this);
		
		
		
		// Sets the progress text ahead of time so it is ready whenever the message view is shown.
		setText(R.id.message_text, R.string.is_connect_plese_wait);
		factory=new ChangeNickActivityFactory(context, this);
	}
	
	@Override
	public void initParam() {
		
	}
	
	@Override
	public void handlerData(int handlerDataFlag) {
	}
	
	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal,com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> mapList) {
		
	}

	@Override
	protected void initOtherView() {
		
	}
	
	@Override
	public void onClick(View v) {
		// Ids that match none of the cases, such as header clicks routed here by the factory, fall
		// through to BaseActivity.
		switch (v.getId()) {
		case R.id.ok_btn: //确定
			makeOK();
			break;
		case R.id.old_show_or_hide_btn: //老密码显示or隐藏
			toggleOldInputType();
			break;
		case R.id.new_show_or_hide_btn: //新密码显示or隐藏
			toggleNewInputType();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	
	
	public void makeOK(){
		// The soft keyboard is hidden before the request starts, while the progress view is being
		// shown.
		hideSofeKeyBroad();
		String old_password = old_password_input.getText().toString();
		
		Log.d(tag, "account_num " + old_password);
		startConnectNetWork(old_password);
	}
	
	public void startConnectNetWork(String old_password){
		// Without a network only a toast appears: no request is sent and the progress view stays
		// hidden.
		if(!NetworkUtils.isNetworkAvailable(context)){
			Toast.makeText(context, R.string.error_not_network_connect, 3000).show();
		}else{
			doConnectNetWork(old_password);
		}
	}
	
	public void doConnectNetWork(String old_password){
    	message = findViewById(R.id.message);
		message.setVisibility(View.VISIBLE);
		
		String account_num=UserUtil.getAccountNum(context);
		String nick=UserUtil.getNickName(context);
		
		String uid = UserUtil.getUserId(context);
		// Null user values become empty strings, so every parameter sent is a String.
		if (uid == null) {
			uid = "";
		}
		if(account_num==null){
			account_num = "";
		} 

		if(nick==null){
			nick="";
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();

		params.put("username", account_num);
		params.put("uid", uid);
		params.put("nick", nick+"");
		// "nick" carries the stored current nickname and "newNick" the typed text; for example,
		// stored "Tom" and typed "Ann" send nick=Tom, newNick=Ann.
		params.put("newNick", old_password);

		Interface itf = Interface.getInstance();
		// The reply is parsed with the user_change_password resource arrays, the same ones the
		// password screen uses.
		itf.doNewPost(context, CommonInterface.getChangeNickUrl(),
				null,params, files,
				R.array.user_change_password,
				R.array.user_change_password_root,
				R.array.user_change_password_map,
				new Interface.DataCallBack() {

					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> list) {
						// hide the progress message
						message.setVisibility(View.GONE);
						// A returnCode of 0 means the request completed; only the first map of the
						// first parsed list is read, and an empty list ends with nothing shown
						// beyond the hidden progress view.
						if (returnCode == 0) {
							if (list.size() > 0) {
								List<Map<String, Object>> newspaperList = list.remove(0);
								Map<String, Object> newspaperMap = newspaperList.get(0);
								String status = (String) newspaperMap.get("status");
								// A status of "0" shows the server's error text; any other status
								// counts as success.
								if(status.equals("0")){
									String error = (String) newspaperMap.get("error");
									Toast.makeText(context, error, 3000).show();
								} else{
									// The local nickname is updated only after the server accepts
									// it; the "action_Login" broadcast then reaches any receivers
									// registered for that action before the screen closes.
									UserUtil.setNickName(context, old_password);
									Toast.makeText(context, "修改昵称成功", 3000).show();
									Intent intent = new Intent("action_Login");
									sendBroadcast(intent);
									finishThis();
								}
							}
						} else {
							Toast.makeText(context,
									com.example.qr_codescan.R.string.error_load_failed_try_again, 3000)
									.show();
						}

					}
				});
	}
	
	/**
	 * Closing after success is simply the normal back transition.
	 */
	public void finishThis() {
		makeBack();
	}
	
	/**
	 * Each click alternates the state: when the text is shown, the mask is reapplied and the label
	 * reads "show"; otherwise the text is revealed and the label reads "hide".
	 */
	public void toggleOldInputType(){
		if(isOldPasswordShow){
			old_password_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
			old_show_or_hide_btn.setText(R.string.show);
			isOldPasswordShow = false;
		}else{
			old_password_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			old_show_or_hide_btn.setText(R.string.hide);
			isOldPasswordShow = true;
		}
	}
	
	public void toggleNewInputType(){
		if(isNewPasswordShow){
			new_password_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
			new_show_or_hide_btn.setText(R.string.show);
			isNewPasswordShow = false;
		}else{
			new_password_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			new_show_or_hide_btn.setText(R.string.hide);
			isNewPasswordShow = true;
		}
	}
	

	
	@Override
	public void afterTextChanged(Editable s) {
		String old_password = old_password_input.getText().toString();
		if(!TextUtils.isEmpty(old_password)){
			ok_btn.setEnabled(true);
		}else{
			ok_btn.setEnabled(false);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		// Theme colors and drawables are applied to the root content view, the OK button, both
		// inputs and both toggle buttons.
		View layout = findViewById(R.id.content);
		viewUtil.setBackgroundColor(context, layout, R.color.background_color);
		
		viewUtil.setTextColor(context, ok_btn, com.jaltero.db.R.color.white);
		viewUtil.setBackgroundDrawable(context, ok_btn, R.drawable.user_register_now_btn);
		
		viewUtil.setTextCompoundDrawables(context, old_password_input, R.drawable.user_change_password_input_left, 0);
		viewUtil.setTextCompoundDrawables(context, new_password_input, R.drawable.user_change_password_input_left, 0);
		
		viewUtil.setBackgroundDrawable(context, old_show_or_hide_btn, R.drawable.user_show_or_hide_btn);
		viewUtil.setBackgroundDrawable(context, new_show_or_hide_btn, R.drawable.user_show_or_hide_btn);
		
		viewUtil.setBackgroundDrawable(context, new_password_input, R.drawable.user_edittext_bg);
		viewUtil.setBackgroundDrawable(context, old_password_input, R.drawable.user_edittext_bg);
		
		viewUtil.setHintTextColor(context, new_password_input, com.jaltero.ui.R.color.news_extra);
		viewUtil.setHintTextColor(context, old_password_input, com.jaltero.ui.R.color.news_extra);
		
		viewUtil.setTextColor(context, old_show_or_hide_btn, com.jaltero.ui.R.color.news_extra);
		viewUtil.setTextColor(context, new_show_or_hide_btn, com.jaltero.ui.R.color.news_extra);
	}

}
