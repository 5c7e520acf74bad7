/*
 * Declares the item-map dispatch method and the shared update type code -2.
 */
package com.jaltero.news.greatriver.activity;

import java.util.Map;

public interface SwitchToActivityInterface {
	public final static int NEWS_TYPE_UPDATA = -2;
	public void switchToActivity(Map<String, Object> map);
}
