/*
 * Hosts the city list and applies the user's city pick. `initView` reads the launching intent and
 * shows a `CityListFragment`. The fragment forwards item clicks here. `onItemClick` swaps the
 * chosen city into the cached subscription list at the intent's `location` index, saves the pick
 * to shared preferences, broadcasts the old and new ids, and closes.
 */
package com.jaltero.news.greatriver.loccity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.jaltero.channel.Channel;
import com.jaltero.common.activity.BaseActivity;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.net.CommonInterface;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.Util;

import java.util.List;
import java.util.Map;

public class CityListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	String categoryId;
	/**
	 * Index in the cached "itemsUser" list that the new city replaces; it defaults to 1 when the
	 * intent does not carry it.
	 */
	int location;
	String position_flag,position;

	@Override
	public void initView() {
		setContentView(R.layout.common_list);
		factory=new CityActivityFactory(context,this);
		categoryId = getIntent().getStringExtra("categoryId");
		location= getIntent().getIntExtra("location",1);
		loadFragment(null);
	}


	public void loadFragment(List<Channel> subList) {

		BaseFragment channelListFragment = CityListFragment
				.newInstance(subList);
		// The first fragment also goes on the back stack, so a count of 1 means only that fragment
		// is showing.
		getSupportFragmentManager().beginTransaction()
				.addToBackStack(null)
				.replace(R.id.content_frame, channelListFragment).commit();

	}

	
	@Override
	protected void initOtherView() {
	}

	@Override
	public void makeBack() {
		// At one entry or fewer, back closes the activity with its exit animation instead of
		// popping to an empty container.
		if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
			doBack(R.anim.eternal, R.anim.push_right_out);
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	

	@Override
	public void handlerData(int handlerDataFlag) {

		switch (handlerDataFlag) {
		case 2:
			List<Map<String, Object>> list = handleDataFilter.getList();
			// Expects a non-empty list whose first map carries the "error" text; an empty list
			// would throw here.
			String error = (String) list.get(0).get("error");
			Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			handlerErrorNoToast();
			break;
		}

	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {

	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 更换城市
		Map<String,Object> map = (Map<String, Object>) parent.getItemAtPosition(position);		
		// The cache and preferences are updated before the broadcast, so receivers can read the
		// new values.
		if (map != null) {
			changeLocalCity(map);
			String newId = (String) map.get("id");
			Intent intent = new Intent("action_change_city");
			intent.putExtra("oldId", categoryId);
			intent.putExtra("newId", newId);
			sendBroadcast(intent);
			finish();
		}
	}

	public void changeLocalCity(Map<String,Object> map) {
		Channel channel=(Channel) Util.mapToClass(map, Channel.class);
		channel.regionFlag = "1";
		channel.setPre_locate_channel_flag("1");
		channel.setLocate_channel_flag("1");
		
		//更换我的订阅最前面
		List<Channel> list1 = CommonInterface.getAcheList(context,"itemsUser");
		// `location` must be a valid index in the cached list, or the remove throws.
		Channel old_channel=list1.remove(location);
		list1.add(location, channel);
		old_channel.setPre_locate_channel_flag("0");
		old_channel.setLocate_channel_flag("0");
		CommonInterface.putAcheList(context, "itemsUser", list1);
		//改变本地选择，本地数据不受重新打开应用的影响
		Util.setSharePreParam(context, "city_selected", "1");
		Util.setSharePreParam(context, "userCustomerLocation", "1");
		Util.setSharePreParam(context, "city_channelId", channel.getId());
		Util.setSharePreParam(context, "city_channelName", channel.getName());
		Util.setSharePreParam(context, "city_parentId", channel.getParent_id());

	}

	/**
	 * Removes the first channel whose id matches and returns it, or returns null when none
	 * matches.
	 */
	public Channel removeFromList(Channel channel, List<Channel> list) {
		Channel temp_channel;
		String id = channel.getId();
		for (int i = 0; i < list.size(); i++) {
			temp_channel = list.get(i);
			if (temp_channel.getId().equals(id)) {
				list.remove(i);
				return temp_channel;
			}
		}
		return null;
	}


	@SuppressLint("ResourceAsColor") @Override
	public void applyTheme() {
		viewUtil.setBackgroundColor(context, headerView,
				R.color.header_bg_color);
		viewUtil.setBackgroundColor(context, R.id.content_frame,
				R.color.background_color);
		
	}


	@Override
	public void initParam() {

	}

	/**
	 * Joins ids with commas and trims the trailing comma; for example, ids a and b give "a," then
	 * "a,b", and an empty list gives "".
	 */
	public String getChannnels(List<Channel> items) {
		StringBuilder sb = new StringBuilder();
		for (Channel channel : items) {
			sb.append(channel.getId());
			sb.append(",");
		}
		return sb.substring(0, sb.length() > 0 ? sb.length() - 1 : 0);
	}
	
}
