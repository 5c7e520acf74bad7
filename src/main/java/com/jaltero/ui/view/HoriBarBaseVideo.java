/*
 * Provides a concrete tab bar whose tabs come from LiveVideoList.getInstance for this view's
 * context, returned without further setup. All layout, selection and highlight animation come from
 * HoriBarBase.
 */
package com.jaltero.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltero.news.greatriver.fragment.LiveVideoList;

public class HoriBarBaseVideo extends HoriBarBase {

	public HoriBarBaseVideo(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	public HoriBarBaseVideo(Context context) {
		super(context);
	}

	String tag = "ChannelBarBaseVideo";


	@Override
	protected LiveVideoList getChannelList() {
		LiveVideoList list = LiveVideoList.getInstance(context);
		return list;
	}

	
}
