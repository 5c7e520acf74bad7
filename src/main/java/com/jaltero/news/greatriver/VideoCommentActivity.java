/*
 * Shows one news video with its comment list. initView reads a News parcel from the launching
 * intent and starts the detail request, and initOtherView puts a small video fragment into the
 * content frame. The detail response applies the video image, path and favorite only when its
 * status block holds "1", and then marks the item read. Comments come from a separate paged
 * request whose result goes to the base class's handler, and fillListView sets the count button
 * and the adapter. Every touch also passes through a gesture detector, so a rightward fling closes
 * the screen, and a landscape orientation hides the header and bottom menu.
 */
package com.jaltero.news.greatriver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.jaltero.activities.volunteer.WriteCommentActivity;
import com.jaltero.db.Favorite;
import com.jaltero.factory.VideoCommentActivityFactory;
import com.jaltero.media.VideoView1;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.activity.ListBaseActivity;
import com.jaltero.news.greatriver.adapter.NewsCommentAdapter;
import com.jaltero.news.greatriver.fragment.VideoSmallFragment;
import com.jaltero.news.greatriver.fragment.pojo.News;
import com.jaltero.ui.pojo.NewsComment;
import com.jaltero.ui.view.BottomMenu;
import com.jaltero.ui.view.ReloadView;
import com.jaltero.util.DimentionUtil;
import com.jaltero.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own gesture listener, list item click target and full-screen callback, so
 * the gesture detector, the comment adapter and the video fragment all call back into this one
 * instance.
 */
@SuppressLint("ResourceAsColor") public class VideoCommentActivity extends ListBaseActivity implements GestureDetector.OnGestureListener,ListItemClick,VideoView1.OnFullScreenListenner
{
    /**
     * This comment list is carried across state save and restore under the key newsComments.
     */
    ArrayList<NewsComment> newsComments = null;
    /**
     * This list view state is saved and restored under the key listview_state.
     */
    Parcelable state;
    public String url;

    public String image_url;
    public int channel_type;
    public String title;
    /**
     * This id is taken from the NEWS parcel in initView and restored from the key id. It keys the
     * read mark, the detail and comment requests and the write-comment screen.
     */
    public String newsID = null;
    public int news_type;
    ImageView imageView;
    GestureDetector mGestureDetector;

    public String tag = "VideoCommentActivity";

    /**
     * onFling compares this with the x distance of a fling, so a swipe needs more than 200 px of
     * horizontal travel.
     */
    private int verticalMinDistance = 200;
    /**
     * With 0 here, any nonzero horizontal speed passes the velocity test in onFling.
     */
    private int minVelocity = 0;
    String video_url;
    BottomMenu bottomMenu;
    MyReceiver receiver;
    News news;
    Button comment_num_btn;
    VideoSmallFragment videoSmallFragment;
    /**
     * This local store holds the read flag per news id.
     */
    NativeStorage nativeStorage;

    @Override
    public void fillListView(List<List<Map<String, Object>>> list)
    {
        // Null or empty input leaves the list untouched.
        if (list == null || list.isEmpty())
        {
            return;
        }

        // remove(0) takes the first block out of the caller's list, so the list passed in shrinks
        // by one.
        List<Map<String, Object>> list2 = list.remove(0);
        if (!StringUtil.isBlank(list2))
        {
            // The button shows how many entries this block holds, followed by the text 跟贴; for
            // example, 20 entries give "20跟贴".
            comment_num_btn.setText(list2.size() + "跟贴");
            setAdapter(list2);
        } else
        {
            // An empty or blank block shows the no-comments message instead of setting an adapter.
            handlerListEmpty(R.string.no_comments_come_and_grab_sofe);
        }

    }

    @Override
    public void readFromDb()
    {

    }

    @Override
    public void createAdapter(List<Map<String, Object>> list2)
    {
        // The activity is passed in as the item click listener for the comment rows.
        adapter = new NewsCommentAdapter(context, list2, this);
    }

