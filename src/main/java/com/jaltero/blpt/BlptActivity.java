/*
 * Lists the news published by the user whose id UserUtil returns, 20 items per page. loadData
 * builds the URL and clears the list on page 1. In the callback it parses a PublishList, derives
 * currentPage and maxPage, and updates state through handerJsonData. It then appends the items to
 * newsList, which both createAdapter and fillListView use. Empty or unparsable replies take the
 * error path via handlerDataFlag 4.
 */
package com.jaltero.blpt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.pellavia.request.result.json.publish.News;
import com.pellavia.request.result.json.publish.PublishList;
import com.pellavia.util.JsonUtil;
import com.pellavia.util.MFCoreHelper;
import com.pellavia.util.UIHelper;
import com.pellavia.util.adpter.PublishNewsListAdpter;
import com.jaltero.factory.BlptActivityFactory;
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

public class BlptActivity extends ListBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private Button login_btn;
	private Button register_btn;
	private Button show_or_hide_btn;
	private EditText account_num_input;// 账号
	private EditText account_nickname_input;// 昵称
	private EditText account_password_input;// 密码
	private String auth_code;// 验证码
	private View message;
	public int timerNum;
	private int TIMER_SECOND = 60;
	public MFCoreHelper mfch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.setting_blpt_list);
		factory = new BlptActivityFactory(context, this, this);
	}

	public void resetAuthCodeBtn() {
	}

	Handler mfchHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's right button opens the publish screen; every other id falls through to the
		// base class handler.
		case com.example.qr_codescan.R.id.header_right_btn:
			switchToActivity(BlptPublishActivity.class);
			break;
		default:
			super.onClick(v);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void makeBack() {
		this.doBack(com.jaltero.ui.R.anim.eternal,
				com.jaltero.db.R.anim.push_right_out);
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> list) {

	}

	@Override
	protected void initOtherView() {

	}

	@Override
	public void initParam() {

	}

	@Override
	public void handlerData(int handlerDataFlag) {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, com.jaltero.ui.R.id.parent,
				R.color.background_color);
		viewUtil.setBackgroundColor(context, headerView,
				com.jaltero.ui.R.color.header_bg_color);
		viewUtil.setDivider(context, listView, com.jaltero.ui.R.drawable.line);
		if (loadMoreView != null) {
			loadMoreView.applyTheme();
		}
	}

	@Override
	public void fillListView(List<List<Map<String, Object>>> listDate) {
		// listDate is ignored; the view is always bound to newsList, which the load callback has
		// already filled.
		setAdapter(newsList);
	}

	public void handlerListEmpty() {
		removeFooterView();
		if (reloadView != null) {
			reloadView.setVisibility(View.VISIBLE);
			reloadView_tips.setText(R.string.this_news_has_not_happen);
		}
	}

	boolean isLastPage = false;

	@Override
	public void loadData() {
		// 返回此用户所有发布的新闻
		Interface itf = Interface.getInstance();
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();

		String URL = CommonInterface.myPublishFileUrl();

		// The parameters are joined with "&", so they extend the query the base URL already
		// carries; for page 2 the tail is "&page=2&pageSize=20&userId=" plus the id.
		URL += "&page=" + page + "&pageSize=20&" + "userId="
				+ UserUtil.getUserId(context);
		// Page 1 is a fresh load, so earlier rows are removed and the adapter is told at once;
		// later pages only append. The adapter must already exist here.
		if (page == 1) {
			newsList.clear();
			adapter.notifyDataSetChanged();
		}

		itf.doNewGetJson(context, URL, new String[][] { { "c", "2023" },
				{ "keyword", "" }, { "pagesize", "20" }, { "page", page + "" }, }, map, files,
				R.array.news_list,
				R.array.news_list_root, R.array.news_list_map,
				new Interface.DataCallBack() {
					public void data(int returnCode, final String rt,
							List<List<Map<String, Object>>> list) {
						// Reset before any branch, so the flag is cleared on success and on
						// failure alike.
						isPageAdding = false;
						if (rt == null || rt.equals("")) {
							UIHelper.ToastMessage(BlptActivity.this, "暂无数据");
							handlerDataFlag = 4;
							handerJsonData();
						} else {
							try {

								PublishList publishList = JsonUtil.getObject(
										rt, PublishList.class);
								// Integer.valueOf throws on a non-numeric page; the catch below
								// then ends the refresh with an error.
								currentPage = ""+ Integer.valueOf(publishList
										.getData().getPage());
								// Page count from the total at 20 per page, rounded up: a total of
								// 45 gives ceil(2.25) = 3, a total of 40 gives 2, and a total of 0
								// gives 0.
								maxPage = ""
										+ (int) Math
												.ceil(Integer
														.valueOf(publishList
																.getData()
																.getTotal()) / 20.0);

								// Last-page state is set from the freshly parsed numbers before
								// the items are appended.
								handlerDataFlag = 0;
								handerJsonData();
								for (News news : publishList.getData()
										.getNews()) {
									newsList.add(news);
								}

								fillListView(list);

							} catch (Exception e) {
								Log.e("gson e", "" + e.getLocalizedMessage());
								handlerDataFlag = 4;
								handerJsonData();
							}
						}
					}
				}

		);
	}

	protected PublishNewsListAdpter adpter;
	/**
	 * Backing list for the adapter; it grows page by page and is emptied only when page 1 loads.
	 */
	private ArrayList<News> newsList = new ArrayList<News>(); // xinxiLiebiao

	@Override
	public void readFromDb() {
		return;
	}

	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		// The list argument is ignored; the adapter wraps newsList itself.
		adapter = new PublishNewsListAdpter(context, newsList);

	}

	@Override
	public void onLoad(View v) {
	}

	@Override
	public void handlerData(List<List<Map<String, Object>>> list) {
	}

	/**
	 * Flag 0 ends the pull-to-refresh and stores the refresh time under category "0". It also
	 * computes the last-page state from the currentPage and maxPage strings. Flag 4 shows the
	 * error state, and other values do nothing.
	 */
	public void handerJsonData() {
		if (handlerDataFlag == 0) {
			categoryId="0";
			refreshListView.onRefreshComplete();
			// 更新刷新时间
			Util.setCurrentTime(this, categoryId);
			isLastPage = isLastPage(currentPage, maxPage);
			handlerLastPage(isLastPage);

		} else if (handlerDataFlag == 4) {
			handlerError();
		}
	}

	@Override
	public void handlerNetWorkError() {
		UIHelper.ToastMessage(this, "数据加载失败");

	}
}
