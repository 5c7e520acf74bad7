/*
 * Shows a picture list for one category. initDate reads the category from shared preferences, with
 * a default, and builds a Channel from it. loadData sends a page request through getColumn and
 * getList, and results reach handlerData only while isLive is true. Cached rows with location "1"
 * are shown first, item clicks are routed through SwitchToActivity with that Channel, and the
 * carousel header is always removed.
 */
package com.jaltero.news.greatriver.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jaltero.channel.Channel;
import com.jaltero.common.activity.ApplyTheme;
import com.jaltero.db.DbNewsList;
import com.jaltero.factory.VideoFragmentFactory;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;
import com.jaltero.news.greatriver.activity.SwitchToActivity;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.Util;

import java.util.List;
import java.util.Map;

/*
 * 图片Fragment
 */

public class PicFragment extends ListBaseFragment implements ApplyTheme {

    /**
     * Built once in initDate from the stored category; it is not updated when getColumn changes
     * categoryId.
     */
    Channel channel;

    private List<Map<String, Object>> recList = null;

    /**
     * The category comes from shared preferences, by default the picture category getColumn loads.
     * A Channel is built from it for SwitchToActivity.
     */
    private void initDate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt("page");
        }
        categoryId = Util.getSharePreParam(context, "pic_categoryId", "10019");
        categoryName = "图片";
        intentAction = categoryId;
        analytics_name = categoryName;
        channel = new Channel(categoryId, categoryName);
    }

    @Override
    public void init() {
        // This picture list reuses VideoFragmentFactory.
        factory = new VideoFragmentFactory(context, this, this);
        super.init();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void applyTheme() {
        super.applyTheme();
        listView.invalidateViews();
        viewUtil.setBackgroundColor(context, parent, R.id.news_list_layout, R.color.viewpage_bg_color);
    }

    @Override
    public ViewGroup init_init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pic_list_lyt, container, false);
        return (ViewGroup) view;
    }

    // 初始化
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDate(savedInstanceState);
        // setRetainInstance keeps this fragment object, with its categoryId and page, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void initListView() {
        // The width is the screen width minus 20 dp, and the height is half the width: a 1080 px
        // screen at 3x density gives 1080 - 60 = 1020 by 510.
        int ImageWidth = DimentionUtil.getScreenWidthPx(context) - DimentionUtil.dp2px(context, 20);
        getImageLifeCycleAty().getImageFetcher().setImageSize(ImageWidth, ImageWidth * 2 / 4);
        super.initListView();
        // setInit here has no one-shot flag, so every list build at position 0 refreshes again.
        if (position == 0) {
            setInit();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void fillFlipper(final List<Map<String, Object>> list) {
        // Any carousel data is ignored and the header is removed.
        removeHeaderView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setInit() {
        pullToRefresh();
    }

    /**
     * Overwrites the category taken from preferences, so every load requests "10019".
     */
    void getColumn() {
        categoryId = "10019";
        getList();
    }

    @Override
    public void loadData() {
        getColumn();
    }

    /**
     * Sends no request when categoryId is empty. Otherwise it asks for 20 items of the current
     * page from the URL given by CommonInterface.getNewPics, with c fixed at "2006".
     */
    public void getList() {
        if (TextUtils.isEmpty(categoryId))
            return;
        Interface itf = Interface.getInstance();
        String c = "2006";

	    itf.doNewGet(context, CommonInterface.getNewPics(categoryId, page, 20), new String[][] { { "c", c }, { "categoryId", categoryId }, { "page", page + "" }, { "pagesize", "20" },}
    	, R.array.news_list, R.array.news_list_root, R.array.news_list_map, new Interface.DataCallBack() {
            @Override
            public void data(int returnCode, String url, List<List<Map<String, Object>>> list) {
                if (isLive)
                    handlerData(returnCode, url, list);
            }
        }
    	);
    }

    /**
     * 对返回数据进行分析
     */
    @Override
    public void handlerData(int handlerDataFlag) {
        // Paging is read from the first row as strings; an empty list would throw
        // IndexOutOfBoundsException.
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
        // Routing uses the Channel built in initDate, not the current categoryId.
        SwitchToActivity switchToActivity = new SwitchToActivity(context, channel);
        switchToActivity.switchToActivity(item);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    public void readFromDb() {
        // Shows cached rows with location "1" for this category, and unlike the news list it
        // schedules no automatic refresh.
        if (TextUtils.isEmpty(categoryId))
            return;
        db = new DbNewsList(context);
        List<Map<String, Object>> list = db.getList(null, "categoryId=? and location=?", new String[] { categoryId, "1" }, null);
        if (list != null) {
            hideLoading();
            setAdapter(list);
        }
    }

    @Override
    public void createAdapter(List<Map<String, Object>> list) {

        adapter = new PicListAdapter(context, list,getImageLifeCycleAty().getImageFetcher());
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

    @Override
    public void initOtherView() {
    }
}
