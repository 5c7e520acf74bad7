/*
 * Renders search results, where each item is a map holding "id", "title" and "publish_time", into
 * rows that show a title and a publish date. getView reads each row's map through getItem. getItem
 * switches to the mirrored index when the map at the requested position has an empty id. Row views
 * are recycled through a Holder kept in the view's tag.
 */
package com.jaltero.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.TimeUtil;

import java.util.List;
import java.util.Map;

public class SearchNewsListAdpter extends ListBaseAdapter{
	
	private Bitmap bim;
	private boolean flag;
	int lineTitle;
	
	
	public SearchNewsListAdpter(Context context, List<?> list) {
		super(context, list);
	}

	
	
	@Override
	public Object getItem(int position) {
		Map<String, Object> map=(Map<String, Object>)list.get(position);
		
		String newsId=(String)map.get("id");
		// A map with a missing or empty id is replaced by the entry mirrored from the end: with 5
		// items, position 1 maps to index 5-1-1 = 3. The mirrored entry's own id is not checked.
		if(TextUtils.isEmpty(newsId)){
			map=(Map<String, Object>)list.get(getCount()-position-1);
		}
		
		return map;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View contertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when no recycled view is passed in; the Holder is stored as
		// the tag so later calls skip the findViewById lookups.
		if(contertView==null){
			holder=new Holder();
			contertView = LayoutInflater.from(context).inflate(R.layout.setting_search_news_list_item, null);
			holder.time= (TextView) contertView.findViewById(R.id.pubdate);
			holder.title = (TextView) contertView.findViewById(com.jaltero.ui.R.id.title);
			contertView.setTag(holder);
		}else{
			holder=(Holder) contertView.getTag();
		}
		
		/** 填充布局内容*/
		Map<String, Object> map1 = (Map<String, Object>) getItem(position);
		String title=(String) map1.get("title");
		if(!TextUtils.isEmpty(title)){
			holder.title.setText(title);
		}
		viewUtil.setTextColor(context, holder.title, R.color.list_title_color) ;
			
		/** 填写时间 */
			String time=(String) map1.get("publish_time");
			// Visibility is set on both branches, so a recycled row never keeps a date view state
			// left by an earlier row.
			if(!TextUtils.isEmpty(time)){
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(TimeUtil.noStandardTime2StandardTime(time));
			}else{
				holder.time.setVisibility(View.GONE);
			}
				
		return contertView;
	}
	
	private final class Holder { 
		public TextView title;
		public TextView content;
		public TextView time;
	}
	
	
}
