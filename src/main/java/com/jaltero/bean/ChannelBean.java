/*
 * Holds a parsed main-channel response: a status code and a Data object whose four Channel lists
 * (main, sub, subscription, city) each start empty.
 */
package com.jaltero.bean;

import com.jaltero.channel.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 主频道列表的JSON解析实体
 * 
 * 
 */
public class ChannelBean {
	public int code;
	public Data data = new Data();

	public class Data {
		public List<Channel> main = new ArrayList<Channel>();
		public List<Channel> sub = new ArrayList<Channel>();
		public List<Channel> subscription = new ArrayList<Channel>();
		public List<Channel> city = new ArrayList<Channel>();
	}
}
