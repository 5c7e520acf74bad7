/*
 * Screen where the user types one value and submits it as the "sbm" parameter, together with the
 * stored account number and user id, to CommonInterface.getChangeSBMUrl(). initView wires the
 * input, the buttons and the header factory. afterTextChanged enables OK only while the input is
 * non-empty. A tap on OK runs makeOK, then startConnectNetWork, which stops with a toast when
 * offline, then doConnectNetWork. The request callback hides the waiting panel and shows the
 * server's error when the first row's status is "0"; otherwise it sends an action_Login broadcast
 * and leaves through makeBack.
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

/**
 * 描述：更换识别码的类
 * 
 */
public class ChangeSBMActivity extends BaseActivity implements TextWatcher {
	
	/**
	 * Starts false to match the masked state; toggleOldInputType flips it together with the
	 * transformation method and the button label, so the three stay in step.
	 */
	boolean isOldPasswordShow = false; // 旧密码是否是显示的
	boolean isNewPasswordShow = false; // 新密码是否是显示的
	
	LinearLayout old_password_input_lyt;// 旧密码的
	EditText old_password_input;// 旧密码
	Button old_show_or_hide_btn;// 显示或隐藏的按钮
	LinearLayout new_password_input_lyt; // 新密码的
	EditText new_password_input; // 新密码
	Button new_show_or_hide_btn; // 显示或隐藏的按钮
	Button ok_btn;
	String new_password_md5; // 新密码经过md5加密后的字符串
	
	/**
	 * The waiting panel (R.id.message), kept as a field because doConnectNetWork shows it and the
	 * asynchronous callback later hides it.
	 */
	View message;
	
	@Override
	public void initView() {
		setContentView(R.layout.setting_change_nick);
		// 初始化界面
		old_password_input = (EditText) findViewById(R.id.old_password_input);
		old_password_input.addTextChangedListener(this);
		// The hint is set in code, so it replaces whatever hint the layout gives this field.
		old_password_input.setHint("" + getResources().getString(R.string.please_input_sbm));
		ok_btn = (Button) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);
		// Stays disabled until afterTextChanged sees a non-empty field, so this button cannot
		// submit an empty value.
		ok_btn.setEnabled(false);
		// 显示或隐藏的按钮
		old_show_or_hide_btn = (Button) findViewById(R.id.old_show_or_hide_btn);
		// The old field's show/hide button is hidden, so toggleOldInputType only runs if that
		// button is made visible again.
		old_show_or_hide_btn.setVisibility(View.GONE);
		old_show_or_hide_btn.setOnClickListener(this);
		new_show_or_hide_btn = (Button) findViewById(R.id.new_show_or_hide_btn);
		new_show_or_hide_btn.setOnClickListener(this);
		
		setText(R.id.message_text, R.string.is_connect_plese_wait);
				
