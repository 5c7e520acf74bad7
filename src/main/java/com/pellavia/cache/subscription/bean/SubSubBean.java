/*
 * Gson target for the subscribable columns of a category. Each Data can be marked as subscribed
 * locally and turned into a Channel for the user's list.
 */
package com.pellavia.cache.subscription.bean;

import com.jaltero.channel.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类下的订阅栏目列表(subscription)及热门订阅(recommend)
 */
public class SubSubBean {
	private List<Data> data = new ArrayList<Data>();

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String channelId;
		private String channelName;
		private String description;
		private String topimg;
		/** 本地标记：是否已在我的订阅中 */
		private transient boolean subed;

		public String getId() {
			return id;
		}

		public String getChannelId() {
			return channelId;
		}

		public String getChannelName() {
			return channelName;
		}

		public String getDescription() {
			return description;
		}

		public String getTopimg() {
			return topimg;
		}

		public boolean isSubed() {
			return subed;
		}

		/**
		 * Because the field is transient, Gson neither reads nor writes this flag, so it is false
		 * after every parse until it is set here.
		 */
		public void setSubed(boolean subed) {
			this.subed = subed;
		}

		/**
		 * 转成我的订阅中的栏目，栏目id为channelId
		 */
		public Channel dataToChannel(Data data) {
			// Builds from the passed data, not from this object, using channelId (not id) as the
			// Channel id and channelName as its name.
			return new Channel(data.getChannelId(), data.getChannelName());
		}
	}
}
