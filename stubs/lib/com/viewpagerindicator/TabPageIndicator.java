// Stands in for the ViewPagerIndicator library's TabPageIndicator (com.viewpagerindicator): the
// code only declares a field of this type, so this is the bare scrolling tab strip view.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TabPageIndicator extends HorizontalScrollView {

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
