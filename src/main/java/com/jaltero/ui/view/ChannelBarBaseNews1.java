/*
 * Provides the same news channel bar as ChannelBarBaseNews. Its static builder of the built-in
 * channel list needs no context, and its settings click launches GridActivity for request code 1
 * only through the view's own context.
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

public class ChannelBarBaseNews1 extends ChannelBarBase {

	public ChannelBarBaseNews1(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet, true);
	}

	public ChannelBarBaseNews1(Context context) {
		super(context, false);
	}

	String tag = "ChannelBarBaseNews";

	/**
	 * Entry i of both arrays forms one Channel, so the names array must be at least as long as the
	 * ids array for the loop to stay in bounds.
	 */
	public static String[] categoryIds = {"10009","10001","10015","10004","10005","10014","10006","10011","10012","10017"};
	public static String [] categoryNames={"头条","江西","便民","天下","娱体","投诉","笑场","校园","情感","滚动"};
	public static List<Channel> getChannelListFrom() {
		List<Channel> list = new ArrayList<Channel>();
		for (int i=0;i<categoryIds.length;i++) {
			list.add(new Channel(categoryIds[i], categoryNames[i]));
		}
		return list;
	}
	@Override
	protected ChannelList getChannelList() {
		NewsChannelList list = NewsChannelList.getInstance(context);
		list.init();
		return list;
	}

	@Override
	public void on_channel_set_click() {
		// The view's context must be an Activity here, since the cast is not guarded and any
		// exception propagates to the caller.
		Intent intent = new Intent(context, GridActivity.class);
		((Activity)context).startActivityForResult(intent, 1);
		
	}
	
	
}
