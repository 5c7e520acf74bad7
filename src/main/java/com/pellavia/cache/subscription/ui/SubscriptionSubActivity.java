/*
 * Shows subscription categories as a row of text tabs above a pager of fragments. initView builds
 * the pager, indicator and TabAdapter over the shared list, which starts empty, and asks
 * Subscription for categories. categoryHandler refills that list on message 0, and initTabBar then
 * adds one TextView per category to llLayout and notifies the adapter. Page changes and tab taps
 * both route through the indicator, which recolors the tabs held in mDatas.
 */
package com.pellavia.cache.subscription.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavia.cache.subscription.Subscription;
import com.pellavia.cache.subscription.bean.SubOneBean;
import com.pellavia.http.view.ViewPagerIndicator;
import com.viewpagerindicator.TabPageIndicator;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.news.greatriver.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 显示tab module具体信息的 activity
 * 
 */
public class SubscriptionSubActivity extends BaseActivity {

	private HorizontalScrollView horizontalScrollView;
	// 自定义控件
    private TabPageIndicator tabPageIndicator;
    private ViewPagerIndicator mIndicator;
	// 装载TAB TextView标签
	private LinearLayout llLayout;
	private ViewPager mViewPager;

	private FragmentPagerAdapter mAdapter;
	private int tabWidth;

	/**
	 * TabAdapter holds this same list object, so refills in categoryHandler reach it once
	 * notifyDataSetChanged runs.
	 */
	public ArrayList<SubOneBean.Data> list = new ArrayList<SubOneBean.Data>();

	@Override
	public void initView() {
		setContentView(R.layout.subscription_sub_activity);
		factory = new SubScriptionSubActivityFactory(context,
				this);

		Subscription sc = Subscription.getInstace(context);
		sc.getCategory(categoryHandler);

		mViewPager = (ViewPager)findViewById(R.id.id_pager);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator);
		llLayout = (LinearLayout) findViewById(R.id.ll1);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv);
		tabWidth = getResources().getDimensionPixelOffset(R.dimen.text_w);

		mIndicator.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {

			public void onPageSelected(int selectedTabIndex) {
				// Tab i is the i-th entry of mDatas. The selected tab gets the selected color and
				// all others the normal color.
				for (int i = 0; i < mDatas.size(); i++) {
					TextView textView = (TextView) mDatas.get(i);
					if (selectedTabIndex == i) {
						textView.setTextColor(getResources().getColor(
								R.color.tabbar_selected_bg_color));
					} else {
						textView.setTextColor(getResources().getColor(
								R.color.tabbar_normal_color));
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		mAdapter = new TabAdapter(this, getSupportFragmentManager(), list);

		mIndicator.setChildViewWidth(tabWidth);
		mIndicator.setHorizontalScrollView(horizontalScrollView);

		// mDatas is still empty here; initTabBar later adds the tabs into this same list object.
		mIndicator.setTabItemTitles(mDatas);

		mViewPager.setAdapter(mAdapter);

		mViewPager.setCurrentItem(0);

		mIndicator.setViewPager(mViewPager, 0);
	}

	Handler categoryHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 0 is handled. An empty data set clears the list but leaves the tab bar
			// as it was.
			if (msg.what == 0) {
				list.clear();
				SubOneBean sob = (SubOneBean) msg.obj;
				for (SubOneBean.Data data : sob.getData()) {
					list.add(data);
				}
				if(list.size() > 0){
					initTabBar();
				}
			}
		};
	};

	private List<View> mDatas = new ArrayList<View>();

	public void initTabBar() {
		for (int i = 0; i < list.size(); i++) {
			SubOneBean.Data data = list.get(i);
			TextView textView = new TextView(this);
			textView.setText(data.getCateName());
			// The tag stores the tab index as text; the click handler parses it back to pick the
			// page. Tab 0 starts in the selected color, matching setCurrentItem(0).
			textView.setTag("" + i);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			if (i == 0) {
				textView.setTextColor(getResources().getColor(
						R.color.tabbar_selected_bg_color));
			} else {
				textView.setTextColor(getResources().getColor(
						R.color.tabbar_normal_color));
			}

			// 设置布局参数
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int selectPageIndex = Integer
							.parseInt(v.getTag().toString());
					selectedPage(selectPageIndex);
				}
			});
			mDatas.add(textView);
			llLayout.addView(textView, layoutParams);
		}
		// TabAdapter returns POSITION_NONE, so this notification rebuilds all pages for the new
		// list.
		mAdapter.notifyDataSetChanged();
	}

	private void selectedPage(int i) {
		// Page selection goes through the indicator so that the tab colors and the pager stay in
		// step.
		mIndicator.setViewPager(mViewPager, i);
	}

	@Override
	protected void initOtherView() {
	}

	@Override
	public void applyTheme() {
	}

	@Override
	public void initParam() {
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
	}

	@Override
	public void handlerData(int handlerDataFlag) {
	}

	@Override
	public void makeBack() {
		// Reports RESULT_OK without result data, then closes with the given animations.
		setResult(Activity.RESULT_OK);
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

}
