/*
 * Email login screen. The login button is enabled only while both fields are non-empty. Pressing
 * it checks the email format and the network, then doConnectNetWork posts the credentials through
 * Interface.doNewPost behind a progress overlay. On a success status the callback stores the user,
 * signs into CyanSdk and calls finishFromLogin, which broadcasts action_Login and leaves according
 * to page_flag. A registration started with request code 1 that returns RESULT_OK ends in the same
 * finishFromLogin.
 */
package com.jaltero.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.jaltero.activities.ActivitiesSignUpActivity;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.App;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements TextWatcher 
{
	EditText account_num_input;
	EditText account_password_input;
	View account_num_input_lyt;
	View account_password_input_lyt;
	Button register_btn;
	Button login_btn;
	TextView user_forget_password;
	/**
	 * 1 when opened from settings (the default), 2 when opened from an activity sign-up flow; any
	 * other value only broadcasts on success.
	 */
	int page_flag;
	/**
	 * Overlay shown while the login request runs and hidden when its callback arrives.
	 */
	View message;
	
	String auth_code;     //短信验证码
	int timerNum;       //计时器
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Result callback for CyanSdk.setAccountInfo; errors are only logged and success does nothing.
	 */
	CallBack cycallbak = new CallBack() {

		@Override
		public void error(CyanException e) {
			Log.i("error", e.getMessage() + "");
		}

		@Override
		public void success() {
		}
	};

	@Override
	public void initView() 
	{
		setContentView(R.layout.user_login_email);
		factory = new LoginEmailActivityFactory(context, this);
		account_num_input = (EditText)findViewById(R.id.user_account_number_input);
		// The same watcher is attached to both fields, so afterTextChanged re-checks both on any
		// edit.
		account_num_input.addTextChangedListener(this);
		account_password_input = (EditText)findViewById(R.id.user_account_password_input);
		account_password_input.addTextChangedListener(this);
		register_btn = (Button)findViewById(R.id.user_register_btn);
		register_btn.setOnClickListener(this);
		user_forget_password = (TextView)findViewById(R.id.user_forget_password);
		user_forget_password.setOnClickListener(this);
		login_btn = (Button)findViewById(R.id.user_login_btn);
		login_btn.setOnClickListener(this);
		// Stays disabled until both fields have text.
		login_btn.setEnabled(false);
		account_num_input_lyt = findViewById(R.id.user_account_number_input_lyt);
		account_password_input_lyt = findViewById(R.id.user_account_password_input_lyt);
		setText(R.id.message_text,R.string.is_loginning_plese_wait);
		// Defaults to 1 when the caller passes no page_flag.
		page_flag = getIntent().getIntExtra("page_flag", 1);
	}
	
	/**
	 * 直接跳转
	 * @param cla
	 */
	@Override
	public void switchToActivity(Class<?> cla) 
	{
		Intent intent = new Intent();
		intent.setClass(context, cla);
		// The typed account is passed along as the account_num extra.
		String account_num = account_num_input.getText().toString();
		intent.putExtra("account_num", account_num);
		this.startActivity(intent);
		overridePendingTransition(com.jaltero.db.R.anim.push_left_in,com.jaltero.ui.R.anim.eternal);
		
	}
	/**
	 * 回调跳转
	 * @param cla
	 */
	public void switchToActivityForResult(Class<?> cla) 
	{
		Intent intent = new Intent();
		intent.setClass(context, cla);
		// Request code 1 is the value onActivityResult checks for.
		startActivityForResult(intent,1);
		overridePendingTransition(com.jaltero.db.R.anim.push_left_in,com.jaltero.ui.R.anim.eternal);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with RESULT_OK completes login; a cancelled registration leaves this
		// screen as it was.
		if(requestCode == 1 && resultCode == RESULT_OK )
		{
			finishFromLogin();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.user_register_btn : //注册
				switchToActivityForResult(RegisterActivity.class);
				break;
			case R.id.user_login_btn : //登录
				makeLogin();
				break;
			case R.id.user_forget_password : //忘记密码
				switchToActivity(FindPasswordActivity.class);
				break;
			default: 
				// Ids not handled here go to BaseActivity's onClick.
				super.onClick(v);
				break;
		}
	}
	
	public void finishFromLogin()
	{
		// The broadcast goes out before any navigation, whatever page_flag is.
		Intent intent = new Intent("action_Login");
		sendBroadcast(intent);
		switch(page_flag)
		{
			case 1 : //从设置页面跳转
				makeBack();
				break;
			case 2 : // 从活动页面跳转
					Intent signUpIntent = new Intent();
					// All extras of this screen's intent, page_flag included, are copied to the
					// sign-up screen. getExtras is non-null here because page_flag 2 can only have
					// come from them. This branch does not finish the login screen.
					Bundle signUpBundle = getIntent().getExtras();
					signUpIntent.putExtras(signUpBundle);
					signUpIntent.setClass(context, ActivitiesSignUpActivity.class);
					startActivity(signUpIntent);
					overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.eternal);
				break;
		}
	}
	
	public void makeLogin()
	{
		hideSofeKeyBroad();
		String account_num = account_num_input.getText().toString();
		String account_password = account_password_input.getText().toString();
		// Empty input and a malformed email show the same toast.
		if(account_num == null || account_password == null || 
				account_num.equals("") || account_password.equals(""))
		{
			Toast.makeText(context, R.string.error_please_input_right_mail_format,3000).show();
			return;
		}
		if(!StringUtil.isMailNumIegal(account_num))
		{
			Toast.makeText(context, R.string.error_please_input_right_mail_format,3000).show();
			return;
		}
		startConnectNetWork(account_num,account_password);
	}
	
	/**
	 * Returns true when find() locates the pattern anywhere in the string; only ^ and $ anchors
	 * force a whole-string match.
	 */
	public boolean isStringIegal(String reg,String string)
	{
		boolean flag = false;
		Pattern pattern0 = Pattern.compile(reg);
		Matcher matcher0 = pattern0.matcher(string); 
		if(matcher0.find())
		{
			flag = true;
		}
		return flag;
	}
	
	public void startConnectNetWork(String account_num , String account_password)
	{
		// Checked before the overlay is shown, so an offline attempt leaves the screen unchanged.
		if(!NetworkUtils.isNetworkAvailable(context))
		{
			Toast.makeText(context, R.string.error_not_network_connect,3000).show();
			return;
		}
		doConnectNetWork(account_num,account_password);
	}
	
	public void doConnectNetWork(String account_num , String account_password)
	{
		message = findViewById(R.id.message);
		message.setVisibility(View.VISIBLE);
		try 
		{
			// The password is sent only as Util.getMessageDigest of the typed text, and
			// encryptCode is the same digest taken of the app's package path.
			String password_md5 = Util.getMessageDigest(account_password);
			String appPath = Util.getMessageDigest(getApplicationContext().getPackageResourcePath());
			HashMap<String,Object> params = new HashMap<String,Object>();
			HashMap<String,File> files = new HashMap<String,File>();
			params.put("username", account_num);
			params.put("password", password_md5);
			params.put("device_id", "" + App.getDeviceId_2());
			params.put("encryptCode", appPath);
			// Sends the last stored coordinates, or empty strings when none were saved.
			params.put("longitude", "" + Util.getSharePreParam(context, "longitude", ""));
			params.put("latitude", "" + Util.getSharePreParam(context, "latitude", ""));
			Interface itf = Interface.getInstance();
			// The request carries the three user_login array resources; data() receives the parsed
			// result as a list of groups, each a list of maps.
			itf.doNewPost(context,
						CommonInterface.getLoginUrl(),
						null, params,files,
						R.array.user_login,
						R.array.user_login_root,
						R.array.user_login_map, new Interface.DataCallBack()
			{		
				@Override
				public void data(int returnCode, String xml,List<List<Map<String, Object>>> list) 
				{
					// The overlay is hidden first, for every outcome.
					message.setVisibility(View.GONE);
					if(returnCode == 0)
					{
						if(list.size() > 0)
						{
							// Removing the status group makes the next remove(0) yield the user
							// group. Status "0" means the server refused, and its error text is
							// shown.
							Map<String, Object> status_data = list.remove(0).get(0);
							if(((String) status_data.get("status")).equals("0"))
							{
								String error = (String) status_data.get("error");
								Toast.makeText(context, error,3000).show();
								return;
							}
							else if(list != null && list.size() > 0)
							{
								// Only the first map of the user group is read; its id, role,
								// username and name are saved before the screen leaves.
								Map<String, Object> map = list.remove(0).get(0);
								String account_num = (String)map.get("username");
								String nick_name = (String) map.get("name");
								String user_id = (String) map.get("id");
								String role_id = (String) map.get("role_id");
								UserUtil.setUserId(context,user_id);
								Util.setSharePreParam(context, "role_id", role_id + "");
								UserUtil.setAccountNum(context,account_num);
								UserUtil.setNickName(context,nick_name);
								// The username is also saved as the phone number when it is 11
								// digits starting with 13, 15 (but not 154) or 18.
								if(StringUtil.isStringIegal("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$",account_num))
								{
									UserUtil.setPhone(context,account_num);
								}
								//调用畅言SDK登录方法
								String user_icon = "http://assets.changyan.sohu.com/upload/asset/scs/images/pic/pic42_null.gif";
								// loginSYLELIX registers the same user id and nickname with
								// CyanSdk; its result only reaches cycallbak.
								loginSYLELIX(user_id, nick_name, user_icon);
								
								finishFromLogin();
							}	
						}
					}
					else
					{
						// Any non-zero return code shows a generic load-failure toast.
						Toast.makeText(context, com.example.qr_codescan.R.string.error_load_failed_try_again, 3000).show();
					}
				}
						
			});
		} 
		catch (Exception e) 
		{
			// Exceptions while building or sending the request are only printed.
			e.printStackTrace();
		}
	}
	
	/**
	 * 登录畅言sdk
	 * 
	 * @param user_id 用户id
	 * @param nick_name 用户姓名
	 * @param user_icon 用户头像
	 */
	private void loginSYLELIX(String user_id,String nick_name,String user_icon)
	{
		// The comment account is keyed by the server user id and carries an empty image URL.
		AccountInfo info = new AccountInfo();
		info.isv_refer_id = user_id;
		info.nickname = nick_name;
		info.img_url = "";
		CyanSdk.getInstance(this).setAccountInfo(info,cycallbak);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void makeBack()
	{
		// Plays the reverse of the push-left animation used when screens are opened from here.
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void initParam() 
	{

	}

	@Override
	protected void initOtherView() 
	{
		
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() 
	{
		// Every themed color and drawable on this screen is set through viewUtil.
		View layout = findViewById(R.id.content);
		viewUtil.setBackgroundColor(context, layout, R.color.viewpage_bg_color);
		viewUtil.setBackgroundColor(context, headerView, com.jaltero.ui.R.color.header_bg_color);
        viewUtil.setBackgroundDrawable(context, headerView.getLeftButton(), com.jaltero.ui.R.drawable.setting_back);
        viewUtil.setTextColor(context, register_btn, com.jaltero.media.R.color.black);
        
        viewUtil.setTextColor(context, login_btn, com.jaltero.db.R.color.white);
        viewUtil.setBackgroundDrawable(context, register_btn, R.drawable.user_register_btn);
        viewUtil.setBackgroundDrawable(context, login_btn, R.drawable.user_login_btn);
        viewUtil.setBackgroundDrawable(context, account_num_input_lyt, R.drawable.user_edittext_bg);
        viewUtil.setBackgroundDrawable(context, account_password_input_lyt, R.drawable.user_edittext_bg);
        viewUtil.setTextCompoundDrawables(context, account_num_input, R.drawable.user_account_uan_icon, 2);
        viewUtil.setTextCompoundDrawables(context, account_password_input, R.drawable.user_account_pwd_icon, 2);
        viewUtil.setTextColor(context, user_forget_password, com.jaltero.ui.R.color.news_blue);
        viewUtil.setHintTextColor(context, account_num_input, com.jaltero.ui.R.color.news_extra);
        viewUtil.setHintTextColor(context, account_password_input, com.jaltero.ui.R.color.news_extra);
        
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) 
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
			String accountNum = account_num_input.getText().toString();
			String account_password = account_password_input.getText().toString();
			// TextUtils.isEmpty treats both null and an empty string as empty.
			if(TextUtils.isEmpty(accountNum) || TextUtils.isEmpty(account_password))
			{
				login_btn.setEnabled(false);
			}
			else 
			{
				login_btn.setEnabled(true);
			}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after)
	{
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) 
	{
	}
	
	@Override
	public void handlerData(int handlerDataFlag) 
	{
	}

	
	/**
	 * Only obtains the social service for the login descriptor; the returned instance is not kept.
	 */
	private void initThirdLogin() {
		//默认平台路径
		UMServiceFactory.getUMSocialService("com.umeng.login");
	}
	
	private void sinaLogin(UMSocialService mController) {
		// Starts SINA authorization. Success is judged only by a non-empty uid in the result
		// bundle, and the outcome is shown only as a toast.
		mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
		    @Override
		    public void onStart(SHARE_MEDIA platform) {
		    }

		    @Override
		    public void onError(SocializeException e, SHARE_MEDIA platform) {
		    }

		    @Override
		    public void onComplete(Bundle value, SHARE_MEDIA platform) {
		        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
		            //uid不为空，获取用户信息
		        	Toast.makeText(LoginActivity.this, "授权成功.", Toast.LENGTH_SHORT).show();
		        } else {
		        	Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
		        }
		    }

		    @Override
		    public void onCancel(SHARE_MEDIA platform) {
		    	
		    }

		});
	}
	
	private void qqLogin(UMSocialService mController) {
		mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
			}

		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
			
		}

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			Toast.makeText(LoginActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
			// After QQ authorization completes, the platform profile is fetched. Status 200 with
			// data logs every key=value pair under TestData; any other result logs the status
			// code.
			mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
		        @Override
		        public void onStart() {
		            Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
		        }
		        @Override
		        public void onComplete(int status, Map<String, Object> info) {
		        	if(status == 200 && info != null){
		        		StringBuilder sb = new StringBuilder();
		        		Set<String> keys = info.keySet();
		        		for(String key : keys){
		        			sb.append(key+"="+info.get(key).toString() + "\r\n");
		        		}
		        		Log.d("TestData",sb.toString());
		        	}else{
		        		Log.d("TestData","发生错误："+status);
		        		}
					}
				});
			}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
		}
		});
	}
	
	/**
	 * Same flow as qqLogin, but for WEIXIN: authorize, then fetch and log the platform profile,
	 * with toasts at each stage.
	 */
	private void weixinLogin(final UMSocialService mController) {
				// 获取uid
				mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
	 @Override
	 public void onStart(SHARE_MEDIA platform) {
	 	Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
	 }

	 @Override
	 public void onError(SocializeException e, SHARE_MEDIA platform) {
	 	Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();

	 }

	 @Override
	 public void onComplete(Bundle value, SHARE_MEDIA platform) {
	 	Toast.makeText(LoginActivity.this, "授权完成", Toast.LENGTH_SHORT).show();

	 	// 获取相关授权信息 或者UserInfo
	 	mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN,
	 			new SocializeListeners.UMDataListener() {
	 		@Override
	 		public void onStart() {
	 			Toast.makeText(LoginActivity.this, "获取平台数据开始...",
						Toast.LENGTH_SHORT).show();
	 		}

	 		@Override
	 		public void onComplete(int status, Map<String, Object> info) {
	 			if (status == 200 && info != null) {
		        		StringBuilder sb = new StringBuilder();
						Set<String> keys = info.keySet();
						for (String key : keys) {
							sb.append(key + "=" + info.get(key).toString() + "\r\n");
						}
						Log.d("TestData", sb.toString());
					} else {
						Log.d("TestData","发生错误：" + status);
					}
			}
			});
	 }

	 @Override
	 public void onCancel(SHARE_MEDIA platform) {
		 Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
	 }
	 });
	}
}
