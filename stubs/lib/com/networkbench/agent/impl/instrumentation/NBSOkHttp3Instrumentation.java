// Stand-in for the NetworkBench (Tingyun) OkHttp3 hook: builds the builder's client as it is.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {

	public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
		return builder.build();
	}
}
