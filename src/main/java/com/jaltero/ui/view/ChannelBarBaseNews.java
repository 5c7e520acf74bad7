/*
 * Supplies a news channel bar. The bar's channels come from the shared NewsChannelList, reloaded
 * each time the base class asks for them. The settings button opens GridActivity for a result with
 * request code 1. Two static parallel arrays also provide a built-in channel list for use when no
 * cached list exists.
 */
package com.jaltero.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.jaltero.channel.Channel;
import com.jaltero.channel.GridActivity;

import java.util.ArrayList;
import java.util.List;

public class ChannelBarBaseNews extends ChannelBarBase {

	public ChannelBarBaseNews(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet, true);
	}

	public ChannelBarBaseNews(Context context) {
		super(context, false);
	}

	String tag = "ChannelBarBaseNews";

	/**
	 * Ids and display names are paired by index, so the two arrays must keep the same length and
	 * order; categoryIds[1] and categoryNames[1] form one Channel.
	 */
	public static String[] categoryIds = {"10009","10001","10015","10004","10005","10014","10006","10011","10012","10017"};
	public static String [] categoryNames={"头条","江西","便民","天下","娱体","投诉","笑场","校园","情感","滚动"};
	public static List<Channel> getChannelListFrom(Context context) {
		List<Channel> list = new ArrayList<Channel>();
		for (int i=0;i<categoryIds.length;i++) {
			list.add(new Channel(categoryIds[i], categoryNames[i]));
		}
		return list;
	}
	
	
	
	@Override
	protected ChannelList getChannelList() {
		// init() re-reads the cached channel selection before the list is handed back, so each
		// request reflects the latest stored channels.
		NewsChannelList list = NewsChannelList.getInstance(context);
		list.init();
		return list;
	}

	@Override
	public void on_channel_set_click() {
		Intent intent = new Intent(context, GridActivity.class);
		// If the context is not an Activity, the cast throws, and the catch launches the same
		// intent through the activity field instead.
		try {
			((Activity)context).startActivityForResult(intent, 1);
		} catch (Exception e) {
			activity.startActivityForResult(intent, 1);
		}
	}
	
}
