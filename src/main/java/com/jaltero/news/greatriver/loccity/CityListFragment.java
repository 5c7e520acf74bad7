/*
 * Shows the selectable cities in a non-refreshing list. The host activity must handle item clicks,
 * which are forwarded to it. `newInstance` passes an optional channel list through the fragment
 * arguments, and `onCreate` reads it back. The adapter is always built from the cached
 * "list_city_channel" list, and `loadData` makes no request, so no network fetch starts here.
 * Results passed to `handlerData` are split into a status part and a list part, and an empty list
 * shows a message in the loading area.
 */
package com.jaltero.news.greatriver.loccity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaltero.channel.Channel;
import com.jaltero.net.CommonInterface;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.ListBaseFragment;
import com.jaltero.user.HandleRootFilter;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListFragment extends ListBaseFragment {

	/**
	 * Optional list from the arguments; when it is non-null, `initListView` disables
	 * pull-to-refresh and hides the loading view.
	 */
	List<Channel> subList = null;


	public static CityListFragment newInstance(List<Channel> subList) {
		CityListFragment f = new CityListFragment();
		Bundle args = new Bundle();
		// A null list is stored as is, and `initDate` reads back null.
		args.putParcelableArrayList("subList", (ArrayList) subList);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate(savedInstanceState);
	}

	@Override
	public void init() {
		// The fragment is passed as both the item-click and the click listener. The page fields
		// are set before `super.init()` so the base setup sees a single page.
		factory = new CityListFragmentFactory(context,this,this);
		
		currentPage = "1";
		maxPage = "1";
		super.init();
	}


	private void initDate(Bundle savedInstanceState) {
		subList = getArguments().getParcelableArrayList(
				"subList");
	}	

	/**
	 * Returns two lists: index 0 is empty, and index 1 holds one map per channel in the input
	 * order.
	 */
	public List<List<Map<String, Object>>> changeList(List<Channel> lists) {
		List<List<Map<String, Object>>> result = new ArrayList<List<Map<String, Object>>>();
		List<Map<String, Object>> lsittemp = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < lists.size(); i++) {
			Channel channel = lists.get(i);
			lsittemp.add(channel.toMap());
		}
		List<Map<String, Object>> lsittemp2 = new ArrayList<Map<String, Object>>();
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("status","1");
		map.put("maxpage", "1");
		map.put("error","");
		map.put("page","1");
		result.add(lsittemp2);	
		result.add(lsittemp);
		return result;
	}

	@Override
	public void initRefreshListView() {

		refreshListView = (PullToRefreshBase<View>) parent.findViewById(listObj
				.getList_id());
		// Pull-to-refresh is disabled because the list comes from the cache only.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

	}

	@Override
	public void loadData() {

		hideLoading();
	}

	@Override
	public void readFromDb() {

	}

	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		// Ignores its argument and reads the cached city channels, so the rows always match that
		// cache.
		List<Channel> lists = CommonInterface.getAcheList(context, "list_city_channel");
		List<Map<String, Object>> lsittemp = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lists.size(); i++) {
			Channel channel = lists.get(i);
			lsittemp.add(channel.toMap());
		}
		adapter = new CityListAdapter(context, lsittemp);
	}

	@Override
	public void handlerData(int handlerDataFlag) {

		switch (handlerDataFlag) {
		// Code 4 is a failed connection, and code 1 is reported without counting as one.
		case 4:
			handlerError(false);// 联网不成功
			break;
		case 1:
			handlerError(true);// 该状态不算联网不成功
			break;
		}
	}

	@Override
	public void handlerData(List<List<Map<String, Object>>> lists) {
		if (lists.size() > 0) {
			// A new filter is built only for non-empty input; otherwise the previous
			// `handleDataFilter` is reused.
			handleDataFilter = new HandleRootFilter(context,lists);
		}
		handlerDataFlag = handleDataFilter.handleData();
		handlerData(handlerDataFlag);
		refreshListView.onRefreshComplete();

		Util.setCurrentTime(context, categoryId);

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (lists != null && lists.size() > 0) {
			// Takes the first inner list out of `lists`, so the caller's list is one entry shorter
			// afterwards.
			list = lists.remove(0);
		}
		if (!StringUtil.isBlank(list)) {

			if (!StringUtil.isBlank(list)) {
				setAdapter(list);
			} else {
				handlerListEmpty(R.string.city_which_can_change_added_please_goback_to_see);
			}
		} else {
			handlerListEmpty();
		}
		// Always marks this as the last page, since the list has only one page.
		handlerLastPage(true);
	}

	/**
	 * For each id in the cached "list1" list, removes the first entry of `list` with an equal
	 * "id". It changes `list` in place and returns the same list.
	 */
	public List<Map<String, Object>> filterList(List<Map<String, Object>> list) {
		List<Channel> items=CommonInterface.getAcheList(context,"list1");
		if (list!=null&&list.size()>0&&items!=null&&items.size()>0) {
			String id;
			for (int i = 0; i < items.size(); i++) {
				id=items.get(i).getId();
				for (int j = 0; j < list.size(); j++) {
					if (id.equals(list.get(j).get("id"))) {
						list.remove(j);
						break;
					}
				}
			}
			return list;
		}
		return list;
	}


	@Override
	public void initListView() {
		super.initListView();
		listViewFresh();
		if (subList!=null) {
			refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			hideLoading();
		}
	}

	public void handlerListEmpty() {
		handlerListEmpty(R.string.city_is_null);
	}

	/**
	 * Reuses the loading area as a message panel: it shows it, hides the reload view, the progress
	 * bar and the logo, then sets the text to the given string resource.
	 */
	public void handlerListEmpty(int res) {
		showLoading();
		hideReLoading();
		ProgressBar progressBar = (ProgressBar) parent
				.findViewById(R.id.news_detail_loading_progressBar);
		progressBar.setVisibility(View.GONE);
		ImageView logo = (ImageView) parent
				.findViewById(R.id.news_detail_loading_logo);
		logo.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		setText(R.id.news_detail_loading_text, res);
	}
	
	AdapterView.OnItemClickListener mItemClickListener;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host activity must implement `OnItemClickListener`; if it does not, attaching
			// throws with a message naming it.
			mItemClickListener = (AdapterView.OnItemClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must OnItemClickListener");
		}

	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {

	}

	@Override
	public void initOtherView() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		
		// Runs after the base handling, so the activity sees each click last.
		mItemClickListener.onItemClick(parent, view, position, id);
	}

	@SuppressLint("ResourceAsColor") @Override
	public void applyTheme() {

		
	}

	@Override
	public void fillFlipper(List<Map<String, Object>> list) {
		
		// Removes the header view at index 0 instead of filling a flipper.
		removeHeaderView(0);
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with `attachToRoot` false, so the base fragment decides when the view is added.
		return (ViewGroup) inflater.inflate(R.layout.list_content, container, false);
	}

}