		// The header is built with this activity as its click listener, so header clicks arrive in
		// onClick and fall through to super.onClick.
		factory = new ChangeSBMActivityFactory(context, this);
	}
	
	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}
	
	@Override
	public void onClick(View v) {
		// Only the two toggles and OK are handled here; every other id, including header buttons,
		// goes to BaseActivity.
		switch (v.getId()) {
		case R.id.old_show_or_hide_btn:
			toggleOldInputType();
			break;
		case R.id.ok_btn:
			makeOK();
			break;
		case R.id.new_show_or_hide_btn:
			toggleNewInputType();
			break;
		default:
			super.onClick(v);
		}
	}
	
	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
	}
	
	@Override
	public void handlerData(int handlerDataFlag) {
	}
	
	@Override
	protected void initOtherView() {
	}
	
	public void makeOK() {
		hideSofeKeyBroad();
		// The text is sent exactly as typed, without trimming; afterTextChanged only guarantees it
		// is non-empty, so a single space passes.
		String old_password = old_password_input.getText().toString();
		
		Log.d(tag, "makeOK");
		
		startConnectNetWork(old_password);
	}
	
	/**
	 * 启动请求
	 * @param old_password 识别码字符串
	 */
	public void startConnectNetWork(String old_password) {
		// Checked on every submit; when offline no request is made and the waiting panel is never
		// shown.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.error_not_network_connect, 3000).show();
		} else {
			doConnectNetWork(old_password);
		}
	}

	

	
	/**
	 * 发起联网请求
	 * @param old_password 识别码字符串
	 */
	public void doConnectNetWork(final String old_password) {
		message = findViewById(R.id.message);
		message.setVisibility(View.VISIBLE);
		String account_num = UserUtil.getAccountNum(context);
		String uid =UserUtil.getUserId(context);
		// A missing user id or account number is sent as an empty string, so the request always
		// carries all three keys.
		if (uid == null) {
			uid = "";
		} 

		if (account_num == null) {
			account_num = "";
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The file map stays empty, so only the three form fields are posted.
		HashMap<String, File> files = new HashMap<String, File>();
		params.put("username", account_num);
		params.put("uid", uid);
		params.put("sbm", old_password);
		Interface itf = Interface.getInstance();
		String url = CommonInterface.getChangeSBMUrl();
		// The three array resources describe how the response is split into lists of rows; the
		// callback reads only the first row of the first list.
		itf.doNewPost(context,// 上下文 
				url,// 接口的地址
				null,// header
				params,//参数 
				files, //照片参数
				R.array.user_change_password,// begin，end，listItem的值
				R.array.user_change_password_root, // begin，end
				R.array.user_change_password_map, // begin，end 
				new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String msg,
							List<List<Map<String, Object>>> datas) {
						// Hidden before any branch, so the panel disappears whatever the outcome.
						message.setVisibility(View.GONE);
						// Only returnCode 0 is treated as a completed call; any other code shows
						// the generic load-failed toast and keeps the screen open.
						if (returnCode == 0) {
							// An empty result leaves the screen unchanged, with no toast.
							if (datas.size() > 0) {
								List<Map<String, Object>> data = datas.remove(0);
								Map<String, Object> map = data.get(0);
								String status = (String) map.get("status");
								// Status "0" means the server refused, and its own "error" text is
								// shown; any other status counts as success.
								if (status.equals("0")) {
									String error = (String) map.get("error");
									Toast.makeText(context, error, 3000).show();
								} else {
									//修改成功
									Toast.makeText(context, "修改识别码成功", 3000).show();	
									// On success an action_Login broadcast is sent first, and the
									// screen then closes through finishThis and makeBack.
									Intent intent = new Intent("action_Login");
									sendBroadcast(intent);

									// Leaves the screen with the back animation.
									finishThis();
								}
							}

						} else {
							Toast.makeText(
									context,
									com.example.qr_codescan.R.string.error_load_failed_try_again,
									3000).show();
						}
					}
				});
	}
	
	/**
	 * 设置修改结果成功所作的操作
	 */
	public void finishThis() {
		makeBack();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	/**
	 * 输入内容改变触发事件
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * 文字输入改变后执行事件
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field instead of s; only old_password_input registers this watcher, so both
		// hold the same text.
		String old_password = old_password_input.getText().toString();
		if (!TextUtils.isEmpty(old_password)) {
			ok_btn.setEnabled(true);
		} else {
			ok_btn.setEnabled(false);
		}
		
	}
	
	/**
	 * 设置旧密码框的文本可见性
	 */
	public void toggleOldInputType() {
		// PasswordTransformationMethod masks the text and HideReturnsTransformationMethod shows it
		// plainly; the label names what the next tap will do.
		if (isOldPasswordShow) {
			old_password_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
			old_show_or_hide_btn.setText(R.string.show);
			isOldPasswordShow = false;
		} else {
			old_password_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			old_show_or_hide_btn.setText(R.string.hide);
			isOldPasswordShow = true;
		}
	}
	
	/**
	 * 设置新密码框的文本可见性
	 */
	public void toggleNewInputType() {
		if (isNewPasswordShow) {
			new_password_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
			new_show_or_hide_btn.setText(R.string.show);
			isNewPasswordShow = false;
		} else {
			new_password_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			new_show_or_hide_btn.setText(R.string.hide);
			isNewPasswordShow = true;
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		View home_view = findViewById(R.id.content);
		viewUtil.setBackgroundColor(context,home_view, R.color.background_color);
		viewUtil.setTextColor(context,ok_btn, com.jaltero.db.R.color.white);
		viewUtil.setBackgroundDrawable(context,ok_btn, R.drawable.user_register_now_btn);
		viewUtil.setTextCompoundDrawables(context,old_password_input, R.drawable.user_change_password_input_left,0);
		viewUtil.setTextCompoundDrawables(context,new_password_input, R.drawable.user_change_password_input_left,0);
		viewUtil.setBackgroundDrawable(context,old_show_or_hide_btn, R.drawable.user_show_or_hide_btn);
		viewUtil.setBackgroundDrawable(context,new_show_or_hide_btn, R.drawable.user_show_or_hide_btn);
		viewUtil.setBackgroundDrawable(context,new_password_input,R.drawable.user_edittext_bg);
		viewUtil.setBackgroundDrawable(context,old_password_input,R.drawable.user_edittext_bg);
		viewUtil.setHintTextColor(context,new_password_input, com.jaltero.ui.R.color.news_extra);
		viewUtil.setHintTextColor(context,old_password_input, com.jaltero.ui.R.color.news_extra);
		viewUtil.setTextColor(context,old_show_or_hide_btn, com.jaltero.ui.R.color.news_extra);
		viewUtil.setTextColor(context,new_show_or_hide_btn, com.jaltero.ui.R.color.news_extra);
	}

	@Override
	public void initParam() {
		
	}
}
