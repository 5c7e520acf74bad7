/*
 * Main-thread result step for httpClientNewCall. Code 0 passes the whole parsed model to
 * onResponse without checking its data, and any other code goes to onFailure with that code and
 * message.
 */
package com.dranotec.heracles.hybrid.applets.request

import com.dranotec.heracles.hybrid.applets.request.model.PluginBaseModel
import com.dranotec.heracles.hybrid.code.ApiErrCode
import com.dranotec.heracles.hybrid.code.HybridCode
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class HttpClientNewCallResultHandler(
    private val responseModel: PluginBaseModel,
    private val onFailure: ((HybridCode) -> Unit)?,
    private val onResponse: ((PluginBaseModel) -> Unit)
) : Runnable {
    override fun run() {
        if (responseModel.code == 0) {
            onResponse(responseModel)
            return
        }

        onFailure?.invoke(ApiErrCode().setBizCode(responseModel.code).setBizMessage(responseModel.message))
    }
}
