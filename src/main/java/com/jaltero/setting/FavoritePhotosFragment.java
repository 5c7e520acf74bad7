/*
 * Shows the locally stored photo-set favorites (DbFavorite rows of type 3) in a list and lets the
 * user check, invert and delete them. readFromDb queries the rows directly and passes them to
 * setAdapter, and createAdapter builds a FavoriteListAdapter with the activity's image fetcher.
 * makeOper toggles the adapter's edit mode and wires the bottom bar buttons through
 * OperOnClickListener to checkAll, invert and delete. Unlike FavoriteNewsFragment it takes no
 * position argument, and it pauses the shared thread pool in onPause.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaltero.channel.Channel;
import com.jaltero.common.activity.ApplyTheme;
import com.jaltero.db.DbFavorite;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.SwitchToActivity;
import com.jaltero.news.greatriver.fragment.ListBaseFragment;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.util.DimentionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏
 */
public class FavoritePhotosFragment extends ListBaseFragment implements ApplyTheme{
	
	TextView setting_favorite_msg;
	boolean create_flag=false;
	private List<Map<String, Object>> recList=null;
	
	
	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.setting_favorite_list_lyt, container, false);
	}
		
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
			initDate(savedInstanceState);
	}
	   /**
	    * Only page is restored. This fragment reads no position argument, so it needs no arguments
	    * bundle.
	    */
	   private void initDate(Bundle savedInstanceState) {
			if (savedInstanceState != null) {
				page = savedInstanceState.getInt("page");
			}
		}
	@Override
	public void initListView() {
		super.initListView();
	
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void init(){
		// The fragment is passed as both the item listener and the click listener.
		factory = new FavoriteNewsFragmentFactory(context,this,this);
		super.init();
		// Image size is set from the screen width after the base init has run.
		getImageLifeCycleAty().setImageSize(DimentionUtil.getScreenWidthPx(context),0);
		setting_favorite_msg=(TextView) parent.findViewById(R.id.setting_favorite_msg);
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
	}
	
	@Override
	public void initRefreshListView() {
		super.initRefreshListView();
		// DISABLED turns off the pull-to-refresh gestures, so rows change only through readFromDb
		// and delete.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	@Override
	public void loadData() {
	
	}
	
	@Override
	public void initView() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		// This position parameter is the clicked row. The Channel given to SwitchToActivity has no
		// channel_type set, unlike the one in the news fragment.
		Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
		if(null!=map){
			String categoryType_temp=(String) map.get("categoryType");
			// parseInt throws NumberFormatException if categoryType is not numeric; a missing one is skipped.
			if(categoryType_temp!=null){
				int categoryType=Integer.parseInt(categoryType_temp);
			}
			Channel channel=new Channel();
			SwitchToActivity switchToActivity=new SwitchToActivity(context,channel);
			switchToActivity.switchToActivity(map);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}
		super.onClick(v);
	}

	@Override
	public void fillFlipper(List<Map<String, Object>> list) {
		
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> dataList) {
	}

	@Override
	public void initOtherView() {
	}
	@Override
	public void readFromDb() {
		DbFavorite db= new DbFavorite(context);
		// Reads the title, title_img_url and id of type 3 rows. A null or empty result shows the
		// empty-list message instead of the list.
		List<Map<String, Object>> list=db.getList(new String[] { "title","title_img_url","id"
		}, "type=? ", new String []{"3"},null);
		Log.d("favorite", "list"+list);
		if(list!=null &&list.size()>0){
			if(null != list){
				hideLoading();
				setAdapter(list);
			}
		} else{
			//如果列表为空^_^
			TextView msg =(TextView) parent.findViewById(R.id.setting_favorite_msg);
			// 0 is View.VISIBLE.
			msg.setVisibility(0);
		}
		

		
	}
	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		// Type 3 matches the database filter used in readFromDb and delete.
		adapter = new FavoriteListAdapter(context, list,false,getFragmentManager(),getImageLifeCycleAty().getImageFetcher());		
		((FavoriteListAdapter)adapter).setType(3);
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		//onPause的时候所有imageworker中发起的所有线程停止。
		ThreadPoolManager.getInstance().pauseAllThread();
		
	}


	@Override
	public void handlerData(int handlerDataFlag) {
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// initDate reads this back when the fragment is recreated.
		outState.putInt("page", page);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			// A RESULT_OK reply carries the page to use. A missing extra sets it to 0.
			page = intent.getIntExtra("page", 0);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		super.applyTheme();
		viewUtil.setDivider(context,listView,com.jaltero.ui.R.drawable.line);
		viewUtil.setTextColor(context,setting_favorite_msg, com.jaltero.ui.R.color.news_extra);
	}
	
	
	
	/**
	 * 切换编辑状态，显示或隐藏底部操作栏
	 */
	public void makeOper(Button v){
		// With no adapter, because readFromDb found no rows, the button does nothing.
		if (this.adapter != null) {
			FavoriteListAdapter adapter=(FavoriteListAdapter) this.adapter;
			boolean flag=adapter.getFlag();
			LinearLayout layout = (LinearLayout)parent.findViewById(R.id.setting_favorite_bottom_lyt);
			// A true flag means edit mode is on. This branch leaves edit mode: it hides the bar
			// and restores the oper label.
			if(flag){
				flag=false;
				layout.setVisibility(View.GONE);
				v.setText(R.string.oper);
			}else{
				flag=true;
				layout.setVisibility(View.VISIBLE);
				v.setText(R.string.finish);
				// Listeners are attached each time edit mode turns on, and each button gets its
				// own OperOnClickListener instance.
				Button checkAll=(Button)parent.findViewById(R.id.setting_favorite_check_all);
				Button invert=(Button)parent.findViewById(R.id.setting_favorite_invert);
				Button delete=(Button)parent.findViewById(R.id.setting_favorite_delete);
				checkAll.setOnClickListener(new OperOnClickListener());
				invert.setOnClickListener(new OperOnClickListener());
				delete.setOnClickListener(new OperOnClickListener());
			}
			adapter.setFlag(flag);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * The clicked view is compared by identity with the three looked-up buttons. Anything other
	 * than checkAll or invert runs delete.
	 */
	class OperOnClickListener implements View.OnClickListener{
		Button checkAll =(Button)parent.findViewById(R.id.setting_favorite_check_all);
		Button invert =(Button)parent.findViewById(R.id.setting_favorite_invert);
		Button delete =(Button)parent.findViewById(R.id.setting_favorite_delete);
		@Override
		public void onClick(View v) {
			if(v==checkAll){
				checkAll();
			}else if(v==invert){
				invert();
			}else{
				delete();
			}
		}
		
	}
	//全选
	public void checkAll(){
		// Marks every index from 0 to getCount()-1 as selected. For example, 2 rows give {0=true,
		// 1=true}.
		HashMap<Integer, Boolean> isSelected=new HashMap<Integer,Boolean>();
		for (int i = 0; i < adapter.getCount(); i++) {
			isSelected.put(i, true);
		}
		Log.d("anke", "isSelected"+isSelected);
		FavoriteListAdapter adapter=(FavoriteListAdapter) this.adapter;
		adapter.setIsSelected(isSelected);
		adapter.notifyDataSetChanged();
		
	}
	//反向选择
	public void invert(){
		FavoriteListAdapter adapter=(FavoriteListAdapter) this.adapter;
		// Flips each entry in place, so {0=false, 1=true} becomes {0=true, 1=false}. Every index
		// below getCount() needs an entry.
		HashMap<Integer, Boolean> isSelected=adapter.getIsSelected();
		for (int i = 0; i < adapter.getCount(); i++) {
			if(isSelected.get(i)){
				isSelected.put(i, false);
			}else{
				isSelected.put(i, true);
			}
		}
		adapter.setIsSelected(isSelected);
		adapter.notifyDataSetChanged();
	}
	//删除
	public void delete(){
		DbFavorite db= new DbFavorite(context);
		// Each selected row adds a one-element argument array for the "id=?" clause.
		List<String[]> newsIDs=new ArrayList<String[]>();
		FavoriteListAdapter adapter=(FavoriteListAdapter) this.adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			if(adapter.getIsSelected().get(i)){
				HashMap<String,Object> temp=new HashMap<String,Object>();
				HashMap<String,Object> listItem = (HashMap<String,Object>) adapter.getItem(i);
				String[] newsID= new String[]{(String) listItem.get("id")};
				newsIDs.add(newsID);
			}
		}
		db.deletes("id=?", newsIDs);
		// Reruns the same type 3 query as readFromDb and swaps the result into the adapter. An
		// empty result shows the empty-list message.
		List<Map<String, Object>> list=db.getList(new String[] { "title","title_img_url","id"
		}, "type=? ", new String []{"3"},null);
		if(list.isEmpty()){
			//如果列表为空^_^
			TextView msg =(TextView) parent.findViewById(R.id.setting_favorite_msg);
			msg.setVisibility(0);
		}
		adapter.setNewItems(list);
		adapter.notifyDataSetChanged();
	}
}
