/*
 * Holds the channels shown in a channel bar, filled by a subclass in init(); getChannelsCount
 * reports 0 while no list has been set.
 */
package com.jaltero.ui.view;

import com.jaltero.channel.Channel;

import java.util.List;

/**
 * 频道栏显示的频道列表；init() 由子类填充列表。
 */
public abstract class ChannelList {

	private List<Channel> channels;

	public abstract void init();

	public List<Channel> getChannels() {
		return channels;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	public int getChannelsCount() {
		return channels == null ? 0 : channels.size();
	}
}
