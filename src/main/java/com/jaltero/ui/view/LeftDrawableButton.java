/*
 * Builds a compound button from an image and a text inflated from left_drawable_btn_lyt. Each
 * constructor runs init, which fetches the ViewUtil instance before inflating. The setters then
 * route image, text colour and background changes through ViewUtil with this view's context.
 * setText takes a string resource id.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.activity.ViewUtil;
import com.jaltero.ui.R;

public class LeftDrawableButton extends FrameLayout {
	ImageView leftDrawable;
	TextView text;
	Context context;
	
	
	public LeftDrawableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LeftDrawableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public LeftDrawableButton(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context){
		this.context = context;
		viewUtil = ViewUtil.getInstence(context);
		initView();
	}
	
	private void initView(){
		LayoutInflater.from(context).inflate(R.layout.left_drawable_btn_lyt, this, true);
		leftDrawable = (ImageView) findViewById(R.id.image);
		text = (TextView) findViewById(R.id.text);
	}
	
	public ImageView getLeftDrawable() {
		return leftDrawable;
	}

	ViewUtil viewUtil;


	public TextView getText() {
		return text;
	}
	public void setLeftDrawable(int resId) {
		viewUtil.setImageDrawable(context, leftDrawable, resId);
	}
	
	public void setText(int resId) {
		text.setText(resId);
	}
	
	public void setTextColor(int resId) {
		viewUtil.setTextColor(context, text, resId);
	}
	
	/**
	 * Unlike the framework method, the int is passed to ViewUtil as a colour resource id, so
	 * callers must give a resource id rather than a packed ARGB value.
	 */
	@Override
	public void setBackgroundColor(int resId) {
		viewUtil.setBackgroundColor(context, this, resId);
	}
	
}
