/*
 * Second recovery step: shows which account is being recovered, read from the host
 * FindPasswordActivity, and a fixed notice that a recovery mail was sent. It has no interactions;
 * applyTheme only colours the line and the two texts.
 */
package com.jaltero.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.activity.BaseFragment;
import com.jaltero.news.greatriver.R;

import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class FindPasswordNextFragment extends BaseFragment {

	TextView message;
	TextView extra;
	ImageView line;

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {

	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.user_find_password_next, container,
				false);
	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		message = (TextView) parent.findViewById(R.id.message);
		extra = (TextView) parent.findViewById(R.id.extras);
		line = (ImageView) parent.findViewById(R.id.line);
		// If the host is not a FindPasswordActivity, this stays null and StringBuilder.append
		// writes the text "null" into the message.
		String account_num=null;
		Activity activity = getActivity();
		if(activity instanceof FindPasswordActivity){
			 account_num = ((FindPasswordActivity)activity).getAccount_num();
		}
		// The message is built as the you_are_finding string, then the account, then the
		// is_password string.
		message.setText(new StringBuilder(getString(R.string.you_are_finding)).append(account_num).append(getString(R.string.is_password)).toString());
		extra.setText(R.string.has_send_a_mail_to_find_password);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		super.applyTheme();
		viewUtil.setBackgroundDrawable(context, line, R.drawable.user_line);
		viewUtil.setTextColor(context, message, com.jaltero.ui.R.color.news_detail_content);
		viewUtil.setTextColor(context, extra, com.jaltero.ui.R.color.news_extra);
	}
}
