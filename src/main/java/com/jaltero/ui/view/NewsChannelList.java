/*
 * Holds the news channels in one process-wide instance. init picks the channel source in turn: the
 * cached user list, then the cached full list, then the built-in list from ChannelBarBaseNews. The
 * result goes to setChannels.
 */
package com.jaltero.ui.view;

import android.content.Context;

import com.jaltero.channel.Channel;
import com.jaltero.net.CommonInterface;
import com.jaltero.util.Util;

import java.util.ArrayList;
import java.util.List;

public class NewsChannelList extends ChannelList {

	Context context;
	private static NewsChannelList takeChannelList;

	private NewsChannelList(Context context) {
		this.context = context;
	}
	/**
	 * The first caller's context is kept for the instance's whole life; contexts passed in later
	 * calls are ignored.
	 */
	public static NewsChannelList getInstance(Context context){
		if(takeChannelList == null)
			takeChannelList = new NewsChannelList(context);
		return takeChannelList;
	}

	@Override
	public void init() {
		List<Channel> listall;

		 List<Channel> itemsUser = CommonInterface.getAcheList(context,
				"itemsUser");
		Util.getSharePreParam(context, "userCustomerMenu", "0");
		// 优先使用用户自定义的栏目缓存,否则使用全部栏目缓存,都没有则使用内置栏目
		if (itemsUser != null && itemsUser.size() > 0) {
			listall = itemsUser;
		} else {
			listall = CommonInterface.getAcheList(context, "listall");
		}
		if(listall==null||listall.size()<=0){
			listall = ChannelBarBaseNews.getChannelListFrom(context);
		}
		// With no cached user list, whatever listall resolved to is used, so setChannels receives
		// the built-in list when no cache exists.
		if(itemsUser == null || itemsUser.size() == 0)itemsUser = listall;
		
		setChannels(itemsUser);
	}



}
