/*
 * List adapter that shows each entry's "name" value as a single padded TextView row. It relies on
 * ListBaseAdapter for the data, the context, setText and viewUtil.
 */
package com.jaltero.news.greatriver.loccity;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;

import java.util.List;
import java.util.Map;

/**
 * 可选城市列表，每行显示频道（Channel.toMap()）的名称 name。
 */
public class CityListAdapter extends ListBaseAdapter {

	public CityListAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View contertView, ViewGroup parent) {
		TextView title = (TextView) contertView;
		// Padding and text size are set only when a new row is created. Recycled rows keep them.
		if (title == null) {
			title = new TextView(context);
			int padding = DimentionUtil.dp2px(context, 12);
			title.setPadding(padding, padding, padding, padding);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		// Each item must be a map whose "name" value is a String.
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		setText(title, (String) map.get("name"));
		// The colour is set again on every call, since a recycled row may come from any position.
		viewUtil.setTextColor(context, title, R.color.news_title);
		return title;
	}
}
