/*
 * Posted for a non-2xx check-updates reply. It reports the HTTP reason phrase, not the body,
 * through onFailure if one was given.
 */
package com.dranotec.heracles.hybrid.applets.request

import com.dranotec.heracles.hybrid.code.ApiErrCode
import com.dranotec.heracles.hybrid.code.HybridCode
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import okhttp3.Response

@NBSInstrumented
class CheckInstalledAppletUpdatedResponseFailure(private val onFailure: ((HybridCode) -> Unit)?, private val response: Response) :
    Runnable {
    override fun run() {
        onFailure?.invoke(ApiErrCode().setBizMessage(response.message))
    }
}
