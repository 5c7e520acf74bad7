/*
 * Inflates a row layout with three text views for a name, a phone number and a time, and attaches
 * it to this FrameLayout. Each of the three constructors runs the same init, which keeps the
 * context, gets the shared ViewUtil and then inflates the layout. Callers fill the row through
 * setters that take either strings or string resource ids. applyTheme and unApplyTheme both give
 * the three views the same colour resource: the first goes through ViewUtil, the second resolves
 * the colour directly.
 */
package com.jaltero.ui.view;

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

public class ActivitiesSighListItemView extends FrameLayout {
	View parent;
	TextView name;
	TextView phonenumber;
	TextView time;

	Context context;
	ViewUtil viewUtil;

	public ActivitiesSighListItemView(Context context) {
		super(context);
		init(context);
	}

	public ActivitiesSighListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ActivitiesSighListItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Must run inside every constructor, because the text-view fields stay null until initView has
	 * run.
	 */
	private void init(Context context) {
		this.context = context;
		viewUtil = ViewUtil.getInstence(context);
		initView();
	}

	private void initView() {
		// With attachToRoot true the layout becomes a child of this view, and inflate returns this
		// root, so parent refers to this view itself.
		parent = LayoutInflater.from(context).inflate(
				R.layout.activities_sign_list_item_excel_style, this, true);
		name = (TextView) findViewById(R.id.name);
		phonenumber = (TextView) findViewById(R.id.phonenumber);
		// This id comes from the com.jaltero.media resource class, unlike the other two ids.
		time = (TextView) findViewById(com.jaltero.media.R.id.time);

	}

	@SuppressLint("ResourceAsColor")
	public void applyTheme() {
		viewUtil.setTextColor(context, name, com.jaltero.ui.R.color.news_detail_content);
		viewUtil.setTextColor(context, phonenumber, com.jaltero.ui.R.color.news_detail_content);
		viewUtil.setTextColor(context, time, com.jaltero.ui.R.color.news_detail_content);
	}

	@SuppressLint("ResourceAsColor")
	public void unApplyTheme() {
		// TextView.setTextColor(int) takes a colour value, so the resource id is resolved to its
		// colour first.
		name.setTextColor(context.getResources().getColor(com.jaltero.ui.R.color.news_detail_content));
		phonenumber.setTextColor(context.getResources().getColor(com.jaltero.ui.R.color.news_detail_content));
		time.setTextColor(context.getResources().getColor(com.jaltero.ui.R.color.news_detail_content));
	}

	/**
	 * A null or empty string is ignored, so the view keeps whatever text it showed before.
	 */
	public void setName(String name) {
		if (!TextUtils.isEmpty(name)) {
			this.name.setText(name);
		}

	}

	public void setPhonenumber(String phonenumber) {
		if (!TextUtils.isEmpty(phonenumber)) {
			this.phonenumber.setText(phonenumber);
		}
	}

	public void setTime(String time) {
		if (!TextUtils.isEmpty(time)) {
			this.time.setText(time);
		}
	}

	/**
	 * Treats the int as a string resource id; 0 is taken as "none" and skipped, leaving the old
	 * text in place.
	 */
	public void setName(int name) {
		if (name != 0) {
			this.name.setText(name);
		}

	}

	public void setPhonenumber(int phonenumber) {
		if (phonenumber != 0) {
			this.phonenumber.setText(phonenumber);
		}
	}

	public void setTime(int time) {
		if (time != 0) {
			this.time.setText(time);
		}
	}

}
