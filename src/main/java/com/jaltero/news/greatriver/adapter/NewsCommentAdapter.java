/*
 * Binds a list of comment maps to rows inflated from news_comment_item, reusing each row's child
 * views through a holder stored in the row's tag. For each row, getView reads the location,
 * create_time and content entries, formats the time through TimeUtil and applies fixed colours.
 * The comment_lab header shows only on the first row. A tap on a row is passed to the supplied
 * ListItemClick with -1 as the second argument and the row position as the third.
 */
package com.jaltero.news.greatriver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.news.greatriver.ListItemClick;
import com.jaltero.news.greatriver.NativeStorage;
import com.jaltero.news.greatriver.R;
import com.jaltero.util.TimeUtil;

import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class NewsCommentAdapter extends ListBaseAdapter {
	
	/**
	 * The list goes to the base class, and getCount and getItem read it back through the inherited
	 * list field. listItemClick must be non-null before any row is tapped, because the row
	 * listener calls it without a check.
	 */
	public NewsCommentAdapter(Context context, List<?> list, ListItemClick listItemClick){
		super(context,list);
		nativeStorage = new NativeStorage(context);
		this.listItemClick =listItemClick;
	}
	
	NativeStorage nativeStorage;
	int lineTitle;
	ListItemClick listItemClick;

	@Override
	public int getCount() {
		// A null list and an empty list both give 0, so the list view shows no rows instead of
		// failing.
		return list != null && !list.isEmpty() ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null, but a position outside a non-null list throws from List.get.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View contertView, ViewGroup parent) {
		Holder holder;
		// With no recycled row, a new row is inflated and its child views are looked up once. A
		// recycled row takes its holder back from the tag.
		if (contertView == null) {
			holder = new Holder();
			contertView = LayoutInflater.from(context).inflate(R.layout.news_comment_item, null);
			
			holder.comment_lab= (TextView) contertView.findViewById(R.id.comment_lab);
			holder.user_logo = (ImageView) contertView
					.findViewById(R.id.user_logo);
			holder.content = (TextView) contertView.findViewById(R.id.content);
			holder.user_name = (TextView) contertView
					.findViewById(R.id.user_name);
			holder.create_time = (TextView) contertView
					.findViewById(R.id.create_time);

			contertView.setTag(holder);
		} else {
			holder = (Holder) contertView.getTag();
		}
		// Visibility is reset on every bind, because a recycled row that was first may now sit at
		// another position.
		setLabVisible(holder.comment_lab,position);
		// Each item must be a Map with String values under these keys. A null item fails at the
		// first map.get below.
		Map<String, Object> map = (Map<String, Object>) getItem(position);

		// The user_name view shows the location entry.
		holder.user_name.setText((String) map.get("location"));
		String pretime = (String) map.get("create_time");


		holder.create_time.setText(TimeUtil.getTime(pretime));
		holder.content.setText((String) map.get("content"));
		
		viewUtil.setTextColor(context, holder.create_time, R.color.news_extra);
		viewUtil.setTextColor(context, holder.content, R.color.news_detail_content);
		viewUtil.setTextColor(context, holder.user_name, R.color.news_title);
		viewUtil.setTextColor(context, holder.comment_lab, R.color.white);  
		
		// The position is copied to a final local so the anonymous listener can capture it. Each
		// bind replaces the listener, so a recycled row reports its current position.
		final int pos =  position;
		contertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {	
				
				listItemClick.onClick(v, -1, pos);
			}
			
		});

		return contertView;
	}
	
	
	
	/**
	 * Only position 0 shows the label. Every other position uses GONE, so the label takes no
	 * layout space.
	 */
	private void setLabVisible(TextView textView,int pos){
		if(pos==0){
			textView.setVisibility(View.VISIBLE);
		}else{
			textView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Caches the child views of one inflated row so that recycled rows skip findViewById.
	 */
	private final class Holder {
		public TextView content;
		public TextView user_name;
		public ImageView user_logo;
		public TextView comment_lab;
		public GridView gird;
		public TextView create_time;

	}
}
