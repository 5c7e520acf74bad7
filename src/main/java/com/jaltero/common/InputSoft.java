/*
 * Shows or hides the soft keyboard for one EditText and records the last request in isShow.
 */
package com.jaltero.common;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 某个输入框的软键盘：显示、隐藏，并记住是否显示着
 */
public class InputSoft {

	private Context context;
	private EditText editText;
	private boolean isShow = false;

	public InputSoft(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
	}

	public void show() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is a request the system may decline, yet isShow becomes true regardless.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		isShow = true;
	}

	public void hide() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		isShow = false;
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * isShow is never read back from the system, so callers use setShow to correct it, for example
	 * after the user closes the keyboard.
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
}
