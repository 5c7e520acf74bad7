/*
 * Shows a paged, pull-to-refresh list in which each officer appears as a title row followed by
 * that officer's news rows. loadData requests one page of 20. Its callback clears the list on page
 * 1, caches the raw text of page 1 under CACHE_KEY, and hands the text to dispatchResponse.
 * dispatchResponse parses it, appends rows to newsList, sets maxPage, and refreshes the adapter.
 * At start-up, readFromDb sends the cached text through the same dispatchResponse. Tapping a news
 * row opens the news detail screen; tapping an officer row, through the adapter callback, opens
 * OfficerActivity.
 */
package com.pellavia.officer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pellavia.util.JsonUtil;
import com.pellavia.util.UIHelper;
import com.victor.loading.book.BookLoading;
import com.jaltero.channel.Channel;
import com.jaltero.common.FileUtils;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.netjudge.NetworkUtils;
import com.jaltero.news.greatriver.AdActivity;
import com.jaltero.news.greatriver.ConveListActivity;
import com.jaltero.news.greatriver.NewsDetailActivity;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.fragment.ConveClassify;
import com.jaltero.news.greatriver.fragment.ListBaseFragment;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.ui.view.LoadMore;
import com.jaltero.user.UserUtil;
import com.jaltero.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficerFragment extends ListBaseFragment {

    private OfficerNewsListAdpter adapter;
    private BookLoading bookLoading;
    private RelativeLayout main_wave_view_ll;
    private PullToRefreshListView listView;

    /**
     * Key of the stored raw response for page 1; each non-empty first-page response overwrites it,
     * and readFromDb reads it back.
     */
    private static final String CACHE_KEY = "OfficerFragment_list_1";// 缓存内容
    /**
     * This same list object is handed to the adapter in initAdapter; rows are appended or cleared
     * here, and fillView then calls notifyDataSetChanged.
     */
    private ArrayList<OfficerItem> newsList = new ArrayList<OfficerItem>();
    private boolean isLastPage = false;
    /**
     * Set by a pull-down and reset to false by handerJsonData once the response has been handled.
     */
    protected boolean isRefresh = false;
    protected boolean create_flag = false;
    /**
     * One-based page number; a pull-down resets it to 1, a pull-up increments it, and the callback
     * uses it to decide whether to clear the list and write the cache.
     */
    protected int curPage = 1;
    private int TIME = 200;
    private int wavePro = 1;
    private Handler handler = new Handler();
    List<Map<String, Object>> topList = null;
    private List<Map<String, Object>> recList = null;

    private void initDate(Bundle savedInstanceState) {
        // A fixed label that also becomes the analytics name below.
        categoryName = "赣政";
        intentAction = categoryId;
        /** 统计使用 */
        analytics_name = categoryName;
    }

    @Override
    public void initListView() {
        // The factory is also created in init; both create the same list description.
        factory = new OfficerFragmentFactory(context, this, this);
        bookLoading = (BookLoading) parent.findViewById(R.id.wave_view);
        main_wave_view_ll = (RelativeLayout) parent.findViewById(R.id.main_wave_view_ll);
        listView = (PullToRefreshListView) parent.findViewById(R.id.officer_go_list);
        // The base class gets the plain ListView inside the pull-to-refresh wrapper, while this
        // class keeps the wrapper for refresh control.
        super.listView = listView.getRefreshableView();
        loadMoreView = new LoadMore(context);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage = 1;
                isRefresh = true;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // curPage moves ahead before the request, so loadData asks for the next page, and
                // the callback keeps the existing rows because curPage is no longer 1.
                curPage++;
                isRefresh = false;
                loadData();
            }
        });
        initAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Any exception, such as the position being out of range, is caught and the tap
                // does nothing.
                try {
                    OfficerItem item = newsList.get(position - 1);//减去head加的view占了一个item的位置
                    if (item == null) return;
                    // Title rows do nothing here; only news rows open a detail screen.
                    if (item.type == OfficerItem.NEWS_LIST) {
                        OfficerNewsBean officerNewsBean = (OfficerNewsBean) item.obj;
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        // NewsDetailActivity receives a News object that holds only the news id,
                        // with channel type and news type both set to 1.
                        News news = new News();
                        news.setId(officerNewsBean.getNews_id());
                        news.setChannelType(1);
                        news.setNewsType(1);
                        intent.putExtra("NEWS", news);
                        startActivity(intent);
                    }


                } catch (Exception e) {

                }
            }
        });
        // The loading animation starts here and stops in the request callback. The request is sent
        // only when a network is available, but readFromDb runs either way and can fill the list
        // from the cached first page.
        bookLoading.start();
        if (NetworkUtils.isNetworkAvailable(context)) {
            doNetWork();
        }
        readFromDb();
    }

    @Override
    public void listViewFresh() {

    }

    @Override
    public void initAdapter() {
        /**直接创建*/
        adapter = new OfficerNewsListAdpter(context, newsList, new OfficerNewsListAdpter.OfficerNewsListCallback() {
            @Override
            public void onClick(OfficerItem item) {
                OfficerInfoBean officerInfoBean = (OfficerInfoBean) item.obj;
                Intent intent=new Intent(context,OfficerActivity.class);
                intent.putExtra("id",""+officerInfoBean.getId());
                intent.putExtra("name",""+officerInfoBean.getName());
                intent.putExtra("sex",""+officerInfoBean.getSex());
                intent.putExtra("logo",""+officerInfoBean.getLogo());
                intent.putExtra("description",""+officerInfoBean.getDescription());
                intent.putExtra("bean",officerInfoBean);
                context.startActivity(intent);
            }
        });
    }


    public void init() {
        factory = new OfficerFragmentFactory(context, this, this);
        // The flag is set before super.init runs.
        create_flag = true;
        super.init();
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void applyTheme() {
        super.applyTheme();
        viewUtil.setBackgroundColor(context, parent, R.id.news_list_layout, R.color.viewpage_bg_color);
        // The divider belongs on the inner ListView, not on the pull-to-refresh wrapper.
        ListView mainListView = this.listView.getRefreshableView();
        viewUtil.setDivider(context, mainListView, com.jaltero.ui.R.drawable.line);
        mainListView.invalidateViews();
    }

    @Override
    public ViewGroup init_init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return (ViewGroup) inflater.inflate(
                R.layout.fragment_officer_go_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDate(savedInstanceState);
        // Keeping the instance also keeps newsList, curPage and the other fields across
        // configuration changes of the host activity.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Flag 0 marks a successful parse for handerJsonData. maxPage is total divided by 20 and
     * rounded up: a total of 45 gives 2.25, which becomes "3"; a total of 0 gives "0". Rows are
     * only appended here. Only the network callback clears newsList, and only on page 1, so a call
     * from readFromDb adds to whatever the list already holds.
     */
    public void dispatchResponse(String json, List<List<Map<String, Object>>> datas) {
        try {
            handlerDataFlag = 0;
            OfficerMainNews mainNews = JsonUtil.getObject(json, OfficerMainNews.class);
            maxPage = "" + (int) Math.ceil(mainNews.getData().getTotal() / 20.0);
            for (DataList datalist : mainNews.getData().getList()) {
                OfficerItem topObj = new OfficerItem();
                topObj.type = OfficerItem.NEWS_TITLE;
                topObj.obj = datalist.getOfficer();
                newsList.add(topObj);
                for (OfficerNewsBean news : datalist.getNews()) {
                    OfficerItem obj = new OfficerItem();
                    obj.type = OfficerItem.NEWS_LIST;
                    obj.obj = news;
                    news.setTitleImgUrl("");//防止加载第一条图片的问题
                    newsList.add(obj);
                }
            }
            handerJsonData();
            fillView(datas);
        } catch (Exception e) {
            // On any exception, including an unparsable or null body, the error is logged and both
            // handerJsonData and fillView are skipped.
            Log.e("gson e", String.valueOf(e.getLocalizedMessage()));
        }
    }

    @Override
    public void loadData() {
        // The base-class string currentPage is what handerJsonData compares against maxPage.
        currentPage = "" + curPage;
        Interface itf = Interface.getInstance();
        // 参数
        HashMap<String, Object> entity = new HashMap<String, Object>();
        HashMap<String, File> files = new HashMap<String, File>();
        // The query pairs below ask for pagesize 20, the same page size as the 20.0 divisor in
        // dispatchResponse.
        String url = CommonInterface.getGZIndex(curPage, 3);
        url += "&userId=" + UserUtil.getUserId(context);
        itf.doNewGetJson(context, url, new String[][]{
                        {"c", "" + 2023}, {"keyword", ""}, {"pagesize", 20 + ""}, {"page", "" + curPage},
                }, entity, files, R.array.news_list, R.array.news_list_root,
                R.array.news_list_map, new Interface.DataCallBack() {
                    @Override
                    public void data(int whichserver, String result, List<List<Map<String, Object>>> datas) {
                        // On page 1 the old rows are cleared first, so a pull-down refresh
                        // replaces the list instead of adding to it.
                        if (curPage == 1) {
                            newsList.clear();
                        }
                        bookLoading.stop();
                        if (main_wave_view_ll != null) {
                            main_wave_view_ll.setVisibility(View.GONE);
                        }
                        isPageAdding = false;
                        if (result != null && !result.equals("")) {

                            // Only page 1 is cached, so readFromDb restores the first page and
                            // never a later one.
                            if (curPage == 1) {
                                // 读取成功，写到缓存中
                                FileUtils.write(getActivity(), CACHE_KEY, result);
                            }
                            dispatchResponse(result, datas);
                        } else {
                            UIHelper.ToastMessage(context, "暂无数据");
                            // Flag 4 marks an empty response; handerJsonData stops the refresh
                            // animation and shows its own toast.
                            handlerDataFlag = 4;
                            handerJsonData();
                        }
                    }

                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // The tapped item is cast to ConveClassify; type 1 opens AdActivity and type 2 opens
        // ConveListActivity.
        ConveClassify conveClassify = (ConveClassify) parent
                .getItemAtPosition(position);
        if (conveClassify != null) {
            int type = conveClassify.getType();
            Intent intent = new Intent();
            intent.putExtra("ConveClassify", conveClassify);
            switch (type) {
                case 1:
                    intent.setClass(context, AdActivity.class);
                    break;
                case 2:
                    intent.setClass(context, ConveListActivity.class);
                    break;
                default:
                    break;
            }
            startActivity(intent);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        resumeListView();
    }


    public void resumeListView() {
    }


    @Override
    public void fillView(List<List<Map<String, Object>>> datas) {
        // The datas argument is not read; the adapter redraws from newsList.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void fillListView(List<Map<String, Object>> list) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void readFromDb() {
        // Only non-empty cached text is replayed, with null datas, which fillView does not read.
        String xml = FileUtils.read(getActivity(), CACHE_KEY);
        if (xml != null && !xml.equals("")) {
            dispatchResponse(xml, null);
        }


    }

    @Override
    public void initView() {

    }


    @Override
    public void createAdapter(List<Map<String, Object>> list) {
        // The adapter is rebuilt from newsList; the list argument is not read.
        initAdapter();
    }


    @Override
    public void fillFlipper(List<Map<String, Object>> list) {

    }


    @Override
    public void handlerData(int handlerDataFlag) {

    }


    @Override
    public void initOtherView() {

    }

    public void handerJsonData() {
        // Both branches call onRefreshComplete, which stops whichever refresh animation is
        // running.
        if (isRefresh) {
            // 停止下拉刷新的动画
            listView.onRefreshComplete();
        } else {
            // 停止上拉刷新的动画
            listView.onRefreshComplete();
        }
        isRefresh = false;
        // On success, the current page and maxPage are compared through the base-class isLastPage,
        // and the result goes to handlerLastPage.
        if (handlerDataFlag == 0) {
            // categoryId is set to "0" before it is passed to Util.setCurrentTime.
            categoryId = "0";
            Util.setCurrentTime(context, categoryId);
            isLastPage = isLastPage(currentPage, maxPage);
            handlerLastPage(isLastPage);
        } else if (handlerDataFlag == 4) {
            UIHelper.ToastMessage(context, "暂无数据");
        }
    }

    int viewpager_size;

    Channel channel;
}
