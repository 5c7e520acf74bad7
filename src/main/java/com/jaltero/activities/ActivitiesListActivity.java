/*
 * Shows a paged list of recruiting activities and opens the matching detail screen when a row is
 * tapped. loadData fetches a page, and the response is routed through the base class into
 * fillListView for rows and handlerData for paging or error fields. An empty first list turns the
 * loading area into a "no activities" message. initView must set the layout and factory, and
 * initParam later wires the reload view back to onClick, which re-runs loadData.
 */
package com.jaltero.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jaltero.image.ImageFetcher;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.AdActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.ListBaseActivity;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.ui.view.ReloadView;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 
 * @description：招募活动列表
 * @class name：com.jaltero.activities.ActivitiesListActivity.java
 */
public class ActivitiesListActivity extends ListBaseActivity {

	@Override
	public void loadData() {
		Interface itf = Interface.getInstance();
		String url=CommonInterface.getActivitysUrl(page, 10);
		// The page size of 10 appears both in the URL and in the pagesize parameter, so a change
		// must be made in both places. The three array resources and the "xml_t" key describe how
		// the response is parsed into lists of maps.
		itf.doNewGet(context
				,url
				,new String[][] {{ "c", "2300"},{ "page", page+""}, {"pagesize", "10"}}
				,R.array.activities
				,R.array.activities_root
				,R.array.activities_map
				,"xml_t"
				, new Interface.DataCallBack() {
			
			@Override
			public void data(int returnCode, String xml, List<List<Map<String, Object>>> list) {
				// Forwards to the base-class overload, which is expected to call fillListView and
				// handlerData(int) with the parsed result.
				handlerData(returnCode, xml, list);
			}

		});
	}
	
	@Override
	public void readFromDb() {
	}


	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		// The fetcher is sized to the screen width with a 0 dp second size, is registered with the
		// image lifecycle holder, and is then handed to the adapter.
		ImageFetcher imageFetcher = new ImageFetcher(context, DimentionUtil.getScreenWidthPx(context),DimentionUtil.dp2px(context, 0));
		getImageLifeCycleAty().setImageFetcher(imageFetcher);
		adapter = new ActivitiesListAdapter(context, list,imageFetcher);
	}
	@Override
	public void onLoad(View v) {
	}
	@Override
	public void fillListView(List<List<Map<String, Object>>> listList) {
		if (listList == null || listList.isEmpty())
			return;
		//活动
		List<Map<String, Object>> list = listList.remove(0);
		if (!StringUtil.isBlank(list))
			setAdapter(list);
		else
			handlerListEmpty();
	
	}

	@Override
	public void initView() {
		setContentView(R.layout.activities_list);
		factory=new ActivitiesListActivityFactory(context,this,this);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ReloadView)
			loadData();
		else
			super.onClick(v);
	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	
	}

	public void handlerListEmpty(){
		// Reuses the loading container as an empty-state panel by hiding its progress bar and
		// logo, showing a message and hiding the reload view.
		if(loading != null)
			loading.setVisibility(View.VISIBLE);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.news_detail_loading_progressBar);
		progressBar.setVisibility(View.GONE);
		
		ImageView loading_logo= (ImageView) findViewById(R.id.news_detail_loading_logo);
		loading_logo.setVisibility(View.GONE);
		
		progressBar.setVisibility(View.GONE);

	setText(R.id.news_detail_loading_text,R.string.no_activitise_pelase_exspire);
		if (reloadView != null)
			reloadView.setVisibility(View.GONE);
	}
	@Override
	public void handlerData(int handlerDataFlag) {
		
		// Flag 0 takes the current page and max page from the first map of the filtered data. Flag
		// 2 shows that map's "error" text and then runs the no-toast error path. Any other flag
		// does nothing here.
		if (handlerDataFlag == 0) {
			currentPage = (String) handleDataFilter.getList().get(0).get(Interface.PAGE);
			maxPage = (String) handleDataFilter.getList().get(0).get(Interface.MAXPAGE);
		}
		if (handlerDataFlag == 2) {
			List<Map<String, Object>> list = handleDataFilter
					.getList();
			String error = (String) list.get(0).get("error");
			Toast.makeText(context, error, Toast.LENGTH_SHORT)
					.show();
			handlerErrorNoToast();
		}
		
	}

	@Override
	public boolean hasErrorToast() {
		// Returning false leaves error display to the flag 2 branch of handlerData, which toasts
		// the server's own message.
		return false;
	}
	@Override
	public void initParam() {

		if (reloadView != null)
			reloadView.setOnClickListener(this);

	}

	@Override
	public void fillView(List<List<Map<String, Object>>> listList) {
		
	}
	@Override
	protected void initOtherView() {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		Map<String, Object> item = (Map<String, Object>) parent
				.getItemAtPosition(position);
		if (item != null) {
			News news = new News();
			// Only id and title are copied into the News object. The row's type field selects both
			// the news type and the target screen.
			String addition_id = (String)item.get("id");
			String addition_title = (String)item.get("title");
			news.setId(addition_id);
			news.setTitle(addition_title);
			Intent intent = null;
			String type_s=(String)item.get("type");
			// A missing or empty type leaves intent null. A type that is present must be an
			// integer string, or parseInt throws NumberFormatException.
			if(!TextUtils.isEmpty(type_s)){
				int type=Integer.parseInt(type_s);
				switch (type) {
				case 1:
					//当前活动
					news.setNewsType(6);
					intent = new Intent(context,ActivitiesDetailActivity.class);
					break;
				case 2:
					//往期活动
					news.setNewsType(5);
					intent = new Intent(context,AdActivity.class);
					break;
				default:
					break;
				}
			}
			// unknown or missing type: nothing to open
			if (intent == null)
				return;
			// The detail screen receives the News under the "NEWS" extra, and the transition
			// animations are applied right after the start.
			intent.putExtra("NEWS", news);
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.fade_out);
		}
	}
	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme(){
		viewUtil.setBackgroundColor(context, headerView, com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent, R.color.background_color);
	}
}
