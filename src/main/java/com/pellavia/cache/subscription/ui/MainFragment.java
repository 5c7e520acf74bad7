/*
 * Shows the channels of one category that the user has not yet saved, and lets the user subscribe
 * to or unsubscribe from them. onCreateView builds the list with a SubscriptionAdpter over hotList
 * and registers this fragment as the adapter's callback. onStart reloads the locally saved
 * channels into items1 and asks Subscription for the category, whose reply arrives in hotHandler.
 * hotHandler keeps only entries not found in items1, storing each in hotList and its Channel at
 * the same index in channels, which the item click reads by position.
 */
package com.pellavia.cache.subscription.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.avos.avoscloud.LogUtil;
import com.pellavia.cache.subscription.Subscription;
import com.pellavia.cache.subscription.bean.SubSubBean;
import com.pellavia.util.ChannelHelper;
import com.jaltero.channel.Channel;
import com.jaltero.news.greatriver.R;
import com.jaltero.system.App;
import com.jaltero.user.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements SubscriptionAdpter.SubBtnClick {
	private int newsType = 0;
	private String cid;
	/**
	 * The adapter holds this same list object, so clearing or changing it here changes the rows
	 * once notifyDataSetChanged is called.
	 */
	private ArrayList<SubSubBean.Data> hotList = new ArrayList<SubSubBean.Data>();
	/**
	 * Parallel to hotList: index i holds the Channel converted from hotList's entry i.
	 */
	private ArrayList<Channel> channels = new ArrayList<Channel>();
	private List<Channel> items1 = new ArrayList<Channel>();
	private SubscriptionAdpter hotListViewAdpter;
    private ListView topListView;
    private Context context;
    /**
     * The constructor stores the context and newsType directly, but only catId also goes into the
     * arguments. A fragment the framework rebuilds through its no-arg path would not get them, so
     * the context is then taken from the activity.
     */
    public MainFragment() {
	}
    public MainFragment(String catId, int newsType, Context context) {
		this.cid=catId;
		this.newsType = newsType;
		this.context = context;
	}
	/**
	 * onCreateView reads cid from the arguments bundle, so the fragment expects to be created
	 * through this method.
	 */
	public static MainFragment newInstance(String catId, int newsType,Context context) {
		MainFragment tabFragment = new MainFragment(catId, newsType,context);
		Bundle bundle = new Bundle();
		bundle.putString("catId", catId);
		tabFragment.setArguments(bundle);
		return tabFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_item_fragment_main, null);
		Bundle bundle = getArguments();
		if (context == null) {
			context = getActivity();
		}
		// The locally saved channel list is read here and again in onStart, before the channels
		// are fetched; isExistsChannel checks against it.
		items1 = ChannelHelper.getInstance(context).getChannels();
		cid = bundle.getString("catId");
		topListView = (ListView) view.findViewById(R.id.subscription_list);
		topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// position indexes channels, which hotHandler and onSubBtnClick keep aligned
					// with the adapter's rows; any exception here is only logged.
					Channel channel = channels.get(position);
					Intent i = new Intent(context,SubscriptionNewsListActivity.class);
					i.putExtra("channelId", channel.getId() + "");
					i.putExtra("channelName", channel.getName() + "");
					startActivity(i);
				} catch (Exception e) {
					LogUtil.log.e("onItemClick", e.getMessage() + "");
				}
			}
		});
	     hotListViewAdpter = new SubscriptionAdpter(context, hotList);
		 hotListViewAdpter.callback = MainFragment.this;
		 topListView.setAdapter(hotListViewAdpter);
		
		
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		items1 = ChannelHelper.getInstance(context).getChannels();
		Subscription sc = Subscription.getInstace(context);
		// hotHandler treats what 0 as success with a SubSubBean in obj; other messages are
		// ignored.
		sc.getSubCategory(hotHandler, cid);
	}

	/**
	 * Receives the replies to add and delete calls; only what 0 shows a toast, and other values
	 * pass silently.
	 */
	Handler submitHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==0){
				Toast.makeText(context, "订阅成功", Toast.LENGTH_SHORT).show();
			}
		};
	};
	Handler hotHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				hotList.clear();
				channels.clear();
				SubSubBean ssbBean = (SubSubBean) msg.obj;
				// For example, if the reply holds ids 5 and 7 and id 5 is saved locally, only 7
				// ends up in hotList and channels, both at index 0.
				for (SubSubBean.Data sData : ssbBean.getData()) {
					Channel channel = sData.dataToChannel(sData);
					Channel oldChannel=isExistsChannel(channel);
					if (oldChannel!=null) {
						sData.setSubed(true);
					}else{
						sData.setSubed(false);
						hotList.add(sData);
						channels.add(channel);
					}
				}
				// The list is refreshed even when empty, so rows from before the clear are removed.
				hotListViewAdpter.notifyDataSetChanged();
			}
		}

	};
	@Override
	public void onSubBtnClick(SubSubBean.Data data) {
		String uuid = App.getDeviceId_2();
		UserUtil.getAccountNum(context);
		String uid = UserUtil.getUserId(context);
		if(uid==null){
			uid ="";
		}
		Subscription sc = Subscription.getInstace(context);
		//添加删除逻辑
		Channel channel = data.dataToChannel(data);
		// A matching id in items1 means the channel is already saved, so the click unsubscribes;
		// otherwise it subscribes.
		Channel oldChannel=isExistsChannel(channel);
		if(oldChannel==null){
			data.setSubed(true);
			ChannelHelper.getInstance(context).addChannel(channel);
			// keep channels parallel to hotList for item clicks
			int index = hotList.indexOf(data);
			// An index of -1 means the entry is not in hotList, and both lists are left as they
			// are.
			if (index >= 0) {
				hotList.remove(index);
				channels.remove(index);
			}
			sc.addMySubscription(uid, uuid, data.getChannelId(), "0", "1", submitHandler);
		}else{
			data.setSubed(false);
			ChannelHelper.getInstance(context).delChannel(oldChannel);
			// The unsubscribed entry is appended to the end of both lists, so its row moves to the
			// bottom.
			hotList.add(data);
			channels.add(channel);
			sc.delMySub(uuid, data.getChannelId(), uid, submitHandler);
		}
		//更新界面
		hotListViewAdpter.notifyDataSetChanged();
		saveChange();
	}
	public void saveChange() {
		
	}
	public Channel isExistsChannel(Channel channel){
		Channel m_channel=null;
		// Linear scan by id that returns the first saved channel with a matching id, or null when
		// there is no match or items1 is empty.
		for(int j=0;j<items1.size();j++){
			m_channel=items1.get(j);
			if(m_channel.getId().equals(channel.getId())){
				return m_channel;
			}
		}
		return null;
	}
}
