// Stands in for BaseDynamicGridAdapter of the DynamicGrid library (imported as
// org.askerov.dynamicgid): a grid adapter over its own copy of the items, which DynamicGridView
// reorders while an item is dragged.
package org.askerov.dynamicgid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<Object> items = new ArrayList<Object>();
	private int columnCount;

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		this.context = context;
		this.columnCount = columnCount;
		if (items != null) {
			this.items.addAll(items);
		}
	}

	public Context getContext() {
		return context;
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
		// Ids here are positions and change when items move; DynamicGrid's adapter gives each item
		// a stable id.
		return position;
	}

	/** The items in their current order (an ArrayList). */
	@SuppressWarnings("rawtypes")
	public List getItems() {
		return items;
	}

	public void add(Object item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void add(List<?> list) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void remove(Object item) {
		items.remove(item);
		notifyDataSetChanged();
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		notifyDataSetChanged();
	}

	/** Moves the item at from to position to, shifting the ones between. */
	void reorder(int from, int to) {
		items.add(to, items.remove(from));
		notifyDataSetChanged();
	}
}
