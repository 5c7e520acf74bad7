/*
 * Shows one channel's news list under a header pager of top items and a second header with two
 * topic buttons, filling both from the local database first and then from the network. onCreate
 * resolves the channel, init installs the factory and arms create_flag, and initListView sets up
 * image sizes, headers and cached pager rows. setInit then fires the first refresh only for
 * position 0. loadData picks a request from channel_type and passes replies to handlerData only
 * while isLive. fillFlipper fills or drops the pager header, and setPager keeps the sliding menu
 * and the dot indicators in step with the selected page.
 */
package com.pellavia.cache.subscription.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.jaltero.channel.Channel;
import com.jaltero.common.activity.ApplyTheme;
import com.jaltero.db.DbNewsList;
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
import com.jaltero.news.greatriver.fragment.ListBaseFragment;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.news.greatriver.loccity.CityListActivity;
import com.jaltero.subject.SubjectActivity;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.ui.view.NewsChannelList;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionNewsListFragment extends ListBaseFragment implements ApplyTheme {

	/**
	 * Comes from the "channel" argument in initDate, or from the shared NewsChannelList at
	 * position when that argument is null.
	 */
	Channel navi_channel;// 频道的对象
	
	// 间接 拿到 本身的 布局对象 pager 以及头
	ViewPager viewpager;
	/**
	 * Equals topList size. setPager recolors exactly this many dot views, whose ids run from 0 to
	 * size-1.
	 */
	int viewpager_size;
	List<View> views;
	View headerView1;
	// 表明 是否创建
	boolean  create_flag = false;
	
	String locate_channnel_flag=null;// 判断地方频道
	/**
	 * Set to true by videoCallbackInterface when a list item plays a video; nothing in this file
	 * sets it back to false.
	 */
	public boolean isPlaying = false;
	
	/**
	 * The channel and position travel in the arguments bundle so they survive recreation; initDate
	 * reads them back in onCreate.
	 */
	public static SubscriptionNewsListFragment newInstance(Channel channel, int position) {
		SubscriptionNewsListFragment f = new SubscriptionNewsListFragment();
		Bundle args = new Bundle();
		args.putParcelable("channel", channel);
		args.putInt("position", position);
		f.setArguments(args);
		return f;
	}
	
	
	public static SubscriptionNewsListFragment newInstance(int position) {
		return newInstance(null, position);
	}

	
	public static SubscriptionNewsListFragment newInstance(Channel channel) {
		return newInstance(channel, 0);
	}
	
	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false, so the container only supplies layout params and the base class
		// attaches the returned view.
		return (ViewGroup) inflater.inflate(R.layout.other_news_list_lyt,  container, false);
	}
	
	public Channel getNavi_channel() {
		return navi_channel;
	}

	public void setNavi_channel(Channel navi_channel) {
		this.navi_channel = navi_channel;
	}

	/**
	 * Without a "channel" argument (the newInstance(int) overload), the user's channel at that
	 * position is shown, as in NewsListFragment.
	 */
	private void initDate(Bundle savedInstanceState) {
		// Restores the page written by onSaveInstanceState so paging continues after the fragment
		// is recreated.
		if (savedInstanceState != null) {
			page = savedInstanceState.getInt("page");
		}
		Bundle args = getArguments();
		navi_channel = args.getParcelable("channel");
		position = args.getInt("position", 0);
		if (navi_channel == null) {
			NewsChannelList channelList = NewsChannelList.getInstance(context);
			// The shared list is initialised on demand before it is indexed, so position must be a
			// valid index into it.
			if (channelList.getChannels() == null || channelList.getChannels().isEmpty()) {
				channelList.init();
			}
			navi_channel = channelList.getChannels().get(position);
		}
		// categoryId is used by every database query and request parameter below.
		categoryId = navi_channel.getId();
		categoryName = navi_channel.getName();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		initDate(savedInstanceState);
	}
	
	
	@Override
	public void initListView() {
		// The shared fetcher is set to 76x57 dp thumbnails with a placeholder before the base
		// class builds the list.
		getImageLifeCycleAty().getImageFetcher().setImageSize(DimentionUtil.dp2px(context, 76), DimentionUtil.dp2px(context, 57));
		getImageLifeCycleAty().getImageFetcher().setLoadingImage(R.drawable.small_pic_default);
		super.initListView();
		
		// Only the fragment at position 0 refreshes right away. setInit clears create_flag, so
		// this happens at most once per init.
		if(position == 0){
			setInit();
		}
		initViewPager();
		
		// The header at index 1 is the topic header, the second layout in the factory.
		// addHeaderView(1) runs only for one fixed category id, while the buttons are wired in
		// every case.
		View headerView1 = getHeaderViewAtIndex(1);
		if(categoryId.equals("10027")){
			this.addHeaderView(1);
		}
		Button swsj_topic_btn = (Button)headerView1.findViewById(R.id.swsj_topic_btn);
		Button szbd_topic_Btn = (Button)headerView1.findViewById(R.id.szbd_topic_Btn);
		swsj_topic_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				// Opens SubjectActivity with a News whose only field set is a fixed id.
				Intent intent=new Intent(context,SubjectActivity.class);
				News news = new News();
				news.setId("243574");
				intent.putExtra("NEWS", news);			
				startActivity(intent);
			}
		});
		szbd_topic_Btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent=new Intent(context,SubjectActivity.class);
				News news = new News();
				news.setId("240747");
				intent.putExtra("NEWS", news);			
				startActivity(intent);
			}
		});
		
		// Rows stored under location "0" are the same location fillFlipper passes to cacheToDb.
		// Showing them fills the pager before the network answers.
		List<Map<String,Object>> dbList=db.getList(null, "categoryId=? and location=?", new String[]{categoryId,"0"}, null);
		if(!StringUtil.isBlank(dbList)){
			setChildPagerAdapter(dbList);
		}
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
	}
	protected ImageCache.ImageCacheParams cacheParams;
	public void init() {
		// This fragment is passed as the item-click listener, so list taps arrive in onItemClick
		// below. create_flag is set before super.init so that a later setInit can fire the first
		// refresh.
		factory = new SubscriptionNewsListFragmentFactory(context, this, this);
		create_flag = true;
		super.init();
	}
	/**
	 * 初始化viewpage
	 */
	
	public void initViewPager(){
		// Header 0 holds the pager. It is sized to full screen width by 225 dp, and imageFetcher1
		// is created with the same size, so setChildPagerAdapter must not run before this method.
		headerView1 = getHeaderViewAtIndex(0);
		viewpager = (ViewPager) headerView1.findViewById(R.id.viewpager2);
		String pre_locate_channel_flag=navi_channel.getPre_locate_channel_flag();
		// The change-city button appears only when the channel's pre-locate flag is "1". Its
		// clicks reach onClick below.
		if(pre_locate_channel_flag!=null && pre_locate_channel_flag.equals("1")){
			Button changeCityButton=(Button)headerView1.findViewById(R.id.change_city);
			changeCityButton.setOnClickListener(this);
			changeCityButton.setVisibility(android.view.View.VISIBLE);
		}
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) viewpager.getLayoutParams();
		lp.width=DimentionUtil.getScreenWidthPx(context);
		lp.height=DimentionUtil.dp2px(context, 225);
		viewpager.setLayoutParams(lp);
		imageFetcher1 = new ImageFetcher(context,lp.width,lp.height);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int index) {
				setPager(index);
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			// While a page is dragged (a non-zero state), the parents may not intercept touches,
			// so the list does not take the swipe. Idle state (0) hands touches back.
			public void onPageScrollStateChanged(int arg0) {
				// 不能 动的是顶部的pager 能动的是listview
				viewpager.requestDisallowInterceptTouchEvent(arg0!=0?true:false);
			}
		});
	}
	public void setPager(int index) {
		if(headerView1==null){
			return ;
		}
		// On the first page of the channel at position 0, or the last page of the channel at
		// getChannelsCount, the pager is removed from the menu's ignored views. On any other page
		// it is added, so the menu ignores swipes that start on the pager.
		if((position==0 && index==0) || 
				(position==NewsChannelList.getInstance(context).getChannelsCount() && index==viewpager_size-1)){
			if(activity instanceof MainActivity){
				((MainActivity)activity).getSlidingMenu().removeIgnoredView(viewpager);
			}
		}else{
			if(activity instanceof MainActivity){
				((MainActivity)activity).getSlidingMenu().addIgnoredView(viewpager);
			}
		}
		// 条目个数大于一
		if(viewpager_size>1){
			// Dot views are looked up by the ids addInditor gave them. For example, with size 3
			// and index 1, dots 0 and 2 get dot_ and dot 1 gets dot_f. With a single item no dots
			// exist, hence the size check.
			for (int i = 0; i < viewpager_size; i++) {
				ImageView imageView = (ImageView) headerView1.findViewById(i);
				if (i == index) {
					imageView.setImageResource(R.drawable.dot_f);
				} else {
					imageView.setImageResource(R.drawable.dot_);
				}
			}
			return;
		}
	}
	
	public void fillFlipper(List<Map<String, Object>> list) {
		// A null or empty list removes the pager header. The list is cached under location 0 in
		// either case.
		if(list!=null && list.size()>0){
			setChildPagerAdapter( list);
		}else{
			removeHeaderView(0);
		}
		cacheToDb(list, 0);		
	}
	
	
	 
	/**
	 * 头view
	 * @param list
	 */
	public void setChildPagerAdapter(List<Map<String, Object>> list) {
		// Indicators are built before setPager(0) because setPager finds the dots by id. One
		// inflated page view is made per item and handed to ChildPagerAdapter together with
		// imageFetcher1.
		addHeaderView(0);
		topList = new ArrayList<Map<String, Object>>();
		topList = list;
		viewpager_size = topList.size();
		addInditor(viewpager_size);
		setPager(0);
		views = new ArrayList<View>();
		for (int i = 0; i < viewpager_size; i++) {
			View child = LayoutInflater.from(context).inflate(R.layout.viewflipper_as_header_subframe, null);
			views.add(child);
		}
		ChildPagerAdapter childPagerAdapter = new ChildPagerAdapter(context, topList, views,getFragmentManager(),imageFetcher1);		
		childPagerAdapter.setSwitchToActivityInterface(new SwitchToActivity(context,navi_channel));
		viewpager.setAdapter(childPagerAdapter);
	}
	
	@SuppressLint("ResourceAsColor")
	public void addInditor(int size) {
		// Old dots are cleared first so a refill does not duplicate them. Fewer than two items
		// leave the indicator empty.
		LinearLayout parent = (LinearLayout) getHeaderViewAtIndex(0).findViewById(R.id.indictor);
		parent.removeAllViews();
		if(size > 1){
			for (int i = 0; i < size; i++) {
				addInditor(parent, i);
			}
			return;
		}	
	}

	public void addInditor(ViewGroup parent, int id) {
		ImageView imageView = new ImageView(context);
		// Zero width with weight 1 spreads the dots evenly. The id set next is the page index that
		// setPager looks up.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		imageView.setLayoutParams(lp);
		imageView.setId(id);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		parent.addView(imageView);
	}
	
	@Override
	public void onDestroyView() {
		if(isLive){
			super.onDestroyView();
		}
	}
	/**
	 * imageFetcher1 exists only after initViewPager has run, and these three methods rely on it.
	 */
	public void closeImageFetcher() {
		imageFetcher1.closeCache();
	}
	public void resumeImageFetcher() {
		imageFetcher1.setExitTasksEarly(false);
	}

	public void pauseImageFetcher() {
		// Pausing makes pending loads exit early and flushes the cache. resumeImageFetcher clears
		// the flag again.
		imageFetcher1.setExitTasksEarly(true);
		imageFetcher1.flushCache();	
	}
	
	List<Map<String, Object>> topList = null;
	private List<Map<String, Object>> recList = null;

	
	public void setInit(){
		if(create_flag == true){
			pullToRefresh();
			create_flag = false;
		}
	}
	// 一次获取数据的入口
	@Override
	public void loadData() {
//		默认获得 聚合
		if(TextUtils.isEmpty(channel_type)){
			channel_type="1";
		}
		
		String command = "2006";
		switch (Integer.valueOf(channel_type)) {
		case 1:// 当前聚合
			 command = "2006";
		break;
		case 3:// 舆情
			 command = "2019";
			break;
		}
			Interface itf = Interface.getInstance();
			// 舆情
			if(command.equals("2019")){
				// The "2019" path sends plain parameters through doGet. The other path uses
				// doNewGet with a URL from CommonInterface.getNewNews and empty entity and file
				// maps. Both ask for 20 items per page.
				itf.doGet(context, new String[][] {
						{ "c", command },
						{ "categoryId", categoryId },
						{ "page", "" + page },
						{ "pagesize", "20" }},
						R.array.news_list, R.array.news_list_root,
						R.array.news_list_map,
						new Interface.DataCallBack() {
	
							@Override
							public void data(int returnCode, String xml,
									List<List<Map<String, Object>>> list) {
								if (isLive)
									handlerData(returnCode, xml, list);
							}
						});
			}else {// 当前的 聚合请求
				HashMap<String, Object> entity = new HashMap<String, Object>();
				HashMap<String, File> files = new HashMap<String, File>();
				itf.doNewGet(context, CommonInterface.getNewNews(categoryId,page,20), new String[][] {
						{ "c", command },
						{ "categoryId", categoryId },
						{ "page", "" + page },
						{ "pagesize", "20" }},entity,files,
						R.array.news_list, R.array.news_list_root,
						R.array.news_list_map,
						new Interface.DataCallBack() {
	
							@Override
							public void data(int returnCode, String xml,
									List<List<Map<String, Object>>> list) {
								if (isLive)
									handlerData(returnCode, xml, list);
							}
						});
			}
				}

	@Override
	public void handlerData(int handlerDataFlag) {
		// On flag 0, paging info is read from the first row of the filtered list, so that list
		// must hold at least one row.
		if (handlerDataFlag == 0) {
			List<Map<String, Object>> list = handleDataFilter.getList();
			currentPage = (String) list.get(0).get(Interface.PAGE);
			maxPage = (String) list.get(0).get(Interface.MAXPAGE);
		}
	}

	@Override
	public void initView() {
	}

	// 条目点击接口
	public void onItemClick(AdapterView<?> l, View view, int position, long arg3) {
		super.onItemClick(l, view, position, arg3);
		Map<String, Object> map = (Map<String, Object>) l.getItemAtPosition(position);
		if(map!=null){
			// For channel type "3", the clicked row's map is changed in place to type "1" before
			// SwitchToActivity routes it.
			if(channel_type.equals("3")){
				map.put("type", "1");	
			}
			SwitchToActivity switchToActivity = new SwitchToActivity(context,navi_channel);
			switchToActivity.switchToActivity(map);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_city://切换城市
			// The position is passed under the key "location".
			Intent intent = new Intent();
        	intent.putExtra("categoryId", categoryId);
        	intent.putExtra("location", position);
        	intent.setClass(context, CityListActivity.class);
            startActivity(intent);
        	((Activity)context).overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.eternal);
			break;
		default:
			super.onClick(v);
			break;
		}
	}


	@Override
	public void readFromDb() {
		// Rows cached under location "1" are shown at once. A refresh is then triggered three
		// seconds later whether or not any cached rows existed.
		db = new DbNewsList(context);
		List<Map<String, Object>> list = db.getList(null,"categoryId=? and location=?", new String[]{categoryId,"1"}, null);
		if (list != null){
			hideLoading();
			setAdapter(list);
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				refreshListView.setRefreshing();
			}
		}, 3000);
	}
		
	@Override
	public void createAdapter(List<Map<String, Object>> list) {
		// Type "3" uses the complaint adapter. Every other type uses NewsListAdapter with
		// videoCallbackInterface attached, and that adapter is the one onScroll drives.
		if(channel_type.equals("3")){
			adapter = new ComplaintNewsListAdapter(
					context,list,
					getFragmentManager(),getImageLifeCycleAty().getImageFetcher());			
		}else{
			adapter = new NewsListAdapter(
					context,list,
					getFragmentManager(),getImageLifeCycleAty().getImageFetcher(),navi_channel);
			((NewsListAdapter)adapter).videoCallbackInterface=videoCallbackInterface;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumeListView();
	}
	
	public void resumeListView(){
		if(listView != null){
            listView.invalidateViews(); 
		}
	}
	
	@Override	
	public void onPause() {
		super.onPause();
		// Pauses every thread in the shared pool, not only this fragment's work.
		ThreadPoolManager.getInstance().pauseAllThread();
	}
	
	@Override
	public void fillView(List<List<Map<String, Object>>> list) {
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("page", page);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The page is taken from the result only on RESULT_OK, with 0 when the extra is absent.
		if(resultCode==Activity.RESULT_OK){
			page = data.getIntExtra("page", 0);
		}
	}
	@Override
	public void applyTheme() {
		super.applyTheme();
		// Reapplies the themed divider and redraws the rows so they pick up the new theme.
		viewUtil.setDivider(context, listView,  com.jaltero.ui.R.drawable.line);
		listView.invalidateViews();
	}
	NewsListAdapter.VideoListItemInterface videoCallbackInterface=new NewsListAdapter.VideoListItemInterface() {
		@Override
		public void playVideo(VideoView vv, String uri) {
			isPlaying = true;
		}
	};

	@Override
	public void initOtherView() {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only NewsListAdapter gets scroll positions, which it uses to stop videos.
		if(adapter instanceof NewsListAdapter){
			((NewsListAdapter)adapter).setVideoStop(firstVisibleItem,visibleItemCount,totalItemCount,listView.getLastVisiblePosition());
		}
	}


  }
