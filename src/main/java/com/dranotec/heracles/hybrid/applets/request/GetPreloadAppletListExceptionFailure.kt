/*
 * Posted when reading or parsing a preload-list reply throws. It hands only the exception message,
 * inside an ApiErrCode, to onFailure if present.
 */
package com.dranotec.heracles.hybrid.applets.request

import com.dranotec.heracles.hybrid.code.ApiErrCode
import com.dranotec.heracles.hybrid.code.HybridCode
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class GetPreloadAppletListExceptionFailure(
    private val onFailure: ((HybridCode) -> Unit)?,
    private val e: Exception
) : Runnable {
    override fun run() {
        onFailure?.invoke(ApiErrCode().setBizMessage(e.message))
    }
}
