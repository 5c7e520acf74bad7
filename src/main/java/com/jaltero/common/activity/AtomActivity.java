/*
 * Base activity that inherits statistics from its parent and adds shortcuts for setting a
 * TextView's text by id, leaving the current text alone when the new text is null or 0.
 */
package com.jaltero.common.activity;

import android.content.Context;
import android.widget.TextView;

import com.jaltero.statistics.AnalyticsFragmentActivity;

/**
 * Activity的基类：带统计，并提供按id设置控件文字的便捷方法
 */
public abstract class AtomActivity extends AnalyticsFragmentActivity {

	/**
	 * Refers to this activity itself, so subclasses and their inner classes can pass it wherever a
	 * Context is needed.
	 */
	public Context context = this;

	public void setText(int id, String text) {
		// text为null时保留原来的文字，找不到控件时不做处理
		if (text != null) {
			TextView view = (TextView) findViewById(id);
			if (view != null) {
				view.setText(text);
			}
		}
	}

	public void setText(int id, int text) {
		// 0表示没有字符串资源，保留原来的文字
		if (text != 0) {
			TextView view = (TextView) findViewById(id);
			view.setText(text);
		}
	}

	public void setText(TextView view, String text) {
		if (text != null && view != null) {
			view.setText(text);
		}
	}
}
