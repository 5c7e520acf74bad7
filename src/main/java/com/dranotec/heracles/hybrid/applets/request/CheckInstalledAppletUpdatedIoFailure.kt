/*
 * Posted when the check-updates call fails with an IOException before any response. It reports the
 * exception message, which may be null, through onFailure.
 */
package com.dranotec.heracles.hybrid.applets.request

import com.dranotec.heracles.hybrid.code.ApiErrCode
import com.dranotec.heracles.hybrid.code.HybridCode
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.IOException

@NBSInstrumented
class CheckInstalledAppletUpdatedIoFailure(private val onFailure: ((HybridCode) -> Unit)?, private val e: IOException) :
    Runnable {
    override fun run() {
        onFailure?.invoke(ApiErrCode().setBizMessage(e.message))
    }
}
