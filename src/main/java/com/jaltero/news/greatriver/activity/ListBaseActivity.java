/*
 * Abstract base screen for pull-to-refresh news lists. It wires up the list view, header,
 * load-more footer and adapter, shows rows from readFromDb, then requests page 1 from the network.
 * Subclasses supply readFromDb, createAdapter, loadData and fillListView, and the handlerData
 * overrides here fill the list and use currentPage and maxPage to decide whether another page
 * exists. The shared state is the page counter, the isPageAdding guard and whether footView is
 * non-null. A pull-down resets page to 1, and a scroll that stops at the bottom asks for the next
 * page only while the footer is attached and page is above 1.
 */
package com.jaltero.news.greatriver.activity;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListViewBase;
import com.jaltero.bean.Task;
import com.jaltero.common.ListBaseAdapter;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.db.DbNewsList;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.R;
import com.jaltero.threadPool.CachDbThread;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.ui.pojo.ListObj;
import com.jaltero.ui.view.LoadMore;
import com.jaltero.user.HandleRootFilter;
import com.jaltero.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表的 底层 一般有4个部分： HeaderView、footerView 、Channel 、adapter 建立列表时一般只需要填充这4部分
 * 所有列表的基类 建议都继承与ListBaseActivity
 */
public abstract class ListBaseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	public static final String tag = "ListBaseActivity";
	// ListView
	protected ListView listView;
	// 缓冲圈
	protected PullToRefreshListViewBase refreshListView;
	// 列表脚部
	protected View footView;
	// 列标头部
	protected View headView;

	/**
	 * The inflated header layout; headView points to the same view once it is attached to the
	 * list.
	 */
	protected View headerViewChilder;
	// 页数
	protected int page = 1;
	/**
	 * The load-more footer; footView refers to it while the footer counts as attached, and its
	 * reset and error calls show the footer state.
	 */
	protected LoadMore loadMoreView;
	// 判断是否正在刷新
	protected boolean isPageAdding = false;

	// 适配器
	protected ListBaseAdapter adapter;
	// 记住滚动条的位置
	private int list_view_position_offset = 0;

	/**
	 * Supplies the list id, the footer layout, the header layout ids and the item click listener,
	 * so it is created before any other view setup.
	 */
	public ListObj listObj;

	protected int position;

	Parcelable state;
	
	/**
	 * Null by default; it is passed to Util.setCurrentTime after a successful load and stored on
	 * each cache task.
	 */
	protected String categoryId = null;
	protected String categoryName = null;
	protected String intentAction = null;
	// 内容的当前页数
	protected String currentPage = "1";
	// 内容的最大页数
	protected String maxPage = "1";
	// 是否在初始化时从网络读取数据
	protected boolean flag_list = true;
	
	protected DbNewsList db;	

	@Override
	public void init() {
		super.init();
		initListView();
	}

	public void initListView() {
		// listObj must exist first, because the list id, footer id, header ids and click listener
		// all come from it.
		listObj = factory.createListObj();

		initRefreshListView();
		// 得到listview 实例
		listView = (ListView) refreshListView.getRefreshableView();

		listView.setOnItemClickListener(listObj.getOnItemClickListener());

		listView.setOnScrollListener(this);
		initFooterView(listObj.getFoot_view_id());
		// Only the first header id is used; an empty array would throw
		// ArrayIndexOutOfBoundsException.
		initHeaderView(listObj.getHeaderViewIds()[0]);

		// The adapter is set before readFromDb so that rows from the database have somewhere to
		// go.
		initAdapter();
		// 此处开始执行填充本地的ListView页面数据
		readFromDb();
		// 从网络读取数据
		if(flag_list)
		{
			listViewFresh();
		}
		else
		{
			// With flag_list false, only the database rows are shown and the loading view is
			// hidden without any request.
			hideLoading();
		}
		
	}

	public void initAdapter() {
		createAdapter(new ArrayList<Map<String, Object>>());
		// 将adapter添加到 列表中
		listView.setAdapter(adapter);

		// footView is null afterwards, so handlerLastPage can attach the footer later. The header
		// stays in the list, but its list_header child is hidden until addHeaderView runs.
		removeFooterView();
		removeHeaderView();
	}

	/**
	 * 初始化底部 如果有底部的话 就选 addFooterView();
	 */
	public void initFooterView(int resLayout) {
		// A zero layout id skips creating loadMoreView entirely.
		if (resLayout != 0) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footView = (RelativeLayout) inflater.inflate(resLayout, null);
			loadMoreView = new LoadMore(context);
			footView = loadMoreView;
			addFooterView();
		}
	}

	/**
	 * 在内容填充后调用此方法来显示底部栏
	 */
	public void addFooterView() {
		// A non-null footView marks the footer as attached, so repeated calls add it only once;
		// removeFooterView clears the marker again.
		if (footView == null) {
			footView = loadMoreView;
			listView.addFooterView(footView);
			listView.setFooterDividersEnabled(false);
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Pauses every thread in the shared pool whenever this screen pauses.
		ThreadPoolManager.getInstance().pauseAllThread();
	}

	/**
	 * 需要加载其他数据时 需要重写此方法返回true
	 * 
	 * @return
	 */
	public boolean hasLoadOther() {
		return false;
	}

	public void removeFooterView() {
		if (footView != null) {
			listView.removeFooterView(footView);
			footView = null;
		}
	}

	public void initHeaderView(int resLayout) {
		if (resLayout != 0) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerViewChilder = inflater.inflate(resLayout, null);

		}

		// The header is attached at most once and as a non-selectable row; if nothing has been
		// inflated, no header is added.
		if (headView == null && headerViewChilder != null) {
			headView = headerViewChilder;
			listView.addHeaderView(headView, null, false);
			listView.setHeaderDividersEnabled(false);
		}

	}

	/**
	 * 在内容填充后调用此方法来显示header栏
	 */
	public void addHeaderView() {
		// Shows the list_header child instead of adding a view, so the header row itself never
		// leaves the list.
		if (headerViewChilder != null) {
			headerViewChilder.findViewById(R.id.list_header).setVisibility(View.VISIBLE);
			
		}
	}

	public void removeHeaderView()
	{
		if (headerViewChilder != null) {
			headerViewChilder.findViewById(R.id.list_header).setVisibility(View.GONE);
			
		}
	}
	
	
	/**
	 * 初始化 RefreshListView
	 */
	public void initRefreshListView() {
		// 获得ref实例
		refreshListView = (PullToRefreshListViewBase) findViewById(listObj
				.getList_id());
		// 为下拉刷新 添加拖拽功能
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 添加刷新时的监听
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 加载
						listViewFresh();
					}
				});
	}

	public void pullToRefresh() {
		// Does nothing until initRefreshListView has set refreshListView.
		if (refreshListView != null) {
			refreshListView.demo();
			// 加载
			listViewFresh();
		}
	}

	/**
	 * 页面加载
	 */
	public void listViewFresh() {
		// 设置page 为1
		page = 1;
		// Clearing the guard lets doNetWork start a new page-1 request even if an earlier one has
		// not answered.
		isPageAdding = false;
		startConnectNetWork();

		// 一个界面有多个数据需要刷新
		if (hasLoadOther()) {
			loadDateOhter();
		}
	}

	/**
	 * 用来加载用户自定义的 数据
	 */
	public void loadDateOhter() {

	}

	/**
	 * 把任务加入网络
	 */
	public void startConnectNetWork() {
		// When offline, loadData is never called; the loading view is hidden and the error path
		// runs instead.
		if (NetworkUtils.isNetworkAvailable(context)) {
			doNetWork();
		} else {
			hideLoading();
			handlerError();
		}
	}

	/**
	 * 此方法请在 重写
	 * {@link com.jaltero.ui.interfaces.BaseActivityInterface#handlerData(List)}
	 */
	public void doNetWork() {
		// 判断刷新 是 正在刷新
		if (!isPageAdding) {
			// The guard is set before loadData and is cleared by handlerData(int, String, List) or
			// listViewFresh, so scroll events cannot start a second request in between.
			isPageAdding = true;
			loadData();
		}
	}

	@Override
	public void handlerData(int returnCode, String xml,
			List<List<Map<String, Object>>> lists) {
		// Cleared before delegating so the next page can be requested once this response has
		// arrived.
		isPageAdding = false;
		super.handlerData(returnCode, xml, lists);
	}

	/**
	 * 处理数据的方法
	 */
	@Override
	public void handlerData(List<List<Map<String, Object>>> lists) {
		handleDataFilter = new HandleRootFilter(context, lists);
		// The flag picks the path below: 0 fills the list, 4 runs the error handling, and any
		// other value changes nothing here.
		handlerDataFlag = handleDataFilter.handleData();

		handleDataFilter.getList();

		// 调用父类的 CODE记住代码
		handlerData(handlerDataFlag);

		if (handlerDataFlag == 0) {
			refreshListView.onRefreshComplete();

			// 写入刷新时间
			Util.setCurrentTime(context, categoryId);

			// Both fields start at "1", so unless they are changed the first response counts as
			// the last page.
			boolean isLastPage = isLastPage(this.currentPage, this.maxPage);

			fillListView(lists);

			handlerLastPage(isLastPage);
		}
		//处理错误
		else if(handlerDataFlag == 4){
			handlerError();
		}

	}

	
	public void handlerBackError() {
		
	}

	/**
	 * 处理出现异常或者错误情况
	 */
	@Override
	protected void handlerError() {
		super.handlerError();
		// Stops the pull-to-refresh spinner and, when a footer is attached, puts the load-more
		// view into its error state before the network error page is shown.
		refreshListView.onRefreshComplete();
		if (footView != null) {
			loadMoreView.error();
		}

		handlerNetWorkError();
	}

	@Override
	protected void handlerErrorNoToast() {
		super.handlerErrorNoToast();
		refreshListView.onRefreshComplete();
		if (footView != null) {
			loadMoreView.error();
		}
	}

	protected boolean isLastPage(String currentPage, String maxPage) {
		boolean isLastPage = false;
		// For example, currentPage "2" and maxPage "3" give 3 <= 2, which is false, so more pages
		// remain. "3" and "3" give true. An empty value counts as the last page, and a non-numeric
		// one makes Integer.valueOf throw NumberFormatException.
		if (!TextUtils.isEmpty(currentPage) && !TextUtils.isEmpty(maxPage)) {
			int maxPage_i = Integer.valueOf(maxPage);
			int currentPage_i = Integer.valueOf(currentPage);

			isLastPage = maxPage_i <= currentPage_i;

		} else {
			isLastPage = true;
		}
		return isLastPage;
	}

	protected void handlerLastPage(boolean isLastPage) {
		if (!isLastPage) {
			// page advances so the next loadMore asks for the following page, and the footer is
			// attached so that loadMore will run.
			page++;
			addFooterView();
			if(loadMoreView != null)
			{
				loadMoreView.reset();
			}
		} else {
			// With page back at 1 and the footer removed, loadMore does nothing until a later
			// response reports more pages.
			page = 1;
			removeFooterView();
		}
	}

	public void handlerListEmpty(int res_id) {
		// Reuses the loading view as an empty-state message: progress bar and logo hidden, text
		// set to res_id, reload view hidden. The progress bar and logo are used without null
		// checks, so both must exist in the layout.
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		}
		ProgressBar progressBar = (ProgressBar) this
				.findViewById(R.id.news_detail_loading_progressBar);
		progressBar.setVisibility(View.GONE);
		ImageView logo = (ImageView) this
				.findViewById(R.id.news_detail_loading_logo);
		logo.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		if (loading != null) {
			loading.setOnClickListener(this);
		}
		setText(R.id.news_detail_loading_text, res_id);
		if (reloadView != null) {
			reloadView.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理网络链接不通的情况
	 */
	public void handlerNetWorkError() {
		ProgressBar progressBar = (ProgressBar) this
				.findViewById(R.id.news_detail_loading_progressBar);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		if (loading != null) {
			loading.setOnClickListener(this);
		}
		setText(R.id.news_detail_loading_text,
				R.string.error_load_failed_check_network);
		// When a reload view exists, the list is also emptied through setAdapter. On page 1 that
		// replaces all rows with none and removes the footer.
		if (reloadView != null) {
			reloadView.setVisibility(View.VISIBLE);
			ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			setAdapter(list);
		}
	}

	public void cacheToDb(List<Map<String, Object>> list) {
		// Hands the rows to the CachDbThread singleton as a Task tagged with the current page and
		// categoryId.
		CachDbThread thread = CachDbThread.getInstance();
		Task task = new Task(1);
		task.setPage(page);
		task.setCategoryId(categoryId);
		task.setList(list);
		thread.addTask(task);
	}

	

	public void setAdapter(List<?> list) {
		if (list != null) {
			updateAdapter(list);
			// A null list is ignored; if the adapter ends up with no rows, the footer is removed
			// so no load-more row shows.
			if (adapter.getCount() == 0) {
				removeFooterView();
			}
		}
	}

	public void updateAdapter(List<?> list) {
		// 判断是否为第一页
		if (page == 1) {
			adapter.setNewItems(list);
		} else {
			// 剔除存在的数据
			List<Map<String, Object>> cleanList = cleanData(list);
			adapter.addNewItems(cleanList != null ? cleanList : list);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 将之前展示的数据剔除掉
	 * 
	 * @param list
	 */
	private List<Map<String, Object>> cleanData(List<?> list) {
		// Returns null for a null or empty list. A new row is dropped only when its non-empty
		// index equals the index of a row already in the adapter; rows with no index, or with no
		// adapter or adapter rows to compare, are kept. Example: with indexes 5 and 6 shown, new
		// rows 6 and 7 keep only 7.
		if (list != null && !list.isEmpty() && list.size() > 0) {
			List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> maxIndex = (Map<String, Object>) list.get(i);
				// 如果适配器不为空
				if (adapter != null) {
					String maxIndex_temp = "";
					String key = "index";
					if (!TextUtils.isEmpty((String) maxIndex.get(key))) {
						maxIndex_temp = (String) maxIndex.get(key);
					}

					List<Map<String, Object>> listViewList = (List<Map<String, Object>>) adapter.getList();
					// 列表数据不为空才进行比较的操作
					if (listViewList != null && !listViewList.isEmpty()) {
						boolean isCan = true;
						String listViewCount_temp = "";
						for (int j = 0; j < listViewList.size(); j++) {
							if (!TextUtils.isEmpty((String) listViewList.get(j)
									.get(key))) {
								listViewCount_temp = (String) listViewList
										.get(j).get(key);
							}
							if (!TextUtils.isEmpty(maxIndex_temp)
									&& !TextUtils.isEmpty(listViewCount_temp)) {
								// 比较找到是否存在 相同的index值
								isCan = !maxIndex_temp
										.equals(listViewCount_temp);
								// 如果找到相同的index值 跳出循环
								if (!isCan) {
									// Stops at the first match, and the row is then dropped.
									break;
								}
							}
						}
						// 如果isCan为true 说明没有找到相同的index值
						if (isCan) {
							tempList.add(maxIndex);
						}
					} else {
						// 如果为空 就直接添加
						tempList.add(maxIndex);
					}
				} else {
					tempList.add(maxIndex);
				}
			}
			return tempList;
		}
		return null;
	}

	/**
	 * 得到适配器
	 * 
	 * @return
	 */
	public ListBaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 得到ListView
	 * 
	 * @return
	 */
	public ListView getListView() {
		return listView;
	}

	/**
	 * 读取 内部数据库的数据
	 */

	public abstract void  readFromDb();
	
	/**
	 * 建立适配器
	 * 
	 * @param list
	 */
	public abstract void createAdapter(List<Map<String, Object> > list);

	/**
	 * 执行加载数据
	 */
	public abstract void loadData();

	/**
	 * 填充页面
	 * 
	 * @param list
	 */
	public abstract void fillListView(List<List<Map<String, Object> >> list);

	/**
	 * Item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 返回
		 */
		case R.id.header_left_btn:
			makeBack();
			break;
		default:
			break;
		}
	}

	public abstract void onLoad(View v);

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		Log.d("event", "onScrollStateChanged");
		// Load more is checked only when scrolling comes to rest with the view's last position
		// visible.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 判断滚动到底部
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				loadMore();
			}
			break;
		}
	}

	/**
	 * 自动加载
	 */
	public void loadMore() {
		if (footView != null) {
			// page stays 1 until a response reports further pages, so nothing is requested at page
			// 1. Any request still passes through the isPageAdding guard.
			if (page == 1) {
			} else {
				startConnectNetWork();
			}
		}
	}

}
