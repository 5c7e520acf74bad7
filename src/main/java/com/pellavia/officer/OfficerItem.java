/*
 * One row of a two-type list: type selects the layout and obj holds the bean the reader casts.
 */
package com.pellavia.officer;

/**
 * 列表的一行：官员标题行(obj为OfficerInfoBean)或新闻行(obj为OfficerNewsBean)
 */
public class OfficerItem {
	/** 取值即列表的viewType，须从0开始 */
	public static final int NEWS_TITLE = 0;
	public static final int NEWS_LIST = 1;

	public int type;
	public Object obj;
}
