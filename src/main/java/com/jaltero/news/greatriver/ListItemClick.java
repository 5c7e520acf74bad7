/*
 * Callback reporting a clicked list item view, its position and a which value.
 */
package com.jaltero.news.greatriver;

import android.view.View;

public interface ListItemClick {
	public void onClick(View item, int position, int which);
}
