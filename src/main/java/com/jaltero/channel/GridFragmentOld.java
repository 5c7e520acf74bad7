/*
 * Lets the user sort news channels into two draggable grids: a top grid of chosen channels and a
 * bottom grid of the remaining ones. initView loads the cached lists "list1" and "list2". It
 * optionally reorders the top list by a saved comma-separated id string, then prunes the lists so
 * that each channel appears in only one grid. Tapping an item moves it between the two adapters,
 * and long-pressing starts drag editing in the top grid. saveChange writes both lists and the
 * preference values read at load back to storage. uploadding sends the chosen channel ids to the
 * server with parameter c set to 2028.
 */
package com.jaltero.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jaltero.common.activity.BaseFragment;
import com.jaltero.db.DbCategoryColumn;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.askerov.dynamicgid.DynamicGridView;

@SuppressLint({"NewApi", "ResourceAsColor"})
public class GridFragmentOld extends BaseFragment{

	String position;
	String position_flag;

	private DynamicGridView gridView1;
	private DynamicGridView gridView2;
	
	private GridCitemAdapter adapter1;
	private GridCitemAdapter adapter2;
	
	private Handler timeHandler = new Handler();
	private int numColumns;
	
	// Backing lists for the top and bottom grids; initContent replaces both, and saveChange
	// refills them from the adapters.
	List<Channel> items1 = new ArrayList<Channel>();
	List<Channel> items2 = new ArrayList<Channel>();
	
	private ListView topListView;

	String tag = "GridActivity";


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

	@Override
	public void initView() {
		factory = new GridFragmentFactory();
		initContent();
	}

