/*
 * Reports each screen to MobclickAgent. onCreate names the page after the runtime subclass and
 * turns on duration tracking. onResume then opens, and onPause closes, a page view and a timed
 * event of the same name, so subclasses get this with no extra code.
 */
package com.jaltero.statistics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsActivity extends Activity{
	private Context mContext;
	private String mPageName;
	String log = "analytics";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		MobclickAgent.openActivityDurationTrack(true);
		MobclickAgent.updateOnlineConfig(mContext);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onEventBegin(mContext, mPageName);
		MobclickAgent.onResume(mContext);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onEventEnd(mContext, mPageName);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
	
	private void init(){
		mContext = this;
		mPageName = mContext.getClass().getSimpleName();
	}
}
