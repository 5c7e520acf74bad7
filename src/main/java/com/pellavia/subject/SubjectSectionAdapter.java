/*
 * Binds each category name to a centred, single-line TextView and gives the one at curIndex a
 * different colour. The views are built in code, so no layout file is involved.
 */
package com.pellavia.subject;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltero.news.greatriver.R;

import java.util.ArrayList;

/**
 * 专题页顶部的分类格子，curIndex 所指的分类显示为选中。
 */
public class SubjectSectionAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SubjectSectionBean> items;
	public int curIndex;

	public SubjectSectionAdapter(Context context, ArrayList<SubjectSectionBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever hands out TextViews, which come back as
		// recycled views.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setSingleLine(true);
			// Converts 6 dp of padding to px for the current screen density.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
					context.getResources().getDisplayMetrics());
			text.setPadding(padding, padding, padding, padding);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		text.setText(items.get(position).classify_name);
		// The colour is set on every bind because a recycled view keeps the colour of its last
		// row. After changing curIndex, the caller must call notifyDataSetChanged to redraw.
		text.setTextColor(context.getResources().getColor(
				position == curIndex ? R.color.news_blue : R.color.news_title));
		return text;
	}
}
