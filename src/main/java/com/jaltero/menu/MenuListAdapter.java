/*
 * Turns each MenuCategory into a row with an icon and a title. The row at menu_position gets the
 * list_item_f background and black text, and every other row gets a transparent background and
 * white text. menu_position starts at 0 and changes only through setSelectedItemPosition or
 * setItemSelected, so callers must redraw the list for a change to show.
 */
package com.jaltero.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.R;

import java.util.List;

public class MenuListAdapter extends ListBaseAdapter {
	private int menu_position;

	public int getMenu_position() {
		return menu_position;
	}

	public MenuListAdapter(Context context, List<?> list) {
		super(context, list);
	}

	public void setSelectedItemPosition(int position) {
		menu_position = position;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each row's colours
		// are set from scratch.
		View view = LayoutInflater.from(context).inflate(R.layout.menu_list_item, null);
		Holder holder = new Holder(view);
		// Items must be MenuCategory objects; any other element type throws ClassCastException
		// here.
		String title = ((MenuCategory) getItem(position)).getTitle();
		holder.title.setText(title);
		holder.icon.setImageResource(((MenuCategory) getItem(position)).getIconID());
		// Exactly one row matches; a position beyond the list leaves every row unhighlighted.
		if(menu_position==position){
			view.setBackgroundResource(R.drawable.list_item_f);
			ColorStateList backCsl = context.getResources().getColorStateList(R.color.black);
			holder.title.setTextColor(backCsl);
		}else{
			view.setBackgroundResource(R.drawable.transparent);
			ColorStateList backCsl = context.getResources().getColorStateList(R.color.white);
			holder.title.setTextColor(backCsl);
		}
		return view;
	}

	private final class Holder {
		public Holder(View itemView) {
			title = (TextView) itemView.findViewById(R.id.menu_list_title);
			icon = (ImageView) itemView.findViewById(R.id.menu_list_icon);
		}

		public TextView title;
		public ImageView icon;
	}

	/**
	 * Same effect as setSelectedItemPosition.
	 */
	public void setItemSelected(int position) {
		this.menu_position = position;
	}
}
