/*
 * Lets a newly registered user set a nickname and an sbm value. Both are posted with the account
 * number and user id saved earlier through UserUtil. The OK button starts disabled, and
 * afterTextChanged enables it only while the nickname is non-empty. makeOK checks both fields,
 * then connectivity, then posts. On success it saves the nickname, broadcasts action_Login and
 * closes through makeBack.
 */
package com.jaltero.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterNickActivity extends BaseActivity implements TextWatcher{

	EditText sbmEt;
	EditText nickNameEt;
	Button old_show_or_hide_btn;
	Button new_show_or_hide_btn;
	boolean isOldPasswordShow = false;
	boolean isNewPasswordShow = false;
	Button ok_btn;
	LinearLayout new_password_input_lyt;
	LinearLayout old_password_input_lyt;
	String new_password_md5;
	View message;

	@Override
	public void initView() {
		setContentView(R.layout.register_next_nick);
		nickNameEt=(EditText)findViewById(R.id.nickNameEt);
		// Both fields share this watcher, so an edit in either one re-evaluates the OK button.
		nickNameEt.addTextChangedListener(this);
		sbmEt=(EditText)findViewById(R.id.sbmEt);
		sbmEt.addTextChangedListener(this);
		ok_btn=(Button)findViewById(R.id.ok_btn);		
		ok_btn.setOnClickListener(this);

		//默认设置为不可用
		ok_btn.setEnabled(false);
		
		// The header built by this factory sends its clicks to this activity's onClick.
		factory = new RegisterNickActivityFactory(context,this);

	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}
	

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal,com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> data) {

	}

	@Override
	protected void initOtherView() {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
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
			// Ids not handled here are passed on to BaseActivity.onClick.
			super.onClick(v);
			break;
		}
	}

	public void makeOK() {
		hideSofeKeyBroad();
		String nickNameString = nickNameEt.getText().toString();
		String sbmeTString = this.sbmEt.getText().toString();
		
		// The button only watches the nickname, so an empty sbm is caught here. Either field being
		// empty shows the same required-fields toast and stops.
		if(nickNameString!=null && sbmeTString!=null){
			if(nickNameString.equals("")){
				Toast.makeText(context,"必填信息不能为空", 3000).show();
				return;
			}else if(sbmeTString.equals("")){
				Toast.makeText(context,"必填信息不能为空", 3000).show();
				return;
			}
		}else{
			Toast.makeText(context,"必填信息不能为空", 3000).show();
			return;
		}

		startConnectNetWork(nickNameString,sbmeTString);
	}


	public void startConnectNetWork(String nickName,String sbm) {
		if(!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.error_not_network_connect, 3000).show();
			return;
		}
		doConnectNetWork(nickName,sbm);
	}

	public void doConnectNetWork(final String nickName,String sbm){

		message = findViewById(R.id.message);
		message.setVisibility(View.VISIBLE);

		String account_num =UserUtil.getAccountNum(context);
		String uid=UserUtil.getUserId(context);

		// A missing id or account becomes "", so the form map never holds null for them.
		if(uid==null)
		{
			uid="";
		}

		if(account_num==null)
		{
			account_num="";
		}

		HashMap<String, Object> params = new HashMap<String, Object>();

		HashMap<String, File> files = new HashMap<String, File>();


		params.put("username",account_num);
		params.put("uid",uid);
		// Prefixing "" makes the nickname a string even when it is null.
		params.put("nick",""+nickName);
		params.put("sbm",sbm);

		Interface itf = Interface.getInstance();

		// The response is parsed with the user_change_password array resources.
		itf.doNewPost(context,CommonInterface.getRegisterNickUrl(),null,params,files, R.array.user_change_password, R.array.user_change_password_root,R.array.user_change_password_map,
				new Interface.DataCallBack() {
			@Override
			public void data(int returnCode, String xml,
					final List<List<Map<String, Object>>> data) {
				RegisterNickActivity.this.message.setVisibility(View.GONE);
				if(returnCode==0) {

					if(data.size()>0){									
						// The first block carries status and error. Status "0" shows the server's
						// error, and any other value counts as success.
						List<Map<String, Object>> root = data.remove(0);
						Map<String, Object> map = root.get(0);

						if(map.get("status").equals("0")){
							String error = (String) map.get("error");
							Toast.makeText(context, error, 3000).show();
						}else {
							// nickName is final so that this callback can save it.
							UserUtil.setNickName(context, nickName);
							Toast.makeText(context, "设置昵称成功", 3000).show();
							// The broadcast uses the "action_Login" action.
							Intent intent = new Intent("action_Login");
							RegisterNickActivity.this.sendBroadcast(intent);
							finishThis();
						}
					}
				}
				else {
					// Any returnCode other than 0 only shows the retry toast. The screen stays
					// open.
					Toast.makeText(context, com.example.qr_codescan.R.string.error_load_failed_try_again, 3000).show();;
				}
			}
		});

	}

	public void finishThis() {
		// Leaves with the same animation as the back button.
		makeBack();
	}


	public void toggleOldInputType() {
	}

	public void toggleNewInputType() {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String nickNameEtStr = nickNameEt.getText().toString();
		// TextUtils.isEmpty is true for null or for length 0. A nickname of only spaces still
		// enables the button, for example.
		if(!TextUtils.isEmpty(nickNameEtStr)) {
			ok_btn.setEnabled(true);
		}else {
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
		// Colours the R.id.content background and themes the OK and show/hide buttons.
		View layout = findViewById(R.id.content);
		viewUtil.setBackgroundColor(context, layout, R.color.background_color);
		viewUtil.setTextColor(context, ok_btn, com.jaltero.db.R.color.white);
		viewUtil.setBackgroundDrawable(context, ok_btn, R.drawable.user_register_now_btn);
		viewUtil.setBackgroundDrawable(context, old_show_or_hide_btn, R.drawable.user_show_or_hide_btn);
		viewUtil.setBackgroundDrawable(context, new_show_or_hide_btn, R.drawable.user_show_or_hide_btn);
		viewUtil.setTextColor(context, old_show_or_hide_btn, com.jaltero.ui.R.color.news_extra);
		viewUtil.setTextColor(context, new_show_or_hide_btn, com.jaltero.ui.R.color.news_extra);
	}

	@Override
	public void initParam() {
		
		
	}

}
