/*
 * Holds Chinese display names for three menu categories as string constants.
 */
package com.jaltero.menu;

public class MenuConstants{
	public static final String CATEGORY_HUNA_NEWS_NAME="新闻";
	public static final String CATEGORY_WORLD_NEWS_NAME="视频";
    public static final String CATEGORY_VOLUNTEER_NAME="志愿者";
   
}
