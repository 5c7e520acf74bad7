/*
 * Provides a take channel bar that shares the TakeChannelList instance and ignores settings
 * clicks. Unlike ChannelBarBaseTake, it fixes the number of visible columns at four instead of
 * using the base class's choice.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ChannelBarBaseTakeAsHeader extends ChannelBarBase {

	public ChannelBarBaseTakeAsHeader(Context context, AttributeSet attributeSet) {
		super(context, attributeSet, false);
	}

	public ChannelBarBaseTakeAsHeader(Context context) {
		super(context, false);
	}

	String tag = "ChannelBarBaseTake";


	@Override
	protected ChannelList getChannelList() {
		TakeChannelList list = TakeChannelList.getInstance();
		return list;
	}
	
	@Override
	public void on_channel_set_click() {
		
	}
	/**
	 * A constant 4 replaces the base class's column count, so column width depends only on the bar
	 * width.
	 */
	@Override
	protected int get_display_column_num(){
		return 4;
	}
	
}
