/*
 * Shows one officer's resume entries in a list, filled from the same paged request that the news
 * list uses. loadData asks for page curPage with twenty items, parses the JSON reply into
 * OfficerListBean and appends its resume entries to newsList, which the adapter shows directly
 * without wrapping. Pull gestures are switched off, so the list is filled by the loadData call
 * made when the view is created.
 */
package com.pellavia.officer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellavia.util.JsonUtil;
import com.pellavia.util.UIHelper;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;
import com.jaltero.user.UserUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficerGoResumeListFragment extends Fragment{
	private Context context;
	private PullToRefreshListView listView;
	private String currentPage;
	protected int curPage = 1;
	private OfficerResumesListAdpter adapter;
	protected String maxPage;
	protected boolean isRefresh = false;
	private String id;

	/**
	 * Holds the resume entries shared with the adapter. loadData appends to it and clears it for
	 * page 1.
	 */
	private ArrayList<OfficerResumeBean> newsList = new ArrayList<OfficerResumeBean>();


	public OfficerGoResumeListFragment() {
	}

	public OfficerGoResumeListFragment(Context context) {
		this.context = context;
	}
	/**
	 * 创建一个新的实例Fragment
	 */
	public static OfficerGoResumeListFragment newInstance(Context context, String id) {
		OfficerGoResumeListFragment newFragment = new OfficerGoResumeListFragment(context);
		Bundle bundle = new Bundle();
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
        // DISABLED turns off both pull directions. The refresh listener below keeps the same page
        // handling as the news list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				curPage = 1;
				isRefresh=true;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				curPage += 1;
				isRefresh=false;
				loadData();
			}
        });
        
		adapter = new OfficerResumesListAdpter(context, newsList);
		listView.setAdapter(adapter);
		loadData();
		return view;
	}

	public void loadData() {
		currentPage = curPage + "";
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();
		
		// Same endpoint and parameters as the news list; this fragment reads only the resumes part
		// of the reply.
		String url = CommonInterface.getGZList(id, curPage, 20);
		url += "&userId=" + UserUtil.getUserId(context);
		
		// Page 1 starts from an empty list, so a repeated first load does not duplicate entries.
		if(curPage == 1){newsList.clear();adapter.notifyDataSetChanged();}
		itf.doNewGetJson(context, url, new String[][] { { "c", "2023" },{ "keyword", "" }, { "pagesize", "20" }, { "page", curPage + "" } }, entity, files, 
				R.array.news_list, R.array.news_list_root, R.array.news_list_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml, List<List<Map<String, Object>>> result) {
						if (xml != null && !xml.equals("")) {
							try {
								OfficerListBean officerListBean = JsonUtil.getObject(xml, OfficerListBean.class);
								maxPage = (int) Math.ceil(officerListBean.getData().getTotal() / 20) + "";

								// Resume beans are added as they are, one list row per entry, in
								// reply order.
								for (OfficerResumeBean officerResumeBean : officerListBean.getData().getResumes()) {
									newsList.add(officerResumeBean);
								}

								// 处理数据
								handerJsonData();
								fillView(result);
							} catch (Exception e) {
								Log.e("gson e", String.valueOf(e.getLocalizedMessage()));
							}
						} else {
							// A null or empty reply leaves the list untouched and only shows a
							// no-data toast.
							UIHelper.ToastMessage(context, "暂无数据");
							handerJsonData();
						}
					}

				});
	}

	/**
	 * Stops the list's refresh indicator and clears isRefresh.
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
	 * Redraws from newsList; the mapped result is not read.
	 */
	public void fillView(List<List<Map<String, Object>>> result) {
		adapter.notifyDataSetChanged();
	}
}
