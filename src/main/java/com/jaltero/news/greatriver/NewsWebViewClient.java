/*
 * Routes link taps inside a news WebView. Related-news links open another news screen by id.
 * Asset-path links are checked for a phone number or an email address and handed to the dialer or
 * a mail chooser. Any other URL is sent to an external browser. The context must be a
 * NewsDetailActivity, because related links are looked up there.
 */
package com.jaltero.news.greatriver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jaltero.news.greatriver.activity.SwitchToActivity;
import com.jaltero.util.StringUtil;

import java.util.HashMap;

public class NewsWebViewClient extends WebViewClient {
	Context context;

	public NewsWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Network images are allowed to load once the page has finished.
		view.getSettings().setBlockNetworkImage(false);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView not to load the URL itself. The flag turns false only
		// for an asset link that matches neither pattern, so the WebView then loads that link.
		boolean flag = true;
		if (url.startsWith("http://portal.example/getRelateNews")) {
			Uri copyFrom = Uri.parse(url);
			String id = copyFrom
					.getQueryParameter("id");
			// The id is looked up in the hosting NewsDetailActivity's related list, so the context
			// must be that activity or this cast fails.
			HashMap<String, Object> map = (HashMap<String, Object>) ((NewsDetailActivity) context)
					.getRelatenewsById(id);
			// A link to news outside the related list opens by its id alone.
			if (map == null) {
				map = new HashMap<String, Object>();
				map.put("id", id);
			}
			map.put("type", "1");
			SwitchToActivity s = new SwitchToActivity(context, null);
			s.switchToActivity(map);
		} else if (url.startsWith("file:///android_asset")) {
			// Strips the asset prefix, so the rest of the URL, such as a tapped phone number, is
			// what the patterns test and what gets dialed or mailed.
			String tmp = url.substring("file:///android_asset/".length());
			if (StringUtil.isStringIegal("((?<!\\d)((\\d{3}-\\d{8}|\\d{4}-\\d{7,8}))(?!\\d))|((?<!\\d)((13[0-9])|(15[^4,\\D])|177|(18[0-9])|(145))\\d{8}(?!\\d))", tmp))
				openWithDial(tmp);
			else if (StringUtil.isStringIegal("([\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?)", tmp))
				openWithMail(tmp);
			else
				flag = false;
		} else
			openWithBrower(url);
		return flag;
	}

	public void openWithDial(String url) {
		Uri uri = Uri.parse("tel:" + url);
		Intent it = new Intent(Intent.ACTION_DIAL);
		it.setData(uri);
		context.startActivity(it);
	}

	public void openWithMail(String url) {
		String[] email = { url, "" };
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("message/rfc822");
		it.putExtra(Intent.EXTRA_EMAIL, email);
		context.startActivity(Intent.createChooser(it, "发送邮件"));
	}

	public void openWithBrower(String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				// Reached when starting the VIEW intent throws, for example when no app can open
				// the URL; a short toast asks the user to check the browser.
				Toast.makeText(context, "请检查浏览器", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
