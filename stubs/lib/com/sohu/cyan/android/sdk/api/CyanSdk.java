// Stand-in for the Sohu Changyan (Cyan) comment SDK: keeps the account it is given (readable by
// tests in `account`), answers comment submits with success; authorize does nothing.
package com.sohu.cyan.android.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;

public class CyanSdk {
	private static CyanSdk instance;
	public AccountInfo account;

	public static synchronized CyanSdk getInstance(Context context) {
		if (instance == null) {
			instance = new CyanSdk();
		}
		return instance;
	}

	public void startAuthorize(int platform, Activity activity) {
	}

	public void setAccountInfo(AccountInfo info, CallBack callBack) {
		account = info;
		if (callBack != null) {
			callBack.success();
		}
	}

	public void logOut() {
		account = null;
	}

	public void submitComment(long topicId, String content, long replyId, String attachUrl, int from,
			float score, String metadata, CyanRequestListener<SubmitResp> listener) {
		if (listener != null) {
			listener.onRequestSucceeded(new SubmitResp());
		}
	}
}
