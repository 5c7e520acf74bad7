/*
 * Builds a channel editor with two draggable grids: the top grid holds the user's chosen channels
 * and the bottom grid holds the rest, and tapping a tile moves it to the other grid. initContent
 * loads both lists from a cache and removes from the bottom list any channel already on top. It
 * then wires the grids and requests the user's subscriptions and a hot-subscription list, whose
 * row buttons subscribe or unsubscribe through onSubBtnClick. items1 and adapter1 are shared by
 * the grid taps, the hot list and that button. saveChange writes the adapters' current lists back
 * to the cache and preferences, and initView must run first because it creates every view and
 * adapter the other methods use.
 */
package com.jaltero.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pellavia.cache.subscription.Subscription;
import com.pellavia.cache.subscription.bean.SubSubBean;
import com.pellavia.cache.subscription.ui.SubscriptionAdpter;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.App;
import com.jaltero.user.UserUtil;
import com.jaltero.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.askerov.dynamicgid.DynamicGridView;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class GridFragment extends BaseFragment implements SubscriptionAdpter.SubBtnClick {
	
	private GridCitemAdapter adapter1;
	private GridCitemAdapter adapter2;
	
	private DynamicGridView gridView1;
	private DynamicGridView gridView2;
	
	private ListView topListView;	
	
	// Used only by the setColumnCount runnable to poll every 100 ms.
	private Handler timeHandler = new Handler();
	
	// The last column count seen for gridView1; it starts at 0 and is compared in setColumnCount.
	private int numColumns;
	String position;
	String  position_flag;
	
	
	public DynamicGridView getGridView1() {
		return gridView1;
	}


	public void setGridView1(DynamicGridView gridView1) {
		this.gridView1 = gridView1;
	}


	public DynamicGridView getGridView2() {
		return gridView2;
	}


	public void setGridView2(DynamicGridView gridView2) {
		this.gridView2 = gridView2;
	}

	public ListView getTopListView() {
		return topListView;
	}

	public void setTopListView(ListView topListView) {
		this.topListView = topListView;
	}

	// Replaced in initContent by the cached "list1"; isExistsChannel searches it and onSubBtnClick
	// edits it.
	List<Channel> items1 = new ArrayList<Channel>();
	List<Channel> items2 = new ArrayList<Channel>();
	
	String tag = "GridActivity";

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void initView() {
		factory = new GridFragmentFactory();
		initContent();
		}
	
	private void initContent(){

		Subscription sc = Subscription.getInstace(context);
		String uuid = App.getDeviceId_2();
		UserUtil.getAccountNum(context);
		String uid = UserUtil.getUserId(context);
		// An unknown user is sent as an empty string, so the requests always get a non-null id.
		if (uid == null) uid = "";
		sc.mySubscription(uid, uuid, 1, 100, myHandler);
		sc.getHotCategory(hotHandler);
		
		
		// Unchecked casts: the cache under these keys is expected to hold Channel lists, which
		// saveChange writes.
		items1 = (List<Channel>) CommonInterface.getAcheList(context, "list1");
		items2 = (List<Channel>) CommonInterface.getAcheList(context, "list2");

		gridView1 = (DynamicGridView) parent.findViewById(R.id.dynamic_grid1);
		// Positions up to and including the enable index, here the first tile, are fixed: the
		// click and long-press handlers ignore them.
		gridView1.setEnableIndex(0);
		adapter1 = new GridCitemAdapter(context, items1, 4, gridView1.getEnableIndex());
		gridView1.setAdapter(adapter1);

		gridView1.setOnDropListener(new DynamicGridView.OnDropListener() {

			@Override
			public void onActionDrop() {
			
				// Dropping a dragged tile ends edit mode, so a later tap moves tiles again.
				if (gridView1.isEditMode()) {
					gridView1.stopEditMode();
				}
			}
		});
        
		gridView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A long press starts editing only when not already editing and the tile is past
				// the fixed index; returning false leaves the event to other handlers.
				if(gridView1.isEditMode())return false;
				
				if(position<=gridView1.getEnableIndex()){
					return false;
				}
				
				gridView1.startEditMode();

				return false;
			}
		});
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps are ignored while either grid is being edited, so a drag never also moves a
				// tile between grids.
				if(gridView1.isEditMode()||gridView2.isEditMode())return;
				if(position<=gridView1.getEnableIndex()){
					return;
				}
				
				// A tap moves the tile from the top grid to the end of the bottom grid; the bottom
				// grid has no size cap.
				List items = adapter1.getItems();
				Object dItem = items.get(position);
				adapter1.remove(dItem);
				adapter2.add(dItem);
			}
		});
		// drop channels from the second list that are already in the first
		for (int i = 0; i < items1.size(); i++) {
			// Matching here uses the channelId field, whereas isExistsChannel and CatItemTask
			// compare getId().
			Channel s_channel = (Channel) items1.get(i);
			for (int j = 0; j < items2.size(); j++) {
				Channel m_channel = (Channel) items2.get(j);
				if (m_channel.channelId.equals(s_channel.channelId)) {
					items2.remove(m_channel);
				}
			}
		}

		// adapter2 is built only after the filter above, so the bottom grid starts without
		// duplicates of the top grid.
		gridView2 = (DynamicGridView) parent.findViewById(R.id.dynamic_grid2);
		adapter2 = new GridCitemAdapter(context, items2, 4, gridView2.getEnableIndex());
		gridView2.setAdapter(adapter2);
		// Sets the adapter again and wires taps that move tiles up into the top grid.
		setGridViewDown(gridView2, adapter2);
		
		
		//热门订阅
		topListView = (ListView) parent.findViewById(R.id.hot_subscription_list);
		// hotHandler fills hotList and then calls notifyDataSetChanged on this adapter.
		hotListViewAdpter = new SubscriptionAdpter(context, hotList);
		// Routes each row's subscribe button back to onSubBtnClick.
		hotListViewAdpter.callback = this;
		topListView.setAdapter(hotListViewAdpter);
	}
	
	// Moves a tapped tile from the given grid to the end of the top grid, capped at 24 top tiles:
	// with 23 tiles the move happens and leaves 24; with 24 a channel_is_full toast is shown
	// instead.
	public void setGridViewDown(final DynamicGridView gridView, final GridCitemAdapter adapter){

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (gridView1.isEditMode()||gridView.isEditMode()) return;
				if(position<=gridView.getEnableIndex()){
					return;
				}
				if (adapter1.getCount() < 24) {
					List items = adapter.getItems();
					Object dItem = items.get(position);
					adapter.remove(dItem);
					adapter1.add(dItem);
				} else {
					Toast.makeText(context, R.string.channel_is_full,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	// Re-posts itself every 100 ms until gridView1 reports a column count different from
	// numColumns, then stores it and passes it to adapter1. For example, starting from 0, a grid
	// that reports 4 columns is applied on the first run.
	private Runnable setColumnCount = new Runnable() {
		@SuppressLint("NewApi")
		@Override
		public void run() {
			
			if(numColumns == gridView1.getNumColumns()){
				timeHandler.postDelayed(setColumnCount, 100);
			}else{
				numColumns = gridView1.getNumColumns();
				adapter1.setColumnCount(numColumns);
				timeHandler.removeCallbacksAndMessages(setColumnCount);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// context is cast to Activity for the slide-in and fade-out transition, so it must be one.
	public void switchToActivityForResult(Class<?> cla, int resultId) {
		Intent intent = new Intent();
		intent.setClass(context, cla);
		startActivityForResult(intent, resultId);
		((Activity) context).overridePendingTransition(
				com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.fade_out);
	}

	@Override
	public void onPause() {
		// Leaving the screen ends edit mode on both grids if either one is being dragged.
		if (gridView1.isEditMode() || gridView2.isEditMode()) {
			gridView1.stopEditMode();
			gridView2.stopEditMode();

		}
		super.onPause();
	}

	// Marks the menu as customised with "1", stores the top channels as a string built by
	// getChannnels, and caches both lists under the keys initContent reads.
	public void saveChange() {
		items1 = adapter1.getItems();
		items2 = adapter2.getItems();
		Util.setSharePreParam(context, "userCustomerMenu", 1 + "");
		String userNavStr = getChannnels(items1);
		Util.setSharePreParam(context, "userNavStr", userNavStr);
		CommonInterface.putAcheList(context, "list1", items1);
		CommonInterface.putAcheList(context, "list2", items2);
	}

	
	
	// Sends the channel string and user id with request code 2028; the callback only reads the
	// status of the first row of the first result list.
	public void uploadding(final List<Channel> items) {
		Interface itf = Interface.getInstance();
		itf.doGet(context, new String[][] {
				{ "c", "2028" },
				{ "channels", getChannnels(items) },
				{ "userId", CommonInterface.getUserId(context) } },
				R.array.change_column, R.array.change_column_root,
				R.array.change_column_map, new Interface.DataCallBack() {

					@Override
					public void data(int apicode, String content, List<List<Map<String, Object>>> list) {
						// A null context means the fragment is no longer attached, so the response
						// is dropped.
						if (null == context) {
							return;
						}
						if (apicode == 0) {
							List<Map<String, Object>> datale = list.remove(0);
							Map<String, Object> date = datale.get(0);
							String tag = (String) date.get("status");
							tag.equals("1");
						}

					}
				});
	}
	
	// In the background it returns the cached "list1" channels whose getId is not among adapter1's
	// items, and onPostExecute appends them to the top grid. Example: cache A, B, C and grid A, C
	// gives B.
	private class CatItemTask extends AsyncTask<String, Integer, List<Channel>>{

		@Override
		protected List<Channel> doInBackground(String... params) {
			List<Channel> reList = new ArrayList<Channel>();
			
			List<Channel> items = (List<Channel>) CommonInterface.getAcheList(context, "list1");
			List<Channel> list = adapter1.getItems();
			for (Channel m_channel : items) {
				boolean isExits = false;
				for (Channel s_Channel1 : list) {
					if(m_channel.getId().equals(s_Channel1.getId())){
						isExits = true;
						break;
					}
				}
				if(!isExits){
					reList.add(m_channel);
				}
			}
			
			return reList;
		}
		
		@Override
		protected void onPostExecute(List<Channel> result) {
			adapter1.add(result);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			
		}
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> jsonLists) {
		
	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false; the caller adds the returned view to the container.
		return (ViewGroup) inflater.inflate(R.layout.dynamic_grid_listview, container, false);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		super.applyTheme();
		viewUtil.setBackgroundColor(context, parent, R.color.background_color);
		viewUtil.setTextColor(context, parent, R.id.drag_change_position, com.jaltero.ui.R.color.news_extra);
		viewUtil.setBackgroundColor(context, parent, R.id.more, R.color.background_color);
		viewUtil.setTextColor(context, parent, R.id.more, com.jaltero.ui.R.color.news_blue);
		viewUtil.setTextColor(context, parent, R.id.click_and_delete, com.jaltero.ui.R.color.news_extra);
		
	}
	
	// Re-adds cached top channels that are no longer shown, via CatItemTask.
	public void reloadData(){
		CatItemTask mTask = new CatItemTask();
		mTask.execute("");
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		
	}
	
	//热门订阅
	private SubscriptionAdpter hotListViewAdpter;
	private ArrayList<SubSubBean.Data> hotList = new ArrayList<SubSubBean.Data>();
	// On success it rebuilds hotList, clearing it first so repeated responses don't add rows
	// twice, and marks each entry subscribed when a channel with the same getId is in items1. The
	// adapter is notified only when at least one row arrived; any other message code shows a
	// failure toast.
	Handler hotHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				SubSubBean ssbBean;
				hotList.clear();
				ssbBean = (SubSubBean) msg.obj;
				for (SubSubBean.Data data : ssbBean.getData()) {
					Channel channel = data.dataToChannel(data);
					Channel oldChannel = isExistsChannel(channel);
					if (oldChannel != null) data.setSubed(true);
					else data.setSubed(false);
					hotList.add(data);
				}
				if (hotList.size() > 0)
					hotListViewAdpter.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	// Reports the result of a subscribe or unsubscribe request sent from onSubBtnClick.
	Handler submitHandler = new Handler()	{
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	// Reply to the subscription request in initContent: success is ignored and only failure is
	// shown.
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
			} else {
				Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	

	// Toggles a hot entry. If its channel is already on top, it is marked unsubscribed, removed
	// from items1 and adapter1, and deleted on the server by channelId. Otherwise it is marked
	// subscribed, appended to both, and added on the server by getId. The 24-tile cap in
	// setGridViewDown is not checked here.
	@Override
	public void onSubBtnClick(SubSubBean.Data data) {
		
		String uuid = App.getDeviceId_2();
		UserUtil.getAccountNum(context);
		String uid = UserUtil.getUserId(context);
		if (uid == null) uid = "";
		Subscription sc = Subscription.getInstace(context);
		
		Channel channel = data.dataToChannel(data);
		Channel oldChannel = isExistsChannel(channel);
		if (oldChannel != null) {
			data.setSubed(false);
			items1.remove(oldChannel);
			adapter1.remove(oldChannel);
			sc.delMySub(uid, uuid, data.getChannelId(), submitHandler);
		} else {
			data.setSubed(true);
			items1.add(channel);
			adapter1.add(channel);
			sc.addMySubscription(uid, uuid, data.getId(), "0", "1", submitHandler);
		}
	}
	
	// Linear search by getId that returns the stored instance, not the argument, so callers can
	// remove the exact object held in the list; returns null when there is no match.
	public Channel isExistsChannel(Channel channel) {
		int count = items1.size();
		for (int j = 0; j < count; j++) {
			Channel m_channel = (Channel) items1.get(j);
			if (m_channel.getId().equals(channel.getId())) 
				return m_channel;
		}
		return null;
	}
}
