// Stand-in for the NetworkBench (Tingyun) activity lifecycle hooks: no-ops.
package com.networkbench.agent.impl.instrumentation;

import android.app.Activity;

/**
 * Every hook has an empty body, so nothing is timed, unlike the Tingyun agent, which records these
 * activity lifecycle phases.
 */
public class NBSAppInstrumentation {

	public static void activityCreateBeginIns(Activity activity) {
	}

	public static void activityCreateEndIns() {
	}

	public static void activityRestartBeginIns(Activity activity) {
	}

	public static void activityRestartEndIns() {
	}

	public static void activityResumeBeginIns(Activity activity) {
	}

	public static void activityResumeEndIns() {
	}

	public static void activityStartBeginIns(Activity activity) {
	}

	public static void activityStartEndIns() {
	}

	public static void activityStop(Activity activity) {
	}
}
