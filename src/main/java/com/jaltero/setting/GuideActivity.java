/*
 * Shows a pager of full-page images built from the picIds list, under a header whose button clicks
 * go to the activity itself. initView inflates one page per id into viewList and puts that list
 * into an AboatAdapter on the ViewPager. makeBack closes the screen with the given exit
 * animations.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.adapter.AboatAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GuideActivity extends BaseActivity{
	
	/**
	 * This array is empty, so initView adds no pages and the pager receives an empty list.
	 */
	int[] picIds = new int[] {};
	List<View> viewList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.setting_guide);
		factory =new GuideActivityFactory(context,this);
		viewList = new ArrayList<View>();
		LayoutInflater inflater;
		//将要分页的view装入view列表
		for (int i = 0; i < picIds.length; i++) {
			// Each id gets its own inflated common_pic_pager view, and that view's image is set
			// from the id.
			inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.common_pic_pager,null);
			ImageView image = (ImageView) view.findViewById(R.id.common_pic_pager_pic);
			image.setImageResource(picIds[i]);
			viewList.add(view);
		}
		//设置适配器
		AboatAdapter adapter  = new AboatAdapter(this,viewList); 
		ViewPager pager = (ViewPager) findViewById(R.id.setting_guide_pager);
		pager.setAdapter(adapter);
	}

	@Override
	public void makeBack() {
		// The two animation resources come from different modules' resource classes.
		doBack(com.jaltero.ui.R.anim.eternal,com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> dataList) {}

	@Override
	protected void initOtherView() {}

	@SuppressLint("ResourceAsColor") 
	@Override
	public void applyTheme() {
		// Colors the pager background and the header view from theme colors.
		viewUtil.setBackgroundColor(context,R.id.setting_guide_pager, R.color.background_color);
		viewUtil.setBackgroundColor(context,headerView,com.jaltero.ui.R.color.header_bg_color);
	}

	@Override
	public void initParam() {}

	@Override
	public void handlerData(int handlerDataFlag) {}

}
