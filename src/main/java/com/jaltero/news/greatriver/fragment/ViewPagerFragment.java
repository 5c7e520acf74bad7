/*
 * Hosts a swipeable pager of channel pages under a channel bar, choosing the layout and channel
 * list by whether the id argument is empty. The channel list is loaded in onCreate or restored
 * from saved state. initView then wires bar, pager, bar callback and broadcast receiver in that
 * order, each step using views or channels set by the ones before. Every page selection, from a
 * swipe or a bar tap, runs through setSelector, which syncs the bar, prepares the page fragment,
 * may offer a located city channel, and reports the count and index to the hosting activity.
 * Column and city broadcasts rebuild the list and pager; login-state broadcasts trigger a column
 * fetch.
 */
package com.jaltero.news.greatriver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltero.channel.Channel;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.MainActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.adapter.MainPageAdapter;
import com.jaltero.ui.view.ChannelBarBase;
import com.jaltero.ui.view.ChannelList;
import com.jaltero.ui.view.NewsChannelList;
import com.jaltero.ui.view.TakeChannelList;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;
import com.jaltero.widget.MyViewPager1;
import com.jaltero.widget.SetIndex;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViewPagerFragment extends BaseFragment {
	/**
	 * Static, so each newInstance call overwrites it, and init_init inflates whatever the latest
	 * call chose, for every instance.
	 */
	static int layout_res = 0;
	MainPageAdapter adapter;
	MyViewPager1 viewPager;
	ChannelBarBase channelBarBase;
	ChannelList channelList;
	String tag = "ViewPagerFragment";
    /**
     * Selected page index, kept in step by setSelector and setViewPagerSelector and saved across
     * recreation.
     */
    int current_channel_index = 0;
    /**
     * Set only in initDate from the loaded list; changeChannelList does not refresh it, so it
     * keeps the load-time count.
     */
    int channelSize = 0;
    int channel_from=  2;
    LinearLayout bottom_layout;
    protected  List<Channel> channels;  
    SlidingMenuModeChangeInterface slidingMenuModeChangeInterface;
    MyReceiver receiver;
    
    public int getCurrent_channel_index() {
		return current_channel_index;
	}

	public void setCurrent_channel_index(int current_channel_index) {
		this.current_channel_index = current_channel_index;
	}

	/**
	 * A null or empty id selects the main layout and news channel list; any other id selects the
	 * take layout and list. The id is stored in the arguments so initDate can pick the same list
	 * after recreation.
	 */
	public static ViewPagerFragment newInstance(String id) {
    	ViewPagerFragment f = new ViewPagerFragment();
    	if(TextUtils.isEmpty(id)){
    		layout_res = R.layout.main_viewpager;
    	}else {
    		layout_res = R.layout.take_viewpager;
    	}
        Bundle args = new Bundle();
        args.putString("id", id);
        f.setArguments(args);
        return f;
    }
	
	/**
	 * On restore, index and channels come from the bundle and only the list singleton is
	 * reacquired, without init(); otherwise initChannelList loads it. Both paths must leave
	 * channels non-null, since its size is read at the end.
	 */
	public void initDate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if(savedInstanceState != null){
			current_channel_index = savedInstanceState.getInt("current_channel_index");
			channels = savedInstanceState.getParcelableArrayList("channels");
			if(TextUtils.isEmpty(args.getString("id"))){
				channelList = NewsChannelList.getInstance(context);
			}else {
				channelList = TakeChannelList.getInstance();
			}
		}else {
			String id = args.getString("id");
			initChannelList(id);
		}
		channelSize = channels.size();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The activity must implement SlidingMenuModeChangeInterface because setSelector calls
			// setMenu on it after every selection; a non-implementing activity fails here at
			// attach time.
			slidingMenuModeChangeInterface = (SlidingMenuModeChangeInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement LoginFragmentListener");
		}
	}
	
	@Override
	public void onClick(View view) {

	}

	@Override
	public void initView() {
		// The bar must exist before the pager, whose scroll callbacks animate it, and before
		// initInterface sets its callback. Any exception is only logged, leaving the remaining
		// steps undone.
		try {
			initChannelBar();
			initviewPager();
			initInterface();
			registerReceiver();
		} catch (Exception e) {
			Log.e("initView", e.getMessage());
		} 
	}

	/**
	 * Only the news list is init()-ed here; the take list is used exactly as its singleton returns
	 * it.
	 */
	void initChannelList(String id){
		if(TextUtils.isEmpty(id)){
			//首页栏目
			channelList = NewsChannelList.getInstance(context);
			channelList.init();
		}else {
			channelList = TakeChannelList.getInstance();
		}
		channels = channelList.getChannels();
	}
	
	void initChannelBar(){
		channelBarBase = (ChannelBarBase)parent.findViewById(R.id.channel_bar_news);
		//因为侧滑菜单按空白处滑动和子view的滑动事件是同级的所以需要设置忽略滑动的view
		if(activity instanceof MainActivity)
			((MainActivity) activity).getSlidingMenu().addIgnoredView(channelBarBase);
	}
	
	
	
	/**
	 * Clears the cached locate channel, then asks via a non-cancelable dialog. Yes: flags the new
	 * channel as pre-located, puts it at location in list1, removes it from both lists (list2 with
	 * -1), appends the old channel to list2, saves both and rebuilds. No: restores the old channel
	 * at location with the pre-locate flag, writes the new channel wherever FindLocateIndex finds
	 * a slot in each list, and saves without rebuilding.
	 */
	private  void showDialog(final Context context, final Channel oldChannel, final Channel channel, final int location) {
    	final String name = channel.getName();  
    	CommonInterface.putAcheLocateChannel(context,null); 
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);   
    	builder.setMessage("\u60a8\u5f53\u524d\u7684\u4f4d\u7f6e\u53ef\u80fd\u662f" + name + ",\u662f\u5426\u9700\u8981\u5207\u6362\u6d4f\u89c8" + name + "\u65b0\u95fb?");   
    	builder.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {  
    		public void onClick(DialogInterface dialog, int whichButton) {  
    			List<Channel> list1 = CommonInterface.getAcheList(context, "list1");
    			List<Channel> list2 = CommonInterface.getAcheList(context, "list2");
    			channel.setPre_locate_channel_flag("1");
    			channel.setLocate_channel_flag("0");
    			oldChannel.setPre_locate_channel_flag("0");
    			oldChannel.setLocate_channel_flag("0");
				list1.set(location, channel);
				//从list2中移除该频道时location传-1
				list1 = CommonInterface.removeFromList(location, channel, list1);
				list2 = CommonInterface.removeFromList(-1, channel, list2);
				list2.add(oldChannel);
				oldChannel.getId();
				channel.getId();
			    CommonInterface.putAcheList(context, "list2", list2);
	            CommonInterface.putAcheList(context, "list1", list1);
	            changeChannelList();
    		}   
    	});   
    	builder.setNegativeButton("\u5426", new DialogInterface.OnClickListener() {  
           public void onClick(DialogInterface dialog, int whichButton) {  
        	   List<Channel> list1 = CommonInterface.getAcheList(context, "list1");
   			   List<Channel> list2 = CommonInterface.getAcheList(context, "list2");
        	   oldChannel.getId();
			   channel.getId();
			   channel.setPre_locate_channel_flag("0");
			   channel.setLocate_channel_flag("0");
			   oldChannel.setPre_locate_channel_flag("1");
			   oldChannel.setLocate_channel_flag("0");
			   list1.set(location, oldChannel);
			   int list1Location = CommonInterface.FindLocateIndex(list1);
			   if(list1Location != -1){
				   list1.set(list1Location, channel);
			   }
			   int list2Location = CommonInterface.FindLocateIndex(list2);
			   if(list2Location != -1){
				   list2.set(list2Location, channel);
			   }

			   CommonInterface.putAcheList(context, "list2", list2);
			   CommonInterface.putAcheList(context, "list1", list1);
           }   
    	});   
    	builder.setCancelable(false);
    	builder.show();
	}
	
	public void initviewPager() {
		initviewPagerView();
	}
	
	/**
	 * 初始化或更新栏目列表。
	 */
    public void changeChannelList(){
    	// Reloads the list, refreshes the bar, then installs a fresh adapter so the pager drops
    	// pages built for the old list.
    	channelList.init();
		channelBarBase.addChannelList();
		channels = channelList.getChannels();
		adapter.setChannels(channels);
		adapter = new MainPageAdapter(getFragmentManager(), channels);
		viewPager.setAdapter(adapter);
		// Clamps the index to the new list, e.g. index 7 with 5 channels becomes 4; an empty list
		// gives 0.
		if(channels.size() <= current_channel_index)
			current_channel_index = Math.max(channels.size() - 1, 0);	
		setViewPagerSelector(current_channel_index);	
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate(savedInstanceState);
		// A retained instance survives configuration changes, so its channels and index stay in
		// memory rather than being re-read from the bundle.
		setRetainInstance(true);
	}
	
	/**
	 * @Description 初始化viewPager
	 */
	public void initviewPagerView() {
		viewPager = (MyViewPager1)parent.findViewById(R.id.pager);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(2);
		adapter = new MainPageAdapter(getFragmentManager(),channels);
		viewPager.setAdapter(adapter);
		// Swipes reach setSelector through onPageSelected; onPageScrolled feeds the bar the
		// position and offset fraction so its indicator follows the drag.
		viewPager.setOnPageChangeListener(
		new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				setSelector(index);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				channelBarBase.startAnimation(position, positionOffset);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**
	 * @Description  初始化接口
	 */
	
	public void initInterface(){
		// A bar tap goes SetIndexObject, setViewPagerSelector, setCurrentItem; when the index
		// differs from the current page, the pager fires onPageSelected, so setSelector runs for
		// taps as well.
		channelBarBase.setSetIndex(new SetIndexObject());
	}
	
	/**
	 * 频道栏选中频道时切换ViewPager页面的回调。
	 */
	class SetIndexObject implements SetIndex{
		@Override
		public void setIndex(int index) {
			setViewPagerSelector(index);
		}	
	}
	

	@Override
	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		// Re-initialises the bar with context and activity, then themes the pager background and
		// page margin.
		channelBarBase.init(context, activity);
		viewUtil.setBackgroundColor(context, viewPager, R.color.viewpage_bg_color);
		viewUtil.setPageMarginDrawable(context, viewPager, R.drawable.viewpager_margin_color);
	}
	
	public void setPager(int id){
		// Only acts when the list was non-empty at load time and id does not exceed channelSize.
		if(channelSize!=0&&channelSize>=id){
			setSelector(id);
		}
	}

	
	public void setSelector(int id){
		current_channel_index = id;
		channelBarBase.setSelector(current_channel_index);
		// Gets or creates the page fragment at the index, and finishUpdate commits the adapter's
		// pending transaction so the fragment is attached before it is configured below.
		BaseFragment fragment_temp = (BaseFragment)adapter.instantiateItem(viewPager, current_channel_index);

		adapter.finishUpdate(viewPager); 
		
		Channel itemChannel = adapter.getItemData(id);
		// The location check runs only for a page whose channel carries pre-locate flag "1", and
		// is skipped once city_selected is "1".
		if (itemChannel.getPre_locate_channel_flag().equals("1")) {
			Util.getSharePreParam(context, "city_channelId", "");
			Util.getSharePreParam(context, "city_channelName", "");
			Util.getSharePreParam(context, "city_parentId", "");
			String city_selected = Util.getSharePreParam(context, "city_selected", "");
			// 如果city_selected=1,则说明用户点了否，则不需要再检测位置并提示弹出了
			if (!city_selected.equals("1")) {
				String city = Util.getSharePreParam(context, "city", "");
				String district = Util.getSharePreParam(context, "district", "");
				String newchannelId = Util.getSharePreParam(context, "newchannelId", "");
				Channel channelTmp = null;
				
				//在list3中先按区县名、再按城市名查找对应的频道
				List<Channel> items1 = CommonInterface.getAcheList(context, "list3");
				for (Channel channel : items1) {
					String channelCurName = channel.getName();
					if (district.indexOf(channelCurName) >= 0) {
						channelTmp = channel;
					}
				}
				if(channelTmp == null){
					for (Channel channel : items1) {
						String channelCurName = channel.getName();
						if (city.indexOf(channelCurName) >= 0) {
							channelTmp = channel;
						}
					}
				}
				// Offers the dialog only when the match differs from newchannelId, which the Yes
				// branch stores, so an accepted city is not offered again.
				if (!city_selected.equals("1") && channelTmp != null && !newchannelId.equals(channelTmp.getId())) {
					ViewPagerFragment.this.showLocationDialog(context, channelTmp, id);
				}
			}
		}
		
		// Only these two fragment types receive the channel and setInit; any other page type is
		// left untouched.
		if(fragment_temp instanceof NewsListFragment){
			NewsListFragment fragment = (NewsListFragment)fragment_temp;
			fragment.setNavi_channel(channels.get(id));
			fragment.setInit();
		}else if(fragment_temp instanceof LocalNewsListFragment){
			LocalNewsListFragment fragment = (LocalNewsListFragment)fragment_temp;
			fragment.setNavi_channel(channels.get(id));
			fragment.setInit();
		}
		
		// Reports the load-time channel count and selected index to the activity.
		slidingMenuModeChangeInterface.setMenu(channelSize,id);
	}
	
	
	/**
	 * Yes replaces the itemsUser entry at the given index with the located channel, persists its
	 * id, name and parent, and broadcasts action_change_city with old and new ids. No stores
	 * city_selected = "1", which stops setSelector from checking location again.
	 */
	private  void showLocationDialog(final Context context, final Channel channel, final int location) {
    	final String name = channel.getName();  
    	CommonInterface.putAcheLocateChannel(context,null); 
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);   
    	builder.setMessage("\u60a8\u5f53\u524d\u7684\u4f4d\u7f6e\u53ef\u80fd\u662f" + name + ",\u662f\u5426\u9700\u8981\u5207\u6362\u6d4f\u89c8" + name + "\u65b0\u95fb?");   
    	builder.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {  
    		public void onClick(DialogInterface dialog, int whichButton) {  
    			
    			//默认地区的标志符
    			channel.regionFlag = "1";
    			channel.setPre_locate_channel_flag("1");
    			channel.setLocate_channel_flag("1");
    			List<Channel> list1 = CommonInterface.getAcheList(context, "itemsUser");
				// location is the pager index passed from setSelector, used here as the itemsUser
				// index; remove then add at the same index keeps size and order.
				Channel old_channel = list1.remove(location);
				list1.add(location, channel);
				old_channel.setPre_locate_channel_flag("0");
    			old_channel.setLocate_channel_flag("0");

			    CommonInterface.putAcheList(context, "itemsUser", list1);
			    Util.setSharePreParam(context, "city_channelId", channel.getId());
				Util.setSharePreParam(context, "city_channelName", channel.getName());
				Util.setSharePreParam(context, "city_parentId", channel.getParent_id());
				
				Intent intent = new Intent("action_change_city");
				intent.putExtra("oldId", old_channel.getId());
				intent.putExtra("newId", channel.getId());
				// MyReceiver handles action_change_city by rebuilding the channel list, so the
				// pager reflects the new itemsUser.
				context.sendBroadcast(intent);
				
    			Util.setSharePreParam(context, "newchannelId", channel.getId());
    			
    		}   
    	});   
    	builder.setNegativeButton("\u5426", new DialogInterface.OnClickListener() {  
           public void onClick(DialogInterface dialog, int whichButton) {  
        	   //当选择不一致时，不需要再弹出了,缺点是：用户改变了手机安装地，也不提示了。
        	   Util.setSharePreParam(context, "city_selected", "1");
           }   
    	});   
    	builder.setCancelable(false);
    	builder.show();
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> lists) {
		
	}

	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with the static layout_res and no parent.
		return (ViewGroup) inflater.inflate(layout_res, null);
	}


	/**
	 * Jumps without smooth scrolling; the index is set first so it is current when onPageSelected
	 * follows.
	 */
	public void setViewPagerSelector(int id) {
		current_channel_index = id;
		viewPager.setCurrentItem(current_channel_index,false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("current_channel_index", current_channel_index);
		// channels must be an ArrayList here, or the cast throws.
		outState.putParcelableArrayList("channels", (ArrayList<Channel>)channels);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reapplies the restored or default index once the activity exists. It runs after the
		// transaction that adds this fragment, since setSelector runs the pager's own transactions.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				// Posted so it runs after the pending layout and fragment transaction, since
				// setSelector commits the adapter's own transaction.
				setPager(current_channel_index);
			}
		});
	}

	private void doChangeCity(){
	}
	/**
	 * 定位城市改变
	 * @param city
	 */
	private void changeFromLocationCity(String city){
		// Null or empty city returns at once; otherwise the matched channel's id is broadcast as
		// newId with a fixed oldId.
		if(null == city ||"".equals(city))
			return;
		Channel channel = getChannelWithCity(city);
		Intent intent = new Intent("action_change_city");
		intent.putExtra("oldId", "10001");
		intent.putExtra("newId", channel.channelId);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Matches when either string contains the other; the last match in list3 wins, and the result
	 * is null when nothing matches.
	 */
	private Channel getChannelWithCity(String city){
		Channel result = null;
		List<Channel> list = CommonInterface.getAcheList(context, "list3");
		for(int i = 0;i < list.size();i++){
			Channel channel = list.get(i);
			if(city.contains(channel.channelName) || channel.channelName.contains(city)){
				result = channel;
			}
		}
		return result;
	}
	
	public void upLoadChangeCity(String oldId, String newId, boolean needUpload){
		changeLocalCityloadData(oldId, newId, needUpload);
	}
	/**
	 * 切换城市。
	 * @param oldCategoryId
	 * @param newCategoryId
	 * @param needUpload 为true时changeType传1，否则传0
	 */
	public void changeLocalCityloadData(String oldCategoryId,String newCategoryId,boolean needUpload){
		int changeType = 0;
		if(needUpload) changeType = 1;
		String userId = CommonInterface.getUserId(context);
		Interface i =  Interface.getInstance();
		 i.doGet(context, new String[][]{
	            {"c","2041"},
	            		{"userId",userId},
	            		{"oldChannel",oldCategoryId},
	            		{"newChannel",newCategoryId},
	            		{"changeType",""+changeType}
	        }, R.array.user_change_password, R.array.user_change_password_root, R.array.user_change_password_map, "xml_t", new Interface.DataCallBack() {
	        	
	            @Override
	            public void data(int returnCode, String xml, List<List<Map<String, Object>>> lists) {
	                if (returnCode == 0) {
	                	List<Map<String, Object>> list = lists.remove(0);
	                	if(!StringUtil.isBlank(list)){
	                		Map<String,Object> map = list.get(0);
	                		if(!((String)map.get("status")).equals("1")){
	                			 Toast.makeText(context, (String)map.get("error"), 0).show();
	                		}
	                	}
	                }
	            }
	        });
	}

	/**
	 * Returns true unconditionally.
	 */
	public boolean isNeedChangeCity(){
		return true;
	}
	
	/**
	 * One receiver registered under six single-action filters; a single unregisterReceiver call in
	 * onDestroyView removes all of them.
	 */
	public void registerReceiver(){
		receiver = new MyReceiver();
		IntentFilter action_get_column = new IntentFilter("action_change_column");
		IntentFilter action_take_opr = new IntentFilter("action_take_opr");
		IntentFilter action_Logout = new IntentFilter("action_Logout");
	    IntentFilter action_Login = new IntentFilter("action_Login");
	    IntentFilter action_register_success = new IntentFilter("action_register_success");
	    IntentFilter action_change_city = new IntentFilter("action_change_city");
	    context.registerReceiver(receiver, action_Logout);
		context.registerReceiver(receiver, action_Login);
		context.registerReceiver(receiver, action_get_column);
		context.registerReceiver(receiver, action_register_success);
		context.registerReceiver(receiver, action_take_opr);
		context.registerReceiver(receiver, action_change_city);
	}
	
	@Override
	public void onDestroyView() {  
	    super.onDestroyView(); 
	    // The null check and reset keep a second onDestroyView from unregistering twice.
	    if(receiver != null){
	    	context.unregisterReceiver(receiver);
	    	receiver = null;
	    }
		// Drops the channel bar from the sliding menu's ignored views, where initChannelBar added it.
		if(activity instanceof MainActivity)
			((MainActivity) activity).getSlidingMenu().removeIgnoredView(channelBarBase);
	 }
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Column and city changes rebuild the pager through changeChannelList; login, logout and
	 * registration only fetch columns and do not rebuild here.
	 */
	class MyReceiver extends  BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("action_change_column")){
				changeChannelList();
			}else if(action.equals("action_Login")||action.equals("action_register_success")||action.equals("action_Logout")){
				CommonInterface.getColumn(context);
			}else if(action.equals("action_change_city")){
				changeChannelList();
			}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void handlerData(int handlerDataFlag) {
		
	}
	
}
