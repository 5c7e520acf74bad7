/*
 * Hosts a GridFragment in the content frame and, on back, ends any edit mode on the fragment's two
 * grid views, sets RESULT_OK, asks the fragment to save its changes and leaves through doBack with
 * two animations. The header comes from GridActivityFactory, which gets this activity as its click
 * listener.
 */
package com.pellavia.cache.subscription.ui;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;

import com.jaltero.channel.GridFragment;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.BaseActivity;

import java.util.List;
import java.util.Map;

public class GridActivity extends BaseActivity {

	/**
	 * Created in initView; makeBack dereferences it, so back handling relies on initView having
	 * run first.
	 */
	GridFragment fragment;
	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		setContentView(R.layout.grid_main);
		factory = new GridActivityFactory(context, this);
		
		fragment = new GridFragment();
		FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
		fTransaction.replace(com.jaltero.ui.R.id.content_frame, fragment);
		fTransaction.commit();
	}

	@Override
	public boolean isFillView(List<Map<String, Object>> serviceData) {
		return false;
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> viewData) {
	}
	
	@Override
	protected void initOtherView() {
	}

	@Override
	public void makeBack() {
		// Both grids are stopped if either one is in edit mode, and this happens before the result
		// is set and changes are saved.
		if(fragment.getGridView1().isEditMode()||fragment.getGridView2().isEditMode()){
			fragment.getGridView1().stopEditMode();
			fragment.getGridView2().stopEditMode();
		}
		setResult(Activity.RESULT_OK);
		fragment.saveChange();
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

}
