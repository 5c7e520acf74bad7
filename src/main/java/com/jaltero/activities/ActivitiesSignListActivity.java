/*
 * Shows the paged sign-up list for one activity, along with a summary line of how many people
 * joined and how many were accepted. loadData requests the page for the "id" extra. handlerData
 * reads the paging values and the two counts from the first parsed map and fills desc_text, and
 * fillListView feeds the first list to the adapter or to the empty state. handlerListEmpty relies
 * on joinNum from an earlier flag-0 response and on the "pastFlag" extra to choose its message.
 */
package com.jaltero.activities;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.ListBaseActivity;
import com.jaltero.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 
 * @description：报名列表
 * @class name：com.jaltero.activities.ActivitiesSignListActivity.java
 */
public class ActivitiesSignListActivity extends ListBaseActivity {
	TextView desc_text;
	String joinNum;
	String acceptNum;
	/**
	 * The two %s placeholders take join_num then accept_num, and the font tags colour both counts
	 * red when rendered through Html.fromHtml.
	 */
	String desc="已有<font color='#ff0000'>%s人</font>参与,<font color='#ff0000'>%s人</font>审核通过";
	@Override
	public void loadData() {
		String id=getIntent().getStringExtra("id");
		Interface itf = Interface.getInstance();
		// The parameters are c=2303, the activity_id from the intent's "id" extra, and the current
		// page. No page size is sent.
		itf.doGet(context
				,new String[][] {{ "c", "2303"}, { "activity_id", id}, { "page", page+""}}
				, R.array.activities_sign_list
				, R.array.activities_sign_list_root
				, R.array.activities_sign_list_map
				, new Interface.DataCallBack() {
			
			@Override
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> list) {
				handlerData(returnCode, xml, list);
			}

		});
	}


	@Override
	public void readFromDb() {
		
	}

	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		adapter = new ActivitiesSignListAdapter(context, list);
	}

	@Override
	public void onLoad(View v) {
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.activities_sigh_list);
	// The item-click listener is null, so sign-up rows have no click handling, while header clicks
	// still go to this activity.
	factory=new ActivitiesSignListActivityFactory(context,null,this);
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		// The filtered list is read before the flag check. Both branches use its first map.
		List<Map<String, Object>> list = handleDataFilter
				.getList();
		if (handlerDataFlag == 2) {
			String error = (String) list.get(0).get("error");
			Toast.makeText(context, error, 2000)
					.show();
			handlerErrorNoToast();
		}else if(handlerDataFlag==0){
			// desc_text must already be set by initParam, or this write has no view to update.
			Map<String, Object> data = list.get(0);
			currentPage = (String) data.get(Interface.PAGE);
			maxPage = (String) data.get(Interface.MAXPAGE);
			joinNum=(String)data.get("join_num");
			acceptNum=(String)data.get("accept_num");
			desc_text.setText(Html.fromHtml(String.format(desc, joinNum,acceptNum)));
		}
	}

	@Override
	public void initParam() {
		desc_text=(TextView)findViewById(R.id.desc);
	}
	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
		
	}
	@Override
	public void fillListView(List<List<Map<String, Object>>> listList) {
		if (listList == null || listList.isEmpty())
			return;
		// The first parsed list holds the sign-up rows and is removed from the caller's list. A
		// blank list switches to the empty state.
		List<Map<String, Object>> list = listList.remove(0);
		if (!StringUtil.isBlank(list))
			setAdapter(list);
		else
			handlerListEmpty();
	}
	public void handlerListEmpty(){
		if(loading != null)
			loading.setVisibility(View.VISIBLE);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.news_detail_loading_progressBar);
		progressBar.setVisibility(View.GONE);
		
		ImageView loading_logo= (ImageView) findViewById(R.id.news_detail_loading_logo);
		loading_logo.setVisibility(View.GONE);
		
		progressBar.setVisibility(View.GONE);
		// The loading panel becomes clickable and routes to this activity's onClick.
		if(loading != null)
		loading.setOnClickListener(this);
		
	// With no participants the summary line is hidden. A pastFlag of "1" picks the past-activity
	// wording, and any other value picks the current one.
	if(joinNum.equals("0")){
		desc_text.setVisibility(View.GONE);
		if(getIntent().getStringExtra("pastFlag").equals("1")){
			setText(R.id.news_detail_loading_text,R.string.sorry_no_man_come_and_take_in);	
		}else{
			setText(R.id.news_detail_loading_text,R.string.no_man_come_and_take_in);	
		}
	}

	
		if (reloadView != null)
			reloadView.setVisibility(View.GONE);
	}


	@Override
	protected void initOtherView() {
		
	}
	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme(){
		viewUtil.setBackgroundColor(context, headerView, com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent, R.color.background_color);
		// The list divider and the summary and empty-message text colours are themed in addition
		// to the backgrounds.
		viewUtil.setDivider(context, listView, com.jaltero.ui.R.drawable.line);
		
		viewUtil.setTextColor(context, desc_text, com.jaltero.ui.R.color.news_detail_content);
				
		viewUtil.setTextColor(context, R.id.news_detail_loading_text,com.jaltero.ui.R.color.news_title);
	}
}
