/*
 * Shows the choice between phone and mail sign-up and reports the pick to the host activity, which
 * must implement ChangeFragmentListenner. initView makes both rows clickable, and onClick sends 1
 * for phone or 2 for mail. The fragment keeps no state about the choice; the host decides which
 * screen follows. applyTheme gives both rows a shared background and colors their titles and
 * summaries.
 */
package com.jaltero.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltero.common.activity.BaseFragment;
import com.jaltero.news.greatriver.R;

import java.util.List;
import java.util.Map;

public class SelectRegisterWayFragment extends BaseFragment {

	RelativeLayout select_phone;
	RelativeLayout select_mail;
	ImageView user_select_phone;
	ImageView user_select_mail;

	ChangeFragmentListenner changeFragmentListenner;
	EditText account_password_input;
	Button login_btn;
	TextView title;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Attaching to an activity without ChangeFragmentListenner fails here with a
			// ClassCastException naming that activity.
			changeFragmentListenner = (ChangeFragmentListenner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implements ChangeFragmentListenner");
		}
	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(
				R.layout.user_select_register_way_content, container, false);
	}

	@Override
	public void initView() {
		// The whole row is the click target; the two ImageViews are only themed, not clickable.
		select_phone = (RelativeLayout) parent.findViewById(R.id.select_phone);
		select_phone.setOnClickListener(this);
		select_mail = (RelativeLayout) parent.findViewById(R.id.select_mail);
		select_mail.setOnClickListener(this);
		user_select_phone = (ImageView) parent
				.findViewById(R.id.user_select_phone);
		user_select_mail = (ImageView) parent
				.findViewById(R.id.user_select_mail);
		// title comes from an id in the ui package's resources, not this package's R.
		title = (TextView) parent.findViewById(com.jaltero.ui.R.id.title);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The numbers 1 and 2 are the only data sent; the host maps them to the phone or mail
		// form.
		case R.id.select_phone:
			changeFragmentListenner.onchage(1);
			break;
		case R.id.select_mail:
			changeFragmentListenner.onchage(2);
			break;

		default:
			break;
		}
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {
	}

	@Override
	public void handlerData(int handlerDataFlag) {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		super.applyTheme();
		// Both rows share one background. Titles get the title color and summaries the lighter
		// extra color; these are looked up by id inside parent.
		viewUtil.setBackgroundDrawable(context, select_mail,
				R.drawable.user_select_bg);
		viewUtil.setBackgroundDrawable(context, select_phone,
				R.drawable.user_select_bg);
		viewUtil.setImageDrawable(context, user_select_phone,
				R.drawable.user_select_phone);
		viewUtil.setImageDrawable(context, user_select_mail,
				R.drawable.user_select_mail);
		viewUtil.setTextColor(context, parent, R.id.phone_title,
				com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, parent, R.id.mail_title,
				com.jaltero.ui.R.color.news_title);
		viewUtil.setTextColor(context, parent, R.id.phone_summary,
				com.jaltero.ui.R.color.news_extra);
		viewUtil.setTextColor(context, parent, R.id.mail_summary,
				com.jaltero.ui.R.color.news_extra);
	}
}
