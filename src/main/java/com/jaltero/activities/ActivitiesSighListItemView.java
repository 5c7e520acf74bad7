/*
 * A FrameLayout row that inflates a spreadsheet-style layout with three text cells: name, phone
 * number and time. Every constructor runs init, which caches the ViewUtil and finds the cells, so
 * the setters and theme methods can be used straight after construction. The String setters take
 * data values, and the int setters take string resource ids for header labels.
 */
package com.jaltero.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;

/**
 * 
 * @class name：com.jaltero.activities.ActivitiesSighListItemView.java
 */
public class ActivitiesSighListItemView extends FrameLayout{
	TextView time;
	TextView name;
	TextView phonenumber;
	Context context;
	View parent;
	ViewUtil viewUtil;

	public ActivitiesSighListItemView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public ActivitiesSighListItemView(Context context,AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ActivitiesSighListItemView(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
		this.context=context;
		viewUtil=ViewUtil.getInstence(context);
		initView();
	}
	private void initView(){
		// Attaching to this view means findViewById on this view then finds the inflated cells.
		parent=LayoutInflater.from(context).inflate(R.layout.activities_sign_list_item_excel_style, this,true);
		name=(TextView)findViewById(R.id.name);
		phonenumber=(TextView)findViewById(R.id.phonenumber);
		time=(TextView)findViewById(com.jaltero.media.R.id.time);
		
	}
	
	@SuppressLint("ResourceAsColor")
	public void applyTheme(){
		viewUtil.setTextColor(context, name, com.jaltero.ui.R.color.news_detail_content);
		viewUtil.setTextColor(context, phonenumber, com.jaltero.ui.R.color.news_detail_content);
		viewUtil.setTextColor(context, time, com.jaltero.ui.R.color.news_detail_content);
	}
	@SuppressLint("ResourceAsColor")
	public void unApplyTheme(){
		name.setTextColor(getResources().getColor(com.jaltero.ui.R.color.news_detail_content));
		phonenumber.setTextColor(getResources().getColor(com.jaltero.ui.R.color.news_detail_content));
		time.setTextColor(getResources().getColor(com.jaltero.ui.R.color.news_detail_content));
		
	}
	/**
	 * A null or empty value leaves the current text unchanged. The same holds for the other two
	 * String setters.
	 */
	public void setName(String name){
		if(!TextUtils.isEmpty(name)){
			this.name.setText(name);
		}
	}
	public void setPhonenumber(String phonenumber){
		if(!TextUtils.isEmpty(phonenumber)){
			this.phonenumber.setText(phonenumber);
		}
	}
	public void setTime(String time){
		if(!TextUtils.isEmpty(time)){
			this.time.setText(time);
		}
	}
	/**
	 * The argument is a string resource id, and 0 is treated as "no label", leaving the text
	 * unchanged.
	 */
	public void setName(int name){
		if(name!=0){
			this.name.setText(name);
		}
	}
	public void setPhonenumber(int phonenumber){
		if(phonenumber!=0){
			this.phonenumber.setText(phonenumber);
		}
	}
	public void setTime(int time){
		if(time!=0){
			this.time.setText(time);
		}
	}
}
