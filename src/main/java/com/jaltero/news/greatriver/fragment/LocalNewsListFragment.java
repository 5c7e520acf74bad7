/*
 * Runs a local news channel screen: the fragment resolves its channel from its arguments or the
 * shared channel list, matches stored district/city preferences against cached city channels to
 * offer a city switch, then loads sub-channels into a header grid and news into a list plus a
 * header image carousel. onCreate calls initDate, then initChannel; the first loadData fetches
 * sub-channels and later calls fetch news pages. categoryId, page, localChannels and curIndex are
 * shared by the loaders. local_list_flag records which loader answered last, so that fillFlipper
 * updates the carousel only after loadNewsList and leaves it alone after a sub-channel load.
 */
package com.jaltero.news.greatriver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltero.channel.Channel;
import com.jaltero.common.activity.ApplyTheme;
import com.jaltero.db.DbNewsList;
import com.jaltero.factory.LocalNewsListFragmentFactory;
import com.jaltero.factory.NewsListFragmentFactory;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.MainActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.SwitchToActivity;
import com.jaltero.news.greatriver.adapter.ChildPagerAdapter;
import com.jaltero.news.greatriver.adapter.ComplaintNewsListAdapter;
import com.jaltero.news.greatriver.adapter.NewsListAdapter;
import com.jaltero.news.greatriver.loccity.CityListActivity;
import com.jaltero.news.greatriver.loccity.HeaderGridAdapter;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.ui.view.ChannelBarBase;
import com.jaltero.ui.view.NewsChannelList;
import com.jaltero.ui.view.TakeChannelList;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;
import com.jaltero.widget.SetIndex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ApplyTheme so a theme change restyles the list divider, the second header, the grid
 * and the change-city button.
 */
public class LocalNewsListFragment extends ListBaseFragment implements ApplyTheme {
	protected  ImageCache.ImageCacheParams cacheParams;

	public static final String LOG_TAG = "readFromDb";
	
	/**
	 * Set by init and consumed once by setInit, so only one automatic pull-to-refresh happens per
	 * init.
	 */
	boolean create_flag = false;

	ChannelBarBase channelBarBase;
		
	private Channel  curChannel;// 当前频道

	/**
	 * A value of -1 means the sub-channel list has not been requested yet, and loadData branches
	 * on it.
	 */
	private int curIndex = -1;// 当前频道索引（且正在显示的频道）

	private int preIndex = -1;// 先前频道索引

	ViewPager viewpager;

	GridView gridView;


	View headerView1;

	private View headerView2;

	Channel local_channel;

	String locate_channnel_flag;

	/**
	 * Index of this channel in the main channel list; it picks the channel when none is passed,
	 * decides the auto-refresh and sliding-menu edges, and is the slot replaced in the itemsUser
	 * cache.
	 */
	int position;

	private List<Map<String, Object>> recList = null;
	
	/**
	 * Puts channel and position into the arguments bundle so they survive fragment recreation;
	 * initDate reads them back under the same keys.
	 */
	public static LocalNewsListFragment  newInstance(
			com.jaltero.channel.Channel channel,int position){
		
		LocalNewsListFragment fragment = new LocalNewsListFragment();
		Bundle args = new Bundle();
		args.putParcelable("channel", channel);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
		
	}
	
	/**
	 * With a null channel, initDate takes the channel at this position from NewsChannelList.
	 */
	public static LocalNewsListFragment  newInstance(int position){
		
		return newInstance(null,position);
		
	}
	
