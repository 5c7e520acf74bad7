/*
 * Fragment counterpart that logs its lifecycle under the tag "life" and reports page views and a
 * timed event to MobclickAgent. onCreate fixes the page name once from the subclass name, so
 * onResume and onPause begin and end the same page and event. The view and activity-created
 * callbacks only log.
 */
package com.jaltero.statistics;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsFragment extends Fragment {
	private String mPageName;
	private Context context;
	/**
	 * Read only by init during onCreate, so it must be assigned before then; changing it later
	 * does not alter the reported page name.
	 */
	public String analytics_name;
	String log = "analytics";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		init();
		MobclickAgent.openActivityDurationTrack(true);
		MobclickAgent.updateOnlineConfig(context);
		Log.d("life", mPageName+" onCreate");
	}
	
	@Override
	public void onResume() {
		Log.d("life", mPageName+" onResume");
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onEventBegin(context, mPageName);
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void onPause() {
		Log.d("life", getClass().getSimpleName()+" onPause");
		super.onPause();
		MobclickAgent.onEventEnd(context, mPageName);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("life", mPageName+" onDestroyView");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("life", mPageName+" onActivityCreated");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("life", mPageName+" onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	/**
	 * For example, a subclass NewsFragment with analytics_name "top" reports as
	 * "NewsFragment-top"; with analytics_name null it reports as plain "NewsFragment".
	 */
	private void init(){
		mPageName = getClass().getSimpleName();
		if (analytics_name!=null) {
			mPageName= mPageName + "-" + analytics_name;
		}
	}
}
