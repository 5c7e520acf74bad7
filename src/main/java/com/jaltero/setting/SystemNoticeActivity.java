/*
 * Shows a paged list of system notices for the current user. initView sets the layout and a
 * factory describing the list, header and state views, and createAdapter binds the adapter to
 * newsList. loadData requests one page of 20 at a time, parses the reply into SystemNotice and
 * sets currentPage and maxPage. It then calls handerJsonData to finish the refresh and check for a
 * last page, and only after that appends the notices and notifies the adapter. The header's right
 * button is handled here; other clicks go to the base class.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.pellavia.systemnotice.NoticeBean;
import com.pellavia.systemnotice.SystemNotice;
import com.pellavia.systemnotice.SystemNoticeListAdpter;
import com.pellavia.util.JsonUtil;
import com.pellavia.util.MFCoreHelper;
import com.pellavia.util.UIHelper;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.ListBaseActivity;
import com.jaltero.user.UserUtil;
import com.jaltero.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemNoticeActivity extends ListBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private Button login_btn;
	private Button register_btn;
	private EditText account_num_input;
	private EditText account_password_input;
	private EditText account_nickname_input;
	private Button show_or_hide_btn;
	private String auth_code;
	public int timerNum;
	public MFCoreHelper mfch;
	private View message;
	private int TIMER_SECOND = 60;
	protected SystemNoticeListAdpter adpter;
	boolean isLastPage = false;
	/**
	 * Shared with the adapter built in createAdapter; loadData clears it for page 1 and appends to
	 * it for later pages, so it must stay the same list object.
	 */
	private ArrayList<NoticeBean> newsList = new ArrayList<NoticeBean>();
	
	Handler mfchHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.setting_notice_list);		
		// This activity is passed as both listeners, so header button clicks arrive in onClick
		// below.
		this.factory = new SystemNoticeActivityFactory(
						 context, this, this);
	}

	public void resetAuthCodeBtn() {
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_right_btn:
			// Passes this activity's own class to switchToActivity.
			switchToActivity(SystemNoticeActivity.class);
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void makeBack() {
		doBack(R.anim.eternal, R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> maps) {
	}

	@Override
	protected void initOtherView() {
	}

	@Override
	public void initParam() {
		
	}

	@Override
	public void handlerData(int returnCode) {
		
	}

	
	
	@SuppressLint("ResourceAsColor") @Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, R.id.parent,
				R.color.background_color);
		viewUtil.setBackgroundColor(context, this.headerView,
				R.color.header_bg_color);

		viewUtil.setDivider(context, listView,
				R.drawable.line);
		// loadMoreView can be null, so its theme is applied only when it exists.
		if (loadMoreView != null) {
			loadMoreView.applyTheme();
		}
	}

	@Override
	public void fillListView(List<List<Map<String, Object>>> list) {
		// The adapter already holds newsList; setAdapter would treat the notices of a later page
		// as row maps.
		adapter.notifyDataSetChanged();
	}

	public void handlerListEmpty() {
		// Removes the load-more footer and, when a reload view exists, reuses it to show the
		// no-content message.
		removeFooterView();
		if (reloadView != null) {
			reloadView.setVisibility(View.VISIBLE);
			reloadView_tips.setText(R.string.this_news_has_not_happen);
		}
	}

	@Override
	public void loadData() {
		Interface itf = Interface.getInstance();
		HashMap<String, Object> post = new HashMap<String, Object>();
		HashMap<String, File> postFiles = new HashMap<String, File>();
		// The page size of 20 must match the pagesize parameter below and the divisor used for
		// maxPage.
		String url = CommonInterface.getSystemNoticeIndex(page, 20);
		url += "&userId="+UserUtil.getUserId(context);
		// A first-page load starts a fresh list; clearing and notifying before the request keeps
		// old rows from showing alongside the new ones.
		if(page == 1){
			newsList.clear();
			adapter.notifyDataSetChanged();
		}

		itf.doNewGetJson(
			 context,
			 url,
			 new String[][] { { "c", "2023" }, { "keyword", "" },{"pagesize","20"},{"page","" + page } },
			 post, postFiles, R.array.news_list, R.array.news_list_root,
			 R.array.news_list_map,new Interface.DataCallBack(){

				@Override
					public void data(int returnCode, String result, List<List<Map<String,Object>>> list) {
					// Reset on every reply, including failures, so another page request can start.
					isPageAdding = false;
					if(result == null || result.equals("")){
						UIHelper.ToastMessage(SystemNoticeActivity.this, "暂无数据");
						// A null or empty reply is treated like a failed one: flag 4 makes
						// handerJsonData show the error view.
						SystemNoticeActivity.this.handlerDataFlag = 4;
						handerJsonData();
						return;
					}
					
					try{
						SystemNotice publishList =JsonUtil.getObject(
								result, SystemNotice.class);
						// The page number from the reply is parsed to an int and kept as a string
						// for the base class.
						currentPage = ""+Integer.valueOf(publishList.getData().getPage()).intValue();
						// round up so a partly filled last page is counted
						maxPage = ""+(int) Math.ceil(Integer.valueOf(publishList.getData().getTotal()).intValue()/20.0);
						SystemNoticeActivity.this.handlerDataFlag = 0;
						// Runs before the notices are appended, so the last-page check uses the
						// page values just set.
						handerJsonData();
						for(NoticeBean news:publishList.getData().getNews()){
							newsList.add(news);
						}
						// The list argument is not read; the appended newsList entries are what
						// get shown.
						fillListView(list);
					}catch(Exception e){
						// A reply that can't be read ends the refresh with an error.
						Log.e("gson e", String.valueOf(e.getLocalizedMessage()));
						SystemNoticeActivity.this.handlerDataFlag = 4;
						handerJsonData();
					}

				 }

			});
	}
	@Override
	public void readFromDb() {
	}

	@Override
	public void createAdapter(List<Map<String, Object>> values) {
		// The values argument is ignored; the adapter reads newsList directly, which loadData
		// fills.
		adapter = new SystemNoticeListAdpter(context, newsList);
		
	}

	@Override
	public void onLoad(View v) {
	
	}

	
	@Override
	public void handlerData(List<List<Map<String, Object>>> list) {
		
	}
	
	
	public void handerJsonData() {
		// Flag 0 marks a successful load; flag 4, set on an empty or unreadable response, shows the
		// error view instead.
		if (handlerDataFlag == 0) {
		 	// The refresh time is recorded under category "0".
		 	categoryId = "0";
			refreshListView.onRefreshComplete();
			Util.setCurrentTime(this, categoryId);
			// Compares the page numbers set by the callback to decide whether more pages can be
			// loaded.
			isLastPage = isLastPage(currentPage, maxPage);
			handlerLastPage(isLastPage);
		}else if (handlerDataFlag == 4) {
		     handlerError();
	    }
	}

	@Override
	public void handlerNetWorkError() {
		// A network error only shows a toast; the list and its views are left as they are.
		UIHelper.ToastMessage(this, "数据加载失败");
	}
}
