/*
 * Loads one officer's related news twenty items per page and shows them in a pull-to-refresh list.
 * Pulling down reloads page 1, and pulling up appends the next page. loadData builds the request
 * from the id in the fragment arguments, the current page and the user id. Its callback parses the
 * JSON reply into OfficerListBean, wraps each news entry as an OfficerItem and appends it to
 * newsList, which the adapter displays. Tapping an item, through either the adapter callback or
 * the list's item listener, opens NewsDetailActivity for that news id.
 */
package com.pellavia.officer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellavia.util.JsonUtil;
import com.pellavia.util.UIHelper;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.NewsDetailActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.user.UserUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This fragment is a paged news list for one officer id. It keeps the Context passed to its
 * constructor, and falls back to the attached activity when the system recreates the fragment.
 */
public class OfficerGoNewsListFragment extends Fragment{
	private Context context;
	private PullToRefreshListView listView;
	private String currentPage;
	/**
	 * The page number sent by loadData. The pull handlers set it before each request, and a
	 * pull-down starts it again at 1.
	 */
	protected int curPage = 1;
	private OfficerNewsListAdpter adapter;
	protected String maxPage;
	/**
	 * True only while a pull-down reload is in flight; handerJsonData clears it.
	 */
	protected boolean isRefresh = false;
	private String id;
	/**
	 * Backing list shared with the adapter. loadData appends to it and clears it for page 1, so
	 * the adapter is notified after each change.
	 */
	private ArrayList<OfficerItem> newsList = new ArrayList<OfficerItem>();
	
	public OfficerGoNewsListFragment() {
	}

	public OfficerGoNewsListFragment(Context context) {
		this.context = context;
	}
	
	/**
	 * 创建一个新的实例Fragment
	 */
	public static OfficerGoNewsListFragment newInstance(Context context, String id) {
		OfficerGoNewsListFragment newFragment = new OfficerGoNewsListFragment(context);
		Bundle bundle = new Bundle();
		// The id travels in the arguments Bundle, which the system restores with the fragment,
		// unlike the Context passed to the constructor.
		bundle.putString("id", id);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment recreated through the empty constructor has no Context, so the host activity
		// is used instead.
		if (context == null) context = getActivity();
		id = getArguments().getString("id");
	}

	/**
	 * 创建视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_officer_go_list, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.officer_go_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes loadData clear the list before the reply arrives, so
				// the reload replaces the items rather than appending to them.
				curPage = 1;
				isRefresh=true;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advances the page, for example from 2 to 3, and the reply is appended after the
				// 40 items already shown.
				curPage += 1;
				isRefresh=false;
				loadData();
			}
        });
        
		adapter = new OfficerNewsListAdpter(context, newsList, new OfficerNewsListAdpter.OfficerNewsListCallback() {
			@Override
			public void onClick(OfficerItem item) {
				// The cast relies on every list item holding an OfficerNewsBean. That holds
				// because loadData only adds NEWS_LIST items that wrap one.
				OfficerNewsBean officerNewsBean = (OfficerNewsBean) item.obj;
				Intent intent = new Intent(context, NewsDetailActivity.class);
				News news = new News();
				news.setId(officerNewsBean.getNews_id());
				news.setChannelType(1);
				news.setNewsType(1);
				intent.putExtra("NEWS", news);
				startActivity(intent);
			}
			
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Row positions count the pull-to-refresh header, so row 1 maps to newsList
					// index 0. A tap on the header gives index -1, which throws and is swallowed
					// by the empty catch.
					OfficerItem officerItem = newsList.get(position - 1);

					if (officerItem != null) {
						if (officerItem.type == OfficerItem.NEWS_LIST) { 
							OfficerNewsBean officerNewsBean = (OfficerNewsBean) officerItem.obj;
							Intent intent = new Intent(context, NewsDetailActivity.class);
							News news = new News();
							news.setId(officerNewsBean.getNews_id());
							news.setChannelType(1);
							news.setNewsType(1);
							intent.putExtra("NEWS", news);
							startActivity(intent);
						}
					}
				} catch (Exception e) {

				}
			}
		});
		loadData();
		return view;
	}

	public void loadData() {
		currentPage = curPage + "";
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();
		
		// The page size 20 is repeated in the pagesize parameter and in the maxPage division.
		String url = CommonInterface.getGZList(id, curPage, 20);
		url += "&userId=" + UserUtil.getUserId(context);
		
		// Clearing before the request means page 1 starts from an empty list even if the request
		// later fails.
		if(curPage == 1){newsList.clear();adapter.notifyDataSetChanged();}
		itf.doNewGetJson(context, url, new String[][] { { "c", "2023" },{ "keyword", "" }, { "pagesize", "20" }, { "page", curPage + "" } }, entity, files, 
				R.array.news_list, R.array.news_list_root, R.array.news_list_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml, List<List<Map<String, Object>>> result) {
						if (xml != null && !xml.equals("")) {
							try {
								// Any parse error or null data drops to the catch, which only logs
								// it. Items appended before the error stay in the list.
								OfficerListBean officerListBean = JsonUtil.getObject(xml, OfficerListBean.class);
								maxPage = (int) Math.ceil(officerListBean.getData().getTotal() / 20) + "";
								for (OfficerNewsBean officerNewsBean : officerListBean.getData().getNews()) {
									OfficerItem officerItem = new OfficerItem();
									officerItem.type = OfficerItem.NEWS_LIST;
									officerItem.obj = officerNewsBean;
									newsList.add(officerItem);
								}

								// 处理数据
								handerJsonData();
								fillView(result);
							} catch (Exception e) {
								Log.e("gson e", String.valueOf(e.getLocalizedMessage()));
							}
						} else {
							// An empty or null reply shows a no-data toast and stops the
							// indicator, but leaves the list unchanged.
							UIHelper.ToastMessage(context, "暂无数据");
							handerJsonData();
						}
					}

				});
	}

	/**
	 * Ends the pull indicator in either mode and resets isRefresh to false.
	 */
	public void handerJsonData() {
		if(isRefresh){
			listView.onRefreshComplete();
		}else{
			listView.onRefreshComplete();
		}
		isRefresh=false;
	}

	/**
	 * Ignores the mapped result; the adapter redraws from newsList, which the callback has already
	 * filled.
	 */
	public void fillView(List<List<Map<String, Object>>> result) {
		adapter.notifyDataSetChanged();
	}
}
