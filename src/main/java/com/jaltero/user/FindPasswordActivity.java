/*
 * Hosts the two-step password recovery flow inside one content frame. initView places
 * FindPasswordFirstFragment there. When that fragment calls onchage with 4, switchToFragment
 * replaces it with FindPasswordNextFragment. The account submitted in the first step is kept in
 * account_num so the second step can display it.
 */
package com.jaltero.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.news.greatriver.R;

import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class FindPasswordActivity extends BaseActivity implements
		ChangeFragmentListenner {

	/* 帐号 */
	private String account_num;
	public String getAccount_num() {
		return account_num;
	}

	public void setAccount_num(String account_num) {
		this.account_num = account_num;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.user_register);
		// The activity itself is handed to the factory as the header's click listener.
		factory = new FindPasswordActivityFactory(context, this);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(com.jaltero.ui.R.id.content_frame, new FindPasswordFirstFragment()).commit();
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {

	}

	public void switchToFragment(BaseFragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		// commitAllowingStateLoss lets the switch run even when it is triggered from a network
		// callback after the activity state was saved; the change can then be lost if the activity
		// is restored.
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(com.jaltero.ui.R.id.content_frame, fragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onchage(int type) {
		// Only code 4 is handled; any other value leaves the current fragment in place.
		switch (type) {
		case 4:
			switchToFragment(new FindPasswordNextFragment());
			break;
		}
	}

	@Override
	protected void initOtherView() {
		
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		View view = (View)findViewById(com.jaltero.ui.R.id.content_frame);
		viewUtil.setBackgroundColor(context, view, R.color.background_color);
	}
	
	@Override
	public void initParam() {
		
	}
	@Override
	public void handlerData(int handlerDataFlag) {
		
	}
}
