/*
 * Activity base that turns server responses into views. handlerData(code, str, lists) always hides
 * the loading view first; for code 0 it runs the rows through HandleRootFilter, reports the
 * resulting flag to the subclass's handlerData(int), and then either fills views or takes the
 * error path. extras is taken from the intent before the parent's onCreate runs, and isLive turns
 * false after onDestroy so late asynchronous callbacks can check whether the page still exists. It
 * also provides helpers for image caching, sharing, switching activities and clearing
 * notifications.
 */
package com.jaltero.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltero.bean.ShareBean;
import com.jaltero.common.PushHandler;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.image.ImageLifeCycleForAty;
import com.jaltero.news.greatriver.R;
import com.jaltero.social.ShareManager;
import com.jaltero.system.App;
import com.jaltero.user.HandleDataFilter;
import com.jaltero.user.HandleRootFilter;
import com.sohu.cyan.android.sdk.api.CyanSdk;

import java.util.List;
import java.util.Map;

/**
 * 分屏架构的Activity：外壳（工厂、题头、装载、重加载、初始化顺序、返回）来自
 * com.jaltero.ui.BaseActivity，数据处理与BaseFragment相同：
 * handlerData(code,str,lists) → HandleRootFilter → handlerData(flag) → 0 填充，4 重加载
 */
public abstract class BaseActivity extends com.jaltero.ui.BaseActivity {

	/** 重加载View中的提示文字 */
	protected TextView reloadView_tips;
	public HandleDataFilter handleDataFilter;
	public int handlerDataFlag;
	protected Bundle extras;
	/** onDestroy后为false，异步回调据此判断页面是否还在 */
	protected boolean isLive = true;
	/** 是否由推送打开 */
	protected boolean isPush = false;
	protected ImageFetcher imageFetcher;
	protected CyanSdk cyanSdk;
	protected String tag = getClass().getSimpleName();
	private ImageLifeCycleForAty imageLifeCycleAty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that any subclass code the parent's onCreate calls already
		// sees extras instead of null.
		extras = getIntent().getExtras();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initReloadView() {
		super.initReloadView();
		// When the layout has no reload view, reloadView_tips stays null, so callers must check it
		// before use.
		if (reloadView != null) {
			reloadView_tips = (TextView) reloadView.findViewById(R.id.click_text_tips);
		}
	}

	/**
	 * 处理数据：只有returnCode为0才算成功
	 */
	public void handlerData(int returnCode, String returnCodeStr, List<List<Map<String, Object>>> dataList) {
		// The loading view is hidden for success and failure alike, before any branching.
		hideLoading();
		// Any nonzero code goes straight to handlerError, whatever returnCodeStr says, and
		// dataList is not looked at.
		if (returnCode == 0) {
			handlerData(dataList);
		} else {
			handlerError();
		}
	}

	/**
	 * 处理数据过滤器：结果先交给handlerData(int)，0 填充View，4 显示重加载，其他由子类处理
	 */
	@Override
	public void handlerData(List<List<Map<String, Object>>> dataList) {
		// Every call replaces handleDataFilter and handlerDataFlag, so both always describe the
		// most recent response.
		handleDataFilter = new HandleRootFilter(context, dataList);
		handlerDataFlag = handleDataFilter.handleData();
		// The subclass hook sees every flag first, including NO_ERROE; for NO_ERROE
		// handlerData(int) runs and then fillView(dataList).
		handlerData(handlerDataFlag);
		// Flags other than NO_ERROE and UNKNOWNERROE get no default handling here; only
		// handlerData(int) reacts to them.
		if (handlerDataFlag == HandleDataFilter.NO_ERROE) {
			fillView(dataList);
		} else if (handlerDataFlag == HandleDataFilter.UNKNOWNERROE) {
			handlerError();
		}
	}

	/**
	 * 显示重加载；hasErrorToast()为false的页面自己提示错误，这里不再弹出提示
	 */
	@Override
	protected void handlerError() {
		// When hasErrorToast() is true the parent's error handling runs; otherwise only the reload
		// view is shown, and nothing happens if the page has none.
		if (hasErrorToast()) {
			super.handlerError();
		} else if (reloadView != null) {
			reloadView.setVisibility(View.VISIBLE);
		}
	}

	public abstract void handlerData(int code);

	/**
	 * 页面是否自己处理服务器返回的错误状态（flag 2）；flag 2 一律交给handlerData(int)
	 */
	public boolean hasHandlerStatusError() {
		return false;
	}

	/**
	 * 数据由handlerData(List)经HandleRootFilter判断，不经过此方法
	 */
	@Override
	public boolean isFillView(List<Map<String, Object>> header) {
		return true;
	}

	public void hideLoading() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}

	public void hideReLoading() {
		if (reloadView != null) {
			reloadView.setVisibility(View.GONE);
		}
	}

	public ImageLifeCycleForAty getImageLifeCycleAty() {
		if (imageLifeCycleAty == null) {
			// Created on first request and reused afterwards, bound to this activity's support
			// FragmentManager.
			imageLifeCycleAty = new ImageLifeCycleForAty(context, getSupportFragmentManager());
		}
		return imageLifeCycleAty;
	}

	/**
	 * 为图片加载器加上缓存（内存占应用内存的25%）
	 */
	public void initImageFetcher(ImageFetcher imageFetcher) {
		// ImageCache keeps one instance per directory, so every page that uses "images" shares one
		// cache, and its memory size comes from whichever caller created it first.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "images");
		// For example, with maxMemory of 128 MB this asks for 32768 KB of memory cache.
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
	}

	/**
	 * 分享：没有图片地址时用应用图标
	 */
	public void showShareView(ShareBean shareBean) {
		ShareManager shareManager = ShareManager.getInstance(context);
		String appName = getString(R.string.app_name);
		if (TextUtils.isEmpty(shareBean.getImage_url())) {
			// The title and url are the same in both branches; only the image source differs, a
			// drawable resource id here and the remote address below.
			shareManager.initParameters(3, appName, shareBean.getTitle(), null, shareBean.getUrl(), R.drawable.logo);
		} else {
			shareManager.initParameters(3, appName, shareBean.getTitle(), null, shareBean.getUrl(), shareBean.getImage_url());
		}
		// The manager is configured with initParameters first, then gets its context, then init,
		// then open, in this order.
		shareManager.setContext(context);
		shareManager.init();
		shareManager.open();
	}

	public void switchToActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivity(intent);
		// The new activity slides in with push_left_in, and the outgoing one uses R.anim.eternal
		// instead of the default transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.eternal);
	}

	public String getMyUUID() {
		return App.getDeviceId_2();
	}

	public void cancelAllNotification() {
		// A new PushHandler is built on every call; isPush tells it whether this page was opened
		// from a push.
		new PushHandler(isPush, context).cancelAllNotification();
	}

	public void startLocationManager() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isLive flips only after super.onDestroy returns; callbacks that arrive later should
		// check it before touching views.
		isLive = false;
	}
}
