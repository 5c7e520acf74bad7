// Stand-in for another app's toast helper (com.zjonline.utils): shows a short toast.
package com.zjonline.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
