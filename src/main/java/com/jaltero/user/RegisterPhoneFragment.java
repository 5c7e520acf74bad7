/*
 * Collects the phone number, mail address, password and nickname for a phone sign-up, checks them
 * through a chain of filters and posts them to the register URL. makeRegister runs the checks and
 * stores the password digest in password_md5. startConnectNetWork then checks connectivity, and
 * doConnectNetWork sends the request. Its callback hands the returned user record to
 * finishFromRegister, which reads password_md5, so that field must be set before the request goes
 * out. On success the account is saved to shared preferences and to cache files, a success
 * broadcast is sent, and the host activity is told to switch to screen 5.
 */
package com.jaltero.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellavia.cache.FileUtils;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.AdActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.App;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterPhoneFragment extends BaseFragment {
	EditText account_num_input;
	EditText account_nickname_input;
	EditText account_password_input;
	EditText account_mail_input;

	/**
	 * Host activity, cast in onAttach; it is used to switch screens after a successful register.
	 */
	ChangeFragmentListenner changeFragmentListenner;
	Button register_btn;
	Button show_or_hide_btn;
	View message;
	/**
	 * Digest of the entered password. It is set in makeRegister before the request and saved by
	 * finishFromRegister after the server replies.
	 */
	String password_md5;
	/**
	 * Whether the password is shown as plain text; it starts hidden and only toggleInputType flips
	 * it.
	 */
	boolean isPasswordShow = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement ChangeFragmentListenner; otherwise the cast fails and is
		// rethrown with the activity's text in the message, so attaching to any other activity
		// stops here.
		try {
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
				R.layout.user_register_phone_content, container, false);
	}

	@Override
	public void initView() {
		account_num_input = (EditText) parent
				.findViewById(R.id.user_account_number_input);
		account_mail_input = (EditText) parent
				.findViewById(R.id.user_account_mail_input);
		account_password_input = (EditText) parent
				.findViewById(R.id.user_account_password_input);
		account_nickname_input = (EditText) parent
				.findViewById(R.id.user_account_nickname_input);
		register_btn = (Button) parent.findViewById(R.id.user_register_btn);
		register_btn.setOnClickListener(this);
		show_or_hide_btn = (Button) parent.findViewById(R.id.show_or_hide_btn);
		show_or_hide_btn.setOnClickListener(this);
		// The wait text is filled in now; the view holding it is only made visible when
		// doConnectNetWork starts the request.
		setText(parent, R.id.message_text, R.string.is_register_plese_wait);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_register_btn:
			makeRegister();
			break;
		case R.id.show_or_hide_btn:
			toggleInputType();
			break;

		default:
			break;
		}
	}

	public void toggleInputType() {
		// PasswordTransformationMethod masks the characters and HideReturnsTransformationMethod
		// shows them; the button label always names the action opposite to the current state.
		if (isPasswordShow) {
			account_password_input
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			show_or_hide_btn.setText(R.string.show);
			isPasswordShow = false;
		} else {
			account_password_input
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			show_or_hide_btn.setText(R.string.hide);
			isPasswordShow = true;
		}
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {
	}

	@Override
	public void handlerData(int handlerDataFlag) {
	}

	public void makeRegister() {
		hideSofeKeyBroad();
		String num = account_num_input.getText().toString();
		String mail_num = account_mail_input.getText().toString();
		String password = account_password_input.getText().toString();
		String nickname = account_nickname_input.getText().toString();

		// The filters are chained phone, then mail, then password. Only the head is called, and
		// the request is sent only when the chain returns false.
		PhonenumFilter phonenumFilter = new PhonenumFilter(context, num);
		MailFilter mailFilter = new MailFilter(context, mail_num);
		PasswordFilter passwordFilter = new PasswordFilter(context,
				account_password_input, password);
		phonenumFilter.setNext(mailFilter);
		mailFilter.setNext(passwordFilter);

		if (phonenumFilter.doFilter() == false) {
			// The digest, not the typed text, is what is sent and later saved as the password.
			password_md5 = Util.getMessageDigest(password);
			startConnectNetWork(num, password_md5, nickname, mail_num);
		}

	}

	/** 隐藏输入法 */
	@Override
	public void hideSofeKeyBroad() {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		View view = activity.getCurrentFocus();
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

		}

	}

	/** 判断字符串是否匹配 */
	public boolean isStringIegal(String reg, String string) {
		boolean flag = false;
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(string);
		// find() matches anywhere in the string, so a pattern without ^ and $ passes on a partial
		// match.
		if (matcher.find()) {
			flag = true;
		}
		return flag;

	}

	/** 检查网络后发起注册 */
	public void startConnectNetWork(String account_num, String password,
			String nickname, String contact) {

		// While offline no request is made; the user only sees the toast.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.error_not_network_connect, 3000)
					.show();
		} else {
			doConnectNetWork(account_num, password, nickname, contact);
		}

	}

	/** 链接网络 */
	public void doConnectNetWork(final String account_num,
			final String password, final String nick_name, final String contact) {

		message = parent.findViewById(R.id.message);
		// Shows the wait message; the callback hides it again whatever the return code.
		message.setVisibility(View.VISIBLE);

		Interface itf = Interface.getInstance();

		// 对程序安装包路径取摘要
		String appPath = Util.getMessageDigest(context.getPackageResourcePath());

		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();
		params.put("username", account_num);
		params.put("password", password);
		params.put("name", nick_name);
		params.put("device_id", App.getDeviceId_2());
		params.put("contact", contact);
		params.put("encryptCode", appPath);
		// Location values come from shared preferences and default to an empty string; the leading
		// "" turns whatever is stored into a String.
		params.put("longitude",
				"" + Util.getSharePreParam(context, "longitude", ""));
		params.put("latitude",
				"" + Util.getSharePreParam(context, "latitude", ""));

		itf.doNewPost(context, CommonInterface.getRegisterUrl(), null, params,
				files, R.array.user_register, R.array.user_register_root,
				R.array.user_register_map, new Interface.DataCallBack() {
					@Override
					public void data(
							int returnCode,
							String xml,
							List<List<Map<String, Object>>> list) {

						message.setVisibility(View.GONE);

						// returnCode 0 is the only success path; any other code shows the generic
						// failure toast.
						if (returnCode == 0) {
							if (list.size() > 0) {
								// The first group holds the status record. A status of "0" means
								// the server refused, and its error text is shown. Any other
								// status means the first record of the second group is the new
								// user's data.
								List<Map<String, Object>> bobj = list.remove(0);
								Map<String, Object> obj = bobj.get(0);
								String status = (String) obj.get("status");
								if (status.equals("0")) {
									String error = (String) obj.get("error");
									Toast.makeText(context, error,
											3000).show();
								} else {

									if (list != null && list.size() > 0) {
										bobj = list.remove(0);
										obj = bobj.get(0);
										finishFromRegister(obj);
									}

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
	 * 得到手机号的类别
	 * 
	 * @param mobile
	 *            手机号
	 * @return 1为中国联通，2为其他
	 */
	public static int getMobileType(String mobile) {
		// A leading 0 or +860 prefix is cut through its first "0", so "+8601301234567" becomes
		// "1301234567" and "013012345678" becomes "13012345678"; both then start with "130" and
		// give 1.
		if (mobile.startsWith("0") || mobile.startsWith("+860")) {
			int pos = mobile.indexOf("0");
			mobile = mobile.substring((pos+1), mobile.length());
		}

		// A number gives 1 only when its first three digits are in this list, otherwise 2. At
		// least three characters must remain after the prefix, or substring throws.
		List<String> zgldhm = Arrays.asList("130", "131", "132", "155", "156",
				"186", "185", "145");
		boolean bolChinaUnicom = zgldhm.contains(mobile.substring(0, 3));// 是否为中国联通号码
		return bolChinaUnicom ? 1 : 2;
	}

	public void finishFromRegister(Map<String, Object> obj) {
		String account_num = (String) obj.get("username");
		String nick_name = (String) obj.get("name");
		String vote_url = (String) obj.get("vote_url");
		String user_id = (String) obj.get("id");
		String ad_url = (String) obj.get("ad_url");
		// Values go to shared preferences first. UserUtil's getters for account, user id and
		// nickname fall back to the files written below, under the same names, when a preference
		// is empty.
		UserUtil.setAccountNum(context, account_num);
		UserUtil.setUserId(context, user_id);
		UserUtil.setNickName(context, nick_name);
		UserUtil.setPassWord(context, password_md5);
		// 账号为手机号时保存手机号
		if (StringUtil.isStringIegal("^((13[0-9])|(15[^4,\\D])|(1[78][0-9]))\\d{8}$",
				account_num)) {
			// The pattern accepts 11 digits starting with 13x, 15x other than 154, 17x or 18x. For
			// example, 13812345678 is saved as the phone, while an account with letters is not.
			UserUtil.setPhone(context, account_num);
		}
		// These file names equal UserUtil's ACCOUNT_NUM, NICK_NAME and USER_ID keys, which is what
		// lets its getters read them back; role_id is reset to empty.
		FileUtils.write(context.getApplicationContext(), "account_num", account_num + "");
		FileUtils.write(context.getApplicationContext(), "nick_name", nick_name + "");
		FileUtils.write(context.getApplicationContext(), "role_id", "");
		FileUtils.write(context.getApplicationContext(), "user_id", user_id + "");

		// The ad page opens only for a non-empty ad_url; the broadcast, screen switch and vote
		// happen either way.
		if(ad_url!=null && !ad_url.equals(""))
			swithToNet(account_num, ad_url);
		sendBroadcast();

		// The fragment only passes the code 5; what screen it shows is up to the host.
		changeFragmentListenner.onchage(5);
		sendVote(vote_url);

	}
	
	public void swithToNet(String mobile,String ad_url){
		String url = "";
		if(getMobileType(mobile)==1){
		}
		url= ad_url;
		// AdActivity receives the page through the adUrl extra. The transition call below casts
		// context, so context must be an Activity.
		Intent intent = new Intent(context,AdActivity.class);
		intent.putExtra("adUrl", url);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.fade_out);
	}

	public void sendVote(String vote_url) {
		Interface itf = Interface.getInstance();
		// The vote reply is ignored; the callback does nothing.
		itf.doTempVote(context, vote_url, new Interface.DataCallBack() {
			@Override
			public void data(int returnCode, String xml,
					List<List<Map<String, Object>>> list) {
			}
		});
	}

	public void sendBroadcast() {
		// Receivers of action_register_success learn that an account was created; the intent
		// carries no extras.
		Intent intent = new Intent("action_register_success");
		activity.sendBroadcast(intent);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		// These drawables and colors are set after the base theme, so they take precedence over it
		// for these widgets.
		super.applyTheme();
		viewUtil.setBackgroundDrawable(context, show_or_hide_btn,
				R.drawable.user_show_or_hide_btn);
		viewUtil.setBackgroundDrawable(context, register_btn,
				R.drawable.user_register_now_btn);
		viewUtil.setBackgroundDrawable(context, account_num_input,
				R.drawable.user_edittext_bg);
		viewUtil.setBackgroundDrawable(context, account_nickname_input,
				R.drawable.user_edittext_bg);
		viewUtil.setBackgroundDrawable(context, account_mail_input,
				R.drawable.user_edittext_bg);
		viewUtil.setBackgroundDrawable(context, account_password_input,
				R.drawable.user_edittext_bg);
		viewUtil.setHintTextColor(context, account_num_input,
				com.jaltero.ui.R.color.news_extra);
		viewUtil.setHintTextColor(context, account_nickname_input,
				com.jaltero.ui.R.color.news_extra);
		viewUtil.setHintTextColor(context, account_mail_input,
				com.jaltero.ui.R.color.news_extra);
		viewUtil.setHintTextColor(context, account_password_input,
				com.jaltero.ui.R.color.news_extra);
		viewUtil.setTextColor(context, show_or_hide_btn,
				com.jaltero.ui.R.color.news_extra);
		viewUtil.setTextColor(context, register_btn, com.jaltero.db.R.color.white);
	}
}
