/*
 * Builds PopupDialogs for one stored context. create makes a dialog with the given style and
 * layout, positions it by x, y and gravity, and keeps it, so getDialog returns the most recently
 * created dialog, or null before any create.
 */
package com.jaltero.ui.view;

import android.content.Context;

import com.jaltero.widget.PopupDialog;

public class DialogMaker {
	PopupDialog dialog;
	Context context;
	public PopupDialog getDialog() {
		return dialog;
	}

	public DialogMaker(Context context) {
		this.context = context;
	}
	
	public PopupDialog create(int style, int layout_res, int x, int y, int gravity) {
		dialog = new PopupDialog(context, style, layout_res);
		dialog.setPropty(x, y, gravity);
		return dialog;
	}

	
}
