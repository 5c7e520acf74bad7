/*
 * Runs the channel management screen, which has a grid of the user's own channels and a list of
 * hot subscription categories. Hot categories arrive asynchronously through hotHandler.
 * dispatchHotList and CatItemTask then split them by checking each one against the channels stored
 * in ChannelHelper, so only unsubscribed entries stay visible. Subscribing or unsubscribing from
 * either view updates local storage through ChannelHelper, the server through Subscription, and
 * both adapters. hotList and channels are kept index-aligned: entry i of channels is the Channel
 * converted from hotList entry i. In edit mode, tapping a user channel plays a short fly-out
 * animation of a bitmap snapshot before the channel is removed.
 */
package com.jaltero.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.LogUtil;
import com.pellavia.cache.subscription.Subscription;
import com.pellavia.cache.subscription.bean.SubSubBean;
import com.pellavia.cache.subscription.ui.SubscriptionAdpter;
import com.pellavia.cache.subscription.ui.SubscriptionNewsListActivity;
import com.pellavia.util.ChannelHelper;
import com.pellavia.util.adpter.DragAdapter;
import com.pellavia.view.DragGrid;
import com.jaltero.common.activity.BaseFragment;
import com.jaltero.net.CommonInterface;
import com.jaltero.net.Interface;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.App;
import com.jaltero.user.UserUtil;
import com.jaltero.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.askerov.dynamicgid.DynamicGridView;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class GridNewFragment extends BaseFragment implements SubscriptionAdpter.SubBtnClick {
    // Last column count pushed to adapter1; it starts at 0, so the first check against gridView1
    // normally counts as a change.
    private int numColumns;
    private SubscriptionAdpter hotListViewAdpter;
    private ListView topListView;
    private DragGrid userGridView;
    private TextView drag_change_position;
    private DynamicGridView gridView1;
    private DynamicGridView gridView2;
    private GridCitemAdapter adapter1;
    private GridCitemAdapter adapter2;

    private DragAdapter userAdapter;
    private Handler timeHandler = new Handler();
    // Holds the same list object that initContent passes to userAdapter; later reassignments of
    // items1 do not change it.
    List<Channel> userChannelList = new ArrayList<Channel>();
    // True while a removal animation is running; the user grid ignores taps until onAnimationEnd
    // clears it.
    boolean isMove = false;
    // Edit mode, toggled by drag_change_position and mirrored into userAdapter.isEditor; user
    // channels can be removed by tapping only while it is true.
    boolean isEditor = false;
    // Overwritten with a fresh list from ChannelHelper on every isExistsChannel call, and with the
    // adapter's order in saveChange.
    List<Channel> items1 = new ArrayList<>();
    List<Channel> items2 = new ArrayList<Channel>();

    String tag = "GridActivity";
    // Last hot-category result delivered to hotHandler; it stays null until that reply arrives,
    // and dispatchHotList does nothing while it is null.
    private SubSubBean ssbBean;
    String position;
    String position_flag;
    private ArrayList<SubSubBean.Data> hotList=new ArrayList<SubSubBean.Data>();//未订阅的热门数据列表
    private ArrayList<SubSubBean.Data> hotAllList=new ArrayList<SubSubBean.Data>();//热门数据列表
    // Index-aligned with hotList, so the hot list click handler can read the tapped row's Channel
    // by position.
    private ArrayList<Channel>channels=new ArrayList<Channel>();

    public DynamicGridView getGridView1() {
        return gridView1;
    }

    public void setGridView1(DynamicGridView gridView1) {
        this.gridView1 = gridView1;
    }

    public DynamicGridView getGridView2() {
        return gridView2;
    }

    public void setGridView2(DynamicGridView gridView2) {
        this.gridView2 = gridView2;
    }

    public DragGrid getUserGridView() {
        return userGridView;
    }

    public void setUserGridView(DragGrid userGridView) {
        this.userGridView = userGridView;
    }

    public ListView getTopListView() {
        return topListView;
    }

    public void setTopListView(ListView p_topListView) {
        this.topListView = p_topListView;
    }
    /**
     * 设置grid要显示的列，列数未变化时每100毫秒重新检查一次
     */
    private Runnable setColumnCount = new Runnable() {

        @Override
        public void run() {
            // If the grid's column count has changed, the new value is passed to adapter1 and
            // polling stops; otherwise the runnable checks again after 100 ms.
            if (numColumns != gridView1.getNumColumns()) {
                numColumns = gridView1.getNumColumns();
                adapter1.setColumnCount(numColumns);
                timeHandler.removeCallbacksAndMessages(setColumnCount);
            } else {
                timeHandler.postDelayed(setColumnCount, 100);
            }

        }
    };

    /**
     * 我的订阅结果，暂不处理
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {

        factory = new GridFragmentFactory();
        initContent();
    }

    private void initContent() {
        // Both requests run asynchronously: the subscription reply goes to myHandler, which
        // ignores it, and the hot categories go to hotHandler.
        Subscription sc = Subscription.getInstace(context);
        String uuid = App.getDeviceId_2();
        String mobile = UserUtil.getAccountNum(context);
        String uid = UserUtil.getUserId(context);
        // A missing user id is sent as an empty string, so a user who is not logged in is
        // identified only by the device id.
        uid = (uid == null ? "" : uid);
        sc.mySubscription(uid, uuid, 1, 100, myHandler);
        sc.getHotCategory(hotHandler);


            // Stored channels are loaded first, so the user grid is filled before any hot-category
            // reply can be filtered against them.
            items1 = ChannelHelper.getInstance(context).getChannels();
            items2 = CommonInterface.getAcheList(context, "list2");
            userChannelList = items1;
            userGridView = ((DragGrid) this.parent.findViewById(R.id.dynamic_grid1));//我的订阅列表
            userAdapter = new DragAdapter(this.context, userChannelList);
            userGridView.setAdapter(userAdapter);
            userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent,final View view, final int position, long id) {
                    // Positions 0 and 1 can never be removed, and taps are ignored outside edit
                    // mode or while an earlier removal is still animating.
                    if (isMove || !isEditor || (position == 0) || (position == 1)) {
                        return;
                    }
                    // Takes a bitmap snapshot of the tapped cell, which is animated in place of
                    // the real view while the adapter removes the item.
                    final ImageView moveImageView = getView(view);
                    if (moveImageView != null) {
                        TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        final Channel channel = ((DragAdapter) parent.getAdapter()).getItem(position);

                        // After 50 ms the snapshot flies toward an end point of (0,0), because
                        // endLocation is never filled. The item is marked removed, deleted from
                        // storage, and the hot list is rebuilt so the channel shows up there again
                        // as unsubscribed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                                    userAdapter.setRemove(position);

                                    ChannelHelper.getInstance(context).delChannel(channel);
                                    dispatchHotList(ssbBean);// 恢复热门订阅状态

                                } catch (Exception localException) {
                                }
                            }
                        }, 50L);
                    }
                }
            });
            this.topListView = ((ListView) this.parent.findViewById(R.id.hot_subscription_list));
            hotListViewAdpter = new SubscriptionAdpter(context, hotList);
            topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent,final View view, final int position, long id) {
                    try {
                        // Uses the index-aligned channels list, because the row position in the
                        // hot list maps directly to the Channel built for that row.
                        Channel channel=channels.get(position);
                        Intent localIntent = new Intent(context, SubscriptionNewsListActivity.class);
                        localIntent.putExtra("channelId", "" + channel.getId());
                        localIntent.putExtra("channelName", "" + channel.getName());
                        startActivity(localIntent);
                    } catch (Exception localException) {
                        LogUtil.log.e("onItemClick", "" + localException.getMessage());
                    }
                }
            });
            // Registers this fragment as the receiver of subscribe-button taps, which arrive in
            // onSubBtnClick.
            hotListViewAdpter.callback = this;
            topListView.setAdapter(hotListViewAdpter);
            drag_change_position = ((TextView) this.parent.findViewById(R.id.drag_change_position));
            drag_change_position.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles edit mode and redraws the grid so the adapter can show or hide its
                    // edit state.
                    if (isEditor) {
                        isEditor = false;
                        userAdapter.isEditor = false;
                        userAdapter.notifyDataSetChanged();
                    } else {
                        isEditor = true;
                        userAdapter.isEditor = true;
                        userAdapter.notifyDataSetChanged();
                    }
                }
            });
            return;
        }

        // Binds a lower grid to its adapter. Tapping an item moves it into adapter1, but only when
        // neither grid is in drag edit mode, the position is past the grid's enabled index, and
        // adapter1 holds fewer than 24 items.
        public void setGridViewDown(final DynamicGridView gridView, final GridCitemAdapter adapter) {
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (gridView1.isEditMode() || gridView.isEditMode()) {
                    return;
                }
                if (position <= gridView.getEnableIndex()) {
                    return;
                }
                // With 24 items already in adapter1 the move is refused and a "channel full" toast
                // is shown instead.
                if (adapter1.getCount() < 24) {

                    List<?> lists = adapter.getItems();
                    Object objs = lists.get(position);
                    adapter.remove(objs);
                    adapter1.add(objs);
                } else {
                    Toast.makeText(context, R.string.channel_is_full, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 启动目标界面并等待返回结果
     *
     * @param cla
     * @param requestCode
     */
    public void switchToActivityForResult(Class<?> cla, int requestCode) {
        Intent it = new Intent();
        it.setClass(context, cla);
        // context must be an Activity for the cast below that sets the slide-in/fade-out
        // transition.
        startActivityForResult(it, requestCode);
        ((Activity) context).overridePendingTransition(com.jaltero.db.R.anim.push_left_in, com.jaltero.ui.R.anim.fade_out);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void saveChange() {
        // Takes the order the user has arranged in the grid, saves it as the stored channel list,
        // and sets the "userCustomerMenu" preference to "1".
        items1 = userAdapter.getChannnelList();
        ChannelHelper.getInstance(context).saveChannel(items1);
        Util.setSharePreParam(context, "userCustomerMenu", String.valueOf(1));
    }

    public void uploadding(List<Channel> items) {
        Interface itf = Interface.getInstance();
        // Sends request code 2028 with the serialized channel list and the user id; the three
        // array resources describe how the reply is parsed.
        itf.doGet(context, new String[][]{{"c", "2028"}, {"channels", getChannnels(items)}, {"userId", CommonInterface.getUserId(context)}},
                R.array.change_column, R.array.change_column_root, R.array.change_column_map, new Interface.DataCallBack() {
                    @Override
                    public void data(int code, String respmsg, List<List<Map<String, Object>>> datas) {
                        // Replies that arrive after the fragment has lost its context are dropped.
                        if (GridNewFragment.this.context == null) {
                            return;
                        }
                        if (code == 0) {
                            // On code 0, the status field is read from the first row of the first
                            // result list.
                            List<Map<String, Object>> loginDatas = datas.remove(0);
                            String status = (String) loginDatas.get(0).get("status");
                            status.equals("1");
                        }
                    }
                });
    }

    @Override
    public void fillView(List<List<Map<String, Object>>> datas) {

    }

    @Override
    public ViewGroup init_init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStatek) {
        // Inflates the screen layout that initContent later searches for the user grid, hot list
        // and edit toggle.
        return (ViewGroup) inflater.inflate(R.layout.dynamic_grid_new_listview, container, false);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void applyTheme() {
        super.applyTheme();
        viewUtil.setBackgroundColor(this.context, this.parent, R.color.background_color);
        viewUtil.setTextColor(this.context, this.parent, R.id.drag_change_position, com.jaltero.ui.R.color.news_extra);
        viewUtil.setBackgroundColor(this.context, this.parent, R.id.more, R.color.background_color);
        viewUtil.setTextColor(this.context, this.parent, R.id.more, com.jaltero.ui.R.color.news_blue);
        viewUtil.setTextColor(this.context, this.parent, R.id.drag_change_position, com.jaltero.ui.R.color.news_blue);
        viewUtil.setTextColor(this.context, this.parent, R.id.click_and_delete, com.jaltero.ui.R.color.news_extra);

    }

    public void reloadData() {
        CatItemTask mTask = new CatItemTask();
        // CatItemTask reloads stored channels off the main thread and then refreshes both views in
        // onPostExecute.
        mTask.execute("");
    }

    private class CatItemTask extends AsyncTask<String, Integer, List<Channel>> {
        @Override
        protected List<Channel> doInBackground(String... params) {
            // Reads from ChannelHelper on the background thread, so the UI thread is not blocked
            // by this load.
            List<Channel> items_re = ChannelHelper.getInstance(context).getChannels();
            return items_re;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(List<Channel> items_re) {
            //这里内部类里面处理订阅的数据
            ArrayList<SubSubBean.Data>list=new ArrayList<SubSubBean.Data>();
            // Filters the current hotList down to the entries that are still unsubscribed, marking
            // every entry's subscribed state along the way. This runs on the UI thread, as the
            // lists back the hot list's adapter.
            channels.clear();
            // Each entry is checked against storage through isExistsChannel. Subscribed entries
            // are flagged and dropped; unsubscribed ones are kept together with their converted
            // Channel, so both lists stay aligned.
            for (SubSubBean.Data data:hotList) {
                Channel channel=data.dataToChannel(data);
                Channel m_channel=isExistsChannel(channel);
                if (m_channel!=null){
                    data.setSubed(true);
                }else{
                    data.setSubed(false);
                    list.add(data);
                    channels.add(channel);
                }
            }
            // hotList is cleared and refilled rather than replaced, so the field keeps the same
            // list object that was given to the adapter's constructor.
            hotList.clear(); hotList.addAll(list);
            Log.e("hotList", hotList.toString());
            // It then adds the reloaded channels to the user grid and refreshes the filtered hot
            // list.
            userAdapter.addItem(items_re);
            hotListViewAdpter.notifyDataSetChanged();
        }
    }

    /**
     * 处理热门订阅数据
     */
    Handler hotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 counts as a successful hot-category reply; the bean is cached so
            // later removals can rebuild the hot list from it.
            if (msg.what == 0) {
                ssbBean = (SubSubBean) msg.obj;
                dispatchHotList(ssbBean);

            }
        }
    };

    // Rebuilds all three hot lists from the cached bean. For example, 5 categories of which 2 are
    // already subscribed leave hotAllList with 5 entries and hotList and channels with 3 each.
    private void dispatchHotList(SubSubBean ssb) {
        if (ssb != null) {
            hotAllList.clear();
            hotList.clear();
            channels.clear();
            for (SubSubBean.Data data:ssbBean.getData()) {
                Channel channel=data.dataToChannel(data);
                Channel m_channel=isExistsChannel(channel);
                if (m_channel!=null){
                    data.setSubed(true);
                }else{
                    data.setSubed(false);
                    hotList.add(data);
                    channels.add(channel);
                }
                hotAllList.add(data);
            }
            // The adapter is notified only when at least one unsubscribed entry remains.
            if (hotList.size() > 0) {
                hotListViewAdpter.notifyDataSetChanged();
            }
        }

    }

    Handler submitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Confirms a subscribe or unsubscribe request with a toast when the reply reports what
            // == 0.
            if (msg.what == 0) {
                Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
            }
        }

    };

    @Override
    public void handlerData(int handlerDataFlag) {

    }

    /**
     * 订阅栏栏目点击事件
     */
    @Override
    public void onSubBtnClick(SubSubBean.Data data) {
        String uuid = App.getDeviceId_2();
        String mobile = UserUtil.getAccountNum(context);
        String uid = UserUtil.getUserId(context);
        uid = (uid == null ? "" : uid);
        Subscription sc = Subscription.getInstace(context);
        Channel channel=data.dataToChannel(data);
        // Whether the category is already stored decides the direction of the toggle: unsubscribe
        // if it is present, subscribe if it is not.
        Channel m_channel=isExistsChannel(channel);
        if (m_channel!=null) {// 如果这个订阅已经存在，则删除掉
            data.setSubed(false);

            ChannelHelper.getInstance(context).delChannel(m_channel);
            userAdapter.delItem(m_channel);
            //取消分类订阅
            sc.delMySub(uuid, data.getChannelId(), uid, submitHandler);
            // The unsubscribed category is appended to both lists together, so hotList and
            // channels stay index-aligned.
            hotList.add(data);
            channels.add(channel);
        }else{
            // 如果都没有，添加
            data.setSubed(true);
            userAdapter.addItem(channel);
            //添加到本地数据中
            ChannelHelper.getInstance(context).addChannel(channel);
            sc.addMySubscription(uid, uuid, data.getId(), "0", "1", submitHandler);
            // The index is looked up before data is removed from hotList, because removing first
            // would shift or lose that position; data must be present in hotList here, since
            // indexOf would return -1 otherwise.
            channels.remove(hotList.indexOf(data));
            hotList.remove(data);
        }
        hotListViewAdpter.notifyDataSetChanged();

    }

    /**
     * 判断当前的栏目是否存在。
     * @param channel
     */
    public Channel isExistsChannel(Channel channel){
        // Reloads the stored channels on every call, so the check sees deletions and additions
        // made earlier through ChannelHelper.
        items1 = ChannelHelper.getInstance(context).getChannels();
        Channel m_channel;
        for (int j=0;j<items1.size();j++){
            m_channel=items1.get(j);
            // Channels match by id alone; the stored instance is returned so callers delete the
            // exact object held in storage.
            if (m_channel.getId().equals(channel.getId())){
                return m_channel;
            }
        }
        return null;
    }

    /**
     * 点击ITEM移动动画
     *
     * @param moveView
     * @param startLocation
     * @param endLocation
     * @param moveChannel
     * @param clickGridView
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, Channel moveChannel, final GridView clickGridView) {
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标.
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的view
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画.
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        // 动画结束后不保留最后一帧
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // No fill-after, so the snapshot does not stay at its end position once the animation
        // finishes.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The snapshot is removed from the overlay when the animation ends. Tapping a
                // DragGrid finishes the removal marked earlier with setRemove; any other grid has
                // its hidden item made visible again.
                moveViewGroup.removeView(mMoveView);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                }
                isMove = false;
            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     *
     * @param viewGroup
     * @param view
     * @param initLocation
     * @return
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // The snapshot is placed in the overlay with margins equal to its window coordinates, so
        // it appears over the original cell.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // Adds a full-size LinearLayout to the window's decor view, so the flying snapshot can be
        // drawn above the whole fragment.
        ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(context);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View，
     */
    private ImageView getView(View view) {
        // The drawing cache is rebuilt and then copied with createBitmap, so the snapshot still
        // exists after the cache is disabled again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(context);
        iv.setImageBitmap(cache);
        return iv;
    }
}
