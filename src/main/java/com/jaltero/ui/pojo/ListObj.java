/*
 * Bundles the settings for one list view: its view id, a footer view id, the ids of any header
 * views and an item click listener. The header ids can be set only through a constructor, because
 * no setter exists for them.
 */
package com.jaltero.ui.pojo;

import android.widget.AdapterView;

public class ListObj {
	int list_id;
	int foot_view_id;

	int[] header_view_ids;
	AdapterView.OnItemClickListener onItemClickListener;

	public int getList_id() {
		return list_id;
	}

	public void setList_id(int list_id) {
		this.list_id = list_id;
	}

	public int getFoot_view_id() {
		return foot_view_id;
	}

	public void setFoot_view_id(int foot_view_id) {
		this.foot_view_id = foot_view_id;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made through it are seen by this
	 * object; it is null after the no-argument constructor.
	 */
	public int[] getHeaderViewIds() {
		return header_view_ids;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public ListObj() {
		super();
	}

	public ListObj(int list_id, int foot_view_id, int[] header_view_ids,
			AdapterView.OnItemClickListener onItemClickListener) {
		super();
		this.list_id = list_id;
		this.foot_view_id = foot_view_id;
		this.header_view_ids = header_view_ids;
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Single-header convenience: wraps the id in a one-element array, so getHeaderViewIds()
	 * returns length 1 even when the id is 0.
	 */
	public ListObj(int list_id, int foot_view_id, int header_view_id,
			AdapterView.OnItemClickListener onItemClickListener) {
		this(list_id, foot_view_id, new int[] { header_view_id },
				onItemClickListener);
	}
}
