/*
 * Holds a parsed live-list response: status code, message and a LiveBean list starting empty.
 */
package com.jaltero.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时直播列表的JSON解析实体
 * 
 * 
 */
public class LiveListBean {
	public int code;
	public String msg;
	public List<LiveBean> data = new ArrayList<LiveBean>();
}
