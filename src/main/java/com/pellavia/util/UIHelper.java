/*
 * Shows toasts and one shared progress dialog held in a static field.
 */
package com.pellavia.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 提示与等待对话框
 */
public class UIHelper {

	private static ProgressDialog progressDialog;

	public static void ToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 同一时间只显示一个等待对话框
	 */
	public static void showProgressDialog(Context context, String msg) {
		cancelProgressDialog();
		// The dialog is indeterminate and not cancellable, so it stays until cancelProgressDialog
		// is called.
		progressDialog = ProgressDialog.show(context, null, msg, true, false);
	}

	public static void cancelProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Clearing the field drops the dialog and its context. Calling again does nothing.
			progressDialog = null;
		}
	}
}
