/*
 * Drives the mail-verification page shown in a WebView during mail sign-up. Two in-page link
 * prefixes are caught instead of loaded: one sends the user back to change the address, and the
 * other asks the server to resend the verification mail for the stored email.
 */
package com.jaltero.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;

import java.util.List;
import java.util.Map;

public class RegisterWebViewClient extends WebViewClient {
	Context context;
	String email;
	public RegisterWebViewClient(Context context,String email) {
		this.context = context;
		this.email = email;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The changemail link needs context to be a RegisterActivity, since it is cast to call
		// makeBack; returning true stops the WebView from loading it.
		if(url.startsWith("http://com.jaltero.greateriver/changemail_address")){
			((RegisterActivity)context).makeBack();
			return true;
		}
		if(url.startsWith("http://com.jaltero.greateriver/repostmail")){
			makeRepostMail();
			return true;
		}
		// Any other URL returns false, so the WebView loads it itself.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}
	
	/**
	 * Sends a GET with the c value and the email as username. A reply with status "0" shows the
	 * server's error, any other status confirms the mail was sent, and a nonzero returnCode shows
	 * the generic failure text.
	 */
	public void makeRepostMail(){
		Interface itf = Interface.getInstance();
		itf.doGet(context, new String[][] {
				{ "c", "2014" },
				{ "username", email } },
				R.array.user_resend_vefify,
				R.array.user_resend_vefify_root,
				R.array.user_resend_vefify_map,
				new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> list) {
						if (returnCode == 0) {
							if (list.size() > 0) {
						
								List<Map<String, Object>> bobj = list
										.remove(0);
								Map<String, Object> obj = bobj.get(0);

								String status = (String) obj
										.get("status");
								if (status.equals("0")) {
									String error = (String) obj
											.get("error");
									Toast.makeText(context, error,
											3000).show();
								} else {
									Toast.makeText(
											context,
											R.string.verify_mail_has_send,
											3000).show();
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

}
