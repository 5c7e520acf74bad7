/*
 * Runs the registration flow inside one content frame whose fragment is swapped on request.
 * initView inflates the layout, creates the header factory with this activity as its click
 * listener, and shows SelectRegisterWayFragment first. Fragments then call onchage with a type
 * code to move between the phone form, the mail form and the mail completion screen, or to leave.
 * makeBack reports resultCode to the caller, so the caller sees 0 unless type 5 was received.
 */
package com.jaltero.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.news.greatriver.R;

import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class RegisterActivity extends BaseActivity implements ChangeFragmentListenner{

	EditText account_num_input;
	EditText account_password_input;
	EditText account_nickname_input;

	Button show_or_hide_btn;

	Button register_btn;

	Button login_btn;

	View message;

	String auth_code;
	int timerNum;
	/**
	 * Result handed to setResult in makeBack. It stays 0 unless onchage(5) changes it to -1.
	 */
	int resultCode=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.user_register);
		factory = new RegisterActivityFactory(context,this);
		
		getSupportFragmentManager().beginTransaction().replace(com.jaltero.ui.R.id.content_frame,new SelectRegisterWayFragment()).commit();
	}

	@Override
	public void initParam() {

	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}
	
	@Override
	public void makeBack() {
		// The result is set before doBack starts leaving, so the caller gets 0 on a plain back and
		// -1 after type 5.
		setResult(resultCode);
		doBack(com.jaltero.ui.R.anim.eternal,com.jaltero.db.R.anim.push_right_out);
	}



	@Override
	public void fillView(List<List<Map<String, Object>>> data) {

	}

	@Override
	protected void initOtherView() {

	}
	
	/**
	 * replace removes whatever fragment is in content_frame. No back stack entry is added, so
	 * earlier fragments are not kept.
	 */
	public void switchToFragment(BaseFragment fragment){
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(com.jaltero.ui.R.id.content_frame, fragment).commit();
	}

	@Override
	public void onchage(int type) {
		// 1 shows the phone form, 2 the mail form and 3 the mail completion screen. 0 and 5 leave.
		// Any other code, 4 for example, is ignored.
		switch (type) {
		case 1:
			switchToFragment(new RegisterPhoneFragment());
			break;
		case 2:
			switchToFragment(new RegisterMailFragment());
			break;
		case 0:
			makeBack();
			break;
		case 5:
			resultCode=-1;
			makeBack();
			break;
		case 3:
			switchToFragment(new MailOverFragment());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void hideSofeKeyBroad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view =getCurrentFocus(); 
		// getCurrentFocus returns null when no view has focus, and then there is no window token
		// to hide the keyboard from.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		View layout = findViewById(com.jaltero.ui.R.id.content_frame);
		viewUtil.setBackgroundColor(context, layout, R.color.background_color);
	}

}
