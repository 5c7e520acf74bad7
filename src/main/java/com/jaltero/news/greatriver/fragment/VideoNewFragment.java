/*
 * Shows a video news list under a horizontal bar of live channels, with an embedded small player
 * fragment. onCreate restores the page and reads the category, initOtherView wires the channel bar
 * to the shared LiveVideo list and installs the player, and loadData fetches the live channel list
 * and the news list. The live callback refills the shared list in place and points the player at
 * the first channel; picking a channel index plays that entry's url. Row taps become a News run
 * through ClickVideoCommand, and the page number is saved in onSaveInstanceState.
 */
package com.jaltero.news.greatriver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltero.bean.LiveBean;
import com.jaltero.bean.LiveListBean;
import com.jaltero.channel.Channel;
import com.jaltero.common.activity.ApplyTheme;
import com.jaltero.db.DbNewsList;
import com.jaltero.factory.VideoFragmentFactory;
import com.jaltero.image.ImageCache;
import com.jaltero.media.VideoView1;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.MainActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.adapter.NewsListAdapter;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.ui.view.HoriBarBaseVideo;
import com.jaltero.ui.view.LiveVideo;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.Util;
import com.jaltero.widget.SetIndex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoNewFragment extends ListBaseFragment implements 
								ApplyTheme, VideoView1.OnFullScreenListenner 
{
	HoriBarBaseVideo horiBarBaseVideo;
	View framgent_contrainer;

	/** VideoSmallFragment对象 */
	VideoSmallFragment videoSmallFragment;
	/** Live video List */
	List<LiveBean> liveNewVideos = new ArrayList<LiveBean>();
	/**
	 * Taken from the LiveVideoList singleton in initHoribar and null until then; getLiveList
	 * clears and refills this same list object.
	 */
	List<LiveVideo> liveVideos;
	/**
	 * Index and url of the channel last picked on the bar.
	 */
	int index;
	String path;
	Channel channel;
	protected ImageCache.ImageCacheParams cacheParams;
	private List<Map<String,Object>> recList = null;
    
	/**
	 * Restores the page from saved state, then reads the stored video category id, by default the
	 * video category getList loads.
	 */
	private void initDate(Bundle savedInstanceState) {
		//下拉刷新时用到
		if (savedInstanceState != null) {
			// Same key that onSaveInstanceState writes.
			page = savedInstanceState.getInt("page");
		}
		// The Channel built below from this id is the one createAdapter passes to NewsListAdapter.
		categoryId = Util.getSharePreParam(context, "video_categoryId", "10010");
		categoryName = "视频";
		intentAction = categoryId;
		analytics_name = categoryName;
		channel = new Channel(categoryId, categoryName);
		 
		int screenWidthPx = DimentionUtil.getScreenWidthPx(context);
		int screenWidthDp = screenWidthPx - DimentionUtil.dp2px(context, 20);
	}
	
	@Override
	public void init() {
		// The factory is assigned before super.init so it is already in place while the base
		// initialisation runs.
		factory = new VideoFragmentFactory(context, this, this);
		super.init();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void applyTheme() {
		super.applyTheme();
		viewUtil.setBackgroundColor(context, parent, R.color.background_color);
		viewUtil.setBackgroundColor(context, parent, R.id.list, R.color.viewpage_bg_color);
		
		// Redraws visible rows so they bind again with the new theme colors.
		listView.invalidateViews();
		viewUtil.setDivider(context, listView, R.drawable.line);
		horiBarBaseVideo.init(context);
	}
	
	
	@Override
	public ViewGroup init_init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.video_list_lyt, container,
				false);
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate(savedInstanceState);
		
		// Keeps this instance across configuration changes such as the orientation switch the
		// full-screen button requests.
		setRetainInstance(true);
	}
	
	@Override
	public void initListView() {
		// Thumbnail size (76×57 dp) and placeholder are set on the shared fetcher before the base
		// list is built; only the fragment at position 0 starts a refresh right away.
		getImageLifeCycleAty().setImageSize(DimentionUtil.dp2px(context, 76.0F),
				DimentionUtil.dp2px(context, 57.0F));
		getImageLifeCycleAty().getImageFetcher().setLoadingImage(R.drawable.small_pic_default);
		super.initListView();
		if(position == 0){
			setInit();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	@Override
	public void initOtherView() {
		// Order matters: initHoribar assigns liveVideos, which initVideoSmallFragment reads, so
		// the reverse order would hit a null list.
		initHoribar(); 
		initVideoSmallFragment();
	}

	private void initHoribar() {
		horiBarBaseVideo = (HoriBarBaseVideo) parent.findViewById(R.id.channel_bar);
		liveVideos = LiveVideoList.getInstance(context).getList();
		
		horiBarBaseVideo.getLive().requestFocus();
		// 频道栏上的滑动不交给侧滑菜单处理
		((MainActivity) activity).getSlidingMenu().addIgnoredView(horiBarBaseVideo);
		horiBarBaseVideo.setSetIndex(new SetIndexObject());

	}
	
	
	/**
	 * Forwards the channel bar's selected index to setLiveVideoSelector.
	 */
	class SetIndexObject implements SetIndex{
		@Override
		public void setIndex(int index) {
			setLiveVideoSelector(index);
		}
		
	}
	
	 void setLiveVideoSelector(int index) {
			this.index = index;
			// The index must lie inside liveVideos or get throws IndexOutOfBoundsException; an
			// entry with an empty url is still recorded in index, but nothing plays.
			LiveVideo liveVideo = liveVideos.get(index);
			path = liveVideo.getUrl();
			if (!TextUtils.isEmpty(path)) {
				videoSmallFragment.setPath(path);
				videoSmallFragment.playVideo(path);
			}
			
	}
	 public void pauseVideo(){
		 // Does nothing when the player has not been created yet.
		 if(videoSmallFragment!=null){
			 videoSmallFragment.pause();
		 }
	 }
	public VideoSmallFragment getVideoSmallFragment() {
		return videoSmallFragment;
	}

	public void setVideoSmallFragment(VideoSmallFragment videoSmallFragment) {
		this.videoSmallFragment = videoSmallFragment;
	}
	
	/**
	 * 初始化ChildFragment
	 */
	public void initVideoSmallFragment() {

		framgent_contrainer =  parent.findViewById(R.id.content_frame);
		// 主界面的内容区也叫 content_frame，小窗口的容器另取一个 id，以免替换掉本页
		framgent_contrainer.setId(R.id.video_small_frame);
		framgent_contrainer.getLayoutParams();
		videoSmallFragment = new VideoSmallFragment();
		videoSmallFragment.setLiveflag(true);
		// Until getLiveList answers, the player starts with the first cached channel's url, if
		// there is one.
		if(liveVideos.size()>0){
			videoSmallFragment.setPath(liveVideos.get(0).getUrl());
		}
		// Uses the renamed container id, so this has to come after setId above.
		getFragmentManager().beginTransaction().replace(R.id.video_small_frame, videoSmallFragment).commit();
		videoSmallFragment.setOnfullScreenListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Orientation 0 requests landscape and anything else portrait, so each tap flips
				// between the two.
				if(videoSmallFragment.orientation ==0)
					((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				else
					((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		});
	}
	
	

	@Override
	public void onDestroyView() {
		// Paired with addIgnoredView in initHoribar, so the sliding menu stops ignoring this bar
		// once the view is gone.
		super.onDestroyView();
		((MainActivity) activity).getSlidingMenu().removeIgnoredView(horiBarBaseVideo);
	}
	
	public void setInit(){
		pullToRefresh();
	}
	
	@Override
	public void handlerLives(List<Map<String, Object>> dbList) {
	}
	
	
	@Override
	public void loadData() {
		//获取直播
		getLiveList();
		//视频新闻列表
		getList();
	}
	
	
	public void getLiveList(){
		AQuery  AQ = null;
		if(AQ == null){
			 AQ = new AQuery(context);
		}
		String url = CommonInterface.getLiveUrl();
		AQ.ajax(url, String.class, new AjaxCallback<String>(){  
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				Gson gson = new Gson();
				LiveListBean bean;
				try {
					// Unparseable JSON returns early and leaves the current channel list
					// untouched; a null bean or null data array does the same.
					bean = gson.fromJson(json,LiveListBean.class);
				} catch (JsonParseException e) {
					return;
				}
				if (bean == null || bean.data == null) {
					return;
				}
				liveVideos.clear();
				for (LiveBean liveBean : bean.data) {
					LiveVideo liveVideo =  new LiveVideo(liveBean.getName(),liveBean.getUrl(),liveBean.getLogo());
					liveVideos.add(liveVideo);
				}
				
				// The player only gets a new path here, without starting playback, and the bar
				// rebuilds its channels; an empty data array leaves the list empty with neither
				// touched.
				if(liveVideos!=null&&liveVideos.size()>0){
					videoSmallFragment.setPath(liveVideos.get(0).getUrl());
					horiBarBaseVideo.addChannelList();
				}
			}  	
		}); 
	}
	

	
	/**
	 * 暂时不用
	 */
	void getColumn(){
		Interface itf = Interface.getInstance();
		itf.doGet(context,
				new String[][] { 
										{ "c", "2018"},
										{ "parent_id", "1002" } 
									}, 
				R.array.column_list, R.array.column_list_root,
				R.array.column_list_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> data) {
						// Acts only while isLive holds. A zero returnCode with status "1" stores
						// the first id of the next group as the category and loads it. Any other
						// status, or a non-zero code (which also hides loading), loads the list
						// with the current category. Status "1" with no further group or an empty
						// id loads nothing.
						if (isLive) {
							if (returnCode == 0) {
								// The first group holds the status row and is removed so that the
								// next remove(0) yields the column rows.
								List<Map<String, Object>> returnFlag = data.remove(0);
								if(((String)returnFlag.get(0).get("status")).equals("1")){
									if(data.size()>0){
										List<Map<String, Object>> maplist = data.remove(0);
										String categoryId_temp = (String) maplist.get(0).get("id");
										if(!TextUtils.isEmpty(categoryId_temp)){
											Util.setSharePreParam(context, "video_categoryId", categoryId_temp);
											categoryId = categoryId_temp;
											getList();
										}
									}
								}else{
									getList();
								}
							}else{
								if (loading != null) {
									loading.setVisibility(View.GONE);
								}
								getList();
							}
							
						}
					}
				});
	}
	
	
	public void getList() {
		//暂时写死了！
		categoryId = "10010";
		Interface itf = Interface.getInstance();
		HashMap<String, Object> entity = new HashMap<String, Object>();
		HashMap<String, File> files = new HashMap<String, File>();
		String command = "2006";
		int pageSize = 20;
		// Page size 20 goes into both the URL and the c=2006 parameters; results reach handlerData
		// only while isLive holds.
		itf.doNewGet(context, CommonInterface.getVoteNewNews(categoryId,page,pageSize), new String[][] {
				{ "c", command},
				{ "categoryId", categoryId },
				{ "page",""+page },
				{ "pagesize","20" } 
				}, entity, files, R.array.news_list, R.array.news_list_root,
				R.array.news_list_map, new Interface.DataCallBack() {
					@Override
					public void data(int returnCode, String xml,
							List<List<Map<String, Object>>> data) {
						if(isLive)
							handlerData(returnCode, xml, data);
					}
		});
	}

	
	@Override
	public void handlerData(int handlerDataFlag) {
		if (handlerDataFlag == 0) {
			List<Map<String, Object>> map = handleDataFilter.getList();
			// Paging values come from the first row of the filtered list and stay strings; a flag
			// of 0 with an empty list would throw IndexOutOfBoundsException.
			currentPage = (String) map.get(0).get(Interface.PAGE);
			maxPage = (String) map.get(0).get(Interface.MAXPAGE);
		}
	}
	
	@Override
	public void initView() {
	}

	@Override
	public void fillView(List<List<Map<String, Object>>> listdata2) {
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		super.onItemClick(l, v, position, id);
		Map<String, Object> map = (Map) l.getItemAtPosition(position);
		if (map != null) {
			News news = new News();
			String newsId = (String) map.get("id");
			String newsTitle = (String) map.get("title");
			String newsImageUrl = (String) map.get("title_img_url");
			 
			// Rows without a title image fall back to top_img_url for the opened item.
			if (TextUtils.isEmpty(newsImageUrl)) {
				newsImageUrl = (String) map.get("top_img_url");
			}

			news.setId(newsId);
			news.setTitle(newsTitle);
			news.setImage_url(newsImageUrl);

			// The News travels in a Performer, which ClickVideoCommand receives and acts on when
			// executed.
			Performer performer = new Performer();
			performer.setNews(news);

			Command command = new ClickVideoCommand(
					context, performer);
			command.execute();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
		super.onClick(v);
	}

	@Override
	public void readFromDb() {
		if (!TextUtils.isEmpty(categoryId)) {
			db = new DbNewsList(context);
			// Only rows of the current category with location "1" are read; a null result leaves
			// the loading view as it is and sets no adapter.
			List<Map<String, Object>> db_stickNewsList = db.getList(null,
					"categoryId=? and location=?", new String[] { categoryId, "1" }, null);
			if (db_stickNewsList != null) {
				hideLoading();
				setAdapter(db_stickNewsList);
			}
		}
	}

	@Override
	public void createAdapter(List<Map<String, Object>> db_stickNewsList) {
		// The Channel built in initDate goes to each row adapter created here.
		adapter = new NewsListAdapter(context, db_stickNewsList, getFragmentManager(),
				getImageLifeCycleAty().getImageFetcher(),channel);
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeListView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void resumeListView(){
		// listView can still be null if the view has not been created, so the redraw is skipped
		// then.
		if(listView!=null){
			listView.invalidateViews();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back by initDate on the next onCreate.
		outState.putInt("page", page);
	}

	@Override
	public void fillFlipper(List<Map<String, Object>> flipperList) {
	}

	@Override
	public void fullScreen() {
		
	}
	
}
