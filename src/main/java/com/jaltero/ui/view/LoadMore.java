/*
 * Shows a footer for loading more items, inflating load_more_ with a progress bar and a message
 * line. reset shows the spinner with the loading text. The two error methods hide the spinner and
 * show either a default failure message or a caller-supplied string resource. applyTheme recolours
 * the message through ViewUtil. After an error, only reset makes the spinner visible again.
 */
package com.jaltero.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltero.common.activity.ViewUtil;
import com.jaltero.news.greatriver.R;
import com.jaltero.ui.pojo.Header;

public class LoadMore extends FrameLayout {
	private static final int TOAST_SHOW_TIME = 1000;

	protected Context context;

	Header header;
	ProgressBar process;
	TextView mssage;
	Button left;

	public LoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private String tag = "BottomMenu";

	public LoadMore(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		viewUtil = ViewUtil.getInstence(context);
		initView();
	}

	ViewUtil viewUtil;
	public void initView(){
		LayoutInflater.from(context).inflate(R.layout.load_more_, this, true);
		process = (ProgressBar) findViewById(R.id.load_pro);
		mssage = (TextView) findViewById(R.id.load_on);
	}
	
	@SuppressLint("ResourceAsColor")
	public void applyTheme(){
		viewUtil.setTextColor(context, mssage, com.jaltero.ui.R.color.news_detail_content);
	}
	
	public void reset(){
		process.setVisibility(VISIBLE);
		mssage.setText(com.jaltero.ui.R.string.loading);
	}
	
	public void error(){
		// GONE takes the spinner out of the layout so the message can use its space; reset
		// restores it to VISIBLE.
		process.setVisibility(GONE);
		mssage.setText(com.example.qr_codescan.R.string.error_load_failed_try_again);
	}
	
	public void error(int resId){
		process.setVisibility(GONE);
		mssage.setText(resId);
	}

}
