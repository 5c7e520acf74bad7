/*
 * Shows the notice that follows registration in a transparent WebView. initView reads the pending
 * mail address from UserUtil and then clears the stored value. initViewUtil builds an HTML page
 * from that address, styled for day or night mode, and loads it. initViewUtil therefore needs
 * initView to have run first, since it uses both webView and email.
 */
package com.jaltero.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltero.common.activity.BaseFragment;
import com.jaltero.media.R;

import java.util.List;
import java.util.Map;

public class MailOverFragment extends BaseFragment 
{
	WebView webView;
	TextView message;
	String email;

	@Override
	public void onClick(View v) 
	{
		
	}

	@Override
	public void initView() 
	{
		webView = (WebView)parent.findViewById(R.id.webview);
		// This is read before the stored value is cleared at the end of the method, so the email
		// field holds the only copy that retRegStr uses.
		email = UserUtil.getMailAccountNum(context);
		webView.setWebViewClient(new RegisterWebViewClient(context, email));
		// Colour 0 is fully transparent, so the body background from the page's style block shows
		// through.
		webView.setBackgroundColor(0);//设置TRANSPARENT
		message = (TextView)parent.findViewById(com.jaltero.news.greatriver.R.id.message);
		UserUtil.setMailAccountNum(context,null);

	}

	@Override
	protected void initViewUtil()
	{
		super.initViewUtil();
		String descript = retRegStr(viewUtil.is_night_mode());
        webView.loadDataWithBaseURL(null, descript, "text/html", "UTF-8", null);
	}

	/**
	 * isNight only switches the colours in the style block; the message text and both links are
	 * the same in either mode.
	 */
	public String retRegStr(boolean isNight)
	{
		StringBuffer reg = new StringBuffer();
		StringBuffer style = new StringBuffer();
		if(isNight)
		{
			style.append("<style >body{background-color:#2f3133;color:#f0f4f8; font-size:18px;line-height:25px; }" +
					".extra{color:#b0b5b8; font-size:16px;}" +
					".email{color:#2a8bdb;}" +
					"a{text-decoration :none;color:#2a8bdb;}" +
					"</style>");
		}
		else
		{
			style.append("<style >body{background-color:#f6f6f6;color:#212121; font-size:18px;line-height:25px;}" +
					".extra{color:#999999; font-size:16px;}" +
					".email{color:#2a8bdb;}" +
					"a{text-decoration :none;color:#2a8bdb;}" +
					"</style>");
		}
		reg.append(style);
		// The address is placed into the markup exactly as stored, wrapped in the email class for
		// the link colour.
		reg.append("登录邮箱: <span class=\"email\">" + email + "</span> 并按邮件指示操作即可.<br/>");
		reg.append("<p><div class=\"extra\">还没有收到邮件? <br/>");
		reg.append("1. 尝试到广告邮件、垃圾目录找找看<br/>");
		// Clicks on this link and the one below reach the WebViewClient installed in initView.
		reg.append("2. <span class=\"email\">" + "<a href=\"http://com.jaltero.greateriver/repostmail\">" + "再次发送邮件</a> </span><br/>");
		reg.append("3. 如果注册验证邮件仍然没有收到,请<span class=\"email\">"
				+ "<a href=\"http://com.jaltero.greateriver/changemail_address\">" + "更换另一个邮件地址</a></span><br/></div></p>");
		return reg.toString();
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) 
	{
		
	}
	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		return (ViewGroup)inflater.inflate(com.jaltero.news.greatriver.R.layout.user_register_mail_over_content, container, false);
	}
	
	@Override
	public void applyTheme() 
	{
		super.applyTheme();
		// Only the message text is recoloured here; the WebView colours come from retRegStr when
		// the page is built.
		viewUtil.setTextColor(context, message, com.jaltero.ui.R.color.news_title);
	}

	@Override
	public void handlerData(int handlerDataFlag) 
	{

	}
}
