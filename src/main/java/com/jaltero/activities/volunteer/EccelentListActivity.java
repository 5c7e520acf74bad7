/*
 * Shows a paged list for the activity id passed in the intent, with rows built by
 * EccelentListAdapter. loadData requests leader_list.php with that id and the current page and
 * sends the reply to handlerData. On flag 0, the first result map supplies the current and maximum
 * page; on flag 2, the error is handled without a toast. fillListView then hands the first result
 * list to the adapter, or shows the empty state when that list is blank.
 */
package com.jaltero.activities.volunteer;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.ListBaseActivity;
import com.jaltero.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优秀志愿者
 * 
 */
public class EccelentListActivity extends ListBaseActivity {

	String joinNum;
	String acceptNum;
	TextView desc_text;
	@Override
	public void loadData() {
		String id = getIntent().getStringExtra("id");
		Interface itf = Interface.getInstance();HashMap<String, Object> entity = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();
		// The entity and file maps are passed empty, and page comes from the base list class.
		itf.doNewGet(context, XMLClient._rootUrl_volunteer + "leader_list.php?id="+id+"&page="+page, null, entity, files,R.array.volunteer_ecclent_list,R.array.volunteer_ecclent_list_root,R.array.volunteer_ecclent_list_map, new Interface.DataCallBack() {
			@Override
			public void data(int returnCode, String xml,List<List<Map<String, Object>>> list) {
				handlerData(returnCode, xml, list);
			}
		});
	}

	@Override
	public void readFromDb() {

	}

	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		adapter = new EccelentListAdapter(context, list,getSupportFragmentManager());
	}

	@Override
	public void onLoad(View v) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.accelent_volunteer_list);
		factory = new EccellertListActivityFactory(context, null, this);
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		if (handlerDataFlag == 2) {
			handlerErrorNoToast();
		} else if (handlerDataFlag == 0) {
			// Page numbers are read from the first map of the first result list, so that list must
			// be non-empty.
			currentPage = (String) handleDataFilter.getList().get(0).get(Interface.PAGE);
			maxPage = (String) handleDataFilter.getList().get(0).get(Interface.MAXPAGE);
		}
	}


	@Override
	public void initParam() {
		desc_text = (TextView) findViewById(R.id.desc);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
	}

	@Override
	public void fillListView(List<List<Map<String, Object>>> list) {
		if (list != null && !list.isEmpty()) {
			// Removes the first list from the caller's result, so the passed list is changed. A
			// null or empty result does nothing.
			List<Map<String, Object>> rt_arr = list.remove(0);
			if (!StringUtil.isBlank(rt_arr)) {
				setAdapter(rt_arr);
			} else {
				handlerListEmpty();
			}
		}
	}
	
	/**
	 * Turns the loading view into the empty-state view. It stays visible with its spinner and logo
	 * hidden, and clicks on it go to this activity's onClick. The reload view is hidden.
	 */
	public void handlerListEmpty(){
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
		ProgressBar pb_head = (ProgressBar) findViewById(R.id.news_detail_loading_progressBar);
		pb_head.setVisibility(View.GONE);
		ImageView loding_logo =(ImageView) findViewById(R.id.news_detail_loading_logo);
		loding_logo.setVisibility(View.GONE);
		pb_head.setVisibility(View.GONE);
		if(loading != null){
			loading.setOnClickListener(this);
		}
		if (reloadView != null) {
			reloadView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initOtherView() {
		
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, headerView, com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent, R.color.background_color);
	}
}
