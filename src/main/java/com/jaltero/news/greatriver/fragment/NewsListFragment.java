/*
 * Shows one channel's news list. The channel comes from the fragment arguments or, when none was
 * passed, from NewsChannelList by position, and initChannel copies its fields into the base class.
 * initListView sets up two header views: a ViewPager carousel, filled from rows cached with
 * location "0" and later from fillFlipper, and a header with two topic buttons. readFromDb fills
 * the list from rows cached with location "1" and schedules a pull-to-refresh. loadData picks a
 * request by channel_type, and results reach handlerData only while isLive is true. Carousel page
 * changes decide whether the sliding menu ignores swipes over the pager, and list scrolling passes
 * the visible range to NewsListAdapter to control video playback.
 */
package com.jaltero.news.greatriver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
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
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.jaltero.channel.Channel;
import com.jaltero.common.activity.ApplyTheme;
import com.jaltero.db.DbNewsList;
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

/**
 * 用于加载新闻列表。<br>
 * 
 * 功能介绍：见 基类 {@link ListBaseFragment}	<br>
 * 
 */
public class NewsListFragment extends ListBaseFragment implements ApplyTheme {

    /** 是否首次创建标识 */
    boolean create_flag = false;

    /** 关联频道 */
    Channel navi_channel;

    /**
     * Carousel pager inside header view 0, looked up in initViewPager, so anything that touches it
     * needs that method to have run first.
     */
    ViewPager viewpager;

    String locate_channnel_flag = null;

    protected ImageCache.ImageCacheParams cacheParams;

    /**
     * Number of carousel pages; setPager uses it to find the last page and to skip the indicator
     * dots when it is 0 or 1.
     */
    int viewpager_size;

    public boolean isPlaying = false;

    /**
     * Holds the list from the latest setChildPagerAdapter call; the local variable of the same
     * name in initListView shadows this field.
     */
    List<Map<String, Object>> topList = null;

    private List<Map<String, Object>> recList = null;

    /**
     * Stores the channel and its position in the arguments, which initDate reads back in onCreate;
     * a null channel makes initDate take the channel at that position from NewsChannelList.
     */
    public static NewsListFragment newInstance(Channel navi_channel, int position) {
        NewsListFragment f = new NewsListFragment();

        Bundle args = new Bundle();
        args.putParcelable("channel", navi_channel);
        args.putInt("position", position);

        f.setArguments(args);

        return f;
    }

    /**
     * Passes a null channel, so the channel is resolved later from NewsChannelList by this
     * position.
     */
    public static NewsListFragment newInstance(int position) {
        return newInstance(null, position);
    }

    /**
     * Uses position 0, which makes initListView run the first pull-to-refresh and lets setPager
     * hand swipes on carousel page 0 to the sliding menu.
     */
    public static NewsListFragment newInstance(Channel navi_channel) {
        return newInstance(navi_channel, 0);
    }

