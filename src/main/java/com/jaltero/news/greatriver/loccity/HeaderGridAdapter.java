/*
 * Adapts a list of `Channel` objects to grid cells that show each channel name. The cell at
 * `menu_position` gets the selected background and blue text. `menu_position` starts at 0, so the
 * first cell is highlighted until `setSelectedItemPosition` changes it.
 */
package com.jaltero.news.greatriver.loccity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltero.channel.Channel;
import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.R;

import java.util.List;

public class HeaderGridAdapter extends ListBaseAdapter {

	private int menu_position;

	public int getMenu_position() {
		return menu_position;
	}

	public HeaderGridAdapter(Context context, List<?> list) {
		super(context, list);
	}

	/**
	 * Only stores the index; rows show the new highlight the next time `getView` runs for them.
	 */
	public void setSelectedItemPosition(int position) {
		menu_position = position;
	}

	@Override
	public View getView(int position, View contertView, ViewGroup parent) {
		
		Holder holder;
		// Inflates a cell only when no view is recycled, and caches its two sub-views in a
		// `Holder` tag so reused views skip `findViewById`.
		if (contertView == null) {
			holder = new Holder();
			contertView = LayoutInflater.from(context).inflate(R.layout.local_channel_grid_item, null);
			holder.parent = contertView.findViewById(R.id.parent);
			holder.title = (TextView) contertView.findViewById(R.id.title);
			contertView.setTag(holder);
		} else {
			holder = (Holder) contertView.getTag();
		}
		
		// Every item must be a `Channel`, or this cast throws.
		Channel channel = (Channel) getItem(position);
		String title = channel.getName();
		setText(holder.title, title);
		
		// Both branches set the background and text colour, so a recycled cell never keeps the
		// highlight of its last position.
		if (menu_position == position) {
			viewUtil.setBackgroundDrawable(context, holder.parent, R.drawable.local_channel_bg_selected);
			viewUtil.setTextColor(context, holder.title, R.color.news_blue);
		} else {
			viewUtil.setBackgroundDrawable(context, holder.parent, R.drawable.local_channel_bg);
			viewUtil.setTextColor(context, holder.title, R.color.news_title);
		}
		
		return contertView;
	}

	private final class Holder {

		public View parent;
		public TextView title;
	}

	

}
