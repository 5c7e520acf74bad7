/*
 * Screen offering four sign-in buttons against the Cyan SDK. Three buttons start that SDK's
 * authorization for a platform, each passing its own integer code and this activity; the fourth
 * sets a fixed account directly and shows a toast with the success text or the SDK's error
 * message.
 */
package com.sylelix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.jaltero.news.greatriver.R;

public class LoginActivity extends Activity {

	private CyanSdk sdk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK instance is fetched before initView so every click listener can use it.
		sdk = CyanSdk.getInstance(this);
		setContentView(R.layout.sylelix_login);
		initView();
	}
	
	private void initView() {
		Button weiboLogin = (Button) findViewById(R.id.loginweibo);
		Button qqLogin = (Button) findViewById(R.id.loginqq);
		Button sohuLogin = (Button) findViewById(R.id.loginsohu);
		Button ssoLogin = (Button) findViewById(R.id.loginsso);

		weiboLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 微博授权
				sdk.startAuthorize(2,LoginActivity.this);
			}
		});

		qqLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// QQ授权
				sdk.startAuthorize(3,LoginActivity.this);
			}
		});

		sohuLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 搜狐授权
				sdk.startAuthorize(11,LoginActivity.this);
			}
		});

		ssoLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the account from fixed id and nickname values instead of a platform
				// authorization; the callback reports the result by toast.
				AccountInfo accountInfo = new AccountInfo();
				accountInfo.isv_refer_id = "sampleuser001";
				accountInfo.nickname = "sampleuser";
				sdk.setAccountInfo(accountInfo, new CallBack() {

					@Override
					public void success() {
						Toast.makeText(LoginActivity.this,"登录成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void error(CyanException e) {
						// On failure the toast shows the exception's error_msg text.
						Toast.makeText(LoginActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
