/*
 * Shows the news list of one channel. initView reads channelId and channelName from the starting
 * intent, wraps them in a Channel and places a SubscriptionNewsListFragment for it in the content
 * frame. initOtherView puts the channel name in the header title, applyTheme sets white
 * backgrounds on the parent and layout views, and makeBack leaves through doBack with two
 * animations.
 */
package com.pellavia.cache.subscription.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltero.channel.Channel;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;

import java.util.List;
import java.util.Map;

public class SubscriptionNewsListActivity extends BaseActivity{

	private TextView title;
	private SubscriptionNewsListFragment fragment;
	private LinearLayout layout;
	
	@Override
	public void initParam() {};
	@Override
	public void initView() {
		setContentView(R.layout.subscription_news_main);
		String cidString=getIntent().getStringExtra("channelId");
		String cNameString=getIntent().getStringExtra("channelName");
		
		
		Channel channel=new Channel();
		// Concatenating with an empty string turns a missing extra into the text "null" rather
		// than a null id or name.
		channel.setId(""+cidString);
		channel.setName(""+cNameString);
		// initOtherView writes into title, so it depends on this lookup having been done first.
		title=(TextView) findViewById(com.example.qr_codescan.R.id.header_center_title);
		
		
		factory = new SubscriptionNewsListActivityFactory(context, this);
		fragment=SubscriptionNewsListFragment.newInstance(channel);
		FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
		fTransaction.replace(com.jaltero.ui.R.id.content_frame, fragment);
		fTransaction.commit();
		
		layout=(LinearLayout) findViewById(R.id.layout);
	}

	@Override
	protected void initOtherView() {title.setText(""+getIntent().getStringExtra("channelName"));}
	@Override
	public void handlerData(int handlerDataFlag) {}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> viewData) {}
	
	@Override
	protected void initViewUtil() {
		viewUtil = ViewUtil.getInstence(context);
		viewUtil.addApplyTheme(this);
	}
	
	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent, com.jaltero.db.R.color.white);
		viewUtil.setBackgroundColor(context, R.id.layout, com.jaltero.db.R.color.white);
	}
}
