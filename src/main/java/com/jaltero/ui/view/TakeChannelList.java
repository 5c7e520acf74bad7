/*
 * A lazily created singleton ChannelList whose init override does nothing.
 */
package com.jaltero.ui.view;

public class TakeChannelList extends ChannelList {

    private static TakeChannelList takeChannelList;
	
	private TakeChannelList() {
	}
	
	public static TakeChannelList getInstance(){
		// The first call creates the instance, and later calls return the same object.
		if(takeChannelList == null){
			takeChannelList = new TakeChannelList();
		}
		return takeChannelList;
	}
	
	@Override
	public void init(){
	}
}
