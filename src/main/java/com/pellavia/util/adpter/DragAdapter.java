/*
 * Backs a draggable channel grid with a list of Channel owned by the caller. Drag code calls
 * setHidePosition when a drag starts and exchange as the item moves. Deletion takes two steps:
 * setRemove hides the cell during the animation, and remove then drops it. getView applies the
 * hide flags and, in edit mode, marks removable items.
 */
package com.pellavia.util.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltero.channel.Channel;
import com.jaltero.news.greatriver.R;

import java.util.List;

/**
 * 我的订阅栏目(DragGrid)的适配器：可拖动换位置，编辑状态下点击删除
 */
public class DragAdapter extends BaseAdapter {
	private Context context;
	private List<Channel> channelList;
	/** 编辑状态：前两个固定栏目以外的栏目显示删除标记 */
	public boolean isEditor = false;
	/** 等待删除的位置，删除动画结束前隐藏 */
	private int removePosition = -1;
	/** 正在拖动的位置，拖动时隐藏 */
	private int hidePosition = -1;
	/** 为false时隐藏最后一个栏目 */
	private boolean isVisible = true;

	public DragAdapter(Context context, List<Channel> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public Channel getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drag_grid_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text_item);
		String name = getItem(position).getName();
		// Positions 0 and 1 never get the × mark.
		text.setText(isEditor && position > 1 ? name + " ×" : name);
		// INVISIBLE rather than GONE keeps the cell's space, so the rest of the grid does not
		// shift.
		boolean hide = position == removePosition || position == hidePosition
				|| (!isVisible && position == getCount() - 1);
		convertView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	public List<Channel> getChannnelList() {
		return channelList;
	}

	public void addItem(Channel channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/**
	 * 加入列表中还没有的栏目(按id判断)，已有栏目保持原来的顺序
	 */
	public void addItem(List<Channel> channels) {
		for (Channel channel : channels) {
			// Checks against the list as it grows, so a repeated id inside channels is added only
			// once.
			if (indexOf(channel) < 0) {
				channelList.add(channel);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 按id删除栏目
	 */
	public void delItem(Channel channel) {
		int index = indexOf(channel);
		if (index >= 0) {
			channelList.remove(index);
			notifyDataSetChanged();
		}
	}

	private int indexOf(Channel channel) {
		for (int i = 0; i < channelList.size(); i++) {
			// Compares with equals on the listed channel's id, so every channel already in the
			// list needs a non-null id.
			if (channelList.get(i).getId().equals(channel.getId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 标记要删除的位置，动画结束后由remove()删除
	 */
	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// Out-of-range or unset positions are ignored, but the mark is cleared either way.
		if (removePosition >= 0 && removePosition < channelList.size()) {
			channelList.remove(removePosition);
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		// Does not notify; the change shows on the next refresh.
		isVisible = visible;
	}

	/**
	 * 拖动开始时隐藏被拖动的位置，-1为不隐藏
	 */
	public void setHidePosition(int position) {
		hidePosition = position;
		notifyDataSetChanged();
	}

	/**
	 * 把被拖动的栏目从from移到to
	 */
	public void exchange(int from, int to) {
		// Example: with A B C D, exchange(1, 3) removes B and inserts it at 3, giving A C D B.
		// hidePosition moves to 3, so the dragged cell stays hidden.
		Channel channel = channelList.remove(from);
		channelList.add(to, channel);
		hidePosition = to;
		notifyDataSetChanged();
	}
}
