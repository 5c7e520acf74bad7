/*
 * Shows the volunteer's project list in pages of 20 on top of ListBaseActivity. loadData requests
 * a page for the user id from VolunteerUtil, and the reply comes back through fillListView and
 * handlerData. Tapping a row opens the project in NewsDetailActivity. initView sets the layout and
 * the factory that supplies the header, list and loading/reload view ids. An empty result reuses
 * the loading area as a no-content message.
 */
package com.jaltero.activities.volunteer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jaltero.net.Interface;
import com.jaltero.net.XMLClient;
import com.jaltero.news.greatriver.NewsDetailActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.ListBaseActivity;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.ui.view.ReloadView;
import com.jaltero.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyActivitiesListActivity extends ListBaseActivity {

	@Override
	public void loadData() {
		HashMap<String, Object> entity = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();
		Interface itf = Interface.getInstance();
		String uid = VolunteerUtil.getUserId(context);
		// The user id and page go both into the query string and into the parameter array, with a
		// fixed page size of 20. The reply arrives in the callback as a return code, the raw XML
		// and a list of lists, and all three are handed to the base class handler.
		itf.doNewGet(context, XMLClient._rootUrl_volunteer
				+ "project_list.php?uid=" + uid + "&page=" + page
				+ "&pagesize=20", new String[][] { { "uid", uid },
				{ "page", page + "" }, { "pagesize", "20" } }, entity, files,
				R.array.volunteer_activities_list,
				R.array.volunteer_activities_list_root,
				R.array.volunteer_activities_list_map,
				new Interface.DataCallBack() {

					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> list) {
						handlerData(returnCode, xml, list);
					}
				});
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		// Flag 0 is the only case handled. It reads the current and last page numbers as strings
		// from the first row of the filtered list, so that list must hold at least one row.
		switch (handlerDataFlag) {
		case 0:
			List<Map<String, Object>> list = handleDataFilter.getList();
			currentPage = (String) list.get(0).get(Interface.PAGE);
			maxPage = (String) list.get(0).get(Interface.MAXPAGE);
			break;
		}

	}

	@Override
	public void readFromDb() {

	}

	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		adapter = new MyActivitiesListAdapter(context, list);
	}

	@Override
	public void onLoad(View v) {

	}

	@Override
	public void fillListView(List<List<Map<String, Object>>> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// remove(0) takes the first inner list out of the caller's list, so that list is one entry
		// shorter afterwards.
		List<Map<String, Object>> item_list = list.remove(0);
		// A non-blank item list becomes the adapter's data; otherwise the empty state is shown in
		// place of the list.
		if (!StringUtil.isBlank(item_list)) {
			setAdapter(item_list);
		} else {
			handlerListEmpty();
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activities_list);
		factory = new MyActivitiesListActivityFactory(context, this, this);
	}

	@Override
	public void onClick(View v) {

		Log.d("ListBaseActivity", " onClick ");

		// Tapping the reload view repeats the request for the current page. Every other click,
		// such as one on the header, is left to ListBaseActivity.
		if (v instanceof ReloadView) {
			loadData();
		} else {
			super.onClick(v);
		}

	}

	@Override
	public void makeBack() {
		doBack(com.jaltero.ui.R.anim.eternal, com.jaltero.db.R.anim.push_right_out);
	}

	/**
	 * Turns the loading layout into an empty-state message. The layout is made visible, its
	 * spinner and logo are hidden and its text is replaced. The reload view is hidden so no retry
	 * is offered.
	 */
	public void handlerListEmpty() {
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
		ProgressBar news_detail_loading_progressBar = (ProgressBar) this
				.findViewById(R.id.news_detail_loading_progressBar);
		news_detail_loading_progressBar.setVisibility(View.GONE);
		ImageView news_detail_loading_logo = (ImageView) this
				.findViewById(R.id.news_detail_loading_logo);
		news_detail_loading_logo.setVisibility(View.GONE);
		news_detail_loading_progressBar.setVisibility(View.GONE);
		setText(R.id.news_detail_loading_text,
				R.string.no_comments_come_and_grab_sofe);
		if (reloadView != null) {
			reloadView.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean hasErrorToast() {
		return false;
	}

	@Override
	public void initParam() {
		// Without this registration, taps on the reload view would not reach onClick and the list
		// could not be requested again.
		if (reloadView != null) {
			reloadView.setOnClickListener(this);
		}
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list_list) {

	}

	@Override
	protected void initOtherView() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		super.onItemClick(parent, arg1, position, arg3);
		// The row map carries project_id and project_name. They are copied into a News with
		// channel type 100, and that object is the only extra NewsDetailActivity receives, under
		// the key NEWS.
		Map<String, Object> item = (Map<String, Object>) parent
				.getItemAtPosition(position);
		if (item != null) {
			String id = (String) item.get("project_id");
			String title = (String) item.get("project_name");
			int channelType = 100;
			News news = new News();
			news.setId(id);
			news.setTitle(title);
			news.setChannelType(channelType);

			Intent intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtra("NEWS", news);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(com.jaltero.db.R.anim.push_left_in,
					com.jaltero.ui.R.anim.fade_out);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent,
				R.color.background_color);
	}

}
