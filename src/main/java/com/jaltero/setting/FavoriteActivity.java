/*
 * Favorites screen with two pages, news and photos, held in a MyViewPager backed by
 * FavoritePagerAdapter. The pager and the two radio buttons are kept in step in both directions:
 * selecting page 1 checks the photos button and any other page checks news, while a change of
 * checked button moves the pager to page 0 or 1. The header's right button is routed to onClick,
 * which passes it to makeOper on the page fragments; other clicks go to BaseActivity.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltero.common.activity.BaseActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.widget.MyViewPager;

import java.util.List;
import java.util.Map;

public class FavoriteActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private FavoriteListAdapter adapter;

	RadioButton setting_favorite_news_btn, setting_favorite_photos_btn;
	MyViewPager viewPager;
	FavoritePagerAdapter pagerAdapter;

	@Override
	public void initView() {
		setContentView(R.layout.setting_favorite);
		factory = new FavoriteActivityFactory(context, this);
		setting_favorite_news_btn = (RadioButton) findViewById(R.id.setting_favorite_news_btn);
		// The radio buttons also get this activity as click listener, but their ids have no case
		// in onClick, so those clicks fall to super.onClick; page switching itself comes from the
		// RadioGroup listener.
		setting_favorite_news_btn.setOnClickListener(this);
		setting_favorite_photos_btn = (RadioButton) findViewById(R.id.setting_favorite_photos_btn);
		setting_favorite_photos_btn.setOnClickListener(this);

		viewPager = (MyViewPager) findViewById(R.id.setting_favorite_pager);
		pagerAdapter = new FavoritePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// Page indices must match the order FavoritePagerAdapter gives its fragments in:
				// page 1 is treated as photos and every other index as news.
				if (page == 1) {
					setting_favorite_news_btn.setChecked(false);
					setting_favorite_photos_btn.setChecked(true);
				} else {
					setting_favorite_news_btn.setChecked(true);
					setting_favorite_photos_btn.setChecked(false);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.indicator);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the group's current checked id rather than checkedId; with nothing checked
				// (-1) neither case matches and the page stays. Checking a button from
				// onPageSelected also fires this listener, which then asks for the page already
				// shown.
				int radioButtonId = radioGroup.getCheckedRadioButtonId();
				switch (radioButtonId) {
				case R.id.setting_favorite_news_btn:
					viewPager.setCurrentItem(0);
					break;
				case R.id.setting_favorite_photos_btn:
					viewPager.setCurrentItem(1);
					break;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.example.qr_codescan.R.id.header_right_btn:
			// The loop count is the pager's attached child views, not the adapter's page count.
			// Each pass gets the fragment at index i through instantiateItem and calls
			// finishUpdate right after, then hands that fragment the header button itself.
			for (int i = 0; i < viewPager.getChildCount(); i++) {
				FavoriteNewsFragment nf = (FavoriteNewsFragment) pagerAdapter
						.instantiateItem(viewPager, i);
				pagerAdapter.finishUpdate(viewPager);
				nf.makeOper((Button) v);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {

	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}

	@Override
	protected void initOtherView() {

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		// Colours only the header, the indicator bar and the pager background; the pages theme
		// themselves.
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, R.id.indicator, com.jaltero.db.R.color.white);
		viewUtil.setBackgroundColor(context, R.id.setting_favorite_pager,
				R.color.background_color);
	}

	@Override
	public void initParam() {

	}

}