    @Override
    public ViewGroup init_init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_news_list_lyt, container, false);
        return (ViewGroup) view;
    }

    public Channel getNavi_channel() {
        return navi_channel;
    }

    /**
     * Replaces the channel after creation; initChannel refreshes categoryId and the other derived
     * fields, but this method does not reload any data.
     */
    public void setNavi_channel(Channel navi_channel) {
        this.navi_channel = navi_channel;
        initChannel(navi_channel);
    }

    /**
     * A saved page number takes precedence; the arguments must be present, because getArguments()
     * is used without a null check.
     */
    private void initDate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page");
        }
        Bundle b = getArguments();
        navi_channel = b.getParcelable("channel");
        position = b.getInt("position", 0);
        // Fallback when no channel was passed: the channel list is initialised if it is empty,
        // then the entry at position is used, and an index past the end throws
        // IndexOutOfBoundsException.
        if (navi_channel == null) {
            NewsChannelList newsChannelList = NewsChannelList.getInstance(context);
            List<Channel> channels = newsChannelList.getChannels();
            if (channels == null || channels.isEmpty()) {
                newsChannelList.init();
                channels = newsChannelList.getChannels();
            }
            navi_channel = channels.get(position);
        }
        initChannel(navi_channel);
    }

    /**
     * The channel id becomes both categoryId and intentAction, and its name becomes both
     * categoryName and analytics_name, so requests and tracking use the same channel.
     */
    private void initChannel(Channel channel) {
        navi_channel = channel;
        categoryId = navi_channel.getId();
        categoryName = navi_channel.getName();
        intentAction = categoryId;
        analytics_name = categoryName;
        channel_type = navi_channel.getChannel_type();
        locate_channnel_flag = navi_channel.getLocate_channel_flag();
    }

    // 初始化
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate comes before view creation in the fragment lifecycle, so the channel fields are
        // set before any view setup reads them.
        initDate(savedInstanceState);
    }

    @Override
    public void initListView() {
        // Thumbnails are fetched at 76 by 57 dp, converted to pixels, and the size is set before
        // super.initListView() builds the list.
        getImageLifeCycleAty().getImageFetcher()
                .setImageSize(DimentionUtil.dp2px(context, 76), DimentionUtil.dp2px(context, 57));
        getImageLifeCycleAty().getImageFetcher().setLoadingImage(R.drawable.small_pic_default);
        super.initListView();
        // Only the fragment at position 0 refreshes when its list is built, and only once, because
        // setInit clears the create_flag that init sets.
        if (position == 0) {
            setInit();
        }
        initViewPager();
        // Header 1 holds the two topic buttons; it is re-added only for category "10027", but its
        // buttons get listeners in every channel.
        View v0 = getHeaderViewAtIndex(1);
        if (categoryId.equals("10027")) {
            addHeaderView(1);
        }
        Button swsj_topic_btn = (Button) v0.findViewById(R.id.swsj_topic_btn);
        Button szbd_topic_Btn = (Button) v0.findViewById(R.id.szbd_topic_Btn);
        swsj_topic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubjectActivity.class);
                News news = new News();
                // Opens SubjectActivity with a News object that carries only a fixed id.
                news.setId("243574");
                intent.putExtra("NEWS", news);
                startActivity(intent);
            }
        });
        szbd_topic_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubjectActivity.class);
                News news = new News();
                news.setId("240747");
                intent.putExtra("NEWS", news);
                startActivity(intent);
            }
        });
        // Rows cached with location "0" are carousel items saved by fillFlipper, so the carousel
        // can show before the network answers.
        List<Map<String, Object>> topList = db.getList(null, "categoryId=? and location=?",
                new String[] { categoryId, "0" }, null);
        if (!StringUtil.isBlank(topList)) {
            setChildPagerAdapter(topList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        // Installs the factory and sets create_flag before super.init(), so the one-time refresh
        // in setInit is armed.
        factory = new NewsListFragmentFactory(context, this, this);
        create_flag = true;
        super.init();
    }

    View headerView1;

    /**
     * The pager is sized to the full screen width by 225 dp, and imageFetcher1 is built at that
     * same size, so carousel images are decoded to fit the pager.
     */
    public void initViewPager() {
        headerView1 = getHeaderViewAtIndex(0);

        // 设置ViewPager
        viewpager = (ViewPager) headerView1.findViewById(R.id.viewpager2);
        String pre_locate_channel_flag = navi_channel.getPre_locate_channel_flag();
        // A pre-locate flag of "1" shows the change-city button, and its click is handled by this
        // fragment's onClick.
        if (pre_locate_channel_flag != null && pre_locate_channel_flag.equals("1")) {
        	Button change_city = (Button) headerView1.findViewById(R.id.change_city);
            change_city.setOnClickListener(this);
            change_city.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        lp.width = DimentionUtil.getScreenWidthPx(context);
        lp.height = DimentionUtil.dp2px(context, 225);
        viewpager.setLayoutParams(lp);
        imageFetcher1 = new ImageFetcher(context, lp.width, lp.height);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                setPager(index);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // While a swipe is in progress, parent views may not intercept touches, so a
                // carousel drag is not taken over by the list.
                viewpager.requestDisallowInterceptTouchEvent((state != ViewPager.SCROLL_STATE_IDLE));
            }
        });
    }

    /**
     * Returns early until initViewPager has set headerView1.
     */
    public void setPager(final int index) {
        if (headerView1 == null)
            return;
        // 拦截
        if ((position == 0 && index == 0)
                || (position == NewsChannelList.getInstance(context).getChannelsCount() && index == viewpager_size - 1)) {
            if (activity instanceof MainActivity) {
                MainActivity main = (MainActivity) activity;
                main.getSlidingMenu().removeIgnoredView(viewpager);
            }
        } else {
            if (activity instanceof MainActivity) {
                MainActivity main = (MainActivity) activity;
                main.getSlidingMenu().addIgnoredView(viewpager);
            }
        }
        // With 0 or 1 pages, addInditor created no dots, so there is nothing to update.
        if (viewpager_size <= 1)
            return;
        for (int i = 0; i < viewpager_size; i++) {
            // addInditor gave each dot its page index as view id, so id i is the dot for page i.
            ImageView image = (ImageView) headerView1.findViewById(i);
            if (i == index) {
                image.setImageResource(R.drawable.dot_f);
            } else {
                image.setImageResource(R.drawable.dot_);
            }
        }
    }

    @Override
    public void fillFlipper(final List<Map<String, Object>> list) {
        if (list != null && list.size() > 0) {
            setChildPagerAdapter(list);
        } else {
            removeHeaderView(0);
        }
        cacheToDb(list, 0);
    }

    List<View> views;

    /**
     * Dots are created before setPager(0) colours them, and one page view is inflated per item for
     * ChildPagerAdapter. Page clicks go through a SwitchToActivity for this channel.
     */
    public void setChildPagerAdapter(List<Map<String, Object>> list) {
        addHeaderView(0);
        topList = new ArrayList<Map<String, Object>>();
        topList = list;
        viewpager_size = topList.size();
        addInditor(viewpager_size);
        setPager(0);
        views = new ArrayList<View>();
        for (int i = 0; i < viewpager_size; i++) {
            View v0 = LayoutInflater.from(context).inflate(R.layout.viewflipper_as_header_subframe, null);
            views.add(v0);
        }
        // 设置viewpager的adapter
        ChildPagerAdapter viewpageradapter = new ChildPagerAdapter(context, topList, views, getFragmentManager(),
                imageFetcher1);
        SwitchToActivity switchToActivity = new SwitchToActivity(context, navi_channel);
        viewpageradapter.setSwitchToActivityInterface(switchToActivity);
        viewpager.setAdapter(viewpageradapter);
    }

    @SuppressLint("ResourceAsColor")
    public void addInditor(int size) {
        LinearLayout indictor = (LinearLayout) getHeaderViewAtIndex(0).findViewById(R.id.indictor);
        indictor.removeAllViews();
        if (size <= 1)
            return;
        for (int i = 0; i < size; i++) {
            addInditor(indictor, i);
        }
    }

    public void addInditor(ViewGroup view, int index) {
        ImageView image = new ImageView(context);
        // Zero width with weight 1 spreads the dots evenly across the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        image.setLayoutParams(lp);
        // The id equals the page index, which is how setPager finds this dot.
        image.setId(index);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.addView(image);
    }

    @Override
    public void onDestroyView() {
        // The base-class teardown runs only while isLive is true.
        if (isLive) {
            super.onDestroyView();
        }
    }

    /*
     * 关闭ImageFetch
     */
    public void closeImageFetcher() {
        imageFetcher1.closeCache();
    }

    /*
     * 恢复执行任务
     */
    public void resumeImageFetcher() {
        imageFetcher1.setExitTasksEarly(false);
    }

    /*
     * 暂停任务
     */
    public void pauseImageFetcher() {
        // Setting the exit flag stops pending fetches before the cache is flushed;
        // resumeImageFetcher clears the flag again.
        imageFetcher1.setExitTasksEarly(true);
        // 刷新ImageFetcher的缓存
        imageFetcher1.flushCache();
    }

    /**
     * One-shot: refreshes only the first time after init sets create_flag, and later calls do
     * nothing.
     */
    public void setInit() {
        if (create_flag) {
            pullToRefresh();
            create_flag = false;
        }
    }

    @Override
    public void loadData() {
        // channel_type selects c: an empty type is treated as "1", "1" and any other number give
        // "2006", and "3" gives "2019". A non-numeric type makes Integer.valueOf throw
        // NumberFormatException.
        String c = null;
        if (TextUtils.isEmpty(channel_type))
            channel_type = "1";
        switch (Integer.valueOf(channel_type)) {
        case 1:
            c = "2006";
            break;
        case 3:
            c = "2019";
            break;
        default:
            c = "2006";
            break;
        }
        Interface itf = Interface.getInstance();
        // When c is "2019", doGet sends the parameters only. Otherwise doNewGet targets the URL
        // from CommonInterface.getNewNews and sends empty entity and file maps. Both ask for 20
        // items of the current page, and callbacks are ignored once isLive is false.
        if (c.equals("2019"))
            itf.doGet(context, new String[][] { { "c", c }, { "categoryId", categoryId }, { "page", page + "" },
                            { "pagesize", "20" } }, R.array.news_list, R.array.news_list_root, R.array.news_list_map,
                    new Interface.DataCallBack() {
                        @Override
                        public void data(int returnCode, String url, List<List<Map<String, Object>>> list) {
                            if (isLive)
                                handlerData(returnCode, url, list);
                        }
                    });
        else {
		    HashMap<String, Object> entity = new HashMap<String, Object>();
		    HashMap<String, File> files = new HashMap<String, File>();
		    itf.doNewGet(context, CommonInterface.getNewNews(categoryId, page, 20), new String[][] { { "c", c }, { "categoryId", categoryId }, { "page", page + "" },
                    { "pagesize", "20" } }, entity, files, R.array.news_list, R.array.news_list_root, R.array.news_list_map,
		    		new Interface.DataCallBack() {
	                @Override
	                public void data(int returnCode, String url, List<List<Map<String, Object>>> list) {
	                    if (isLive)
	                        handlerData(returnCode, url, list);
	                }
            });
        }

    }

    /**
     * 对返回数据进行分析
     */
    @Override
    public void handlerData(int handlerDataFlag) {
        // For flag 0, paging is read from the first row of the filtered list as strings; an empty
        // list would throw IndexOutOfBoundsException.
        if (handlerDataFlag == 0) {
            List<Map<String, Object>> list = handleDataFilter.getList();
            currentPage = (String) list.get(0).get(Interface.PAGE);
            maxPage = (String) list.get(0).get(Interface.MAXPAGE);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void onItemClick(AdapterView<?> l, View view, int position, long id) {
        super.onItemClick(l, view, position, id);
        Map<String, Object> item = (Map<String, Object>) l.getItemAtPosition(position);
        if (item == null)
            return;
        // 投诉类跳转
        if (channel_type.equals("3")) {
            item.put("type", "1");
        }
        SwitchToActivity switchToActivity = new SwitchToActivity(context, navi_channel);
        switchToActivity.switchToActivity(item);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
        case R.id.change_city:
            Intent i = new Intent();
            i.putExtra("categoryId", categoryId);
            i.putExtra("location", position);
            i.setClass(context, CityListActivity.class);
            startActivity(i);
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.eternal);
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    public void readFromDb() {
        db = new DbNewsList(context);
        List<Map<String, Object>> list = db.getList(null, "categoryId=? and location=?", new String[] { categoryId, "1" }, null);
        if (list != null) {
            hideLoading();
            setAdapter(list);
        }
        // new Handler() binds to the calling thread's Looper, so this has to run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.setRefreshing();
            }
        }, 3000);
    }

    // 判断adapter类型
    @Override
    public void createAdapter(List<Map<String, Object>> list) {
        // Channel type "3" uses ComplaintNewsListAdapter. All other types use NewsListAdapter,
        // which also gets the video callback so its items can start playback through this
        // fragment.
        if (channel_type.equals("3")) {
            adapter = new ComplaintNewsListAdapter(context, list, getFragmentManager(),
                    getImageLifeCycleAty().getImageFetcher());
        } else {
            adapter = new NewsListAdapter(context, list, getFragmentManager(), getImageLifeCycleAty().getImageFetcher(),
                    navi_channel);
            ((NewsListAdapter) adapter).videoCallbackInterface = videoCallbackInterface;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // invalidateViews redraws the visible rows from the adapter when the fragment returns.
        resumeListView();
    }

    public void resumeListView() {
        if (listView != null) {
            listView.invalidateViews();
        }
    }

    // 暂停线程池中的线程
    @Override
    public void onPause() {
        super.onPause();
        ThreadPoolManager.getInstance().pauseAllThread();
    }

    @Override
    public void fillView(List<List<Map<String, Object>>> list) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initDate restores this page number.
        outState.putInt("page", page);
    }

    /**
     * 视频播放接口初始化
     */
    NewsListAdapter.VideoListItemInterface videoCallbackInterface = new NewsListAdapter.VideoListItemInterface() {

        @Override
        public void playVideo(VideoView videoView, String url) {
            // A new controller is made for every play, so mMediaCtrl always refers to the most
            // recent video.
            mMediaCtrl = new MediaController(context, false);
			mMediaCtrl.setAnchorView(videoView);
			mMediaCtrl.setMediaPlayer(videoView);
			videoView.setMediaController(mMediaCtrl);
			videoView.requestFocus();
			videoView.setVideoPath(url);
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (videoView != null) {
						videoView.seekTo(0);
						videoView.stopPlayback();
					}
				}
			});
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					videoView.start();
				}
			});
			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (videoView != null) {
						videoView.seekTo(0);
						videoView.stopPlayback();
					}
				}
			});
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					videoView.start();
				}
			});
			// VideoView records a start request made before preparation and begins playback once
			// it is prepared.
			videoView.start();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // An OK result can carry a new page number; if the extra is missing, the page becomes
            // 0.
            page = data.getIntExtra("page", 0);
        }
    }

    public MediaController mMediaCtrl;

    /**
     * 应用主题
     */
    @Override
    public void applyTheme() {
        // Reapplies the list divider and redraws the rows so a theme change shows at once.
        super.applyTheme();
        viewUtil.setDivider(context, listView, R.drawable.line);
        listView.invalidateViews();
    }

    @Override
    public void initOtherView() {
    }

    /**
     * 滚动的时候需要控制视频播放的停止
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only NewsListAdapter handles video, so only it receives the visible window and the last
        // visible position.
        if (adapter instanceof NewsListAdapter) {
            ((NewsListAdapter) adapter).setVideoStop(firstVisibleItem, visibleItemCount, totalItemCount,
                    listView.getLastVisiblePosition());
        }
    }
}