	// Builds both grids' data and listeners; the pruning passes below must finish before the
	// adapters are created, because each adapter is built from the list as it stands at that
	// point.
	private void initContent() {

		DbCategoryColumn dbCategoryColumn = new DbCategoryColumn(context);
		items1 = CommonInterface.getAcheList(context, "list1");
		items2 =CommonInterface.getAcheList(context, "list2");

		List<Channel> itemsUser = new ArrayList<Channel>();
		List<Channel> list;
		
		// The flag is "1" only after saveChange has run. The top list is then rebuilt in the order
		// of the saved ids, not list1's order: with userNavStr "3,1" and list1 holding ids 1, 2,
		// 3, itemsUser becomes [3, 1].
		if (Util.getSharePreParam(context, "userCustomerMenu", "0").equals("1")) {
			items1 = CommonInterface.getAcheList(context, "list1");
			items2 = CommonInterface.getAcheList(context, "list2");

			String[] s_temp = Util.getSharePreParam(context,
					"userNavStr", "").split(",");

			for (int k = 0; k < s_temp.length; k++) {
				for (int i = 0; i < items1.size(); i++) {
					Channel s_channel = (Channel) items1.get(i);
					if (s_channel.channelId.equals("" + s_temp[k]))
						itemsUser.add(s_channel);
				}
			}
			list = items1;
		}else{
			list =  CommonInterface.getAcheList(context, "list1");
		}

				// With no customization, or when no saved id matched, the top grid falls back to
				// the whole cached list1.
				if (itemsUser.size() == 0)
					itemsUser = list;
				// If any channel in list1 has regionFlag "1", bottom entries with id 10001 or
				// regionFlag "1" are dropped.
				for (int j = 0; j < items1.size(); j++) {
					Channel m_channel = (Channel) items1.get(j);
					if (m_channel.regionFlag.equals("1")) {
						for (int i = 0; i < items2.size(); i++) {
							Channel s_channel = (Channel) items2.get(i);
							if (s_channel.channelId.equals("10001"))
								items2.remove(s_channel);
							if (s_channel.regionFlag.equals("1"))
								items2.remove(s_channel);
						}

					}
				}
				// When an id is in both cached lists, id 10001 is kept in items1 and removed from
				// items2; any other shared id is removed from items1 and kept in items2.
				for (int i = 0; i < items2.size(); i++) {
					Channel s_channel = (Channel) items2.get(i);
					for (int j = 0; j < items1.size(); j++) {
						Channel m_channel = (Channel) items1.get(j);
						if (m_channel.channelId.equals(s_channel.channelId)) {
							if (m_channel.channelId.equals("10001"))
								items2.remove(s_channel);
							else
								items1.remove(m_channel);
						}
					}
				}
				// If the top selection holds id 10001, region-flagged channels are removed from
				// the bottom list.
				for (int j = 0; j < items2.size(); j++) {
					Channel m_channel = (Channel) items2.get(j);
					if (m_channel.regionFlag.equals("1")) {
						for (int i = 0; i < itemsUser.size(); i++) {
							Channel s_channel = (Channel) itemsUser.get(i);
							if (s_channel.channelId.equals("10001"))
								items2.remove(m_channel);
						}
					}
				}
				// A region-flagged top channel is removed from the bottom list whenever the bottom
				// list contains id 10001.
				for (int i = 0; i < itemsUser.size(); i++) {
					Channel s_channel = (Channel) itemsUser.get(i);
					if (s_channel.regionFlag.equals("1")) {
						for (int j = 0; j < items2.size(); j++) {
							Channel m_channel = (Channel) items2.get(j);
							if (m_channel.channelId.equals("10001"))
								items2.remove(s_channel);
						}
					}
				}
				int num = 4;
				gridView1 = (DynamicGridView) parent.findViewById(R.id.dynamic_grid1);
				gridView1.setEnableIndex(0);//设置第一个不可点击
				// From here on items1 is the user's top selection, so the final de-duplication
				// pass compares the bottom list against what the top grid actually shows.
				items1 = itemsUser;
				adapter1 = new GridCitemAdapter(context, items1,num,gridView1.getEnableIndex());
				gridView1.setAdapter(adapter1);
				gridView1.setOnDropListener(new DynamicGridView.OnDropListener() {
					public void onActionDrop() {
						if (gridView1.isEditMode()) {
							gridView1.stopEditMode();
						}
					}
				});
				gridView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Positions at or before the enable index (index 0) never start a drag, so
						// the fixed first channel stays in place.
						if (!gridView1.isEditMode()&&position>gridView1.getEnableIndex()) {
							gridView1.startEditMode();
						}
						return false;

					}
				});

				gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tap moves a top item to the end of the bottom adapter, but only when
						// neither grid is dragging and the item is not the fixed first one.
						if (!gridView1.isEditMode() && !gridView2.isEditMode()&&position>gridView1.getEnableIndex()) {
							List<?> list = adapter1.getItems();
							Object object = list.get(position);
							adapter1.remove(object);
							adapter2.add(object);
						}

					}
				});
				// Last pass: any bottom channel whose id already shows in the top grid is removed,
				// so no channel appears in both grids.
				for (int i = 0; i < items1.size(); i++) {
					Channel s_channel = (Channel) items1.get(i);
					for (int j = 0; j < items2.size(); j++) {
						Channel m_channel = (Channel) items2.get(j);
						if (m_channel.channelId.equals(s_channel.channelId))
							items2.remove(m_channel);
					}
				}
				gridView2 = (DynamicGridView) parent.findViewById(R.id.dynamic_grid2);
				adapter2 = new GridCitemAdapter(context, items2,num,gridView2.getEnableIndex());
				gridView2.setAdapter(adapter2);
				setGridViewDown(gridView2, adapter2);
	}

	// Wires a lower grid so a tap moves its item into the top adapter. The top grid is capped at
	// 24 items: with 24 already there, a tap only shows the "channel is full" toast and nothing
	// moves.
	public void setGridViewDown(final DynamicGridView gri, final GridCitemAdapter adapter) {

		gri.setAdapter(adapter);
		gri.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!gridView1.isEditMode() && !gri.isEditMode()&&position>gri.getEnableIndex()) {
					if (adapter1.getCount()<24) {
						List<?> list = adapter.getItems();
						Object object = list.get(position);
						adapter.remove(object);
						adapter1.add(object);
					}else {
						Toast.makeText(context, R.string.channel_is_full, Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}

	private Runnable setColumnCount = new Runnable() {
		@Override
		public void run() {
			if (numColumns == gridView1.getNumColumns()) {
				timeHandler.postDelayed(setColumnCount, 100);
			} else {
				numColumns = gridView1.getNumColumns();
				adapter1.setColumnCount(numColumns);
				timeHandler.removeCallbacksAndMessages(setColumnCount);
			}
		}
	};

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	// Starts the given activity for a result with the caller's request code, then replaces the
	// default transition with a slide-in and fade-out pair.
	public void switchToActivityForResult(Class<?> cla,int code){
		Intent intent=new Intent();
		intent.setClass(context, cla);
		startActivityForResult(intent, code);
		((Activity) context).overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.fade_out);
	}
	@Override
	public void onPause() {
		// Pausing while a drag is active ends edit mode on both grids before the usual pause
		// handling.
		if (gridView1.isEditMode() || gridView2.isEditMode()){
			gridView1.stopEditMode();
			gridView2.stopEditMode();
		}
		super.onPause();
	}

	// Persists the current adapter contents, including any drag reordering, and sets
	// userCustomerMenu to "1" so the next initContent restores this order from userNavStr. The
	// casts assume getItems returns ArrayList instances.
	public void saveChange() {
		items1 = (ArrayList<Channel>) adapter1.getItems();
		items2 = (ArrayList<Channel>) adapter2.getItems();
		Util.setSharePreParam(context,
				"userCustomerMenu", ""+1);
		String userNavStr = getChannnels(items1);
		Util.setSharePreParam(context, "userNavStr",
				userNavStr);
		CommonInterface.putAcheList(context, "list1", items1);
		CommonInterface.putAcheList(context, "list2", items2);
	}

	// Sends the channel ids of the given list and the user id as a GET request; the three array
	// resources describe how the response is parsed.
	public void uploadding(final List<Channel> items) {

				Interface itf = Interface.getInstance();
				
				itf.doGet(context,
						new String[][] { { "c", "2028" },
								{ "channels", getChannnels(items) },
								{ "userId", CommonInterface.getUserId(context) } }, R.array.change_column,
						R.array.change_column_root, R.array.change_column_map,
						new Interface.DataCallBack() {

							@Override
							public void data(int returnCode, String xml,
									List<List<Map<String, Object>>> resultList) {
								// The response is inspected only if the fragment still has a
								// context and the request returned code 0.
								if (context != null && returnCode == 0) {
									List<Map<String, Object>> list = resultList
											.remove(0);
									String result = (String) list.get(0).get(
											"status");
									result.equals("1");
								}
							}
						});
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> resultList) {
	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the two-grid layout without attaching it to the container.
		return (ViewGroup) inflater.inflate(R.layout.dynamic_grid, container,false);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme(){
		super.applyTheme();
		viewUtil.setBackgroundColor(context, parent, R.color.background_color);
		viewUtil.setTextColor(context, parent, R.id.drag_change_position, com.jaltero.ui.R.color.news_extra);
		viewUtil.setBackgroundColor(context, parent, R.id.more, R.color.background_color);
		viewUtil.setTextColor(context, parent, R.id.more, com.jaltero.ui.R.color.news_blue);
		
		viewUtil.setTextColor(context, parent, R.id.click_and_delete, com.jaltero.ui.R.color.news_extra);
	}

	@Override
	public void handlerData(int flag) {
	}

}
