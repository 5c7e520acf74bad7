/*
 * Binds ConveClassify entries to grid cells. Each cell is a title whose compound drawable is the
 * entry's icon. Recycled cells are reused through a Holder kept in the view tag, and theme colors
 * are reapplied on every bind.
 */
package com.jaltero.news.greatriver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.DimentionUtil;

import java.util.List;

public class ConveGridAdapter extends ListBaseAdapter {

	private int MIN_COMMENT_NUM = 1;
	private int height;

	public ConveGridAdapter(Context context,
			List<ConveClassify> list) {
		super(context, list);
		// Multiplying before dividing keeps precision in integer math. For example, a 1080-pixel
		// width less a 40-pixel margin gives 1040 * 3 / 5 = 624.
		height = (DimentionUtil.getScreenWidthPx(context) - DimentionUtil.px2dp(
				context, 20)) * 3 / 5;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View contertView, ViewGroup parent) {
		View view;
		Holder holder;
		// A new cell is inflated only when there is no recycled view; otherwise the stored Holder
		// avoids repeated findViewById calls.
		if (contertView == null) {
			holder = new Holder();

			view = LayoutInflater.from(context).inflate(R.layout.conve_grid_item, null);
			holder.parent = (View) view.findViewById(R.id.parent);
			holder.title = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);

		} else {
			view = contertView;
			holder = (Holder) view.getTag();
		}
		
		ConveClassify conveClassify = (ConveClassify) getItem(position);
		String title=(String) conveClassify.getName();
		
		setText(holder.title, title);
		
		// Colors are set on each bind, not only on inflation, so a theme change followed by
		// invalidateViews() recolors existing cells.
		viewUtil.setBackgroundColor(context, holder.parent, R.color.background_color);
		viewUtil.setTextColor(context, holder.title, R.color.news_title);
		
		viewUtil.setTextCompoundDrawables(context, holder.title, conveClassify.getIcon(), 1);
		
		return view;
	}

	private final class Holder {
		public TextView title;
		public View parent;
		public ImageView image;

	}

}
