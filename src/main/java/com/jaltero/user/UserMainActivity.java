/*
 * Shows the user screen by placing a SettingPFragment in the content frame, under a header built
 * by UserMainActivityFactory. Header clicks are routed back to this activity. The theme is
 * registered and applied as soon as the view util is created.
 */
package com.jaltero.user;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;
import com.jaltero.setting.SettingPFragment;

import java.util.List;
import java.util.Map;

public class UserMainActivity extends BaseActivity {
	SettingPFragment fragment;
	private LinearLayout layout;

	@Override
	public void initView() {
		setContentView(R.layout.user_main);
		// The factory receives this activity as the header's click listener.
		factory = new UserMainActivityFactory(context, this);
		fragment = new SettingPFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fTransaction = fm.beginTransaction();
		fTransaction.replace(com.jaltero.ui.R.id.content_frame, fragment);
		// commit() only schedules the replace, so the fragment is not yet attached when initView
		// returns.
		fTransaction.commit();
		layout = (LinearLayout) findViewById(R.id.layout);
	}

	@Override
	protected void initOtherView() {
	}

	@Override
	public void initParam() {
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {
	}

	@Override
	public void makeBack() {
		// Going back uses the eternal enter animation and the push_right_out exit animation.
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void handlerData(int handlerDataFlag) {
	}

	@Override
	protected void initViewUtil() {
		viewUtil = ViewUtil.getInstence(context);
		// Registering keeps this activity on the list for later theme changes; the next call
		// paints it once right away.
		viewUtil.addApplyTheme(this);
		viewUtil.applyTheme(this);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent,
				com.jaltero.db.R.color.white);
		viewUtil.setBackgroundColor(context, R.id.layout,
				com.jaltero.db.R.color.white);
	}

}
