/*
 * Abstract FragmentActivity base that reports page views and a timed event to MobclickAgent and
 * logs lifecycle steps under the tag "life". onCreate must run init first, because onResume and
 * onPause use the context and page name it sets. The page name is the concrete subclass's simple
 * name.
 */
package com.jaltero.statistics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public abstract class AnalyticsFragmentActivity extends FragmentActivity{
	private Context mContext;
	private String mPageName;
	String log = "analytics";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		MobclickAgent.openActivityDurationTrack(true);
		MobclickAgent.updateOnlineConfig(mContext);
		Log.d("life", mPageName+" onCreate");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("life", mPageName+" onResume");
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onEventBegin(mContext, mPageName);
		MobclickAgent.onResume(mContext);
		
	}
	
	@Override
	protected void onPause() {
		// The pause is logged both before and after the page and event end are reported.
		Log.d("life", mPageName+" onPause");
		super.onPause();
		MobclickAgent.onEventEnd(mContext, mPageName);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
		Log.d("life", mPageName+" onPause");
	}
	
	private void init(){
		mContext = this;
		mPageName = mContext.getClass().getSimpleName();
	}
	@Override
	protected void onDestroy() {
		Log.d("life", mPageName+" onDestroy");
		super.onDestroy();
	}
}