	/**
	 * Defaults the position to 0, which also enables the one-time refresh in initListView.
	 */
	public static LocalNewsListFragment  newInstance(
			com.jaltero.channel.Channel channel){
		
		return newInstance(channel,0);
		
	}
	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.other_news_list_lyt,
				container, false);
	}

	Channel  navi_channel;
	
	List<Channel> localChannels;
	
	public Channel getNavi_channel() {
		return navi_channel;
	}

	/**
	 * Re-running initChannel re-reads the location preferences, so a city-switch dialog may appear
	 * again.
	 */
	public void setNavi_channel(Channel navi_channel) {
		this.navi_channel = navi_channel;
		initChannel(navi_channel);
	}

	/**
	 * Restores page from the value written by onSaveInstanceState. For example, position 2 with no
	 * channel argument takes the third channel of the shared list.
	 */
	private void initDate(Bundle savedInstanceState){
		if (savedInstanceState != null) {
			page = savedInstanceState.getInt("page");
		}
		
		Bundle args = getArguments();
		this.navi_channel = (Channel) args.getParcelable("channel");
		position=args.getInt("position");
		
		if( navi_channel == null ){
			
			NewsChannelList channelList = NewsChannelList.getInstance(context);
			
			List<Channel> channels = channelList.getChannels();
			
			if( channels==null || channels.isEmpty() ){
				
				// An empty or missing shared list is initialised once and read again before
				// indexing into it.
				channelList.init();
				
				channels = channelList.getChannels();
				
			}
			
			this.navi_channel = channels.get(position);
			
		}
		
		initChannel(navi_channel);
		
	}
	
	/**
	 * Derives categoryId, the intent action and the analytics name from the channel; setting
	 * channel_type to "2" makes init choose LocalNewsListFragmentFactory.
	 */
	private void initChannel( Channel channel ){
		
		this.navi_channel = channel;
		
		categoryId = this.navi_channel.getId();
		categoryName = this.navi_channel.getName();
		intentAction = this.categoryId;
		
		analytics_name = this.categoryName;
		channel_type = "2";
		
		this.locate_channnel_flag = this.navi_channel.getLocate_channel_flag();
		
		String city ;
		String district ;
		String userCustomerLocation;
		
		//取头频道所在地的信息，关键字就放在频道名称里
		city = Util.getSharePreParam(context, "city", "");
		district = Util.getSharePreParam(context, "district", "");
		
		//取用户所选地域信息，也放在频道名称里
		userCustomerLocation = Util.getSharePreParam(context, "userCustomerLocation", "");
		
		//是否弹层提示切换城市
		boolean flagChangeCity = false;
		Channel localChannel = null;
		
		//先取区县对应的信息
		if( userCustomerLocation == null || userCustomerLocation.equals("") ){
			List<Channel> list_city_channel = CommonInterface.getAcheList( context, "list_city_channel" );
			if( district != null && !district.equals("")  ){
				for(Channel tempChannel : list_city_channel){
					String cname = tempChannel.getName();
					if( district.startsWith(cname)  ){
						localChannel = tempChannel;
						flagChangeCity = true;
						break;
					}
				}
			}
			
			if( flagChangeCity == false ){
				//若区县判别不成功，则尝试市判别
				if( city != null && !city.equals("")  ){
					for(Channel tempChannel : list_city_channel){
						String cname = tempChannel.getName();
						if( city.startsWith(cname)  ){
							localChannel = tempChannel;
							flagChangeCity = true;
							break;
						}
					}
				}
			}
		}
		
		
		// Writing "1" to userCustomerLocation makes later initChannel calls skip detection, so the
		// dialog is offered once until that preference is cleared, whatever the user answers.
		if( flagChangeCity == true  && localChannel != null ){
			//取自动定位到的地域信息
			Util.setSharePreParam(context, "userCustomerLocation", "1");
			String cityName = localChannel.getName();
			Util.setSharePreParam(context, "userCustomerLocationName", ""+cityName);
			
			showDialog( context,navi_channel,localChannel,position );
			
		}
		
		
	}
	
	
	
	/**
	 * On "yes", the channel at index location in the cached itemsUser list is swapped for the
	 * detected one, flags are set on both channels, the list is saved, and action_change_city is
	 * broadcast with the old and new ids; location must be a valid index in that list.
	 */
	private void showDialog(final Context context,final Channel oldChannel,
			final Channel channel,final int location)
	{
		String name=channel.getName();
		
		// The cached locate channel is cleared before asking, so neither answer keeps the previous
		// one.
		CommonInterface.putAcheLocateChannel(context,null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setMessage("您当前的位置可能是"+name+",是否需要切换浏览"+name+"新闻?");
		
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog, int whichButton) {
				
				channel.regionFlag = "1";
				channel.setPre_locate_channel_flag("1");
				channel.setLocate_channel_flag("1");
				
				List<Channel> list = CommonInterface.getAcheList(context, "itemsUser");
				//先找到旧的定位频道
				Channel old_channel = list.remove(location);
				//替换为新的定位频道
				list.add(location, channel);

				//先把旧的定位频道的状态重置
				old_channel.setPre_locate_channel_flag("0");
				old_channel.setLocate_channel_flag("0");
				
				//把修改好的频道设置到缓存中
				CommonInterface.putAcheList(context,"itemsUser", list);
				
				Intent intent = new Intent( "action_change_city" );
				intent.putExtra("oldId", oldChannel.getId());
				intent.putExtra("newId", channel.getId());
				context.sendBroadcast( intent );
				
			}
		});
		
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
		
			public void onClick(DialogInterface dialog, int whichButton) {
				
				
			}
		});
		
		// Without a cancel path, the user has to answer yes or no.
		builder.setCancelable(false);//返回键失效
		
		builder.show();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initDate(savedInstanceState);
		
		
	}

	/**
	 * After the base list is set up, the position-0 fragment refreshes once, the carousel header
	 * is built, and grid clicks are wired; carousel rows come from the database with location "0",
	 * or a single blank placeholder page when none are stored.
	 */
	public void initListView() {
		super.initListView();
		
		if (this.position==0){
			setInit();
		}
		initViewPager();
		gridView=(GridView) getHeaderViewAtIndex(1).findViewById(R.id.grid);
		gridView.setOnItemClickListener(this);
		try {

			List<Map<String, Object>> list_flipper = db.getList(null,
					"categoryId=? and location=?", new String[] { categoryId,
							"0" }, null);
			if (StringUtil.isBlank(list_flipper)) {
				try 
				{
					list_flipper = new ArrayList<Map<String, Object>>();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("top_img_url", "");
					map.put("title", "");
					map.put("tag", "");
					map.put("live_flag", "");
					map.put("type", "");
					list_flipper.add(map);
					setChildPagerAdapter(list_flipper);
				} catch (Exception e) {
				}
			} else {
				setChildPagerAdapter(list_flipper);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, String.valueOf(e.getMessage()));
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * channel_type comes from initChannel; create_flag must be set before super.init so that
	 * setInit can fire later.
	 */
	@Override
	public void init() {
		
		if (channel_type.equals("2") || "10000".equals(channel_type)) {
			factory = new LocalNewsListFragmentFactory(context,this,this);
		}else{
			factory = new NewsListFragmentFactory(context,this,this);
		}
		create_flag = true;
		super.init(); 
		
		
	}

	List<Map<String, Object>> topList = null;

	/**
	 * The pager spans the screen width and 225dp in height, and the ImageFetcher is sized to match
	 * so images are decoded at that size. While a drag is in progress, parent views are told not
	 * to intercept touches.
	 */
	public void initViewPager() {
		headerView1=(View) getHeaderViewAtIndex(0);
		viewpager=(ViewPager) headerView1.findViewById(R.id.viewpager2);
		if("1".equals("1")){
			Button chageCityButton=(Button) headerView1.findViewById(R.id.change_city);
			
			chageCityButton.setOnClickListener(this);
			chageCityButton.setVisibility(View.VISIBLE);
			
		}
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
		rl.width = DimentionUtil.getScreenWidthPx(context);
		rl.height = (int) (DimentionUtil.dp2px(context, 225));
		
		viewpager.setLayoutParams(rl);

				imageFetcher1 = new ImageFetcher(context,
						rl.width,rl.height);
		
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	
			public void onPageSelected(int index) {
				setPager(index);
			}
	
			public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
	
			}
	
			public void onPageScrollStateChanged(int state) {
				viewpager.requestDisallowInterceptTouchEvent(state != ViewPager.SCROLL_STATE_IDLE);
			}
		});
	}

	int viewpager_size;

	/**
	 * The sliding menu takes swipes only at the edges: the first channel on its first carousel
	 * page, or when position equals the channel count and the last page shows. For example,
	 * position 0 with 3 pages: page 0 frees the menu, page 1 makes it ignore the pager. Dots are
	 * found by the ids 0..n-1 that addInditor assigned.
	 */
	public void setPager(int num) {

		if(headerView1==null) return;
		//用户左滑菜单的滑动处理
		if (
				
				(position == 0 && num == 0) ||
				(position == TakeChannelList.getInstance().getChannelsCount() && num == viewpager_size - 1)
				
				) {//第一个频道和轮播图的第一张页面出来后为可滑动菜单
			
			if( activity instanceof MainActivity ){
				
				((MainActivity) activity).getSlidingMenu().removeIgnoredView(viewpager);
			}
		} else {
			
			if( activity instanceof MainActivity ){
				((MainActivity) activity).getSlidingMenu().addIgnoredView(viewpager);
			}
		}
		if (viewpager_size > 1) {//多页状态下分页图标的状态处理
			for (int i = 0; i < viewpager_size; ++i) {
				ImageView imageView = (ImageView) headerView1.findViewById(i);
				if (i == num)
					imageView.setImageResource(R.drawable.dot_f);
				else
					imageView.setImageResource(R.drawable.dot_);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void initOtherView() {
		
	}

	List<View> views;

	/**
	 * An empty list still gets one empty frame so the pager is never blank; otherwise there is one
	 * frame per item. setPager(0) runs before the adapter is set to reset the dots and the menu
	 * state.
	 */
	public void setChildPagerAdapter(List<Map<String, Object>> list_flipper) {
		addHeaderView(0);
		topList = new ArrayList<Map<String, Object>>();
		topList = list_flipper;
		viewpager_size = topList.size();

		if (viewpager_size == 0) {
			addInditor(1);
			setPager(0);
			
			views = new ArrayList<View>();
			for (int i = 0; i < 1; ++i) {
				View child = LayoutInflater.from(context).inflate(
						R.layout.viewflipper_as_header_subframe_empty, null);
				views.add(child);
			}

			ChildPagerAdapter childPagerAdapter = new ChildPagerAdapter(context,topList, views, getFragmentManager(),imageFetcher1);
			childPagerAdapter.setSwitchToActivityInterface(new SwitchToActivity(context,this.navi_channel));
			viewpager.setAdapter(childPagerAdapter);
			
			
			return;
		}

		addInditor(viewpager_size);
		setPager(0);
		
		views = new ArrayList<View>();
		for (int i = 0; i < viewpager_size; ++i) {
			View child = LayoutInflater.from(context).inflate(
					R.layout.viewflipper_as_header_subframe, null);
			views.add(child);
		}

		ChildPagerAdapter childPagerAdapter = new ChildPagerAdapter(context,
				topList, views,
				getFragmentManager(),
				imageFetcher1);
		childPagerAdapter.setSwitchToActivityInterface(new SwitchToActivity(context,this.navi_channel));
		viewpager.setAdapter(childPagerAdapter);
	}

	public void setHeaderGridViewAdapter(List<Channel> localChannels) {
		HeaderGridAdapter headerGridAdapter = new HeaderGridAdapter(context,
				localChannels);
		gridView.setAdapter(headerGridAdapter);

	}

	/**
	 * Dots are drawn only for more than one page, which matches setPager, which only colours them
	 * in that case.
	 */
	public void addInditor(int num) {
		LinearLayout linearLayout=(LinearLayout) getHeaderViewAtIndex(0).findViewById(
				R.id.indictor);
		linearLayout.removeAllViews();
		if(num>1){
		for (int i = 0; i < num; ++i) {
			addInditor(linearLayout, i);
		}
		}

	}

	/**
	 * Width 0 with weight 1 shares the row evenly among dots; the id equals the page index so
	 * setPager can find the dot with findViewById(i).
	 */
	public void addInditor(ViewGroup viewGroup, int id) {
		ImageView imageView = new ImageView(context);

		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
				0,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
				1);
		imageView.setLayoutParams(rl);

		imageView.setId(id);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		viewGroup.addView(imageView);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


	/**
	 * Closes the carousel image cache; resumeImageFetcher and pauseImageFetcher only toggle early
	 * exit and flushing.
	 */
	public void closeImageFetcher() {
		imageFetcher1.closeCache();
	}

	public void resumeImageFetcher() {
		imageFetcher1.setExitTasksEarly(false);
	}

	/**
	 * Pending image tasks stop early and cached images are flushed; resumeImageFetcher turns early
	 * exit off again.
	 */
	public void pauseImageFetcher() {
		imageFetcher1.setExitTasksEarly(true);
		imageFetcher1.flushCache();
	}
	
	/**
	 * Only the first call after init triggers a refresh, because the flag is cleared here.
	 */
	public void setInit(){
		if(create_flag){
			pullToRefresh();
			create_flag = false;
		}
	}
	
	/**
	 * The first call fetches sub-channels and marks index 0; later calls (refresh, next page)
	 * fetch news for the current categoryId, which loadLocalList may already have switched to a
	 * sub-channel id.
	 */
	@Override
	public void loadData() {
		if (curIndex == -1) {
			loadLocalChannelList();
			curIndex = 0;
			preIndex = curIndex;
		} else {
			loadNewsList(categoryId);
		}
	}

	
	boolean local_list_flag = false;
	
	/**
	 * Requests a page of 20 items for the given id and stores that id as categoryId; the callback
	 * clears isPageAdding and, if the fragment is still live, sets local_list_flag false so
	 * fillFlipper will refresh the carousel.
	 */
	public void loadNewsList(final String categoryId) {
		
		this.categoryId = categoryId;
		
		String command = "2006";

		Interface itf = Interface.getInstance();

		HashMap<String, Object> entity = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();

		itf.doNewGet(context,CommonInterface.getVoteNewNews(this.categoryId,this.page,20),new String[][] {
				{ "c", command },
				{ "categoryId", categoryId },
				{ "page", this.page + "" },
				{ "pagesize", "20" } }, entity, files,
				R.array.news_list, R.array.news_list_root,
				R.array.news_list_map, new Interface.DataCallBack() {
					public void data(int flag, String xml, List<List<Map<String, Object>>> list) {
						isPageAdding = false;
						
						if( isLive ){
							
							local_list_flag = false;
							handlerData(flag,xml,list);
						}
					}
				});
	}

	/**
	 * The shared TakeChannelList is emptied first, so stale sub-channels are not shown while the
	 * request is pending. On code 0, the rows of the first result table become Channel objects
	 * carrying only id and name; for other codes only the refresh spinner is stopped.
	 */
	public void loadLocalChannelList() {
		
		final TakeChannelList channelList = TakeChannelList.getInstance();
		
		channelList.setChannels(null);
				
				CommonInterface.getSubChannel(context,categoryId, new CommonInterface.CommonInterfaceCallback() {
					public void onReceive(int code, String xml, List<List<Map<String, Object>>> list) {
						
						if( isLive ){
							refreshListView.onRefreshComplete();
							
							if (code == 0) {
								final List<Map<String, Object>> subChannel = list.remove(0);
								final List<Channel> channels = new ArrayList<Channel>();
								for (Map<String, Object> map : subChannel) {
									Channel channel = new Channel();
									channel.setId((String) map.get("id"));
									channel.setName((String) map.get("name"));
									channels.add(channel);
								}
								localChannels = channels;
								
								channelList.setChannels(localChannels);
								
								// changeChannelList already loads the first sub-channel, so the
								// loadNewsList call that follows fetches that same id a second
								// time; it is that call that fills the carousel.
								changeChannelList();
								// With no sub-channels, news for the parent categoryId fills the
								// list and carousel instead.
								if( localChannels.size() == 0 ){
									loadNewsList(categoryId);
									return;
								}
								Channel channel = localChannels.get(0);
								loadNewsList(channel.getId());
							} 
						}
					}
				});
		
	}

	/**
	 * Does nothing when there are no sub-channels; otherwise it loads the first sub-channel and
	 * adds grid header 1 with one cell per sub-channel.
	 */
	public void changeChannelList() {
		if (localChannels == null || localChannels.size() <= 0)
			return;
		loadLocalList(0);
		addHeaderView(1);
		setHeaderGridViewAdapter(localChannels);
		
	}

	/**
	 * Resets to page 1 and switches categoryId to the chosen sub-channel. The callback empties the
	 * adapter so the previous channel's items do not remain, and it sets local_list_flag true so
	 * the carousel is left unchanged.
	 */
	public void loadLocalList(final int index) {
		page = 1;
		isPageAdding = true;
		categoryId = localChannels.get(index).getId() ;
		
		Interface itf = Interface.getInstance();
		itf.doNewGet(context,CommonInterface.getNewNews(this.categoryId,this.page,20),
				new String[][] { { "c", "2006" },
				{ "categoryId", localChannels.get(index).getId() },
				{ "page", this.page + "" }, { "pagesize",
					"20" } }, R.array.news_list,
				R.array.news_list_root, R.array.news_list_map,
				new Interface.DataCallBack() {

					public void data(int flag,
							String xml, List<List<Map<String, Object>>> list) {
						
						adapter.clear();//先清空一下
						adapter.notifyDataSetChanged();
						
						isPageAdding = false;
						
						local_list_flag = true;
						if( isLive ){
							
							handlerData(flag, xml, list);
						}
					}

				});
	}

	/**
	 * On success, the current and maximum page numbers are read from the first row of the filtered
	 * list, so that list must hold at least one row.
	 */
	@Override
	public void handlerData(int handlerDataFlag) {
		if (handlerDataFlag == 0) {
			List<Map<String, Object>> list = handleDataFilter.getList();
			currentPage = (String) list.get(0).get(Interface.PAGE);
			maxPage = (String) list.get(0).get(Interface.MAXPAGE);
		}
	}

	@Override
	public void initView() {

	}

	/**
	 * Grid taps are ignored when they hit the sub-channel already shown; tapping a different one
	 * marks its cell and reloads the list. List taps open the item through SwitchToActivity, and
	 * channel_type "3" forces its type to "1".
	 */
	@SuppressLint("NewApi")
	@Override
	public void onItemClick(final AdapterView<?> parent,final View view,final int position,final long id) {
		
		super.onItemClick(parent, view, position, id);
			if(parent.equals(gridView)){
				if(((HeaderGridAdapter) gridView.getAdapter()).getMenu_position()!=position ){//避免重复加载相同的
					
					gridView.setSelection(position);
					
					gridView.setSelector(R.drawable.local_channel_bg_selected);
					
					gridView.setItemChecked(position, true);
					
					loadLocalList(position);
					
					((HeaderGridAdapter) gridView.getAdapter()).setSelectedItemPosition(position);
					
					gridView.invalidateViews();
					
				}
			}else{
				Map<String, Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
				if (map != null) {
					if (channel_type.equals("3")) {
						map.put("type", "1");
					}
					SwitchToActivity switchToActivity = new SwitchToActivity(context,this.navi_channel);
					switchToActivity.switchToActivity(map);
				}
			}
	
	}


	/**
	 * The change-city screen receives the same index under "location" that showDialog uses to
	 * replace a slot in itemsUser.
	 */
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.change_city:
			Intent intent = new Intent();
			intent.putExtra("categoryId", categoryId);
			intent.putExtra("location", position);
			intent.setClass(context, CityListActivity.class);
			startActivity(intent);
			((Activity) context).overridePendingTransition( R.anim.push_left_in,R.anim.eternal);// 页面切换动画
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	public void switchToActivity(Class<?> cla) {
		Intent intent = new Intent();
		intent.setClass(context, cla);
		startActivity(intent);
		((Activity) context).overridePendingTransition( R.anim.push_left_in,R.anim.eternal);// 页面切换动画
	}

	/**
	 * Rows with location "1" are list items, while location "0" holds carousel rows (see
	 * initListView); a null result leaves the loading indicator showing.
	 */
	public void readFromDb() {
		db = new DbNewsList(context);
		List<Map<String, Object>> mapList = db.getList(null, "categoryId=? and location=?",
				new String[] { categoryId, "1" }, null);
		if (mapList != null) {
			hideLoading();
			setAdapter(mapList);
		}
	}

	
	/**
	 * Channel type "3" gets the complaint adapter; any other type gets the news adapter bound to
	 * the navigation channel.
	 */
	public void createAdapter(final List<Map<String, Object>> mapList) {
		if (channel_type.equals("3")) {
			adapter = new ComplaintNewsListAdapter(context, mapList,
					getFragmentManager(),getImageLifeCycleAty().getImageFetcher());
		} else {
			adapter = new NewsListAdapter(context, mapList,
					getFragmentManager(),
					getImageLifeCycleAty().getImageFetcher(),this.navi_channel);
		}
	}

	public void onResume() {
		super.onResume();
		resumeListView();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void resumeListView() {
		if (listView != null) {
			listView.invalidateViews();
		}
	}

	/**
	 * Pauses every thread of the ThreadPoolManager singleton when this fragment pauses.
	 */
	public void onPause() {
		super.onPause();
		ThreadPoolManager.getInstance().pauseAllThread();
	}

	

	public void fillView(List<List<Map<String, Object>>> list) {
	
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved here and read back in initDate, so paging resumes after recreation.
		outState.putInt("page", page);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A successful result replaces page with the returned "page" extra, or 0 if that extra is
		// missing.
		if (resultCode == Activity.RESULT_OK) {
			page = intent.getIntExtra("page", 0);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		super.applyTheme();
		viewUtil.setDivider(context, listView, R.drawable.line);
		// headerView2 is never assigned in this class, so this call receives null.
		viewUtil.setBackgroundColor(context, headerView2,
				R.color.viewpage_bg_color);
		if (listView != null)
			listView.invalidateViews();
		if (gridView != null)
			gridView.invalidateViews();
		viewUtil.setBackgroundDrawable(context, R.id.change_city,
				R.drawable.change_city);
		viewUtil.setTextCompoundDrawables(context, R.id.change_city,
				R.drawable.loc_left, 0);
		
	}

	/**
	 * Sets curIndex and categoryId, then loads that sub-channel; localChannels must already hold
	 * the index.
	 */
	class SetIndexObject implements SetIndex {

		public void setIndex(int index) {
			curIndex = index;
			categoryId=localChannels.get(index).getId();
			loadLocalList(index);
		}

	}

	/**
	 * Skips the carousel entirely after a sub-channel load; otherwise it shows the list or one
	 * blank page, and caches the list as received, even when null or empty, under location 0.
	 */
	public void fillFlipper(List<Map<String, Object>> list_flipper) {
		if( local_list_flag == false ){
			if (list_flipper == null || list_flipper.size() <= 0){
				// 无轮播数据时显示一个空白页
				List<Map<String, Object>> emptyFlipper = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("top_img_url", "");
				map.put("title", "");
				map.put("tag", "");
				map.put("live_flag", "");
				map.put("type", "");
				emptyFlipper.add(map);
				setChildPagerAdapter(emptyFlipper);
			} else {
				setChildPagerAdapter(list_flipper);
			}
			cacheToDb(list_flipper, 0);
		}
	}
	
	


}
