// Stand-in for the NetworkBench (Tingyun) touch hook: a no-op.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;

public class NBSGestureInstrument {

	public static void dispatchTouchEvent(MotionEvent event) {
	}
}
