// Stand-in for the QuickTracking click auto-track SDK: no-ops.
package com.quick.qt.analytics.autotrack;

import android.content.DialogInterface;
import android.view.View;

public class ClickTracker {

	public static void trackViewOnClick(View view) {
	}

	public static void trackDialog(DialogInterface dialog, int which) {
	}
}
