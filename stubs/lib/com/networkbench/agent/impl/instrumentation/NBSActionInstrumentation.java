// Stand-in for the NetworkBench (Tingyun) action hooks: no-ops.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {

	public static void onClickEventEnter(View view) {
	}

	public static void onClickEventExit() {
	}

	public static void onKeyDownAction(int keyCode) {
	}
}
