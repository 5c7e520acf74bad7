/*
 * A BaseFragment whose overrides all have empty bodies. No data is handled or shown.
 */
package com.jaltero.news.greatriver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltero.common.activity.BaseFragment;

import java.util.List;
import java.util.Map;

public class ConfigChannelFragment extends BaseFragment {

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> listDatas) {
		
	}

	/**
	 * Returns null, so this fragment inflates no layout.
	 */
	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		
	}

}
