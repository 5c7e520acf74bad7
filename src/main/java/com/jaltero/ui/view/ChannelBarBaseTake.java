/*
 * Provides a channel bar whose channels come straight from the TakeChannelList instance, with no
 * init call. The settings click does nothing, and both constructors pass false to the base class.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class ChannelBarBaseTake extends ChannelBarBase {

	public ChannelBarBaseTake(Context context, AttributeSet attributeSet) {
		super(context, attributeSet, false);
	}

	public ChannelBarBaseTake(Context context) {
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
	
}
