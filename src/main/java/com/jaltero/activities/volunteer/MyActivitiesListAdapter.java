/*
 * Renders each volunteer project row from a map of strings, reading project_name,
 * project_introduction and project_starttime. These are shown with a fixed icon and fixed text
 * colors. Row views are recycled through the Holder stored as the view's tag, so findViewById runs
 * only when a row is first inflated.
 */
package com.jaltero.activities.volunteer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;

import java.util.List;
import java.util.Map;

public class MyActivitiesListAdapter extends ListBaseAdapter {
	public MyActivitiesListAdapter(Context context,
			List<?> list) {
		super(context, list);
		viewUtil = ViewUtil.getInstence(context);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are cached in a Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.volunteer_activities_list_item, null);
			holder.time = (TextView) convertView.findViewById(com.jaltero.media.R.id.time);
			holder.image_tag = (ImageView) convertView.findViewById(R.id.image_tag);
			holder.title = (TextView) convertView.findViewById(com.jaltero.ui.R.id.title);
			holder.summary = (TextView) convertView.findViewById(R.id.summary);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each list element must be a Map with String values. A missing key gives a null string.
		Map<String, Object> item = (Map<String, Object>) getItem(position);
		String title_s = (String)item.get("project_name"); 
		String summary_s = (String)item.get("project_introduction"); 
		String tart_time_s = (String)item.get("project_starttime"); 
		
		
		setText(holder.title, title_s);
		setText(holder.summary, summary_s);
		setText(holder.time, tart_time_s);

		// The icon and colors are set on every call, not only on inflation, so a recycled row
		// always gets them again.
		viewUtil.setImageDrawable(context, holder.image_tag, R.drawable.volunteer_my_program_icon);
		viewUtil.setTextColor(context, holder.title,
				R.color.text_tag_color_blue);
		viewUtil.setTextColor(context, holder.time,
				com.jaltero.ui.R.color.news_list_content);
		viewUtil.setTextColor(context, holder.summary,
				com.jaltero.ui.R.color.news_list_content);

		String msg = (String) item.get("end_days");

		return convertView;
	}

	/**
	 * Lives in the row view's tag. Its fields are filled once for each inflated row and reused
	 * while the view is recycled.
	 */
	public class Holder {
		TextView title;
		TextView time;
		ImageView image_tag;
		TextView summary;
	}

}
