/*
 * Base fragment for a pull-to-refresh news list that is filled from the network and cached to a
 * database. init builds the list from the ListObj made by factory, adds the footer and headers,
 * sets an empty adapter and then calls readFromDb. A pull, a refresh or a scroll to the bottom
 * goes through startConnectNetWork and doNetWork to the subclass's loadData, and the response
 * arrives in handlerData. handlerData splits the response into flipper items, list items and ads,
 * fills the views and caches page 1. The fields page and isPageAdding carry the paging state
 * between these calls: isPageAdding blocks a second load until a response or a refresh clears it,
 * and page advances after each page that is not the last.
 */
package com.jaltero.news.greatriver.fragment;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jaltero.bean.Task;
import com.jaltero.common.ListBaseAdapter;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.db.DbNewsList;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;
import com.jaltero.image.ImageLifeCycleForAty;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.R;
import com.jaltero.threadPool.CachDbThread;
import com.jaltero.ui.pojo.ListObj;
import com.jaltero.ui.view.LoadMore;
import com.jaltero.user.HandleRootFilter;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适用于经过网络请求> 解析数据>解析完成>再填充ListView >最后保存到数据库
 * 实现业务： 数据的获取、 Fragment的初始化（VIew初始化、Adapter初始化）
 */
public abstract class ListBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, AbsListView.OnScrollListener {
    /** 通用变量 */
    protected ImageFetcher imageFetcher1;
    /**
     * Built in init and handed out by getImageLifeCycleAty.
     */
    private ImageLifeCycleForAty imageLifeCycleAty;
    protected int position;
    protected ImageCache.ImageCacheParams cacheParams;
    protected int page = 1;// 默认第一页，用于网络请求参数； 每一次成功请求后，自增1，为下次请求作参数
    /**
     * Set in doNetWork before loadData; cleared by the three-argument handlerData and by
     * listViewFresh.
     */
    protected boolean isPageAdding = false;
    protected PullToRefreshBase<View> refreshListView;
    protected ListView listView;
    protected  LoadMore loadMoreView;
    /**
     * When this is "3", handlerData takes no large-image group from the response, so the second
     * group becomes the list items.
     */
    protected String channel_type = "1";
    protected String categoryId = null;
    protected String categoryName = null;
    protected String intentAction = null;
    /**
     * Cleared in onDestroyView once the fragment's views are gone.
     */
    protected boolean isLive = true;
    /**
     * Holds the inflated headers in the order of listObj's non-zero layout ids; the index methods
     * below refer to this order.
     */
    protected ArrayList<View> headerViewList = new ArrayList<View>();
    /**
     * Compared with maxPage in isLastPage; while both stay "0" a response counts as the last page,
     * because 0 <= 0.
     */
    public String currentPage = "0";
    public String maxPage = "0";
    /** UI 器件声明，有局部定义 */
    protected DbNewsList db;
    /**
     * Assigned the shared CachDbThread instance on every cacheToDb call.
     */
    protected CachDbThread thread;
    protected ListBaseAdapter adapter;
    protected View listHeaderView, footView, headerViewChilder;
    public ListObj listObj;
    /**
     * Limits the flipper's top items; combinTop places large-image entries only at positions 0 to
     * 2.
     */
    int viewfilpper_child_num = 3;


