/*
 * Stores the user's channel list in a cache through CommonInterface under the key "itemsUser" and
 * reads it, appends to it, replaces it or removes from it. Each change reads the whole list, edits
 * it in memory and writes the whole list back under the same key.
 */
package com.pellavia.util;

import android.content.Context;

import com.jaltero.channel.Channel;
import com.jaltero.net.CommonInterface;

import java.util.List;

public class ChannelHelper {

	private Context context;
	public static ChannelHelper instance;

	/**
	 * Lazily creates one shared instance; the context given on the first call is kept, and
	 * contexts passed on later calls are ignored.
	 */
	public static ChannelHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelHelper(context);
		}
		return instance;
	}

	public ChannelHelper(Context context) {
		this.context = context;
	}

	public List<Channel> getChannels() {
		@SuppressWarnings("unchecked")
		List<Channel> result = (List<Channel>) CommonInterface.getAcheList(
				context, "itemsUser");
		// When no user list is cached yet, the list stored under "item1" is returned instead.
		if (result == null) {
			result = (List<Channel>) CommonInterface.getAcheList(context,
					"item1");
		}
		return result;
	}

	public void addChannel(Channel channel) {
		@SuppressWarnings("unchecked")
		List<Channel> channels = (List<Channel>) CommonInterface.getAcheList(
				context, "itemsUser");
		channels.add(channel);
		CommonInterface.putAcheList(context, "itemsUser", channels);
	}
	
	public void saveChannel(List<Channel> lstChannel){
		CommonInterface.putAcheList(context, "itemsUser", lstChannel);
	}

	public void delChannel(Channel channel) {
		@SuppressWarnings("unchecked")
		List<Channel> channels = (List<Channel>) CommonInterface.getAcheList(
				context, "itemsUser");
		Channel rmChannel = null;
		// Matches by equal id rather than by object identity and stops at the first match; the
		// list is written back only when an entry was removed.
		for (Channel c : channels) {
			if (c.getId().equals(channel.getId())) {
				rmChannel = c;
				break;
			}
		}
		if (rmChannel != null) {
			channels.remove(rmChannel);
			CommonInterface.putAcheList(context, "itemsUser", channels);
		}
	}
}
