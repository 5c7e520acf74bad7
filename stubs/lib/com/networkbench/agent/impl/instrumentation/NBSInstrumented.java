// Stand-in for the NetworkBench (Tingyun) APM class marker: carries nothing.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