    /*--------ViewLifeCycle----------*/
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
    }
    public ImageLifeCycleForAty getImageLifeCycleAty() {
        return imageLifeCycleAty;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment is marked not live once its view hierarchy is torn down.
        isLive = false;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /*--------Init----------*/
    @Override
    public void init() {
        // Created before super.init() so that getImageLifeCycleAty already returns it while the
        // base initialisation runs.
        imageLifeCycleAty=new ImageLifeCycleForAty(context,getFragmentManager());
        super.init();
        // List setup runs after the base init because it reads factory, parent and context.
        initListView();
      }



    public void initRefreshListView() {
        // The view is found by the id from listObj, so listObj must already be set.
        refreshListView = (PullToRefreshBase<View>) parent
                .findViewById(listObj.getList_id());
        // Only pulling from the top is enabled; further pages load when a scroll reaches the
        // bottom, not by pulling up.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {

            @Override
            public void onRefresh(PullToRefreshBase<View> refreshView) {
                // A pull gesture restarts loading from page 1.
                listViewFresh();

            }
        });
    }

    public void initListView() {
        // listObj comes first because every later step reads its ids and listeners.
        listObj = factory.createListObj();
        initRefreshListView();
        listView = (ListView) refreshListView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        listView.setOnItemClickListener(listObj.getOnItemClickListener());
        listView.setOnScrollListener(this);
        // Footer and headers are attached before initAdapter sets the adapter.
        initFooterView(listObj.getFoot_view_id());
        initHeaderView(listObj.getHeaderViewIds());
        initAdapter();
        // Cached rows are read only after the adapter exists to receive them.
        readFromDb();
    }

    public void initAdapter() {
        // createAdapter must assign the adapter field, because the next line installs it.
        createAdapter(new ArrayList<Map<String, Object>>());
        listView.setAdapter(adapter);
        // Headers stay hidden and the footer stays detached until data arrives; handlerLastPage
        // attaches the footer again.
        removeAllHeaderView();
        removeFooterView();

    }

    public abstract void createAdapter(List<Map<String, Object>> list);

    public abstract void loadData();

    @Override
    public abstract void initOtherView();

    public abstract void fillFlipper(List<Map<String, Object>> list);

    public abstract void readFromDb();
    public void initFooterView(int resLayout) {
        if (resLayout != 0) {
            // With a non-zero layout, footView is replaced at once by a new LoadMore view, so
            // footView and loadMoreView end up as the same view.
            footView = (RelativeLayout) ((LayoutInflater) context.getSystemService("layout_inflater"))
                    .inflate(resLayout, null);
            loadMoreView=new LoadMore(context);
            footView=loadMoreView;

        }
        // Attaches the footer only when footView is still null.
        addFooterView();
    }


    public void pullToRefresh() {
        if (refreshListView != null) {
            refreshListView.demo();
            // After calling demo() on the list, it reloads from page 1.
            listViewFresh();
        }
    }

    public void addFooterView() {
        // footView also serves as the attached flag: null means not attached, so repeated calls
        // never attach the footer twice.
        if (footView == null) {
            footView=loadMoreView;
            listView.addFooterView(footView);
            listView.setFooterDividersEnabled(false);
        }

    }

    public void removeFooterView() {
        if (footView != null) {
            // Setting footView to null also turns loadMore into a no-op until the footer is
            // attached again.
            listView.removeFooterView(footView);
            footView = null;
        }
    }

    public View getHeaderViewAtIndex(int index) {
        // An index past the end gives null, but a negative index still reaches get and throws.
        return (headerViewList.size() > index) ? headerViewList.get(index)
                : null;

    }

    public void initHeaderView(int[] resLayouts) {
        // Zero ids are skipped, so indexes count only real layouts: ids {0, a, b} give a at index
        // 0 and b at index 1.
        headerViewList.clear();
        for (int resLayout : resLayouts) {
            if (resLayout != 0) {
                View headerView = ((LayoutInflater) context
                        .getSystemService("layout_inflater")).inflate(resLayout, null);
                listView.addHeaderView(headerView);
                headerViewList.add(headerView);
            }
        }
        listView.setHeaderDividersEnabled(false);
    }

    /*--------header view ----------*/
    public void addAllHeaderView() {
        // Headers are never removed from the ListView; only their inner R.id.header view is shown
        // or hidden, so each header layout must contain that id.
        for (View headerView : headerViewList) {
            if (headerView != null) {
                (headerView.findViewById(R.id.header))
                        .setVisibility(View.VISIBLE);
            }
        }
    }

    public void removeAllHeaderView() {
        for (View headerView : headerViewList) {
            if (headerView != null) {
                (headerView.findViewById(R.id.header))
                        .setVisibility(View.GONE);
            }
        }
    }

    public int getHeaderViewListSize() {
        return headerViewList.size();
    }

    /**
     * Shows the inner header of the header at index i; an index past the end does nothing.
     */
    public void addHeaderView(int i) {
        View headerView = getHeaderViewAtIndex(i);
        if (headerView != null) {
            (headerView.findViewById(R.id.header))
                    .setVisibility(View.VISIBLE);
        }
    }

    public void removeHeaderView(int i) {
        View headerView = getHeaderViewAtIndex(i);
        if (headerView != null) {
            (headerView.findViewById(R.id.header))
                    .setVisibility(View.GONE);
        }
    }

    /**
     * listHeaderView is not assigned in this class; these two methods do nothing while it is null.
     */
    public void addHeaderView() {
        if (listHeaderView != null) {
            (listHeaderView.findViewById(R.id.header))
                    .setVisibility(View.VISIBLE);
        }
    }

    public void removeHeaderView() {
        if (listHeaderView != null) {
            (listHeaderView.findViewById(R.id.header))
                    .setVisibility(View.GONE);
        }
    }

    /*----------网络连接-------------*/
    /**
     * 点击刷新按钮后执行该函数，重置相关参数
     */
    public void listViewFresh() {
        // isPageAdding is cleared so that a load still in flight cannot block the refresh.
        page = 1;
        isPageAdding = false;
        setText(R.id.news_detail_loading_text,
                "");
        startConnectNetWork();

    }

    public void startConnectNetWork() {
        // When offline, no request is made; handlerError(false) stops the spinner and marks the
        // footer as failed.
        if (NetworkUtils.isNetworkAvailable(context)) {
            doNetWork();
        } else {
           handlerError(false);
        }
    }
    public void doNetWork() {
        // Only one loadData can be pending; later calls return until isPageAdding is cleared.
        if (!isPageAdding) {
            isPageAdding = true;
            loadData();
        }
    }

    /**
     * 必须调用
     */
    @Override
    public void handlerData(int returnCode, String xml,
                            List<List<Map<String, Object>>> list) {
        // Cleared before delegating so that the next refresh or load-more can start even if the
        // response is an error.
        isPageAdding = false;
        super.handlerData(returnCode, xml, list);
    }

    /**
     * 填充List视图 、保存到数据库、更新page页码
     */
    @Override
    public void handlerData(List<List<Map<String, Object>>> list) {

        // 过滤数据
        handleDataFilter = new HandleRootFilter(context, list);
        // A flag of 0 means the data is filled and 4 means an error; any other flag only passes
        // through handlerData(int).
        handlerDataFlag = handleDataFilter.handleData();
        handleDataFilter.getList();
        handlerData(handlerDataFlag);
        if (handlerDataFlag == 0) {
            refreshListView.onRefreshComplete();
            Util.setCurrentTime(context, categoryId);

            // Worked out before the list is consumed, from the currentPage and maxPage fields.
            boolean isLastPage = isLastPage(currentPage, maxPage);
            // 填充List视图
            List<Map<String, Object>> top = new ArrayList<>();
            List<Map<String, Object>> largeImage = new ArrayList<>();
            List<Map<String, Object>> listData = new ArrayList<>();
            // Groups are taken off the front in order: flipper items, then large images (not for
            // channel "3"), then list items, then ads. With four groups on channel "1" this gives
            // fillListView(anchor, ads).
            if(list!=null&&list.size()>0){
                top= list.remove(0);

            }

            if (!channel_type.equals("3") && list != null && list.size() > 0) {
                largeImage = list.remove(0);

            }

            // The flipper is refilled only for the first page.
            if (page == 1) {
                combinTop(top, largeImage);

            }
            if(categoryId.equals("10010")){
            }

            if (list != null && list.size() > 0) {
                // The group after top and largeImage holds the list items; the next group, if any,
                // holds ads to merge in.
                List<Map<String, Object>> anchor = list.remove(0);

                if (list != null && list.size() > 0) {
                    List<Map<String, Object>> ads = list.remove(0);
                    // 填充listView
                    fillListView(anchor, ads);
                } else {
                    fillListView(anchor);
                }

            }

            // Runs after filling so the footer and page counter match the page just shown.
            handlerLastPage(isLastPage);

        } else if (handlerDataFlag == 4) {
            // Flag 4 is handled like a network failure, with no toast.
            handlerError(false);
        }
    }

    /*----------ListView Action-------------*/

    public void handlerLives(List<Map<String, Object>> lives) {
    }


    // 将带 adIndex 的条目插入到轮播列表中对应位置
    private void combinTop(List<Map<String, Object>> top,
                           List<Map<String, Object>> largeImage) {
        // When top is empty, the flipper gets largeImage unchanged.
        if (!StringUtil.isBlank(top)) {
            if (top.size() > viewfilpper_child_num) {
                top = top.subList(0, viewfilpper_child_num);
            }
            int size = top.size();
            if (!StringUtil.isBlank(largeImage)) {
                if (largeImage.size() > viewfilpper_child_num) {
                    largeImage.subList(0, viewfilpper_child_num);
                }
                for (Map<String, Object> image : largeImage) {
                    // adIndex is 1-based and is clamped to the number of top items before the
                    // loop. With 3 top items, "2" gives index 1 and "5" is clamped to 3, which no
                    // case matches, so that entry is dropped. A non-numeric value throws
                    // NumberFormatException.
                    String ad_p = (String) image.get("adIndex");
                    if (!TextUtils.isEmpty(ad_p)) {
                        int ad_pi = Integer.parseInt(ad_p);
                        if (size < --ad_pi) {
                            ad_pi = size;
                        }

                        // Only positions 0 to 2 insert; an adIndex of "0" becomes -1 and is
                        // ignored.
                        switch (ad_pi) {
                            case 0:
                            case 1:
                            case 2:
                                top.add(ad_pi, image);
                                break;
                        }
                    }
                }
            }
        } else {
            top = largeImage;
        }
        // The merged or substituted list goes to the subclass's fillFlipper.
        fillFlipper(top);
    }

    @Override
    protected void handlerError(boolean hasToast) {
        super.handlerError(hasToast);
        // Stops the refresh spinner; the footer shows its error state only while it is attached.
        refreshListView.onRefreshComplete();
        if (footView != null) {
            loadMoreView.error();
        }
    }

    /**
     * If either value is empty, the page does not count as last. For example "3","3" and "5","3"
     * are last and "2","5" is not; a non-numeric value throws NumberFormatException.
     */
    protected boolean isLastPage(String currentPage, String maxPage) {
        boolean isLastPage = false;
        if (!TextUtils.isEmpty(currentPage) && !TextUtils.isEmpty(maxPage)) {
            int maxPage_i = Integer.valueOf(maxPage);
            int currentPage_i = Integer.valueOf(currentPage);
            isLastPage = maxPage_i <= currentPage_i ? true : false;
        }
        return isLastPage;
    }

    /**
     * 加载更多页处理
     */
    protected void handlerLastPage(boolean isLastPage) {
        // If more pages exist, page is incremented and the footer is attached and reset for the
        // next load-more. On the last page, page returns to 1 and the footer is removed, which
        // stops loadMore.
        if (!isLastPage) {
            page++;
            addFooterView();
            if (loadMoreView != null) {
                loadMoreView.reset();
            }
        } else {
            page = 1;
            removeFooterView();
        }
    }

    /**
     * Ads go into a copy so that listData stays free of ads; only listData is cached on page 1.
     */
    public void fillListView(List<Map<String, Object>> listData, List<Map<String, Object>> ads) {
        //填充ListView
        List<Map<String,Object>> listTemp = new ArrayList<>();
        //处理apv广告数据
        listTemp.addAll(listData);
        // size is fixed before the loop, so each placeId is clamped to the original item count.
        // With 10 items, placeId 4 goes to index 3 and placeId 20 goes to 10, the end. A placeId
        // below 1 gives a negative index, which ArrayList.add rejects.
        int size = listTemp.size();
        for (int i=0;i<ads.size();i++){
            // Each ad must be a HashMap; its fields are Base64-decoded and written back into the
            // same map.
            HashMap<String,Object> adMap = (HashMap) ads.get(i);
            String ad_p = getStringByBase64String((String) adMap.get("placeId"));
            int ad_pi = Integer.parseInt(ad_p);
            if (size < --ad_pi) {
                ad_pi = size;
            }
            // adType 1 to 5 becomes type 11 to 15, written to both adType and type with tag "1";
            // type 3 fills three image_url keys instead of title_img_url.
            String ad_type = getStringByBase64String((String) adMap.get("adType"));
            int ad_typei = Integer.parseInt(ad_type);
            // placeId is decoded again here so the stored value is the plain text, not Base64.
            adMap.put("placeId",getStringByBase64String((String) adMap.get("placeId")));
            adMap.put("title",getStringByBase64String((String) adMap.get("title")));
            adMap.put("description",getStringByBase64String((String) adMap.get("description")));

            adMap.put("linkUrl",getStringByBase64String((String) adMap.get("linkUrl")));
            adMap.put("newsId",getStringByBase64String((String) adMap.get("newsId")));
            // Ads get an empty live_flag.
            adMap.put("live_flag","");

            adMap.put("photo",getStringByBase64String((String) adMap.get("photo")));
            adMap.put("photo1",getStringByBase64String((String) adMap.get("photo1")));
            adMap.put("photo2",getStringByBase64String((String) adMap.get("photo2")));
            adMap.put("videoUrl",getStringByBase64String((String) adMap.get("videoUrl")));
            adMap.put("downUrlAndroid",getStringByBase64String((String) adMap.get("downUrlAndroid")));
            adMap.put("downUrlIos",getStringByBase64String((String) adMap.get("downUrlIos")));
            adMap.put("startTime",getStringByBase64String((String) adMap.get("startTime")));
            adMap.put("endTime",getStringByBase64String((String) adMap.get("endTime")));

            if (ad_typei == 1){//信息流广告
                adMap.put("adType","11");
                adMap.put("type","11");
                adMap.put("title_img_url",""+adMap.get("photo"));
                adMap.put("tag","1");
            }
            if (ad_typei == 2){//视频流广告
                adMap.put("adType","12");
                adMap.put("type","12");
                adMap.put("title_img_url",""+adMap.get("photo"));
                adMap.put("tag","1");
            }
            if (ad_typei == 3){//多图流广告
                adMap.put("adType","13");
                adMap.put("type","13");
                adMap.put("image_url",""+adMap.get("photo"));
                adMap.put("image_url1",""+adMap.get("photo1"));
                adMap.put("image_url2",""+adMap.get("photo2"));
                adMap.put("tag","1");
            }
            if (ad_typei == 4){//大图广告
                adMap.put("adType","14");
                adMap.put("type","14");
                adMap.put("title_img_url",""+adMap.get("photo"));
                adMap.put("tag","1");
            }
            if (ad_typei == 5){//左文右图广告
                adMap.put("adType","15");
                adMap.put("type","15");
                adMap.put("title_img_url",""+adMap.get("photo"));
                adMap.put("tag","1");
            }
            // Insertion shifts later items, so the next ad's index counts in the list that already
            // holds earlier ads.
            listTemp.add(ad_pi,adMap);
        }
        //填充至ListView
        if (listTemp != null) {
            setAdapter(listTemp);
            if (page == 1) {
                // Only the first page is cached, and always with location 1.
                cacheToDb(listData, 1);
            }
        }
    }
    /**
     * Decodes with Base64.DEFAULT and builds the text with the platform default charset. A null
     * input throws on getBytes, and malformed Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public  String getStringByBase64String(String base64Str) {
        String deString = "";
        try {
            byte[] base64DeStr = Base64.decode(base64Str.getBytes("UTF-8"), Base64.DEFAULT);
            deString = deString +new String(base64DeStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return deString;
    }
    public void fillListView(List<Map<String, Object>> listData) {
        //填充ListView
        if (listData != null) {
            // Without ads the items go straight to the adapter; on page 1 the same list is cached.
            setAdapter(listData);
            if (page == 1) {
                cacheToDb(listData, 1);
            }
        }

    }

    public void cacheToDb(List<Map<String, Object>> listData, int location) {
        // 保存数据到数据库
        thread = CachDbThread.getInstance();
        Task task = new Task(1);
        task.setContext(context);
        task.setPage(1);
        task.setCategoryId(this.categoryId);
        task.setList(listData);
        task.setLocation(location);
        thread.addTask(task);
    }

    public void setAdapter(List<?> list) {
        updateAdapter(list);
        // The list's scroll state is captured after each update into the state field.
        state=listView.onSaveInstanceState();
        // An empty adapter means nothing more to load, so the footer goes, and with it load-more.
        if (adapter.getCount() == 0) {
            removeFooterView();
        }
    }

    /**
     * 数据排列有问题，进行数据过滤
     *
     * @param list
     */
    private List<Map<String, Object>> cleanData(List<?> list) {
        // Drops incoming items whose "index" matches an item already in the adapter; items with an
        // empty index are kept. For example, with adapter indexes "7","8" and incoming "8","9",
        // only "9" remains. Null or empty input returns null.
        if (list != null && !list.isEmpty()) {
            if (list.size() > 0) {

                /*
                 * 每一个新闻都有相应的索引值index,可以根据该值进行比较，剔除重复的数据.
				 * 注意:要考虑页数
				 */
                List<Map<String, Object>> dataList = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    Map<String, Object> map = (Map<String, Object>) list.get(j);
                    if (adapter != null) {
                        // 判断是否重复
                        String id = "", key = "index";
                        if (!TextUtils.isEmpty((String) map.get(key))) {
                            id = (String) map.get(key);
                        }
                        // 遍历存在 adapter
                        List<Map<String, Object>> adapterList = (List<Map<String, Object>>) adapter
                                .getList();
                        // While the adapter is empty, every incoming item is kept.
                        if (adapterList == null || adapterList.isEmpty()) {
                            dataList.add(map);
                            continue;
                        }
                        boolean isAdd = true;
                        String idTemp = "";
                        for (int k = 0; k < adapterList.size(); k++) {
                            if (!TextUtils.isEmpty((String) adapterList.get(k)
                                    .get(key))) {
                                idTemp = (String) adapterList.get(k).get(key);
                            }
                            if (!TextUtils.isEmpty(id)
                                    && !TextUtils.isEmpty(idTemp)) {
                                if (id.equals(idTemp)) {
                                    isAdd = false;
                                    break;
                                }
                            }
                        }
                        if (isAdd) {
                            dataList.add(map);
                        }
                    } else {
                        dataList.add(map);
                    }
                }
                return dataList;

            }
        }
        return null;
    }

    public void updateAdapter(List<?> list) {
        // Page 1 replaces the items; any later page appends after removing duplicates, and falls
        // back to the raw list when cleanData returns null.
        if (page == 1) {
            adapter.setNewItems(list);
        } else {
            List<Map<String, Object>> cleaned = cleanData(list);
            adapter.addNewItems(cleaned != null ? cleaned : list);
        }
        adapter.notifyDataSetChanged();
    }

    public ListBaseAdapter getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long id) {
    }


    /*
     * 重新加载控件
     */
    @Override
    public void reLoadView() {
        super.reLoadView();
        // Reloading the view also restarts the list from page 1.
        listViewFresh();
    }
    Parcelable  state;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state acts; fling and touch-scroll are ignored.
        Log.d("event", "onScrollStateChanged");
        switch (scrollState) {
            // 滚动停止的状态，当滚动是由自由落体或手动控制停止运动触发
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // 文档解释：listview视图中最后的可见项目的索引
            if(view.getLastVisiblePosition()==view.getCount()-1){
                loadMore();
            }
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
                break;
        }
    }

    public void loadMore() {

        // footView is non-null only while more pages remain; doNetWork's flag stops repeated
        // bottom hits from starting parallel loads.
        if (footView != null) {
            startConnectNetWork();
        }
    }


    /*----------getter、setter-------------*/

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

}
