// Stand-in for the ZBar QR scanner screen: no camera. It returns at once, as extra "pid" with
// RESULT_OK, the text a test gave through setScanText; with none given it returns RESULT_CANCELED.
package com.zbar.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ScanCaptureAct extends Activity {
	private static String scanText;

	/** Only a test gives the text to be "scanned"; null means nothing is scanned. */
	public static void setScanText(String text) {
		scanText = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (scanText != null) {
			Intent data = new Intent();
			data.putExtra("pid", scanText);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
