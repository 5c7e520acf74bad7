/*
 * Click listener whose onClick does nothing when a view is tapped.
 */
package com.jaltero.news.greatriver.adapter;

import android.view.View;

class OnPicClick implements View.OnClickListener{

	@Override
	public void onClick(View v) {
	}
	

}
