/*
 * Grid adapter that draws each map as one centred TextView, with the platform icon above its name.
 */
package com.jaltero.social.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 分享平台格子：图标 pic 在上，名称 name 在下。
 */
public class SocialLitemAdapter extends BaseAdapter {
	Context context;
	List<Map<String, Object>> list;

	public SocialLitemAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled TextView is reused, otherwise a new one is made. All styling below is set
		// again on every call.
		TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		Map<String, Object> map = list.get(position);
		item.setGravity(Gravity.CENTER);
		// The padding is in raw pixels, not dp.
		item.setPadding(0, 20, 0, 20);
		// The "pic" value must be a non-null Integer drawable resource id, because it is unboxed
		// here.
		item.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) map.get("pic"), 0, 0);
		item.setText((String) map.get("name"));
		return item;
	}
}
