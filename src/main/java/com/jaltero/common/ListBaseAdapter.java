/*
 * Base adapter that keeps a raw List and exposes its size and elements by position. Subclasses
 * bind rows using context, viewUtil and, when one is given, imageFetcher.
 */
package com.jaltero.common;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltero.common.activity.ViewUtil;
import com.jaltero.image.ImageCache;
import com.jaltero.image.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：持有数据、主题控制器和图片加载器
 */
public abstract class ListBaseAdapter extends BaseAdapter {

	protected Context context;
	protected List list;
	protected ViewUtil viewUtil;
	protected ImageFetcher imageFetcher;
	protected ImageCache.ImageCacheParams cacheParams;

	public ListBaseAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
		viewUtil = ViewUtil.getInstence(context);
	}

	public ListBaseAdapter(Context context, List<?> list, ImageFetcher imageFetcher) {
		this(context, list);
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay stable across data changes.
		return position;
	}

	/**
	 * 文本为null时保留原来的文字
	 */
	public void setText(TextView view, String text) {
		if (text != null && view != null) {
			view.setText(text);
		}
	}

	/**
	 * 换成新的数据（第一页）
	 */
	public void setNewItems(List<?> list) {
		// Stores the caller's list itself; none of these data methods call notifyDataSetChanged.
		this.list = list;
	}

	/**
	 * 追加数据（后续页）
	 */
	public void addNewItems(List<?> list) {
		if (this.list == null) {
			this.list = new ArrayList<Object>();
		}
		// When the current list is null, the new items go into a fresh ArrayList.
		this.list.addAll(list);
	}

	public List<?> getList() {
		return list;
	}

	public void clear() {
		if (list != null) {
			// Clears in place, so a list passed in through setNewItems is emptied for its owner
			// too.
			list.clear();
		}
	}
}