    @Override
    public void onLoad(View view)
    {

    }

    @Override
    public void initView()
    {
        Intent intent1 = getIntent();
        extras = getIntent().getExtras();
        // The launching intent must carry extras with a News parcel under NEWS, because every
        // field below is read from it.
        news = (News) extras.getParcelable("NEWS");
        title = news.getTitle();
        newsID = news.getId();
        image_url = news.getImage_url();

        nativeStorage = new NativeStorage(context);

        channel_type = news.getChannelType();

        news_type = news.getNewsType();
        setContentView(R.layout.video_comment);
        factory = new VideoCommentActivityFactory(context, this, this);

        // The activity itself receives the gesture callbacks (onDown, onFling, onSingleTapUp and
        // the rest).
        mGestureDetector = new GestureDetector(this);
        // The detail callback uses videoSmallFragment and bottomMenu, which initOtherView assigns.
        loadDataOther();
    }

    //将新闻标记为已读
    public void MarkAsRead()
    {
        // Writes "1" under the news id as the read flag.
        nativeStorage.set(newsID, "1");
    }

    @Override
    public void initListView()
    {
        super.initListView();
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // A touch down anywhere on the list hides the soft keyboard. Returning false
                // leaves the event to the list, so scrolling and item clicks still work.
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        //隐藏软键盘
                        bottomMenu.hideInputSoft();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
    }

    public void handlerData(int id)
    {

        // Only a successful result (id 0) updates paging. The first map of the filtered list
        // carries the current page and the max page as strings.
        if (id == 0)
        {
            List<Map<String, Object>> list = handleDataFilter.getList();
            currentPage = (String) list.get(0).get(Interface.PAGE);
            maxPage = (String) list.get(0).get(Interface.MAXPAGE);
        }

    }

    @Override
    public void fillView(List<List<Map<String, Object>>> list)
    {

    }

    protected void initOtherView()
    {
        // The fragment is set up before the bottom menu is looked up.
        initVideoSmallFragment();
        bottomMenu = (BottomMenu) findViewById(R.id.bottom_menu);
        bottomMenu.setActivity(this);
        // The third bottom-menu item is hidden on this screen.
        bottomMenu.getThree().setVisibility(View.GONE);

        Button btn_back = (Button) findViewById(R.id.header_left_btn);
        comment_num_btn = (Button) findViewById(R.id.comment_num);

    }

