/*
 * Renders the sign-up list as a table: position 0 is a label row built from string resources, and
 * each later position shows one sign-up map. getCount adds one for the label row, and getView
 * shifts data positions down by one. Each row is an ActivitiesSighListItemView that is its own
 * tag.
 */
package com.jaltero.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jaltero.common.ListBaseAdapter;
import com.jaltero.ui.R;
import com.jaltero.util.TimeUtil;

import java.util.List;
import java.util.Map;

/**
 * 
 * @class name：com.jaltero.activities.ActivitiesSignListAdapter.java
 */
public class ActivitiesSignListAdapter extends ListBaseAdapter {
	public ActivitiesSignListAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView= new ActivitiesSighListItemView(context);
			ActivitiesSighListItemView  itemView=(ActivitiesSighListItemView)convertView;
			convertView.setTag(itemView);
		}
		ActivitiesSighListItemView  itemView=(ActivitiesSighListItemView)convertView.getTag();
		// The label row gets a distinct background and uses the int setters with label resource
		// ids.
		if(position==0){
			viewUtil.setBackgroundColor(context, itemView, R.color.activities_sign_list_bg);
			itemView.setTime(com.jaltero.news.greatriver.R.string.sign_time);
			itemView.setName(com.jaltero.news.greatriver.R.string.name);
			itemView.setPhonenumber(com.jaltero.news.greatriver.R.string.telphone);
		}else{
			viewUtil.setBackgroundColor(context, itemView, com.jaltero.news.greatriver.R.color.background_color);
			// Data positions are offset by the label row. With 3 entries, getCount is 4, and
			// position 3 reads entry 2.
			Map<String, Object> map = (Map<String, Object>) getItem(position-1);
			String time=(String)map.get("join_time");
			// Fields with empty values are cleared, so a recycled row does not keep an old value.
			if(!TextUtils.isEmpty(time)){
				// The raw join_time is converted to a year-month-day form before display.
				itemView.setTime(TimeUtil.noStandardTime2StandardTimeYMD(time));
			}else{
				itemView.setTime("");
			}
			String name=(String)map.get("name");
			if(!TextUtils.isEmpty(name)){
				itemView.setName(name);
			}else{
				itemView.setName("");
			}
			String phonenumber=(String)map.get("mobile");
			if(!TextUtils.isEmpty(phonenumber)){
				itemView.setPhonenumber(phonenumber);
			}else{
				itemView.setPhonenumber("");
			}
			// Only data rows get theme text colours. The label row keeps the item view's default
			// colours.
			itemView.applyTheme();
		}
		return convertView;
	}
	@Override
	public int getCount() {
		int count=super.getCount();
		// An empty list stays at 0, so no lone label row is shown. Otherwise one row is added for
		// the labels.
		if(count!=0){
			count=super.getCount()+1;
		}
		return count;
	}
}
