/*
 * Full-screen activity driven by one delayed Runnable. onCreate schedules finishRunnable on the
 * handler, and finishRunnable closes the page with a slide transition. onDestroy removes it, so a
 * page left early is not finished a second time.
 */
package com.jaltero.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.Options;
import com.jaltero.util.AdUtil;

/**
 * 左侧菜单的“返回启动页”：再显示一次启动页（启动页上次显示的广告图），
 * 和启动页一样停留5秒后关闭，回到原来的页面。
 */
public class ReSplashActivity extends Activity {
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		String url = AdUtil.getAdLoaddingPageAdImageUrl(this);
		// Skips loading when the stored URL is empty or the literal text "null", which leaves
		// ad_image as the layout defines it.
		if (!TextUtils.isEmpty(url) && !url.equals("null")) {
			ImageLoader.getInstance().displayImage(url, (ImageView) findViewById(R.id.ad_image),
					Options.getListOptions());
		}
		// The 5000 ms timer runs on the handler created with the activity on the main thread.
		handler.postDelayed(finishRunnable, 5000);
	}

	private Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending callback keeps finish from running after the page has already gone.
		handler.removeCallbacks(finishRunnable);
	}
}
