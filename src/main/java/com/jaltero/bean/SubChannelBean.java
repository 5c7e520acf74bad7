/*
 * Holds a parsed sub-channel response: a status code and a Channel list starting empty.
 */
package com.jaltero.bean;

import com.jaltero.channel.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 子频道列表的JSON解析实体
 * 
 * 
 */
public class SubChannelBean {
	public int code;
	public List<Channel> data = new ArrayList<Channel>();
}