    public void initVideoSmallFragment()
    {
        videoSmallFragment = new VideoSmallFragment();
        // The video fragment replaces whatever is in content_frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, videoSmallFragment).commit();
        // Two listeners are set in turn. The first is the activity as full-screen callback. The
        // second is a click listener that requests landscape when the fragment's orientation
        // equals SCREEN_ORIENTATION_LANDSCAPE, and portrait for any other value.
        videoSmallFragment.setOnfullScreenListener(this);
        videoSmallFragment.setOnfullScreenListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (videoSmallFragment.orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else
                {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    public VideoSmallFragment getVideoSmallFragment()
    {
        return videoSmallFragment;
    }

    public void setVideoSmallFragment(VideoSmallFragment videoSmallFragment)
    {
        this.videoSmallFragment = videoSmallFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back press (repeat count 0) is checked. If the fragment's orientation
        // equals SCREEN_ORIENTATION_PORTRAIT, the press is consumed to request portrait.
        // Otherwise, if the comment input has focus, its cursor is hidden and the press is
        // consumed. In every other case the default back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            if (videoSmallFragment.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            if (bottomMenu.getOne().isFocused())
            {
                bottomMenu.hideCursor();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the header and bottom menu, leaving the video alone; any other
        // orientation shows both again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            headerView.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.GONE);
        } else
        {
            headerView.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Tapping the input hint opens the write-comment screen instead of editing in place.
            case R.id.one_hint://输入框
                switchToWriteCommentActivity();
                break;
            case R.id.header_left_btn://返回按钮
                makeBack();
                break;
            default:
                break;
        }
        // A click on a reload view re-runs both the comment request and the detail request.
        if (v instanceof ReloadView)
        {
            loadData();
            loadDataOther();
        }
    }

    //切换到评论页面
    private void switchToWriteCommentActivity()
    {
        Intent intent = new Intent(VideoCommentActivity.this, WriteCommentActivity.class);
        // The write-comment screen receives the news id under the key id.
        intent.putExtra("id", newsID);
        startActivity(intent);
        VideoCommentActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.fade_out);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        super.onItemClick(arg0, arg1, arg2, arg3);
    }

    //回收时调用
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Any list held before is cleared before it is replaced by the restored one.
        if (newsComments != null)
        {
            newsComments.clear();
        }
        // These keys match the ones written in onSaveInstanceState.
        newsComments = savedInstanceState.getParcelableArrayList("newsComments");
        this.state = savedInstanceState.getParcelable("listview_state");
        page = savedInstanceState.getInt("page");
        this.newsID = savedInstanceState.getString("id");
    }

    //保存状态
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("id", this.newsID);
        outState.putParcelableArrayList("newsComments", newsComments);
        outState.putInt("page", page);
        outState.putParcelable("listview_state", state);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Returning true from onDown lets the detector keep tracking the gesture, so it can report
        // a fling or a tap afterwards.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {

        // A right swipe closes the screen: for example, a fling from x 50 to x 300 travels 250 px,
        // which is over 200. A left swipe of the same size matches the second branch, which does
        // nothing. Returning false leaves the event unconsumed.
        if ((e2.getX() - e1.getX()) > verticalMinDistance && Math.abs(velocityX) > minVelocity)
        { // 从左向右滑动（右移）
            makeBack();
        } else if ((e1.getX() - e2.getX()) > verticalMinDistance && Math.abs(velocityX) > minVelocity)
        { // 从右向左滑动（左移）

        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0)
    {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0)
    {

    }

    //单击事件
    @Override
    public boolean onSingleTapUp(MotionEvent arg0)
    {
        // A single tap anywhere hides the soft keyboard.
        bottomMenu.hideInputSoft();
        return true;
    }

    public GestureDetector getmGestureDetector()
    {
        return mGestureDetector;
    }

    public void setmGestureDetector(GestureDetector mGestureDetector)
    {
        this.mGestureDetector = mGestureDetector;
    }

    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Every event is fed to the detector before normal dispatch, so swipes and taps are seen
        // even when a child view such as the list handles the event. The detector's result does
        // not change what is returned.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    //返回
    public void makeBack()
    {
        // The fade and push-right animations pair with the push-left entry used when opening the
        // write-comment screen.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.push_right_out);
    }

    public void registerReceive()
    {
        // The filter listens for action_post_comment broadcasts. The receiver is kept in a field
        // so onDestroy can unregister it.
        IntentFilter intentFilter = new IntentFilter("action_post_comment");
        receiver = new MyReceiver();
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The null check covers the case where registerReceive never ran.
        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @SuppressLint("ResourceAsColor") @Override
    public void applyTheme()
    {
        View view = findViewById(R.id.layout);
        // The root layout, header and bottom menu each take their background from theme color
        // resources.
        viewUtil.setBackgroundColor(context, view, R.color.background_color);
        viewUtil.setBackgroundColor(context, headerView, R.color.header_bg_color);
        viewUtil.setBackgroundColor(context, bottomMenu, R.color.bottom_menu_bg);
        viewUtil.setTextColor(context, R.id.news_detail_loading_text, R.color.news_title);
        viewUtil.setTextColor(context, comment_num_btn, R.color.news_blue);
    }

    public void onClick(View item, int position, int position2)
    {

    }

    public void initParam()
    {
        // The reload view may be absent, so its click listener is set only when it exists; clicks
        // then reach onClick.
        if (reloadView != null)
        {
            reloadView.setOnClickListener(this);
        }
        // Each call to initParam registers a new receiver instance.
        registerReceive();

    }

    public void loadDataOther()
    {
        HashMap<String, Object> httPentity = new HashMap<String, Object>();
        HashMap<String, File> imageEntity = new HashMap<String, File>();
        Interface itf = Interface.getInstance();
        // The detail request sends c=2007, the news id and the screen width and height in pixels,
        // together with the three news_detail array resources.
        itf.doNewGet(context, CommonInterface.getNewDetailNews(newsID, "xml"), new String[][]{{"c", "2007"}, {"newsId", newsID}, {"screenWidth", DimentionUtil.getScreenWidthPx(context) + ""}, {"screenHeight", DimentionUtil.getScreenHeightPx(context) + ""}},//
                httPentity, imageEntity, R.array.news_detail, R.array.news_detail_root, R.array.news_detail_map, new Interface.DataCallBack()
                {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void data(int id, String str, List<List<Map<String, Object>>> dataList)
                    {
                        // The result arrives as ordered blocks: first a status block, then a
                        // content block. Each remove(0) consumes the next block.
                        if (id == 0)
                        {
                            List<Map<String, Object>> listStatus = dataList.remove(0);
                            if (!StringUtil.isBlank(listStatus))
                            {
                                Map<String, Object> map22 = listStatus.get(0);
                                //status为1时新闻才可浏览
                                String status = (String) map22.get("status");
                                // Any status other than "1" stops here, so the item is neither
                                // marked read nor loaded.
                                if (!status.equals("1"))
                                {
                                    return;
                                }
                                //将新闻标识为已读
                                MarkAsRead();
                            } else
                            {
                                return;
                            }
                            // The content block's first map holds video_url, video_img, weblink
                            // and title.
                            List<Map<String, Object>> list1 = dataList.remove(0);
                            if (!StringUtil.isBlank(list1))
                            {
                                Map<String, Object> map1 = list1.get(0);
                                video_url = (String) map1.get("video_url");
                                String video_image = (String) map1.get("video_img");
                                url = (String) map1.get("weblink");
                                title = (String) map1.get("title");
                                // video_url, weblink and title are stored in every case, but the
                                // image, the playback path and the favorite are applied only when
                                // video_img is non-empty.
                                if (!TextUtils.isEmpty(video_image))
                                {
                                    videoSmallFragment.loadImage(video_image);
                                    videoSmallFragment.setPath(video_url);
                                    bottomMenu.makeFavorite(new Favorite(title, newsID, null, null, 1, 1));
                                }

                            }
                        } else
                        {
                            return;
                        }

                    }

                });
    }

    public void loadData()
    {
        Map<String, Object> mapEntity = new HashMap<String, Object>();
        Map<String, File> entity = new HashMap<String, File>();
        Interface itf = Interface.getInstance();
        // The comment request asks for the current page, 20 rows per page, with c=2010 and the
        // channel type as tag. The result goes to the three-argument handlerData of the base
        // class, not the one-argument version here.
        itf.doNewGet(context, CommonInterface.getXMLNewsComment("", newsID + "", page, 20), new String[][]{{"c", "2010"}, {"newsId", newsID + ""}, {"page", page + ""}, {"tag", channel_type + ""},
                        {"pagesize", "20"}},//
                R.array.comment_list, R.array.comment_list_root, R.array.comment_list_map, new Interface.DataCallBack()
                {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void data(int id, String jsonStr, List<List<Map<String, Object>>> strResults)
                    {
                        VideoCommentActivity.this.handlerData(id, jsonStr, strResults);
                    }
                });
    }


    /**
     * This receiver is registered in registerReceive and unregistered in onDestroy; it logs each
     * broadcast and compares its action with two names.
     */
    public class MyReceiver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {
            Log.d("event", "onReceive");
            String action = intent.getAction();
            if (action.equals("action_toggle_menu"))
            {

            } else if (action.equals("action_change_font"))
            {

            }
        }
    }

    //回调
    @Override public void fullScreen()
    {
        // The video view calls this to go full screen, and it only forces landscape orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

}
