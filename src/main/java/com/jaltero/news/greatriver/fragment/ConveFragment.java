/*
 * Shows the convenience-service grid. It builds its grid and adapter from the shared
 * ConveClassifyList, asks the server for updated entries when the network is up, and refreshes the
 * grid when they arrive. loadData() sends the request, and its callback passes the parsed lists
 * through HandleRootFilter before fillView(). fillView() stores the new settings, rebuilds the
 * shared list and notifies the adapter. Item clicks open ConveListActivity for type 2 entries and
 * AdActivity for type 1, passing the entry as the "ConveClassify" extra.
 */
package com.jaltero.news.greatriver.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jaltero.channel.Channel;
import com.jaltero.common.ListBaseAdapter;
import com.jaltero.common.activity.ApplyTheme;
import com.jaltero.factory.ConveFragmentFactory;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.AdActivity;
import com.jaltero.news.greatriver.ConveListActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.user.HandleRootFilter;
import com.jaltero.util.StringUtil;

import java.util.List;
import java.util.Map;

public class ConveFragment extends ListBaseFragment implements
		ApplyTheme {

	ListBaseAdapter adapter;

	GridView gridView;
	int viewpager_size;
	List<Map<String, Object>> topList = null;// 焦点图列表
	private List<Map<String, Object>> recList = null;// 推荐列表
	Channel channel;

	
	/**
	 * Called from onCreate(). The alias intentAction reuses categoryId, and the analytics name
	 * equals the display name.
	 */
	private void initDate(Bundle savedInstanceState){//初始化分类名及其别名
		this.categoryName = "便民";
		this.intentAction = this.categoryId;
		this.analytics_name = this.categoryName;
	}
	
	//为gridview绑定点击事件，以及适配器
	@Override
	public void initListView() {
		// The factory set in init() supplies the layout object whose list id names the GridView
		// inside parent.
		listObj = factory.createListObj();
		gridView =(GridView)parent.findViewById(listObj.getList_id());
		
		// This fragment is the click listener, so taps arrive at onItemClick() below.
		gridView.setOnItemClickListener(this);
		
		initAdapter();
		
		// The network request starts only when a connection is available; readFromDb() runs either
		// way.
		if (NetworkUtils.isNetworkAvailable(context)) {
			doNetWork();
			
		} 
		readFromDb();				
	}
	
	//配置适配器
	@Override
	public void initAdapter() {
		// The adapter gets the singleton's live list, so entries show at once from stored or
		// default URLs, before any server reply.
		ConveClassifyList conveClassifyLiat=ConveClassifyList.getInstance(context);
		List<ConveClassify> list=conveClassifyLiat.getList();
		adapter =new ConveGridAdapter(context, list);
		gridView.setAdapter(adapter);
	}
	
	@Override
	public void init() {
		// The factory must be in place before initListView() calls factory.createListObj().
		factory = new ConveFragmentFactory(context, this, this);
		super.init();
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {

		super.applyTheme();


		viewUtil.setBackgroundColor(context, parent, R.id.news_list_layout,
				R.color.viewpage_bg_color);
		
		// Redraws the items so ConveGridAdapter reapplies its theme colors in getView().
		gridView.invalidateViews();
	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.conve_grid_lyt,
				container, false);
	}

	@Override
	public void onClick(View v) {

	}

	// 调用顺序1
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate(savedInstanceState);
		// Keeps this fragment instance across configuration changes of the host activity, so
		// fields such as gridView and adapter survive.
		setRetainInstance(true);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}

	@Override
	public void loadData() {
		// The request carries the single parameter c=2029, along with three array resources passed
		// to Interface.doGet.
		final String code = "2029";
		Interface itf = Interface.getInstance();
		itf.doGet(context,
				new String[][] { { "c", code} },
				R.array.conve_list, R.array.conve_list_root,
				R.array.conve_list_map, new Interface.DataCallBack() {

					@Override
					public void data(int what, String xml,
							List<List<Map<String,Object>>> listDatas) {
						// Drops the reply once the fragment is no longer live, so views are not
						// touched after it has gone.
						if (!isLive) {
							return;
						}

						// Only a what of 0 is processed. HandleRootFilter then returns a flag, and
						// fillView() runs only when that flag is 0.
						if (what == 0) {

							handleDataFilter = new HandleRootFilter(
									context, listDatas);
							handlerDataFlag = handleDataFilter.handleData();
							handlerData(handlerDataFlag);
							if (handlerDataFlag == 0) {
								fillView(listDatas);
							}
						}
					}
				});
	}

	//AdapterView.OnItemClickListener接口中的方法
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Items come from ConveGridAdapter as ConveClassify objects; a null item returns without
		// starting anything.
		ConveClassify conveClassify = (ConveClassify) parent.getItemAtPosition(position);

		if (conveClassify == null)
			return;
		int type=conveClassify.getType();
		
		Intent intent=new Intent();
		intent.putExtra("ConveClassify", conveClassify);
		
		// Type 2 is the discount entry that ConveClassifyList.init() builds first; type 1 is every
		// other entry.
		switch (type) {
		case 2:
			intent.setClass(context, ConveListActivity.class);
			break;
		case 1:
			intent.setClass(context, AdActivity.class);
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeListView();
	}
	
	/**
	 * gridView is null until initListView() has found the grid, so a resume before that does
	 * nothing.
	 */
	public void resumeListView(){
		if (gridView != null) {
			gridView.invalidateViews();// 刷新列表项
		}
	}

	@Override
	public void createAdapter(List<Map<String, Object>> listDatas) {
	}

	@Override
	public void readFromDb() {
	}

	// 网络请求返回数据
	@Override
	public void fillView(List<List<Map<String, Object>>> listDatas) {
		// A null or empty reply leaves the current grid untouched.
		if (listDatas != null && listDatas.size() > 0) {

			// remove(0) takes the first parsed list, the entry settings, out of the caller's list.
			List<Map<String, Object>> listConveInfor = listDatas.remove(0);

			if (!StringUtil.isBlank(listConveInfor)) {
				ConveClassifyList conveClassifyLiat=ConveClassifyList.getInstance(context);
				// update() must run before init() so that init() reads back the freshly stored
				// URLs and id. The adapter then receives the rebuilt list and redraws.
				conveClassifyLiat.update(listConveInfor, context);
				conveClassifyLiat.init(context);
				List<ConveClassify> list=conveClassifyLiat.getList();
				adapter.setNewItems(list);
				adapter.notifyDataSetChanged();
			}
		}

	}

	// 填充新闻滚动焦点图列表
	@Override
	public void fillFlipper(List<Map<String, Object>> flipperList) {

	}

	@Override
	public void handlerData(int handlerDataFlag) {
	}

	@Override
	public void initOtherView() {
	}

	@Override
	public void initView() {
	}
}
