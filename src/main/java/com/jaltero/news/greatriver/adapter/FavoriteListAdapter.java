/*
 * Lists favourite titles, each with a CheckBox that appears only in selection mode, when flag is
 * true. Selection is kept per position in isSelected, which initDate fills with false for every
 * entry in the constructor; each click on a box flips that position's value. Callers read the map
 * through getIsSelected to find the chosen rows.
 */
package com.jaltero.news.greatriver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteListAdapter extends ListBaseAdapter {
	private Context context;
	private boolean flag;
	private HashMap<Integer, Boolean> isSelected;

	public FavoriteListAdapter(Context context, List<Map<String, Object>> list,
			boolean flag) {
		super(context, list);
		this.context = context;
		this.flag = flag;
		isSelected = new HashMap<Integer, Boolean>();
		// Runs after super so list is already set; entries added to the list later get no map
		// value.
		initDate();
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}

	@Override
	public View getView(int position, View contertView, ViewGroup parent) {
		Holder holder = null;
		// Copied into a final local so the click listener can capture it.
		final int index = position;
		if (contertView == null) {
			holder = new Holder();
			contertView = LayoutInflater.from(context).inflate(
					R.layout.favorite_list_item, null);
			holder.title = (TextView) contertView
					.findViewById(R.id.favorite_list_item_title);
			holder.flag = (CheckBox) contertView
					.findViewById(R.id.favorite_list_item_flag);
			contertView.setTag(holder);
		} else {
			holder = (Holder) contertView.getTag();
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) list.get(position);
		String title = (String) map.get("title");
		holder.title.setText(title);
		if (flag) {
			holder.flag.setVisibility(View.VISIBLE);
			// A position missing from the map makes setChecked unbox null and throw, so initDate
			// must cover every entry before rows are shown.
			holder.flag.setChecked(getIsSelected().get(position));
			// A new listener is attached on every bind, so a reused box toggles the position it
			// now shows.
			holder.flag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getIsSelected().get(index)) {
						getIsSelected().put(index, false);
					} else {
						getIsSelected().put(index, true);
					}
				}
			});
		} else {
			holder.flag.setVisibility(View.GONE);
		}
		return contertView;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Puts false for positions 0 to size-1, overwriting any true values already held for those
	 * positions.
	 */
	public void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	private final class Holder {
		public TextView title;
		public CheckBox flag;
	}
}
