/*
 * A clickable frame that inflates a reload layout into itself and keeps its icon and tip text for
 * later use. It registers itself as its own click listener, so a tap anywhere on it reaches
 * onClick.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.common.activity.ViewUtil;
import com.jaltero.ui.R;

/**
 * 点按钮可以重新加载
 */
public class ReloadView extends FrameLayout implements View.OnClickListener {
	protected Context context;

	ViewUtil viewUtil;
	ImageView reloading_icon;
	TextView click_text_tips;
	View parent;

	public ReloadView(Context context) {
		super(context);
		init(context);
	}

	public ReloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	void init(Context context) {
		this.context = context;

		LayoutInflater inflator = LayoutInflater.from(context);
		// With a root and attachToRoot true, inflate returns the root, so parent refers to this
		// view and not to the layout's top element.
		parent = inflator.inflate(R.layout.view_click_load, this, true);

		reloading_icon = (ImageView) findViewById(R.id.reloading_icon);

		click_text_tips = (TextView) findViewById(R.id.click_text_tips);

		setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
	}

	public void applyTheme() {
	}
}
