/*
 * Shows the locally stored favorites of one kind in a list and lets the user check, invert and
 * delete entries. The kind comes from the "position" argument set by newInstance: 0 selects news
 * rows (type 1) and 1 selects photo-set rows (type 3), and getList and createAdapter both switch
 * on it. readFromDb fills the list from DbFavorite. makeOper toggles an edit mode held by
 * FavoriteListAdapter and shows a bottom bar whose buttons reach checkAll, invert and delete
 * through OperOnClickListener. delete removes the chosen rows from the database and then reloads
 * the list.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pellavia.cache.collect.UserCollect;
import com.jaltero.channel.Channel;
import com.jaltero.common.activity.ApplyTheme;
import com.jaltero.db.DbFavorite;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.SwitchToActivity;
import com.jaltero.news.greatriver.fragment.ListBaseFragment;
import com.jaltero.util.DimentionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏新闻
 */
public class FavoriteNewsFragment extends ListBaseFragment implements ApplyTheme{
	TextView setting_favorite_msg;
	boolean create_flag=false;
	private List<Map<String, Object>> recList=null;
	
	/**
	 * Receives the results of the UserCollect requests made in getList. handleMessage has an empty
	 * body, so the list shows only what DbFavorite returns.
	 */
	Handler listHandler = new Handler(){
		public void handleMessage(Message msg) {
			
		};
	}; 
	
	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.setting_favorite_list_lyt, container, false);
	}
	   /**
	    * Restores page from saved state and reads position from the arguments. getArguments() is
	    * only filled when the fragment is built by newInstance, so it must be created that way.
	    * onCreate calls this, so position is known before getList or createAdapter switch on it.
	    */
	   private void initDate(Bundle savedInstanceState) {
			if (savedInstanceState != null) {
				page = savedInstanceState.getInt("page");
			}
			position=getArguments().getInt("position");
		}

		/**
		 * Stores the tab index under "position"; for example, newInstance(1) gives a fragment for
		 * photo-set favorites.
		 */
		public static FavoriteNewsFragment newInstance(int position) {
			FavoriteNewsFragment f = new FavoriteNewsFragment();
			Bundle args = new Bundle();
			args.putInt("position", position);
			f.setArguments(args);
			return f;
		}
		
		/**
		 * 收藏列表
		 */
		public List<Map<String, Object>> getList(){
			List<Map<String, Object>> list=null;
			DbFavorite db= new DbFavorite(context);
			UserCollect userCollect = UserCollect.getInstace(context);
			// Each branch asks UserCollect for collected items of one type (page 1, 100 items,
			// result to listHandler) and then reads matching rows from DbFavorite. Type 1 rows
			// include categoryType and channel_type; type 3 rows include title_img_url instead.
			// Any other position leaves list null.
			switch(position){
			case 0:
				//新闻收藏
				userCollect.listCollect(1, 100, 1, listHandler);
				list=db.getList(new String[] { "title","categoryType","id","type","channel_type"
				}, "type=? ", new String []{"1"},null);
				break;
			case 1:
				//图集收藏
				userCollect.listCollect(1, 100, 3, listHandler);
				list=db.getList(new String[] { "title","title_img_url","id","type"
				}, "type=? ", new String []{"3"},null);
				break;
			}
			
			return list;
		}
		
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
			initDate(savedInstanceState);
	}
	@Override
	public void initListView() {
		//图片适应屏幕
		getImageLifeCycleAty().setImageSize(DimentionUtil.getScreenWidthPx(context),0);
		super.initListView();
	
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void init(){
		// The factory is assigned before super.init() runs. This fragment is the item-click
		// listener, and no separate click listener is given.
		factory = new FavoriteNewsFragmentFactory(context,this,null);
		super.init();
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
		// This position parameter is the clicked row, not the tab index field. The row's
		// channel_type goes into a new Channel handed to SwitchToActivity with the row. Photo-set
		// rows are read without that column, so for them it is null.
		Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
		if(null!=map){
			Channel channel=new Channel();
			String channel_type=(String) map.get("channel_type");
			channel.setChannel_type(channel_type);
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
		
		// The list is shown only when getList returns at least one row. A null or empty result
		// makes the empty-list message visible instead.
		List<Map<String, Object>> list=getList();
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
		// The adapter type matches the DbFavorite filter used in getList: 1 for news and 3 for
		// photo sets. Only photo sets get the activity's image fetcher; news passes null.
		switch(position){
		case 0:
			//新闻收藏
			adapter = new FavoriteListAdapter(context, list,false,getFragmentManager(),null);
			((FavoriteListAdapter)adapter).setType(1);
			break;
		case 1:
			//图集收藏
			adapter = new FavoriteListAdapter(context, list,false,getFragmentManager(),getImageLifeCycleAty().getImageFetcher());		
			((FavoriteListAdapter)adapter).setType(3);
			break;
		}
		
		
		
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
			// The adapter holds the edit state, so the new flag is written back and the rows are
			// redrawn.
			adapter.setFlag(flag);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * The three bar buttons are looked up when the listener is constructed, and the clicked view
	 * is compared by identity. Any view that is neither checkAll nor invert counts as delete; only
	 * these three buttons get this listener.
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
		// A fresh map marks every index from 0 to getCount()-1. For example, 3 rows give {0=true,
		// 1=true, 2=true}, which replaces any earlier selection.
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
		// Flips the adapter's own map in place, so {0=true, 1=false} becomes {0=false, 1=true}.
		// Every index below getCount() needs an entry, because the Boolean is unboxed.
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
		// Each selected row adds a one-element argument array for the "id=?" clause. For example,
		// selected ids 7 and 9 give [["7"], ["9"]].
		List<String[]> newsIDs=new ArrayList<String[]>();
		FavoriteListAdapter adapter=(FavoriteListAdapter) this.adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			if(adapter.getIsSelected().get(i)){
				HashMap<String,Object> temp=new HashMap<String,Object>();
				// Rows must be HashMap instances for this cast to succeed.
				HashMap<String,Object> listItem = (HashMap<String,Object>) adapter.getItem(i);
				String[] newsID= new String[]{(String) listItem.get("id")};
				newsIDs.add(newsID);
			}
		}
		db.deletes("id=?", newsIDs);
		// Reloads through getList, which also repeats the UserCollect request, and gives the new
		// rows to the adapter. An empty result shows the empty-list message.
		List<Map<String, Object>> list=getList();
		if(list.isEmpty()){
			//如果列表为空^_^
			TextView msg =(TextView) parent.findViewById(R.id.setting_favorite_msg);
			msg.setVisibility(0);
		}
		adapter.setNewItems(list);
		adapter.notifyDataSetChanged();
	}

}
