/*
 * Adapter for the alphabetical city list that also feeds a pinned header. cityList must be ordered
 * to match the counts given to the CitySectionIndexer, and every row and header lookup goes
 * through that indexer. A row shows its section title only when it is the first row of its
 * section. The pinned header shows the section of the given row.
 */
package com.jaltero.news.greatriver.loccity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltero.news.greatriver.R;
import com.jaltero.ui.view.PinnedHeaderAdapter;

import java.util.List;

/**
 * 按字母分组的城市列表，每组第一行带组名，顶部固定当前组名
 */
public class LoccityAdapter extends BaseAdapter implements PinnedHeaderAdapter {
	private Context context;
	private List<City> cityList;
	private CitySectionIndexer mIndexer;

	public LoccityAdapter(Context context, List<City> cityList, CitySectionIndexer indexer) {
		this.context = context;
		this.cityList = cityList;
		this.mIndexer = indexer;
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.loccity_item, parent, false);
		}
		TextView group = (TextView) convertView.findViewById(R.id.group_title);
		TextView name = (TextView) convertView.findViewById(R.id.title);
		int section = mIndexer.getSectionForPosition(position);
		// With sections starting at {0, 2, 5}, row 2 starts section 1 and shows its title, while
		// row 3 hides it.
		if (mIndexer.getPositionForSection(section) == position) {
			group.setVisibility(View.VISIBLE);
			group.setText((String) mIndexer.getSections()[section]);
		} else {
			group.setVisibility(View.GONE);
		}
		name.setText(cityList.get(position).getName());
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		int section = mIndexer.getSectionForPosition(position);
		if (section < 0) {
			return PINNED_HEADER_GONE;
		}
		// 本组最后一行时，固定的组名被下一组顶上去
		if (mIndexer.getPositionForSection(section + 1) == position + 1) {
			// With starts {0, 2, 5}, row 4 is the last row of section 1 because the next section
			// starts at 5. The last section never matches here, since asking for the section after
			// it returns -1.
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int section = mIndexer.getSectionForPosition(position);
		// The header view must contain a TextView with the same group_title id that the row layout
		// uses.
		TextView title = (TextView) header.findViewById(R.id.group_title);
		title.setText((String) mIndexer.getSections()[section]);
	}
}
