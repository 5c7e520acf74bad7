/*
 * First recovery step: the user enters an account, which is prefilled from the intent extra
 * "account_num" when present. makeNextStep checks that the field is not empty and
 * startConnectNetWork checks the network. doConnectNetWork then sends request c=2016 with the
 * username and, on a success status, asks the host to switch to the next step through onchage(4).
 * The button stays disabled from the click until a check fails or the server replies, which blocks
 * duplicate submits.
 */
package com.jaltero.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltero.common.activity.BaseFragment;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.R;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordFirstFragment extends BaseFragment {

	EditText account_num_input;
	View message;
	Button next_step_btn;

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {

	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.user_find_password_first_content, container,
				false);
	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step_btn:
			makeNextStep();
			break;
		}
	}

	ChangeFragmentListenner changeFragmentListenner;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement ChangeFragmentListenner, or attaching fails with a
			// ClassCastException naming the activity.
			changeFragmentListenner = (ChangeFragmentListenner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implements ChangeFragmentListenner");
		}
	}

	@Override
	public void initView() {
		account_num_input = (EditText) parent
				.findViewById(R.id.user_account_number_input);
		String account_num = ((Activity) context).getIntent()
				.getStringExtra("account_num");
		if (!TextUtils.isEmpty(account_num)) {
			account_num_input.setText(account_num);
		}
		next_step_btn = (Button) parent.findViewById(R.id.next_step_btn);
		next_step_btn.setOnClickListener(this);
	}

	public void makeNextStep() {
		// Disabled first; each path that stops early enables it again.
		next_step_btn.setEnabled(false);
		hideSofeKeyBroad();
		String num = account_num_input.getText().toString();
		if (TextUtils.isEmpty(num)) {
			Toast.makeText(context,
					R.string.error_empty_mail_address_or_phonenum, 3000)
					.show();
			next_step_btn.setEnabled(true);
		} else {
			startConnectNetWork(num);
		}
	}

	/**
	 * Uses find, so true means a match anywhere in the string; for example "\\d+" against "ab12"
	 * gives true.
	 */
	public boolean isStringIegal(String reg, String string) {
		boolean flag = false;
		Pattern regex = Pattern.compile(reg);
		Matcher matcher = regex.matcher(string);
		if (matcher.find()) {
			flag = true;
		}
		return flag;
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
	}

	public void startConnectNetWork(String mod) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.error_not_network_connect, 3000)
					.show();
			next_step_btn.setEnabled(true);
		} else {
			doConnectNetWork(mod);
		}
	}

	public void doConnectNetWork(final String account_num) {
		final Activity activity = getActivity();
		// The account is stored on the host before the request is sent, whatever the reply turns
		// out to be, so FindPasswordNextFragment can read it later.
		if (activity instanceof FindPasswordActivity) {
			((FindPasswordActivity) activity).setAccount_num(account_num);
		}
		Interface itf = Interface.getInstance();
		itf.doGet(activity, new String[][] {
				{ "c", "2016" },
				{ "username", account_num } },
				R.array.user_find_password, R.array.user_find_password_root,
				R.array.user_find_password_map, new Interface.DataCallBack() {

					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> lists) {
						// Enabled again on every reply, success or not.
						next_step_btn.setEnabled(true);
						if (returnCode == 0) {
							if (lists.size() > 0) {
								// Takes the first table out of lists and reads only its first row.
								List<Map<String, Object>> list = lists.remove(0);
								Map<String, Object> map = list.get(0);
								String status = (String) map.get("status");

								// Status "0" shows the server's error text; any other status moves
								// on to the next step.
								if (status.equals("0")) {// status为字符串0/1，其中1为成功，0为失败
									String error = (String) map.get("error");
									Toast.makeText(context, error, 3000).show();
								} else {
									changeFragmentListenner
											.onchage(4);
								}
							}
						} else {
							// A non-zero return code shows a generic load-failed message.
							Toast.makeText(
									context,
									com.example.qr_codescan.R.string.error_load_failed_try_again,
									3000).show();
						}
					}
				});
	}
}
