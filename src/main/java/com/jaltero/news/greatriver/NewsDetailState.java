/*
 * Declares a news detail screen's steps: title, bottom menu, data loading, view filling, theming.
 */
package com.jaltero.news.greatriver;

import java.util.List;
import java.util.Map;

public interface NewsDetailState {
	void initTitle();
	void initBottomMenu();
	void LoadData();
	void fillView();
	boolean isFillView(List<Map<String,Object>> contents);
	void applyTheme();
}
