/*
 * A plain TextView subclass whose only constructor is the one that layout inflation calls.
 */
package com.pellavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 角标（未读提示），在布局里声明。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
