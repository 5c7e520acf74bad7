/*
 * Shows the items of one category: the ConveClassify extra's id and name are copied into a
 * Channel, and a NewsListFragment for that channel fills the content frame.
 * ConveListActivityFactory supplies the header.
 */
package com.jaltero.news.greatriver;

import android.annotation.SuppressLint;

import com.jaltero.channel.Channel;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.news.greatriver.fragment.ConveClassify;
import com.jaltero.news.greatriver.fragment.NewsListFragment;
import com.jaltero.ui.BaseActivity;

import java.util.List;
import java.util.Map;

public class ConveListActivity extends BaseActivity{

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		super.applyTheme();
		viewUtil.setBackgroundColor(context, R.id.content_frame, R.color.background_color);
	}

	@Override
	public boolean isFillView(List<Map<String, Object>> list) {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.common_list);
		factory = new ConveListActivityFactory(context, this);
	    // 获取传过来的ConveClassify
	    ConveClassify conveClassify = getIntent().getParcelableExtra("ConveClassify");
	    // 将ConveClassify转化成Channel
	    Channel channel = new Channel();
	    // The "ConveClassify" extra must be present; only its id and name carry over to the
	    // channel.
	    channel.setId(conveClassify.getId());
	    channel.setName(conveClassify.getName());
	    // 将得到的channel传给NewsListFragment
	    BaseFragment fragment = NewsListFragment.newInstance(channel);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public void initParam() {
		
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {
		
	}

	@Override
	protected void initOtherView() {
		
	}

	@Override
	public void makeBack() {
		// Going back plays the eternal animation on the screen below and slides this one out to
		// the right.
		doBack(R.anim.eternal, R.anim.push_right_out);
	}

}
